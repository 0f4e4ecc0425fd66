/*
 * Lets the player pick one preset barrage message and a target machine, then hands both to the
 * game activity hosting it. getInstance stores the group as JSON in the arguments, and initView
 * restores it, builds the three-column message grid and, through selectMachine, the machine
 * picker. initData asks the server for this group's messages and machines and fills both grids,
 * putting a synthetic "全部" entry at position 0 of the machines. Selection lives in select_chat_id
 * and select_data for the message and in select_machine_num and select_machine for the machine.
 * The send button checks both before calling addDanmakuPost on the host.
 */
package com.quarevex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.MJPageActivity;
import com.activity.MoGuiChengPageActivity;
import com.activity.R;
import com.activity.TaoNiuPageActivity;
import com.activity.TiaoTiaoQiuPageActivity;
import com.activity.TuiBiJiPageActivity;
import com.bean.BarrageDataBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

public class GameBarrageFragment extends BaseFragment {
    private BaseRecyclerAdapter<BarrageDataBean> mAdapter;
    private BaseRecyclerAdapter<GameMachineBean> mMachineAdapter;
    private RecyclerView rv_content, rv_select_machine;
    private GridLayoutManager gridLayoutManager, mUserGridLayoutManager;
    private GameMachineBean.GameGroupData groupData;
    /**
     * Chat id of the clicked message; each bind compares it with the row's id to choose the
     * highlighted background.
     */
    private String select_chat_id = "";
    private BarrageDataBean select_data;

    private GameMachineBean select_machine;
    /**
     * Position in the machine grid: -1 until one is chosen, which blocks sending, and 0 for the
     * "全部" entry, which sends without an "@" prefix.
     */
    private int select_machine_num = -1;

