/*
 * Holds the data returned when a game starts: machine and session ids, seat positions, chat
 * history, watchers, barrage settings, linked machines, fault-report text, countdowns and the
 * player's own info. Nested types describe list items: PositionDataBean for seats, ChatDataBean
 * for chat lines, LinkDataBean for linked machines, and RoomDataBean and GameUserBean for people.
 * Many id and flag getters pass the stored string through UtilMethod.convertNumber. String flags
 * become booleans by comparing the converted text with "1", or with "2" for maintenance. A few
 * getters replace null with an empty string, or a failed integer parse with 0.
 */
package com.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.TimeUtil;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏开始数据
 */
public class GameStartReturn {

    /**
     * 游戏区域列表
     */
    private List<PositionDataBean> machine_group_data;
    /**
     * 游戏日志id
     */
    private String user_cost_log_id;
    /**
     * 机台类型
     */
    private String machine_type;
    /**
     * 机台id
     */
    private String machine_id;
    /**
     * 机台名称
     */
    private String machine_alias;

    /**
     * 游戏机台名称
     */
    private String game_machine_alias;

    /**
     * 机台位置
     */
    private String machine_position;
    /**
     * 是否是游戏用户 1.是 0.否
     */
    private int is_game = 0;
    /**
     * 是否踢出游戏 1.是 0.否
     */
    private int is_out = 0;
    /**
     * 是否观看 1.是 0.否
     */
    private int is_watch;
    /**
     * 是否禁止聊天 1.是 0.否
     */
    private String user_is_bad;
    /**
     * 豪礼是否显示（0不显示，1显示）
     */
    private String is_vip;
    /**
     * 房间类型：0普通房，1（现金房）
     */
    private String room_switch;
    /**
     * 是否视频窗
     */
    private String isVideo;


    /**
     * 游戏说明
     */
    private String info;
    /**
     * 自动时间
     */
    private String autoTime;
    /**
     * 房间观看人数
     */
    private String lookListSize;
    /**
     * 游戏公告
     */
    private String info_data;
    /**
     * 观看列表
     */
    private List<GameMachineBean.GameMachineUserImgBean> lookList;

    /**
     * 聊天信息列表
     */
    private List<ChatDataBean> infoList;
    /**
     * 可被点赠送的礼物
     */
    private String LiWu;
    /**
     * 弹幕颜色
     */
    private String danMu;
    /**
     * 弹幕赠送对象
     */
    private String danMuName;
    /**
     * 弹幕类型
     */
    private String danMuType;
    /**
     * 弹幕赠送id
     */
    private String danMuUserCode;

    /**
     * 获得游戏币
     */
    private String obtainCoin;
    /**
     * 自己用户信息
     */
    private UserInfoBean my_user;
    /**
     * 联动信息列表
     */
    private List<LinkDataBean> linkList;
    /**
     * 联动框logo图片
     */
    private String linkLogo;
    /**
     * 机台故障上报数量
     */
    private String gameMachineReportNum;
    /**
     * 故障判断是否上报
     */
    private String gameMachineReportIs;
    /**
     * 故障上报模块文字
     */
    private String gameMachineReportTitle;
    /**
     * 游戏开始倒计时
     */
    private int countDown;
    /**
     * 游戏倒计时说明
     */
    private String countDownInfo;
    /**
     * 房间倒计时
     */
    private String roomTimeNum;
    /**
     * 是否踢出房间
     */
    private int roomTimeOut;
    /**
     * 游戏提示状态
     */
    private int is_gameUser;
    /**
     * 服务器时间
     */
    private String service_time;
    /**
     * 多连接联动开关
     */
    private String class_multiple_linkage;
    /**
     * 一次可获取游戏币上限
     */
    private String maxNumCoin;

    /**
     * Returned as converted text, not a boolean, so callers decide which value means a video
     * window.
     */
    public String getIsVideo() {
        return UtilMethod.convertNumber(isVideo);
    }

    /**
     * Null becomes an empty string, so callers never get null for the barrage target. danMu and
     * danMuUserCode have no such guard.
     */
    public String getDanMuName() {
        return danMuName == null ? "" : danMuName;
    }

    public String getDanMu() {
        return danMu;
    }

    /**
     * The type is stored as a string and exposed as an int through UtilMethod.convertInt.
     */
    public int getDanMuType() {
        return UtilMethod.convertInt(danMuType);
    }

