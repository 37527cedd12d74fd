/*
 * Holds the mock task-list reply: a status code and a message, and a result that wraps a list of
 * tasks, each with a name, a time and a state as text. No accessor validates or converts anything.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Task list of the mock server that ScheduleMockFragment reads; there errcode 200 means success.
 */
public class ScheduleData {

    /**
     * Starts at 0, which is not the success code, so a reply whose code was never set reads as a
     * failure.
     */
    private int errcode;
    private String msg;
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
         * Null until set, so a missing list and an empty list are different cases for a reader.
         */
        private List<TasklistBean> tasklist;

        public List<TasklistBean> getTasklist() {
            return tasklist;
        }

        public void setTasklist(List<TasklistBean> tasklist) {
            this.tasklist = tasklist;
        }

        public static class TasklistBean {

            /**
             * Time and state are free text; nothing here parses the time or limits the state to
             * fixed values.
             */
            private String name;
            private String time;
            private String state;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
