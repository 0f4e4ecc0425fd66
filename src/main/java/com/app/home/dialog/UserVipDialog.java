/*
 * Center dialog that shows the signed-in user's avatar, cropped round, beside a VIP image loaded
 * as an animated GIF from the string given to the constructor; the close icon dismisses it.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.app.home.R;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseCenterDialog;
import com.obrerex.app.util.ImageUtil;

public class UserVipDialog extends BaseCenterDialog {
    private Context mContext;
    private ImageView iv_close;
    private ImageView iv_user_img;
    private ImageView iv_vip_img;
    private String vip_img;

    public UserVipDialog(Context context, String vip_img) {
        super(context);
        mContext = context;
        this.vip_img = vip_img;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_user_vip;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_user_img = findViewById(R.id.iv_user_img);
        iv_vip_img = findViewById(R.id.iv_vip_img);
        // The avatar is read from UserInfoConfig, not passed in by the caller.
        ImageUtil.setImgYuan(getContext(),iv_user_img, UserInfoConfig.getInstance().getUserInfo().getUser_img());
        ImageUtil.loadGif(mContext,iv_vip_img,vip_img);

        iv_close.setOnClickListener(view -> {
            dismiss();
        });
    }

}
