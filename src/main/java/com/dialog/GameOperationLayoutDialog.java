/*
 * Shows a side panel where the player picks an on-screen button layout (three options), a
 * coin-output area (two), a left/right-hand mode (two) and a control transparency, then saves them
 * to the server. The constructor sets up the window and inflates the layout. onCreate binds views,
 * fetches the saved settings, then wires the listeners. The server reply fills operationBean and,
 * through changeStyle, the four selection fields; every later click also goes through changeStyle.
 * Submitting posts those fields with the loaded set_id, and a successful save hands a new
 * OperationBean to the OnLayoutDialogImpl the caller registered.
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

public class GameOperationLayoutDialog extends Dialog {
    private Context mContext;

    private CheckBox cb_move_radio1, cb_move_radio2, cb_move_radio3;
    private CheckBox cb_ticketing_radio1, cb_ticketing_radio2;
    private CheckBox cb_layout_radio1, cb_layout_radio2;
    private SeekBar seekbar_transparency;

    /**
     * Chooses the window edge: true docks the panel on the right, false on the left.
     */
    private boolean set_layout;
    /**
     * Stays null until the settings load succeeds; initPostData posts nothing while it is null,
     * since set_id is read from it.
     */
    private OperationBean operationBean;

    /**
     * Dialog参数
     */
    private String buttonNum;//按钮布局方式：1/2/3
    private String coinNum;//吐币区域：1/2
    private String layoutNum;//左右手模式：1/2
    private String transparencyNum;//透明度

    public GameOperationLayoutDialog(Context context, boolean set_layout) {
        super(context, R.style.LoadingDialogTranslucent);
        this.mContext = context;
        this.set_layout = set_layout;
        this.init();
    }

    /**
     * Runs from the constructor, so the content view already exists when onCreate looks up its
     * children with findViewById.
     */
    private void init() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(set_layout ? Gravity.RIGHT : Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // With both flags false, neither the back key nor a touch outside closes the panel; only
        // the close and submit buttons dismiss it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_game_operation_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because the load callback and every listener use the views it
        // binds.
        super.onCreate(savedInstanceState);
        this.initView();
        this.initData();
        this.initListener();
    }

    public void initView() {
        cb_move_radio1 = findViewById(R.id.cb_move_radio1);
        cb_move_radio2 = findViewById(R.id.cb_move_radio2);
        cb_move_radio3 = findViewById(R.id.cb_move_radio3);
        cb_ticketing_radio1 = findViewById(R.id.cb_ticketing_radio1);
        cb_ticketing_radio2 = findViewById(R.id.cb_ticketing_radio2);
        cb_layout_radio1 = findViewById(R.id.cb_layout_radio1);
        cb_layout_radio2 = findViewById(R.id.cb_layout_radio2);
        seekbar_transparency = findViewById(R.id.seekbar_transparency);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_ticketing_img1), com.obrerex.app.R.mipmap.ic_ticket1);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_ticketing_img2), com.obrerex.app.R.mipmap.ic_ticket2);
    }

    /**
     * Asks the server for the stored layout with set_type 1. On success it selects each saved
     * value and loads the preview images; on failure it only toasts the message, and the fields
     * and operationBean stay null.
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
                        // Passing the stored values through changeStyle keeps the checkboxes and
                        // the four fields in step, the same way a user click would.
                        changeStyle(1, operationBean.getSet_button());
                        changeStyle(2, operationBean.getSet_obtain());
                        changeStyle(3, operationBean.getSet_layout());
                        // setProgress also fires onProgressChanged, so the preview alpha matches
                        // the stored transparency as soon as it loads.
                        changeStyle(4, operationBean.getSet_transparency());
                        ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_move_img1), operationBean.getBtn1(), ScreenUtil.dip2px(8));
                        ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_move_img2), operationBean.getBtn2(), ScreenUtil.dip2px(8));
                        ImageUtil.setImg(getContext(), (ImageView) findViewById(R.id.iv_move_img3), operationBean.getBtn3(), ScreenUtil.dip2px(8));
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
     * Each option has a checkbox, a preview image and a text label. All three are routed to the
     * same changeStyle call, so tapping any of them selects that option.
     */
    public void initListener() {
        setListener(cb_move_radio1, 1, "1");
        setListener(cb_move_radio2, 1, "2");
        setListener(cb_move_radio3, 1, "3");
        setListener(findViewById(R.id.iv_move_img1), 1, "1");
        setListener(findViewById(R.id.iv_move_img2), 1, "2");
        setListener(findViewById(R.id.iv_move_img3), 1, "3");
        setListener(findViewById(R.id.tv_move_set1), 1, "1");
        setListener(findViewById(R.id.tv_move_set2), 1, "2");
        setListener(findViewById(R.id.tv_move_set3), 1, "3");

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

        // Stores the slider value for submission and previews it on the mock game controls inside
        // the dialog.
        seekbar_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                transparencyNum = progress + "";
                // Treats progress as a percentage and scales it to 0–255 with integer division,
                // e.g. 50 gives 12750 / 100 = 127 and 100 gives 255.
                int alpha = progress * 255 / 100;
                UtilMethod.setViewAlpha(findViewById(R.id.game_fapao), alpha);
                UtilMethod.setViewAlpha(findViewById(R.id.game_operated_coin), alpha);
                UtilMethod.setViewAlpha(findViewById(R.id.game_upper_score), alpha);
                UtilMethod.setViewAlpha(findViewById(R.id.game_up), alpha);
                UtilMethod.setViewAlpha(findViewById(R.id.game_down), alpha);
                UtilMethod.setViewAlpha(findViewById(R.id.game_left), alpha);
                UtilMethod.setViewAlpha(findViewById(R.id.game_right), alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The panel closes as soon as the request is sent; the save result arrives later in the
        // request callback.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            initPostData();
            dismiss();
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Turns a click on any view into changeStyle(t, s), where t picks the setting group and s the
     * option within it.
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
     * Makes each checkbox group act like a radio group: the box whose option equals s is checked
     * and the others are cleared. A CheckBox toggles itself before its click listener runs, so
     * clicking an already checked box briefly unchecks it and this call checks it again. If s
     * matches no option, every box in the group is cleared, yet the field still takes "" + s.
     */
    private void changeStyle(int t, String s) {
        if (t == 1) {
            cb_move_radio1.setChecked(TextUtils.equals("1", s));
            cb_move_radio2.setChecked(TextUtils.equals("2", s));
            cb_move_radio3.setChecked(TextUtils.equals("3", s));
            buttonNum = "" + s;
        } else if (t == 2) {
            cb_ticketing_radio1.setChecked(TextUtils.equals("1", s));
            cb_ticketing_radio2.setChecked(TextUtils.equals("2", s));
            coinNum = "" + s;
        } else if (t == 3) {
            cb_layout_radio1.setChecked(TextUtils.equals("1", s));
            cb_layout_radio2.setChecked(TextUtils.equals("2", s));
            layoutNum = "" + s;
        } else if (t == 4) {
            // Integer.parseInt throws NumberFormatException unless s is decimal integer text, so
            // the stored transparency must be numeric.
            seekbar_transparency.setProgress(Integer.parseInt(s));
            transparencyNum = s;
        }
    }

    /**
     * Posts the current selections under the loaded set_id; nothing is sent before the settings
     * have loaded.
     */
    public void initPostData() {
        if (operationBean == null) {
            return;
        }
        OkHttpUtils.post()
                .url("https://app.example/PiPiGua_Web/mine_updateUserLayoutSet.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("set_id", operationBean.getSet_id())
                .addParams("set_button", buttonNum)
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
                        // GameOperationLayoutDialog.this.
                        OperationBean operationBean = new OperationBean();
                        operationBean.setSet_id(GameOperationLayoutDialog.this.operationBean.getSet_id());
                        operationBean.setSet_button(buttonNum + "");
                        operationBean.setSet_obtain(coinNum + "");
                        operationBean.setSet_layout(layoutNum + "");
                        operationBean.setSet_transparency(transparencyNum + "");
                        // The bean passed on carries only set_id and the four selections, not the
                        // preview image URLs; a listener has to be registered before a save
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
