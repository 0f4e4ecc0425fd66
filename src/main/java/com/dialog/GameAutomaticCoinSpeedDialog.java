/*
 * Shows a centered modal dialog with one seek bar for choosing an automatic coin speed in times
 * per second, from 1 up to the given maximum. The constructor inflates the layout, and onCreate
 * binds the views and listeners. Tapping tv_cancel or tv_submit reports to the listener and then
 * dismisses.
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

public class GameAutomaticCoinSpeedDialog extends Dialog {
    private Context mContext;
    private SeekBar seekbar_coin;
    private TextView tv_coin_num, tv_coin_max;
    /**
     * Both are 1-based speeds, while the seek bar itself runs from 0 to maxCoinProgress - 1.
     */
    private int mCoinProgress, maxCoinProgress;

    public GameAutomaticCoinSpeedDialog(Context context, int coinProgress, int max_coinProgress) {
        super(context, R.style.LoadingDialogTranslucent);
        this.mContext = context;
        this.mCoinProgress = coinProgress;
        this.maxCoinProgress = max_coinProgress;
        init();
    }

    private void init() {//初始化dialog
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_automatic_coin_speed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("SetTextI18n")
    public void initView() {
        seekbar_coin = findViewById(R.id.seekbar_coin);
        tv_coin_num = findViewById(R.id.tv_coin_num);
        tv_coin_max = findViewById(R.id.tv_coin_max);
        tv_coin_max.setText(maxCoinProgress + "");
        // Shifts the 1-based range onto the 0-based bar. With a maximum of 10 and a current speed
        // of 3, the bar gets max 9 and progress 2.
        seekbar_coin.setMax(maxCoinProgress - 1);
        // Set before the listener is attached, so this call does not go through onProgressChanged,
        // and the label is filled in by hand below.
        seekbar_coin.setProgress(mCoinProgress - 1);
        tv_coin_num.setText(mCoinProgress + "次/秒");
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            mClickImpl.onCancel();
            dismiss();
        });
        seekbar_coin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bar position 0 maps back to 1, so the reported speed is never below 1.
                mCoinProgress = progress + 1;
                tv_coin_num.setText(mCoinProgress + "次/秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            mClickImpl.onSubmit(mCoinProgress);
            dismiss();
        });
    }


    /**
     * Both click handlers call this without a null check, so setOnGameSpeedListener must be called
     * before either button is tapped.
     */
    private OnGameCoinSpeedImpl mClickImpl;

    public void setOnGameSpeedListener(OnGameCoinSpeedImpl listener) {
        this.mClickImpl = listener;
    }

    public interface OnGameCoinSpeedImpl {
        void onCancel();

        void onSubmit(int coinSpeed);
    }
}
