/*
 * Shows the outcome of a grab attempt, with a success or failure title, text and image chosen by
 * is_true, and counts down on the submit button before closing itself. initView wires the three
 * buttons, fills in the content, resets time and posts cancelRunnable on the shared handler right
 * away. The submit and cancel buttons call the matching OnClickImpl method when one is set, then
 * stop the countdown and dismiss. If the countdown runs out first, it reports a cancel and
 * dismisses.
 */
package com.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.R;
import com.obrerex.app.util.ImageUtil;

/**
 * @Description: 提示操作弹窗
 */
public class WWJGraspingStateDialog extends BaseCenterDialog {
    /**
     * The close icon dismisses and stops the countdown without notifying mClickImpl.
     */
    private ImageView iv_close, iv_img;
    private TextView tv_title, tv_content, tv_submit, tv_cancel;
    private Context mContext;
    /**
     * Built with the no-argument constructor, so countdown steps run on the looper of the thread
     * that creates the dialog.
     */
    private final Handler handler = new Handler();
    private boolean is_true;

    public WWJGraspingStateDialog(Context context, boolean is_true) {
        super(context);
        this.mContext = context;
        this.is_true = is_true;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_wwj_grasping_state;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_img = findViewById(R.id.iv_img);
        iv_close.setOnClickListener(view -> {
            handler.removeCallbacks(cancelRunnable);
            dismiss();
        });
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> {
            if (mClickImpl != null) {
                mClickImpl.onCancel();
            }
            handler.removeCallbacks(cancelRunnable);
            dismiss();
        });
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(view -> {
            if (mClickImpl != null) {
                mClickImpl.onSubmit();
            }
            handler.removeCallbacks(cancelRunnable);
            dismiss();
        });
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        if (is_true) {
            tv_title.setText("恭喜你");
            tv_content.setText("抓到啦~");
            ImageUtil.setImg(mContext, iv_img, R.drawable.wwj_img_success);
        } else {
            tv_title.setText("抓取失败");
            tv_content.setText("");
            ImageUtil.setImg(mContext, iv_img, R.drawable.wwj_img_fail);
        }
        // The first run decrements at once, so the button shows 4s, then 3s down to 0s one second
        // apart. On the sixth run time is -1 and the dialog cancels, about five seconds after it
        // shows.
        time = 5;
        handler.post(cancelRunnable);
    }

    // 设置点击事件
    private OnClickImpl mClickImpl;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        super.setOnDismissListener(dismissListener);
        // Registering either listener also removes any pending countdown step.
        handler.removeCallbacks(cancelRunnable);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        super.setOnCancelListener(cancelListener);
        handler.removeCallbacks(cancelRunnable);
    }


    public interface OnClickImpl {
        public void onSubmit();

        public void onCancel();
    }

    public void setOnClickListener(OnClickImpl clickImpl) {
        mClickImpl = clickImpl;
    }

    int time = 5;
    // 倒计时，结束后按取消处理并关闭弹窗
    Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            time -= 1;
            // Below zero the countdown is over and takes the same path as the cancel button.
            // Nothing is re-posted on this branch, so no callback removal is needed.
            if (time < 0) {
                if (mClickImpl != null) {
                    mClickImpl.onCancel();
                }
                dismiss();
            } else {
                tv_submit.setText("再来一局(" + time + "s)");
                handler.postDelayed(this, 1000);
            }
        }
    };
}
