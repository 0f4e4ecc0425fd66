/*
 * Lists the route path strings for screens in the app, home, login and game modules. Each value is
 * a module segment followed by the screen's class name.
 */
package com.obrerex.app.config;

/**
 * Every value is a compile-time String, so Java copies it into each class that reads it, and
 * renaming a path takes effect only once those classes are rebuilt. The first segment (app, home,
 * login, game) groups routes by module. Keep values distinct, since two equal strings cannot be
 * told apart by any code that compares them.
 */
public class RouterConfig {

    ///////////// APP Module ///////////////////////////////////////////////////////////////

    /*
     * 启动页面
     * */
    public static final String StartActivity = "/app/StartActivity";


    ///////////// Home Module ///////////////////////////////////////////////////////////////

    /*
     * 首页
     * */
    public static final String HomeActivity = "/home/HomeActivity";

    /*
     * 客服中心
     * */
    public static final String CustomerServiceActivity = "/home/CustomerServiceActivity";

    /*
     * 个人任务
     * */
    public static final String UserTaskActivity = "/home/UserTaskActivity";

    /*
     * 币袋
     * */
    public static final String UserCoinBagActivity = "/home/UserCoinBagActivity";


    ///////////// Login Module /////////////////////////////////////////////////////////////////

    /*
     * 登录页面
     * */
    public static final String LoginActivity = "/login/LoginActivity";


    ///////////// Game Module //////////////////////////////////////////////////////////////////

    /*
     * 魔鬼城
     * */
    public static final String MoGuiChengMachineActivity = "/game/MoGuiChengMachineActivity";

    /*
    * 推币机
    * */
    public static final String TuiBiJiMachineActivity = "/game/TuiBiJiMachineActivity";


    /*
     * 抓娃娃
     * */
    public static final String WaWaJiMachineActivity = "/game/WaWaJiMachineActivity";


    /*
     * 弹珠玩法
     * */
    public static final String TaoNiuMachineActivity = "/game/TaoNiuMachineActivity";


    /*
     * 打地鼠
     * */
    public static final String XiaoXiaoLeMachineActivity = "/game/XiaoXiaoLeMachineActivity";


    /*
     * 跳跳球
     * */
    public static final String TiaoTiaoQiuMachineActivity = "/game/TiaoTiaoQiuMachineActivity";


    /*
     * 麻将机
     * */
    public static final String MJMachineActivity = "/game/MJMachineActivity";


}
