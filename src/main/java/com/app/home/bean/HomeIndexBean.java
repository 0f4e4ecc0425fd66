/*
 * Holds the data for one home screen: carousel, icon, announcement and wish lists, the user's
 * UserInfoBean, a sign flag, and three groups of show flag, image and name for the game, wish and
 * fun sections, plus a GameGroupBean and a second icon list. Nested static classes describe
 * announcements, a game group, game users and icons. Only is_sign, GameUserBean's user_img and the
 * nested IconBean's fields have setters, and everything else is read through getters. Inside this
 * class the name IconBean means the nested HomeIndexBean.IconBean, not the top-level IconBean in
 * the same package, because a member type shadows a same-package type with the same name.
 */
package com.app.home.bean;

import com.obrerex.app.bean.CarouselBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class HomeIndexBean {
    private List<CarouselBean> carouselList;
    private List<IconBean> iconList;
    private String explain;

    private List<AnnouncementBean> announcementList;
    private List<WishBean> wishList;
    private UserInfoBean userMap;//用户个人信息

    //签到的状态，1是已签到
    private int is_sign;
    private String sign_img;
    private String wish_img;
    private String wish_name;

    /**
     * The three show flags for game, wish and fun are kept as Strings and returned as stored, with
     * no conversion.
     */
    private String show_game;
    private String game_img;
    private String game_name;
    private GameGroupBean groupData;

    private String show_wish;

    private String show_fun;
    private String fun_img;
    private String fun_name;
    /**
     * Declared with the nested IconBean type, like iconList, so its icon ids are Strings.
     */
    private List<IconBean> funList;


    public List<CarouselBean> getCarouselList() {
        return carouselList;
    }

    public List<IconBean> getIconList() {
        return iconList;
    }

    public String getExplain() {
        return explain;
    }

    public List<AnnouncementBean> getAnnouncementList() {
        return announcementList;
    }

    public List<WishBean> getWishList() {
        return wishList;
    }

    public UserInfoBean getUserMap() {
        return userMap;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public String getSign_img() {
        return sign_img;
    }

    public String getShow_game() {
        return show_game;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_img() {
        return game_img;
    }

    public GameGroupBean getGroupData() {
        return groupData;
    }

    public String getShow_fun() {
        return show_fun;
    }

    public String getFun_name() {
        return fun_name;
    }

    public String getFun_img() {
        return fun_img;
    }

    public List<IconBean> getFunList() {
        return funList;
    }

    public String getShow_wish() {
        return show_wish;
    }

    public String getWish_name() {
        return wish_name;
    }

    public String getWish_img() {
        return wish_img;
    }


    public static class AnnouncementBean {
        private String machine_id;
        private String announcement_title;
        private String announcement_content;//公告内容

        public String getAnnouncement_title() {
            return announcement_title;
        }

        public String getAnnouncement_content() {
            return announcement_content;
        }

        public String getMachine_id() {
            return machine_id;
        }
    }

    /**
     * group_id is the only field here that goes through UtilMethod.convertNumber, and class_id is
     * returned as stored.
     */
    public static class GameGroupBean {
        private String group_id;
        private String class_id;
        private String class_logo;
        private String class_name;
        private int game_num;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_logo() {
            return class_logo;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getGroup_id() {
            return UtilMethod.convertNumber(group_id);
        }

        public int getGame_num() {
            return game_num;
        }
    }

    /**
     * setUser_img is the only setter, so the user image is the one value here that can be replaced
     * after construction. group_id is converted on read, as in GameGroupBean.
     */
    public static class GameUserBean {
        private String machine_id;
        private String user_img;
        private String user_nickname;
        private String group_id;
        private int is_vip;
        private String vip_img;

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getMachine_id() {
            return machine_id;
        }

        public String getGroup_id() {
            return UtilMethod.convertNumber(group_id);
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getVip_img() {
            return vip_img;
        }
    }

    /**
     * Differs from the top-level IconBean: here icon_id is a String passed through
     * UtilMethod.convertNumber, and every field has a setter.
     */
    public static class IconBean {
        private String icon_id;
        private String icon_name;
        private String icon_img;
        /**
         * Starts at 0, the same value an int gets by default, and can be changed with setIs_red.
         */
        private int is_red = 0;//应用列表中红点显示情况

        public String getIcon_id() {
            return UtilMethod.convertNumber(icon_id);
        }

        public String getIcon_name() {
            return icon_name;
        }

        public String getIcon_img() {
            return icon_img;
        }

        public int getIs_red() {
            return is_red;
        }

        /**
         * Stores the raw id, while getIcon_id returns the converted form, so a read after this
         * setter may differ from the argument.
         */
        public void setIcon_id(String icon_id) {
            this.icon_id = icon_id;
        }

        public void setIcon_name(String icon_name) {
            this.icon_name = icon_name;
        }

        public void setIcon_img(String icon_img) {
            this.icon_img = icon_img;
        }

        public void setIs_red(int is_red) {
            this.is_red = is_red;
        }
    }
}
