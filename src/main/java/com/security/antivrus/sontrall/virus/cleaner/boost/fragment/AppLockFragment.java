/*
 * Shows the launchable apps for the app-lock feature, with locked apps sorted ahead of unlocked
 * ones and a search box that filters them by label. onViewCreated sets up the RecyclerView and a
 * local broadcast receiver that marks the list stale. onResume then starts LoadAppInfoTask when
 * app lock is enabled, the list is stale and no load is running. The task builds the list off the
 * main thread, then in onPostExecute stores it in appList, hands it to the adapter and dismisses
 * the progress dialog that onResume showed. The search listener filters appList, so it has no
 * effect until the first load has finished.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.adapter.AppListAdapter;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity.AppListActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity.UserPreferenceActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view.DividerItemDecoration;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.SortableItem;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AppLockFragment extends BaseFragment {
    /**
     * Full, unfiltered result of the last load. It stays null until LoadAppInfoTask finishes, and
     * every search result is built from it.
     */
    private List<SortableItem> appList;
    @Bind(R.id.app_list)
    RecyclerView rVappList;
    /**
     * Kept so a recreated view and onDestroy can unregister the receiver that was last registered.
     */
    private BroadcastReceiver refreshReceiver;
    /**
     * Set whenever the view is set up and by the refresh broadcast. onResume clears it once it
     * starts a load, so a stale list reloads on the next resume only.
     */
    private boolean needRefresh;
    private ProgressDialog progressDialog;
    /**
     * Set to true in the task's doInBackground and back to false in onPostExecute. onResume checks
     * it so that resuming during a load does not start a second one.
     */
    private boolean loading;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_lock, null);
        // Fills rVappList through AppLockFragment$$ViewBinder. This must happen before
        // initRecyclerView, which onViewCreated calls next.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    private void initRecyclerView() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        // A new view starts with an empty adapter, so the next onResume must load the list again.
        needRefresh = true;
        // The list's own size does not depend on the adapter contents, so RecyclerView can skip
        // re-measuring itself when the items change.
        rVappList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rVappList.setLayoutManager(layoutManager);
        // Starts empty. Items arrive from LoadAppInfoTask.onPostExecute or from the search
        // listener.
        AppListAdapter appListAdapter = new AppListAdapter(getActivity());
        rVappList.setAdapter(appListAdapter);
        rVappList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.dividerline));
        // Action names are built from AppListActivity's simple name. A sender must broadcast
        // AppListActivity.need_refresh to mark this list stale.
        final String intentPrefix = AppListActivity.class.getSimpleName();
        // A recreated view replaces the receiver of the earlier one.
        if (refreshReceiver != null) {
            // LocalBroadcastManager keeps one instance per process, so unregistering through the
            // application context reaches a receiver registered through the activity.
            LocalBroadcastManager.getInstance(AntiVirusApplication.appContext).unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only marks the list stale. The reload itself waits for the next onResume.
                if (action.equals(intentPrefix + ".need_refresh")) {
                    needRefresh = true;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(intentPrefix + ".need_refresh");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // The dialog is dismissed here so it does not outlive the visible fragment. A load still
        // running then finds progressDialog null in onPostExecute and skips its own dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load needs all three conditions: app lock turned on, a stale list, and no task already
        // running.
        if (AppLockManager.getInstance(getActivity()).isAppLockEnabled() && needRefresh && !loading) {
            // Shown before the task starts. It is dismissed by the task's onPostExecute or by
            // onStop, whichever comes first.
            progressDialog = ProgressDialog.show(getActivity(),
                    getResources().getString(R.string.applock_progress_dlg_title),
                    getResources().getString(R.string.applock_progress_dlg_content));
            // Runs on the shared thread pool instead of the default serial executor, so it is not
            // queued behind other AsyncTasks.
            new LoadAppInfoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Cleared straight away, so later resumes do not reload unless a new refresh broadcast
            // arrives.
            needRefresh = false;
        }
    }


    @Override
    public void onDestroy() {
        // The receiver lives across view recreations and is released only here, when the fragment
        // itself is destroyed.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(AntiVirusApplication.appContext).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.app_lock_activtiy_main, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The menu resource must give the search item a support SearchView as its action view, or
        // this cast throws.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Before the first load appList is null, so typing changes nothing.
                if (appList != null) {
                    // Matching is a case-insensitive substring test. For example, the query " EDIT
                    // " becomes "edit" and keeps an app labelled "Photo Editor".
                    String newFilter = s.trim().toLowerCase();
                    AppListAdapter adapter = (AppListAdapter) rVappList.getAdapter();
                    if (newFilter.isEmpty()) {
                        // An empty query restores the full list, with locked apps first.
                        adapter.setItems(appList);
                    } else {
                        // The filtered list keeps appList's order, so locked matches still come
                        // first.
                        List<SortableItem> resultList = new ArrayList<>();
                        for (SortableItem item : appList) {
                            String lowercaseLabel = item.label.toLowerCase();
                            if (lowercaseLabel.contains(newFilter)) {
                                resultList.add(item);
                            }
                        }
                        adapter.setItems(resultList);
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the items handled here; other items return false so other handlers
        // can process them.
        boolean ret = true;
        int id = item.getItemId();
        if (id == R.id.action_setting) {
            startActivity(new Intent(getActivity(), UserPreferenceActivity.class));
        } else if (id == android.R.id.home) {
            // The home button closes the whole host activity, not just this fragment.
            getActivity().finish();
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * loading task
     */
    public static class LoadAppInfoTask extends AsyncTask<Void, SortableItem, List<SortableItem>> {
        /**
         * The task reads and writes this fragment's private fields directly: loading, appList,
         * rVappList and progressDialog.
         */
        private AppLockFragment fragment;

        public LoadAppInfoTask(AppLockFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SortableItem> doInBackground(Void... params) {
            System.out.println("LoadAppInfoTask.doInBackground");
            // Set on the worker thread. onPostExecute clears it on the main thread.
            fragment.loading = true;
            //first query all launchable activities
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            // A MAIN/LAUNCHER query returns one entry per launcher activity, so an app with two
            // launcher icons appears twice.
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> launchableList = AntiVirusApplication.appContext.getPackageManager().queryIntentActivities(mainIntent, 0);
            // Locked package names go into a set, so the loop can check each app in constant time.
            String[] lockedApps = AppLockManager.getInstance(AntiVirusApplication.appContext).getLockedPackages();
            HashSet<String> lockedAppPkgs = new HashSet<>(lockedApps.length);
            Collections.addAll(lockedAppPkgs, lockedApps);
            String ownPackageName = AntiVirusApplication.appContext.getPackageName();
            List<SortableItem> lockedAppList = new ArrayList<>(lockedAppPkgs.size());
            List<SortableItem> unlockedAppList = null;
            // The launcher list can be shorter than the locked set. For example, 10 launchable
            // activities and 12 locked packages give -2, and ArrayList rejects a negative
            // capacity, so that case falls back to the default capacity.
            if ((launchableList.size() - lockedAppPkgs.size()) < 0) {
                unlockedAppList = new ArrayList<>();
            } else {
                unlockedAppList = new ArrayList<>(launchableList.size() - lockedAppPkgs.size());
            }
            for (ResolveInfo ri : launchableList) {
                // Skips this app's own launcher activities, so it never offers itself for locking.
                if (ownPackageName.equals(ri.activityInfo.packageName)) {
                    continue;
                }
                SortableItem appItem = new SortableItem();
                appItem.packageName = ri.activityInfo.packageName;
                appItem.className = ri.activityInfo.name;
                appItem.label = ri.activityInfo.loadLabel(AntiVirusApplication.appContext.getPackageManager()).toString();
                // An app counts as locked when its package name is in the locked set, whatever the
                // activity class.
                appItem.locked = lockedAppPkgs.contains(appItem.packageName);

                if (appItem.locked) {
                    lockedAppList.add(appItem);
                } else {
                    unlockedAppList.add(appItem);
                }
            }
            // Each group is sorted separately by SortableItem's natural ordering, so a sorted
            // locked group never mixes with the unlocked one.
            Collections.sort(lockedAppList);
            Collections.sort(unlockedAppList);
            //merge the lists
            List<SortableItem> mergedAppList = new ArrayList<>(launchableList.size());
            mergedAppList.addAll(lockedAppList);
            mergedAppList.addAll(unlockedAppList);
            return mergedAppList;
        }

        @Override
        protected void onPostExecute(List<SortableItem> items) {
            System.out.println("LoadAppInfoTask.onPostExecute");
            fragment.loading = false;
            super.onPostExecute(items);
            // Saved so the search listener can filter the full list later.
            fragment.appList = items;
            //this is done in UI thread
            AppListAdapter adapter = (AppListAdapter) fragment.rVappList.getAdapter();
            // Replaces whatever the adapter showed with the full list, even if a search query is
            // already typed.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            //dismiss the progress dialog
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                // Dismissing a dialog whose window is already detached can throw
                // IllegalArgumentException. It is caught and logged, so the list update above
                // still stands.
                try {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                    System.out.println("is End.....");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
