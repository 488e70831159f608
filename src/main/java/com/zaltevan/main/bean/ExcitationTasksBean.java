/*
 * Filled by Gson from each info element of the task list reply; field names must match the JSON
 * keys, as no names are mapped. Only is_finish and a sub-task's is_completed can change after
 * parsing, through their setters.
 */
package com.zaltevan.main.bean;

import java.util.List;

/**
 * A task group of the incentive-task screen with its sub-tasks. is_finish is 1 until the group's
 * reward has been claimed. Counts are strings, as the server sends them.
 */
public class ExcitationTasksBean {
    private String task_list_img;
    private String task_list_title;
    private String task_list_type;
    /**
     * Stays 0 when the reply lacks the key.
     */
    private int is_finish;
    /**
     * Null when the reply has no list key.
     */
    private List<ListBean> list;

    public String getTask_list_img() {
        return task_list_img;
    }

    public String getTask_list_title() {
        return task_list_title;
    }

    public String getTask_list_type() {
        return task_list_type;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One sub-task; all its fields are kept as the server's strings, and absent keys stay null.
     */
    public static class ListBean {
        private String task_id;
        private String task_title;
        private String img_url;
        /**
         * incentiveTaskUpdate's reply carries the new value for this field in info[0].
         */
        private String is_completed;
        private String task_stream;
        private String task_type;
        private String class_id;
        private String android_tui;

        public String getTask_id() {
            return task_id;
        }

        public String getTask_title() {
            return task_title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getIs_completed() {
            return is_completed;
        }

        public void setIs_completed(String is_completed) {
            this.is_completed = is_completed;
        }

        public String getTask_stream() {
            return task_stream;
        }

        public String getTask_type() {
            return task_type;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getAndroid_tui() {
            return android_tui;
        }
    }
}
