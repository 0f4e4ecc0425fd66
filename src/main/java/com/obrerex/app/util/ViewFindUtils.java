package com.obrerex.app.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 功能描述：view 工具类
 */
public class ViewFindUtils {

    /**
     * find the view by id
     *
     * @param view
     * @param id
     * @param <T>
     * @return
     */
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 通过缓存查找View
     *
     * @param view
     * @param id
     * @param <T>
     * @return
     */
    public static <T extends View> T hold(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
