/*
 * Centered picker between pay type 1 and 2. The constructor's value only decides which button
 * starts highlighted. Tapping either button restyles it, reports that type to the listener and
 * closes; the close icon dismisses without any callback. The listener from
 * setOnDialogClickListener must be set before a button is tapped.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.obrerex.app.dialog.BaseCenterDialog;

public class PaySelectModeDialog extends BaseCenterDialog{

    private ImageView iv_close;
    private TextView tv_wx;
    private TextView tv_zfb;

    private OnDialogClickImpl mClickImpl;
    private int pay_type=1;

    public PaySelectModeDialog(Context context, int pay_type) {
        super(context);
        this.pay_type = pay_type;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_pay_mode;
    }

    @Override
    public void initView() {
        tv_zfb = findViewById(R.id.tv_zfb);
        tv_wx = findViewById(R.id.tv_wx);
        iv_close = findViewById(R.id.iv_close);
        // Runs after both buttons are found, because changeData styles both.
        changeData(pay_type);

        tv_zfb.setOnClickListener(v ->{
            changeData(2);
            // The callback runs before dismiss, so the caller's label is already updated when this
            // dialog closes.
            mClickImpl.onSubmit(2);
            dismiss();
        });

        tv_wx.setOnClickListener(v->{
            changeData(1);
            mClickImpl.onSubmit(1);
            dismiss();
        });

        iv_close.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * The selected type gets white text on the submit background, and the other gets black text on
     * the cancel background; a value other than 1 or 2 leaves both buttons unselected.
     */
    private void changeData(int pay_type){
        this.pay_type = pay_type;
        tv_wx.setTextColor(ContextCompat.getColor(getContext(),
                this.pay_type == 1 ? com.obrerex.app.R.color.white : com.obrerex.app.R.color.black));
        tv_wx.setBackgroundResource(this.pay_type == 1 ? com.obrerex.app.R.drawable.bg_submit
                : com.obrerex.app.R.drawable.bg_cancel);
        tv_zfb.setTextColor(ContextCompat.getColor(getContext(),
                this.pay_type == 2 ? com.obrerex.app.R.color.white : com.obrerex.app.R.color.black));
        tv_zfb.setBackgroundResource(this.pay_type == 2 ? com.obrerex.app.R.drawable.bg_submit
                : com.obrerex.app.R.drawable.bg_cancel);
    }

    public interface OnDialogClickImpl {
        void onSubmit(int pay_type);
    }

    public void setOnDialogClickListener(OnDialogClickImpl listener) {
        mClickImpl = listener;
    }
}
