/*
 * Shows one community post, chosen by the "post_id" intent extra, with its author, text, images,
 * likers and comments. It lets the viewer like the post, follow its author, comment on it, report
 * it, block it or delete it. initView finds the views and binds a two-page ViewPager (likes
 * fragment, then comments fragment) to a sliding tab bar. initData then fetches the post, fills
 * the header and attaches the click handlers that need the loaded data. Each action sends a POST
 * and, on success, posts a CommunityDataEvent on the default EventBus whose data_type (2 like, 3
 * comment, 4 follow, 5 block, 6 delete) says what changed; onGetMessage listens for type 3 to keep
 * this screen's comment count current.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.bean.CommunityBean;
import com.app.home.dialog.CommunityInputDialog;
import com.app.home.dialog.ComplaintDialog;
import com.app.home.dialog.WishMoreDialog;
import com.app.home.event.CommunityDataEvent;
import com.app.home.fragment.CommunityCommentFragment;
import com.app.home.fragment.CommunityLikeFragment;
import com.app.home.game.GameUtil;
import com.flyco.tablayout.NewSlidingTabLayout;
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
import com.obrerex.app.util.ViewFindUtils;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityDetailsActivity extends BaseActivity {
   /**
    * Post as returned by the details request, assigned only in initData's success callback;
    * AddFollow reads the author's user_code from it, which works because the follow button's
    * listener is attached in that same callback.
    */
   private CommunityBean.CommunityItemBean communityItemBean;

   private ConstraintLayout cl_community;
   private LinearLayout ll_label;
   private LinearLayout ll_bottom_input;
   private TextView tv_time;
   private TextView tv_user_nickname;
   private TextView tv_game;
   private TextView tv_label;
   private TextView tv_community_description;
   private TextView tv_like_num;
   private ImageView iv_like;
   private TextView tv_comment_num;
   private TextView tv_follow;

   private ImageView iv_delete;
   private ImageView iv_more;

   /**
    * Summary line under the likers strip, filled with the like count in initData.
    */
   private TextView tv_user_num;

   private ViewPager view_content;

   @Override
   public int getLayoutId() {
      // Sets BaseActivity's isRegisterEventBus flag to true; onGetMessage's @Subscribe handler
      // only receives events while this activity is registered with EventBus.
      isRegisterEventBus = true;
      return R.layout.activity_community_details;
   }

   /**
    * Starts the details screen for one post; post_id is the only extra, and every request and both
    * tab fragments read it back from the intent.
    */
   public static void start(Context mContext, String post_id) {
      Intent intent = new Intent(mContext, CommunityDetailsActivity.class);
      intent.putExtra("post_id", post_id);
      mContext.startActivity(intent);
   }

   @Override
   public void initView() {
      setTitle("动态详情");

      tv_user_nickname = findViewById(R.id.tv_user_nickname);
      tv_time = findViewById(R.id.tv_time);
      tv_community_description = findViewById(R.id.tv_community_description);
      tv_like_num = findViewById(R.id.tv_like_num);
      tv_comment_num = findViewById(R.id.tv_comment_num);
      tv_user_num = findViewById(R.id.tv_user_num);
      tv_follow = findViewById(R.id.tv_follow);
      tv_label = findViewById(R.id.tv_label);
      tv_game = findViewById(R.id.tv_game);
      iv_user_img = findViewById(R.id.iv_user_img);
      iv_experience_img = findViewById(R.id.iv_experience_img);
      iv_appellation_img = findViewById(R.id.iv_appellation_img);
      iv_vip_img = findViewById(R.id.iv_vip_img);
      iv_like = findViewById(R.id.iv_like);
      iv_delete = findViewById(R.id.iv_delete);
      iv_more = findViewById(R.id.iv_more);
      iv_game_icon = findViewById(R.id.iv_game_icon);

      cl_community = findViewById(R.id.cl_community);
      // Replaces the post container's background with a transparent color.
      cl_community.setBackgroundResource(com.obrerex.app.R.color.transparent);
      ll_bottom_input = findViewById(R.id.ll_bottom_input);
      ll_label = findViewById(R.id.ll_label);

      // The tab bar and pager are looked up from the window's decor view through ViewFindUtils
      // rather than with findViewById.
      tl_title = ViewFindUtils.find(getWindow().getDecorView(), R.id.tl_title);
      view_content = ViewFindUtils.find(getWindow().getDecorView(), R.id.view_content);
      // Page order matters: index 0 is the likes list and index 1 the comments list, matching the
      // order of mTitles, and onPageSelected hides the comment input on page 0.
      mFragmentList.add(CommunityLikeFragment.getInstance(getIntent().getStringExtra("post_id")));
      mFragmentList.add(CommunityCommentFragment.getInstance(getIntent().getStringExtra("post_id")));
      // Binds pager, titles and fragments together; mTitles and mFragmentList both hold two
      // entries in the same order.
      tl_title.setViewPager(view_content, mTitles, this, mFragmentList);
   }

   @Override
   public void initData() {
      // Loads the post using the current user_id, the intent's post_id and the IMEI. The whole
      // header and the like, follow and more listeners are set up inside onSuccess, so until the
      // reply arrives those buttons do nothing.
      OkHttpUtils
              .post()
              .url("https://api.example/web/community_getPostDetails.do")
              .addParams("user_id", UserInfoConfig.getInstance().getUserId())
              .addParams("post_id", getIntent().getStringExtra("post_id"))
              .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
              .build()
              .execute(new MyCallback() {
                 @Override
                 public void onSuccess(String data, String msg) {
                    // The reply wraps the post in post_info; it is kept in communityItemBean and
                    // read repeatedly below.
                    CommunityBean.CommunityDataBean dataBean = GsonUtils.fromJson(data, CommunityBean.CommunityDataBean.class);
                    communityItemBean = dataBean.getPost_info();
                    ImageUtil.setImgYuan(mContext, iv_user_img, dataBean.getPost_info().getUser_img());
                    tv_user_nickname.setText(dataBean.getPost_info().getUser_nickname());
                    // Nickname color marks VIP authors: yellow when vip_img is non-empty, black
                    // otherwise.
                    tv_user_nickname.setTextColor(ContextCompat.getColor(mContext, TextUtils.isEmpty(dataBean.getPost_info().getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow));
                    // Each badge image is hidden when its logo URL is empty or null, and loaded
                    // otherwise.
                    iv_experience_img.setVisibility(TextUtils.isEmpty(dataBean.getPost_info().getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                    ImageUtil.setImg(mContext, iv_experience_img, dataBean.getPost_info().getExperience_level_logo());
                    iv_vip_img.setVisibility(TextUtils.isEmpty(dataBean.getPost_info().getVip_img()) ? View.GONE : View.VISIBLE);
                    ImageUtil.setImg(mContext, iv_vip_img, dataBean.getPost_info().getVip_img());
                    iv_appellation_img.setVisibility(TextUtils.isEmpty(dataBean.getPost_info().getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                    ImageUtil.setImg(mContext, iv_appellation_img, dataBean.getPost_info().getAppellation_wear_logo());
                    // Flags arrive as strings; the game label and the animated game icon show only
                    // when is_game equals "1", and the label's background is yellow for VIP ("1")
                    // and blue otherwise.
                    tv_game.setVisibility(TextUtils.equals("1", dataBean.getPost_info().getIs_game()) ? View.VISIBLE : View.GONE);
                    iv_game_icon.setVisibility(TextUtils.equals("1", dataBean.getPost_info().getIs_game()) ? View.VISIBLE : View.GONE);
                    tv_game.setBackgroundResource(TextUtils.equals("1", dataBean.getPost_info().getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                    ImageUtil.loadGif(mContext, iv_game_icon, com.obrerex.app.R.mipmap.game);
                    tv_time.setText(dataBean.getPost_info().getLrsj());
                    tv_community_description.setText(dataBean.getPost_info().getPost_content());
                    tv_community_description.setVisibility(TextUtils.isEmpty(dataBean.getPost_info().getPost_content()) ? View.GONE : View.VISIBLE);
                    tv_label.setText(dataBean.getPost_info().getTopic_name());
                    ll_label.setVisibility(TextUtils.isEmpty(dataBean.getPost_info().getTopic_name()) ? View.GONE : View.VISIBLE);
                    //是否是自己
                    tv_follow.setVisibility(TextUtils.equals("1", dataBean.getPost_info().getIs_oneself()) ? View.GONE : View.VISIBLE);
                    //关注：1是
                    tv_follow.setText(TextUtils.equals("1", dataBean.getPost_info().getIs_follow()) ? "已关注" : "+ 关注");
                    // Followed ("1") uses a gray background, gray text and normal weight; anything
                    // else uses blue, white text and bold. AddFollow repeats the same mapping, so
                    // the button looks the same after a toggle.
                    tv_follow.setBackgroundResource(TextUtils.equals("1", dataBean.getPost_info().getIs_follow()) ? com.obrerex.app.R.drawable.bg_hui_r6 : com.obrerex.app.R.drawable.bg_blue_r6);
                    tv_follow.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals("1", dataBean.getPost_info().getIs_follow()) ? com.obrerex.app.R.color.color_666666 : com.obrerex.app.R.color.white));
                    tv_follow.setTypeface(TextUtils.equals("1", dataBean.getPost_info().getIs_follow()) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
                    // Follow clicks are debounced with RepeatClickUtil; the request carries the
                    // post id rather than the author's id.
                    tv_follow.setOnClickListener(view -> {
                       if (RepeatClickUtil.isDoubleClick()) {
                          return;
                       }
                       AddFollow(dataBean.getPost_info().getPost_id());
                    });
                    tv_like_num.setText("" + dataBean.getPost_info().getPost_like());
                    // Filled heart when is_like is "1", outline otherwise.
                    ImageUtil.setImg(mContext, iv_like, TextUtils.equals("1", dataBean.getPost_info().getIs_like()) ? com.obrerex.app.R.mipmap.ic_community_like : com.obrerex.app.R.mipmap.ic_community_like_false);
                    // The whole like-count area is the click target, also debounced before AddLike
                    // runs.
                    findViewById(R.id.ll_like_num_click).setOnClickListener(view -> {
                       if (RepeatClickUtil.isDoubleClick()) {
                          return;
                       }
                       AddLike(dataBean.getPost_info().getPost_id());
                    });
                    tv_comment_num.setText("" + dataBean.getPost_info().getPost_comment());

                    iv_more.setOnClickListener(view -> {
                       if (RepeatClickUtil.isDoubleClick()) {
                          return;
                       }
                       // WishMoreDialog is told whether the viewer owns the post. Its onSubmit
                       // code selects the action: 1 opens the report dialog, 2 blocks the post, 3
                       // deletes it, and any other value does nothing.
                       WishMoreDialog dialog = new WishMoreDialog(mContext, dataBean.getPost_info().getPost_id(), TextUtils.equals("1", dataBean.getPost_info().getIs_oneself()));
                       dialog.show();
                       dialog.setOnDialogClickListener(new WishMoreDialog.OnDialogClickImpl() {
                          @Override
                          public void onSubmit(int is_post, String post_id) {
                             if (is_post == 1) {
                                // The report dialog's text becomes the report reason; the post_id
                                // passed to its callback is ignored in favor of the loaded post's
                                // id.
                                ComplaintDialog dialog = new ComplaintDialog(mContext, dataBean.getPost_info().getPost_id());
                                dialog.show();
                                dialog.setOnDialogClickListener(new ComplaintDialog.OnDialogClickImpl() {
                                   @Override
                                   public void onSubmit(String post_id, String content) {
                                      postAddUserReport(dataBean.getPost_info().getPost_id(), content);
                                   }
                                });
                             } else if (is_post == 2) {
                                AddShield(dataBean.getPost_info().getPost_id());
                             } else if (is_post == 3) {
                                deleteCommunity(dataBean.getPost_info().getPost_id());
                             }
                          }
                       });
                    });

                    // The image grid and the likers strip are both built from the same post bean.
                    loadingImg(dataBean.getPost_info());
                    loadingUserImg(dataBean.getPost_info());
                    // Like count shown as a sentence under the likers strip, e.g. a post_like of
                    // 12 reads as 12 people having liked it.
                    tv_user_num.setText("等" + dataBean.getPost_info().getPost_like() + "人已点赞");
                    tv_comment_num.setText(dataBean.getPost_info().getPost_comment());
                    tv_like_num.setText(dataBean.getPost_info().getPost_like());

                    // Tapping the author header passes the author's user_id and user_code to
                    // GameUtil.getUserIndex.
                    findViewById(R.id.il_user).setOnClickListener(view -> GameUtil.getUserIndex(mContext, dataBean.getPost_info().getUser_id(), dataBean.getPost_info().getUser_code()));
                    findViewById(R.id.tv_game).setOnClickListener(view -> {
                       if (RepeatClickUtil.isDoubleClick()) {
                          return;
                       }
                    });
                 }

                 @Override
                 public void onFailure(String msg, String type) {
                    // On failure only a toast appears; the header stays unfilled and
                    // communityItemBean stays null.
                    ToastHelper.showToast(msg);
                 }
              });
   }

   @Override
   public void initListener() {
      // The bottom bar opens the comment input dialog, debounced against repeated taps.
      ll_bottom_input.setOnClickListener(view -> {
         if (RepeatClickUtil.isDoubleClick()) {
            return;
         }
         initInputDialog("输入你的评论…");
      });

      view_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

         }

         @Override
         public void onPageSelected(int position) {
            // The comment input bar is hidden on page 0 (likes) and shown on any other page
            // (comments).
            ll_bottom_input.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
      });
   }

   //Begin 图片部分
   //Begin 图片部分
   //Begin 图片部分
   private void loadingImg(CommunityBean.CommunityItemBean bean) {
      // Builds the post's image grid from post_img, a JSON array string parsed into ImgBean items.
      RecyclerView community_img = findViewById(R.id.rv_community_img);
      List<ImgBean> pictureBeans = new LinkedList<>();
      // A parse error leaves the empty list in place, so a malformed post_img hides the grid
      // instead of throwing.
      try {
         pictureBeans = GsonUtils.fromJsonList(bean.getPost_img(), ImgBean.class);
      } catch (Exception e) {

      }

      int size = pictureBeans.size();
      if (size == 0) {
         community_img.setVisibility(View.GONE);
         return;
      }

      // Column count follows the image count: one image gives one column, two give two, three or
      // more give three; for example 5 images lay out as a row of 3 and a row of 2.
      community_img.setLayoutManager(size >= 3 ?
              new GridLayoutManager(mContext, 3)  // 3张及以上-----3列
              :
              size == 1 ?
                      new GridLayoutManager(mContext, 1)  // 1张图片-----1列
                      :
                      new GridLayoutManager(mContext, 2) // 2张图片-----2列
      );

      BaseRecyclerAdapter<ImgBean> communityAdapter = new BaseRecyclerAdapter<ImgBean>(R.layout.item_img) {
         @Override
         protected void onBindViewHolder(SmartViewHolder holder, ImgBean bean, int position) {

            // A lone image is drawn in iv_wrap_img and several in iv_img, each with an 8 dp corner
            // radius converted to pixels; size is captured from the enclosing method.
            if (size == 1) {
               holder.image(mContext, R.id.iv_wrap_img, bean.getImg(), ScreenUtil.dip2px(8));
               holder.gone(R.id.iv_img);
               holder.visible(R.id.iv_wrap_img);
            } else {
               holder.image(mContext, R.id.iv_img, bean.getImg(), ScreenUtil.dip2px(8));
               holder.gone(R.id.iv_heng_img);
               holder.visible(R.id.iv_img);
            }

            // Padding depends on the column: with three columns the left cell gets (0,0,10,15),
            // the middle (5,0,5,15) and the right (10,0,0,15), e.g. position 4 gives 4 % 3 = 1,
            // the middle. With fewer images even positions get right padding 15 and odd ones left
            // padding 15.
            if (size >= 3) {
               if (position % 3 == 0) {
                  holder.setPadding(0, 0, 10, 15);
               } else if (position % 3 == 1) {
                  holder.setPadding(5, 0, 5, 15);
               } else if (position % 3 == 2) {
                  holder.setPadding(10, 0, 0, 15);
               }
            } else {
               if (position % 2 == 0) {
                  holder.setPadding(0, 0, 15, 0);
               } else {
                  holder.setPadding(15, 0, 0, 0);
               }
            }
         }
      };
      community_img.setAdapter(communityAdapter);
      community_img.setVisibility(View.VISIBLE);
      communityAdapter.loadMoreData(pictureBeans, 0);
      List<String> listImg = new LinkedList<>();
      List<Integer> imgIndex = new ArrayList<>();
      // The list handed to the full-size viewer skips entries that are empty or the literal string
      // "null". imgIndex maps each adapter position to its index in listImg, or -1 if skipped.
      for (ImgBean img : pictureBeans) {
         if (!TextUtils.isEmpty(img.getImg()) && !TextUtils.equals("null", img.getImg())) {
            // Example: images "a", "" and "b" give listImg ["a","b"] and imgIndex [0,-1,1], so
            // tapping the third cell opens the viewer at index 1.
            imgIndex.add(listImg.size());
            listImg.add(img.getImg());
         } else {
            imgIndex.add(-1);
         }
      }

      communityAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // position is the index in the adapter's list; it is mapped to the index in listImg.
            int index = imgIndex.get(position);
            // Cells whose URL was empty or "null" have no entry in the viewer list, so tapping
            // them does nothing.
            if (index < 0) {
               return;
            }
            // The viewer receives only the valid URLs and starts at the tapped one's position
            // among them.
            ImageUtil.openBigImg(mContext, listImg, index);
         }
      });
   }
   //End 图片部分
   //End 图片部分
   //End 图片部分

   private void loadingUserImg(CommunityBean.CommunityItemBean bean) {
      // Builds a one-row horizontal strip of the users who liked the post, ending with a "more"
      // sentinel entry.
      RecyclerView rv_interaction = findViewById(R.id.rv_like_user);
      rv_interaction.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));
      BaseRecyclerAdapter<UserInfoBean> interactionAdapter = new BaseRecyclerAdapter<UserInfoBean>(R.layout.item_wish_user) {
         @Override
         protected void onBindViewHolder(SmartViewHolder holder, UserInfoBean bean, int position) {
            // The sentinel, recognized by user_id "more", shows a fixed "more" icon instead of an
            // avatar; it has no vip or experience logo set, so TextUtils.isEmpty hides both badges
            // for it.
            if (TextUtils.equals("more", bean.getUser_id())) {
               holder.image(R.id.iv_user_img, com.obrerex.app.R.mipmap.ic_more_heng);
            } else {
               holder.imageYuan(mContext, R.id.iv_user_img, bean.getUser_img());
            }
            holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(bean.getVip_img()) ? View.GONE : View.VISIBLE);
            holder.image(mContext, R.id.iv_vip_img, bean.getVip_img());
            holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(bean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
            holder.image(mContext, R.id.iv_experience_img, bean.getExperience_level_logo());
         }
      };
      rv_interaction.setAdapter(interactionAdapter);
      List<UserInfoBean> list = new LinkedList<>();
      // The likers are copied into a new list, so appending the sentinel leaves the bean's own
      // like_list unchanged.
      list.addAll(bean.getLike_list());

      // The sentinel is appended last, so the strip always ends with the "more" icon, even when
      // nobody has liked the post.
      UserInfoBean userInfoBean = new UserInfoBean();
      userInfoBean.setUser_id("more");
      list.add(userInfoBean);
      interactionAdapter.loadMoreData(list, 0);
   }

   /**
    * Shows the comment input with the given hint; submitting sends the text as a comment on the
    * intent's post.
    */
   public void initInputDialog(String hint) {
      CommunityInputDialog dialog = new CommunityInputDialog(mContext, hint);
      dialog.show();
      dialog.setDialogListener(new CommunityInputDialog.OnDialogImpl() {
         @Override
         public void onSubmit(String content) {
            OkHttpUtils
                    .post()
                    .url("https://api.example/web/community_addPostComment.do")
                    .addParams("post_id", getIntent().getStringExtra("post_id"))
                    .addParams("comment_detail", content)
                    .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                    .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                    .build()
                    .execute(new MyCallback() {
                       @Override
                       public void onSuccess(String data, String msg) {
                          // The reply carries the updated comment count, which is forwarded in a
                          // type 3 event together with post_info.
                          CommunityBean.CommunityItemBean dataBean = GsonUtils.fromJson(data, CommunityBean.CommunityItemBean.class);

                          CommunityDataEvent dataEvent = new CommunityDataEvent();
                          dataEvent.setData_type(3);
                          dataEvent.setPost_id(getIntent().getStringExtra("post_id"));
                          dataEvent.setPost_comment(dataBean.getPost_comment());
                          dataEvent.setPost_info(dataBean.getPost_info());
                          // This screen's own comment count is refreshed through this event:
                          // onGetMessage matches type 3 with the same post id and sets
                          // tv_comment_num.
                          EventBus.getDefault().post(dataEvent);

                          ToastHelper.showToast(msg);
                       }

                       @Override
                       public void onFailure(String msg, String type) {
                          ToastHelper.showToast(msg);
                       }
                    });
         }
      });
   }

   /**
    * Sends a like request for the post. The icon and count are then redrawn from is_like and
    * post_like in the reply rather than flipped locally, so the server's answer decides the final
    * state.
    */
   public void AddLike(String post_id) {
      // The loading indicator is dismissed in both the success and the failure callback.
      loadingUtil.showLoading();

      OkHttpUtils
              .post()
              .url("https://api.example/web/community_addUserLikes.do")
              .addParams("post_id", post_id)
              .addParams("user_id", UserInfoConfig.getInstance().getUserId())
              .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
              .build()
              .execute(new MyCallback() {
                 @Override
                 public void onSuccess(String data, String msg) {
                    CommunityBean.CommunityItemBean dataBean = GsonUtils.fromJson(data, CommunityBean.CommunityItemBean.class);
                    CommunityDataEvent dataEvent = new CommunityDataEvent();
                    // Type 2 event carrying the new like flag, like count and liker list for this
                    // post id.
                    dataEvent.setData_type(2);
                    dataEvent.setPost_id(post_id);
                    dataEvent.setIs_like(dataBean.getIs_like());
                    dataEvent.setPost_like(dataBean.getPost_like());
                    dataEvent.setLike_list(dataBean.getLike_list());
                    EventBus.getDefault().post(dataEvent);
                    loadingUtil.dismissLoading();
                    ToastHelper.showToast(msg);
                    ImageUtil.setImg(mContext, iv_like, TextUtils.equals("1", dataBean.getIs_like()) ? com.obrerex.app.R.mipmap.ic_community_like : com.obrerex.app.R.mipmap.ic_community_like_false);
                    tv_like_num.setText(dataBean.getPost_like());
                 }

                 @Override
                 public void onFailure(String msg, String type) {
                    loadingUtil.dismissLoading();
                    ToastHelper.showToast(msg);
                 }
              });
   }

   /**
    * Sends a follow request for the post's author and restyles the follow button from is_follow in
    * the reply, using the same mapping as initData.
    */
   public void AddFollow(String post_id) {
      loadingUtil.showLoading();

      OkHttpUtils
              .post()
              .url("https://api.example/web/community_addUserFollow.do")
              .addParams("post_id", post_id)
              .addParams("user_id", UserInfoConfig.getInstance().getUserId())
              .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
              .build()
              .execute(new MyCallback() {
                 @Override
                 public void onSuccess(String data, String msg) {
                    CommunityBean.CommunityItemBean dataBean = GsonUtils.fromJson(data, CommunityBean.CommunityItemBean.class);

                    tv_follow.setText(TextUtils.equals("1", dataBean.getIs_follow()) ? "已关注" : "+ 关注");
                    tv_follow.setBackgroundResource(TextUtils.equals("1", dataBean.getIs_follow()) ? com.obrerex.app.R.drawable.bg_hui_r6 : com.obrerex.app.R.drawable.bg_blue_r6);
                    tv_follow.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals("1", dataBean.getIs_follow()) ? com.obrerex.app.R.color.color_666666 : com.obrerex.app.R.color.white));
                    tv_follow.setTypeface(TextUtils.equals("1", dataBean.getIs_follow()) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);

                    CommunityDataEvent dataEvent = new CommunityDataEvent();
                    dataEvent.setData_type(4);
                    dataEvent.setPost_id(post_id);
                    // The author is identified by user_code from communityItemBean, which initData
                    // must already have filled; the event also carries the new is_follow value.
                    dataEvent.setUser_code(communityItemBean.getUser_code());
                    dataEvent.setIs_follow(dataBean.getIs_follow());
                    EventBus.getDefault().post(dataEvent);

                    loadingUtil.dismissLoading();
                    ToastHelper.showToast(msg);
                 }

                 @Override
                 public void onFailure(String msg, String type) {
                    loadingUtil.dismissLoading();
                    ToastHelper.showToast(msg);

                 }
              });
   }

   /**
    * 动态举报
    */
   private void postAddUserReport(String report_join_id, String report_reason) {
      // Sends report type "2" for the post, with an empty JSON array "[]" as the image list; no
      // loading indicator is shown and both outcomes only toast the server message.
      OkHttpUtils.post()
              .url("https://api.example/web/community_addUserReport.do")
              .addParams("report_type", "2")
              .addParams("report_join_id", report_join_id)
              .addParams("report_reason", report_reason)
              .addParams("report_img", "[]")
              .addParams("user_id", UserInfoConfig.getInstance().getUserId())
              .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
              .build()
              .execute(new MyCallback() {
                 @Override
                 public void onSuccess(String data, String msg) {
                    ToastHelper.showToast(msg);
                 }

                 @Override
                 public void onFailure(String msg, String type) {
                    ToastHelper.showToast(msg);
                 }
              });
   }

   /**
    * Asks for confirmation first; the block request, with shield_type "2" and the post id as
    * join_id, is sent only when the dialog is confirmed and the tap is not a repeat.
    */
   public void AddShield(String post_id) {
      PublicTipDialog dialog = new PublicTipDialog(mContext, "确认屏蔽动态？");
      dialog.show();
      dialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
         @Override
         public void onSubmit() {
            if (RepeatClickUtil.isDoubleClick()) {
               return;
            }
            loadingUtil.showLoading();
            OkHttpUtils
                    .post()
                    .url("https://api.example/web/community_addUserShield.do")
                    .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                    .addParams("shield_type", "2")
                    .addParams("join_id", post_id)
                    .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                    .build()
                    .execute(new MyCallback() {
                       @Override
                       public void onSuccess(String data, String msg) {
                          CommunityDataEvent dataEvent = new CommunityDataEvent();
                          dataEvent.setData_type(5);
                          dataEvent.setPost_id(post_id);
                          EventBus.getDefault().post(dataEvent);
                          ToastHelper.showToast(msg);
                          // After a successful block the type 5 event is posted and the screen
                          // closes, since the post should no longer be shown.
                          finish();
                       }

                       @Override
                       public void onFailure(String msg, String type) {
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
    * Asks for confirmation, then deletes the post; on success it posts a type 6 event, dismisses
    * loading and closes the screen, while on failure it stays open with a toast.
    */
   public void deleteCommunity(String post_id) {
      PublicTipDialog dialog = new PublicTipDialog(mContext, "确认删除动态？");
      dialog.show();
      dialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
         @Override
         public void onSubmit() {
            if (RepeatClickUtil.isDoubleClick()) {
               return;
            }
            loadingUtil.showLoading();
            OkHttpUtils
                    .post()
                    .url("https://api.example/web/community_deletePostMain.do")
                    .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                    .addParams("post_id", post_id)
                    .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                    .build()
                    .execute(new MyCallback() {
                       @Override
                       public void onSuccess(String data, String msg) {
                          CommunityDataEvent dataEvent = new CommunityDataEvent();
                          dataEvent.setData_type(6);
                          dataEvent.setPost_id(post_id);
                          EventBus.getDefault().post(dataEvent);
                          loadingUtil.dismissLoading();
                          ToastHelper.showToast(msg);
                          finish();
                       }

                       @Override
                       public void onFailure(String msg, String type) {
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

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onGetMessage(CommunityDataEvent dataEvent) {
      // Only comment events (type 3) for the post shown here update this screen; events of other
      // types, or for other posts, are ignored.
      if (dataEvent.getData_type() == 3) {
         if (dataEvent.getPost_id().equals(getIntent().getStringExtra("post_id"))) {
            tv_comment_num.setText("" + dataEvent.getPost_comment());
         }
      }
   }

   //TAB
   private NewSlidingTabLayout tl_title;
   /**
    * Filled in initView with the likes fragment first and the comments fragment second, matching
    * mTitles.
    */
   private ArrayList<Fragment> mFragmentList = new ArrayList<>();
   private String[] mTitles = {"获赞", "评论"};

   //用户信息
   private ImageView iv_user_img;
   private ImageView iv_game_icon;
   private ImageView iv_experience_img;
   private ImageView iv_appellation_img;
   private ImageView iv_vip_img;
}
