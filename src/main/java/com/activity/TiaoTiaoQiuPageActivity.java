/*
 * Runs the in-room control screen for a remote arcade machine. It lays out and wires the on-screen
 * joystick, fire, coin and upgrade buttons, and turns each touch into a GameType command sent
 * through the abstract operationCommand. It also draws every server snapshot: announcement, chat
 * list, up to six machine seats and lock countdowns. Nearly every view update reads two shared
 * values: play_game (2 means the user is seated and playing) and layoutData (layout side, button
 * style, transparency). Ending a game goes through endGameData, which saves a picture tagged
 * "end"; onSaveImg uploads it on a worker thread and imageHandler then sends MGC_OUT_MONEY with
 * the uploaded image URL. Subclasses supply the network side, and the timers all run on the shared
 * handlers field: a one-second end countdown and a two-second data refresh.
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
import com.obrerex.app.view.MyCallback;
import com.view.CustomScrollBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract screen layer on top of the video activity; subclasses provide room loading, game-data
 * requests, command sending, locking and image handling through the abstract methods declared at
 * the bottom.
 */
public abstract class TiaoTiaoQiuPageActivity extends TiaoTiaoQiuVideoActivity {

    // 长按判定时间（毫秒）
    private static final int AUTOMATIC_TIME = 1000;

    // game
    public int play_game = 0;
    /**
     * Root layout whose back button and situation icon initLayout re-anchors to the left or right
     * edge.
     */
    public ConstraintLayout cl_layout;
    /**
     * Holds the fire, coin and upgrade buttons, which initPageView resizes and repositions
     * according to machine type.
     */
    public ConstraintLayout cl_game_operation;
    /**
     * Shown while a game is being settled; endGameData treats "exists and showing" as a reason not
     * to settle again, and onStop dismisses it.
     */
    public GameOverLoadingDialog gameOverLoadingDialog;
    /**
     * Exit or change-room confirmation; each use replaces it, and setGameTime and
     * refreshRoomRunnable dismiss whichever one is current.
     */
    public TipsDialog tipsDialog;
    /**
     * Created only by the "more" click; changeMachine dismisses it, so that method relies on the
     * dialog having been opened first.
     */
    private ChangeMachineDialog changeMachineDialog;
    /**
     * Kept in a field so that addDanmakuPost can dismiss the barrage dialog after a successful
     * post.
     */
    private GameGiftBarrageDialog gameBarrageDialog;
    /**
     * Kept in a field so that addGifts can dismiss the gift dialog after a successful send.
     */
    private GameGiftBarrageDialog gameGiftDialog;
    // 结算状态
    public boolean is_game_settlement = false;
    // 是否是查看状态
    private boolean is_look = true;
    /**
     * Toggled by the comment icon; when false, EditGameBtnStyle hides both the comment list and
     * the input row.
     */
    private boolean is_comment = true;

    /**
     * Player layout preferences: set_layout "1" flips the screen to the left-handed arrangement,
     * set_button "1"/"2"/"3" picks the direction pad, and set_transparency is a percentage string.
     * It is loaded in initPageView and replaced by the layout dialog.
     */
    private OperationBean layoutData;

    /**
     * The machine the user plays or last tried to start; the lock flow checks its id, and
     * editGameBtn compares seats against it.
     */
    public GameMachineBean.GameMachineData gameMachineData = new GameMachineBean.GameMachineData();
    /**
     * start_machine_id is set when a seat's play button is released; user_cost_log_id is passed to
     * the situation dialog.
     */
    public String start_machine_id = "", user_cost_log_id = "";
    /**
     * clickNum records which quadrant of the round pad went down, so that ACTION_UP resets that
     * same button. btnAlpha is the 0–255 alpha derived from the transparency setting.
     */
    private int clickNum = 0, btnAlpha = 255;
    /**
     * Last announcement text shown; it starts as "", so an empty announcement keeps the bar
     * hidden.
     */
    private String announcementData = "";
    // 公告，评论
    private ConstraintLayout cl_game_play;
    /**
     * Single-column grid, so the comment list behaves like a vertical list.
     */
    private GridLayoutManager mCommentGridLayoutManager;
    /**
     * The comment RecyclerView and its adapter are built lazily on the first editComment call and
     * reused afterwards.
     */
    private RecyclerView rvComment;
    private CustomScrollBar cs_announcement;
    private BaseRecyclerAdapter<GameStartReturn.ChatDataBean> mCommentAdapter;
    /**
     * True when the last comment list had entries; the comment panel shows only when this and
     * is_comment are both true.
     */
    private boolean comment_bool = false;

    // 倒计时时间
    private int endTimeNum = 10;
    /**
     * True while endDataRunnable is counting down; it stops every refresh with a small countDown
     * from restarting the countdown.
     */
    private boolean is_endTime = false;
    /**
     * Main-thread handler that runs every runnable in this class; removeHandlers must be called to
     * stop them.
     */
    public final Handler handlers = new Handler();

