/*
 * Builds and submits a new hi task from one form: topic choice, a random or typed message, a
 * reward amount, a seat number and a target sex. onCreate fills a NewHiTask from intent extras and
 * starts separate requests for topics, reward amounts and the user's balance. Each reply fills in
 * part of the form as it arrives. Topic, sex and message-change clicks fetch a random message,
 * unless the user has typed their own text. The send menu item validates the task and posts it,
 * and a duplicate-order error regenerates the order number and retries.
 */
package com.zalrerix.hiparty.module.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.NewHiTask;
import com.zalrerix.hiparty.entity.request.RandMessageRequest;
import com.zalrerix.hiparty.entity.result.GetMyBalanceResult;
import com.zalrerix.hiparty.entity.result.NewTaskResult;
import com.zalrerix.hiparty.entity.result.RandMessageResult;
import com.zalrerix.hiparty.entity.result.RewardAmountResult;
import com.zalrerix.hiparty.entity.result.TaskTopic;
import com.zalrerix.hiparty.entity.result.TopicListResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.Orderhelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CreateHiActivity extends BaseActivity{
	public final static String EXTRA_BARID = "com.zalrerix.hiparty.module.social.CreateHiActivity.EXTRA_BARID";
	public final static String EXTRA_SEX = "com.zalrerix.hiparty.module.social.CreateHiActivity.EXTRA_SEX";
	public final static String EXTRA_UID = "com.zalrerix.hiparty.module.social.CreateHiActivity.EXTRA_UID";


	/**
	 * Id of the last random message shown, sent back on the next request. Zero means no message
	 * has been loaded yet.
	 */
	private long mMessageId = 0;

	/**
	 * Single task object built up across callbacks and listeners, then sent as-is by postTask.
	 */
	private NewHiTask  mNewHiTask;
	private List<String> mOptions;

	/**
	 * Topics in server order. The type-slot handlers index into this list by position 0 to 3.
	 */
	private  List<TaskTopic> mTaskTopicList;

	/**
	 * Stays null until the topic request returns at least one topic. The send action and every
	 * topic-click handler do nothing while it is null.
	 */
	private TaskTopic mCurrentTaskTopic;

	private int currentPosition = -1;

	/**
	 * Created only once the reward-amount request succeeds. Before that, onMoneyClick returns
	 * without showing anything.
	 */
	private AlertDialog mMoneyDialog;

	/**
	 * Set just before createNewTask and cleared only in onError. While it is true, further send
	 * taps are ignored.
	 */
	private boolean mPosting;

	@InjectView(R.id.iv_type_ic_1)
	ImageView mTypeImageView1;
	@InjectView(R.id.tv_type_hint_1)
	TextView  mTypeTextView1;
	@InjectView(R.id.iv_type_ic_2)
	ImageView mTypeImageView2;
	@InjectView(R.id.tv_type_hint_2)
	TextView  mTypeTextView2;
	@InjectView(R.id.iv_type_ic_3)
	ImageView mTypeImageView3;
	@InjectView(R.id.tv_type_hint_3)
	TextView  mTypeTextView3;
	@InjectView(R.id.iv_type_ic_4)
	ImageView mTypeImageView4;
	@InjectView(R.id.tv_type_hint_4)
	TextView  mTypeTextView4;
	@InjectView(R.id.tv_money)
	EditText  mMoneyEdt;
	@InjectView(R.id.et_msg)
	EditText  mMsgEdt;
	@InjectView(R.id.iv_change_msg)
	ImageView mChangeImageView;
	@InjectView(R.id.et_seat_num)
	EditText  mSeatNumEdt;
	@InjectView(R.id.rg_sex)
	RadioGroup  mSexRadioGroup;
	@InjectView(R.id.rb_female)
	RadioButton mFemaleRBtn;
	@InjectView(R.id.rb_male)
	RadioButton mMaleRBtn;
	@InjectView(R.id.rb_all)
	RadioButton mAllRBtn;
	@InjectView(R.id.rl_money)
	View mMoneyView;
	/**
	 * Stays 0 until getMyBalance replies. Any positive amount fails the balance check before then.
	 */
	private int balance;//余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_hi);
		setTitle(R.string.send_hi_title, true);
		ButterKnife.inject(this);
		mNewHiTask = new NewHiTask();
		// Defaults when extras are missing are sex 2 (all), bar id 1 and user id 0.
		mNewHiTask.sex = getIntent().getIntExtra(EXTRA_SEX, 2);
		mNewHiTask.barId = getIntent().getLongExtra(EXTRA_BARID, 1);
		mNewHiTask.userId = getIntent().getLongExtra(EXTRA_UID, 0);
		mNewHiTask.orderNo = Orderhelper.productOrderId("2200");
		// A non-zero user id gives type 2, and the sex buttons are disabled further down.
		// Otherwise the type is 1.
		if (mNewHiTask.userId != 0){
			mNewHiTask.type = 2;
		}else{
			mNewHiTask.type = 1;
		}
		// Runs before initChangeListener, so checking the initial button does not fire the sex
		// listener or start an extra message request.
		setSexChecked(mNewHiTask.sex);
		getHiTopic();
		getMoney();
		getMyBalance();
		initChangeListener();
		initSexDrawable();
		if(mNewHiTask.type == 2) {
			mFemaleRBtn.setEnabled(false);
			mMaleRBtn.setEnabled(false);
			mAllRBtn.setEnabled(false);
		}
	}

	private void getHiTopic(){
		HiPartyApi.getHiTopic(new ApiCallback<TopicListResult>(this) {
			@Override
			public void onSuccess(TopicListResult topicListResult) {
				// Only the first topic becomes current. updateView fills every slot, then the
				// first message is loaded for that topic and the current sex.
				mTaskTopicList = topicListResult.result.topicList;
				if (mTaskTopicList.size() > 0) {
					mCurrentTaskTopic = topicListResult.result.topicList.get(0);
					updateView(topicListResult);
					getRandMsg(mNewHiTask.sex, mCurrentTaskTopic.topicId);
				}
			}
		});
	}

	private void getMyBalance() {
		HiPartyApi.getMyBalance(new ApiCallback<GetMyBalanceResult>(this) {
			@Override
			public void onSuccess(GetMyBalanceResult baseResult) {
				balance = baseResult.result.balance;
			}
		});
	}

	private void getMoney(){
		HiPartyApi.getRewardAmountList(new ApiCallback<RewardAmountResult>(this){
			@Override
			public void onSuccess(RewardAmountResult baseResult) {
				// The raw amount strings are kept for parsing. initPickUi builds the formatted
				// display labels separately.
				mOptions = baseResult.result.amountList;
				initPickUi(mOptions.toArray(new String[mOptions.size()]));
			}
		});
	}

	private void getRandMsg(int sex,long topicId){
		RandMessageRequest randMessageRequest = new RandMessageRequest();
		randMessageRequest.sex = sex;
		randMessageRequest.topicId = topicId;
		// The previous message id goes to the server only once one has been received.
		if (mMessageId != 0){
			randMessageRequest.messageId = mMessageId;
		}
		HiPartyApi.getRandMsg(new ApiCallback<RandMessageResult>(this) {
			@Override
			public void onSuccess(RandMessageResult randMessageResult) {
				// The flag brackets setText so that afterTextChanged records the new text as
				// server-provided, not user-typed.
				settingRandMsg = true;
				mMsgEdt.setText(randMessageResult.result.content);
				settingRandMsg = false;
				mMessageId = randMessageResult.result.messageId;
			}
		}, randMessageRequest);
	}

	private void postTask(){
		// Topic, message and seat are read from the form here, but hiMoney was already set when an
		// amount was picked. The checks below run in order, and only the first failure is shown.
		if (mPosting || mCurrentTaskTopic == null){
			return;
		}
		mNewHiTask.message = mMsgEdt.getText().toString();
		mNewHiTask.seatNumber = mSeatNumEdt.getText().toString();
		mNewHiTask.topicId = mCurrentTaskTopic.topicId;
		if (mNewHiTask.hiMoney<=0){
			BannerTips.show(this,getString(R.string.text_no_hi_money), 3);
		}else if (balance < mNewHiTask.hiMoney){
			BannerTips.show(this, getString(R.string.text_balance_not_enough), 3);
		}else if (TextUtils.isEmpty(mNewHiTask.seatNumber)){
			BannerTips.show(this,getString(R.string.text_no_seat), 3);
		}else{
			ApiCallback<NewTaskResult> callback =new ApiCallback<NewTaskResult>(this) {
				@Override
				public void onSuccess(NewTaskResult newTaskResult) {
					BannerTips.show(CreateHiActivity.this,getString(R.string.text_create_success), 2);
					// A result is reported only when no target user id was passed. The screen
					// closes one second after success, so the banner stays visible that long.
					if (mNewHiTask.userId == 0) {
						setResult(RESULT_OK);
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);


				}
				@Override
				public void onError(String errorMessage, String code) {
                    // The flag is cleared so that the retry below can pass the guard in postTask.
                    // The retry revalidates and reposts with the new order number.
                    mPosting = false;
                    // 订单号重复时重新生成订单号再提交
                    if (code.equals("3003")){
                        mNewHiTask.orderNo = Orderhelper.productOrderId("2200");
                        postTask();
                    }
                }
			};
			mPosting = true;
			HiPartyApi.createNewTask(callback, mNewHiTask);
		}
	}

	public void updateView(BaseResult result){
		TopicListResult topicListResult = (TopicListResult)result;
		// Each topic goes to the slot given by its displayOrder. Only slot 1 is drawn selected
		// here, so the first topic shows as chosen at load.
		for (int i = 0;i < topicListResult.result.topicList.size();i++){
			TaskTopic taskTopic = topicListResult.result.topicList.get(i);
			setTypeImageResource(taskTopic.displayOrder,taskTopic.topicIcon,taskTopic.topicName,false);
		}
	}

	private void setTypeImageResource(int displayOrder,String topicIcon,String topicName,boolean isClear){
		// isClear only matters for slot 1: false loads the selected icon with dark text, and true
		// loads the plain icon with white text. Slots 2 to 4 always get the plain icon, and any
		// displayOrder outside 1 to 4 is drawn into slot 4.
		switch (displayOrder){
			case 1:
				if (!isClear) {
					setTopicImageSelectedRes(topicIcon, mTypeImageView1);
					mTypeTextView1.setText(topicName);
					mTypeTextView1.setTextColor(getResources().getColor(R.color.black_1));
				}else{
					setTopicImageRes(topicIcon,mTypeImageView1);
					mTypeTextView1.setText(topicName);
					mTypeTextView1.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			case 2:
				setTopicImageRes(topicIcon,mTypeImageView2);
				mTypeTextView2.setText(topicName);
				mTypeTextView2.setTextColor(getResources().getColor(R.color.white));
				break;
			case 3:
				setTopicImageRes(topicIcon,mTypeImageView3);
				mTypeTextView3.setText(topicName);
				mTypeTextView3.setTextColor(getResources().getColor(R.color.white));

				break;
			case 4:
				setTopicImageRes(topicIcon,mTypeImageView4);
				mTypeTextView4.setText(topicName);
				mTypeTextView4.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				setTopicImageRes(topicIcon,mTypeImageView4);
				mTypeTextView4.setText(topicName);
				mTypeTextView4.setTextColor(getResources().getColor(R.color.white));
				break;
		}
	}

	private void setTopicImageRes(String topicIcon,ImageView imageView){
		// The icon URL is the config base, then "hi_topic_icons/", then the icon name and ".png".
		// The default drawable is shown while loading and on failure.
		Picasso.with(App.getInstance())
				.load(Config.HI_TASK_PIC_URL + "hi_topic_icons/" + topicIcon + ".png")
				.placeholder(R.drawable.ic_himoren)
				.error(R.drawable.ic_himoren)
				.tag(App.getInstance())
				.into(imageView);
	}

	private void setTopicImageSelectedRes(String topicIcon,ImageView imageView){
		// Same as setTopicImageRes, except that "_selected" is added before ".png".
		Picasso.with(App.getInstance())
				.load(Config.HI_TASK_PIC_URL + "hi_topic_icons/" + topicIcon + "_selected.png")
				.placeholder(R.drawable.ic_himoren)
				.error(R.drawable.ic_himoren)
				.tag(App.getInstance())
				.into(imageView);
	}

	private void clearCurrentType(){
		// Redraws the current topic's slot as unselected before the current topic changes.
		setTypeImageResource(mCurrentTaskTopic.displayOrder,mCurrentTaskTopic.topicIcon,mCurrentTaskTopic.topicName,true);
	}

	@OnClick(R.id.iv_change_msg)
	void onClickChangeMsgImageView(){
		if (mCurrentTaskTopic != null) {
			getRandMsg(mNewHiTask.sex,mCurrentTaskTopic.topicId);
		}
	}

	/**
	 * True once the user edits the message. While true, sex and topic changes keep the user's
	 * text.
	 */
	boolean isCustomMessage;
	boolean settingRandMsg;

	private void getRandMsgBySexTopic(){
		if (!isCustomMessage && mCurrentTaskTopic != null){
			getRandMsg(mNewHiTask.sex,mCurrentTaskTopic.topicId);
		}
	}

	@OnClick(R.id.ll_type_one)
	void onClickTypeOne(){
		// The guard compares displayOrder with 1, but the new topic is read from list position 0.
		// Slot and index match only when the list order follows displayOrder. The same pattern
		// applies to slots 2 to 4.
		if(mCurrentTaskTopic != null && mCurrentTaskTopic.displayOrder != 1){
			clearCurrentType();
			mCurrentTaskTopic = mTaskTopicList.get(0);
			setTopicImageSelectedRes(mTaskTopicList.get(0).topicIcon,mTypeImageView1);
			mTypeTextView1.setTextColor(getResources().getColor(R.color.black_1));
			getRandMsgBySexTopic();
		}
	}

	@OnClick(R.id.ll_type_two)
	void onClickTypeTwo(){
		if(mCurrentTaskTopic != null && mCurrentTaskTopic.displayOrder != 2){
			clearCurrentType();
			mCurrentTaskTopic = mTaskTopicList.get(1);
			setTopicImageSelectedRes(mTaskTopicList.get(1).topicIcon,mTypeImageView2);
			mTypeTextView2.setTextColor(getResources().getColor(R.color.black_1));
			getRandMsgBySexTopic();
		}
	}

	@OnClick(R.id.ll_type_three)
	void onClickTypeThree(){
		if(mCurrentTaskTopic != null && mCurrentTaskTopic.displayOrder != 3){
			clearCurrentType();
			mCurrentTaskTopic = mTaskTopicList.get(2);
			setTopicImageSelectedRes(mTaskTopicList.get(2).topicIcon,mTypeImageView3);
			mTypeTextView3.setTextColor(getResources().getColor(R.color.black_1));
			getRandMsgBySexTopic();
		}
	}

	@OnClick(R.id.ll_type_four)
	void onClickTypeFour(){
		if(mCurrentTaskTopic != null && mCurrentTaskTopic.displayOrder != 4){
			clearCurrentType();
			mCurrentTaskTopic = mTaskTopicList.get(3);
			setTopicImageSelectedRes(mTaskTopicList.get(3).topicIcon,mTypeImageView4);
			mTypeTextView4.setTextColor(getResources().getColor(R.color.black_1));
			getRandMsgBySexTopic();
		}
	}

	@OnClick(R.id.tv_money)
	void onMoneyClick(){
			// Clearing seat focus and hiding the keyboard before the dialog lets the picker take
			// the bottom of the screen.
			mSeatNumEdt.clearFocus();
			if (mMoneyDialog == null) {
				return;
			}
			mMoneyDialog.show();
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mSeatNumEdt.getWindowToken(), 0);

			WindowManager windowManager = getWindowManager();
			// Removing the decor padding and setting the width to the display width after show()
			// makes the dialog span the full screen width.
			mMoneyDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = mMoneyDialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			mMoneyDialog.getWindow().setAttributes(lp);
	}

	private void initChangeListener(){
		mMsgEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only text set through getRandMsg arrives with settingRandMsg true. Any other
				// change, including the user's own typing, counts as custom.
				if (settingRandMsg) {
					isCustomMessage = false;
				} else {
					isCustomMessage = true;
				}
			}
		});
		mSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Female maps to sex 0, male to 1 and all to 2, matching the values handled by
				// setSexChecked.
				switch (checkedId){
					case R.id.rb_female:
						mNewHiTask.sex = 0;
						getRandMsgBySexTopic();
						break;
					case R.id.rb_male:
						mNewHiTask.sex = 1;
						getRandMsgBySexTopic();
						break;
					case R.id.rb_all:
						mNewHiTask.sex = 2;
						getRandMsgBySexTopic();
						break;
				}
			}
		});

	}

	private void initSexDrawable(){
			// Index 1 is the top compound drawable, resized to 200 by 200 pixels. Each radio
			// button must have one, or this throws.
			Drawable[] drawables = mFemaleRBtn.getCompoundDrawables();
			drawables[1].setBounds(0,0,200,200);
			mFemaleRBtn.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
			Drawable[] drawablesMale = mMaleRBtn.getCompoundDrawables();
			drawablesMale[1].setBounds(0,0,200,200);
			mMaleRBtn.setCompoundDrawables(drawablesMale[0], drawablesMale[1], drawablesMale[2], drawablesMale[3]);
			Drawable[] drawablesAll = mAllRBtn.getCompoundDrawables();
			drawablesAll[1].setBounds(0,0,200,200);
			mAllRBtn.setCompoundDrawables(drawablesAll[0], drawablesAll[1], drawablesAll[2], drawablesAll[3]);
	}

	private void initPickUi(final String[] array){
		final String[] finalArray = new String[array.length];
		int i = 0;
		for (String item:array){
			// Each amount is shown through the text_money format string. For example, the amounts
			// "5" and "10" become two formatted labels, and tapping the second sets the field to
			// "10" and hiMoney to 10.
			finalArray[i] = String.format(getString(R.string.text_money), item);
			i++;
		}
		mMoneyDialog = new AlertDialog.Builder(this).create();
		View convertView = getLayoutInflater().inflate(R.layout.custom_select_money, null);
		convertView.findViewById(R.id.listView1).getBackground().setAlpha(240);
		mMoneyDialog.setView(convertView);
		ListView lv = (ListView)convertView.findViewById(R.id.listView1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.item_select_money,R.id.tv_money,finalArray);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mMoneyEdt.setText(array[position]);
				mMoneyDialog.dismiss();
				// Integer.valueOf throws NumberFormatException if the server sends an amount that
				// is not an integer. A too-high amount is still accepted here and only warned
				// about, and postTask rejects it later.
				mNewHiTask.hiMoney = Integer.valueOf(array[position]);
				if (balance < mNewHiTask.hiMoney){
					BannerTips.show(CreateHiActivity.this, getString(R.string.text_balance_not_enough), 3);
				}
			}
		});

		// The window is anchored to the bottom with a transparent background and a list animation,
		// so the picker slides up like a sheet.
		Window window = mMoneyDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_list);
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}

	private void setSexChecked(int sex){
		// Any value other than 0, 1 or 2 leaves every button unchecked.
		switch (sex){
			case 0:
				mFemaleRBtn.setChecked(true);
				break;
			case 1:
				mMaleRBtn.setChecked(true);
				break;
			case 2:
				mAllRBtn.setChecked(true);
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.send_hi_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case R.id.action_send_hi:
				postTask();
				break;

		}
		return super.onOptionsItemSelected(item);
	}


	/*
 * 判断是否需要隐藏Edit键盘
 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The check also opens the money picker when the touch lands on mMoneyView, and it
            // returns true only for touches outside it. The keyboard is hidden for those outside
            // touches.
            if (isShouldHideInput(mMoneyView, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The down event always continues to normal dispatch, so views still receive it after
            // the checks above.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Uses strict comparisons, so a touch exactly on an edge counts as outside. For example, with
     * the view at (100, 500) and size 300 by 80, a touch at (150, 520) opens the picker and
     * returns false. A touch at (50, 520) returns true. A null view returns false.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        boolean result = false;
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击在金额区域内，弹出金额选择框
                onMoneyClick();
            } else {
                result = true;
            }
        }
        return result;
    }

}
