/*
 * Holds a notice total and a list of MsgItemBean notices, each carrying the sender's display data,
 * a notice type and text, and post content and image. Only two item getters, for notice_join and
 * game_group_id, go through UtilMethod.convertNumber. The flags is_game and is_vip and the
 * notice_type are ints and read 0 when absent. notice_total is stored apart from the list, so
 * nothing here keeps it equal to the list's size.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class MessageBean {
    private int notice_total;
    private List<MsgItemBean> notice_list;

    public List<MsgItemBean> getNotice_list() {
        return notice_list;
    }

    public int getNotice_total() {
        return notice_total;
    }

    /**
     * A static nested class, so it can be created without a MessageBean. It has no setters.
     */
    public static class MsgItemBean {
        private String user_img;
        private String user_nickname;
        private String experience_level_logo;
        private String appellation_wear_logo;
        private int is_game;
        private int is_vip;
        private String vip_img;
        private int notice_type;
        private String notice_join;
        private String notice_content;
        private String post_content;
        private String post_img;
        private String lrsj;
        private String game_group_id;

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        public int getIs_game() {
            return is_game;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getVip_img() {
            return vip_img;
        }

        /**
         * Returned as a converted string, even though notice_type next to it is an int.
         */
        public String getNotice_join() {
            return UtilMethod.convertNumber(notice_join);
        }

        public String getNotice_content() {
            return notice_content;
        }

        public int getNotice_type() {
            return notice_type;
        }

        public String getPost_content() {
            return post_content;
        }

        public String getPost_img() {
            return post_img;
        }

        public String getLrsj() {
            return lrsj;
        }

        public String getGame_group_id() {
            return UtilMethod.convertNumber(game_group_id);
        }
    }
}
