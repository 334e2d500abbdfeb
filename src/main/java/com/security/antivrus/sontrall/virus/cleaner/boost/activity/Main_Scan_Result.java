/*
 * Shows the result of a scan: the flagged apps passed in the launching Intent, a detail screen for
 * each app, and a remove-all button that sends one uninstall request per app. onCreate binds the
 * views, loads a native ad, wires the clicks and builds the RecyclerView adapter over md5Entities.
 * onActivityResult and messageHandler later remove entries from that same list and refresh the
 * adapter. md5Entities is the state they share, along with selectedEntity, which records the item
 * most recently acted on. When the list becomes empty, the header switches to the safe icon and
 * text and the list card is hidden.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.a_2;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.adapter.MainScanResultAdapter;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5ResultActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.MarketLauncher;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.AppInstallChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.DensityUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ActionBarStyler;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.PackageDeletionChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Main_Scan_Result extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_titile_main)
    TextView tvTitileMain;
    @Bind(R.id.iv_fullscan)
    ImageView ivFullscan;
    @Bind(R.id.rl_tool)
    RelativeLayout rlTool;
    @Bind(R.id.iv_flag)
    ImageView ivFlag;
    @Bind(R.id.tv_flag)
    TextView tvFlag;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.bt_removeall)
    Button btRemoveall;
    @Bind(R.id.cd_viruslist)
    CardView cdViruslist;
    @Bind(R.id.ad_daily_view)
    FrameLayout adDailyView;
    @Bind(R.id.cd_daily_showadv)
    CardView cdDailyShowadv;

    /**
     * The adapter displays this same list, so removing an entry from it and then calling
     * notifyDataSetChanged is how a row leaves the screen.
     */
    private List<MD5Entity> md5Entities;
    private List<com.trustlook.sdk.b.b_2> virusInfos;

    private MainScanResultAdapter scanResultAdapter;
    /**
     * Set by an item click and by the uninstall loop. onActivityResult for request 222 reads it to
     * check that package.
     */
    private MD5Entity selectedEntity;
    /**
     * copyEntities fills this list and returns it, so after onCreate md5Entities refers to this
     * very list.
     */
    private List<MD5Entity> collectedEntities = new ArrayList<>();
    @Bind(R.id.cv_recomment_superclean)
    CardView cvRecommentSuperclean;
    @Bind(R.id.ll_sr_bottom)
    LinearLayout llSrBottom;
    @Bind(R.id.view_sr_bottom)
    View viewSrBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result);
        // ButterKnife.bind has to come before any step below that touches a bound field, such as
        // the ad container, the buttons or the RecyclerView.
        ButterKnife.bind(this);
        ActionBarStyler.applyBackground(this, getResources().getDrawable(R.drawable.actionbar_background));
        a_2.a(AntiVirusApplication.appContext).e(0);
        loadAdView();
        setupClickListeners();
        setupRecommendCard();
        // The bottom area has its height only after the first layout pass.
        llSrBottom.post(new Runnable() {
            @Override
            public void run() {
                adjustBottomHeight();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("MD5Entities")) {
                // Unchecked cast: the extra is expected to be a Serializable list of MD5Entity.
                md5Entities = (List<MD5Entity>) intent.getSerializableExtra("MD5Entities");
                // A null or empty extra still yields collectedEntities, an empty non-null list.
                // For example, an empty extra gives size 0, so the else branch hides the list
                // card.
                md5Entities = copyEntities(md5Entities);
                if (md5Entities != null && md5Entities.size() > 0) {
                    ivFlag.setImageResource(R.drawable.ic_antivirus);
                    tvFlag.setText(R.string.at_risk);
                    cdViruslist.setVisibility(View.VISIBLE);
                    scanResultAdapter = new MainScanResultAdapter(md5Entities, this);
                    rv.setLayoutManager(new FullyLinearLayoutManager(this));
                    rv.setAdapter(scanResultAdapter);
                    scanResultAdapter.setOnItemClickListener(new MainScanResultAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // position indexes md5Entities directly, because the adapter was built
                            // on that same list.
                            if (scanResultAdapter != null && scanResultAdapter.getItemCount() > 0) {
                                selectedEntity = md5Entities.get(position);
                                if (selectedEntity == null) {
                                    return;
                                }
                                EventTracker.getInstance(getApplicationContext()).sendEvent("首页扫描", "点击", "查看结果");
                                Intent intentDetail = new Intent(Main_Scan_Result.this, MD5ResultActivity.class);
                                intentDetail.putExtra("entity", selectedEntity);
                                // Request code 222 is matched in onActivityResult, which checks
                                // whether selectedEntity's package is still installed.
                                startActivityForResult(intentDetail, 222);

                            }
                        }
                    });
                } else {
                    cdViruslist.setVisibility(View.GONE);
                }
            }
            if (intent.hasExtra("virusInfos")) {
                virusInfos = (List<com.trustlook.sdk.b.b_2>) intent.getSerializableExtra("virusInfos");
            }
        }

    }

    /**
     * Runs after layout through post, so getHeight is real. For example, a bottom area shorter
     * than 500 dp in pixels sets the spacer to 320 dp, while a taller area leaves the spacer's
     * layout height unchanged.
     */
    private void adjustBottomHeight() {
        //适配小屏手机
        if (llSrBottom.getHeight() < DensityUtils.dp2px(500.0F)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewSrBottom.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(320.0F);
            viewSrBottom.setLayoutParams(layoutParams);
        }
    }

    /**
     * Appends the entries to the collectedEntities field and returns that field, not a new list.
     * Entries therefore accumulate across calls, and null or empty input returns the field
     * unchanged.
     */
    private List<MD5Entity> copyEntities(List<MD5Entity> md5Entities) {
        if (md5Entities != null && md5Entities.size() > 0) {
            for (MD5Entity entity : md5Entities) {
                if (collectedEntities != null) {
                    collectedEntities.add(entity);
                }
            }
        }
        return collectedEntities;
    }

    private void setupRecommendCard() {
        // The card's visibility is tied to the "isRecommend_superclean" key, which onViewClicked
        // sets to false once the card has been used.
        MarketLauncher.setVisibilityByKey(cvRecommentSuperclean, "isRecommend_superclean");
    }

    private void setupClickListeners() {
        btRemoveall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAllViruses();

            }
        });
        ivFullscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main_Scan_Result.this, NewFullScanActivity.class));
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Both the system back action and the ivBack arrow start MainActivity instead of calling
     * super, so this method does not finish the activity itself.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    private void loadAdView() {
        AdBannerHelper.loadNativeAd(adDailyView, "扫描界面native", 0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.scan_result_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, whether or not its id matched full_scan.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.full_scan:
                startActivity(new Intent(this, NewFullScanActivity.class));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sends one ACTION_DELETE request per entity from a background thread. Each request uses code
     * 9001 and sets EXTRA_RETURN_RESULT, so each outcome comes back through onActivityResult.
     */
    public void removeAllViruses() {
        EventTracker.getInstance(getApplication()).sendAction("MainScan", "清理开始");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MD5Entity> entities = md5Entities;
                for (int i = 0; i < md5Entities.size(); i++) {
                    selectedEntity = entities.get(i);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DELETE);
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    // The data URI is "package:" followed by the package name, for example
                    // package:com.example.app, which tells the uninstaller which app to remove.
                    intent.setData(Uri.parse("package:" + entities.get(i).getApplicationInfo().packageName));
                    startActivityForResult(intent, 9001);
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail-screen result removes the entity only if its package is no longer installed,
        // and reports the outcome to the caller through setResult.
        if (requestCode == 222) {
            if (AppInstallChecker.isAppInstalled(this, selectedEntity.getApplicationInfo().packageName)) {
                //卸载失败
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
            } else {
                //卸载成功
                System.out.println("删除成功------>");
                md5Entities.remove(selectedEntity);
                scanResultAdapter.notifyDataSetChanged();
                if (scanResultAdapter.getItemCount() == 0) {
                    tvFlag.setText("All Safe");
                    ivFlag.setImageResource(R.mipmap.safe);
                    cdViruslist.setVisibility(View.GONE);
                }
                setResult(RESULT_OK);
            }
        }
        // Each successful uninstall result removes at most one entry: the first one whose package
        // is gone. Three successful uninstalls therefore remove three rows over three callbacks.
        if (requestCode == 9001) {
            if (RESULT_OK == resultCode) {
                synchronized (String.class) {
                    System.out.println("删除成功------>");
                    // Iterator.remove lets the list shrink during the walk; the break then stops
                    // after that single removal.
                    for (Iterator<MD5Entity> it = md5Entities.iterator(); it.hasNext(); ) {
                        MD5Entity md5Entity = it.next();
                        boolean present = PackageDeletionChecker.isPackagePresent(this, md5Entity.getApplicationInfo().packageName);
                        if (!present) {
                            it.remove();
                            break;
                        }
                    }
                    scanResultAdapter.notifyDataSetChanged();
                    // Same empty-list handling as request 222: the header shows the safe icon and
                    // text, and the list card is hidden.
                    if (scanResultAdapter.getItemCount() == 0) {
                        tvFlag.setText("All Safe");
                        ivFlag.setImageResource(R.mipmap.safe);
                        cdViruslist.setVisibility(View.GONE);
                    }
                }

            } else {
                System.out.println("删除失败------>");
            }
        }

    }

    /**
     * Created without a Looper argument, so it is bound to the thread that creates the activity.
     * Message 1101 removes entries that AppInstallChecker reports as installed and then refreshes
     * the list.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1101:
                    for (int i = 0; i < md5Entities.size(); i++) {
                        selectedEntity = md5Entities.get(i);
                        if (AppInstallChecker.isAppInstalled(Main_Scan_Result.this, selectedEntity.getApplicationInfo().packageName)) {
                            md5Entities.remove(selectedEntity);
                        }
                    }
                    scanResultAdapter.notifyDataSetChanged();
                    if (scanResultAdapter.getItemCount() == 0) {
                        tvFlag.setText(R.string.all_safe);
                        ivFlag.setImageResource(R.mipmap.safe);
                        cdViruslist.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    };

    /**
     * Opens the app at index 1 and clears the flag that setupRecommendCard uses to decide the
     * card's visibility.
     */
    @OnClick(R.id.cv_recomment_superclean)
    public void onViewClicked() {
        MarketLauncher.openApp(MarketLauncher.getPackageForIndex(1));
        PrefsUtils.putBoolean("isRecommend_superclean", false);
    }

}
