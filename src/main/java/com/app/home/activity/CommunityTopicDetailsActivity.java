/*
 * Shows one community topic's posts in a pull-to-refresh, load-more list fed by paged POST
 * requests that carry the topic id from the launching intent. Each row renders a post with avatar
 * badges, three-line text truncation with an expand button, an image grid, a like-avatar strip and
 * follow, like, comment and more-options controls. Actions that change a post (like, follow,
 * shield, delete) do not touch the adapter directly: on success they post a CommunityDataEvent,
 * and onGetMessage finds the matching row by post id and updates or removes it. The page counter
 * pageNum is shared by the refresh listener, the load-more listener and the failure rollback.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.bean.CommunityBean;
import com.app.home.dialog.CommunityLikeAndCommentDialog;
import com.app.home.dialog.ComplaintDialog;
import com.app.home.dialog.WishMoreDialog;
import com.app.home.event.CommunityDataEvent;
import com.app.home.game.GameUtil;
import com.obrerex.app.R;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.ImgBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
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

// 话题详情
public class CommunityTopicDetailsActivity extends BaseActivity {

    /**
     * Builds the launch intent; topic_name becomes the title and topic_id is sent with every page
     * request, so callers must supply both extras through this method.
     */
    public static void start(Context context, String topic_name, String topic_id) {
        Intent it = new Intent(context, CommunityTopicDetailsActivity.class);
        it.putExtra("topic_name", topic_name);
        it.putExtra("topic_id", topic_id);
        context.startActivity(it);
    }

    private RecyclerView rv_content;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout lay_empty;
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds the loaded posts; onGetMessage and the action callbacks read rows from it by index, so
     * its order must match what is on screen.
     */
    private BaseRecyclerAdapter<CommunityBean.CommunityItemBean> mDataAdapter;
    /**
     * Zero-based page index sent as the "page" parameter; 0 means the first page, and load-more
     * raises it before the request is made.
     */
    private int pageNum = 0;

    @Override
    public int getLayoutId() {
        // The flag is set inside getLayoutId so it is already in place during base setup;
        // onGetMessage relies on EventBus delivering CommunityDataEvent to this activity.
        isRegisterEventBus = true;
        return R.layout.layout_list_view;
    }

    @Override
    public void initView() {
        // The title is the topic name prefixed with "#", so a topic "travel" shows as "#travel".
        setTitle("#" + getIntent().getStringExtra("topic_name"));
        mRefreshLayout = findViewById(com.app.home.R.id.mRefreshLayout);
        lay_empty = findViewById(com.app.home.R.id.lay_empty);
        rv_content = findViewById(com.app.home.R.id.rv_content);
        // A one-column grid, which lays rows out like a plain vertical list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        // Binds each post row; everything here is recomputed on every bind because views are
        // recycled between posts.
        mDataAdapter = new BaseRecyclerAdapter<CommunityBean.CommunityItemBean>(com.app.home.R.layout.item_community) {
            @Override
            protected void onBindViewHolder(SmartViewHolder v_holder, CommunityBean.CommunityItemBean itemData, final int position) {
                // Horizontal padding is 12dp on both sides and 5dp on top, converted to pixels so
                // the spacing stays the same across screen densities.
                v_holder.setPadding(ScreenUtil.dip2px(12), ScreenUtil.dip2px(5), ScreenUtil.dip2px(12), 0);
                //头像
                v_holder.imageYuan(mContext, com.app.home.R.id.iv_user_img, itemData.getUser_img());
                //封号
                v_holder.getView(com.app.home.R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(itemData.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                // Each badge (title, VIP, level) is hidden when its URL is empty and loaded
                // otherwise, so a recycled row never keeps another post's badge.
                v_holder.image(mContext, com.app.home.R.id.iv_appellation_img, itemData.getAppellation_wear_logo());
                //会员
                v_holder.getView(com.app.home.R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(itemData.getVip_img()) ? View.GONE : View.VISIBLE);
                v_holder.image(mContext, com.app.home.R.id.iv_vip_img, itemData.getVip_img());
                //等级
                v_holder.getView(com.app.home.R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(itemData.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                v_holder.image(mContext, com.app.home.R.id.iv_experience_img, itemData.getExperience_level_logo());
                //昵称
                v_holder.text(com.app.home.R.id.tv_user_nickname, itemData.getUser_nickname());
                // The nickname is yellow only when the post carries a VIP image, and black
                // otherwise.
                v_holder.textColorId(com.app.home.R.id.tv_user_nickname, TextUtils.isEmpty(itemData.getVip_img()) ? R.color.black : R.color.yellow);
                //时间
                v_holder.text(com.app.home.R.id.tv_time, itemData.getLrsj());
                //游戏
                v_holder.getView(com.app.home.R.id.tv_game).setVisibility(TextUtils.equals("1", itemData.getIs_game()) ? View.VISIBLE : View.GONE);
                // The game label and its icon show only when is_game is exactly "1"; any other
                // value, including null, hides both.
                v_holder.getView(com.app.home.R.id.iv_game_icon).setVisibility(TextUtils.equals("1", itemData.getIs_game()) ? View.VISIBLE : View.GONE);
                // The label background follows is_vip rather than is_game: yellow when is_vip is
                // "1", blue otherwise.
                v_holder.getView(com.app.home.R.id.tv_game).setBackgroundResource(TextUtils.equals("1", itemData.getIs_vip()) ? R.drawable.bg_yellow_r100 : R.drawable.bg_blue_r100);
                ImageUtil.loadGif(mContext, (ImageView) v_holder.getView(com.app.home.R.id.iv_game_icon), R.mipmap.game);
                //话题标签
                v_holder.text(com.app.home.R.id.tv_label, itemData.getTopic_name());
                v_holder.getView(com.app.home.R.id.ll_label).setVisibility(TextUtils.isEmpty(itemData.getTopic_name()) ? View.GONE : View.VISIBLE);
                //文本
                TextView tv_community_description = v_holder.getView(com.app.home.R.id.tv_community_description);
                tv_community_description.setText(itemData.getPost_content());
                // Posted so it runs after the TextView has laid out the text, because the line
                // count and getLayout are only meaningful once layout has happened.
                tv_community_description.post(new Runnable() {
                    @Override
                    public void run() {
                        // 判断文本的长度是否超过三行
                        if (tv_community_description.getLineCount() > 3) {
                            // 只显示前三行文本
                            int endLine = tv_community_description.getLayout().getLineEnd(2); // 获取第三行的结束位置
                            // Keeps the text up to the end of the third line minus five
                            // characters, then appends "..." so the ellipsis still fits on that
                            // line; if the third line ends at character 120, characters 0 to 114
                            // are kept.
                            String text = tv_community_description.getText().subSequence(0, endLine - 5) + "...";
                            tv_community_description.setText(text);
                            // 展示“展开”按钮
                            v_holder.getView(com.app.home.R.id.tv_btn_open).setVisibility(View.VISIBLE);
                        } else {
                            // 隐藏“展开”按钮
                            v_holder.getView(com.app.home.R.id.tv_btn_open).setVisibility(View.GONE);
                        }
                    }
                });
                // Tapping expand restores the full post_content and hides the button; the
                // visibility check means a tap only acts while the text is actually truncated.
                v_holder.getView(com.app.home.R.id.tv_btn_open).setOnClickListener(view -> {
                    if (v_holder.getView(com.app.home.R.id.tv_btn_open).getVisibility() == View.VISIBLE) {
                        // 点击“展开”按钮后恢复全部文本显示
                        tv_community_description.setText(itemData.getPost_content());
                        v_holder.getView(com.app.home.R.id.tv_btn_open).setVisibility(View.GONE); // 隐藏“展开”按钮
                    }
                });
                // Empty content hides both the text and the expand button, so an image-only post
                // shows no blank text block.
                if (TextUtils.isEmpty(itemData.getPost_content())) {
                    tv_community_description.setVisibility(View.GONE);
                    v_holder.getView(com.app.home.R.id.tv_btn_open).setVisibility(View.GONE);
                } else {
                    tv_community_description.setVisibility(View.VISIBLE);
                }
                //加载动态照片
                loadingImg(v_holder, itemData, position);
                //关注
                TextView tv_follow = v_holder.getView(com.app.home.R.id.tv_follow);
                // The follow button is hidden on the viewer's own posts (is_oneself "1"); when
                // is_follow is "1" it shows the followed label on a grey background in normal
                // weight, otherwise a bold blue follow prompt.
                tv_follow.setVisibility(TextUtils.equals("1", itemData.getIs_oneself()) ? View.GONE : View.VISIBLE);
                tv_follow.setText(TextUtils.equals("1", itemData.getIs_follow()) ? "已关注" : "+ 关注");
                tv_follow.setBackgroundResource(TextUtils.equals("1", itemData.getIs_follow()) ? R.drawable.bg_hui_r6 : R.drawable.bg_blue_r6);
                tv_follow.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals("1", itemData.getIs_follow()) ? R.color.color_666666 : R.color.white));
                tv_follow.setTypeface(TextUtils.equals("1", itemData.getIs_follow()) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
                tv_follow.setOnClickListener(view -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    // The follow change reaches this row only through the CommunityDataEvent that
                    // AddFollow posts on success.
                    AddFollow(itemData.getPost_id(), position);
                });
                //加载点赞列表
                loadingUserImg(v_holder, itemData, position);
                //点赞、评论
                v_holder.text(com.app.home.R.id.tv_user_num, "等" + itemData.getPost_like() + "人已点赞");
                // Comment and like counts are shown as the server sent them; the like icon is
                // filled only when is_like is "1".
                v_holder.text(com.app.home.R.id.tv_comment_num, itemData.getPost_comment());
                v_holder.text(com.app.home.R.id.tv_like_num, itemData.getPost_like());
                v_holder.text(com.app.home.R.id.tv_like_num, itemData.getPost_like() + "");
                v_holder.image(mContext, com.app.home.R.id.iv_like, TextUtils.equals("1", itemData.getIs_like()) ? R.mipmap.ic_community_like : R.mipmap.ic_community_like_false);
                v_holder.getView(com.app.home.R.id.ll_like_num_click).setOnClickListener(view -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    AddLike(itemData.getPost_id(), position);
                });
                //查看更多
                v_holder.getView(com.app.home.R.id.iv_more).setOnClickListener(view -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    // The last argument tells the menu whether the post is the viewer's own, which
                    // decides which options it can offer.
                    WishMoreDialog wishMoreDialog = new WishMoreDialog(mContext, itemData.getPost_id(), TextUtils.equals("1", itemData.getIs_oneself()));
                    wishMoreDialog.show();
                    wishMoreDialog.setOnDialogClickListener(new WishMoreDialog.OnDialogClickImpl() {
                        @Override
                        public void onSubmit(int showId, String s) {
                            // Menu choice 1 opens the complaint dialog and files a report with the
                            // entered text, choice 2 shields the post and choice 3 deletes it; any
                            // other id does nothing.
                            if (showId == 1) {
                                ComplaintDialog complaintDialog = new ComplaintDialog(mContext, itemData.getPost_id());
                                complaintDialog.show();
                                complaintDialog.setOnDialogClickListener(new ComplaintDialog.OnDialogClickImpl() {
                                    @Override
                                    public void onSubmit(String pos, String content) {
                                        postAddUserReport(itemData.getPost_id(), content);
                                    }
                                });
                            } else if (showId == 2) {
                                AddShield(itemData.getPost_id(), position);
                            } else if (showId == 3) {
                                deleteCommunity(itemData.getPost_id(), position);
                            }
                        }
                    });
                });
                // The comment area opens the shared dialog on tab 1 and the like area on tab 0,
                // passing the whole post item.
                v_holder.getView(com.app.home.R.id.ll_comment_click).setOnClickListener(view -> clickDialog(1, itemData));
                v_holder.getView(com.app.home.R.id.ll_like_click).setOnClickListener(view -> clickDialog(0, itemData));
                v_holder.getView(com.app.home.R.id.il_user).setOnClickListener(view -> {
                    // 玩家主页
                    GameUtil.getUserIndex(mContext, itemData.getUser_id(), itemData.getUser_code());
                });
                v_holder.getView(com.app.home.R.id.tv_game).setOnClickListener(view -> RepeatClickUtil.isDoubleClick());
            }
        };
        rv_content.setAdapter(mDataAdapter);
    }

    @Override
    public void initData() {
        // Requests the current pageNum for this topic, sending the user id and IMEI; both refresh
        // and load-more go through here and differ only in pageNum.
        OkHttpUtils.post().url("https://api.example/Web/community_getTopicDetails.do")
                .addParams("topic_id", getIntent().getStringExtra("topic_id"))
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                CommunityBean.CommunityDataBean bean = GsonUtils.fromJson(data, CommunityBean.CommunityDataBean.class);
                // The parsed post_list is passed with pageNum, the refresh layout and the empty
                // view, so the adapter can decide whether to replace or append rows and can end
                // the refresh or load animation.
                mDataAdapter.loadMoreData(bean.getPost_list(), pageNum, mRefreshLayout, lay_empty);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                mRefreshLayout.finishRefresh();
                // Rolls the counter back after a failed load-more so the next pull asks for the
                // same page again; at page 2 a failure returns it to 1, and the next load-more
                // requests 2 again. Page 0 is never taken below zero.
                if (pageNum > 0) {
                    pageNum--;
                }
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request, which is why onFailure must undo it.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 0.
                pageNum = 0;
                initData();
            }
        });
        mDataAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                // Opens the post's detail screen using the post id of the tapped row.
                CommunityDetailsActivity.start(mContext, mDataAdapter.get(position).getPost_id());
            }
        });
    }

    /**
     * Shared entry for the like and comment dialog; despite its name, the second parameter is the
     * whole post item, and tab selects which list the dialog opens on.
     */
    private void clickDialog(int tab, CommunityBean.CommunityItemBean post_id) {
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        CommunityLikeAndCommentDialog dialog = new CommunityLikeAndCommentDialog(mContext, post_id, tab);
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "");
    }

    private void loadingImg(SmartViewHolder v_holder, CommunityBean.CommunityItemBean itemData, int position) {
        //加载动态照片
        RecyclerView rv_community_img = v_holder.getView(com.app.home.R.id.rv_community_img);
        // Starts from an empty list so that a null, malformed or non-JSON post_img leaves zero
        // images instead of throwing, and the grid is then hidden.
        List<ImgBean> imgBeanList = new LinkedList<>();
        try {
            imgBeanList = GsonUtils.fromJsonList(itemData.getPost_img(), ImgBean.class);
        } catch (Exception ignored) {
        }
        final int listSize = imgBeanList.size();
        if (listSize == 0) {
            rv_community_img.setVisibility(View.GONE);
            return;
        }
        GridLayoutManager gridLayoutManager;
        // The column count follows the image count: one image uses 1 column, two use 2, and three
        // or more use 3, so four images fill a row of three and then one more.
        if (listSize >= 3) {
            gridLayoutManager = new GridLayoutManager(mContext, 3);
        } else {
            if (listSize == 1) {
                gridLayoutManager = new GridLayoutManager(mContext, 1);
            } else {
                gridLayoutManager = new GridLayoutManager(mContext, 2);
            }
        }
        rv_community_img.setLayoutManager(gridLayoutManager);
        BaseRecyclerAdapter<ImgBean> adapter = new BaseRecyclerAdapter<ImgBean>(com.app.home.R.layout.item_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder v_holder, ImgBean itemData, int position) {
                // A single image is bound into the wrap-content view and the fixed grid view is
                // hidden; multiple images use the grid view instead.
                if (listSize == 1) {
                    v_holder.image(mContext, com.app.home.R.id.iv_wrap_img, itemData.getImg(), ScreenUtil.dip2px(8));
                    v_holder.gone(com.app.home.R.id.iv_img);
                    v_holder.visible(com.app.home.R.id.iv_wrap_img);
                } else {
                    v_holder.image(mContext, com.app.home.R.id.iv_img, itemData.getImg(), ScreenUtil.dip2px(8));
                    v_holder.gone(com.app.home.R.id.iv_heng_img);
                    v_holder.visible(com.app.home.R.id.iv_img);
                }
                if (listSize >= 3) {
                    // 根据列数和间隔大小调整间隔距离
                    int spanCount = position % 3;
                    // Padding depends on the column: in a three-column grid, position 4 gives 4 %
                    // 3 = 1, the middle column, which gets 5 on each side; the outer columns get
                    // 10 only toward the centre, and every cell gets 15 below.
                    if (spanCount == 0) {
                        v_holder.setPadding(0, 0, 10, 15);
                    } else if (spanCount == 1) {
                        v_holder.setPadding(5, 0, 5, 15);
                    } else if (spanCount == 2) {
                        v_holder.setPadding(10, 0, 0, 15);
                    }
                } else {
                    // 根据列数和间隔大小调整间隔距离
                    int spanCount = position % 2;
                    // With exactly two images, the left cell pads 15 on its right and the right
                    // cell 15 on its left, leaving a gap between them.
                    if (spanCount == 0) {
                        v_holder.setPadding(0, 0, 15, 0);
                    } else {
                        v_holder.setPadding(15, 0, 0, 0);
                    }
                }
            }
        };
        rv_community_img.setAdapter(adapter);
        rv_community_img.setVisibility(View.VISIBLE);
        adapter.loadMoreData(imgBeanList, 0);
        List<String> listImg = new LinkedList<>();
        // The viewer list leaves out empty and literal "null" image strings, so its indices can
        // differ from adapter positions.
        for (ImgBean imgBean : imgBeanList) {
            String img = imgBean.getImg();
            if (!TextUtils.isEmpty(img) && !TextUtils.equals("null", img)) {
                listImg.add(img);
            }
        }
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
                // Converts the tapped adapter position into a viewer index by counting the usable
                // images before it; for images [a, "null", b], tapping position 2 counts only a
                // and opens index 1, which is b in listImg.
                int index = 0;
                for (int i = 0; i < item; i++) {
                    String img = adapter.get(i).getImg();
                    if (!TextUtils.isEmpty(img) && !TextUtils.equals("null", img)) {
                        index++;
                    }
                }
                ImageUtil.openBigImg(mContext, listImg, index);
            }
        });
    }

    private void loadingUserImg(SmartViewHolder v_holder, CommunityBean.CommunityItemBean itemData, int itemPosition) {
        //加载点赞列表
        RecyclerView rv_like_user = v_holder.getView(com.app.home.R.id.rv_like_user);
        // A one-row horizontal grid, so the liker avatars scroll sideways in a single line.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
        rv_like_user.setLayoutManager(gridLayoutManager);
        BaseRecyclerAdapter<UserInfoBean> adapter = new BaseRecyclerAdapter<UserInfoBean>(com.app.home.R.layout.item_wish_user) {
            @Override
            protected void onBindViewHolder(SmartViewHolder v_holder, UserInfoBean userInfoBean, final int position) {
                //头像
                if (TextUtils.equals("more", userInfoBean.getUser_id())) {
                    // The sentinel row with user_id "more" shows the more icon in place of an
                    // avatar; real users get a round avatar plus VIP and level badges when
                    // present.
                    v_holder.image(com.app.home.R.id.iv_user_img, R.mipmap.ic_more_heng);
                } else {
                    v_holder.imageYuan(mContext, com.app.home.R.id.iv_user_img, userInfoBean.getUser_img());
                }
                //会员
                v_holder.getView(com.app.home.R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(userInfoBean.getVip_img()) ? View.GONE : View.VISIBLE);
                v_holder.image(mContext, com.app.home.R.id.iv_vip_img, userInfoBean.getVip_img());
                //等级
                v_holder.getView(com.app.home.R.id.iv_experience_img).setVisibility(!TextUtils.isEmpty(userInfoBean.getExperience_level_logo()) ? View.VISIBLE : View.GONE);
                v_holder.image(mContext, com.app.home.R.id.iv_experience_img, userInfoBean.getExperience_level_logo());
            }
        };
        rv_like_user.setAdapter(adapter);
        List<UserInfoBean> listUser = new LinkedList<>();
        listUser.addAll(itemData.getLike_list());
        // A sentinel user with id "more" is always appended after the likers, so the strip ends
        // with a more icon even when no one has liked the post.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUser_id("more");
        listUser.add(userInfoBean);
        adapter.loadMoreData(listUser, 0);
        // Tapping any avatar, including the sentinel, opens the like tab of the shared dialog for
        // this post.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickDialog(0, itemData);
            }
        });
    }

    public void AddLike(String post_id, int itemPosition) {
        // itemPosition is not read here; the row to update is found later by post id in
        // onGetMessage.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/Web/community_addUserLikes.do")
                .addParams("post_id", post_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // The server reply carries the new like state, count and liker list, which are
                // copied into a type 2 event instead of editing the adapter here.
                CommunityBean.CommunityItemBean bean = GsonUtils.fromJson(data, CommunityBean.CommunityItemBean.class);
                CommunityDataEvent event = new CommunityDataEvent();
                event.setData_type(2);
                event.setPost_id(post_id);
                event.setIs_like(bean.getIs_like());
                event.setPost_like(bean.getPost_like());
                event.setLike_list(bean.getLike_list());
                // Posting the event also updates other screens that show the same post, and this
                // screen updates itself in onGetMessage.
                EventBus.getDefault().post(event);
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Toggles follow through the server and reports the result as a type 4 event.
     */
    public void AddFollow(String post_id, int itemPosition) {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/Web/community_addUserFollow.do")
                .addParams("post_id", post_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                CommunityBean.CommunityItemBean bean = GsonUtils.fromJson(data, CommunityBean.CommunityItemBean.class);
                CommunityDataEvent event = new CommunityDataEvent();
                event.setData_type(4);
                event.setPost_id(post_id);
                // The event also carries the author's user_code, read from the row at
                // itemPosition, while this screen's handler matches rows by post id.
                event.setUser_code(mDataAdapter.get(itemPosition).getUser_code());
                event.setIs_follow(bean.getIs_follow());
                EventBus.getDefault().post(event);
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    public void AddShield(String post_id, int itemPosition) {
        // Asks for confirmation first; the request is only sent from onSubmit, and cancelling does
        // nothing.
        PublicTipDialog publicTipDialog = new PublicTipDialog(mContext, "确认屏蔽动态？");
        publicTipDialog.show();
        publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                // The double-click guard sits inside the confirm handler so rapid taps on the
                // confirm button send only one request.
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                loadingUtil.showLoading();
                // Shield type "2" with join_id set to the post id; on success a type 5 event
                // removes the post.
                OkHttpUtils.post().url("https://api.example/Web/community_addUserShield.do")
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("shield_type", "2")
                        .addParams("join_id", post_id)
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                        .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CommunityDataEvent event = new CommunityDataEvent();
                        event.setData_type(5);
                        // The post id for the event is read from the adapter row at itemPosition,
                        // which was captured when the row was bound.
                        event.setPost_id(mDataAdapter.get(itemPosition).getPost_id());
                        EventBus.getDefault().post(event);
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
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

    private void postAddUserReport(String post_id, String content) {
        // Files a report of type "2" against the post with the complaint text and an empty JSON
        // image array; no loading indicator is shown, and either result is only toasted.
        OkHttpUtils.post().url("https://api.example/Web/community_addUserReport.do")
                .addParams("report_type", "2")
                .addParams("report_join_id", post_id)
                .addParams("report_reason", content)
                .addParams("report_img", "[]")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                ToastHelper.showToast(msg);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    public void deleteCommunity(String post_id, int itemPosition) {
        // Same confirm-then-request flow as shielding, ending in a type 6 event that removes the
        // row.
        PublicTipDialog publicTipDialog = new PublicTipDialog(mContext, "确认删除动态？");
        publicTipDialog.show();
        publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                loadingUtil.showLoading();
                OkHttpUtils.post().url("https://api.example/Web/community_deletePostMain.do")
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("post_id", post_id)
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                        .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CommunityDataEvent event = new CommunityDataEvent();
                        event.setData_type(6);
                        event.setPost_id(mDataAdapter.get(itemPosition).getPost_id());
                        EventBus.getDefault().post(event);
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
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
     * Runs on the main thread so the adapter can be changed directly; it receives events from this
     * screen and from any other sender of CommunityDataEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(CommunityDataEvent event) {
        // Type 1 reloads the list from page 0; every other type patches or removes the matching
        // row in place.
        if (event.getData_type() == 1) {
            pageNum = 0;
            initData();
        } else {
            // The size is read once; this is only valid because both removal branches break right
            // after removing a row.
            int size = mDataAdapter.getList().size();
            for (int i = 0; i < size; i++) {
                // Types 2, 3 and 4 update likes, the comment count or the follow flag on each row
                // whose post id matches, and only those rows are redrawn.
                if (event.getData_type() == 2 && event.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {
                    mDataAdapter.get(i).setIs_like(event.getIs_like());
                    mDataAdapter.get(i).setPost_like(event.getPost_like());
                    mDataAdapter.get(i).setLike_list(event.getLike_list());
                    mDataAdapter.notifyItemChanged(i);
                } else if (event.getData_type() == 3 && event.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {
                    mDataAdapter.get(i).setPost_comment(event.getPost_comment());
                    mDataAdapter.notifyItemChanged(i);
                } else if (event.getData_type() == 4 && event.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {
                    mDataAdapter.get(i).setIs_follow(event.getIs_follow());
                    mDataAdapter.notifyItemChanged(i);
                } else if (event.getData_type() == 5 && event.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {
                    // Removal shifts later rows down by one, so the loop stops at the first match
                    // rather than continuing with stale indices.
                    mDataAdapter.remove(i);
                    break;
                } else if (event.getData_type() == 6 && event.getPost_id().equals(mDataAdapter.get(i).getPost_id())) {
                    mDataAdapter.remove(i);
                    break;
                }
            }
        }
    }
}
