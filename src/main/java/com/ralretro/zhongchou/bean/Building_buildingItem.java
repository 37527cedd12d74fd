/*
 * Holds the parsed building-detail response: a status code and a message, plus a nested result.
 * The result carries a description, album counts, tag text, a collection flag, banner strings and
 * a list of house types. Every value is kept as a plain String or list exactly as received, so any
 * numeric, range or coordinate handling falls to the caller. All nested classes are static, so
 * each can be built without an outer instance, and only HouseTypeBean is Serializable.
 */
package com.ralretro.zhongchou.bean;

import java.io.Serializable;
import java.util.List;

public class Building_buildingItem {

    /**
     * errcode : 0
     * msg : 查询成功
     */

    private String errcode;
    private String msg;
    /**
     * Stays null until set, so callers reading nested data should null-check it before calling its
     * getters.
     */
    private ResultBean result;

    /**
     * Returns the code as text, so a check against the sample value "0" needs equals rather than
     * an int comparison; MeCollectLicaiBean types the same key as int.
     */
    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private ItemDescBean item_desc;
        private BuildinAlbumBean buildin_album;
        /**
         * Tags arrive here as one String, unlike HouseTypeBean whose tags are a List<String>; no
         * splitting is done on this value.
         */
        private String tags;
        /**
         * Kept as a String; the class gives no meaning to its values, so callers compare the text
         * as received.
         */
        private String is_collection;
        private List<String> banner;
        /**
         * Entries are HouseTypeBean, the only Serializable class here, so single entries can be
         * serialized on their own while this enclosing bean cannot.
         */
        private List<HouseTypeBean> house_type;

        public ItemDescBean getItem_desc() {
            return item_desc;
        }

        public void setItem_desc(ItemDescBean item_desc) {
            this.item_desc = item_desc;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public BuildinAlbumBean getBuildin_album() {
            return buildin_album;
        }

        public void setBuildin_album(BuildinAlbumBean buildin_album) {
            this.buildin_album = buildin_album;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(String is_collection) {
            this.is_collection = is_collection;
        }

        public List<String> getBanner() {
            return banner;
        }

        public void setBanner(List<String> banner) {
            this.banner = banner;
        }

        public List<HouseTypeBean> getHouse_type() {
            return house_type;
        }

        public void setHouse_type(List<HouseTypeBean> house_type) {
            this.house_type = house_type;
        }

        public static class ItemDescBean {
            /**
             * name : 百得丽城
             * building_price : 11000-15000
             * building_position : 昆明市
             * building_coordinate : 102.778,24.862500
             */

            private String name;
            /**
             * A range kept in one string, e.g. "11000-15000"; getting the bounds means splitting
             * on '-' into "11000" and "15000" and parsing each.
             */
            private String building_price;
            private String building_position;
            /**
             * Two numbers joined by a comma in one string, e.g. "102.778,24.862500" splits into
             * 102.778 and 24.8625 when each part is parsed as a double.
             */
            private String building_coordinate;
            /**
             * Absent from the sample above, so it stays null unless set.
             */
            private String contact;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBuilding_price() {
                return building_price;
            }

            public void setBuilding_price(String building_price) {
                this.building_price = building_price;
            }

            public String getBuilding_position() {
                return building_position;
            }

            public void setBuilding_position(String building_position) {
                this.building_position = building_position;
            }

            public String getBuilding_coordinate() {
                return building_coordinate;
            }

            public void setBuilding_coordinate(String building_coordinate) {
                this.building_coordinate = building_coordinate;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }
        }

        /**
         * Counts are strings, e.g. indoor_scene "2" and impression_drawing "3"; Integer.parseInt
         * throws NumberFormatException on null or non-numeric text, so guard before converting.
         */
        public static class BuildinAlbumBean {
            /**
             * indoor_scene : 2
             * impression_drawing : 3
             * model_room : 2
             */

            private String indoor_scene;
            private String impression_drawing;
            private String model_room;

            public String getIndoor_scene() {
                return indoor_scene;
            }

            public void setIndoor_scene(String indoor_scene) {
                this.indoor_scene = indoor_scene;
            }

            public String getImpression_drawing() {
                return impression_drawing;
            }

            public void setImpression_drawing(String impression_drawing) {
                this.impression_drawing = impression_drawing;
            }

            public String getModel_room() {
                return model_room;
            }

            public void setModel_room(String model_room) {
                this.model_room = model_room;
            }
        }
        /**
         * Serializable, and as a static nested class it holds no outer reference; serializing an
         * instance also requires the tags list implementation to be serializable.
         */
        public static class HouseTypeBean implements Serializable {
            /**
             * type_img_id : 2
             * type_img_desc : 这是我的2居室
             * types_id : 2
             * types_area : 89
             * types_price : 132400
             * types_name : 2居室
             */

            private String type_img_id;
            private String type_img_desc;
            /**
             * Not in the sample above; stays null unless set.
             */
            private String type_img_url;
            private String types_id;
            /**
             * Area and price are numeric text, e.g. "89" and "132400", so sorting or comparing
             * them as strings gives text order, not numeric order.
             */
            private String types_area;
            private String types_price;
            private String types_name;
            /**
             * A List here, but a single String in ResultBean.tags.
             */
            private List<String> tags;

            public String getTypes_name() {
                return types_name;
            }

            public void setTypes_name(String types_name) {
                this.types_name = types_name;
            }

            public String getType_img_id() {
                return type_img_id;
            }

            public void setType_img_id(String type_img_id) {
                this.type_img_id = type_img_id;
            }

            public String getType_img_desc() {
                return type_img_desc;
            }

            public void setType_img_desc(String type_img_desc) {
                this.type_img_desc = type_img_desc;
            }

            public String getType_img_url() {
                return type_img_url;
            }

            public void setType_img_url(String type_img_url) {
                this.type_img_url = type_img_url;
            }

            public String getTypes_id() {
                return types_id;
            }

            public void setTypes_id(String types_id) {
                this.types_id = types_id;
            }

            public String getTypes_area() {
                return types_area;
            }

            public void setTypes_area(String types_area) {
                this.types_area = types_area;
            }

            public String getTypes_price() {
                return types_price;
            }

            public void setTypes_price(String types_price) {
                this.types_price = types_price;
            }



            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }
        }
    }
}
