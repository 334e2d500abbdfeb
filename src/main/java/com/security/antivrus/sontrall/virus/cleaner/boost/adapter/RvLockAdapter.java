/*
 * Binds lock screen theme entries into a grid. Glide loads each image, and the selection mark
 * follows the id stored under SELECTED_THEME_ID in PrefsUtils. A tap logs the choice, stores the
 * new id and rebinds every row, so the mark moves to the tapped theme.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.LockScreenSkinActvitiy;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.ScreenThemeEntity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

import java.util.ArrayList;

/**
 * Grid of lock screen themes. A tap stores the theme's id as SELECTED_THEME_ID, which the lock
 * screen reads for its background; the stored theme is marked.
 */
public class RvLockAdapter extends RecyclerView.Adapter<RvLockAdapter.ThemeHolder> {

    private final LockScreenSkinActvitiy activity;
    /**
     * The list is kept by reference. The grid's size and order follow whatever the activity puts
     * in it.
     */
    private final ArrayList<ScreenThemeEntity> themes;

    public RvLockAdapter(LockScreenSkinActvitiy activity, ArrayList<ScreenThemeEntity> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_lock, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        final ScreenThemeEntity theme = themes.get(position);
        // Glide loads the image asynchronously. Binding a recycled view to a new URL replaces the
        // request that view had pending.
        Glide.with(activity).load(theme.getImgUrl()).into(holder.ivTheme);
        // A theme with a null id is never marked, even if a stored value exists.
        boolean selected = theme.getThemeId() != null
                && theme.getThemeId().equals(PrefsUtils.getString("SELECTED_THEME_ID", ""));
        holder.tvSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(activity).logEvent("锁屏主题选择", theme.getThemeId());
                // The id is stored before the rebind, so every onBindViewHolder reads the new
                // value. A null id is stored as well when such a theme is tapped.
                PrefsUtils.putString("SELECTED_THEME_ID", theme.getThemeId());
                // All rows are rebound, because the position of the previously marked theme is not
                // kept anywhere.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        final ImageView ivTheme;
        final TextView tvSelected;

        ThemeHolder(View itemView) {
            super(itemView);
            ivTheme = (ImageView) itemView.findViewById(R.id.iv_theme);
            tvSelected = (TextView) itemView.findViewById(R.id.tv_theme_selected);
        }
    }
}
