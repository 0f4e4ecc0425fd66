/*
 * Shows a bottom-sheet order summary for one recharge package: the price, base coins, gift coins,
 * an optional bonus card, the coin total and the chosen payment type. Tapping the payment row
 * opens PaySelectModeDialog, and tapping the card row opens PaySelectCardDialog. Each of those
 * writes its choice back into select_pay_type or select_voucher_id and rewrites the matching rows
 * here. The confirm button only hands both current choices to the listener from
 * setOnDialogClickListener, which must be set before that tap.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.CardVoucherBean;
import com.app.home.bean.RechargeBean;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.UtilMethod;

/**
 * description ：support 支付 dialog
 */
public class PayCostDialog extends BaseBottomDialog {

    private TextView tv_btn;
    private ImageView iv_close;
    private TextView tv_money;
    private TextView tv_tips;

    private LinearLayout ll_get;
    private LinearLayout ll_give;
    private LinearLayout ll_card;
    private LinearLayout ll_cost;
    private LinearLayout ll_pay_mode;

    private Context mContext;
    private OnDialogClickImpl mClickImpl;

    private int select_pay_type = 1;//1-wx 2-zfb
    /**
     * "0" means no bonus card; PaySelectCardDialog gives its synthetic no-card entry the same id,
     * so this value round-trips between the two dialogs.
     */
    private String select_voucher_id = "0";
    private String notice;
    private RechargeBean.rechargeListBean bean;

    public PayCostDialog(Context context, RechargeBean.rechargeListBean bean, String notice) {
        super(context);
        mContext = context;
        this.bean = bean;
        this.notice = notice;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_pay_cost;
    }

    @Override
    public void initView() {
        tv_btn = findViewById(R.id.tv_btn);
        tv_money = findViewById(R.id.tv_money);
        tv_tips = findViewById(R.id.tv_tips);
        ll_get = findViewById(R.id.ll_get);
        ll_give = findViewById(R.id.ll_give);
        ll_card = findViewById(R.id.ll_card);
        ll_cost = findViewById(R.id.ll_cost);
        ll_pay_mode = findViewById(R.id.ll_pay_mode);
        iv_close = findViewById(R.id.iv_close);

        // The ll_get, ll_give, ll_card and ll_cost rows expect their value TextView at child index
        // 1, and ll_card expects its name at index 0, so reordering the layout's children would
        // write into the wrong views.
        tv_tips.setText(notice);
        // With no card chosen yet, the cost row is base plus gift coins; for example, get 100 and
        // gift 20 show "+120币".
        tv_money.setText("￥" + UtilMethod.convertNumber(bean.getList_money()));
        ((TextView) ll_get.getChildAt(1)).setText("+" + bean.getList_get_num() + "币");
        ((TextView) ll_give.getChildAt(1)).setText("+" + bean.getList_gift_num() + "币");
        ((TextView) ll_cost.getChildAt(1)).setText("+" + UtilMethod.convertNumber(
                UtilMethod.additionDouble(bean.getList_get_num() + "", bean.getList_gift_num() + "") + "")
                + "币");

        // A fresh mode dialog is built on each tap and seeded with the current type so it
        // highlights that type; its callback only runs from a later click.
        ll_pay_mode.setOnClickListener(v1 -> {
            PaySelectModeDialog dialog = new PaySelectModeDialog(getContext(), select_pay_type);
            dialog.show();
            dialog.setOnDialogClickListener(new PaySelectModeDialog.OnDialogClickImpl() {
                @Override
                public void onSubmit(int pay_type) {
                    // Any value other than 1 gets the type-2 label.
                    select_pay_type = pay_type;
                    ((TextView) ll_pay_mode.getChildAt(1)).setText(pay_type == 1 ? "微信支付" : "支付宝支付");
                }
            });
        });

        ll_card.setOnClickListener(v -> {
            PaySelectCardDialog dialog = new PaySelectCardDialog(getContext(), select_voucher_id);
            dialog.show();
            dialog.setDialogListener(new PaySelectCardDialog.OnDialogImpl() {
                @Override
                public void onSubmit(CardVoucherBean.CardVoucherMap map) {
                    // For a real card, the bonus is base coins × voucher_num / 100; for example,
                    // base 100 and voucher_num "10" give +10, and the total becomes 100 + 20 gift
                    // + 10 = 130.
                    select_voucher_id = map.getVoucher_id();
                    // Picking the "0" entry resets the card row to its no-card label and "+0币",
                    // and restores the total to base plus gift.
                    if (TextUtils.equals("0", select_voucher_id)) {
                        ((TextView) ll_card.getChildAt(0)).setText("无加成卡");
                        ((TextView) ll_card.getChildAt(1)).setText("+0币");
                        ((TextView) ll_cost.getChildAt(1)).setText("+" + UtilMethod.convertNumber(
                                UtilMethod.additionDouble(bean.getList_get_num() + "", bean.getList_gift_num() + "") + "")
                                + "币");
                    } else {
                        ((TextView) ll_card.getChildAt(0)).setText(map.getVoucher_name());
                        ((TextView) ll_card.getChildAt(1)).setText("+" + UtilMethod.convertNumber(
                                UtilMethod.divisionDouble(
                                        UtilMethod.multiplicationDouble(bean.getList_get_num() + "", map.getVoucher_num()),
                                        100.0, 0) + ""
                                ) + "币");
                        ((TextView) ll_cost.getChildAt(1)).setText("+" + UtilMethod.convertNumber(
                                UtilMethod.additionDouble(
                                        UtilMethod.additionDouble(bean.getList_get_num() + "", bean.getList_gift_num() + "") + "",
                                        UtilMethod.divisionDouble(
                                                UtilMethod.multiplicationDouble(bean.getList_get_num() + "", map.getVoucher_num()),
                                                100.0, 0) + ""
                                ) + "") + "币");
                    }
                }
            });
        });

        // Sends the choices as they stand at the tap; the dialog stays open, so dismissal is left
        // to the listener or the close icon.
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
