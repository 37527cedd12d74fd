/*
 * Wraps the house-type list response: one list of TypeBean entries. Each entry describes a layout
 * as text: image fields, area, price, name, owning building id and tags. It mirrors
 * Building_buildingItem.HouseTypeBean with an extra building_id field. Unlike that class, TypeBean
 * is not Serializable, so its entries cannot go through Java serialization.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

public class Building_house_type {
    /**
     * Null until set, so a missing list and an empty list look different to callers and both need
     * handling.
     */
    private List<TypeBean> type;

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public static class TypeBean {
        /**
         * type_img_id : 2
         * type_img_desc : 这是我的2居室
         * types_id : 2
         * types_area : 89
         * types_price : 132400
         * building_id : 21
         * tags : ["1","2","3"]
         */

        private String type_img_id;
        private String type_img_desc;
        private String type_img_url;
        private String types_id;
        private String types_area;
        private String types_price;
        /**
         * Links the entry to its building, e.g. "21" in the sample; the HouseTypeBean copy of
         * these fields has no such id.
         */
        private String building_id;
        /**
         * Separate strings per tag, e.g. ["1","2","3"], not one joined string.
         */
        private List<String> tags;
        /**
         * Absent from the sample above, as is type_img_url; both stay null unless set.
         */
        private String types_name;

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

        public String getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public String getTypes_name() {
            return types_name;
        }

        public void setTypes_name(String types_name) {
            this.types_name = types_name;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

}
