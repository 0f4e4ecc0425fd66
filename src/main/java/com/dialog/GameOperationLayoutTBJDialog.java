/*
 * A bottom-anchored dialog that loads the user's saved layout settings, lets them be changed and
 * uploads them. The constructor sizes the window and sets the content view. onCreate then finds
 * the views, starts the fetch and wires the listeners. On a successful fetch the server bean is
 * kept in operationBean, and each of the four settings is pushed through changeStyle, which ticks
 * the matching checkboxes and records the value in the four string fields. Every later tap or
 * slider move updates those same fields, and submit sends them. A listener must be registered with
 * setOnLayoutDialogListener before a submit can succeed.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.activity.R;
import com.obrerex.app.bean.OperationBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/***
 *  * 布局设置弹窗
 */
public class GameOperationLayoutTBJDialog extends Dialog {
    private Context mContext;
    private CheckBox cb_button_radio1;
    private CheckBox cb_button_radio2;
    private CheckBox cb_drop_coin_radio1;
    private CheckBox cb_drop_coin_radio2;
    private CheckBox cb_layout_radio1;
    private CheckBox cb_layout_radio2;

    private SeekBar seekbar_transparency;
    private OperationBean operationBean;
    /**
     * buttonNum, coinNum and layoutNum hold the chosen option as "1" or "2", and transparencyNum
     * holds the slider progress as decimal text; all stay null until the fetch or a tap sets them,
     * and initPostData sends them unchanged.
     */
    private String buttonNum, coinNum, layoutNum, transparencyNum;
    private OnLayoutDialogImpl mClickImpl;

    public GameOperationLayoutTBJDialog(Context context) {
        super(context, R.style.LoadingDialogTranslucent);
        this.mContext = context;
        init();
    }

