/*
 * Shows a read-only live situation record for one game group in a centred dialog. initView sizes
 * the window, blocks back-key and outside-touch cancelling, and starts an asynchronous request
 * that posts the group id, log id and the stored user credentials. onSuccess copies the parsed
 * date, time, coin count, the two log counts, the prize line and the reward text into their views.
 * The submit button only dismisses.
 */
package com.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.activity.R;
import com.bean.SituationBean;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class GameSituationTBJDialog extends BaseCenterDialog {

    private String log_id;//记录ID
    private GameMachineBean.GameGroupData groupData;
    private Context mContext;

    public GameSituationTBJDialog(Context context, String log_id, GameMachineBean.GameGroupData groupData) {
        super(context);
        this.groupData = groupData;
        this.log_id = log_id;
        this.mContext = context;

    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_situation_tuibijii;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // With outside touches also ignored below, the back key and taps outside leave it open;
        // the submit button closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The 15dp side padding on the decor view plus the MATCH_PARENT width below makes the
        // dialog span the screen minus a 15dp margin on each side.
        window.getDecorView().setPadding(ScreenUtil.dip2px(15.0F), 0, ScreenUtil.dip2px(15.0F), 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The changed width takes effect when the attributes are written back to the window here.
        window.setAttributes(attributes);
        ImageUtil.loadGif(mContext, findViewById(R.id.v_bg_top), R.drawable.bg_top_situation);
        findViewById(R.id.tv_submit).setOnClickListener(v -> dismiss());
        // If the request fails, the views keep their layout defaults and a toast shows the message.
        getData();

    }

    private void getData() {
        // Posts the same five parameters as the other situation dialog; the response is parsed as
        // SituationBean in onSuccess.
        OkHttpUtils.post().url("https://app.example/PiPiGua_Web/machine_getRealTimeData.do")
                .addParams("group_id", groupData.getGroup_id())
                .addParams("log_id", log_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("user_code", UserInfoConfig.getInstance().getUserCode())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                SituationBean situationBean = GsonUtils.fromJson(response, SituationBean.class);
                UtilMethod.setViewText(findViewById(R.id.tv_date), situationBean.getLog_time());
                UtilMethod.setViewText(findViewById(R.id.tv_time), situationBean.getTime_str());
                UtilMethod.setViewText(findViewById(R.id.tv_coin), situationBean.getLog_toubi_num());
                // log_num_2 goes to tv_reality and log_num_1 to tv_get; the numbering is reversed
                // against the view order.
                UtilMethod.setViewText(findViewById(R.id.tv_reality), situationBean.getLog_num_2());
                UtilMethod.setViewText(findViewById(R.id.tv_get), situationBean.getLog_num_1());
                UtilMethod.setViewText(findViewById(R.id.tv_prize_info), situationBean.getPrize_info());
                // The prize line is hidden when prize_info is null or empty.
                UtilMethod.setViewVisibility(findViewById(R.id.tv_prize_info), !TextUtils.isEmpty(situationBean.getPrize_info()));
                // When prize_str is null or empty the reward view shows "无" instead of blank.
                UtilMethod.setViewText(findViewById(R.id.tv_reward),
                        TextUtils.isEmpty(situationBean.getPrize_str()) ? "无" : situationBean.getPrize_str());

            }

            @Override
            public void onFailure(String msg, String code) {
                // Only the server message is shown.
                ToastHelper.showToast(mContext, msg);
            }
        });
    }

}
