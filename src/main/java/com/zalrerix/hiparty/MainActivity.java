/*
 * Activity that adds nothing of its own to BaseActivity's shared toolbar, dialog and broadcast
 * behavior.
 */
package com.zalrerix.hiparty;

import android.os.Bundle;

import com.zalrerix.hiparty.base.BaseActivity;

public class MainActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
