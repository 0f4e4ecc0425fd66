/*
 * Runs the game page for one machine group of this game type, talking to the server through form
 * posts, most of which carry a JSON map in "mapStr". start launches the page with the group data.
 * initDataView sends the enter-room request, and that request's success posts dataRefreshRunnable
 * once. getGameData responses update gameMachineData, user_cost_log_id, the timer, the danmaku and
 * the gift view, according to the room operation type. getGameRoom stores a target room in is_jump
 * and jumpStr; the OUT_ROOM response and the settlement reply of operationCommand read them.
 * getInteraction records the watched machine in machine_id_video and user_code_video, which every
 * later room request sends.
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
import com.dialog.GuideJieJiDialog;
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
import com.obrerex.app.util.XPreferencesUtils;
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
 * 魔鬼城游戏页
 * 魔鬼城接机
 */
public class MoGuiChengMachineActivity extends MoGuiChengPageActivity {

    /**
     * The serialized group data travels as the "groupData" extra; on Android a Context that is not
     * an Activity must add FLAG_ACTIVITY_NEW_TASK or startActivity throws.
     */
    public static void start(Context context, String groupDataStr) {
        Intent starter = new Intent(context, MoGuiChengMachineActivity.class);
        starter.putExtra("groupData", groupDataStr);
        context.startActivity(starter);
    }

