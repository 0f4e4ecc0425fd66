/*
 * Shows a three-column grid of wish amounts fetched from the server and returns the picked amount.
 * initView builds the adapter and then calls getData. On success, getData preselects the first
 * item, fills the grid and shows the user's energy value. Tapping a cell moves the selection and
 * redraws the grid. Submit passes the selected item's wish_num to the listener and closes, but
 * does nothing while no item is selected, such as before data arrives or when the list is empty.
 */
package com.app.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.WishBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.LoadingUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class PayHelpDialog extends BaseBottomDialog {

    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_content;
    /**
     * Adapter position compared in onBindViewHolder to choose the highlighted background; kept in
     * step with select_map by both the item click and getData.
     */
    private int select_id;
    private WishBean.WishSelectItem select_map;
    private BaseRecyclerAdapter<WishBean.WishSelectItem> mAdapter;

    private Context mContext;
    private OnDialogClickImpl mClickImpl;
    private TextView tv_cancel;
    private TextView tv_submit;
    private TextView tv_user_integral;
    public LoadingUtil loadingUtil;

    public PayHelpDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_pay_help;
    }

    @Override
    public void initView() {
        loadingUtil = new LoadingUtil(getContext());
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        tv_user_integral = findViewById(R.id.tv_user_integral);
        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });
        tv_submit.setOnClickListener(v -> {
            // This covers the time before the response arrives and an empty list, because
            // select_map is only set in those two places.
            if (select_map == null) {
                return;
            }
            mClickImpl.onSubmit(select_map.getWish_num());
            dismiss();

        });

        rv_content = findViewById(R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<WishBean.WishSelectItem>(R.layout.item_wish_help) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, WishBean.WishSelectItem model, int position) {
                holder.text(R.id.tv_value, model.getWish_num());

                // Only the cell whose position equals select_id gets the selected background, and
                // every other cell gets the default one.
                holder.getView(R.id.tv_value).setBackgroundResource(select_id == position ?
                        com.obrerex.app.R.drawable.bg_recharge_item : com.obrerex.app.R.drawable.bg_recharge_default);
            }
        });

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                select_id = position;
                select_map = mAdapter.get(position);
                // A full refresh is needed so the previous cell loses its highlight as the new one
                // gains it.
                mAdapter.notifyDataSetChanged();
            }
        });

        // Called after mAdapter exists, because the success callback writes into it.
        getData();
    }

    private void getData() {
        OkHttpUtils.post().url("https://app.example/Web/index_getUtilWish.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String message) {
                WishBean.WishSelectListData bean = GsonUtils.fromJson(response, WishBean.WishSelectListData.class);
                List<WishBean.WishSelectItem> list = bean.getWish_list();
                // With at least one item, the first becomes the default choice, so submit works
                // without any tap; an empty list leaves select_map null.
                if (list.size() > 0) {
                    select_id = 0;
                    select_map = list.get(0);
                }
                mAdapter.loadMoreData(list, 0);
                tv_user_integral.setText(bean.getUser_energy());
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    public interface OnDialogClickImpl {
        void onSubmit(String wish_num);
    }

    public void setOnDialogClickListener(OnDialogClickImpl listener) {
        mClickImpl = listener;
    }
}
