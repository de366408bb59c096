/*
 * Hosts a stack of fragments in a full-screen FrameLayout that onCreate creates with id
 * android.R.id.primary. forwardAdd adds a fragment there and uses its class name as both its tag
 * and its back-stack entry name, which remove, clearTop, back handling and focus reset use to find
 * it again. The back key pops that stack one fragment at a time and finishes the activity at the
 * last entry, unless the top fragment reports a visible keyboard. Each back-stack change calls
 * resetFocus on the fragment then on top.
 */
package com.zalrerix.hiparty.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class FragmentActivityBase extends BaseActivity {
    private FragmentManager fragmentManager;

    public FragmentActivityBase() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout topLayout = new FrameLayout(this);
        topLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topLayout.setId(android.R.id.primary);
        this.setContentView(topLayout);
        this.fragmentManager = this.getSupportFragmentManager();
        this.fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                FragmentActivityBase.this.resetFocus();
            }
        });
    }

    public FragmentManager getFragmentManagerV4() {
        return this.fragmentManager;
    }

    /**
     * Adds rather than replaces, so the previous fragment stays in the container under the new one
     * and shows again when the entry is popped.
     */
    public void forwardReplace(Fragment fragment) {
        this.forwardAdd(fragment);
    }

    public void forwardAdd(Fragment fragment) {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.add(android.R.id.primary, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }


    /**
     * Replaces what the container holds without a back-stack entry; an id of 0 selects the primary
     * container.
     */
    public void forwardReplace(Fragment fragment , int id) {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        if(id!=0)
        ft.replace(id,fragment);
        else
        ft.replace(android.R.id.primary , fragment);
        ft.commit();
    }

    public void forwardAdd(Fragment fragment, Bundle data) {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.add(android.R.id.primary, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getClass().getName());
        // Arguments are attached before commit, so the fragment has them when it is created.
        fragment.setArguments(data);
        ft.commit();
    }

    /**
     * Expects a class-name tag as set by forwardAdd; it removes that fragment and also pops the
     * top back-stack entry, which is the same entry when called from onKeyDown.
     */
    public void remove(String fragmentName) {
        Fragment fragment = this.fragmentManager.findFragmentByTag(fragmentName);
        if (fragment != null) {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            this.fragmentManager.popBackStack();
        }

    }

    public void clearTop(String fragmentName) {
        // Flag 0 pops every entry above the named one and keeps the named entry; nothing is popped
        // if the name is not on the stack.
        this.fragmentManager.popBackStack(fragmentName, 0);
    }

    public Fragment findFragmentTag(String fragmentTag) {
        return this.fragmentManager.findFragmentByTag(fragmentTag);
    }

    public Fragment findFragmentById(int id) {
        return this.fragmentManager.findFragmentById(id);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        // Only the first back event is handled here and returns true; repeated back events and
        // other keys go to BaseActivity's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the top fragment reports a visible keyboard, the press is consumed without
            // popping anything.
            if (!this.isKeyboardVisible()) {
                // With one entry or none, back finishes the activity instead of leaving an empty
                // container.
                if (this.fragmentManager.getBackStackEntryCount() <= 1) {
                    this.finish();
                } else {
                    // The top entry sits at count - 1; with three entries, the entry at index 2 is
                    // removed.
                    FragmentManager.BackStackEntry fragmentToRemove = this.fragmentManager.getBackStackEntryAt(this.fragmentManager.getBackStackEntryCount() - 1);
                    String removeFragmentName = fragmentToRemove.getName();
                    this.remove(removeFragmentName);
                }
            }
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }

    private boolean isKeyboardVisible() {
        boolean keyboardVisible = false;
        int count = this.fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry topEntry = this.fragmentManager.getBackStackEntryAt(count - 1);
            // Casts the top fragment to BaseFragment, so every fragment pushed with forwardAdd
            // must extend it and keep its class-name tag.
            BaseFragment fragment = (BaseFragment) this.fragmentManager.findFragmentByTag(topEntry.getName());
            keyboardVisible = fragment.keyboardVisible();
        }

        return keyboardVisible;
    }

    /**
     * Called from the back-stack listener after each change, on the fragment that is then on top.
     */
    private void resetFocus() {
        int count = this.fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry topEntry = this.fragmentManager.getBackStackEntryAt(count - 1);
            BaseFragment fragment = (BaseFragment) this.fragmentManager.findFragmentByTag(topEntry.getName());
            fragment.resetFocus();
        }

    }
}
