/*
 * Holds one balance log row, and MoneyDataBean holds a list of such rows. Only log_num goes
 * through TimeUtil.convertNumber, and the three int codes and the other Strings are returned as
 * stored.
 */
package com.app.home.bean;

import com.obrerex.app.util.TimeUtil;

import java.util.List;

public class MoneyLogBean {

    private String lrsj;
    private String log_content;
    private String log_num;
    private int log_operation;//操作：1-增加，0-减少
    private int log_type;
    private int log_cost_type;//消费积分类别：1-普通积分，2-活动积分，3-银币，4-送货卡，5-已送货,6-兑换的普通积分，7-兑换的活动积分，8-现金账户
    private String bz;

    public int getLog_operation() {
        return log_operation;
    }

    public String getLog_content() {
        return log_content;
    }

    public String getLog_num() {
        return TimeUtil.convertNumber(log_num);
    }

    public String getLrsj() {
        return lrsj;
    }

    public int getLog_type() {
        return log_type;
    }

    public int getLog_cost_type() {
        return log_cost_type;
    }

    public String getBz() {
        return bz;
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing MoneyLogBean.
     */
    public class MoneyDataBean{
        private List<MoneyLogBean> cost_log_list;

        public List<MoneyLogBean> getCost_log_list() {
            return cost_log_list;
        }
    }
}
