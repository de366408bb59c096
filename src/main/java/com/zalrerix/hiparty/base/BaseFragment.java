/*
 * Base fragment whose defaults, no-op resetFocus and keyboardVisible false, are what
 * FragmentActivityBase's back handling sees; onDestroy clears ButterKnife bindings and requests
 * collection.
 */
package com.zalrerix.hiparty.base;

import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

public class BaseFragment extends Fragment {
    public BaseFragment() {
    }

    public void onResume() {
        super.onResume();
    }

    public void resetFocus() {
    }

    public void onDestroy() {
        ButterKnife.reset(this);
        System.gc();
        super.onDestroy();
    }

    public boolean keyboardVisible() {
        return false;
    }
}
