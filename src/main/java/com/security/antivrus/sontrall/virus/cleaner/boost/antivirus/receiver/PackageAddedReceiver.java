/*
 * Opens the scan screen for each newly installed package when the system's package-added broadcast
 * arrives. Updates to apps already installed are skipped through EXTRA_REPLACING.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.security.antivrus.sontrall.virus.cleaner.boost.activity.InstallAppScanActivity;

/**
 * Scans each newly installed app: a package-added broadcast that is not an update opens
 * InstallAppScanActivity with the data "package:<name>".
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        Intent scanIntent = new Intent(context, InstallAppScanActivity.class);
        // getSchemeSpecificPart drops the "package:" scheme, and the bare name is put back into
        // the same form.
        scanIntent.setData(Uri.parse("package:" + intent.getData().getSchemeSpecificPart()));
        // Starting an activity from a receiver's context requires a new task.
        scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(scanIntent);
    }
}
