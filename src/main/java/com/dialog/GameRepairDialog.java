/*
 * A bottom dialog for reporting a machine fault. It fetches the reasons for the machine's group
 * and shows them in a two-column grid with a single selection tracked by position. On submit it
 * passes "reason;note" to the registered listener and dismisses. initView sets the window width,
 * builds the adapter, starts the fetch and wires close and submit. The field select_id links the
 * binding code, the click handler and submit, so all three read the same selected index.
 */
package com.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.RepairBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.BoldTextView;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/***
 *         我要报修 弹窗
 */
public class GameRepairDialog extends BaseBottomDialog {
    private ImageView iv_close;
    private BoldTextView tv_submit;
    private EditText et_content;
    private RecyclerView rv_type_content;

    private OnDialogClickImpl mClickImpl;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<RepairBean> mAdapter;
    /**
     * Adapter position of the chosen reason, or -1 while nothing is chosen.
     */
    private int select_id = -1;

    private Context mContext;
    private GameMachineBean.GameGroupData groupData;


    public GameRepairDialog(Context context, GameMachineBean.GameGroupData groupData) {
        super(context);
        this.mContext = context;
        this.groupData = groupData;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_repair;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // Zero decor padding plus MATCH_PARENT width makes the sheet span the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        et_content = findViewById(R.id.et_content);
        rv_type_content = findViewById(R.id.rv_type_content);

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_type_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<RepairBean>(R.layout.item_repair) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RepairBean model, int position) {
                holder.text(R.id.tv_name, model.getFeedback_content());
                // Only the cell whose position equals select_id gets bg_recharge_item; every other
                // cell gets bg_recharge_default.
                holder.getView(R.id.cl_item).setBackgroundResource(select_id == position ? com.obrerex.app.R.drawable.bg_recharge_item : com.obrerex.app.R.drawable.bg_recharge_default);
            }
        };
        rv_type_content.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebinds the previous cell, if it is still in range, so it loses its highlight,
                // then rebinds the new one; for example, moving from 2 to 5 redraws only items 2
                // and 5.
                if (select_id >= 0 && mAdapter.getCount() > select_id) {
                    mAdapter.notifyItemChanged(select_id);
                }
                select_id = position;
                mAdapter.notifyItemChanged(position);

            }
        });

        getTypeData();

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dismiss();
        });

        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(v -> {
            // Submit is refused with a toast until a reason has been picked.
            if (select_id == -1) {
                ToastHelper.showToast("请选择报修原因");
                return;
            }
            // For reason "X" and note "abc" the listener gets "X;abc", and an empty note gives
            // "X;"; a listener must be registered before submit.
            mClickImpl.onSubmit(mAdapter.get(select_id).getFeedback_content() + ";" + et_content.getText());
            dismiss();
        });
    }


    private void getTypeData() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/machine_getMachineReport.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("group_id", groupData.getGroup_id())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                // The response provides both the tip text shown above the grid and the list of
                // reasons.
                RepairBean.RepairData dataList = GsonUtils.fromJson(result, RepairBean.RepairData.class);
                UtilMethod.setViewText(findViewById(R.id.tv_tip), dataList.getTip_content());
                mAdapter.loadMoreData(dataList.getFeedback_list(), 0);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Must be called before the user can submit, because the submit handler calls mClickImpl
     * directly.
     */
    public void setOnDialogClickListener(OnDialogClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public interface OnDialogClickImpl {
        void onSubmit(String inputAddStr);
    }

}
