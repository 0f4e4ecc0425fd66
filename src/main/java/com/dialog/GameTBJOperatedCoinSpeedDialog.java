/*
 * Bottom dialog with three seek bars that set coins per drop, seconds per drop and the total coin
 * count for an operated coin machine. Each bar's progress is its value minus one, so a 0-based bar
 * covers values from 1 up to the group's limit. Each bar listener stores progress + 1, updates its
 * label and calls editData. editData rewrites the summary tip and greys each plus or minus button
 * that sits at its bound. The plus, minus and max buttons only move the bars and let those
 * listeners update the state. Submit hands the three values to the listener registered through
 * setOnGameFaPaoSpeedListener and closes the dialog.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activity.R;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.UtilMethod;

/**
 * 类描述：运营投币机-调节出币速度
 */
public class GameTBJOperatedCoinSpeedDialog extends Dialog {
    private SeekBar seekbar_num, seekbar_time, seekbar_coin;
    /**
     * These hold the values shown to the user, always one more than the matching bar's progress
     * once a listener has run.
     */
    private int mNumProgress = 0;
    private int mTimeProgress = 0;
    private int mMaxProgress = 0;
    private TextView tv_speed_num, tv_speed_time;
    private TextView tv_speed_coin;
    private GameMachineBean.GameGroupData groupData;
    private Context mContext;

    /**
     * Arguments arrive as (time, num, max), while the submit callback reports (num, time, max).
     */
    public GameTBJOperatedCoinSpeedDialog(Context context, int time, int num, int max, GameMachineBean.GameGroupData groupData) {
        super(context, R.style.LoadingDialogTranslucent);
        this.mContext = context;
        this.mNumProgress = num;
        this.mTimeProgress = time;
        this.mMaxProgress = max;
        this.groupData = groupData;
        init();

    }

    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//靠底部弹出
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The layout is set in the constructor, so the views already exist when onCreate calls
        // initView.
        setContentView(R.layout.dialog_tbj_operated_coin_speed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Stays null until setOnGameFaPaoSpeedListener is called; the submit click uses it directly.
     */
    private OnGameFaPaoSpeedImpl mClickImpl;

    public void initView() {
        seekbar_num = findViewById(R.id.seekbar_num);
        // With a per-drop limit of 0 or 1 the bar is locked at max 1; editData's getMax() == 1
        // check greys the plus button for this case.
        if (groupData.getSega_hang_timeNum() <= 1) {
            seekbar_num.setMax(1);
            seekbar_num.setProgress(1);
            seekbar_num.setClickable(false);
            seekbar_num.setEnabled(false);
            seekbar_num.setSelected(false);
        } else {
            // Maximum is limit - 1 so values run 1 to limit; e.g. limit 5 gives max 4, and a value
            // of 3 is set as progress 2.
            seekbar_num.setMax(groupData.getSega_hang_timeNum() - 1);
            // The bar listeners are attached further down, so these initial setProgress calls do
            // not overwrite the constructor values.
            seekbar_num.setProgress(mNumProgress - 1);
        }
        tv_speed_num = findViewById(R.id.tv_speed_num);
        tv_speed_num.setText("" + mNumProgress);
        //每投币秒数
        seekbar_time = findViewById(R.id.seekbar_time);

        // Same offset for seconds per drop: sega_coin_speed 4 gives max 3 and values 1 to 4.
        seekbar_time.setMax(groupData.getSega_coin_speed() - 1);
        seekbar_time.setProgress(mTimeProgress - 1);

        tv_speed_time = findViewById(R.id.tv_speed_time);
        tv_speed_time.setText("" + mTimeProgress);
        // A total of 0 falls back to the group's maximum coin count, which starts the coin bar at
        // its far end.
        if (mMaxProgress == 0) mMaxProgress = groupData.getSega_max_cionNum();

        seekbar_coin = findViewById(R.id.seekbar_coin);
        seekbar_coin.setMax(groupData.getSega_max_cionNum() - 1);
        seekbar_coin.setProgress(mMaxProgress - 1);

        tv_speed_coin = findViewById(R.id.tv_speed_coin);
        tv_speed_coin.setText("" + mMaxProgress);

        // Runs once before any listener exists so the tip and button colours match the constructor
        // values.
        editData();

        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        seekbar_num.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动条进度改变的时候调用
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the 0-based progress back to a value of at least 1, which keeps
                // editData's divisor non-zero after any change.
                mNumProgress = progress + 1;
                tv_speed_num.setText("" + mNumProgress);
                editData();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            //拖动条停止拖动的时候调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //设置时间
        seekbar_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动条进度改变的时候调用
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTimeProgress = progress + 1;
                tv_speed_time.setText("" + mTimeProgress);
                editData();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            //拖动条停止拖动的时候调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //设置总投币数
        seekbar_coin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动条进度改变的时候调用
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mMaxProgress = progress + 1;
                tv_speed_coin.setText("" + mMaxProgress);
                editData();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            //拖动条停止拖动的时候调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Reports (num, time, max) in that order, then closes.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            mClickImpl.onSubmit(mNumProgress, mTimeProgress, mMaxProgress);
            dismiss();
        });
        //速度 加减
        findViewById(R.id.tv_speed_plus).setOnClickListener(v -> updateBtnData(1, 1));
        findViewById(R.id.tv_speed_minus).setOnClickListener(v -> updateBtnData(1, 2));

