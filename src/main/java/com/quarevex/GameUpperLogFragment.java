/*
 * Lists per-user log entries for one machine group as a single-column list of avatars, badges,
 * nicknames and a count fetched from the server. getInstance stores data_type and group_id, and
 * initData restores them from the arguments, posts the request and passes the parsed entries to
 * the adapter built in initView. Because of that, initView must run first. A failure only shows a
 * toast, and no refresh listener is registered.
 */
package com.quarevex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.LogDataBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class GameUpperLogFragment extends BaseFragment {
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<LogDataBean> mAdapter;
    private int data_type = 0;
    private String group_id;

    /**
     * data_type and group_id are set here, kept in the arguments, and are sent with every request.
     */
    public static GameUpperLogFragment getInstance(int data_type, String group_id) {
        // Fields and arguments both hold the values so they survive the fragment being recreated.
        GameUpperLogFragment fragment = new GameUpperLogFragment();
        fragment.data_type = data_type;
        fragment.group_id = group_id;
        Bundle args = new Bundle();
        args.putInt("data_type", data_type);
        args.putString("group_id", group_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_logs;
    }

    @Override
    public void initView() {
        rv_content = ftView.findViewById(R.id.rv_content);
        // One span, so each log entry takes its own row.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<LogDataBean>(R.layout.item_game_logs) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LogDataBean bean, int position) {
                holder.imageYuan(getContext(), R.id.iv_user_img, bean.getUser_img());
                // Each badge view is hidden when its image string is empty or null, so a recycled
                // row does not keep a previous entry's badge visible.
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(bean.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_appellation_img, bean.getAppellation_wear_logo());

                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(bean.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_vip_img, bean.getVip_img());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(bean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_experience_img, bean.getExperience_level_logo());

                holder.text(R.id.tv_user_nickname, bean.getUser_nickname());
                holder.text(R.id.tv_log_num, bean.getLog_num3());
                // The nickname is yellow for entries with a VIP image and black otherwise.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(bean.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
            }
        };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The arguments are restored here, right before the request that needs them, rather than
        // in initView.
        Bundle args = getArguments();
        if (args != null) {
            data_type = args.getInt("data_type", data_type);
            group_id = args.getString("group_id", group_id);
        }
        OkHttpUtils.post()
                .url("https://game.example/PiPiGua_Web/machine_getUserMachineLog.do")
                .addParams("group_id", group_id)
                .addParams("type", "" + (data_type + 1))
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        LogDataBean.LogData bean = GsonUtils.fromJson(data, LogDataBean.LogData.class);
                        // The empty view is looked up from ftView when the response arrives and is
                        // passed to the adapter along with the log list.
                        mAdapter.loadMoreData(bean.getLogList(), 0, ftView.findViewById(com.activity.R.id.lay_empty));

                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure only a toast is shown; the adapter is not touched, so the
                        // list keeps what it showed before.
                        ToastHelper.showToast(msg);
                    }

                });
    }

    @Override
    public void initListener() {

    }
}
