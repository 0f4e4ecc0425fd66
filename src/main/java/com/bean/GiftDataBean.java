/*
 * Holds one luxury gift event: the gift, its count and exchange value, and the sender's nickname,
 * avatar and badges. GiftData wraps a response with a list of these gifts, the linked user list
 * and an interval time. Ids, counts, exchange value and the in-room flag are read through
 * UtilMethod.convertNumber, while names, images and the effect are returned as stored.
 */
package com.bean;

import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class GiftDataBean {

    /**
     * 豪华礼物数据
     */

    /**
     * 礼物id
     */
    private String gift_id;

    /**
     * 礼物名称
     */
    private String gift_name;

    /**
     * 礼物图标
     */
    private String gift_img;

    /**
     * 礼物数量
     */
    private String gift_num;

    /**
     * 礼物特效
     */
    private String gif_effect;

    /**
     * 兑换游戏币
     */
    private String gift_exchange;

    /**
     * 时间戳
     */
    private String lrsj;

    /**
     * 赠送者名称
     */
    private String user_nickname;

    /**
     * 赠送者头像
     */
    private String user_img;

    /**
     * 是否华丽赠送
     */
    private int is_vip;

    /**
     * 房间内标识
     */
    private String is_game;

    /**
     * Badge fields: the two ids are converted on read, while the logo and VIP images are returned
     * as stored.
     */
    private String experience_level_id;

    private String appellation_id;

    private String experience_level_logo;

    private String appellation_wear_logo;

    private String vip_img;

    public String getGift_id() {
        return UtilMethod.convertNumber(gift_id);
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_img() {
        return gift_img;
    }

    public String getGift_num() {
        return UtilMethod.convertNumber(gift_num);
    }

    public String getGif_effect() {
        return gif_effect;
    }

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
     * is_vip is an int and is returned as is, unlike the string flags in this class.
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
     * Wraps a gift response. Every field is returned as stored, so interval_time stays a string
     * the caller must parse.
     */
    public class GiftData {

        /**
         * 豪礼列表
         */
        private List<GiftDataBean> giftList;

        /**
         * 连接的用户列表
         */
        private List<GameMachineBean.GameGroupData> userList;

        /**
         * 间隔时间
         */
        private String interval_time;

        public List<GiftDataBean> getGiftList() {
            return giftList;
        }

        public List<GameMachineBean.GameGroupData> getUserList() {
            return userList;
        }

        public String getInterval_time() {
            return interval_time;
        }
    }

}
