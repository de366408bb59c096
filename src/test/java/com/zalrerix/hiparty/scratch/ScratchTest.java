package com.zalrerix.hiparty.scratch;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.base.FragmentActivityBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    public static class Host extends FragmentActivityBase {
        @Override
        public void onCreate(android.os.Bundle b) {
            super.onCreate(b);
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                public void onBackStackChanged() {
                    FragmentManager fm = getSupportFragmentManager();
                    int c = fm.getBackStackEntryCount();
                    String n = fm.getBackStackEntryAt(c - 1).getName();
                    System.out.println("SCR count=" + c + " name=" + n + " frag=" + fm.findFragmentByTag(n) + " all=" + fm.getFragments());
                }
            });
        }
    }
    public static class First extends BaseFragment {}
    @Test
    public void t() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        System.out.println("SCR fm same " + (host.getFragmentManagerV4() == host.getSupportFragmentManager()));
        try {
        host.forwardAdd(new First());
        shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable e) { System.out.println("SCR " + e); }
    }
}
