/*
 * Shows a paged, pull-to-refresh feed of community posts and handles each row's like, follow,
 * report, shield, delete and detail actions. initData posts the feed type and pageNum to the
 * server and hands the returned posts to mDataAdapter. The refresh listener and onGetMessage
 * change pageNum before calling initData, and onFailure moves it back. The like, follow, shield
 * and delete actions first call the server and then post a CommunityDataEvent on EventBus.
 * onGetMessage receives that event on the main thread and changes the matching rows, so this
 * fragment updates its own list through the same event path as any other subscriber. initListener
 * uses mRefreshLayout and mDataAdapter, so initView must run before it.
 */
package com.app.home.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.home.R;
import com.app.home.activity.CommunityDetailsActivity;
import com.app.home.activity.CommunityTopicDetailsActivity;
import com.app.home.bean.CommunityBean;
import com.app.home.dialog.CommunityLikeAndCommentDialog;
import com.app.home.dialog.ComplaintDialog;
import com.app.home.dialog.WishMoreDialog;
import com.app.home.event.CommunityDataEvent;
import com.app.home.game.GameUtil;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.ImgBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.event.MsgEvent;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment holding one post list for one feed type, which is fixed when getInstance creates it.
 */
public class CommunitySquareFragment extends BaseFragment {

    /**
     * The feed type, sent as the request's "type" parameter. The value 1 also decides whether the
     * full-screen loading indicator is shown on the first load and dismissed on success.
     */
    private int data_type = 1;
    /**
     * A zero-based page index. It goes up on load-more, back to 0 on refresh and on type 1 events,
     * and down by one when a request fails.
     */
    private int pageNum = 0;
    /**
     * Cleared after the first type 1 load, so the full-screen loading indicator appears only on
     * the first request.
     */
    private boolean is_first = true;

    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout lay_empty;
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;

    /**
     * Holds the posts currently shown. onGetMessage changes these items in place and then notifies
     * the adapter, so each row's bound views must be rebuilt entirely from the model.
     */
    private BaseRecyclerAdapter<CommunityBean.CommunityItemBean> mDataAdapter;

    /**
     * data_type is stored both in the field and in the arguments Bundle. If the fragment is
     * recreated from its arguments, initView reads the value back, and the field would otherwise
     * fall back to 1.
     */
    public static CommunitySquareFragment getInstance(int data_type) {
        CommunitySquareFragment sf = new CommunitySquareFragment();
        sf.data_type = data_type;
        Bundle args = new Bundle();
        args.putInt("data_type", data_type);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public int getLayoutId() {
        // Set as part of returning the layout. onGetMessage only receives events while this
        // fragment is subscribed to EventBus.
        isRegisterEventBus = true;
        return R.layout.fragment_community_square;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // The current field value is the fallback, so a Bundle without the key leaves
            // data_type unchanged.
            data_type = getArguments().getInt("data_type", data_type);
        }
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        lay_empty = ftView.findViewById(R.id.lay_empty);
        rv_content = ftView.findViewById(R.id.rv_content);
        // A span count of 1 lays the posts out as a single-column list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        // Rows are recycled, so every bind sets visibility, text and listeners for every view on
        // both branches. Leaving any of them out would show state from an earlier post.
        mDataAdapter = new BaseRecyclerAdapter<CommunityBean.CommunityItemBean>(R.layout.item_community) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommunityBean.CommunityItemBean model, int position) {
                holder.imageYuan(getContext(), R.id.iv_user_img, model.getUser_img());

                // Each badge is hidden when its URL is empty. The image call still runs in either
                // case.
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(model.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_appellation_img, model.getAppellation_wear_logo());

                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_vip_img, model.getVip_img());

                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(model.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_experience_img, model.getExperience_level_logo());

