/*
 * Shows a role-creation screen whose pages come from RolePagerAdapter in a ViewPager. The
 * navigation bar is pinned to a fixed title and a visible right button, whatever the base class
 * asks for. The pager and adapter are wired before super.onCreate runs.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvator.cartoon.fragment.NavigateFragmentActivity;
import com.lanvator.view.R;

public class NewRoleFragmentActivity extends NavigateFragmentActivity
        implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    /**
     * Built at construction time, before onCreate, with the support fragment manager.
     */
    private android.support.v4.app.FragmentPagerAdapter pagerAdapter = new RolePagerAdapter(this, getSupportFragmentManager());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_new_role);
        pager = (ViewPager) this.findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(pagerAdapter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setNavigationTitle(String text) {
        // The passed text is ignored; the title is always role_create.
        super.setNavigationTitle(this.getString(R.string.role_create));
    }

    @Override
    protected void setRightButtonVisible(boolean visible) {
        super.setRightButtonVisible(true);
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
    }

    /**
     * The page-change callbacks are registered but do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int arg0) {
    }
}
