/*
 * Profile-completion screen where the user picks an avatar, nickname, sex and birthday and then
 * submits them. The avatar flow starts with the image selector, continues with a crop step and
 * ends with an upload through UploadUtil, whose callbacks set mHeadUpSucess and imageStr. The
 * birthday comes from a MyDatePickerDialog bounded by setMaxAndMinDate, and the visibility of
 * selectClock acts as the "no birthday chosen yet" flag. The toolbar item right_first checks
 * several conditions in order before calling HiPartyApi.completeUserInfo. On success it stores the
 * returned profile in UserPrefs and finishes with RESULT_OK. With the head_fail extra, the form is
 * prefilled from UserPrefs and the sex choice is locked.
 */
package com.zalrerix.hiparty.module.sign;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.Birthday;
import com.zalrerix.hiparty.common.HeadCutOutActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.MyDatePickerDialog;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.CompleteUserRequest;
import com.zalrerix.hiparty.entity.result.CompleteDataResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.UploadUtil;
import com.zalrerix.hiparty.util.VerifyLib;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CompleteDateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the multi-image selector; the crop step uses the literal 105 as its request
     * code.
     */
    private static final int SELECT_IMAGE = 71;
    /**
     * Local path of the cropped image returned by HeadCutOutActivity; it is decoded for preview
     * and handed to the uploader.
     */
    private String bitmapUri;
    @InjectView(R.id.completeNickName)
    EditText nickName;
    @InjectView(R.id.sexGirl)
    RadioButton sexGirl;
    @InjectView(R.id.sexBoy)
    RadioButton sexBoy;
    @InjectView(R.id.sexRadio)
    RadioGroup sexRadio;
    @InjectView(R.id.setAge)
    View setAge;
    @InjectView(R.id.headerImage)
    CircleImageView headerImage;
    @InjectView(R.id.updateImage)
    Button updateImage;
    @InjectView(R.id.ageText)
    TextView ageText;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.ageLayout)
    View ageLayout;
    @InjectView(R.id.selectClick)
    TextView selectClock;
    @InjectView(R.id.headerLayout)
    LinearLayout headerLayout;
    private UserPrefs userPrefs;
    /**
     * Remote URL of the uploaded avatar, sent as avatarUrl on submit; set only in the upload
     * success callback.
     */
    private String imageStr;
    /**
     * Starts as 1 January of the year 25 years back and is replaced by the date picker or, in
     * head_fail mode, by the stored birthday.
     */
    Birthday birthday;
    private MyDatePickerDialog datePickerDialog;
    /**
     * Becomes true only when an upload succeeds, and submission is refused while it is false. It
     * starts false even in head_fail mode, so a new avatar must be uploaded there too.
     */
    private boolean mHeadUpSucess;
    /**
     * Caps the nickname at a weighted length of 16, where non-ASCII characters count double.
     */
    private TextWatcher maxLengthTextWatcher = new TextWatcher() {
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
            // The caret is captured first because trimming removes characters from just before it.
            editStart = nickName.getSelectionStart();
            editEnd = nickName.getSelectionEnd();
            // The watcher detaches itself so that the setText below does not call afterTextChanged
            // again recursively.
            nickName.removeTextChangedListener(maxLengthTextWatcher);
            if (!TextUtils.isEmpty(nickName.getText())) {
                nickName.getText().toString().trim();
                // Removes one character before the caret per pass until the weight fits. Example:
                // 16 ASCII letters plus one typed at the end weigh 17, so the char at index 16 is
                // deleted and the caret moves from 17 to 16.
                while (calculateLength(s.toString()) > maxLen) {
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
            }
            // Writing s back and restoring the caret keeps the cursor where the user was typing
            // rather than at the end.
            nickName.setText(s);
            nickName.setSelection(editStart);
            nickName.addTextChangedListener(maxLengthTextWatcher);
        }
        // Weighs each char as 1 if it is ASCII (below 0x80) and 2 otherwise; the test ch >= 0x80
        // alone makes every non-ASCII char count 2. Example: "ab" followed by one CJK char weighs
        // 1+1+2 = 4.
        private int calculateLength(String etstring) {
            char[] ch = etstring.toCharArray();
            int varlength = 0;
            for (int i = 0; i < ch.length; i++) {
                if ((ch[i] >= 0x2e80 && ch[i] <= 0xfe4f) || (ch[i] >= 0xa13f && ch[i] <= 0xaa40) || ch[i] >= 0x80)
                    varlength = varlength + 2;
                else {
                    varlength++;
                }
            }
            return varlength;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.inject, which looks up these ids;
        // listeners are attached only after the fields exist.
        setContentView(R.layout.activity_complete_date);
        setTitle("", true, true);
        setRightText(R.string.complete);
        ButterKnife.inject(this);
        updateImage.setOnClickListener(this);
        setAge.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        userPrefs = UserPrefs.get(this);
        // Colours the checked button black_2 and the other text_2; any other checked id leaves the
        // colours unchanged.
        sexRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.sexGirl:
                        sexGirl.setTextColor(getResources().getColor(R.color.black_2));
                        sexBoy.setTextColor(getResources().getColor(R.color.text_2));
                        break;
                    case R.id.sexBoy:
                        sexGirl.setTextColor(getResources().getColor(R.color.text_2));
                        sexBoy.setTextColor(getResources().getColor(R.color.black_2));
                        break;
                }
            }
        });
        // Makes the JVM default locale follow the resources configuration before the calendar and
        // the date dialog are built.
        final Locale locale = getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        // The default birthday is midnight on 1 January, 25 years before the current year; for a
        // current year Y that is Y-25, which lies inside the picker's allowed range.
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.add(Calendar.YEAR, -25);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        birthday = new Birthday(calendar.getTimeInMillis());
        // In head_fail mode the stored sex 1 maps to the boy button and anything else to the girl
        // button, matching the "1"/"0" sent on submit.
        boolean HEAD_EXAMINE_FAILL = getIntent().getBooleanExtra("head_fail",false);
        if (HEAD_EXAMINE_FAILL){
            if (userPrefs.getUserSex() == 1) {
                sexRadio.check(R.id.sexBoy);
            } else {
                sexRadio.check(R.id.sexGirl);
            }

            nickName.setText(userPrefs.getNickname());
            // The group and both buttons are disabled, so the stored sex cannot be changed in this
            // mode.
            sexRadio.setEnabled(false);
            sexGirl.setEnabled(false);
            sexBoy.setEnabled(false);
            birthday = userPrefs.getBirthday();
            // Showing ageLayout and hiding selectClock marks the birthday as already chosen for
            // the submit check.
            ageLayout.setVisibility(View.VISIBLE);
            selectClock.setVisibility(View.GONE);
            ageText.setText(String.format("%d,%s", birthday.getAge(), birthday.getConstellation().name));
        }
        // The dialog opens on the current birthday fields. onDateSet builds its calendar from the
        // present time, so only the date parts come from the picker and the time of day is the
        // moment of selection.
        datePickerDialog = new MyDatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                birthday = new Birthday(calendar.getTimeInMillis());
                ageText.setText(String.format("%d,%s", birthday.getAge(), birthday.getConstellation().name));
                // Hiding selectClock is what lets the submit check accept the birthday.
                ageLayout.setVisibility(View.VISIBLE);
                selectClock.setVisibility(View.GONE);
            }
        }, birthday.getYear(), birthday.getMonth(), birthday.getDay());
        // The negative button only dismisses the dialog; birthday keeps its previous value.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                datePickerDialog.dismiss();
            }
        });
        // Bounds are applied after construction through the dialog's DatePicker.
        setMaxAndMinDate(datePickerDialog);

        // Loads the stored avatar with the default image as placeholder and error fallback;
        // tag(this) groups the request under this activity.
        if (!TextUtils.isEmpty(userPrefs.getAvatarURL())){
            Picasso.with(App.getInstance()).load(userPrefs.getAvatarURL())
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .tag(this)
                    .into(headerImage);
        } else {
            headerImage.setImageResource(R.mipmap.morentouxiang);
        }
        // The watcher is attached last, so the nickname prefilled in head_fail mode is not trimmed
        // by it.
        nickName.addTextChangedListener(maxLengthTextWatcher);
    }

    //设置最大最小可选日期
    private static void setMaxAndMinDate(MyDatePickerDialog datePicker) {
        // Latest selectable date is 1 January 00:00:00 of the year 18 back, and earliest is 31
        // December 23:59:59 of the year 99 back. With current year Y, birthdays run from the end
        // of Y-99 to the start of Y-18.
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.add(Calendar.YEAR, -18);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.add(Calendar.YEAR, -99);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // The first selected path goes to the crop screen; only one image can be selected, per the
        // extras set in onClick.
        if (reqCode == SELECT_IMAGE && resCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            Intent intent = new Intent(this, HeadCutOutActivity.class);
            intent.putExtra("image_uri", paths.get(0));
            startActivityForResult(intent, 105);
        } else if (reqCode == 105 && resCode == RESULT_OK && data != null) {
            bitmapUri = data.getStringExtra("result");
            // An empty crop path shows a banner and returns early, skipping the super call at the
            // end.
            if (TextUtils.isEmpty(bitmapUri)){
                BannerTips.show(this, "头像选择失败", 3);
                return;
            }
            // The decoded bitmap is shown as a preview at once, while the upload is still running.
            final Bitmap bitmap = BitmapFactory.decodeFile(bitmapUri);
            UploadUtil.uploadUserAvatar(this, bitmapUri, userPrefs.getUserId(), new UploadUtil.UploadCallback() {
                @Override
                public void onSuccess(String remoteUrl, String localPath) {
                    // Success records the remote URL that submit will send, deletes the local
                    // cropped file and hides the progress bar, which unblocks submit.
                    mHeadUpSucess = true;
                    File file = new File(localPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    imageStr = String.valueOf(remoteUrl);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onAllProcessed(HashMap<String, String> successUploadedImages) {

                }

                @Override
                public void onFailure(String localPath) {
                    // Failure also deletes the local file, shows the upload button again and
                    // restores the empty avatar image.
                    mHeadUpSucess = false;
                    File file = new File(localPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    updateImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    BannerTips.show(CompleteDateActivity.this, "头像上传失败", 3);
                    headerImage.setImageResource(R.mipmap.touxiangbg);
                }
            });
            // A visible progress bar is what submit reads as "upload in progress" until one of the
            // callbacks hides it.
            progressBar.setVisibility(View.VISIBLE);
            headerImage.setImageBitmap(bitmap);
        }
        super.onActivityResult(reqCode, resCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child consumed reach here; a press down closes the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closeSoftInput();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.right_first:
                //验证有没有填写信息或者信息是否合法
                String str = nickName.getText().toString().trim();
                // Checks run in a fixed order: upload finished, avatar uploaded, nickname not
                // empty, nickname accepted by VerifyLib, birthday picked. Each failure shows a
                // banner and breaks to return false.
                if(progressBar.getVisibility() == View.VISIBLE){
                    BannerTips.show(this,"图片正在上传请稍后",3);
                    break;
                }
                if (!mHeadUpSucess){
                    BannerTips.show(this,"请选择头像",3);
                    break;
                }
                if(TextUtils.isEmpty(str)){
                    BannerTips.show(this,"请输入昵称",3);
                    break;
                }
                // A true result from VerifyLib.validateNicknameLength is treated as a rejection.
                if(VerifyLib.validateNicknameLength(str)){
                    BannerTips.show(this,"昵称输入错误",3);
                    break;
                }
                if(selectClock.getVisibility()==View.VISIBLE){
                    BannerTips.show(this,"请选择生日",3);
                    break;
                }
                CompleteUserRequest request = new CompleteUserRequest();
                request.avatarUrl=imageStr;
                request.birthday=birthday.getTimeInMillis();
                request.nickName=str;
                // Sex is "1" only when the boy button is checked; girl or no choice sends "0".
                if(sexRadio.getCheckedRadioButtonId() == R.id.sexBoy){
                    request.sex="1";
                }else{
                    request.sex="0";
                }
                // On success the server's returned profile, not the local form values, is saved to
                // UserPrefs, marked complete, and returned to the caller as RESULT_OK with a
                // success flag.
                HiPartyApi.completeUserInfo(new ApiCallback<CompleteDataResult>(this) {
                    @Override
                    public void onSuccess(CompleteDataResult baseResult) {
                        UserPrefs  prefs = UserPrefs.get(getContext());
                        prefs.setNickname(baseResult.result.nickName);
                        prefs.setAvatarURL(baseResult.result.avatarUrl);
                        prefs.setBirthday(baseResult.result.birthday);
                        prefs.setUserSex(baseResult.result.sex);
                        prefs.setUserLevel(baseResult.result.userLevel);
                        prefs.setCompleteData(true);
                        prefs.save();
                        Toast.makeText(CompleteDateActivity.this,"完善资料成功",Toast.LENGTH_SHORT).show();
                        Intent intent  = new Intent();
                        intent.putExtra("com.zalrerix.hiparty.main.module.COMPLETE_DATA_SUCCESS",true);
                        CompleteDateActivity.this.setResult(RESULT_OK,intent);
                        CompleteDateActivity.this.finish();
                    }
                },request);

            // The submit path has no break, so after sending the request it falls through and
            // returns the superclass result.
            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only after a failed check in the right_first case.
        return false;
    }

    @Override
    public void onClick(View v) {
        // headerLayout closes the keyboard. updateImage opens the selector with camera enabled and
        // a single selection allowed. setAge opens the birthday dialog.
        switch (v.getId()) {
            case R.id.headerLayout:
                closeSoftInput();
                break;
            case R.id.updateImage:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, SELECT_IMAGE);
                break;
            case R.id.setAge:
                datePickerDialog.show();
                break;
        }
    }
}
