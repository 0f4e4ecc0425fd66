/*
 * Holds one user's profile, account, level and preference values as a plain data object, mostly as
 * strings. Setters store values unchanged. Getters either return the stored field directly or pass
 * it through UtilMethod.convertNumber first (convertInt for the level-visibility flag), so a field
 * can read back differently from how it was written. The two inner wrapper classes each expose a
 * single nested bean. putAll merges a second bean's values into this one, copying some only when
 * non-empty and overwriting others outright.
 */
package com.obrerex.app.bean;

import android.text.TextUtils;

import com.obrerex.app.util.UtilMethod;

/**
 * No constructor is declared, so a new instance holds null in every String field and 0 in every
 * int field except where an initializer gives another value.
 */
public class UserInfoBean {

    private String user_is_watch;//是否接收关注和取关人的消息通知
    private String is_expiration; //是否到期
    private String user_phone;

    private String user_sex;//性别
    private String user_autograph;//签名

    private String user_money;//通宝数量
    private String is_like;//是否有人给你点赞了
    private String is_comment;//是否有人给你评论
    private String is_admin;//是否为记者
    private String user_days;//用户登录天数
    private String user_recommend; //用户是否推荐  0普通用户  1小主持人
    private String user_id;//用户id
    private String user_code;//吗吗  返回被修改过的id
    private String user_cost_get;//	好感度值
    private String user_cost_lose;//失去的好感度
    private String user_nickname;//用户昵称
    private String user_img;//用户头像
    private String user_cost;//通宝
    private String experience_level_id;//经验等级id
    private String experience_cumulative_value;//经验累计值
    private String user_button_sound;//按钮音效  0关闭  1打开',
    private String is_push;//（默认值 1）接收推送 1开启   0 屏蔽
    private String user_system_inform;//系统通知   0为不接收   1为接收
    private String user_energy;//用户体力
    private String vip_img;//VIP会员标识
    private String appellation_id;//称号id
    private String appellation_wear_logo;//称号标识
    private String next_level_name;
    private String vip_overdue;//会员到期时间

    private String remarks_name;//备注名称
    private String next_level_id;//下一等级id
    private String lrsj;//录入时间
    private String gxsj;//更新时间
    private String user_is_gm;
    private String next_level_difference;

    /**
     * is_vip and the other int fields below are stored and returned as plain numbers with no
     * conversion step, unlike the string flags whose getters go through UtilMethod.
     */
    private int is_vip;//是否是vip会员  0   非会员     1  是会员
    private int is_game;//是否已经加入了游戏平台
    private String game_group_id;//系统分配的游戏id
    private int like_num;//文章被赞的数量
    private int comment_num;//文章被评论的数量
    private int browse_num;//文章被浏览的数量
    private int gift_num;//文章被送礼物的数量
    private String is_friend;//是否是我的好友

    private int is_hidedevices;//是否屏蔽相同设备登录
    private String zt;
    private String bz;
    private String imeiChange;

    private String experience_level_logo;
    private String experience_level_name;
    private String level_max;//最高等级
    private String is_show_level;//是否显示等级  显示是1  不显示是0
    private String android_version;//Android当前版本
    private String level_difference;//    当前新增经验值
    private String is_max_level;//    是否最大等级
    /**
     * Stays 0 until setNext_progress is called; nothing in this class derives it from the
     * experience or level fields.
     */
    private int next_progress = 0;//     进度条（添加字段，内部计算，非服务返回）
    private String user_game_music;//    游戏背景音乐，0关闭1打开 默认打开
    private String user_game_sound;
    private String user_coin_sound;
    private String no;
    private String user_shake;// string 是否开启摇一摇 0关闭 1打开 默认打开
    private String user_activity_message;//	string 活动信息通知，

    private String sign_out_prompt;               // string 退出账号提示
    private String user_up_id;               // string 直接推荐人id
    private String is_addfriends;//是否可以被搜索到
    private String remarks;//备注
    private String is_shield;
    private String user_is_ranking;//  否允许我的信息出现在首页排行榜 0是否 1是

    private String user_birthday;
    private String is_real_name;
    private String user_is_hide;
    private String is_showdanmu	;//是否显示弹幕	string	0不显示，1显示
    private String is_showgift	;//是否显示礼物	string	0不显示，1显示
    /**
     * No setter exists for no, so it keeps whatever value the instance was populated with.
     */
    public String getNo() {
        return no;
    }

