/*
 * Shows and edits one user's saved layout settings with set type 2. The flow matches the arcade
 * screen: initData fetches the record and feeds its four values through changeStyle into
 * two-option checkbox groups, the seek bar and mirrored string fields. Label, checkbox and image
 * taps go through setListener, and seek bar drags write transparencyNum directly while fading two
 * coin images. The host OperationActivity gets btnVisibility(2, true) after changes and
 * btnVisibility(2, false) after a successful save. initPostData posts the four fields with the
 * fetched set id, and only after the fetch has succeeded.
 */
package com.app.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.app.home.R;
import com.app.home.activity.OperationActivity;
import com.obrerex.app.bean.OperationBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class OperationCoinFragment extends BaseFragment {
    /**
     * Each pair is one group: changeStyle checks the box whose number equals the position and
     * clears the other.
     */
    private CheckBox cb_button_radio1, cb_button_radio2;
    private CheckBox cb_drop_coin_radio1, cb_drop_coin_radio2;
    private CheckBox cb_layout_radio1, cb_layout_radio2;
    private SeekBar seekbar_transparency;
    /**
     * Null until initData's fetch succeeds; it guards initPostData and supplies the set id that
     * initPostData sends.
     */
    private OperationBean operationBean;
    /**
     * Current choices, sent as they are by initPostData; changeStyle stores the position without
     * concatenation, so a null position leaves the field null.
     */
    private String buttonNum, coinNum, layoutNum, transparencyNum;

    public static OperationCoinFragment getInstance() {
        return new OperationCoinFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_operation_coin;
    }

    @Override
    public void initView() {
        cb_button_radio1 = ftView.findViewById(R.id.cb_button_radio1);
        cb_button_radio2 = ftView.findViewById(R.id.cb_button_radio2);
        cb_drop_coin_radio1 = ftView.findViewById(R.id.cb_drop_coin_radio1);
        cb_drop_coin_radio2 = ftView.findViewById(R.id.cb_drop_coin_radio2);
        cb_layout_radio1 = ftView.findViewById(R.id.cb_layout_radio1);
        cb_layout_radio2 = ftView.findViewById(R.id.cb_layout_radio2);
        seekbar_transparency = ftView.findViewById(R.id.seekbar_transparency);
    }

    @Override
    public void initData() {
        // Same request shape as the arcade screen, but with set type 2; the fields stay unset
        // until the callback runs.
        OkHttpUtils.post().url("https://app.example/PiPiGua_Web/mine_getUserLayoutSet.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("set_type", "2")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                OperationBean.OperationDataBean operationDataBean = GsonUtils.fromJson(data, OperationBean.OperationDataBean.class);
                // From here on operationBean is non-null, so initPostData will send.
                operationBean = operationDataBean.getLayout();
                //---------------解析需要改动的布局样式----------------
                changeStyle(1, operationBean.getSet_button());
                changeStyle(2, operationBean.getSet_obtain());
                changeStyle(3, operationBean.getSet_layout());
                // If the seek bar listener is already attached and the value changes the progress,
                // setProgress also runs onProgressChanged, which fades the coin images.
                changeStyle(4, operationBean.getSet_transparency());

                // Each preview here comes from the record and gets 8 dp converted to pixels as its
                // last argument; initView loads none of them.
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_button_img1), operationBean.getTradition(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_button_img2), operationBean.getComfort(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_drop_coin_img1), operationBean.getCoin1(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_drop_coin_img2), operationBean.getCoin2(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_layout_img1), operationBean.getLeft(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_layout_img2), operationBean.getRight(),
                        ScreenUtil.dip2px(8));
            }

            @Override
            public void onFailure(String msg, String code) {
                // Only the message is shown, and operationBean stays null, so saving is skipped.
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void initListener() {
        // Checkbox, image and label for each option share the same type and position, so any of
        // the three selects it. A checked box that is tapped toggles off, and changeStyle then
        // checks it again.
        setListener(cb_button_radio1, 1, "1");
        setListener(cb_button_radio2, 1, "2");
        setListener(ftView.findViewById(R.id.iv_button_img1), 1, "1");
        setListener(ftView.findViewById(R.id.iv_button_img2), 1, "2");
        setListener(ftView.findViewById(R.id.tv_button_set1), 1, "1");
        setListener(ftView.findViewById(R.id.tv_button_set2), 1, "2");

        setListener(cb_drop_coin_radio1, 2, "1");
        setListener(cb_drop_coin_radio2, 2, "2");
        setListener(ftView.findViewById(R.id.iv_drop_coin_img1), 2, "1");
        setListener(ftView.findViewById(R.id.iv_drop_coin_img2), 2, "2");
        setListener(ftView.findViewById(R.id.tv_drop_coin_set1), 2, "1");
        setListener(ftView.findViewById(R.id.tv_drop_coin_set2), 2, "2");

        setListener(cb_layout_radio1, 3, "1");
        setListener(cb_layout_radio2, 3, "2");
        setListener(ftView.findViewById(R.id.iv_layout_img1), 3, "1");
        setListener(ftView.findViewById(R.id.iv_layout_img2), 3, "2");
        setListener(ftView.findViewById(R.id.tv_layout_set1), 3, "1");
        setListener(ftView.findViewById(R.id.tv_layout_set2), 3, "2");

        seekbar_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drags bypass changeStyle, so the saved transparency value is updated here.
                transparencyNum = "" + progress;
                // Integer division scales progress to the 0–255 alpha range: 30 gives 7650 / 100 =
                // 76, and 100 gives 255.
                int alpha = (progress * 255) / 100;
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.iv_coin1), alpha);
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.iv_coin3), alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The host is notified once, when the drag ends; the instanceof test skips the
                // call when getActivity returns null.
                FragmentActivity currentActivity = getActivity();
                if (currentActivity instanceof OperationActivity) {
                    ((OperationActivity) currentActivity).btnVisibility(2, true);
                }
            }
        });
    }

    /**
     * A click selects the option through changeStyle and then notifies the host under index 2.
     */
    private void setListener(View view, int type, String position) {
        view.setOnClickListener(v -> {
            changeStyle(type, position);
            FragmentActivity currentActivity = getActivity();
            if (currentActivity instanceof OperationActivity) {
                ((OperationActivity) currentActivity).btnVisibility(2, true);
            }
        });
    }

    /*
     * type: 1>按键设置；2>掉币设置；3>布局设置；4>透明度设置
     * position:1>左一；2>左二
     * */
    private void changeStyle(int type, String position) {
        // An unknown type changes nothing. A position matching no box clears its group, and
        // TextUtils.equals treats a null position as matching none.
        if (type == 1) {
            cb_button_radio1.setChecked(TextUtils.equals("1", position));
            cb_button_radio2.setChecked(TextUtils.equals("2", position));
            buttonNum = position;
        } else if (type == 2) {
            cb_drop_coin_radio1.setChecked(TextUtils.equals("1", position));
            cb_drop_coin_radio2.setChecked(TextUtils.equals("2", position));
            coinNum = position;
        } else if (type == 3) {
            cb_layout_radio1.setChecked(TextUtils.equals("1", position));
            cb_layout_radio2.setChecked(TextUtils.equals("2", position));
            layoutNum = position;
        } else if (type == 4) {
            // position must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException; the seek bar clamps the value into its own range.
            seekbar_transparency.setProgress(Integer.parseInt(position));
            transparencyNum = position;
        }
    }

    public void initPostData() {
        // No fetched record means no set id, so the save is skipped without any message.
        if (operationBean == null) {
            return;
        }
        // The four choices are sent together, so each field must hold the value the screen
        // currently shows.
        OkHttpUtils.post().url("https://app.example/PiPiGua_Web/mine_updateUserLayoutSet.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("set_id", operationBean.getSet_id())
                .addParams("set_button", buttonNum)
                .addParams("set_obtain", coinNum)
                .addParams("set_layout", layoutNum)
                .addParams("set_transparency", transparencyNum)
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                ToastHelper.showToast(msg);
                // false reverses the true sent under index 2 after each change.
                FragmentActivity currentActivity = getActivity();
                if (currentActivity instanceof OperationActivity) {
                    ((OperationActivity) currentActivity).btnVisibility(2, false);
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }
}
