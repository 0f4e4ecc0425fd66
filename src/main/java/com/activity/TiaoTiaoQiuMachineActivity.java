/*
 * Drives one game room screen through a remote service. Each room action (enter, start, timed
 * refresh, leave) posts a JSON map in the form field mapStr, and the reply updates state inherited
 * from TiaoTiaoQiuPageActivity, such as gameMachineData, user_cost_log_id, is_jump and the video
 * ids. Entering the room posts dataRefreshRunnable on handlers. A room switch either reloads this
 * screen in place or stores the target group in jumpStr with is_jump set, and the OUT_ROOM reply
 * hands that group to GameReturnUtil. Game commands, image logs, SuoYue updates and a second video
 * view are separate requests whose callbacks touch the same fields and views.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bean.GameStartReturn;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dialog.TipsDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GameReturnUtil;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.obrerex.app.view.MyNullCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fills in request hooks for its base class; the views, handlers and game-state fields used here
 * are not declared in this class but inherited.
 */
public class TiaoTiaoQiuMachineActivity extends TiaoTiaoQiuPageActivity {
    /**
     * Launches this screen, handing mapStr over as the string extra "groupData".
     */
    public static void start(final Context context, String mapStr) {
        Intent starter = new Intent(context, TiaoTiaoQiuMachineActivity.class);
        starter.putExtra("groupData", mapStr);
        context.startActivity(starter);
    }

