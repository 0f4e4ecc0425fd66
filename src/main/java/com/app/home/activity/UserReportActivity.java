/*
 * Lets the user file a report built from checked reasons and optional free text. start stores
 * report_type and report_join_id as intent extras, which addData reads back when submitting.
 * initData fetches the reason list once into a one-column checkbox list, and tapping a row flips
 * that ReportBean's is_select flag. addData joins the checked reasons and typed text into one
 * report_reason string and closes the screen after the server accepts it.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.ReportBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class UserReportActivity extends BaseActivity {

    private TextView tv_submit;
    private EditText et_content;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<ReportBean> mAdapter;
    private GridLayoutManager gridLayoutManager;

    public static void start(Context context, int report_type, String report_join_id) {
        Intent intent = new Intent(context, UserReportActivity.class);
        intent.putExtra("report_type", report_type);
        intent.putExtra("report_join_id", report_join_id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_report;
    }

    @Override
    public void initView() {
        setTitle("举报");

        tv_submit = findViewById(R.id.tv_submit);
        et_content = findViewById(R.id.et_content);
        rv_content = findViewById(R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<ReportBean>(R.layout.item_select_text) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ReportBean item, int position) {
                holder.text(R.id.tv_name, item.getReport_text());
                // The checkbox image follows is_select, so rebinding after a toggle redraws the
                // tick.
                holder.image(R.id.iv_select, item.isIs_select() ? com.obrerex.app.R.mipmap.check_true : com.obrerex.app.R.mipmap.check_false);

            }
        };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/community_getUtilReport.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                ReportBean.ReportListBean bean = GsonUtils.fromJson(data, ReportBean.ReportListBean.class);
                // The reason list is a single fetch, so it is passed in as page 0 and no refresh
                // or paging is set up.
                mAdapter.loadMoreData(bean.getReportList(), 0);
            }

            @Override
            public void onFailure(String error, String errorDetail) {
                ToastHelper.showToast(error);
            }
        });
    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            addData();
        });


        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // Toggles the tapped reason in place; notifyItemChanged rebinds only that row so its
            // checkbox image updates.
            mAdapter.get(position).setIs_select(!mAdapter.get(position).isIs_select());
            mAdapter.notifyItemChanged(position);
        });
    }

    /**
     * Builds report_reason from the adapter's current items in list order.
     */
    private void addData() {
        List<ReportBean> list = mAdapter.getList();
        StringBuffer bf = new StringBuffer();
        int size = 0;
        for (ReportBean item : list
        ) {
            if (item.isIs_select()) {
                // A ";" goes before every selected reason except the first, e.g. checked "A" and
                // "C" give "A;C".
                if (size != 0) {
                    bf.append(";");
                }
                bf.append(item.getReport_text());
                size++;
            }
        }

        String str = String.valueOf(et_content.getText());

        // With no reason checked and no text typed, the user is prompted and no request is sent.
        if (TextUtils.isEmpty(str) && size == 0) {
            ToastHelper.showToast("请选择或输入内容");
            return;
        }
        // Typed text is appended after the reasons with one more ";", e.g. "A;C" plus "spam" gives
        // "A;C;spam"; with no reason checked the text alone is sent, e.g. "spam".
        if (size > 0 && !TextUtils.isEmpty(str)) {
            bf.append(";" + str);
        } else if (!TextUtils.isEmpty(str)) {
            bf.append(str);
        }

        // report_type falls back to 1 when the extra is missing; report_join_id comes from the
        // extra set in start.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/community_addUserReport.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("report_type", getIntent().getIntExtra("report_type", 1) + "")
                .addParams("report_join_id", getIntent().getStringExtra("report_join_id"))
                .addParams("report_reason", bf + "")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                ToastHelper.showToast(msg);
                // The screen closes only after a successful submit; on failure it stays open with
                // the selections and text kept so the user can send again.
                finish();
            }

            @Override
            public void onFailure(String error, String errorDetail) {
                ToastHelper.showToast(error);
            }
        });

    }
}
