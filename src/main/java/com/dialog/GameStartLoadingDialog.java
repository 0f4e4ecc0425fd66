package com.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.activity.R;
import com.obrerex.app.util.ImageUtil;

/**
 * Covers the room while its video connects; the room closes it when the first frame shows (or the stream fails).
 * style 1 is for the landscape rooms (the horizontal loading art), any other value for the portrait ones. Back
 * closes it, so a stream that never answers does not hold the room.
 */
public class GameStartLoadingDialog extends BaseCenterDialog {
    private final int style;

    public GameStartLoadingDialog(Context context, int style) {
        super(context);
        this.style = style;
        setCancelable(true);
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_start_loading;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        ImageUtil.loadGif(getContext(), (ImageView) findViewById(R.id.iv_loading),
                style == 1 ? com.obrerex.app.R.mipmap.ic_game_loading_heng : com.obrerex.app.R.mipmap.ic_game_loading);
    }
}
