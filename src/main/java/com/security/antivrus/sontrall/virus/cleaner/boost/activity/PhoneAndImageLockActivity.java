/*
 * Hosts two tabbed pages, app lock and private image, in a ViewPager whose titles come from string
 * resources; the TabLayout is linked to the pager. onCreate sets the layout and binds the views,
 * sets up the toolbar and background, and only then builds the pager, because setupViewPager uses
 * the bound fields. Selecting a page sends a tracking event, and back or the home item finishes
 * the activity.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.adapter.PrivatePagerAdapter;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.LockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ActionBarStyler;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ToolbarHelper;

import java.util.ArrayList;

public class PhoneAndImageLockActivity extends LockActivity {
    @Bind(R.id.tl_apail_title)
    TabLayout tlApailTitle;
    @Bind(R.id.vp_apail)
    ViewPager vpApail;
    @Bind(R.id.toobar)
    Toolbar toobar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_and_image_lock);
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar("", toobar, this);
        ActionBarStyler.applyBackground(this, getResources().getDrawable(R.drawable.actionbar_background));
        setupViews();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home (up) item finishes the activity. Returning false marks every item as
    // unconsumed.
    if(item.getItemId()==android.R.id.home){
        finish();
    }

        return false;
    }

    //界面组件初始化
    private void setupViews() {
        setupViewPager();
    }

    //设置ViewPager
    private void setupViewPager() {
        // onPageSelected treats index 0 as app lock and index 1 as private image, which is the
        // order the titles are added here.
        final ArrayList<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.main_app_lock));
        titles.add(getResources().getString(R.string.main_private_image));
        PrivatePagerAdapter privatePagerAdapter = new PrivatePagerAdapter(getSupportFragmentManager(),titles);
        vpApail.setAdapter(privatePagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps the tab selection
        // in step with swipes.
        tlApailTitle.setupWithViewPager(vpApail);
        vpApail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the two known pages send an event; any other index is ignored.
                switch (position){
                    case 0:
                        EventTracker.sendSimpleEvent("隐私页面切换到applock");
                        break;
                    case 1:
                        EventTracker.sendSimpleEvent("隐私页面切换到privateImage");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reads the flag with a default of false, so a missing key means no ad. The flag is
        // cleared before the ad is shown, so one set flag gives one ad.
        if (PrefsUtils.getBoolean("islockAppUnlock", false)) {
            PrefsUtils.putBoolean("islockAppUnlock", false);
            AdBannerHelper.showFullScreenAd("解锁应用全屏", 1);
        }
        finish();
    }
}