    @Override
    public void initPageView() {
        // layoutData must be set here first, because initLayout and EditGameBtnStyle dereference
        // it.
        layoutData = groupData.getLayout();
        // Re-entering a room where the user already holds a game restores the playing state and
        // the machine being played.
        if (groupData.getIs_game() == 1) {
            gameMachineData = groupData.getGameData();
            play_game = 2;
        }
        cl_layout = findViewById(R.id.cl_layout);
        cl_game_operation = findViewById(R.id.cl_game_operation);

        ImageUtil.loadGif(mContext, (ImageView) findViewById(R.id.iv_situation), R.drawable.img_situation);

        // The machine-change button is offered only when groupData reports VIP "1".
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), TextUtils.equals("1", groupData.getIs_vip()));

        // Subclass hook; it runs before the layout is applied.
        initDataView();

        stopTimeMusic();
        initLayout();

        UtilMethod.setViewText(findViewById(R.id.tv_operation_left), groupData.getGroup_name());
        UtilMethod.setViewText(findViewById(R.id.tv_operation_right), groupData.getGroup_name());

        // Pictures saved through the inherited save mechanism are handed to onSaveImg, which
        // uploads them off the main thread.
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savePath, Bitmap bitmap, String type) {
                onSaveImg(savePath, bitmap, type);
            }
        });

        // Machine types 2 and 4 use the compact control cluster; every other type uses the large
        // one.
        boolean is_small = groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4;

        ConstraintSet mConstraintSet = new ConstraintSet();

        // clone copies the XML constraints so other children keep theirs; clear then drops all old
        // constraints of each button, so the new ones are not mixed with the XML ones.
        mConstraintSet.clone(cl_game_operation);

        // 发炮
        mConstraintSet.clear(R.id.game_fire);
        mConstraintSet.constrainWidth(R.id.game_fire, ScreenUtil.dip2px(is_small ? 70 : 100));
        mConstraintSet.constrainHeight(R.id.game_fire, ScreenUtil.dip2px(is_small ? 70 : 100));
        // Fire button: 70dp square, 44dp from the bottom in compact mode, versus 100dp and 86dp in
        // the large cluster.
        mConstraintSet.connect(R.id.game_fire, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ScreenUtil.dip2px(is_small ? 44 : 86));
        mConstraintSet.connect(R.id.game_fire, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, ScreenUtil.dip2px(is_small ? 60 : 70));

        // 投币
        mConstraintSet.clear(R.id.game_operated_coin);
        mConstraintSet.constrainWidth(R.id.game_operated_coin, ScreenUtil.dip2px(is_small ? 51 : 55));
        mConstraintSet.constrainHeight(R.id.game_operated_coin, ScreenUtil.dip2px(is_small ? 39 : 55));
        // The coin button is chained above the fire button, so moving fire moves coin with it.
        mConstraintSet.connect(R.id.game_operated_coin, ConstraintSet.BOTTOM, R.id.game_fire, ConstraintSet.TOP, ScreenUtil.dip2px(is_small ? 12 : 23));
        mConstraintSet.connect(R.id.game_operated_coin, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, ScreenUtil.dip2px(is_small ? 0 : 60));

        // 积分
        mConstraintSet.clear(R.id.game_upper_score);
        mConstraintSet.constrainWidth(R.id.game_upper_score, ScreenUtil.dip2px(is_small ? 51 : 55));
        mConstraintSet.constrainHeight(R.id.game_upper_score, ScreenUtil.dip2px(is_small ? 51 : 55));
        // In compact mode the upgrade button sits left of fire, 66dp above the bottom. In the
        // large cluster it stacks above coin, giving a vertical column of fire, coin, upgrade on
        // the right edge.
        if (is_small) {
            mConstraintSet.connect(R.id.game_upper_score, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ScreenUtil.dip2px(66));
            mConstraintSet.connect(R.id.game_upper_score, ConstraintSet.RIGHT, R.id.game_fire, ConstraintSet.LEFT, ScreenUtil.dip2px(22));
        } else {
            mConstraintSet.connect(R.id.game_upper_score, ConstraintSet.BOTTOM, R.id.game_operated_coin, ConstraintSet.TOP, ScreenUtil.dip2px(16));
            mConstraintSet.connect(R.id.game_upper_score, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, ScreenUtil.dip2px(0));
        }

        // Nothing changes on screen until the set is applied.
        mConstraintSet.applyTo(cl_game_operation);
    }

    public abstract void initDataView();

    /**
     * Touch type codes used by setTouchListener: 1–4 directions, 5 upgrade, 6 coin, 7 fire. For
     * type 2 and type 4 machines the upgrade and coin buttons use the same drawable for both
     * states, so pressing shows no change.
     */
    @Override
    public void initListener() {
        // 游戏

        // 升级
        setTouchListener(5, findViewById(R.id.game_upper_score),
                groupData.getMachine_types() == 2 ? R.drawable.ttq_defen : (groupData.getMachine_types() == 4 ? R.drawable.bs_jiaqiang : R.drawable.mgc_big),
                groupData.getMachine_types() == 2 ? R.drawable.ttq_defen : (groupData.getMachine_types() == 4 ? R.drawable.bs_jiaqiang : R.drawable.mgc_big_click), true);
        // 投币
        setTouchListener(6, findViewById(R.id.game_operated_coin), (groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4) ? R.drawable.ttq_tou_coin : R.drawable.mgc_coin, (groupData.getMachine_types() == 2 || groupData.getMachine_types() == 4) ? R.drawable.ttq_tou_coin : R.drawable.mgc_coin_click, true);
        // 发炮
        setTouchListener(7, findViewById(R.id.game_fire), (groupData.getMachine_types() == 2) ? R.drawable.ttq_go : groupData.getMachine_types() == 4 ? R.drawable.bs_go : R.drawable.mgc_fapao, (groupData.getMachine_types() == 2) ? R.drawable.ttq_go_click : groupData.getMachine_types() == 4 ? R.drawable.bs_go_click : R.drawable.mgc_fapao_click, true);

        // 方向
        setTouchListener(1, findViewById(R.id.game_up2), R.drawable.mgc_up, R.drawable.mgc_up_click, true);
        // The second and third direction pad styles reuse codes 1–4, so every pad style sends the
        // same movement commands.
        setTouchListener(2, findViewById(R.id.game_down2), R.drawable.mgc_down, R.drawable.mgc_down_click, true);
        setTouchListener(3, findViewById(R.id.game_left2), R.drawable.mgc_left, R.drawable.mgc_left_click, true);
        setTouchListener(4, findViewById(R.id.game_right2), R.drawable.mgc_right, R.drawable.mgc_right_click, true);
        setTouchListener(1, findViewById(R.id.game_up3), R.drawable.mgc_up2, R.drawable.mgc_up2_click, true);
        setTouchListener(2, findViewById(R.id.game_down3), R.drawable.mgc_down2, R.drawable.mgc_down2_click, true);
        setTouchListener(3, findViewById(R.id.game_left3), R.drawable.mgc_left2, R.drawable.mgc_left2_click, true);
        setTouchListener(4, findViewById(R.id.game_right3), R.drawable.mgc_right2, R.drawable.mgc_right2_click, true);


        // Round pad style: the touch point in dp and the value 93 go to UtilMethod.getDirection,
        // which yields 1–4. Any other value matches no case, and the touch then sends nothing.
        findViewById(R.id.cl_direction1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                // The int casts drop fractional pixels before the dp conversion.
                float x = (int) m.getX();
                float y = (int) m.getY();
                if (m.getAction() == MotionEvent.ACTION_DOWN) {
                    //在这里可以获取点击区域的坐标，从而判断用户点击的是哪边
                    clickNum = UtilMethod.getDirection(ScreenUtil.px2dip(x), ScreenUtil.px2dip(y), 93);
                    // Each press plays the button sound, stops the end-countdown display, shows
                    // the pressed image at the user's alpha and starts the movement.
                    switch (clickNum) {
                        case 1: // 上
                            playBtnMusic();
                            setTimeData(false);
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_up1), R.drawable.mgc_up3_click, btnAlpha);
                            operationCommand(GameType.MGC_MOVE_TOP);
                            break;
                        case 2: // 下
                            playBtnMusic();
                            setTimeData(false);
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_down1), R.drawable.mgc_down3_click, btnAlpha);
                            operationCommand(GameType.MGC_MOVE_BOTTOM);
                            break;
                        case 3: // 左
                            playBtnMusic();
                            setTimeData(false);
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_left1), R.drawable.mgc_left3_click, btnAlpha);
                            operationCommand(GameType.MGC_MOVE_LEFT);
                            break;
                        case 4: // 右
                            playBtnMusic();
                            setTimeData(false);
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_right1), R.drawable.mgc_right3_click, btnAlpha);
                            operationCommand(GameType.MGC_MOVE_RIGHT);
                            break;
                    }
                } else if (m.getAction() == MotionEvent.ACTION_UP) {
                    // Release uses the direction stored on press, so the same button is reset and
                    // MGC_STOP_ORDER is sent even if the finger slid into another quadrant.
                    switch (clickNum) {
                        case 1: // 上
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_up1), R.drawable.mgc_up3, btnAlpha);
                            operationCommand(GameType.MGC_STOP_ORDER);
                            break;
                        case 2: // 下
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_down1), R.drawable.mgc_down3, btnAlpha);
                            operationCommand(GameType.MGC_STOP_ORDER);
                            break;
                        case 3: // 左
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_left1), R.drawable.mgc_left3, btnAlpha);
                            operationCommand(GameType.MGC_STOP_ORDER);
                            break;
                        case 4: // 右
                            UtilMethod.setViewBackgroundAlpha(findViewById(R.id.game_right1), R.drawable.mgc_right3, btnAlpha);
                            operationCommand(GameType.MGC_STOP_ORDER);
                            break;
                    }
                }
                //true  事件不向下传播
                //false 事件向下传播
                return true;
            }
        });

        // The floating video window can be dragged anywhere with one finger.
        ConstraintLayout cl_game_sv = findViewById(R.id.cl_game_sv);

        // 直播
        findViewById(R.id.cl_game_sv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // downX/downY hold the last raw position, in screen coordinates, so the drag does
                // not depend on the view's own moving frame.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveX = event.getRawX();
                    moveY = event.getRawY();

                    // Each move shifts the view by the delta since the last event and then updates
                    // the anchor. Example: down at x=100, move to 130 gives +30px; a next move to
                    // 140 gives +10px more.
                    cl_game_sv.setX(cl_game_sv.getX() + (moveX - downX));
                    cl_game_sv.setY(cl_game_sv.getY() + (moveY - downY));
                    downX = moveX;
                    downY = moveY;
                }
                //true  事件不向下传播
                //false 事件向下传播
                return true;
            }
        });

        // The third argument enables RepeatClickUtil debouncing; only the comment toggle skips it,
        // so each tap flips the comment panel.
        clickListener(findViewById(R.id.tv_operation_left), "operation", true);
        clickListener(findViewById(R.id.tv_operation_right), "operation", true);
        clickListener(findViewById(R.id.iv_pc_more), "more", true);
        clickListener(findViewById(R.id.iv_comment_icon), "comment", false);
        clickListener(findViewById(R.id.ll_comment_input), "input", true);
        clickListener(findViewById(R.id.iv_coles_sv), "coles_sv", true);
        clickListener(findViewById(R.id.iv_situation), "situation", true);
    }

    public void initLayout() {
        // When set_layout is "1", the left operation tab shows, and the back button and situation
        // icon anchor to the right edge; otherwise everything mirrors.
        boolean is_Left = TextUtils.equals("1", layoutData.getSet_layout());

        UtilMethod.setViewVisibility(findViewById(R.id.tv_operation_left), is_Left);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_operation_right), !is_Left);

        ((LinearLayout) findViewById(R.id.ll_show_time)).setGravity(is_Left ? Gravity.LEFT : Gravity.RIGHT);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cl_layout);

        constraintSet.clear(R.id.back_page);
        constraintSet.constrainWidth(R.id.back_page, ScreenUtil.dip2px(40));
        constraintSet.constrainHeight(R.id.back_page, ScreenUtil.dip2px(40));
        constraintSet.connect(R.id.back_page, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(15));
        constraintSet.connect(R.id.back_page, is_Left ? ConstraintSet.RIGHT : ConstraintSet.LEFT, ConstraintSet.PARENT_ID, is_Left ? ConstraintSet.RIGHT : ConstraintSet.LEFT, ScreenUtil.dip2px(15));

        constraintSet.clear(R.id.iv_situation);
        // Width 0 with ratio 128:70 lets the height drive the width. With a 40dp height the icon
        // is about 40×128/70 ≈ 73dp wide.
        constraintSet.constrainWidth(R.id.iv_situation, 0);
        constraintSet.constrainHeight(R.id.iv_situation, ScreenUtil.dip2px(40));
        constraintSet.connect(R.id.iv_situation, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(15));
        constraintSet.connect(R.id.iv_situation, is_Left ? ConstraintSet.RIGHT : ConstraintSet.LEFT, R.id.back_page, is_Left ? ConstraintSet.LEFT : ConstraintSet.RIGHT, ScreenUtil.dip2px(20));
        constraintSet.setDimensionRatio(R.id.iv_situation, "128:70");
        constraintSet.applyTo(cl_layout);

        // Converts the percentage to a 0–255 alpha with integer math. For example "50" becomes
        // 50*255/100 = 127, and "100" becomes 255.
        btnAlpha = Integer.parseInt(layoutData.getSet_transparency()) * 255 / 100;
        // 游戏按钮透明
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

        // If a lock countdown label is already visible on either side, it is kept visible but
        // moved to the side opposite the operation tab.
        boolean is_gone = findViewById(R.id.tv_count_down_left).getVisibility() == View.VISIBLE || findViewById(R.id.tv_count_down_right).getVisibility() == View.VISIBLE;

        UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_left), !is_Left && is_gone);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_right), is_Left && is_gone);

        // Re-applies visibility so a new set_button choice takes effect right away.
        EditGameBtnStyle();
    }

    @Override
    public void clickBackPage() {
        // While playing, leaving needs confirmation and goes through settlement; otherwise the
        // room is exited directly.
        if (play_game == 2) {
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

    /**
     * Click handler wiring keyed by a type string, so one lambda serves all of these views.
     */
    private void clickListener(View view, String type, boolean is_prevent) {
        view.setOnClickListener(v -> {
            if (is_prevent && RepeatClickUtil.isDoubleClick()) {
                return;
            }

            switch (type) {
                case "coles_sv": // 删除当前播放器
                    // Closing the floating video also resets gift_time before the player is
                    // removed.
                    gift_time = 0L;
                    deletePlayer();
                    break;
                case "situation": // 战况统计
                    // Opens the battle statistics dialog for the current cost log and group.
                    new GameSituationJieJiDialog(mContext, user_cost_log_id, groupData).show();
                    break;
                case "more":
                    changeMachineDialog = new ChangeMachineDialog(mContext, false, groupData.getGroup_id());
                    changeMachineDialog.show(getSupportFragmentManager(), "");
                    break;
                case "input":
                    GameCommentDialog commentDialog = new GameCommentDialog(mContext, groupData.getGroup_id());
                    commentDialog.setCanceledOnTouchOutside(true);
                    commentDialog.show();
                    break;
                case "comment":
                    // Flips the comment area and redraws its visibility and icon.
                    is_comment = !is_comment;

                    EditGameBtnStyle();
                    break;
                case "operation":
                    // The tapped tab hides while the function dialog is open and returns when it
                    // is dismissed. The dialog is told 1 for the left tab and 2 for the right.
                    UtilMethod.setViewVisibility(v, false);

                    GameFunctionDialog functionDialog = new GameFunctionDialog(mContext, v.getId() == R.id.tv_operation_left ? 1 : 2, play_game, is_look, groupData);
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
            }
        });
    }

    /**
     * Dispatches the item chosen in GameFunctionDialog; unknown type strings do nothing.
     */
    private void functionData(String type) {
        switch (type) {
            case "recharge": // 充值
                BaseCore.startActivity("/home/UserCoinBagActivity");
                break;
            case "ticketing": // 确认出票
                // Confirming ticket-out runs the same settlement path as leaving while playing.
                TipsDialog tipsDialog = new TipsDialog(mContext, "确认出票", "是否确认出票？", "确认");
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
                break;
            case "layout": // 操作布局
                GameOperationLayoutDialog layoutDialog = new GameOperationLayoutDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()));
                layoutDialog.show();
                layoutDialog.setOnLayoutDialogListener(new GameOperationLayoutDialog.OnLayoutDialogImpl() {
                    @Override
                    public void onSubmit(OperationBean data) {
                        // Adopts the new preferences and rebuilds the layout, so side,
                        // transparency and button style change without reloading.
                        layoutData = data;

                        initLayout();
                    }
                });
                break;
            case "lock": // 锁机
                // Mode 1 of GameLockDialog locks the current machine; the seat reservation flow
                // uses mode 2.
                GameLockDialog lockDialog = new GameLockDialog(mContext, 1, TextUtils.equals("1", layoutData.getSet_layout()));
                lockDialog.show();
                lockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                    @Override
                    public void onSubmit(CardVoucherBean.CardVoucherMap data) {
                        TipsDialog submitDialog = new TipsDialog(mContext, "确认锁机", "是否确定消耗一张锁机卡对本机进行锁机" + data.getVoucher_num() + "分钟", "确认");
                        submitDialog.show();
                        submitDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                            @Override
                            public void onSubmit() {
                                // Checked at confirm time, because the user may have left the
                                // machine while the dialogs were open.
                                if (gameMachineData == null || TextUtils.isEmpty(gameMachineData.getMachine_id())) {
                                    ToastHelper.showToast("您已下机，无法进行锁机!");
                                    return;
                                }

                                updateMachineSuoYue(1, data.getVoucher_id(), gameMachineData.getMachine_id());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
                break;
            case "task": // 任务中心
                BaseCore.startActivity("/home/UserTaskActivity");
                break;
            case "look":
                // Stored and passed to the next GameFunctionDialog; nothing else here reads it.
                is_look = !is_look;
                break;
            case "explain": // 玩法说明
                new GamePlayingDialog(mContext, groupData.getGroup_id()).show();
                break;
            case "music": // 音乐设置
                GameMusicDialog musicDialog = new GameMusicDialog(mContext, groupData);
                musicDialog.show();
                musicDialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                    @Override
                    public void onSubmit(boolean is_bg_music, boolean is_btn_music, boolean is_music_over, boolean is_music_coin, boolean is_gift, boolean is_danMu) {
                        // Gift and barrage display choices are stored on groupData as "1"/"0"
                        // strings for the rest of the screen to read.
                        setBgMusic(is_bg_music);
                        TiaoTiaoQiuPageActivity.this.is_btn_music = is_btn_music;

                        groupData.setIs_showgift(is_gift ? "1" : "0");
                        groupData.setIs_showdanmu(!is_danMu ? "0" : "1");
                    }
                });
                break;
            case "gift":
                // GameGiftBarrageDialog is shared: mode 0 sends gifts, mode 1 posts barrages.
                gameGiftDialog = new GameGiftBarrageDialog(mContext, 0, TextUtils.equals("1", layoutData.getSet_layout()), groupData);
                gameGiftDialog.setCancelable(true);
                gameGiftDialog.show(getSupportFragmentManager(), "");
                break;
            case "barrage":
                gameBarrageDialog = new GameGiftBarrageDialog(mContext, 1, TextUtils.equals("1", layoutData.getSet_layout()), groupData);
                gameBarrageDialog.setCancelable(true);
                gameBarrageDialog.show(getSupportFragmentManager(), "");
                break;
            case "log":
                GameUpperLogDialog logDialog = new GameUpperLogDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()), groupData.getGroup_id());
                logDialog.setCancelable(true);
                logDialog.show(getSupportFragmentManager(), "");
                break;
            case "customer":
                BaseCore.startActivity("/home/CustomerServiceActivity");
                break;
            case "interaction":
                GameInteractionDialog interactionDialog = new GameInteractionDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()), groupData.getGroup_id());
                interactionDialog.show();
                interactionDialog.setOnInteractionDialogListener(new GameInteractionDialog.OnInteractionDialogImpl() {
                    @Override
                    public void onSubmit(GameMachineBean.GameMachineData positionBean) {
                        getInteraction(positionBean);
                    }
                });
                break;
        }
    }

    /**
     * type 1 locks machine_id for the current player; type 2 reserves a seat's machine (see
     * editGameBtn).
     */
    public abstract void updateMachineSuoYue(int type, String voucher_id, String machine_id);

    /**
     * Shows the game controls and situation icon only while play_game is 2, with exactly one pad
     * style per set_button value. For example, "2" while playing shows only cl_direction2. The
     * comment views follow is_comment and comment_bool.
     */
    public void EditGameBtnStyle() {
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_operation), play_game == 2);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_situation), play_game == 2);

        UtilMethod.setViewVisibility(findViewById(R.id.cl_direction1), play_game == 2 && TextUtils.equals("1", layoutData.getSet_button()));
        UtilMethod.setViewVisibility(findViewById(R.id.cl_direction2), play_game == 2 && TextUtils.equals("2", layoutData.getSet_button()));
        UtilMethod.setViewVisibility(findViewById(R.id.cl_direction3), play_game == 2 && TextUtils.equals("3", layoutData.getSet_button()));

        UtilMethod.setViewVisibility(findViewById(R.id.nv_comment), is_comment && comment_bool);
        UtilMethod.setViewVisibility(findViewById(R.id.ll_comment_input), is_comment);

        UtilMethod.setViewBackground(findViewById(R.id.iv_comment_icon), is_comment ? R.drawable.ic_comment_up : R.drawable.ic_comment_down);
    }

    public void editGameData(GameStartReturn gameStart) {
        // play_game is set first because editGameBtn and EditGameBtnStyle both read it.
        play_game = gameStart.getIs_gameUser() == 1 ? 2 : 0;
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), gameStart.getService_time());

        // 公告
        setAnnouncement(gameStart.getInfo_data());

        // 评论
        editComment(gameStart.getInfoList());

        // 按钮
        editGameBtn(gameStart.getMachine_group_data());

        EditGameBtnStyle();
    }

    // 公告滚动设置
    public void setAnnouncement(String data) {
        if (cs_announcement == null) {
            cs_announcement = findViewById(R.id.cs_announcement);
        }

        // Text is reset only when it changes, so a periodic refresh with the same announcement
        // does not restart the scroll.
        if (!announcementData.equals(data)) {
            announcementData = data;

            cs_announcement.setText(data);
        }
        // The announcement bar hides whenever the stored text is empty.
        UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), !TextUtils.equals("", announcementData));
    }

    // 评论
    public void editComment(List<GameStartReturn.ChatDataBean> list) {
        // A null list is treated as empty, which sets comment_bool false and hides the panel.
        if (list == null) {
            list = new LinkedList<>();
        }

        if (rvComment == null) {
            rvComment = findViewById(R.id.rv_comment);
            mCommentGridLayoutManager = new GridLayoutManager(mContext, 1);
            rvComment.setLayoutManager(mCommentGridLayoutManager);
            // Each comment row draws the nickname and optional title badge over the message, so
            // the message text needs an indent.
            rvComment.setAdapter(mCommentAdapter = new BaseRecyclerAdapter<GameStartReturn.ChatDataBean>(R.layout.item_mgc_comment) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.ChatDataBean data, int position) {
                    holder.text(R.id.tv_user_nickname, data.getUser_nickname());
                    // Nicknames of non-VIP users ("0") use the light blue colour; all others use
                    // yellow.
                    holder.textColorId(R.id.tv_user_nickname, TextUtils.equals("0", data.getIs_vip()) ? com.obrerex.app.R.color.color_BBDAFF : com.obrerex.app.R.color.yellow);

                    TextPaint p = new TextPaint();
                    // The nickname is measured at 12sp so the message's first line starts just
                    // after it. For example, a 60px name plus a badge (68dp, 204px at density 3)
                    // plus 5dp (15px) indents the first line about 279px.
                    p.setTextSize(12 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    int result = (int) p.measureText(data.getUser_nickname());

                    if (!TextUtils.isEmpty(data.getAppellation_wear_logo())) {
                        ImageUtil.setImg(mContext, (ImageView) holder.getView(R.id.iv_appellation_img), data.getAppellation_wear_logo());
                        holder.visible(R.id.iv_appellation_img);

                        result += UtilMethod.dp2px(mContext, 68);
                    } else {
                        holder.gone(R.id.iv_appellation_img);
                    }

                    SpannableString msp = new SpannableString(data.getInfo_text());
                    msp.setSpan(new LeadingMarginSpan.Standard(result + UtilMethod.dp2px(mContext, 5), 0), 0, msp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.text(R.id.tv_content, msp);
                }
            });
        }

        mCommentAdapter.loadMoreData(list, 0);

        // comment_bool reflects only the list from this call.
        comment_bool = list.size() > 0;
    }

    // 编辑游戏按钮信息
    public void editGameBtn(List<GameStartReturn.PositionDataBean> list) {
        if (cl_game_play == null) {
            cl_game_play = findViewById(R.id.cl_game_play);
        }
        UtilMethod.setViewVisibility(cl_game_play, true);

        // 最多显示6个机位
        boolean flag_user = false;
        // Exactly six slots are processed: entries past the sixth are ignored, and slots past the
        // list's end are hidden.
        for (int i = 0; i < 6; i++) {
            ConstraintLayout child = (ConstraintLayout) cl_game_play.getChildAt(i);
            if (i >= list.size()) {
                UtilMethod.setViewVisibility(child, false);
            } else {
                // Button codes: 0 play, 1 reserve, 2 the user already plays here, 4 already
                // reserved; 3 is set later for a seat locked by someone else. Example: is_user "1"
                // with play_game 0 gives 1, and getIsYue true turns it into 4.
                int play_btn = 0; // 当前位置： 0可点击，1预约
                if (TextUtils.equals("1", list.get(i).getIs_user())) { // 是否是当前玩家
                    play_btn = play_game == 2 ? 2 : 1;
                }

                UtilMethod.setViewVisibility(child.getChildAt(0), !TextUtils.isEmpty(list.get(i).getUser_img()));
                if (!TextUtils.isEmpty(list.get(i).getUser_img()))
                    ImageUtil.setImgYuan(mContext, (ImageView) child.getChildAt(0), list.get(i).getUser_img());

                UtilMethod.setViewVisibility(child.getChildAt(1), !TextUtils.isEmpty(list.get(i).getVip_img()));
                if (!TextUtils.isEmpty(list.get(i).getVip_img()))
                    ImageUtil.setImg(mContext, (ImageView) child.getChildAt(1), list.get(i).getVip_img());

                // Code 2 sets no image here; the button is hidden while playing anyway.
                if (play_btn == 0) {
                    ImageUtil.setImg(mContext, (ImageView) child.getChildAt(2), R.drawable.pc_play); // 游戏
                } else if (play_btn == 1) {
                    ImageUtil.setImg(mContext, (ImageView) child.getChildAt(2), list.get(i).getIsYue() ? R.drawable.btn_reserved_small : R.drawable.btn_order_small); // 预约

                    if (list.get(i).getIsYue()) {
                        play_btn = 4;
                    }
                }

                // Uses only the first seat that belongs to this user on the current machine and
                // has a lock time, and copies that lock time into both side labels. After a match,
                // flag_user stays true and later seats no longer overwrite the labels.
                if (play_game == 2 && !flag_user && TextUtils.equals(list.get(i).getMachine_user_info(), UserInfoConfig.getInstance().getUserCode()) && TextUtils.equals(list.get(i).getMachine_id(), gameMachineData.getMachine_id())) {
                    flag_user = !TextUtils.isEmpty(list.get(i).getLockTime());

                    UtilMethod.setViewText(findViewById(R.id.tv_count_down_left), "锁机倒计时：" + list.get(i).getLockTime());
                    UtilMethod.setViewText(findViewById(R.id.tv_count_down_right), "锁机倒计时：" + list.get(i).getLockTime());
                }

                int order_id = play_btn;
                // 锁机倒计时
                UtilMethod.setViewVisibility(child.getChildAt(3), false);
                // Seats locked by another user, while this user is not playing, show the lock
                // image and timer; code 3 makes release do nothing.
                if (play_game != 2 && !TextUtils.isEmpty(list.get(i).getLockTime()) && !TextUtils.equals(list.get(i).getMachine_user_info(), UserInfoConfig.getInstance().getUserCode())) {
                    ImageUtil.setImg(mContext, (ImageView) child.getChildAt(2), R.drawable.btn_lock);

                    order_id = 3;
                    UtilMethod.setViewText(child.getChildAt(3), list.get(i).getLockTime());
                    UtilMethod.setViewVisibility(child.getChildAt(3), true);
                }

                // 按钮
                UtilMethod.setViewVisibility(child.getChildAt(2), play_game != 2 && (TextUtils.equals("1", list.get(i).getZt()) || TextUtils.equals("2", list.get(i).getZt())));

                // Only id, position and alias are copied into the bean that becomes
                // gameMachineData on play.
                GameMachineBean.GameMachineData positionBean = new GameMachineBean.GameMachineData();
                positionBean.setMachine_id(list.get(i).getMachine_id());
                positionBean.setMachine_position(list.get(i).getMachine_position());
                positionBean.setMachine_alias(list.get(i).getMachine_alias());

                // Captured as a final copy because the listener is created per seat inside the
                // loop.
                int finalPlay_btn = order_id;
                child.getChildAt(2).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Any press shows feedback: the play-pressed image for code 0, the
                            // reserve-pressed image for every other code.
                            UtilMethod.setViewBackground(child.getChildAt(2), finalPlay_btn == 0 ? R.drawable.pc_play_click : R.drawable.btn_order_small_click);
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP && finalPlay_btn == 0) {
                            UtilMethod.setViewBackground(child.getChildAt(2), R.drawable.pc_play);

                            // Clearing the settlement flag lets the next endGameData settle this
                            // new game.
                            is_game_settlement = false;
                            gameMachineData = positionBean;
                            start_machine_id = positionBean.getMachine_id();

                            getGameData(GameRoomOrderType.START_GAME);
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP && finalPlay_btn == 1) {
                            UtilMethod.setViewBackground(child.getChildAt(2), R.drawable.btn_order_small);

                            // Reserve flow: pick a voucher in mode 2, confirm, then reserve this
                            // seat's machine rather than the one being played.
                            GameLockDialog lockDialog = new GameLockDialog(mContext, 2, TextUtils.equals("1", layoutData.getSet_layout()));
                            lockDialog.show();
                            lockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                                @Override
                                public void onSubmit(CardVoucherBean.CardVoucherMap data) {
                                    TipsDialog submitDialog = new TipsDialog(mContext, "确定预约", "您确定消耗一张预约卡对本机进行预约，预约成功后系统将为您锁机" + data.getVoucher_num() + "分钟。", "确定");
                                    submitDialog.show();
                                    submitDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                                        @Override
                                        public void onSubmit() {
                                            updateMachineSuoYue(2, data.getVoucher_id(), positionBean.getMachine_id());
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

                UtilMethod.setViewVisibility(child, true);

                // Label visibility is updated on every listed seat, so the final state follows
                // flag_user after the last seat. An empty list leaves the labels unchanged.
                boolean is_Left = TextUtils.equals("1", layoutData.getSet_layout());

                UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_left), !is_Left && flag_user);
                UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_right), is_Left && flag_user);
            }
        }
    }

    // 游戏时间 | 判断自动放炮 | 游戏结算拦截
    public void setGameTime(GameStartReturn gameStart) {
        // Snapshots for spectators change nothing here.
        if (gameStart.getIs_gameUser() != 1) {
            return;
        }

        // A non-empty autoTime shows the auto-fire timer. An empty one hides it and clears
        // is_faPao, so the next short fire press does not announce a cancellation.
        if (!TextUtils.isEmpty(gameStart.getAutoTime())) { // 自动发炮
            UtilMethod.setViewText(findViewById(R.id.tv_game_time), gameStart.getAutoTime());
            UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), true);
        } else {
            UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), false);
            is_faPao = false;
        }
        // 游戏结束及展示
        if (play_game == 2 && !is_endTime && gameStart.getCountDown() <= 10) {
            endTimeNum = gameStart.getCountDown();
            setTimeData(true);
        } else if (play_game == 2 && is_endTime && gameStart.getCountDown() > 10) { // 停止实时倒计时
            setTimeData(false);
        }

        // At zero or below, a pending exit confirmation is dropped and settlement starts.
        if (play_game == 2 && gameStart.getCountDown() <= 0) {
            if (tipsDialog != null)
                tipsDialog.dismiss();

            endGameData();
        }
    }

    // 设置时间
    private void setTimeData(boolean is_end) {
        // true starts ticking at once; false stops ticking, hides the number and silences the tick
        // sound. Every control press calls false, and the next snapshot with countDown ≤ 10
        // restarts it from the server value.
        if (is_end) {
            is_endTime = true;

            // 实时倒计时
            handlers.post(endDataRunnable);
        } else {
            is_endTime = false;

            handlers.removeCallbacks(endDataRunnable);
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
            stopTimeMusic();
        }
    }

    /**
     * 实时刷新
     */
    Runnable endDataRunnable = new Runnable() {
        @Override
        public void run() {
            // 调用主线程更新UI

            endTimeNum--;

            View btn = findViewById(R.id.tv_end_time);
            UtilMethod.setViewText(btn, endTimeNum + "");
            playTimeMusic();

            if (endTimeNum >= 1) {
                UtilMethod.setViewVisibility(btn, true);
                handlers.postDelayed(this, AUTOMATIC_TIME);
            } else {
                UtilMethod.setViewVisibility(btn, false);
                stopTimeMusic();
                handlers.removeCallbacks(endDataRunnable);
            }
        }
    };

    // 结束游戏
    public void endGameData() {
        // The video player is removed even when the user is only spectating.
        deletePlayer();

        if (play_game == 2) {
            // The settlement dialog still showing, or is_game_settlement already true, means
            // settlement is in progress, so repeat calls from refreshes or buttons return early.
            if (!(gameOverLoadingDialog == null || !gameOverLoadingDialog.isShowing())) {
                return;
            }

            if (is_game_settlement) {
                return;
            }
            // The flag is set before the dialog and picture, so re-entry is blocked from this
            // point on.
            is_game_settlement = true;

            gameOverLoadingDialog = new GameOverLoadingDialog(mContext, layoutData.getSet_obtain());
            gameOverLoadingDialog.show();

            // The "end" type travels through onSaveImg and imageHandler and finishes with
            // MGC_OUT_MONEY.
            savePicture("end");
        }
    }

    /**
     * 设置摇杆按钮触摸事件
     */
    private void setTouchListener(int touchType, View tView, int bUp, int bDown, boolean setBackground) {
        // Direction buttons send move on press and stop on release. Upgrade sends on release. Coin
        // and fire decide on release between a single shot (held under 1000 ms) and an auto-speed
        // dialog.
        tView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        playBtnMusic();
                        setTimeData(false);
                        if (setBackground) {
                            UtilMethod.setViewBackgroundAlpha(tView, bDown, btnAlpha);
                        }
                        switch (touchType) {
                            //1.上
                            case 1:
                                operationCommand(GameType.MGC_MOVE_TOP);
                                break;
                            //2.下
                            case 2:
                                operationCommand(GameType.MGC_MOVE_BOTTOM);
                                break;
                            //3.左
                            case 3:
                                operationCommand(GameType.MGC_MOVE_LEFT);
                                break;
                            //4.右
                            case 4:
                                operationCommand(GameType.MGC_MOVE_RIGHT);
                                break;
                            //投币
                            case 6:
                                // The press time is recorded so release and later events can
                                // measure how long the button was held.
                                openCoinTime = System.currentTimeMillis();
                                break;
                            //发炮
                            case 7:
                                openFireTime = System.currentTimeMillis();
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (setBackground) {
                            UtilMethod.setViewBackgroundAlpha(tView, bUp, btnAlpha);
                        }
                        switch (touchType) {
                            //1-4 方向
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                operationCommand(GameType.MGC_STOP_ORDER);
                                break;
                            case 5: //升级
                                operationCommand(GameType.MGC_UPGRADE_CANNON_ONE, 0, "0", "0");
                                break;
                            case 6: //投币/自动上票
                                // A short press sends one coin and, if auto-coin was on, turns it
                                // off first.
                                if (System.currentTimeMillis() - openCoinTime < AUTOMATIC_TIME) {
                                    if (is_coin) {
                                        is_coin = false;
                                        ToastHelper.showToast("已取消自动上票");
                                    }
                                    operationCommand(GameType.MGC_PUSH_COIN_ONE, 0, "0", "0");
                                }
                                break;
                            case 7: //发炮
                                // A short press sends one shot and, if auto-fire was on, turns it
                                // off and hides the auto timer.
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
                // Runs on every touch event, moves included, so the dialog opens once a move or
                // the release comes after the 1000 ms mark. is_dialog stops a second dialog from
                // stacking until the first is dismissed.
                if (touchType == 6) {
                    if (System.currentTimeMillis() - openCoinTime > AUTOMATIC_TIME && !is_dialog) {
                        is_dialog = true;
                        GameAutomaticCoinSpeedDialog dialog = new GameAutomaticCoinSpeedDialog(mContext, coin_progress, groupData.getArcade_coin_speed());
                        dialog.show();
                        dialog.setOnGameSpeedListener(new GameAutomaticCoinSpeedDialog.OnGameCoinSpeedImpl() {
                            @Override
                            public void onSubmit(int speed) {
                                coin_progress = speed;

                                is_coin = true;
                                // Auto-coin sends the chosen speed as speedVal, which is also
                                // remembered for the next dialog.
                                operationCommand(GameType.MGC_PUSH_COIN, 0, "" + coin_progress, "0");

                                ToastHelper.showToast("已开始自动上票");
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                is_dialog = false;
                            }
                        });
                    }
                }

                if (touchType == 7) {
                    if (System.currentTimeMillis() - openFireTime > AUTOMATIC_TIME && !is_dialog) {
                        is_dialog = true;
                        GameAutomaticFaPaoSpeedDialog dialog = new GameAutomaticFaPaoSpeedDialog(mContext, automatic_progress, time_progress, groupData.getArcade_fire_speed(), groupData.getArcade_hang_time());
                        dialog.show();
                        dialog.setOnGameFaPaoSpeedListener(new GameAutomaticFaPaoSpeedDialog.OnGameFaPaoSpeedImpl() {
                            @Override
                            public void onSubmit(int speedVal, int timeVal) {
                                automatic_progress = speedVal;
                                time_progress = timeVal;

                                is_faPao = true;
                                // Auto-fire sends speed and duration as speedVal and timeVal, both
                                // remembered for the next dialog.
                                operationCommand(GameType.MGC_OPEN_FIRE, 0, "" + automatic_progress, "" + time_progress);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                is_dialog = false;
                            }
                        });
                    }
                }
                return true;
            }
        });
    }

    /**
     * is_dialog guards the speed dialogs; is_faPao and is_coin mark auto-fire and auto-coin as
     * active.
     */
    boolean is_dialog = false, is_faPao = false, is_coin = false;
    /**
     * Slider values start at 1 and keep the last submitted choice.
     */
    int automatic_progress = 1;
    int coin_progress = 1;
    int time_progress = 1;

    long openCoinTime = 0, openFireTime = 0;

    /**
     * Receives upload results on the thread that built the activity. It deletes the local file,
     * then either settles ("end": MGC_OUT_MONEY with closeType 3 plus stopping the countdown) or
     * passes the URL to editImg.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            String img_url = data.getString("img_url");
            String filePath = data.getString("filePath");
            String type = data.getString("type");

            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            if (TextUtils.equals(type, "end")) {
                operationCommand(GameType.MGC_OUT_MONEY, 3, img_url, "0");

                handlers.removeCallbacks(endDataRunnable);
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                stopTimeMusic();
            } else {
                editImg(type, img_url);
            }
        }
    };

    /**
     * Saves the bitmap as <millis>.png under filePath, uploads it, and reads data.imgUrl from the
     * reply, all on a new thread.
     */
    public void onSaveImg(String filePath, Bitmap bitmap, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //保存图片
                String fileName = System.currentTimeMillis() + ".png";
                UploadUtil uploadUtil = new UploadUtil();
                uploadUtil.saveBitmap(filePath, fileName, bitmap, mContext);
                //图片的本地地址
                String localPath = filePath + "/" + fileName;
                //去上传图片
                String imgUrl = "";
                String result = uploadUtil.uploadPicToWebServer(localPath, UploadUtil.TYPE_MACHINE);

                try {
                    JSONObject object = new JSONObject(result);
                    // The data field is parsed again as JSON. If it is missing, optString gives
                    // "", its parse throws JSONException, that is caught, and imgUrl stays "".
                    JSONObject data = new JSONObject(object.optString("data"));
                    imgUrl = data.optString("imgUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The message is sent even if parsing failed, so settlement still goes ahead, with
                // an empty URL.
                Message msgs = new Message();
                Bundle dataBundle = new Bundle();
                dataBundle.putString("img_url", imgUrl);
                dataBundle.putString("filePath", localPath);
                dataBundle.putString("type", type);
                msgs.setData(dataBundle);
                imageHandler.sendMessage(msgs);
            }
        }).start();
    }

    /**
     * One-shot guard so repeated exits send OUT_ROOM only once.
     */
    public boolean out_game = true;

    public void finishGame() {
        //退出房间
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

        // A settlement dialog is not left showing once the activity stops being visible.
        if (gameOverLoadingDialog != null && gameOverLoadingDialog.isShowing()) {
            gameOverLoadingDialog.dismiss();
        }
    }

    /**
     * 定时刷新游戏数据
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // 调用主线程更新UI
            getGameData(GameRoomOrderType.TIMED_REFRESH);
            handlers.postDelayed(this, 2000);
        }
    };

    public void removeHandlers() {
        handlers.removeCallbacks(endDataRunnable);
        handlers.removeCallbacks(dataRefreshRunnable);
        handlers.removeCallbacks(refreshRoomRunnable);
        // Also stops the inherited runnables through endRunnable.
        endRunnable();
    }

    /**
     * Used after settlement when changing rooms: it closes any confirmation, loads the target room
     * held in is_jump_id and stops the old room's polling.
     */
    Runnable refreshRoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsDialog != null && tipsDialog.isShowing())
                tipsDialog.dismiss();

            // 调用主线程更新UI
            getGameRoom(is_jump_id);
            handlers.removeCallbacks(dataRefreshRunnable);
        }
    };

    // 隐藏游戏动图
    Runnable sendEmptyMessageDelayed = new Runnable() {
        @Override
        public void run() {
            UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif), false);
        }
    };

    /**
     * Posts a barrage line (content goes in machine_number) together with the chat id, group and
     * user identity. Success closes the barrage dialog; a failure only shows the server message.
     */
    public void addDanmakuPost(String content, BarrageDataBean data) {
        OkHttpUtils.post()
                .url("https://game-api.example/web/operation_updateDanMuData.do")
                .addParams("machine_number", content)
                .addParams("chat_id", data.getChat_id())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                ToastHelper.showToast(msg);

                gameBarrageDialog.dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Sends a gift from the current user to otherData's user in this group; success closes the
     * gift dialog.
     */
    public void addGifts(GiftDataBean data, GameMachineBean.GameGroupData otherData) {
        OkHttpUtils.post()
                .url("https://game-api.example/web/machine_addUserGiftLog.do")
                .addParams("gift_id", data.getGift_id())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("other_user_id", otherData.getUser_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                ToastHelper.showToast(msg);

                gameGiftDialog.dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    public void changeMachine(final String group_id) {
        // Choosing the current room only shows a toast.
        if (group_id.equals(groupData.getGroup_id())) {
            ToastHelper.showToast(mContext, "您已在本房间");
        } else if (play_game == 2) {
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {

                @Override
                public void onSubmit() {
                    changeMachineDialog.dismiss();

                    // While playing, confirming stores the target and settles first; the room
                    // switch happens later through is_jump_id. Cancelling clears is_jump.
                    is_jump = true;
                    is_jump_id = group_id;
                    endGameData();
                }

                @Override
                public void onCancel() {
                    is_jump = false;
                }
            });
        } else {
            // When not playing, the new room loads at once.
            changeMachineDialog.dismiss();
            is_jump = true;

            getGameRoom(group_id);
        }
    }

    public abstract void getGameRoom(String group_id);

    public void getGameData(GameRoomOrderType gameRoomOrderType) {
        // An empty machine_id means no specific machine is targeted.
        getGameData(gameRoomOrderType, "");
    }

    public abstract void getGameData(GameRoomOrderType gameRoomOrderType, String machine_id);

    public void operationCommand(GameType gameTypes) {
        // Direction and stop commands carry no parameters, so null is passed.
        operationCommand(gameTypes, null);
    }

    public abstract void operationCommand(GameType gameTypes, Map params);

    /**
     * closeType 3 sends only game_url; any other value sends closeType, speedVal and timeVal. For
     * example, MGC_OPEN_FIRE with speed 3 and time 5 becomes {closeType:"0", speedVal:"3",
     * timeVal:"5"}.
     */
    public void operationCommand(GameType gameTypes, int closeType, String game_url, String isCompulsory) {
        Map<String, String> params = new HashMap<>();

        if (closeType == 3) {
            params.put("game_url", game_url);
        } else {
            params.put("closeType", String.valueOf(closeType));
            params.put("speedVal", game_url);
            params.put("timeVal", isCompulsory);
        }

        operationCommand(gameTypes, params);
    }

    /**
     * Receives the uploaded image URL for every saved picture whose type is not "end".
     */
    public abstract void editImg(String type, String img_url);

    /**
     * Called with the seat chosen in the interaction dialog.
     */
    public abstract void getInteraction(GameMachineBean.GameMachineData positionBean);
}
