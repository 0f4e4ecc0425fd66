/*
 * Serves one item list both to a RecyclerView and, through ListAdapter, to classic AdapterView
 * widgets, with an optional header view at adapter position 0. Subclasses only bind one item; when
 * a header is set, this class turns adapter positions into list indices by subtracting one. Every
 * data change first edits mList and then notifies two observer channels: RecyclerView's own notify
 * methods and a separate DataSetObservable for ListAdapter observers. Items fade in the first time
 * they appear, tracked by the highest position animated so far. The loadMoreData overloads do
 * paging: page 0 replaces the list and any other page appends to it.
 */
package com.obrerex.app.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerex.app.util.SmartViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView.Adapter already supplies getItemId and hasStableIds, which also satisfy
 * ListAdapter, so one object can back both kinds of view.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> implements ListAdapter {

/**
 * Read only in onCreateViewHolder, which hands them to each new item holder; the header holder
 * gets neither.
 */
protected AdapterView.OnItemClickListener mListener;
protected AdapterView.OnItemLongClickListener mLongListener;

/**
 * Highest position that has faded in so far; starting at -1 lets position 0 animate.
 */
private int mLastPosition = -1;
private boolean mOpenAnimationEnable = true;

/**
 * Always a fresh ArrayList, filled by copying the constructor collection, so later changes to that
 * collection do not reach the adapter.
 */
private final List<T> mList;
private final int mLayoutId;

/**
 * Both values fall inside the range 0 to getViewTypeCount() - 1, which ListView needs to keep a
 * recycle pool per type.
 */
public static final int TYPE_HEADER = 0;
public static final int TYPE_NORMAL = 1;
private View mHeaderView;
/**
 * Holds only ListAdapter observers; RecyclerView observers are kept by the base adapter and are
 * reached through its notify methods instead.
 */
private  final DataSetObservable mDataSetObservable = new DataSetObservable();
/**
 * Sends no notification, yet it changes the count and shifts every position by one, so set it
 * before the adapter is attached or refresh afterwards.
 */
public void setHeaderView( View headerView) {
    this.mHeaderView = headerView;
}
public BaseRecyclerAdapter(int itemLayoutId) {
    setHasStableIds(false);
    this.mList = new ArrayList<>();
    this.mLayoutId = itemLayoutId;
}

public BaseRecyclerAdapter(Collection<T> collection, int itemLayoutId) {
    setHasStableIds(false);
    this.mList = new ArrayList<>(collection);
    this.mLayoutId = itemLayoutId;
}

public BaseRecyclerAdapter(Collection<T> collection, int itemLayoutId , AdapterView.OnItemClickListener listener) {
    setHasStableIds(false);
    setOnItemClickListener(listener);
    this.mList = new ArrayList<>(collection);
    this.mLayoutId = itemLayoutId;
}

//Item出现的动画---------------------------------------------------------------

private void addAnimate(SmartViewHolder holder,int position) {
    // A position animates only past the furthest one already shown: after 0 to 5 have faded in,
    // scrolling back to 3 finds 5 < 3 false and shows it at once.
    if (mOpenAnimationEnable && mLastPosition < position) {
        holder.itemView.setAlpha(0F);
      
        holder.itemView.animate().alpha(1F).start();
        mLastPosition = position;
    }
}

@NonNull
@Override
public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The header holder wraps the single stored header view and gets no click listeners.
    if (mHeaderView != null && viewType == TYPE_HEADER) {
        return new SmartViewHolder(mHeaderView,null);
    }
    // Inflating with the parent but without attaching lets the parent supply layout params while
    // the RecyclerView or ListView does the attaching.
    return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener ,mLongListener);
}

//基础部分---------------------------------------------------------------
/**
 * 设置数据
 *
 * @param holder   holder
 * @param item     实体数据
 * @param position 位置
 */
protected abstract void onBindViewHolder(SmartViewHolder holder, T item, int position);
@Override
public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
    // The header holder is recognised by the identity of its view; it has nothing to bind.
    if (holder.itemView == mHeaderView) {
        return;
    }
    if (mHeaderView == null){
        onBindViewHolder(holder,position < mList.size() ? mList.get(position) : null, position);
    }else{
        // With a header, adapter position 3 maps to mList index 2; position 0 has already returned
        // above.
        onBindViewHolder(holder, position < mList.size() + 1 ? mList.get(position - 1) : null, position);
    }
}
@Override
public int getItemCount() {
    // The header counts as one extra item, so a header with 10 items gives 11.
    return mHeaderView == null ? mList.size() : mList.size() + 1;
}

@Override
public void onViewAttachedToWindow(SmartViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Uses the layout position at attach time, so items fade in as they scroll into view.
    addAnimate(holder,holder.getLayoutPosition());
}

public void setOpenAnimationEnable(boolean openAnimationEnable) {
    mOpenAnimationEnable = openAnimationEnable;
}

@Override
public void registerDataSetObserver(DataSetObserver observer) {
    mDataSetObservable.registerObserver(observer);
}

@Override
public void unregisterDataSetObserver(DataSetObserver observer) {
    mDataSetObservable.unregisterObserver(observer);
}

/**
 * A separate name from RecyclerView's notifyDataSetChanged, which only reaches RecyclerView
 * observers.
 */
