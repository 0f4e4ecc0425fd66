/*
 * Shows a full-screen, centred and dimmed dialog with an achievement's logo and, when present, its
 * wear image. The bean comes from the constructor and is rendered once in initView. The close icon
 * is the only action.
 */
package com.app.home.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.home.R;
import com.app.home.bean.AchievementBean;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.ImageUtil;

/**
 * 成就成功弹窗
 */
public class AchievementSuccessDialog extends BaseBottomDialog {

    private Context mContext;
    private ImageView iv_close;
    private ImageView iv_achievement_logo,iv_achievement_img;
    private AchievementBean achievement_map;

    public AchievementSuccessDialog(Context context, AchievementBean achievement_map) {
        super(context);
        mContext = context;
        this.achievement_map = achievement_map;

    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_achievement_success;
    }

    @Override
    public void initView() {
        Window window = this.getWindow();
        // Centres the window's content instead of relying on the base dialog's placement.
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are set on the window's layout params object, so the dialog spans the
        // screen in both directions.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // On the 0 to 1 dim scale, 0.8 darkens most of what lies behind the dialog.
        lp.dimAmount = 0.8f;

        iv_achievement_logo = findViewById(R.id.iv_achievement_logo);
        iv_achievement_img = findViewById(R.id.iv_achievement_img);
        iv_close = findViewById(R.id.iv_close);

        ImageUtil.setImg(getContext(),iv_achievement_logo,achievement_map.getAppellation_logo());
        // The wear image is loaded only when its URL is non-null. Otherwise the view keeps
        // whatever the layout gives it, while the logo above is loaded without a check.
        if(achievement_map.getAppellation_wear_logo()!=null)
            ImageUtil.setImg(getContext(),iv_achievement_img,achievement_map.getAppellation_wear_logo());
        iv_close.setOnClickListener(view -> {
            dismiss();
        });
    }


}
