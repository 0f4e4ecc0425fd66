/*
 * Fetches the machine list for one class id from the server and shows it as an optional image
 * carousel above a vertical list of classes, each holding a nested grid of machine groups.
 * initView builds the outer list. initData posts the request, and on success it fills that list,
 * reads the banner and like-icon flags, builds the carousel and passes the parsed data to the host
 * activity. Binding each class row runs loadingMachineData, which builds the inner grid and fills
 * per-machine status through loadUserImg. The host, which must be a GameListActivity because it is
 * cast to one, calls setUi, getRefreshData and getGameRoom, and it is told whenever the scroll
 * starts or stops.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.activity.GameListActivity;
import com.app.home.game.GameUtil;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.CarouselBean;
import com.obrerex.app.bean.GameListBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.obrerex.app.view.NewNestedScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

public class GameListFragment extends BaseFragment {

    /**
     * Category id sent with every list request and with quick room entry; it is empty until set by
     * getInstance or read back from the arguments.
     */
    private String class_id = "";
    private Banner br_game_banner;
    private SmartRefreshLayout mRefreshLayout;
    private NewNestedScrollView nestedScrollView;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<GameListBean.GameMachineClassItem> mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Last parsed server response; it is replaced on each successful load.
     */
    private GameListBean.GameMachineDataBean dataBean;
    private Animation buttonClickAnimation;
    private LinearLayout lay_empty;
    /**
     * Display flags taken from the server response: is_collect controls the like icon on machine
     * cells and is_banner controls the carousel's visibility.
     */
    private boolean is_collect = false, is_banner = false;

    /**
     * Writes the id both into the field and into the arguments bundle, so initView can restore it
     * when the system recreates the fragment without calling this factory.
     */
    public static GameListFragment getInstance(String type) {
        GameListFragment contentFragment = new GameListFragment();
        contentFragment.class_id = type;
        Bundle args = new Bundle();
        args.putString("class_id", type);
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_list;
    }


    @Override
    public void initView() {
        if (getArguments() != null) {
            class_id = getArguments().getString("class_id", "");
        }
        buttonClickAnimation = AnimationUtils.loadAnimation(getContext(), com.obrerex.app.R.anim.btn_click);
        br_game_banner = ftView.findViewById(R.id.br_game_banner);
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        nestedScrollView = ftView.findViewById(R.id.nestedScrollView);
        rv_content = ftView.findViewById(R.id.rv_content);
        lay_empty = ftView.findViewById(R.id.lay_empty);
        // A single span makes the outer list one class per row; the grid layout of each machine
        // group is set up per row in loadingMachineData.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<GameListBean.GameMachineClassItem>(R.layout.item_game_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameListBean.GameMachineClassItem model, int position) {
                holder.text(R.id.tv_class_name, model.getClass_name());
                // Every bind of a class row creates a fresh inner layout manager and adapter, so
                // rebinding through notifyDataSetChanged also rebuilds that row's machine grid.
                loadingMachineData(holder, model, position);

            }
        });
    }

    /**
     * Builds a six-span grid for one class row, where the class's linkage type decides the span
     * size, the cell layout and how each cell draws its image, price, like icon and machine
     * status. A null group list is treated as empty.
     */
    private void loadingMachineData(SmartViewHolder holder, GameListBean.GameMachineClassItem model, int position) {
        int itemType = model.getClass_multiple_linkage();//机台类型 0-独娃 1、3-二娃 2-无梯娃娃
        RecyclerView machineView = holder.getView(R.id.rv_machine_content);
        List<GameListBean.GameMachineGroupItem> list = model.getGroupList() == null ? new LinkedList<>() : model.getGroupList();
        GridLayoutManager machineLayoutManager = new GridLayoutManager(getContext(), 6);
        // Span size out of 6: type 0 takes 6 (one per row), type 2 takes 3 (two per row), and
        // every other type takes 2 (three per row).
        machineLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (itemType == 0) return 6;//独占一行
                else if (itemType == 2) return 3;//一行两个
                return 2;//一行三个
            }
        });
        machineView.setLayoutManager(machineLayoutManager);
        boolean is_two = itemType == 1 || itemType == 3;
        BaseRecyclerAdapter<GameListBean.GameMachineGroupItem> mGroupAdapter = new BaseRecyclerAdapter<GameListBean.GameMachineGroupItem>(itemType == 0 ? R.layout.item_machine : R.layout.item_machine_dan) {//独娃以外共用同一布局
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameListBean.GameMachineGroupItem model, int position) {
                ImageView iv_machine_logo = holder.getView(R.id.iv_machine_logo);
                ViewGroup.LayoutParams lp = iv_machine_logo.getLayoutParams();
                //每一行型三个时设置padding
                if (is_two) {
                    // For types 1 and 3 the three cells of a row form one visual unit. Only the
                    // first cell gets left padding and only the third gets right padding, so the
                    // outer edges are inset by 5dp while the inner joins stay flush.
                    int position1 = position % 3;
                    holder.setPadding(position1 == 0 ? ScreenUtil.dip2px(5f) : 0, ScreenUtil.dip2px(5), position1 == 2 ? ScreenUtil.dip2px(5f) : 0, ScreenUtil.dip2px(5));
                }
                if (model.getGroup_positions() > 1) {
                    // Sizes the image from the screen width. For example, a 1080px screen gives
                    // 1080*261/345 = 817px for groups with more than one position, while the other
                    // branch gives (1080 - 60)/2*210/165 = 649px if dip2px(20) returns 60. Integer
                    // division truncates both results.
                    lp.height = ScreenUtil.getWidth(getContext()) * 261 / 345;
                } else {
                    lp.height = (ScreenUtil.getWidth(getContext()) - ScreenUtil.dip2px(20f)) / 2 * 210 / 165;
                }
                iv_machine_logo.setLayoutParams(lp);
                //二娃
                if (is_two && position % 3 == 0) {
                    // In the three-cell groups the first and third images use the corner variants
                    // 3 and 4 with an 8dp radius, and the middle image uses the plain loader, so
                    // the corners appear on the outer edges of the joined row.
                    holder.image(getContext(), R.id.iv_machine_logo, model.getGroup_logo(), 3, ScreenUtil.dip2px(8));
                } else if (is_two && position % 3 == 1) {
                    holder.image(getContext(), R.id.iv_machine_logo, model.getGroup_logo());
                } else if (is_two && position % 3 == 2) {
                    holder.image(getContext(), R.id.iv_machine_logo, model.getGroup_logo(), 4, ScreenUtil.dip2px(8));
                } else {//独娃 和 无梯娃娃
                    holder.image(getContext(), R.id.iv_machine_logo, model.getGroup_logo(), ScreenUtil.dip2px(8));
                }

                // The price in the cell body shows only for types 0 and 2. The three-cell types
                // show the price only on their third cell, in the top-right views further down.
                holder.visible(R.id.iv_money,itemType ==0 || itemType ==2 );
                holder.visible(R.id.tv_money,itemType ==0 || itemType ==2 );
                holder.text(R.id.tv_money, model.getMachine_price());
                //是否显示喜欢图标
                holder.visible(R.id.iv_game_like, is_collect ? (itemType == 1 || itemType == 3 ? (itemType == 1 || itemType == 3) && position % 3 == 2 : true) : false);
                holder.getView(R.id.iv_game_like).setBackgroundResource(model.getIs_collect() ? com.obrerex.app.R.mipmap.icon_like_true : com.obrerex.app.R.mipmap.icon_like);//喜欢
                holder.text(R.id.tv_machine_title, itemType == 1 || itemType == 3 ? "" : model.getGroup_name());//不是二娃 就显示机台名
                // A cost type of "1" selects the ic_cost icon, and any other value, null included,
                // selects ic_integral.
                holder.image(getContext(), R.id.iv_money, TextUtils.equals("1", model.getMachine_type_cost()) ? com.obrerex.app.R.mipmap.ic_cost : com.obrerex.app.R.mipmap.ic_integral);
                //二娃右上显示价格
                if (is_two && position % 3 == 2) {
                    holder.visible(R.id.iv_money_right, true);
                    holder.visible(R.id.tv_money_right, true);
                    holder.image(getContext(), R.id.iv_money_right, TextUtils.equals("1", model.getMachine_type_cost()) ? com.obrerex.app.R.mipmap.ic_cost : com.obrerex.app.R.mipmap.ic_integral);
                    holder.text(R.id.tv_money_right, model.getMachine_price());
                } else {
                    holder.visible(R.id.iv_money_right, false);
                    holder.visible(R.id.tv_money_right, false);
                }
                ConstraintLayout cl_item = holder.getView(R.id.cl_item);
                List<GameListBean> userItemList = model.getMachineList() == null ? new LinkedList<>() : model.getMachineList();
                // With several machines, each one fills the child of cl_item at index 3 + i, so
                // the layout must hold enough prebuilt children for the list length. These always
                // show the machine number.
                if (userItemList.size() > 1) {
                    for (int i = 0; i < userItemList.size(); i++) {
                        //每个娃娃的布局从cl_item的第4个子视图开始
                        ConstraintLayout cl_child_item = (ConstraintLayout) cl_item.getChildAt(3 + i);
                        loadUserImg(i + 1, cl_child_item, userItemList.get(i), true);
                    }
                } else if (userItemList.size() == 1) {
                    // A single machine goes into il_user for type 2 and into il_user_bottom
                    // otherwise. Its number is shown for every type except type 2.
                    ConstraintLayout il_user = holder.getView(itemType == 2 ? R.id.il_user : R.id.il_user_bottom);
                    loadUserImg(0, il_user, userItemList.get(0), is_two ? true : itemType == 0 ? true : false);
                }

                // The double-click guard stops a rapid second tap from sending a second collect
                // request.
                holder.getView(R.id.iv_game_like).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) return;
                    collectMachine(v, model.getGroup_id());//收藏按钮
                });

            }
        };
        machineView.setAdapter(mGroupAdapter);
        // Offset 0 loads the group list as the adapter's first page.
        mGroupAdapter.loadMoreData(list, 0);
        mGroupAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only groups with exactly one machine are checked. If that machine's status is
                // not "2", the room is not entered and a maintenance toast is shown. Groups with
                // several machines always go on to room entry.
                if (mGroupAdapter.get(position).getMachineList()!=null && mGroupAdapter.get(position).getMachineList().size()==1){
                    if(!TextUtils.equals("2",mGroupAdapter.get(position).getMachineList().get(0).getZt())){
                        ToastHelper.showToast("正在维修中");
                        return;
                    }
                }

                GameUtil.getGameRoom(getContext(), mGroupAdapter.get(position).getGroup_id());//进房
            }
        });

    }

    //加载用户头像等数据
    /*
     * 娃娃状态-0无货中 2空闲中
     * isShowNumber:是否显示机台编号
     * */
    private void loadUserImg(int i, ConstraintLayout il_user, GameListBean item, boolean isShowNumber) {
        // Fills one machine view whose children are used by index: 0 holds the status image or
        // avatar, 1 the VIP badge, 2 the machine number and 4 the countdown text.
        il_user.setVisibility(View.VISIBLE);

        //加载娃娃
        if (TextUtils.equals(item.getZt(), "2")) {//空闲中
            // Status "2" shows the idle icon, or the alternative icon when a lock time is present.
            // Status "0" shows the no-stock icon, and any other status leaves the previous image
            // in place.
            ImageUtil.setImg(getContext(), (ImageView) il_user.getChildAt(0),TextUtils.isEmpty(item.getLock_time())? com.obrerex.app.R.mipmap.icon_game_kxz:com.obrerex.app.R.mipmap.icon_game_sjz);
        } else if (TextUtils.equals(item.getZt(),"0")) {//无货
            ImageUtil.setImg(getContext(), (ImageView) il_user.getChildAt(0),com.obrerex.app.R.mipmap.icon_game_whz);
        }
        //排队或者有人玩
        if (!TextUtils.isEmpty(item.getUser_img())) {//头像
            // A non-empty user avatar replaces whichever status icon was just set, so a cell with
            // a player always shows the avatar.
            ImageUtil.setImgYuan(getContext(), (ImageView) il_user.getChildAt(0), item.getUser_img());
        }
        UtilMethod.setViewVisibility(il_user.getChildAt(4), !TextUtils.isEmpty(item.getLock_time()));//倒计时
        ((TextView) il_user.getChildAt(4)).setText(item.getLock_time());
        il_user.getChildAt(1).setVisibility(TextUtils.isEmpty(item.getVip_img()) ? View.GONE : View.VISIBLE);//vip等级
        ImageUtil.setImg(getContext(), (ImageView) il_user.getChildAt(1), item.getVip_img());
        UtilMethod.setViewVisibility(il_user.getChildAt(2), isShowNumber);//显示机台编号
        if (isShowNumber) {
            ((TextView) il_user.getChildAt(2)).setText(item.getMachine_number());
            // The number background is chosen in priority order: the VIP style if a VIP image
            // exists, else the user style if an avatar exists, else the plain black rounded
            // background.
            il_user.getChildAt(2).setBackgroundResource(!TextUtils.isEmpty(item.getVip_img()) ? com.obrerex.app.R.drawable.bg_game_icon1 : !TextUtils.isEmpty(item.getUser_img()) ? com.obrerex.app.R.drawable.bg_game_icon2 : com.obrerex.app.R.drawable.bg_black_r8);
        }
    }

    @Override
    public void initData() {
        // Requests the machine list for class_id, sending the user id, platform and device id.
        // Pull-to-refresh and getRefreshData both lead back here.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/machine_getMachineListData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("class_id", "" + class_id)
                .addParams("phoneSys", "android")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // Returns when the fragment is no longer attached, because the code below touches
                // views and casts the host activity.
                if (getActivity() == null) return;

                GameListBean.GameMachineDataBean listBean = GsonUtils.fromJson(data, GameListBean.GameMachineDataBean.class);
                dataBean = listBean;
                // The class list replaces the list from offset 0. The refresh layout and empty
                // view are passed along so the adapter can end the refresh and show the empty
                // state.
                mAdapter.loadMoreData(listBean.getClassList(), 0, mRefreshLayout, lay_empty);
                // The flags are stored before initBanner runs, because initBanner reads is_banner
                // to decide the carousel's visibility.
                is_banner = dataBean.getIs_showgamelistimg();
                is_collect = dataBean.getIs_showgamelistcollect();
                initBanner(listBean);
                ((GameListActivity) getActivity()).setSetMap(listBean);
            }

            @Override
            public void onFailure(String error, String code) {
                ToastHelper.showToast(error);
                // Stops the pull-to-refresh spinner so a failed request does not leave it running.
                mRefreshLayout.finishRefresh();
                loadingUtil.dismissLoading();
            }
        });
    }


    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        // Passes scroll state to the host activity: setGameStartImg(false) when scrolling stops,
        // and true while the user drags or the view scrolls on its own.
        nestedScrollView.addScrollChangeListener(new NewNestedScrollView.AddScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }

            @Override
            public void onScrollState(NewNestedScrollView.ScrollState scrollState) {
                GameListActivity gameListActivity = (GameListActivity) getActivity();
//枚举变量来获取滚动状态
                switch (scrollState) {
                    case IDLE://滚动停止
                        gameListActivity.setGameStartImg(false);
                        break;
                    case DRAG://用户拖动产生的滚动
                    case SCROLLING://非用户拖动产生的滚动
                        gameListActivity.setGameStartImg(true);
                        break;
                }

            }
        });

    }

    /**
     * Builds the carousel only when the response has at least one carousel item. Otherwise the
     * banner is hidden whatever is_banner says.
     */
    private void initBanner(GameListBean.GameMachineDataBean bean) {
        if (bean.getCarouselList() != null && bean.getCarouselList().size() > 0) {
            UtilMethod.setViewVisibility(br_game_banner, is_banner);
            br_game_banner.setAdapter(new BannerImageAdapter<CarouselBean>(bean.getCarouselList()) {
                @Override
                public void onBindView(BannerImageHolder holder, CarouselBean data, int position, int size) {
                    ImageUtil.setImg(getContext(), holder.imageView, data.getCarousel_img()); //加载图片
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (RepeatClickUtil.isDoubleClick()) return;
                            clickBanner(data);
                        }
                    });
                }
            }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getContext()))
                    .setIndicatorSelectedColorRes(com.obrerex.app.R.color.color_6FA3FE)
                    .setIndicatorNormalColor(ContextCompat.getColor(getContext(), com.obrerex.app.R.color.white))
                    .setBannerGalleryEffect(0, 0, 0.9f);
        } else {
            br_game_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Way "2" with details opens the in-app web view with the title and content, and way "3" with
     * a URL opens the URL with the system view action. Any other way, or an empty target, does
     * nothing.
     */
    public void clickBanner(CarouselBean item) {
        if (TextUtils.equals("2", item.getCarousel_way()) && !TextUtils.isEmpty(item.getCarousel_details())) {
            Intent mIntent = new Intent();
            mIntent.putExtra("type", "2");
            mIntent.putExtra("title", item.getCarousel_name());
            mIntent.putExtra("content", item.getCarousel_details());
            WebViewDetailsActivity.start(getContext(), mIntent);
        } else if (TextUtils.equals("3", item.getCarousel_way()) && !TextUtils.isEmpty(item.getCarousel_url())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(item.getCarousel_url());
            intent.setData(content_url);
            getContext().startActivity(intent);
        }
    }

    /**
     * Called by the host to apply new display flags without reloading. A banner change only
     * toggles visibility, and a like-icon change rebinds the whole list, because the flag is read
     * during binding.
     */
    public void setUi(GameListBean.GameMachineDataBean listBean) {
        if (is_banner != listBean.getIs_showgamelistimg()) {
            UtilMethod.setViewVisibility(br_game_banner, is_banner = listBean.getIs_showgamelistimg());
        }
        //是否显示收藏图标
        if (is_collect != listBean.getIs_showgamelistcollect()) {
            is_collect = listBean.getIs_showgamelistcollect();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void getRefreshData() {
        // Scrolls to the top first. autoRefresh then triggers the refresh listener, which calls
        // initData.
        nestedScrollView.fullScroll(View.FOCUS_UP);//置顶
        mRefreshLayout.autoRefresh();
    }

    /**
     * 快速进房
     */
    public void getGameRoom() {
        // Asks GameUtil to pick a room within this fragment's class rather than a specific group.
        GameUtil.getFastGameRoom(getContext(), class_id);
    }


    /**
     * Toggles the collect state of a group on the server and then updates the tapped icon from the
     * is_collect value that the server returns.
     */
    public void collectMachine(View view, String group_id) {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/machine_addUserCollectmachine.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())//用户id
                .addParams("group_id", group_id)
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        GameListBean.GameMachineGroupItem gameListBean = GsonUtils.fromJson(data, GameListBean.GameMachineGroupItem.class);
                        // The icon and animation change only after the server confirms, so a
                        // failed request leaves the icon as it was and only shows the error toast.
                        view.startAnimation(buttonClickAnimation);
                        view.setBackgroundResource(gameListBean.getIs_collect() ? com.obrerex.app.R.mipmap.icon_like_true : com.obrerex.app.R.mipmap.icon_like);
                        ToastHelper.showToast(msg);

                    }

                    @Override
                    public void onFailure(String error, String code) {
                        ToastHelper.showToast(error);
                    }
                });
    }

}