    public String getDanMuUserCode() {
        return danMuUserCode;
    }

    public String getLiWu() {
        return LiWu;
    }

    /**
     * Machine id, type and position are converted on read, while both alias getters return the
     * stored text.
     */
    public String getMachine_id() {
        return UtilMethod.convertNumber(machine_id);
    }

    public String getMachine_type() {
        return UtilMethod.convertNumber(machine_type);
    }

    public String getMachine_alias() {
        return machine_alias;
    }

    public String getGame_machine_alias() {
        return game_machine_alias;
    }

    public String getMachine_position() {
        return UtilMethod.convertNumber(machine_position);
    }

    public String getRoomTimeNum() {
        return roomTimeNum;
    }

    /**
     * roomTimeOut is an int, but roomTimeNum is a string, so the room countdown reaches callers
     * unparsed.
     */
    public int getRoomTimeOut() {
        return roomTimeOut;
    }

    public String getAutoTime() {
        return autoTime;
    }

    /**
     * is_game and is_out are initialized to 0, the "no" value in their field comments, and neither
     * has a setter.
     */
    public int getIs_game() {
        return is_game;
    }

    public String getUser_is_bad() {
        return user_is_bad;
    }

    public String getInfo() {
        return info;
    }

    /**
     * A separate count, converted on read. It is not computed from lookList, so the two can
     * differ.
     */
    public String getLookListSize() {
        return UtilMethod.convertNumber(lookListSize);
    }

    public String getService_time() {
        return service_time;
    }

    public List<ChatDataBean> getInfoList() {
        return infoList;
    }

    public List<PositionDataBean> getMachine_group_data() {
        return machine_group_data;
    }

    /**
     * countDown is already an int; its explanation text comes back as stored.
     */
    public int getCountDown() {
        return countDown;
    }

    public String getCountDownInfo() {
        return countDownInfo;
    }

    public int getIs_gameUser() {
        return is_gameUser;
    }

    public String getGame_machine_id() {
        return game_machine_id;
    }

    /**
     * 游戏机器id
     */
    private String game_machine_id;

    /**
     * When the field is null, the empty string is written back into it, so later reads and the
     * field agree. An empty value is returned unchanged.
     */
    public String getInfo_data() {
        if (info_data == null || TextUtils.equals("", info_data)) {
            info_data = "";
        }
        return info_data;
    }

    public int getIs_out() {
        return is_out;
    }

    public int getIs_watch() {
        return is_watch;
    }

    /**
     * The only setter among the outer fields, so is_watch is the one top-level value callers can
     * change after the object exists.
     */
    public void setIs_watch(int is_watch) {
        this.is_watch = is_watch;
    }

    /**
     * The cost log id is returned as stored, without the conversion applied to the machine ids.
     */
    public String getUser_cost_log_id() {
        return user_cost_log_id;
    }

    public List<GameMachineBean.GameMachineUserImgBean> getLookList() {
        return lookList;
    }

    public UserInfoBean getMy_user() {
        return my_user;
    }

    /**
     * The coin amount is returned as converted text; the int upper limit comes from getMaxNumCoin.
     */
    public String getObtainCoin() {
        return UtilMethod.convertNumber(obtainCoin);
    }

