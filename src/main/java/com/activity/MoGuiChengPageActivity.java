/*
 * Runs the in-game page of a machine room: it sizes and mirrors the operation buttons from the
 * saved layout settings, turns touches on arrows, fire, coin and score buttons into
 * operationCommand calls, and redraws the room (announcement, chat, six position slots, lock and
 * leave countdowns) from each GameStartReturn passed to editGameData and setGameTime. One Handler
 * runs the leave countdown and the 2-second polling runnables, and removeHandlers cancels them.
 * Settling goes endGameData, then savePicture("end"); a picture delivered to the listener
 * registered in initPageView reaches onSaveImg, which uploads it on a worker thread. imageHandler
 * then sends MGC_OUT_MONEY with the image URL. Subclasses supply the networked abstract methods.
 */
package com.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.BarrageDataBean;
import com.bean.CardVoucherBean;
import com.bean.GameStartReturn;
import com.bean.GiftDataBean;
import com.dialog.ChangeMachineDialog;
import com.dialog.GameAutomaticCoinSpeedDialog;
import com.dialog.GameAutomaticFaPaoSpeedDialog;
import com.dialog.GameCommentDialog;
import com.dialog.GameFunctionDialog;
import com.dialog.GameGiftBarrageDialog;
import com.dialog.GameInteractionDialog;
import com.dialog.GameLockDialog;
import com.dialog.GameMusicDialog;
import com.dialog.GameOperationLayoutDialog;
import com.dialog.GameOperationLayoutOtherDialog;
import com.dialog.GameOverLoadingDialog;
import com.dialog.GamePlayingDialog;
import com.dialog.GameSituationJieJiDialog;
import com.dialog.GameUpperLogDialog;
import com.dialog.TipsDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.interfaces.OnSaveSuccessListener;
import com.obrerex.app.BaseCore;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.bean.OperationBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UploadUtil;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MarqueeView;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MoGuiChengPageActivity extends MoGuiChengVideoActivity {

    /**
     * Used for two things: the period in ms of each leave-countdown tick, and the press length
     * that separates a single coin or fire tap from a long press that opens the automatic speed
     * dialog.
     */
    private static final int AUTOMATIC_TIME = 1000;

    /**
     * 2 means the current user is on a machine; it is set from groupData.getIs_game() == 1 on
     * entry and from getIs_gameUser() == 1 on each update, and 0 otherwise. Almost every
     * visibility rule below compares against 2.
     */
    public int play_game = 0;
    /*是否游戏结算中*/
    public boolean is_game_settlement = false;

    /**
     * Toggled by the comment icon; it shows or hides the chat input, and shows the chat list only
     * while comment_bool is also true.
     */
    private boolean is_comment = true;

    /**
     * The machine the user plays or is about to play. A slot's start button replaces it,
     * editGameBtn matches its machine id against slot owners, and the lock function refuses when
     * its id is empty.
     */
    public GameMachineBean.GameMachineData gameMachineData = new GameMachineBean.GameMachineData();
    /**
     * start_machine_id is set from the slot chosen on start; user_cost_log_id is handed to the
     * situation dialog.
     */
    public String start_machine_id = "", user_cost_log_id = "";
    private ConstraintLayout cl_game_play;
    public ConstraintLayout cl_layout, cl_game_operation;
    private RecyclerView rvComment;
    private BaseRecyclerAdapter<GameStartReturn.ChatDataBean> mCommentAdapter;
    private GridLayoutManager mCommentGridLayoutManager;
    /**
     * True when the last chat list passed to editComment was non-empty, so an empty room hides the
     * list area even with is_comment on.
     */
    private boolean comment_bool = false;
    private MarqueeView mv_announcement;
    /**
     * endTimeNum holds the seconds left in the leave countdown; countdownNum is the threshold at
     * which that countdown starts; clickNum keeps the direction chosen on the single pad's
     * ACTION_DOWN so ACTION_UP releases the same arrow; btnAlpha is 0..255.
     */
    private int endTimeNum = 10, countdownNum = 10, clickNum = 0, btnAlpha = 255;
    /**
     * True while endDataRunnable is running, so setGameTime starts the countdown only once per
     * low-time period and stops it if the time goes back above the threshold.
     */
    private boolean is_endTime = false;
    public TipsDialog tipsDialog;
    public GameOverLoadingDialog gameOverLoadingDialog;
    /**
     * Makes the operation-button sizing block in initLayout run only on its first call; later
     * calls only redo the mirroring, alpha and pad visibility.
     */
    public boolean is_fist_game = true;
    private ChangeMachineDialog changeMachineDialog;
    private GameGiftBarrageDialog gameBarrageDialog, gameGiftDialog;
    private OperationBean layoutData;
    /**
     * Starts as "" so the first non-empty announcement is always added; later equal texts are
     * skipped, which keeps each poll from re-adding the same marquee text.
     */
    private String announcementData = "";

    /**
     * Every runnable in this class is posted on this one Handler, so removeHandlers can cancel all
     * of them in one place.
     */
    public final Handler handlers = new Handler();
    /**
     * Ticks once per AUTOMATIC_TIME. For example, with endTimeNum 5 the first run writes 4 and
     * reschedules, then 3, 2 and 1; the run that writes 0 hides the label, stops the tick sound
     * and does not reschedule.
     */
    Runnable endDataRunnable = new Runnable() {
        @Override
        public void run() {
            endTimeNum--;
            UtilMethod.setViewText(findViewById(R.id.tv_end_time), endTimeNum + "");
            // The tick sound plays on every run, including the final one at 0, and stopTimeMusic
            // then cuts it off.
            playTimeMusic();
            if (endTimeNum >= 1) {
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), true);
                handlers.postDelayed(this, AUTOMATIC_TIME);
            } else {
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                stopTimeMusic();
                // Removing the callbacks also drops any other copy that may be pending on the
                // Handler.
                handlers.removeCallbacks(endDataRunnable);
            }
        }
    };
    /**
     * Polls the room with TIMED_REFRESH and always reschedules itself 2000 ms later, so once
     * posted it runs until refreshRoomRunnable or removeHandlers removes it.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            getGameData(GameRoomOrderType.TIMED_REFRESH);
            handlers.postDelayed(this, 2000);
        }
    };
    /**
     * Closes any open confirm dialog, reloads the room for the group stored in is_jump_id by
     * changeMachine, and stops the periodic polling of the old room.
     */
    Runnable refreshRoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            getGameRoom(is_jump_id);
            handlers.removeCallbacks(dataRefreshRunnable);
        }
    };

    /**
     * The one-argument overload near the end of the class forwards here with an empty type_log.
     */
    public abstract void getGameData(GameRoomOrderType type, String type_log);

    /**
     * Receives the uploaded image URL from imageHandler for every capture type other than "end".
     */
    public abstract void editImg(String img_type, String img_url);

    /**
     * Called with the target group id by changeMachine when not playing, and by
     * refreshRoomRunnable with is_jump_id.
     */
    public abstract void getGameRoom(String group_id);

    /**
     * Called with the machine picked in the interaction dialog.
     */
    public abstract void getInteraction(GameMachineBean.GameMachineData machineData);

    /**
     * Called by initPageView before initLayout, once layoutData and gameMachineData are in place.
     */
    public abstract void initDataView();

    /**
     * suo_type 1 locks the machine the user plays, from the lock function; suo_type 2 reserves the
     * machine of a tapped slot. voucher_id is the card the user picked.
     */
    public abstract void updateMachineSuoYue(int suo_type, String voucher_id, String machine_id);

    /**
     * Receives the parameter map built by the overloads at the end of the class; the one-argument
     * overload passes null.
     */
    public abstract void operationCommand(GameType type, Map param_map);

    /*自动发炮、自动上票设置*/
    boolean is_dialog = false, is_faPao = false, is_coin = false;
    /**
     * Speeds and hang time last picked in the automatic dialogs, starting at 1; each is handed
     * back to the dialog as its default the next time it opens.
     */
    int automatic_progress = 1, coin_progress = 1, time_progress = 1;
    /**
     * Times of the last ACTION_DOWN on the coin and fire buttons, compared with AUTOMATIC_TIME to
     * tell a tap from a long press.
     */
    long openCoinTime = 0;
    long openFireTime = 0;
    /**
     * Gets the upload result posted by onSaveImg's worker thread. Its handleMessage runs on the
     * looper of the thread that built the activity, which is where the views are touched. An empty
     * img_url, left by a failed parse, is still passed on.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String img_url = data.getString("img_url");
            String filePath = data.getString("filePath");
            String type = data.getString("type");
            // The local png is deleted before the result is used, whether or not the upload
            // worked.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (TextUtils.equals(type, "end")) {
                // Passing 3 as speed_time makes the builder overload send img_url as "game_url"
                // instead of speed values.
                operationCommand(GameType.MGC_OUT_MONEY, 3, img_url, "0");
                // Once the settlement image is sent, the leave countdown has no further use, so it
                // is stopped and hidden.
                handlers.removeCallbacks(endDataRunnable);
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                stopTimeMusic();
            } else {
                editImg(type, img_url);
            }
        }
    };

    /**
     * Hides the gift animation view when run.
     */
    Runnable sendEmptyMessageDelayed = new Runnable() {
        @Override
        public void run() {
            UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif), false);
        }
    };


    /**
     * Order matters here: layoutData and countdownNum must be set before initLayout and the first
     * setGameTime read them, and restoring gameMachineData with play_game 2 lets a user
     * re-entering a room resume the machine they already hold.
     */
    @Override
    public void initPageView() {
        layoutData = groupData.getLayout();
        if (groupData.getIs_game() == 1) {
            gameMachineData = groupData.getGameData();
            play_game = 2;
        }
        cl_layout = findViewById(R.id.cl_layout);
        cl_game_operation = findViewById(R.id.cl_game_operation);
        ImageUtil.loadGif(mContext, findViewById(R.id.iv_situation), R.drawable.img_situation);
        // VIP-only at entry; editGameData later overrides this with the room switch flag from each
        // update.
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), TextUtils.equals("1", groupData.getIs_vip()));
        countdownNum = groupData.getCountdown_num();
        initDataView();
        initLayout();
        // Silences the tick sound at entry so none carries over into the new page.
        stopTimeMusic();
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savePath, Bitmap bitmap, String print_num) {
                onSaveImg(savePath, bitmap, print_num);
            }
        });
    }

    /**
     * 启动View监听
     */
    @Override
    public void initListener() {
        // Touch types follow the key above setTouchListener: 5 is the score button, 6 is coin and
        // 7 is fire. Machine types 2 and 4 get their own drawables, and every other type uses the
        // mgc set.
        setTouchListener(5, findViewById(R.id.game_upper_score), groupData.getMachine_types() == 2 ? R.drawable.ttq_defen : (groupData.getMachine_types() == 4 ? R.drawable.bs_jiaqiang : R.drawable.mgc_big), groupData.getMachine_types() == 2 ? R.drawable.ttq_defen_click : (groupData.getMachine_types() == 4 ? R.drawable.bs_jiaqiang_click : R.drawable.mgc_big_click), true);
        setTouchListener(6, findViewById(R.id.game_operated_coin), groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4 ? R.drawable.ttq_tou_coin : R.drawable.mgc_coin, groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4 ? R.drawable.ttq_tou_coin_click : R.drawable.mgc_coin_click, true);
        setTouchListener(7, findViewById(R.id.game_fire), groupData.getMachine_types() == 2 ? R.drawable.ttq_go : (groupData.getMachine_types() == 4 ? R.drawable.bs_go : R.drawable.mgc_fapao), groupData.getMachine_types() == 2 ? R.drawable.ttq_go_click : (groupData.getMachine_types() == 4 ? R.drawable.bs_go_click : R.drawable.mgc_fapao_click), true);
        // Two full arrow sets share touch types 1–4; EditGameBtnStyle shows one of them, or the
        // single pad, according to set_button.
        setTouchListener(1, findViewById(R.id.game_up2), R.drawable.mgc_up, R.drawable.mgc_up_click, true);
        setTouchListener(2, findViewById(R.id.game_down2), R.drawable.mgc_down, R.drawable.mgc_down_click, true);
        setTouchListener(3, findViewById(R.id.game_left2), R.drawable.mgc_left, R.drawable.mgc_left_click, true);
        setTouchListener(4, findViewById(R.id.game_right2), R.drawable.mgc_right, R.drawable.mgc_right_click, true);
        setTouchListener(1, findViewById(R.id.game_up3), R.drawable.mgc_up2, R.drawable.mgc_up2_click, true);
        setTouchListener(2, findViewById(R.id.game_down3), R.drawable.mgc_down2, R.drawable.mgc_down2_click, true);
        setTouchListener(3, findViewById(R.id.game_left3), R.drawable.mgc_left2, R.drawable.mgc_left2_click, true);
        setTouchListener(4, findViewById(R.id.game_right3), R.drawable.mgc_right2, R.drawable.mgc_right2_click, true);
        // The single-pad variant: one view covers four arrows, and the press position picks which
        // one is pressed.
        findViewById(R.id.cl_direction1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /* 获取手指触屏的坐标，对应触屏区域的坐标 */
                float x = (int) event.getX();
                float y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // UtilMethod.getDirection turns the touch point, in dp, into a direction code.
                    // Only 1–4 are handled (up, down, left, right), so any other result leaves the
                    // press ignored and the matching ACTION_UP does nothing.
                    clickNum = UtilMethod.getDirection(ScreenUtil.px2dip(x), ScreenUtil.px2dip(y), 93);
                    switch (clickNum) {
                        case 1:
                            playBtnMusic();
                            // Any press counts as activity and hides the leave countdown; if the
                            // next poll still reports low time, setGameTime starts it again.
                            setTimeData(false);
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_up1), R.drawable.mgc_up3_click, btnAlpha);
                            operationCommand(GameType.MGC_MOVE_TOP);
                            break;
                        case 2:
                            playBtnMusic();
                            setTimeData(false);
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_down1), R.drawable.mgc_down3_click, btnAlpha);
                            operationCommand(GameType.MGC_MOVE_BOTTOM);
                            break;
                        case 3:
                            playBtnMusic();
                            setTimeData(false);
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_left1), R.drawable.mgc_left3_click, btnAlpha);
                            operationCommand(GameType.MGC_MOVE_LEFT);
                            break;
                        case 4:
                            playBtnMusic();
                            setTimeData(false);
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_right1), R.drawable.mgc_right3_click, btnAlpha);
                            operationCommand(GameType.MGC_MOVE_RIGHT);
                            break;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Uses clickNum from ACTION_DOWN rather than the release point, so sliding the
                    // finger to another arrow still stops and redraws the arrow that was pressed.
                    switch (clickNum) {
                        case 1:
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_up1), R.drawable.mgc_up3, btnAlpha);
                            operationCommand(GameType.MGC_STOP_ORDER);
                            break;
                        case 2:
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_down1), R.drawable.mgc_down3, btnAlpha);
                            operationCommand(GameType.MGC_STOP_ORDER);
                            break;
                        case 3:
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_left1), R.drawable.mgc_left3, btnAlpha);
                            operationCommand(GameType.MGC_STOP_ORDER);
                            break;
                        case 4:
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_right1), R.drawable.mgc_right3, btnAlpha);
                            operationCommand(GameType.MGC_STOP_ORDER);
                            break;
                    }
                }
                // Returning true keeps the later ACTION_UP coming to this listener.
                return true;
            }
        });
        // Drags the floating view. Each move shifts it by the raw delta since the last event and
        // then resets the reference point; for example, down at x=100, move to 130 shifts it 30
        // px, then a move to 140 shifts it 10 more.
        ConstraintLayout cl_game_sv = findViewById(R.id.cl_game_sv);
        findViewById(R.id.cl_game_sv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveX = event.getRawX();
                    moveY = event.getRawY();
                    cl_game_sv.setX(cl_game_sv.getX() + (moveX - downX));
                    cl_game_sv.setY(cl_game_sv.getY() + (moveY - downY));
                    downX = moveX;
                    downY = moveY;
                }
                return true;
            }
        });
        // With the limit flag set, RepeatClickUtil drops rapid repeat taps; only the comment
        // toggle is left unlimited, so it can be flipped quickly.
        clickListener(findViewById(R.id.tv_operation_left), "operation", true);
        clickListener(findViewById(R.id.tv_operation_right), "operation", true);
        clickListener(findViewById(R.id.iv_pc_more), "more", true);
        clickListener(findViewById(R.id.iv_comment_icon), "comment", false);
        clickListener(findViewById(R.id.ll_comment_input), "input", true);
        clickListener(findViewById(R.id.iv_coles_sv), "coles_sv", true);
        clickListener(findViewById(R.id.iv_situation), "situation", true);
    }

    /*操作布局设置*/
    public void initLayout() {
        // Sizes the three action buttons once. Types 2 and 4 (is_update) get a 70 dp fire button
        // with smaller coin and score buttons stacked above it; other types get a 100 dp fire
        // button with score to its left and coin above.
        if (is_fist_game) {//是否首次进入
            is_fist_game = false;
            UtilMethod.setViewText(findViewById(R.id.tv_operation_left), groupData.getGroup_name());
            UtilMethod.setViewText(findViewById(R.id.tv_operation_right), groupData.getGroup_name());
            boolean is_update = groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4;
            ConstraintSet set = new ConstraintSet();
            set.clone(cl_game_operation);
            // clear drops every constraint on the view, so only the ones added next apply and
            // nothing from the XML layout is left over.
            set.clear(R.id.game_fire);
            set.constrainWidth(R.id.game_fire, ScreenUtil.dip2px(is_update ? 70 : 100));
            set.constrainHeight(R.id.game_fire, ScreenUtil.dip2px(is_update ? 70 : 100));
            set.connect(R.id.game_fire, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ScreenUtil.dip2px(is_update ? 44 : 86));
            set.connect(R.id.game_fire, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(is_update ? 60 : 70));
            UtilMethod.setViewBackground(findViewById(R.id.game_fire), groupData.getMachine_types() == 2 ? R.drawable.ttq_go : (groupData.getMachine_types() == 4 ? R.drawable.bs_go : R.drawable.mgc_fapao));
            set.clear(R.id.game_operated_coin);
            set.constrainWidth(R.id.game_operated_coin, ScreenUtil.dip2px(is_update ? 51 : 55));
            set.constrainHeight(R.id.game_operated_coin, ScreenUtil.dip2px(is_update ? 39 : 55));
            set.connect(R.id.game_operated_coin, ConstraintSet.BOTTOM, R.id.game_fire, ConstraintSet.TOP, ScreenUtil.dip2px(is_update ? 12 : 23));
            set.connect(R.id.game_operated_coin, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(is_update ? 0 : 60));
            UtilMethod.setViewBackground(findViewById(R.id.game_operated_coin), groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4 ? R.drawable.ttq_tou_coin : R.drawable.mgc_coin);
            set.clear(R.id.game_upper_score);
            set.constrainWidth(R.id.game_upper_score, ScreenUtil.dip2px(is_update ? 51 : 55));
            set.constrainHeight(R.id.game_upper_score, ScreenUtil.dip2px(is_update ? 39 : 55));
            // For types 2 and 4, score sits 16 dp above coin, which sits 12 dp above fire, forming
            // one column on the right edge.
            if (is_update) {
                set.connect(R.id.game_upper_score, ConstraintSet.BOTTOM, R.id.game_operated_coin, ConstraintSet.TOP, ScreenUtil.dip2px(16));
                set.connect(R.id.game_upper_score, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(0));
            } else {
                set.connect(R.id.game_upper_score, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ScreenUtil.dip2px(66));
                set.connect(R.id.game_upper_score, ConstraintSet.END, R.id.game_fire, ConstraintSet.START, ScreenUtil.dip2px(22));
            }
            UtilMethod.setViewBackground(findViewById(R.id.game_upper_score), groupData.getMachine_types() == 2 ? R.drawable.ttq_defen : (groupData.getMachine_types() == 4 ? R.drawable.bs_jiaqiang : R.drawable.mgc_big));
            set.applyTo(cl_game_operation);
        }
        // Set_layout "1" is the left layout. Left shows the left function tab and pins the back
        // button and situation icon to the end edge; any other value mirrors them to the start
        // edge.
        boolean is_left_layout = TextUtils.equals("1", layoutData.getSet_layout());
        UtilMethod.setViewVisibility(findViewById(R.id.tv_operation_left), is_left_layout);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_operation_right), !is_left_layout);
        ((LinearLayout) findViewById(R.id.ll_show_time)).setGravity(is_left_layout ? Gravity.LEFT : Gravity.RIGHT);
        ConstraintSet set = new ConstraintSet();
        set.clone(cl_layout);
        set.clear(R.id.back_page);
        set.constrainWidth(R.id.back_page, ScreenUtil.dip2px(40));
        set.constrainHeight(R.id.back_page, ScreenUtil.dip2px(40));
        set.connect(R.id.back_page, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(15));
        set.connect(R.id.back_page, is_left_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, is_left_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(15));
        set.clear(R.id.iv_situation);
        // Width 0 with the 128:70 ratio lets the 40 dp height set the width, which is about 73 dp.
        set.constrainWidth(R.id.iv_situation, 0);
        set.constrainHeight(R.id.iv_situation, ScreenUtil.dip2px(40));
        set.connect(R.id.iv_situation, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(15));
        set.connect(R.id.iv_situation, is_left_layout ? ConstraintSet.END : ConstraintSet.START, R.id.back_page, is_left_layout ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(20));
        set.setDimensionRatio(R.id.iv_situation, "128:70");
        set.applyTo(cl_layout);
        /*透明度设置*/
        btnAlpha = Integer.parseInt(layoutData.getSet_transparency()) * 255 / 100;
        UtilMethod.setViewAlpha(findViewById(R.id.game_up1), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_down1), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_left1), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_right1), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_up2), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_down2), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_left2), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_right2), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_up3), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_down3), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_left3), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_right3), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_fire), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_operated_coin), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.game_upper_score), btnAlpha);
        // Keeps the lock countdown showing if it was showing on either side, and moves it to the
        // side the new layout uses: left layout uses the right label.
        boolean visibility = findViewById(R.id.tv_count_down_left).getVisibility() == View.VISIBLE || findViewById(R.id.tv_count_down_right).getVisibility() == View.VISIBLE;
        UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_left), !is_left_layout && visibility);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_right), is_left_layout && visibility);
        // Re-applied because a new layoutData may change set_button and so which direction pad is
        // shown.
        EditGameBtnStyle();
    }

    /**
     * While playing, back asks for confirmation, and confirming settles through endGameData;
     * otherwise it leaves the room right away through finishGame. The 1000 ms double-click check
     * stops stacked dialogs.
     */
    @Override
    public void clickBackPage() {
        if (play_game == 2) {//游戏中
            if (RepeatClickUtil.isDoubleClick(1000)) {
                return;
            }
            // Stored in the field so refreshRoomRunnable and setGameTime can dismiss it later.
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    endGameData();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            finishGame();
        }
    }

    /*页面按钮点击*/
    private void clickListener(View view, String type, boolean is_click_limit) {
        // Dispatches by the string tag given at registration; unknown tags do nothing.
        view.setOnClickListener(v -> {
            if (is_click_limit && RepeatClickUtil.isDoubleClick()) return;
            switch (type) {
                case "situation"://情报点击
                    new GameSituationJieJiDialog(mContext, user_cost_log_id, groupData).show();
                    break;
                case "more"://切换机台
                    // Kept in a field so changeMachine can dismiss it once a room is chosen.
                    changeMachineDialog = new ChangeMachineDialog(mContext, false, groupData.getGroup_id(), TextUtils.equals("1", layoutData.getSet_layout()));
                    changeMachineDialog.show(getSupportFragmentManager(), "");
                    break;
                case "input"://发言弹框
                    GameCommentDialog commentDialog = new GameCommentDialog(mContext, groupData.getGroup_id());
                    commentDialog.setCanceledOnTouchOutside(true);
                    commentDialog.show();
                    break;
                case "comment"://消息列表
                    // Only flips the flag; EditGameBtnStyle applies the visibility and icon.
                    is_comment = !is_comment;
                    EditGameBtnStyle();
                    break;
                case "operation": //功能弹框
                    // Hides the tab that was tapped while the function dialog is open, and shows
                    // it again on dismiss. The dialog is told 1 for the left tab and 2 for the
                    // right one.
                    UtilMethod.setViewVisibility(v, false);
                    GameFunctionDialog functionDialog = new GameFunctionDialog(mContext, v.getId() == R.id.tv_operation_left ? 1 : 2, play_game, true, groupData);
                    functionDialog.show();
                    functionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            UtilMethod.setViewVisibility(v, true);
                        }
                    });
                    functionDialog.setOnClickListener(new GameFunctionDialog.OnClickImpl() {
                        @Override
                        public void onSubmit(String type) {
                            functionData(type);
                        }
                    });
                    break;
                case "coles_sv":
                    // Resets gift_time and calls the inherited deletePlayer.
                    gift_time = 0;
                    deletePlayer();
                    break;
            }
        });
    }

    /*功能弹框*/
    private void functionData(String type) {
        // Handles the function keys returned by GameFunctionDialog; unknown keys do nothing.
        switch (type) {
            case "layout"://布局设置
                // Type 1 machines use one layout dialog and all other types use one that is given
                // the machine type. Both replace layoutData and rerun initLayout, which by then
                // only redoes the mirroring, alpha and pad choice.
                if (groupData.getMachine_types() == 1) {
                    GameOperationLayoutDialog dialog = new GameOperationLayoutDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()));
                    dialog.show();
                    dialog.setOnLayoutDialogListener(new GameOperationLayoutDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean operationBean) {
                            layoutData = operationBean;
                            initLayout();
                        }
                    });
                } else {
                    GameOperationLayoutOtherDialog dialog = new GameOperationLayoutOtherDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()), groupData.getMachine_types());
                    dialog.show();
                    dialog.setOnLayoutDialogListener(new GameOperationLayoutOtherDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean operationBean) {
                            layoutData = operationBean;
                            initLayout();
                        }
                    });
                }
                break;
            case "music"://声效设置
                GameMusicDialog musicDialog = new GameMusicDialog(mContext, groupData);
                musicDialog.show();
                musicDialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                    @Override
                    public void onSubmit(boolean is_bg_music, boolean is_btn_music, boolean is_other_music1, boolean is_other_music2, boolean is_show_gift, boolean is_show_barrage) {
                        setBgMusic(is_bg_music);
                        // Qualified with the activity so the inherited is_btn_music field is set
                        // instead of the parameter of the same name.
                        MoGuiChengPageActivity.this.is_btn_music = is_btn_music;
                        // Stored on groupData as "1"/"0" strings, the form the rest of the page
                        // compares against.
                        groupData.setIs_showgift(is_show_gift ? "1" : "0");
                        groupData.setIs_showdanmu(is_show_barrage ? "1" : "0");
                    }
                });
                break;
            case "gift"://游戏送礼
                gameGiftDialog = new GameGiftBarrageDialog(mContext, 0, TextUtils.equals("1", layoutData.getSet_layout()), groupData);
                gameGiftDialog.setCancelable(true);
                gameGiftDialog.show(getSupportFragmentManager(), "");
                break;
            case "barrage"://游戏弹幕
                gameBarrageDialog = new GameGiftBarrageDialog(mContext, 1, TextUtils.equals("1", layoutData.getSet_layout()), groupData);
                gameBarrageDialog.setCancelable(true);
                gameBarrageDialog.show(getSupportFragmentManager(), "");
                break;
            case "log":  //游戏日志
                GameUpperLogDialog logDialog = new GameUpperLogDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()), groupData.getGroup_id());
                logDialog.setCancelable(true);
                logDialog.show(getSupportFragmentManager(), "");
                break;
            case "ticketing"://刷新
                // The refresh only happens if requestUtil is present.
                if (requestUtil != null) {
                    requestUtil.initRefresh();
                }
                break;
            case "lock"://锁定机台
                GameLockDialog lockDialog = new GameLockDialog(mContext, 1, TextUtils.equals("1", layoutData.getSet_layout()));
                lockDialog.show();
                lockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                    @Override
                    public void onSubmit(CardVoucherBean.CardVoucherMap voucher_map) {
                        // The confirmation text includes the lock length in minutes taken from the
                        // chosen card.
                        TipsDialog tipsDialog = new TipsDialog(mContext, "确认锁机", "是否确定消耗一张锁机卡对本机进行锁机" + voucher_map.getVoucher_num() + "分钟", "确认");
                        tipsDialog.show();
                        tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                            @Override
                            public void onSubmit() {
                                // Checked at confirm time, not when the dialog opened, because the
                                // user may have left the machine while the dialogs were up.
                                if (gameMachineData == null || TextUtils.isEmpty(gameMachineData.getMachine_id())) {
                                    ToastHelper.showToast("您已下机，无法进行锁机!");
                                } else {
                                    updateMachineSuoYue(1, voucher_map.getVoucher_id(), gameMachineData.getMachine_id());
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });
                break;
            case "interaction"://游戏互动
                GameInteractionDialog interactionDialog = new GameInteractionDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()), groupData.getGroup_id());
                interactionDialog.show();
                interactionDialog.setOnInteractionDialogListener(new GameInteractionDialog.OnInteractionDialogImpl() {
                    @Override
                    public void onSubmit(GameMachineBean.GameMachineData machineData) {
                        getInteraction(machineData);
                    }
                });
                break;
            case "explain"://游戏说明
                new GamePlayingDialog(mContext, groupData.getGroup_id()).show();
                break;
            case "customer"://游戏客服
                BaseCore.startActivity("/home/CustomerServiceActivity");
                break;
            case "recharge"://游戏充值
                BaseCore.startActivity("/home/UserCoinBagActivity");
                break;
            case "task"://游戏任务
                BaseCore.startActivity("/home/UserTaskActivity");
                break;
        }
    }

    /**
     * 游戏按钮样式更改
     */
    public void EditGameBtnStyle() {
        //操作面板、方向键、评论区显示
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_operation), play_game == 2);
        // The operation panel and situation icon show only while the user plays (play_game 2).
        UtilMethod.setViewVisibility(findViewById(R.id.iv_situation), play_game == 2);
        // At most one direction pad shows: set_button "1", "2" or "3" picks pad 1, 2 or 3, any
        // other value shows none, and machine types 2 and 4 never get one.
        UtilMethod.setViewVisibility(findViewById(R.id.cl_direction1), (play_game == 2 && groupData.getMachine_types() != 2 && groupData.getMachine_types() != 4) && TextUtils.equals("1", layoutData.getSet_button()));
        UtilMethod.setViewVisibility(findViewById(R.id.cl_direction2), (play_game == 2 && groupData.getMachine_types() != 2 && groupData.getMachine_types() != 4) && TextUtils.equals("2", layoutData.getSet_button()));
        UtilMethod.setViewVisibility(findViewById(R.id.cl_direction3), (play_game == 2 && groupData.getMachine_types() != 2 && groupData.getMachine_types() != 4) && TextUtils.equals("3", layoutData.getSet_button()));
        // The chat list needs both the user toggle and a non-empty last list, while the input only
        // follows the toggle.
        UtilMethod.setViewVisibility(findViewById(R.id.nv_comment), is_comment && comment_bool);
        UtilMethod.setViewVisibility(findViewById(R.id.ll_comment_input), is_comment);
        UtilMethod.setViewBackground(findViewById(R.id.iv_comment_icon), is_comment ? R.drawable.ic_comment_up : R.drawable.ic_comment_down);
    }

    /**
     * 更新房间数据显示
     */
    public void editGameData(GameStartReturn returnBean) {
        // play_game must be updated first, because editGameBtn and EditGameBtnStyle below both
        // read it.
        play_game = returnBean.getIs_gameUser() == 1 ? 2 : 0;
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), returnBean.getRoom_switch());
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), returnBean.getService_time());
        setAnnouncement(returnBean.getInfo_data());
        editComment(returnBean.getInfoList());
        editGameBtn(returnBean.getMachine_group_data());
        EditGameBtnStyle();
    }

    /**
     * 设置公告
     */
    public void setAnnouncement(String announcementData) {
        // The marquee view is looked up on the first call and cached.
        if (mv_announcement == null) {
            mv_announcement = findViewById(R.id.mv_announcement);
        }
        // New text goes to the marquee as a one-item list only when it differs from the last text.
        if (!this.announcementData.equals(announcementData)) {
            this.announcementData = announcementData;
            List<String> list = new LinkedList<>();
            list.add(this.announcementData);
            mv_announcement.add(list);
        }
        // An empty announcement hides the whole bar.
        UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), !TextUtils.equals("", this.announcementData));
    }

    /**
     * 设置评论列表
     */
    public void editComment(List<GameStartReturn.ChatDataBean> barrage_list) {
        // A null list is treated as empty, so the chat area is hidden rather than failing.
        if (barrage_list == null) {
            barrage_list = new LinkedList<>();
        }
        // The RecyclerView, a one-column grid and its adapter are built on the first call only;
        // later calls just load new data.
        if (rvComment == null) {
            rvComment = findViewById(R.id.rv_comment);
            mCommentGridLayoutManager = new GridLayoutManager(mContext, 1);
            rvComment.setLayoutManager(mCommentGridLayoutManager);
            rvComment.setAdapter(mCommentAdapter = new BaseRecyclerAdapter<GameStartReturn.ChatDataBean>(R.layout.item_mgc_comment) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.ChatDataBean model, int position) {
                    // The padding sums the nickname width measured as 12 sp text, plus 68 dp when
                    // a title badge is shown. It is then used as the first-line indent, so the
                    // message starts after the name and badge on the same line.
                    int padding = 0;
                    holder.text(R.id.tv_user_nickname, model.getUser_nickname());
                    // Is_vip "0" shows the nickname in the light blue colour; any other value
                    // shows it in yellow.
                    holder.textColorId(R.id.tv_user_nickname, TextUtils.equals("0", model.getIs_vip()) ? com.obrerex.app.R.color.color_BBDAFF : com.obrerex.app.R.color.yellow);
                    TextPaint textPaint = new TextPaint();
                    textPaint.setTextSize(12 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    padding += textPaint.measureText(model.getUser_nickname());
                    if (!TextUtils.isEmpty(model.getAppellation_wear_logo())) {
                        ImageUtil.setImg(mContext, (ImageView) holder.getView(R.id.iv_appellation_img), model.getAppellation_wear_logo());
                        holder.visible(R.id.iv_appellation_img);
                        padding += UtilMethod.dp2px(mContext, 68);
                    } else {
                        holder.gone(R.id.iv_appellation_img);
                    }
                    SpannableString ss = new SpannableString(model.getInfo_text());
                    // LeadingMarginSpan.Standard(first, 0) indents only the first line, by padding
                    // plus 5 dp, so wrapped lines start at the left edge. For example, a 40 px
                    // name and a badge at density 2 give 40 + 136 + 10 = 186 px.
                    ss.setSpan(new LeadingMarginSpan.Standard(padding + UtilMethod.dp2px(mContext, 5)
                            , 0), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.text(R.id.tv_content, ss);
                }
            });
        }
        mCommentAdapter.loadMoreData(barrage_list, 0);
        comment_bool = barrage_list.size() > 0;
    }

    /**
     * 设置游戏按钮效果及点击事件
     */
    public void editGameBtn(List<GameStartReturn.PositionDataBean> play_array) {
        // cl_game_play holds six slot layouts. In each slot, child 0 is the avatar, 1 the VIP
        // badge, 2 the action button and 3 the lock-time text. Slots past the list size are
        // hidden.
        if (cl_game_play == null) {
            cl_game_play = findViewById(R.id.cl_game_play);
        }
        UtilMethod.setViewVisibility(cl_game_play, true);
        boolean is_suo_yue = false;
        for (int i = 0; i < 6; i++) {
            ConstraintLayout playGame = (ConstraintLayout) cl_game_play.getChildAt(i);
            if (i >= play_array.size()) {
                UtilMethod.setViewVisibility(playGame, false);
                continue;
            }
            // Action state: 0 start, 1 reserve, 2 own machine while playing, 3 locked by someone
            // else, 4 already reserved. Is_user not "1" gives 0; otherwise it gives 2 while
            // playing and 1 if not.
            int play_btn = !TextUtils.equals("1", play_array.get(i).getIs_user()) ? 0 : (play_game == 2 ? 2 : 1);
            UtilMethod.setViewVisibility(playGame.getChildAt(0), !TextUtils.isEmpty(play_array.get(i).getUser_img()));
            if (!TextUtils.isEmpty(play_array.get(i).getUser_img())) {
                ImageUtil.setImgYuan(mContext, (ImageView) playGame.getChildAt(0), play_array.get(i).getUser_img());
            }
            UtilMethod.setViewVisibility(playGame.getChildAt(1), !TextUtils.isEmpty(play_array.get(i).getVip_img()));
            if (!TextUtils.isEmpty(play_array.get(i).getVip_img())) {
                ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(1), play_array.get(i).getVip_img());
            }
            if (play_btn == 0) {
                ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(2), R.drawable.pc_play);
            }
            if (play_btn == 1) {
                ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(2), play_array.get(i).getIsYue() ? R.drawable.btn_reserved_small : R.drawable.btn_order_small);
                // A slot that can be reserved but already has a reservation becomes state 4, which
                // the touch listener ignores on release.
                play_btn = play_array.get(i).getIsYue() ? 4 : 1;
            }
            if (play_btn == 0 && (play_array.get(i).getIsYue())) {
                ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(2), R.drawable.btn_reserved_small);
                play_btn = 4;
            }
            // Finds the user's own machine by user code and machine id so its lock time can be
            // shown in the countdown labels. is_suo_yue becomes true only when that lock time is
            // non-empty, so the search goes on past a match that has no lock.
            if (play_game == 2 && !is_suo_yue && TextUtils.equals(play_array.get(i).getMachine_user_info(), UserInfoConfig.getInstance().getUserCode()) && TextUtils.equals(play_array.get(i).getMachine_id(), gameMachineData.getMachine_id())) {
                is_suo_yue = !TextUtils.isEmpty(play_array.get(i).getLockTime());
                UtilMethod.setViewText(findViewById(R.id.tv_count_down_left), "锁机倒计时：" + play_array.get(i).getLockTime());
                UtilMethod.setViewText(findViewById(R.id.tv_count_down_right), "锁机倒计时：" + play_array.get(i).getLockTime());
            }
            //是否锁机倒计时
            UtilMethod.setViewVisibility(playGame.getChildAt(3), false);
            // When not playing, a slot locked by another user gets the lock icon and remaining
            // time, and state 3 makes its button inert on release.
            if (play_game != 2 && !TextUtils.isEmpty(play_array.get(i).getLockTime()) && !TextUtils.equals(play_array.get(i).getMachine_user_info(), UserInfoConfig.getInstance().getUserCode())) {
                ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(2), R.drawable.btn_lock);
                UtilMethod.setViewText(playGame.getChildAt(3), play_array.get(i).getLockTime());
                UtilMethod.setViewVisibility(playGame.getChildAt(3), true);
                play_btn = 3;
            }
            //控制开始/预约按钮是否显示
            UtilMethod.setViewVisibility(playGame.getChildAt(2), play_game != 2 && (TextUtils.equals("1", play_array.get(i).getZt()) || TextUtils.equals("2", play_array.get(i).getZt())));
            // A fresh object per slot is captured by the listener below, so each button starts or
            // reserves its own machine; on start it becomes gameMachineData.
            GameMachineBean.GameMachineData positionBean = new GameMachineBean.GameMachineData();
            positionBean.setMachine_id(play_array.get(i).getMachine_id());
            positionBean.setMachine_position(play_array.get(i).getMachine_position());
            positionBean.setMachine_alias(play_array.get(i).getMachine_alias());
            int finalPlay_btn = play_btn;
            playGame.getChildAt(2).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Every state shows a pressed image on ACTION_DOWN, but only states 0 and
                        // 1 act on ACTION_UP.
                        UtilMethod.setViewBackground(playGame.getChildAt(2), finalPlay_btn == 0 ? R.drawable.pc_play_click : R.drawable.btn_order_small_click);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP && finalPlay_btn == 0) {
                        UtilMethod.setViewBackground(playGame.getChildAt(2), R.drawable.pc_play);
                        // Clears the settlement guard so endGameData can settle this new game
                        // later.
                        is_game_settlement = false;
                        gameMachineData = positionBean;
                        start_machine_id = positionBean.getMachine_id();
                        getGameData(GameRoomOrderType.START_GAME);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP && finalPlay_btn == 1) {
                        UtilMethod.setViewBackground(playGame.getChildAt(2), R.drawable.btn_order_small);
                        GameLockDialog lockDialog = new GameLockDialog(mContext, 2, TextUtils.equals("1", layoutData.getSet_layout()));
                        lockDialog.show();
                        lockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                            @Override
                            public void onSubmit(CardVoucherBean.CardVoucherMap voucher_map) {
                                TipsDialog tipsDialog = new TipsDialog(mContext, "确定预约", "您确定消耗一张预约卡对本机进行预约，预约成功后系统将为您锁机" + voucher_map.getVoucher_num() + "分钟。", "确定");
                                tipsDialog.show();
                                tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                                    @Override
                                    public void onSubmit() {
                                        updateMachineSuoYue(2, voucher_map.getVoucher_id(), positionBean.getMachine_id());
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        });
                    }
                    return true;
                }
            });
            UtilMethod.setViewVisibility(playGame, true);
            // Runs on each non-skipped iteration; because is_suo_yue only accumulates, the last
            // one leaves the labels in their final state. An empty list leaves them untouched.
            boolean is_left_layout = TextUtils.equals("1", layoutData.getSet_layout());
            UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_left), !is_left_layout && is_suo_yue);
            UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_right), is_left_layout && is_suo_yue);
        }
    }

    /**
     * 设置游戏计时、定时器
     */
    public void setGameTime(GameStartReturn returnBean) {
        // Only the user on the machine gets timers. A non-empty AutoTime shows the auto-fire
        // timer; an empty one while the timer is visible means auto-fire ended, so the user is
        // told and is_faPao is cleared.
        if (returnBean.getIs_gameUser() != 1) return;
        if (!TextUtils.isEmpty(returnBean.getAutoTime())) {
            UtilMethod.setViewText(findViewById(R.id.tv_game_time), returnBean.getAutoTime());
            UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), true);
        } else {
            if (findViewById(R.id.ll_game_time).getVisibility() == View.VISIBLE) {
                ToastHelper.showToast("已取消自动发炮");
            }
            UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), false);
            is_faPao = false;
        }
        // Starts the leave countdown when the remaining time first drops to the threshold. For
        // example, countdownNum 10 and CountDown 8 set endTimeNum 8, and the first tick at once
        // shows 7. The countdown stops if the time rises back above 10.
        if (play_game == 2 && !is_endTime && returnBean.getCountDown() <= countdownNum) {
            endTimeNum = returnBean.getCountDown();
            setTimeData(true);
        } else if (play_game == 2 && is_endTime && returnBean.getCountDown() > countdownNum) {
            setTimeData(false);
        }
        // At zero or below, the game is settled. The guard inside endGameData keeps repeated polls
        // that report zero from settling twice.
        if (play_game == 2 && returnBean.getCountDown() <= 0) {
            if (tipsDialog != null) {
                tipsDialog.dismiss();
            }
            endGameData();
        }
    }

    /**
     * 即将离开提示、自动下机提示
     */
    private void setTimeData(boolean time_bool) {
        // True posts the first tick immediately, with no delay; false cancels it, hides the label
        // and stops the sound. Button presses call it with false.
        if (time_bool) {
            is_endTime = true;
            handlers.post(endDataRunnable);
        } else {
            is_endTime = false;
            handlers.removeCallbacks(endDataRunnable);
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
            stopTimeMusic();
        }
    }

    /**
     * 游戏结算
     */
    public void endGameData() {
        // deletePlayer runs even when not playing. Settlement starts only while playing and only
        // once: is_game_settlement and the showing loading dialog both block repeats until a new
        // start clears the flag.
        deletePlayer();
        if (play_game == 2) {
            if ((gameOverLoadingDialog == null || !gameOverLoadingDialog.isShowing()) && !is_game_settlement) {
                is_game_settlement = true;
                gameOverLoadingDialog = new GameOverLoadingDialog(mContext, layoutData.getSet_obtain());
                gameOverLoadingDialog.show();
                savePicture("end");
            }
        }
    }

    /*按钮类型：1上 2下 3左 4右 5加分 6上票 7发炮*/
    private void setTouchListener(int touchType, View tView, int bUp, int bDown, boolean is_once) {
        // Types 1–4 use bUp and bDown and send a move on press and a stop on release. Types 5–7
        // pick their drawables by machine type: 5 sends one score upgrade on release, while 6 and
        // 7 send one coin or shot on a release within AUTOMATIC_TIME and open the automatic dialog
        // on a longer hold.
        tView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        /*声效播放*/
                        playBtnMusic();
                        setTimeData(false);
                        switch (touchType) {
                            case 1:
                                UtilMethod.setViewBackgroundAlpha(tView, bDown, btnAlpha);
                                operationCommand(GameType.MGC_MOVE_TOP);
                                break;
                            case 2:
                                UtilMethod.setViewBackgroundAlpha(tView, bDown, btnAlpha);
                                operationCommand(GameType.MGC_MOVE_BOTTOM);
                                break;
                            case 3:
                                UtilMethod.setViewBackgroundAlpha(tView, bDown, btnAlpha);
                                operationCommand(GameType.MGC_MOVE_LEFT);
                                break;
                            case 4:
                                UtilMethod.setViewBackgroundAlpha(tView, bDown, btnAlpha);
                                operationCommand(GameType.MGC_MOVE_RIGHT);
                                break;
                            case 5:
                                UtilMethod.setViewBackgroundAlpha(tView, groupData.getMachine_types() == 2 ? R.drawable.ttq_defen_click : (groupData.getMachine_types() == 4 ? R.drawable.bs_jiaqiang_click : R.drawable.mgc_big_click), btnAlpha);
                                break;
                            case 6:
                                UtilMethod.setViewBackgroundAlpha(tView, groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4 ? R.drawable.ttq_tou_coin_click : R.drawable.mgc_coin_click, btnAlpha);
                                openCoinTime = System.currentTimeMillis();
                                break;
                            case 7:
                                UtilMethod.setViewBackgroundAlpha(tView, groupData.getMachine_types() == 2 ? R.drawable.ttq_go_click : (groupData.getMachine_types() == 4 ? R.drawable.bs_go_click : R.drawable.mgc_fapao_click), btnAlpha);
                                openFireTime = System.currentTimeMillis();
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        switch (touchType) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                UtilMethod.setViewBackgroundAlpha(tView, bUp, btnAlpha);
                                operationCommand(GameType.MGC_STOP_ORDER);
                                break;
                            case 5:
                                UtilMethod.setViewBackgroundAlpha(tView, groupData.getMachine_types() == 2 ? R.drawable.ttq_defen : (groupData.getMachine_types() == 4 ? R.drawable.bs_jiaqiang : R.drawable.mgc_big), btnAlpha);
                                operationCommand(GameType.MGC_UPGRADE_CANNON_ONE, 0, "0", "0");
                                break;
                            case 6:
                                UtilMethod.setViewBackgroundAlpha(tView, groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4 ? R.drawable.ttq_tou_coin : R.drawable.mgc_coin, btnAlpha);
                                // A tap shorter than 1000 ms also turns automatic coin off first,
                                // so a single tap both cancels auto mode and adds one ticket.
                                if (System.currentTimeMillis() - openCoinTime < AUTOMATIC_TIME) {
                                    if (is_coin) {
                                        is_coin = false;
                                        ToastHelper.showToast("已取消自动上票");
                                    }
                                    operationCommand(GameType.MGC_PUSH_COIN_ONE, 0, "0", "0"); //单次上票
                                }
                                break;
                            case 7:
                                UtilMethod.setViewBackgroundAlpha(tView, groupData.getMachine_types() == 2 ? R.drawable.ttq_go : (groupData.getMachine_types() == 4 ? R.drawable.bs_go : R.drawable.mgc_fapao), btnAlpha);
                                // Same rule for fire; the auto-fire timer is hidden here at once
                                // instead of waiting for the next poll.
                                if (System.currentTimeMillis() - openFireTime < AUTOMATIC_TIME) {
                                    if (is_faPao) {
                                        is_faPao = false;
                                        UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), false);
                                        ToastHelper.showToast("已取消自动发炮");
                                    }
                                    operationCommand(GameType.MGC_OPEN_FIRE_ONE, 0, "0", "0");
                                }
                                break;
                        }
                        break;
                }
                // Checked on every touch event, not only on release, so a held finger opens the
                // dialog on the first MOVE or UP past 1000 ms. For example, DOWN at 0, MOVE at
                // 1200 opens it, and UP at 1500 sends no single coin. Exactly 1000 ms does
                // neither.
                if (touchType == 6 && System.currentTimeMillis() - openCoinTime > AUTOMATIC_TIME && (!is_dialog)) {
                    // is_dialog blocks further dialogs from the same hold until this one is
                    // dismissed.
                    is_dialog = true;
                    GameAutomaticCoinSpeedDialog fireDialog = new GameAutomaticCoinSpeedDialog(mContext, coin_progress, groupData.getArcade_coin_speed());
                    fireDialog.show();
                    fireDialog.setOnGameSpeedListener(new GameAutomaticCoinSpeedDialog.OnGameCoinSpeedImpl() {
                        @Override
                        public void onSubmit(int progress) {
                            coin_progress = progress;
                            is_coin = true;
                            // The chosen speed goes out as speedVal with closeType "0".
                            operationCommand(GameType.MGC_PUSH_COIN, 0, coin_progress + "", "0");
                            ToastHelper.showToast("已开始自动上票");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    fireDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            is_dialog = false;
                        }
                    });
                }
                if (touchType == 7 && System.currentTimeMillis() - openFireTime > AUTOMATIC_TIME && (!is_dialog)) {
                    is_dialog = true;
                    GameAutomaticFaPaoSpeedDialog speedDialog = new GameAutomaticFaPaoSpeedDialog(mContext, automatic_progress, time_progress, groupData.getArcade_fire_speed(), groupData.getArcade_hang_time());
                    speedDialog.show();
                    speedDialog.setOnGameFaPaoSpeedListener(new GameAutomaticFaPaoSpeedDialog.OnGameFaPaoSpeedImpl() {
                        @Override
                        public void onSubmit(int progress, int time) {
                            automatic_progress = progress;
                            time_progress = time;
                            is_faPao = true;
                            // Fire speed goes out as speedVal and hang time as timeVal.
                            operationCommand(GameType.MGC_OPEN_FIRE, 0, automatic_progress + "", time_progress + "");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    speedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            is_dialog = false;
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * 位图转File,上传服务器
     *
     * @param save_bitmap 位图
     */
    public void onSaveImg(String savePath, Bitmap save_bitmap, String print_num) {
        // Saving and uploading block, so they run on a new thread, and the result goes back
        // through imageHandler. The file is named by the current millis. The response's "data"
        // field is itself a JSON string holding imgUrl; a JSONException leaves img_url empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = System.currentTimeMillis() + ".png";
                UploadUtil uploadUtil = new UploadUtil();
                uploadUtil.saveBitmap(savePath, fileName, save_bitmap, mContext);
                String path = savePath + "/" + fileName;
                String data = uploadUtil.uploadPicToWebServer(path, UploadUtil.TYPE_MACHINE);
                String img_url = "";
                try {
                    String url = new JSONObject(data).optString("data");
                    img_url = new JSONObject(url).optString("imgUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("img_url", img_url);
                bundle.putString("filePath", path);
                // print_num travels as the message type, and "end" is the value that makes
                // imageHandler settle.
                bundle.putString("type", print_num);
                message.setData(bundle);
                imageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * One-shot guard so repeated exits send OUT_ROOM only once; nothing in this class sets it
     * back.
     */
    public boolean out_game = true;

    public void finishGame() {
        // The loading view shows only if loadingUtil exists; the room request is sent either way.
        if (out_game) {
            out_game = false;
            if (loadingUtil != null) {
                loadingUtil.showLoading();
            }
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the settlement loading dialog so it does not stay attached while the activity is
        // stopped.
        if (gameOverLoadingDialog != null && gameOverLoadingDialog.isShowing()) {
            gameOverLoadingDialog.dismiss();
        }
    }

    /**
     * Cancels all three Handler runnables, the inherited endRunnable work and the marquee; call it
     * when the page stops updating.
     */
    public void removeHandlers() {
        handlers.removeCallbacks(endDataRunnable);
        handlers.removeCallbacks(dataRefreshRunnable);
        handlers.removeCallbacks(refreshRoomRunnable);
        endRunnable();
        if (mv_announcement != null) {
            mv_announcement.removeMarquee();
        }
    }

    /*添加弹幕*/
    public void addDanmakuPost(String machine_number, BarrageDataBean bean) {
        // Sends the barrage with the machine number, chat id, group and user identifiers. On
        // success it dismisses gameBarrageDialog, the dialog opened by the barrage function.
        OkHttpUtils.post().url("https://game-server.example/web/operation_updateDanMuData.do")
                .addParams("machine_number", machine_number).addParams("chat_id", bean.getChat_id()).addParams("group_id", groupData.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("user_code", UserInfoConfig.getInstance().getUserCode()).addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String return_data, String message) {
                ToastHelper.showToast(message);
                gameBarrageDialog.dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /* 打赏礼物*/
    public void addGifts(GiftDataBean barrage_list, GameMachineBean.GameGroupData data) {
        // Sends a gift from the current user to the user in data for this group. On success it
        // dismisses gameGiftDialog, the dialog opened by the gift function.
        OkHttpUtils.post().url("https://game-server.example/web/machine_addUserGiftLog.do")
                .addParams("gift_id", barrage_list.getGift_id()).addParams("group_id", groupData.getGroup_id()).addParams("other_user_id", data.getUser_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String return_data, String message) {
                ToastHelper.showToast(message);
                gameGiftDialog.dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Choosing the current group only shows a message. While playing, the user must confirm; the
     * game is then settled first, with is_jump and is_jump_id set so the new room loads
     * afterwards. When not playing, the new room loads at once. Cancelling clears is_jump.
     */
    public void changeMachine(final String group_id) {
        if (group_id.equals(groupData.getGroup_id())) {
            ToastHelper.showToast(mContext, "您已在本房间");
        } else {
            if (play_game == 2) {
                tipsDialog = new TipsDialog(mContext);
                tipsDialog.show();
                tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                    @Override
                    public void onSubmit() {
                        changeMachineDialog.dismiss();
                        is_jump = true;
                        // Stored for refreshRoomRunnable, which reloads this group after
                        // settlement.
                        is_jump_id = group_id;
                        endGameData();
                    }

                    @Override
                    public void onCancel() {
                        is_jump = false;
                    }
                });
            } else {
                changeMachineDialog.dismiss();
                is_jump = true;
                getGameRoom(group_id);
            }
        }
    }

    /**
     * Convenience overload for calls that have no log type.
     */
    public void getGameData(GameRoomOrderType room_type) {
        this.getGameData(room_type, "");
    }

    /**
     * Sends a command with no parameters, as used for moves and stops.
     */
    public void operationCommand(GameType messageId) {
        operationCommand(messageId, null);
    }

    /**
     * Builds the raw parameter map. speed_time 3 sends only game_url=val; any other value sends
     * closeType, speedVal and timeVal. For example, (MGC_OPEN_FIRE, 0, "3", "5") sends closeType
     * "0", speedVal "3" and timeVal "5".
     */
    public void operationCommand(GameType messageId, int speed_time, String val, String type) {
        Map params = new HashMap();
        if (speed_time == 3) {
            params.put("game_url", val);
        } else {
            params.put("closeType", speed_time + "");
            params.put("speedVal", val);
            params.put("timeVal", type);
        }
        this.operationCommand(messageId, params);
    }
}
