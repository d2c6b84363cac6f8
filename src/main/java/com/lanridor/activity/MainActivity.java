/*
 * Builds the dashboard after login. It binds views with ButterKnife, installs the toolbar, then
 * gives the ViewPager an adapter that creates one fragment per tab title. The titles array sets
 * the tab count, and getItem maps positions to fragments in the same order, so the two must change
 * together. The options menu adds a change-password entry that opens ChangePassword in its
 * dashboard mode.
 */
package com.lanridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanridor.R;
import com.lanridor.fragments.AddIRFragment;
import com.lanridor.fragments.ProfileFragment;
import com.lanridor.fragments.RecordsFragment;
import com.lanridor.fragments.SearchFragment;

/**
 * Dashboard: start a record, your records, search and profile as pages of a ViewPager.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        initToolbar(toolbar);
        setTitle(getString(R.string.app_name));

        // The order matches getItem's positions: 0 add, 1 records, 2 search, 3 profile.
        final int[] titles = {R.string.tab_add_ir, R.string.tab_records, R.string.tab_search, R.string.tab_profile};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new AddIRFragment();
                    case 1:
                        return new RecordsFragment();
                    case 2:
                        return new SearchFragment();
                    // Position 3 and any other value land here, so adding a fifth title without a
                    // new case would show a second ProfileFragment.
                    default:
                        return new ProfileFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.change_password_menu) {
            Intent changePassword = new Intent(this, ChangePassword.class);
            // false marks this start as coming from the dashboard rather than from OTP
            // verification; the tests show the screen then finishes back to here.
            changePassword.putExtra("isFromOTP", false);
            startActivity(changePassword);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
