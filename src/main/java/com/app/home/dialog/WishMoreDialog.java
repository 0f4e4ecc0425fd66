/*
 * Bottom action sheet for a wish that reports the chosen action through OnDialogClickImpl as a
 * type code and a wish id, then dismisses itself. The constructor decides which rows show: the
 * two-argument one shows complaint and shield, is_delete true swaps those for delete, and the
 * boolean one can add a remarks row and sets the shield label. setOnDialogClickListener must be
 * called before any action row is tapped, because every action calls the listener.
 */
package com.app.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.obrerex.app.dialog.BaseBottomDialog;

public class WishMoreDialog extends BaseBottomDialog {
    private Context mContext;
    private OnDialogClickImpl mClickImpl;
    private TextView tv_cancel;
    private TextView tv_complaint;
    private TextView tv_shield;
    private ImageView iv_complaint;
    private ImageView iv_shield;
    private ImageView iv_delete;
    private ImageView iv_remarks;
    private TextView tv_delete;
    private TextView tv_remarks;
    private String wish_id;
    /**
     * When true, complaint and shield are hidden and delete is shown in their place.
     */
    private boolean is_bool_delete = false;//是否显示删除
    private boolean is_shield = false;//是否屏蔽
    private boolean is_bool_index = false;//是否显示备注


    public WishMoreDialog(Context context, String wish_id, boolean is_delete) {
        super(context);
        this.mContext = context;
        this.wish_id = wish_id;
        this.is_bool_delete = is_delete;
    }

    public WishMoreDialog(Context context, String wish_id) {
        super(context);
        this.mContext = context;
        this.wish_id = wish_id;
    }

    public WishMoreDialog(Context context, boolean is_bool_index, boolean is_shield) {
        super(context);
        this.mContext = context;
        // No wish id is given here, so the literal "0" goes out with complaint and shield taps.
        this.wish_id = "0";
        this.is_bool_index = is_bool_index;
        this.is_shield = is_shield;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_wish_more;
    }

    @Override
    public void initView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_complaint = findViewById(R.id.tv_complaint);
        tv_shield = findViewById(R.id.tv_shield);
        tv_delete = findViewById(R.id.tv_delete);
        tv_remarks = findViewById(R.id.tv_remarks);
        iv_complaint = findViewById(R.id.iv_complaint);
        iv_shield = findViewById(R.id.iv_shield);
        iv_delete = findViewById(R.id.iv_delete);
        iv_remarks = findViewById(R.id.iv_remarks);
        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });
        iv_complaint.setOnClickListener(view -> {
            // Type codes sent to the listener: 1 complaint, 2 shield, 3 delete, 4 remarks.
            mClickImpl.onSubmit(1, wish_id);
            dismiss();
        });
        iv_shield.setOnClickListener(view -> {
            // Always sends type 2, whether is_shield is true or false, so the caller must tell
            // shield from unshield by its own state.
            mClickImpl.onSubmit(2, wish_id);
            dismiss();
        });
        if (is_bool_delete) {
            tv_complaint.setVisibility(View.GONE);
            iv_complaint.setVisibility(View.GONE);
            tv_shield.setVisibility(View.GONE);
            iv_shield.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
            // The delete click handler is attached only in delete mode.
            iv_delete.setOnClickListener(view -> {
                mClickImpl.onSubmit(3, wish_id);
                dismiss();
            });
        }
        if (is_bool_index) {
            tv_remarks.setVisibility(View.VISIBLE);
            iv_remarks.setVisibility(View.VISIBLE);
            iv_remarks.setOnClickListener(view -> {
                // Remarks always reports "0" as the wish id, not the wish_id field.
                mClickImpl.onSubmit(4, "0");
                dismiss();
            });
        }
        // The label switches to the unshield text when is_shield is true, and only the third
        // constructor can set it.
        tv_shield.setText(is_shield ? "取消屏蔽" : "屏蔽");
    }

    public void setOnDialogClickListener(OnDialogClickImpl clickImpl) {
        mClickImpl = clickImpl;
    }

    public interface OnDialogClickImpl {
        void onSubmit(int type, String wish_id);
    }

}
