/*
 * Coin-pusher machine page that talks to the game server by HTTP POST, each request built from the
 * current user and the room held in groupData. getGameData is the central status call: entering
 * the room starts the refresh loop, and each reply is routed by its order type to exit handling,
 * session bookkeeping, timer, danmaku and gift updates, and game-info display. operationCommand
 * sends machine commands and resets the repair and coin-loop counters when the matching command
 * ends. addMachineService reports faults, getGameRoom fetches another room and hands it to
 * GameReturnUtil before closing this page, and getInteraction switches the side video. Every
 * machine_id sent here is that of the first machine in the group's list.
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
import com.dialog.GuideTbjDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GameReturnUtil;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.util.XPreferencesUtils;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import pl.droidsonroids.gif.GifImageView;

/**
 * 接：TuiBiJiPageActivity（Parent）
 * 页面介绍：推币机
 */

public class TuiBiJiMachineActivity extends TuiBiJiPageActivity {

    /**
     * 接口：加载界面
     */
    public static void start(Context context, String groupData) {
        Intent intent = new Intent(context, TuiBiJiMachineActivity.class);
        // groupData is the room as a JSON string, which the base page parses back into
        // GameGroupData.
        intent.putExtra("groupData", groupData);
        context.startActivity(intent);
    }

    /**
     * Only a successful ENTERING_THE_ROOM reply starts the refresh loop, so the status request
     * goes first; the guide dialog shows while the "game_tbj" preference is missing or true.
     */
    @Override
    public void initDataView() {
        //获取用户上下分状态
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
        //第一次进入游戏引导
        if(XPreferencesUtils.getBooleanValue(mContext, "game_tbj",true)){
            new GuideTbjDialog(mContext).show();
        }
    }

