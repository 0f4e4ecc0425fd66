package com.obrerex.app.util;

import android.os.Bundle;

import com.obrerex.app.BaseCore;
import com.obrerex.app.bean.GameMachineBean;

/**
 * 按机台类型打开游戏房间（与 GameUtil.getGameRoom 的分支相同），房间数据以 "groupData" 字符串传入
 */
public class GameReturnUtil {

    public static void ReturnGameRoom(GameMachineBean.GameGroupData groupData) {
        if (groupData == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("groupData", GsonUtils.toJson(groupData));
        int type = groupData.getMachine_type();
        int types = groupData.getMachine_types();
        if (type == 2 && (types == 88 || types == 89)) {
            BaseCore.startActivity("/game/TaoNiuMachineActivity", bundle);
        } else if (type == 2) {
            BaseCore.startActivity("/game/TuiBiJiMachineActivity", bundle);
        } else if (type == 1 && types == 87) {
            BaseCore.startActivity("/game/MJMachineActivity", bundle);
        } else {
            BaseCore.startActivity("/game/MoGuiChengMachineActivity", bundle);
        }
    }
}
