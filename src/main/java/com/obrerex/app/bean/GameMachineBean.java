/*
 * Carries game-machine, machine-group, seat and player data as plain beans whose getters mostly
 * return fields unchanged. Many string fields are passed on each read through
 * TimeUtil.convertNumber or UtilMethod.convertNumber, or turned into an int by
 * UtilMethod.convertInt. A few getters derive values: seeTime is divided by 1000, the countdown is
 * floored, and several "1" flags become booleans. The types nest: GameGroupData holds
 * GameMachineData, JpItem, GameMachineUserImgBean and OperationBean values, GameMachineListBean
 * holds a list of GameGroupData, and GameGroupFunctionData pairs two GameGroupData with a list of
 * PositionItem entries. Every setter only assigns its own field.
 */
package com.obrerex.app.bean;

import android.text.TextUtils;

import com.obrerex.app.util.TimeUtil;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

/**
 * Top-level machine record. Fields without setters, such as machine_name, machine_price or seat,
 * cannot be assigned through this class's methods, so they keep their defaults (null or 0) unless
 * the object is filled by setting fields directly, for example through reflection.
 */
public class GameMachineBean {

    private String machine_id;
    private String group_id;
    private String machine_name;
    private String machine_logo;
    private String machine_detail_img;
    private String machine_live_url1;
    private String machine_live_url2;
    private String machine_group_num;
    /**
     * The int fields here are primitives, so a value that was never set reads as 0 rather than
     * null. GameGroupData keeps machine_price and machine_entry_cost as strings instead.
     */
    private int machine_price;
    private int machine_entry_cost;
    private String machine_alias;
    private String machine_number;
    private String machine_type;
    private String machine_position;
    private int machine_types;
    private int machine_push_get;
    private int machine_push_lose;
    private int machine_order;
    /**
     * Stored and returned as given, with no unit change, unlike seeTime below.
     */
    private long countDown;
    private String bz;
    private String zt;
    private String userStatus;
    private String user_id;
    private int gameUserCount;
    /**
     * These three are typed Object, so they can hold a string, a number or any other object. A
     * caller must check the runtime type before casting.
     */
    private Object machine_prize_time;
    private Object machine_bonus_times;
    private Object machine_bonus_user_id;
    private int cost;
    private int integral;
    private String machine_explain;
    private String machine_mp3;
    private String user_code;
    private int machine_integral;
    private int machine_type_cost;
    private String kf_url;
    private String User_music;
    private String user_is_music;
    /**
     * Stored exactly as passed to setSeeTime. Only getSeeTime scales it, so the stored unit is a
     * thousand times the unit read back.
     */
    private int seeTime;
    private String user_over_time;
    private String machine_flip;
    private int machine_time;
    private String seat;


    public int getMachine_time() {
        return machine_time;
    }

    public String getMachine_explain() {
        return machine_explain;
    }

    /**
     * Each call passes the raw field through TimeUtil.convertNumber, so the returned text is the
     * helper's result and not necessarily the string given to setMachine_id. getGroup_id,
     * getMachine_type and getMachine_position work the same way.
     */
    public String getMachine_id() {
        return TimeUtil.convertNumber(machine_id);
    }

    public int getMachine_type_cost() {
        return machine_type_cost;
    }

    public String getGroup_id() {
        return TimeUtil.convertNumber(group_id);
    }

    public String getMachine_name() {
        return machine_name;
    }

    public String getMachine_logo() {
        return machine_logo;
    }

    public void setMachine_logo(String machine_logo) {
        this.machine_logo = machine_logo;
    }

    public String getMachine_number() {
        return machine_number;
    }

    public void setMachine_id(String machine_id) {
        this.machine_id = machine_id;
    }

    public void setMachine_number(String machine_number) {
        this.machine_number = machine_number;
    }

    public String getMachine_mp3() {
        return machine_mp3;
    }

    public int getMachine_order() {
        return machine_order;
    }

    public String getMachine_detail_img() {
        return machine_detail_img;
    }

    public int getMachine_price() {
        return machine_price;
    }

