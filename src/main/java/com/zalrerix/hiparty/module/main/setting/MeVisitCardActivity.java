/*
 * Shows the signed-in user's card with avatar, nickname, ID and a QR code that encodes an
 * add-friend payload, which MipcaActivityCapture.handleDecode parses. All values come from
 * UserPrefs, and tapping the QRCode view opens the scanner and closes this screen.
 */
package com.zalrerix.hiparty.module.main.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.CreateRQImageHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

/**
 * 个人名片页面
 */
public class MeVisitCardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_cat);
        setTitle(getString(R.string.my_card), true);
        UserPrefs userPrefs = UserPrefs.get(getApplicationContext());

        TextView name = (TextView) findViewById(R.id.textNameView);
        TextView textCon = (TextView) findViewById(R.id.textCon);
        ImageView visit_cart_image = (ImageView) findViewById(R.id.visit_cart_image);
        CircleImageView image = (CircleImageView) findViewById(R.id.title_image);
        String url = userPrefs.getAvatarURL();
        // With no avatar URL the default image is set directly; with one, Picasso shows the same
        // default while loading and on error, and tags the request with this activity.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(App.getInstance()).load(url)
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .tag(this)
                    .into(image);
        } else {
            image.setImageResource(R.mipmap.morentouxiang);
        }
        name.setText(userPrefs.getNickname());

        // The current time in milliseconds goes into the code so the scanner can treat friend
        // codes older than 30 minutes as expired.
        Long time = new Date().getTime();
        Log.e("time = ", time + "");
        // Fields are joined with "& ": the card prefix with the type AddFriend, the user id, the
        // time and the nickname; the scanner splits on "& " and reads the id at index 1 and the
        // time at index 2.
        String code = "http://app.example/?_=1AddFriend" +
                "& " + userPrefs.getUserId()+"" +
                "& " + time + "" +
                "& " + userPrefs.getNickname();
        /** * 生成并显示用户二维码 */
        Bitmap qrBitmap = CreateRQImageHelper.createQRImage(code, CommonMethod.dip2px(190), CommonMethod.dip2px(190));
        // The QR bitmap is made 190dp square and FIT_XY stretches it to fill the view.
        visit_cart_image.setImageBitmap(qrBitmap);
        visit_cart_image.setScaleType(ImageView.ScaleType.FIT_XY);
        userPrefs.getBirthday();
        textCon.setText("ID: " + userPrefs.getHiId());
        this.findViewById(R.id.QRCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EXTRA_FROM_MENU marks the scan as not coming from chat, and finishing here keeps
                // card and scanner from stacking, since the scanner's own card button also
                // finishes itself.
                Intent intent = new Intent(MeVisitCardActivity.this, MipcaActivityCapture.class);
                intent.putExtra(MipcaActivityCapture.EXTRA_FROM, MipcaActivityCapture.EXTRA_FROM_MENU);
                startActivity(intent);
                MeVisitCardActivity.this.finish();
            }
        });

    }
}
