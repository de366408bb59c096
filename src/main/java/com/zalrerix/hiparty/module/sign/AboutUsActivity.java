/*
 * Shows the about screen and fills the version line by formatting about_us_version with the
 * version App reports.
 */
package com.zalrerix.hiparty.module.sign;

import android.os.Bundle;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;

/**
 * About screen, opened from Settings: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(R.string.about_us_title, true);
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        // The version is passed as the format argument of about_us_version.
        versionText.setText(getString(R.string.about_us_version, App.getInstance().getVersion()));
    }
}
