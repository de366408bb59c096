/*
 * Shows a group's avatar, name and a QR code built from the group id, the current user's id, the
 * current time and the group name, plus an expiry date one week after that time. Everything is
 * done once in onCreate from the intent's group detail and group id extras.
 */
package com.zalrerix.hiparty.module.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.entity.result.GroupDetailsResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.CreateRQImageHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupQRCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qr_code);
        setTitle("群二维码", true);
        // The group detail extra must be present, since its fields are read directly below.
        GroupDetailsResult.GroupDetail groupInfo = (GroupDetailsResult.GroupDetail) getIntent().getSerializableExtra("groupInfo");
        String groupId = getIntent().getStringExtra("groupId");
        ImageView visit_cart_image = (ImageView) findViewById(R.id.visit_cart_image);
        TextView textNameView = (TextView) findViewById(R.id.textNameView);
        TextView qrTimeText = (TextView) findViewById(R.id.add_friends);
        CircleImageView titleImage = (CircleImageView) findViewById(R.id.title_image);
        String avatarUrl = groupInfo.groupImageUrl;
        if (!TextUtils.isEmpty(avatarUrl)) {
            if (avatarUrl.contains("storage")) {
                avatarUrl = "file://" + avatarUrl;
            }
            // The default group image is shown while loading and on error, and the activity is the
            // request tag, so its loads can be paused or cancelled together.
            Picasso.with(App.getInstance())
                    .load(avatarUrl)
                    .placeholder(R.mipmap.qun_moren_touxiang)
                    .error(R.mipmap.qun_moren_touxiang)
                    .tag(this)
                    .into(titleImage);
        } else {
            titleImage.setImageResource(R.mipmap.qun_moren_touxiang);
        }
        textNameView.setText(groupInfo.groupName);
        //二维码内容：群id + userid(自己) + 时间 + 群名

        Long time = new Date().getTime();
        Log.e("time = ",time+"");
        String codeMsg = "http://app.example/?_=1AddGroup" + "& " + groupId + "& " + UserPrefs.get(getApplication()).getUserId() + "& " + time + "&" + " " + groupInfo.groupName;
        // The code image is square, 210 dp converted to pixels on each side, then stretched to
        // fill the view.
        Bitmap bitmap = CreateRQImageHelper.createQRImage(codeMsg, CommonMethod.dip2px(210), CommonMethod.dip2px(210));
        visit_cart_image.setImageBitmap(bitmap);
        visit_cart_image.setScaleType(ImageView.ScaleType.FIT_XY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        // Expiry is the code's timestamp plus 604,800,000 ms, which is seven days, formatted as
        // year, month and day.
        String year = format.format(new Date(time.longValue() + 604800000));
        qrTimeText.setText("群二维码将在" + year + "失效");
    }
}
