/*
 * Holds an image row whose root view must itself be an ImageView; the constructor casts it
 * directly.
 */
package com.app.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageHolder(View view) {
        super(view);
        this.imageView = (ImageView) view;
    }
}
