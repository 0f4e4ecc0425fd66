/*
 * Fetches the machine list once when the dialog is first created, shows it as a single-column
 * list, and passes the tapped machine to the listener before closing. Placement is set in the
 * constructor and size in onCreate through GameLockDialog's shared panel helpers. Without a
 * listener a valid tap only closes the dialog.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Interaction: lists the machines (and who plays on each) that can be watched from this room
 * (machine_getMachineData.do, the room's group); picking one hands it to the room, which opens its video in a small
 * window. A machine under repair (zt 0) can't be picked.
 * With a page type (1) it is the bottom sheet of the portrait rooms; with a side flag it is the full-height side
 * panel of the landscape rooms, on the right when the flag is true.
 */
public class GameInteractionDialog extends Dialog {
    private final String group_id;
    private final boolean page;
    private BaseRecyclerAdapter<GameMachineBean.GameMachineData> mAdapter;
    private OnInteractionDialogImpl mClickImpl;

    /**
     * pageType 1 gives the bottom sheet; any other value gives the right side panel, e.g. 0 leads
     * to page false, right true, gravity RIGHT.
     */
    public GameInteractionDialog(Context context, String group_id, int pageType) {
        this(context, group_id, pageType == 1, true);
    }

    /**
     * Never a bottom sheet: set_layout only chooses the side, true right and false left.
     */
    public GameInteractionDialog(Context context, boolean set_layout, String group_id) {
        this(context, group_id, false, set_layout);
    }

    private GameInteractionDialog(Context context, String group_id, boolean page, boolean right) {
        super(context, R.style.LoadingDialogCenter);
        this.group_id = group_id;
        this.page = page;
        GameLockDialog.placePanel(getWindow(), page, right);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_game_interaction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width and height are applied here, after the content exists; placement was already set
        // in the constructor.
        GameLockDialog.sizePanel(getWindow(), page);

        RecyclerView rv_content = findViewById(R.id.rv_content);
        // A grid of one column, which lays out as a plain list.
        rv_content.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<GameMachineBean.GameMachineData>(R.layout.item_game_interaction) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameMachineBean.GameMachineData model, int position) {
                holder.image(getContext(), R.id.iv_group_logo, model.getGroup_logo(), ScreenUtil.dip2px(6));
                holder.text(R.id.tv_group_name, model.getGroup_name());
                holder.text(R.id.tv_machine_position, model.getMachine_position() + "号机");
                // A machine counts as occupied when its user_code is non-empty.
                boolean has_user = !TextUtils.isEmpty(model.getUser_code());
                // zt 0 wins over occupancy: it shows "维护中" even when a user is set; otherwise the
                // player's nickname, or "空闲" when no one plays.
                holder.text(R.id.tv_user_nickname, model.getZt() == 0 ? "维护中" : (has_user ? model.getUser_nickname() : "空闲"));
                // The avatar is hidden for a free machine but its image is still loaded; the VIP
                // badge below follows the same pattern with an empty vip_img.
                holder.getView(R.id.iv_user_img).setVisibility(has_user ? View.VISIBLE : View.GONE);
                holder.imageYuan(getContext(), R.id.iv_user_img, model.getUser_img());
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_vip_img, model.getVip_img());
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameMachineBean.GameMachineData data = mAdapter.get(position);
                // The refusal toasts and returns before dismiss, so the dialog stays open for
                // another pick.
                if (data.getZt() == 0) {
                    ToastHelper.showToast("正在维修中");
                    return;
                }
                // The listener is optional; the dialog closes whether or not one is set.
                if (mClickImpl != null) mClickImpl.onSubmit(data);
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        getMachineData();
    }

    private void getMachineData() {
        // Sends the room's group with the user id and device IMEI taken from UserInfoConfig at the
        // time of the call.
        OkHttpUtils.post().url("https://game.example/PiPiGua_Web/machine_getMachineData.do")
                .addParams("group_id", group_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Only the machine list of the parsed group data is used here.
                        GameMachineBean.GameGroupData bean = GsonUtils.fromJson(data, GameMachineBean.GameGroupData.class);
                        LinearLayout lay_empty = findViewById(R.id.lay_empty);
                        // The empty-state text is set before the list is handed over, together
                        // with the empty layout.
                        UtilMethod.setViewText(findViewById(R.id.tv_empty), "暂无可互动的机器");
                        mAdapter.loadMoreData(bean.getMachineData(), 0, lay_empty);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // A failure only toasts the message; nothing retries, so the list stays as
                        // it was.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    public void setOnInteractionDialogListener(OnInteractionDialogImpl clickImpl) {
        mClickImpl = clickImpl;
    }

    public interface OnInteractionDialogImpl {
        void onSubmit(GameMachineBean.GameMachineData data);
    }
}
