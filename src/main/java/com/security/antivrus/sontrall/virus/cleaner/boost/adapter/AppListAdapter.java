/*
 * Shows a list of SortableItem rows, each with an app icon, its label and a lock switch. Flipping
 * a switch writes the new state both into the item and into AppLockManager, so the row and the
 * stored lock agree. setItems swaps the list in by reference and does not notify, so the caller
 * must refresh the adapter afterwards.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.SortableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of launchable apps, each with a switch that locks or unlocks the app.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {

    private final Context context;
    /**
     * The list starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<SortableItem> items = new ArrayList<>();

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept as it is, not copied, and no change is signalled. Changing it
     * later also changes what the rows show on the next bind.
     */
    public void setItems(List<SortableItem> items) {
        this.items = items;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app_lock, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final SortableItem item = items.get(position);
        holder.tvLabel.setText(item.label);
        try {
            // An app uninstalled after the list was built throws NameNotFoundException here.
            holder.ivIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // The icon is cleared so a recycled row does not keep the previous app's icon.
            holder.ivIcon.setImageDrawable(null);
        }
        // The listener is cleared first, so recycling a row does not lock or unlock its old app.
        holder.scLock.setOnCheckedChangeListener(null);
        holder.scLock.setChecked(item.locked);
        holder.scLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updating the item as well as the manager keeps the switch right when the row is
                // bound again after scrolling.
                item.locked = isChecked;
                AppLockManager.getInstance(context).setLocked(item.packageName, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the three views of a row so each bind does not look them up again.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvLabel;
        SwitchCompat scLock;

        AppHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_app_lock_icon);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_app_lock_label);
            scLock = (SwitchCompat) itemView.findViewById(R.id.sc_app_lock);
        }
    }
}
