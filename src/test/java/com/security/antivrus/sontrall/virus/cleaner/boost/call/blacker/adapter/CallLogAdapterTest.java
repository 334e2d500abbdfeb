/*
 * Checks that the call-log and contact-list adapters fill each row's photo from the contacts
 * provider. It also checks that a row rebound to another number never shows the old number's
 * photo. A fake provider, registered under the contacts authority, knows one number with a 20x30
 * photo; any other number finds nothing, so its row keeps the 48-pixel-wide default face. Photos
 * load outside getView, so the first test polls the looper until the images change. The second
 * test makes the background step run at once while its result still waits on the main looper, so a
 * row can be rebound between the load and its delivery.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.call.blacker.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CallLogAdapterTest {

    /** The contacts provider with one contact, "Ann" at 5551234, who has a 20x30 photo. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers only two lookups: a phone lookup of 5551234, which yields contact 7, and that
         * contact's photo. Every other URI gets an empty cursor, which is what makes a number
         * unknown.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number is the second path segment, so a lookup of 5559999 or of an empty number
            // falls through to the empty cursor.
            if (path.get(0).equals("phone_lookup") && path.get(1).equals("5551234")) {
                Map<String, Object> contact = new HashMap<String, Object>();
                contact.put(ContactsContract.PhoneLookup._ID, 7L);
                contact.put(ContactsContract.PhoneLookup.DISPLAY_NAME, "Ann");
                contact.put(ContactsContract.PhoneLookup.PHOTO_ID, 3L);
                // Only the columns the caller asked for are filled, in the caller's order; an
                // asked column missing from the map gets null.
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = contact.get(projection[i]);
                }
                cursor.addRow(row);
            } else if (path.equals(Arrays.asList("contacts", "7", "photo"))) {
                // The photo row holds the encoded PNG bytes in the single asked column.
                cursor.addRow(new Object[]{png(20, 30)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Row 0's number is known and row 1's unknown; both start with whatever drawable getView set,
     * and the test waits until each has been replaced.
     */
    @Test
    public void rowsShowTheContactPhotoOrForAnUnknownNumberTheDefaultFace() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallLogAdapter adapter = new CallLogAdapter(activity, list("ann", "Bob"), list("5551234", "5559999"),
                list("Incoming", "Missed"), new ArrayList<Integer>(Arrays.asList(R.drawable.shape_bg, R.drawable.san_cx)),
                list("A", "B"));
        ListView parent = new ListView(activity);
        ImageView known = photoOf(adapter.getView(0, null, parent));
        ImageView unknown = photoOf(adapter.getView(1, null, parent));
        Drawable[] before = {known.getDrawable(), unknown.getDrawable()};
        // Polls at most 500 times with a 10 ms sleep, about five seconds, so a load that never
        // finishes ends in failing assertions rather than a hang.
        for (int i = 0; i < 500 && (known.getDrawable() == before[0] || unknown.getDrawable() == before[1]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The photo's parent is the row layout, where the number, type and letter text views sit
        // beside it.
        View row = (View) known.getParent();
        assertEquals("5551234", ((TextView) row.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals("Incoming", ((TextView) row.findViewById(R.id.txtType)).getText().toString());
        assertEquals("A", ((TextView) row.findViewById(R.id.txtImage)).getText().toString());
        Bitmap photo = ((BitmapDrawable) known.getDrawable()).getBitmap();
        assertEquals(20, photo.getWidth());
        assertEquals(30, photo.getHeight());
        // The unknown row must get a fresh default drawable, not keep the one getView first set.
        assertNotSame(before[1], unknown.getDrawable());
        assertEquals(48, ((BitmapDrawable) unknown.getDrawable()).getBitmap().getWidth());
    }

    /**
     * The same three rows go through both adapters, each with its own fresh ListView and row view.
     */
    @Test
    public void aRecycledRowShowsOnlyThePhotoOfItsOwnNumber() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Photos load at once; their results wait on the main looper like a slow load's.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> names = list("Ann", "Nobody", "Bob");
        ArrayList<String> numbers = list("5551234", "", "5559999");
        ArrayList<Integer> colors = new ArrayList<Integer>(Arrays.asList(R.drawable.shape_bg, R.drawable.san_cx, R.drawable.shape_bg));
        recycleRowWhileLoading(new CallLogAdapter(activity, names, numbers, list("a", "b", "c"), colors, names), activity);
        recycleRowWhileLoading(new ContactListAdapter(activity, names, numbers, list("d1", "d2", "d3"),
                list("1", "2", "3"), colors, names), activity);
    }

    /** Rows 0, 1 and 2 hold Ann (5551234), no number, and Bob (5559999). */
    private static void recycleRowWhileLoading(Adapter adapter, Activity activity) {
        // getView for row 0 starts loading Ann's photo; the same view is then rebound to row 1
        // before that result is delivered.
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        shadowOf(Looper.getMainLooper()).idle();
        // Ann's photo came too late for the row, now without a number: the default face stays.
        assertEquals(48, widthOf(photoOf(row)));
        // No looper idle comes between this call and the check, so the 20-pixel photo has to be
        // set within getView itself.
        adapter.getView(0, row, parent);
        assertEquals(20, widthOf(photoOf(row)));
        // Bob's photo is not loaded yet, so the row shows the default face, not Ann's.
        adapter.getView(2, row, parent);
        assertEquals(48, widthOf(photoOf(row)));
        // Delivers any result still queued, so the next adapter starts without leftovers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int widthOf(ImageView photo) {
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth();
    }

    private static ImageView photoOf(View row) {
        return (ImageView) row.findViewById(R.id.head_img);
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<String>(Arrays.asList(items));
    }

    /**
     * Encodes a blank RGB image of the given size. Any IOException becomes unchecked, so the
     * provider's query need not declare it.
     */
    private static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