public void notifyListDataSetChanged() {
    mDataSetObservable.notifyChanged();
}

public void notifyDataSetInvalidated() {
    mDataSetObservable.notifyInvalidated();
}

//兼容老的适配---------------------------------------------------------------

@Override
public boolean areAllItemsEnabled() {
    return true;
}

@Override
public boolean isEnabled(int position) {
    return true;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
    SmartViewHolder holder;
    if (convertView != null) {
        // A reused row carries its holder as its tag, set below when the row is first created.
        holder = (SmartViewHolder) convertView.getTag();
    } else {
        holder = onCreateViewHolder(parent,getItemViewType(position));
        convertView = holder.itemView;
        convertView.setTag(holder);
    }

    // ListView has no adapter position of its own, so the holder is told its position on every
    // bind.
    holder.setPosition(position);
    onBindViewHolder(holder, position);
    // The ListView path has no attach callback, so the fade-in runs on each getView instead.
    addAnimate(holder,position);
    return convertView;
}


@Override
public int getViewTypeCount() {
    return 2;
}

@Override
public int getItemViewType(int position) {
    if (mHeaderView == null){
        return TYPE_NORMAL;
    }
    if (position == 0) {
        return TYPE_HEADER;
    }
    return TYPE_NORMAL;
}

@Override
public boolean isEmpty() {
    return getCount() == 0;
}

@Override
public Object getItem(int position) {
    // Returns null for the header row; other positions are shifted down by one to index mList.
    if (mHeaderView == null) {
        return mList.get(position);
    }
    return position == 0 ? null : mList.get(position - 1);
}

@Override
public int getCount() {
    // Same as getItemCount, so the header is counted too.
    return getItemCount();
}

//数据源操作---------------------------------------------------------------

public T get(int position) {
    return mList.get(position);
}

/**
 * Returns the live list; editing it directly sends no notifications to either observer channel.
 */
public List<T> getList() {
    return mList;
}

/**
 * Notifies both RecyclerView and ListAdapter observers. The position is a list index; the header, if set, shifts the adapter position by one.
 */
public void add(int position ,T item) {
    mList.add(position,item);
    // With a header, list index 0 is reported as adapter position 1.
    notifyItemRangeInserted(mHeaderView == null ? position : position + 1, 1);
    notifyListDataSetChanged();
}

public void addLast(T item) {
    mList.add(item);
    // the new item is the last adapter position
    notifyItemRangeInserted(getItemCount() > 0 ? getItemCount() - 1 : 0, 1);
    notifyListDataSetChanged();
}

public void remove(int position) {
    // A full refresh rather than a one-item removal, so every row after the removed one is bound
    // again with its new position.
    mList.remove(position);
    notifyDataSetChanged();
    notifyListDataSetChanged();
}

//监听设置---------------------------------------------------------------

public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    mListener = listener;
    return this;
}

public BaseRecyclerAdapter<T> setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
    mLongListener = listener;
    return this;
}

//常用扩展---------------------------------------------------------------

/**
 * 加载更多数据
 *
 * @param collection 传入数据
 */
public BaseRecyclerAdapter<T> loadMoreData(Collection<T> collection, int page_no) {
    // Taken before the append and header included, so it is the adapter position of the first new
    // item: a header plus 10 items gives 11, and a 5-item page fills 11 to 15.
    int lastCount = getItemCount() > 0 ? getItemCount() : 0;
    // Page 0 means reload: the old items are dropped and a full refresh follows instead of an
    // insert.
    if (page_no==0){
        mList.clear();
    }
    mList.addAll(collection);
    if (page_no==0){
        notifyDataSetChanged();
    }else {
        notifyItemRangeInserted(lastCount, collection.size());
    }
    notifyListDataSetChanged();
    return this;
}

/**
 * Same paging as the overload above, then shows the empty view only when the list holds no items.
 */
public BaseRecyclerAdapter<T> loadMoreData(Collection<T> collection, int page_no,  View empty_view) {
    int lastCount = getItemCount() > 0 ? getItemCount() : 0;
    if (page_no==0){
        mList.clear();
    }
    mList.addAll(collection);
    if (page_no==0){
        notifyDataSetChanged();
    }else {
        notifyItemRangeInserted(lastCount, collection.size());
    }
    notifyListDataSetChanged();

    // The header is not counted, so a header with no items still shows the empty view.
    empty_view.setVisibility(mList.size() > 0 ? View.GONE:View.VISIBLE);
    return this;
}

/**
 * Same paging and empty view handling, and also ends the refresh layout's indicators.
 */
public BaseRecyclerAdapter<T> loadMoreData(Collection<T> collection, int page_no,SmartRefreshLayout refreshLayout,  View empty_view) {
    int lastCount = getItemCount() > 0 ? getItemCount() : 0;
    if (page_no==0){
        mList.clear();
    }
    mList.addAll(collection);
    if (page_no==0){
        notifyDataSetChanged();
    }else {
        notifyItemRangeInserted(lastCount, collection.size());
    }
    notifyListDataSetChanged();
    // Both indicators are finished on every call, whichever of the two was running.
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadMore();

    empty_view.setVisibility(mList.size() > 0 ? View.GONE:View.VISIBLE);
    return this;
}
}
