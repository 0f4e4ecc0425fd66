/*
 * Holds control-layout settings for a game screen: six set_ values, each returned through
 * UtilMethod.convertNumber and each with a setter, plus nine button, side, mode and coin strings
 * that are returned raw and have no setters. OperationDataBean wraps one instance under layout.
 */
package com.obrerex.app.bean;

import com.obrerex.app.util.UtilMethod;

public class OperationBean {

    /**
     * Setters store the raw string, and getters return the converted form on every read, so a read
     * after a set need not match the text passed in.
     */
    private String set_id;
    private String set_type;            //按钮方式:0 双指 1 双摇杆
    private String set_button;          //按钮 1 显示 0 隐藏
    private String set_obtain;          //获取按钮 1 显示 0隐藏
    private String set_layout;          //布局(保留参数)
    private String set_transparency;    //透明度

    public String getSet_id() {
        return UtilMethod.convertNumber(set_id);
    }

    public String getSet_type() {
        return UtilMethod.convertNumber(set_type);
    }

    public String getSet_button() {
        return UtilMethod.convertNumber(set_button);
    }

    public String getSet_obtain() {
        return UtilMethod.convertNumber(set_obtain);
    }

    public String getSet_layout() {
        return UtilMethod.convertNumber(set_layout);
    }

    public String getSet_transparency() {
        return UtilMethod.convertNumber(set_transparency);
    }

    public void setSet_id(String set_id) {
        this.set_id = set_id;
    }

    public void setSet_type(String set_type) {
        this.set_type = set_type;
    }

    public void setSet_button(String set_button) {
        this.set_button = set_button;
    }

    public void setSet_obtain(String set_obtain) {
        this.set_obtain = set_obtain;
    }

    public void setSet_layout(String set_layout) {
        this.set_layout = set_layout;
    }

    public void setSet_transparency(String set_transparency) {
        this.set_transparency = set_transparency;
    }

    /**
     * These nine fields have getters but no setters and no conversion, so they stay null unless
     * the object is filled by setting fields directly.
     */
    private String btn1;
    private String btn2;
    private String btn3;
    private String left;
    private String right;
    private String tradition;
    private String comfort;
    private String coin1;
    private String coin2;

    public String getBtn1() {
        return btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public String getBtn3() {
        return btn3;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public String getTradition() {
        return tradition;
    }

    public String getComfort() {
        return comfort;
    }

    public String getCoin1() {
        return coin1;
    }

    public String getCoin2() {
        return coin2;
    }

    /**
     * Non-static inner class that needs an enclosing OperationBean. It exposes only its layout
     * field, the same type that GameGroupData.getLayout returns.
     */
    public class OperationDataBean {
        private OperationBean layout;

        public OperationBean getLayout() {
            return layout;
        }
    }
}
