/*
 * Shows a vertical list of classes fetched from the server; each class renders its groups of
 * machines in a nested six-column grid whose layout depends on the class's linkage type. initView
 * builds the outer adapter, and each time it binds a row it calls loadingMachineData to build that
 * class's inner grid and adapter. loadUserImg fills the per-machine status tiles inside each
 * group. initData posts the list request and hands the parsed classes to the outer adapter, and
 * initListener re-runs it on pull to refresh. The response callbacks use mAdapter and
 * mRefreshLayout, so initView must have run before initData. Tapping a group passes its group_id
 * to the host activity when that host is one of five known activity types.
 */
package com.quarevex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.MJPageActivity;
import com.activity.MoGuiChengPageActivity;
import com.activity.TaoNiuPageActivity;
import com.activity.TiaoTiaoQiuPageActivity;
import com.activity.TuiBiJiPageActivity;
import com.obrerex.app.R;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameListBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

public class GameMachineListFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_content;
    private LinearLayout lay_empty;
    /**
     * Outer adapter with one row per class; each bound row gets its own inner adapter built in
     * loadingMachineData.
     */
    private BaseRecyclerAdapter<GameListBean.GameMachineClassItem> mAdapter;
    private GridLayoutManager gridLayoutManager;
    private String class_id = "";
    /**
     * Pixel width used only to derive logo heights in loadingMachineData; it stays zero until
     * getInstance sets it or initView restores it.
     */
    private int page_width = 0;

    /**
     * class_id and page_width are set here and kept in the arguments. page_width is in pixels and sizes every logo
     * height. class_id is sent with the list request.
     */
    public static GameMachineListFragment getInstance(String class_id, int page_width) {
        // The values go both into fields and into the arguments, because the framework rebuilds a
        // fragment through its no-argument constructor and only the arguments survive that.
        GameMachineListFragment fragment = new GameMachineListFragment();
        fragment.class_id = class_id;
        fragment.page_width = page_width;
        Bundle args = new Bundle();
        args.putString("class_id", class_id);
        args.putInt("page_width", page_width);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_list_no_footer;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        // Restores both values from the arguments, keeping the current field values as defaults
        // when a key is absent, so a recreated fragment still sends the right class_id and sizes
        // its logos.
        if (args != null) {
            class_id = args.getString("class_id", class_id);
            page_width = args.getInt("page_width", page_width);
        }
        mRefreshLayout = ftView.findViewById(com.activity.R.id.mRefreshLayout);

        rv_content = ftView.findViewById(com.activity.R.id.rv_content);
        lay_empty = ftView.findViewById(com.activity.R.id.lay_empty);
        // One span, so the outer list shows one class per row.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<GameListBean.GameMachineClassItem>(com.activity.R.layout.item_game_machine_list) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameListBean.GameMachineClassItem bean, int position) {
                holder.text(com.activity.R.id.tv_class_name, bean.getClass_name());
                // This runs on every bind, so a recycled row gets a new inner layout manager and
                // adapter for its new class instead of keeping the previous class's.
                loadingMachineData(holder, bean, position);
            }
        };
        rv_content.setAdapter(mAdapter);
    }

    /**
     * Builds the inner grid for one class row; itemType is captured as final so that the span
     * lookup and the inner adapter, which outlive this call, all read the same type.
     */
    private void loadingMachineData(SmartViewHolder holder, GameListBean.GameMachineClassItem groupItem, int groupPosition) {
        final int itemType = groupItem.getClass_multiple_linkage();
        final RecyclerView recyclerView = holder.getView(com.activity.R.id.rv_machine_content);
        // A missing group list becomes an empty list, so the inner adapter is still loaded and
        // shows nothing.
        List<GameListBean.GameMachineGroupItem> groupData = groupItem.getGroupList() == null ? new LinkedList<>() : groupItem.getGroupList();
        final GridLayoutManager childManager = new GridLayoutManager(getContext(), 6);
        // Every item in a class gets the same share of the six columns, chosen by linkage type:
        // type 0 takes 6 (one tile per row), types 1 and 3 take 2 (three per row), type 2 takes 3
        // (two per row), and any other value falls back to 2.
        childManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int size = 2;
                if (itemType == 0) {
                    size = 6;
                } else if (itemType == 1) {
                    size = 2;
                } else if (itemType == 2) {
                    size = 3;
                } else if (itemType == 3) {
                    size = 2;
                }
                return size;
            }
        });
        recyclerView.setLayoutManager(childManager);

        // isTwo marks the three-per-row types; the padding, image loading and right-hand price
        // below treat position % 3 as the tile's column.
        final boolean isTwo = itemType == 1 || itemType == 3;

        // Type 0 uses the item_game_machine layout; every other type uses item_game_machine_dan.
        BaseRecyclerAdapter<GameListBean.GameMachineGroupItem> mGroupAdapter = new BaseRecyclerAdapter<GameListBean.GameMachineGroupItem>(itemType == 0 ? com.activity.R.layout.item_game_machine : com.activity.R.layout.item_game_machine_dan) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameListBean.GameMachineGroupItem bean, int position) {
                ImageView iv_logo = holder.getView(com.activity.R.id.iv_machine_logo);
                ViewGroup.LayoutParams layoutParams = iv_logo.getLayoutParams();
                if (isTwo) {
                    // With three tiles per row, position 4 gives mod 1, the middle column, which
                    // gets no side padding; column 0 gets 5 dp on the left and column 2 gets 5 dp
                    // on the right, and every tile gets 5 dp top and bottom.
                    int mod = position % 3;
                    holder.setPadding(
                            mod == 0 ? ScreenUtil.dip2px(5) : 0,
                            ScreenUtil.dip2px(5),
                            mod == 2 ? ScreenUtil.dip2px(5) : 0,
                            ScreenUtil.dip2px(5));
                }

                // Height scales with page_width: at 690 px a large logo is 690*261/345 = 522 px.
                // The small case halves before multiplying, so it truncates early: if 20 dp were
                // 60 px, (690-60)/2 = 315, then 315*210/165 = 400 px.
                if (bean.getGroup_positions() > 1) {//大图
                    layoutParams.height = page_width * 261 / 345;
                } else {
                    layoutParams.height = (page_width - ScreenUtil.dip2px(20)) / 2 * 210 / 165;
                }
                iv_logo.setLayoutParams(layoutParams);
                // In three-per-row types the left and right columns call image overloads with
                // extra leading arguments, the middle column calls the plain one, and all other
                // types call the overload taking only the 8 dp value.
                if (isTwo && position % 3 == 0) {
                    holder.image(getContext(), com.activity.R.id.iv_machine_logo, bean.getGroup_logo(), 3, ScreenUtil.dip2px(8));
                } else if (isTwo && position % 3 == 1) {
                    holder.image(getContext(), com.activity.R.id.iv_machine_logo, bean.getGroup_logo());
                } else if (isTwo && position % 3 == 2) {
                    holder.image(getContext(), com.activity.R.id.iv_machine_logo, bean.getGroup_logo(), 4, ScreenUtil.dip2px(8));
                } else {
                    holder.image(getContext(), com.activity.R.id.iv_machine_logo, bean.getGroup_logo(), ScreenUtil.dip2px(8));
                }

                // The price icon and text show only for types 0 and 2, and the title is blanked
                // for the three-per-row types 1 and 3.
                holder.visible(com.activity.R.id.iv_money, itemType == 0 || itemType == 2);
                holder.visible(com.activity.R.id.tv_money, itemType == 0 || itemType == 2);
                holder.text(com.activity.R.id.tv_money, bean.getMachine_price());

                holder.text(com.activity.R.id.tv_machine_title, itemType == 1 || itemType == 3 ? "" : bean.getGroup_name());
                // A cost flag of "1" picks ic_cost; any other value, including null, picks
                // ic_integral.
                holder.image(getContext(), com.activity.R.id.iv_money,
                        TextUtils.equals("1", bean.getMachine_type_cost()) ? R.mipmap.ic_cost : R.mipmap.ic_integral);

                // The right-hand price repeats the main price only in the right column of
                // three-per-row types; it is hidden everywhere else so that a recycled view does
                // not keep it.
                if (isTwo && position % 3 == 2) {
                    holder.visible(com.activity.R.id.iv_money_right, true);
                    holder.visible(com.activity.R.id.tv_money_right, true);
                    holder.image(getContext(), com.activity.R.id.iv_money_right, TextUtils.equals("1", bean.getMachine_type_cost()) ? R.mipmap.ic_cost : R.mipmap.ic_integral);
                    holder.text(com.activity.R.id.tv_money_right, bean.getMachine_price());
                } else {
                    holder.visible(com.activity.R.id.iv_money_right, false);
                    holder.visible(com.activity.R.id.tv_money_right, false);
                }

                // Group type "1" shows the wish label, and "2" or "3" show the level tag, where
                // "3" uses fixed text instead of the experience level name.
                holder.getView(com.activity.R.id.iv_wish_label).setVisibility(TextUtils.equals("1", bean.getGroup_type()) ? View.VISIBLE : View.GONE);
                holder.getView(com.activity.R.id.tv_level_name).setVisibility(TextUtils.equals("2", bean.getGroup_type()) || TextUtils.equals("3", bean.getGroup_type()) ? View.VISIBLE : View.GONE);
                holder.text(com.activity.R.id.tv_level_name, TextUtils.equals("3", bean.getGroup_type()) ? "特权" : bean.getExperience_level_name());


                ConstraintLayout cl_item = holder.getView(com.activity.R.id.cl_item);
                List<GameListBean> machineList = bean.getMachineList();
                // With several machines, machine i fills the child of cl_item at index i+3, so the
                // layout needs that many tile children after its first three views; every tile
                // shows its machine number.
                if (machineList != null && machineList.size() > 1) {
                    for (int i = 0; i < machineList.size(); i++) {
                        ConstraintLayout il = (ConstraintLayout) cl_item.getChildAt(i + 3);
                        loadUserImg(i + 1, il, machineList.get(i), true);
                    }
                } else if (machineList != null && machineList.size() == 1) {
                    // A lone machine fills il_user for type 2 and il_user_bottom otherwise; its
                    // number shows for types 0, 1 and 3 and is hidden for type 2 or any other
                    // value.
                    ConstraintLayout il = holder.getView(itemType == 2 ? com.activity.R.id.il_user : com.activity.R.id.il_user_bottom);
                    loadUserImg(0, il, machineList.get(0), isTwo || itemType == 0);
                }
            }
        };
        recyclerView.setAdapter(mGroupAdapter);
        // The groups are loaded before the click listener is attached, and the listener reads
        // items back by position from this same adapter.
        mGroupAdapter.loadMoreData(groupData, 0);
        mGroupAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only single-machine groups are checked: if that machine's zt is not "2", a toast
                // is shown and the tap stops here. Groups with several machines always go through.
                if (mGroupAdapter.get(position).getMachineList() != null && mGroupAdapter.get(position).getMachineList().size() == 1) {
                    if (!TextUtils.equals("2", mGroupAdapter.get(position).getMachineList().get(0).getZt())) {
                        ToastHelper.showToast("正在维修中");
                        return;
                    }
                }
                // The group_id goes to changeMachine only when the host is one of the five
                // activity types; any other host ignores the tap.
                FragmentActivity activity = getActivity();
                if (activity instanceof TuiBiJiPageActivity) {
                    ((TuiBiJiPageActivity) activity).changeMachine(mGroupAdapter.get(position).getGroup_id());
                }
                if (activity instanceof MoGuiChengPageActivity) {
                    ((MoGuiChengPageActivity) activity).changeMachine(mGroupAdapter.get(position).getGroup_id());
                }
                if (activity instanceof MJPageActivity) {
                    ((MJPageActivity) activity).changeMachine(mGroupAdapter.get(position).getGroup_id());
                }
                if (activity instanceof TaoNiuPageActivity) {
                    ((TaoNiuPageActivity) activity).changeMachine(mGroupAdapter.get(position).getGroup_id());
                }
                if (activity instanceof TiaoTiaoQiuPageActivity) {
                    ((TiaoTiaoQiuPageActivity) activity).changeMachine(mGroupAdapter.get(position).getGroup_id());
                }
            }
        });
    }

    //加载头像信息
    private void loadUserImg(int position, ConstraintLayout il, GameListBean bean, boolean isShowNumber) {
        il.setVisibility(View.VISIBLE);
        // The status icon goes into child 0. For zt "2" it is icon_game_sjz when lock_time is
        // non-empty and icon_game_kxz otherwise, for zt "0" it is icon_game_whz, and any other
        // value leaves the image unchanged.
        if (TextUtils.equals(bean.getZt(), "2")) {//空闲中
            ImageUtil.setImg(getContext(), (ImageView) il.getChildAt(0), TextUtils.isEmpty(bean.getLock_time()) ? R.mipmap.icon_game_kxz : R.mipmap.icon_game_sjz);
        } else if (TextUtils.equals(bean.getZt(), "0")) {//维护中
            ImageUtil.setImg(getContext(), (ImageView) il.getChildAt(0), R.mipmap.icon_game_whz);
        }

        // A non-empty user image then replaces the status icon in the same child 0 view.
        if (!TextUtils.isEmpty(bean.getUser_img())) {
            ImageUtil.setImgYuan(getContext(), (ImageView) il.getChildAt(0), bean.getUser_img());
        }

        // Child 4 shows lock_time and is hidden when lock_time is empty.
        TextView tv4 = (TextView) il.getChildAt(4);
        UtilMethod.setViewVisibility(tv4, !TextUtils.isEmpty(bean.getLock_time()));
        tv4.setText(bean.getLock_time());

        // Child 1 holds the VIP badge, which is hidden when no VIP image is given.
        il.getChildAt(1).setVisibility(TextUtils.isEmpty(bean.getVip_img()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(getContext(), (ImageView) il.getChildAt(1), bean.getVip_img());

        TextView tv_number = (TextView) il.getChildAt(2);
        UtilMethod.setViewVisibility(tv_number, isShowNumber);
        if (isShowNumber) {
            tv_number.setText(bean.getMachine_number());

            // Background priority for the number: a VIP image gives bg_game_icon1, otherwise a
            // user image gives bg_game_icon2, otherwise bg_black_r8. For example, a user image
            // with no VIP image gives bg_game_icon2.
            int backgroundResource = !TextUtils.isEmpty(bean.getVip_img()) ? R.drawable.bg_game_icon1 : (!TextUtils.isEmpty(bean.getUser_img()) ? R.drawable.bg_game_icon2 : R.drawable.bg_black_r8);
            tv_number.setBackgroundResource(backgroundResource);
        }

    }


    @Override
    public void initData() {
        // Posts the user id, class_id, platform and device id. Because of class_id + "", a null
        // class_id is sent as the text "null".
        OkHttpUtils.post()
                .url("https://game.example/PiPiGua_Web/machine_getMachineListData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("class_id", class_id + "")
                .addParams("phoneSys", "android")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        GameListBean.GameMachineDataBean bean = GsonUtils.fromJson(data, GameListBean.GameMachineDataBean.class);
                        // Hands the parsed class list, the refresh layout and the empty view to
                        // the outer adapter.
                        mAdapter.loadMoreData(bean.getClassList(), 0, mRefreshLayout, lay_empty);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // Ends the refresh animation on failure so the pull indicator does not
                        // keep spinning.
                        mRefreshLayout.finishRefresh();
                    }

                });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh requests the whole list again through initData.
                initData();
            }
        });
    }
}
