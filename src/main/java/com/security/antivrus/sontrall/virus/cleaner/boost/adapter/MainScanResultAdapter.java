/*
 * Shows the flagged apps handed over from the scan. Each row takes its icon and label from
 * PackageManager using the entity's ApplicationInfo, and its detection text from
 * MD5ResultActivity.describe. Taps are passed to an optional OnItemClickListener along with the
 * row's current adapter position. The entity list is held by reference, so a caller that removes
 * an entry must also notify the adapter.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.Main_Scan_Result;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5ResultActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;

import java.util.List;

/**
 * The flagged apps of a scan: icon, name and how many engines flag each.
 */
public class MainScanResultAdapter extends RecyclerView.Adapter<MainScanResultAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This is the caller's own list. Removing from it changes what getItemCount and
     * onBindViewHolder see.
     */
    private List<MD5Entity> entities;
    private Main_Scan_Result activity;
    private OnItemClickListener listener;

    public MainScanResultAdapter(List<MD5Entity> entities, Main_Scan_Result activity) {
        this.entities = entities;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_scan_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MD5Entity entity = entities.get(position);
        ApplicationInfo info = entity.getApplicationInfo();
        PackageManager pm = activity.getPackageManager();
        holder.icon.setImageDrawable(pm.getApplicationIcon(info));
        holder.name.setText(pm.getApplicationLabel(info));
        // describe returns the failure text for a null response and the no-report text for a
        // response code other than 1. Otherwise it returns the positives and total of the engines.
        holder.detections.setText(MD5ResultActivity.describe(activity, entity.getResponse()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so with none set a tap does nothing.
                if (listener != null) {
                    // The position is read at tap time rather than the bound one, so it stays
                    // right after rows are removed. It is NO_POSITION (-1) while the row is being
                    // laid out again.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView detections;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            name = (TextView) itemView.findViewById(R.id.tv_item_name);
            detections = (TextView) itemView.findViewById(R.id.tv_item_detections);
        }
    }
}
