package com.bean;

/**
 * One entry of a claw machine's game log: who played and when (lrsj, the record time as the server writes it).
 */
public class GameCostLogBean {
    private String user_img;
    private String user_nickname;
    private String lrsj;

    public String getUser_img() {
        return user_img;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getLrsj() {
        return lrsj;
    }
}
