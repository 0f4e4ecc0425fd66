/*
 * Models a mail list page: mail_list holds the entries and mail_total holds a separate total count
 * that is not derived from the list's size. Each AssistantItemBean is a static nested, read-only
 * record. Its id, cost, energy and zt values go through UtilMethod.convertNumber on each read,
 * while name, content, card and lrsj come back as stored.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class AssistantBean {



    private List<AssistantItemBean> mail_list;
    private int mail_total;

    public List<AssistantItemBean> getMail_list() {
        return mail_list;
    }

    public int getMail_total() {
        return mail_total;
    }

    public static class AssistantItemBean {

        private String mail_id;
        private String mail_name;
        private String mail_content;
        private String mail_cost;
        private String mail_energy;
        private String mail_card;
        private String lrsj;
        private String zt;

        public String getMail_id() {
            return UtilMethod.convertNumber(mail_id);
        }

        public String getMail_name() {
            return mail_name;
        }

        public String getMail_content() {
            return mail_content;
        }

        public String getMail_cost() {
            return UtilMethod.convertNumber(mail_cost);
        }

        public String getMail_energy() {
            return UtilMethod.convertNumber(mail_energy);
        }

        public String getMail_card() {
            return mail_card;
        }

        public String getLrsj() {
            return lrsj;
        }

        public String getZt() {
            return UtilMethod.convertNumber(zt);
        }
    }

}
