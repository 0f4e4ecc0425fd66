/*
 * Shows and edits one user's saved layout settings with set type 1. initData fetches the record,
 * and changeStyle pushes each of its four values (button, obtain, layout and transparency) into
 * the checkboxes and into string fields that mirror them. Each tap on a label, checkbox or preview
 * image goes through setListener into changeStyle, while the seek bar writes transparencyNum
 * directly and fades the preview controls. The host OperationActivity gets btnVisibility(1, true)
 * after a change and btnVisibility(1, false) after a successful save. initPostData posts all four
 * mirrored fields with the fetched set id, so it does nothing until the fetch has succeeded.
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

public class OperationArcadeFragment extends BaseFragment {
    /**
     * The three move checkboxes act as one group: changeStyle checks the box whose number equals
     * the position and clears the others.
     */
    private CheckBox cb_move_radio1, cb_move_radio2, cb_move_radio3;
    private CheckBox cb_ticketing_radio1, cb_ticketing_radio2;
    private CheckBox cb_layout_radio1, cb_layout_radio2;
    private SeekBar seekbar_transparency;
    /**
     * Record from the last successful fetch; it stays null until then, and initPostData uses it
     * both as a readiness check and for the set id.
     */
    private OperationBean operationBean;
    /**
     * The current choices, sent as they are by initPostData; each holds whatever changeStyle or
     * the seek bar last wrote.
     */
    private String buttonNum, coinNum, layoutNum, transparencyNum;

    public static OperationArcadeFragment getInstance() {
        return new OperationArcadeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_operation_arcade;
    }

    @Override
    public void initView() {
        cb_move_radio1 = ftView.findViewById(R.id.cb_move_radio1);
        cb_move_radio2 = ftView.findViewById(R.id.cb_move_radio2);
        cb_move_radio3 = ftView.findViewById(R.id.cb_move_radio3);
        cb_ticketing_radio1 = ftView.findViewById(R.id.cb_ticketing_radio1);
        cb_ticketing_radio2 = ftView.findViewById(R.id.cb_ticketing_radio2);
        cb_layout_radio1 = ftView.findViewById(R.id.cb_layout_radio1);
        cb_layout_radio2 = ftView.findViewById(R.id.cb_layout_radio2);
        seekbar_transparency = ftView.findViewById(R.id.seekbar_transparency);

        // The two ticket previews are fixed animated resources loaded once here, while the other
        // previews come from the fetched record in initData.
        ImageUtil.loadGif(getContext(), ftView.findViewById(R.id.iv_ticketing_img1), com.obrerex.app.R.mipmap.ic_ticket1);
        ImageUtil.loadGif(getContext(), ftView.findViewById(R.id.iv_ticketing_img2), com.obrerex.app.R.mipmap.ic_ticket2);
    }

    @Override
    public void initData() {
        // The result arrives later in the callback, so the choice fields and operationBean stay
        // unset until the server answers.
        OkHttpUtils.post().url("https://app.example/PiPiGua_Web/mine_getUserLayoutSet.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("set_type", "1")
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
                // If the seek bar listener is already attached and the value differs from the
                // current progress, setProgress also fires onProgressChanged, which fades the
                // preview controls at once.
                changeStyle(4, operationBean.getSet_transparency());

                // The three move previews and two layout previews come from the record, each
                // passed 8 dp converted to pixels as its last argument.
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_move_img1), operationBean.getBtn1(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_move_img2), operationBean.getBtn2(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_move_img3), operationBean.getBtn3(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_layout_img1), operationBean.getLeft(),
                        ScreenUtil.dip2px(8));
                ImageUtil.setImg(getContext(), ftView.findViewById(R.id.iv_layout_img2), operationBean.getRight(),
                        ScreenUtil.dip2px(8));
            }

            @Override
            public void onFailure(String msg, String code) {
                // Only the message is shown, and operationBean stays null, so a later save is
                // skipped.
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void initListener() {
        // Each option number has three tap targets (label, checkbox and preview image), all wired
        // to the same type and position, so tapping any of them selects that option.
        setListener(ftView.findViewById(R.id.tv_move_set1), 1, "1");
        setListener(ftView.findViewById(R.id.tv_move_set2), 1, "2");
        setListener(ftView.findViewById(R.id.tv_move_set3), 1, "3");
        // A checkbox toggles itself before its click handler runs, and changeStyle then sets the
        // whole group again, so tapping a box that is already checked leaves it checked.
        setListener(cb_move_radio1, 1, "1");
        setListener(cb_move_radio2, 1, "2");
        setListener(cb_move_radio3, 1, "3");
        setListener(ftView.findViewById(R.id.iv_move_img1), 1, "1");
        setListener(ftView.findViewById(R.id.iv_move_img2), 1, "2");
        setListener(ftView.findViewById(R.id.iv_move_img3), 1, "3");

        setListener(ftView.findViewById(R.id.tv_ticketing_set1), 2, "1");
        setListener(ftView.findViewById(R.id.tv_ticketing_set2), 2, "2");
        setListener(cb_ticketing_radio1, 2, "1");
        setListener(cb_ticketing_radio2, 2, "2");
        setListener(ftView.findViewById(R.id.iv_ticketing_img1), 2, "1");
        setListener(ftView.findViewById(R.id.iv_ticketing_img2), 2, "2");

        setListener(ftView.findViewById(R.id.tv_layout_set1), 3, "1");
        setListener(ftView.findViewById(R.id.tv_layout_set2), 3, "2");
        setListener(cb_layout_radio1, 3, "1");
        setListener(cb_layout_radio2, 3, "2");
        setListener(ftView.findViewById(R.id.iv_layout_img1), 3, "1");
        setListener(ftView.findViewById(R.id.iv_layout_img2), 3, "2");

        seekbar_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drags bypass changeStyle, so the field is updated here to keep the saved value
                // in step with the bar.
                transparencyNum = "" + progress;
                // Progress is scaled to the 0–255 alpha range with integer division: 50 gives
                // 12750 / 100 = 127, and 100 gives 255.
                int alpha = (progress * 255) / 100;
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.game_fapao), alpha);
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.game_operated_coin), alpha);
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.game_upper_score), alpha);
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.game_up), alpha);
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.game_down), alpha);
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.game_left), alpha);
                UtilMethod.setViewAlpha(ftView.findViewById(R.id.game_right), alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The host is notified only when a drag ends, not on each progress step; the
                // instanceof test also skips the call when getActivity returns null.
                FragmentActivity currentActivity = getActivity();
                if (currentActivity instanceof OperationActivity) {
                    ((OperationActivity) currentActivity).btnVisibility(1, true);
                }
            }
        });
    }

    /**
     * Binds one view to one option: a click selects it through changeStyle and then notifies the
     * host under index 1.
     */
    private void setListener(View view, int type, String position) {
        view.setOnClickListener(v -> {
            changeStyle(type, position);
            FragmentActivity currentActivity = getActivity();
            if (currentActivity instanceof OperationActivity) {
                ((OperationActivity) currentActivity).btnVisibility(1, true);
            }
        });
    }

    /*
    * type: 1>电玩操控设置和移动端；2>出票设置；3>布局设置；4>透明度设置
    * position:1>左一；2>左二；3>左三
    * */
    private void changeStyle(int type, String position) {
        // An unknown type changes nothing. A position that matches no box clears every box in its
        // group, and TextUtils.equals treats a null position as matching none.
        if (type == 1) {
            cb_move_radio1.setChecked(TextUtils.equals("1", position));
            cb_move_radio2.setChecked(TextUtils.equals("2", position));
            cb_move_radio3.setChecked(TextUtils.equals("3", position));
            // String concatenation turns a null position into the text "null", so buttonNum,
            // coinNum and layoutNum are never null once set here.
            buttonNum = "" + position;
        } else if (type == 2) {
            cb_ticketing_radio1.setChecked(TextUtils.equals("1", position));
            cb_ticketing_radio2.setChecked(TextUtils.equals("2", position));
            coinNum = "" + position;
        } else if (type == 3) {
            cb_layout_radio1.setChecked(TextUtils.equals("1", position));
            cb_layout_radio2.setChecked(TextUtils.equals("2", position));
            layoutNum = "" + position;
        } else if (type == 4) {
            // position must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException; the seek bar clamps the value into its own range.
            seekbar_transparency.setProgress(Integer.parseInt(position));
            transparencyNum = position;
        }
    }

    /**
     * Sends the current value of all four choices together. Nothing is sent until operationBean
     * has been set by initData.
     */
    public void initPostData() {
        // With no fetched record there is no set id, so the save is skipped without any message.
        if (operationBean == null) {
            return;
        }
        // All four values go in one request, so each must match what the screen currently shows.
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
                // false reverses the true that every change sends to the host under index 1.
                FragmentActivity currentActivity = getActivity();
                if (currentActivity instanceof OperationActivity) {
                    ((OperationActivity) currentActivity).btnVisibility(1, false);
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }
}
