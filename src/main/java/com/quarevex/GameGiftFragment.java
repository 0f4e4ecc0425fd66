/*
 * Shows a three-column grid of gifts and a horizontal strip of users, both filled from one server
 * response, and lets the player pick a gift and a recipient before handing both picks to the
 * hosting activity. The group record reaches the fragment through getInstance, which also stores
 * it as JSON in the arguments; initView restores it from there, and initData relies on it for the
 * group id it posts. The two item-click listeners write the selection fields (gift id and bean,
 * user id and bean). The give button checks those fields before it forwards the pair.
 */
package com.quarevex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.MJPageActivity;
import com.activity.MoGuiChengPageActivity;
import com.activity.R;
import com.activity.TaoNiuPageActivity;
import com.activity.TiaoTiaoQiuPageActivity;
import com.activity.TuiBiJiPageActivity;
import com.bean.GiftDataBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class GameGiftFragment extends BaseFragment {
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<GiftDataBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    private String select_gift_id = "";
    private GameMachineBean.GameGroupData groupData;

    /**
     * The group is both assigned to the field and serialized into the arguments Bundle, because
     * the framework recreates fragments through the no-argument constructor, which loses plain
     * fields but keeps arguments.
     */
    public static GameGiftFragment getInstance(GameMachineBean.GameGroupData data) {
        GameGiftFragment fragment = new GameGiftFragment();
        fragment.groupData = data;
        Bundle args = new Bundle();
        args.putString("groupData", GsonUtils.toJson(data));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_gift;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        if (args != null) {
            // Replaces the field with a copy parsed from the arguments JSON. When there are no
            // arguments, the value assigned in getInstance is kept.
            groupData = GsonUtils.fromJson(args.getString("groupData"), GameMachineBean.GameGroupData.class);
        }
        initGift();
        selectUser();
    }


    /**
     * editing: 礼物
     **/
    public void initGift() {
        // ftView must already be inflated here, because both lists are looked up from it.
        rv_content = ftView.findViewById(R.id.rv_content);
        // 设置竖向
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<GiftDataBean>(R.layout.item_game_gift) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GiftDataBean model, int position) {
                holder.image(getContext(), R.id.iv_gift_img, model.getGift_img());
                holder.text(R.id.tv_gift_name, model.getGift_name());
                holder.text(R.id.tv_gift_num, model.getGift_num());
                // The item whose gift_id equals select_gift_id gets the selected background and
                // every other item gets the plain one, so at most one distinct id is highlighted
                // at a time.
                holder.getView(R.id.cl_item).setBackgroundResource(TextUtils.equals(select_gift_id, model.getGift_id()) ? com.obrerex.app.R.drawable.bg_blue_select : com.obrerex.app.R.drawable.bg_white_r8);
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id drives the highlight and the bean is what is later passed to the host.
                // notifyDataSetChanged rebinds every row, so the old highlight is cleared and the
                // new one drawn in one pass.
                select_gift_id = mAdapter.get(position).getGift_id();
                select_gift_data = mAdapter.get(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private RecyclerView rv_select_user;
    private BaseRecyclerAdapter<GameMachineBean.GameGroupData> mUserAdapter;
    private GridLayoutManager mUserGridLayoutManager;
    private String select_user_id;
    private GameMachineBean.GameGroupData select_user_map;

    // 选择用戶
    public void selectUser() {
        rv_select_user = ftView.findViewById(R.id.rv_select_user);
        // One row laid out horizontally gives a single sideways-scrolling strip of users.
        mUserGridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        rv_select_user.setLayoutManager(mUserGridLayoutManager);
        rv_select_user.setAdapter(mUserAdapter = new BaseRecyclerAdapter<GameMachineBean.GameGroupData>(R.layout.item_machine_user_gift) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameMachineBean.GameGroupData model, int position) {
                holder.text(R.id.tv_user_nickname, model.getUser_nickname());
                holder.imageYuan(getContext(), R.id.iv_img, model.getUser_img());
                // The machine position is padded with a space on each side before it is shown.
                holder.text(R.id.tv_name, " " + model.getMachine_position() + " ");

                // Each badge is hidden when its image URL is empty, so an empty slot takes no
                // room. The image load still runs either way.
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_vip_img, model.getVip_img());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(model.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_experience_img, model.getExperience_level_logo());
            }
        });
        mUserAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a user shows that user's avatar in the selector header, stores the
                // user's id and bean for the give button, then collapses the strip.
                ImageUtil.setImgYuan(getContext(), ftView.findViewById(R.id.iv_user_img_select), mUserAdapter.get(position).getUser_img());
                UtilMethod.setViewVisibility(ftView.findViewById(R.id.iv_user_img_select), true);
                select_user_id = mUserAdapter.get(position).getUser_id();
                select_user_map = mUserAdapter.get(position);
                UtilMethod.setViewVisibility(rv_select_user, false);
            }
        });
    }

    @Override
    public void initData() {
        // Posts the group id together with the current user id and IMEI. On success, one GiftData
        // response feeds both adapters: gifts to the grid and users to the strip. On failure, the
        // server message is shown as a toast.
        OkHttpUtils.post().url("https://game.example/PiPiGua_Web/machine_getGiftData.do")
                .addParams("group_id", groupData.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                GiftDataBean.GiftData data = GsonUtils.fromJson(response, GiftDataBean.GiftData.class);
                mAdapter.loadMoreData(data.getGiftList(), 0);
                mUserAdapter.loadMoreData(data.getUserList(), 0);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void initListener() {
        // 选择用户
        ftView.findViewById(R.id.cl_select_user).setOnClickListener(view -> {
            // With no users loaded, a toast explains this and the strip is never toggled open.
            if (mUserAdapter.getCount() <= 0) {
                ToastHelper.showToast("没有在玩游戏的用户");
                return;
            }
            // Flips the strip's visibility. The arrow icon is chosen from the visibility after the
            // flip: down when the strip is now hidden, up when it is shown.
            UtilMethod.setViewVisibility(rv_select_user, rv_select_user.getVisibility() != View.VISIBLE);
            UtilMethod.setViewBackground(ftView.findViewById(R.id.iv_icon), rv_select_user.getVisibility() != View.VISIBLE ? com.obrerex.app.R.mipmap.ic_arrow_down : com.obrerex.app.R.mipmap.ic_arrow_up);
        });
        // 赠送礼物
        ftView.findViewById(R.id.tv_give).setOnClickListener(view -> {
            // The checks run in this order: gift chosen, user chosen, recipient not the current
            // user. The first failing check shows its toast and stops the gift from being sent.
            if (TextUtils.isEmpty(select_gift_id)) {
                ToastHelper.showToast("请选择礼物");
                return;
            }
            if (TextUtils.isEmpty(select_user_id)) {
                ToastHelper.showToast("请选择赠送的用户");
                return;
            }
            // 不能赠送自己的礼物
            if (TextUtils.equals(select_user_id, UserInfoConfig.getInstance().getUserId())) {
                ToastHelper.showToast("不能赠送自己礼物");
                return;
            }
            // The picks are forwarded to whichever of the five page activity types hosts this
            // fragment. Each check is independent, and a host of any other type receives nothing,
            // with no message shown.
            FragmentActivity activity = getActivity();
            if (activity instanceof MoGuiChengPageActivity)
                ((MoGuiChengPageActivity) activity).addGifts(select_gift_data, select_user_map);
            if (activity instanceof MJPageActivity)
                ((MJPageActivity) activity).addGifts(select_gift_data, select_user_map);
            if (activity instanceof TuiBiJiPageActivity)
                ((TuiBiJiPageActivity) activity).addGifts(select_gift_data, select_user_map);
            if (activity instanceof TaoNiuPageActivity)
                ((TaoNiuPageActivity) activity).addGifts(select_gift_data, select_user_map);
            if (activity instanceof TiaoTiaoQiuPageActivity)
                ((TiaoTiaoQiuPageActivity) activity).addGifts(select_gift_data, select_user_map);
        });
    }

    /**
     * The gift bean for select_gift_id, set in the same click handler and passed to the host
     * together with select_user_map.
     */
    private GiftDataBean select_gift_data;
}
