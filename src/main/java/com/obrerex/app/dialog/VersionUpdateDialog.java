/*
 * Shows an update prompt whose body text comes from the constructor. Its submit button notifies a
 * listener set by setOnClickSubmitListener and then closes, while its cancel button only closes.
 */
package com.obrerex.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrerex.app.R;

/**
 * 版本更新
 */

public class VersionUpdateDialog extends BaseCenterDialog {
    private TextView tv_content,tv_cancel,tv_submit;
    private String mContent;
    private Context mContext;

    private IOnDialogClickImpl mClickImpl;
    public interface IOnDialogClickImpl {
        abstract void onSubmit();
    }
    public void setOnClickSubmitListener(IOnDialogClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public VersionUpdateDialog(@NonNull Context context,String content) {
        super(context);
        this.mContent = content;
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_version_update;
    }

    @Override
    public void initView() {
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        // A null or empty content keeps whatever text the layout already gives tv_content.
        if (!TextUtils.isEmpty(mContent)){
            tv_content.setText(mContent);
        }


        // The listener runs before dismiss; a null listener just closes the dialog.
        tv_submit.setOnClickListener(v -> {
            if (mClickImpl!=null){
                mClickImpl.onSubmit();
            }
            dismiss();
        });
        // Cancel reports nothing to the listener.
        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });

    }
}
