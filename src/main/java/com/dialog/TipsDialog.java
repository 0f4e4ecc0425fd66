/*
 * A centered message dialog with a title, a text and up to two buttons. The constructor chosen
 * decides the texts and which buttons appear, and initView applies those choices once the layout
 * exists. Each visible button tells the optional listener and then dismisses the dialog.
 */
package com.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.activity.R;

public class TipsDialog extends BaseCenterDialog {
    private Context mContext;
    private TextView tv_title, tv_content, tv_cancel, tv_submit;

    /**
     * Defaults that stay in place unless a constructor replaces them.
     */
    private String title_name = "提示";
    private String submit_name = "确认";
    private String cancel_name = "取消";
    private String content = "";
    private int content_size = 15;

    private boolean is_submit = true;
    private boolean is_cancel = true;
    private boolean is_content = true;

    private OnPublicTipImpl mClickImpl;

    public void setOnClickSubmitListener(OnPublicTipImpl onClickLisenter) {

        this.mClickImpl = onClickLisenter;
    }

    /**
     * Presets the title and content texts and keeps both buttons.
     */
    public TipsDialog(Context context) {
        super(context);
        this.mContext = context;
        this.title_name = "确定下机";
        this.content = "是否确认下机？";
    }

    /**
     * Shows only the confirm button, with the default title.
     */
    public TipsDialog(Context context, String content) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.is_cancel = false;
    }

    /**
     * The caller picks each button; passing false for both leaves no button shown.
     */
    public TipsDialog(Context context, String content, boolean is_submit, boolean is_cancel) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.is_submit = is_submit;
        this.is_cancel = is_cancel;
    }

    /**
     * Custom title, content and confirm label, with both buttons shown.
     */
    public TipsDialog(Context context, String title_name, String content, String submit_name) {
        super(context);
        this.mContext = context;
        this.title_name = title_name;
        this.content = content;
        this.is_cancel = true;
        this.is_submit = true;
        this.submit_name = submit_name;
        this.content_size = 15;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);

        tv_title.setText(title_name);
        // setTextSize(float) reads the value as sp, so the content is 15sp.
        if (is_content) {
            tv_content.setText(content);
            tv_content.setTextSize(content_size);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        if (is_cancel) {
            tv_cancel.setText(cancel_name);
            // The listener is optional; the dialog closes whether or not one is set.
            tv_cancel.setOnClickListener(v -> {
                if (mClickImpl != null) {
                    mClickImpl.onCancel();
                }
                this.dismiss();
            });
        } else {
            tv_cancel.setVisibility(View.GONE);
        }

        if (is_submit) {
            tv_submit.setText(submit_name);
            tv_submit.setOnClickListener(v -> {
                if (mClickImpl != null) {
                    mClickImpl.onSubmit();
                }
                this.dismiss();
            });
        } else {
            tv_submit.setVisibility(View.GONE);
        }
    }

    /**
     * onSubmit and onCancel come only from their buttons, never from other ways of closing.
     */
    public interface OnPublicTipImpl {
        void onSubmit();

        void onCancel();
    }
}