    public String getMachine_alias() {
        return machine_alias;
    }

    public String getMachine_live_url1() {
        return machine_live_url1;
    }

    public String getMachine_live_url2() {
        return machine_live_url2;
    }

    public String getMachine_type() {
        return TimeUtil.convertNumber(machine_type);
    }

    public int getMachine_types() {
        return machine_types;
    }

    public String getMachine_position() {
        return TimeUtil.convertNumber(machine_position);
    }

    public int getMachine_entry_cost() {
        return machine_entry_cost;
    }

    public int getMachine_push_get() {
        return machine_push_get;
    }

    public int getMachine_push_lose() {
        return machine_push_lose;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    /**
     * Uses UtilMethod.convertNumber, as do getUser_id, getUser_code and getMachine_flip. The id,
     * type and position getters above use TimeUtil.convertNumber instead, so changing one helper
     * does not affect the other group.
     */
    public String getMachine_group_num() {
        return UtilMethod.convertNumber(machine_group_num);
    }

    public void setMachine_group_num(String machine_group_num) {
        this.machine_group_num = machine_group_num;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUser_id() {
        return UtilMethod.convertNumber(user_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Object getMachine_prize_time() {
        return machine_prize_time;
    }

    public void setMachine_prize_time(Object machine_prize_time) {
        this.machine_prize_time = machine_prize_time;
    }

    public Object getMachine_bonus_times() {
        return machine_bonus_times;
    }

    public void setMachine_bonus_times(Object machine_bonus_times) {
        this.machine_bonus_times = machine_bonus_times;
    }

    public Object getMachine_bonus_user_id() {
        return machine_bonus_user_id;
    }

    public void setMachine_bonus_user_id(Object machine_bonus_user_id) {
        this.machine_bonus_user_id = machine_bonus_user_id;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getMachine_integral() {
        return machine_integral;
    }

    public void setMachine_integral(int machine_integral) {
        this.machine_integral = machine_integral;
    }

    public String getUser_code() {
        return UtilMethod.convertNumber(user_code);
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_is_music() {
        return user_is_music;
    }

    public void setUser_is_music(String user_is_music) {
        this.user_is_music = user_is_music;
    }

    /**
     * The backing field is named User_music with a capital U. The setter assigns it without this.
     * because the parameter name differs in case.
     */
    public String getUser_music() {
        return User_music;
    }

    public void setUser_music(String user_music) {
        User_music = user_music;
    }

    public String getKf_url() {
        return kf_url;
    }

    public void setKf_url(String kf_url) {
        this.kf_url = kf_url;
    }

    /**
     * Integer division truncates: a stored 2500 returns 2, and 999 returns 0. Because setSeeTime
     * stores its argument unscaled, setSeeTime(getSeeTime()) turns 5000 into 5, and the next read
     * then gives 0.
     */
    public int getSeeTime() {
        return seeTime / 1000;
    }

    public void setSeeTime(int seeTime) {
        this.seeTime = seeTime;
    }

    public String getUser_over_time() {
        return user_over_time;
    }

    public void setUser_over_time(String user_over_time) {
        this.user_over_time = user_over_time;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    /**
     * getMachine_flip, getSeat and getGameUserCount have no setters. Of the three, only the flip
     * value passes through a converter.
     */
    public String getMachine_flip() {
        return UtilMethod.convertNumber(machine_flip);
    }

    public String getSeat() {
        return seat;
    }

    public int getGameUserCount() {
        return gameUserCount;
    }

    /**
     * Static nested type for one machine entry together with its group and current occupant
     * (avatar, nickname, VIP and level logos). GameGroupData uses it for gameData and for both the
     * machine_list and machineData lists. Because it is static, it can be created without an outer
     * GameMachineBean.
     */
    public static class GameMachineData {

        private String group_id;
        private String group_logo;
        private String group_name;
        private String machine_id;
        private String machine_position;
        private String machine_name;
        private String machine_alias;
        private String user_img;
        private String user_nickname;
        private String vip_img;

        private String experience_level_logo;
        private String appellation_wear_logo;
        private String user_code;
        private String zt;

        /**
         * group_id, machine_id and machine_position go through UtilMethod.convertNumber here,
         * whereas the outer bean routes the same keys through TimeUtil.convertNumber.
         */
        public String getGroup_id() {
            return UtilMethod.convertNumber(group_id);
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getMachine_id() {
            return UtilMethod.convertNumber(machine_id);
        }

        public String getMachine_name() {
            return machine_name;
        }

        /**
         * Returned raw, without the UtilMethod.convertNumber step that the outer bean's
         * getUser_code applies.
         */
        public String getUser_code() {
            return user_code;
        }

        public void setMachine_id(String machine_id) {
            this.machine_id = machine_id;
        }

        public String getMachine_position() {
            return UtilMethod.convertNumber(machine_position);
        }

        public void setMachine_position(String machine_position) {
            this.machine_position = machine_position;
        }

        public String getMachine_alias() {
            return machine_alias;
        }

        public void setMachine_alias(String machine_alias) {
            this.machine_alias = machine_alias;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        /**
         * Returns an int from UtilMethod.convertInt, while the outer bean's getZt and
         * PositionItem's getZt return strings. Compare this one numerically.
         */
        public int getZt() {
            return UtilMethod.convertInt(zt);
        }
    }

    /**
     * 用户进场数据
     */
    public static class GameGroupData {

        /**
         * Read back through UtilMethod.convertNumber: group_id, machine_id and machine_position.
         * group_number, group_name and the logo and background strings are returned raw.
         */
        private String group_id;
        private String group_name;
        private String group_number;

        private String group_background;
        private String group_logo;
        private List<JpItem> jp_list;                               //体验老虎机奖品列表
        private String jp_info;                                     //体验老虎机富文本

        private String machine_id;
        private String machine_name;
        private String machine_number;
        private String machine_position;
        private String machine_alias;
        /**
         * Both fields are strings here and are returned unconverted, whereas the outer bean holds
         * them as ints. Parse them before doing arithmetic.
         */
        private String machine_price;
        private int    machine_type_cost;
        private String machine_entry_cost;
        private String machine_live_url1;
        private String machine_live_url2;
        private int    machine_types;
        private int    machine_watch_time;
        private int    group_positions;
        private int    machine_type;
        private int    is_game; //1在游戏，0在排队
        /**
         * getIs_vip converts through TimeUtil.convertNumber, unlike PositionItem.getIs_vip, which
         * returns its raw string.
         */
        private String is_vip;
        private String is_push;
        /**
         * The sega and arcade tuning values are plain ints read without conversion. Only
         * sega_hang_timeNum has a setter, so the others keep the value they were filled with.
         */
        private int    sega_coin_speed;
        private int    sega_max_cionNum;
        private int    sega_hang_timeNum;
        private int    arcade_coin_speed;
        private int    arcade_fire_speed;
        private int    arcade_hang_time;

        /**
         * Kept as a string but exposed as an int through UtilMethod.convertInt in
         * getMenureboundtime.
         */
        private String menureboundtime;
        private String appellation_wear_logo;
        private String experience_level_logo;
        private String is_showdanmu;//1表示显示
        private String is_showdanmubtn;
        private String is_showgift;//1表示显示
        private String is_showgiftbtn;
        private String user_game_music;//游戏音乐
        private String user_game_sound;//游戏叮叮当的
        private String user_button_sound;//按钮音效
        private String user_coin_sound;//投币音效

        /**
         * Raw string. getCountdown_num converts it and replaces small results.
         */
        private String countdown_num;
        private String user_id;
        private String user_img;
        private String user_nickname;
        private String vip_img;
        private String user_cost;
        private String user_energy;

        /**
         * lookSize is a separate field, not computed from lookList.size(), so the two agree only
         * if they were filled consistently.
         */
        private List<GameMachineUserImgBean> lookList;          //观看人头像
        private int          lookSize;
        private GameMachineData        gameData;
        private List<GameMachineData>  machine_list;            //切换列表
        private List<GameMachineData>  machineData;             //一人一桌列表
        /**
         * Control-layout settings for this machine. OperationBean.OperationDataBean wraps the same
         * type.
         */
        private OperationBean          layout;

        public int getMenureboundtime() {
            return UtilMethod.convertInt(menureboundtime);
        }

        public List<GameMachineData> getMachineData() {
            return machineData;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_cost() {
            return UtilMethod.convertNumber(user_cost);
        }

        public String getUser_energy() {
            return UtilMethod.convertNumber(user_energy);
        }

        public String getUser_img() {
            return user_img;
        }

        public String getIs_vip() {
            return TimeUtil.convertNumber(is_vip);
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getGroup_id() {
            return UtilMethod.convertNumber(group_id);
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_number() {
            return group_number;
        }

        public String getMachine_id() {
            return UtilMethod.convertNumber(machine_id);
        }

        public String getMachine_name() {
            return machine_name;
        }

        public String getMachine_number() {
            return machine_number;
        }

        public String getMachine_position() {
            return UtilMethod.convertNumber(machine_position);
        }

        public String getMachine_price() {
            return machine_price;
        }

        public int getMachine_type_cost() {
            return machine_type_cost;
        }

        public String getMachine_entry_cost() {
            return machine_entry_cost;
        }

        public String getMachine_live_url1() {
            return machine_live_url1;
        }

        public String getMachine_live_url2() {
            return machine_live_url2;
        }

        public int getGroup_positions() {
            return group_positions;
        }

        public String getMachine_alias() {
            return machine_alias;
        }

        public int getMachine_type() {
            return machine_type;
        }

        public int getMachine_watch_time() {
            return machine_watch_time;
        }

        public OperationBean getLayout() {
            return layout;
        }

        public int getIs_game() {
            return is_game;
        }

        public int getLookSize() {
            return lookSize;
        }

        public List<GameMachineUserImgBean> getLookList() {
            return lookList;
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public String getGroup_background() {
            return group_background;
        }

        public List<GameMachineData> getMachine_list() {
            return machine_list;
        }

        public GameMachineData getGameData() {
            return gameData;
        }

        public int getSega_coin_speed() {
            return sega_coin_speed;
        }

        public int getSega_max_cionNum() {
            return sega_max_cionNum;
        }

        public int getSega_hang_timeNum() {
            return sega_hang_timeNum;
        }

        public void setSega_hang_timeNum(int sega_hang_timeNum) {
            this.sega_hang_timeNum = sega_hang_timeNum;
        }

        public int getArcade_coin_speed() {
            return arcade_coin_speed;
        }

        public int getArcade_fire_speed() {
            return arcade_fire_speed;
        }

        public int getArcade_hang_time() {
            return arcade_hang_time;
        }

        public int getMachine_types() {
            return machine_types;
        }

        public String getUser_game_music() {
            return UtilMethod.convertNumber(user_game_music);
        }

        public String getUser_button_sound() {
            return UtilMethod.convertNumber(user_button_sound);
        }

        public String getUser_game_sound() {
            return UtilMethod.convertNumber(user_game_sound);
        }

        public String getUser_coin_sound() {
            return UtilMethod.convertNumber(user_coin_sound);
        }

        /**
         * Returns true only when UtilMethod.convertNumber of the raw flag equals "1" under
         * TextUtils.equals; "0", any other text or a null result gives false. The three other
         * show-flag getters below follow the same rule. Only the danmu and gift flags have
         * setters, and they store the raw string.
         */
        public boolean getIs_showdanmu() {
            return TextUtils.equals("1", UtilMethod.convertNumber(is_showdanmu));
        }

        public void setIs_showdanmu(String is_showdanmu) {
            this.is_showdanmu = is_showdanmu;
        }

        public boolean getIs_showgift() {
            return TextUtils.equals("1", UtilMethod.convertNumber(is_showgift));
        }

        public void setIs_showgift(String is_showgift) {
            this.is_showgift = is_showgift;
        }

        public boolean getIs_showgiftbtn() {
            return TextUtils.equals("1", UtilMethod.convertNumber(is_showgiftbtn));
        }

        public boolean getIs_showdanmubtn() {
            return TextUtils.equals("1", UtilMethod.convertNumber(is_showdanmubtn));
        }

        public List<JpItem> getJp_list() {
            return jp_list;
        }

        public String getJp_info() {
            return jp_info;
        }

        /**
         * Converts the string with UtilMethod.convertInt and replaces any result under 5 with 10,
         * so the returned value is never below 5. A converted 3 gives 10, while 5 stays 5 and 30
         * stays 30. Whatever convertInt returns for missing text is handled the same way.
         */
        public int getCountdown_num() {
            int countdown_num = UtilMethod.convertInt(this.countdown_num);
            if (countdown_num < 5) countdown_num = 10;
            return countdown_num;
        }
    }

    /**
     * 体验老虎机奖品列表
     */
    public static class JpItem {

        /**
         * jp_id is read through UtilMethod.convertNumber, while jp_name is returned as stored.
         * Both fields have setters, so items can be built directly.
         */
        private String jp_id;
        private String jp_name;

        public String getJp_id() {
            return UtilMethod.convertNumber(jp_id);
        }

        public String getJp_name() {
            return jp_name;
        }

        public void setJp_id(String jp_id) {
            this.jp_id = jp_id;
        }

        public void setJp_name(String jp_name) {
            this.jp_name = jp_name;
        }
    }

    /**
     * 集体进场
     */
    public static class GameMachineUserImgBean {

        /**
         * is_game is a raw string here, while GameGroupData.is_game is an int. Compare it as text,
         * not as a number.
         */
        private String user_img;
        private String is_game;
        private String vip_img;

        public String getUser_img() {
            return user_img;
        }

        public String getIs_game() {
            return is_game;
        }

        public String getVip_img() {
            return vip_img;
        }
    }

    /**
     * Non-static inner class, so creating one needs an enclosing GameMachineBean instance.
     * user_integral and user_cost are longs, unlike GameGroupData.user_cost, which is a string.
     */
    public class GameMachineListBean {

        private List<GameGroupData> groupList;
        private long user_integral;
        private long user_cost;

        /**
         * Returns the groupList field; the getter name differs from the field name.
         */
        public List<GameGroupData> getMachineList() {
            return groupList;
        }

        public long getUser_cost() {
            return user_cost;
        }

        public void setUser_cost(long user_cost) {
            this.user_cost = user_cost;
        }

        public long getUser_integral() {
            return user_integral;
        }

        public void setUser_integral(long user_integral) {
            this.user_integral = user_integral;
        }
    }

    /**
     * Also a non-static inner class. userMap and groupMap are both GameGroupData, so the same
     * getters serve user values and group values. positionList holds per-seat entries.
     */
    public class GameGroupFunctionData {

        private GameGroupData       userMap;
        private GameGroupData       groupMap;
        private List<PositionItem> positionList;

        public List<PositionItem> getPositionList() {
            return positionList;
        }

        public GameGroupData getGroupMap() {
            return groupMap;
        }

        public GameGroupData getUserMap() {
            return userMap;
        }
    }

    /**
     * Seat entry for one position and its occupant, and a non-static inner class like the two
     * above. Only machine_position and zt pass through UtilMethod.convertNumber. machine_id and
     * the rest are returned raw, unlike the machine_id getters elsewhere in this file.
     */
    public class PositionItem {

        private String machine_id;
        private String machine_position;
        private String game_id;
        private String machine_number;
        private String user_img;
        private String user_nickname;
        private String zt;

        private String appellation_wear_logo;
        private String experience_level_logo;
        private String user_code;
        private String is_vip;
        private String vip_img;

        public String getMachine_id() {
            return machine_id;
        }

        public String getMachine_position() {
            return UtilMethod.convertNumber(machine_position);
        }

        public String getMachine_number() {
            return machine_number;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getUser_code() {
            return user_code;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getZt() {
            return UtilMethod.convertNumber(zt);
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }
    }
}
