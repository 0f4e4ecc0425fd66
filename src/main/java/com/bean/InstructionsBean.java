/*
 * Holds one instruction entry with id, name, content and a selection flag. InstructionsListBean
 * wraps a list of such entries.
 */
package com.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class InstructionsBean {

    /**
     * 说明ID
     */
    private String instructions_id;

    /**
     * 说明名称
     */
    private String instructions_name;

    /**
     * 说明内容
     */
    private String instructions_content;

    /**
     * 是否选中
     */
    private boolean is_true;

    public String getInstructions_id() {
        return UtilMethod.convertNumber(instructions_id);
    }

    public String getInstructions_name() {
        return instructions_name;
    }

    public String getInstructions_content() {
        return instructions_content;
    }

    /**
     * is_true is a selection flag with a setter and starts false; only the id is converted on
     * read.
     */
    public boolean isIs_true() {
        return is_true;
    }

    public void setIs_true(boolean is_true) {
        this.is_true = is_true;
    }

    public class InstructionsListBean {
        private List<InstructionsBean> instructionsList;

        public List<InstructionsBean> getInstructionsList() {
            return instructionsList;
        }

    }


}
