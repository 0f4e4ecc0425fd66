/*
 * Lists prize-log entries for one group, one per row, each showing the user's avatar, badges,
 * nickname, prize name and count. getInstance stores data_type and group_id both in fields and in
 * the arguments Bundle. initData reads them back from the Bundle, then posts them, with data_type
 * sent as the "type" parameter, along with the current user id and IMEI. The response's log list
 * goes into the adapter, together with the empty-state view.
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

public class GameJPLogFragment extends BaseFragment {
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<LogDataBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    private String group_id;
    /**
     * Defaults to 1 when neither the factory nor the arguments supply a value.
     */
    private int data_type = 1;

    public static GameJPLogFragment getInstance(int data_type, String group_id) {
        GameJPLogFragment fragment = new GameJPLogFragment();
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
        // 设置竖向
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<LogDataBean>(R.layout.item_game_jp) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LogDataBean model, int position) {
                holder.imageYuan(getContext(), R.id.iv_user_img, model.getUser_img());
                // Each badge is hidden when its logo URL is empty. The image load is still issued.
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(model.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_appellation_img, model.getAppellation_wear_logo());
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_vip_img, model.getVip_img());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(model.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_experience_img, model.getExperience_level_logo());
                holder.text(R.id.tv_user_nickname, model.getUser_nickname());
                holder.text(R.id.tv_jp_name, model.getJp_name());
                holder.text(R.id.tv_log_num, model.getLog_num());

                // The nickname turns yellow exactly when a VIP image is present, which is the same
                // test that shows the VIP badge, and black otherwise.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(model.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
            }
        });
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Both reads use the current field as the default, so a missing key keeps whatever
            // getInstance assigned.
            data_type = args.getInt("data_type", data_type);
            group_id = args.getString("group_id", group_id);
        }
        OkHttpUtils.post().url("https://game.example/PiPiGua_Web/machine_getUserPrizeLog.do")
                .addParams("group_id", this.group_id)
                .addParams("type", data_type + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                LogDataBean.LogData data = GsonUtils.fromJson(response, LogDataBean.LogData.class);
                // The layout's empty-state view is handed to the adapter along with the parsed log
                // list.
                mAdapter.loadMoreData(data.getLogList(), 0, ftView.findViewById(R.id.lay_empty));
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * This screen needs no listeners, so the override is left empty.
     */
    @Override
    public void initListener() {

    }
}
