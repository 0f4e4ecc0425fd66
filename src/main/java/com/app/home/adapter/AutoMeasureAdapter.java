/*
 * Feeds a RecyclerView with announcement rows, each sized to the width of its own text. The list
 * is shown as if repeated several times: getItemCount multiplies its size by a repeat count fixed
 * in the constructor, and onBindViewHolder maps each row back to an item with position modulo
 * size. Each bound row renders the content as HTML, measures the rendered text and sets the row
 * width to that measure plus 100 pixels. Row taps go to an optional listener along with the
 * underlying announcement.
 */
package com.app.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.home.bean.HomeIndexBean;
import com.obrerex.app.R;

import java.util.List;

public class AutoMeasureAdapter extends RecyclerView.Adapter<AutoMeasureAdapter.SViewHolder> {

    private final List<HomeIndexBean.AnnouncementBean> mList;
    private final Context mContext;
    /**
     * Repeat count for the list. It stays 6 for lists of five or fewer items and the constructor
     * cuts it to 2 otherwise, so 3 items give 18 rows and 8 items give 16.
     */
    private int mCycleNum =6;
    private OnNoticeClickListener onNoticeClickListener;

    public AutoMeasureAdapter(Context context, List<HomeIndexBean.AnnouncementBean> list) {
        this.mContext = context;
        this.mList = list;
        // Calls size() directly, so the list passed in must be non-null; the count is set once and
        // is not recalculated if the list later changes size.
        if (list.size()>5){
            mCycleNum =2;
        }
    }

    @Override
    public SViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_automeasure_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final SViewHolder holder, final int position) {
        if (mList==null||mList.size()==0){
            return;
        }
        // Wraps the row index onto the real list: with 3 announcements, row 7 shows item 7 % 3 =
        // 1.
        String text = mList.get(position % mList.size()).getAnnouncement_content();
        holder.autoMeasure.setText(Html.fromHtml(text));
        // Measures the rendered plain string, not the raw HTML, so tags do not add width.
        float textWidth = holder.autoMeasure.getPaint().measureText(holder.autoMeasure.getText() + "");
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = (int) textWidth+100;
        holder.itemView.setLayoutParams(lp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=onNoticeClickListener){
                    // Passes the wrapped item but the unwrapped row position, so with 3 items a
                    // tap on row 7 reports item 1 and position 7.
                    onNoticeClickListener.click(mList.get(position % mList.size()),position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null || mList.size() == 0 ? 0 : mList.size() * mCycleNum;
    }

    public int getMCycleNum() {
        return mCycleNum;
    }

    static class SViewHolder extends RecyclerView.ViewHolder {
        private final TextView autoMeasure;

        public SViewHolder(View itemView) {
            super(itemView);
            autoMeasure = itemView.findViewById(R.id.card_name);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }

    public interface OnNoticeClickListener {
        void click(HomeIndexBean.AnnouncementBean announcementBean,int position);
    }
}
