/*
 * Shows one ranking board: initView builds a one-column list whose rows mark the top three places
 * with medal images, and initData posts the current user id, IMEI and a board number (data_type)
 * to the ranking endpoint. A successful response fills the list from rank_list, fills the header
 * views from user_info with the current user's own place, nickname and badges, and keeps the
 * explain text for openExplain. The board number comes from getInstance and travels through the
 * fragment arguments, so initView must read it back before initData sends it.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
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

public class RankFragment extends BaseFragment {
	/**
	 * Board number sent as data_type; stays 1 only when no argument overrides it.
	 */
	private int data_type = 1;
	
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
	 * Holds the explain text from the latest successful response; until one arrives it keeps its
	 * initial value, and openExplain passes whatever it holds at tap time.
	 */
	private String explain_content = "";
	
	/**
	 * Only ids 28 to 33 are remapped, e.g. getInstance(30) gives data_type 3; any other value,
	 * such as 5 or 40, is sent to the server unchanged.
	 */
	public static RankFragment getInstance(int extra) {
		RankFragment fragment = new RankFragment();
		// map the caller's ids 28..33 to the request data types 1..6
		if (extra == 28) {
			extra = 1;
		} else if (extra == 29) {
			extra = 2;
		} else if (extra == 30) {
			extra = 3;
		} else if (extra == 31) {
			extra = 4;
		} else if (extra == 32) {
			extra = 5;
		} else if (extra == 33) {
			extra = 6;
		}
		// The value goes both into the field and into the arguments Bundle, so a fragment the
		// system recreates from its arguments still asks for the same board.
		fragment.data_type = extra;
		Bundle args = new Bundle();
		args.putInt("data_type", extra);
		fragment.setArguments(args);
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
		// Arguments win over the field; the field value is only the fallback when the key is
		// missing.
		if (getArguments() != null) {
			data_type = getArguments().getInt("data_type", data_type);
		}
		iv_user_img = ftView.findViewById(R.id.iv_user_img);
		iv_vip_img = ftView.findViewById(R.id.iv_vip_img);
		iv_experience_img = ftView.findViewById(R.id.iv_experience_img);
		iv_appellation_img = ftView.findViewById(R.id.iv_appellation_img);
		iv_game_icon = ftView.findViewById(R.id.iv_game_icon);
		tv_user_nickname = ftView.findViewById(R.id.tv_user_nickname);
		tv_game = ftView.findViewById(R.id.tv_game);
		tv_rank_num = ftView.findViewById(R.id.tv_rank_num);
		
		rv_content = ftView.findViewById(R.id.rv_content);
		// A span count of 1 makes the grid a plain single-column list.
		gridLayoutManager = new GridLayoutManager(getContext(), 1);
		rv_content.setLayoutManager(gridLayoutManager);
		mAdapter = new BaseRecyclerAdapter<RankingBean.RankingListMap>(R.layout.item_rank) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, RankingBean.RankingListMap rankingListMap, int position) {
				// Positions 0 to 2 show a medal image and hide the number text; from position 3 on
				// the number is position + 1, e.g. position 3 shows "4".
				if (position > 2) {
					holder.getView(R.id.tv_user_rank).setVisibility(View.VISIBLE);
					holder.getView(R.id.iv_rank).setVisibility(View.GONE);
					holder.text(R.id.tv_user_rank, (position + 1) + "");
				} else {
					holder.getView(R.id.tv_user_rank).setVisibility(View.GONE);
					holder.getView(R.id.iv_rank).setVisibility(View.VISIBLE);
					holder.image(R.id.iv_rank, position == 0 ? com.obrerex.app.R.mipmap.ic_rank1 : (position == 1 ? com.obrerex.app.R.mipmap.ic_rank2 : com.obrerex.app.R.mipmap.ic_rank3));
				}
				// Each badge is hidden when its URL is empty, but the image call still runs, so a
				// recycled row gets its view refreshed either way.
				holder.imageYuan(getContext(), R.id.iv_user_img, rankingListMap.getUser_img());
				holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(rankingListMap.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
				holder.image(getContext(), R.id.iv_appellation_img, rankingListMap.getAppellation_wear_logo());
				holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(rankingListMap.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
				holder.image(getContext(), R.id.iv_experience_img, rankingListMap.getExperience_level_logo());
				holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(rankingListMap.getVip_img()) ? View.GONE : View.VISIBLE);
				holder.image(getContext(), R.id.iv_vip_img, rankingListMap.getVip_img());
				holder.text(R.id.tv_user_nickname, rankingListMap.getUser_nickname());
				// A non-empty vip_img turns the nickname yellow, otherwise black; the same rule is
				// used for the header in onSuccess.
				holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(rankingListMap.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
				// target is shown as a bare number with no suffix on this board.
				holder.text(R.id.tv_user_cost, rankingListMap.getTarget() + "");
				
				// The game tag and its animated icon are both shown only when is_game is 1; is_vip
				// == 1 picks the yellow background, any other value the blue one.
				holder.getView(R.id.tv_game).setVisibility(rankingListMap.getIs_game() == 1 ? View.VISIBLE : View.GONE);
				holder.getView(R.id.tv_game).setBackgroundResource(rankingListMap.getIs_vip() == 1 ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
				holder.getView(R.id.iv_game_icon).setVisibility(rankingListMap.getIs_game() == 1 ? View.VISIBLE : View.GONE);
				ImageUtil.loadGif(getContext(), (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);
			}
		};
		rv_content.setAdapter(mAdapter);
	}
	@Override
	public void initData() {
		// The board number is sent as text, e.g. data_type 3 becomes "3"; user id and IMEI come
		// from the shared user config.
		OkHttpUtils.post()
				.url("https://ranking.example/PiPiGua_Web/index_getRankingList.do")
				.addParams("user_id", UserInfoConfig.getInstance().getUserId())
				.addParams("data_type", data_type + "")
				.addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
				.build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(String data, String msg) {
						RankingBean bean = GsonUtils.fromJson(data, RankingBean.class);
						// The parsed rank_list goes to the adapter together with the layout's
						// empty-state view; this and the header updates below use the adapter and
						// views set up in initView, so initView must have run before the response
						// arrives.
						mAdapter.loadMoreData(bean.getRank_list(), 0, ftView.findViewById(com.obrerex.app.R.id.lay_empty));
						// The header describes the signed-in user's own entry from user_info, with
						// getNo as their place on this board.
						tv_rank_num.setText(bean.getUser_info().getNo() + "");
						tv_user_nickname.setText(bean.getUser_info().getUser_nickname());
						tv_user_nickname.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(bean.getUser_info().getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow));
						ImageUtil.setImgYuan(getContext(), iv_user_img, bean.getUser_info().getUser_img());
						iv_appellation_img.setVisibility(TextUtils.isEmpty(bean.getUser_info().getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
						ImageUtil.setImg(getContext(), iv_appellation_img, bean.getUser_info().getAppellation_wear_logo());
						iv_experience_img.setVisibility(TextUtils.isEmpty(bean.getUser_info().getExperience_level_logo()) ? View.GONE : View.VISIBLE);
						ImageUtil.setImg(getContext(), iv_experience_img, bean.getUser_info().getExperience_level_logo());
						iv_vip_img.setVisibility(TextUtils.isEmpty(bean.getUser_info().getVip_img()) ? View.GONE : View.VISIBLE);
						ImageUtil.setImg(getContext(), iv_vip_img, bean.getUser_info().getVip_img());
						
						tv_game.setVisibility(bean.getUser_info().getIs_game() == 1 ? View.VISIBLE : View.GONE);
						// The header tag uses different backgrounds from the rows, chosen by the
						// same is_vip == 1 test.
						tv_game.setBackgroundResource(bean.getUser_info().getIs_vip() == 1 ? com.obrerex.app.R.drawable.bg_game_icon1 : com.obrerex.app.R.drawable.bg_game_icon2);
						iv_game_icon.setVisibility(bean.getUser_info().getIs_game() == 1 ? View.VISIBLE : View.GONE);
						ImageUtil.loadGif(getContext(), iv_game_icon, com.obrerex.app.R.mipmap.game);
						// Saved last, so the explain text is updated only after every header step
						// above has run.
						explain_content = bean.getExplain();
					}
					@Override
					public void onFailure(String msg, String code) {
						// On failure only the message is shown; the list, header and explain text
						// keep their previous values.
						ToastHelper.showToast(msg);
					}
				});
	}
	
	/**
	 * Returns without opening anything when isDoubleClick reports true; otherwise opens the detail
	 * web screen with type "2", a fixed title and the stored explain text.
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