                // Both the game label and its animated icon are shown only when is_game is exactly
                // "1".
                holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1", model.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1", model.getIs_game()) ? View.VISIBLE : View.GONE);

                // The game label's background depends on is_vip, while the nickname colour below
                // depends on whether vip_img is empty.
                holder.getView(R.id.tv_game).setBackgroundResource(TextUtils.equals("1", model.getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);

                //设置Gif动画
                ImageUtil.loadGif(getContext(), (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);

                holder.text(R.id.tv_user_nickname, model.getUser_nickname());
                // An empty vip_img gives a black nickname. Any non-empty value gives yellow.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(model.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                holder.text(R.id.tv_time, model.getLrsj());

                holder.text(R.id.tv_label, model.getTopic_name());
                holder.getView(R.id.ll_label).setVisibility(TextUtils.isEmpty(model.getTopic_name()) ? View.GONE : View.VISIBLE);

                TextView tv_community_description = holder.getView(R.id.tv_community_description);

                tv_community_description.setText(model.getPost_content());
                // getLineCount and getLayout are only valid after the TextView has been laid out,
                // so the clamp check is posted to run after layout instead of running during bind.
                tv_community_description.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_community_description.getLineCount() > 3) {
                            int indexEnd = tv_community_description.getLayout().getLineEnd(2);
                            String str = tv_community_description.getText().subSequence(0, (indexEnd - 5)) + "...";
                            tv_community_description.setText(str);
                            holder.getView(R.id.tv_btn_open).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                        }
                    }
                });

                // A tap restores the full post_content and hides the button. The visibility check
                // makes any later tap do nothing.
                holder.getView(R.id.tv_btn_open).setOnClickListener(v -> {
                    if (holder.getView(R.id.tv_btn_open).getVisibility() == View.VISIBLE) {
                        tv_community_description.setText(model.getPost_content());
                        holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                    }
                });

                // A post without text hides both the description and the expand button, whatever
                // the posted runnable decides.
                if (TextUtils.isEmpty(model.getPost_content())) {
                    tv_community_description.setVisibility(View.GONE);
                    holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                } else {
                    tv_community_description.setVisibility(View.VISIBLE);
                }

                // Builds the nested image grid for this row from the post's JSON image list.
                loadingImg(holder, model, position);

                TextView tv_follow = holder.getView(R.id.tv_follow);
                // The follow button is hidden on the viewer's own posts, marked by is_oneself "1".
                tv_follow.setVisibility(TextUtils.equals("1", model.getIs_oneself()) ? View.GONE : View.VISIBLE);
                // is_follow "1" chooses the followed text, grey background, grey text and regular
                // weight. Any other value chooses the follow prompt, blue background, white text
                // and bold weight.
                tv_follow.setText(TextUtils.equals("1", model.getIs_follow()) ? "已关注" : "+ 关注");
                tv_follow.setBackgroundResource(TextUtils.equals("1", model.getIs_follow()) ? com.obrerex.app.R.drawable.bg_hui_r6 : com.obrerex.app.R.drawable.bg_blue_r6);
                tv_follow.setTextColor(ContextCompat.getColor(getContext(), TextUtils.equals("1", model.getIs_follow()) ? com.obrerex.app.R.color.color_666666 : com.obrerex.app.R.color.white));
                tv_follow.setTypeface(TextUtils.equals("1", model.getIs_follow()) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
                tv_follow.setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) return;
                    // Only post_id and position are passed. The follow state shown here changes
                    // only when the type 4 event comes back through onGetMessage.
                    AddFollow(model.getPost_id(), position);
                });

                // Builds the horizontal strip of liker avatars, which ends with a "more" entry.
                loadingUserImg(holder, model, position);

                // The liker caption is built directly from post_like.
                holder.text(R.id.tv_user_num, "等" + model.getPost_like() + "人已点赞");
                holder.text(R.id.tv_comment_num, model.getPost_comment());
                holder.text(R.id.tv_like_num, model.getPost_like());

                holder.text(R.id.tv_like_num, model.getPost_like() + "");
                // The heart icon is filled only when is_like is "1". Like the follow button, it
                // changes only after the type 2 event is applied.
                holder.image(getContext(), R.id.iv_like, TextUtils.equals("1", model.getIs_like()) ? com.obrerex.app.R.mipmap.ic_community_like : com.obrerex.app.R.mipmap.ic_community_like_false);

                holder.getView(R.id.ll_like_num_click).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) return;
                    AddLike(model.getPost_id(), position);
                });

                // The dialog is told whether the post belongs to the viewer. Its callback type
                // chooses the action: 1 is report, 2 is shield and 3 is delete. Any other value
                // does nothing.
                holder.getView(R.id.iv_more).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) return;
                    WishMoreDialog wishMoreDialog = new WishMoreDialog(getContext(), model.getPost_id(), TextUtils.equals("1", model.getIs_oneself()));
                    wishMoreDialog.show();
                    wishMoreDialog.setOnDialogClickListener(new WishMoreDialog.OnDialogClickImpl() {
                        @Override
                        public void onSubmit(int type, String content) {
                            if (type == 1) {
                                // The complaint dialog's text content is sent as the report
                                // reason. Its type argument is not forwarded.
                                ComplaintDialog complaintDialog = new ComplaintDialog(getContext(), model.getPost_id());
                                complaintDialog.show();
                                complaintDialog.setOnDialogClickListener(new ComplaintDialog.OnDialogClickImpl() {
                                    @Override
                                    public void onSubmit(String type, String content) {
                                        postAddUserReport(model.getPost_id(), content);
                                    }
                                });
                            } else if (type == 2) {
                                AddShield(model.getPost_id(), position);
                            } else if (type == 3) {
                                deleteCommunity(model.getPost_id(), position);
                            }
                        }
                    });
                });

                holder.getView(R.id.ll_comment_click).setOnClickListener(v -> {
                    // clickDialog type 1 opens the dialog on comments, and type 0 opens it on
                    // likes.
                    clickDialog(1, model);
                });
                holder.getView(R.id.ll_like_click).setOnClickListener(v -> {
                    clickDialog(0, model);
                });

                holder.getView(R.id.ll_label).setOnClickListener(v -> {
                    // An empty topic_id or the value "0" means the post has no topic to open, so
                    // the tap is ignored.
                    if (!TextUtils.isEmpty(model.getTopic_id()) && !TextUtils.equals("0", model.getTopic_id())) {
                        CommunityTopicDetailsActivity.start(getContext(), model.getTopic_name(), model.getTopic_id());
                    }
                });

                // The whole user header passes the author's user_id and user_code to
                // GameUtil.getUserIndex.
                holder.getView(R.id.il_user).setOnClickListener(v ->
                        GameUtil.getUserIndex(getContext(), model.getUser_id(), model.getUser_code()));

                holder.getView(R.id.tv_game).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) return;
                });
            }
        };
        rv_content.setAdapter(mDataAdapter);
        ((SimpleItemAnimator) rv_content.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_content.getItemAnimator().setChangeDuration(0);
    }

    @Override
    public void initData() {
        // Only the type 1 feed shows the full-screen loading indicator, and only on its first
        // request.
        if (is_first && data_type == 1) {
            loadingUtil.showLoading();
            is_first = false;
        }
        // The page requested is whatever pageNum holds at call time. Refresh and load-more set it
        // before calling here.
        OkHttpUtils.post().url("https://api.example/app/community_getCommunityHall.do")
                .addParams("type", data_type + "")
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String message) {
                CommunityBean.CommunityDataBean dataBean = GsonUtils.fromJson(response, CommunityBean.CommunityDataBean.class);
                // The page's posts are passed to loadMoreData with pageNum, the refresh layout and
                // the empty view.
                mDataAdapter.loadMoreData(dataBean.getPost_list(), pageNum, mRefreshLayout, lay_empty);
                // Every successful load of any page sends the server's notice_num as a MsgEvent.
                EventBus.getDefault().post(new MsgEvent(dataBean.getNotice_num()));
                // The dismiss matches the show in initData, which also happens only for type 1.
                if (data_type == 1) {
                    loadingUtil.dismissLoading();
                }
            }

            @Override
            public void onFailure(String msg, String msgCode) {
                ToastHelper.showToast(msg);
                // On failure loadMoreData is not reached, so the refresh and load-more indicators
                // are stopped here and the page index steps back to the last loaded page.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore(false);
                // The lower bound keeps pageNum from going below 0. For example, if load-more for
                // page 2 fails, pageNum returns to 1, so the next load-more asks for page 2 again.
                // A failed refresh stays at 0.
                if (pageNum > 0) {
                    pageNum--;
                }
                loadingUtil.dismissLoading();
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page index is advanced before the request, and onFailure undoes this if the
                // request fails.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 0; //初始化
                initData();
            }
        });

        mDataAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (RepeatClickUtil.isDoubleClick()) return;
                // The post_id is read from the adapter at tap time, so the position matches the
                // list as it currently stands.
                CommunityDetailsActivity.start(getContext(), mDataAdapter.get(position).getPost_id());
            }
        });
    }

    /**
     * dialog
     *
     * @param type 0点赞 1评论
     */
    private void clickDialog(int type, CommunityBean.CommunityItemBean model) {
        // The dialog is shown through the child fragment manager with an empty tag, and it can be
        // dismissed by a tap outside.
        if (RepeatClickUtil.isDoubleClick()) return;
        CommunityLikeAndCommentDialog likeAndCommentDialog = new CommunityLikeAndCommentDialog(getContext(), model, type);
        likeAndCommentDialog.setCancelable(true);
        likeAndCommentDialog.show(getChildFragmentManager(), "");
    }

    /**
     * 加载图片
     *
     * @param holder
     * @param model
     * @param position
     */
    private void loadingImg(SmartViewHolder holder, CommunityBean.CommunityItemBean model, int position) {
        // post_img holds a JSON array of images. If parsing throws, the empty list stays, so a bad
        // value hides the grid just as an empty one does.
        RecyclerView rv_community_img = holder.getView(R.id.rv_community_img);
        List<ImgBean> dataBeanList = new LinkedList<>();
        try {
            dataBeanList = GsonUtils.fromJsonList(model.getPost_img(), ImgBean.class);
        } catch (Exception e) {
        }
        final int dataBeanListSize = dataBeanList.size();

        if (dataBeanListSize == 0) {
            rv_community_img.setVisibility(View.GONE);
            return;
        }
        // The column count follows the image count: 1 image uses 1 column, 2 images use 2, and 3
        // or more use 3.
        if (dataBeanListSize >= 3) {
            rv_community_img.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else if (dataBeanListSize == 1) {
            rv_community_img.setLayoutManager(new GridLayoutManager(getContext(), 1));
        } else {
            rv_community_img.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }

        // A new adapter is created on every bind of the outer row. The captured dataBeanListSize
        // decides how each cell is drawn.
        BaseRecyclerAdapter<ImgBean> wishRecyclerAdapter = new BaseRecyclerAdapter<ImgBean>(R.layout.item_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ImgBean model, int position) {
                // A lone image uses iv_wrap_img. Multiple images use iv_img. Both are loaded with
                // an 8dp corner value.
                if (dataBeanListSize == 1) {
                    holder.image(getContext(), R.id.iv_wrap_img, model.getImg(), ScreenUtil.dip2px(8));
                    holder.gone(R.id.iv_img);
                    holder.visible(R.id.iv_wrap_img);
                } else {
                    holder.image(getContext(), R.id.iv_img, model.getImg(), ScreenUtil.dip2px(8));
                    holder.gone(R.id.iv_wrap_img);
                    holder.visible(R.id.iv_img);
                }
                // Padding follows the column in the 3-wide grid. For example, position 4 gives 4 %
                // 3 = 1, the middle column, which gets 5 on each side and 15 below.
                if (dataBeanListSize >= 3) {
                    int tag = position % 3;
                    if (tag == 0) {
                        holder.setPadding(0, 0, 10, 15);
                    } else if (tag == 1) {
                        holder.setPadding(5, 0, 5, 15);
                    } else if (tag == 2) {
                        holder.setPadding(10, 0, 0, 15);
                    }
                } else {
                    // Two-image grids alternate between right and left padding. A single image
                    // also comes here, and at position 0 it gets right padding of 15.
                    int tag = position % 2;
                    if ((tag == 0)) {
                        holder.setPadding(0, 0, 15, 0);
                    } else {
                        holder.setPadding(15, 0, 0, 0);
                    }
                }
            }
        };
        rv_community_img.setAdapter(wishRecyclerAdapter);
        rv_community_img.setVisibility(View.VISIBLE);
        // The images are loaded as page 0 of the inner adapter.
        wishRecyclerAdapter.loadMoreData(dataBeanList, 0);
        // The viewer list skips empty URLs and the literal text "null", so it can be shorter than
        // the grid.
        List<String> listImg = new LinkedList<>();
        for (ImgBean model2 : dataBeanList) {
            if (!TextUtils.isEmpty(model2.getImg()) && !TextUtils.equals("null", model2.getImg())) {
                listImg.add(model2.getImg());
            }
        }

        //点击事件
        wishRecyclerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Maps a grid position to an index in listImg by counting the valid URLs before
                // it. For example, with images [a, "null", c], tapping c at position 2 gives index
                // 1.
                int index = 0;
                for (int i = 0; i < position; i++) {
                    String img = wishRecyclerAdapter.get(i).getImg();
                    if (!TextUtils.isEmpty(img) && !TextUtils.equals("null", img)) {
                        index++;
                    }
                }
                ImageUtil.openBigImg(getContext(), listImg, index);
            }
        });
    }

    /**
     * 加载喜欢用户头像
     *
     * @param holder
     * @param model
     * @param position
     */
    private void loadingUserImg(SmartViewHolder holder, CommunityBean.CommunityItemBean model, int position) {
        RecyclerView rv_like_user = holder.getView(R.id.rv_like_user);
        // A GridLayoutManager with one horizontal row shows the avatars side by side.
        rv_like_user.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        BaseRecyclerAdapter<UserInfoBean> likeUserListAdapter = new BaseRecyclerAdapter<UserInfoBean>(R.layout.item_wish_user) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UserInfoBean model, int position) {
                // The added item with user_id "more" shows the more icon instead of an avatar.
                if (TextUtils.equals("more", model.getUser_id())) {
                    holder.image(R.id.iv_user_img, com.obrerex.app.R.mipmap.ic_more_heng);
                } else {
                    holder.imageYuan(getContext(), R.id.iv_user_img, model.getUser_img());
                }
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_vip_img, model.getVip_img());

                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(model.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_experience_img, model.getExperience_level_logo());
            }
        };
        rv_like_user.setAdapter(likeUserListAdapter);

        List<UserInfoBean> likeUserList = new LinkedList<>();
        // The likers are copied and a "more" item is added at the end, so the strip has an entry
        // even when nobody has liked the post.
        likeUserList.addAll(model.getLike_list());
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUser_id("more");
        likeUserList.add(userInfoBean);
        likeUserListAdapter.loadMoreData(likeUserList, 0);

        //点击事件
        likeUserListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Every avatar tap, including the "more" item, opens the dialog on likes for the
                // outer post.
                clickDialog(0, model);
            }
        });
    }

    /**
     * 点赞
     *
     * @param post_id
     * @param position
     */
    public void AddLike(String post_id, int position) {
        // The server response contains the updated is_like, post_like and like_list. These are
        // sent as a type 2 event instead of being written into the row here, so every list holding
        // this post, including this one, updates through onGetMessage.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/app/community_addUserLikes.do")
                .addParams("post_id", post_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String message) {
                CommunityBean.CommunityItemBean bean = GsonUtils.fromJson(response, CommunityBean.CommunityItemBean.class);

                CommunityDataEvent dataEvent = new CommunityDataEvent();
                dataEvent.setData_type(2);
                dataEvent.setPost_id(post_id);
                dataEvent.setIs_like(bean.getIs_like());
                dataEvent.setPost_like(bean.getPost_like());
                dataEvent.setLike_list(bean.getLike_list());
                EventBus.getDefault().post(dataEvent);

                loadingUtil.dismissLoading();
                ToastHelper.showToast(message);
            }

            @Override
            public void onFailure(String msg, String msgCode) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * 关注
     *
     * @param post_id
     * @param position
     */
    public void AddFollow(String post_id, int position) {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/app/community_addUserFollow.do")
                .addParams("post_id", post_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String message) {
                CommunityBean.CommunityItemBean bean = GsonUtils.fromJson(response, CommunityBean.CommunityItemBean.class);

                // Follow state goes out as a type 4 event, and onGetMessage only updates rows
                // whose post_id or user_code matches.
                CommunityDataEvent dataEvent = new CommunityDataEvent();
                dataEvent.setData_type(4);
                dataEvent.setPost_id(post_id);
                dataEvent.setUser_code(mDataAdapter.get(position).getUser_code());
                dataEvent.setIs_follow(bean.getIs_follow());
                EventBus.getDefault().post(dataEvent);

                loadingUtil.dismissLoading();
                ToastHelper.showToast(message);
            }

            @Override
            public void onFailure(String msg, String msgCode) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * 屏蔽动态
     *
     * @param post_id
     * @param position
     */
    public void AddShield(String post_id, int position) {
        // Nothing is sent until the confirmation dialog is submitted. Cancelling does nothing.
        PublicTipDialog publicTipDialog = new PublicTipDialog(getContext(), "确认屏蔽动态？");
        publicTipDialog.show();

        publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                if (RepeatClickUtil.isDoubleClick()) return;

                loadingUtil.showLoading();
                // shield_type "2" is sent with the post id as join_id.
                OkHttpUtils.post().url("https://api.example/app/community_addUserShield.do")
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("shield_type", "2")
                        .addParams("join_id", post_id)
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String message) {
                        CommunityDataEvent dataEvent = new CommunityDataEvent();
                        dataEvent.setData_type(5);
                        // The removal event uses the post_id of the item now at position in the
                        // adapter.
                        dataEvent.setPost_id(mDataAdapter.get(position).getPost_id());
                        EventBus.getDefault().post(dataEvent);

                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(message);
                    }

                    @Override
                    public void onFailure(String msg, String msgCode) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 举报
     *
     * @param post_id
     * @param reason
     */
    private void postAddUserReport(String post_id, String reason) {
        // A report sends report_type "2", the post id, the typed reason and an empty JSON array of
        // images. No loading indicator is shown, and the result only appears as a toast.
        OkHttpUtils.post().url("https://api.example/app/community_addUserReport.do")
                .addParams("report_type", "2")
                .addParams("report_join_id", post_id)
                .addParams("report_reason", reason)
                .addParams("report_img", "[]")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String message) {
                ToastHelper.showToast(message);
            }

            @Override
            public void onFailure(String msg, String msgCode) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * 删除动态
     *
     * @param post_id
     * @param position
     */
    public void deleteCommunity(String post_id, int position) {
        // Works like AddShield, but sends a type 6 event after the server deletes the post.
        PublicTipDialog publicTipDialog = new PublicTipDialog(getContext(), "确认删除动态？");
        publicTipDialog.show();
        publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                if (RepeatClickUtil.isDoubleClick()) return;

                loadingUtil.showLoading();
                OkHttpUtils.post().url("https://api.example/app/community_deletePostMain.do")
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("post_id", post_id)
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String message) {
                        CommunityDataEvent dataEvent = new CommunityDataEvent();
                        dataEvent.setData_type(6);
                        dataEvent.setPost_id(mDataAdapter.get(position).getPost_id());
                        EventBus.getDefault().post(dataEvent);

                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(message);
                    }

                    @Override
                    public void onFailure(String msg, String msgCode) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Delivered on the main thread, so the adapter's list and notify calls run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(CommunityDataEvent dataEvent) {
        // Type 1 reloads the list from page 0.
        if (dataEvent.getData_type() == 1) {
            pageNum = 0;
            initData();
        } else {
            // Removal events (5, 6, 7) step i and size back one, so the item that shifts into the
            // freed slot is checked too and the loop stays inside the shorter list. For example,
            // removing at i = 2 from 5 rows checks index 2 again with size 4. Update events (2, 3,
            // 4) do not stop at the first match, so every row with that post_id (for follow, also
            // that user_code) is updated.
            for (int i = 0, size = mDataAdapter.getList().size(); i < size; i++) {
                if (dataEvent.getData_type() == 2 && dataEvent.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {//点赞
                    mDataAdapter.get(i).setIs_like(dataEvent.getIs_like());
                    mDataAdapter.get(i).setPost_like(dataEvent.getPost_like());
                    mDataAdapter.get(i).setLike_list(dataEvent.getLike_list());
                    mDataAdapter.notifyItemChanged(i);
                } else if (dataEvent.getData_type() == 3 && dataEvent.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {//评论
                    mDataAdapter.get(i).setPost_comment(dataEvent.getPost_comment());
                    mDataAdapter.notifyItemChanged(i);
                } else if (dataEvent.getData_type() == 4 && (dataEvent.getPost_id().equals(mDataAdapter.get(i).getPost_id())
                        || (dataEvent.getUser_code() != null && dataEvent.getUser_code().equals(mDataAdapter.get(i).getUser_code())))) {//关注
                    mDataAdapter.get(i).setIs_follow(dataEvent.getIs_follow());
                    mDataAdapter.notifyItemChanged(i);
                } else if (dataEvent.getData_type() == 5 && dataEvent.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {//屏蔽动态
                    mDataAdapter.remove(i);
                    i--;
                    size--;
                } else if (dataEvent.getData_type() == 6 && dataEvent.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {//删除动态
                    mDataAdapter.remove(i);
                    i--;
                    size--;
                } else if (dataEvent.getData_type() == 7 && dataEvent.getUser_code().equals(mDataAdapter.get(i).getUser_code())) {//屏蔽用户
                    mDataAdapter.remove(i);
                    i--;
                    size--;
                }
            }
        }
    }

}
