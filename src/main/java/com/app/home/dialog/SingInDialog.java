/*
 * Shows a centered sign-in dialog that loads the user's sign-in list and lets them check in.
 * initView widens the window, binds the views, sets up a single-row horizontal grid of reward
 * images, and then calls initData to request the list. The reply sets sign_day, is_sign and
 * signList, and the adapter displays the list. Only when is_sign is 0 does the receive button get
 * a click handler; that handler passes signList.get(sign_day) to the OnSingImpl listener and
 * dismisses. Registering a listener is optional, since the handler checks it for null.
 */
package com.app.home.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.SignBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseCenterDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingInDialog extends BaseCenterDialog {
    private RecyclerView rv_content;
    private TextView tv_receive;
    private ImageView iv_close;
    private int sign_day = 0;
    private int is_sign = 0;

    private BaseRecyclerAdapter<SignBean> mAdapter;
    private List<SignBean> signList;

    private OnSingImpl mClickImpl;
    private Context mContext;

    public SingInDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_singin;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        rv_content = findViewById(R.id.rv_content);
        tv_receive = findViewById(R.id.tv_receive);
        iv_close = findViewById(R.id.iv_close);

        initListener();

        // One span with HORIZONTAL orientation gives a single row that scrolls sideways, with one
        // cell per SignBean.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);

        mAdapter = new BaseRecyclerAdapter<SignBean>(R.layout.item_sign) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, SignBean model, int position) {
                // Each cell binds only the entry's reward image.
                holder.image(SingInDialog.this.getContext(), R.id.iv_bg, model.getReward_img());
            }
        };
        rv_content.setAdapter(mAdapter);
        rv_content.setLayoutManager(manager);

        initData();
    }

    public void initListener() {
        iv_close.setOnClickListener(view -> dismiss());
    }

    /**
     * The user id and IMEI are sent as a JSON string under mapStr, and the IMEI is also sent again
     * as its own parameter.
     */
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfoConfig.getInstance().getUserId());
        map.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post().url("https://api.example/app/index_getSignList.do")
                .addParams("mapStr", GsonUtils.toJson(map))
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {

                    @Override
                    public void onSuccess(String data, String msg) {
                        SignBean.SignData bean = GsonUtils.fromJson(data, SignBean.SignData.class);

                        sign_day = bean.getSign_day();
                        is_sign = bean.getIs_sign();
                        signList = bean.getSignList();

                        // The list reaches the adapter before the button state is set, so the
                        // rewards show whether or not the user has already checked in.
                        mAdapter.loadMoreData(signList, 0);
                        // With is_sign 0 the button gets the check-in label, background and click
                        // handler. Any other value shows the checked-in label and background and
                        // attaches no handler.
                        if (is_sign == 0) {
                            tv_receive.setOnClickListener(view -> {
                                if (mClickImpl != null) {
                                    // sign_day is used as a zero-based index, so sign_day 2 hands
                                    // the listener the third entry; sign_day must be below the
                                    // list size.
                                    mClickImpl.onSubmit(signList.get(sign_day));
                                }
                                dismiss();
                            });
                            tv_receive.setText("立即打卡");
                            tv_receive.setBackgroundResource(com.obrerex.app.R.mipmap.btn_sign);
                        } else {
                            tv_receive.setText("已打卡");
                            tv_receive.setBackgroundResource(com.obrerex.app.R.mipmap.btn_signed);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure only a toast appears, and the receive button keeps its layout
                        // state with no click handler.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    public interface OnSingImpl {
        void onSubmit(SignBean signBean);
    }

    public void setOnClickSubmitListener(OnSingImpl onClickImpl) {
        mClickImpl = onClickImpl;
    }
}
