/*
 * Loads one shop product by the pro_id extra, collects either a typed account value or a delivery
 * address depending on the product type, and submits a redemption order. initView builds the views
 * and a single-column image list, initData fills proMap and addressMap from the details response,
 * and initListener wires the buttons, so clicks run openDialog and then addOrder. addressMap is
 * shared between the first load and onGetMessage, which replaces it when an address is chosen on
 * another screen. A successful order rewrites the cached user info and posts events so other
 * screens can refresh.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.ShopBean;
import com.app.home.bean.UserAddressBean;
import com.app.home.dialog.ShopAddressDialog;
import com.app.home.dialog.ShopExchangeSuccessDialog;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.ImgBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.UpdateShopEvent;
import com.obrerex.app.event.UserAddressEvent;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailsActivity extends BaseActivity {
    private TextView v_height, tv_pro_btn, tv_pro_name, tv_pro_price;
    private ImageView iv_pro_logo;
    private EditText et_number;
    /**
     * Stays null until the details response arrives; openDialog returns early while it is null, so
     * a click made before loading finishes does nothing.
     */
    private ShopBean.ProListBean proMap;
    /**
     * Comes from the details response or from a later UserAddressEvent; orders of type "2" are
     * refused unless it holds a non-empty address_id.
     */
    private UserAddressBean addressMap;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_details_content;
    private BaseRecyclerAdapter<ImgBean> mDetailsAdapter;

    /**
     * initData reads the pro_id extra set here, so this is the way to open the screen for a given
     * product.
     */
    public static void start(Context context, String pro_id) {
        Intent intent = new Intent(context, ShopDetailsActivity.class);
        intent.putExtra("pro_id", pro_id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // onGetMessage only receives UserAddressEvent while this screen is registered with
        // EventBus, which this flag requests.
        isRegisterEventBus = true;
        return R.layout.activity_shop_details;
    }

    @Override
    public void initView() {
        v_height = findViewById(R.id.v_height);
        // The spacer is screen width minus 90dp, e.g. if dip2px(90) returns 270 on a
        // 1080-pixel-wide screen, it is 810 pixels tall.
        v_height.setHeight(ScreenUtil.getWidth(mContext) - ScreenUtil.dip2px(90));
        iv_pro_logo = findViewById(R.id.iv_pro_logo);
        et_number = findViewById(R.id.et_number);
        tv_pro_price = findViewById(R.id.tv_pro_price);
        tv_pro_name = findViewById(R.id.tv_pro_name);
        tv_pro_btn = findViewById(R.id.tv_pro_btn);
        rv_details_content = findViewById(R.id.rv_details_content);
        //对象声明布局管理器
        gridLayoutManager = new GridLayoutManager(mContext,1);
        //给RecyclerView设置布局管理器
        rv_details_content.setLayoutManager(gridLayoutManager);
        // 设置适配器
        rv_details_content.setAdapter(mDetailsAdapter = new BaseRecyclerAdapter<ImgBean>(R.layout.item_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ImgBean model, int position) {
                holder.image(mContext, R.id.iv_details_img, model.getImg(),ScreenUtil.dip2px(5));
            }
        });
    }

    @Override
    public void initData() {
        // Sends the current user_id with the pro_id extra; both UI filling and the shared fields
        // wait for onSuccess.
        OkHttpUtils.post().url("https://api.example/app_web/shop_getShopDetails.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("pro_id", getIntent().getStringExtra("pro_id"))
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String entity, String msg) {
                ShopBean dataBean = GsonUtils.fromJson(entity, ShopBean.class);
                proMap = dataBean.getProMap();
                addressMap = dataBean.getAddressInfo();
                // Background and label share one test: only a price strictly above user_energy
                // gives the insufficient look, so price 500 with energy 500 still shows the redeem
                // label.
                tv_pro_btn.setBackgroundResource(dataBean.getProMap().getPro_price() > dataBean.getUser_energy() ? com.obrerex.app.R.drawable.bg_huiblue_r8 : com.obrerex.app.R.drawable.bg_btn_ok);
                tv_pro_btn.setText(dataBean.getProMap().getPro_price() > dataBean.getUser_energy() ? "积分不足" : "立即兑换");

                ImageUtil.setImg(mContext, iv_pro_logo,proMap.getPro_logo());
                // Prefixing "" turns the int into a String, so setText takes it as text and not as
                // a string resource id.
                tv_pro_price.setText("" + dataBean.getProMap().getPro_price());
                tv_pro_name.setText(dataBean.getProMap().getPro_name());
                // pro_type "1" reveals the number row; every other value reveals the address card.
                UtilMethod.setViewVisibility(findViewById(TextUtils.equals("1", proMap.getPro_type())? R.id.ll_number : R.id.cl_address), true);

                // The card is filled only when the server already has an address with a non-empty
                // id; otherwise it keeps its select prompt until onGetMessage fills it.
                if(TextUtils.equals("2", proMap.getPro_type())&& addressMap != null && !TextUtils.isEmpty(addressMap.getAddress_id())){
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_address_title), true);
                    UtilMethod.setViewVisibility(findViewById(R.id.tv_address_details), true);
                    UtilMethod.setViewVisibility(findViewById(R.id.tv_select_address), false);
                    UtilMethod.setViewText(findViewById(R.id.tv_address_name), addressMap.getAddress_person());
                    UtilMethod.setViewText(findViewById(R.id.tv_address_phone), addressMap.getAddress_phone());
                    UtilMethod.setViewText(findViewById(R.id.tv_address_details), addressMap.getAddress_region() + " "+addressMap.getAddress_detail());
                }
                // Starts as an empty list so that if parsing throws below, the adapter still gets
                // an empty list and the details area stays blank.
                List<ImgBean> recList = new LinkedList<>();
                try{
                    recList = (List<ImgBean>) GsonUtils.fromJsonList(dataBean.getProMap().getPro_detail_img(),ImgBean.class);
                }catch (Exception e){}
                mDetailsAdapter.loadMoreData(recList, 0);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });

    }

    @Override
    public void initListener() {
        tv_pro_btn.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            openDialog();
        });

        // The chosen address comes back as a UserAddressEvent handled by onGetMessage, not as an
        // activity result.
        findViewById(R.id.cl_address).setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            AddressListActivity.start(mContext, true);
        });
    }

    /**
     * A failed check returns before dismiss, so the dialog stays open for the user to fix the
     * input; only a submitted order closes it.
     */
    private void openDialog(){
        if (proMap == null) return;
        ShopAddressDialog mDialog = new ShopAddressDialog(mContext, proMap);
        mDialog.show();
        mDialog.setClickListener(new ShopAddressDialog.OnClickImpl() {
            @Override
            public void onSubmit() {
                // Appending "" turns the Editable into a String; an empty entry for type "1" is
                // refused.
                if (TextUtils.equals("1", proMap.getPro_type())&&TextUtils.isEmpty(et_number.getText() + "")) {
                    ToastHelper.showToast("请输入兑换账号");
                    return;
                }
                if (TextUtils.equals("2", proMap.getPro_type())&&(addressMap == null || TextUtils.isEmpty(addressMap.getAddress_id()))) {
                    ToastHelper.showToast("请选择收货地址");
                    return;
                }

                // Type "1" sends the typed text with order_logistics 0; any other type sends the
                // address id with 1, which the check above has ensured is present for type "2".
                if (TextUtils.equals("1", proMap.getPro_type())) {
                    addOrder(proMap.getPro_id(), et_number.getText() + "",0);
                } else {
                    addOrder(proMap.getPro_id(), addressMap.getAddress_id(),1);
                }

                mDialog.dismiss();
            }
        });
    }

    /**
     * How value is sent depends on order_logistics: 0 puts it under address_phone, 1 under
     * address_id, and any other number sends neither.
     */
    private void addOrder(String pro_id, String value,int order_logistics) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserInfoConfig.getInstance().getUserId());
        params.put("user_code", UserInfoConfig.getInstance().getUserCode());
        params.put("pro_id", pro_id);
        params.put("order_logistics", order_logistics+"");
        if(order_logistics==0){
            params.put("address_phone", value);
        }else if(order_logistics==1){
            params.put("address_id", value);
        }

        // Both callbacks dismiss the loading view, so it cannot stay up after the request ends.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/app_web/shop_addShopOrder.do").params(params).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String entity, String msg) {
                ShopBean.ProOrderBean proOrderBean = GsonUtils.fromJson(entity, ShopBean.ProOrderBean.class);
                loadingUtil.dismissLoading();
                // Confirming the success dialog closes this screen.
                ShopExchangeSuccessDialog dialog = new ShopExchangeSuccessDialog(mContext);
                dialog.setClickListener(new ShopExchangeSuccessDialog.OnClickImpl() {
                    @Override
                    public void onSubmit() {
                        finish();
                    }
                });
                dialog.show();

                // The new energy total goes out as a string in UpdateShopEvent; then the cached
                // user info gets the new energy and cost, is saved back, and UserEvent tells
                // subscribers to read it again.
                EventBus.getDefault().post(new UpdateShopEvent(proOrderBean.getUser_energy()+""));

                UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                userInfo.setUser_energy(proOrderBean.getUser_energy()+"");
                userInfo.setUser_cost(proOrderBean.getUser_cost()+"");
                UserInfoConfig.getInstance().setUserInfo(userInfo);
                EventBus.getDefault().post(new UserEvent());
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Runs on the main thread because it updates views; events with isIs_true false are ignored,
     * and the parsed address replaces addressMap so the next submit uses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserAddressEvent event) {
        if(event.isIs_true()){
            addressMap = GsonUtils.fromJson(event.getAddressMap(), UserAddressBean.class);
            UtilMethod.setViewVisibility(findViewById(R.id.ll_address_title), true);
            UtilMethod.setViewVisibility(findViewById(R.id.tv_address_details), true);
            UtilMethod.setViewVisibility(findViewById(R.id.tv_select_address), false);
            UtilMethod.setViewText(findViewById(R.id.tv_address_name), addressMap.getAddress_person());
            UtilMethod.setViewText(findViewById(R.id.tv_address_phone), addressMap.getAddress_phone());
            UtilMethod.setViewText(findViewById(R.id.tv_address_details), addressMap.getAddress_region() + " "+addressMap.getAddress_detail());

        }
    }

}
