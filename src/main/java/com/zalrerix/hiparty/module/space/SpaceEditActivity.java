/*
 * Lets the user edit a profile (avatar, nickname, birthday, city, signature and tags), starting
 * from the InfoEditObj passed in the launching intent, and sends the result to the server when the
 * finish menu item is chosen. onCreate fills the views from that object. Each row's click opens a
 * picker or child screen through startActivityForResult, and onActivityResult writes the returned
 * value into a view, a view's tag, or infoEditObj. Several pieces of state are shared across
 * methods. isModified decides whether leaving asks for confirmation, and the progress bar's
 * visibility marks an avatar upload in flight. The address text's tag holds the city id, and the
 * label container's tag holds the current tag list. On success, the server's values go into
 * UserPrefs and the screen finishes with RESULT_OK.
 */
package com.zalrerix.hiparty.module.space;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.Birthday;
import com.zalrerix.hiparty.common.HeadCutOutActivity;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.LabelView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.UpdateUserInfoRequest;
import com.zalrerix.hiparty.entity.result.ListCityResult;
import com.zalrerix.hiparty.entity.result.UpdateUserInfoResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.PictureUtil;
import com.zalrerix.hiparty.util.UploadUtil;
import com.zalrerix.hiparty.util.VerifyLib;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Serves as the click listener for the five editable rows itself, dispatching on view id in
 * onClick.
 */
