/*
 * Lists the vouchers the user owns, from the backpack request sent with type "1", in a two-column
 * grid, and lets the user give or use the selected one. The selection is kept as
 * select_voucher_id. After every load or removal, syncSelection looks that id up again to rebuild
 * select_voucher_position and select_voucher_map, and the give and use buttons act on that map.
 * The use button branches on voucher type. Type "7" asks for confirmation and then calls
 * privilegedCardData, whose success updates the cached VIP fields and removes the voucher. A
 * CardEvent with its use flag set removes the selected voucher the same way.
 */
package com.app.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.activity.UserCoinBagActivity;
import com.app.home.activity.UserEditDataActivity;
import com.app.home.activity.UserKnapsackCardSelectUserActivity;
import com.app.home.bean.CardVoucherBean;
import com.app.home.event.CardEvent;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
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

public class UserKnapsackCardFragment extends BaseFragment {
    public static UserKnapsackCardFragment getInstance(){
        return new UserKnapsackCardFragment();
    }

    private TextView tv_give,tv_use;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<CardVoucherBean.CardVoucherMap> mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * pageNum is only ever 0 here; select_voucher_position is -1 when the selected id is not in
     * the current list.
     */
    private int pageNum = 0,select_voucher_position = -1;
    /**
     * The grid highlight follows this id. select_voucher_position is used for rebinding and is
     * looked up again from this id whenever the list changes.
     */
    private String select_voucher_id = "";
    /**
     * Null when nothing is selected or the selected id is no longer listed; both buttons check it
     * for null before acting.
     */
    private CardVoucherBean.CardVoucherMap select_voucher_map;
    private String explain = "";


    @Override
    public int getLayoutId() {
        // Sets the inherited EventBus flag before returning the layout; onGetMessage relies on
        // this fragment being registered.
        isRegisterEventBus = true;
        return R.layout.fragment_user_knapsack_card;
    }

