/*
 * Shows a centered dialog that cannot be cancelled and lists up to three linked game entries taken
 * from a GameStartReturn. initView sets up the window, then getData loads the background image.
 * When multiple linkage is on and the link list is not empty, getData also fills each slot's
 * image, VIP badge, experience background and animated icon. A slot that has a game image forwards
 * taps to the OnClickImpl registered through setOnClickListener, passing its index and live URL; a
 * slot without one only shows a status icon.
 */
package com.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.activity.R;
import com.bean.GameStartReturn;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.UtilMethod;

public class GameContactTBJDialog extends BaseCenterDialog {

    /**
     * Stored by the constructor and read only in getData.
     */
    private GameStartReturn returnData;

    private OnClickImpl mClickImpl;

    private Context mContext;

    public GameContactTBJDialog(Context context, GameStartReturn mReturnData) {
        super(context);

        this.returnData = mReturnData;
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_contact_tuibijii;
    }

    @Override
    public void initView() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(false);           //按返回键是否取消
        setCanceledOnTouchOutside(false);  //点击外部是否取消
        // A 15dp inset on each side combined with the MATCH_PARENT width below gives a full-width
        // dialog with a small margin.
        dialogWindow.getDecorView().setPadding(ScreenUtil.dip2px(15), 0, ScreenUtil.dip2px(15), 0);
        //设置窗口的大小及透明度
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.dimAmount = 0.5f;              //背景透明度
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;           //宽度
        dialogWindow.setAttributes(layoutParams);

        // Back key and outside touches are disabled above, so this close button is the only way
        // the dialog dismisses itself.
        findViewById(R.id.iv_close).setOnClickListener((View view) -> dismiss());

        getData();
    }

    //数据获取
    private void getData() {
        ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_bg_img), returnData.getLinkLogo());
        // If the linkage flag is false or the list is empty, only the background image is set and
        // the three slots keep their layout defaults.
        if (returnData.getClass_multiple_linkage() && returnData.getLinkList().size() > 0) {
            for (int i = 0; i < returnData.getLinkList().size(); i++) {
                // An entry with no game image shows a status icon chosen by getZt (true gives
                // icon_game_kxz, false icon_game_whz) and gets no click listener.
                if (TextUtils.isEmpty(returnData.getLinkList().get(i).getGameImg())) {
                    // Index 0 maps to the first slot, 1 to the second, and any other index to the
                    // third.
                    ImageUtil.setImg(mContext, (ImageView) findViewById(i == 0 ? R.id.iv_img1 :
                                    i == 1 ? R.id.iv_img2 : R.id.iv_img3),
                            returnData.getLinkList().get(i).getZt() ? com.obrerex.app.R.mipmap.icon_game_kxz : com.obrerex.app.R.mipmap.icon_game_whz);
                } else {
                    ImageUtil.setImgYuan(mContext, (ImageView) findViewById(i == 0 ? R.id.iv_img1 :
                                    i == 1 ? R.id.iv_img2 : R.id.iv_img3),
                            returnData.getLinkList().get(i).getGameImg());

                    // The slot image, VIP badge and experience background share the same handler,
                    // so tapping any of them reports index i and the same live URL.
                    clickListener(findViewById(i == 0 ? R.id.iv_img1 :
                                    i == 1 ? R.id.iv_img2 : R.id.iv_img3),
                            i, returnData.getLinkList().get(i).getMachine_live_url1());
                    clickListener(findViewById(i == 0 ? R.id.iv_vip_img1 :
                            i == 1 ? R.id.iv_vip_img2 : R.id.iv_vip_img3), i, returnData.getLinkList().get(i).getMachine_live_url1());
                    clickListener(findViewById(i == 0 ? R.id.iv_experience_img1 :
                            i == 1 ? R.id.iv_experience_img2 : R.id.iv_experience_img3), i, returnData.getLinkList().get(i).getMachine_live_url1());
                }

                // The VIP badge is shown only when the entry has a VIP image value, but the load
                // below runs either way.
                UtilMethod.setViewVisibility(findViewById(i == 0 ? R.id.iv_vip_img1 :
                        i == 1 ? R.id.iv_vip_img2 : R.id.iv_vip_img3), !TextUtils.isEmpty(returnData.getLinkList().get(i).getGameVip()));
                ImageUtil.setImg(mContext, (ImageView) findViewById(i == 0 ? R.id.iv_vip_img1 :
                                i == 1 ? R.id.iv_vip_img2 : R.id.iv_vip_img3),
                        returnData.getLinkList().get(i).getGameVip());
                // Empty-image slots get the bg_comment background and filled slots bg_game_icon1,
                // so the frame matches the state chosen above.
                UtilMethod.setViewBackground(findViewById(i == 0 ? R.id.iv_experience_img1 :
                                i == 1 ? R.id.iv_experience_img2 : R.id.iv_experience_img3),
                        TextUtils.isEmpty(returnData.getLinkList().get(i).getGameImg()) ?
                                R.drawable.bg_comment : com.obrerex.app.R.drawable.bg_game_icon1);

                // The animated icon is visible only for slots with a game image, although the GIF
                // is loaded into it for every slot.
                UtilMethod.setViewVisibility(findViewById(i == 0 ? R.id.iv_game_icon1 :
                        i == 1 ? R.id.iv_game_icon2 : R.id.iv_game_icon3), !TextUtils.isEmpty(returnData.getLinkList().get(i).getGameImg()));
                ImageUtil.loadGif(mContext, (ImageView) findViewById(i == 0 ? R.id.iv_game_icon1 :
                                i == 1 ? R.id.iv_game_icon2 : R.id.iv_game_icon3),
                        com.obrerex.app.R.mipmap.game);
            }
        }
    }

    /**
     * id is the slot index, which the listener receives as result.
     */
    private void clickListener(View view, int id, String url) {
        view.setOnClickListener((View view1) -> {
            // A tap that RepeatClickUtil reports as a repeat is dropped and never reaches the
            // listener.
            if (RepeatClickUtil.isDoubleClick()) return;
            mClickImpl.onSubmit(id, url);
        });
    }

    public void setOnClickListener(OnClickImpl clickImpl) {
        mClickImpl = clickImpl;
    }

    /**
     * result is the slot index taken from the loop in getData, and url is that entry's
     * getMachine_live_url1 value.
     */
    public interface OnClickImpl {
        void onSubmit(int result, String url);
    }
}
