/*
 * Holds one initialization entry (id, name, key, title and content). init_id is read through
 * UtilMethod.convertNumber and the rest are returned as stored. InitDataListBean wraps a list of
 * these entries.
 */
package com.obrerex.app.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class InitDataBean {

    /**
     * init_key : game_config
     * title : 游戏配置项
     * content :
     */

    private String init_id;
    private String init_name;

    private String init_key;
    private String title;
    private String content;

    public String getInit_id() {
        return UtilMethod.convertNumber(init_id);
    }

    public void setInit_id(String init_id) {
        this.init_id = init_id;
    }

    public String getInit_name() {
        return init_name;
    }

    public void setInit_name(String init_name) {
        this.init_name = init_name;
    }

    public String getInit_key() {
        return init_key;
    }

    public void setInit_key(String init_key) {
        this.init_key = init_key;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing InitDataBean. getData returns the
     * list it holds, or null if none was set.
     */
    public class InitDataListBean {
        private List<InitDataBean> data;

        public List<InitDataBean> getData() {
            return data;
        }

        public void setData(List<InitDataBean> list) {
            this.data = list;
        }
    }
}
