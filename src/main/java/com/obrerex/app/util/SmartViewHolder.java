/*
 * Wraps one row view and offers chainable setters. Each setter looks its child view up by id on
 * every call, and most of them leave the row unchanged when that id is absent. Click handling is
 * wired only for the listeners given to the constructor.
 */
package com.obrerex.app.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of BaseRecyclerAdapter rows (RecyclerView and ListView alike), with short setters for
 * the views of a row. Item clicks and long clicks go to the adapter's listeners with the row
 * position: the adapter position inside a RecyclerView, the one given by setPosition in a ListView.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private final AdapterView.OnItemClickListener mListener;
    private final AdapterView.OnItemLongClickListener mLongListener;
    /**
     * -1 means no ListView position has been set yet.
     */
    private int mPosition = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        this(itemView, listener, null);
    }

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener, AdapterView.OnItemLongClickListener longListener) {
        super(itemView);
        this.mListener = listener;
        this.mLongListener = longListener;
        // The holder installs its own click and long-click handlers only when a listener was
        // supplied, so a row without one keeps whatever click behaviour it already had.
        if (listener != null) {
            itemView.setOnClickListener(this);
        }
        if (longListener != null) {
            itemView.setOnLongClickListener(this);
        }
    }

    /**
     * ListView 使用时由适配器设置位置
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    private int currentPosition() {
        // getAdapterPosition returns -1 when the holder is not bound to a RecyclerView, as in a
        // ListView, and then the position stored by setPosition is used instead.
        int position = getAdapterPosition();
        return position >= 0 ? position : mPosition;
    }

    @Override
    public void onClick(View v) {
        int position = currentPosition();
        // A click with no known position is dropped. The AdapterView argument is null because no
        // AdapterView is involved, and the id is getItemId, which stays -1 unless a RecyclerView
        // adapter with stable ids set it.
        if (mListener != null && position >= 0) {
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = currentPosition();
        if (mLongListener != null && position >= 0) {
            return mLongListener.onItemLongClick(null, v, position, getItemId());
        }
        // Returning false reports the long click as unhandled.
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The cast is unchecked: asking for the wrong view type throws ClassCastException at the
        // caller's assignment, such as TextView view = getView(id), not inside this method.
        return (T) itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence text) {
        TextView view = getView(id);
        // A missing id leaves the row unchanged, so layouts without this view can share the same
        // binding code.
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /**
     * @param colorId 颜色资源 id
     */
    public SmartViewHolder textColorId(int id, int colorId) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        }
        return this;
    }

    public SmartViewHolder image(int id, int imageRes) {
        ImageView view = getView(id);
        if (view != null) {
            view.setImageResource(imageRes);
        }
        return this;
    }

    public SmartViewHolder image(Context context, int id, int imageRes) {
        // These forms hand loading to ImageUtil with the context, the target view and a resource
        // or url; a missing id is passed on as null rather than skipped.
        ImageUtil.setImg(context, (ImageView) getView(id), imageRes);
        return this;
    }

    public SmartViewHolder image(Context context, int id, String url) {
        ImageUtil.setImg(context, (ImageView) getView(id), url);
        return this;
    }

    public SmartViewHolder image(Context context, int id, int imageRes, int radius) {
        ImageUtil.setImg(context, (ImageView) getView(id), imageRes, radius);
        return this;
    }

    public SmartViewHolder image(Context context, int id, String url, int radius) {
        ImageUtil.setImg(context, (ImageView) getView(id), url, radius);
        return this;
    }

    /**
     * @param cornerType 1 上边 2 下边 3 左边 4 右边 圆角
     */
    public SmartViewHolder image(Context context, int id, String url, int cornerType, int radius) {
        ImageUtil.setImg(context, (ImageView) getView(id), url, cornerType, radius);
        return this;
    }

    /**
     * 圆形图片
     */
    public SmartViewHolder imageYuan(Context context, int id, String url) {
        ImageUtil.setImgYuan(context, (ImageView) getView(id), url);
        return this;
    }

    public SmartViewHolder visible(int id) {
        return visible(id, true);
    }

    public SmartViewHolder visible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            // Hidden views use GONE, so they give up their layout space instead of only becoming
            // invisible.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SmartViewHolder gone(int id) {
        return visible(id, false);
    }

    /**
     * 设置整行的内边距（px）
     */
    public SmartViewHolder setPadding(int left, int top, int right, int bottom) {
        // Sets all four sides on the row view itself, replacing any padding the layout gave it.
        itemView.setPadding(left, top, right, bottom);
        return this;
    }
}
