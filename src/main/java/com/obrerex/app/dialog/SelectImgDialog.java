/*
 * Offers two image-source choices and a close icon in a centered dialog, and passes the chosen
 * option as an int to the listener set by setOnClickSubmitListener.
 */
package com.obrerex.app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obrerex.app.R;

/**
 * 选择图片
 */

public class SelectImgDialog extends BaseCenterDialog {
    private Context mContext;
    private OnSelectImgImpl mClickImpl;
    public interface OnSelectImgImpl {
        //1 tv_pai 2 tv_phone
        abstract void onSubmit(int type);
    }
    public void setOnClickSubmitListener(OnSelectImgImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public SelectImgDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_select_img;
    }

    @Override
    public void initView() {

        // Closing through the icon dismisses without notifying the listener.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        // Each choice notifies first and then dismisses; with no listener set, the tap only closes
        // the dialog.
        findViewById(R.id.tv_pai).setOnClickListener(v -> {
            if (mClickImpl!=null){
                mClickImpl.onSubmit(1);
            }
            dismiss();
        });
        findViewById(R.id.tv_phone).setOnClickListener(v -> {
            if (mClickImpl!=null){
                mClickImpl.onSubmit(2);
            }
            dismiss();
        });

    }
}
