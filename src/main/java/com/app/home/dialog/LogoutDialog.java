/*
 * Bottom-sheet confirm dialog that shows caller-supplied text with cancel and confirm buttons;
 * confirm notifies the listener and then closes, cancel only closes.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.TextView;

import com.app.home.R;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.LoadingUtil;

public class LogoutDialog extends BaseBottomDialog {
    private Context mContext;
    private String content;
    private TextView tv_content, tv_cancel, tv_submit;
    public LoadingUtil loadingUtil;
    private OnClickDialogImg mClickImpl;

    public LogoutDialog(Context context, String content) {
        super(context);
        this.mContext = context;
        this.content = content;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    public void initView() {
        loadingUtil = new LoadingUtil(getContext());
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        // initData uses the views found just above, so it has to run after them.
        initData();
    }


    /**
     * Public, but it binds text and listeners to views that initView looks up, so calling it
     * before initView would hit null views.
     */
    public void initData() {
        tv_content.setText(content);
        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });

        tv_submit.setOnClickListener(view -> {
            // The listener is called before dismiss and without a null check, so it must be set
            // before the user can confirm.
            mClickImpl.onSubmit();
            dismiss();
        });
    }

    public void setOnClickDialogListener(OnClickDialogImg clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public interface OnClickDialogImg {
        void onSubmit();
    }

}
