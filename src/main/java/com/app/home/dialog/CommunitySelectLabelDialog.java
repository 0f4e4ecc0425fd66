/*
 * A topic picker: initView sets up a one-column list and requests the topic list from the server.
 * The topic whose id equals the label_id given to the constructor is drawn highlighted. Tapping a
 * topic makes it the current label, refreshes the list, hands the topic to the listener set with
 * setDialogListener and closes the dialog. setDialogListener must be called before any tap,
 * because the tap handler calls the listener without a check.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CommunityBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 选择话题
 */
public class CommunitySelectLabelDialog extends BaseBottomDialog {

    private Context mContext;
    /**
     * Holds the id of the highlighted topic. It starts as the constructor's topic_id and is
     * replaced on each tap.
     */
    private String label_id;
    private OnDialogImpl mClickImpl;
    private ImageView iv_close;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<CommunityBean.CommunityTopicItem> mAdapter;
    private GridLayoutManager gridLayoutManager;

    public CommunitySelectLabelDialog(Context context, String topic_id) {
        super(context);
        mContext = context;
        this.label_id=topic_id;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_community_select_label;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        rv_content = findViewById(R.id.rv_content);
        // A span count of 1 makes the grid a single-column list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<CommunityBean.CommunityTopicItem>(R.layout.item_select_label) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommunityBean.CommunityTopicItem map, int position) {
                holder.text(R.id.tv_label_num, map.getPost_num() + "条动态");
                TextView tv_label_name=holder.getView(R.id.tv_label_name);
                tv_label_name.setText("#"+map.getTopic_name());
                // TextUtils.equals also handles null, so a null label_id highlights only topics
                // whose id is also null. A matching topic gets blue text on the label background;
                // the rest get black text on the cancel background.
                tv_label_name.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals(label_id,map.getTopic_id()) ? com.obrerex.app.R.color.color_2488FF : com.obrerex.app.R.color.black));
                tv_label_name.setBackgroundResource(TextUtils.equals(label_id,map.getTopic_id()) ? com.obrerex.app.R.drawable.bg_label : com.obrerex.app.R.drawable.bg_cancel);
            }
        };
        rv_content.setAdapter(mAdapter);
        // The request starts only after the adapter is attached, so the response always has an
        // adapter to fill.
        initData();

        mAdapter.setOnItemClickListener((adapterView, view, i, l) -> {
            // label_id is updated before notifyDataSetChanged, so the rebind moves the highlight
            // to the tapped topic.
            label_id= mAdapter.get(i).getTopic_id();
            mAdapter.notifyDataSetChanged();
            mClickImpl.onSubmit(mAdapter.get(i));
            dismiss();
        });
        iv_close.setOnClickListener(view -> dismiss());
    }

    public void initData() {
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/community_getTopicList.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String message) {
                        CommunityBean.CommunityTopicData bean = GsonUtils.fromJson(data, CommunityBean.CommunityTopicData.class);
                        // The parsed topic list is handed to the adapter, and the rows bind as
                        // described above.
                        mAdapter.loadMoreData(bean.getTopic_list(), 0);
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // On failure only a toast appears; the list stays empty and the dialog
                        // stays open.
                        ToastHelper.showToast(message);
                    }
                });
    }


    public void setDialogListener(OnDialogImpl listener) {
        mClickImpl = listener;
    }

    public interface OnDialogImpl {
        void onSubmit(CommunityBean.CommunityTopicItem map);
    }


}
