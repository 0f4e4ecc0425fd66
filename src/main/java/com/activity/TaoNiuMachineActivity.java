/*
 * Concrete room screen that syncs with the game server: most requests put their parameters in a
 * map, turn it into JSON under "mapStr" and post it with OkHttpUtils. getGameData is the central
 * sync and branches on GameRoomOrderType: entering the room loads the data and posts
 * dataRefreshRunnable; timed refreshes update the game time, danmaku, gift animation and the
 * second video; leaving either jumps through getGameRoom or finishes. operationCommand sends
 * machine commands and resets the repair and coin counters when a reply or error comes back.
 * getInteraction stores which machine's video is shown and sets gift_time before passing the
 * stream URL to playerUrl, so deletePlayer leaves that stream alone for five seconds.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bean.GameStartReturn;
import com.bean.GameTbjReturn;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GameReturnUtil;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import pl.droidsonroids.gif.GifImageView;

/**
 * 这类继承的是page，主要负责请求接口数据和设置要绑定的view
 * 音乐设置在activity中
 */
public class TaoNiuMachineActivity extends TaoNiuPageActivity {

    /**
     * dataStr must be the JSON of a GameGroupData, which initView parses from the "groupData"
     * extra.
     */
    public static void start(Context mContext, String dataStr) {
        Intent intent = new Intent(mContext, TaoNiuMachineActivity.class);
        intent.putExtra("groupData", dataStr);
        mContext.startActivity(intent);
    }

    @Override
    public void initDataView() {
        // Entering the room is the first request; its success posts dataRefreshRunnable.
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
    }