    @Override
    public void initDataView() {
        // The enter-room request goes out first; only its success posts dataRefreshRunnable, so
        // periodic work starts only after the server accepts the entry.
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
        // The guide shows while the "game_jieji" preference is true and defaults to true when
        // unset; nothing here writes the flag, so any change to it happens elsewhere.
        if (XPreferencesUtils.getBooleanValue(mContext, "game_jieji", true)) {
            new GuideJieJiDialog(mContext).show();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * @param type 房间操作类型
     */
    @Override
    public void getGameData(GameRoomOrderType type, String s) {
        // Builds the room-state request; "state" is the operation type's index as a string, so the
        // server tells enter, start, refresh and exit apart only by this number.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("group_id", groupData.getGroup_id());
        map.put("state", String.valueOf(type.getIndex()));
        // START_GAME sends start_machine_id, the machine being claimed; every other type sends the
        // currently bound machine, or "" when gameMachineData is null or has no id, e.g. a
        // TIMED_REFRESH before any start sends "".
        String machineID = type == GameRoomOrderType.START_GAME ? start_machine_id
                : gameMachineData != null && !TextUtils.isEmpty(gameMachineData.getMachine_id())
                ? gameMachineData.getMachine_id() : "";
        map.put("machine_id", machineID);
        // The watched machine and its player are sent on every state request, so they stay "" or
        // null until getInteraction succeeds.
        map.put("machine_id_video", machine_id_video);
        map.put("user_code_video", user_code_video);
        map.put("group_number", groupData.getGroup_number());
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/operation_updateRoomData.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String info) {
                        GameStartReturn bean = GsonUtils.fromJson(data, GameStartReturn.class);
                        // When leaving, a pending room jump set by getGameRoom is handed to
                        // GameReturnUtil before finish; removeHandlers runs before finish so that
                        // queued runnables do not fire on a finished page.
                        if (type == GameRoomOrderType.OUT_ROOM) {//退出游戏
                            if (is_jump) {//是否是跳转
                                GameReturnUtil.ReturnGameRoom(GsonUtils.fromJson(jumpStr, GameMachineBean.GameGroupData.class));
                            }
                            ToastHelper.showToast(mContext, bean.getInfo());
                            removeHandlers();
                            finish();
                        } else {//不是退出游戏的操作
                            // An is_game of -2 ends the page for every type except entering; on
                            // ENTERING_THE_ROOM a -2 only shows the toast below and the entry flow
                            // continues.
                            if (type != GameRoomOrderType.ENTERING_THE_ROOM && bean.getIs_game() == -2) {
                                ToastHelper.showToast(mContext, bean.getInfo());
                                removeHandlers();
                                finish();
                                return;
                            }
                            // Any non-zero is_game carries a message for the user, whether or not
                            // the flow continues.
                            if (bean.getIs_game() != 0) {
                                ToastHelper.showToast(mContext, bean.getInfo());
                            }
                            if (type == GameRoomOrderType.START_GAME //开始游戏接口成功后
                                    || type == GameRoomOrderType.TIMED_REFRESH) {//正常定时器刷新---设置游戏中的数据变量
                                // An is_gameUser of -1 means the user holds no machine, so the id,
                                // alias and cost log are cleared; any other value adopts the
                                // machine and log id the server returns.
                                if (bean.getIs_gameUser() == -1) {
                                    gameMachineData.setMachine_id("");
                                    gameMachineData.setMachine_alias("");
                                    user_cost_log_id = "";
                                } else {
                                    gameMachineData.setMachine_id(bean.getGame_machine_id());
                                    gameMachineData.setMachine_alias(bean.getGame_machine_alias());
                                    user_cost_log_id = bean.getUser_cost_log_id();
                                }
                            }
                            if (type == GameRoomOrderType.TIMED_REFRESH) {//正常定时器刷新
                                // Any is_gameUser other than 1 stops firing and hides the game
                                // timer, so a lost seat is reflected at the next refresh.
                                if (bean.getIs_gameUser() != 1) {
                                    is_faPao = false;
                                    UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), false);
                                }
                                // When the server reports isVideo "0" while a machine is being
                                // watched, the second player is removed.
                                if (TextUtils.equals("0", bean.getIsVideo()) && !TextUtils.isEmpty(machine_id_video)) {//关闭此台机器监控
                                    deletePlayer();
                                }
                                //设置游戏时间
                                setGameTime(bean);
                                //添加弹幕
                                danmakuUtil.addDanmaku(bean.getDanMuName(), bean.getDanMu(), bean.getIs_vip(), bean.getDanMuType(),
                                        bean.getDanMuUserCode(), groupData.getIs_showdanmu());
                                //显示gif动画
                                if (groupData.getIs_showgift() && !TextUtils.isEmpty(bean.getLiWu())) {
                                    // The gift animation is shown only when the group allows gifts
                                    // and the response names one; the disk cache is off, so each
                                    // gift URL is fetched fresh.
                                    UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif), true);
                                    GifImageView gifImageView = findViewById(R.id.iv_game_gif);
                                    Glide.with(mContext).load(bean.getLiWu()).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide apply its usual failure
                                            // handling; no delayed runnable is posted on failure.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // After the gift drawable is ready,
                                            // sendEmptyMessageDelayed runs 2500 ms later;
                                            // returning false still lets Glide put the drawable
                                            // into the view.
                                            handlers.postDelayed(sendEmptyMessageDelayed, 2500);
                                            return false;
                                        }
                                    }).into(gifImageView);
                                }
                            }
                            // editGameData runs after the machine id, alias and log id above are
                            // updated, so it sees the values from this response.
                            if (type == GameRoomOrderType.START_GAME || type == GameRoomOrderType.ENTERING_THE_ROOM
                                    || type == GameRoomOrderType.TIMED_REFRESH) {//更新游戏数据
                                editGameData(bean);
                            }
                            if (type == GameRoomOrderType.START_GAME) {//开始游戏操作 设置摄像头屏幕翻转
                                // Only machine type 3 changes rotation: positions "3" and "4"
                                // rotate, the other positions reset, and other machine types keep
                                // their current rotation.
                                if (groupData.getMachine_types() == 3 && //只有三号机器
                                        (TextUtils.equals("3", gameMachineData.getMachine_position()) || //并且是3、4号位
                                                TextUtils.equals("4", gameMachineData.getMachine_position()))) {
                                    setVideoRotation(true);
                                } else if (groupData.getMachine_types() == 3) {//其他位置的三号机器
                                    setVideoRotation(false);
                                }
                                // The picture is tied to the cost log id of this start, not to the
                                // older user_cost_log_id field.
                                savePicture(bean.getUser_cost_log_id());//上传图片
                            }
                            if (type == GameRoomOrderType.ENTERING_THE_ROOM) {//此时进入页面 开启定时任务
                                // Posted only on entry, so refresh responses never post a second
                                // copy of the runnable.
                                handlers.post(dataRefreshRunnable);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // Every failed state request sets out_game, whatever the type; the loading
                        // view is dismissed only for a failed exit, the one case that shows it
                        // here.
                        ToastHelper.showToast(mContext, msg);
                        out_game = true;
                        if (type == GameRoomOrderType.OUT_ROOM && loadingUtil != null) {
                            loadingUtil.dismissLoading();
                        }
                    }
                });
    }

    /**
     * 魔鬼城捷吉操作
     * 推币、开火、升级时需要额外传递参数
     */
    @Override
    public void operationCommand(GameType gameType, Map maps) {
        // Builds an in-game action request; the machine id and alias fall back to "" when no
        // machine is bound, so the map can be built even before a start.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        String machineID = gameMachineData != null && !TextUtils.isEmpty(gameMachineData.getMachine_id()) ? gameMachineData.getMachine_id() : "";
        map.put("machine_id", machineID);
        String machineAlias = gameMachineData != null && !TextUtils.isEmpty(gameMachineData.getMachine_alias()) ? gameMachineData.getMachine_alias() : "";
        map.put("machine_alias", machineAlias);
        map.put("message", String.valueOf(gameType.getIndex()));
        // Pushing coins, firing and upgrading need the three extra values from maps, so maps must
        // be non-null for these types; a missing key is sent as the text "null" by String.valueOf.
        if (gameType == GameType.MGC_PUSH_COIN || gameType == GameType.MGC_OPEN_FIRE || gameType == GameType.MGC_UPGRADE_CANNON) {//推币 开火 升级
            map.put("closeType", String.valueOf(maps.get("closeType")));
            map.put("speedVal", String.valueOf(maps.get("speedVal")));
            map.put("timeVal", String.valueOf(maps.get("timeVal")));
        }
        // The big settlement sends its game_url from maps, so maps must be non-null for this type
        // too.
        if (gameType == GameType.MGC_OUT_MONEY) {//大结算
            map.put("game_url", String.valueOf(maps.get("game_url")));
        }
        //游戏动作执行
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        // A raw StringCallback is used, so the status and info fields are read by hand below
        // instead of through MyCallback.
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/operation_JieJi.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed settlement the loading dialog closes and is_game_settlement
                        // is cleared, so a failed request does not leave the settlement state set.
                        if (gameType == GameType.MGC_OUT_MONEY) {//只在大结算时重置结算状态
                            if (gameOverLoadingDialog != null) {
                                gameOverLoadingDialog.dismiss();
                            }
                            is_game_settlement = false;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The settlement state is cleared before the body is parsed, so a reply
                        // that cannot be parsed still leaves it reset.
                        if (gameType == GameType.MGC_OUT_MONEY) {//只在大结算时重置结算状态
                            if (gameOverLoadingDialog != null) {
                                gameOverLoadingDialog.dismiss();
                            }
                            is_game_settlement = false;
                        }
                        try {
                            // An empty reply or the literal "error" is skipped; a status of "-1"
                            // shows the server's info, and a parse error is only printed.
                            if (!TextUtils.isEmpty(response) && !TextUtils.equals(response, "error")) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (TextUtils.equals("-1", jsonObject.optString("status"))) {
                                    ToastHelper.showToast(mContext, jsonObject.optString("info"));
                                }
                                // After a settlement the server's info is shown in a dialog, and
                                // when a room jump is pending, refreshRoomRunnable runs 2000 ms
                                // later.
                                if (gameType == GameType.MGC_OUT_MONEY) {//大结算后提示
                                    tipsDialog = new TipsDialog(mContext, jsonObject.optString("info"));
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

    /**
     * 修改对应游戏图片
     */
    @Override
    public void editImg(String user_cost_log_id, String img) {
        // Attaches the image to the game log given by log_id; the reply goes to MyNullCallback, so
        // nothing on this page reacts to it.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("log_id", user_cost_log_id);
        map.put("log_img_in", img);
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/operation_updateUserMachineGameLog.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new MyNullCallback());
    }

    @Override
    public void getGameRoom(String roomID) {
        // is_jump is reset first, so an empty id or a failed lookup leaves no jump pending; an
        // older jumpStr stays, but the OUT_ROOM response reads it only while is_jump is true.
        is_jump = false;
        if (TextUtils.isEmpty(roomID)) {
            return;
        }
        // Unlike the room-state calls, this lookup sends plain form fields, with a fixed
        // version_num of "1.2.4" and phoneSys "android".
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/operation_getGroupData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("group_id", roomID)
                .addParams("version_num", "1.2.4")
                .addParams("phoneSys", "android")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                GameMachineBean.GameGroupData bean = GsonUtils.fromJson(data, GameMachineBean.GameGroupData.class);
                // A room counts as valid only when it parses and has a group id; then it is stored
                // for the exit flow and the current game is finished, otherwise a "room cannot be
                // entered" toast is shown.
                if (bean != null && !TextUtils.isEmpty(bean.getGroup_id())) {
                    is_jump = true;
                    jumpStr = GsonUtils.toJson(bean);
                    finishGame();
                } else {
                    ToastHelper.showToast(mContext, "该房间无法进入");
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(mContext, msg);
            }
        });
    }

    /**
     * 锁岳机台
     *
     * @param type       类型
     * @param machine_id 机器id
     */
    @Override
    public void updateMachineSuoYue(int type, String voucher_id, String machine_id) {
        // The lock type is sent as text along with the voucher, group, machine and user; the
        // server's message is toasted whether the call succeeds or fails.
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/operation_updateMachineSuoYue.do")
                .addParams("type", "" + type)
                .addParams("voucher_id", voucher_id)
                .addParams("group_id", groupData.getGroup_id())
                .addParams("machine_id", machine_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                ToastHelper.showToast(info);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void getInteraction(GameMachineBean.GameMachineData userMap) {
        // Asks for the group data of the machine the user chose to watch; only on success are the
        // watch fields set and the small video view laid out.
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/operation_updateMachineVideo.do")
                .addParams("group_id", userMap.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                GameMachineBean.GameGroupData bean = GsonUtils.fromJson(data, GameMachineBean.GameGroupData.class);
                machine_id_video = userMap.getMachine_id();
                user_code_video = userMap.getUser_code();
                // gift_time records when watching began, as System.currentTimeMillis.
                gift_time = System.currentTimeMillis();
                // The outer container is 240 dp wide for machine_type 1 and 150 dp otherwise, with
                // wrapped height, placed 8 dp below the top and 150 dp from the end of cl_layout.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(cl_layout);
                constraintSet.clear(R.id.cl_game_sv);
                constraintSet.constrainWidth(R.id.cl_game_sv, bean.getMachine_type() == 1 ? ScreenUtil.dip2px(240) : ScreenUtil.dip2px(150));//横屏
                constraintSet.constrainHeight(R.id.cl_game_sv, ConstraintSet.WRAP_CONTENT);
                constraintSet.connect(R.id.cl_game_sv, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(8));
                constraintSet.connect(R.id.cl_game_sv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(150));
                constraintSet.applyTo(cl_layout);

                ConstraintLayout cl_game_sv = findViewById(R.id.cl_game_sv);
                // A size of 0 means match constraints, so the inner surface takes the container's
                // width and the ratio sets its height: 240 dp at 160:84 gives 126 dp, and 150 dp
                // at 11:15 gives about 204.5 dp.
                ConstraintSet constraintSet1 = new ConstraintSet();
                constraintSet1.clone(cl_game_sv);
                constraintSet1.clear(R.id.game_sv2);
                constraintSet1.constrainWidth(R.id.game_sv2, 0);
                constraintSet1.constrainHeight(R.id.game_sv2, 0);
                constraintSet1.connect(R.id.game_sv2, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraintSet1.connect(R.id.game_sv2, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                constraintSet1.connect(R.id.game_sv2, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                constraintSet1.setDimensionRatio(R.id.game_sv2, bean.getMachine_type() == 1 ? "160:84" : "11:15");
                constraintSet1.applyTo(cl_game_sv);
                // The second player starts only after both layouts are applied, using the group's
                // first live URL.
                initPlayer2(bean.getMachine_live_url1());
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }


}
