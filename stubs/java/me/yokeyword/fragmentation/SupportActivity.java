// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): an activity that holds a root fragment.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class SupportActivity extends FragmentActivity {

    /** 把根Fragment放进容器；重建时容器里已有则不再放 */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(containerId) != null) return;
        fm.beginTransaction().add(containerId, (Fragment) toFragment).commitAllowingStateLoss();
    }
}