    @Override
    public void getGameData(GameRoomOrderType order_type) {
        // Always uses the first machine in the group's list, and also sends the ids of the machine
        // whose video is shown, which deletePlayer empties.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("group_id", groupData.getGroup_id());
        map.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        map.put("state", String.valueOf(order_type.getIndex()));
        map.put("machine_id_video", machine_id_video);
        map.put("user_code_video", user_code_video);
        map.put("group_number", groupData.getGroup_number());
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post().url("https://api.example/web/operation_updateRoomData.do").addParams("mapStr", GsonUtils.toJson(map)).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                GameStartReturn reData = GsonUtils.fromJson(data, GameStartReturn.class);
                if (order_type == GameRoomOrderType.OUT_ROOM) {
                    // is_out of 1 means the server refused the exit: the info is shown, the dialog
                    // closes, and the user stays in the room.
                    if (reData.getIs_out() == 1) {
                        ToastHelper.showToast(mContext, reData.getInfo());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        return;
                    }
                    // A pending jump leaves through getGameRoom, which finishes only after the new
                    // room has been opened.
                    if (is_jump) {
                        getGameRoom(is_jump_id);
                    } else {
                        ToastHelper.showToast(mContext, reData.getInfo());
                        removeHandlers();
                        finish();
                    }
                } else if (order_type == GameRoomOrderType.OUT_GAME && is_out) {
                    finishGame();
                } else {
                    // -2 closes the room; any other nonzero value only shows the server's message
                    // and processing goes on.
                    if (reData.getIs_game() == -2) {
                        ToastHelper.showToast(mContext, reData.getInfo());
                        removeHandlers();
                        finish();
                        return;
                    }
                    if (reData.getIs_game() != 0) {
                        ToastHelper.showToast(mContext, reData.getInfo());
                    }

                    // When is_gameUser is -1 the cost log id is cleared; otherwise it takes the
                    // server's value.
                    if (order_type == GameRoomOrderType.START_GAME || order_type == GameRoomOrderType.TIMED_REFRESH) {
                        if (reData.getIs_gameUser() == -1) {
                            user_cost_log_id = "";
                        } else {
                            user_cost_log_id = reData.getUser_cost_log_id();
                        }
                    }
                    // The alias follows the same rule, so with -1 operationCommand sends an empty
                    // machine_alias.
                    if (order_type == GameRoomOrderType.START_GAME || order_type == GameRoomOrderType.TIMED_REFRESH) {
                        if (reData.getIs_gameUser() == -1) {
                            gameMachineData.setMachine_alias("");
                            user_cost_log_id = "";
                        } else {
                            gameMachineData.setMachine_alias(reData.getGame_machine_alias());
                            user_cost_log_id = reData.getUser_cost_log_id();
                        }
                    }
                    if (order_type == GameRoomOrderType.TIMED_REFRESH) {
                        // With play_type 1 and the server reporting "0" for video, the second
                        // stream is removed, but only if one was opened; deletePlayer still
                        // ignores it for five seconds after gift_time.
                        if (play_type == 1 && TextUtils.equals("0", reData.getIsVideo())) {
                            //判断一下是否有视频,没有的话删除
                            if (!TextUtils.isEmpty(machine_id_video)) {
                                deletePlayer();
                            }
                        }
                        setGameTime(reData);

                        danmakuUtil.addDanmaku(reData.getDanMuName(), reData.getDanMu(), reData.getIs_vip(), reData.getDanMuType(), reData.getDanMuUserCode(), groupData.getIs_showdanmu());


                        // The gift image is loaded with no disk cache; once it is ready,
                        // sendEmptyMessageDelayed is posted to run 2500 ms later. Returning false
                        // from both listener methods lets Glide go on with its normal handling.
                        if (groupData.getIs_showgift()) {
                            if (!TextUtils.isEmpty(reData.getLiWu())) {
                                UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif), true);
                                GifImageView imageView = findViewById(R.id.iv_game_gif);
                                Glide.with(mContext).load(reData.getLiWu()).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        handlers.postDelayed(sendEmptyMessageDelayed, 2500L);
                                        return false;
                                    }
                                }).into(imageView);
                            }
                        }
                    }
                    // OUT_GAME replies that reach this branch do not change the game data.
                    if (order_type == GameRoomOrderType.START_GAME || order_type == GameRoomOrderType.ENTERING_THE_ROOM || order_type == GameRoomOrderType.TIMED_REFRESH) {
                        editGameData(reData);
                    }

                    // Only the entry reply posts the refresh runnable, so timed-refresh replies do
                    // not post it again here.
                    if (order_type == GameRoomOrderType.ENTERING_THE_ROOM) {
                        handlers.post(dataRefreshRunnable);
                    }
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(mContext, msg);
                if (order_type == GameRoomOrderType.OUT_ROOM && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void operationCommand(GameType operation_type, Map map) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("user_id", UserInfoConfig.getInstance().getUserId());
        mapParam.put("user_code", UserInfoConfig.getInstance().getUserCode());
        mapParam.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        mapParam.put("machine_alias", gameMachineData.getMachine_alias());
        mapParam.put("message", String.valueOf(operation_type.getIndex()));
        mapParam.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        if (operation_type == GameType.TBJ_COIN_TRUE) {
            mapParam.put("speedNum", String.valueOf(map.get("speedNum")));
            mapParam.put("timeNum", String.valueOf(map.get("timeNum")));
            mapParam.put("maxNum", String.valueOf(map.get("maxNum")));
        }
        // Uses a plain StringCallback, so the raw body is parsed here and a network error comes to
        // onError.
        OkHttpUtils.post().url("https://api.example/web/operation_JieJi.do").addParams("mapStr", GsonUtils.toJson(mapParam)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastHelper.showToast("网络异常，请稍后重试");
                // A network error resets the counter for cancel-repair or coin-false, the same as
                // any response does.
                if (operation_type == GameType.TBJ_CANCEL_REPAIR) {
                    repairBoolNum = 0;
                }
                if (operation_type == GameType.TBJ_COIN_FALSE) {
                    touBoolNum = 0;
                }
            }

            @Override
            public void onResponse(String data, int i) {
                try {
                    GameTbjReturn reData = GsonUtils.fromJson(data, GameTbjReturn.class);
                    // The info is shown when status is true, and always for cancel-repair and
                    // coin-false; a body that fails to parse shows nothing.
                    if (reData.getStatus() || operation_type == GameType.TBJ_CANCEL_REPAIR || operation_type == GameType.TBJ_COIN_FALSE) {
                        ToastHelper.showToast(reData.getInfo());
                    }
                } catch (Exception ignored) {
                }

                // The counters are reset whenever any response arrives, even one that failed to
                // parse, and also on a network error.
                if (operation_type == GameType.TBJ_CANCEL_REPAIR) {
                    repairBoolNum = 0;
                }
                if (operation_type == GameType.TBJ_COIN_FALSE) {
                    touBoolNum = 0;
                }
            }
        });
    }

    @Override
    public void addMachineService(String message) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        map.put("user_context", message);
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post().url("https://api.example/web/machine_addMachineReport.do").addParams("mapStr", GsonUtils.toJson(map)).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String info) {
                ToastHelper.showToast(mContext, info);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void getGameRoom(String is_jump_id) {
        // is_jump is cleared first, so a failed or empty jump is not tried again on the next exit.
        is_jump = false;
        if (TextUtils.isEmpty(is_jump_id)) {
            return;
        }
        OkHttpUtils.post().url("https://api.example/web/operation_getGroupData.do").addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("group_id", is_jump_id).addParams("version_num", "1.2.4").addParams("phoneSys", "android").addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                GameMachineBean.GameGroupData groupBean = GsonUtils.fromJson(result, GameMachineBean.GameGroupData.class);
                // A missing group or an empty group_id keeps the user in the current room and
                // shows a message.
                if (groupBean == null || TextUtils.isEmpty(groupBean.getGroup_id())) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastHelper.showToast(mContext, "该房间无法进入");
                    return;
                }
                // The group is serialized to jumpStr, and the object given to ReturnGameRoom is
                // parsed back from that string; the room's handlers are removed before finish.
                jumpStr = GsonUtils.toJson(groupBean);
                GameMachineBean.GameGroupData gameGroupData = GsonUtils.fromJson(jumpStr, GameMachineBean.GameGroupData.class);
                GameReturnUtil.ReturnGameRoom(gameGroupData);
                removeHandlers();
                finish();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(mContext, msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void getInteraction(GameMachineBean.GameMachineData data) {
        OkHttpUtils.post().url("https://api.example/web/operation_updateMachineVideo.do").addParams("group_id", data.getGroup_id()).addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("user_code", UserInfoConfig.getInstance().getUserCode()).addParams("IMEI",UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                GameMachineBean.GameGroupData reData = GsonUtils.fromJson(result, GameMachineBean.GameGroupData.class);
                machine_id_video = data.getMachine_id();
                user_code_video = data.getUser_code();
                gift_time = System.currentTimeMillis();
                playerUrl(1, reData.getMachine_type(), reData.getMachine_live_url1(), 0);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void initData() {

    }
}
