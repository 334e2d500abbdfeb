/*
 * Holds the views of one junk category and the cleaning contract for it. The constructor inflates
 * the shared row layout, caches its children in protected fields, and only then calls initViews.
 * Subclasses read and write those fields from their implementations of the abstract methods, and
 * pass file lists to deleteFiles.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.FileSizeFormatter;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.JunkScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.expandview.ExpandableLayout;

import java.io.File;
import java.util.List;

/**
 * One kind of junk on the junk clean screen: a header row (icon, title, size, check box, arrow)
 * above a details list that opens on a click on the header. The subclass fills the views in
 * initViews, takes its sizes from the scanner in refreshSize, its files in loadFiles, and deletes
 * them in cleanSelected.
 */
public abstract class CleanItemView {
    public View itemView;
    public ExpandableLayout expandable;
    public ImageView arrowIcon;

    protected Context context;
    protected JunkScanner scanner;
    protected long totalSize;
    protected boolean checked;
    protected CheckBox checkBox;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView sizeView;
    protected View indicatorView;
    protected View emptyView;
    protected View contentView;

    public CleanItemView(Context context, JunkScanner scanner) {
        this.context = context;
        this.scanner = scanner;
        // Inflated with no parent, so the caller has to add itemView to a container itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_clean_item, null);
        // This is the same object as itemView. The layout's root must be an ExpandableLayout, or
        // the cast throws ClassCastException.
        expandable = (ExpandableLayout) itemView;
        arrowIcon = (ImageView) itemView.findViewById(R.id.iv_junk_arrow);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_junk_item);
        iconView = (ImageView) itemView.findViewById(R.id.iv_junk_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_junk_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_junk_subtitle);
        sizeView = (TextView) itemView.findViewById(R.id.tv_junk_size);
        indicatorView = itemView.findViewById(R.id.v_junk_indicator);
        emptyView = itemView.findViewById(R.id.v_junk_empty);
        contentView = itemView.findViewById(R.id.lv_junk_details);
        // Called from the base constructor, so it runs before the subclass's own field
        // initialisers and constructor body. Any subclass field that initViews reads is still at
        // its default value.
        initViews();
    }

    protected abstract void initViews();

    public abstract void refreshSize();

    public abstract void loadFiles();

    public abstract void cleanSelected();

    public abstract long getSelectedSize();

    protected void deleteFiles(List<File> files) {
        // A null list does nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Each file is handed to FileSizeFormatter.deleteFile in list order. No result is
            // collected, so this method reports no failed deletions.
            FileSizeFormatter.deleteFile(file);
        }
    }
}