public class SpaceEditActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.completeNickName)
    EditText nickName; //昵称

    @InjectView(R.id.rl_custom_label)
    View rlCustomLabel;

    @InjectView(R.id.tv_custom_label_tips)
    View customLabelTips;


    @InjectView(R.id.rl_personality_sign)
    View rlPersonalitySign;//个性签名container

    @InjectView(R.id.tv_personality_sign)
    TextView tvPersonalitySign;//个性签名


    @InjectView(R.id.custom_label_container)
    ViewGroup customLabelContainer;

    /**
     * Request code for the crop screen's result, as opposed to SELECT_IMAGE, which is used for the
     * image picker.
     */
    private final int CHOOSE_START_CAMERA = 105;

    /**
     * Intent extra key under which callers must put the InfoEditObj; onCreate dereferences it
     * without a null check.
     */
    public static final String SPACE_EDIT_PARAM = "com.zalrerix.hiparty.module.space.SpaceEditActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_edit);
        setTitle("", true);
        //ButterKnife 注解
        ButterKnife.inject(this);
        //添加点击事件的监听
        updateImage.setOnClickListener(this);
        // These listener calls depend on ButterKnife.inject above, since the fields stay null
        // until injection runs.
        setAge.setOnClickListener(this);
        setAddress.setOnClickListener(this);
        rlPersonalitySign.setOnClickListener(this);
        rlCustomLabel.setOnClickListener(this);
        //从配置文件中获取存储的用户数据
        userPrefs = UserPrefs.get(this);
        //获取个人信息
        infoEditObj = getIntent().getParcelableExtra(SPACE_EDIT_PARAM);
        //读取头像uri
        imageStr = infoEditObj.avatar;

        //加载头像
        if (TextUtils.isEmpty(imageStr)) {
            // An empty or missing avatar URL falls back to the bundled default picture instead of
            // a network load.
            headerImage.setImageResource(R.drawable.ic_morentouxiang);
        } else {//替换默认的头像
            // The same mipmap serves as both placeholder and error image, so a failed load looks
            // like no avatar.
            Picasso.with(this).load(infoEditObj.avatar)
                    .placeholder(R.mipmap.morentouxiang).error(R.mipmap.morentouxiang)
                    .tag(App.getInstance()).into(headerImage);
        }
        //设置昵称
        nickName.setText(infoEditObj.nickName);
        //设置 昵称输入框的光标在最后面
        nickName.setSelection(infoEditObj.nickName.length());
        //设置年龄
        setAgeText(new Birthday(infoEditObj.birthday));
        //设置性别
        tvSex.setText(infoEditObj.sex == 0 ? "女" : "男");
        //地址设置
        addressText.setText(infoEditObj.cityName);
        //获取 addressText 标签  设置 cityId  作为用户的 cityId ，
        addressText.setTag(infoEditObj.cityId);

        //获取个性签名数据，显示到个性签名那一行
        if (!TextUtils.isEmpty(infoEditObj.personalitySign)) {
            // The signature view is only overwritten when there is text, so an empty signature
            // leaves whatever text the layout set.
            tvPersonalitySign.setText(infoEditObj.personalitySign);
        }

        //设置标签
        updateViewTags(infoEditObj.tags);

        //获取国际化语言信息
        Locale locale = getResources().getConfiguration().locale;
        //设置语言信息
        Locale.setDefault(locale);

        //用户生日日期
        Date birthDay = new Date(infoEditObj.birthday);
        // The picker opens on the stored birthday. Date.getYear counts years from 1900, hence the
        // +1900, and getMonth is zero-based, as DatePicker expects.
        datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() { //选择日期事件的监听
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // The time is set to midnight to the second, but milliseconds keep the
                        // value Calendar.getInstance had.
                        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        Birthday oldBirthday = new Birthday(infoEditObj.birthday);
                        Birthday newBirthday = new Birthday(calendar.getTimeInMillis());
                        // Re-picking the same date (as judged by Birthday.equals) changes nothing
                        // and leaves isModified untouched.
                        if (!oldBirthday.equals(newBirthday)) {
                            infoEditObj.birthday = calendar.getTimeInMillis();
                            setAgeText(newBirthday);
                            isModified = true;
                        }
                    }
                }, birthDay.getYear() + 1900, birthDay.getMonth(), birthDay.getDate());
        //限定可选日期范围：年龄 18 ~ 99 岁
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy");
        Date maxDate = null;
        Date minDate = null;
        try {
            // For a current year Y, max is Y-18 and min is Y-99, so the picker allows Jan 1 of
            // Y-99 through Dec 31 of Y-18.
            int year = Integer.parseInt(mFormat.format(new Date()));
            int max = year - 18;
            int min = year - 20 - 79;
            mFormat.applyPattern("yyyy-MM-dd hh-mm-ss");
            minDate = mFormat.parse("" + min + "-01-01 00-00-00");
            maxDate = mFormat.parse("" + max + "-12-31 23-59-59");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, both limits are skipped and the picker stays unbounded.
        if (minDate != null && maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
        }

        //监听 nickname 设置最大可输入长度
        nickName.addTextChangedListener(maxLengthTextWatcher);
        // The toolbar back button goes through back() as well, so it gets the same discard prompt
        // as the hardware key.
        setOnBackBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default finish only happens through back().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With unsaved changes, this asks first: the left button keeps the user editing, and the right
     * one finishes without sending anything. Without changes, it finishes at once.
     */
    private void back() {
        if (isModified) {
            final CustomDialog dialog = new CustomDialog(this);
            dialog.setMessage("是否放弃对资料的修改？");
            dialog.setLeftButtonText("继续编辑");
            dialog.setRightButtonText("放弃");
            dialog.setOnLeftButtonClickListener(new CustomDialog.OnLeftButtonClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }


    private void setAgeText(Birthday birthday) {
        // Shows the age and the constellation's name joined by a comma, e.g. an age of 25 followed
        // by ", " and the name.
        ageText.setText(birthday.getAge() + ", " + birthday.getConstellation().name);
    }


    @InjectView(R.id.addressText)
    TextView addressText; //编辑地址跳转后的显示地址

    @InjectView(R.id.headerImage)
    CircleImageView headerImage; //标题/title 头像

    @InjectView(R.id.updateImage)
    Button updateImage;//点击后编辑头像

    @InjectView(R.id.progressBar)
    ProgressBar progressBar; //头像上传的进度条

    @InjectView(R.id.setAge)
    View setAge;//编辑年龄的container

    @InjectView(R.id.rl_address)
    View setAddress;//编辑地址的container

    @InjectView(R.id.ageText)
    TextView ageText;//年龄

    @InjectView(R.id.tv_sex)
    TextView tvSex; //性别

    //实现 TextWatcher 类来控制输入框字数
    private TextWatcher maxLengthTextWatcher = new TextWatcher() {
        // The limit is measured in calculateLength's units, so it allows 16 ASCII characters or 8
        // characters that count double.
        private int maxLen = 16;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The caret range is captured before trimming, because trimming works backwards from
            // it.
            editStart = nickName.getSelectionStart();
            editEnd = nickName.getSelectionEnd();
            //先去掉监听器，否则会出现栈溢出
            nickName.removeTextChangedListener(maxLengthTextWatcher);
            //判断空
            if (!TextUtils.isEmpty(nickName.getText())) {
                // 中英字节，判断长度
                while (calculateLength(s.toString()) > maxLen) {
                    // Each pass removes the character just before the caret, so the most recently
                    // typed text goes first. For example, with 15 units already entered and one
                    // Chinese character typed at the end, the length becomes 17, one pass deletes
                    // that character, and the length is back to 15.
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
            }
            // The view is reset to the trimmed text, and the caret goes back to where trimming
            // left it.
            nickName.setText(s);
            nickName.setSelection(editStart);
            // The watcher is attached after onCreate's initial setText, so only user edits reach
            // this line and mark the profile modified.
            isModified = true;
            //接着恢复监听器
            nickName.addTextChangedListener(maxLengthTextWatcher);

        }

        //计算字符串长度
        private int calculateLength(String etstring) {
            // A character at or above 0x80 counts 2 and an ASCII one counts 1, because the final
            // clause already covers both listed ranges. For example, "ab" followed by two Chinese
            // characters gives 1+1+2+2 = 6.
            char[] ch = etstring.toCharArray();
            int varlength = 0;
            for (int i = 0; i < ch.length; i++) {
                // 非 ASCII 字符（含中文）长度按 2 计算，其他按 1
                if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) || (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) { // 中文字符范围
                    varlength = varlength + 2;
                } else {
                    varlength++;
                }
            }
            return varlength;
        }

    };

    // 上传头像回调 ， imageStr 将会改变为 服务器返回的 url,返回到客户端即可直接显示上传后的头像
    private String imageStr;
    //用户数据存储区
    private UserPrefs userPrefs;
    //生日选择对话框
    private DatePickerDialog datePickerDialog;
    //信息编辑对象
    private InfoEditObj infoEditObj;

    //判断是否对资料的信息做出修改
    private boolean isModified;

    /**
     * Inflates the menu that holds the finish action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //创建menu中内容
        getMenuInflater().inflate(R.menu.menu_space_edit_complete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = false;
        // Checks run in order: pending upload, empty nickname, then
        // VerifyLib.validateNicknameLength, where true means too long. The first failure shows a
        // banner and returns without sending.
        if (id == R.id.action_space_edit_finish) {
            final String nickname = nickName.getText().toString().trim();
            // While the bar is visible, imageStr still holds the previous URL, so saving now would
            // drop the new avatar.
            if (progressBar.getVisibility() == View.VISIBLE) {
                BannerTips.show(this, "请等待头像上传成功", 4);
                return false;
            } else if (TextUtils.isEmpty(nickname)) {
                BannerTips.show(this, "请输入昵称", 3);
                return false;
            } else if (VerifyLib.validateNicknameLength(nickname)) {
                BannerTips.show(this, "昵称太长,16字符以内", 3);
                return false;
            } else {
                // The request is built from the current screen state. imageStr is the URL from the
                // last successful upload, or the original avatar if none succeeded.
                UpdateUserInfoRequest request = new UpdateUserInfoRequest();
                request.avatarUrl = imageStr;
                request.birthday = infoEditObj.birthday;
                request.nickName = nickname;
                // The city id comes from the tag written by onCreate or by the city result in
                // onActivityResult.
                request.cityId = (Long) addressText.getTag();
                request.personalitySign = infoEditObj.personalitySign;
                request.tagIds = new ArrayList<>();
                //包含已经选中的标签ID
                int viewCount = customLabelContainer.getChildCount();
                // Only checked labels are sent, and each label's tag is the tagId that
                // updateViewTags attached.
                for (int i = 0; i < viewCount; i++) {
                    LabelView view = (LabelView) customLabelContainer.getChildAt(i);
                    if (view.isChecked()) {
                        request.tagIds.add((Integer) view.getTag());
                    }
                }
                // The call is asynchronous. Only avatar, nickname, signature, birthday and sex
                // from the response go into UserPrefs, and the screen closes only after success.
                HiPartyApi.updateUserInfo(new ApiCallback<UpdateUserInfoResult>(this) {
                    @Override
                    public void onSuccess(UpdateUserInfoResult baseResult) {
                        setResult(RESULT_OK);
                        userPrefs.setAvatarURL(baseResult.result.avatarUrl);
                        userPrefs.setNickname(baseResult.result.nickName);
                        userPrefs.setPersonalitySign(baseResult.result.personalitySign);
                        userPrefs.setBirthday(baseResult.result.birthday);
                        userPrefs.setUserSex(baseResult.result.sex);
                        userPrefs.save();
                        //发送统计数据
                        MobclickAgent.onEvent(SpaceEditActivity.this, UMengCount.MySpaceEditCompleteBtn);
                        finish();
                    }
                }, request);
                // The screen stays open here; the callback above is what finishes it.
                result = super.onOptionsItemSelected(item);
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 选择图片的请求码
     */
    private final int SELECT_IMAGE = 71;

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Only the first selected path is used, and it is handed to HeadCutOutActivity, whose
        // result returns under CHOOSE_START_CAMERA.
        if (reqCode == SELECT_IMAGE && resCode == RESULT_OK) {
            //取得选中的 图片地址集
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            Intent intent = new Intent(this, HeadCutOutActivity.class);
            intent.putExtra("image_uri", paths.get(0));
            startActivityForResult(intent, CHOOSE_START_CAMERA);
        } else if (reqCode == CHOOSE_START_CAMERA && resCode == RESULT_OK && data != null) {
            // The cropped file path arrives in the "result" extra. If reading the thumbnail fails,
            // this only logs, and the upload still starts.
            bitmapUri = data.getStringExtra("result");
            try {
                Bitmap bitmap = PictureUtil.getThumbnail(this, bitmapUri, 80);
                headerImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The visible bar blocks saving until onSuccess or onFailure hides it. On failure,
            // imageStr keeps its previous value even though the preview shows the new picture.
            progressBar.setVisibility(View.VISIBLE);
            UploadUtil.uploadUserAvatar(this, bitmapUri, userPrefs.getUserId(), new UploadUtil.UploadCallback() {
                @Override
                public void onSuccess(String remoteUrl, String localPath) {
                    imageStr = remoteUrl;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onAllProcessed(HashMap<String, String> successUploadedImages) {
                }

                @Override
                public void onFailure(String localPath) {
                    updateImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
            // This is set as soon as the upload starts, whatever its outcome.
            isModified = true;
        } else if (reqCode == CITY_REQUEST && resCode == RESULT_OK && data != null) {//处理城市选择
            // A result without a city leaves the address and isModified unchanged.
            ListCityResult.City city = data.getParcelableExtra("city_result_Back");
            if (city != null) {
                addressText.setTag(city.cityId);
                addressText.setText(city.cityName);
                isModified = true;
            }
        } else if (reqCode == LABEL_REQUEST && resCode == RESULT_OK && data != null) {
            // The returned list replaces every existing label view and becomes the container's
            // tag.
            ArrayList<Tag> tags = data.getParcelableArrayListExtra("SelectLabelActivity_LABEL_RESULT");
            updateViewTags(tags);
            isModified = true;
        } else if (reqCode == SIGN_REQUEST && resCode == RESULT_OK && data != null) {
            // The signature comes back under the same class-name key that onClick used to send it.
            CharSequence signText = data.getCharSequenceExtra(EditPersonalitySignActivity.class.getName());
            infoEditObj.personalitySign = signText.toString();
            tvPersonalitySign.setText(signText);
            isModified = true;
        }
        // super runs for every result, including ones already handled above.
        super.onActivityResult(reqCode, resCode, data);
    }

    //头像名字
    private String bitmapUri;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateImage://选择图片上传头像
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);//是否显示照相
                intent.putExtra("max_select_count", 1);//选取图片的数量
                intent.putExtra("select_count_mode", 1);//是一张图还是多张图模式
                startActivityForResult(intent, SELECT_IMAGE);
                break;
            case R.id.setAge: //选择年龄
                // The picker's range and listener were set up once in onCreate.
                datePickerDialog.show();
                break;
            case R.id.rl_address: //选择地址
                Intent addressIntent = new Intent(this, CityActivity.class);
                startActivityForResult(addressIntent, CITY_REQUEST);
                break;
            case R.id.rl_personality_sign: //选择个性签名
                Intent epsaIntent = new Intent(this, EditPersonalitySignActivity.class);
                epsaIntent.putExtra(EditPersonalitySignActivity.class.getName(), infoEditObj.personalitySign);
                startActivityForResult(epsaIntent, SIGN_REQUEST);
                break;
            case R.id.rl_custom_label: //标签选取
                Intent intent2 = new Intent(this, SelectLabelActivity.class);
                // The current tag list stored by updateViewTags is passed along so the selector
                // can start from it. tagType is 2 when the sex text is "女", otherwise 3.
                intent2.putParcelableArrayListExtra("signs", (ArrayList<? extends Parcelable>) customLabelContainer.getTag());
                intent2.putExtra("tagType", tvSex.getText().equals("女") ? 2 : 3);
                startActivityForResult(intent2, LABEL_REQUEST);
                break;
        }
    }

    /**
     * Rebuilds the label row from the list. The tips view shows only when the list is empty; for
     * example, an empty list leaves no labels and the tips visible. Each label shows tag.tag and
     * carries tag.tagId as its tag, which the save path reads back.
     */
    private void updateViewTags(ArrayList<Tag> tags) {
        //清除已有的数据
        customLabelContainer.removeAllViews();
        if (tags.size() == 0) {
            customLabelTips.setVisibility(View.VISIBLE);
        } else {
            customLabelTips.setVisibility(View.GONE);
        }
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            LabelView labelView = new LabelView(this);
            labelView.setText(tag.tag);
            labelView.setTag(tag.tagId);
            customLabelContainer.addView(labelView);
        }
        // Stores the list on the container so onClick can pass it to the label selector.
        customLabelContainer.setTag(tags);
    }

    /**
     * These codes differ from SELECT_IMAGE and CHOOSE_START_CAMERA, so onActivityResult can tell
     * every result apart.
     */
    private final int CITY_REQUEST = 106; //城市编辑request
    private final int LABEL_REQUEST = 107; //标签编辑request
    private final int SIGN_REQUEST = 108; //个性签名request
}
