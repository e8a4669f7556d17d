/*
 * Main screen for polls: it starts PollModelService and shows three tabs in a ViewPager. Each tab
 * is a PollsListFragment, told by an EXTRA_LIST argument whether to list all, new or answered
 * polls. Each tab gets a custom icon view, and the floating button opens EnterPollActivity to
 * create a poll.
 */
package com.weldevan.ai.global.PollsModel.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weldevan.ai.global.PollsModel.Fragments.PollsListFragment;
import com.weldevan.ai.global.PollsModel.Services.PollModelService;
import com.weldevan.ai.global.R;

import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_LIST;
import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_LIST_ALL;
import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_LIST_ANSWERED;
import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_LIST_NEW;

public class PollModelActivity extends AppCompatActivity implements View.OnClickListener
{

    private FloatingActionButton fab;
    private TabLayout mTabLayout;
    /**
     * Indexed by tab position, so it needs at least PAGE_COUNT icons, in tab order.
     */
    private int[] mTabsIcons = {
            R.drawable.message,
            R.drawable.chat,
            R.drawable.notification};


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_model);

        // Runs on every creation of this activity, including recreation after a configuration
        // change.
        startService(new Intent(PollModelActivity.this, PollModelService.class));


        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
        ViewPager mViewPager = findViewById(R.id.view_pager);

        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        if (mViewPager != null)
        {
            mViewPager.setAdapter(mPagerAdapter);
        }

        mTabLayout = findViewById(R.id.tab_layout);
        if (mTabLayout != null)
        {
            // setupWithViewPager creates one tab per page, titled by getPageTitle, so the loop
            // below runs PAGE_COUNT times.
            mTabLayout.setupWithViewPager(mViewPager);
            for (int i = 0; i < mTabLayout.getTabCount(); i++)
            {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null)
                {
                    tab.setCustomView(mPagerAdapter.getTabView(i));
                }
            }
            TabLayout.Tab tab1 = mTabLayout.getTabAt(0);

            // The first tab, the page the pager starts on, is marked selected through its custom
            // view.
            tab1.getCustomView().setSelected(true);
        }

    }

    private class MyPagerAdapter extends FragmentPagerAdapter
    {

        public final int PAGE_COUNT = 3;
        private final String[] mTabsTitle = {"All Polls", "New Polls", "Answered Polls"};

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public View getTabView(int position)
        {
            // Inflated with no parent because the tab attaches the view itself.
            View view = LayoutInflater.from(PollModelActivity.this).inflate(R.layout.toolbar, null);
            ImageView imageView = view.findViewById(R.id.icon);
            imageView.setImageResource(mTabsIcons[position]);

            return view;
        }

        /**
         * Each page's list kind is passed as a fragment argument in a Bundle; positions 0, 1 and 2
         * map to EXTRA_LIST_ALL, EXTRA_LIST_NEW and EXTRA_LIST_ANSWERED.
         */
        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                {
                    Fragment f = new PollsListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(EXTRA_LIST, EXTRA_LIST_ALL);
                    f.setArguments(bundle);
                    return f;
                }
                case 1:
                {
                    Fragment f= new PollsListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(EXTRA_LIST, EXTRA_LIST_NEW);
                    f.setArguments(bundle);
                    return f;
                }
                case 2:
                {
                    Fragment f= new PollsListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(EXTRA_LIST, EXTRA_LIST_ANSWERED);
                    f.setArguments(bundle);
                    return f;
                }
            }

            // Not reached for positions 0 to 2, the only ones getCount allows.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTabsTitle[position];
        }

        @Override
        public int getCount()
        {
            return PAGE_COUNT;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fab:

                // Opens the poll editor; a poll sent there reaches other screens through the
                // ACTION_POLL broadcast.
                startActivity(new Intent(PollModelActivity.this, EnterPollActivity.class));

                break;
        }

    }
}
