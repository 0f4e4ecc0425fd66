/*
 * Holds one feedback option text with a selection flag, and OptionData wraps a list of options.
 * is_select starts false and is the only value with a setter, so the text stays fixed.
 */
package com.app.home.bean;

import java.util.List;

public class OptionBean {
    private String feedback_content;
    private boolean is_select = false;
    
    public String getFeedback_content() {
        return feedback_content;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public class OptionData{
        private List<OptionBean> feedback_list;

        public List<OptionBean> getFeedback_list() {
            return feedback_list;
        }
    }
}
