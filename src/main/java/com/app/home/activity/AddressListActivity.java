/*
 * Shows the user's shipping addresses as a single-column pull-to-refresh list, loaded by one POST
 * and handed to the shared adapter together with the refresh layout and the empty view. Each row's
 * edit icon opens AddressEditActivity for that address id, and the bottom button opens it for a
 * new address with an empty id. When the launch extra page_bool is true, or missing, tapping a row
 * posts that row as JSON in a UserAddressEvent and closes the screen. The list reloads from page 0
 * on pull-to-refresh and whenever a UserAddressEvent arrives whose isIs_true() is false.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.UserAddressBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.UserAddressEvent;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址列表
 *
 */
public class AddressListActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_content;
    private TextView tv_btn;
    private BaseRecyclerAdapter<UserAddressBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Only ever set to 0 in this class, so every request here asks for page 0 and the list is
     * never extended by load-more.
     */
    private int pageNum = 0;

    /**
     * @param is_page when true, picking an item posts it back and closes the list
     */
    public static void start(Context context, boolean is_page) {
        // The item click listener reads this extra back under the same key "page_bool".
        Intent starter = new Intent(context, AddressListActivity.class);
        starter.putExtra("page_bool", is_page);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        // Set before the layout id is returned; onGetMessage relies on this activity being
        // registered for UserAddressEvent.
        isRegisterEventBus = true;
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        setTitle("收货地址");
        tv_btn = findViewById(R.id.tv_btn);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        rv_content = findViewById(R.id.rv_content);
        // One span makes the grid a plain vertical list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter =
                new BaseRecyclerAdapter<UserAddressBean>(R.layout.item_address) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, UserAddressBean model, int position) {
                        holder.text(R.id.tv_name, model.getAddress_person());
                        holder.text(R.id.tv_phone, model.getAddress_phone());
                        // Region and detail are joined with one space, e.g. region "A" and detail
                        // "B 12" show as "A B 12".
                        holder.text(R.id.tv_details, model.getAddress_region() + " " + model.getAddress_detail());
                        holder
                                .getView(R.id.iv_edit)
                                .setOnClickListener(
                                        v -> {
                                            if (RepeatClickUtil.isDoubleClick()) return;
                                            // true with the address id opens the editor on an
                                            // existing address; the add button below passes false
                                            // and an empty id.
                                            AddressEditActivity.start(mContext, true, model.getAddress_id());
                                        });
                    }
                };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        OkHttpUtils.post()
                .url("https://app-server.example/PiPiGua_Web/shop_getAddress.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .addParams("page", "" + pageNum)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        loadingUtil.dismissLoading();
                        UserAddressBean.UserAddressList addressList = GsonUtils.fromJson(response, UserAddressBean.UserAddressList.class);
                        // Only onFailure finishes the refresh itself; on success the refresh
                        // layout and the lay_empty view, looked up on every response, are handed
                        // to loadMoreData with pageNum.
                        mAdapter.loadMoreData(addressList.getAddressList(), pageNum, mRefreshLayout, findViewById(R.id.lay_empty));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                initData();
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The default true means a launch without the extra still treats a tap as a pick:
                // the chosen address is serialized with GsonUtils and posted before the screen
                // closes.
                if (getIntent().getBooleanExtra("page_bool", true)) {
                    EventBus.getDefault().post(new UserAddressEvent(GsonUtils.toJson(mAdapter.get(i))));
                    finish();
                }
            }
        });

        tv_btn.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            AddressEditActivity.start(mContext, false, "");
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserAddressEvent userAddressEvent) {
        // An event posted by a pick from this list is of the same type and can also arrive here;
        // only events whose isIs_true() is false reset the page and reload.
        if (!userAddressEvent.isIs_true()) {
            pageNum = 0;
            initData();
        }
    }
}
