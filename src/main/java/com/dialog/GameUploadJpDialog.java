/*
 * A bottom sheet that shows an uploaded image and lets the user pick one JP type from chips in a
 * flow layout before submitting. The constructor makes sure the JP list is never empty, initView
 * builds one chip per entry, and selectItem and the submit handler share select_num as the chosen
 * index. Submit hands the image and the chosen entry's jp_id to the listener, which must be
 * registered through setOnDialogClickListener before the user can tap submit, because onSubmit is
 * called on it with no null check.
 */
package com.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.activity.R;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.BoldTextView;
import com.obrerex.app.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GameUploadJpDialog extends BaseBottomDialog {
    private Context mContext;
    private OnDialogClickImpl mClickImpl;
    private ImageView iv_close;
    private BoldTextView tv_submit;

    private String img;
    /**
     * Chips in the same order as jpList, so one index picks both the chip and its entry.
     */
    private ArrayList<TextView> list = new ArrayList<>();
    private FlowLayout flowLayout_layout;
    private List<GameMachineBean.JpItem> jpList = new ArrayList<>();
    private GameMachineBean.GameGroupData groupData;
    /**
     * Index of the chosen entry in jpList and list; -1 means nothing is chosen yet.
     */
    private int select_num = -1;

    public GameUploadJpDialog(Context mContext, String img, GameMachineBean.GameGroupData groupData) {
        super(mContext);
        this.mContext = mContext;
        this.img = img;
        this.groupData = groupData;

        // When the group has no JP entries, a single fallback entry with id "0" is added, so the
        // dialog always offers at least one chip.
        this.jpList = groupData.getJp_list();
        if(this.jpList.size() <= 0) {
            GameMachineBean.JpItem jpItem = new GameMachineBean.JpItem();
            jpItem.setJp_id("0");
            jpItem.setJp_name("其他");
            this.jpList.add(jpItem);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_upload_jp;
    }

    @Override
    public void initView() {
        {
            // Clears the window's decor padding and stretches the sheet to the full screen width.
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        UtilMethod.setViewText(findViewById(R.id.tv_tip), groupData.getJp_info() + "");
        ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_img), img, ScreenUtil.dip2px(8));

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dismiss());
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(view -> {
            // Without a chosen chip, submit shows a toast and stays open; this also keeps
            // jpList.get(-1) from being reached.
            if(select_num == -1) {
                ToastHelper.showToast("请选择JP类型");
                return;
            }

            // Sends the image together with the chosen entry's id (the fallback gives "0"), then
            // closes the sheet.
            mClickImpl.onSubmit(img, jpList.get(select_num).getJp_id());
            dismiss();
        });

        flowLayout_layout = findViewById(R.id.flowLayout_layout);
        //设置流式布局的左右间距
        flowLayout_layout.setHorizontalSpacing(ScreenUtil.dip2px(10));
        //设置流式布局的上下间距
        flowLayout_layout.setVerticalSpacing(ScreenUtil.dip2px(5));
        // Every chip starts with the unfocused background, 33dp high with 15dp side padding.
        for (int position = 0; position < jpList.size(); position++) {
            final TextView textView = new TextView(mContext);
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_et_focused_false));
            textView.setText(jpList.get(position).getJp_name());
            textView.setGravity(Gravity.CENTER);
            textView.setHeight(ScreenUtil.dip2px(33));
            textView.setPadding(ScreenUtil.dip2px(15), 0, ScreenUtil.dip2px(15), 0);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            flowLayout_layout.addView(textView);
            list.add(textView);

            // The lambda needs an effectively final copy of the loop counter, so each chip keeps
            // its own index.
            final int index = position;
            textView.setOnClickListener(view -> selectItem(index, textView));
        }
    }

    /**
     * Resets the previous chip's background through list, then highlights the tapped one. For
     * example, choosing chip 2 and then chip 0 resets list.get(2) to unfocused, sets select_num to
     * 0 and highlights chip 0. Tapping the chosen chip again resets and re-highlights it, so it
     * stays selected.
     */
    private void selectItem(int position, TextView textView) {
        if(select_num >= 0) {
            UtilMethod.setViewBackground(list.get(select_num), R.drawable.bg_et_focused_false);
        }
        select_num = position;

        UtilMethod.setViewBackground(textView, R.drawable.bg_et_focused_true);
    }

    public void setOnDialogClickListener(OnDialogClickImpl onDialogClicklistener) {
        this.mClickImpl = onDialogClicklistener;
    }

    /**
     * Callback for the submit button; jp_id is the id of the chosen entry, which is "0" for the
     * fallback entry.
     */
    public interface OnDialogClickImpl {
        /**
         * 确定
         */
        void onSubmit(String img, String jp_id);
    }
}
