/*
 * Carries a user's image, nickname and desire count as one event payload, all as Strings.
 */
package com.obrerex.app.event;

public class WishEvent {
    /**
     * All three stay exactly as passed, null included, since the class never checks or converts
     * them.
     */
    private String user_img,user_nickname,desire_num;

    public WishEvent(String user_img, String user_nickname, String desire_num) {
        this.user_img = user_img;
        this.user_nickname = user_nickname;
        this.desire_num = desire_num;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getDesire_num() {
        return desire_num;
    }
}
