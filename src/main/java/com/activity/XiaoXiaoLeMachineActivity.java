/*
 * Runs the room screen for one machine group and sends its room-state and machine commands to the
 * server, each as a JSON map in the form field mapStr. getGameData drives the room: entering
 * starts the parent's refresh runnable, timed refreshes update the game time, starting a game
 * saves a picture, and leaving closes the screen or jumps to a pending room. operationCommand
 * sends a command by its GameType index; a cash-out settlement shows its text in a dialog. The
 * is_jump, handlers, runnables and view-update methods it uses are members of the parent class.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bean.GameStartReturn;
import com.dialog.TipsDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GameReturnUtil;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class XiaoXiaoLeMachineActivity extends XiaoXiaoLePageActivity {

    /**
     * The machine group JSON travels as the "machineMap" extra of the new activity's intent.
     */
    public static void start(Context mContext, String machineMap) {
        Intent intent = new Intent(mContext, XiaoXiaoLeMachineActivity.class);
        intent.putExtra("machineMap", machineMap);
        mContext.startActivity(intent);
    }


    @Override
    public void initDataView() {
        // Entering is the first request; only its success posts dataRefreshRunnable and starts the
        // periodic refresh.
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
        // state carries the typeCode index; machine_id comes from the first machine, so the
        // machine list must not be empty.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("group_id", groupData.getGroup_id());
        map.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        map.put("state", String.valueOf(typeCode.getIndex()));
        map.put("group_number", groupData.getGroup_number());
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/operation_updateRoomData.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        GameStartReturn gsr = GsonUtils.fromJson(response, GameStartReturn.class);
                        // Leaving opens a pending target room first; leaving and an is_game of -2 close the room.
                        if (typeCode == GameRoomOrderType.OUT_ROOM && is_jump) {
                            getGameRoom(is_jump_id);
                            return;
                        }
                        if (typeCode == GameRoomOrderType.OUT_ROOM || gsr.getIs_game() == -2) {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                            handlers.removeCallbacks(dataRefreshRunnable);
                            finish();
                            return;
                        }
                        // A nonzero is_game other than -2 only shows its info; the room view still
                        // updates.
                        if (gsr.getIs_game() != 0) {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                        }
                        // is_gameUser 1 makes this user the player: the score, fire and coin buttons show.
                        play_game = gsr.getIs_gameUser() == 1 ? 2 : 0;
                        List<GameStartReturn.PositionDataBean> machines = gsr.getMachine_group_data();
                        // The online player is null when there is no machine data or the first
                        // entry has no user_id; otherwise that entry is turned into a GameUserBean
                        // through a JSON round trip.
                        editOnlineUser(machines == null || machines.isEmpty() || TextUtils.isEmpty(machines.get(0).getUser_id()) ? null
                                : GsonUtils.fromJson(GsonUtils.toJson(machines.get(0)), GameStartReturn.GameUserBean.class), gsr.getService_time());
                        editMyUserMoney(gsr.getMy_user().getUser_cost(), gsr.getMy_user().getUser_energy());
                        // The onlooker list is re-typed through JSON, and its size string goes
                        // through convertInt.
                        editOnlookersUser(GsonUtils.fromJsonList(GsonUtils.toJson(gsr.getLookList()), GameStartReturn.RoomDataBean.class),
                                UtilMethod.convertInt(gsr.getLookListSize()));
                        editComment(gsr.getInfoList());
                        setAnnouncement(gsr.getInfo_data());
                        // Only timed refreshes update the game time, so entering and command
                        // replies leave the clock alone.
                        if (typeCode == GameRoomOrderType.TIMED_REFRESH) {
                            setGameTime(gsr);
                        }
                        EditGameBtnStyle();
                        // A started game saves a picture under the cost log id returned for it.
                        if (typeCode == GameRoomOrderType.START_GAME) {
                            savePicture(gsr.getUser_cost_log_id());
                        }
                        // Limiting this to entering keeps later refreshes from posting a second
                        // copy of the runnable.
                        if (typeCode == GameRoomOrderType.ENTERING_THE_ROOM) {
                            handlers.post(dataRefreshRunnable);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(mContext, msg);
                        // Any failure sets out_game; the loading dialog is closed only for a
                        // failed leave.
                        out_game = true;
                        if (typeCode == GameRoomOrderType.OUT_ROOM && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    @Override
    public void getGameRoom(String roomId) {
        // is_jump is cleared before the empty check, so a pending jump is used up even when no
        // room id is given.
        is_jump = false;
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // The target room opens and this one closes.
        GameReturnUtil.ReturnGameRoom(roomId, () -> {
            handlers.removeCallbacks(dataRefreshRunnable);
            finish();
        });
    }


    @Override
    public void initData() {
    }


    @Override
    public void operationCommand(GameType type, Map baseDto) {
        // message carries the GameType index; for MGC_OUT_MONEY, game_url is taken from baseDto
        // through String.valueOf, so a missing key is sent as "null".
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        map.put("machine_alias", groupData.getMachine_list().get(0).getMachine_alias());
        map.put("message", String.valueOf(type.getIndex()));
        if (type == GameType.MGC_OUT_MONEY) {
            map.put("game_url", String.valueOf(baseDto.get("game_url")));
        }
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/operation_JieJi.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception error, int id) {
                        // Only a cash-out command shows the loading dialog here, so both the error
                        // and response paths close it just for that type.
                        if (type == GameType.MGC_OUT_MONEY && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (type == GameType.MGC_OUT_MONEY && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        try {
                            // An empty body or the literal "error" is skipped; a status of "-1"
                            // shows the info text as a toast, and parse errors are only printed.
                            if (!TextUtils.isEmpty(response) && !TextUtils.equals(response, "error")) {
                                JSONObject object = new JSONObject(response);
                                if (TextUtils.equals("-1", object.optString("status"))) {
                                    ToastHelper.showToast(mContext, object.optString("info"));
                                }
                                // The settlement's text shows in a dialog; a pending jump reloads the room 2000 ms later.
                                if (type == GameType.MGC_OUT_MONEY) {
                                    tipsDialog = new TipsDialog(mContext, object.optString("info"));
                                    tipsDialog.show();
                                    if (is_jump) {
                                        handlers.postDelayed(refreshRoomRunnable, 2000);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
