/*
 * Holds one barrage chat entry. BarrageData wraps a response that pairs a list of such entries
 * with a list of machines.
 */
package com.bean;

import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class BarrageDataBean {

    /**
     * 弹幕信息
     */

    private String chat_id, chat_name, chat_img, chat_num;

    /**
     * Only the id is read through UtilMethod.convertNumber; name, image and num are returned as
     * stored.
     */
    public String getChat_id() {
        return UtilMethod.convertNumber(chat_id);
    }

    public String getChat_name() {
        return chat_name;
    }

    public String getChat_img() {
        return chat_img;
    }

    public String getChat_num() {
        return chat_num;
    }

    public class BarrageData {
        /**
         * 弹幕列表数据
         */
        private List<BarrageDataBean> barrageList;
        /**
         * 机台列表
         */
        private List<GameMachineBean> machineList;

        public List<BarrageDataBean> getBarrageList() {
            return barrageList;
        }

        public List<GameMachineBean> getMachineList() {
            return machineList;
        }
    }
}
