package com.activity;

import android.content.Context;
import android.content.Intent;

import com.dialog.WWJGameLogDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;

import java.util.Map;

/*抓娃娃游戏
 */
public class WaWaJiMachineActivity extends WaWaJiPageActivity {

    /**
     * The business name travels under the "machineMap" extra.
     */
    public static void start(Context context, String businessName) {
        Intent intent = new Intent(context, WaWaJiMachineActivity.class);
        intent.putExtra("machineMap", businessName);
        context.startActivity(intent);
    }

    @Override
    public void getGameRoom(String businessName) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initDataView() {
        // Opening the room asks for the entering-the-room data.
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);

    }

    @Override
    public void getGameData(GameRoomOrderType businessOrderType) {

    }

    private int intNum = 0;


    @Override
    public void getGameLog() {
        // The log dialog is scoped to the current group's ID.
        new WWJGameLogDialog(mContext, groupData.getGroup_id()).show();

    }

    @Override
    public void operationCommand(GameType operationEnum, Map mapData) {

    }


    private String user_cost_log_id;


}
