/*
 * Drives the in-room control screen of a remotely played machine game on top of a video activity:
 * it places the side panel, comment list, onlooker avatars and buttons, maps each button to an
 * action, and turns server snapshots into UI state. Subclasses supply the networking hooks
 * (getGameData, operationCommand, getGameRoom, getInteraction, addMachineService, initDataView),
 * while initPageView must run first so layoutData and gameMachineData exist before any listener
 * fires. Each GameStartReturn snapshot goes through editGameData and setGameTime, which set
 * play_game, is_watch, is_suo and is_yue, and EditGameBtnStyle redraws the buttons from those
 * shared fields. A one-second runnable on handlers alternates refresh requests with the
 * end-of-turn countdown.
 */
package com.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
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
import com.dialog.GameUpperLogDialog;
import com.dialog.TipsDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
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
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MarqueeView;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class TaoNiuPageActivity extends TaoNiuVideoActivity {
    /**
     * Root ConstraintLayout, re-constrained by initLayout and playerUrl; public so subclasses can
     * use it too.
     */
    public ConstraintLayout cl_layout;
    /**
     * Current layout choice; getSet_layout() "1" anchors the panels to the start side, any other
     * value to the end side, and it is replaced when the layout dialog is submitted.
     */
    private OperationBean layoutData;
    private MarqueeView mv_announcement;
    /**
     * Kept in a field so the last opened speed dialog stays reachable; it is rebuilt on every
     * "automatic" click with the stored progress values.
     */
    private GameTBJOperatedCoinSpeedDialog operatedCoinSpeedDialog;
    /**
     * Player state: 0 idle (play button shown), 1 machine occupied by someone else (reservation
     * button shown), 2 the current user is playing (feedback button and in-game controls shown).
     */
    public int play_game = 0;
    /**
     * 0 lets others watch, 1 refuses onlookers; only the server snapshot while playing or the
     * editLook response overwrites it.
     */
    public int is_watch = 0;
    /**
     * Whether the slide-out function panel is open; toggled by the "operation_public" click and
     * starts closed.
     */
    private boolean is_operation_public = false;
    /**
     * Comment area toggle; when false both the list and the input bar are hidden.
     */
    private boolean is_comment = true;
    private List<GameMachineBean.GameMachineUserImgBean> lookList;
    private BaseRecyclerAdapter<GameMachineBean.GameMachineUserImgBean> mLookUserAdapter;
    private GridLayoutManager mLookUserGridLayoutManager;
    /**
     * Onlooker count as text from the server; null until the first snapshot arrives.
     */
    private String lookSize;
    private BaseRecyclerAdapter<GameStartReturn.ChatDataBean> mCommentAdapter;
    private GridLayoutManager mCommentGridLayoutManager;
    /**
     * Confirmation dialog shared by the back button and changeMachine; each use replaces the
     * previous instance.
     */
    public TipsDialog tipsDialog;
    /**
     * Set when the user confirms leaving during play, just before the OUT_ROOM request is sent.
     */
    public boolean is_out = false;
    /**
     * Whether linked multi-machine viewing is available; the "contact" click does nothing while it
     * is false.
     */
    public boolean is_multiple = false;
    /**
     * True right after a coin command; it pauses the countdown in dataRefreshRunnable and makes
     * setGameTime skip one countdown update, then setGameTime clears it.
     */
    public boolean is_tou_time = false;
    private ChangeMachineDialog changeMachineDialog;

    /**
     * Starts as an empty object and is replaced by the first machine of the group in initPageView.
     */
    public GameMachineBean.GameMachineData gameMachineData = new GameMachineBean.GameMachineData();
    /**
     * Passed to the situation feedback dialog; this class never assigns it, so it stays "" unless
     * subclasses set it.
     */
    public String user_cost_log_id = "";
    private GameGiftBarrageDialog gameGiftDialog;
    private GameGiftBarrageDialog gameBarrageDialog;
    private boolean is_suo;
    private boolean is_yue;
    /**
     * Button alpha on a 0 to 255 scale, derived in initLayout from the layout percentage.
     */
    private int btnAlpha = 255;
    /**
     * 0 untouched, 1 after a repair report is submitted, 2 after the user cancels the repair
     * banner; 2 keeps ll_repair hidden on later snapshots.
     */
    int repairBoolNum = 0;
    /**
     * Same scheme for automatic coins: 2 after cancelling keeps ll_auto_coin hidden until a new
     * automatic run sets it back to 1.
     */
    int touBoolNum = 0;
    /**
     * Last chosen automatic coin settings, fed back into the speed dialog as its starting values.
     */
    int progress_num = 1;
    int progress_time = 1;
    int progress_total = 0;
    private GameStartReturn returnData;
    private RecyclerView rvComment;
    private RecyclerView rvLookUser;
    /**
     * True when the latest comment list is non-empty; EditGameBtnStyle shows the list only if this
     * and is_comment are both true.
     */
    private boolean comment_bool = false;
    private String announcementData = "";
    /**
     * Seconds left in the turn as last reported by setGameTime and decremented locally each second
     * by dataRefreshRunnable.
     */
    private int endTimeNum = 0;
    /**
     * Threshold in seconds under which the visible countdown starts; defaults to 10 and is
     * replaced by the group's value in initPageView.
     */
    private int countdownNum = 10;
    /**
     * Main-thread handler that owns both runnables below; removeHandlers is the one place that
     * clears them.
     */
    public final Handler handlers = new Handler();

    @Override
    public void clickBackPage() {
        // While playing, leaving needs confirmation and must end the game on the server first;
        // otherwise finishGame sends OUT_ROOM once.
        if (play_game == 2) {
            // A 1000 ms guard stops a double tap from stacking two confirmation dialogs.
            if (RepeatClickUtil.isDoubleClick(1000)) return;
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


    @Override
    public void initPageView() {
        // Assumes the group has at least one machine; an empty list throws here.
        gameMachineData = groupData.getMachine_list().get(0);
        // layoutData must be set before initLayout, because initLayout and EditGameBtnStyle both
        // read it.
        layoutData = groupData.getLayout();
        cl_layout = findViewById(R.id.cl_layout);
        // Raised so later layout changes do not cover the back button.
        findViewById(R.id.back_page).bringToFront();

        initLayout();
        initListener();
        initDataView();

        countdownNum = groupData.getCountdown_num();
    }

    public void initLayout() {
        // Layout "1" puts the back button, function panel, comment area and comment icon on the
        // start side and the gift column on the end side; any other value mirrors everything.
        boolean is_zhuo = "1".equals(layoutData.getSet_layout());
        UtilMethod.setViewVisibility(findViewById(R.id.back_page), is_zhuo);
        UtilMethod.setViewVisibility(findViewById(R.id.back_page_right), !is_zhuo);
        // Percentage to 0 to 255 with integer math, e.g. "60" gives 60 * 255 / 100 = 153; a
        // non-numeric value makes parseInt throw.
        btnAlpha = Integer.parseInt(layoutData.getSet_transparency()) * 255 / 100;
        UtilMethod.setViewAlpha(findViewById(R.id.tv_coin), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.v_full_coin1), btnAlpha);
        UtilMethod.setViewAlpha(findViewById(R.id.v_full_coin3), btnAlpha);
        ((TextView) findViewById(R.id.v_full_coin1)).setTextColor(Color.argb(btnAlpha, 255, 255, 255));
        ((TextView) findViewById(R.id.v_full_coin3)).setTextColor(Color.argb(btnAlpha, 255, 255, 255));


        //设置控子图标
        ConstraintSet set = new ConstraintSet();
        // Cloning then clearing each view drops its constraints from the XML, so only the
        // connections below apply once the set is applied.
        set.clone(cl_layout);
        set.clear(R.id.ll_operation_public);
        set.constrainWidth(R.id.ll_operation_public, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.ll_operation_public, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Panel and its tab share the same 143dp offset below the top bar so they slide as one
        // row.
        set.connect(R.id.ll_operation_public, ConstraintSet.TOP, R.id.v_top_bg, ConstraintSet.BOTTOM, ScreenUtil.dip2px(143));
        // Target id 0 is ConstraintSet.PARENT_ID, so the panel is pinned to the chosen edge of the
        // parent.
        set.connect(R.id.ll_operation_public, is_zhuo ? ConstraintSet.START : ConstraintSet.END, 0, is_zhuo ? ConstraintSet.START : ConstraintSet.END, 0);
        UtilMethod.setViewBackground(findViewById(R.id.ll_operation_public), is_zhuo ? R.drawable.bg_tbj_column2 : R.drawable.bg_tbj_column);

        set.clear(R.id.iv_pc_lan);
        set.constrainWidth(R.id.iv_pc_lan, ScreenUtil.dip2px(is_zhuo ? 45 : 45));
        set.constrainHeight(R.id.iv_pc_lan, ScreenUtil.dip2px(is_zhuo ? 38 : 38));
        set.connect(R.id.iv_pc_lan, ConstraintSet.TOP, R.id.v_top_bg, ConstraintSet.BOTTOM, ScreenUtil.dip2px(143));
        // The tab attaches to the inner edge of the panel, so it follows the panel when the panel
        // is translated.
        set.connect(R.id.iv_pc_lan, is_zhuo ? ConstraintSet.START : ConstraintSet.END, R.id.ll_operation_public, is_zhuo ? ConstraintSet.END : ConstraintSet.START, 0);
        UtilMethod.setViewBackground(findViewById(R.id.iv_pc_lan), is_zhuo ? R.drawable.bg_tbj_column_tab2 : R.drawable.bg_tbj_column_tab);

        set.clear(R.id.nv_comment);
        set.constrainWidth(R.id.nv_comment, ScreenUtil.dip2px(is_zhuo ? 200 : 200));
        set.constrainHeight(R.id.nv_comment, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The comment list grows upward from the input bar and is capped at 150dp high below.
        set.connect(R.id.nv_comment, ConstraintSet.BOTTOM, R.id.ll_comment_input, ConstraintSet.TOP, ScreenUtil.dip2px(6));
        set.connect(R.id.nv_comment, is_zhuo ? ConstraintSet.START : ConstraintSet.END, 0, is_zhuo ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(is_zhuo ? 10 : 10));
        set.constrainMaxHeight(R.id.nv_comment, ScreenUtil.dip2px(is_zhuo ? 150 : 150));


        set.clear(R.id.ll_comment_input);
        set.constrainWidth(R.id.ll_comment_input, ScreenUtil.dip2px(is_zhuo ? 169 : 169));
        set.constrainHeight(R.id.ll_comment_input, ScreenUtil.dip2px(is_zhuo ? 27 : 27));
        // Input bar is top-aligned with the comment icon and placed 4dp beside it on the inner
        // side.
        set.connect(R.id.ll_comment_input, ConstraintSet.TOP, R.id.iv_comment_icon, ConstraintSet.TOP);
        if (is_zhuo) {
            set.connect(R.id.ll_comment_input, ConstraintSet.START, R.id.iv_comment_icon, ConstraintSet.END, ScreenUtil.dip2px(is_zhuo ? 4 : 4));
        } else {
            set.connect(R.id.ll_comment_input, ConstraintSet.END, R.id.iv_comment_icon, ConstraintSet.START, ScreenUtil.dip2px(is_zhuo ? 4 : 4));
        }

        set.clear(R.id.iv_comment_icon);
        set.constrainWidth(R.id.iv_comment_icon, ScreenUtil.dip2px(is_zhuo ? 27 : 27));
        set.constrainHeight(R.id.iv_comment_icon, ScreenUtil.dip2px(is_zhuo ? 27 : 27));
        // The comment icon is the anchor of the whole comment column, 45dp above v_bottom.
        set.connect(R.id.iv_comment_icon, ConstraintSet.BOTTOM, R.id.v_bottom, ConstraintSet.TOP, ScreenUtil.dip2px(is_zhuo ? 45 : 45));
        set.connect(R.id.iv_comment_icon, is_zhuo ? ConstraintSet.START : ConstraintSet.END, 0, is_zhuo ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(is_zhuo ? 10 : 10));

        set.clear(R.id.ll_gift_barrage);
        set.constrainWidth(R.id.ll_gift_barrage, ScreenUtil.dip2px(44));
        set.constrainHeight(R.id.ll_gift_barrage, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.connect(R.id.ll_gift_barrage, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, ScreenUtil.dip2px(325));
        // Gift and barrage buttons go to the side opposite the function panel.
        set.connect(R.id.ll_gift_barrage, is_zhuo ? ConstraintSet.END : ConstraintSet.START, 0, is_zhuo ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(5));


        // Nothing above takes effect until the set is applied to cl_layout.
        set.applyTo(cl_layout);

        // The more (switch machine) button shows only for VIP groups here; editGameData later
        // shows it according to the room switch flag.
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), TextUtils.equals("1", groupData.getIs_vip()));
        UtilMethod.setViewVisibility(findViewById(R.id.ll_operation_public), is_operation_public);
        // Redraws state-dependent buttons so the new side choice also updates the panel tab icon.
        EditGameBtnStyle();
    }

    @Override
    public void initListener() {
        // The last argument turns on the repeat-click guard; back, the panel tab and the two
        // full-screen coin views skip it so they respond to every tap.
        clickListener(findViewById(R.id.back_page_right), "back", false);
        clickListener(findViewById(R.id.iv_pc_lan), "operation_public", false);
        clickListener(findViewById(R.id.iv_pc_record), "log", true);
        clickListener(findViewById(R.id.iv_pc_recharge), "recharge", true);
        clickListener(findViewById(R.id.iv_pc_kefu), "customer", true);
        clickListener(findViewById(R.id.iv_pc_explain), "explain", true);
        clickListener(findViewById(R.id.iv_pc_voice), "music", true);
        clickListener(findViewById(R.id.iv_layout), "layout", true);
        clickListener(findViewById(R.id.iv_repair), "repair", true);
        clickListener(findViewById(R.id.iv_interaction), "interaction", true);
        clickListener(findViewById(R.id.iv_lock), "lock", true);
        clickListener(findViewById(R.id.iv_automatic), "automatic", true);
        clickListener(findViewById(R.id.tv_automatic), "automatic", true);
        clickListener(findViewById(R.id.iv_task), "task", true);
        clickListener(findViewById(R.id.iv_gift), "gift", true);
        clickListener(findViewById(R.id.iv_barrage), "barrage", true);
        clickListener(findViewById(R.id.iv_pc_more), "more", true);
        clickListener(findViewById(R.id.iv_comment_icon), "comment", true);
        clickListener(findViewById(R.id.ll_comment_input), "input", true);

        clickListener(findViewById(R.id.v_full_coin1), "game_coin1", false);
        clickListener(findViewById(R.id.v_full_coin3), "game_coin3", false);


        clickListener(findViewById(R.id.iv_situation), "situation", true);
        clickListener(findViewById(R.id.tv_auto_btn), "auto_cancel", true);
        clickListener(findViewById(R.id.iv_contact), "contact", true);
        clickListener(findViewById(R.id.tv_repair_btn), "repair_btn", true);
        clickListener(findViewById(R.id.iv_coles_sv), "coles_sv", true);

        // These four use touch handling instead of click so they can show a pressed drawable on
        // ACTION_DOWN.
        clickTouchListener(findViewById(R.id.iv_game_play), "game_play", R.drawable.pc_play, R.drawable.pc_play_click);
        clickTouchListener(findViewById(R.id.iv_game_make), "game_make", R.drawable.btn_order_small, R.drawable.btn_order_small_click);
        clickTouchListener(findViewById(R.id.tv_coin), "game_coin", R.drawable.tn_go, R.drawable.tn_go_click);
        clickTouchListener(findViewById(R.id.iv_renovate), "renovate", R.drawable.ic_renovate, R.drawable.ic_renovate_click);


        clickListener(findViewById(R.id.iv_look), "look", true);

        //按住移动
        ConstraintLayout cl_game_sv = findViewById(R.id.cl_game_sv);
        // Drags the small video window: each ACTION_MOVE shifts it by the raw-coordinate delta
        // since the last event and then makes the current point the new origin, so movement stays
        // incremental.
        findViewById(R.id.cl_game_sv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) { //手指按下
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) { //手指移动的时候
                    moveX = motionEvent.getRawX();
                    moveY = motionEvent.getRawY();
                    //将按钮的位置随着手指的移动而移动
                    cl_game_sv.setX(cl_game_sv.getX() + (moveX - downX));
                    cl_game_sv.setY(cl_game_sv.getY() + (moveY - downY));
                    downX = moveX;
                    downY = moveY;
                }
                // Consuming every event keeps the gesture coming to this listener.
                return true;
            }
        });
    }

    /***
     * 设置点击监听
     */
    private void clickListener(View clickView, String type, boolean is_fangdou) {
        clickView.setOnClickListener(view -> {
            if (is_fangdou) {
                // Guarded clicks inside the repeat window are dropped before any action runs.
                if (RepeatClickUtil.isDoubleClick()) return;
            }
            switch (type) {
                case "back"://返回上级
                    clickBackPage();
                    break;
                case "operation_public"://打开与关闭功能区
                    // The new value decides both the direction of the slide and the tab icon.
                    is_operation_public = !is_operation_public;
                    // Slide distance: 82dp while playing and 44dp otherwise, matching the panel
                    // width in each state.
                    int px1 = ScreenUtil.dip2px(play_game == 2 ? 82 : 44);
                    int px;
                    int px2;
                    // Start-side layout hides the panel at -px1 and opening animates -px1 to 0;
                    // end-side layout uses +px1, e.g. opening while idle on the end side animates
                    // 44dp to 0.
                    if ("1".equals(layoutData.getSet_layout())) {
                        px = is_operation_public ? -px1 : 0;
                    } else {
                        px = is_operation_public ? px1 : 0;
                    }
                    if ("1".equals(layoutData.getSet_layout())) {
                        px2 = is_operation_public ? 0 : -px1;
                    } else {
                        px2 = is_operation_public ? 0 : px1;
                    }

                    // Made visible only when opening; closing leaves it visible but translated off
                    // its edge.
                    if (is_operation_public) {
                        UtilMethod.setViewVisibility(findViewById(R.id.ll_operation_public), true);
                    }
                    ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.ll_operation_public), "translationX", px, px2);//设置平移的实现效果
                    animator.setDuration(500);//设置动画的时长
                    LinearInterpolator interpolator = new LinearInterpolator();
                    animator.setInterpolator(interpolator);
                    animator.start();


                    // The tab gets the same from and to values so it moves in step with the panel.
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(findViewById(R.id.iv_pc_lan), "translationX", px, px2);//设置平移的实现效果
                    animator2.setDuration(500);//设置动画的时长
                    animator2.setInterpolator(interpolator);
                    animator2.start();

                    EditGameBtnStyle();
                    break;
                case "log"://游戏中得日志
                    GameUpperLogDialog dialog = new GameUpperLogDialog(mContext, groupData.getGroup_id(), true);
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), "");
                    break;
                case "customer"://客服
                    BaseCore.startActivity("/home/CustomerServiceActivity");
                    break;
                case "recharge"://充值
                    BaseCore.startActivity("/home/UserCoinBagActivity");
                    break;
                case "explain"://玩法
                    GamePlayingDialog playingDialog = new GamePlayingDialog(mContext, groupData.getGroup_id(), true);
                    playingDialog.show();
                    break;
                case "music"://音乐背景
                    // The final argument 1 is passed through as given; on submit the chosen music
                    // and display flags are copied into this activity and groupData.
                    GameMusicDialog musicDialog = new GameMusicDialog(mContext, groupData, 1);
                    musicDialog.show();
                    musicDialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                        @Override
                        public void onSubmit(boolean is_music, boolean is_btn_music, boolean is_egg_music, boolean is_coin_music, boolean is_show_gift, boolean is_show_barrage) {
                            // Background music is switched before the flag is stored.
                            setBgMusic(is_music);
                            TaoNiuPageActivity.this.is_music = is_music;
                            TaoNiuPageActivity.this.is_btn_music = is_btn_music;
                            TaoNiuPageActivity.this.is_coin_music = is_coin_music;
                            groupData.setIs_showgift(is_show_gift ? "1" : "0");
                            groupData.setIs_showdanmu(is_show_barrage ? "1" : "0");
                        }
                    });
                    break;
                case "layout"://布局
                    GameOperationLayoutTBJDialog dialog_layout = new GameOperationLayoutTBJDialog(mContext);
                    dialog_layout.show();
                    dialog_layout.setOnLayoutDialogListener(new GameOperationLayoutTBJDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean clickBean) {
                            // Replaces the layout and reruns initLayout so every anchor and the
                            // panel side follow the new choice.
                            layoutData = clickBean;
                            initLayout();
                        }
                    });

                    break;
                case "repair"://维修
                    GameRepairDialog repair_dialog = new GameRepairDialog(mContext, groupData);

                    repair_dialog.show();
                    repair_dialog.setOnDialogClickListener(new GameRepairDialog.OnDialogClickImpl() {
                        @Override
                        public void onSubmit(String report_type_id) {
                            // Marks a report as submitted before the subclass sends it.
                            repairBoolNum = 1;
                            addMachineService(report_type_id);
                        }
                    });
                    break;
                case "interaction"://互动
                    // Interaction video and linked video share one small window; the interaction
                    // dialog is refused while a linked video (play_type 2) is open.
                    if (play_type == 2) {
                        ToastHelper.showToast("请先关闭联机视频");
                        break;
                    }
                    GameInteractionDialog dialog_interaction = new GameInteractionDialog(mContext, groupData.getGroup_id(), 1);
                    dialog_interaction.show();
                    dialog_interaction.setOnInteractionDialogListener(new GameInteractionDialog.OnInteractionDialogImpl() {
                        @Override
                        public void onSubmit(GameMachineBean.GameMachineData machine_data) {
                            getInteraction(machine_data);
                        }
                    });
                    break;
                case "lock":
                    GameLockDialog gameLockDialog = new GameLockDialog(mContext, 1, 1);
                    gameLockDialog.show();
                    gameLockDialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                        @Override
                        public void onSubmit(CardVoucherBean.CardVoucherMap voucher_map) {
                            TipsDialog tipsDialog_ = new TipsDialog(mContext, "确认锁机", "是否确定消耗一张锁机卡对本机进行锁机" + voucher_map.getVoucher_num() + "分钟", "确认");
                            tipsDialog_.show();
                            tipsDialog_.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                                @Override
                                public void onSubmit() {
                                    // Locking is only sent while the user is playing; otherwise a
                                    // toast explains it cannot be done.
                                    if (play_game == 2) {
                                        updateMachineSuoYue(1, voucher_map.getVoucher_id(), groupData.getMachine_list().get(0).getMachine_id());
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
                case "automatic":
                    // The dialog opens with the last submitted settings.
                    operatedCoinSpeedDialog = new GameTBJOperatedCoinSpeedDialog(mContext, progress_time, progress_num, progress_total, groupData);
                    operatedCoinSpeedDialog.show();
                    operatedCoinSpeedDialog.setOnGameFaPaoSpeedListener(new GameTBJOperatedCoinSpeedDialog.OnGameFaPaoSpeedImpl() {
                        @Override
                        public void onSubmit(int progress_num, int progress_time, int progress_total) {
                            ToastHelper.showToast(mContext, "开启自动投币");
                            TaoNiuPageActivity.this.progress_num = progress_num;
                            TaoNiuPageActivity.this.progress_time = progress_time;
                            TaoNiuPageActivity.this.progress_total = progress_total;
                            // Re-enables the automatic coin banner if it was cancelled before.
                            touBoolNum = 1;
                            // Starting automatic coins hides the end countdown and stops its
                            // sound, like a manual coin push.
                            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                            stopTimeMusic();
                            is_tou_time = true;
                            // Sent as strings in the speed map built by the four-argument
                            // operationCommand.
                            operationCommand(GameType.TBJ_COIN_TRUE, progress_num + "", progress_time + "", progress_total + "");
                        }
                    });
                    break;
                case "situation"://情况反馈
                    // user_cost_log_id and the group data travel with the feedback dialog.
                    GameSituationTBJDialog dialogSituation = new GameSituationTBJDialog(mContext, user_cost_log_id, groupData);
                    dialogSituation.show();

                    break;
                case "repair_btn":
                    // Hides the repair banner and keeps it hidden on later snapshots.
                    repairBoolNum = 2;
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), false);
                    operationCommand(GameType.TBJ_CANCEL_REPAIR);
                    break;
                case "task":
                    BaseCore.startActivity("/home/UserTaskActivity");
                    break;
                case "gift":
                    // Mode 0 opens the gift tab; the dialog is stored so addGifts can dismiss it
                    // after a successful send.
                    gameGiftDialog = new GameGiftBarrageDialog(mContext, 0, "1".equals(layoutData.getSet_layout()), groupData, true);
                    gameGiftDialog.setCancelable(true);
                    gameGiftDialog.show(getSupportFragmentManager(), "");
                    break;
                case "barrage":
                    // Mode 1 opens the barrage tab; stored so addDanmakuPost can dismiss it.
                    gameBarrageDialog = new GameGiftBarrageDialog(mContext, 1, "1".equals(layoutData.getSet_layout()), groupData, true);
                    gameBarrageDialog.setCancelable(true);
                    gameBarrageDialog.show(getSupportFragmentManager(), "");
                    break;
                case "more"://换机
                    // Stored so changeMachine can dismiss it once a target room is picked.
                    changeMachineDialog = new ChangeMachineDialog(mContext, true, groupData.getGroup_id());
                    changeMachineDialog.show(getSupportFragmentManager(), "");
                    break;
                case "comment":
                    is_comment = !is_comment;
                    EditGameBtnStyle();
                    break;
                case "input":
                    GameCommentDialog commentDialo = new GameCommentDialog(mContext, groupData.getGroup_id());
                    commentDialo.setCanceledOnTouchOutside(true);
                    commentDialo.show();
                    break;
                case "game_coin1":
                // All three coin views share one action: button sound, hide the countdown, flag
                // the coin and send the push command.
                case "game_coin3":
                case "game_coin"://投币
                    playBtnMusic();
                    UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                    stopTimeMusic();
                    is_tou_time = true;
                    operationCommand(GameType.TBJ_PUSH_COIN);
                    break;
                case "coles_sv":
                    // Closes the small linked or interaction video window.
                    deletePlayer();
                    break;
                case "renovate":
                    // requestUtil may not exist yet, so the refresh is skipped rather than
                    // failing.
                    if (requestUtil != null) requestUtil.initRefresh();
                    break;
                case "look":
                    String look_type;
                    // The request asks for the opposite of the current state, e.g. is_watch 0
                    // sends "1" to refuse onlookers.
                    if (is_watch == 0) {
                        look_type = "1";
                    } else {
                        look_type = "0";
                    }
                    editLook(look_type);
                    break;
                case "contact":
                    // Returning leaves the click lambda, so single-machine rooms ignore the
                    // contact button.
                    if (!is_multiple) return;
                    if (play_game == 2) {
                        GameContactTBJDialog gameContactTBJDialog = new GameContactTBJDialog(mContext, returnData);
                        gameContactTBJDialog.show();
                        gameContactTBJDialog.setOnClickListener(new GameContactTBJDialog.OnClickImpl() {
                            @Override
                            public void onSubmit(int position, String url) {
                                // A running interaction video (play_type 1) blocks opening a
                                // linked one in the shared window.
                                if (play_type == 1) {
                                    ToastHelper.showToast("请先关闭互动视频");
                                    return;
                                }
                                // Opens the chosen stream in linked mode with the narrow 11:15
                                // window, passing the picked position as the last argument.
                                TaoNiuPageActivity.this.playerUrl(2, 2, url, position);
                                gameContactTBJDialog.dismiss();
                            }
                        });
                    }

                    break;
                case "auto_cancel"://取消自动投币
                    // Cancelling keeps the auto-coin banner hidden on later snapshots until a new
                    // automatic run starts.
                    touBoolNum = 2;
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_auto_coin), false);
                    operationCommand(GameType.TBJ_COIN_FALSE);
                    break;
            }
        });
    }


    /***
     * 设置点击监听
     */
    private void clickTouchListener(View clickView, String type, int normal, int click) {
        // Returning true from this listener consumes the whole gesture, so actions fire on
        // ACTION_UP and no click listener is involved.
        clickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("game_coin", type)) {
                    // The coin button keeps the configured transparency while pressed; the others
                    // swap the drawable at full opacity.
                    UtilMethod.setViewBackgroundAlpha(view, click, btnAlpha);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("game_play", type)) {
                    UtilMethod.setViewBackground(view, click);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("game_make", type)) {
                    //预约和锁机状态时点击事件停用
                    if (!is_yue && !is_suo) UtilMethod.setViewBackground(view, click);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("renovate", type)) {
                    UtilMethod.setViewBackground(view, click);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The reservation button plays its sound below, and only when the press is
                    // accepted.
                    if (!TextUtils.equals("game_make", type)) playBtnMusic();
                    switch (type) {
                        case "game_play"://参与游戏
                            UtilMethod.setViewBackground(view, normal);
                            // Asks the subclass to start a game; the UI switches when the next
                            // snapshot reports the user as playing.
                            getGameData(GameRoomOrderType.START_GAME);
                            break;
                        case "game_make"://预约
                            //预约和锁机状态时点击事件停用
                            if (is_yue || is_suo) break;
                            playBtnMusic();
                            UtilMethod.setViewBackground(view, normal);
                            // Mode 2 opens the reservation card list; confirming sends
                            // updateMachineSuoYue with type 2.
                            GameLockDialog dialog = new GameLockDialog(mContext, 2, 1);
                            dialog.show();
                            dialog.setOnLockDialogListener(new GameLockDialog.OnLockDialogImpl() {
                                @Override
                                public void onSubmit(CardVoucherBean.CardVoucherMap voucher_map) {
                                    TipsDialog tipsDialog_ = new TipsDialog(mContext, "确定预约", "您确定消耗一张预约卡对本机进行预约，预约成功后系统将为您锁机" + voucher_map.getVoucher_num() + "分钟。", "确定");
                                    tipsDialog_.show();
                                    tipsDialog_.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                                        @Override
                                        public void onSubmit() {
                                            updateMachineSuoYue(2, voucher_map.getVoucher_id(), groupData.getMachine_list().get(0).getMachine_id());
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            });
                            break;
                        case "game_coin"://投币
                            UtilMethod.setViewBackgroundAlpha(view, normal, btnAlpha);
                            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                            stopTimeMusic();
                            // Marks a coin push so the countdown pauses until setGameTime handles
                            // the next snapshot.
                            is_tou_time = true;
                            operationCommand(GameType.TBJ_PUSH_COIN);
                            break;
                        case "renovate":
                            UtilMethod.setViewBackground(view, normal);
                            if (requestUtil != null) requestUtil.initRefresh();
                            break;
                    }
                }

                return true;
            }
        });
    }


    /***
     * 编辑游戏数据
     */
    public void editGameData(GameStartReturn returnData) {
        // Stored so the linked-machine dialog can list the streams from this snapshot.
        this.returnData = returnData;
        // Server snapshot decides playing (2) or idle (0); editGameUser below may then raise idle
        // to occupied (1), so it must run after this line.
        play_game = returnData.getIs_gameUser() == 1 ? 2 : 0;
        // The onlooker setting from the server is applied only while playing; otherwise the local
        // value stays.
        if (play_game == 2)
            is_watch = returnData.getIs_watch();
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), returnData.getRoom_switch());
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), returnData.getService_time());
        UtilMethod.setViewText(findViewById(R.id.tv_user_integral), UtilMethod.convertNumber(returnData.getMy_user().getUser_energy()));
        UtilMethod.setViewText(findViewById(R.id.tv_user_cost), UtilMethod.convertNumber(returnData.getMy_user().getUser_cost()));
        setAnnouncement(returnData.getInfo_data());
        // Must run before EditGameBtnStyle at the end so comment_bool reflects this snapshot.
        editComment(returnData.getInfoList());
        editGameUser(returnData.getMachine_group_data());
        editOnlookersUser(returnData.getLookList(), returnData.getLookListSize());
        // Cached for the contact click; the icon below shows the multi or single variant from the
        // same flag.
        is_multiple = returnData.getClass_multiple_linkage();
        ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_contact), returnData.getClass_multiple_linkage() ? R.drawable.ic_contact_duo : R.drawable.ic_contact_dan);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_contact), TextUtils.equals("1", groupData.getIs_vip()));//连接按钮
        // Auto-coin banner shows only while playing, with coins left, and not after the user
        // cancelled it.
        UtilMethod.setViewVisibility(findViewById(R.id.ll_auto_coin), touBoolNum != 2 && play_game == 2 && returnData.getMaxNumCoin() > 0);
        UtilMethod.setViewText(findViewById(R.id.tv_auto_coin), returnData.getMaxNumCoin());
        // Repair banner shows only while playing, when the server reports a repair, and not after
        // the user cancelled it.
        UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), repairBoolNum != 2 && play_game == 2 && TextUtils.equals("1", returnData.getGameMachineReportIs()));
        UtilMethod.setViewText(findViewById(R.id.tv_repair_time), returnData.getGameMachineReportNum());
        UtilMethod.setViewText(findViewById(R.id.tv_repair_tip), returnData.getGameMachineReportTitle());
        EditGameBtnStyle();
    }

    /**
     * 编辑按钮样式
     */
    public void EditGameBtnStyle() {
        // Exactly one of play, reserve and feedback buttons is visible, chosen by play_game 0, 1
        // or 2.
        UtilMethod.setViewVisibility(findViewById(R.id.iv_game_play), play_game == 0);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_game_make), play_game == 1);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_situation), play_game == 2);
        UtilMethod.setViewBackground(findViewById(R.id.iv_game_make), is_yue ? R.drawable.btn_reserved_small : R.drawable.btn_order_small);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_game_lock), is_suo);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_lock_time), is_suo);
        // The list needs both the user toggle and at least one comment; the input bar needs only
        // the toggle.
        UtilMethod.setViewVisibility(findViewById(R.id.nv_comment), is_comment && comment_bool);
        UtilMethod.setViewVisibility(findViewById(R.id.ll_comment_input), is_comment);
        UtilMethod.setViewBackground(findViewById(R.id.iv_comment_icon), is_comment ? R.drawable.ic_comment_up : R.drawable.ic_comment_down);
        // The tab icon depends on panel state and side together: closed on the start side and open
        // on the end side show icon_open, the other two cases icon_close.
        ImageUtil.setImg(mContext, findViewById(R.id.iv_pc_lan), (!is_operation_public && "1".equals(layoutData.getSet_layout())) || (is_operation_public && !"1".equals(layoutData.getSet_layout())) ? R.drawable.icon_open : R.drawable.icon_close);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_repair), play_game == 2);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_repair), play_game == 2);
        // v_bottom hides only while playing with button setting "2".
        UtilMethod.setViewVisibility(findViewById(R.id.v_bottom), play_game != 2 || !"2".equals(layoutData.getSet_button()));
        UtilMethod.setViewVisibility(findViewById(R.id.iv_look), play_game == 2 && TextUtils.equals("1", groupData.getIs_vip()));
        UtilMethod.setViewBackground(findViewById(R.id.iv_look), is_watch == 0 ? R.drawable.msg_look : R.drawable.msg_look_click);
        UtilMethod.setViewVisibility(findViewById(R.id.rv_look_user), is_watch == 0);
        // Refused onlookers show fixed text; otherwise the count string with a suffix, or 0 before
        // any count arrives.
        UtilMethod.setViewText(findViewById(R.id.tv_look_num), is_watch == 1 ? "已拒绝围观" : lookSize == null ? 0 : lookSize + "人");
        UtilMethod.setViewVisibility(findViewById(R.id.ll_operation_game_click), play_game == 2);
    }


    /**
     * 编辑游戏机器信息及占用用户
     */
    public void editGameUser(List<GameStartReturn.PositionDataBean> data) {
        // Both flags reset first, so an empty list leaves the machine neither locked nor reserved.
        is_yue = false;
        is_suo = false;
        if (data.size() <= 0) return;
        // The occupant card shows only when the server says the machine has a user.
        UtilMethod.setViewVisibility(findViewById(R.id.cl_user_layout), TextUtils.equals("1", data.get(0).getIs_user()));
        UtilMethod.setViewText(findViewById(R.id.tv_game_name), data.get(0).getMachine_number());
        // Only an idle viewer becomes "occupied"; a playing user keeps 2.
        if (play_game == 0 && TextUtils.equals("1", data.get(0).getIs_user())) play_game = 1;
        // Locked means not playing, a lock time is present, and the lock belongs to another user
        // code; the owner of the lock is never shown as locked out.
        is_suo = play_game != 2 && !TextUtils.isEmpty(data.get(0).getLockTime()) && !TextUtils.equals(UserInfoConfig.getInstance().getUserCode(), data.get(0).getMachine_user_info());
        if (is_suo) {
            UtilMethod.setViewText(findViewById(R.id.tv_lock_time), data.get(0).getLockTime());
        } else {
            // Reservation is checked only when not locked, so the two flags are never both true.
            is_yue = play_game != 2 && data.get(0).getIsYue();
        }
        ImageUtil.setImgBai(mContext, findViewById(R.id.iv_user_img_game), data.get(0).getUser_img());
        UtilMethod.setViewText(findViewById(R.id.tv_user_nickname_game), data.get(0).getUser_nickname());
        UtilMethod.setViewVisibility(findViewById(R.id.iv_experience_img_game), !TextUtils.isEmpty(data.get(0).getExperience_level_logo()));
        ImageUtil.setImg(mContext, findViewById(R.id.iv_experience_img_game), data.get(0).getExperience_level_logo());
        UtilMethod.setViewVisibility(findViewById(R.id.iv_vip_img_game), !TextUtils.isEmpty(data.get(0).getVip_img()));
        ImageUtil.setImg(mContext, findViewById(R.id.iv_vip_img_game), data.get(0).getVip_img());
        UtilMethod.setViewVisibility(findViewById(R.id.iv_appellation_img_game), !TextUtils.isEmpty(data.get(0).getAppellation_wear_logo()));
        ImageUtil.setImg(mContext, findViewById(R.id.iv_appellation_img_game), data.get(0).getAppellation_wear_logo());
    }


    /**
     * 设置围观用户
     */
    public void editOnlookersUser(List<GameMachineBean.GameMachineUserImgBean> lookList, String lookSize) {
        // A null list is treated as empty so the count text still updates.
        if (lookList == null) lookList = new LinkedList<>();
        this.lookList = lookList;
        this.lookSize = lookSize;
        // The RecyclerView, decoration and adapter are built once; later calls only reload data.
        if (rvLookUser == null) { //本例使用recyclerView对轮播进行管理
            rvLookUser = findViewById(R.id.rv_look_user);
            if (rvLookUser.getItemDecorationCount() == 0)
                rvLookUser.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildPosition(view) != 0) {
                            // Every avatar after the first is shifted 20px left so the avatars
                            // overlap.
                            outRect.left = -20;
                        }
                    }
                });
            mLookUserGridLayoutManager = new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false);
            rvLookUser.setLayoutManager(mLookUserGridLayoutManager);
            rvLookUser.setAdapter(mLookUserAdapter = new BaseRecyclerAdapter<GameMachineBean.GameMachineUserImgBean>(R.layout.item_mgc_machine_user_img) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameMachineBean.GameMachineUserImgBean s, int position) {
                    holder.imageYuan(mContext, R.id.iv_img, s.getUser_img());
                    holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(s.getVip_img()) ? View.GONE : View.VISIBLE);
                    holder.image(mContext, R.id.iv_vip_img, s.getVip_img());
                }
            });
        }
        List<GameMachineBean.GameMachineUserImgBean> chatDataBeans = new LinkedList<>();
        // Only the first two onlookers are shown, e.g. five onlookers give two avatars plus the
        // count text.
        for (int i = 0; i < lookList.size(); i++) {
            if (i >= 2) break;
            chatDataBeans.add(lookList.get(i));
        }
        mLookUserAdapter.loadMoreData(chatDataBeans, 0);
        UtilMethod.setViewText(findViewById(R.id.tv_look_num), is_watch == 1 ? "已拒绝围观" : this.lookSize + "人");
    }

    /**
     * 设置评论
     */
    public void editComment(List<GameStartReturn.ChatDataBean> inforList) {
        // A null list becomes empty, which sets comment_bool to false and hides the list.
        if (inforList == null) inforList = new LinkedList<>();
        // Built lazily on the first snapshot and reused afterwards.
        if (rvComment == null) { //本例使用recyclerView对轮播进行管理
            rvComment = findViewById(R.id.rv_comment);
            mCommentGridLayoutManager = new GridLayoutManager(mContext, 1);
            rvComment.setLayoutManager(mCommentGridLayoutManager);
            rvComment.setAdapter(mCommentAdapter = new BaseRecyclerAdapter<GameStartReturn.ChatDataBean>(R.layout.item_mgc_comment) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.ChatDataBean s, int position) {
                    holder.text(R.id.tv_user_nickname, s.getUser_nickname());
                    // Non-VIP nicknames ("0") get the light blue color and everyone else yellow.
                    holder.textColorId(R.id.tv_user_nickname, TextUtils.equals("0", s.getIs_vip()) ? com.obrerex.app.R.color.color_BBDAFF : com.obrerex.app.R.color.yellow);
                    int w = 0;
                    //测量个字符串 的宽度
                    TextPaint paint = new TextPaint();
                    // Measures the nickname at 12sp using scaledDensity so the indent matches the
                    // nickname text drawn over the row.
                    paint.setTextSize(12 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    w = (int) paint.measureText(s.getUser_nickname());
                    if (!TextUtils.isEmpty(s.getAppellation_wear_logo())) {
                        ImageUtil.setImg(mContext, (ImageView) holder.getView(R.id.iv_appellation_img), s.getAppellation_wear_logo());
                        holder.visible(R.id.iv_appellation_img);
                        // A title badge adds 68dp to the width the message must clear.
                        w = w + UtilMethod.dp2px(mContext, 68);
                    } else {
                        holder.gone(R.id.iv_appellation_img);
                    }

                    SpannableString spannableString = new SpannableString(s.getInfo_text());
                    // The first line of the message is indented by nickname width plus badge plus
                    // 5dp, so the text starts after the nickname on the same line; later lines
                    // start at 0.
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(w + UtilMethod.dp2px(mContext, 5), 0);
                    spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    holder.text(R.id.tv_content, spannableString);
                    // Messages from a GM are red, all others white.
                    holder.textColorId(R.id.tv_content, s.getUser_is_gm() ? com.obrerex.app.R.color.red : com.obrerex.app.R.color.white);
                }
            });
        }
        mCommentAdapter.loadMoreData(inforList, 0);
        // Recorded here and read by EditGameBtnStyle, which editGameData calls after this.
        comment_bool = inforList.size() > 0;
    }

    /***
     * 设置公告
     */
    public void setAnnouncement(String data) {
        if (mv_announcement == null) {
            mv_announcement = findViewById(R.id.mv_announcement);
        }
        // The marquee is fed only when the text changes, so the same announcement on each refresh
        // is not queued again.
        if (!announcementData.equals(data)) {
            announcementData = data;
            List<String> strings = new LinkedList<>();
            strings.add(announcementData);
            mv_announcement.add(strings);
        }
        // An empty announcement hides the whole announcement row.
        UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), !TextUtils.equals("", announcementData));
    }


    /**
     * 根据剩余时间更新下机倒计时
     */
    public void setGameTime(GameStartReturn returnData) {
        // Only applies to snapshots where this user is the player.
        if (returnData.getIs_gameUser() != 1) return;
        // Time is up: hide the countdown, leave the room on the server and redraw the buttons.
        if (play_game == 2 && returnData.getCountDown() <= 0) {
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
            endGameData();
            EditGameBtnStyle();
        } else if (play_game == 2 && returnData.getCountDown() <= countdownNum && !is_tou_time) {
            endTimeNum = returnData.getCountDown();

        } else if (play_game == 2 && returnData.getCountDown() > countdownNum) {
            endTimeNum = returnData.getCountDown();
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
            stopTimeMusic();
        }
        // Cleared after every player snapshot, so a coin push pauses the countdown for just one
        // refresh cycle.
        is_tou_time = false;
    }

    public void endGameData() {
        // Only a playing user needs OUT_ROOM here; idle viewers leave through finishGame.
        if (play_game == 2) {
            stopTimeMusic();
            getGameData(GameRoomOrderType.OUT_ROOM);
        }

    }

    /**
     * Called with the machine chosen in the interaction dialog.
     */
    public abstract void getInteraction(GameMachineBean.GameMachineData machine_data);


    /**
     * Stops the refresh loop, the gif hide task, the superclass runnable and the marquee; call
     * when leaving so no callback touches a finished activity.
     */
    public void removeHandlers() {
        handlers.removeCallbacks(dataRefreshRunnable);
        handlers.removeCallbacks(sendEmptyMessageDelayed);
        endRunnable();
        if (mv_announcement != null)
            mv_announcement.removeMarquee();
    }

    /**
     * One-shot guard so finishGame sends OUT_ROOM at most once.
     */
    private boolean out_game = true;

    public void finishGame() {
        if (out_game) {
            out_game = false;
            // The loading dialog covers the screen while the exit request runs.
            if (loadingDialog != null) loadingDialog.show();
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }


    boolean dataRefreshBool = false;
    /**
     * Reposts itself every 1000 ms; the flag flips each tick, so TIMED_REFRESH is requested every
     * second tick, i.e. every 2 seconds.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            dataRefreshBool = !dataRefreshBool; // 每两秒获取一次数据，
            if (dataRefreshBool)
                getGameData(GameRoomOrderType.TIMED_REFRESH);
            // 投币结束倒计时
            if (play_game == 2 && !is_tou_time && endTimeNum <= countdownNum && endTimeNum > 0) {
                endTimeNum--;
                UtilMethod.setViewText(findViewById(R.id.tv_end_time), endTimeNum + "");
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), true);
                playTimeMusic();
            }
            // Reposting at the end keeps the loop alive until removeHandlers removes it.
            handlers.postDelayed(this, 1000);
        }
    };

    /**
     * Hides the gif view once its animation delay has passed; scheduling it is left to other code.
     */
    Runnable sendEmptyMessageDelayed = new Runnable() {
        @Override
        public void run() {
            // 延时消息执行的动画结束后就需要隐藏布局
            UtilMethod.setViewVisibility(findViewById(R.id.iv_game_gif), false);
        }
    };


    /**
     * Subclass hook run at the end of initPageView, after layout and listeners are ready.
     */
    public abstract void initDataView();


    // 添加弹幕
    public void addDanmakuPost(String machineNumber, BarrageDataBean addData) {
        // Sends the chosen barrage for this machine and group with the user's id, code and IMEI;
        // on success the barrage dialog must have been opened by the "barrage" click, since it is
        // dismissed here.
        OkHttpUtils.post()
                .url("https://game-api.example/app_web/operation_updateDanMuData.do")
                .addParams("machine_number", machineNumber)
                .addParams("chat_id", addData.getChat_id())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {

                    @Override
                    public void onSuccess(String response, String msg) {
                        ToastHelper.showToast(msg);
                        gameBarrageDialog.dismiss();

                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    //添加礼物
    public void addGifts(GiftDataBean data, GameMachineBean.GameGroupData groupData1) {
        // Sends a gift to the user held in groupData1 from the current user; on success dismisses
        // the dialog opened by the "gift" click.
        OkHttpUtils.post()
                .url("https://game-api.example/app_web/machine_addUserGiftLog.do")
                .addParams("gift_id", data.getGift_id())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("other_user_id", groupData1.getUser_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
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
     * look_type  0允许观看 1拒绝观看
     */
    public void editLook(String look_type) {
        // Flips the local state and redraws at once; on success the server value replaces it, on
        // failure the local flip stays and only a toast appears.
        is_watch = is_watch == 0 ? 1 : 0;
        EditGameBtnStyle();
        OkHttpUtils.post().url("https://game-api.example/app_web/machine_updateLook.do")
                .addParams("machine_id", groupData.getMachine_list().get(0).getMachine_id())
                .addParams("look_type", look_type)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        GameStartReturn gameStartReturn = GsonUtils.fromJson(response, GameStartReturn.class);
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
     * 获取游戏房间号
     * group_id 机器组编号编号
     */
    public abstract void getGameRoom(String group_id);

    /**
     * type 1锁机 2预约
     * voucher_id 券编号
     * machine_id 机器编号
     */
    public void updateMachineSuoYue(int type, String voucher_id, String machine_id) {
        // Shared by locking (type 1, from the lock card dialog) and reservation (type 2, from the
        // reservation button); the result only shows a toast, and the button state changes with a
        // later snapshot.
        OkHttpUtils.post().url("https://game-api.example/app_web/operation_updateMachineSuoYue.do")
                .addParams("type", "" + type)
                .addParams("voucher_id", voucher_id)
                .addParams("group_id", groupData.getGroup_id())
                .addParams("machine_id", machine_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }


    public void operationCommand(GameType gameType) {
        // Commands without parameters pass a null map.
        operationCommand(gameType, null);
    }

    /**
     * 上报操作
     */
    public abstract void operationCommand(GameType gameType, Map map);

    public void operationCommand(GameType gameType, String progress_num, String progress_time, String progress_total) {
        // Automatic coin settings travel as speedNum, timeNum and maxNum, all as strings.
        Map map = new HashMap();
        map.put("speedNum", progress_num);
        map.put("timeNum", progress_time);
        map.put("maxNum", progress_total);
        operationCommand(gameType, map);
    }


    public void playerUrl(int play_type, int GridLayoutNum, String group_user_url, int time) {
        // Rejects, in order: an empty url, the room's own main stream, a different video type
        // already open in the small window, and the url already playing there.
        if (TextUtils.isEmpty(group_user_url)) return;
        if (TextUtils.equals(groupData.getMachine_live_url1(), group_user_url)) {
            ToastHelper.showToast("您已在当前房间");
            return;
        }
        // this.play_type is the window's current type while play_type is the requested one; a
        // mismatch is allowed only when the window has no url.
        if (!(this.play_type == 0 || this.play_type == play_type) && !TextUtils.isEmpty(window_url)) {
            ToastHelper.showToast(play_type == 1 ? "请先关闭互动视频" : "请先关闭联机视频");
            return;
        }
        if (TextUtils.equals(group_user_url, window_url)) return;
        ConstraintSet set = new ConstraintSet();
        set.clone(cl_layout);
        set.clear(R.id.cl_game_sv);
        // Grid 1 gives a 240dp wide window and anything else 150dp, pinned 150dp from the top and
        // 15dp from the end.
        set.constrainWidth(R.id.cl_game_sv, GridLayoutNum == 1 ? ScreenUtil.dip2px(240) : ScreenUtil.dip2px(150));
        set.constrainHeight(R.id.cl_game_sv, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.connect(R.id.cl_game_sv, ConstraintSet.TOP, 0, ConstraintSet.TOP, ScreenUtil.dip2px(150));
        set.connect(R.id.cl_game_sv, ConstraintSet.END, 0, ConstraintSet.END, ScreenUtil.dip2px(15));

        set.applyTo(cl_layout);


        ConstraintLayout cl_game_sv = findViewById(R.id.cl_game_sv);

        ConstraintSet set1 = new ConstraintSet();
        set1.clone(cl_game_sv);
        set1.clear(R.id.game_sv2);
        set1.constrainWidth(R.id.game_sv2, 0);
        set1.constrainHeight(R.id.game_sv2, 0);
        set1.connect(R.id.game_sv2, ConstraintSet.TOP, 0, ConstraintSet.TOP);
        set1.connect(R.id.game_sv2, ConstraintSet.START, 0, ConstraintSet.START);
        set1.connect(R.id.game_sv2, ConstraintSet.END, 0, ConstraintSet.END);
        // The video fills the window's width at 160:84 for grid 1 or 11:15 otherwise, e.g. 150dp
        // wide at 11:15 is about 204.5dp tall.
        set1.setDimensionRatio(R.id.game_sv2, GridLayoutNum == 1 ? "160:84" : "11:15");
        set1.applyTo(cl_game_sv);
        // The last argument is passed through unchanged, e.g. the list position from the contact
        // dialog.
        initPlayer2(play_type, group_user_url, time);
    }


    public void changeMachine(String group_id) {
        // Picking the current group only shows a toast and keeps the dialog open.
        if (group_id.equals(groupData.getGroup_id())) {
            ToastHelper.showToast(mContext, "您已在本房间");
        } else {
            // A playing user must confirm; the target is stored in is_jump_id and the game is
            // ended on the server before any jump.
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
                        // Cancelling clears the jump flag so ending the game later does not switch
                        // rooms.
                        is_jump = false;
                    }
                });
            } else {
                // Idle users switch right away by requesting the new group's room.
                changeMachineDialog.dismiss();
                is_jump = true;
                getGameRoom(group_id);
            }
        }
    }


    /**
     * Called after a repair report is submitted, with the type chosen in the repair dialog.
     */
    public abstract void addMachineService(String report_type_id);

    /**
     * Central server request, driven by the order type: START_GAME, OUT_ROOM or TIMED_REFRESH in
     * this class.
     */
    public abstract void getGameData(GameRoomOrderType GAME_INFO);
}
