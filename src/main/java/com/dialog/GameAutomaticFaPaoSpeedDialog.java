/*
 * Shows a centered modal dialog with two seek bars: one for an automatic rate in times per second
 * and one for a duration in minutes, each running from 1 up to its own maximum. The constructor
 * inflates the layout, and onCreate binds both bars and both buttons. Cancel or submit reports to
 * the listener before dismissing.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activity.R;

public class GameAutomaticFaPaoSpeedDialog extends Dialog {
    private Context mContext;
    private SeekBar seekbar_automatic, seekbar_time;
    private TextView tv_automatic_num, tv_time_num, tv_automatic_max, tv_time_max;
    /**
     * The two m fields hold the current 1-based picks, and the two max fields hold their upper
     * bounds. Each bar runs from 0 to its max minus 1.
     */
    private int mAutomaticProgress, mTimeProgress, maxAutomaticProgress, maxTimeProgress;

    public GameAutomaticFaPaoSpeedDialog(Context context, int automaticProgress, int timeProgress, int max_automaticProgress, int max_timeProgress) {
        super(context, R.style.LoadingDialogTranslucent);
        this.mContext = context;
        this.mAutomaticProgress = automaticProgress;
        this.mTimeProgress = timeProgress;
        this.maxAutomaticProgress = max_automaticProgress;
        this.maxTimeProgress = max_timeProgress;
        init();
    }

    private void init() {//初始化dialog
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_automatic_fapao_speed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("SetTextI18n")
    public void initView() {
        seekbar_automatic = findViewById(R.id.seekbar_automatic);
        seekbar_time = findViewById(R.id.seekbar_time);
        tv_automatic_num = findViewById(R.id.tv_automatic_num);
        tv_time_num = findViewById(R.id.tv_time_num);
        tv_automatic_max = findViewById(R.id.tv_automatic_max);
        tv_time_max = findViewById(R.id.tv_time_max);
        tv_automatic_max.setText(maxAutomaticProgress + "");
        // A max of 5 and a current rate of 2 give a bar with max 4 at progress 1, while the label
        // still shows 2.
        seekbar_automatic.setMax(maxAutomaticProgress - 1);
        // Progress is set before any listener is attached, so the labels are written directly here
        // rather than through onProgressChanged.
        seekbar_automatic.setProgress(mAutomaticProgress - 1);
        tv_automatic_num.setText(mAutomaticProgress + "次/秒");
        tv_time_max.setText(maxTimeProgress + "");
        // The time bar uses the same minus-one shift, so bar position 0 means 1 minute.
        seekbar_time.setMax(maxTimeProgress - 1);
        seekbar_time.setProgress(mTimeProgress - 1);
        tv_time_num.setText(mTimeProgress + "分钟");
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            mClickImpl.onCancel();
            dismiss();
        });
        seekbar_automatic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAutomaticProgress = progress + 1;
                tv_automatic_num.setText(mAutomaticProgress + "次/秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbar_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTimeProgress = progress + 1;
                tv_time_num.setText(mTimeProgress + "分钟");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            // Both values are the latest bar positions plus one, or the constructor values if a
            // bar was never moved.
            mClickImpl.onSubmit(mAutomaticProgress, mTimeProgress);
            dismiss();
        });
    }


    /**
     * Both button handlers call this without a null check, so setOnGameFaPaoSpeedListener must be
     * called before the dialog is used.
     */
    private OnGameFaPaoSpeedImpl mClickImpl;

    public void setOnGameFaPaoSpeedListener(OnGameFaPaoSpeedImpl listener) {
        this.mClickImpl = listener;
    }

    public interface OnGameFaPaoSpeedImpl {
        void onCancel();

        void onSubmit(int automaticProgress, int timeProgress);
    }
}