    public static GameBarrageFragment getInstance(GameMachineBean.GameGroupData groupData) {
        GameBarrageFragment fragment = new GameBarrageFragment();
        fragment.groupData = groupData;
        Bundle args = new Bundle();
        // The group also goes into the arguments as JSON, since the field set above is lost when
        // the system recreates the fragment with its no-argument constructor.
        args.putString("groupData", GsonUtils.toJson(groupData));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_barrage;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        // Without arguments, the group set directly by getInstance stays in use.
        if (args != null) {
            groupData = GsonUtils.fromJson(args.getString("groupData"), GameMachineBean.GameGroupData.class);
        }
        rv_content = ftView.findViewById(R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<BarrageDataBean>(R.layout.item_game_barrage) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, BarrageDataBean bean, int i) {
                holder.text(R.id.tv_name,bean.getChat_name());
                holder.text(R.id.tv_num,bean.getChat_num());
                holder.getView(R.id.cl_item).setBackgroundResource(TextUtils.equals(select_chat_id, bean.getChat_id()) ? com.obrerex.app.R.drawable.bg_blue_select : com.obrerex.app.R.drawable.bg_white_r8);
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The id is kept for highlighting and the bean for sending; the full rebind clears
                // the old highlight.
                select_chat_id = mAdapter.get(i).getChat_id();
                select_data = mAdapter.get(i);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Creates mMachineAdapter, which initData's success callback fills.
        selectMachine();
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://game-server.example/Game_Web/machine_getBarrageData.do").addParams("group_id", groupData.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        BarrageDataBean.BarrageData data = GsonUtils.fromJson(response, BarrageDataBean.BarrageData.class);
                        // Position 0 is always a synthetic "全部" entry with machine_id "0", ahead
                        // of the server's machines.
                        List<GameMachineBean> list = new LinkedList<>();
                        GameMachineBean bean = new GameMachineBean();
                        bean.setMachine_id("0");
                        bean.setMachine_number("全部");
                        list.add(bean);
                        list.addAll(data.getMachineList());
                        // A size of 2 means the server sent exactly one machine, so the picker is
                        // hidden and position 0 is chosen. Messages then go out with no prefix and
                        // select_machine stays unread. With zero or several machines the picker
                        // stays, preset to "全部", and zero machines leaves "全部" as its only entry.
                        if (list.size() == 2) {
                            UtilMethod.setViewVisibility(ftView.findViewById(R.id.cl_select_machine), false);
                            select_machine_num = 0;
                        } else {
                            select_machine_num = 0;
                            select_machine = bean;
                            UtilMethod.setViewText(ftView.findViewById(R.id.tv_machine_select), "@ " + bean.getMachine_number());
                            mMachineAdapter.loadMoreData(list, 0);
                        }
                        // The message grid is filled in either case.
                        mAdapter.loadMoreData(data.getBarrageList(), 0);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        ftView.findViewById(R.id.tv_give).setOnClickListener(view -> {
            // The message is checked before the machine, so with neither chosen only the message
            // prompt shows.
            if (select_data == null || TextUtils.isEmpty(select_data.getChat_name())) {
                ToastHelper.showToast("请选择弹幕");
                return;
            }

            if (select_machine_num==-1){
                ToastHelper.showToast("请选择机位");
                return;
            }

            // The prefix is "@ " plus the chosen machine number, e.g. "@ 3" for a machine numbered
            // 3, or empty when position 0 is chosen. Each host type is checked separately and the
            // matching one receives the call.
            if (getActivity() instanceof MoGuiChengPageActivity) {
                ((MoGuiChengPageActivity) getActivity()).addDanmakuPost(select_machine_num != 0 ? "@ " + select_machine.getMachine_number() : "", select_data);
            }


            if (getActivity() instanceof MJPageActivity) {
                ((MJPageActivity) getActivity()).addDanmakuPost(select_machine_num != 0 ? "@ " + select_machine.getMachine_number() : "", select_data);
            }

            if (getActivity() instanceof TuiBiJiPageActivity) {
                ((TuiBiJiPageActivity) getActivity()).addDanmakuPost(select_machine_num != 0 ? "@ " + select_machine.getMachine_number() : "", select_data);
            }

            if (getActivity() instanceof TaoNiuPageActivity) {
                ((TaoNiuPageActivity) getActivity()).addDanmakuPost(select_machine_num != 0 ? "@ " + select_machine.getMachine_number() : "", select_data);
            }

            if (getActivity() instanceof TiaoTiaoQiuPageActivity) {
                ((TiaoTiaoQiuPageActivity) getActivity()).addDanmakuPost(select_machine_num != 0 ? "@ " + select_machine.getMachine_number() : "", select_data);
            }
        });

        ftView.findViewById(R.id.cl_select_machine).setOnClickListener(view -> {
            UtilMethod.setViewVisibility(rv_select_machine, rv_select_machine.getVisibility()!=View.VISIBLE);
            // Visibility is read after the toggle: a now-hidden picker shows the down arrow and an
            // open one the up arrow.
            UtilMethod.setViewBackground(ftView.findViewById(R.id.iv_icon), rv_select_machine.getVisibility()!=View.VISIBLE? com.obrerex.app.R.mipmap.ic_arrow_down:com.obrerex.app.R.mipmap.ic_arrow_up);

        });
    }

    /**
     * Builds the machine grid; a row is highlighted when its position equals select_machine_num,
     * so the highlight follows positions, not machine ids.
     */
    public void selectMachine() {
        rv_select_machine = ftView.findViewById(R.id.rv_select_machine);
        mUserGridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_select_machine.setLayoutManager(mUserGridLayoutManager);
        rv_select_machine.setAdapter(mMachineAdapter = new BaseRecyclerAdapter<GameMachineBean>(R.layout.item_machine_user_barrage) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameMachineBean bean, int i) {
                holder.text(R.id.tv_name, "@ " + bean.getMachine_number());
                holder.getView(R.id.cl_item).setBackgroundResource(select_machine_num == i ? com.obrerex.app.R.drawable.bg_blue_select_r16 : com.obrerex.app.R.drawable.bg_btn_no_r16);
            }
        });
        mMachineAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Picking a row closes the picker after recording its position and bean, which the
                // send button reads.
                UtilMethod.setViewText(ftView.findViewById(R.id.tv_machine_select), "@ " + mMachineAdapter.get(i).getMachine_number());
                select_machine_num = i;
                select_machine = mMachineAdapter.get(i);
                mMachineAdapter.notifyDataSetChanged();
                UtilMethod.setViewVisibility(rv_select_machine,false);
            }
        });

    }


}
