/*
 * Opens a game room screen for a machine group. The object overload serializes the group to JSON
 * under "groupData" and picks the room route from machine_type and machine_types. The string
 * overload first fetches the group from the server, then hands it to the object overload and runs
 * the caller's callback.
 */
package com.obrerex.app.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.obrerex.app.BaseCore;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 按机台类型打开游戏房间（与 GameUtil.getGameRoom 的分支相同），房间数据以 "groupData" 字符串传入
 */
public class GameReturnUtil {

    /**
     * A null group opens nothing. Branch order matters: type 2 with types 88 or 89 is tested
     * before plain type 2, and any combination matched by no branch, unknown types included, falls
     * to the last route.
     */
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

    /**
     * Asks for the group by its id (operation_getGroupData.do) and opens its room; opened runs once it has started
     * (the calling room closes itself there). A group without an id is refused with a toast.
     */
    public static void ReturnGameRoom(String groupId, Runnable opened) {
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/operation_getGroupData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("group_id", groupId)
                .addParams("version_num", "1.2.4")
                .addParams("phoneSys", "android")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        // The response is parsed directly as one group. A null result or an empty
                        // group_id stops here, and opened is not run.
                        GameMachineBean.GameGroupData group_data = GsonUtils.fromJson(response, GameMachineBean.GameGroupData.class);
                        if (group_data == null || TextUtils.isEmpty(group_data.getGroup_id())) {
                            ToastHelper.showToast("该房间无法进入");
                            return;
                        }
                        ReturnGameRoom(group_data);
                        // opened runs only after the room start has been requested. It never runs
                        // on a failed request or for a refused group.
                        opened.run();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure the message is shown and opened is not run, so the calling
                        // room stays open.
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
