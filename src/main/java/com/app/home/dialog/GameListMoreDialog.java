/*
 * Centered dialog with four on/off rows for game-list display settings: collect, picture, refresh
 * and quick start. Each row's state is kept in listBool at a fixed index from 0 to 3, seeded from
 * the item passed in, drawn and toggled by changeStyle, and sent to the server by updateUserData
 * as "1" or "0". The listener hears the new values only after the server reports success.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import com.app.home.R;
import com.obrerex.app.bean.GameListBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseCenterDialog;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

public class GameListMoreDialog extends BaseCenterDialog {
    private Context mContext;
    private GameListBean.GameMachineDataBean itemMap;
    private OnGameListMoreDialogImpl mClickImpl;
    /**
     * Index order matters: 0 collect, 1 picture, 2 refresh, 3 quick start, matching both the view
     * lookup in changeStyle and the parameter order in updateUserData.
     */
    private List<Boolean> listBool = new LinkedList<>();

    public GameListMoreDialog(Context context, GameListBean.GameMachineDataBean itemMap) {
        super(context);
        this.mContext = context;
        this.itemMap = itemMap;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_list_more;
    }

    @Override
    public void initView() {
        // Each switch starts from its getter's boolean, which is true only when the setting is
        // "1" (or "1.0"); any other value, null included, starts the switch off.
        listBool.add(Boolean.valueOf(itemMap.getIs_showgamelistcollect()));
        listBool.add(Boolean.valueOf(itemMap.getIs_showgamelistimg()));
        listBool.add(Boolean.valueOf(itemMap.getIs_showgamelistrefresh()));
        listBool.add(Boolean.valueOf(itemMap.getIs_showgamelistrefast()));
        // These calls must come after listBool is filled, since each reads its index to draw the
        // starting switch image.
        changeStyle(0);
        changeStyle(1);
        changeStyle(2);
        changeStyle(3);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        // The dialog closes as soon as the request is sent, so on failure the user sees only a
        // toast and the toggled values go away with the dialog.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            updateUserData();
            dismiss();
        });
    }

    private void changeStyle(int position) {
        // Any position other than 0, 1 or 2 maps to the quick-start row. The row's second child is
        // the switch image, and the whole row is the tap target.
        LinearLayout ll_status = findViewById(position == 0 ? R.id.ll_collect : position == 1 ? R.id.ll_picture : position == 2 ? R.id.ll_refresh : R.id.ll_quick_start);
        ll_status.getChildAt(1).setBackgroundResource(listBool.get(position) ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
        ll_status.setOnClickListener(view -> {
            // Flips the stored value and then redraws from it, so the image and the state stay in
            // step.
            listBool.set(position, !listBool.get(position));
            ll_status.getChildAt(1).setBackgroundResource(listBool.get(position) ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
        });
    }

    private void updateUserData() {
        OkHttpUtils.post()
                .url("https://api.example/web/mine_updateSetUp.do")
                .addParams("is_showgamelistcollect", listBool.get(0) ? "1" : "0")
                .addParams("is_showgamelistimg", listBool.get(1) ? "1" : "0")
                .addParams("is_showgamelistrefresh", listBool.get(2) ? "1" : "0")
                .addParams("is_showgamelistrefast", listBool.get(3) ? "1" : "0")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Passes the four values in index order; the dismiss that follows repeats
                        // the one already done by the submit handler.
                        mClickImpl.onSubmit(listBool.get(0), listBool.get(1), listBool.get(2), listBool.get(3));
                        GameListMoreDialog.this.dismiss();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    public void setOnGameListMoreDialogListener(OnGameListMoreDialogImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public interface OnGameListMoreDialogImpl {
        void onSubmit(boolean is_showgamelistcollect, boolean is_showgamelistimg, boolean is_showgamelistrefresh, boolean is_showgamelistrefast);
    }
}
