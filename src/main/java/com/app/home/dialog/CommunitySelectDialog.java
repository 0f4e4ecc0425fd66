/*
 * A bottom sheet with three options and a cancel button. Each option reports its fixed code (1, 2
 * or 3) to the listener set with setClickListener, then closes. Cancel closes without any
 * callback.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.TextView;

import com.app.home.R;
import com.obrerex.app.dialog.BaseBottomDialog;

/**
 * 选择操作弹窗
 */
public class CommunitySelectDialog extends BaseBottomDialog {

    private Context mContext;
    private OnClickImpl mClickImpl;
    private TextView tv_select1, tv_select2, tv_select3, tv_cancel;
    private int select_type = 1;

    public CommunitySelectDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_community_select;
    }

    @Override
    public void initView() {
        tv_select1 = findViewById(R.id.tv_select1);
        tv_select2 = findViewById(R.id.tv_select2);
        tv_select3 = findViewById(R.id.tv_select3);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_select1.setOnClickListener(view -> {
            // The null check means that without a listener an option tap still closes the dialog.
            if (mClickImpl != null) {
                mClickImpl.onSubmit(1);
            }
            dismiss();
        });
        tv_select2.setOnClickListener(view -> {
            if (mClickImpl != null) {
                mClickImpl.onSubmit(2);
            }
            dismiss();
        });
        tv_select3.setOnClickListener(view -> {
            if (mClickImpl != null) {
                mClickImpl.onSubmit(3);
            }
            dismiss();
        });
        tv_cancel.setOnClickListener(view -> dismiss());
    }

    public void setClickListener(OnClickImpl listener) {
        mClickImpl = listener;
    }

    /**
     * The codes 1 to 3 correspond to tv_select1 to tv_select3 in that order.
     */
    public interface OnClickImpl {
        void onSubmit(int type);
    }


}
