/*
 * Holds repair text and, in the inner RepairData, a list of entries plus a tip that is passed
 * through UtilMethod.convertNumber when read.
 */
package com.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class RepairBean {
    private String repair_content;

    public String getFeedback_content() {
        return repair_content;
    }

    public class RepairData {
        private List<RepairBean> repair_list;
        private String tip_content;

        public List<RepairBean> getFeedback_list() {
            return repair_list;
        }

        public String getTip_content() {
            return UtilMethod.convertNumber(tip_content);
        }
    }
}
