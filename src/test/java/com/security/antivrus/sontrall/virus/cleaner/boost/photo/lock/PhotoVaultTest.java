/*
 * Drives the photo vault end to end on Robolectric's fake device. Images are added as MediaStore
 * rows with files behind them, hidden through the ImageGalleryActivity picker, then deleted or
 * moved back through the lock screen's edit mode. The test checks files, rows, the media scanner
 * and PhotoVaultHelper.loadImages. Another test posts MediaStore changes to GalleryService and
 * watches its float windows. Background work is awaited by loops that step the main looper 20 ms
 * and sleep 10 ms a round, giving up after 500 rounds.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.PhoneAndImageLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.activity.ImageGalleryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.adapter.GalleryAdapter;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.core.PhotoVaultHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.floatwindoiw.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addTwoThenDeleteOneAndMoveTheOtherBack() throws Exception {
        String a = addDeviceImage("a.jpg");
        String b = addDeviceImage("b.jpg");
        ActivityController<PhoneAndImageLockActivity> screen = Robolectric.buildActivity(PhoneAndImageLockActivity.class).setup();
        PhoneAndImageLockActivity lock = screen.get();
        ((ViewPager) lock.findViewById(R.id.vp_apail)).setCurrentItem(1);
        idle();
        RecyclerView grid = (RecyclerView) lock.findViewById(R.id.child_grid);
        // The live adapter: waitFor polls its item count, which changes only when the main looper
        // runs a finished task's result.
        final GalleryAdapter vault = (GalleryAdapter) grid.getAdapter();

        lock.findViewById(R.id.add).performClick();
        // The add button must launch ImageGalleryActivity for a result; this intent is kept
        // because receiveResult later matches the reply to the request by it.
        Intent pick = shadowOf(lock).getNextStartedActivityForResult().intent;
        assertEquals(ImageGalleryActivity.class.getName(), pick.getComponent().getClassName());
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, pick).setup().get();
        idle();
        RecyclerView choices = (RecyclerView) gallery.findViewById(R.id.gallery_grid);
        assertEquals(2, choices.getAdapter().getItemCount());
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        gallery.findViewById(R.id.hide).performClick();
        // Hiding runs off the main thread and ends with the picker finishing itself; each round
        // steps the looper so work posted back can run.
        for (int i = 0; i < 500 && !gallery.isFinishing(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Hiding must remove both the DCIM files and their MediaStore rows; any file or row left
        // behind fails here.
        assertFalse(new File(a).exists() || new File(b).exists());
        assertEquals(0, countMediaStoreRows(a) + countMediaStoreRows(b));

        // Robolectric does not hand the picker's result to the caller, so the test delivers
        // RESULT_OK itself.
        shadowOf(lock).receiveResult(pick, Activity.RESULT_OK, null);
        waitFor(vault, 2);
        List<String> inVault = new ArrayList<>(vault.getImages());
        ImageView cell = (ImageView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        for (int i = 0; i < 500 && cell.getDrawable() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull(cell.getDrawable());

        // delete the first, for good
        shadowOf(lock).clickMenuItem(R.id.action_edit);
        idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        lock.findViewById(R.id.delete).performClick();
        // Holding the helper's lock keeps the task from deleting before the test looks.
        synchronized (PhotoVaultHelper.class) {
            confirm();
        }
        // This loop never steps the looper, so the result the task posts to the main thread stays
        // queued while the file is watched.
        for (int i = 0; i < 500 && new File(inVault.get(0)).exists(); i++) {
            Thread.sleep(10);
        }
        // A further 100 ms lets the task finish, so the count below shows the adapter is not
        // changed off the main thread.
        Thread.sleep(100);
        // The file is gone, but the grid's list changes only when the main thread takes the result.
        assertEquals(2, vault.getItemCount());
        waitFor(vault, 1);
        assertFalse(new File(inVault.get(0)).exists());
        assertEquals(inVault.get(1), vault.getImages().get(0));

        // move the other out, leaving the screen before it ends: back at its place and handed to
        // the media scanner
        shadowOf(lock).clickMenuItem(R.id.action_edit);
        idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        lock.findViewById(R.id.unlock).performClick();
        // Inside the lock, the dialog is confirmed and the screen destroyed before the move can
        // run, so the move must finish without its screen.
        synchronized (PhotoVaultHelper.class) {
            confirm();
            screen.pause().stop().destroy();
        }
        waitFor(vault, 0);
        // Which file stayed in the vault depends on its order, so the restored path is whichever
        // of a and b exists; the other, deleted earlier, must not.
        String back = new File(a).exists() ? a : b;
        assertTrue(new File(back).exists());
        assertFalse(new File(back.equals(a) ? b : a).exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(back));
        assertTrue(PhotoVaultHelper.loadImages(app).isEmpty());
    }

    /**
     * moveInImages returns only the paths it moved, dropping the missing one. A new file then
     * takes the old place, and moving out must keep it and put the vault copy beside it: two files
     * in the folder.
     */
    @Test
    public void movingOutToATakenPlaceKeepsBothFiles() throws Exception {
        String a = addDeviceImage("c.jpg");
        assertEquals(Arrays.asList(a), PhotoVaultHelper.moveInImages(app, Arrays.asList(a, a + ".missing")));
        write(a, "newer photo");
        List<String> vault = PhotoVaultHelper.loadImages(app);
        assertEquals(vault, PhotoVaultHelper.moveOutImages(app, vault));
        assertEquals("newer photo".length(), new File(a).length());
        assertEquals(2, new File(a).getParentFile().list().length);
    }

    /**
     * Only with overlays allowed does a newer image show both float windows, the first naming it;
     * a change without a newer image leaves them, and tapping the second opens the lock screen.
     */
    @Test
    public void aNewPhotoShowsTheWindowsOnlyWithOverlaysAllowedAndATapOpensThePrivateArea() throws Exception {
        // Only create() runs and each later step is just a change notification, so the service
        // must start watching MediaStore in onCreate.
        Robolectric.buildService(GalleryService.class).create();
        addDeviceImage("first.jpg");
        notifyImagesChanged();
        assertFalse(FloatWindowManager.isPrimaryWindowShown() || FloatWindowManager.isSecondaryWindowShown());

        ShadowSettings.setCanDrawOverlays(true);
        String old = addDeviceImage("second.jpg");
        notifyImagesChanged();
        assertTrue(FloatWindowManager.isPrimaryWindowShown() && FloatWindowManager.isSecondaryWindowShown());
        // Views in the order the shadow window manager recorded them; index 0 is the one showing
        // the image name.
        List<View> windows = windows();
        assertEquals(2, windows.size());
        assertTrue(text(windows.get(0)).contains(new File(old).getName()));

        // a change that adds no newer image (here: the newest removed) shows nothing new
        PhotoVaultHelper.moveInImages(app, Arrays.asList(old));
        notifyImagesChanged();
        assertTrue(text(windows.get(0)).contains(new File(old).getName()));
        String third = addDeviceImage("third.jpg");
        notifyImagesChanged();
        // A newer image updates the shown window in place: the name changes, and there are still
        // two views.
        assertTrue(text(windows.get(0)).contains(new File(third).getName()));
        assertEquals(2, windows().size());

        windows.get(1).performClick();
        assertEquals(PhoneAndImageLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening the private area also closes both windows and takes their views out of the
        // window manager.
        assertFalse(FloatWindowManager.isPrimaryWindowShown() || FloatWindowManager.isSecondaryWindowShown());
        assertTrue(windows().isEmpty());
    }

    /**
     * Inserts an image row under DCIM/Camera/, reads back the DATA path stored for it and writes a
     * small file there, so there is both a row and a real file.
     */
    private String addDeviceImage(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        String path = c.getString(0);
        c.close();
        write(path, "photo " + name);
        return path;
    }

    /**
     * Creates any missing folders and overwrites an existing file, which the move-out test uses to
     * refill a vacated path.
     */
    private static void write(String path, String text) throws Exception {
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private int countMediaStoreRows(String path) {
        Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * A null originator means every observer of the images URI is told; idle then runs any
     * callback posted to the main looper.
     */
    private void notifyImagesChanged() {
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
    }

    private static String text(View window) {
        return ((TextView) window).getText().toString();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        return wm.getViews();
    }

    /**
     * Clicks the positive button of the newest dialog, which must be an appcompat AlertDialog,
     * then steps the looper to run what the click posts.
     */
    private static void confirm() {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Polls up to 500 rounds of a looper step plus a 10 ms sleep; one last step runs anything
     * posted in the final round before the count is asserted.
     */
    private static void waitFor(GalleryAdapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 500 && adapter.getItemCount() != count; i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertEquals(count, adapter.getItemCount());
    }

    /**
     * Advances the paused main looper's clock by 20 ms, running every task due by then, delayed
     * ones included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
