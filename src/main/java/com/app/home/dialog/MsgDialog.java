/*
 * Centered dialog that shows one mailbox message from the bean passed in, with a confirm and a
 * close button. Confirm reports the message to an optional listener and closes; close just
 * dismisses.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.MessageBean;
import com.obrerex.app.dialog.BaseCenterDialog;

/**
 * @Description: 邮箱
 */
public class MsgDialog extends BaseCenterDialog {

    private Context mContext;
    private MessageBean.MsgItemBean mailItem;
    private TextView tv_title, tv_content;
    private TextView tv_submit;
    private ImageView iv_close;
    private OnImpl mClickImpl;

    /**
     * Optional: initListener checks for null, so the dialog works without a listener.
     */
    public void setOnClickListener(OnImpl clickListener) {
        this.mClickImpl = clickListener;
    }

    public MsgDialog(Context context, MessageBean.MsgItemBean map) {
        super(context);
        this.mContext = context;
        this.mailItem = map;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_mailbox;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        // Falls back to a fixed default title when the notice content is null or empty; otherwise
        // the title shows the same text as the body.
        tv_title.setText(TextUtils.isEmpty(mailItem.getNotice_content()) ? "通知消息" : mailItem.getNotice_content());
        tv_content = findViewById(R.id.tv_content);
        tv_content.setText(mailItem.getNotice_content());
        tv_submit = findViewById(R.id.tv_submit);
        initListener();
    }

    private void initListener() {
        tv_submit.setOnClickListener(view -> {
            // Dismiss runs whether or not a listener is set.
            if (mClickImpl != null) {
                mClickImpl.onSubmit(mailItem);
            }
            dismiss();
        });

        iv_close.setOnClickListener(view -> {
            dismiss();
        });
    }

    public interface OnImpl {
        void onSubmit(MessageBean.MsgItemBean mailItem);
    }
}
