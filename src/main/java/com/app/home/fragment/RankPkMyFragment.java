/*
 * Lists the current user's own past ranking results, sending data_type "8" to the same ranking
 * endpoint as the other ranking fragments. It reuses their layout but hides the user header and
 * divider in initView, and binds each row to a board label, a place and a date. A successful
 * response fills the list from rank_list and keeps the explain text for openExplain; user_info is
 * not read.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.RankingBean;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class RankPkMyFragment extends BaseFragment {
	private BaseRecyclerAdapter<RankingBean.RankingListMap> mAdapter;
	private RecyclerView rv_content;
	private GridLayoutManager gridLayoutManager;
	
	private ConstraintLayout cl_user;
	private View v_line;
	private String explain_content = "";
	
	public static RankPkMyFragment getInstance() {
		RankPkMyFragment fragment = new RankPkMyFragment();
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
		cl_user = ftView.findViewById(R.id.cl_user);
		v_line = ftView.findViewById(R.id.v_line);
		
		// The header and line stay hidden because this list holds only the user's own results and
		// onSuccess never fills the header.
		cl_user.setVisibility(View.GONE);
		v_line.setVisibility(View.GONE);
		
		rv_content = ftView.findViewById(R.id.rv_content);
		gridLayoutManager = new GridLayoutManager(getContext(), 1);
		rv_content.setLayoutManager(gridLayoutManager);
		// Rows use a different item layout from the other ranking boards.
		mAdapter = new BaseRecyclerAdapter<RankingBean.RankingListMap>(R.layout.item_rank_my) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, RankingBean.RankingListMap rankingListMap, int position) {
				// log_type 1 to 5 each pick one fixed board label; any other value, such as 0 or
				// 6, falls through to the last label.
				holder.text(R.id.tv_rank_name, rankingListMap.getLog_type() == 1 ? "玛丽榜" : (rankingListMap.getLog_type() == 2 ? "彩票榜" : (rankingListMap.getLog_type() == 3 ? "扶持榜" : (rankingListMap.getLog_type() == 4 ? "人气榜" : (rankingListMap.getLog_type() == 5 ? "收能榜" : "富豪榜")))));
				// log_no is wrapped in fixed text before and after, e.g. 3 gives the place text
				// with 3 in the middle.
				holder.text(R.id.tv_rank_num, "第" + rankingListMap.getLog_no() + "名");
				holder.text(R.id.tv_rank_time, rankingListMap.getLog_date());
			}
		};
		rv_content.setAdapter(mAdapter);
	}
	@Override
	public void initData() {
		// The board number is always "8" here; user id and IMEI come from the shared user config.
		OkHttpUtils.post()
				.url("https://ranking.example/PiPiGua_Web/index_getRankingList.do")
				.addParams("user_id", UserInfoConfig.getInstance().getUserId())
				.addParams("data_type", "8")
				.addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
				.build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(String data, String msg) {
						RankingBean bean = GsonUtils.fromJson(data, RankingBean.class);
						// Only the list and the explain text are updated from the response; the
						// adapter must already exist from initView.
						mAdapter.loadMoreData(bean.getRank_list(), 0, ftView.findViewById(com.obrerex.app.R.id.lay_empty));
						explain_content = bean.getExplain();
					}
					@Override
					public void onFailure(String msg, String code) {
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
