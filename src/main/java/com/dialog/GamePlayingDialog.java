/*
 * Dialog that fetches play instructions for a group and shows their titles as a one-column list,
 * with the selected entry's content in a scrolling text view. The constructor picks one of two
 * layouts from isShu, and onCreate builds the list and starts the request. On success the first
 * entry is marked selected and its content is shown. A tap switches the selection by id: it resets
 * the scroll, sets is_true on every bean and redraws the list. listInstructions and selectId are
 * the shared state between the request callback and the click handler.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.InstructionsBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 说明文件 弹窗
 */

public class GamePlayingDialog extends Dialog {
    private Context mContext;
    private String group_id;
    private TextView tv_content;
    private NestedScrollView nv_content;
    private RecyclerView rvContent;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<InstructionsBean> mAdapter;
    private String selectId;
    /**
     * Decides the layout and window size in init, so the three-argument constructor assigns it
     * before calling init.
     */
    private boolean isShu = false;

    /**
     * Replaced by the server's list on success; the click handler updates the is_true flags on
     * these beans before redrawing.
     */
    List<InstructionsBean> listInstructions = new LinkedList<>();

    public GamePlayingDialog(Context context, String group_id) {
        super(context, R.style.LoadingDialogTranslucent);
        this.group_id = group_id;
        this.mContext = context;
        init();
    }

    public GamePlayingDialog(Context context, String group_id, boolean isShu) {
        super(context, R.style.LoadingDialogTranslucent);
        this.group_id = group_id;
        this.mContext = context;
        this.isShu = isShu;
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Unlike the layout dialogs, this one closes on the back key and on a tap outside.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // With isShu the window spans the screen width, less 15dp of padding on each side;
        // otherwise the layout keeps its own size.
        if (isShu) {
            window.getDecorView().setPadding(ScreenUtil.dip2px(15f), 0, ScreenUtil.dip2px(15f), 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            setContentView(R.layout.dialog_game_playing_two);
        } else {
            setContentView(R.layout.dialog_game_playing);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        nv_content = findViewById(R.id.nv_content);
        tv_content = findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        rvContent = findViewById(R.id.rv_content);
        // A span count of 1 makes the grid a plain vertical list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rvContent.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<InstructionsBean>(R.layout.item_mgc_game_playing) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, InstructionsBean model, int position) {
                // is_true alone decides the highlighted background and white text, so the flags
                // must be updated before notifyDataSetChanged.
                if (model.isIs_true()) {//选中
                    holder.getView(R.id.tv_content).setBackgroundResource(R.drawable.bg_btn_determine);
                    ((TextView) holder.getView(R.id.tv_content)).setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {//未选中
                    holder.getView(R.id.tv_content).setBackgroundResource(R.drawable.bg_btn_cancel);
                    ((TextView) holder.getView(R.id.tv_content)).setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_666666));
                }
                holder.text(R.id.tv_content, model.getInstructions_name());
            }
        };
        rvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected does nothing; ids are compared as
                // strings.
                if (selectId.equals(mAdapter.get(position).getInstructions_id())) {
                    return;
                }
                // Resets the outer scroll so new content always starts at the top.
                nv_content.setScrollY(0);
                tv_content.setText(mAdapter.get(position).getInstructions_content());
                // Every bean is rewritten, so the previous selection is cleared in the same pass;
                // beans sharing the tapped id would all be marked selected.
                for (InstructionsBean bean : listInstructions) {
                    if (bean.getInstructions_id().equals(mAdapter.get(position).getInstructions_id())) {
                        bean.setIs_true(true);
                    } else {
                        bean.setIs_true(false);
                    }
                }
                selectId = mAdapter.get(position).getInstructions_id();
                mAdapter.notifyDataSetChanged();
            }
        });
        getUpdateLogin();
    }

    private void getUpdateLogin() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/machine_getPlayInstructions.do")
                .addParams("group_id", group_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                InstructionsBean.InstructionsListBean instructionsListBean = GsonUtils.fromJson(result, InstructionsBean.InstructionsListBean.class);
                listInstructions = instructionsListBean.getInstructionsList();
                // An empty list leaves selectId unset and the text unchanged, and the adapter
                // receives the empty list.
                if (listInstructions.size() > 0) {
                    listInstructions.get(0).setIs_true(true);
                    selectId = listInstructions.get(0).getInstructions_id();
                    tv_content.setText(listInstructions.get(0).getInstructions_content());
                }
                mAdapter.loadMoreData(listInstructions, 0);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(mContext, msg);
            }
        });
    }
}
