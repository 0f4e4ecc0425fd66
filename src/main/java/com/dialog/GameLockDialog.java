/*
 * Shows a single-choice list of the user's cards of one type, fetched when the dialog is first
 * created. Tapping a row records it and redraws the list so only that row is marked; confirm
 * passes the card to the listener and closes. The static placePanel and sizePanel are also used by
 * GameInteractionDialog: the constructor places the window and onCreate sizes it.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.CardVoucherBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Picks one of the user's cards for this machine: type 1 lock cards (keep the machine for a while), type 2
 * reservation cards (hold it for the user). The cards come from machine_getAppointmentCard.do; confirming hands
 * the chosen card to the room, which asks before using it.
 * With a page type (1) it is the bottom sheet of the portrait rooms; with a side flag it is the full-height side
 * panel of the landscape rooms, on the right when the flag is true.
 */
public class GameLockDialog extends Dialog {
    private final int type;
    private final boolean page;
    private final boolean right;
    private BaseRecyclerAdapter<CardVoucherBean.CardVoucherMap> mAdapter;
    private String select_voucher_id = "";
    /**
     * Null until a row is tapped; confirm refuses while it is null.
     */
    private CardVoucherBean.CardVoucherMap select_voucher;
    private OnLockDialogImpl mClickImpl;

    /**
     * pageType 1 gives the bottom sheet; any other value gives the right side panel.
     */
    public GameLockDialog(Context context, int type, int pageType) {
        this(context, type, pageType == 1, true);
    }

    /**
     * Never a bottom sheet: set_layout true puts the panel on the right, false on the left.
     */
    public GameLockDialog(Context context, int type, boolean set_layout) {
        this(context, type, false, set_layout);
    }

    private GameLockDialog(Context context, int type, boolean page, boolean right) {
        super(context, R.style.LoadingDialogCenter);
        this.type = type;
        this.page = page;
        this.right = right;
        placePanel(getWindow(), page, right);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_game_lock);
    }

    /** A room panel: a bottom sheet on the portrait page, else a side panel on the right or left. */
    static void placePanel(Window window, boolean page, boolean right) {
        // With the decor padding cleared the window can reach the screen edge it is pinned to.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // page wins over right: page true always gives BOTTOM; page false gives RIGHT or LEFT.
        window.setGravity(page ? Gravity.BOTTOM : (right ? Gravity.RIGHT : Gravity.LEFT));
        // The animation follows the same choice as the gravity, so the panel slides in from the
        // edge it sits on.
        window.setWindowAnimations(page ? com.obrerex.app.R.style.BottomDialogAnimation
                : (right ? R.style.RightDialogAnimation : R.style.LeftDialogAnimation));
    }

    static void sizePanel(Window window, boolean page) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // A bottom sheet is full width and 420 dp tall; a side panel is 300 dp wide and full
        // height.
        lp.width = page ? WindowManager.LayoutParams.MATCH_PARENT : ScreenUtil.dip2px(300);
        lp.height = page ? ScreenUtil.dip2px(420) : WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sizePanel(getWindow(), page);

        // type 1 titles the dialog as lock cards; any other type as reservation cards.
        UtilMethod.setViewText(findViewById(R.id.tv_title), type == 1 ? "锁机卡" : "预约卡");
        RecyclerView rv_content = findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<CardVoucherBean.CardVoucherMap>(R.layout.item_game_lock_card) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CardVoucherBean.CardVoucherMap model, int position) {
                holder.image(getContext(), R.id.iv_voucher_img, model.getVoucher_img(), ScreenUtil.dip2px(6));
                holder.text(R.id.tv_voucher_name, model.getVoucher_name());
                // voucher_num is shown as minutes, e.g. type 1 with 30 gives "锁机30分钟".
                holder.text(R.id.tv_voucher_num, (type == 1 ? "锁机" : "预约锁机") + model.getVoucher_num() + "分钟");
                holder.text(R.id.tv_voucher_time, "使用期限：" + model.getVoucher_expire_time());
                // Rows are marked by id, so a rebind marks only the row whose voucher_id equals
                // the chosen one.
                holder.getView(R.id.cl_item).setSelected(TextUtils.equals(select_voucher_id, model.getVoucher_id()));
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The object is kept for submit and its id for marking rows during binding.
                select_voucher = mAdapter.get(position);
                select_voucher_id = select_voucher.getVoucher_id();
                // A full redraw is needed so the previously marked row loses its mark.
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // A repeated tap inside RepeatClickUtil's window does nothing, so the card is not
            // handed over twice.
            if (RepeatClickUtil.isDoubleClick()) return;
            if (select_voucher == null) {
                ToastHelper.showToast(type == 1 ? "请选择锁机卡" : "请选择预约卡");
                return;
            }
            // The listener is optional; the dialog closes either way.
            if (mClickImpl != null) mClickImpl.onSubmit(select_voucher);
            dismiss();
        });
        getCardData();
    }

    private void getCardData() {
        // The card type goes to the server as text, with the user id and device IMEI from
        // UserInfoConfig.
        OkHttpUtils.post().url("https://game.example/PiPiGua_Web/machine_getAppointmentCard.do")
                .addParams("type", String.valueOf(type))
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CardVoucherBean bean = GsonUtils.fromJson(data, CardVoucherBean.class);
                        // A missing explanation shows as empty text rather than "null".
                        UtilMethod.setViewText(findViewById(R.id.tv_explain), bean.getExplain() == null ? "" : bean.getExplain());
                        LinearLayout lay_empty = findViewById(R.id.lay_empty);
                        UtilMethod.setViewText(findViewById(R.id.tv_empty), type == 1 ? "暂无锁机卡" : "暂无预约卡");
                        mAdapter.loadMoreData(bean.getVoucherList(), 0, lay_empty);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // A failure only toasts; the list stays empty and confirm keeps refusing.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    public void setOnLockDialogListener(OnLockDialogImpl clickImpl) {
        mClickImpl = clickImpl;
    }

    public interface OnLockDialogImpl {
        void onSubmit(CardVoucherBean.CardVoucherMap voucherMap);
    }
}
