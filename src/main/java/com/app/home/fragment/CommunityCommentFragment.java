/*
 * Shows a paged list of comments, either for one post or, when data_type is not 0, the entries
 * fetched for a user, and lets the author delete their own. The factories store post_id and
 * data_type in both fields and arguments; initView re-reads them, finds the views and builds the
 * adapter; initData posts the page request and hands the parsed list to the adapter; initListener
 * wires refresh, load more and long-press deletion. pageNum is shared by every request path, and a
 * deletion or any type-3 CommunityDataEvent sends the list back to page 0.
 */
package com.app.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CommunityBean;
import com.app.home.dialog.WishMoreDialog;
import com.app.home.event.CommunityDataEvent;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityCommentFragment extends BaseFragment {

    /**
     * Identifier sent with every list request; with data_type 0 it is a post id, otherwise it is
     * sent as other_user_id.
     */
    private String post_id = "";
    /**
     * 0 selects the post comment endpoint; any other value selects the user log endpoint.
     */
    private int data_type = 0;
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<CommunityBean.CommentBean> mDataAdapter;
    private LinearLayout lay_empty;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index of the last request; load more raises it before fetching, while
     * refresh and type-3 events reset it to 0.
     */
    private int pageNum = 0;

    /**
     * Same as getInstance(0, post_id).
     */
    public static CommunityCommentFragment getInstance(String post_id) {
        CommunityCommentFragment fragment = new CommunityCommentFragment();
        fragment.post_id = post_id;
        fragment.data_type = 0;
        // The values also go into the arguments so initView can restore them after the system
        // recreates the fragment, which runs the no-argument constructor and keeps only the
        // arguments.
        Bundle args = new Bundle();
        args.putString("post_id", post_id);
        args.putInt("data_type", 0);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommunityCommentFragment getInstance(int data_type, String post_id) {
        CommunityCommentFragment fragment = new CommunityCommentFragment();
        fragment.post_id = post_id;
        fragment.data_type = data_type;
        Bundle args = new Bundle();
        args.putString("post_id", post_id);
        args.putInt("data_type", data_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Set before the layout is returned so the inherited EventBus registration covers
        // onGetMessage; without registration the type-3 reload below would never run.
        isRegisterEventBus = true;
        return R.layout.fragment_community_comment;
    }

    @Override
    public void initView() {
        // A missing key falls back to the current field value rather than to an empty string.
        if (getArguments() != null) {
            post_id = getArguments().getString("post_id", post_id);
            data_type = getArguments().getInt("data_type", data_type);
        }
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        lay_empty = ftView.findViewById(R.id.lay_empty);

        rv_content = ftView.findViewById(R.id.rv_content);
        // A one-column grid, which lays rows out like a vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mDataAdapter = new BaseRecyclerAdapter<CommunityBean.CommentBean>(R.layout.item_community_commtent) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommunityBean.CommentBean bean, int position) {
                holder.imageYuan(getContext(), R.id.iv_user_img, bean.getUser_img());

                holder.text(R.id.tv_user_nickname, bean.getUser_nickname());
                // The nickname turns yellow when the comment carries a VIP image and stays black
                // when that string is null or empty.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(bean.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);

                // Each badge view is hidden when its image string is empty; the image call on the
                // next line runs either way.
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(bean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_experience_img, bean.getExperience_level_logo());

                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(bean.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_vip_img, bean.getVip_img());

                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(bean.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_appellation_img, bean.getAppellation_wear_logo());

                // The game label and icon show only when is_game is exactly "1"; the label's
                // background follows is_vip, also compared to the string "1".
                holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1", bean.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1", bean.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(R.id.tv_game).setBackgroundResource(TextUtils.equals("1", bean.getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                ImageUtil.loadGif(getContext(), (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);

                holder.text(R.id.tv_content, bean.getComment_detail());
                holder.text(R.id.tv_time, bean.getLrsj());

            }
        };
        rv_content.setAdapter(mDataAdapter);
    }

    @Override
    public void initData() {
        // Example: getInstance(1, "42") posts to the user log endpoint with other_user_id=42,
        // type=2 and the current page, plus the stored user id and IMEI value.
        OkHttpUtils.post()
                .url(data_type == 0 ? "https://api.example/Web/community_getPostOtherList.do" : "https://api.example/Web/chat_getUserOtherLogList.do")
                .addParams(data_type == 0 ? "post_id" : "other_user_id", post_id)
                .addParams("type", "2")
                .addParams("page", "" + pageNum)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CommunityBean.CommentDataBean bean = GsonUtils.fromJson(data, CommunityBean.CommentDataBean.class);
                        // The adapter receives pageNum, the refresh layout and the empty view
                        // along with the parsed comment list.
                        mDataAdapter.loadMoreData(bean.getComment_list(), pageNum, mRefreshLayout, lay_empty);
                    }

                    @Override
                    public void onFailure(String message, String extra) {
                        ToastHelper.showToast(message);
                        // On failure the list is left unchanged, the failed page is stepped back and
                        // both indicators are stopped.
                        if (pageNum > 0) {
                            // Example: a load more that raised pageNum from 2 to 3 and failed
                            // leaves it at 2, so the next load more asks for page 3 again.
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request so initData sends the next page; onFailure steps it
                // back if that page does not arrive.
                pageNum = pageNum + 1;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                initData();
            }
        });

        mDataAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Comments whose is_my equals "0" get no menu; any other value, including null,
                // opens it.
                if (TextUtils.equals("0", mDataAdapter.get(position).getIs_my())) {
                    return false;
                }
                // The dialog is given this row's comment id; its submit callback later delivers a
                // string that is passed on to deleteData as the comment id.
                WishMoreDialog dialog = new WishMoreDialog(getContext(), mDataAdapter.get(position).getComment_id(), true);
                dialog.show();
                dialog.setOnDialogClickListener(new WishMoreDialog.OnDialogClickImpl() {
                    @Override
                    public void onSubmit(int type, String bean) {
                        // Only action type 3 leads to deletion, and only after the confirmation
                        // dialog is accepted; other types do nothing here.
                        if (type == 3) {
                            PublicTipDialog tipDialog = new PublicTipDialog(getContext(),
                                    "确认删除",
                                    "是否确认删除评论？",
                                    "取消", "确认");
                            tipDialog.show();
                            tipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
                                @Override
                                public void onSubmit() {
                                    // Uses the row position captured when the long press happened.
                                    deleteData(bean,position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
                return false;
            }
        });
    }

    /**
     * Deletes one comment on the server, then drops the row locally and broadcasts the new comment
     * count. The string is sent as comment_id; position is the adapter row removed on success.
     */
    public void deleteData(String bean,int position) {
        OkHttpUtils.post()
                .url("https://api.example/Web/community_deletePostComment.do")
                .addParams("comment_id", bean)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The success payload is read as a post item only to take its updated
                        // post_comment count.
                        CommunityBean.CommunityItemBean bean = GsonUtils.fromJson(data, CommunityBean.CommunityItemBean.class);
                        ToastHelper.showToast(msg);
                        // Removed locally first; the type-3 event posted below also reaches this
                        // fragment's own onGetMessage, which then reloads from page 0.
                        mDataAdapter.remove(position);
                        // 刷新评论数
                        CommunityDataEvent event = new CommunityDataEvent();
                        // Only data_type, post_id and post_comment are set; every other field of
                        // the event stays null.
                        event.setData_type(3);
                        event.setPost_id(post_id);
                        event.setPost_comment(bean.getPost_comment());
                        EventBus.getDefault().post(event);

                    }

                    @Override
                    public void onFailure(String message, String extra) {
                        // On failure no row is removed and no event is posted.
                        ToastHelper.showToast(message);
                    }
                });
    }

    /**
     * EventBus delivers this on the main thread, so the reload and its view updates start from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(CommunityDataEvent event) {
        // 3社区评论刷新
        if (event.getData_type() == 3) {
            // Any type-3 event triggers this regardless of its post_id, dropping the list back to
            // the first page.
            pageNum = 0;
            initData();
        }
    }
}
