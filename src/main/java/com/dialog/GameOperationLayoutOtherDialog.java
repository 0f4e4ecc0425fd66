/*
 * Shows a reduced layout panel that offers only the coin-output area, the left/right-hand mode and
 * the transparency, with no button-layout choice. The constructor's type picks the background of
 * the preview button, and set_layout picks the window edge the panel docks to. onCreate binds
 * views, loads the saved settings into operationBean and, through changeStyle, the three selection
 * fields, then wires the listeners. Submitting sends the button layout back exactly as it was
 * loaded, together with the edited fields. A successful save hands a new OperationBean to the
 * registered OnLayoutDialogImpl.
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

public class GameOperationLayoutOtherDialog extends Dialog {
    private Context mContext;

    private CheckBox cb_ticketing_radio1, cb_ticketing_radio2;
    private CheckBox cb_layout_radio1, cb_layout_radio2;
    private SeekBar seekbar_transparency;

    private boolean set_layout;
    private OperationBean operationBean;
    /**
     * Used by initView to choose the preview button background: 2 selects one drawable and any
     * other value selects the other.
     */
    private int type;

    /**
     * Dialog参数
     */
    private String coinNum;//吐币区域：1/2
    private String layoutNum;//左右手模式：1/2
    private String transparencyNum;//透明度

    public GameOperationLayoutOtherDialog(Context context, boolean set_layout, int type) {
        super(context, R.style.LoadingDialogTranslucent);
        this.mContext = context;
        this.set_layout = set_layout;
        this.type = type;
        this.init();
    }

    /**
     * Runs from the constructor so the content view exists before onCreate's lookups; it docks the
     * panel right when set_layout is true and left otherwise.
     */
    private void init() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(set_layout ? Gravity.RIGHT : Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Neither the back key nor an outside touch closes the panel; only the close and submit
        // buttons dismiss it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_game_operation_other_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because the load callback and the listeners use the views it
        // binds.
        super.onCreate(savedInstanceState);
        this.initView();
        this.initData();
        this.initListener();
    }

    public void initView() {
        cb_ticketing_radio1 = findViewById(R.id.cb_ticketing_radio1);
        cb_ticketing_radio2 = findViewById(R.id.cb_ticketing_radio2);
        cb_layout_radio1 = findViewById(R.id.cb_layout_radio1);
        cb_layout_radio2 = findViewById(R.id.cb_layout_radio2);
        seekbar_transparency = findViewById(R.id.seekbar_transparency);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_ticketing_img1), com.obrerex.app.R.mipmap.ic_ticket1);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_ticketing_img2), com.obrerex.app.R.mipmap.ic_ticket2);
        findViewById(R.id.game_fapao).setBackgroundResource(type == 2 ? R.drawable.ttq_go : R.drawable.bs_go);
    }

    /**
     * Fetches the stored layout (set_type 1). A failure only toasts the message and leaves
     * operationBean null, so submit then does nothing.
     */
    public void initData() {
        OkHttpUtils.post()
                .url("https://app.example/PiPiGua_Web/mine_getUserLayoutSet.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("set_type", "1")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        OperationBean.OperationDataBean bean = GsonUtils.fromJson(data, OperationBean.OperationDataBean.class);
                        operationBean = bean.getLayout();
                        // Only groups 2 to 4 are restored; the stored button layout stays in
                        // operationBean and is resent unchanged.
                        changeStyle(2, operationBean.getSet_obtain());
                        changeStyle(3, operationBean.getSet_layout());
                        // setProgress also fires onProgressChanged, so the preview alpha is
                        // applied as soon as the settings load.
                        changeStyle(4, operationBean.getSet_transparency());
                        ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_layout_img1), operationBean.getLeft(), ScreenUtil.dip2px(8));
                        ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_layout_img2), operationBean.getRight(), ScreenUtil.dip2px(8));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * The checkbox, preview image and label of each option all route to the same changeStyle call.
     */
    public void initListener() {
        setListener(cb_ticketing_radio1, 2, "1");
        setListener(cb_ticketing_radio2, 2, "2");
        setListener(findViewById(R.id.iv_ticketing_img1), 2, "1");
        setListener(findViewById(R.id.iv_ticketing_img2), 2, "2");
        setListener(findViewById(R.id.tv_ticketing_set1), 2, "1");
        setListener(findViewById(R.id.tv_ticketing_set2), 2, "2");

        setListener(cb_layout_radio1, 3, "1");
        setListener(cb_layout_radio2, 3, "2");
        setListener(findViewById(R.id.iv_layout_img1), 3, "1");
        setListener(findViewById(R.id.iv_layout_img2), 3, "2");
        setListener(findViewById(R.id.tv_layout_set1), 3, "1");
        setListener(findViewById(R.id.tv_layout_set2), 3, "2");

        seekbar_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                transparencyNum = progress + "";
                // Scales a percentage to 0–255 with integer division, e.g. 50 gives 127. Only the
                // single preview button is faded in this panel.
                int alpha = progress * 255 / 100;
                UtilMethod.setViewAlpha(findViewById(R.id.game_fapao), alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // initPostData reads operationBean without checking it, so the guard sits here. Until the
        // load succeeds, submit neither posts nor closes the panel.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (operationBean == null) {
                return;
            }
            initPostData();
            dismiss();
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Turns a click on any view into changeStyle(t, s), where t picks the group and s the option.
     */
    private void setListener(View view, int t, String s) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(t, s);
            }
        });
    }

    /**
     * Works like a radio group: the box matching s is checked and the others are cleared. If s
     * matches no option, the whole group is cleared and the field still takes "" + s. Group 1 and
     * any other t are ignored here.
     */
    private void changeStyle(int t, String s) {
        if (t == 2) {
            cb_ticketing_radio1.setChecked(TextUtils.equals("1", s));
            cb_ticketing_radio2.setChecked(TextUtils.equals("2", s));
            coinNum = "" + s;
        } else if (t == 3) {
            cb_layout_radio1.setChecked(TextUtils.equals("1", s));
            cb_layout_radio2.setChecked(TextUtils.equals("2", s));
            layoutNum = "" + s;
        } else if (t == 4) {
            // Integer.parseInt throws NumberFormatException unless the stored transparency is
            // decimal integer text.
            seekbar_transparency.setProgress(Integer.parseInt(s));
            transparencyNum = s;
        }
    }

    /**
     * Must be called only after operationBean is set, which the submit handler ensures.
     */
    public void initPostData() {
        OkHttpUtils.post()
                .url("https://app.example/PiPiGua_Web/mine_updateUserLayoutSet.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("set_id", operationBean.getSet_id())
                .addParams("set_button", operationBean.getSet_button())
                .addParams("set_obtain", coinNum)
                .addParams("set_layout", layoutNum)
                .addParams("set_transparency", transparencyNum)
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastHelper.showToast(msg);
                        // This local name shadows the field, so the loaded set_id is read through
                        // GameOperationLayoutOtherDialog.this.
                        OperationBean operationBean = new OperationBean();
                        operationBean.setSet_id(GameOperationLayoutOtherDialog.this.operationBean.getSet_id());
                        operationBean.setSet_obtain(coinNum + "");
                        operationBean.setSet_layout(layoutNum + "");
                        operationBean.setSet_transparency(transparencyNum + "");
                        // The bean passed on carries set_id and the three edited fields but leaves
                        // set_button unset. A listener has to be registered before a save
                        // succeeds.
                        mClickImpl.onSubmit(operationBean);
                        dismiss();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * Receives the saved settings after a successful submit and is set through
     * setOnLayoutDialogListener.
     */
    private OnLayoutDialogImpl mClickImpl;

    public void setOnLayoutDialogListener(OnLayoutDialogImpl mListener) {
        this.mClickImpl = mListener;
    }

    /**
     * Callback the caller implements to receive the settings that were just saved.
     */
    public interface OnLayoutDialogImpl {
        void onSubmit(OperationBean operationBean);
    }
}