    /**
     * Left empty because the first request is made from initDataView instead.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initDataView() {
        // Entering the room is the first request, and its success handler posts
        // dataRefreshRunnable, so the refresh loop starts only after the server has answered.
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
    }

    @Override
    public void getGameData(final GameRoomOrderType roomOrderType, String remark) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("group_id", groupData.getGroup_id());
        // state carries the order type's numeric index as a string.
        map.put("state", String.valueOf(roomOrderType.getIndex()));
        // START_GAME sends start_machine_id. Every other action sends the currently bound machine
        // id, or an empty string when gameMachineData is null or has no id.
        map.put("machine_id", roomOrderType == GameRoomOrderType.START_GAME ? start_machine_id :
                (gameMachineData != null && !TextUtils.isEmpty(gameMachineData.getMachine_id())) ? gameMachineData.getMachine_id() : "");
        // machine_id_video and user_code_video are set in getInteraction's success handler and go
        // out with every room action.
        map.put("machine_id_video", machine_id_video);
        map.put("user_code_video", user_code_video);
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        // The whole map is sent as one JSON string under mapStr, and the reply arrives in
        // onSuccess or onFailure below.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/operation_updateRoomData.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        GameStartReturn gsr = GsonUtils.fromJson(response, GameStartReturn.class);
                        // Leaving outranks every other outcome. If a switch to another game type
                        // is pending (is_jump), jumpStr is parsed back into a group and passed to
                        // GameReturnUtil.ReturnGameRoom before this screen closes.
                        if (roomOrderType == GameRoomOrderType.OUT_ROOM) {//退出房间本地和服务器数据改变
                            if (is_jump) {
                                GameMachineBean.GameGroupData group_data = GsonUtils.fromJson(jumpStr, GameMachineBean.GameGroupData.class);
                                GameReturnUtil.ReturnGameRoom(group_data);
                            }
                            ToastHelper.showToast(mContext, gsr.getInfo());
                            removeHandlers();//移除定时刷新
                            finish();
                            return;
                        }
                        // An is_game value of -2 ends the screen for any action, after showing the
                        // server message.
                        if (gsr.getIs_game() == -2) {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                            removeHandlers();//移除定时刷新
                            finish();
                            return;
                        }
                        // Any other non-zero is_game only shows the message, and processing
                        // continues; for example, is_game 1 on a timed refresh still updates the
                        // machine and game time below.
                        if (gsr.getIs_game() != 0) {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                        }
                        // Only start and refresh change which machine this user holds. An
                        // is_gameUser of -1 clears id, alias and user_cost_log_id, so later
                        // operationCommand calls send empty machine fields; any other value copies
                        // the server's machine and log id.
                        if (roomOrderType == GameRoomOrderType.START_GAME
                                || roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                            if (gsr.getIs_gameUser() == -1) {
                                gameMachineData.setMachine_id("");
                                gameMachineData.setMachine_alias("");
                                user_cost_log_id = "";
                            } else {
                                gameMachineData.setMachine_id(gsr.getGame_machine_id());
                                gameMachineData.setMachine_alias(gsr.getGame_machine_alias());
                                user_cost_log_id = gsr.getUser_cost_log_id();
                            }
                        }
                        if (roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                            if (gsr.getIs_gameUser() == 1) {//可灌分
                            } else {//不可灌分
                                // Any is_gameUser other than 1 clears is_faPao and hides
                                // ll_game_time on each refresh.
                                is_faPao = false;
                                UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), false);
                            }
                            // Video is closed only when the server reports isVideo "0" and a
                            // second video has been opened, meaning machine_id_video is not empty.
                            if (TextUtils.equals("0", gsr.getIsVideo())
                                    && !TextUtils.isEmpty(machine_id_video)) {//关闭视频
                                deletePlayer();
                            }
                            setGameTime(gsr);//设置游戏时间
                            danmakuUtil.addDanmaku(gsr.getDanMuName(), gsr.getDanMu(),
                                    gsr.getIs_vip(), gsr.getDanMuType(), gsr.getDanMuUserCode(),
                                    groupData.getIs_showdanmu());//添加弹幕
                            // The gift view is shown only when the group allows gifts and the
                            // reply carries a non-empty LiWu value for Glide to load.
                            if (groupData.getIs_showgift() && !TextUtils.isEmpty(gsr.getLiWu())) {
                                //显示礼物gif，加载完成2.5秒后执行sendEmptyMessageDelayed
                                UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif), true);
                                GifImageView iv_gift = findViewById(R.id.iv_game_gif);
                                // The image is not stored in Glide's disk cache, so a repeat load
                                // fetches it again unless the memory cache still holds it.
                                Glide.with(mContext)
                                        .load(gsr.getLiWu())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                // Returning false leaves Glide's default handling in
                                                // place; a failed load posts nothing, so
                                                // sendEmptyMessageDelayed is not scheduled for it.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // The delayed task is posted only once the image is
                                                // ready, so the 2500 ms count starts from display
                                                // rather than from the request.
                                                handlers.postDelayed(sendEmptyMessageDelayed, 2500);
                                                return false;
                                            }
                                        })
                                        .into(iv_gift);
                            }
                        }
                        // Leaving was handled above, so editGameData runs for these three actions
                        // only after the machine fields were updated.
                        if (roomOrderType == GameRoomOrderType.START_GAME
                                || roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM
                                || roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                            editGameData(gsr);//信息赋值
                        }
                        if (roomOrderType == GameRoomOrderType.START_GAME) {
                            // For machine_types 3, the video turns to landscape when the bound
                            // machine_position is "3" or "4", and is set upright for any other
                            // position. Other machine types keep their current rotation.
                            if (groupData.getMachine_types() == 3
                                    && (TextUtils.equals("3", gameMachineData.getMachine_position())
                                    || TextUtils.equals("4", gameMachineData.getMachine_position()))) {//横屏显示视频
                                setVideoRotation(true);
                            } else if (groupData.getMachine_types() == 3) {
                                setVideoRotation(false);
                            }
                            // savePicture takes the log id straight from this reply, not from
                            // user_cost_log_id, which was cleared above if is_gameUser was -1.
                            savePicture(gsr.getUser_cost_log_id());//保存图片
                        }
                        // Only entering starts the loop. getGameRoom removes the pending runnable
                        // before re-entering, so a room switch does not leave two loops posted.
                        if (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM) {
                            handlers.post(dataRefreshRunnable);//进入房间开始刷新
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(mContext, msg);
                        // out_game is set for every failed action; the loading dialog is dismissed
                        // only for a failed leave.
                        out_game = true;
                        if (roomOrderType == GameRoomOrderType.OUT_ROOM && loadingUtil != null) {//取消等待框
                            loadingUtil.dismissLoading();
                        }
                    }
                });
    }

    //发送保存图片命令
    @Override
    public void editImg(String user_cost_log_id, String img) {
        // Posts the log id and image string as log_id and log_img_in. MyNullCallback receives the
        // reply, so nothing here reacts to success or failure.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("log_id", user_cost_log_id);
        map.put("log_img_in", img);
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/operation_updateUserMachineGameLog.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new MyNullCallback());
    }

    //游戏操作命令
    @Override
    public void operationCommand(final GameType gameType, Map content) {
        // Sends one game command for the bound machine; empty machine fields go out when no
        // machine is bound, for example after a refresh with is_gameUser -1.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("machine_id", (gameMachineData != null && !TextUtils.isEmpty(gameMachineData.getMachine_id())) ?
                gameMachineData.getMachine_id() : "");
        map.put("machine_alias", (gameMachineData != null && !TextUtils.isEmpty(gameMachineData.getMachine_alias())) ?
                gameMachineData.getMachine_alias() : "");
        // message is the command's numeric index as a string.
        map.put("message", String.valueOf(gameType.getIndex()));
        // Only these three commands read closeType, speedVal and timeVal from content, and
        // String.valueOf turns a missing key into the text "null" rather than failing.
        if (gameType == GameType.MGC_PUSH_COIN
                || gameType == GameType.MGC_OPEN_FIRE
                || gameType == GameType.MGC_UPGRADE_CANNON) {
            map.put("closeType", String.valueOf(content.get("closeType")));
            map.put("speedVal", String.valueOf(content.get("speedVal")));
            map.put("timeVal", String.valueOf(content.get("timeVal")));
        }
        // Only MGC_OUT_MONEY adds game_url. Other commands never read content, so it may be null
        // for them.
        if (gameType == GameType.MGC_OUT_MONEY) {
            map.put("game_url", String.valueOf(content.get("game_url")));
        }
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/operation_JieJi.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception error, int id) {
                        // Settlement state is released on error as well as on response, so a
                        // failed MGC_OUT_MONEY request still clears is_game_settlement and closes
                        // the loading dialog.
                        if (gameType == GameType.MGC_OUT_MONEY) {
                            if (gameOverLoadingDialog != null) {
                                gameOverLoadingDialog.dismiss();
                            }
                            is_game_settlement = false;//解除游戏结算状态
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (gameType == GameType.MGC_OUT_MONEY) {
                            if (gameOverLoadingDialog != null) {
                                gameOverLoadingDialog.dismiss();
                            }
                            is_game_settlement = false;//解除游戏结算状态
                        }
                        try {
                            // An empty body or the literal "error" is skipped. Anything else is
                            // parsed as a JSON object, and a parse failure lands in the catch with
                            // no further effect.
                            if (!TextUtils.isEmpty(response)
                                    && !TextUtils.equals(response, "error")) {
                                JSONObject object = new JSONObject(response);
                                // With status "-1", info is shown as a toast. For MGC_OUT_MONEY it
                                // is also shown in a TipsDialog, so the same text can appear
                                // twice.
                                if (TextUtils.equals("-1", object.optString("status"))) {
                                    ToastHelper.showToast(mContext, object.optString("info"));
                                }
                                if (gameType == GameType.MGC_OUT_MONEY) {
                                    tipsDialog = new TipsDialog(mContext, object.optString("info"));
                                    tipsDialog.show();
                                    // If a switch to another game type is pending,
                                    // refreshRoomRunnable runs 2000 ms after the dialog appears.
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

    @Override
    public void getGameRoom(String group_id) {
        // is_jump is reset first, so even an empty group_id cancels an earlier pending switch.
        is_jump = false;
        if (TextUtils.isEmpty(group_id)) {
            return;
        }
        // Fetches the target group, with version_num and phoneSys sent as fixed values alongside
        // the user fields.
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/operation_getGroupData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("group_id", group_id)
                .addParams("version_num", "1.2.4")
                .addParams("phoneSys", "android")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        GameMachineBean.GameGroupData group_data = GsonUtils.fromJson(response, GameMachineBean.GameGroupData.class);
                        // A null parse or a group without group_id is refused with a toast, and
                        // the current room is left untouched.
                        if (group_data == null || TextUtils.isEmpty(group_data.getGroup_id())) {
                            ToastHelper.showToast(mContext, "该房间无法进入");
                            return;
                        }
                        // With the same machine_type, the screen is reused: groupData is swapped,
                        // the video restarted and the new room entered. With a different type, the
                        // group is kept as JSON in jumpStr for the OUT_ROOM branch of getGameData,
                        // and finishGame takes over.
                        if (group_data.getMachine_type() == groupData.getMachine_type()) {//同游戏类型房间
                            groupData = group_data;
                            initPlayer();//设置视频
                            // The pending refresh is removed before re-entering because the
                            // entering reply posts dataRefreshRunnable once more.
                            handlers.removeCallbacks(dataRefreshRunnable);//移除刷新
                            getGameData(GameRoomOrderType.ENTERING_THE_ROOM);//重新拉取状态
                        } else {//不同游戏类型之间的跳转
                            is_jump = true;
                            jumpStr = GsonUtils.toJson(group_data);
                            handlers.removeCallbacks(dataRefreshRunnable);//移除刷新
                            finishGame();
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(mContext, msg);
                    }
                });

    }

    @Override
    public void updateMachineSuoYue(int type, String suoyue_id, String machine_id_int) {
        // type goes as text and suoyue_id goes under voucher_id; both outcomes only toast the
        // server text.
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/operation_updateMachineSuoYue.do")
                .addParams("type", type + "")
                .addParams("voucher_id", suoyue_id)
                .addParams("group_id", groupData.getGroup_id())
                .addParams("machine_id", machine_id_int)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        ToastHelper.showToast(info);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }


    @Override
    public void getInteraction(final GameMachineBean.GameMachineData userMap) {
        // Opens a second video for the machine in userMap. On success, its machine id and
        // user_code become machine_id_video and user_code_video, which every later room action
        // sends, and gift_time is reset to now.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/operation_updateMachineVideo.do")
                .addParams("group_id", userMap.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        GameMachineBean.GameGroupData jd = GsonUtils.fromJson(response, GameMachineBean.GameGroupData.class);
                        machine_id_video = userMap.getMachine_id();
                        user_code_video = userMap.getUser_code();
                        gift_time = System.currentTimeMillis();
                        ConstraintSet set2 = new ConstraintSet();
                        set2.clone(cl_layout);
                        // clear drops the old constraints of cl_game_sv so none combine with the
                        // new placement, 8dp below the parent top and 150dp from its end edge.
                        set2.clear(R.id.cl_game_sv);
                        // machine_type 1 gets a 240dp wide box with ratio 160:84, giving about
                        // 126dp of video height. Any other type gets 150dp with ratio 11:15, about
                        // 204.5dp high.
                        set2.constrainWidth(R.id.cl_game_sv, (jd.getMachine_type() == 1) ? ScreenUtil.dip2px(240) : ScreenUtil.dip2px(150));
                        set2.constrainHeight(R.id.cl_game_sv, ConstraintSet.WRAP_CONTENT);
                        set2.connect(R.id.cl_game_sv, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(8f));
                        set2.connect(R.id.cl_game_sv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(150));
                        set2.applyTo(cl_layout);
                        // game_sv2 then fills the width of cl_game_sv and takes its height from
                        // the ratio, which lets cl_game_sv wrap its content.
                        ConstraintLayout cl_game_sv = findViewById(R.id.cl_game_sv);
                        ConstraintSet set = new ConstraintSet();
                        set.clone(cl_game_sv);
                        set.clear(R.id.game_sv2);
                        set.constrainWidth(R.id.game_sv2, ConstraintSet.MATCH_CONSTRAINT);
                        set.constrainHeight(R.id.game_sv2, ConstraintSet.MATCH_CONSTRAINT);
                        set.connect(R.id.game_sv2, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                        set.connect(R.id.game_sv2, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                        set.connect(R.id.game_sv2, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                        set.setDimensionRatio(R.id.game_sv2, (jd.getMachine_type() == 1) ? "160:84" : "11:15");
                        set.applyTo(cl_game_sv);
                        // The player starts only after both layouts are applied, using the group's
                        // machine_live_url1.
                        initPlayer2(jd.getMachine_live_url1());
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

}
