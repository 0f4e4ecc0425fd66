package com.activity;

import android.content.Context;
import android.content.Intent;

import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.obrerex.app.config.UserInfoConfig;

import java.util.HashMap;
import java.util.Map;

public class XiaoXiaoLeMachineActivity extends XiaoXiaoLePageActivity {
    private int intNum = 0;

    /**
     * The machine JSON must travel under "machineMap", the key the base initView reads.
     */
    public static void start(Context mContext, String machineMap) {
        Intent intent = new Intent(mContext, XiaoXiaoLeMachineActivity.class);
        intent.putExtra("machineMap", machineMap);
        mContext.startActivity(intent);
    }


    @Override
    public void initDataView() {
        // The initial load requests game data with the ENTERING_THE_ROOM order type.
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
    }

    //组装截图参数，目前未提交
    @Override
    public void editImg(String logId, String logImg) {
        Map<String, String> map = new HashMap<>();
        map.put("log_id", logId);
        map.put("log_img_in", logImg);
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
    }


    @Override
    public void getGameData(GameRoomOrderType typeCode) {
    }


    @Override
    public void getGameRoom(String roomId) {
    }


    @Override
    public void initData() {
    }


    @Override
    public void operationCommand(GameType type, Map baseDto) {
    }

}
