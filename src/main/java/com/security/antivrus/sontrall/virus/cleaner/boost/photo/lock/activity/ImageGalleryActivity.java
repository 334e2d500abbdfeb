/*
 * Builds a three-column grid of device image paths, queried synchronously in onCreate, newest
 * first. The adapter is fixed in edit mode so taps toggle checks. The hide button collects the
 * checked paths and runs the move on a background thread behind a progress dialog, and when the
 * task ends the screen sets its result and finishes. The task and onDestroy share the dialog
 * field, so whichever runs first dismisses it.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.adapter.GalleryAdapter;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.core.PhotoVaultHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images from the MediaStore. The checked ones are moved into the vault, then
 * the screen returns RESULT_OK without data so the caller reloads its grid.
 */
public class ImageGalleryActivity extends AppCompatActivity {
    private GalleryAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        setTitle(R.string.imagelock_gallery_title);
        RecyclerView grid = (RecyclerView) findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        // The query runs on the main thread before the grid shows, so a large library delays
        // opening the screen.
        adapter = new GalleryAdapter(this, queryDeviceImages());
        adapter.setEditMode(true);
        grid.setAdapter(adapter);
        findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions come back ascending and index the adapter's own list, so chosen keeps
                // grid order.
                List<String> chosen = new ArrayList<>();
                for (Integer p : adapter.getCheckedPositions()) {
                    chosen.add(adapter.getImages().get(p));
                }
                // With nothing checked the button does nothing.
                if (!chosen.isEmpty()) {
                    // The thread-pool executor keeps this move from waiting behind other
                    // AsyncTasks on the default serial executor.
                    new MoveInTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chosen);
                }
            }
        });
    }

    private List<String> queryDeviceImages() {
        List<String> paths = new ArrayList<>();
        // Only the file path column is read, sorted by DATE_ADDED.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list and an empty grid.
        if (c != null) {
            while (c.moveToNext()) {
                // Rows without a path are skipped, so the adapter never receives null.
                if (c.getString(0) != null) {
                    paths.add(c.getString(0));
                }
            }
            c.close();
        }
        return paths;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids a leaked window if the activity is destroyed while the move is
        // still running.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private class MoveInTask extends AsyncTask<List<String>, Void, List<String>> {
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ImageGalleryActivity.this, getString(R.string.applock_progress_dlg_title),
                    getString(R.string.imagelock_progress_dlg_loading));
        }

        @Override
        protected List<String> doInBackground(List<String>... params) {
            // Runs off the main thread, with the chosen list as its only parameter.
            return PhotoVaultHelper.moveInImages(ImageGalleryActivity.this, params[0]);
        }

        @Override
        protected void onPostExecute(List<String> moved) {
            // Checked again because onDestroy may already have dismissed the dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // No data intent is attached; the caller only checks the result code.
            setResult(RESULT_OK);
            finish();
        }
    }
}
