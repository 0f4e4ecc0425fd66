/*
 * Bottom-sheet payment confirmation for a fixed amount. It shows the price, lets the user switch
 * the pay type through PaySelectModeDialog, and on confirm passes select_pay_type and
 * select_voucher_id to the listener from setOnDialogClickListener. The card row appears only when
 * the constructor's pay_type is 1.
 */
package com.app.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.home.R;
import com.obrerex.app.dialog.BaseBottomDialog;

public class PayPrivilegeDialog extends BaseBottomDialog {

    private TextView tv_btn;
    private TextView tv_money;
    private TextView tv_pay_mode;
    private TextView tv_card_mode;
    private ConstraintLayout cl_card;

    private ImageView iv_close;

    private OnDialogClickImpl mClickImpl;

    private int select_pay_type = 1;//1-wx 2-zfb
    private String select_voucher_id = "0";
    private String money;
    /**
     * Only controls the card row's visibility; the type actually reported is select_pay_type,
     * which starts at 1 regardless of this value.
     */
    private int pay_type;

    public PayPrivilegeDialog(Context context, String money, int pay_type) {
        super(context);
        this.money = money;
        this.pay_type = pay_type;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_pay_privilege;
    }

    @Override
    public void initView() {
        tv_btn = findViewById(R.id.tv_btn);
        tv_money = findViewById(R.id.tv_money);
        tv_pay_mode = findViewById(R.id.tv_pay_mode);
        cl_card = findViewById(R.id.cl_card);
        tv_card_mode = findViewById(R.id.tv_card_mode);
        iv_close = findViewById(R.id.iv_close);
        // GONE rather than INVISIBLE, so the hidden card row takes no space in the layout.
        cl_card.setVisibility(pay_type == 1 ? View.VISIBLE : View.GONE);

        // The amount is shown exactly as passed, without the convertNumber formatting that
        // PayCostDialog applies.
        tv_money.setText("￥" + money);

        tv_pay_mode.setOnClickListener(v1 -> {
            PaySelectModeDialog dialog = new PaySelectModeDialog(getContext(), select_pay_type);
            dialog.show();
            dialog.setOnDialogClickListener(new PaySelectModeDialog.OnDialogClickImpl() {
                @Override
                public void onSubmit(int pay_type) {
                    // Stored so that both the next mode dialog and the confirm callback use it;
                    // any value other than 1 gets the type-2 label.
                    select_pay_type = pay_type;
                    tv_pay_mode.setText(pay_type == 1 ? "微信支付" : "支付宝支付");
                }
            });
        });


        tv_btn.setOnClickListener(v -> {
            mClickImpl.onSubmit(select_pay_type, select_voucher_id);
        });

        iv_close.setOnClickListener(v -> {
            dismiss();
        });
    }


    public interface OnDialogClickImpl {
        void onSubmit(int pay_type, String select_voucher_id);
    }

    public void setOnDialogClickListener(OnDialogClickImpl listener) {
        mClickImpl = listener;
    }
}
