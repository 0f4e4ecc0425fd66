/*
 * Shows a bottom dialog confirming a completed exchange. The close icon only dismisses it; the
 * submit button notifies the OnClickImpl set through setClickListener and then dismisses. The
 * listener must be registered before submit is tapped, because it is called without a check.
 */
package com.app.home.dialog;

import android.content.Context;

import com.app.home.R;
import com.obrerex.app.dialog.BaseBottomDialog;

public class ShopExchangeSuccessDialog extends BaseBottomDialog {

    private Context mContext;
    private OnClickImpl mClickImpl;

    public ShopExchangeSuccessDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_shop_exchange_success;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            mClickImpl.onSubmit();
            dismiss();
        });
    }

    public interface OnClickImpl {
        void onSubmit();
    }

    public void setClickListener(OnClickImpl l) {
        mClickImpl = l;
    }
}
