/*
 * Claw machine room screen built on WaWaJiPageActivity, which reports room events to the server
 * and forwards claw controls. getGameData posts the user, the group, the first machine and the
 * event index to the room update endpoint. It uses the reply to close the room, toast its info,
 * update user_cost_log_id and play_game, and restyle the controls; entering the room also posts
 * dataRefreshRunnable. operationCommand posts one control message for each GameType and reports
 * only a "-1" status. Both closing paths remove dataRefreshRunnable from handlers before finish.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bean.GameStartReturn;
import com.dialog.WWJGameLogDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GameReturnUtil;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/*抓娃娃游戏
 */
public class WaWaJiMachineActivity extends WaWaJiPageActivity {

    /**
     * The group data JSON travels under the "machineMap" extra.
     */
    public static void start(Context context, String machineMap) {
        Intent intent = new Intent(context, WaWaJiMachineActivity.class);
        intent.putExtra("machineMap", machineMap);
        context.startActivity(intent);
    }

    @Override
    public void getGameRoom(String groupId) {
        // A null or empty id does nothing.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The target room opens and this one closes.
        GameReturnUtil.ReturnGameRoom(groupId, () -> {
            // Removing the pending refresh keeps it from running after this room has finished.
            handlers.removeCallbacks(dataRefreshRunnable);
            finish();
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initDataView() {
        // The first report is ENTERING_THE_ROOM, whose success is what posts the refresh runnable.
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);

    }

    @Override
    public void getGameData(GameRoomOrderType orderType) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("group_id", groupData.getGroup_id());
        // Only the first machine of the group is sent, so the group's machine list needs at least
        // one entry.
        map.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        // The server receives the event as its numeric index, written as a string.
        map.put("state", String.valueOf(orderType.getIndex()));
        map.put("group_number", groupData.getGroup_number());
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        // The whole map goes as one JSON string under "mapStr".
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/operation_updateRoomData.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        GameStartReturn gsr = GsonUtils.fromJson(response, GameStartReturn.class);
                        // Leaving and an is_game of -2 close the room; any other non-zero is_game shows its text.
                        if (orderType == GameRoomOrderType.OUT_ROOM || gsr.getIs_game() == -2) {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                            handlers.removeCallbacks(dataRefreshRunnable);
                            finish();
                            return;
                        }
                        if (gsr.getIs_game() != 0) {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                        }
                        if (orderType == GameRoomOrderType.START_GAME || orderType == GameRoomOrderType.TIMED_REFRESH) {
                            // The cost log id is updated only on start and timed refresh; an
                            // is_gameUser of -1 clears it to "".
                            user_cost_log_id = gsr.getIs_gameUser() == -1 ? "" : gsr.getUser_cost_log_id();
                        }
                        // is_gameUser 1 makes this user the player and shows the claw controls.
                        play_game = gsr.getIs_gameUser() == 1 ? 2 : 0;
                        // Runs after play_game is updated, so the button style follows the new
                        // player state.
                        EditGameBtnStyle();
                        if (orderType == GameRoomOrderType.ENTERING_THE_ROOM) {
                            // Posted only on entering, so start and refresh replies never queue a
                            // second copy of the runnable.
                            handlers.post(dataRefreshRunnable);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(mContext, msg);
                        // A failed report only shows the message and sets out_game; the room stays
                        // open.
                        out_game = true;
                    }
                });
    }


    @Override
    public void getGameLog() {
        new WWJGameLogDialog(mContext, groupData.getGroup_id()).show();

    }

    @Override
    public void operationCommand(GameType type, Map mapData) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        map.put("machine_alias", groupData.getMachine_list().get(0).getMachine_alias());
        // The command is sent as the GameType's index, written as a string.
        map.put("message", String.valueOf(type.getIndex()));
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/operation_JieJi.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception error, int id) {
                        // String.valueOf turns a null exception message into the text "null" for
                        // the toast.
                        ToastHelper.showToast(mContext, String.valueOf(error.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // An empty reply or the literal "error" is skipped. Among parsed
                            // replies, only status "-1" shows its info; any other status is
                            // silent.
                            if (!TextUtils.isEmpty(response) && !TextUtils.equals(response, "error")) {
                                JSONObject object = new JSONObject(response);
                                if (TextUtils.equals("-1", object.optString("status"))) {
                                    ToastHelper.showToast(mContext, object.optString("info"));
                                }
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON is only logged, and no toast is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Holds the cost log id from the last start or refresh reply, or "" after a -1 player state.
     */
    private String user_cost_log_id;


}
