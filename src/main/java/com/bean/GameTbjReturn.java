package com.bean;

/**
 * The raw answer to a machine command (operation_coin.do, operation_JieJi.do): whether it went through, and the
 * message to show.
 */
public class GameTbjReturn {
    private boolean status;
    private String info;

    public boolean getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