    @Override
    public void initView() {
        tv_give = ftView.findViewById(R.id.tv_give);
        tv_use = ftView.findViewById(R.id.tv_use);
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rv_content = ftView.findViewById(R.id.rv_content);

        gridLayoutManager = new GridLayoutManager(getContext(),2);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<CardVoucherBean.CardVoucherMap>(R.layout.item_select_card) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, CardVoucherBean.CardVoucherMap map, int position) {
                holder.image(getContext(),R.id.iv_voucher_img,map.getVoucher_img(),ScreenUtil.dip2px(8));//卡券图片
                // An empty expiry time is shown as unlimited instead of a blank label.
                holder.text(R.id.tv_voucher_time,"使用期限："+(TextUtils.isEmpty(map.getVoucher_expire_time())?"无限制":map.getVoucher_expire_time()));//使用期限
                //设置cl整体背景
                holder.getView(R.id.cl_item).setBackgroundResource(TextUtils.equals(select_voucher_id,map.getVoucher_id())?com.obrerex.app.R.drawable.bg_recharge_item:com.obrerex.app.R.drawable.bg_white_r8);
            }
        });
    }

    @Override
    public void initData() {
        // Same backpack request as the exchange list, but with type "1" for owned vouchers.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_getBackpack.do")
                .addParams("type","1")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                CardVoucherBean cardVoucherBean = GsonUtils.fromJson(result, CardVoucherBean.class);
                explain = cardVoucherBean.getExplain();
                mAdapter.loadMoreData(cardVoucherBean.getVoucherList(),pageNum, mRefreshLayout, ftView.findViewById(com.obrerex.app.R.id.lay_empty));
                // The list may have been replaced, so the stored position and map are rebuilt from
                // the id instead of being trusted.
                syncSelection();
            }

            @Override
            public void onFailure(String msg, String code) {
                // Ends the pull-to-refresh so the header does not keep spinning after a failed
                // request.
                mRefreshLayout.finishRefresh();
                ToastHelper.showToast(msg);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the old and new cells are redrawn. The old index is checked first because a
                // reload may have shortened the list.
                if (select_voucher_position >= 0 && select_voucher_position < mAdapter.getCount()){
                    mAdapter.notifyItemChanged(select_voucher_position);
                }
                select_voucher_position = position;
                select_voucher_id = mAdapter.get(position).getVoucher_id();
                select_voucher_map = mAdapter.get(position);
                mAdapter.notifyItemChanged(position);
                // Types "1" and "5" get the inactive look because using them only shows a toast;
                // every other type gets the active look.
                tv_use.setBackgroundResource(TextUtils.equals("1",mAdapter.get(position).getVoucher_type())
                        || TextUtils.equals("5",mAdapter.get(position).getVoucher_type())?com.obrerex.app.R.drawable.bg_btn_no:com.obrerex.app.R.drawable.bg_btn_ok);

                // 类型 2、3、4 的卡券不可赠送
                boolean is_give = TextUtils.equals("2",mAdapter.get(position).getVoucher_type()) || TextUtils.equals("3",mAdapter.get(position).getVoucher_type()) || TextUtils.equals("4",mAdapter.get(position).getVoucher_type());
                // Types 2, 3 and 4 get grey styling here, matching the check in the give handler
                // below.
                tv_give.setBackgroundResource(is_give?com.obrerex.app.R.drawable.bg_hui_r8:com.obrerex.app.R.drawable.bg_blue_r8_s1);
                tv_give.setTextColor(ContextCompat.getColor(getContext(),is_give?com.obrerex.app.R.color.color_999999:com.obrerex.app.R.color.color_2488FF));
            }
        });



        tv_give.setOnClickListener(view -> {
            if (select_voucher_map == null){
                ToastHelper.showToast("请选择卡券");
            }else {
                // The type is checked again at click time, so the toast blocks these types
                // whatever the button looks like.
                if (TextUtils.equals("2",select_voucher_map.getVoucher_type()) || TextUtils.equals("3",select_voucher_map.getVoucher_type()) || TextUtils.equals("4",select_voucher_map.getVoucher_type())){
                    ToastHelper.showToast("此卡片类型不可赠送");
                }else {
                    // Passes the whole selected voucher to the recipient-selection screen.
                    UserKnapsackCardSelectUserActivity.start(getContext(),select_voucher_map);
                }
            }
        });



        tv_use.setOnClickListener(view -> {
            // Ignores repeat taps so that two screens or dialogs cannot open.
            if (RepeatClickUtil.isDoubleClick()){
                return;
            }
            if (select_voucher_map == null){
                ToastHelper.showToast("请选择卡券");
            }else {
                // Types "2", "3" and "4" open UserEditDataActivity with modes 3, 1 and 2 and the
                // voucher id; "6" opens the coin bag; "7" asks for confirmation; any other type
                // does nothing.
                if (TextUtils.equals("1",select_voucher_map.getVoucher_type())){
                    ToastHelper.showToast("请在机器上使用");
                }else if (TextUtils.equals("2",select_voucher_map.getVoucher_type())){
                    UserEditDataActivity.start(getContext(),"修改头像",3,select_voucher_map.getVoucher_id());
                }else if (TextUtils.equals("3",select_voucher_map.getVoucher_type())){
                    UserEditDataActivity.start(getContext(),"修改昵称",1,select_voucher_map.getVoucher_id());
                }else if (TextUtils.equals("4",select_voucher_map.getVoucher_type())){
                    UserEditDataActivity.start(getContext(),"修改签名",2,select_voucher_map.getVoucher_id());
                }else if (TextUtils.equals("5",select_voucher_map.getVoucher_type())){
                    ToastHelper.showToast("请在机器上使用");
                }else if (TextUtils.equals("6",select_voucher_map.getVoucher_type())){
                    UserCoinBagActivity.start(getContext());
                }else if (TextUtils.equals("7",select_voucher_map.getVoucher_type())){
                    PublicTipDialog publicTipDialog = new PublicTipDialog(getContext(), "是否使用"+select_voucher_map.getVoucher_name()+"?");
                    publicTipDialog.show();
                    publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
                        @Override
                        public void onSubmit() {
                            privilegedCardData();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Reads select_voucher_map when the request is sent, and removes that same voucher when the
     * response arrives.
     */
    public void privilegedCardData(){
        // select_voucher_map is read without a null check; its one caller in this class runs only
        // after the use button's null check.
        final String voucherId = select_voucher_map.getVoucher_id();
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_updateUserVip.do")
                .addParams("voucher_id", voucherId)// 卡券id
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                ToastHelper.showToast(msg);

                //设置头部相关
                UserInfoBean userInfoBean = GsonUtils.fromJson(result, UserInfoBean.class);
                UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                userInfo.setIs_vip(1);
                userInfo.setVip_overdue(userInfoBean.getVip_overdue());
                userInfo.setVip_img(userInfoBean.getVip_img());
                UserInfoConfig.getInstance().setUserInfo(userInfo);
                // Lets other subscribers redraw with the new VIP state.
                EventBus.getDefault().post(new UserEvent());

                //移除
                removeVoucher(voucherId);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Scans from the start and takes the first voucher whose id matches. If none matches, the
     * position becomes -1 and the map becomes null, but the id is kept so a later load can restore
     * the selection.
     */
    private void syncSelection(){
        select_voucher_position = -1;
        select_voucher_map = null;
        for (int i = 0; i < mAdapter.getCount(); i++){
            if (TextUtils.equals(select_voucher_id, mAdapter.get(i).getVoucher_id())){
                select_voucher_position = i;
                select_voucher_map = mAdapter.get(i);
                break;
            }
        }
    }

    /**
     * Removes at most one matching entry, the first found. The selection id is cleared only when
     * the removed voucher was the selected one. syncSelection then runs in every case, because
     * removal shifts later indexes: if the selection sat at index 3 and index 1 is removed, the
     * selection is found again at index 2.
     */
    private void removeVoucher(String voucherId){
        for (int i = 0; i < mAdapter.getCount(); i++){
            if (TextUtils.equals(voucherId, mAdapter.get(i).getVoucher_id())){
                mAdapter.remove(i);
                break;
            }
        }
        if (TextUtils.equals(voucherId, select_voucher_id)){
            select_voucher_id = "";
        }
        syncSelection();
    }

    public String getExplain() {
        return explain;
    }

    /**
     * Runs on the main thread because it changes the adapter. The selected voucher is removed
     * as used, and the selection is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(CardEvent cardEvent){
        // Events whose use flag is false are ignored.
        if (cardEvent.isIs_use()){
            // Removing the selected id also clears it, so afterwards both buttons see no
            // selection.
            removeVoucher(select_voucher_id);
        }
    }
}
