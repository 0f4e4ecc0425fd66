/*
 * Carries a single message count as an unchanging event payload.
 */
package com.obrerex.app.event;

/**
 * 消息数量
 */
public class MsgEvent {
    private int msg_num;

    public MsgEvent(int msg_num) {
        this.msg_num = msg_num;
    }

    public int getMsg_num() {
        return msg_num;
    }
}
