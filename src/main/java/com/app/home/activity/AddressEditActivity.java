/*
 * Form screen for adding, editing and deleting an address. The start extras drive it: a non-empty
 * address_id switches the title to edit mode and shows the delete action. edit_bool decides
 * whether initData fetches the address to prefill the form, and whether saving posts to the update
 * endpoint or the add endpoint. Saving and deleting both post the user id and IMEI. On success
 * they post a UserAddressEvent on the default EventBus and close this screen. The default-address
 * switch state lives in bool_default, and its icon mirrors it.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.app.home.bean.UserAddressBean;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.event.UserAddressEvent;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.KeyHelper;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class AddressEditActivity extends BaseActivity {
    private EditText tv_address_name;//姓名
    private EditText tv_address_phone;//手机号
    private EditText tv_address_details;//详情
    private TextView tv_address_area;//省市区
    private ImageView iv_address_default;//是否默认
    private TextView tv_btn;//确定
    private TextView tv_delete;//删除
    /**
     * Starts true, so a new address is saved as default unless the user turns the switch off; in
     * edit mode the fetched value overwrites it.
     */
    private boolean bool_default = true;//是否默认


    /**
     * The two values are read independently: address_id controls the title and the delete action,
     * while edit_bool controls the fetch and the save endpoint.
     */
    public static void start(Context context, boolean boolEdit, String address_id) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra("address_id",address_id);
        intent.putExtra("edit_bool", boolEdit);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initView() {
        tv_btn = findViewById(R.id.tv_btn);
        // The view with id tv_end_add serves as the delete action; its text, visibility and colour
        // are set only when an address_id is present.
        tv_delete = findViewById(R.id.tv_end_add);


        if(TextUtils.isEmpty(getIntent().getStringExtra("address_id"))){
            setTitle("新增地址");

        }else {
            setTitle("修改地址");
            tv_delete.setText("删除");
            UtilMethod.setViewVisibility(tv_delete,true);


            tv_delete.setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.black));
        }

        tv_address_name = findViewById(R.id.tv_address_name);
        tv_address_phone = findViewById(R.id.tv_address_phone);
        tv_address_details = findViewById(R.id.tv_address_details);
        tv_address_area = findViewById(R.id.tv_address_area);

        iv_address_default = findViewById(R.id.iv_address_default);


        initCityPicker();
        // Set up here because the area click handler below calls KeyHelper.showKeyboard(false)
        // before opening the picker.
        KeyHelper.init(this, mContext);
    }

    @Override
    public void initData() {
        if(getIntent().getBooleanExtra("edit_bool",false)){
            // Both callbacks below dismiss this loading indicator.
            loadingUtil.showLoading();
            OkHttpUtils
                    .post()
                    .url("https://app.example/PiPiGua_Web/shop_getAddressDetails.do")
                    .addParams("address_id", getIntent().getStringExtra("address_id"))
                    .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                    .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                    .build()
                    .execute(new MyCallback() {
                        @Override
                        public void onSuccess(String result, String message) {
                            loadingUtil.dismissLoading();
                            UserAddressBean userAddressBean = GsonUtils.fromJson(result,UserAddressBean.class);

                            tv_address_name.setText(userAddressBean.getAddress_person());
                            tv_address_phone.setText(userAddressBean.getAddress_phone());
                            tv_address_details.setText(userAddressBean.getAddress_detail());
                            tv_address_area.setText(userAddressBean.getAddress_region());
                            // Only the string "1" counts as default. "0", null or any other value
                            // leaves the switch off, and the next line sets the icon to match.
                            bool_default =  TextUtils.equals("1", userAddressBean.getAddress_is_default());
                            ImageUtil.setImg(mContext, iv_address_default, bool_default ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            loadingUtil.dismissLoading();
                            ToastHelper.showToast(msg);
                        }
                    });
        }
    }

    @Override
    public void initListener() {
        //确定
        tv_btn.setOnClickListener(v ->{
            initAddressData();
        });


        //删除
        tv_delete.setOnClickListener(v -> {
            // The delete request is sent only from onSubmit; onCancel does nothing.
            PublicTipDialog publicTipDialog = new PublicTipDialog(mContext,"是否删除？");
            publicTipDialog.show();
            publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
                @Override
                public void onSubmit() {
                    //删除地址
                    deleteAddress();
                }

                @Override
                public void onCancel() {

                }
            });
        });


        // 是否默认地址
        iv_address_default.setOnClickListener(v -> {
            // Taps that RepeatClickUtil.isDoubleClick flags are ignored, so the flag and its icon
            // flip once per accepted tap.
            if (RepeatClickUtil.isDoubleClick()) return;
            bool_default = !bool_default;
            ImageUtil.setImg(mContext, iv_address_default, bool_default ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
        });


        // 地址选择
        tv_address_area.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            // The soft keyboard is hidden before the picker popup is shown.
            KeyHelper.showKeyboard(false);
            cityPicker.show();
        });
    }


    private CityPicker cityPicker;
    public void initCityPicker(){
        cityPicker = new CityPicker.Builder(this)
                .textSize(20)
                .title("地址选择")
                .backgroundPop(0xf8f8f8)
                .titleBackgroundColor("#5B98FE")
                .titleTextColor("#ffffff")
                .backgroundPop(0xf8f8f8)
                .confirTextColor("#ffffff")
                .cancelTextColor("#ffffff")
                .province("xx省")
                .city("xx市")
                .district("xx区")
                .textColor(Color.parseColor("#000000"))
                .textSize(17)
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(7)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                String code = citySelected[3];
                // The area field shows province, city and district joined by single spaces.
                // initAddressData later sends this exact text as address_region, and in edit mode
                // the server's address_region string fills the field instead.
                tv_address_area.setText(province+" "+city+" "+district);
            }
            @Override
            public void onCancel() {
            }
        });
    }


    //添加或修改
    public void initAddressData(){
        // The checks run in form order and stop at the first empty field, so each tap shows at
        // most one toast. Only emptiness is checked, so a phone number in any format passes.
        if(TextUtils.isEmpty(tv_address_name.getText())){
            ToastHelper.showToast("请输入收件人");
            return ;
        }
        if(TextUtils.isEmpty(tv_address_phone.getText())){
            ToastHelper.showToast("请输入手机号");
            return ;
        }
        if(TextUtils.isEmpty(tv_address_area.getText())){
            ToastHelper.showToast("请选择地区");
            return ;
        }
        if(TextUtils.isEmpty(tv_address_details.getText())){
            ToastHelper.showToast("请输入详细地址");
            return ;
        }
        // Shown only after every check passes; both callbacks dismiss it.
        loadingUtil.showLoading();
        OkHttpUtils
                .post()
                .url(getIntent().getBooleanExtra("edit_bool",false)
                        ? "https://app.example/PiPiGua_Web/shop_updateAddress.do"
                        : "https://app.example/PiPiGua_Web/shop_addAddress.do")
                .addParams("address_id",getIntent().getStringExtra("address_id"))
                .addParams("address_is_default", bool_default ? "1" : "0")
                .addParams("address_person", tv_address_name.getText() + "")
                .addParams("address_phone", tv_address_phone.getText() + "")
                .addParams("address_region", tv_address_area.getText() + "")
                .addParams("address_detail", tv_address_details.getText() + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String message) {
                        loadingUtil.dismissLoading();
                        // The event is created with no arguments, so it carries no address data.
                        EventBus.getDefault().post(new UserAddressEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }


    // 删除
    public void deleteAddress(){
        // Only the user id, the address id from the start extras and the IMEI are sent.
        loadingUtil.showLoading();
        OkHttpUtils
                .post()
                .url("https://app.example/PiPiGua_Web/shop_deleteAddress.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("address_id",  getIntent().getStringExtra("address_id"))
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String message) {
                        loadingUtil.dismissLoading();
                        // Unlike saving, a successful delete shows the server's message before the
                        // screen closes.
                        ToastHelper.showToast(message);
                        EventBus.getDefault().post(new UserAddressEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
