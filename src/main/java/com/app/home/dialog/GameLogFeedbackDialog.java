/*
 * Bottom-sheet dialog for reporting a problem with one game log: the user picks a feedback type
 * from a two-column grid, loaded for the class id given at construction, and types a description.
 * Selection is tracked twice, as the position in select_id and as a flag set on the bean itself,
 * and the grid highlight is drawn from that flag. The click handler keeps the two in step by
 * clearing the old bean before marking the new one. Submit passes the log bean, the chosen type's
 * text and the typed text to the listener as separate values, then closes.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.OptionBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameLogBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.BoldTextView;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class GameLogFeedbackDialog extends BaseBottomDialog {
    private ImageView iv_close;
    private BoldTextView tv_submit;
    private RecyclerView rv_type_content;
    private BaseRecyclerAdapter<OptionBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    private EditText et_content;
    private Context mContext;
    /**
     * Stays -1 until a row is tapped; submit refuses to continue while it is negative.
     */
    private int select_id = -1;
    private GameLogBean logMap;
    /**
     * Sent with the type request so the server returns the feedback types for that class.
     */
    private String class_id;
    private OnDialogClickImpl mClickImpl;

    public GameLogFeedbackDialog(Context context, GameLogBean map, String class_id) {
        super(context);
        this.mContext = context;
        this.logMap = map;
        this.class_id = class_id;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_log_feedback;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        rv_type_content = findViewById(R.id.rv_type_content);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_type_content.setLayoutManager(gridLayoutManager);
        rv_type_content.setAdapter(mAdapter = new BaseRecyclerAdapter<OptionBean>(R.layout.item_option) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, OptionBean model, int position) {
                holder.text(R.id.tv_name, model.getFeedback_content());
                View cl_item = holder.getView(R.id.cl_item);
                // The highlight reads the bean's flag, so the click handler has to clear the old
                // bean and set the new one before redrawing.
                cl_item.setBackgroundResource(model.isIs_select() ? com.obrerex.app.R.drawable.bg_recharge_item : com.obrerex.app.R.drawable.bg_recharge_default);
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clear the old choice's flag first; the bounds check skips this on the first tap.
                // Tapping the same row again clears and then re-sets it, so it ends selected.
                if (select_id >= 0 && mAdapter.getCount() > select_id) {
                    mAdapter.get(select_id).setIs_select(false);
                    mAdapter.notifyItemChanged(select_id);
                }
                select_id = position;
                // Set after select_id is updated, so the flag and the index name the same row.
                mAdapter.get(select_id).setIs_select(true);
                mAdapter.notifyItemChanged(position);
            }
        });
        getTypeData();

        et_content = findViewById(R.id.et_content);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dismiss();
        });

        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(v -> {
            String content = String.valueOf(et_content.getText());
            if (select_id < 0) {
                ToastHelper.showToast("请选择反馈类型");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast("请输入反馈内容");
                return;
            }
            // Type text and description go to the listener separately rather than merged into one
            // string; the log bean is the one given at construction.
            mClickImpl.onSubmit(logMap, mAdapter.get(select_id).getFeedback_content(), content);
            dismiss();
        });
    }

    private void getTypeData() {
        OkHttpUtils.post()
                .url("https://api.example/web/mine_getUtilFeedback.do")
                .addParams("class_id", class_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Parses the data into the option wrapper and passes its feedback list to
                        // the adapter as the grid rows.
                        OptionBean.OptionData map = GsonUtils.fromJson(data, OptionBean.OptionData.class);
                        mAdapter.loadMoreData(map.getFeedback_list(), 0);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure the grid stays empty, so no type can be chosen and submit
                        // keeps showing the type prompt.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * Set this before the dialog is shown, since submit calls the listener without a null check.
     */
    public void setOnDialogClickListener(OnDialogClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    /**
     * Receives the log bean, the selected type's text and the user's description.
     */
    public interface OnDialogClickImpl {
        void onSubmit(GameLogBean info, String feedbackType, String content);
    }
}
