/*
 * Shows a two-column grid of lock screen themes and a switch that turns the home lock screen on or
 * off. onCreate sets the layout, binds the views and loads a banner. Every onResume re-reads the
 * switch preference, shows the list cached by an earlier fetch and starts a new fetch. The fetch
 * runs on the HTTP client's background thread, saves a non-empty parsed list to the cache file and
 * hands the grid update to the UI thread. Pulling down on the refresh layout repeats the fetch.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.a_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.adapter.RvLockAdapter;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.ScreenThemeEntity;
import com.security.antivrus.sontrall.virus.cleaner.boost.lock.LocalThemeFile;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ActionBarStyler;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ToastUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ToolbarHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class LockScreenSkinActvitiy extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * These fields are filled by the generated view binder in onCreate, so they are null until
     * ButterKnife.bind runs and must not be used before it.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sw_enable_lockscreen)
    SwitchCompat swEnableLockscreen;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.rv_lock)
    RecyclerView rvLock;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_actvitiy);
        // Binding must follow setContentView, since the binder looks the ids up in the inflated
        // layout, and every later use of the view fields depends on it.
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar(getString(R.string.lock_screen), toolbar, this);
        ActionBarStyler.applyBackground(this, getResources().getDrawable(R.drawable.actionbar_background));
        EventTracker.getInstance(this).logEvent("锁屏设置界面", "页面开启");
        a_2.a(AntiVirusApplication.context).e(0);
        // The banner goes into the bound frame layout, so this call has to come after binding.
        AdBannerHelper.loadBanner(flGoogleMar10, "非充电锁屏主题选择页面", 0);
    }

    /**
     * This runs on every resume, so the switch, its click listener and the refresh setup are
     * redone each time the page comes back to the front, and a network fetch starts each time.
     */
    private void setupSwitch() {
        boolean isLocked = PrefsUtils.getBoolean("isHomeScreenLock", false);
        swEnableLockscreen.setChecked(isLocked);
        tvSwitch.setText(isLocked ? R.string.on : R.string.off);
        swEnableLockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored preference, not the switch's own checked state, decides which way to
                // toggle. For example, a stored false becomes true and the label reads on.
                boolean isOpen = PrefsUtils.getBoolean("isHomeScreenLock", false);
                if (!isOpen) {
                    EventTracker.getInstance(AntiVirusApplication.context).logEvent("主页锁屏被打开", "点击");
                    PrefsUtils.putBoolean("isHomeScreenLock", true);
                    tvSwitch.setText(R.string.on);
                } else {
                    PrefsUtils.putBoolean("isHomeScreenLock", false);
                    EventTracker.getInstance(AntiVirusApplication.context).logEvent("主页锁屏被关闭", "点击");
                    tvSwitch.setText(R.string.off);
                }
            }
        });
        // Cached themes are shown first so the grid fills at once, and the fetch started next
        // replaces them when an answer that parses arrives.
        loadCachedThemes();
        fetchThemeList();

        initRefreshLayout();
    }

    /**
     * Shows the list stored by an earlier fetch. That file is written only after a fetch that
     * parsed to a non-empty list. If no file exists yet and no network is connected, the
     * no-network toast is shown.
     */
    private void loadCachedThemes() {
        File themesFile = LocalThemeFile.getFile();

        if (themesFile.exists()) {
            Gson gson = new Gson();
            try {
                Type listType = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                ArrayList<ScreenThemeEntity> themes;
                JsonReader reader = new JsonReader(new FileReader(themesFile));
                // The file holds the raw text of an earlier response, so it is parsed with the
                // same list type that parseThemeList uses.
                themes = gson.fromJson(reader, listType);
                reader.close();

                showThemeList(themes);
            } catch (IOException e) {
                // no cached list to show
            }
        } else {
            NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, and that counts as
            // offline here.
            if (network == null || !network.isConnected()) {
                ToastUtils.showToast(getString(R.string.network_noavailable));
            }
        }
    }

    private void showThemeList(ArrayList<ScreenThemeEntity> themes) {
        // Each call builds a new layout manager and adapter, so the whole grid is replaced rather
        // than updated in place.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AntiVirusApplication.context, 2);
        rvLock.setLayoutManager(gridLayoutManager);
        RvLockAdapter rvLockAdapter = new RvLockAdapter(this, themes);
        rvLock.setAdapter(rvLockAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupSwitch();
    }

    private void initRefreshLayout() {
        srl.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colors.
        srl.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
    }

    public void fetchThemeList() {
        String url = AppConfig.THEME_LIST_URL;

        // A new client is built for each fetch. The callbacks run off the UI thread, so every view
        // change below is posted with runOnUiThread.
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        srl.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                final String str = response.body().string();

                if (str != null) {
                    final ArrayList<ScreenThemeEntity> themes = parseThemeList(str);

                    // cache a non-empty list for offline use
                    if (themes != null && themes.size() > 0) {
                        File file = LocalThemeFile.getFile();
                        // The cache file is overwritten with the full response text, not with the
                        // parsed list written back out.
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(str.getBytes());
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner stops for any response that has a body, whether or not
                            // that body parsed.
                            srl.setRefreshing(false);

                            // An empty parsed list still replaces the grid, even though it was not
                            // cached; an answer that does not parse leaves the grid as it is.
                            if (themes != null) {
                                showThemeList(themes);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * On any parse exception this returns null, so callers skip caching and showing it.
     */
    public ArrayList<ScreenThemeEntity> parseThemeList(String json) {
        ArrayList<ScreenThemeEntity> themes = null;
        try {
            Gson gson = new Gson();

            // The anonymous TypeToken subclass carries the generic element type, so Gson builds
            // ScreenThemeEntity objects rather than plain maps.
            themes = gson.fromJson(json,
                    new TypeToken<ArrayList<ScreenThemeEntity>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return themes;
    }

    @Override
    public void onRefresh() {
        // A pull-down starts the same fetch, and both its success and its failure callbacks clear
        // the spinner.
        fetchThemeList();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run, and the main screen is
        // relaunched instead.
        MainActivity.relaunchMain(this);
    }
}
