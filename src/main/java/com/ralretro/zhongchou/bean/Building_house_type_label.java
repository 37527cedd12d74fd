package com.ralretro.zhongchou.bean;

/**
 * Label of the AllHuXingActivity grid, filled by hand from the "type" array of
 * /Api/Building/house_type; types_id "0" shows all.
 */
public class Building_house_type_label {

    public static class LabelBean {

        private String types_id;
        private String types_name;

        public String getTypes_id() {
            return types_id;
        }

        public void setTypes_id(String types_id) {
            this.types_id = types_id;
        }

        public String getTypes_name() {
            return types_name;
        }

        public void setTypes_name(String types_name) {
            this.types_name = types_name;
        }
    }
}
