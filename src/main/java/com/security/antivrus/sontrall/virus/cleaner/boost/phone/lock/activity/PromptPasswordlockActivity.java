/*
 * Prompts the user to set up a password lock. The button logs an event, opens SetPasswordActivity
 * and closes this page. The toolbar up arrow, or any key press, instead saves two preference ints,
 * logs a screen view, starts DetectorService and closes the page. Views come from ButterKnife and
 * must be bound before the toolbar and listeners are set up.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

public class PromptPasswordlockActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.bt_bepair)
    Button mBtBepair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_passwordlock);
        // Must run before initToolbar and initListeners, because both use the bound fields and
        // those fields are still null before this call.
        ButterKnife.bind(this);
        initToolbar();
        initListeners();

    }

    private void initToolbar() {
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is only enabled when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

    }

    private void initListeners() {
        mBtBepair.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_bepair:
                EventTracker.getInstance(PromptPasswordlockActivity.this).trackEvent("提示设置密码锁界面","点击","进入设置密码锁界面");
                Intent intent = new Intent(PromptPasswordlockActivity.this, SetPasswordActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() ==android.R.id.home) {
            // These steps match onKeyDown exactly; changing one path without the other makes the
            // up arrow and key presses leave the page in different states.
            PreferenceHelper.saveInt("SPAONKEYDOWN",PromptPasswordlockActivity.this,112);
            PreferenceHelper.saveInt("MDFIVEACTIVITY",PromptPasswordlockActivity.this,111);
            EventTracker.getInstance(PromptPasswordlockActivity.this).trackScreen("锁屏界面", "应用滑动锁屏");
            Intent intent = new Intent(PromptPasswordlockActivity.this, DetectorService.class);
            startService(intent);
            finish();
            return true;
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PreferenceHelper.saveInt("SPAONKEYDOWN",PromptPasswordlockActivity.this,112);
        PreferenceHelper.saveInt("MDFIVEACTIVITY",PromptPasswordlockActivity.this,111);
        EventTracker.getInstance(PromptPasswordlockActivity.this).trackScreen("锁屏界面", "应用滑动锁屏");
        Intent intent = new Intent(PromptPasswordlockActivity.this, DetectorService.class);
        startService(intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
