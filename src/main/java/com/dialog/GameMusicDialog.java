package com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.app.Dialog;

import com.activity.R;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Sound settings of a room: background music, button sound, game sound, coin sound, and whether gift effects and
 * barrage comments show. The switches start from the room's data; confirming saves the four sound switches to the
 * user's settings (mine_updateSetUp.do) and, once the server accepts, hands all six to the room; a refusal is
 * toasted. The two display switches are offered only
 * when the room allows them (is_showgiftbtn / is_showdanmubtn).
 * The two-argument form is the centred dialog of the landscape rooms; the form with a page type (1) is the bottom
 * sheet of the portrait rooms.
 */
public class GameMusicDialog extends Dialog {
    private final GameMachineBean.GameGroupData groupData;
    private final boolean page;
    private OnGameMusicDialogImpl mClickImpl;
    /** music, button, game, coin, gift, barrage */
    private final boolean[] on = new boolean[6];
    private static final int[] SWITCHES = {R.id.iv_music_switch, R.id.iv_btn_switch, R.id.iv_game_switch,
            R.id.iv_coin_switch, R.id.iv_gift_switch, R.id.iv_danmu_switch};

    public GameMusicDialog(Context context, GameMachineBean.GameGroupData groupData) {
        this(context, groupData, false);
    }

    public GameMusicDialog(Context context, GameMachineBean.GameGroupData groupData, int pageType) {
        this(context, groupData, pageType == 1);
    }

    private GameMusicDialog(Context context, GameMachineBean.GameGroupData groupData, boolean page) {
        super(context, R.style.LoadingDialogCenter);
        this.groupData = groupData;
        this.page = page;
        Window window = getWindow();
        window.getDecorView().setPadding(page ? 0 : ScreenUtil.dip2px(15), 0, page ? 0 : ScreenUtil.dip2px(15), 0);
        window.setGravity(page ? Gravity.BOTTOM : Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_game_music);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = page ? WindowManager.LayoutParams.MATCH_PARENT : ScreenUtil.dip2px(330);
        getWindow().setAttributes(lp);

        on[0] = !TextUtils.equals("0", groupData.getUser_game_music());
        on[1] = !TextUtils.equals("0", groupData.getUser_button_sound());
        on[2] = !TextUtils.equals("0", groupData.getUser_game_sound());
        on[3] = !TextUtils.equals("0", groupData.getUser_coin_sound());
        on[4] = groupData.getIs_showgift();
        on[5] = groupData.getIs_showdanmu();
        UtilMethod.setViewVisibility(findViewById(R.id.ll_gift_switch), groupData.getIs_showgiftbtn());
        UtilMethod.setViewVisibility(findViewById(R.id.ll_danmu_switch), groupData.getIs_showdanmubtn());
        for (int i = 0; i < SWITCHES.length; i++) {
            final int index = i;
            findViewById(SWITCHES[i]).setOnClickListener(v -> {
                on[index] = !on[index];
                showSwitch(index);
            });
            showSwitch(i);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            saveSound();
            dismiss();
        });
    }

    private void showSwitch(int index) {
        View view = findViewById(SWITCHES[index]);
        view.setSelected(on[index]);
        view.setBackgroundResource(on[index] ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
    }

    /** The four sound switches are the user's settings: they are kept on the server. */
    private void saveSound() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_updateSetUp.do")
                .addParams("user_game_music", on[0] ? "1" : "0")
                .addParams("user_button_sound", on[1] ? "1" : "0")
                .addParams("user_game_sound", on[2] ? "1" : "0")
                .addParams("user_coin_sound", on[3] ? "1" : "0")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        if (mClickImpl != null) mClickImpl.onSubmit(on[0], on[1], on[2], on[3], on[4], on[5]);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    public void setOnGameMusicDialogListener(OnGameMusicDialogImpl clickImpl) {
        mClickImpl = clickImpl;
    }

    public interface OnGameMusicDialogImpl {
        void onSubmit(boolean is_music, boolean is_btn_music, boolean is_game_music, boolean is_coin_music,
                      boolean is_show_gift, boolean is_show_danmu);
    }
}
