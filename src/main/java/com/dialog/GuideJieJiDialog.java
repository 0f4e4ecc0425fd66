/*
 * A full-screen, non-cancelable guide that steps through five overlay panels, each with its own
 * gesture animation. jumpNum is the current step, and each tap on iv_btn shows only the panel that
 * matches it. Finishing the fifth step, or tapping the skip button at any time, stores false under
 * "game_jieji" and closes the dialog. The constructor sets the content view, and onCreate then
 * looks up the views inside it.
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

public class GuideJieJiDialog extends Dialog {
    /**
     * Index of the visible panel, from 0 to 4, that reaches 5 when the guide ends.
     */
    private int jumpNum = 0;
    private ConstraintLayout cl_guide1, cl_guide2, cl_guide3, cl_guide4, cl_guide5;
    private ImageView iv_btn, iv_btn_jump;

    public GuideJieJiDialog(@NonNull Context context) {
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

        // The content is set in the constructor, so the lookups in onCreate find the panels.
        setContentView(R.layout.dialog_guide_jieji);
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
        cl_guide4 = findViewById(R.id.cl_guide4);
        cl_guide5 = findViewById(R.id.cl_guide5);

        // Only the first panel is set here; the others keep the visibility the layout gives them
        // until the first tap.
        UtilMethod.setViewVisibility(cl_guide1, jumpNum == 0);

        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_gesture1), R.drawable.g_gesture_right);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_gesture2), R.drawable.g_gesture_left);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_gesture3), R.drawable.g_gesture_left);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_gesture4), R.drawable.g_gesture_left);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_gesture5), R.drawable.g_gesture_right);

        iv_btn = findViewById(R.id.iv_btn);

        iv_btn_jump = findViewById(R.id.iv_btn_jump);
        iv_btn_jump.setOnClickListener(v -> {
            // Skipping records the same stored flag as finishing every step.
            XPreferencesUtils.saveBoolean(getContext(), "game_jieji", false);
            this.dismiss();
        });
        iv_btn.setOnClickListener(v -> {
            jumpNum++;

            // Taps one to four show panels two to five. The fifth tap makes jumpNum 5, which
            // dismisses the dialog, and the lines below then hide all five panels.
            if (jumpNum >= 5) {
                XPreferencesUtils.saveBoolean(getContext(), "game_jieji", false);
                this.dismiss();
            }

            UtilMethod.setViewVisibility(cl_guide1, jumpNum == 0);
            UtilMethod.setViewVisibility(cl_guide2, jumpNum == 1);
            UtilMethod.setViewVisibility(cl_guide3, jumpNum == 2);
            UtilMethod.setViewVisibility(cl_guide4, jumpNum == 3);
            UtilMethod.setViewVisibility(cl_guide5, jumpNum == 4);
        });
    }
}