    public String getIs_real_name() {
        return is_real_name;
    }

    /**
     * Unlike the other flag getters, this one returns an int via UtilMethod.convertInt, so callers
     * compare it with numbers rather than strings.
     */
    public int getIs_show_level() {
        return UtilMethod.convertInt(is_show_level);
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }


    /**
     * Non-static inner class, so an instance can only be created together with an enclosing
     * UserInfoBean. It holds one nested bean under the field name user and has no setter, so user
     * stays null unless it is assigned by reflection or by code inside UserInfoBean.
     */
    public class UserMap {
        private UserInfoBean user;

        public UserInfoBean getUser() {
            return user;
        }
    }
    /**
     * Same shape as UserMap; the two wrappers differ only in the field name, userMap here, under
     * which the nested bean is held.
     */
    public class UserInfoMap{
        private UserInfoBean userMap;

        public UserInfoBean getUserMap() {
            return userMap;
        }
    }

    public int getNext_progress() {
        return next_progress;
    }

    public void setNext_progress(int next_progress) {
        this.next_progress = next_progress;
    }

    /**
     * Returns the converted value rather than the raw string, so calling setIs_max_level and then
     * this getter can give back different text.
     */
    public String getIs_max_level() {
        return  UtilMethod.convertNumber(is_max_level);
    }

    public String getIs_addfriends() {
        return  UtilMethod.convertNumber(is_addfriends);
    }

    public void setIs_addfriends(String is_addfriends) {
        this.is_addfriends = is_addfriends;
    }

    public String getUser_up_id() {
        return UtilMethod.convertNumber(user_up_id);
    }

    public void setUser_up_id(String user_up_id) {
        this.user_up_id = user_up_id;
    }

    public void setIs_max_level(String is_max_level) {
        this.is_max_level = is_max_level;
    }

    public String getNext_level_name() {
        return next_level_name;
    }

    public void setNext_level_name(String next_level_name) {
        this.next_level_name = next_level_name;
    }

    /**
     * Like next_progress, these start at 0 and change only through their setters; no code here
     * ties them to the level-difference or experience strings.
     */
    private int level_cost = 0;
    private int level_total = 0;

    public String getVip_overdue() {
        return vip_overdue;
    }

    public void setVip_overdue(String vip_overdue) {
        this.vip_overdue = vip_overdue;
    }

    public String getNext_level_difference() {
        return  UtilMethod.convertNumber(next_level_difference);
    }

    public void setNext_level_difference(String next_level_difference) {
        this.next_level_difference = next_level_difference;
    }

    public String getUser_is_ranking() {
        return  UtilMethod.convertNumber(user_is_ranking);
    }

    public void setUser_is_ranking(String user_is_ranking) {
        this.user_is_ranking = user_is_ranking;
    }

    public String getUser_is_hide() {
        return  UtilMethod.convertNumber(user_is_hide);
    }

    public void setUser_is_hide(String user_is_hide) {
        this.user_is_hide = user_is_hide;
    }

    public String getLevel_difference() {
        return  UtilMethod.convertNumber(level_difference);
    }

    public void setLevel_difference(String level_difference) {
        this.level_difference = level_difference;
    }

    public String getRemarks_name() {
        return remarks_name;
    }

    public int getLevel_cost() {
        return level_cost;
    }

    public void setLevel_cost(int level_cost) {
        this.level_cost = level_cost;
    }

    public int getLevel_total() {
        return level_total;
    }

    public void setLevel_total(int level_total) {
        this.level_total = level_total;
    }


    public String getLevel_max() {
        return  UtilMethod.convertNumber(level_max);
    }

    public void setLevel_max(String level_max) {
        this.level_max = level_max;
    }

    public void setIs_real_name(String is_real_name) {
        this.is_real_name = is_real_name;
    }

    /**
     * Returned raw, unlike user_game_music and user_game_sound, so a null or empty value reaches
     * the caller unchanged even though the field comment gives a default of on.
     */
    public String getUser_shake() {
        return user_shake;
    }

    public void setUser_shake(String user_shake) {
        this.user_shake = user_shake;
    }

