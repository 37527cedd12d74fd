/*
 * Maps a building's album answer: an int errcode, a msg, and one result holding three image
 * address lists, for indoor scenes, impression drawings and model rooms.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * A building's album by category, answer of /Api/Building/buildin_album (-10011: no data).
 */
public class HousePhotoData {

    private int errcode;
    private String msg;
    /**
     * A single object, so each category list is reached through getResult and may itself be null.
     */
    private ResultBean result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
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

        /**
         * These address strings suit HousePhotoAdapter, which loads addresses starting with "http"
         * directly and prefixes the rest.
         */
        private List<String> indoor_scene;
        private List<String> impression_drawing;
        private List<String> model_room;

        public List<String> getIndoor_scene() {
            return indoor_scene;
        }

        public void setIndoor_scene(List<String> indoor_scene) {
            this.indoor_scene = indoor_scene;
        }

        public List<String> getImpression_drawing() {
            return impression_drawing;
        }

        public void setImpression_drawing(List<String> impression_drawing) {
            this.impression_drawing = impression_drawing;
        }

        public List<String> getModel_room() {
            return model_room;
        }

        public void setModel_room(List<String> model_room) {
            this.model_room = model_room;
        }
    }
}
