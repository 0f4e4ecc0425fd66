/*
 * Runs the game-room screen on top of the video activity. It sizes and mirrors the control bar,
 * turns button presses into GameType commands for the subclass's operationCommand, and redraws the
 * announcement, comment list and play tile from each server refresh. When the last seconds of a
 * session arrive, a Handler runnable counts them down, and settlement then takes a picture whose
 * uploaded URL is sent as the payout command. Most decisions hang on the shared flag play_game,
 * where 2 means the current user is on a machine. Network requests, room loading and image
 * handling are left to subclasses through the abstract methods.
 */
package com.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

/**
 * Subclasses supply the server calls (getGameData, operationCommand, getGameRoom,
 * updateMachineSuoYue, getInteraction), the editImg image hook and initDataView; this class only
 * decides when to call them.
 */
public abstract class MJPageActivity extends MJVideoActivity {

    /**
     * Either 2 or 0 here: 2 is set when the group already reports a game in initPageView, or when
     * the refresh's getIs_gameUser() is 1; every refresh in editGameData resets it to 0 otherwise.
     */
    public int play_game = 0;
    /**
     * Guards endGameData so the settlement dialog and end picture happen once per game; the play
     * tile resets it to false on each new start.
     */
    public boolean is_game_settlement = false;
    /**
     * Toggled by the "look" function entry and handed to GameFunctionDialog on every open, so the
     * dialog shows the current state.
     */
    private boolean is_look = true;
    /**
     * Comment-panel switch flipped by the comment icon; EditGameBtnStyle uses it for both the list
     * and the input row.
     */
    private boolean is_comment = true;
    private LinearLayout ll_bottom;
    /**
     * Machine the user is playing on; replaced when the play tile starts a game, and the lock
     * function refuses to run when its id is empty.
     */
    public GameMachineBean.GameMachineData gameMachineData = new GameMachineBean.GameMachineData();
    public String start_machine_id = "";
    /**
     * Only passed through to the situation dialog.
     */
    public String user_cost_log_id = "";

    private OperationBean layoutData;
    /**
     * Alpha 0 to 255 for pressed/released button drawables, derived from the percentage
     * transparency in initLayout.
     */
    private int btnAlpha = 255;
    /**
     * Makes initLayout write the group name into the two operation tabs only on its first call.
     */
    public boolean is_fist_game = true;

    private ChangeMachineDialog changeMachineDialog;
    public TipsDialog tipsDialog;
    public GameOverLoadingDialog gameOverLoadingDialog;
    public ConstraintLayout cl_layout;
    private ConstraintLayout cl_game_play;
    public ConstraintLayout cl_game_operation;
    private RecyclerView rvComment;
    private BaseRecyclerAdapter<GameStartReturn.ChatDataBean> mCommentAdapter;
    private GridLayoutManager mCommentGridLayoutManager;
    private String announcementData = "";
    /**
     * True when the last comment list from the server was non-empty; the list view is shown only
     * when this and is_comment both hold.
     */
    private boolean comment_bool = false;
    private MarqueeView mv_announcement;

    /**
     * Seconds left for the visible end countdown; decremented by endDataRunnable.
     */
    private int endTimeNum = 10;
    /**
     * Threshold from the group: once the server's remaining time falls to or below it, the visible
     * countdown starts.
     */
    private int countdownNum = 10;
    /**
     * True while endDataRunnable is scheduled, so setGameTime does not post it again on every
     * refresh.
     */
    private boolean is_endTime = false;

    /**
     * Milliseconds used both as the countdown tick and as the hold time that separates a single
     * coin press from opening the auto-coin dialog.
     */
    private static final int AUTOMATIC_TIME = 1000;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread building the
     * activity; the countdown and refresh runnables all run through it and removeHandlers cancels
     * them here.
     */
    public final Handler handlers = new Handler();

