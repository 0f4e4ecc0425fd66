/*
 * Room-level order codes, each paired with a Chinese label; getType turns a code back into its
 * label.
 */
package com.enums;

public enum GameRoomOrderType {


     TIMED_REFRESH(0, "刷新"),
     START_GAME(1, "开始游戏"),
     ENTERING_THE_ROOM(2, "进入房间"),
     OUT_ROOM(-1, "退出房间"),
     OUT_GAME(-2, "下机"),
     ROOM_DUMP(3, "房间跳转");



    private int index;
    private String typeName;

    /**
     * Linear search over values() that returns the label of the first constant with that code, for
     * example getType(-2) gives "下机", and null when no constant matches.
     */
    public static String getType(int index) {
        for (GameRoomOrderType c : GameRoomOrderType.values()) {
            if (c.getIndex() == index) {
                return c.typeName;
            }
        }
        return null;
    }

    private GameRoomOrderType(int index, String typename) {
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
        // Changes the code on the shared enum constant, so every later getType call sees the new
        // value.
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
