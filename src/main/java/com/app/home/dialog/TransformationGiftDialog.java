/*
 * Shows a bottom dialog asking the user to confirm exchanging a gift, with the image and cost
 * taken from the GiftDataBean given to the constructor. initView binds the views and fills them
 * from that bean. It wires cancel to dismiss, and submit to notify the OnDialogClickImpl and then
 * dismiss. The bean must be non-null when the views are set up, and the listener must be
 * registered before submit is tapped.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.GiftDataBean;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.LoadingUtil;
import com.obrerex.app.util.ScreenUtil;

/**
 * 描述：兑换礼物
 */
public class TransformationGiftDialog extends BaseBottomDialog {

    private Context mContext;
    private TextView tv_cancel, tv_submit, tv_cost_num, tv_content;
    private GiftDataBean giftDataMap;
    private ImageView iv_gift_img;

    private OnDialogClickImpl mClickImpl;
    public LoadingUtil loadingUtil;

    public TransformationGiftDialog(Context context, GiftDataBean map) {
        super(context);
        this.mContext = context;
        this.giftDataMap = map;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_transformation_gift;
    }

    @Override
    public void initView() {
        loadingUtil = new LoadingUtil(getContext());
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cost_num = findViewById(R.id.tv_cost_num);
        tv_content = findViewById(R.id.tv_content);
        iv_gift_img = findViewById(R.id.iv_gift_img);
        // The gift image is drawn with an 8dp corner radius converted to pixels.
        ImageUtil.setImg(mContext,iv_gift_img,giftDataMap.getGift_img(), ScreenUtil.dip2px(8));
        // The cost label shows the bean's exchange value as given, with no added formatting.
        tv_cost_num.setText(giftDataMap.getGift_exchange());
        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });
        tv_submit.setOnClickListener(view -> {
            // The listener runs before dismiss, while the dialog is still on screen.
            mClickImpl.onSubmit();
            dismiss();
        });
    }


    public interface OnDialogClickImpl {
        void onSubmit();
    }

    public void setOnDialogClickListener(OnDialogClickImpl l) {
        mClickImpl = l;
    }
}
