/*
 * Shows a fixed ranking board, sending data_type "7" instead of taking a board number from the
 * caller. initView builds a one-column list whose first three rows carry medal images and whose
 * counts carry a fixed suffix, and initData fetches the board with the current user id and IMEI. A
 * successful response fills the list from rank_list, fills the header views from user_info, and
 * keeps the explain text that openExplain later opens in the detail web screen. The header and
 * list share the same layout as the other ranking fragments.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.RankingBean;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class RankPkFragment extends BaseFragment {
	/**
	 * Adapter created in initView and filled in onSuccess; it is null until initView has run.
	 */
	private BaseRecyclerAdapter<RankingBean.RankingListMap> mAdapter;
	private RecyclerView rv_content;
	private GridLayoutManager gridLayoutManager;
	
	private ImageView iv_user_img;
	private ImageView iv_vip_img;
	private ImageView iv_experience_img;
	private ImageView iv_appellation_img;
	private ImageView iv_game_icon;
	private TextView tv_user_nickname;
	private TextView tv_game;
	private TextView tv_rank_num;
	
	/**
	 * Explain text from the latest successful response; until one arrives openExplain passes this
	 * initial value.
	 */
	private String explain_content = "";
	
	/**
	 * No arguments are set because the board number sent to the server is fixed in initData.
	 */
	public static RankPkFragment getInstance() {
		RankPkFragment fragment = new RankPkFragment();
		return fragment;
	}
	@Override
	public int getLayoutId() {
		return R.layout.fragment_rank;
	}
	
	@Override
	public void initListener() {
		
	}
	@Override
	public void initView() {
		iv_user_img = ftView.findViewById(R.id.iv_user_img);
		iv_vip_img = ftView.findViewById(R.id.iv_vip_img);
		iv_experience_img = ftView.findViewById(R.id.iv_experience_img);
		iv_appellation_img = ftView.findViewById(R.id.iv_appellation_img);
		iv_game_icon = ftView.findViewById(R.id.iv_game_icon);
		tv_user_nickname = ftView.findViewById(R.id.tv_user_nickname);
		tv_game = ftView.findViewById(R.id.tv_game);
		tv_rank_num = ftView.findViewById(R.id.tv_rank_num);
		
		rv_content = ftView.findViewById(R.id.rv_content);
		// A span count of 1 turns the grid into a single-column list.
		gridLayoutManager = new GridLayoutManager(getContext(), 1);
		rv_content.setLayoutManager(gridLayoutManager);
		mAdapter = new BaseRecyclerAdapter<RankingBean.RankingListMap>(R.layout.item_rank) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, RankingBean.RankingListMap rankingListMap, int position) {
				// Positions 0, 1 and 2 get a medal image and the number text is hidden; position 3
				// and later show position + 1, e.g. position 9 shows "10".
				if (position > 2) {
					holder.getView(R.id.tv_user_rank).setVisibility(View.VISIBLE);
					holder.getView(R.id.iv_rank).setVisibility(View.GONE);
					holder.text(R.id.tv_user_rank, (position + 1) + "");
				} else {
					holder.getView(R.id.tv_user_rank).setVisibility(View.GONE);
					holder.getView(R.id.iv_rank).setVisibility(View.VISIBLE);
					holder.image(R.id.iv_rank, position == 0 ? com.obrerex.app.R.mipmap.ic_rank1 : (position == 1 ? com.obrerex.app.R.mipmap.ic_rank2 : com.obrerex.app.R.mipmap.ic_rank3));
				}
				holder.imageYuan(getContext(), R.id.iv_user_img, rankingListMap.getUser_img());
				// Each badge view is hidden when its URL is empty, yet the image call still runs
				// so recycled rows are refreshed.
				holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(rankingListMap.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
				holder.image(getContext(), R.id.iv_appellation_img, rankingListMap.getAppellation_wear_logo());
				holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(rankingListMap.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
				holder.image(getContext(), R.id.iv_experience_img, rankingListMap.getExperience_level_logo());
				holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(rankingListMap.getVip_img()) ? View.GONE : View.VISIBLE);
				holder.image(getContext(), R.id.iv_vip_img, rankingListMap.getVip_img());
				holder.text(R.id.tv_user_nickname, rankingListMap.getUser_nickname());
				// A non-empty vip_img turns the nickname yellow, otherwise black.
				holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(rankingListMap.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
				// Unlike the other board, target is followed by a fixed suffix here.
				holder.text(R.id.tv_user_cost, rankingListMap.getTarget() + "次");
				
				// The game tag and icon show only when is_game is 1; is_vip == 1 gives the tag the
				// yellow background, any other value the blue one.
				holder.getView(R.id.tv_game).setVisibility(rankingListMap.getIs_game() == 1 ? View.VISIBLE : View.GONE);
				holder.getView(R.id.iv_game_icon).setVisibility(rankingListMap.getIs_game() == 1 ? View.VISIBLE : View.GONE);
				holder.getView(R.id.tv_game).setBackgroundResource(rankingListMap.getIs_vip() == 1 ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
				ImageUtil.loadGif(getContext(), (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);
			}
		};
		rv_content.setAdapter(mAdapter);
	}
	@Override
	public void initData() {
		// The board number is always "7" for this fragment; user id and IMEI come from the shared
		// user config.
		OkHttpUtils.post()
				.url("https://ranking.example/PiPiGua_Web/index_getRankingList.do")
				.addParams("user_id", UserInfoConfig.getInstance().getUserId())
				.addParams("data_type", "7")
				.addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
				.build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(String data, String msg) {
						RankingBean bean = GsonUtils.fromJson(data, RankingBean.class);
						// rank_list goes to the adapter with the layout's empty-state view; these
						// updates use views found in initView, which must therefore have run
						// before the response.
						mAdapter.loadMoreData(bean.getRank_list(), 0, ftView.findViewById(com.obrerex.app.R.id.lay_empty));
						// The header shows the signed-in user's own entry, with getNo as their
						// place on this board.
						tv_rank_num.setText(bean.getUser_info().getNo() + "");
						tv_user_nickname.setText(bean.getUser_info().getUser_nickname());
						// The header nickname uses the same colour rule as the rows, resolved
						// through ContextCompat.
						tv_user_nickname.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(bean.getUser_info().getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow));
						ImageUtil.setImgYuan(getContext(), iv_user_img, bean.getUser_info().getUser_img());
						iv_appellation_img.setVisibility(TextUtils.isEmpty(bean.getUser_info().getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
						ImageUtil.setImg(getContext(), iv_appellation_img, bean.getUser_info().getAppellation_wear_logo());
						iv_experience_img.setVisibility(TextUtils.isEmpty(bean.getUser_info().getExperience_level_logo()) ? View.GONE : View.VISIBLE);
						ImageUtil.setImg(getContext(), iv_experience_img, bean.getUser_info().getExperience_level_logo());
						iv_vip_img.setVisibility(TextUtils.isEmpty(bean.getUser_info().getVip_img()) ? View.GONE : View.VISIBLE);
						ImageUtil.setImg(getContext(), iv_vip_img, bean.getUser_info().getVip_img());
						
						tv_game.setVisibility(bean.getUser_info().getIs_game() == 1 ? View.VISIBLE : View.GONE);
						// The header tag picks its own pair of backgrounds by is_vip == 1,
						// different from the ones the rows use.
						tv_game.setBackgroundResource(bean.getUser_info().getIs_vip() == 1 ? com.obrerex.app.R.drawable.bg_game_icon1 : com.obrerex.app.R.drawable.bg_game_icon2);
						iv_game_icon.setVisibility(bean.getUser_info().getIs_game() == 1 ? View.VISIBLE : View.GONE);
						ImageUtil.loadGif(getContext(), iv_game_icon, com.obrerex.app.R.mipmap.game);
						// Stored only after the header steps above have completed.
						explain_content = bean.getExplain();
					}
					@Override
					public void onFailure(String msg, String code) {
						// On failure only the message is shown; earlier list and header contents
						// stay as they were.
						ToastHelper.showToast(msg);
					}
				});
	}
	
	/**
	 * Nothing opens when isDoubleClick reports true; otherwise the detail web screen gets type
	 * "2", a fixed title and the stored explain text.
	 */
	public void openExplain() {
		if (RepeatClickUtil.isDoubleClick()) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("type", "2");
		intent.putExtra("title", "说明");
		intent.putExtra("content", explain_content);
		WebViewDetailsActivity.start(getContext(), intent);
	}
}