    /**
     * 向服务器提交命令
     */
    @Override
    public void getGameData(GameRoomOrderType orderType) {
        //参数
        Map userMap = new HashMap<>();
        userMap.put("user_id", UserInfoConfig.getInstance().getUserId());
        userMap.put("user_code", UserInfoConfig.getInstance().getUserCode());
        userMap.put("group_id", groupData.getGroup_id());
        userMap.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        // state carries the order type's index, which tells the server which action this request
        // stands for.
        userMap.put("state",String.valueOf(orderType.getIndex()));
        // These are the identifiers saved by getInteraction, emptied again by deletePlayer.
        userMap.put("machine_id_video", machine_id_video);
        userMap.put("user_code_video", user_code_video);
        userMap.put("group_number", groupData.getGroup_number());
        userMap.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils
                .post()
                .url("https://game.example/PiPiGua_Web/operation_updateRoomData.do")
                .addParams("mapStr", GsonUtils.toJson(userMap))
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        // An exit reply is handled first and returns, so none of the game updates
                        // below run for it: is_out 1 keeps the page open with a message, otherwise
                        // a pending jump loads the target room, and with no jump the page closes.
                        GameStartReturn gameStartReturn = GsonUtils.fromJson(response,GameStartReturn.class);
                        //退出房间
                        if(orderType==GameRoomOrderType.OUT_ROOM){
                            if(gameStartReturn.getIs_out()==1){
                                //停止屏蔽加载
                                if(loadingUtil != null){
                                    loadingUtil.dismissLoading();
                                }
                                ToastHelper.showToast(mContext, gameStartReturn.getInfo());
                            }else if(is_jump){
                                //获取游戏房间
                                getGameRoom(is_jump_id);
                            }else if (!is_jump){
                                //友情提示
                                ToastHelper.showToast(mContext, gameStartReturn.getInfo());
                                removeHandlers();
                                finish();
                            }
                            return;
                        }
                        //退出游戏后结束游戏
                        if(orderType == GameRoomOrderType.OUT_GAME && is_out){
                            // is_out comes from the parent page; when it is set, leaving the game
                            // also ends it.
                            finishGame();
                            return;
                        }
                        //游戏状态为-2：提示并关闭页面
                        if(gameStartReturn.getIs_game() == -2){
                            ToastHelper.showToast(mContext, gameStartReturn.getInfo());
                            // Handlers are removed before finishing so the refresh runnable stops
                            // posting to a closed page.
                            removeHandlers();
                            finish();
                            return;
                        }
                        //提示（有值）（其它）
                        if(gameStartReturn.getIs_game()!=0){
                            //友情提示
                            ToastHelper.showToast(mContext, gameStartReturn.getInfo());
                        }
                        //开始游戏和定时刷新
                        if(orderType == GameRoomOrderType.START_GAME ||
                                orderType == GameRoomOrderType.TIMED_REFRESH){
                            //有账号登录信息
                            if(gameStartReturn.getIs_gameUser()==-1){
                                user_cost_log_id="";
                            }else{
                                user_cost_log_id=gameStartReturn.getUser_cost_log_id();
                            }
                        }
                        //开始游戏和定时刷新
                        if(orderType == GameRoomOrderType.START_GAME ||
                                orderType == GameRoomOrderType.TIMED_REFRESH){
                            //有账号登录信息
                            if(gameStartReturn.getIs_gameUser()==-1){
                                // The alias saved here is what operationCommand sends as
                                // machine_alias, so after is_gameUser -1 commands go out with an
                                // empty alias and no cost log id.
                                gameMachineData.setMachine_alias("");
                                user_cost_log_id="";
                            }else{
                                gameMachineData.setMachine_alias(gameStartReturn.getGame_machine_alias());
                                user_cost_log_id=gameStartReturn.getUser_cost_log_id();
                            }
                        }
                        //定时刷新命令
                        if(orderType == GameRoomOrderType.TIMED_REFRESH){
                            //其它视频推流关闭（IsVideo=0）
                            if(play_type==1 && TextUtils.equals("0",gameStartReturn.getIsVideo())
                                    && !TextUtils.isEmpty(machine_id_video)){
                                //删除其它视频
                                deletePlayer();
                            }
                            //常规信息更新
                            setGameTime(gameStartReturn);
                            //弹幕信息更新
                            danmakuUtil.addDanmaku(gameStartReturn.getDanMuName(),
                                    gameStartReturn.getDanMu(),gameStartReturn.getIs_vip(),gameStartReturn.getDanMuType(),
                                    gameStartReturn.getDanMuUserCode(),groupData.getIs_showdanmu());
                            //礼物特效
                            if(groupData.getIs_showgift() && !TextUtils.isEmpty(gameStartReturn.getLiWu())){
                                //显示GitImageView
                                UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif),true);
                                // The gift image is loaded without disk cache; once it is ready,
                                // sendEmptyMessageDelayed is posted on handlers 2500 ms later, and
                                // both listener methods return false so Glide still applies the
                                // result to the view itself.
                                GifImageView gifImageView =findViewById(R.id.iv_game_gif);
                                Glide.with(mContext)
                                        .load(gameStartReturn.getLiWu())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                handlers.postDelayed(sendEmptyMessageDelayed,2500);
                                                return false;
                                            }
                                        })
                                        .into(gifImageView);
                            }
                        }
                        //开始游戏，进入房间和定时刷新
                        if(orderType == GameRoomOrderType.START_GAME ||
                                orderType == GameRoomOrderType.ENTERING_THE_ROOM ||
                                orderType == GameRoomOrderType.TIMED_REFRESH){
                            //设置游戏信息
                            editGameData(gameStartReturn);
                        }
                        //进入房间，启用定时器
                        if(orderType == GameRoomOrderType.ENTERING_THE_ROOM){
                            // Posted only after a successful entry reply, so a failed entry never
                            // starts the periodic TIMED_REFRESH requests.
                            handlers.post(dataRefreshRunnable);
                        }
                    }

                    @Override
                    public void onFailure(String info, String status) {
                        // On a failed exit only the loading overlay is dismissed and the page
                        // stays open.
                        ToastHelper.showToast(mContext, info);
                        //退出房间
                        if(orderType==GameRoomOrderType.OUT_ROOM){
                            //停止屏蔽加载
                            if(loadingUtil != null){
                                loadingUtil.dismissLoading();
                            }

                        }
                    }
                });

    }

    /**
     * 向机器发送游戏命令
     */
    @Override
    public void operationCommand(GameType gameType,Map data){
        //向机器提交信息
        Map map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("user_code", UserInfoConfig.getInstance().getUserCode());
        map.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        // The alias comes from the last START_GAME or TIMED_REFRESH reply, and message holds the
        // command's index.
        map.put("machine_alias", gameMachineData.getMachine_alias());
        map.put("message", String.valueOf(gameType.getIndex()));
        map.put("IMEI",UserInfoConfig.getInstance().getIMEI());
        //投币命令
        if(gameType==GameType.TBJ_COIN_TRUE){
            //调整参数
            map.put("speedNum",String.valueOf(data.get("speedNum")));
            map.put("timeNum", String.valueOf(data.get("timeNum")));
            map.put("maxNum", String.valueOf(data.get("maxNum")));
        }
        OkHttpUtils
                .post()
                .url("https://game.example/PiPiGua_Web/operation_coin.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            // Parse errors are swallowed so the counter resets below still run; a
                            // message is shown on success, and always for cancel-repair and
                            // stop-coin.
                            GameTbjReturn commandReturn = GsonUtils.fromJson(response, GameTbjReturn.class);

                            //成功，或取消报修、停止投币时提示
                            if(commandReturn.getStatus() || gameType==GameType.TBJ_CANCEL_REPAIR ||
                                    gameType==GameType.TBJ_COIN_FALSE){
                                ToastHelper.showToast(commandReturn.getInfo());
                            }

                        }catch (Exception e){

                        }

                        //取消报修
                        if(gameType==GameType.TBJ_CANCEL_REPAIR){
                            // This is reset after any response, whatever its status, and also on a
                            // network error.
                            repairBoolNum = 0;
                        }

                        //停止循环
                        if(gameType==GameType.TBJ_COIN_FALSE){
                            // As with repairBoolNum, the coin loop counter is cleared whatever the
                            // status and also on a network error, so it cannot stay set after a
                            // stop request.
                            touBoolNum = 0;
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastHelper.showToast("网络异常，请稍后重试");
                        //取消报修
                        if(gameType==GameType.TBJ_CANCEL_REPAIR){
                            repairBoolNum = 0;
                        }
                        //停止循环
                        if(gameType==GameType.TBJ_COIN_FALSE){
                            touBoolNum = 0;
                        }
                    }
                });
    }

    /**
     * 上报故障
     */
    @Override
    public void addMachineService(String service_content){
        //参数
        Map userMap = new HashMap<>();
        // The success callback does nothing; only the failure path dismisses the loading overlay
        // and shows the message.
        userMap.put("user_id", UserInfoConfig.getInstance().getUserId());
        userMap.put("machine_id", groupData.getMachine_list().get(0).getMachine_id());
        userMap.put("user_context", service_content);
        userMap.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils
                .post()
                .url("https://game.example/PiPiGua_Web/machine_addMachineReport.do")
                .addParams("mapStr", GsonUtils.toJson(userMap))
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                    }

                    @Override
                    public void onFailure(String info, String status) {
                        //停止屏蔽加载
                        if(loadingUtil != null){
                            loadingUtil.dismissLoading();
                        }
                        ToastHelper.showToast(mContext, info);
                    }
                });
    }

    /**
     * 重新进入游戏
     */
    @Override
    public void getGameRoom(String id) {
        // is_jump is cleared before anything else, so a later exit reply will not redirect again
        // even when id is empty.
        is_jump = false;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        OkHttpUtils
                .post()
                .url("https://game.example/PiPiGua_Web/operation_getGroupData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("group_id", id)
                .addParams("version_num", "1.2.4")
                .addParams("phoneSys", "android")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {

                    @Override
                    public void onSuccess(String response, String info) {
                        GameMachineBean.GameGroupData group_data = GsonUtils.fromJson(response, GameMachineBean.GameGroupData.class);
                        // The room counts as valid only when it parsed and has a group id;
                        // otherwise this page stays open with a message.
                        if (group_data == null || TextUtils.isEmpty(group_data.getGroup_id())){
                            //停止屏蔽加载
                            if(loadingUtil != null){
                                loadingUtil.dismissLoading();
                            }
                            ToastHelper.showToast(mContext,"该房间无法进入");
                            return;
                        }
                        // jumpStr keeps the room's JSON, and a fresh parsed copy goes to
                        // GameReturnUtil before this page stops its handlers and closes.
                        jumpStr = GsonUtils.toJson(group_data);
                        GameReturnUtil.ReturnGameRoom(GsonUtils.fromJson(jumpStr, GameMachineBean.GameGroupData.class));
                        removeHandlers();
                        finish();
                    }
                    @Override
                    public void onFailure(String info, String status) {
                        //停止屏蔽加载
                        if(loadingUtil != null){
                            loadingUtil.dismissLoading();
                        }
                        ToastHelper.showToast(mContext, info);
                    }
                });
    }

    /**
     * 切换互动视频
     */
    @Override
    public void getInteraction(GameMachineBean.GameMachineData userMap) {
        OkHttpUtils
                .post()
                .url("https://game.example/PiPiGua_Web/operation_updateMachineVideo.do")
                .addParams("group_id", userMap.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String info) {
                        GameMachineBean.GameGroupData group_data = GsonUtils.fromJson(response, GameMachineBean.GameGroupData.class);
                        if (group_data == null) {
                            ToastHelper.showToast(info);
                            return;
                        }
                        //记录互动视频的机器与用户
                        machine_id_video = userMap.getMachine_id();
                        user_code_video = userMap.getUser_code();
                        gift_time=System.currentTimeMillis();
                        playerUrl(1, group_data.getMachine_type(), group_data.getMachine_live_url1(), 0);
                    }
                    @Override
                    public void onFailure(String info, String status) {
                        ToastHelper.showToast(info);
                    }
                });
    }

    @Override
    public void initData() {

    }
}