    public String getUser_game_music() {
        return 	UtilMethod.convertNumber(user_game_music);
    }

    public void setUser_game_music(String user_game_music) {
        this.user_game_music = user_game_music;
    }

    public String getUser_system_inform() {
        return user_system_inform;
    }

    public void setUser_system_inform(String user_system_inform) {
        this.user_system_inform = user_system_inform;
    }

    public String getUser_game_sound() {
        return  UtilMethod.convertNumber(user_game_sound);
    }

    public void setUser_game_sound(String user_game_sound) {
        this.user_game_sound = user_game_sound;
    }

    public String getUser_coin_sound() {
        return  UtilMethod.convertNumber(user_coin_sound);
    }

    /**
     * is_showdanmu, is_showgift and is_push have getters only. Their values pass through
     * convertNumber, so callers checking for 0 or 1 see its output rather than the raw field.
     */
    public String getIs_showdanmu() {
        return  UtilMethod.convertNumber(is_showdanmu);
    }
    public String getIs_showgift() {
        return  UtilMethod.convertNumber(is_showgift);
    }
    public String getIs_push() {
        return  UtilMethod.convertNumber(is_push);
    }
    public String getSign_out_prompt() {
        return sign_out_prompt;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public String getUser_activity_message() {
        return user_activity_message;
    }

    public void setUser_activity_message(String user_activity_message) {
        this.user_activity_message = user_activity_message;
    }

    public String getUser_is_watch() {
        return user_is_watch;
    }

    public void setUser_is_watch(String user_is_watch) {
        this.user_is_watch = user_is_watch;
    }

    public String getIs_expiration() {
        return is_expiration;
    }

    public void setIs_expiration(String is_expiration) {
        this.is_expiration = is_expiration;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_sex() {
        return  UtilMethod.convertNumber(user_sex);
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_autograph() {
        return user_autograph;
    }

    public void setUser_autograph(String user_autograph) {
        this.user_autograph = user_autograph;
    }

    public String getUser_money() {
        return  UtilMethod.convertNumber(user_money);
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getUser_days() {
        return  UtilMethod.convertNumber(user_days);
    }

    public void setUser_days(String user_days) {
        this.user_days = user_days;
    }

    public String getUser_recommend() {
        return user_recommend;
    }

    public void setUser_recommend(String user_recommend) {
        this.user_recommend = user_recommend;
    }

    /**
     * putAll never copies user_id, so merging another bean always keeps this bean's own id.
     */
    public String getUser_id() {
        return  UtilMethod.convertNumber(user_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * putAll reads this converted value from the other bean and stores it, so after a merge
     * user_code holds the converted form rather than the other bean's raw string.
     */
    public String getUser_code() {
        return  UtilMethod.convertNumber(user_code);
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_cost_get() {
        return  UtilMethod.convertNumber(user_cost_get);
    }

    public void setUser_cost_get(String user_cost_get) {
        this.user_cost_get = user_cost_get;
    }

    public String getUser_cost_lose() {
        return  UtilMethod.convertNumber(user_cost_lose);
    }

    public void setUser_cost_lose(String user_cost_lose) {
        this.user_cost_lose = user_cost_lose;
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

    public String getUser_cost() {
        return  UtilMethod.convertNumber(user_cost);
    }

    public void setUser_cost(String user_cost) {
        this.user_cost = user_cost;
    }

    public String getUser_button_sound() {
        return UtilMethod.convertNumber(user_button_sound);
    }

    public void setUser_button_sound(String user_button_sound) {
        this.user_button_sound = user_button_sound;
    }

    public String getExperience_level_id() {
        return experience_level_id;
    }

    public void setExperience_level_id(String experience_level_id) {
        this.experience_level_id = experience_level_id;
    }

    /**
     * Returned as the raw string with no conversion, and putAll never copies it, so the
     * accumulated experience here only changes through its setter.
     */
    public String getExperience_cumulative_value() {
        return experience_cumulative_value;
    }

    public void setExperience_cumulative_value(String experience_cumulative_value) {
        this.experience_cumulative_value = experience_cumulative_value;
    }

    public String getNext_level_id() {
        return UtilMethod.convertNumber(next_level_id);
    }

    public String getExperience_level_logo() {
        return experience_level_logo;
    }

    public void setExperience_level_logo(String experience_level_logo) {
        this.experience_level_logo = experience_level_logo;
    }

    public String getExperience_level_name() {
        return experience_level_name;
    }

    public void setExperience_level_name(String experience_level_name) {
        this.experience_level_name = experience_level_name;
    }

    public String getZt() {
        return UtilMethod.convertNumber(zt);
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

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public String getImeiChange() {
        return imeiChange;
    }


    public String getUser_is_gm() {
        return user_is_gm;
    }

    public String getUser_energy() {
        return  UtilMethod.convertNumber(user_energy);
    }

    public void setUser_energy(String user_energy) {
        this.user_energy = user_energy;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_img() {
        return vip_img;
    }

    public void setVip_img(String vip_img) {
        this.vip_img = vip_img;
    }

    public String getAppellation_id() {
        return appellation_id;
    }

    public void setAppellation_id(String appellation_id) {
        this.appellation_id = appellation_id;
    }

    public String getAppellation_wear_logo() {
        return appellation_wear_logo;
    }

    public void setAppellation_wear_logo(String appellation_wear_logo) {
        this.appellation_wear_logo = appellation_wear_logo;
    }

    public void setNext_level_id(String next_level_id) {
        this.next_level_id = next_level_id;
    }

    public void setImeiChange(String imeiChange) {
        this.imeiChange = imeiChange;
    }

    public void setUser_is_gm(String user_is_gm) {
        this.user_is_gm = user_is_gm;
    }

    public int getIs_game() {
        return is_game;
    }

    public String getGame_group_id() {
        return  UtilMethod.convertNumber(game_group_id);
    }
    public void setIs_game(int is_game) {
        this.is_game = is_game;
    }

    /**
     * The four article counters have getters only and read 0 when never populated.
     */
    public int getLike_num() {
        return like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getIs_friend() {
        return  UtilMethod.convertNumber(is_friend);
    }

    public String getIs_shield() {
        return is_shield;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Merges values from userInfo into this bean in place; userInfo must not be null, since its
     * getters are called at once. Fields behind a TextUtils.isEmpty guard keep their current value
     * when the incoming one is null or empty; for example, an incoming nickname of "" leaves the
     * old nickname in place. The other fields listed here are copied unconditionally. Fields not
     * listed, such as user_id, the level data and the settings flags, are left untouched.
     */
    public void putAll(UserInfoBean userInfo) {
        // The guard tests the converted value from getUser_code, and that same converted value is
        // the one stored, so user_code can end up in a different form from the raw string userInfo
        // holds.
        if (!TextUtils.isEmpty(userInfo.getUser_code())) {
            setUser_code(userInfo.getUser_code());
        }
        if (!TextUtils.isEmpty(userInfo.getUser_img())) {
            setUser_img(userInfo.getUser_img());
        }
        // These four are overwritten even when the incoming value is null, so a source bean
        // without logo or VIP data clears what this bean held; their getters return the raw
        // fields, so no conversion is involved.
        this.setExperience_level_logo(userInfo.getExperience_level_logo());
        this.setAppellation_wear_logo(userInfo.getAppellation_wear_logo());
        this.setVip_img(userInfo.getVip_img());
        this.setVip_overdue(userInfo.getVip_overdue());

        // The inequality check only skips writing an identical value, so the effect is the same as
        // copying is_vip outright, including copying 0 from a bean whose is_vip was never set.
        if (userInfo.getIs_vip() != getIs_vip()) {
            setIs_vip(userInfo.getIs_vip());
        }
        if (!TextUtils.isEmpty(userInfo.getUser_nickname())) {
            setUser_nickname(userInfo.getUser_nickname());
        }
        // user_cost and user_energy, like user_code, are read through convertNumber, so the
        // emptiness test and the stored value both use the converted form.
        if (!TextUtils.isEmpty(userInfo.getUser_cost())) {
            setUser_cost(userInfo.getUser_cost());
        }
        if (!TextUtils.isEmpty(userInfo.getUser_energy())) {
            setUser_energy(userInfo.getUser_energy());
        }
        // The signature is copied without a guard, so a null or empty user_autograph from userInfo
        // clears this bean's signature.
        this.setUser_autograph(userInfo.getUser_autograph());

    }
}
