/*
 * Models a game machine list: GameListBean is one machine, lists of machines sit in
 * GameMachineGroupItem, groups sit in GameMachineClassItem, and GameMachineDataBean holds the
 * classes with carousel entries and display flags. Many string fields are passed through
 * UtilMethod.convertNumber when read. Several flag getters turn that result into a boolean by
 * comparing it with "1". The nested types are inner, not static, classes, so creating one with new
 * needs an enclosing GameListBean instance.
 */
package com.obrerex.app.bean;

import android.text.TextUtils;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class GameListBean {

    private String machine_id;
    private String machine_name;
    private String machine_number;
    private int group_positions;
    private String user_img;
    private String is_vip;
    private String vip_img;
    private String is_lock;
    private String lock_time;
    private String zt;




    public String getMachine_id() {
        return UtilMethod.convertNumber(machine_id);
    }

    public String getMachine_name() {
        return machine_name;
    }

    public String getMachine_number() {
        return machine_number;
    }

    /**
     * The getter name drops the trailing s of the field it reads.
     */
    public int getGroup_position() {
        return group_positions;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getIs_vip() {
        return UtilMethod.convertNumber(is_vip);
    }

    public String getVip_img() {
        return vip_img;
    }

    public String getIs_lock() {
        return UtilMethod.convertNumber(is_lock);
    }

    public String getLock_time() {
        return lock_time;
    }

    public String getZt() {
        return UtilMethod.convertNumber(zt);
    }

    /**
     * One group of machines with its cost, price and type strings; getMachineList gives the
     * machines in the group.
     */
    public class GameMachineGroupItem {

        private String group_id;
        private String group_name;
        private String group_logo;
        private String machine_type_cost;
        private String machine_price;
        private int group_positions;
        private String group_type;
        private String group_join;
        private String experience_level_name;
        private String is_collect;

        /**
         * Returns the machineList field declared below.
         */
        public List<GameListBean> getMachineList() {
            return machineList;
        }

        private List<GameListBean> machineList;

        public String getGroup_id() {
            return UtilMethod.convertNumber(group_id);
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public String getMachine_type_cost() {
            return UtilMethod.convertNumber(machine_type_cost);
        }

        public String getMachine_price() {
            return UtilMethod.convertNumber(machine_price);
        }

        public int getGroup_positions() {
            return group_positions;
        }

        public String getGroup_type() {
            return UtilMethod.convertNumber(group_type);
        }

        public String getGroup_join() {
            return group_join;
        }

        public String getExperience_level_name() {
            return experience_level_name;
        }

        /**
         * True only when convertInt gives exactly 1; any other result reads as not collected.
         */
        public boolean getIs_collect() {
            return UtilMethod.convertInt(is_collect)==1;
        }
    }



    /**
     * One class of groups; its position and linkage values are ints read as stored.
     */
    public class GameMachineClassItem {
        private String class_id;
        private String class_name;
        private int class_positions;
        private int class_multiple_linkage;

        private List<GameMachineGroupItem> groupList;

        public String getClass_id() {
            return UtilMethod.convertNumber(class_id);
        }

        public String getClass_name() {
            return class_name;
        }

        public int getClass_positions() {
            return class_positions;
        }

        public List<GameMachineGroupItem> getGroupList() {
            return groupList;
        }

        public int getClass_multiple_linkage() {
            return class_multiple_linkage;
        }
    }

    /**
     * Top-level data: carousel entries, the class list, and on/off flags kept as raw strings.
     */
    public class GameMachineDataBean {
        private List<CarouselBean> carouselList;
        private List<GameMachineClassItem> classList;
        private String is_fastgame;
        private String is_showgamelistmenu;
        private String is_showgamelistcollect;
        private String is_showgamelistimg;
        private String is_showgamelistrefresh;
        private String is_showgamelistrefast;
        public List<GameMachineClassItem> getClassList() {
            return classList;
        }
        public List<CarouselBean> getCarouselList() {
            return carouselList;
        }
        public boolean getIs_fastgame() {
            // TextUtils.equals tolerates null, so a result other than "1", null included, reads as
            // false.
            return TextUtils.equals("1",UtilMethod.convertNumber(is_fastgame));
        }

        public boolean getIs_showgamelistmenu() {
            return TextUtils.equals("1",UtilMethod.convertNumber(is_showgamelistmenu));
        }

        public boolean getIs_showgamelistcollect() {
            return TextUtils.equals("1",UtilMethod.convertNumber(is_showgamelistcollect));
        }

        public boolean getIs_showgamelistimg() {
            return TextUtils.equals("1",UtilMethod.convertNumber(is_showgamelistimg));
        }

        public boolean getIs_showgamelistrefresh() {
            return TextUtils.equals("1",UtilMethod.convertNumber(is_showgamelistrefresh));
        }
        public boolean getIs_showgamelistrefast() {
            return TextUtils.equals("1",UtilMethod.convertNumber(is_showgamelistrefast));
        }

        /**
         * Only four of the flags have setters; passing "1" makes the matching getter return true.
         */
        public void setIs_showgamelistcollect(String is_showgamelistcollect) {
            this.is_showgamelistcollect = is_showgamelistcollect;
        }

        public void setIs_showgamelistimg(String is_showgamelistimg) {
            this.is_showgamelistimg = is_showgamelistimg;
        }

        public void setIs_showgamelistrefresh(String is_showgamelistrefresh) {
            this.is_showgamelistrefresh = is_showgamelistrefresh;
        }

        public void setIs_showgamelistrefast(String is_showgamelistrefast) {
            this.is_showgamelistrefast = is_showgamelistrefast;
        }
    }
}
