/*
 * Shows one achievement's details in a bottom dialog, built from an AchievementBean passed to the
 * constructor. initView loads the two images, the description text and a status line, then styles
 * one action button from the bean's is_wear flag and zt status code. Tapping the button passes the
 * same bean to the listener registered with setOnDialogClickListener and then closes the dialog.
 * The close icon only dismisses. The listener has to be set before the user can tap the button,
 * because the click handler calls it without checking.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.app.home.bean.AchievementBean;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.LoadingUtil;

/**
 * 成就详情弹窗
 */
public class AchievementDialog extends BaseBottomDialog {

    private Context mContext;
    private OnDialogClickImpl mClickImpl;
    private ImageView iv_close;
    private ImageView iv_achievement_logo;
    private ImageView iv_achievement_img;
    private TextView tv_submit, tv_cost, tv_time;
    public LoadingUtil loadingUtil;
    /**
     * The same bean is used to render the view and is handed back unchanged in the submit
     * callback.
     */
    private AchievementBean achievement_map;

    public AchievementDialog(Context context,  AchievementBean achievement_map) {
        super(context);
        mContext = context;
        this.achievement_map=achievement_map;

    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_achievement;
    }

    @Override
    public void initView() {
        loadingUtil = new LoadingUtil(getContext());

        iv_close = findViewById(R.id.iv_close);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cost = findViewById(R.id.tv_cost);
        tv_time = findViewById(R.id.tv_time);
        iv_achievement_logo = findViewById(R.id.iv_achievement_logo);
        iv_achievement_img = findViewById(R.id.iv_achievement_img);
        ImageUtil.setImg(mContext,iv_achievement_logo,achievement_map.getAppellation_logo());
        ImageUtil.setImg(mContext,iv_achievement_img,achievement_map.getAppellation_wear_logo());
        tv_cost.setText(achievement_map.getBz());
        // Status 2 shows progress as log count over required experience, so 3 and 10 display
        // "3/10". Any other status shows the receive time followed by "获得".
        if(achievement_map.getZt()==2){
            tv_time.setText(achievement_map.getLog_num() + "/" + achievement_map.getAppellation_experience());
            tv_time.setBackgroundResource(com.obrerex.app.R.color.white);
        }else{
            tv_time.setText(achievement_map.getReceive_time() + " 获得");
            tv_time.setBackgroundResource(com.obrerex.app.R.drawable.bg_btn_no);
        }
        // The button is hidden for status 2, so only the other status codes can ever reach
        // onSubmit.
        tv_submit.setVisibility(achievement_map.getZt() == 2 ? View.GONE : View.VISIBLE);
        // is_wear "1" takes priority and gives "卸下" whatever zt is. Otherwise zt 0 gives "佩戴", zt
        // 1 gives "领取", and any other visible code gets empty text. For example, is_wear "0" with
        // zt 1 shows "领取".
        tv_submit.setText(TextUtils.equals("1", achievement_map.getIs_wear()) ? "卸下" : (achievement_map.getZt() == 0 ? "佩戴" : (achievement_map.getZt() == 1 ? "领取" : "")));
        // Background and text colour use the same is_wear test as the label. A worn item gets the
        // blue outline with blue text; every other case gets the ok-button background with white
        // text.
        tv_submit.setBackgroundResource(TextUtils.equals("1", achievement_map.getIs_wear()) ? com.obrerex.app.R.drawable.bg_blue_r8_s1 : com.obrerex.app.R.drawable.bg_btn_ok);
        tv_submit.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals("1", achievement_map.getIs_wear()) ? com.obrerex.app.R.color.color_2488FF : com.obrerex.app.R.color.white));

        iv_close.setOnClickListener(view -> {
            dismiss();
        });
        tv_submit.setOnClickListener(view -> {
            // mClickImpl is not null-checked here, so the listener must already be registered when
            // this runs.
            mClickImpl.onSubmit(achievement_map);
            dismiss();
        });
    }


    public void setOnDialogClickListener(OnDialogClickImpl listener) {
        mClickImpl = listener;
    }

    /**
     * The caller receives the displayed bean and decides what to do from its is_wear and zt
     * values.
     */
    public interface OnDialogClickImpl {
        void onSubmit(AchievementBean achievement_map);
    }


}
