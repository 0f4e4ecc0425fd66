/*
 * Centered dialog that shows a sign-in reward: an animated image and the reward lines joined into
 * one text, with a close button. All content comes from the SignReturnData passed in; nothing is
 * fetched.
 */
package com.app.home.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.SignBean;
import com.obrerex.app.dialog.BaseCenterDialog;
import com.obrerex.app.util.ImageUtil;

public class GetMoneyDialog extends BaseCenterDialog {
    private Context mContext;
    private ImageView iv_close, iv_gift_img;
    private TextView tv_content;
    private SignBean.SignReturnData signData;

    public GetMoneyDialog(Context context, SignBean.SignReturnData signData) {
        super(context);
        this.mContext = context;
        this.signData = signData;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_money;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.8f;

        tv_content = findViewById(R.id.tv_content);
        iv_gift_img = findViewById(R.id.iv_gift_img);
        iv_close = findViewById(R.id.iv_close);

        // The animated image is loaded from the reward data into the gift image view.
        ImageUtil.loadGif(getContext(), iv_gift_img, signData.getReward_gif());
        // Lines are concatenated with no separator, e.g. ["10 coins", "1 card"] becomes "10 coins1
        // card"; an empty list leaves the text empty.
        StringBuffer sb = new StringBuffer();
        for(String str : signData.getReward_list()) {
            sb.append(str);
        }
        tv_content.setText(sb);
        iv_close.setOnClickListener(view -> {
            dismiss();
        });
    }

}
