/*
 * Shows the private photo vault as a three-column grid, with buttons to add images, select or
 * clear all, delete, and move images out of the vault. All work runs as ImagePrivateTask
 * subclasses on a two-thread pool that is created in onCreate and shut down in onDestroy.
 * LoadImagesTask fills the adapter, while DeleteTask and MoveOutTask act on the adapter's checked
 * positions and remove whatever PhotoVaultHelper reports back. Each task shows the shared
 * progressDialog before running and dismisses it when done; delete and move-out also leave edit
 * mode. onActivityResult handles request 111 either by running a task on one chosen image or, when
 * no data comes back, by reloading the grid.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.BaseFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.activity.ImageGalleryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.activity.SettingActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.adapter.GalleryAdapter;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.core.PhotoVaultHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePrivateFragment extends BaseFragment {
    private RecyclerView gridView;
    private GalleryAdapter adapter;
    /**
     * The latest load. startImageLoad and onActivityResult cancel it before replacing it.
     */
    private LoadImagesTask loadTask;
    /**
     * Set in onAttach. The tasks read it to show dialogs and reach PhotoVaultHelper.
     */
    private Context context;
    /**
     * An immutable empty list set by initViews and given to the adapter at creation. MoveOutTask
     * passes it to the base onResultReady.
     */
    private List<String> paths;
    private GridLayoutManager layoutManager = null;

    private MenuItem editItem;

    private int mode = 0;
    private View rootView;
    /**
     * One dialog is shared by all tasks; each new task replaces the previous dialog in
     * onPreExecute.
     */
    private ProgressDialog progressDialog;
    private ExecutorService executor;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Two threads, so a load can run alongside a delete or move-out.
        executor = Executors.newFixedThreadPool(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for layout params, but not attached; the fragment manager
        // adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold an Integer under "flag"; if it is missing, the unboxing throws.
        mode = (Integer) getArguments().get("flag");
        // initViews must run first, because the load task and the button listeners both use
        // adapter and rootView.
        initViews();
        startImageLoad();
        bindButtons();
    }

    private void bindButtons() {
        //add button
        Button addButton = (Button) rootView.findViewById(R.id.add);
        // Opens ImageGalleryActivity with request code 111, which onActivityResult matches.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //invoke the image chooser activity
                startActivityForResult(new Intent(v.getContext(), ImageGalleryActivity.class), 111);
            }
        });
        //select all
        View selectAllButton = rootView.findViewById(R.id.select_all);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkedMap has an entry only for positions that were toggled. Fewer entries than
                // items means some were never checked, so everything gets selected.
                HashMap<Integer, Boolean> checkedMap = adapter.getCheckedMap();
                if (adapter.getItemCount() != checkedMap.size()) {
                    adapter.selectAll();
                } else {
                    // With 5 images and 5 entries, one false entry leads to selectAll, while all 5
                    // true leads to clearSelection.
                    boolean allChecked = true;
                    for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
                        if (!entry.getValue()) {
                            allChecked = false;
                            break;
                        }
                    }
                    if (allChecked) {
                        adapter.clearSelection();
                    } else {
                        adapter.selectAll();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        //delete button
        View deleteButton = rootView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DeleteTask reads the checked positions again when it runs; this check only
                // decides whether to ask for confirmation.
                List<Integer> checkedPositions = adapter.getCheckedPositions();
                if (!checkedPositions.isEmpty()) {
                    AlertDialog.Builder deleteConfirmDlg = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                    deleteConfirmDlg.setTitle(R.string.imagelock_delete)
                            .setMessage(R.string.imagelock_delete_alert);
                    // AlertDialog buttons dismiss the dialog themselves, so cancel needs no
                    // action.
                    deleteConfirmDlg.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    deleteConfirmDlg.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs on the fragment's pool. The task gathers the checked images in
                            // doInBackground.
                            new DeleteTask(ImagePrivateFragment.this)
                                    .executeOnExecutor(executor);
                        }
                    });
                    deleteConfirmDlg.show();
                    if(checkedPositions.size() > 1){
                    }
                }
            }
        });
        //unlock button
        View unlockButton = rootView.findViewById(R.id.unlock);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as delete, but MoveOutTask takes the images out of the vault instead
                // of deleting them.
                List<Integer> checkedPositions = adapter.getCheckedPositions();
                if (!checkedPositions.isEmpty()) {
                    AlertDialog.Builder moveOutConfirmDlg = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                    moveOutConfirmDlg.setTitle(R.string.imagelock_move_out)
                            .setMessage(R.string.imagelock_move_out_multi);
                    moveOutConfirmDlg.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    moveOutConfirmDlg.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new MoveOutTask(ImagePrivateFragment.this)
                                    .executeOnExecutor(executor);
                        }
                    });
                    moveOutConfirmDlg.show();
                    if(checkedPositions.size() > 1){
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startImageLoad() {
        if (loadTask != null) {
            // cancel(true) interrupts the running thread if there is one and stops onPostExecute,
            // so only the newest load updates the grid.
            loadTask.cancel(true);
        }
        loadTask = new LoadImagesTask(this);
        loadTask.executeOnExecutor(executor);
    }

    private void initViews() {
        paths = Collections.emptyList();
        gridView = (RecyclerView) rootView.findViewById(R.id.child_grid);
        // The grid always shows 3 images per row.
        int columns = 3;
        layoutManager = new GridLayoutManager(context, columns);
        gridView.setLayoutManager(layoutManager);
        adapter = new GalleryAdapter(this, paths);
        // Starts outside edit mode; toggleEditMode and onResultReady change this.
        adapter.setEditMode(false);
        gridView.setAdapter(adapter);
        gridView.setItemAnimator(new DefaultItemAnimator());
        com.bestgo.adsplugin.ads.a_2.a(AntiVirusApplication.appContext).e(0);
        AdBannerHelper.showBanner("隐私照片", (FrameLayout) rootView.findViewById(R.id.adView));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_photo_vault, menu);
        // Kept so toggleEditMode can swap the item's icon.
        editItem = menu.findItem(R.id.action_edit);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item returns true, including ones not handled here.
        if (id == R.id.action_edit) {
            toggleEditMode();
        } else if (id == R.id.action_setting) {
            startActivity(new Intent(context, SettingActivity.class));
            return true;
        }

        return true;
    }

    private void toggleEditMode() {
        // The add button's visibility stands for the mode: visible means normal mode, hidden means
        // edit mode.
        View addButton = rootView.findViewById(R.id.add);
        View toolbarContainer = rootView.findViewById(R.id.toolbar_menu_container);
        // The toolbar container takes the add button's old visibility, so the two always swap.
        // Entering edit mode shows the container and hides add.
        toolbarContainer.setVisibility(addButton.getVisibility());

        if (addButton.getVisibility() == View.VISIBLE) {
            addButton.setVisibility(View.INVISIBLE);
            editItem.setIcon(R.drawable.ic_check_24dp);
            adapter.setEditMode(true);
        } else {
            addButton.setVisibility(View.VISIBLE);
            editItem.setIcon(R.drawable.ic_mode_edit_24dp);
            adapter.setEditMode(false);
            // Leaving edit mode drops the checks, so hidden selections are not used by a later
            // delete or move-out.
            adapter.clearSelection();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Dismissed here so the dialog does not outlive the visible fragment; tasks that finish
        // later find progressDialog null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the load from updating a destroyed fragment; delete and move-out tasks are not
        // cancelled.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Running tasks finish; the pool's threads end after them.
        executor.shutdown();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Acts only on results from the gallery started with request code 111.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            if (data != null) {
                // The gallery returns an "action" of "delete" or "unlock", together with the image
                // path under "data".
                String action = data.getStringExtra("action");
                String chosenPath = data.getStringExtra("data");
                if ("delete".equals(action)) {
                    // Marks the chosen path as checked, because DeleteTask and MoveOutTask work
                    // only from the checked positions.
                    adapter.checkImage(chosenPath);
                    new DeleteTask(this).executeOnExecutor(executor);
                } else if ("unlock".equals(action)) {
                    adapter.checkImage(chosenPath);
                    new MoveOutTask(this).executeOnExecutor(executor);
                }
            } else {
                //refresh the images
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadImagesTask(this);
                loadTask.executeOnExecutor(executor);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * abstract async task
     */
    public static abstract class ImagePrivateTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * Tasks reach the fragment's private fields through this reference: context, adapter,
         * paths and progressDialog.
         */
        protected ImagePrivateFragment fragment;

        public ImagePrivateTask(ImagePrivateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            try {
                // getResources throws if the fragment is no longer attached. The catch lets the
                // task run on without a dialog.
                Resources res = fragment.getResources();

                // Drops any dialog left by an earlier task, so only one dialog is tracked.
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                }
                fragment.progressDialog = ProgressDialog.show(fragment.context, res.getString(R.string.applock_progress_dlg_title),
                        res.getString(R.string.imagelock_progress_dlg_loading));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(List<String> strings) {
            // Routes to onResultReady, so subclasses can add their own steps before the shared
            // cleanup.
            onResultReady(strings);
        }

        protected void onResultReady(List<String> images) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
            // leave edit mode if it is active, otherwise just reset the selection; a task that
            // finishes after the view is gone has no screen to reset
            if (fragment.getView() == null) {
                return;
            }
            View addButton = fragment.getView().findViewById(R.id.add);
            // A hidden add button means edit mode, and toggleEditMode both exits it and clears the
            // selection. Otherwise only the selection is reset.
            if (addButton.getVisibility() != View.VISIBLE) {
                fragment.toggleEditMode();
            } else {
                fragment.adapter.setEditMode(false);
                fragment.adapter.clearSelection();
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    public static class LoadImagesTask extends ImagePrivateTask {
        public LoadImagesTask(ImagePrivateFragment fragment) {
            super(fragment);
        }


        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> images = null;
            // context comes from onAttach. If it is null the result is null, which onResultReady
            // skips, leaving the grid as it was.
            if (fragment.context != null) {
                images = PhotoVaultHelper.loadImages(fragment.context);
            }
            return images;
        }


        @Override
        protected void onResultReady(List<String> images) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
            if (fragment.adapter != null && images != null) {
                // Replaces the grid contents with the images PhotoVaultHelper found.
                fragment.adapter.setImages(images);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes the images at the adapter's checked positions, then removes them from the grid.
     */
    public static class DeleteTask extends ImagePrivateTask {
        public DeleteTask(ImagePrivateFragment fragment) {
            super(fragment);
        }


        @Override
        protected List<String> doInBackground(Void... params) {
            // Nothing checked gives an empty result, so the adapter removes nothing.
            List<String> deleted = Collections.emptyList();
            List<Integer> checkedPositions = fragment.adapter.getCheckedPositions();
            if (!checkedPositions.isEmpty()) {
                List<String> images = new ArrayList<>();
                for (Integer p : checkedPositions) {
                    // Positions past the end of the current image list are skipped; for example,
                    // position 7 is skipped when there are 5 images.
                    if (p < fragment.adapter.getImages().size()) {
                        images.add(fragment.adapter.getImages().get(p));
                    }
                }
                //delete the image
                // The list returned by deleteImages is the task result; onResultReady removes it
                // from the adapter on the main thread.
                deleted = PhotoVaultHelper.deleteImages(images);
            }
            return deleted;
        }

        @Override
        protected void onResultReady(List<String> images) {
            // Removes the deleted images before the base resets edit mode and notifies the adapter.
            fragment.adapter.removeImages(images);
            super.onResultReady(images);
        }
    }

    /**
     * Moves the images at the checked positions out of the vault, then removes them from the grid.
     */
    public static class MoveOutTask extends ImagePrivateTask {
        public MoveOutTask(ImagePrivateFragment fragment) {
            super(fragment);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> moved = Collections.emptyList();
            List<Integer> checkedPositions = fragment.adapter.getCheckedPositions();
            // Unlike delete, moving out also needs the attached context; without it nothing is
            // moved.
            if (!checkedPositions.isEmpty() && fragment.context != null) {
                List<String> images = new ArrayList<>();
                for (Integer p : checkedPositions) {
                    // Positions past the end of the image list are skipped, the same way as in
                    // DeleteTask.
                    if (p < fragment.adapter.getImages().size()) {
                        images.add(fragment.adapter.getImages().get(p));
                    }
                }
                //move the images out of the vault
                moved = PhotoVaultHelper.moveOutImages(fragment.context, images);
            }
            return moved;
        }

        @Override
        protected void onResultReady(List<String> images) {
            // The moved images leave the adapter here, on the main thread. The base implementation
            // ignores its argument.
            fragment.adapter.removeImages(images);
            super.onResultReady(fragment.paths);
        }
    }


}
