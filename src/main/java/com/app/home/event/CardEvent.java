/*
 * Event object whose only constructor sets is_use, so isIs_use always returns true.
 */
package com.app.home.event;

/*
* 卡片使用
* */
public class CardEvent {
    private boolean is_use = false;

    public CardEvent() {
        is_use = true;
    }

    public boolean isIs_use() {
        return is_use;
    }
}
