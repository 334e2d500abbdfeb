/*
 * Robolectric test of the private area opened from the main screen's lock button. It saves a
 * pattern, marks one package as locked and registers four launcher apps through the shadow package
 * manager. It then follows the intents: main screen, private area, password screen. After the
 * right password and a resume, the private area must not ask again. It then checks the app list
 * order, the search filter and the lock switch. The helpers bind rows by hand through the adapter,
 * so labels can be read without relying on the RecyclerView's layout.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util.PasswordStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneAndImageLockActivityTest {
    /**
     * Shared by the test and addLauncherApp, so both work on the same package manager and
     * singletons.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void privateAreaAsksThePasswordThenListsAppsLockedFirstToSearchAndLock() throws Exception {
        // The password the lock screen must accept later through onPasswordEntered.
        PasswordStorage.getInstance(app).savePattern("1235");
        AppLockManager.getInstance(app).setLocked("com.example.bank", true);
        for (String label : new String[]{"Zoo", "bank", "Maps", "Notes"}) {
            // Package names are the labels in lower case, e.g. "Maps" becomes com.example.maps,
            // which the lock checks below rely on.
            addLauncherApp("com.example." + label.toLowerCase(), label);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_lock).performClick();
        Intent open;
        // The main screen can start other activities first, so intents are taken off the queue
        // until the private area's one comes up. If none does, open becomes null and the loop
        // throws.
        do {
            open = shadowOf(main).getNextStartedActivity();
        } while (!PhoneAndImageLockActivity.class.getName().equals(open.getComponent().getClassName()));
        ActivityController<PhoneAndImageLockActivity> controller =
                Robolectric.buildActivity(PhoneAndImageLockActivity.class, open).setup();
        PhoneAndImageLockActivity area = controller.get();

        // Opening the private area immediately starts the password screen.
        Intent ask = shadowOf(area).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), ask.getComponent().getClassName());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, ask).setup().get();
        lock.onPasswordEntered("1235");
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming makes the private area check the password again. The assertNull
        // shows that the entered password is still accepted and no second prompt opens.
        controller.pause().resume();
        assertNull(shadowOf(area).getNextStartedActivity());

        RecyclerView list = (RecyclerView) area.findViewById(R.id.app_list);
        // The app list loads asynchronously. This polls up to 100 times, 20 ms apart, idling the
        // main looper so the adapter update can arrive.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // bank, the only locked app, comes first; the others follow by label.
        assertEquals(Arrays.asList("bank", "Maps", "Notes", "Zoo"), labels(list));

        Toolbar toolbar = (Toolbar) area.findViewById(R.id.toobar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.search));
        // " MA " still matches only Maps, so the filter ignores surrounding spaces and letter
        // case.
        search.setQuery(" MA ", false);
        assertEquals(Arrays.asList("Maps"), labels(list));
        search.setQuery("", false);
        // Clearing the query brings back all four apps.
        assertEquals(4, list.getAdapter().getItemCount());

        // Position 1 is Maps in the order asserted above.
        RecyclerView.ViewHolder maps = bind(list, 1);
        maps.itemView.findViewById(R.id.sc_app_lock).performClick();
        assertTrue(AppLockManager.getInstance(app).isLocked("com.example.maps"));
        // Maps joins bank, so exactly two packages are locked.
        assertEquals(2, AppLockManager.getInstance(app).getLockedPackages().length);
        // FragmentFactory keeps the pages for the next opening of the private area.
        controller.pause().stop().destroy();
    }

    /**
     * Registers a launcher activity, so the app shows up in queries for ACTION_MAIN with
     * CATEGORY_LAUNCHER. nonLocalizedLabel sets the label that the list displays.
     */
    private void addLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    /**
     * Creates a holder with view type 0 and binds it directly through the adapter. This works for
     * any position, whether or not the RecyclerView has laid that row out.
     */
    private RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Builds a fresh holder per position with bind(), so the result follows the adapter's current,
     * possibly filtered, item order.
     */
    private List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) bind(list, i).itemView.findViewById(R.id.tv_app_lock_label)).getText().toString());
        }
        return labels;
    }
}
