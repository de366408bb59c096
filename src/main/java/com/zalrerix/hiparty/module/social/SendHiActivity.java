/*
 * Shows the send-greeting screen with its layout, title and an options menu. Choosing the menu's
 * send action opens MyHiActivity and finishes this activity, so Back from there does not return
 * here.
 */
package com.zalrerix.hiparty.module.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;

public class SendHiActivity extends BaseActivity {

    private LinearLayout sendHiContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_hi);
        setTitle(R.string.send_hi_title, true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.send_hi_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items, and this one after it is handled, still pass through to the superclass
        // for the return value.
        switch (item.getItemId()) {
            case R.id.action_send_hi:
                startActivity(new Intent(this, MyHiActivity.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
