/*
 * Bottom-sheet dialog that lets the user pick one complaint type from a two-column grid and type a
 * description, then hands both to a listener along with the wish id given at construction.
 * initView widens the window, builds the grid adapter and starts the network request that fills
 * it, so the grid is empty until that request succeeds. The chosen position lives in select_id,
 * which is read by the adapter's binding, the click handler and the submit button. Submitting
 * merges the chosen type's text and the typed text into one string and closes the dialog.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.ComplaintBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class ComplaintDialog extends BaseBottomDialog {
    private ImageView iv_close;
    private TextView tv_submit;
    private RecyclerView rv_type_content;
    private BaseRecyclerAdapter<ComplaintBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    private EditText et_content;
    private Context mContext;
    /**
     * Adapter position of the chosen type; -1 means nothing is chosen yet, and submit refuses to
     * continue while it is negative.
     */
    private int select_id = -1;
    private String wish_id;
    private OnDialogClickImpl mClickImpl;

    public ComplaintDialog(Context context, String wish_id) {
        super(context);
        this.mContext = context;
        this.wish_id = wish_id;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_complaint;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // Clearing the decor padding and setting the width to MATCH_PARENT lets the sheet span the
        // full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        rv_type_content = findViewById(R.id.rv_type_content);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_type_content.setLayoutManager(gridLayoutManager);
        rv_type_content.setAdapter(mAdapter = new BaseRecyclerAdapter<ComplaintBean>(R.layout.item_option) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ComplaintBean model, int position) {
                holder.text(R.id.tv_name, model.getReport_content());
                View cl_item = holder.getView(R.id.cl_item);
                // The highlight comes from comparing the bound position with select_id, not from a
                // flag on the bean, so redrawing the old and the new row is enough to move it.
                cl_item.setBackgroundResource(select_id == position ? com.obrerex.app.R.drawable.bg_recharge_item : com.obrerex.app.R.drawable.bg_recharge_default);
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redraw the previous choice first so it loses its highlight; the bounds check
                // skips this on the first tap, while select_id is still -1. Tapping the same row
                // twice just redraws it.
                if (select_id >= 0 && mAdapter.getCount() > select_id) {
                    mAdapter.notifyItemChanged(select_id);
                }
                select_id = position;
                mAdapter.notifyItemChanged(position);
            }
        });
        // Asynchronous, so the grid fills only when the success callback runs.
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
                ToastHelper.showToast("请选择投诉类型");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast("请输入投诉内容");
                return;
            }
            // The type text and the description are joined with "; ", e.g. type "Spam" and text
            // "too many ads" become "Spam; too many ads".
            content = mAdapter.get(select_id).getReport_content() + "; " + content;
            mClickImpl.onSubmit(wish_id, content);
            dismiss();
        });
    }

    private void getTypeData() {
        OkHttpUtils.post()
                .url("https://api.example/web/community_getUtilReport.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Parses the data string into the list wrapper and passes its report list
                        // to the adapter as the grid rows.
                        ComplaintBean.ComplaintItemMap map = GsonUtils.fromJson(data, ComplaintBean.ComplaintItemMap.class);
                        mAdapter.loadMoreData(map.getReportList(), 0);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure only the server message is shown; the grid stays empty, so no
                        // type can be picked and submit keeps showing the type prompt.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * Set this before the user can press submit, since the submit handler calls the listener
     * without a null check.
     */
    public void setOnDialogClickListener(OnDialogClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    /**
     * Receives the wish id given to the constructor and the combined type-plus-description text.
     */
    public interface OnDialogClickImpl {
        void onSubmit(String wish_id, String content);
    }
}
