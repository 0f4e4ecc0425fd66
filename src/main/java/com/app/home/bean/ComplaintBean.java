/*
 * Each ComplaintBean carries report_content, and the inner ComplaintItemMap holds a list of them,
 * read through getReportList.
 */
package com.app.home.bean;

import java.util.List;

public class ComplaintBean {
    private String report_content;
    public class ComplaintItemMap{
        private List<ComplaintBean> report_list;

        public List<ComplaintBean> getReportList() {
            return report_list;
        }
    }

    public String getReport_content() {
        return report_content;
    }
}
