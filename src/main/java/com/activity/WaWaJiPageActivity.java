package com.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dialog.GameCommentDialog;
import com.dialog.GamePlayingDialog;
import com.dialog.TipsDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.obrerex.app.BaseCore;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.UtilMethod;

import java.util.Map;

/**
 * The claw machine room's page over the WebRTC video: the start button, the claw's direction pad and grab button
 * (sent as WWJ_* codes through operationCommand), the camera switch, the game log, and the room's local controls
 * (sound, chat list, function panel, rules, comments, recharge).
 */
public abstract class WaWaJiPageActivity extends WaWaJiVideoActivity {
    /**
     * 0 watching (start button and price shown), 2 playing (the claw controls shown).
     */
    public int play_game = 0;
    public TextView tv_money;
    public View game_play, tv_grab;
    private boolean is_comment = true;
    private boolean is_operation = false;
    public boolean out_game = true;
    public TipsDialog tipsDialog;
    public final Handler handlers = new Handler();
    /**
     * Asks for the room's state every 2000 ms, from the entering answer until the room closes.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            getGameData(GameRoomOrderType.TIMED_REFRESH);
            handlers.postDelayed(this, 2000);
        }
    };

    @Override
    public void initPageView() {
        tv_money = findViewById(R.id.tv_money);
        game_play = findViewById(R.id.game_play);
        tv_grab = findViewById(R.id.tv_grab);
        // machine_type_cost 1 shows the price in 金币, any other value in 能量.
        UtilMethod.setViewText(tv_money, "本次：" + groupData.getMachine_price() + (groupData.getMachine_type_cost() == 1 ? "金币" : "能量"));
        initListener();
        initDataView();
        EditGameBtnStyle();
    }

    public abstract void initDataView();

    public abstract void getGameData(GameRoomOrderType typeCode);

    public abstract void getGameRoom(String roomId);

    public abstract void getGameLog();

    public abstract void operationCommand(GameType type, Map mapData);

    public void operationCommand(GameType type) {
        operationCommand(type, null);
    }

    @Override
    public void clickBackPage() {
        // While playing, leaving needs confirmation. In any other state the room is left at once.
        if (play_game == 2) {
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    finishGame();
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
     * The OUT_ROOM request goes out once per activity, however often back is pressed.
     */
    public void finishGame() {
        if (out_game) {
            out_game = false;
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlers.removeCallbacks(dataRefreshRunnable);
    }

    @Override
    public void initListener() {
        clickListener(game_play, "play");
        clickListener(tv_grab, "grab");
        clickListener(findViewById(R.id.iv_camera), "camera");
        clickListener(findViewById(R.id.iv_game_log), "log");
        clickListener(findViewById(R.id.iv_jia), "money");
        clickListener(findViewById(R.id.tv_comment_open), "input");
        clickListener(findViewById(R.id.iv_pc_comment), "comment");
        clickListener(findViewById(R.id.iv_pc_voice), "music");
        clickListener(findViewById(R.id.iv_pc_game_play), "playing");
        clickListener(findViewById(R.id.iv_pc_operation), "operation");
        // The claw moves while a direction is held and stops when it is let go.
        directionListener(findViewById(R.id.tv_up), GameType.WWJ_MOVE_TOP);
        directionListener(findViewById(R.id.tv_down), GameType.WWJ_MOVE_BOTTOM);
        directionListener(findViewById(R.id.tv_left), GameType.WWJ_MOVE_LEFT);
        directionListener(findViewById(R.id.tv_right), GameType.WWJ_MOVE_RIGHT);
    }

    private void clickListener(final View view, final String type) {
        view.setOnClickListener(v -> {
            // Repeated taps inside RepeatClickUtil's window are ignored.
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            switch (type) {
                case "play":
                    getGameData(GameRoomOrderType.START_GAME);
                    EditGameBtnStyle();
                    break;
                case "grab":
                    operationCommand(GameType.WWJ_LOWER_GRASP);
                    break;
                case "camera":
                    changeVideoPath();
                    break;
                case "log":
                    getGameLog();
                    break;
                case "money":
                    BaseCore.startActivity("/home/UserCoinBagActivity");
                    break;
                case "input":
                    is_comment = !is_comment;
                    EditGameBtnStyle();
                    break;
                case "comment":
                    GameCommentDialog markDialog = new GameCommentDialog(mContext, groupData.getGroup_id());
                    markDialog.setCanceledOnTouchOutside(true);
                    markDialog.show();
                    break;
                case "music":
                    is_music = !is_music;
                    findViewById(R.id.iv_pc_voice).setBackgroundResource(is_music ? R.drawable.pc_voice : R.drawable.pc_voice_close);
                    setBgMusic(is_music);
                    break;
                case "playing":
                    new GamePlayingDialog(mContext, groupData.getGroup_id(), true).show();
                    break;
                case "operation":
                    is_operation = !is_operation;
                    EditGameBtnStyle();
                    break;
                default:
                    break;
            }
        });
    }

    private void directionListener(final View view, final GameType move) {
        // Consumes every touch: the move goes out on ACTION_DOWN, the stop on ACTION_UP or a cancelled gesture.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
                operationCommand(move);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
                operationCommand(GameType.WWJ_STOP_ORDER);
            }
            return true;
        });
    }

    /**
     * 游戏按钮样式: play_game 0 shows the start button and price, 2 the claw controls.
     */
    public void EditGameBtnStyle() {
        UtilMethod.setViewVisibility(game_play, play_game == 0);
        UtilMethod.setViewVisibility(tv_money, play_game == 0);
        UtilMethod.setViewVisibility(findViewById(R.id.cl_control), play_game == 2);
        UtilMethod.setViewVisibility(tv_grab, play_game == 2);

        UtilMethod.setViewText(findViewById(R.id.tv_comment_open), is_comment ? "关闭聊天" : "展开聊天");
        UtilMethod.setViewVisibility(findViewById(R.id.nv_comment), is_comment);
        UtilMethod.setViewVisibility(findViewById(R.id.ll_operation), is_operation);
        UtilMethod.setViewBackground(findViewById(R.id.iv_pc_operation), is_operation ? R.drawable.pc_operation_up : R.drawable.pc_operation_down);
    }
}