        //时间 加减
        findViewById(R.id.tv_time_plus).setOnClickListener(v -> updateBtnData(2, 1));
        findViewById(R.id.tv_time_minus).setOnClickListener(v -> updateBtnData(2, 2));

        //数量 加减
        findViewById(R.id.tv_coin_plus).setOnClickListener(v -> updateBtnData(3, 1));
        findViewById(R.id.tv_coin_minus).setOnClickListener(v -> updateBtnData(3, 2));

        //最大值
        findViewById(R.id.tv_speed_max).setOnClickListener(v -> seekbar_num.setProgress(seekbar_num.getMax()));
        findViewById(R.id.tv_time_max).setOnClickListener(v -> seekbar_time.setProgress(seekbar_time.getMax()));
        findViewById(R.id.tv_coin_max).setOnClickListener(v -> seekbar_coin.setProgress(seekbar_coin.getMax()));
    }

    private void editData() {
        //总时间=向上取整(总币数/每次币数)x每次秒数
        int time = (mMaxProgress / mNumProgress + (mMaxProgress % mNumProgress > 0 ? 1 : 0)) * mTimeProgress;
        String tip = "总投币数" + mMaxProgress + "，每" + mTimeProgress + "秒投" + mNumProgress + "个币，一共" + time + "秒投完。";
        UtilMethod.setViewText(findViewById(R.id.tv_tip), tip);

        // Each minus button gets bg_tbj_minus and color_999999 at value 1, otherwise bg_tbj_plus
        // and color_2488FF; the plus buttons use the same pair at their upper bound.
        UtilMethod.setViewBackground(findViewById(R.id.tv_speed_minus),
                mNumProgress <= 1 ? R.drawable.bg_tbj_minus : R.drawable.bg_tbj_plus);
        UtilMethod.setViewColor(getContext(), findViewById(R.id.tv_speed_minus),
                mNumProgress <= 1 ? com.obrerex.app.R.color.color_999999 : com.obrerex.app.R.color.color_2488FF);

        // The top value is getMax() + 1 because of the progress offset; a locked bar (max 1) greys
        // plus regardless of the value.
        UtilMethod.setViewBackground(findViewById(R.id.tv_speed_plus),
                seekbar_num.getMax() == 1 || mNumProgress >= seekbar_num.getMax() + 1 ? R.drawable.bg_tbj_minus : R.drawable.bg_tbj_plus);
        UtilMethod.setViewColor(getContext(), findViewById(R.id.tv_speed_plus),
                seekbar_num.getMax() == 1 || mNumProgress >= seekbar_num.getMax() + 1 ? com.obrerex.app.R.color.color_999999 : com.obrerex.app.R.color.color_2488FF);

        UtilMethod.setViewBackground(findViewById(R.id.tv_time_minus),
                mTimeProgress <= 1 ? R.drawable.bg_tbj_minus : R.drawable.bg_tbj_plus);
        UtilMethod.setViewColor(getContext(), findViewById(R.id.tv_time_minus),
                mTimeProgress <= 1 ? com.obrerex.app.R.color.color_999999 : com.obrerex.app.R.color.color_2488FF);

        UtilMethod.setViewBackground(findViewById(R.id.tv_time_plus),
                mTimeProgress >= seekbar_time.getMax() + 1 ? R.drawable.bg_tbj_minus : R.drawable.bg_tbj_plus);
        UtilMethod.setViewColor(getContext(), findViewById(R.id.tv_time_plus),
                mTimeProgress >= seekbar_time.getMax() + 1 ? com.obrerex.app.R.color.color_999999 : com.obrerex.app.R.color.color_2488FF);

        UtilMethod.setViewBackground(findViewById(R.id.tv_coin_minus),
                mMaxProgress <= 1 ? R.drawable.bg_tbj_minus : R.drawable.bg_tbj_plus);
        UtilMethod.setViewColor(getContext(), findViewById(R.id.tv_coin_minus),
                mMaxProgress <= 1 ? com.obrerex.app.R.color.color_999999 : com.obrerex.app.R.color.color_2488FF);

        UtilMethod.setViewBackground(findViewById(R.id.tv_coin_plus),
                mMaxProgress >= seekbar_coin.getMax() + 1 ? R.drawable.bg_tbj_minus : R.drawable.bg_tbj_plus);
        UtilMethod.setViewColor(getContext(), findViewById(R.id.tv_coin_plus),
                mMaxProgress >= seekbar_coin.getMax() + 1 ? com.obrerex.app.R.color.color_999999 : com.obrerex.app.R.color.color_2488FF);
    }

    /**
     * @param type   1是速度 2是时间 3是总投币数
     * @param action 1是加 2是减
     */
    private void updateBtnData(int type, int action) {
        // Joins type and action into a two-character key, e.g. type 3, action 2 gives "32".
        switch (type + "" + action) {
            case "11":
                // Since progress is value - 1, setting progress to the current value raises it by
                // one; e.g. value 3 (progress 2) becomes 4.
                if (mNumProgress < seekbar_num.getMax() + 1) seekbar_num.setProgress(mNumProgress);
                break;
            case "12":
                // Setting progress to value - 2 lowers the value by one.
                if (mNumProgress > 1) seekbar_num.setProgress(mNumProgress - 2);
                break;
            case "21":
                if (mTimeProgress < seekbar_time.getMax() + 1) seekbar_time.setProgress(mTimeProgress);
                break;
            case "22":
                if (mTimeProgress > 1) seekbar_time.setProgress(mTimeProgress - 2);
                break;
            case "31":
                // Total coins step by 5: progress value + 4 means value + 5. SeekBar clamps to its
                // max, so with values 1 to 10 and current 8 the result is 10.
                if (mMaxProgress < seekbar_coin.getMax() + 1) seekbar_coin.setProgress(mMaxProgress + 4);
                break;
            case "32":
                // Steps down by 5, and SeekBar clamps negative progress to 0; e.g. value 3 gives
                // progress -3, clamped to 0, so the value becomes 1.
                if (mMaxProgress > 1) seekbar_coin.setProgress(mMaxProgress - 6);
                break;
            default:
                break;
        }

    }

    /**
     * Must be called before the user taps submit, since that click calls the listener without a
     * check.
     */
    public void setOnGameFaPaoSpeedListener(OnGameFaPaoSpeedImpl clickImpl) {
        mClickImpl = clickImpl;
    }

    /**
     * Receives the chosen coins per drop, seconds per drop and total coins, each at least 1 once a
     * bar listener has run.
     */
    public interface OnGameFaPaoSpeedImpl {
        void onSubmit(int num, int time, int max);

    }
}