    /**
     * 获得游戏币上限，无法解析时为0
     */
    public int getMaxNumCoin() {
        // Null is checked first and returns 0 without calling convertNumber.
        if (maxNumCoin == null) {
            return 0;
        }
        // Any exception, including a NumberFormatException from parseInt, yields 0. For example,
        // converted text "25" returns 25, while "2.5" or "abc" returns 0.
        try {
            return Integer.parseInt(UtilMethod.convertNumber(maxNumCoin));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The report flag is returned as converted text; the report count and title come back as
     * stored.
     */
    public String getGameMachineReportIs() {
        return UtilMethod.convertNumber(gameMachineReportIs);
    }

    public String getGameMachineReportNum() {
        return gameMachineReportNum;
    }

    public String getGameMachineReportTitle() {
        return gameMachineReportTitle;
    }

    public List<LinkDataBean> getLinkList() {
        return linkList;
    }

    /**
     * True only when the converted text equals "1"; "0" or any other value gives false.
     */
    public boolean getClass_multiple_linkage() {
        return TextUtils.equals("1", UtilMethod.convertNumber(class_multiple_linkage));
    }

    public String getLinkLogo() {
        return linkLogo;
    }

    public String getIs_vip() {
        return UtilMethod.convertNumber(is_vip);
    }

    /**
     * The same "1" test. Per the field comment, true means a cash room and false a normal room.
     */
    public boolean getRoom_switch() {
        return TextUtils.equals("1", UtilMethod.convertNumber(room_switch));
    }

    /**
     * One room member: id, nickname, avatar and watch flag, all strings with setters.
     */
    public static class RoomDataBean {

        /**
         * Parses str as a JSON object, reads the value under key as a string, and hands that
         * string to a new Gson instance to build a RoomDataBean.
         */
        public static RoomDataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // The JSONObject constructor throws JSONException when str is not an object, and
                // getString throws it when key is absent; both cases land in the catch.
                return new Gson().fromJson(jsonObject.getString(key), RoomDataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException, so callers must handle a null result.
            return null;
        }

        private String user_id;
        private String user_nickname;
        private String user_img;
        private String user_is_watch;
        /**
         * show_type and user_num start at 0 and, unlike the outer class, can be changed through
         * setters.
         */
        private int show_type = 0;
        private int user_num = 0;

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public int getUser_num() {
            return user_num;
        }

        public void setUser_num(int user_num) {
            this.user_num = user_num;
        }

        public String getUser_is_watch() {
            return user_is_watch;
        }

        public void setUser_is_watch(String user_is_watch) {
            this.user_is_watch = user_is_watch;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }
    }

    /**
     * One linked machine: first live stream address, display image, name, type label, playing flag
     * and maintenance status.
     */
    public static class LinkDataBean {
        /**
         * 连接游戏视频1
         */
        private String machine_live_url1;
        /**
         * 展示图片
         */
        private String gameImg;
        /**
         * 游戏机台名称
         */
        private String gameVip;
        /**
         * 游戏机台类型
         */
        private String gameInfo;
        /**
         * 是否游戏中 0.否 1.是
         */
        private String is_game;
        /**
         * 状态：2为维护
         */
        private String zt;

        /**
         * True only when the converted status equals "2", the maintenance value in the field
         * comment; any other status gives false.
         */
        public boolean getZt() {
            return TextUtils.equals("2", UtilMethod.convertNumber(zt));
        }

        /**
         * True only for "1", meaning the machine is in a game.
         */
        public boolean getIs_game() {
            return TextUtils.equals("1", UtilMethod.convertNumber(is_game));
        }

        /**
         * Image, name, type and stream address are returned as stored.
         */
        public String getGameImg() {
            return gameImg;
        }

        public String getGameVip() {
            return gameVip;
        }

        public String getGameInfo() {
            return gameInfo;
        }

        public String getMachine_live_url1() {
            return machine_live_url1;
        }
    }

    /**
     * One chat line with the sender's avatar, nickname, badges and flags. The text, id and several
     * user fields have setters.
     */
    public static class ChatDataBean {
        private String appellation_wear_logo;
        private String experience_level_logo;
        private String info_id;
        private String info_text;
        private String user_img;
        private String user_nickname;
        private String is_vip;
        /**
         * 用户是否是主播（0不是，1是）
         */
        private String user_is_gm;
        private String user_is_watch;

        /**
         * is_vip is returned as converted text here, while getUser_is_gm turns its flag into a
         * boolean.
         */
        public String getIs_vip() {
            return UtilMethod.convertNumber(is_vip);
        }

        public String getUser_is_watch() {
            return user_is_watch;
        }

        public void setUser_is_watch(String user_is_watch) {
            this.user_is_watch = user_is_watch;
        }

        public String getInfo_id() {
            return info_id;
        }

        public void setInfo_id(String info_id) {
            this.info_id = info_id;
        }

        public String getInfo_text() {
            return info_text;
        }

        public void setInfo_text(String info_text) {
            this.info_text = info_text;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        /**
         * True only when the converted flag equals "1", which marks the sender as a host per the
         * field comment.
         */
        public boolean getUser_is_gm() {
            return TextUtils.equals(UtilMethod.convertNumber(user_is_gm), "1");
        }
    }

    /**
     * One seat in the machine group: the machine it belongs to, the seated user, and that user's
     * badges, balance flag and lock time.
     */
    public static class PositionDataBean {
        /**
         * 用户上分id
         */
        private String group_id;
        /**
         * 机台id
         */
        private String machine_id;
        /**
         * 机台位置
         */
        private String machine_position;
        /**
         * 机台编号
         */
        private String machine_number;
        /**
         * 是否在线
         */
        private String is_user;
        /**
         * 用户id
         */
        private String user_id;
        /**
         * 是否是游戏用户 1.是 0.否
         */
        private String is_gameUser;
        /**
         * 用户头像
         */
        private String user_img;
        /**
         * 上分数量
         */
        private String machine_user_info;
        /**
         * 状态
         */
        private String zt;
        /**
         * 机台别名
         */
        private String machine_alias;
        /**
         * 是否余额不足（1.是 0.否）
         */
        private String isYue;

        /**
         * 用户昵称
         */
        private String user_nickname;

        /**
         * 是否华丽上分
         */
        private String is_vip;

        /**
         * 上分者VIP头像标识
         */
        private String vip_img;

        /**
         * 称号图标
         */
        private String appellation_wear_logo;

        /**
         * 等级图标
         */
        private String experience_level_logo;

        /**
         * 锁定时间
         */
        private String lockTime;

        /**
         * Machine id, position, user id and lock time are converted on read; number, image and
         * group id are returned as stored.
         */
        public String getMachine_id() {
            return UtilMethod.convertNumber(machine_id);
        }

        public String getMachine_position() {
            return UtilMethod.convertNumber(machine_position);
        }

        public String getMachine_number() {
            return machine_number;
        }

        public String getIs_user() {
            return UtilMethod.convertNumber(is_user);
        }

        /**
         * The game-user and low-balance flags become booleans by the same "1" test, while is_user,
         * zt and is_vip stay converted strings.
         */
        public boolean getIs_gameUser() {
            return TextUtils.equals("1", UtilMethod.convertNumber(is_gameUser));
        }

        public String getUser_id() {
            return UtilMethod.convertNumber(user_id);
        }

        public boolean getIsYue() {
            return TextUtils.equals("1", UtilMethod.convertNumber(isYue));
        }

        public String getUser_img() {
            return user_img;
        }

        public String getLockTime() {
            return UtilMethod.convertNumber(lockTime);
        }

        public String getIs_vip() {
            return UtilMethod.convertNumber(is_vip);
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        /**
         * A null nickname becomes an empty string, unlike the other text getters here.
         */
        public String getUser_nickname() {
            return user_nickname == null ? "" : user_nickname;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getMachine_alias() {
            return machine_alias;
        }

        /**
         * machine_alias is the only seat field that can be changed after creation.
         */
        public void setMachine_alias(String machine_alias) {
            this.machine_alias = machine_alias;
        }

        /**
         * Returns the converted status text, unlike LinkDataBean.getZt, which reduces its status
         * to a maintenance boolean.
         */
        public String getZt() {
            return UtilMethod.convertNumber(zt);
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getMachine_user_info() {
            return machine_user_info;
        }
    }

    /**
     * One game participant with level, badge images, nickname and two int scores. Every field
     * except member_level_num has a setter.
     */
    public static class GameUserBean {
        /**
         * 用户id
         */
        private String user_id;
        /**
         * 是否观看
         */
        private String user_is_watch;
        /**
         * 级别
         */
        private String member_level_num;
        /**
         * 腰牌
         */
        private String privilege_logo;
        /**
         * 等级
         */
        private String grade_icon;
        /**
         * 用户昵称
         */
        private String user_nickname;
        /**
         * 积分
         */
        private int cost;
        /**
         * 段位分值
         */
        private int cost1;
        /**
         * 头像
         */
        private String user_img;

        /**
         * Read through TimeUtil.convertNumber, a different helper from the UtilMethod one used
         * everywhere else in this class.
         */
        public String getMember_level_num() {
            return TimeUtil.convertNumber(member_level_num);
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_is_watch() {
            return user_is_watch;
        }

        public void setUser_is_watch(String user_is_watch) {
            this.user_is_watch = user_is_watch;
        }

        public String getPrivilege_logo() {
            return privilege_logo;
        }

        public void setPrivilege_logo(String privilege_logo) {
            this.privilege_logo = privilege_logo;
        }

        public String getGrade_icon() {
            return grade_icon;
        }

        public void setGrade_icon(String grade_icon) {
            this.grade_icon = grade_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        /**
         * cost and cost1 are plain ints, so they need no conversion and read as 0 when never set.
         */
        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getCost1() {
            return cost1;
        }

        public void setCost1(int cost1) {
            this.cost1 = cost1;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }
    }
}
