/*
 * Holds app-wide constants: a version label and the preference keys for the user profile,
 * first-login and teenager flags, token, device identifier and two game states.
 */
package com.obrerex.app.config;

public class AppConfig {

    /*
     * APP 版本信息
     * */
    public static final String VERSION_NAME = "1.2.4";

    /*
     * USER 个人信息
     * */
    public  static final String USER_SP = "newppg_user_info";
    public  static final String USER_FIRST_LOGIN = "user_first_login";
    public  static final String USER_IS_TEENAGERS = "is_teenagers";
    public  static final String USER_TOKEN = "user_token";
    public  static final String USER_IMEI = "user_imei";


    /*
     * GAME JIEJI状态
     * */
    public static final String GAME_JIEJI = "game_jieji";
    public static final String GAME_TBJ = "game_tbj";


}
