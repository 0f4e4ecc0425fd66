/*
 * Describes one report reason by id and text, plus a selection flag that starts false and is
 * changed only through setIs_select.
 */
package com.app.home.bean;

import java.util.List;

public class ReportBean {
    private String report_id;
    private boolean is_select = false;

    public String getReport_id() {
        return report_id;
    }

    public String getReport_text() {
        return report_text;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    private String report_text;

    /**
     * An inner, non-static class, so creating one needs an enclosing ReportBean instance.
     */
    public class ReportListBean{

        private List<ReportBean> reportList;

        public List<ReportBean> getReportList() {
            return reportList;
        }
    }
}
