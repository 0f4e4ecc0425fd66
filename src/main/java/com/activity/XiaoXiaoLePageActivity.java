/*
 * Abstract game-room screen built on top of the video activity. It binds the room's controls and
 * shows spectators, chat, an announcement and the player's balances, and it runs the end-of-game
 * countdown. Subclasses handle the network side through the abstract methods (room data, room
 * switching, image handling and machine commands) and send results back through the public edit
 * and set methods. The mode field play_game decides which views are visible, and EditGameBtnStyle
 * must be called after it or the chat and operation flags change. Ending a game goes from
 * endGameData to an "end" picture saved through savePicture, then to onSaveImg, which uploads it
 * on a worker thread, and finally to imageHandler, which sends MGC_OUT_MONEY with the uploaded
 * URL.
 */
package com.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.GameStartReturn;
import com.dialog.GameCommentDialog;
import com.dialog.GameOverLoadingDialog;
import com.dialog.GamePlayingDialog;
import com.dialog.TipsDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.interfaces.OnSaveSuccessListener;
import com.obrerex.app.BaseCore;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.UploadUtil;
import com.obrerex.app.util.UtilMethod;
import com.util.NetworkUtil;
import com.view.CustomScrollBar;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class XiaoXiaoLePageActivity extends XiaoXiaoLeVideoActivity {
    /**
     * Room mode that drives which controls show. The code here tests for 0 (start button and price
     * visible) and 2 (in game: cannon, fire and coin buttons, the countdown and a confirmation on
     * back). No other value gets special treatment.
     */
    public int play_game = 0;
    public ImageView iv_wifi, iv_game_img, iv_privilege_img, iv_vip_img, game_play, iv_pc_more;
    public RelativeLayout ll_online_user;

    public TextView tv_show_time, tv_money, tv_online_num, tv_user_integral, tv_user_cost, tv_defen, tv_tou_coin, tv_end_time, tv_go;
    private RecyclerView rvLookUser, rvComment;
    private GridLayoutManager mLookUserGridLayoutManager;
    private BaseRecyclerAdapter<GameStartReturn.RoomDataBean> mLookUserAdapter;
    private GridLayoutManager mCommentGridLayoutManager;
    private BaseRecyclerAdapter<GameStartReturn.ChatDataBean> mCommentAdapter;
    /**
     * The chat panel starts open. The "input" buttons toggle it and EditGameBtnStyle reads it.
     */
    private boolean is_comment = true;
    /**
     * The operation panel starts hidden and is toggled by the "operation" button.
     */
    private boolean is_operation = false;
    /**
     * When true, EditGameBtnStyle hides the iv_pc_more button.
     */
    public boolean is_game_dialog = false;
    /**
     * Last announcement shown. It starts empty, so the announcement views stay hidden until
     * setAnnouncement gets non-empty text.
     */
    private String announcementData = "";
    /**
     * Seconds left on the end countdown label. endDataRunnable decrements it and setGameTime
     * reloads it from the server countdown.
     */
    private int endTimeNum = 10;
    /**
     * True while the end countdown runs, so repeated refreshes with a countdown of 10 or less do
     * not post the runnable again.
     */
    private boolean is_endTime = false;
    /**
     * Handler for all three runnables below. It is created with the activity and runs them on that
     * thread, and onDestroy removes every one of them.
     */
    public final Handler handlers = new Handler();
    public TipsDialog tipsDialog;
    public GameOverLoadingDialog loadingDialog;
    public CustomScrollBar cs_announcement;
    /**
     * Ticks the end countdown once a second and decrements before it displays. A start value of 3
     * shows 2, 1, 0; at 0 it stops reposting, hides the label and stops the tick sound.
     */
    Runnable endDataRunnable = new Runnable() {
        @Override
        public void run() {
            endTimeNum--;
            tv_end_time.setText(endTimeNum + "");
            playTimeMusic();
            if (endTimeNum >= 1) {
                handlers.postDelayed(this, 1000);
            } else {
                handlers.removeCallbacks(endDataRunnable);
                tv_end_time.setVisibility(View.GONE);
                stopTimeMusic();
            }
        }
    };
    /**
     * Polls room data every 2 seconds and refreshes the network signal reading. It reposts itself
     * with no end condition, so it runs until refreshRoomRunnable or onDestroy removes it.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            getGameData(GameRoomOrderType.TIMED_REFRESH);
            NetworkUtil.getInstance().getData(mContext);
            handlers.postDelayed(this, 2000);
        }
    };
    /**
     * Closes any open tips dialog, asks the subclass to load the room given by is_jump_id, then
     * stops the 2-second polling.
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
     * One-shot guard for finishGame, so the leave-room request is sent at most once per instance.
     */
    public boolean out_game = true;

    @Override
    public void initPageView() {
        iv_wifi = findViewById(R.id.iv_wifi);
        iv_game_img = findViewById(R.id.iv_game_img);
        iv_privilege_img = findViewById(R.id.iv_privilege_img);
        tv_show_time = findViewById(R.id.tv_show_time);
        tv_money = findViewById(R.id.tv_money);
        iv_vip_img = findViewById(R.id.iv_vip_img);
        cs_announcement = findViewById(R.id.cs_announcement);
        ll_online_user = findViewById(R.id.ll_online_user);
        tv_online_num = findViewById(R.id.tv_online_num);
        tv_user_integral = findViewById(R.id.tv_user_integral);
        tv_user_cost = findViewById(R.id.tv_user_cost);
        tv_defen = findViewById(R.id.tv_defen);
        tv_go = findViewById(R.id.tv_go);
        tv_tou_coin = findViewById(R.id.tv_tou_coin);
        tv_end_time = findViewById(R.id.tv_end_time);
        iv_pc_more = findViewById(R.id.iv_pc_more);
        game_play = findViewById(R.id.game_play);
        // The countdown label starts hidden and only appears when setGameTime starts the end
        // countdown.
        tv_end_time.setVisibility(View.GONE);
        stopTimeMusic();
        // Price label: the machine price followed by the coin unit when machine_type_cost is 1,
        // otherwise the energy unit.
        UtilMethod.setViewText(findViewById(R.id.tv_money), "本次：" + groupData.getMachine_price() + (groupData.getMachine_type_cost() == 1 ? "金币" : "能量"));
        initListener();
        initDataView();
        // The listener set below receives a signal level and swaps the Wi-Fi icon to match.
        NetworkUtil.getInstance().init(mContext);
        NetworkUtil.getInstance().setOnNetworkListener(new NetworkUtil.NetworkImpl() {
            @Override
            public void onSubmit(int signalLevel) {
                // Level 4 maps to ic_wifi1, 3 to ic_wifi2, and every other value to ic_wifi3.
                iv_wifi.setBackgroundResource(signalLevel == 4 ? R.drawable.ic_wifi1 : signalLevel == 3 ? R.drawable.ic_wifi2 : R.drawable.ic_wifi3);
            }
        });
    }

    /**
     * Subclass hook run at the end of initPageView, after views and listeners are ready.
     */
    public abstract void initDataView();

    @Override
    public void clickBackPage() {
        // During a game, leaving first asks for confirmation, and confirming ends the game through
        // endGameData rather than leaving directly. Cancelling does nothing, and in any other mode
        // the room is left at once.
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

    @Override
    public void initListener() {
        // Routes every picture the parent saves to onSaveImg. This is how the "end" picture
        // requested by endGameData reaches the upload step.
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savePath, Bitmap bitmap, String type) {
                onSaveImg(savePath, bitmap, type);
            }
        });
        // These buttons use touch listeners so they can swap to a pressed image on touch down and
        // act on release.
        clickTouchListener(game_play, "play");
        clickTouchListener(tv_defen, "jia");
        // go
        clickTouchListener(tv_go, "go");
        // 投币
        clickTouchListener(tv_tou_coin, "coin");
        clickListener(findViewById(R.id.iv_jia), "money");
        clickListener(findViewById(R.id.iv_comment), "input");
        clickListener(findViewById(R.id.tv_comment_open), "input");
        clickListener(findViewById(R.id.iv_pc_comment), "comment");
        clickListener(findViewById(R.id.iv_pc_voice), "music");
        clickListener(findViewById(R.id.iv_pc_game_play), "playing");
        clickListener(findViewById(R.id.iv_pc_operation), "operation");
    }

    /**
     * 按键点击事件
     */
    private void clickListener(final View view, final String type) {
        // A click is dropped if RepeatClickUtil reports a repeat, before any toggle happens, so a
        // fast double tap cannot flip a flag twice.
        view.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            switch (type) {
                case "money":
                    // 加币
                    BaseCore.startActivity("/home/UserCoinBagActivity");
                    break;
                case "input":
                    // 开启聊天
                    is_comment = !is_comment;
                    // The arrow icon turns 180 degrees while chat is closed.
                    findViewById(R.id.iv_comment).setRotation(is_comment ? 0 : 180);
                    EditGameBtnStyle();
                    break;
                case "playing":
                    new GamePlayingDialog(mContext, groupData.getGroup_id(), true).show();
                    break;
                case "operation":
                    // 开启操作
                    is_operation = !is_operation;
                    EditGameBtnStyle();
                    break;
                case "music":
                    // 声音
                    is_music = !is_music;
                    findViewById(R.id.iv_pc_voice).setBackgroundResource(is_music ? R.drawable.pc_voice : R.drawable.pc_voice_close);
                    setBgMusic(is_music);
                    break;
                case "comment":
                    // 评价
                    GameCommentDialog markDialog = new GameCommentDialog(mContext, groupData.getGroup_id());
                    markDialog.setCanceledOnTouchOutside(true);
                    markDialog.show();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 按键长按点击事件
     */
    private void clickTouchListener(final View view, final String type) {
        // The listener returns true for every event, so the view consumes the whole gesture. The
        // action runs on ACTION_UP wherever the finger is lifted.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only play and go have pressed images. Jia and coin change nothing on touch down
                // but still reset their background on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (type) {
                        case "play":
                            game_play.setBackgroundResource(R.drawable.pc_play_click);
                            break;
                        case "jia":
                            break;
                        case "go":
                            tv_go.setBackgroundResource(R.drawable.ttq_go_click);
                            break;
                        case "coin":
                            break;
                        default:
                            break;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    switch (type) {
                        case "play":
                            game_play.setBackgroundResource(R.drawable.pc_play);
                            // The start request is sent first, then EditGameBtnStyle redraws with
                            // the current play_game, which changes only when the subclass updates
                            // it.
                            getGameData(GameRoomOrderType.START_GAME);
                            EditGameBtnStyle();
                            break;
                        case "jia":
                            tv_defen.setBackgroundResource(R.drawable.ttq_defen);
                            operationCommand(GameType.MGC_UPGRADE_CANNON_ONE);
                            break;
                        case "go":
                            tv_go.setBackgroundResource(R.drawable.ttq_go);
                            operationCommand(GameType.MGC_OPEN_FIRE_ONE);
                            break;
                        case "coin":
                            tv_tou_coin.setBackgroundResource(R.drawable.ttq_tou_coin);
                            operationCommand(GameType.MGC_PUSH_COIN_ONE);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * 获取充值列表
     */
    public void getRechargeList() {
        // Opens the same coin-bag route as the "money" button.
        BaseCore.startActivity("/home/UserCoinBagActivity");
    }

    /**
     * 游戏按钮样式
     */
    public void EditGameBtnStyle() {
        // In any mode other than 2, an open loading dialog is closed so a finished or abandoned
        // game does not leave it on screen.
        if (play_game != 2) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        UtilMethod.setViewVisibility(game_play, play_game == 0);
        UtilMethod.setViewVisibility(tv_money, play_game == 0);
        UtilMethod.setViewVisibility(tv_defen, play_game == 2);
        UtilMethod.setViewVisibility(tv_tou_coin, play_game == 2);
        UtilMethod.setViewVisibility(tv_go, play_game == 2);

        UtilMethod.setViewText(findViewById(R.id.tv_comment_open), is_comment ? "关闭聊天" : "展开聊天");
        UtilMethod.setViewVisibility(findViewById(R.id.nv_comment), is_comment);
        UtilMethod.setViewVisibility(findViewById(R.id.ll_comment_input), is_comment);
        // Announcement views show only when there is text and chat is open. An empty announcement
        // keeps them hidden even with chat open.
        if (TextUtils.equals("", announcementData)) {
            UtilMethod.setViewVisibility(findViewById(R.id.iv_comment_msg), false);
            UtilMethod.setViewVisibility(findViewById(R.id.cs_announcement), false);
        } else {
            UtilMethod.setViewVisibility(findViewById(R.id.iv_comment_msg), is_comment);
            UtilMethod.setViewVisibility(findViewById(R.id.cs_announcement), is_comment);
        }

        UtilMethod.setViewVisibility(findViewById(R.id.ll_operation), is_operation);
        UtilMethod.setViewBackground(findViewById(R.id.iv_pc_operation), is_operation ? R.drawable.pc_operation_up : R.drawable.pc_operation_down);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_pc_more), !is_game_dialog);
    }

    /**
     * 修改用户列表
     *
     * @param gameUsersList
     */
    public void editOnlineUser(GameStartReturn.GameUserBean gameUsersList, String showTime) {
        // Defaults cover a null user: with no avatar URL the placeholder image is used, and empty
        // badge URLs hide their views.
        String userImg = "", privilege_logo = "", grade_icon = "";
        if (gameUsersList != null) {
            userImg = gameUsersList.getUser_img();
            privilege_logo = gameUsersList.getPrivilege_logo();
            grade_icon = gameUsersList.getGrade_icon();
            iv_vip_img.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(userImg)) {
            ImageUtil.setImg(mContext, iv_game_img, R.drawable.ic_game_user);
        } else {
            ImageUtil.setImgYuan(mContext, iv_game_img, userImg);
        }
        // Each badge view's visibility follows whether its URL is empty, and an image is loaded
        // only for non-empty URLs.
        iv_privilege_img.setVisibility(TextUtils.isEmpty(privilege_logo) ? View.GONE : View.VISIBLE);
        iv_vip_img.setVisibility(TextUtils.isEmpty(grade_icon) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(privilege_logo)) {
            ImageUtil.setImg(mContext, iv_privilege_img, privilege_logo);
        }
        if (!TextUtils.isEmpty(grade_icon)) {
            ImageUtil.setImg(mContext, iv_vip_img, grade_icon);
        }
        UtilMethod.setViewText(tv_show_time, showTime);
    }

    /**
     * 编辑个人币种信息
     *
     * @param user_cost
     * @param user_integral
     */
    public void editMyUserMoney(String user_cost, String user_integral) {
        // Both values pass through UtilMethod.convertNumber before display.
        tv_user_cost.setText(UtilMethod.convertNumber(user_cost));
        tv_user_integral.setText(UtilMethod.convertNumber(user_integral));
    }

    /**
     * 获取游戏房间用户
     *
     * @param roomDataBeans
     * @param show_user_num
     */
    public void editOnlookersUser(List<GameStartReturn.RoomDataBean> roomDataBeans, int show_user_num) {
        // Null input is treated as an empty list, so the loop and the count item below still run.
        if (roomDataBeans == null) {
            roomDataBeans = new LinkedList<>();
        }
        // The list, its overlap decoration and its adapter are built on the first call only. Later
        // calls just reload the data.
        if (rvLookUser == null) {
            rvLookUser = findViewById(R.id.rv_look_user);
            if (rvLookUser.getItemDecorationCount() == 0) {
                rvLookUser.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildPosition(view);
                        if (position != 0) {
                            // Every item after the first is shifted 30 pixels left so the avatars
                            // overlap.
                            outRect.left = -30;
                        }

                    }
                });
            }
            mLookUserGridLayoutManager = new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false);
            rvLookUser.setLayoutManager(mLookUserGridLayoutManager);
            rvLookUser.setAdapter(mLookUserAdapter = new BaseRecyclerAdapter<GameStartReturn.RoomDataBean>(R.layout.item_mgc_machine_user_img) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.RoomDataBean model, int position) {
                    // Items with show_type 0 are avatars. Any other type, such as the count item
                    // added below, hides the image.
                    holder.getView(R.id.iv_img).setVisibility(model.getShow_type() == 0 ? View.VISIBLE : View.GONE);
                    if (model.getShow_type() == 0) {
                        holder.imageYuan(mContext, R.id.iv_img, model.getUser_img());
                    }
                }
            });
        }
        List<GameStartReturn.RoomDataBean> beans_list = new LinkedList<>();
        // Takes at most two avatars: the smallest of two, show_user_num and the list size. For
        // example, show_user_num 5 with three users gives two avatars, and show_user_num 0 gives
        // none.
        for (int i = 0; i < show_user_num; i++) {
            if (i < 2 && i < roomDataBeans.size()) {
                beans_list.add(roomDataBeans.get(i));
            }
        }
        // A count item with show_type 1 carrying show_user_num is always appended after the
        // avatars.
        GameStartReturn.RoomDataBean get_data = new GameStartReturn.RoomDataBean();
        get_data.setUser_num(show_user_num);
        get_data.setShow_type(1);
        beans_list.add(get_data);
        mLookUserAdapter.loadMoreData(beans_list, 0);
        if (beans_list.size() > 0) {
            ll_online_user.setVisibility(View.VISIBLE);
        } else {
            ll_online_user.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑评论列表
     *
     * @param commentList
     */
    public void editComment(List<GameStartReturn.ChatDataBean> commentList) {
        // Null becomes an empty list, which is still loaded into the adapter.
        if (commentList == null) {
            commentList = new LinkedList<>();
        }
        // The list is created on the first call only, as a single-column grid.
        if (rvComment == null) {
            rvComment = findViewById(R.id.rv_comment);
            mCommentGridLayoutManager = new GridLayoutManager(mContext, 1);
            rvComment.setLayoutManager(mCommentGridLayoutManager);
            rvComment.setAdapter(mCommentAdapter = new BaseRecyclerAdapter<GameStartReturn.ChatDataBean>(R.layout.item_mgc_comment) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.ChatDataBean model, int position) {
                    // The avatar is hidden when the message has no image URL.
                    if (TextUtils.isEmpty(model.getUser_img())) {
                        holder.getView(R.id.iv_img).setVisibility(View.GONE);
                    } else {
                        holder.imageYuan(mContext, R.id.iv_img, model.getUser_img());
                        holder.getView(R.id.iv_img).setVisibility(View.VISIBLE);
                    }
                    // Messages without a nickname show only the text; otherwise they read
                    // "nickname: text".
                    if (TextUtils.isEmpty(model.getUser_nickname())) {
                        holder.text(R.id.tv_content, model.getInfo_text());
                    } else {
                        holder.text(R.id.tv_content, model.getUser_nickname() + ": " + model.getInfo_text());
                    }
                }
            });
        }
        mCommentAdapter.loadMoreData(commentList, 0);
    }

    /**
     * 公告
     *
     * @param announcementData
     */
    public void setAnnouncement(String announcementData) {
        // The text is pushed to the scroll bar only when it differs from the stored announcement,
        // so repeated polls with the same text leave the bar as it is.
        if (!this.announcementData.equals(announcementData)) {
            this.announcementData = announcementData;
            cs_announcement.setText(this.announcementData);
        }
        // Unlike EditGameBtnStyle, this visibility check ignores whether chat is open.
        UtilMethod.setViewVisibility(findViewById(R.id.cs_announcement), !TextUtils.equals("", announcementData));
    }

    public void setGameTime(GameStartReturn gsr) {
        // A room timeout of -1 leaves the room straight away and skips the rest.
        if (gsr.getRoomTimeOut() == -1) {
            finishGame();
            return;
        }
        // Outside a game the remaining watch time is shown. In a game the label is hidden.
        if (play_game != 2) {
            tv_online_num.setText("围观时间:" + gsr.getRoomTimeNum());
            tv_online_num.setVisibility(View.VISIBLE);
        } else {
            tv_online_num.setVisibility(View.GONE);
        }
        // The countdown starts once when the server countdown reaches 10 or less. If a later
        // refresh reports more than 10, it is cancelled and the flag reset so it can start again.
        // Example: refreshes of 12, 9, 8 start it only on the second refresh, at 9.
        if (play_game == 2 && !is_endTime && gsr.getCountDown() <= 10) {
            is_endTime = true;
            tv_end_time.setVisibility(View.VISIBLE);
            endTimeNum = gsr.getCountDown();
            handlers.post(endDataRunnable);
        } else if (play_game == 2 && is_endTime && gsr.getCountDown() > 10) {
            is_endTime = false;
            tv_end_time.setVisibility(View.GONE);
            handlers.removeCallbacks(endDataRunnable);
            stopTimeMusic();
        }
        // At zero or below, any tips dialog is closed and the game is ended. endGameData itself
        // ignores repeats while its loading dialog is showing.
        if (play_game == 2 && gsr.getCountDown() <= 0) {
            if (tipsDialog != null) {
                tipsDialog.dismiss();
            }
            endGameData();
        }
    }

    /**
     * 结束游戏
     */
    public void endGameData() {
        // A loading dialog already showing means ending is under way, so repeat calls from polling
        // do nothing. Otherwise the dialog is shown and an "end" picture is requested, which
        // continues in onSaveImg and imageHandler.
        if (play_game == 2) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new GameOverLoadingDialog(mContext);
                loadingDialog.show();
                savePicture("end");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is closed when the screen stops, so it is not left showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All pending runnables are removed so none of them touches views after destruction.
        handlers.removeCallbacks(endDataRunnable);
        handlers.removeCallbacks(dataRefreshRunnable);
        handlers.removeCallbacks(refreshRoomRunnable);
    }

    public void finishGame() {
        // The flag is cleared before the request, so a second call (back press or timeout) sends
        // nothing.
        if (out_game) {
            out_game = false;
            // Only an existing loading dialog is reused. If none was created, the leave request
            // goes out without one.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    /**
     * 保存图片
     *
     * @param savePath
     * @param bitmap
     */
    public void onSaveImg(String savePath, Bitmap bitmap, String type) {
        // Saving and uploading run on a new thread because they do file and network work. Results
        // come back through imageHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is named with the current milliseconds plus .png, inside savePath.
                final String timeStamp = System.currentTimeMillis() + ".png";
                final String imgUrl[] = {""};
                String newStr;
                UploadUtil uploadUtil = new UploadUtil();
                uploadUtil.saveBitmap(savePath, timeStamp, bitmap, mContext);
                newStr = savePath + "/" + timeStamp;
                // The upload reply is parsed as JSON whose "data" field holds a JSON string
                // containing "imgUrl". If parsing fails, the URL stays empty and the message is
                // still sent.
                String strData = uploadUtil.uploadPicToWebServer(newStr, UploadUtil.TYPE_MACHINE);
                try {
                    JSONObject jsonObjectStr = new JSONObject(strData);
                    String jsonData = jsonObjectStr.optString("data");
                    JSONObject jsonObject = new JSONObject(jsonData);
                    imgUrl[0] = jsonObject.optString("imgUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The local path and type travel with the URL, so the handler can delete the file
                // and choose the action.
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("img_url", imgUrl[0]);
                data.putString("filePath", newStr);
                data.putString("type", type);
                msg.setData(data);
                imageHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the activity, so messages posted from the upload thread are handled on that
     * thread, where views can be changed.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String img_url = data.getString("img_url");
            String filePath = data.getString("filePath");
            String type = data.getString("type");
            // The local picture is deleted after the upload, whatever its result.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            // "end" sends MGC_OUT_MONEY with the image URL and stops the countdown. Any other type
            // goes to editImg.
            if (TextUtils.equals(type, "end")) {
                operationCommand(GameType.MGC_OUT_MONEY, img_url);
                handlers.removeCallbacks(endDataRunnable);
                tv_end_time.setVisibility(View.GONE);
                stopTimeMusic();
            } else {
                editImg(type, img_url);
            }
        }
    };

    /**
     * Receives pictures of any type other than "end", with their uploaded URL, which may be empty.
     */
    public abstract void editImg(String type, String img_url);

    /**
     * Called from this class with START_GAME, TIMED_REFRESH and OUT_ROOM.
     */
    public abstract void getGameData(GameRoomOrderType inRoom);

    /**
     * Called from refreshRoomRunnable with is_jump_id.
     */
    public abstract void getGameRoom(String is_jump_id);

    /**
     * Commands without an image send an empty game_url.
     */
    public void operationCommand(GameType type) {
        operationCommand(type, "");
    }

    /**
     * Wraps the URL into a map under "game_url" for the map-based overload.
     */
    public void operationCommand(GameType type, String game_url) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_url", game_url);
        operationCommand(type, map);
    }

    /**
     * Receives every machine command from this class, with the map holding game_url.
     */
    public abstract void operationCommand(GameType type, Map<String, Object> map);

}
