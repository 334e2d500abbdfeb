/*
 * RecyclerView adapter over its own copy of image paths, loaded with Glide and centre-cropped. A
 * position-keyed map records checks. Item clicks toggle the map only in edit mode, and the bulk
 * methods change it without notifying, so callers must refresh the list themselves. removeImages
 * clears the map because checks are tied to positions.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.fragment.ImagePrivateFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Image grid with check boxes in edit mode. Checked state is kept by position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {
    private Context context;
    private List<String> images;
    private boolean editMode;
    /**
     * A missing entry and a false entry both mean unchecked; see isChecked.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    public GalleryAdapter(ImagePrivateFragment fragment, List<String> paths) {
        // Uses the fragment's activity as the Glide context, so call it while the fragment is
        // attached.
        this(fragment.getActivity(), paths);
    }

    public GalleryAdapter(Context context, List<String> paths) {
        this.context = context;
        setImages(paths);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        Glide.with(context).load(new File(images.get(position))).centerCrop().into(holder.image);
        // The check box shows only in edit mode, but its state is restored on every bind because
        // views are recycled.
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(isChecked(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than the bound one, so a row
                // that moved after binding toggles the right entry.
                int p = holder.getAdapterPosition();
                if (editMode && p != RecyclerView.NO_POSITION) {
                    // For example, tapping unchecked item 2 stores true and rebinds only that row.
                    checkedMap.put(p, !isChecked(p));
                    notifyItemChanged(p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Does not notify; call notifyDataSetChanged to redraw.
     */
    public void selectAll() {
        for (int i = 0; i < images.size(); i++) {
            checkedMap.put(i, true);
        }
    }

    public void clearSelection() {
        checkedMap.clear();
    }

    /**
     * For a duplicate path only the first occurrence is marked; an unknown path is ignored.
     */
    public void checkImage(String path) {
        int p = images.indexOf(path);
        if (p >= 0) {
            checkedMap.put(p, true);
        }
    }

    /**
     * Returns the live map, so the caller's changes affect the adapter.
     */
    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /** Checked positions in ascending order. */
    public List<Integer> getCheckedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (isChecked(i)) {
                positions.add(i);
            }
        }
        return positions;
    }

    public void setImages(List<String> paths) {
        // Copies the list, so later changes to the caller's list don't reach the adapter. Null
        // gives an empty grid, and existing checks are left as they were.
        images = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
    }

    public List<String> getImages() {
        return images;
    }

    public void removeImages(List<String> paths) {
        // Removes every occurrence of each path. Checks are cleared because positions shift, and
        // nothing is notified.
        images.removeAll(paths);
        checkedMap.clear();
    }

    private boolean isChecked(int position) {
        Boolean checked = checkedMap.get(position);
        // Unboxing after the null test turns a missing key into false instead of a
        // NullPointerException.
        return checked != null && checked;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox check;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            check = (CheckBox) itemView.findViewById(R.id.check);
        }
    }
}
