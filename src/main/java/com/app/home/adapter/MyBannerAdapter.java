/*
 * Supplies pages to a banner from the com.youth.banner library, built from a list of image address
 * strings. onCreateHolder builds a RoundImageView that fills its parent. onBindView loads the
 * string at that position into it through ImageUtil and wires a tap to the optional listener with
 * that string and position. updateData swaps the contents of the adapter's data list in place and
 * redraws every page.
 */
package com.app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MyBannerAdapter extends BannerAdapter<String, ImageHolder> {
    private Context mContext;
    private OnBannerClickListener onBannerClickListener;

    public MyBannerAdapter(Context mContext, List<String> mDatas) {
        //设置数据
        super(mDatas);
        this.mContext = mContext;
    }


    /**
     * Clears and refills the existing list rather than replacing it, so the list reference held
     * since construction always points at the current data.
     */
    public void updateData(List<String> data) {
        //更新数据
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public String getData(int position) {
        return mDatas.get(position);
    }

    //创建ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundImageView imageView = new RoundImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        ImageUtil.setImg(mContext,holder.imageView,data);
        // Replaces the CENTER_CROP set when the view was created, so bound images are stretched to
        // fill the view.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=onBannerClickListener){
                    onBannerClickListener.click(data,position);
                }
            }
        });

    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public interface OnBannerClickListener {
        void click(String data,int position);
    }

}