    /**
     * Runs from the constructor, so the content view exists before onCreate calls findViewById;
     * the height is 600dp converted to pixels and the width spans the screen.
     */
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtil.dip2px(600f);
        window.setGravity(Gravity.BOTTOM);
        // Neither the back key nor a tap outside closes the dialog; only iv_close or a successful
        // submit dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_game_operation_layout_coin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because both the fetch callback and the listeners use the view
        // fields it fills.
        initView();
        initData();
        initListener();
    }


    public void initView() {
        cb_button_radio1 = findViewById(R.id.cb_button_radio1);
        cb_button_radio2 = findViewById(R.id.cb_button_radio2);
        cb_drop_coin_radio1 = findViewById(R.id.cb_drop_coin_radio1);
        cb_drop_coin_radio2 = findViewById(R.id.cb_drop_coin_radio2);
        cb_layout_radio1 = findViewById(R.id.cb_layout_radio1);
        cb_layout_radio2 = findViewById(R.id.cb_layout_radio2);
        seekbar_transparency = findViewById(R.id.seekbar_transparency);
    }

    public void initData() {
        // Requests the saved settings; the response is parsed into an OperationDataBean whose
        // layout entry carries the four setting values, set_id and six preview image addresses.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_getUserLayoutSet.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("set_type", "2")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                OperationBean.OperationDataBean dataBean = GsonUtils.fromJson(result, OperationBean.OperationDataBean.class);
                operationBean = dataBean.getLayout();
                // Type codes 1 to 3 are the two-way choices and 4 is the transparency, so the
                // server's transparency value must parse as an int.
                changeStyle(1, operationBean.getSet_button());
                changeStyle(2, operationBean.getSet_obtain());
                changeStyle(3, operationBean.getSet_layout());
                changeStyle(4, operationBean.getSet_transparency());
                // Each of the six preview images is loaded with 8dp converted to pixels as the
                // last argument.
                ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_button_img1), operationBean.getTradition(), ScreenUtil.dip2px(8f));
                ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_button_img2), operationBean.getComfort(), ScreenUtil.dip2px(8f));
                ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_drop_coin_img1), operationBean.getCoin1(), ScreenUtil.dip2px(8f));
                ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_drop_coin_img2), operationBean.getCoin2(), ScreenUtil.dip2px(8f));
                ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_layout_img1), operationBean.getLeft(), ScreenUtil.dip2px(8f));
                ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_layout_img2), operationBean.getRight(), ScreenUtil.dip2px(8f));
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }


    /**
     * Each option is wired three times (checkbox, preview image and label), all calling
     * changeStyle with the same type and value, so tapping any of them selects that option and
     * clears its sibling.
     */
    public void initListener() {
        setListener(cb_button_radio1, 1, "1");
        setListener(cb_button_radio2, 1, "2");

        setListener(findViewById(R.id.iv_button_img1), 1, "1");
        setListener(findViewById(R.id.iv_button_img2), 1, "2");

        setListener(findViewById(R.id.tv_button_set1), 1, "1");
        setListener(findViewById(R.id.tv_button_set2), 1, "2");

        setListener(cb_drop_coin_radio1, 2, "1");
        setListener(cb_drop_coin_radio2, 2, "2");

        setListener(findViewById(R.id.iv_drop_coin_img1), 2, "1");
        setListener(findViewById(R.id.iv_drop_coin_img2), 2, "2");

        setListener(findViewById(R.id.tv_drop_coin_set1), 2, "1");
        setListener(findViewById(R.id.tv_drop_coin_set2), 2, "2");

        setListener(cb_layout_radio1, 3, "1");
        setListener(cb_layout_radio2, 3, "2");

        setListener(findViewById(R.id.iv_layout_img1), 3, "1");
        setListener(findViewById(R.id.iv_layout_img2), 3, "2");

        setListener(findViewById(R.id.tv_layout_set1), 3, "1");
        setListener(findViewById(R.id.tv_layout_set2), 3, "2");

        seekbar_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fetch callback arrives after this listener is attached, so setProgress from
                // changeStyle(4) also runs this code (when the value differs) and the coin
                // previews follow the loaded value.
                transparencyNum = progress + "";
                // 进度 0-100 换算为 0-255 的透明度
                int alpha = progress * 255 / 100;
                // For example progress 40 gives 40 * 255 / 100 = 102 with integer division, and it
                // is applied to both iv_coin1 and iv_coin3.
                UtilMethod.setViewAlpha(findViewById(R.id.iv_coin1), alpha);
                UtilMethod.setViewAlpha(findViewById(R.id.iv_coin3), alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // initPostData is asynchronous. The dialog stays open until the success callback dismisses
        // it, so a failed upload can be submitted again.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Taps before the fetch succeeds are ignored, since the upload reads set_id from
            // operationBean.
            if (operationBean == null) {
                return;
            }
            initPostData();
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    private void setListener(View view, int type, String value) {
        view.setOnClickListener(v -> {
            changeStyle(type, value);
        });
    }

    /**
     * For types 1 to 3, value "1" checks the first box and "2" the second; any other value leaves
     * both unchecked but is still stored. Type 4 throws NumberFormatException on non-numeric text,
     * and other type numbers do nothing.
     */
    private void changeStyle(int type, String value) {
        if (type == 1) {
            cb_button_radio1.setChecked(TextUtils.equals("1", value));
            cb_button_radio2.setChecked(TextUtils.equals("2", value));
            buttonNum = value;
        } else if (type == 2) {
            cb_drop_coin_radio1.setChecked(TextUtils.equals("1", value));
            cb_drop_coin_radio2.setChecked(TextUtils.equals("2", value));

            coinNum = value;
        } else if (type == 3) {
            cb_layout_radio1.setChecked(TextUtils.equals("1", value));
            cb_layout_radio2.setChecked(TextUtils.equals("2", value));
            layoutNum = value;
        } else if (type == 4) {
            int progress = Integer.parseInt(value);
            seekbar_transparency.setProgress(progress);
            transparencyNum = value;
        }
    }

    //上传数据
    public void initPostData() {
        // Sends the current four strings together with the fetched set_id.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_updateUserLayoutSet.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("set_id", operationBean.getSet_id())
                .addParams("set_button", buttonNum)
                .addParams("set_obtain", coinNum)
                .addParams("set_layout", layoutNum)
                .addParams("set_transparency", transparencyNum)
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                ToastHelper.showToast(msg);
                // The bean passed on holds only set_id and the four settings, not the image
                // addresses; concatenating with "" turns a null field into the text "null".
                OperationBean operationBean1 = new OperationBean();
                operationBean1.setSet_id(operationBean.getSet_id());
                operationBean1.setSet_button("" + buttonNum);
                operationBean1.setSet_obtain("" + coinNum);
                operationBean1.setSet_layout("" + layoutNum);
                operationBean1.setSet_transparency("" + transparencyNum);
                // mClickImpl is called without a null check, so the listener has to be set before
                // the upload succeeds.
                mClickImpl.onSubmit(operationBean1);
                dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    public void setOnLayoutDialogListener(OnLayoutDialogImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    /**
     * Receives the settings that were just saved to the server.
     */
    public interface OnLayoutDialogImpl {
        void onSubmit(OperationBean iputAddStr);
    }
}
