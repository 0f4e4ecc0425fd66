/*
 * Shows a bottom dialog that previews one shop product (logo, name and price) from the ProListBean
 * passed to the constructor, and reports a confirm tap to the registered OnClickImpl. initView
 * looks up the views, then initData fills them and wires the buttons, so the product bean must be
 * non-null by then. The submit button does not dismiss; only the close icon does, so closing after
 * submit is left to the caller.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.ShopBean;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;

public class ShopAddressDialog extends BaseBottomDialog {

    private Context mContext;
    private ImageView iv_close, iv_pro_logo;
    private TextView tv_pro_name, tv_pro_price, tv_submit;
    private ShopBean.ProListBean proMap;
    private OnClickImpl mClickImpl;

    public ShopAddressDialog(Context context, ShopBean.ProListBean proListBean) {
        super(context);
        this.mContext = context;
        this.proMap = proListBean;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_shop_address;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_pro_logo = findViewById(R.id.iv_pro_logo);
        tv_pro_name = findViewById(R.id.tv_pro_name);
        tv_pro_price = findViewById(R.id.tv_pro_price);
        tv_submit = findViewById(R.id.tv_submit);

        initData();
    }

    private void initData() {
        // The logo is loaded with a 5dp corner radius converted to pixels.
        ImageUtil.setImg(mContext, iv_pro_logo, proMap.getPro_logo(), ScreenUtil.dip2px(5));
        tv_pro_name.setText(proMap.getPro_name());
        // Concatenating with an empty string turns the price into text, so a numeric price is
        // shown as digits rather than passed to the int overload of setText, which expects a
        // resource id.
        tv_pro_price.setText("" + proMap.getPro_price());

        tv_submit.setOnClickListener(view -> {
            // Taps that RepeatClickUtil reports as a double click are dropped, so a quick second
            // tap does not submit twice.
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // The dialog stays open after this call, and the listener must already be set.
            mClickImpl.onSubmit();
        });

        iv_close.setOnClickListener(view -> dismiss());
    }


    public interface OnClickImpl {
        void onSubmit();
    }

    public void setClickListener(OnClickImpl clickListener) {
        mClickImpl = clickListener;
    }
}
