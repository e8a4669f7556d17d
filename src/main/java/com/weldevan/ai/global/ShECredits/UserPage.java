/*
 * Shows three tabs backed by a ViewPager, each page a CreditsFragment told which list to show by
 * an int argument "list_extra". onCreate links the TabLayout to the pager and replaces each tab's
 * view with an icon-only layout. The tab icons come from the activity's array, while the pages and
 * titles come from the inner pager adapter, and both are indexed by the same page position.
 */
package com.weldevan.ai.global.ShECredits;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weldevan.ai.global.R;

public class UserPage extends AppCompatActivity implements CreditsFragment.OnFragmentInteractionListener {

    /**
     * Read by page position in getTabView, so it needs at least PAGE_COUNT entries in page order.
     */
    private int[] mTabsIcons = {
            R.drawable.c3,
            R.drawable.chartwhitet,
            R.drawable.vf,
    };

    private TabLayout mTabLayout;
    private CreditsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page);

        // Setup view pager
        ViewPager mViewPager = findViewById(R.id.view_pager1);

        MyPagerAdapter mySectionsPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        if (mViewPager != null) {
            mViewPager.setAdapter(mySectionsPagerAdapter);
        }

        mTabLayout = findViewById(R.id.tab_layout1);
        if (mTabLayout != null) {
            // setupWithViewPager builds the tabs from the adapter, so it must run before the loop
            // that gives each tab its custom view.
            mTabLayout.setupWithViewPager(mViewPager);

            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(mySectionsPagerAdapter.getTabView(i));
                }
            }

            // Marks the first tab's custom view selected so its icon starts in the selected state;
            // this needs tab 0 to exist with a custom view already set.
            mTabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public final int PAGE_COUNT = 3;

        private final String[] mTabsTitle = {"Credits", "Charts", "Verified"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public View getTabView(int position) {
            // Inflated without a parent, so the toolbar layout's root layout parameters are not
            // applied.
            View v = LayoutInflater.from(UserPage.this).inflate(R.layout.toolbar, null);

            ImageView icon = v.findViewById(R.id.icon);

            icon.setImageResource(mTabsIcons[position]);

            return v;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet and
         * keeps the created fragments in the FragmentManager.
         */
        @Override
        public Fragment getItem(int position) {
            // The list_extra values do not follow the page order: position 0 passes 0, position 1
            // passes 2 and position 2 passes 1.
            switch (position) {
                case 0:
                    Fragment fragment0 = new CreditsFragment();
                    Bundle args0 = new Bundle();
                    args0.putInt("list_extra", 0);
                    fragment0.setArguments(args0);
                    return fragment0;

                case 1:
                    Fragment fragment1 = new CreditsFragment();
                    Bundle args1 = new Bundle();
                    args1.putInt("list_extra", 2);
                    fragment1.setArguments(args1);
                    return fragment1;

                case 2:
                    Fragment fragment2 = new CreditsFragment();
                    Bundle args2 = new Bundle();
                    args2.putInt("list_extra", 1);
                    fragment2.setArguments(args2);
                    return fragment2;

                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager uses these strings as the tab texts.
            return mTabsTitle[position];
        }

        @Override
        public int getCount() {
            // Must not exceed the lengths of mTabsTitle and mTabsIcons, both indexed by position.
            return PAGE_COUNT;
        }
    }

}
