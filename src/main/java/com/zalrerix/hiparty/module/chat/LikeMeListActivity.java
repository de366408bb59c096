/*
 * Shows a paged list of the people who liked the current user, with a header that holds their
 * total count. Each page of 10 comes from HiPartyApi.requestLoverList, and initData either fills
 * the list or appends to it. Pull-to-refresh resets the page index and the list, and load-more
 * requests the next index. A friend can be added in two ways: through the row's button, which
 * calls addFriend, or through SpaceActivity's result. Both set the row's status to 2 and raise
 * isAddFriend. Leaving by the toolbar back button or the back key returns that flag to the caller
 * with RESULT_OK.
 */
package com.zalrerix.hiparty.module.chat;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.Birthday;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.LikeMeResult;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LikeMeListActivity extends BaseActivity {
	/**
	 * Key of the boolean extra in SpaceActivity's result; true means the friend was added for the
	 * row that was tapped.
	 */
	public static final String SUCCESS_ADD_FRIEND = "SUCCESS_ADD_FRIEND"; // 处理添加好友返回结果的tag
	/**
	 * Key under which isAddFriend is returned to the activity that started this one.
	 */
	public static final String IS_ADD_FRIEND = "IS_ADD_FRIEND";
	/**
	 * Page size sent with pageNumber on each list request.
	 */
	private static final int PAGE_COUNT = 10;
	/**
	 * Backing list shared with the adapter; initData appends to it, and pull-to-refresh empties
	 * it.
	 */
	private List<LikeMeResult.LikeMeInfo> likeMeList;
	private TextView likeCount; // 喜欢我的总数
	private LikeMeAdapter adapter;
	@InjectView(R.id.likeMeRecyclerView)MyRecyclerView recyclerView;
	/**
	 * Zero-based index of the next page to request; it advances only inside the success callback.
	 */
	private int pageNumber = 0;
	private static final int UNPAIRED = 1; // 未添加
	private static final int PAIRED = 2; // 已添加
	/**
	 * Becomes true once any friend is added on this screen and stays true until the activity
	 * finishes.
	 */
	private boolean isAddFriend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_me);
		// Injection must happen before initRecycleView, which dereferences recyclerView.
		ButterKnife.inject(this);
		setTitle("FRIENDS", true, true);
		// The toolbar back button goes through the same exit as the back key, so the caller always
		// gets the result intent.
		setOnBackBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshFriendList();
			}
		});
		
		initRecycleView();
		// The first request uses pageNumber 0, which fills an empty list and the header count.
		requestData();
	}

	/**
	 * 请求喜欢我的人的列表
	 */
	private void requestData() {
		HiPartyApi.requestLoverList(new ApiCallback<LikeMeResult>(this, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
			@Override
			public void onSuccess(LikeMeResult baseResult) {
				initData(baseResult);
				pageNumber++;
				// Both indicators are completed on every success, whether the request came from
				// load-more or from refresh.
				recyclerView.setMoreLoadingComplete();
				recyclerView.setRefreshComplete();
			}
		}, pageNumber, PAGE_COUNT);
	}

	/**
	 * 初始化recyclerview
	 */
	private void initRecycleView() {
		// The list is created before the adapter is attached, so getItemMyCount never sees null.
		likeMeList = new ArrayList<LikeMeResult.LikeMeInfo>();
		adapter = new LikeMeAdapter();
		// The header is inflated without a parent; initData writes the total count into its
		// likeCount text.
		View headerView = LayoutInflater.from(this).inflate(R.layout.like_me_count_layout, null);
		likeCount = (TextView)headerView.findViewById(R.id.likeCount);
		
		recyclerView.setRecyclerViewAdapter(adapter);
		recyclerView.setHeaderView(headerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setOnMoreEnable(true); // 设置尾部是否需要显示
		recyclerView.setOnRefreshEnable(true); // 设置是否需要下拉刷新
		recyclerView.setOnMoreListener(new MyRecyclerView.MoreListener() { // 设置加载更多接口
					@Override
					public void onLoadingMore() {
						// The page index advances when a page arrives. After the first page (0),
						// the second load-more asks for page 2.
						requestData();
					}
				});
		
		recyclerView.setOnRefreshedListener(new MyRecyclerView.RefreshListener(){ // 设置下拉刷新接口
			@Override
			public void onRefreshed() {
				// Resetting to page 0 and clearing the list makes the next initData take its
				// first-page branch and rewrite the count.
				pageNumber = 0;
				likeMeList.clear();
				// Notifying right after the clear removes the old rows before the new response
				// arrives.
				adapter.notifyDataSetChanged();
				requestData();
			}
		});
		
		adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Remembered so that onActivityResult can update this row when SpaceActivity
				// reports an added friend.
				LikeMeListActivity.this.position = position;
				Intent intent = new Intent(LikeMeListActivity.this, SpaceActivity.class);
				intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", likeMeList.get(position).adamId);
				intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_SERIALIZA_ID", likeMeList.get(position).zanSerialId); 
				startActivityForResult(intent, START_SPACEACTIVITY); // 跳转空间页面
			}
		});
	}
	
	// 处理数据
	private void initData(LikeMeResult baseResult){
		// An empty list means this is the first page after a launch or a refresh, so the total is
		// shown and the whole list is redrawn. Otherwise only the new range is announced; for
		// example, with 10 rows present and a page of 10 returned, the call is
		// notifyItemRangeInserted(10, 10).
		if(likeMeList.size() == 0){
			// The header shows the server's loverCount, not the number of rows loaded so far.
			likeCount.setText(String.valueOf(baseResult.result.loverCount));
			likeMeList.addAll(baseResult.result.loverList);
			adapter.notifyDataSetChanged();
		}else{
			int size = likeMeList.size(); // 记录旧的集合的大小
			likeMeList.addAll(baseResult.result.loverList);
			adapter.notifyItemRangeInserted(size, baseResult.result.loverList.size()); // 插入数据到ui
		}
	}
	
	/**
	 * Index of the row last tapped; it is valid only while the list has not been refreshed since.
	 */
	private int position; // 处理点击进入个人空间添加好友
	public static final int START_SPACEACTIVITY = 1;
	@Override
	protected void onActivityResult(int reqCode,int resCode,Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Only a RESULT_OK reply to the SpaceActivity request is handled.
		if(reqCode==START_SPACEACTIVITY && resCode==RESULT_OK){
			// The size check keeps the stored position inside the list, which can shrink if a
			// refresh ran while SpaceActivity was open.
			if (data.getBooleanExtra(SUCCESS_ADD_FRIEND, false) && adapter != null && likeMeList != null && likeMeList.size() > position) {
				// Status 2 makes onBindViewMyHolder show the disabled "已是好友" button.
				likeMeList.get(position).status = 2;
				adapter.changedItem(position); 
				isAddFriend = true;
			}
		}
	}
	
	
	
	/**
	 * 处理返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press is handled; returning true consumes it so the
		// default finish does not run as well.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			refreshFriendList();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 处理返回
	private void refreshFriendList(){
		Intent intent = new Intent();
		intent.putExtra(IS_ADD_FRIEND, isAddFriend);
		// RESULT_OK is returned on every exit; the extra tells whether any friend was added.
		LikeMeListActivity.this.setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 自定义adapter 适配Like me list
	 */
	class LikeMeAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {
		
		
		/**
		 * Registers the five child ids so that onBindViewMyHolder can fetch them with getView.
		 */
		@Override
		public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(LikeMeListActivity.this).inflate(R.layout.like_me_adapter, parent, false);
			MyRecyclerView.MyViewHolder holder = new MyRecyclerView.MyViewHolder(v);
			holder.addView(R.id.likeMeConnText);
			holder.addView(R.id.likeMeNameText);
			holder.addView(R.id.addFriendBtn);
			holder.addView(R.id.headImg);
			holder.addView(R.id.likeMeConnImg);
			return holder;
		}

		@Override
		public int getItemMyCount() {
			// Counts only the data rows; the header is set separately on recyclerView.
			return likeMeList.size();
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
			TextView likeMeConnText = (TextView) holder.getView(R.id.likeMeConnText);
			TextView likeMeNameText = (TextView) holder.getView(R.id.likeMeNameText);
			Button addFriendBtn = (Button) holder.getView(R.id.addFriendBtn);
			CircleImageView headImg = (CircleImageView) holder.getView(R.id.headImg);
			ImageView likeMeConnImg = (ImageView) holder.getView(R.id.likeMeConnImg); 
			
			LikeMeResult.LikeMeInfo likeMeInfo = likeMeList.get(position);
			Birthday birthday = new Birthday(likeMeInfo.brithDay);
			
			likeMeConnText.setText(birthday.getConstellation().name); // 设置星座的名字
			likeMeConnImg.setImageResource(birthday.getConstellation().imageResId); // 设置星座的根图标
			likeMeNameText.setText(likeMeInfo.nickName); 
			// Status 1 enables the button and wires it to the shared listener; status 2 disables
			// it and shows the added state.
			if(likeMeInfo.status == 1){
				// The tag carries the row position, because one listener instance serves every
				// row.
				addFriendBtn.setTag(position);
				addFriendBtn.setOnClickListener(onClickListener); // 设置加好友按钮的监听
				addFriendBtn.setEnabled(true);
				addFriendBtn.setText("加为好友");
				addFriendBtn.setBackgroundResource(R.drawable.btn_blue_pressed);
				addFriendBtn.setTextColor(getResources().getColor(R.color.black_2));
			}else if(likeMeInfo.status == 2) {
				addFriendBtn.setText("已是好友");
				addFriendBtn.setEnabled(false);
				addFriendBtn.setBackgroundResource(R.drawable.btn_blue_bg_enable);
				addFriendBtn.setTextColor(getResources().getColor(R.color.black_6));
			}
			// The default avatar is used both while loading and when the load fails.
			Picasso.with(LikeMeListActivity.this).load(likeMeInfo.avatar).error(R.mipmap.morentouxiang).placeholder(R.mipmap.morentouxiang).into(headImg);
		}

		@Override
		public MyRecyclerView.MyViewHolder getViewHolder(View view) {
			return new MyRecyclerView.MyViewHolder(view);
		}
		
		// 添加好友按钮的监听器
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read from the tag set at bind time and made final, so the async
				// callback updates that same index.
				final int position = (Integer)v.getTag();
				LikeMeResult.LikeMeInfo likeMeInfo = likeMeList.get(position);
				// Sends the row's adamId and zanSerialId with the constant 2; on success it makes
				// the same changes as onActivityResult.
				HiPartyApi.addFriend(new ApiCallback(LikeMeListActivity.this){ 
					@Override
					public void onSuccess(BaseResult baseResult) {
						likeMeList.get(position).status = 2;
						// Only this row is redrawn, which turns its button into the disabled added
						// state.
						adapter.changedItem(position);
						isAddFriend = true;
					}
				}, likeMeInfo.adamId, 2, likeMeInfo.zanSerialId);
			}
		};
	}

}
