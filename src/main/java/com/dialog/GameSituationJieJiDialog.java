/*
 * Shows a live situation record for one game group in a centred dialog and converts a number typed
 * by the user. initView starts an asynchronous request that posts the group id, log id and the
 * stored user credentials. onSuccess fills the date, time, coin and prize views and stores the
 * returned conversion ratio in beiNum. A text watcher divides each typed value by beiNum and shows
 * the whole-number result in tv_content.
 */
package com.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.activity.R;
import com.bean.SituationBean;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class GameSituationJieJiDialog extends BaseCenterDialog {

    private String log_id;//记录ID
    private GameMachineBean.GameGroupData groupData;
    private EditText et_input;
    /**
     * Starts at 1 so typed values can be divided before the request returns; onSuccess replaces it
     * only when convert_ratio parses as an int.
     */
    private int beiNum = 1;
    private Context mContext;

    public GameSituationJieJiDialog(Context context, String log_id, GameMachineBean.GameGroupData groupData) {
        super(context);
        this.groupData = groupData;
        this.log_id = log_id;
        this.mContext = context;

    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_situation_jieji;
    }

    @Override
    public void initView() {
        ImageUtil.loadGif(mContext, findViewById(R.id.v_bg_top), R.drawable.bg_top_situation);
        // The submit button only closes the dialog; the typed value is not sent anywhere.
        findViewById(R.id.tv_submit).setOnClickListener(v -> dismiss());
        // The request is asynchronous, so until onSuccess runs every typed value is divided by the
        // initial 1.
        getData();

        et_input = findViewById(R.id.et_input);
        et_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips the division when the ratio is 0 or negative, so a server ratio of "0"
                // leaves tv_content showing its last text instead of dividing by zero.
                if (beiNum > 0) {
                    // An empty field counts as 0; long division truncates, e.g. input 125 with
                    // beiNum 10 shows 12.
                    UtilMethod.setViewText(findViewById(R.id.tv_content), (Long.parseLong(TextUtils.isEmpty(et_input.getText()) ? "0" : et_input.getText() + "") / beiNum) + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // machine_type_cost equal to 1 picks icon_jb; any other value picks icon_integral_xiao.
        ImageUtil.setImg(mContext, findViewById(R.id.iv_icon), groupData.getMachine_type_cost() == 1 ? com.obrerex.app.R.mipmap.icon_jb : com.obrerex.app.R.mipmap.icon_integral_xiao);
    }

    private void getData() {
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
                UtilMethod.setViewText(findViewById(R.id.tv_prize_info), situationBean.getPrize_info());
                // The prize line is hidden when prize_info is null or empty, and shown otherwise.
                UtilMethod.setViewVisibility(findViewById(R.id.tv_prize_info), !TextUtils.isEmpty(situationBean.getPrize_info()));
                try {
                    beiNum = Integer.parseInt(situationBean.getConvert_ratio());
                } catch (Exception ex) {
                    // 比例无效时沿用原值
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                // On failure no view is filled and beiNum keeps its value; only the server message
                // is shown.
                ToastHelper.showToast(mContext, msg);
            }
        });
    }

}
