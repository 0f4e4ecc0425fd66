/*
 * Bottom-sheet confirmation for giving a card voucher to a friend. It shows the friend's avatar
 * and nickname and the voucher image, all taken from the two beans passed in. Confirming sends
 * only the friend's user id to the listener and closes; cancelling just closes.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.CardVoucherBean;
import com.app.home.bean.FriendBean;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.LoadingUtil;
import com.obrerex.app.util.ScreenUtil;

/**
 * @Description: 赠送卡券给好友
 */
public class GiveCardDialog extends BaseBottomDialog {
    private Context mContext;
    private TextView tv_cancel, tv_submit, tv_user_nickname;
    private CardVoucherBean.CardVoucherMap voucher_map;
    private FriendBean userMap;
    private ImageView iv_user_img, iv_card_img;
    /**
     * Created in initView, so it is null until the dialog has been built.
     */
    public LoadingUtil loadingUtil;
    private OnDialogClickImpl mClickImpl;

    public GiveCardDialog(Context context, CardVoucherBean.CardVoucherMap map, FriendBean user_map) {
        super(context);
        this.mContext = context;
        this.voucher_map = map;
        this.userMap = user_map;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_give_card;
    }

    @Override
    public void initView() {
        loadingUtil = new LoadingUtil(getContext());
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        iv_user_img = findViewById(R.id.iv_user_img);
        iv_card_img = findViewById(R.id.iv_card_img);
        // The avatar goes through the round-image helper, while the voucher image is passed 8dp
        // converted to pixels.
        ImageUtil.setImgYuan(mContext, iv_user_img, userMap.getUser_img());
        tv_user_nickname.setText(userMap.getUser_nickname());
        ImageUtil.setImg(mContext, iv_card_img, voucher_map.getVoucher_img(), ScreenUtil.dip2px(8f));

        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });

        tv_submit.setOnClickListener(view -> {
            // Only the friend's id is reported; the listener must be set beforehand, because it is
            // called without a null check.
            mClickImpl.onSubmit(userMap.getUser_id());
            dismiss();
        });
    }

    public void setOnDialogClickListener(OnDialogClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    /**
     * Receives the id of the friend who is to get the voucher.
     */
    public interface OnDialogClickImpl {
        void onSubmit(String user_id);
    }
}
