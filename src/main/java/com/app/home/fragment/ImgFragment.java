/*
 * Shows one image whose URL is given to getInstance, and opens that image in the full-size viewer
 * when tapped.
 */
package com.app.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.home.R;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.ImageUtil;

public class ImgFragment extends BaseFragment {

    private ImageView iv_img;

    private String show_img;

    /**
     * The URL is kept in the fragment arguments and used both for loading and for the click handler.
     */
    public static ImgFragment getInstance(String show_img) {
        ImgFragment fragment = new ImgFragment();
        Bundle args = new Bundle();
        args.putString("show_img", show_img);
        fragment.setArguments(args);
        fragment.show_img = show_img;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_img;
    }

    @Override
    public void initView() {
        iv_img = ftView.findViewById(R.id.iv_img);
        if (getArguments() != null) {
            // Reading the URL from the arguments lets it survive recreation; if the key is
            // missing, getString returns null.
            show_img = getArguments().getString("show_img");
        }

    }

    @Override
    public void initData() {
        ImageUtil.setImg(getContext(), iv_img, show_img);
    }


    @Override
    public void initListener() {
        iv_img.setOnClickListener(v -> {
            // Uses the same show_img that initData loaded, so the viewer opens the image on
            // screen.
            ImageUtil.openBigImgOne(getContext(), show_img);
        });
    }

}
