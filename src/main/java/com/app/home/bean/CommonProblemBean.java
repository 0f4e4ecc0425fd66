/*
 * Holds a list of question entries. Each is a non-static inner questionsListBean whose id passes
 * through TimeUtil.convertNumber, while the questions and frequently strings are returned as
 * stored.
 */
package com.app.home.bean;

import com.obrerex.app.util.TimeUtil;

import java.util.List;

public class CommonProblemBean {

    public class questionsListBean {

        private String questions_id;
        private String questions;
        private String frequently;

        public String getQuestions_id() {
            return TimeUtil.convertNumber(questions_id);
        }

        public String getQuestions() {
            return questions;
        }

        public String getFrequently() {
            return frequently;
        }
    }

    private List<questionsListBean> questionsList;

    public List<questionsListBean> getQuestionsList() {
        return questionsList;
    }
}
