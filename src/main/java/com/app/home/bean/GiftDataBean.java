/*
 * Holds one gift log entry together with the sender's display data, and GiftData pairs a list of
 * these entries with an explain text. Five getters, for the log id, exchange amount, level id,
 * appellation id and game flag, return UtilMethod.convertNumber of the stored string, and the
 * others return their fields unchanged. is_vip is an int while is_game is a String, so the two
 * flags are read in different forms.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class GiftDataBean {
    private String log_id;
    private String gift_name;
    private String gift_img;                //礼物图片
    private String gif_effect;              //礼物效果，为空则是按需下载
    private String gift_exchange;       //收到多少积分
    private String lrsj;
    private String user_nickname;
    private String user_img;
    private int is_vip;
    private String vip_img;
    private String experience_level_id;
    private String experience_level_logo;
    private String appellation_id;
    private String appellation_wear_logo;
    private String is_game;

    public String getLog_id() {
        return UtilMethod.convertNumber(log_id);
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_img() {
        return gift_img;
    }

    public String getGif_effect() {
        return gif_effect;
    }

    /**
     * Converted in the same way as the id fields even though it holds an amount, so callers
     * receive the helper's result rather than the stored text.
     */
    public String getGift_exchange() {
        return UtilMethod.convertNumber(gift_exchange);
    }

    public String getLrsj() {
        return lrsj;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    /**
     * An int, so a missing value reads as 0, whereas getIs_game returns a converted String.
     */
    public int getIs_vip() {
        return is_vip;
    }

    public String getExperience_level_id() {
        return UtilMethod.convertNumber(experience_level_id);
    }

    public String getAppellation_id() {
        return UtilMethod.convertNumber(appellation_id);
    }

    public String getExperience_level_logo() {
        return experience_level_logo;
    }

    public String getAppellation_wear_logo() {
        return appellation_wear_logo;
    }

    public String getVip_img() {
        return vip_img;
    }

    public String getIs_game() {
        return UtilMethod.convertNumber(is_game);
    }

    /**
     * A non-static inner class, so building it directly requires an enclosing GiftDataBean
     * instance.
     */
    public class GiftData{
        private List<GiftDataBean> giftList;
        private String explain;

        public List<GiftDataBean> getGiftList() {
            return giftList;
        }

        public String getExplain() {
            return explain;
        }
    }
}