    /**
     * Order matters: layoutData and play_game must be set before initLayout, because initLayout
     * reads the layout and ends in EditGameBtnStyle, which shows the operation panel only when
     * play_game is 2.
     */
    @Override
    public void initPageView() {
        layoutData = groupData.getLayout();
        if (groupData.getIs_game() == 1) {
            gameMachineData = groupData.getGameData();
            play_game = 2;
        }
        ll_bottom = findViewById(R.id.ll_bottom);
        cl_layout = findViewById(R.id.cl_layout);
        cl_game_operation = findViewById(R.id.cl_game_operation);
        ImageUtil.loadGif(mContext, findViewById(R.id.iv_situation), R.drawable.img_situation);
        // The more-machines button is shown only for a VIP group flag of "1"; editGameData later
        // overrides it from the room switch.
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), TextUtils.equals("1", groupData.getIs_vip()));
        countdownNum = groupData.getCountdown_num();
        initDataView();
        initLayout();
        stopTimeMusic();

        // Every picture saved through the superclass lands in onSaveImg, which uploads it and
        // routes the result by its type string.
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String path, Bitmap bitmap, String type) {
                onSaveImg(path, bitmap, type);
            }
        });

        // Bar children are scaled against a 1058-unit design width taken from the screen width
        // minus 110dp. With w1 = 1058 px, a middle child gets 58 px (58.6 truncated by the int
        // cast), the first gets a 12 px start margin and the last gets 70 px width with a 15 px
        // margin.
        int w1 = ScreenUtil.getWidth(mContext) - ScreenUtil.dip2px(110);
        for (int i = 0; i < ll_bottom.getChildCount(); i++) {
            // Casting to LinearLayout.LayoutParams holds because the children sit directly in the
            // LinearLayout ll_bottom.
            LinearLayout.LayoutParams viewParam = (LinearLayout.LayoutParams) ll_bottom.getChildAt(i).getLayoutParams();
            viewParam.width = (int) (w1 * 58.6 / 1058);
            if (i == 0) {
                viewParam.setMarginStart(w1 * 12 / 1058);
            } else if (i == ll_bottom.getChildCount() - 1) {
                viewParam.setMarginStart(w1 * 15 / 1058);
                viewParam.width = w1 * 70 / 1058;
            }
            ll_bottom.getChildAt(i).setLayoutParams(viewParam);
        }
    }

    /**
     * 设置按钮监听
     */
    @Override
    public void initListener() {
        // Press-and-release buttons: each swaps between its two drawables and sends its command on
        // release, except the coin button, which setTouchListener treats specially.
        setTouchListener(GameType.MJ_START, findViewById(R.id.iv_btn_play), R.drawable.mj_btn_start, R.drawable.mj_click_start);
        setTouchListener(GameType.MJ_YA, findViewById(R.id.iv_btn_ya), R.drawable.mj_btn_dy, R.drawable.mj_click_dy);
        setTouchListener(GameType.MJ_COIN, findViewById(R.id.iv_btn_coin), R.drawable.mj_btn_coin, R.drawable.mj_click_coin);
        setTouchListener(GameType.MJ_GANG, findViewById(R.id.iv_btn_gang), R.drawable.mj_btn_gang, R.drawable.mj_click_gang);
        setTouchListener(GameType.MJ_PENG, findViewById(R.id.iv_btn_peng), R.drawable.mj_btn_peng, R.drawable.mj_click_peng);
        setTouchListener(GameType.MJ_CHI, findViewById(R.id.iv_btn_chi), R.drawable.mj_btn_chi, R.drawable.mj_click_chi);
        setTouchListener(GameType.MJ_TING, findViewById(R.id.iv_btn_ting), R.drawable.mj_btn_ting, R.drawable.mj_click_ting);
        setTouchListener(GameType.MJ_HU, findViewById(R.id.iv_btn_hu), R.drawable.mj_btn_hu, R.drawable.mj_click_hu);

        // Plain click buttons: each click plays the button sound, cancels the end countdown and
        // sends its GameType with no parameter map.
        clickDataListener(findViewById(R.id.iv_btn_a), GameType.MJ_A);
        clickDataListener(findViewById(R.id.iv_btn_b), GameType.MJ_B);
        clickDataListener(findViewById(R.id.iv_btn_c), GameType.MJ_C);
        clickDataListener(findViewById(R.id.iv_btn_d), GameType.MJ_D);
        clickDataListener(findViewById(R.id.iv_btn_e), GameType.MJ_E);
        clickDataListener(findViewById(R.id.iv_btn_f), GameType.MJ_F);
        clickDataListener(findViewById(R.id.iv_btn_g), GameType.MJ_G);
        clickDataListener(findViewById(R.id.iv_btn_h), GameType.MJ_H);
        clickDataListener(findViewById(R.id.iv_btn_i), GameType.MJ_I);
        clickDataListener(findViewById(R.id.iv_btn_j), GameType.MJ_J);
        clickDataListener(findViewById(R.id.iv_btn_k), GameType.MJ_K);
        clickDataListener(findViewById(R.id.iv_btn_l), GameType.MJ_L);
        clickDataListener(findViewById(R.id.iv_btn_m), GameType.MJ_M);
        clickDataListener(findViewById(R.id.iv_btn_n), GameType.MJ_N);

        // The string key picks the branch in clickListener's switch; only the comment icon skips
        // the repeat-click throttle.
        clickListener(findViewById(R.id.tv_operation_left), "operation", true);
        clickListener(findViewById(R.id.tv_operation_right), "operation", true);
        clickListener(findViewById(R.id.iv_pc_more), "more", true);
        clickListener(findViewById(R.id.iv_comment_icon), "comment", false);
        clickListener(findViewById(R.id.ll_comment_input), "input", true);
        clickListener(findViewById(R.id.iv_coles_sv), "coles_sv", true);
        clickListener(findViewById(R.id.iv_situation), "situation", true);

        ConstraintLayout cl_game_sv = findViewById(R.id.cl_game_sv);
        // Lets the user drag this floating panel: each move shifts it by the raw delta since the
        // previous event, then stores the new point so the next move applies only the increment.
        // Returning true consumes every touch on it.
        findViewById(R.id.cl_game_sv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    moveX = motionEvent.getRawX();
                    moveY = motionEvent.getRawY();
                    cl_game_sv.setX((cl_game_sv.getX() + (moveX - downX)));
                    cl_game_sv.setY((cl_game_sv.getY() + (moveY - downY)));
                    downX = moveX;
                    downY = moveY;
                }
                return true;
            }
        });
    }

    /**
     * 初始化控件
     */
    public void initLayout() {
        // is_fist_game is cleared here, so later layout changes keep whatever text the tabs
        // already have.
        if (is_fist_game) {
            is_fist_game = false;
            UtilMethod.setViewText(findViewById(R.id.tv_operation_left), groupData.getGroup_name());
            UtilMethod.setViewText(findViewById(R.id.tv_operation_right), groupData.getGroup_name());
        }
        // "1" means the left-hand layout; any other value, including null, gives the right-hand
        // one.
        boolean is_left_layout = TextUtils.equals("1", layoutData.getSet_layout());

        UtilMethod.setViewVisibility(findViewById(R.id.tv_operation_left), is_left_layout);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_operation_right), !is_left_layout);
        ((LinearLayout) findViewById(R.id.ll_show_time)).setGravity(is_left_layout ? Gravity.LEFT : Gravity.RIGHT);

        // Rebuilds the back button and situation image positions from scratch. In the left layout
        // the back button pins to the parent's end and the situation image sits at the back
        // button's start, so both mirror to the opposite side.
        ConstraintSet set = new ConstraintSet();
        set.clone(cl_layout);
        //返回按钮
        set.clear(R.id.back_page);
        set.constrainWidth(R.id.back_page, ScreenUtil.dip2px(40));
        set.constrainHeight(R.id.back_page, ScreenUtil.dip2px(40));
        set.connect(R.id.back_page, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(15));
        set.connect(R.id.back_page, is_left_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, is_left_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(15));

        //情况介绍
        set.clear(R.id.iv_situation);
        // Width 0 with the 128:70 ratio lets the width follow the 40dp height, about 73dp.
        set.constrainWidth(R.id.iv_situation, 0);
        set.constrainHeight(R.id.iv_situation, ScreenUtil.dip2px(40));
        set.connect(R.id.iv_situation, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(15));
        set.connect(R.id.iv_situation, is_left_layout ? ConstraintSet.END : ConstraintSet.START, R.id.back_page, is_left_layout ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(20));
        set.setDimensionRatio(R.id.iv_situation, "128:70");
        set.applyTo(cl_layout);

        //透明度
        btnAlpha = Integer.parseInt(layoutData.getSet_transparency()) * 255 / 100;

        // Keeps a visible lock countdown visible after a side switch but moves it to the label
        // opposite the new layout side, matching editGameBtn.
        boolean leftOrRightVisibility = findViewById(R.id.tv_count_down_left).getVisibility() == View.VISIBLE || findViewById(R.id.tv_count_down_right).getVisibility() == View.VISIBLE;
        UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_left), !is_left_layout && leftOrRightVisibility);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_right), is_left_layout && leftOrRightVisibility);

        EditGameBtnStyle();
    }

    @Override
    public void clickBackPage() {
        // While playing, leaving needs a confirmation whose submit runs the settlement path in
        // endGameData; otherwise the room is left at once through finishGame.
        if (play_game == 2) {
            // A tap that RepeatClickUtil.isDoubleClick(1000) reports as a repeat is dropped, so
            // fast taps do not stack confirmation dialogs.
            if (RepeatClickUtil.isDoubleClick(1000)) {
                return;
            }
            // Stored in the field so setGameTime and refreshRoomRunnable can dismiss it when the
            // session ends by itself.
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
     * Routes simple UI buttons by a string key; is_click_limit decides whether RepeatClickUtil may
     * swallow a repeated tap.
     */
    private void clickListener(View view, String str, boolean is_click_limit) {
        view.setOnClickListener(v -> {
            // The comment toggle passes is_click_limit false, so quick repeated taps on it are
            // never throttled.
            if (is_click_limit && RepeatClickUtil.isDoubleClick()) {
                return;
            }
            switch (str) {
                case "operation":
                    // The tapped tab hides while the function dialog is open and comes back on
                    // dismiss; the dialog gets 1 for the left tab and 2 for the right one.
                    UtilMethod.setViewVisibility(view, false);
                    GameFunctionDialog gameFunctionDialog;
                    gameFunctionDialog = new GameFunctionDialog(mContext, view.getId() == R.id.tv_operation_left ? 1 : 2, play_game, is_look, groupData);
                    gameFunctionDialog.show();
                    gameFunctionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            UtilMethod.setViewVisibility(view, true);
                        }
                    });
                    gameFunctionDialog.setOnClickListener(new GameFunctionDialog.OnClickImpl() {
                        @Override
                        public void onSubmit(String str) {
                            functionData(str);
                        }
                    });
                    break;
                case "more":
                    // Kept in a field because changeMachine dismisses this dialog after the user
                    // picks another room.
                    changeMachineDialog = new ChangeMachineDialog(mContext, false, groupData.getGroup_id(), TextUtils.equals("1", layoutData.getSet_layout()));
                    changeMachineDialog.show(getSupportFragmentManager(), "");
                    break;
                case "comment":
                    // Flipping the flag alone changes nothing on screen; EditGameBtnStyle applies
                    // it to the list, input row and icon.
                    is_comment = !is_comment;
                    EditGameBtnStyle();
                    break;
                case "input":
                    GameCommentDialog gameCommentDialog = new GameCommentDialog(mContext, groupData.getGroup_id());
                    gameCommentDialog.setCanceledOnTouchOutside(true);
                    gameCommentDialog.show();
                    break;
                case "situation":
                    new GameSituationJieJiDialog(mContext, user_cost_log_id, groupData).show();
                    break;
                case "coles_sv":
                    // Clears gift_time before deletePlayer closes the floating panel.
                    gift_time = 0;
                    deletePlayer();
                    break;
            }
        });
    }

    /**
     * Click-based command buttons; calling setTimeData(false) on every press stops the
     * last-seconds countdown until the next refresh restarts it.
     */
    private void clickDataListener(View button, GameType gameType) {
        button.setOnClickListener((View.OnClickListener) view -> {
            playBtnMusic();
            setTimeData(false);
            operationCommand(gameType);
        });
    }

    /**
     * 点击功能区数据
     */
    private void functionData(String str) {
        // Keys come from GameFunctionDialog's onSubmit; an unknown key does nothing.
        switch (str) {
            case "log":
                GameUpperLogDialog gameUpperLogDialog = new GameUpperLogDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()), groupData.getGroup_id());
                gameUpperLogDialog.setCancelable(true);
                gameUpperLogDialog.show(getSupportFragmentManager(), "");
                break;
            case "ticketing":
                // Only refreshes when a request helper exists.
                if (requestUtil != null) {
                    requestUtil.initRefresh();
                }
                break;
            case "recharge":
                BaseCore.startActivity("/home/UserCoinBagActivity");
                break;
            case "music":
                // Settings are applied as soon as the dialog submits: background music at once,
                // the button-sound flag for later presses, and gift and chat visibility stored on
                // groupData as "1" or "0".
                GameMusicDialog gameMusicDialog = new GameMusicDialog(mContext, groupData);
                gameMusicDialog.show();
                gameMusicDialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                    @Override
                    public void onSubmit(boolean is_bg_music, boolean is_btn_music, boolean is_game_music, boolean is_odds, boolean is_gift, boolean is_chat) {
                        setBgMusic(is_bg_music);
                        MJPageActivity.this.is_btn_music = is_btn_music;
                        groupData.setIs_showgift(is_gift ? "1" : "0");
                        groupData.setIs_showdanmu(is_chat ? "1" : "0");
                    }
                });
                break;
            case "layout":
                // Machine type 1 uses one layout dialog and every other type the other; both
                // replace layoutData and rerun initLayout so position, alpha and countdown side
                // update together.
                if (groupData.getMachine_types() == 1) {
                    GameOperationLayoutDialog gameOperationLayoutDialog = new GameOperationLayoutDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()));
                    gameOperationLayoutDialog.show();
                    gameOperationLayoutDialog.setOnLayoutDialogListener(new GameOperationLayoutDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean operationBean) {
                            layoutData = operationBean;
                            initLayout();
                        }
                    });
                } else {
                    GameOperationLayoutOtherDialog gameOperationLayoutDialog = new GameOperationLayoutOtherDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()), groupData.getMachine_types());
                    gameOperationLayoutDialog.show();
                    gameOperationLayoutDialog.setOnLayoutDialogListener(new GameOperationLayoutOtherDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean operationBean) {
                            layoutData = operationBean;
                            initLayout();
                        }
                    });
                }
                break;
            case "task":
                BaseCore.startActivity("/home/UserTaskActivity");
                break;
            case "interaction":
                GameInteractionDialog gameInteractionDialog = new GameInteractionDialog(mContext, TextUtils.equals("1", layoutData.getSet_layout()), groupData.getGroup_id());
                gameInteractionDialog.show();
                gameInteractionDialog.setOnInteractionDialogListener(new GameInteractionDialog.OnInteractionDialogImpl() {
                    @Override
                    public void onSubmit(GameMachineBean.GameMachineData interactioniData) {
                        getInteraction(interactioniData);
                    }
                });
                break;
            case "lock":
                // Mode 1 is the lock card flow; the play tile's reservation flow uses mode 2 of
                // the same dialog.
                GameLockDialog gameLockDialog = new GameLockDialog(mContext, 1, TextUtils.equals("1", layoutData.getSet_layout()));
                gameLockDialog.show();
                gameLockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                    @Override
                    public void onSubmit(CardVoucherBean.CardVoucherMap cardCoucherMap) {
                        TipsDialog tipsDialog = new TipsDialog(mContext, "确认锁机", "是否确定消耗一张锁机卡对本机进行锁机" + cardCoucherMap.getVoucher_num() + "分钟", "确认");
                        tipsDialog.show();
                        tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                            @Override
                            public void onSubmit() {
                                // Checked only at confirmation time, since the user may have left
                                // the machine while the dialogs were open.
                                if (gameMachineData == null || TextUtils.isEmpty(gameMachineData.getMachine_id())) {
                                    ToastHelper.showToast("您已下机，无法进行锁机!");
                                } else {
                                    updateMachineSuoYue(1, cardCoucherMap.getVoucher_id(), gameMachineData.getMachine_id());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
                break;
            case "customer":
                BaseCore.startActivity("/home/CustomerServiceActivity");
                break;
            case "gift":
                // Stored so addGifts can dismiss it after a successful gift post; the barrage
                // dialog below is kept the same way for addDanmakuPost.
                gameGiftDialog = new GameGiftBarrageDialog(mContext, 0, TextUtils.equals("1", layoutData.getSet_layout()), groupData);
                gameGiftDialog.setCancelable(true);
                gameGiftDialog.show(getSupportFragmentManager(), "");
                break;
            case "barrage":
                gameBarrageDialog = new GameGiftBarrageDialog(mContext, 1, TextUtils.equals("1", layoutData.getSet_layout()), groupData);
                gameBarrageDialog.setCancelable(true);
                gameBarrageDialog.show(getSupportFragmentManager(), "");
                break;
            case "look":
                // Only flips the flag; it takes effect when the function dialog is next opened.
                is_look = !is_look;
                break;
            case "explain":
                new GamePlayingDialog(mContext, groupData.getGroup_id()).show();
                break;
        }
    }

    /**
     * 初始化状态
     */
    public void EditGameBtnStyle() {
        // Derives the visible state from play_game, is_comment and comment_bool, so it must run
        // after any of them changes.
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_operation), play_game == 2);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_situation), play_game == 2);
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_operation), play_game == 2);
        UtilMethod.setViewVisibility(findViewById(R.id.nv_comment), is_comment && comment_bool);
        UtilMethod.setViewVisibility(findViewById(R.id.ll_comment_input), is_comment);
        UtilMethod.setViewBackground(findViewById(R.id.iv_comment_icon), is_comment ? R.drawable.ic_comment_up : R.drawable.ic_comment_down);
    }

    /**
     * 编辑数据
     */
    public void editGameData(GameStartReturn gameData) {
        // Applied on each server response. editComment has to run before EditGameBtnStyle, because
        // it sets comment_bool, which the style step reads.
        play_game = gameData.getIs_gameUser() == 1 ? 2 : 0;
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), gameData.getRoom_switch());
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), gameData.getService_time());
        setAnnouncement(gameData.getInfo_data());
        editComment(gameData.getInfoList());
        editGameBtn(gameData.getMachine_group_data());
        EditGameBtnStyle();
    }

    /**
     * 设置公告数据
     */
    public void setAnnouncement(String str) {
        // The marquee view is looked up on first use.
        if (mv_announcement == null) {
            mv_announcement = findViewById(R.id.mv_announcement);
        }
        // Text is pushed to the marquee only when it differs from the last one, so repeated
        // refreshes with the same notice do not append copies; an empty notice hides the row.
        if (!announcementData.equals(str)) {
            announcementData = str;
            List<String> info = new LinkedList<>();
            info.add(announcementData);
            mv_announcement.add(info);
        }
        UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), !TextUtils.equals("", announcementData));
    }

    /**
     * 编辑评论数据
     */
    public void editComment(List<GameStartReturn.ChatDataBean> mCommentList) {
        // A null list counts as empty, so the comment view is hidden rather than failing.
        if (mCommentList == null) {
            mCommentList = new LinkedList<>();
        }
        // The view, layout manager and adapter are created once on the first call; later calls
        // only feed new data to the existing adapter.
        if (rvComment == null) {
            rvComment = findViewById(R.id.rv_comment);
            mCommentGridLayoutManager = new GridLayoutManager(mContext, 1);
            rvComment.setLayoutManager(mCommentGridLayoutManager);
            rvComment.setAdapter(mCommentAdapter = new BaseRecyclerAdapter<GameStartReturn.ChatDataBean>(R.layout.item_mgc_comment) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.ChatDataBean element, int position) {
                    holder.text(R.id.tv_user_nickname, element.getUser_nickname());
                    // A VIP flag of "0" gives the plain nickname color; any other value gives
                    // yellow.
                    holder.textColorId(R.id.tv_user_nickname, TextUtils.equals("0", element.getIs_vip()) ? com.obrerex.app.R.color.color_BBDAFF : com.obrerex.app.R.color.yellow);
                    TextPaint textPaint = new TextPaint();
                    // Measures the nickname at 12sp to compute how far the message's first line
                    // must be indented so it starts after the name.
                    textPaint.setTextSize(12 * MJPageActivity.this.mContext.getResources().getDisplayMetrics().scaledDensity);
                    int vww = (int) textPaint.measureText(element.getUser_nickname());
                    if (!TextUtils.isEmpty(element.getAppellation_wear_logo())) {
                        ImageUtil.setImg(MJPageActivity.this.mContext, (ImageView) holder.getView(R.id.iv_appellation_img), element.getAppellation_wear_logo());
                        holder.visible(R.id.iv_appellation_img);
                        // With a title badge the indent grows by 68dp to leave room for the image.
                        vww += UtilMethod.dp2px(MJPageActivity.this.mContext, 68);
                    } else {
                        holder.gone(R.id.iv_appellation_img);
                    }
                    SpannableString spannableString = new SpannableString(element.getInfo_text());
                    // LeadingMarginSpan indents only the first line; wrapped lines start at 0. For
                    // example a 60 px name with a badge at density 3 gives 60 + 204 + 15 = 279 px.
                    spannableString.setSpan(new LeadingMarginSpan.Standard(vww + UtilMethod.dp2px(MJPageActivity.this.mContext, 5), 0), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.text(R.id.tv_content, spannableString);
                }
            });
        }
        mCommentAdapter.loadMoreData(mCommentList, 0);
        comment_bool = mCommentList.size() > 0;
    }

    /**
     * 编辑游戏机
     */
    public void editGameBtn(List<GameStartReturn.PositionDataBean> mGameGroupDataList) {
        // Only the first list entry and the first child tile of cl_game_play are used, so an empty
        // list throws on get(0). In the tile, child 2 is the action image and child 3 the
        // lock-time text.
        if (cl_game_play == null) {
            cl_game_play = findViewById(R.id.cl_game_play);
        }
        UtilMethod.setViewVisibility(cl_game_play, true);
        ConstraintLayout playGame = (ConstraintLayout) cl_game_play.getChildAt(0);
        int play_btn = 0;//0位开始游戏1位预约2位上机3位锁机
        // Worked case: is_user "1" with play_game 0 gives 1 (reserve); if getIsYue() is also true
        // it becomes 4, showing the reserved image, and release then does nothing.
        if (TextUtils.equals("1", mGameGroupDataList.get(0).getIs_user())) {
            play_btn = play_game == 2 ? 2 : 1;
        }
        if (play_btn == 0) {
            //开始游戏
            ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(2), R.drawable.pc_play);
        }
        if (play_btn == 1) {
            //预约
            ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(2), mGameGroupDataList.get(0).getIsYue() ? R.drawable.btn_reserved_small : R.drawable.btn_order_small);
            if (mGameGroupDataList.get(0).getIsYue()) {
                play_btn = 4;
            }
        }
        if (play_btn == 0 && mGameGroupDataList.get(0).getIsYue()) {
            ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(2), R.drawable.btn_reserved_small);
            play_btn = 4;
        }
        String strTime = "";
        boolean lockVisibility = false;
        // The lock countdown text is filled only when this user is playing on exactly this
        // machine, matched both by user code and by machine id.
        if (play_game == 2 && TextUtils.equals(mGameGroupDataList.get(0).getMachine_user_info(), UserInfoConfig.getInstance().getUserCode()) && TextUtils.equals(mGameGroupDataList.get(0).getMachine_id(), gameMachineData.getMachine_id())) {
            strTime = "锁机倒计时：" + mGameGroupDataList.get(0).getLockTime();
            lockVisibility = !TextUtils.isEmpty(mGameGroupDataList.get(0).getLockTime());
            UtilMethod.setViewText(findViewById(R.id.tv_count_down_left), strTime);
            UtilMethod.setViewText(findViewById(R.id.tv_count_down_right), strTime);
        }

        UtilMethod.setViewVisibility(playGame.getChildAt(3), false);
        // When the user is not playing and another user's lock time is present, the tile shows the
        // lock image and remaining time and state 3, which has no release action.
        if (play_game != 2 && (!TextUtils.isEmpty(mGameGroupDataList.get(0).getLockTime()) && !TextUtils.equals(mGameGroupDataList.get(0).getMachine_user_info(), UserInfoConfig.getInstance().getUserCode()))) {
            //锁机
            ImageUtil.setImg(mContext, (ImageView) playGame.getChildAt(2), R.drawable.btn_lock);
            UtilMethod.setViewText(playGame.getChildAt(3), mGameGroupDataList.get(0).getLockTime());
            UtilMethod.setViewVisibility(playGame.getChildAt(3), true);
            play_btn = 3;
        }
        //维护显示
        UtilMethod.setViewVisibility(playGame.getChildAt(2), play_game != 2 && (TextUtils.equals("1", mGameGroupDataList.get(0).getZt()) || TextUtils.equals("2", mGameGroupDataList.get(0).getZt())));
        // A fresh snapshot of this machine is built on every refresh and captured by the touch
        // listener, so a start uses the data of the latest render.
        GameMachineBean.GameMachineData mGameMachineData = new GameMachineBean.GameMachineData();
        mGameMachineData.setMachine_id(mGameGroupDataList.get(0).getMachine_id());
        mGameMachineData.setMachine_position(mGameGroupDataList.get(0).getMachine_position());
        mGameMachineData.setMachine_alias(mGameGroupDataList.get(0).getMachine_alias());
        int finalPlay_btn = play_btn;
        // Press shows a highlighted background. Only states 0 and 1 act on release: 0 starts a
        // game on this machine, and 1 opens the reservation card flow, which calls
        // updateMachineSuoYue with 2.
        playGame.getChildAt(2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    UtilMethod.setViewBackground(playGame.getChildAt(2), finalPlay_btn == 0 ? R.drawable.pc_play_click : R.drawable.btn_order_small_click);

                }
                if (event.getAction() == MotionEvent.ACTION_UP && finalPlay_btn == 0) {
                    UtilMethod.setViewBackground(playGame.getChildAt(2), R.drawable.pc_play);
                    // Cleared before the start request so the next endGameData can run settlement
                    // again.
                    is_game_settlement = false;
                    gameMachineData = mGameMachineData;
                    start_machine_id = mGameMachineData.getMachine_id();
                    getGameData(GameRoomOrderType.START_GAME);
                }
                if (event.getAction() == MotionEvent.ACTION_UP && finalPlay_btn == 1) {
                    UtilMethod.setViewBackground(playGame.getChildAt(2), R.drawable.btn_order_small);
                    GameLockDialog gameLockDialog = new GameLockDialog(mContext, 2, TextUtils.equals("1", layoutData.getSet_layout()));
                    gameLockDialog.show();
                    gameLockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                        @Override
                        public void onSubmit(CardVoucherBean.CardVoucherMap cardCoucherMap) {
                            TipsDialog tipsDialog = new TipsDialog(mContext, "确定预约", "您确定消耗一张预约卡对本机进行预约，预约成功后系统将为您锁机" + cardCoucherMap.getVoucher_num() + "分钟。", "确定");
                            tipsDialog.show();
                            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                                @Override
                                public void onSubmit() {
                                    updateMachineSuoYue(2, cardCoucherMap.getVoucher_id(), mGameMachineData.getMachine_id());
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
        // The countdown label goes to the side opposite the operation layout, the same rule
        // initLayout uses.
        boolean is_left_layout = TextUtils.equals("1", layoutData.getSet_layout());
        UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_left), !is_left_layout && lockVisibility);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_count_down_right), is_left_layout && lockVisibility);
    }

    /**
     * 设置游戏数据
     */
    public void setGameTime(GameStartReturn data) {
        // Returns early unless the refresh marks the current user as the player.
        if (data.getIs_gameUser() != 1) {
            return;
        }
        if (!TextUtils.isEmpty(data.getAutoTime())) {
            UtilMethod.setViewText(findViewById(R.id.tv_game_time), data.getAutoTime());
            UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), true);
        }

        // Starts the visible countdown once the server's remaining time drops to countdownNum or
        // below, and stops it if a later value rises above the threshold. A button press also
        // stops it, clearing is_endTime, so the next qualifying refresh restarts it from the
        // server's value.
        if (play_game == 2 && !is_endTime && data.getCountDown() <= countdownNum) {
            endTimeNum = data.getCountDown();
            setTimeData(true);
        } else if (play_game == 2 && is_endTime && data.getCountDown() > countdownNum) {
            setTimeData(false);
        }
        // A remaining time of zero or less closes any open confirmation and runs settlement.
        if (play_game == 2 && data.getCountDown() <= 0) {
            if (tipsDialog != null) {
                tipsDialog.dismiss();
            }
            endGameData();
        }
    }

    // 用来计算最后倒计时
    Runnable endDataRunnable = new Runnable() {
        // Each tick decrements, shows and sounds the number. Starting from endTimeNum 8 it
        // displays 7 down to 1 about once per second, and the tick that reaches 0 hides the label
        // and stops the sound instead of rescheduling.
        @Override
        public void run() {
            endTimeNum--;

            UtilMethod.setViewText(findViewById(R.id.tv_end_time), endTimeNum + "");
            playTimeMusic();
            if (endTimeNum >= 1) {
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), true);
                handlers.postDelayed(this, AUTOMATIC_TIME);
            } else {
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                stopTimeMusic();
                handlers.removeCallbacks(endDataRunnable);
            }
        }
    };

    /**
     * true posts the countdown tick right away; false cancels it, hides the label and silences it.
     * The posting branch does not remove earlier posts, so setGameTime uses is_endTime to avoid
     * posting twice.
     */
    private void setTimeData(boolean is_end) {
        if (is_end) {
            is_endTime = true;
            handlers.post(endDataRunnable);
        } else {
            is_endTime = false;
            handlers.removeCallbacks(endDataRunnable);
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
            stopTimeMusic();
        }
    }

    public void endGameData() {
        // The floating player panel is closed on every call, even when settlement is skipped.
        deletePlayer();
        // Settlement runs only while playing, with no loading dialog showing, and only once per
        // game thanks to is_game_settlement.
        if (play_game == 2 && (gameOverLoadingDialog == null || !gameOverLoadingDialog.isShowing()) && !is_game_settlement) {
            is_game_settlement = true;
            gameOverLoadingDialog = new GameOverLoadingDialog(mContext, layoutData.getSet_obtain());
            gameOverLoadingDialog.show();
            // The "end" tag is what imageHandler checks to send the payout command with the
            // uploaded image URL.
            savePicture("end");
        }
    }

    /**
     * bDown is drawn while pressed and bUp after release, both with btnAlpha. The coin button
     * fires on release only for holds under AUTOMATIC_TIME; longer holds open the auto-coin speed
     * dialog.
     */
    private void setTouchListener(GameType gameType, View tView, int bUp, int bDown) {
        tView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        playBtnMusic();
                        setTimeData(false);
                        UtilMethod.setViewBackgroundAlpha(tView, bDown, btnAlpha);
                        // The press time decides, on release or later events, whether this was a
                        // tap or a hold.
                        if (gameType == GameType.MJ_COIN) {
                            openCoinTime = System.currentTimeMillis();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        UtilMethod.setViewBackgroundAlpha(tView, bUp, btnAlpha);
                        if (gameType == GameType.MJ_COIN) {
                            //上分
                            if (System.currentTimeMillis() - openCoinTime < AUTOMATIC_TIME) {
                                if (is_coin) {
                                    is_coin = false;
                                    ToastHelper.showToast("已取消自动上票");
                                }
                                operationCommand(GameType.MGC_PUSH_COIN_ONE, 0, "0", "0");
                            }
                        } else {
                            operationCommand(gameType);
                        }
                        break;
                    default:
                        break;
                }
                if (gameType == GameType.MJ_COIN) {
                    // Checked on every coin-button event: the first one that arrives more than
                    // 1000 ms after the press opens the speed dialog. is_dialog stops it opening
                    // again until the dialog is dismissed.
                    if (System.currentTimeMillis() - openCoinTime > AUTOMATIC_TIME && !is_dialog) {
                        is_dialog = true;
                        GameAutomaticCoinSpeedDialog gameAutomaticCoinSpeedDialog = new GameAutomaticCoinSpeedDialog(mContext, coin_progress, groupData.getArcade_coin_speed());
                        gameAutomaticCoinSpeedDialog.show();
                        gameAutomaticCoinSpeedDialog.setOnGameSpeedListener(new GameAutomaticCoinSpeedDialog.OnGameCoinSpeedImpl() {
                            @Override
                            public void onSubmit(int progress) {
                                // Submitting starts auto-coin mode: the chosen progress becomes
                                // speedVal in the MGC_PUSH_COIN map and is kept as the dialog's
                                // next starting value.
                                coin_progress = progress;
                                is_coin = true;
                                operationCommand(GameType.MGC_PUSH_COIN, 0, coin_progress + "", "0");
                                ToastHelper.showToast("已开始自动上票");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        gameAutomaticCoinSpeedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                is_dialog = false;
                            }
                        });
                    }
                }
                return true;
            }
        });
    }

    // 保存截图并上传
    public void onSaveImg(String path, Bitmap bitmap, String type) {
        // Saving and uploading run on a new thread because both block; the result goes back
        // through imageHandler so views and commands are touched on its looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is named from the current millisecond time.
                String fileName = System.currentTimeMillis() + ".png";
                UploadUtil mUploadUtil = new UploadUtil();
                mUploadUtil.saveBitmap(path, fileName, bitmap, mContext);
                String Filepath = path + "/" + fileName;
                String msg = mUploadUtil.uploadPicToWebServer(Filepath, UploadUtil.TYPE_MACHINE);
                String imgUrl = "";
                // The response is read as JSON whose "data" field is itself a JSON string holding
                // imgUrl. A missing or malformed part throws JSONException, leaving imgUrl empty
                // while the message is still sent.
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String data = jsonObject.optString("data");
                    jsonObject = new JSONObject(data);
                    imgUrl = jsonObject.optString("imgUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("img_url", imgUrl);
                bundle.putString("filePath", Filepath);
                bundle.putString("type", type);
                message.setData(bundle);
                imageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Receives each finished upload. The local file is deleted whether or not the upload worked,
     * then "end" pictures finish settlement and all other types go to the subclass's editImg.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String imgUrl = bundle.getString("img_url");
            String filePath = bundle.getString("filePath");
            String type = bundle.getString("type");
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (TextUtils.equals(type, "end")) {

                // Type 3 puts only game_url in the command map, so the payout carries the uploaded
                // image URL, which may be empty if parsing failed.
                operationCommand(GameType.MGC_OUT_MONEY, 3, imgUrl, "0");
                handlers.removeCallbacks(endDataRunnable);
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                stopTimeMusic();
            } else {
                editImg(type, imgUrl);
            }
        }
    };

    /**
     * Receives uploaded pictures whose type is not "end", with the URL, which may be empty.
     */
    public abstract void editImg(String type, String imgUrl);

    /**
     * True while the auto-coin speed dialog is open, so a continued hold does not stack dialogs.
     */
    boolean is_dialog = false;
    boolean is_coin = false;//是否开启自动上票
    int coin_progress = 1;//自动上票进度
    long openCoinTime = 0;//开始上票时间

    //退出游戏
    public boolean out_game = true;

    /**
     * Sends OUT_ROOM at most once while out_game stays false, dismissing any loading indicator
     * first.
     */
    public void finishGame() {
        if (out_game) {
            out_game = false;
            if (loadingUtil != null) {
                loadingUtil.dismissLoading();
            }
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    /**
     * Closes the settlement loading dialog when the activity stops, so it is not left showing over
     * a stopped screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (gameOverLoadingDialog != null && gameOverLoadingDialog.isShowing()) {
            gameOverLoadingDialog.dismiss();
        }
    }

    /**
     * Cancels every runnable this class posts on handlers, the superclass's endRunnable work and
     * the marquee, so nothing keeps polling or ticking after the screen is left.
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

    public abstract void getGameRoom(String groupId);

    /**
     * Picking the current group only shows a toast. While playing, a confirmation records the
     * target room in is_jump and is_jump_id and runs settlement before the switch. Otherwise the
     * room loads at once.
     */
    public void changeMachine(String group_id) {
        if (group_id.equals(groupData.getGroup_id())) {
            ToastHelper.showToast(mContext, "您已在本房间");
            return;
        }
        if (play_game == 2) {
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    changeMachineDialog.dismiss();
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
            changeMachineDialog.dismiss();
            is_jump = true;
            getGameRoom(group_id);
        }
    }

    /**
     * Exists only after the "barrage" function has opened it; addDanmakuPost dismisses it on
     * success.
     */
    private GameGiftBarrageDialog gameBarrageDialog;

    /**
     * Posts a barrage to the server with the machine number, chat id, group and user identity.
     * Success shows the server message and closes the barrage dialog; failure only shows the
     * message.
     */
    public void addDanmakuPost(String machine_number, BarrageDataBean barrageData) {
        OkHttpUtils.post()
                .url("https://game.example/web/operation_updateDanMuData.do")
                .addParams("machine_number", machine_number)
                .addParams("chat_id", barrageData.getChat_id())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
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
     * Called with 1 for the lock card flow and 2 for the reservation flow, plus the card id and
     * target machine.
     */
    public abstract void updateMachineSuoYue(int is_yu, String card_oucher, String machine_id);

    public abstract void getInteraction(GameMachineBean.GameMachineData interactioniData);

    /**
     * Called from initPageView after play_game is set and before initLayout.
     */
    public abstract void initDataView();

    /**
     * Exists only after the "gift" function has opened it; addGifts dismisses it on success.
     */
    private GameGiftBarrageDialog gameGiftDialog;

    /**
     * Posts a gift from the current user to otherData's user in this group; success shows the
     * server message and closes the gift dialog.
     */
    public void addGifts(GiftDataBean giftData, GameMachineBean.GameGroupData otherData) {
        OkHttpUtils.post()
                .url("https://game.example/web/machine_addUserGiftLog.do")
                .addParams("gift_id", giftData.getGift_id())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("other_user_id", otherData.getUser_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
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

    /**
     * Hides the game animation image; this class never posts it.
     */
    Runnable sendEmptyMessageDelayed = new Runnable() {
        @Override
        public void run() {
            UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif), false);
        }
    };

    /**
     * Polling loop: each run requests a TIMED_REFRESH and reschedules itself 2000 ms later until
     * removeHandlers or refreshRoomRunnable removes it.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            getGameData(GameRoomOrderType.TIMED_REFRESH);
            handlers.postDelayed(this, 2000);

        }
    };
    /**
     * 重新获取机台
     */
    Runnable refreshRoomRunnable = new Runnable() {
        // Dismisses any open confirmation, loads the room saved in is_jump_id by changeMachine,
        // and stops the old room's polling.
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
     * Main request entry for the room; the one-argument overload passes an empty page_type.
     */
    public abstract void getGameData(GameRoomOrderType gameRoomOrderType, String page_type);

    /**
     * Both overloads below end here; the map may be null for plain button commands.
     */
    public abstract void operationCommand(GameType gameType, Map operationMap);

    public void getGameData(GameRoomOrderType gameRoomOrderType) {
        getGameData(gameRoomOrderType, "");
    }

    public void operationCommand(GameType gameType) {
        operationCommand(gameType, null);
    }
    /**
     * type 3 builds a map holding only game_url. Any other type sends closeType, speedVal and
     * timeVal: a coin tap gives {"closeType":"0","speedVal":"0","timeVal":"0"}, and auto-coin at
     * progress 5 gives speedVal "5".
     */
    public void operationCommand(GameType gameType, int type, String gameUrl, String niudanIndex) {
        Map<String, String> operationMap = new HashMap<>();
        if (type == 3) {
            operationMap.put("game_url", gameUrl);
        } else {
            operationMap.put("closeType", String.valueOf(type));
            operationMap.put("speedVal", gameUrl);
            operationMap.put("timeVal", niudanIndex);
        }
        operationCommand(gameType,operationMap);
    }
}
