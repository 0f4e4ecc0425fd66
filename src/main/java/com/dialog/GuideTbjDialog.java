/*
 * A full-screen, non-cancelable guide with three panels, built like the five-step guide but using
 * the "game_tbj" flag. Each tap on iv_btn advances jumpNum and shows only the matching panel.
 * Completing the third step, or tapping skip, stores false under "game_tbj" and dismisses the
 * dialog.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.activity.R;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.util.XPreferencesUtils;

public class GuideTbjDialog extends Dialog {
    /**
     * Index of the visible panel, from 0 to 2, that reaches 3 when the guide ends.
     */
    private int jumpNum = 0;
    private ConstraintLayout cl_guide1, cl_guide2, cl_guide3;
    private ImageView iv_btn, iv_btn_jump;

    public GuideTbjDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogCenter);

        init();
    }

    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Content is set in the constructor so onCreate's findViewById calls succeed.
        setContentView(R.layout.dialog_guide_tbj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    public void initView(){
        cl_guide1 = findViewById(R.id.cl_guide1);
        cl_guide2 = findViewById(R.id.cl_guide2);
        cl_guide3 = findViewById(R.id.cl_guide3);

        // Only the first panel's visibility is set before the first tap; panels two and three keep
        // their layout state.
        UtilMethod.setViewVisibility(cl_guide1, jumpNum == 0);

        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_gesture1), R.drawable.g_gesture_left);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_gesture2), R.drawable.g_gesture_right);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_gesture3), R.drawable.g_gesture_right);

        iv_btn = findViewById(R.id.iv_btn);

        iv_btn_jump = findViewById(R.id.iv_btn_jump);
        iv_btn_jump.setOnClickListener(v -> {
            // Skip stores the same flag value that finishing the guide stores.
            XPreferencesUtils.saveBoolean(getContext(), "game_tbj", false);
            this.dismiss();
        });
        iv_btn.setOnClickListener(v -> {
            jumpNum++;

            // Taps one and two show panels two and three, and the third tap makes jumpNum 3 and
            // closes the dialog. The visibility updates still run after that and hide all three
            // panels.
            if (jumpNum >= 3) {
                XPreferencesUtils.saveBoolean(getContext(), "game_tbj", false);
                this.dismiss();
            }

            UtilMethod.setViewVisibility(cl_guide1, jumpNum == 0);
            UtilMethod.setViewVisibility(cl_guide2, jumpNum == 1);
            UtilMethod.setViewVisibility(cl_guide3, jumpNum == 2);
        });
    }
}
