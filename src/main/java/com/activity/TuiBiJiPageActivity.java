/*
 * Runs the play screen of a remote coin machine room on top of the video base class. It lays out
 * and wires the on-screen controls, turns each tap into a machine command, a dialog or a server
 * post, and redraws the screen from each server snapshot. Subclasses send the requests
 * (getGameData, operationCommand, addMachineService, getInteraction, getGameRoom); their answers
 * come back through editGameData and setGameTime, which set play_game (0 idle, 1 queued, 2
 * playing) and the lock, reserve, repair and auto-coin flags. EditGameBtnStyle reads all of those
 * flags and the saved layout choices to decide which controls show, so every state change is
 * followed by a call to it. A one-second runnable polls the server, drives the closing countdown
 * and folds the side menu back in; removeHandlers stops it.
 */
package com.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.BarrageDataBean;
import com.bean.CardVoucherBean;
import com.bean.GameStartReturn;
import com.bean.GiftDataBean;
import com.dialog.ChangeMachineDialog;
import com.dialog.GameCommentDialog;
import com.dialog.GameContactTBJDialog;
import com.dialog.GameGiftBarrageDialog;
import com.dialog.GameInteractionDialog;
import com.dialog.GameLockDialog;
import com.dialog.GameMusicDialog;
import com.dialog.GameOperationLayoutTBJDialog;
import com.dialog.GamePlayingDialog;
import com.dialog.GameRepairDialog;
import com.dialog.GameSituationTBJDialog;
import com.dialog.GameTBJOperatedCoinSpeedDialog;
import com.dialog.GameUploadJpDialog;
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
import com.obrerex.app.util.GsonUtils;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TuiBiJiPageActivity extends TuiBiJiVideoActivity {

    /**
     * While playing (play_game 2), a second tap within 1000 ms is dropped and a confirmation
     * dialog decides. Confirming sets is_out and ends the game through endGameData; cancelling
     * leaves everything as it was. In any other state the room is left at once through finishGame,
     * which sends its leave request at most once.
     */
    @Override
    public void clickBackPage() {
        if (play_game == 2) {
            if (RepeatClickUtil.isDoubleClick(1000)) {
                return;
            }

            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    is_out = true;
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
     * 游戏数据
     */
    public int play_game = 0;
    /**
     * play_game starts at 0 (idle) and is raised to 1 by editGameUser or set to 2 by editGameData.
     * is_watch is 0 while onlookers are shown and 1 once the player has refused them; it is taken
     * from the server only while playing and is flipped by the look button.
     */
    public int is_watch = 0;


    @Override
    public void initPageView() {
        // Only the first machine of the group is used here and in every later machine request, so
        // the group's machine list must not be empty. layoutData and cl_layout have to be assigned
        // before initLayout runs, because it reads both.
        gameMachineData = groupData.getMachine_list().get(0);
        layoutData = groupData.getLayout();

        cl_layout = findViewById(R.id.cl_layout);//布局
        iv_pc_lan = findViewById(R.id.iv_pc_lan);
        // Starting dialogTime now means the side-menu auto-collapse timer in dataRefreshRunnable
        // is measured from page open until the user next touches a control.
        dialogTime = System.currentTimeMillis();

        // Raised so that the views laid out by initLayout cannot cover either back button.
        findViewById(R.id.back_page).bringToFront();
        findViewById(R.id.back_page_right).bringToFront();

        initLayout();
        initListener();
        initDataView();

        // Until this line countdownNum keeps its default of 10; from here on the group's own
        // threshold decides when the last-seconds countdown appears.
        countdownNum = groupData.getCountdown_num();


        // Starts the prize-upload chain: savePicture captures a frame, this callback hands the
        // file to onSaveImg, the upload runs on a worker thread, and imageHandler shows the prize
        // dialog on the UI thread.
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savePath, Bitmap saveBitmap, String type) {
                onSaveImg(savePath, saveBitmap, type);
            }
        });
    }

    /**
     * The side panel starts hidden. The tab toggles this flag, and the flag drives the slide
     * animation, the tab icon and the auto-collapse check.
     */
    private boolean is_operation_public = false;//是否显示信息展示
    /**
     * Turned on and off by the comment icon. EditGameBtnStyle shows the comment list only when
     * this flag is set and there is at least one message.
     */
    private boolean is_comment = true;//是否弹幕展示
    /**
     * Set only after the player confirms leaving from the back dialog; it is public so the
     * subclass can read it.
     */
    public boolean is_out = false;//是否已下机

    private OperationBean layoutData;//布局
    /**
     * Opacity from 0 to 255 for the coin buttons. It is derived in initLayout and reused by
     * clickTouchListener so that pressed and released images keep the same fade.
     */
    private int btnAlpha = 255;

    public ConstraintLayout cl_layout;//布局
    /**
     * Rebuilds the screen for the saved layout choice: set_layout "1" puts the panel, the comment
     * area and the left back button on the start side and the gift strip on the end side; any
     * other value mirrors all of them. It runs from initPageView and again whenever the layout
     * dialog saves a new choice.
     */
    public void initLayout() {
        boolean is_layout = TextUtils.equals("1", layoutData.getSet_layout());

        UtilMethod.setViewVisibility(findViewById(R.id.back_page), is_layout);
        UtilMethod.setViewVisibility(findViewById(R.id.back_page_right), !is_layout);

        // set_transparency is a percentage. For example "60" gives 60*255/100 = 153, and "50"
        // gives 12750/100 = 127 because of integer division. A value that is not a number makes
        // parseInt throw a NumberFormatException.
        btnAlpha = Integer.parseInt(layoutData.getSet_transparency()) * 255 / 100;

        UtilMethod.setViewAlpha(findViewById(R.id.tv_coin1), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.tv_coin3), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.v_full_coin1), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.v_full_coin3), btnAlpha);
        ((TextView) findViewById(R.id.v_full_coin1)).setTextColor(Color.argb(btnAlpha, 255, 255, 255));
        ((TextView) findViewById(R.id.v_full_coin3)).setTextColor(Color.argb(btnAlpha, 255, 255, 255));

        // cl_layout
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the current constraints, so views that are not cleared below keep their
        // XML layout; each view that is touched is cleared first, which drops its old anchors
        // before the new ones are added.
        set.clone(cl_layout);

        {//is_operation_public
            set.clear(R.id.ll_operation_public);
            set.constrainWidth(R.id.ll_operation_public, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            set.constrainHeight(R.id.ll_operation_public, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            set.connect(R.id.ll_operation_public, ConstraintSet.TOP, R.id.v_top_bg, ConstraintSet.BOTTOM, ScreenUtil.dip2px(143));
            // The panel is pinned to the parent's start edge for set_layout "1" and to its end
            // edge otherwise, 143dp below the top bar.
            set.connect(R.id.ll_operation_public, is_layout ? ConstraintSet.START : ConstraintSet.END, ConstraintSet.PARENT_ID, is_layout ? ConstraintSet.START : ConstraintSet.END, 0);
            UtilMethod.setViewBackground(findViewById(R.id.ll_operation_public), is_layout ? R.drawable.bg_tbj_column2 : R.drawable.bg_tbj_column);

            set.clear(R.id.iv_pc_lan);
            set.constrainWidth(R.id.iv_pc_lan, ScreenUtil.dip2px(45));
            set.constrainHeight(R.id.iv_pc_lan, ScreenUtil.dip2px(38));
            set.connect(R.id.iv_pc_lan, ConstraintSet.TOP, R.id.v_top_bg, ConstraintSet.BOTTOM, ScreenUtil.dip2px(143));
            // The tab hangs off the panel's inner edge, so when the panel is translated the tab
            // follows it, because both get the same animation in clickListener.
            set.connect(R.id.iv_pc_lan, is_layout ? ConstraintSet.START : ConstraintSet.END, R.id.ll_operation_public, is_layout ? ConstraintSet.END : ConstraintSet.START, 0);
            UtilMethod.setViewBackground(findViewById(R.id.iv_pc_lan), is_layout ? R.drawable.bg_tbj_column_tab2 : R.drawable.bg_tbj_column_tab);
        }

        {//comment
            set.clear(R.id.nv_comment);
            set.constrainWidth(R.id.nv_comment, ScreenUtil.dip2px(200));
            set.constrainHeight(R.id.nv_comment, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The comment list is capped at 200dp wide and 150dp high and sits 6dp above the input
            // row, which sits beside the comment icon.
            set.connect(R.id.nv_comment, ConstraintSet.BOTTOM, R.id.ll_comment_input, ConstraintSet.TOP, ScreenUtil.dip2px(6));
            set.connect(R.id.nv_comment, is_layout ? ConstraintSet.START : ConstraintSet.END, ConstraintSet.PARENT_ID, is_layout ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(10));
            set.constrainMaxHeight(R.id.nv_comment, ScreenUtil.dip2px(150));

            set.clear(R.id.ll_comment_input);
            set.constrainWidth(R.id.ll_comment_input, ScreenUtil.dip2px(169));
            set.constrainHeight(R.id.ll_comment_input, ScreenUtil.dip2px(27));
            set.connect(R.id.ll_comment_input, ConstraintSet.TOP, R.id.iv_comment_icon, ConstraintSet.TOP);
            // The input box goes on the far side of the icon: to its end in the start-side layout
            // and to its start in the mirrored layout, 4dp away in both.
            if (is_layout) {
                set.connect(R.id.ll_comment_input, ConstraintSet.START, R.id.iv_comment_icon, ConstraintSet.END, ScreenUtil.dip2px(4));
            } else {
                set.connect(R.id.ll_comment_input, ConstraintSet.END, R.id.iv_comment_icon, ConstraintSet.START, ScreenUtil.dip2px(4));
            }

            set.clear(R.id.iv_comment_icon);
            set.constrainWidth(R.id.iv_comment_icon, ScreenUtil.dip2px(27));
            set.constrainHeight(R.id.iv_comment_icon, ScreenUtil.dip2px(27));
            set.connect(R.id.iv_comment_icon, ConstraintSet.BOTTOM, R.id.v_bottom, ConstraintSet.TOP, ScreenUtil.dip2px(45));
            set.connect(R.id.iv_comment_icon, is_layout ? ConstraintSet.START : ConstraintSet.END, ConstraintSet.PARENT_ID, is_layout ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(10));
        }

        {//礼物弹幕
            set.clear(R.id.ll_gift_barrage);
            set.constrainWidth(R.id.ll_gift_barrage, ScreenUtil.dip2px(44));
            set.constrainHeight(R.id.ll_gift_barrage, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            set.connect(R.id.ll_gift_barrage, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ScreenUtil.dip2px(325));
            // The gift strip goes on the side opposite the panel, so the two never overlap.
            set.connect(R.id.ll_gift_barrage, is_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, is_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(5));
        }

        // Nothing above takes effect until the set is applied to cl_layout.
        set.applyTo(cl_layout);

        // The machine-switch button is shown only to groups whose is_vip is "1"; editGameData
        // later overrides this with the server's room_switch value.
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), TextUtils.equals("1", groupData.getIs_vip()));

        // A rebuilt layout keeps the panel's open or closed state, but the panel's translation is
        // not reset here.
        UtilMethod.setViewVisibility(findViewById(R.id.ll_operation_public), is_operation_public);

        // Button visibility depends on set_layout and set_button, so it has to be refreshed after
        // each layout change.
        EditGameBtnStyle();
    }


    public ImageView iv_pc_lan;
    /**
     * A placeholder instance that initPageView replaces with the group's first machine.
     */
    public GameMachineBean.GameMachineData gameMachineData = new GameMachineBean.GameMachineData();
    /**
     * Controls registered with true share RepeatClickUtil's double-tap guard. The back button, the
     * panel tab and the full-width coin bars are not guarded, so rapid taps on them each act.
     */
    @Override
    public void initListener() {
        clickListener(findViewById(R.id.back_page_right), "back", false);//返回
        clickListener(iv_pc_lan, "operation_public", false);//收缩功能键
        clickListener(findViewById(R.id.iv_pc_record), "log", true);//日志
        clickListener(findViewById(R.id.iv_pc_recharge), "recharge", true);//充值
        clickListener(findViewById(R.id.iv_pc_kefu), "customer", true);//客服
        clickListener(findViewById(R.id.iv_pc_explain), "explain", true);//玩法
        clickListener(findViewById(R.id.iv_pc_voice), "music", true);//设置

        // 隐藏项
        clickListener(findViewById(R.id.iv_layout), "layout", true);//布局

        clickListener(findViewById(R.id.iv_repair), "repair", true);//报修
        clickListener(findViewById(R.id.iv_interaction), "interaction", true);//互动
        clickListener(findViewById(R.id.iv_lock), "lock", true);//锁机

        clickListener(findViewById(R.id.iv_automatic), "automatic", true);//自动化
        clickListener(findViewById(R.id.tv_automatic), "automatic", true);//自动化
        clickListener(findViewById(R.id.iv_task), "task", true);//任务
        clickListener(findViewById(R.id.iv_gift), "gift", true);//礼物
        clickListener(findViewById(R.id.iv_barrage), "barrage", true);//弹幕
        clickListener(findViewById(R.id.iv_pc_more), "more", true);//更多

        //底部显示项
        clickListener(findViewById(R.id.iv_comment_icon), "comment", true);//弹幕
        clickListener(findViewById(R.id.ll_comment_input), "input", true);//点击输入
        clickListener(findViewById(R.id.v_full_coin1), "game_coin1", false);//投币
        clickListener(findViewById(R.id.v_full_coin3), "game_coin3", false);//投币

        clickListener(findViewById(R.id.iv_situation), "situation", true);//战况
        clickListener(findViewById(R.id.tv_auto_btn), "auto_cancel", true);//自动-取消
        clickListener(findViewById(R.id.iv_contact), "contact", true);//连接

        //维修
        clickListener(findViewById(R.id.tv_repair_btn), "repair_btn", true);//取消维修

        clickListener(findViewById(R.id.iv_coles_sv), "coles_sv", true);//关闭视频

        clickTouchListener(findViewById(R.id.iv_game_play), "game_play", R.drawable.pc_play, R.drawable.pc_play_click);//开始游戏
        clickTouchListener(findViewById(R.id.iv_game_make), "game_make", R.drawable.btn_order_small, R.drawable.btn_order_small_click);//预约

        clickTouchListener(findViewById(R.id.tv_coin1), "game_coin1", R.drawable.tbj_coin1, R.drawable.tbj_coin1_click);//投币1
        clickTouchListener(findViewById(R.id.tv_coin3), "game_coin3", R.drawable.tbj_coin3, R.drawable.tbj_coin3_click);//投币3

        clickTouchListener(findViewById(R.id.tv_yao_left), "game_yao", R.drawable.tbj_yushua_left, R.drawable.tbj_yushua_left_click);//摇晃
        clickTouchListener(findViewById(R.id.tv_yao_right), "game_yao", R.drawable.tbj_yushua, R.drawable.tbj_yushua_click);//摇晃

        clickTouchListener(findViewById(R.id.tv_upload_left), "game_upload", R.drawable.tbj_upload_left, R.drawable.tbj_upload_left_click);//上传奖品
        clickTouchListener(findViewById(R.id.tv_upload_right), "game_upload", R.drawable.tbj_upload, R.drawable.tbj_upload_click);//上传奖品

        clickTouchListener(findViewById(R.id.iv_renovate), "renovate", R.drawable.ic_renovate, R.drawable.ic_renovate_click);//刷新

        clickListener(findViewById(R.id.iv_look), "look", true);//观看


        ConstraintLayout cl_game_sv = findViewById(R.id.cl_game_sv);
        // Lets the small second-video window be dragged by the finger; the touch is always
        // consumed, so the window itself gets no clicks.
        findViewById(R.id.cl_game_sv).setOnTouchListener(new View.OnTouchListener() {//摄像头
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    moveX = motionEvent.getRawX();
                    moveY = motionEvent.getRawY();

                    // downX and downY are moved to the latest point after each step, so each MOVE
                    // adds only the distance since the previous event. For example, going from x
                    // 100 to 130 shifts the window 30px.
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
     * Dispatches every plain click by the onType key given at registration; a key with no matching
     * case does nothing. Many cases reset dialogTime so that the side menu does not fold itself
     * away while the user is busy.
     */
    private void clickListener(View view, String onType, boolean is_click_limit) {
        view.setOnClickListener(v -> {
            if (is_click_limit && RepeatClickUtil.isDoubleClick()) {
                return;
            }

            switch (onType) {
                case "back"://关闭
                    clickBackPage();
                    break;
                case "operation_public"://操作
                    dialogTime = System.currentTimeMillis();
                    is_operation_public = !is_operation_public;
                    // The slide distance is 82dp while playing and 44dp otherwise. With set_layout
                    // "1", opening animates translationX from -number to 0 and closing from 0 to
                    // -number; with the mirrored layout the signs flip.
                    int number = ScreenUtil.dip2px(play_game == 2 ? 82 : 44);
                    int num = TextUtils.equals("1", layoutData.getSet_layout()) ?
                            (is_operation_public ? -number : 0) :
                            (is_operation_public ? number : 0);
                    int num2 = TextUtils.equals("1", layoutData.getSet_layout()) ?
                            (is_operation_public ? 0 : -number) :
                            (is_operation_public ? 0 : number);
                    // The panel is made visible only when opening. When closing it stays visible
                    // and just slides off-screen, and initLayout hides it on the next layout
                    // rebuild.
                    if (is_operation_public) {
                        UtilMethod.setViewVisibility(findViewById(R.id.ll_operation_public), true);
                    }

                    ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.ll_operation_public), "translationX", num, num2);
                    animator.setDuration(500);
                    LinearInterpolator interpolator = new LinearInterpolator();
                    animator.setInterpolator(interpolator);
                    animator.start();

                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_pc_lan, "translationX", num, num2);
                    animator2.setDuration(500);
                    animator2.setInterpolator(interpolator);
                    animator2.start();

                    EditGameBtnStyle();
                    break;
                case "gift"://礼物
                    // Mode 0 opens the gift list. The instance is kept in gameGiftDialog so that
                    // addGifts can dismiss it after a successful send.
                    gameGiftDialog = new GameGiftBarrageDialog(mContext, 0, TextUtils.equals("1", layoutData.getSet_layout()), groupData, true);
                    gameGiftDialog.setCancelable(true);
                    gameGiftDialog.show(getSupportFragmentManager(), "");
                    break;
                case "comment"://弹幕展示
                    // Only the flag changes here; EditGameBtnStyle applies it to the comment list,
                    // the input and the icon.
                    is_comment = !is_comment;
                    EditGameBtnStyle();
                    break;
                case "music"://声音部分
                    dialogTime = System.currentTimeMillis();
                    GameMusicDialog dialog = new GameMusicDialog(mContext, groupData, 1);
                    dialog.show();
                    dialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                        @Override
                        public void onSubmit(boolean is_music2, boolean is_btn_music2, boolean is_effect_music2, boolean is_coin_music2, boolean is_show_gift, boolean is_show_danmu) {
                            // Background music is switched from the new setting before is_music is
                            // overwritten. The gift and comment display choices are written back
                            // into groupData as "1" or "0".
                            setBgMusic(is_music2);
                            is_music = is_music2;
                            is_btn_music = is_btn_music2;
                            is_coin_music = is_coin_music2;
                            groupData.setIs_showgift(is_show_gift ? "1" : "0");
                            groupData.setIs_showdanmu(is_show_danmu ? "1" : "0");
                        }
                    });


                    break;
                case "layout"://布局
                    dialogTime = System.currentTimeMillis();
                    GameOperationLayoutTBJDialog dialog_layout = new GameOperationLayoutTBJDialog(mContext);
                    dialog_layout.show();
                    dialog_layout.setOnLayoutDialogListener(new GameOperationLayoutTBJDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean layoutBean) {
                            // The dialog's bean replaces the whole layout choice, and initLayout
                            // redraws everything from it.
                            layoutData = layoutBean;
                            initLayout();
                        }
                    });
                    break;
                case "repair"://报修
                    GameRepairDialog repair_dialog = new GameRepairDialog(mContext, groupData);
                    repair_dialog.show();
                    repair_dialog.setOnDialogClickListener(new GameRepairDialog.OnDialogClickImpl() {
                        @Override
                        public void onSubmit(String data) {
                            // repairBoolNum 1 lets editGameData show the repair panel again. The
                            // loading text stays up until editGameData sees an active repair
                            // report and dismisses it.
                            repairBoolNum = 1;
                            loadingUtil.showLoading("等待中...");
                            addMachineService(data);
                        }
                    });
                    break;
                case "lock"://锁机
                    dialogTime = System.currentTimeMillis();
                    GameLockDialog gameLockDialog = new GameLockDialog(mContext, 1, 1);
                    gameLockDialog.show();
                    gameLockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                        @Override
                        public void onSubmit(CardVoucherBean.CardVoucherMap voucherMap) {
                            TipsDialog tipsDialog_ = new TipsDialog(mContext, "确认锁机", "是否确定消耗一张锁机卡对本机进行锁机" + voucherMap.getVoucher_num() + "分钟", "确认");
                            tipsDialog_.show();
                            tipsDialog_.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                                @Override
                                public void onSubmit() {
                                    // play_game is checked again at confirm time because the game
                                    // may have ended while the dialog was open. Type 1 asks the
                                    // server to lock the machine.
                                    if (play_game == 2) {
                                        updateMachineSuoYue(1, voucherMap.getVoucher_id(), groupData.getMachine_list().get(0).getMachine_id());
                                    } else {
                                        ToastHelper.showToast("您已下机，无法进行锁机!");
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                    break;
                case "automatic"://自动投币
                    dialogTime = System.currentTimeMillis();
                    // The dialog opens with the last speed, interval and total, so reopening shows
                    // what was used before.
                    operatedCoinSpeedDialog = new GameTBJOperatedCoinSpeedDialog(mContext, progress_time, progress_num, progress_total, groupData);
                    operatedCoinSpeedDialog.show();
                    operatedCoinSpeedDialog.setOnGameFaPaoSpeedListener(new GameTBJOperatedCoinSpeedDialog.OnGameFaPaoSpeedImpl() {
                        @Override
                        public void onSubmit(int num, int timeNum, int maxNum) {
                            ToastHelper.showToast(mContext, "开启自动投币");
                            progress_num = num;
                            progress_time = timeNum;
                            progress_total = maxNum;
                            // touBoolNum 1 allows the auto-coin panel to appear again after an
                            // earlier cancel. The countdown is hidden and is_tou_time set so that
                            // the coming timer update does not restart it.
                            touBoolNum = 1;//发送命令后投币显示
                            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                            stopTimeMusic();//关闭时间倒计时音乐
                            is_tou_time = true;
                            // The numbers are sent as strings under speedNum, timeNum and maxNum
                            // through the four-argument overload.
                            operationCommand(GameType.TBJ_COIN_TRUE, progress_num + "", progress_time + "", progress_total + "");
                        }
                    });
                    break;
                case "recharge"://充值
                    dialogTime = System.currentTimeMillis();
                    BaseCore.startActivity("/home/UserCoinBagActivity");
                    break;
                case "log"://战况日志
                    dialogTime = System.currentTimeMillis();
                    GameUpperLogDialog dialogLog = new GameUpperLogDialog(mContext, groupData.getGroup_id(), true);
                    dialogLog.setCancelable(true);
                    dialogLog.show(getSupportFragmentManager(), "");
                    break;
                case "customer"://客服
                    dialogTime = System.currentTimeMillis();
                    BaseCore.startActivity("/home/CustomerServiceActivity");
                    break;
                case "task"://任务
                    dialogTime = System.currentTimeMillis();
                    BaseCore.startActivity("/home/UserTaskActivity");
                    break;
                case "coles_sv"://视频关闭
                    deletePlayer();
                    break;
                case "explain"://游戏说明
                    dialogTime = System.currentTimeMillis();
                    new GamePlayingDialog(mContext, this.groupData.getGroup_id(), true).show();
                    break;
                case "input"://点击输入
                    GameCommentDialog dialogInput = new GameCommentDialog(mContext, groupData.getGroup_id());
                    dialogInput.setCanceledOnTouchOutside(true);
                    dialogInput.show();
                    break;
                case "barrage"://弹幕
                    gameBarrageDialog = new GameGiftBarrageDialog(mContext, 1, TextUtils.equals("1", layoutData.getSet_layout()), groupData, true);
                    gameBarrageDialog.setCancelable(true);
                    gameBarrageDialog.show(getSupportFragmentManager(), "");
                    break;
                case "situation"://战况
                    GameSituationTBJDialog dialogSituation = new GameSituationTBJDialog(mContext, user_cost_log_id, groupData);
                    dialogSituation.show();
                    break;
                case "auto_cancel"://取消自动投币
                    // touBoolNum 2 keeps the auto-coin panel hidden in later snapshots even if the
                    // server still reports coins left, until auto-coin is started again.
                    touBoolNum = 2;//发送命令后投币显示
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_auto_coin), false);
                    operationCommand(GameType.TBJ_COIN_FALSE);
                    break;
                case "interaction"://交互
                    dialogTime = System.currentTimeMillis();
                    // play_type 2 means a linked-machine video is open, and only one second video
                    // may run at a time.
                    if (play_type == 2) {
                        ToastHelper.showToast("请先关闭联机视频");
                        return;
                    }

                    GameInteractionDialog dialog_interaction = new GameInteractionDialog(mContext, groupData.getGroup_id(), 1);
                    dialog_interaction.show();
                    dialog_interaction.setOnInteractionDialogListener(new GameInteractionDialog.OnInteractionDialogImpl() {
                        @Override
                        public void onSubmit(GameMachineBean.GameMachineData data) {
                            getInteraction(data);
                        }
                    });
                    break;
                case "contact"://连接
                    // Used only while playing a linked group. The dialog gets the latest snapshot;
                    // choosing a machine opens its stream in the 150dp window unless an
                    // interaction video (play_type 1) is already open.
                    if (is_multiple && play_game == 2) {
                        GameContactTBJDialog gameContactTBJDialog = new GameContactTBJDialog(mContext, returnData);
                        gameContactTBJDialog.show();
                        gameContactTBJDialog.setOnClickListener(new GameContactTBJDialog.OnClickImpl() {
                            @Override
                            public void onSubmit(int position, String url) {
                                if (play_type == 1) {
                                    ToastHelper.showToast("请先关闭互动视频");
                                } else {
                                    playerUrl(2, 2, url, position);
                                    gameContactTBJDialog.dismiss();
                                }
                            }
                        });
                    }
                    break;
                case "more"://切换机器
                    changeMachineDialog = new ChangeMachineDialog(mContext, true, groupData.getGroup_id());
                    changeMachineDialog.show(getSupportFragmentManager(), "");
                    break;
                // The full-width bars send the same one-coin and three-coin commands as the round
                // buttons in clickTouchListener, without the pressed-image change.
                case "game_coin1"://投币1
                    playBtnMusic();

                    UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                    stopTimeMusic();//关闭时间倒计时音乐
                    is_tou_time = true;
                    operationCommand(GameType.TBJ_PUSH_COIN);
                    break;
                case "game_coin3"://投币3
                    playBtnMusic();

                    UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                    stopTimeMusic();//关闭时间倒计时音乐
                    is_tou_time = true;
                    operationCommand(GameType.TBJ_PUSH_COIN_TREE);
                    break;
                // repairBoolNum 2 hides the repair panel in every later snapshot until a new
                // repair is submitted.
                case "repair_btn"://取消报修
                    repairBoolNum = 2;
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), false);
                    operationCommand(GameType.TBJ_CANCEL_REPAIR);
                    break;
                case "game_yao"://摇晃
                    playBtnMusic();
                    operationCommand(GameType.TBJ_STOP);
                    break;
                case "game_upload"://奖品上传
                    loadingUtil.showLoading("获取中...");
                    savePicture("upload");
                    break;
                case "renovate"://刷新
                    // requestUtil may not exist yet, in which case the tap does nothing.
                    if (requestUtil != null) {
                        requestUtil.initRefresh();
                    }
                    break;
                case "look"://自己是否观看
                    // The requested state is the opposite of the current one: "1" when onlookers
                    // are shown now, "0" when they are refused.
                    editLook(is_watch == 0 ? "1" : "0");
                    break;
            }
        });
    }

    /**
     * Handles the image buttons through raw touches: ACTION_DOWN swaps in the pressed image,
     * ACTION_UP restores it and runs the action. The coin buttons use the alpha-aware setter so
     * the pressed image keeps btnAlpha.
     */
    private void clickTouchListener(View view, String onType, int normal, int click) {//游戏界面按钮
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.equals("game_coin1", onType) || TextUtils.equals("game_coin3", onType)) {//投币
                        UtilMethod.setViewBackgroundAlpha(v, click, btnAlpha);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("game_play", onType)) {//开始游戏
                    UtilMethod.setViewBackground(v, click);
                }
                // The reserve button shows no pressed state while the machine is already reserved
                // or locked, matching the release branch, which also ignores it then.
                if (event.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("game_make", onType) && !is_yue && !is_suo) {//预约
                    UtilMethod.setViewBackground(v, click);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("game_yao", onType)) {
                    UtilMethod.setViewBackground(v, click);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("game_upload", onType)) {
                    UtilMethod.setViewBackground(v, click);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("renovate", onType)) {
                    UtilMethod.setViewBackground(v, click);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The reserve button skips the shared click sound here and plays it only
                    // inside its own branch, so it stays silent when reserving is not possible.
                    if (!TextUtils.equals("game_make", onType)) {
                        playBtnMusic();
                    }

                    switch (onType) {
                        case "game_play":
                            UtilMethod.setViewBackground(v, normal);
                            getGameData(GameRoomOrderType.START_GAME);//下一步开始游戏
                            break;
                        case "game_make":
                            if (!is_yue && !is_suo) {
                                playBtnMusic();

                                UtilMethod.setViewBackground(v, normal);
                                //预约
                                GameLockDialog gameLockDialog = new GameLockDialog(mContext, 2, 1);
                                gameLockDialog.show();
                                gameLockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                                    @Override
                                    public void onSubmit(CardVoucherBean.CardVoucherMap voucherMap) {
                                        TipsDialog tipsDialog_ = new TipsDialog(mContext, "确定预约", "您确定消耗一张预约卡对本机进行预约，预约成功后系统将为您锁机" + voucherMap.getVoucher_num() + "分钟。", "确定");
                                        tipsDialog_.show();
                                        tipsDialog_.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                                            @Override
                                            public void onSubmit() {
                                                // Type 2 asks the server to reserve the machine with
                                                // the chosen voucher.
                                                updateMachineSuoYue(2, voucherMap.getVoucher_id(), groupData.getMachine_list().get(0).getMachine_id());
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                });
                            }
                            break;
                        case "game_coin1"://投币1
                            // Releasing a coin button also hides the countdown and sets
                            // is_tou_time, so the next setGameTime does not restart the countdown
                            // right after a coin goes in.
                            UtilMethod.setViewBackgroundAlpha(v, normal, btnAlpha);

                            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                            stopTimeMusic();//关闭时间倒计时音乐
                            is_tou_time = true;
                            operationCommand(GameType.TBJ_PUSH_COIN);

                            break;
                        case "game_coin3"://投币3
                            UtilMethod.setViewBackgroundAlpha(v, normal, btnAlpha);

                            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                            stopTimeMusic();//关闭时间倒计时音乐
                            is_tou_time = true;
                            operationCommand(GameType.TBJ_PUSH_COIN_TREE);

                            break;
                        case "game_yao"://摇晃
                            UtilMethod.setViewBackground(v, normal);
                            operationCommand(GameType.TBJ_STOP);
                            break;
                        case "game_upload"://上传奖品
                            UtilMethod.setViewBackground(v, normal);
                            loadingUtil.showLoading("获取中...");
                            savePicture("upload");
                            break;
                        case "renovate"://刷新
                            UtilMethod.setViewBackground(v, normal);
                            if (requestUtil != null) {
                                requestUtil.initRefresh();
                            }
                            break;
                    }
                }
                // Returning true consumes every touch, so these views never receive ordinary click
                // callbacks.
                return true;
            }
        });
    }

    /**
     * Sent to the situation dialog as the key for the current play log.
     */
    public String user_cost_log_id = "";
    public boolean is_multiple = false;//是不是多机连接
    /**
     * Set by every coin action and cleared at the end of each setGameTime. While it is set, the
     * countdown neither starts nor ticks.
     */
    public boolean is_tou_time = false;

    /**
     * The latest snapshot, kept for the link dialog.
     */
    private GameStartReturn returnData;

    /**
     * Applies one server snapshot. play_game is set first because editGameUser, the panels and
     * EditGameBtnStyle all read it; ll_auto_coin visibility is set before EditGameBtnStyle, which
     * hides the manual coin buttons while that panel shows.
     */
    public void editGameData(GameStartReturn gameStartReturn) {
        returnData = gameStartReturn;

        // Being the game user means playing (2); otherwise the state drops to 0, and editGameUser
        // may raise it to 1 if the user is in the queue.
        play_game = gameStartReturn.getIs_gameUser() == 1 ? 2 : 0;
        if (play_game == 2) {
            is_watch = returnData.getIs_watch();
        }
        // The server's room_switch value replaces the VIP-based visibility set in initLayout.
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), gameStartReturn.getRoom_switch());
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), gameStartReturn.getService_time());
        UtilMethod.setViewText(findViewById(R.id.tv_user_integral), UtilMethod.convertNumber(gameStartReturn.getMy_user().getUser_energy()));
        UtilMethod.setViewText(findViewById(R.id.tv_user_cost), UtilMethod.convertNumber(gameStartReturn.getMy_user().getUser_cost()));

        setAnnouncement(gameStartReturn.getInfo_data());

        // editComment sets comment_bool, which EditGameBtnStyle reads further down, so the list is
        // loaded before the buttons are refreshed.
        editComment(gameStartReturn.getInfoList());//弹幕 礼物信息

        editGameUser(gameStartReturn.getMachine_group_data());//是否游戏中
        editOnlookersUser(gameStartReturn.getLookList(), gameStartReturn.getLookListSize());//观看人

        // The auto-coin panel shows only while playing, with coins left to auto-insert, and when
        // the player has not cancelled it (touBoolNum 2).
        UtilMethod.setViewVisibility(findViewById(R.id.ll_auto_coin), (touBoolNum != 2 && play_game == 2 && gameStartReturn.getMaxNumCoin() > 0));//自动投币的次数
        UtilMethod.setViewText(findViewById(R.id.tv_auto_coin), gameStartReturn.getMaxNumCoin());

        // An active repair report means the request sent from the repair dialog has been taken, so
        // its loading overlay can close.
        if (repairBoolNum != 2 && play_game == 2 && TextUtils.equals("1", gameStartReturn.getGameMachineReportIs())) {//维修 线的取消显示
            loadingUtil.dismissLoading();//机器加载提示
        }
        UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), (repairBoolNum != 2 && play_game == 2 && TextUtils.equals("1", gameStartReturn.getGameMachineReportIs())));//报修倒计时
        UtilMethod.setViewText(findViewById(R.id.tv_repair_time), gameStartReturn.getGameMachineReportNum());//报修倒计时

        UtilMethod.setViewText(findViewById(R.id.tv_repair_tip), gameStartReturn.getGameMachineReportTitle());//报修文字

        // The coin-drop figure is redrawn for every snapshot; startAnimation ignores empty, zero
        // and three-digit values.
        startAnimation(gameStartReturn.getObtainCoin());//下币的个数
        EditGameBtnStyle();

        //连接按钮
        is_multiple = gameStartReturn.getClass_multiple_linkage();
        // The contact icon shows the linked variant when the group has several linked machines and
        // the single variant otherwise; it is visible only to VIP groups.
        ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_contact), gameStartReturn.getClass_multiple_linkage() ? R.drawable.ic_contact_duo : R.drawable.ic_contact_dan);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_contact), TextUtils.equals("1", groupData.getIs_vip()));//连接按钮
        UtilMethod.setViewVisibility(findViewById(R.id.iv_game1), gameStartReturn.getClass_multiple_linkage() && TextUtils.equals("1", groupData.getIs_vip()));//连接 游戏的状态
        UtilMethod.setViewVisibility(findViewById(R.id.iv_game2), gameStartReturn.getClass_multiple_linkage() && TextUtils.equals("1", groupData.getIs_vip()));//连接 游戏的状态
        UtilMethod.setViewVisibility(findViewById(R.id.iv_game3), gameStartReturn.getClass_multiple_linkage() && TextUtils.equals("1", groupData.getIs_vip()));//连接 游戏的状态
        // For linked VIP groups, each entry in the link list colours one status icon; entries
        // beyond the third all paint iv_game3.
        if (gameStartReturn.getClass_multiple_linkage() && TextUtils.equals("1", groupData.getIs_vip())) {
            // i_num is replaced by the index of the first entry that has a message, and it is read
            // only when such a message exists.
            int i_num = 10;
            String other_content = "";
            for (int i = 0; i < gameStartReturn.getLinkList().size(); i++) {//是否放置标志
                // A machine that is off (zt false) gets bg_game3; a machine that is on and in a
                // game gets bg_game1; one that is on but idle gets bg_game4.
                ImageUtil.setImg(mContext, (ImageView) findViewById(i == 0 ? R.id.iv_game1 : (i == 1 ? R.id.iv_game2 : R.id.iv_game3)), !gameStartReturn.getLinkList().get(i).getZt() ? com.obrerex.app.R.drawable.bg_game3 : (gameStartReturn.getLinkList().get(i).getIs_game() ? com.obrerex.app.R.drawable.bg_game1 : com.obrerex.app.R.drawable.bg_game4));
                // Only the first non-empty message is kept; later ones are ignored.
                if (TextUtils.isEmpty(other_content) && !TextUtils.isEmpty(gameStartReturn.getLinkList().get(i).getGameInfo())) {
                    other_content = gameStartReturn.getLinkList().get(i).getGameInfo();
                    i_num = i;
                }

                // If the player is watching this linked machine's stream (play_type 2 at the same
                // position) and the machine is off or not in a game, the stream is closed.
                if (play_type == 2 && play_position == i && (!gameStartReturn.getLinkList().get(i).getZt() || (gameStartReturn.getLinkList().get(i).getZt() && !gameStartReturn.getLinkList().get(i).getIs_game()))) {//自己是否需要下机
                    deletePlayer();
                }
            }
            UtilMethod.setViewVisibility(findViewById(R.id.iv_point), !TextUtils.isEmpty(other_content));//其他要说的话
            UtilMethod.setViewVisibility(findViewById(R.id.tv_other_content), !TextUtils.isEmpty(other_content));//其他要说的话
            if (!TextUtils.isEmpty(other_content)) {
                ConstraintSet set = new ConstraintSet();
                set.clone(cl_layout);
                set.clear(R.id.iv_point);
                set.constrainWidth(R.id.iv_point, ScreenUtil.dip2px(24));
                set.constrainHeight(R.id.iv_point, ScreenUtil.dip2px(24));
                // The marker is centred over the status icon of the machine whose message is
                // shown, 19dp below the top of the contact icon. For example, a message on entry 1
                // places it under iv_game2.
                set.connect(R.id.iv_point, ConstraintSet.TOP, R.id.iv_contact, ConstraintSet.TOP, ScreenUtil.dip2px(19));
                set.connect(R.id.iv_point, ConstraintSet.START, i_num == 0 ? R.id.iv_game1 : (i_num == 1 ? R.id.iv_game2 : R.id.iv_game3), ConstraintSet.START);
                set.connect(R.id.iv_point, ConstraintSet.END, i_num == 0 ? R.id.iv_game1 : (i_num == 1 ? R.id.iv_game2 : R.id.iv_game3), ConstraintSet.END);
                set.applyTo(cl_layout);
                UtilMethod.setViewText(findViewById(R.id.tv_other_content), other_content);
            }
        }
    }

    /**
     * 更新游戏按钮状态
     */
    public void EditGameBtnStyle() {
        // Exactly one of play, reserve and situation buttons shows, chosen by play_game. The
        // reserve image switches to its reserved version while is_yue is set.
        UtilMethod.setViewVisibility(findViewById(R.id.iv_game_play), play_game == 0);//点击开始游戏
        UtilMethod.setViewVisibility(findViewById(R.id.iv_game_make), play_game == 1);//点击排队
        UtilMethod.setViewVisibility(findViewById(R.id.iv_situation), play_game == 2);//点击战况
        UtilMethod.setViewBackground(findViewById(R.id.iv_game_make), is_yue ? R.drawable.btn_reserved_small : R.drawable.btn_order_small);

        UtilMethod.setViewVisibility(findViewById(R.id.iv_game_lock), is_suo);//锁定界面
        UtilMethod.setViewVisibility(findViewById(R.id.tv_lock_time), is_suo);//锁机时间


        // set_button "1" shows the two round coin buttons and "2" shows the shake-style coin row;
        // both need play_game 2 and are hidden while the auto-coin panel is visible.
        UtilMethod.setViewVisibility(findViewById(R.id.tv_coin1), (play_game == 2 && TextUtils.equals("1", layoutData.getSet_button()) && findViewById(R.id.ll_auto_coin).getVisibility() != View.VISIBLE));//显示点点投币
        UtilMethod.setViewVisibility(findViewById(R.id.tv_coin3), (play_game == 2 && TextUtils.equals("1", layoutData.getSet_button()) && findViewById(R.id.ll_auto_coin).getVisibility() != View.VISIBLE));//显示点点投币
        UtilMethod.setViewVisibility(findViewById(R.id.ll_click_coin), (play_game == 2 && TextUtils.equals("2", layoutData.getSet_button()) && findViewById(R.id.ll_auto_coin).getVisibility() != View.VISIBLE));//显示摇摇投币

        // The shake and upload buttons follow the hand side: set_layout "1" uses the right-hand
        // pair and "2" the left-hand pair. Upload also needs a VIP group.
        UtilMethod.setViewVisibility(findViewById(R.id.tv_yao_right), (play_game == 2 && TextUtils.equals("1", layoutData.getSet_layout())));//右手摇晃
        UtilMethod.setViewVisibility(findViewById(R.id.tv_upload_right), (TextUtils.equals("1", groupData.getIs_vip()) && play_game == 2 && TextUtils.equals("1", layoutData.getSet_layout())));//右手奖品上传

        UtilMethod.setViewVisibility(findViewById(R.id.tv_yao_left), (play_game == 2 && TextUtils.equals("2", layoutData.getSet_layout())));//左手摇晃
        UtilMethod.setViewVisibility(findViewById(R.id.tv_upload_left), (TextUtils.equals("1", groupData.getIs_vip()) && play_game == 2 && TextUtils.equals("2", layoutData.getSet_layout())));//左手奖品上传


        // The comment list needs both the user's toggle and at least one message from editComment;
        // the input row needs only the toggle.
        UtilMethod.setViewVisibility(findViewById(R.id.nv_comment), is_comment && comment_bool);//弹幕
        UtilMethod.setViewVisibility(findViewById(R.id.ll_comment_input), is_comment);//弹幕发送

        UtilMethod.setViewBackground(findViewById(R.id.iv_comment_icon), is_comment ? R.drawable.ic_comment_up : R.drawable.ic_comment_down);//弹幕展示

        // The tab shows the close icon when it points toward the screen edge. With set_layout "1"
        // that is while the panel is closed; with the mirrored layout, while it is open.
        ImageUtil.setImg(mContext, iv_pc_lan, ((!is_operation_public && TextUtils.equals("1", layoutData.getSet_layout())) || (is_operation_public && !TextUtils.equals("1", layoutData.getSet_layout()))) ? R.drawable.icon_close : R.drawable.icon_open);
        //收起和打开按钮

        UtilMethod.setViewVisibility(findViewById(R.id.iv_repair), play_game == 2);//报修
        UtilMethod.setViewVisibility(findViewById(R.id.tv_repair), play_game == 2);//报修

        // The bottom bar is hidden only while playing with the shake-style coin row, which takes
        // its place.
        UtilMethod.setViewVisibility(findViewById(R.id.v_bottom), (!(play_game == 2 && TextUtils.equals("2", layoutData.getSet_button()))));

        //观看人数
        UtilMethod.setViewVisibility(findViewById(R.id.iv_look), (play_game == 2 && TextUtils.equals("1", groupData.getIs_vip())));
        UtilMethod.setViewBackground(findViewById(R.id.iv_look), is_watch == 0 ? R.drawable.msg_look : R.drawable.msg_look_click);
        UtilMethod.setViewVisibility(findViewById(R.id.rv_look_user), is_watch == 0);
        // While refusing onlookers the count is replaced by a refusal text; otherwise it shows the
        // last count from editOnlookersUser with a person suffix.
        UtilMethod.setViewText(findViewById(R.id.tv_look_num), is_watch == 1 ? "已拒绝围观" : (lookSize == null ? 0 : lookSize + "人"));


        UtilMethod.setViewVisibility(findViewById(R.id.ll_operation_game_click), (play_game == 2 ? true : false));//战况 设置按钮

    }

    /**
     * 编辑用户开始游戏状态、锁、投币等图标显示状态
     */
    public void editGameUser(List<GameStartReturn.PositionDataBean> position) {
        // Reads only the first entry of the list. Both lock and reserve flags are cleared first,
        // so an empty list leaves them off and skips the rest of the method.
        is_yue = false;
        is_suo = false;
        if (position.size() <= 0) return;
        UtilMethod.setViewVisibility(findViewById(R.id.cl_user_layout), TextUtils.equals("1", position.get(0).getIs_user()));//用户显示
        UtilMethod.setViewText(findViewById(R.id.tv_game_name), position.get(0).getMachine_number());//游戏名称
        // Being listed as a user of this machine while not playing means the player is queued, so
        // the state moves from 0 to 1; a playing state is left as it is.
        if (play_game == 0 && TextUtils.equals("1", position.get(0).getIs_user())) {
            play_game = 1;//排队中
        }

        // The machine counts as locked when the player is not playing, a lock time is present and
        // the lock holder's code differs from this user's; a lock held by the user themself does
        // not block them.
        is_suo = !(play_game == 2) && (!TextUtils.isEmpty(position.get(0).getLockTime())) && (!TextUtils.equals(UserInfoConfig.getInstance().getUserCode(), position.get(0).getMachine_user_info()));
        if (is_suo) {
            UtilMethod.setViewText(findViewById(R.id.tv_lock_time), position.get(0).getLockTime());//锁机显示时间
        } else {
            // Reservation is read only when not locked, and it is forced off while playing.
            is_yue = play_game == 2 ? false : position.get(0).getIsYue();//预约状态
        }

        ImageUtil.setImgBai(mContext, (ImageView) findViewById(R.id.iv_user_img_game), position.get(0).getUser_img());//头像
        UtilMethod.setViewText(findViewById(R.id.tv_user_nickname_game), position.get(0).getUser_nickname());//昵称

        UtilMethod.setViewVisibility(findViewById(R.id.iv_experience_img_game), !TextUtils.isEmpty(position.get(0).getExperience_level_logo()));//宝箱
        ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_experience_img_game), position.get(0).getExperience_level_logo());//宝箱

        UtilMethod.setViewVisibility(findViewById(R.id.iv_vip_img_game), !TextUtils.isEmpty(position.get(0).getVip_img()));//vip
        ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_vip_img_game), position.get(0).getVip_img());//vip

        UtilMethod.setViewVisibility(findViewById(R.id.iv_appellation_img_game), !TextUtils.isEmpty(position.get(0).getAppellation_wear_logo()));//称号
        ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_appellation_img_game), position.get(0).getAppellation_wear_logo());//称号
    }

    /**
     * Onlooker state: the list and count from the last snapshot, and the horizontal avatar row
     * built once on first use.
     */
    private List<GameMachineBean.GameMachineUserImgBean> lookList;
    private String lookSize;
    private RecyclerView rvLookUser;
    private BaseRecyclerAdapter<GameMachineBean.GameMachineUserImgBean> mLookUserAdapter;
    private GridLayoutManager mLookUserGridLayoutManager;

    public void editOnlookersUser(List<GameMachineBean.GameMachineUserImgBean> lookList_, String lookSize) {
        // A null list is treated as empty, so the row is cleared instead of failing.
        if (lookList_ == null) lookList_ = new LinkedList<>();

        lookList = lookList_;
        this.lookSize = lookSize;

        // The view, decoration, layout manager and adapter are created only on the first call;
        // later calls just feed new data.
        if (rvLookUser == null) {
            rvLookUser = findViewById(R.id.rv_look_user);
            if (rvLookUser.getItemDecorationCount() == 0) {
                rvLookUser.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildPosition(view);
                        // Every avatar after the first is pulled 20px to the left so the avatars
                        // overlap.
                        if (position != 0) outRect.left = -20;
                    }
                });
            }
            mLookUserGridLayoutManager = new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false);
            rvLookUser.setLayoutManager(mLookUserGridLayoutManager);

            mLookUserAdapter = new BaseRecyclerAdapter<GameMachineBean.GameMachineUserImgBean>(R.layout.item_mgc_machine_user_img) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameMachineBean.GameMachineUserImgBean model, int position) {
                    holder.imageYuan(mContext, R.id.iv_img, model.getUser_img());
                    holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                    holder.image(mContext, R.id.iv_vip_img, model.getVip_img());
                }
            };
            rvLookUser.setAdapter(mLookUserAdapter);
        }

        // At most the first two onlookers are shown; the total count comes from lookSize.
        List<GameMachineBean.GameMachineUserImgBean> onlookers = new LinkedList<>();
        for (int i = 0; i < lookList_.size(); i++) {
            if (i < 2) onlookers.add(lookList_.get(i));
        }

        mLookUserAdapter.loadMoreData(onlookers, 0);
        // Writes the same text as EditGameBtnStyle but without the null check on lookSize.
        UtilMethod.setViewText(findViewById(R.id.tv_look_num), is_watch == 1 ? "已拒绝围观" : (this.lookSize + "人"));

    }

    /**
     * 弹幕
     */
    private RecyclerView rvComment;
    private BaseRecyclerAdapter<GameStartReturn.ChatDataBean> mCommentAdapter;
    private GridLayoutManager mCommentGridLayoutManager;
    /**
     * True when the last comment list had at least one message; EditGameBtnStyle uses it to show
     * or hide the list.
     */
    private boolean comment_bool = false;


    /**
     * Builds the comment list once, then loads each snapshot's messages. A null list counts as
     * empty and hides the list through comment_bool.
     */
    public void editComment(List<GameStartReturn.ChatDataBean> list) {
        if (list == null) list = new LinkedList<>();

        if (rvComment == null) {
            rvComment = findViewById(R.id.rv_comment);
            mCommentGridLayoutManager = new GridLayoutManager(mContext, 1);
            rvComment.setLayoutManager(mCommentGridLayoutManager);

            mCommentAdapter = new BaseRecyclerAdapter<GameStartReturn.ChatDataBean>(R.layout.item_mgc_comment) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.ChatDataBean model, int position) {
                    holder.text(R.id.tv_user_nickname, model.getUser_nickname());
                    holder.textColorId(R.id.tv_user_nickname, TextUtils.equals("0", model.getIs_vip()) ? com.obrerex.app.R.color.color_BBDAFF : com.obrerex.app.R.color.yellow);
                    TextPaint paint = new TextPaint();
                    // The nickname is measured at 12sp to know how far the message text must be
                    // indented to start after it on the same line.
                    paint.setTextSize(12 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    int width = (int) paint.measureText(model.getUser_nickname());
                    if (!TextUtils.isEmpty(model.getAppellation_wear_logo())) {
                        ImageUtil.setImg(mContext, (ImageView) holder.getView(R.id.iv_appellation_img), model.getAppellation_wear_logo());
                        holder.visible(R.id.iv_appellation_img);
                        // A title badge adds 68dp to the indent. For example, a 60px nickname at
                        // density 3 with a badge gives 60 + 204 = 264px.
                        width = width + UtilMethod.dp2px(mContext, 58 + 10);
                    } else {
                        holder.gone(R.id.iv_appellation_img);
                    }


                    SpannableString spannableString = new SpannableString(model.getInfo_text());
                    // Only the first line gets the indent (width plus 5dp, 279px in the example
                    // above); wrapped lines start at the left edge, under the nickname.
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(width + UtilMethod.dp2px(mContext, 5), 0);
                    spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    holder.text(R.id.tv_content, spannableString);
                    // Messages from a GM are red and all others white; nicknames are yellow unless
                    // is_vip is "0".
                    holder.textColorId(R.id.tv_content, model.getUser_is_gm() ? com.obrerex.app.R.color.red : com.obrerex.app.R.color.white);
                }
            };
            rvComment.setAdapter(mCommentAdapter);
        }

        mCommentAdapter.loadMoreData(list, 0);
        comment_bool = list.size() > 0;
    }

    /**
     * 公告
     */
    private MarqueeView mv_announcement;
    /**
     * Starts empty, so an empty announcement is never added to the marquee.
     */
    private String announcementData = "";

    /**
     * Adds an announcement to the marquee only when the text differs from the last one, so
     * repeated snapshots do not add it again; the bar is hidden while the stored text is empty.
     */
    public void setAnnouncement(String data) {
        if (mv_announcement == null) {
            mv_announcement = findViewById(R.id.mv_announcement);
        }
        if (!announcementData.equals(data)) {
            announcementData = data;

            List<String> list = new LinkedList<>();
            list.add(announcementData);
            mv_announcement.add(list);
        }
        UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), !TextUtils.equals("", announcementData));
    }

    /**
     * 投币
     */
    int repairBoolNum = 0;
    /**
     * repairBoolNum and touBoolNum use the same scheme: 0 untouched, 1 after the user starts the
     * feature, 2 after the user cancels it. A value of 2 keeps the matching panel hidden in
     * editGameData.
     */
    int touBoolNum = 0;

    /**
     * Auto-coin settings are kept between openings of the speed dialog and start at 1, 1 and 0.
     */
    int progress_num = 1;
    int progress_time = 1;
    int progress_total = 0;

    private GameTBJOperatedCoinSpeedDialog operatedCoinSpeedDialog;

    /**
     * 下币
     */
    private LinearLayout ll_coin_drop;
    /**
     * Loaded once on the first call; its end listener hides the coin row again.
     */
    private Animation animation;

    private Random random = new Random();

    /**
     * Shows the number of coins just dropped as one digit image per character, at a random spot,
     * then plays the drop animation.
     */
    private void startAnimation(String num) {
        if (animation == null) {
            ll_coin_drop = findViewById(R.id.ll_coin_drop);
            animation = AnimationUtils.loadAnimation(mContext, R.anim.jinbi);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    UtilMethod.setViewVisibility(ll_coin_drop, false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        // Nothing is shown for null or empty text, for "0", or for more than two characters, so at
        // most "99" is drawn.
        boolean is_bool = TextUtils.isEmpty(num) || TextUtils.equals("0", num) || num.length() > 2;
        ll_coin_drop.removeAllViews();
        UtilMethod.setViewVisibility(ll_coin_drop, !is_bool);
        if (!is_bool) {
            // Each piece of the split is parsed on its own; a piece that is not a number throws
            // inside the try and is skipped without adding an image.
            for (String str : num.split("")) {
                try {
                    int num_Coin = Integer.parseInt(str);

                    ImageView imageView = new ImageView(mContext);
                    int drawable;
                    // VIP groups whose set_obtain is "2" use the v digit set; all others use the p
                    // set. A digit of 0 falls through to the 0 image.
                    if (TextUtils.equals("1", groupData.getIs_vip()) && TextUtils.equals("2", layoutData.getSet_obtain())) {
                        drawable = num_Coin == 1 ? R.drawable.ic_v1 : (num_Coin == 2 ? R.drawable.ic_v2 : (num_Coin == 3 ? R.drawable.ic_v3 : (num_Coin == 4 ? R.drawable.ic_v4 : (num_Coin == 5 ? R.drawable.ic_v5 : (num_Coin == 6 ? R.drawable.ic_v6 : (num_Coin == 7 ? R.drawable.ic_v7 : (num_Coin == 8 ? R.drawable.ic_v8 : (num_Coin == 9 ? R.drawable.ic_v9 : R.drawable.ic_v0))))))));
                    } else {
                        drawable = num_Coin == 1 ? R.drawable.ic_p1 : (num_Coin == 2 ? R.drawable.ic_p2 : (num_Coin == 3 ? R.drawable.ic_p3 : (num_Coin == 4 ? R.drawable.ic_p4 : (num_Coin == 5 ? R.drawable.ic_p5 : (num_Coin == 6 ? R.drawable.ic_p6 : (num_Coin == 7 ? R.drawable.ic_p7 : (num_Coin == 8 ? R.drawable.ic_p8 : (num_Coin == 9 ? R.drawable.ic_p9 : R.drawable.ic_p0))))))));
                    }

                    imageView.setBackground(ContextCompat.getDrawable(mContext, drawable));
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Each digit is 36 by 72 dp. For example "15" adds two images, for 1 and 5,
                    // side by side.
                    layoutParams.width = ScreenUtil.dip2px(36);
                    layoutParams.height = ScreenUtil.dip2px(72);
                    imageView.setLayoutParams(layoutParams);
                    ll_coin_drop.addView(imageView);
                } catch (Exception e) {
                }
            }
            // The coin sound plays only when a figure is actually shown.
            playCoinMusic();//播放投币音乐

            // The left offset is random within the width left after the row and a 50dp margin. For
            // example, a 1080px screen, a 200px row and 150px margin give a range of 0 to 729; a
            // non-positive room falls back to 2 so nextInt gets a valid bound.
            int num_random = ScreenUtil.getWidth(mContext) - ll_coin_drop.getWidth() - ScreenUtil.dip2px(50);
            num_random = num_random > 0 ? num_random : 2;
            // The top offset is random within 150dp.
            ll_coin_drop.setPadding(random.nextInt(num_random), random.nextInt(ScreenUtil.dip2px(150)), 0, 0);
            ll_coin_drop.startAnimation(animation);
        }
    }

    /**
     * 锁机 预约状态
     */
    private boolean is_yue = false;
    /**
     * Lock and reserve flags, rewritten by editGameUser on every snapshot and read by
     * EditGameBtnStyle and the reserve button.
     */
    private boolean is_suo = false;

    /**
     * Seconds left as last reported by the server; dataRefreshRunnable counts it down locally
     * between reports.
     */
    private int endTimeNum = 0;
    /**
     * Countdown threshold in seconds, replaced by the group's value in initPageView.
     */
    private int countdownNum = 10;//倒计时提示

    /**
     * 判定时间
     */
    public void setGameTime(GameStartReturn gsr) {
        // Only snapshots in which this user is the game user affect the timer.
        if (gsr.getIs_gameUser() != 1) return;

        // A countdown of zero or less ends the game.
        if (play_game == 2 && gsr.getCountDown() <= 0) {
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
            endGameData();//结束游戏
            EditGameBtnStyle();
        } else if (play_game == 2 && gsr.getCountDown() <= countdownNum && !is_tou_time) {
            // Inside the threshold and with no coin just inserted, the server's value is stored
            // and dataRefreshRunnable shows and decrements it each second. If a coin was just
            // inserted, nothing is stored this round.
            endTimeNum = gsr.getCountDown();
        } else if (play_game == 2 && gsr.getCountDown() > countdownNum) {
            // Above the threshold the countdown is hidden and its sound stopped, which also clears
            // it after a coin has reset the server timer.
            endTimeNum = gsr.getCountDown();
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
            stopTimeMusic();//关闭时间倒计时音乐
        }
        // The coin flag lasts for only one timer update.
        is_tou_time = false;
    }

    /**
     * Does nothing unless playing; otherwise it stops the countdown sound, shows loading and asks
     * to leave through getGameData.
     */
    public void endGameData() {//停止游戏
        if (play_game == 2) {
            stopTimeMusic();//关闭时间倒计时音乐
            if (loadingUtil != null) {
                loadingUtil.showLoading();
            }
            getGameData(GameRoomOrderType.OUT_ROOM);//结束游戏
        }
    }

    /**
     * Created with the activity, so it runs its callbacks on the thread that created it.
     */
    public final Handler handlers = new Handler();
    /**
     * Time of the user's last control action; the side panel folds back once groupData's
     * menureboundtime seconds pass without one.
     */
    private long dialogTime = 0;

    /**
     * 执行
     */

    boolean dataRefreshBool = false;
    /**
     * Once posted, this reschedules itself every second until removeHandlers removes it.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag flips every tick, so the timed refresh is requested every second tick,
            // about every 2 seconds.
            dataRefreshBool = !dataRefreshBool;
            if (dataRefreshBool) {
                getGameData(GameRoomOrderType.TIMED_REFRESH);//每两次执行刷新一次
            }
            // The countdown ticks only while playing, with no coin just inserted and a value from
            // 1 up to the threshold. For example, with threshold 10 and a server value of 8, the
            // display shows 7, 6 and so on, with the tick sound each second.
            if (play_game == 2 && !is_tou_time && endTimeNum <= countdownNum && endTimeNum > 0) {
                endTimeNum--;
                UtilMethod.setViewText(findViewById(R.id.tv_end_time), endTimeNum + "");
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), true);
                playTimeMusic();
            }

            // Clicking the tab programmatically runs the normal toggle, which closes the panel and
            // resets dialogTime.
            if (is_operation_public && System.currentTimeMillis() - dialogTime >= groupData.getMenureboundtime() * 1000) {//超时自动收起
                iv_pc_lan.performClick();
            }
            handlers.postDelayed(this, 1000); // 每间隔1秒执行一次
        }
    };

    /**
     * Hides the gif view when run.
     */
    Runnable sendEmptyMessageDelayed = new Runnable() {
        @Override
        public void run() {
            UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif), false);
        }
    };

    /**
     * Stops both runnables and the marquee; after this the refresh loop no longer polls the
     * server.
     */
    public void removeHandlers() {
        handlers.removeCallbacks(dataRefreshRunnable);
        handlers.removeCallbacks(sendEmptyMessageDelayed);
        endRunnable();
        if (mv_announcement != null) {
            mv_announcement.removeMarquee();
        }
    }

    /**
     * Guards finishGame so the leave request is sent once even if back is pressed repeatedly.
     */
    private boolean out_game = true;

    /**
     * Leaves the room without a game to end.
     */
    public void finishGame() {
        if (out_game) {
            out_game = false;
            if (loadingUtil != null) {
                loadingUtil.showLoading();
            }
            getGameData(GameRoomOrderType.OUT_ROOM);//离开房间
        }
    }

    /**
     * 请求数据
     */
    public abstract void initDataView();

    /**
     * Called here with START_GAME, OUT_ROOM and TIMED_REFRESH.
     */
    public abstract void getGameData(GameRoomOrderType type);

    public abstract void getGameRoom(String code);

    /***
     * 机器操作类
     */
    public void operationCommand(GameType gameType) {
        // Commands without settings are sent with a null map.
        operationCommand(gameType, null);
    }

    public void operationCommand(GameType gameType, String speedNum, String timeNum, String maxNum) {
        // Carries the auto-coin settings as string values under speedNum, timeNum and maxNum.
        Map map = new HashMap<>();
        map.put("speedNum", speedNum);
        map.put("timeNum", timeNum);
        map.put("maxNum", maxNum);
        operationCommand(gameType, map);
    }

    /**
     * Implemented by subclasses; every command button in this class ends here.
     */
    public abstract void operationCommand(GameType gameType, Map map);

    /**
     * 服务 互动
     */
    public abstract void addMachineService(String service_content);

    public abstract void getInteraction(GameMachineBean.GameMachineData tdata);

    /**
     * Kept so that the post callbacks can close the dialog that started them.
     */
    private GameGiftBarrageDialog gameBarrageDialog;
    private GameGiftBarrageDialog gameGiftDialog;

    /**
     * Posts a comment from the barrage dialog. The text is sent under the machine_number key, and
     * the dialog closes only on success; failures just show the server message.
     */
    public void addDanmakuPost(String content, BarrageDataBean data) {
        OkHttpUtils.post().url("https://game.example/web/operation_updateDanMuData.do")
                .addParams("machine_number", content)
                .addParams("chat_id", data.getChat_id())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String bodyData, String showMsg) {
                ToastHelper.showToast(showMsg);
                // gameBarrageDialog is the instance opened by the barrage button.
                gameBarrageDialog.dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Sends a gift from the gift dialog to the user named in machineData; the dialog closes on
     * success.
     */
    public void addGifts(GiftDataBean data, GameMachineBean.GameGroupData machineData) {
        OkHttpUtils.post().url("https://game.example/web/machine_addUserGiftLog.do")
                .addParams("gift_id", data.getGift_id())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("other_user_id", machineData.getUser_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String bodyData, String showMsg) {
                ToastHelper.showToast(showMsg);
                gameGiftDialog.dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * 观看人
     */
    public void editLook(String look_type) {
        // The state is flipped and drawn before the request, so the button responds at once; on
        // success the server's is_watch replaces it, and on failure the local flip stays with a
        // toast.
        is_watch = is_watch == 0 ? 1 : 0;
        EditGameBtnStyle();

        OkHttpUtils.post().url("https://game.example/web/machine_updateLook.do")
                .addParams("machine_id", groupData.getMachine_list().get(0).getMachine_id())
                .addParams("look_type", look_type)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String bodyData, String showMsg) {
                GameStartReturn gameStartReturn = GsonUtils.fromJson(bodyData, GameStartReturn.class);
                is_watch = gameStartReturn.getIs_watch();
                EditGameBtnStyle();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Records a prize claim with the uploaded image address and the chosen prize, for the first
     * machine of the group.
     */
    public void addUploadJp(String log_img, String jp_id) {
        OkHttpUtils.post().url("https://game.example/web/machine_addPrizeLog.do")
                .addParams("jp_id", jp_id)
                .addParams("log_img", log_img)
                .addParams("machine_id", groupData.getMachine_list().get(0).getMachine_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String bodyData, String showMsg) {
                ToastHelper.showToast(showMsg);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * type is 1 for a lock (from the lock dialog) and 2 for a reservation (from the reserve
     * button); the voucher chosen in the dialog pays for it.
     */
    public void updateMachineSuoYue(int type, String voucher_id, String machine_id) {
        OkHttpUtils.post().url("https://game.example/web/operation_updateMachineSuoYue.do")
                .addParams("type", type + "")
                .addParams("voucher_id", voucher_id)
                .addParams("group_id", groupData.getGroup_id())
                .addParams("machine_id", machine_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String bodyData, String showMsg) {
                ToastHelper.showToast(showMsg);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Receives the upload result from onSaveImg's worker thread so that dialogs and toasts run on
     * the thread that owns the views.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String imgUrl = data.getString("img_url");
            String filePath = data.getString("filePath");
            String type = data.getString("type");
            // The local picture is deleted whether or not the upload worked.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            // For an upload, an empty image address means the upload or the parsing of its reply
            // failed; otherwise the prize dialog opens with the uploaded image.
            if (TextUtils.equals(type, "upload") && TextUtils.isEmpty(imgUrl)) {
                ToastHelper.showToast("上传失败");
            } else if (TextUtils.equals(type, "upload")) {
                GameUploadJpDialog gameUploadJpDialog = new GameUploadJpDialog(mContext, imgUrl, groupData);
                gameUploadJpDialog.show();
                gameUploadJpDialog.setOnDialogClickListener(new GameUploadJpDialog.OnDialogClickImpl() {
                    @Override
                    public void onSubmit(String imgUrl, String prize_id) {
                        addUploadJp(imgUrl, prize_id);
                    }
                });
            }

            // Closes the loading overlay shown by the upload button in every case.
            loadingUtil.dismissLoading();
        }
    };

    /**
     * Despite its name, imgUrl is the folder the picture is saved into; the file is named by the
     * current time in milliseconds.
     */
    public void onSaveImg(String imgUrl, Bitmap bitmap, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saveFileName = System.currentTimeMillis() + ".png";
                UploadUtil uploadUtil = new UploadUtil();

                uploadUtil.saveBitmap(imgUrl, saveFileName, bitmap, mContext);//存储展示的Bitmap对象

                String filePath = imgUrl + "/" + saveFileName;
                // The upload is a blocking network call, which is why this runs on its own thread.
                String res = uploadUtil.uploadPicToWebServer(filePath, UploadUtil.TYPE_MACHINE);//上传存储展示的Bitmap对象 接口

                // The reply's data field holds a second JSON text whose imgUrl is the uploaded
                // address. Any error while parsing leaves the address empty, which imageHandler
                // reports as a failed upload.
                String imgUrlString = "";
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String data = jsonObject.optString("data");
                    JSONObject jsonObject2 = new JSONObject(data);
                    imgUrlString = jsonObject2.optString("imgUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("img_url", imgUrlString);
                b.putString("filePath", filePath);
                b.putString("type", type);
                msg.setData(b);

                // The result goes back through imageHandler rather than touching views from this
                // thread.
                imageHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * 播放其他机器视频
     */
    public void playerUrl(int type, int s_sv, String url, int positionNum) {
        // Opens another machine's stream in the small window. An empty address is ignored and the
        // room's own stream is refused.
        if (TextUtils.isEmpty(url)) return;
        if (TextUtils.equals(groupData.getMachine_live_url1(), url)) {
            ToastHelper.showToast("您已在当前房间");
            return;
        }

        // A different kind of second video that is already open has to be closed first: type 1 is
        // interaction and type 2 is linked play.
        if (play_type != 0 && play_type != type && !TextUtils.isEmpty(window_url)) {
            ToastHelper.showToast(type == 1 ? "请先关闭互动视频" : "请先关闭联机视频");
            return;
        }

        // Asking for the stream that is already showing does nothing.
        if (TextUtils.equals(url, window_url)) {
            return;
        }

        ConstraintSet set = new ConstraintSet();
        set.clone(cl_layout);
        set.clear(R.id.cl_game_sv);
        // Window size 1 is 240dp wide and anything else 150dp, placed 150dp from the top and 15dp
        // from the right.
        set.constrainWidth(R.id.cl_game_sv, s_sv == 1 ? ScreenUtil.dip2px(240) : ScreenUtil.dip2px(150));
        set.constrainHeight(R.id.cl_game_sv, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.connect(R.id.cl_game_sv, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(150));//顶部位置
        set.connect(R.id.cl_game_sv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(15));
        set.applyTo(cl_layout);

        ConstraintLayout layoutSVData = findViewById(R.id.cl_game_sv);
        set = new ConstraintSet();
        set.clone(layoutSVData);
        set.clear(R.id.game_sv2);
        // Zero width and height with side constraints let the ratio set the height. For example,
        // 240dp at 160:84 gives 126dp, and 150dp at 11:15 gives about 204dp.
        set.constrainWidth(R.id.game_sv2, 0);
        set.constrainHeight(R.id.game_sv2, 0);
        set.connect(R.id.game_sv2, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(R.id.game_sv2, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(R.id.game_sv2, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.setDimensionRatio(R.id.game_sv2, s_sv == 1 ? "160:84" : "11:15");
        set.applyTo(layoutSVData);

        // The stream starts only after both layouts are applied.
        initPlayer2(type, url, positionNum);
    }

    public void changeMachine(String group_id) {
        // Switching to the current group is refused with a toast.
        if (group_id.equals(groupData.getGroup_id())) {
            ToastHelper.showToast(mContext, "您已在本房间");
            return;
        }
        // While playing, the switch waits for confirmation: is_jump and the target id are stored
        // and the game ends first. When not playing, the new room is opened at once through
        // getGameRoom.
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
     * Shared by the back and switch confirmations; changeMachineDialog is the picker opened by the
     * more button and dismissed by changeMachine.
     */
    public TipsDialog tipsDialog;
    private ChangeMachineDialog changeMachineDialog;
}
