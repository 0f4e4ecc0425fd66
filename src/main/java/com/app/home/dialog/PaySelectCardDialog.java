/*
 * Lets the user pick one bonus card from a two-column grid and returns the chosen card object.
 * initView builds the adapter, starts initData and wires the clicks. initData puts a synthetic
 * no-card entry with id "0" ahead of the server's voucher list and looks up the entry whose id was
 * passed to the constructor. The selection is kept twice: select_voucher_id drives highlighting,
 * and select_voucher_map is what submit returns. Submit stays inert until select_voucher_map is
 * set.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CardVoucherBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

public class PaySelectCardDialog extends BaseBottomDialog {

    private ImageView iv_close;
    private TextView tv_btn;
    private RecyclerView rv_content;

    private BaseRecyclerAdapter<CardVoucherBean.CardVoucherMap> mAdapter;
    private GridLayoutManager gridLayoutManager;

    private Context mContext;
    private OnDialogImpl mClickImpl;
    /**
     * Starts as the caller's current choice, so reopening the dialog highlights the previous pick.
     */
    private String select_voucher_id;
    /**
     * Null until initData finds the matching entry or the user taps a cell; if the passed id
     * matches no entry, submit does nothing until a tap.
     */
    private CardVoucherBean.CardVoucherMap select_voucher_map;

    public PaySelectCardDialog(Context context, String select_voucher_id) {
        super(context);
        mContext = context;
        this.select_voucher_id = select_voucher_id;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_select_card;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_btn = findViewById(R.id.tv_btn);
        rv_content = findViewById(R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<CardVoucherBean.CardVoucherMap>(R.layout.item_select_card) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CardVoucherBean.CardVoucherMap model, int position) {
                // The synthetic "0" entry uses a fixed local image, hides the expiry line and
                // blanks the name.
                if (TextUtils.equals("0", model.getVoucher_id())) {
                    holder.image(PaySelectCardDialog.this.getContext(), R.id.iv_voucher_img,
                            com.obrerex.app.R.mipmap.pay_card_no, ScreenUtil.dip2px(8));
                    holder.getView(R.id.tv_voucher_time).setVisibility(View.GONE);
                    holder.text(R.id.tv_voucher_name, "");
                } else {
                    holder.image(PaySelectCardDialog.this.getContext(), R.id.iv_voucher_img, model.getVoucher_img(),
                            ScreenUtil.dip2px(8));
                    // Both views are set back to VISIBLE because holders are recycled between
                    // no-card and real-card items.
                    holder.getView(R.id.tv_voucher_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_voucher_name).setVisibility(View.VISIBLE);
                    holder.text(R.id.tv_voucher_time, "使用期限：" + model.getVoucher_expire_time());
                    holder.text(R.id.tv_voucher_name, model.getVoucher_name());
                }
                // The highlight follows the id rather than the position, so it lands on the right
                // cell after the list loads.
                holder.getView(R.id.cl_item).setBackgroundResource(TextUtils.equals(select_voucher_id, model.getVoucher_id()) ?
                        com.obrerex.app.R.drawable.bg_recharge_item : com.obrerex.app.R.drawable.bg_white_r8);
            }
        });

        initData();

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                select_voucher_id = mAdapter.get(position).getVoucher_id();
                select_voucher_map = mAdapter.get(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        tv_btn.setOnClickListener(v -> {
            // Returns early when RepeatClickUtil reports a repeated click, so a quick double tap
            // does not reach the listener twice.
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            if (select_voucher_map == null) {
                return;
            }
            // The whole card is passed so the caller can read its name and voucher_num without
            // another request.
            mClickImpl.onSubmit(select_voucher_map);
            dismiss();
        });

        iv_close.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void initData() {
        OkHttpUtils.post().url("https://app.example/Web//mine_getPlusCard.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String message) {
                CardVoucherBean bean = GsonUtils.fromJson(response, CardVoucherBean.class);
                List<CardVoucherBean.CardVoucherMap> list = new LinkedList<>();
                // Its id "0" matches the no-card default that callers pass in, so it is the entry
                // preselected in that case.
                CardVoucherBean.CardVoucherMap no_card = new CardVoucherBean.CardVoucherMap();
                no_card.setVoucher_id("0");
                no_card.setVoucher_name("无加成卡");
                list.add(no_card);
                // Server cards follow the synthetic entry, so they start at adapter position 1.
                list.addAll(bean.getVoucherList());
                // Linear scan where the first id match wins; for example, an incoming "0" resolves
                // to the synthetic entry at index 0.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(select_voucher_id, list.get(i).getVoucher_id())) {
                        select_voucher_map = list.get(i);
                        break;

                    }
                }
                mAdapter.loadMoreData(list, 0);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    public interface OnDialogImpl {
        void onSubmit(CardVoucherBean.CardVoucherMap select_voucher_map);
    }

    public void setDialogListener(OnDialogImpl listener) {
        this.mClickImpl = listener;
    }
}
