/*
 * Shows a comment box at the bottom of the screen that posts the typed text as a chat message for
 * group_id and closes once the server accepts it. BaseCenterDialog inflates dialog_comment.
 * initView then moves the window to the bottom at full width and wires the send button and the
 * input field. The Enter key is intercepted to hide the keyboard instead of reaching the field.
 */
package com.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.R;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class GameCommentDialog extends BaseCenterDialog {
    private Context mContext;
    private TextView btn_comment;
    private EditText et_comment;
    private String group_id;

    /**
     * super runs initLayoutId before mContext and group_id are assigned. That is early enough,
     * because initView and the request run later.
     */
    public GameCommentDialog(Context context, String group_id) {
        super(context);
        this.mContext = context;
        this.group_id = group_id;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_comment;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        btn_comment = findViewById(R.id.btn_comment);
        et_comment = findViewById(R.id.et_comment);
        btn_comment.setOnClickListener(view -> {
            String commentText = String.valueOf(et_comment.getText());
            // Empty input stops here with a prompt toast, so no request is sent; text made only of
            // spaces still passes.
            if (TextUtils.isEmpty(commentText)) {
                ToastHelper.showToast(mContext, "请输入聊天内容");
                return;
            }
            addGameComment(commentText);
        });
        // Tapping the field makes it focusable and focused before showKeyboard runs, so
        // showSoftInput has a focused view to target.
        et_comment.setOnClickListener(view -> {
            et_comment.setFocusable(true);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            showKeyboard(true);
        });
    }

    /**
     * 添加评论
     */
    public void addGameComment(String comment) {
        OkHttpUtils.post().url("https://game-server.example/PiPiGua_Web/machine_addChatMsg.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("group_id", group_id)
                .addParams("info_text", comment)
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            // On success the server message is shown and the dialog closes. On failure the dialog
            // stays open with the text still in the field.
            @Override
            public void onSuccess(String result, String message) {
                ToastHelper.showToast(mContext, message);
                dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(mContext, msg);
            }
        });
    }

    /**
     * 显示或隐藏键盘
     *
     * @param flag 是否显示键盘,true为显示,false为隐藏
     */
    protected void showKeyboard(boolean flag) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag) {
            // With no focused view there is nothing to pass to showSoftInput, so the keyboard is
            // toggled with SHOW_FORCED instead.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                /*show keyboard*/
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs a focused view's window token; with no focus, nothing happens.
            if (getCurrentFocus() != null) {
                /*hide keyboard*/
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of Enter are consumed, so the field never gets a newline
        // and Enter does not send the comment.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            showKeyboard(false);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
