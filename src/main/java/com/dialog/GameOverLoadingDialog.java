/*
 * Loading dialog built on BaseCenterDialog that plays a ticket GIF picked from set_obtain.
 */
package com.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.activity.R;
import com.obrerex.app.util.ImageUtil;

public class GameOverLoadingDialog extends BaseCenterDialog {
    private Context mContext;
    private String set_obtain;

    public GameOverLoadingDialog(Context context, String set_obtain) {
        super(context);
        this.mContext = context;
        this.set_obtain = set_obtain;
    }


    @Override
    public int initLayoutId() {
        return R.layout.dialog_loding;
    }

    public GameOverLoadingDialog(Context context) {
        super(context);
        this.mContext = context;
        this.set_obtain = "1";
    }


    @Override
    public void initView() {
        // "2" selects ic_ticket2; any other value, including null, selects ic_ticket1, and the
        // one-argument constructor defaults to "1".
        if (TextUtils.equals("2", set_obtain)) {
            ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_loading), com.obrerex.app.R.mipmap.ic_ticket2);
        } else {
            ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_loading), com.obrerex.app.R.mipmap.ic_ticket1);
        }
    }


}
