/*
 * Command codes for several machine games, each with a Chinese label, grouped by game in
 * declaration order. The same number is reused across groups, so a code only means something
 * together with the game it was sent for.
 */
package com.enums;

public enum GameType {

     /**
      * 1000 lies outside every game group's range, so it can't collide with a real command.
      */
     NULL_GAME(1000, "无命令"),
     //公共命令
     START_GAME(0, "开始游戏"),
     COMMENT_GAME(100, "发送消息"),
     //魔龟城游戏命令
     MGC_MOVE_TOP(12, "上"),
     MGC_MOVE_BOTTOM(11, "下"),
     MGC_MOVE_LEFT(1, "左"),
     MGC_MOVE_RIGHT(3, "右"),
     MGC_STOP_ORDER(2, "停止"),
     MGC_PUSH_COIN(5, "一直投币"),
     MGC_PUSH_COIN_ONE(51, "投币一次"),
     MGC_OPEN_FIRE(6, "一直发炮"),
     MGC_OPEN_FIRE_ONE(61, "发炮一次"),
     MGC_UPGRADE_CANNON(7, "一直升级炮倍数"),
     MGC_UPGRADE_CANNON_ONE(71, "升级炮倍数一次"),
    MGC_SELECT_ICON(8, "查詢"),
    MGC_OUT_MONEY(9, "退币/退出游戏"),
    MGC_STOP_SERVICE_AUTO(13, "服务器停止自动操作"),
    MGC_NOQI(15, "发怒气"),
    MGC_JINENG(16, "发技能"),
    //推比寄游戏命令
     TBJ_PUSH_COIN(1, "投币"),
     TBJ_STOP(2, "摇摆启停"),
     TBJ_PUSH_COIN_TREE(3, "投三币"),
     TBJ_COIN_FALSE(-1, "取消自动投币"),
     TBJ_COIN_TRUE(0, "开启自动投币"),
    TBJ_CANCEL_REPAIR(-2, "取消报修"),
    //往往抓娃娃游戏命令
    WWJ_MOVE_TOP(1, "上"),
    WWJ_MOVE_BOTTOM(2, "下"),
    WWJ_MOVE_LEFT(3, "左"),
    WWJ_MOVE_RIGHT(4, "右"),
    WWJ_STOP_ORDER(5, "停止"),
    WWJ_LOWER_GRASP(6,"下抓"),
    WWJ_SEARCH_STATE(7,"检查抓取状态"),
    //麻将命令
    MJ_A(101, "A"),
    MJ_B(102, "B"),
    MJ_C(103, "C"),
    MJ_D(104, "D"),
    MJ_E(105, "E"),
    MJ_F(106, "F"),
    MJ_G(107, "G"),
    MJ_H(108, "H"),
    MJ_I(109, "I"),
    MJ_J(110, "J"),
    MJ_K(111, "K"),
    MJ_L(112, "L"),
    MJ_M(113, "M"),
    MJ_N(114, "N"),
    MJ_CHI(117, "吃"),
    MJ_PENG(118, "碰"),
    MJ_GANG(119, "杠"),
    MJ_TING(116, "听"),
    MJ_HU(115, "胡"),
    /**
     * Reuses 9 and 5, the same codes as MGC_OUT_MONEY and MGC_PUSH_COIN.
     */
    MJ_OUT(9, "退币"),
    MJ_COIN(5, "投币"),
    MJ_START(125, "开始"),
    MJ_YA(124, "Y(押)"),
     ;

    private int index;
    private String typeName;

    /**
     * Returns the label of the first declared constant with the code, so shared codes resolve to
     * the earliest group. getType(1) gives "左" from MGC_MOVE_LEFT, never a pusher or claw label,
     * and getType(2) gives "停止". Unknown codes give null.
     */
    public static String getType(int index) {
        for (GameType c : GameType.values()) {
            if (c.getIndex() == index) {
                return c.typeName;
            }
        }
        return null;
    }

    private GameType(int index, String typename) {
        this.index = index;
        this.typeName = typename;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the typeName
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * @param typeName the typeName to set
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
