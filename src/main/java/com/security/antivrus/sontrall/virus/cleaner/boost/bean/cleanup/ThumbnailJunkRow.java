/*
 * Shows the thumbnail category in the junk cleaning list, with the same flow as the other junk
 * rows: refreshSize stores the scanner's thumbnail total, loadFiles fetches the files, and
 * cleanSelected deletes them only while checked.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.FileSizeFormatter;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.JunkScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.CleanItemView;

import java.io.File;
import java.util.List;

public class ThumbnailJunkRow extends CleanItemView {

    private List<File> thumbnailFiles;

    public ThumbnailJunkRow(Context context, JunkScanner scanner) {
        super(context, scanner);
    }

    @Override
    protected void initViews() {
        titleView.setText(R.string.junk_thumbnail);
        subtitleView.setText(R.string.junk_selected);
        sizeView.setText("0B");
        iconView.setImageResource(R.mipmap.junk_thumbnail);
        indicatorView.setVisibility(View.INVISIBLE);
        checked = true;
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles on each event instead of reading isChecked. The flag follows the box
                // because both start true.
                checked = !checked;
            }
        });
    }

    @Override
    public void refreshSize() {
        // Stored in totalSize, which getSelectedSize returns while checked and replaces with 0
        // once unchecked.
        totalSize = scanner.getThumbnailSize();
        sizeView.setText(FileSizeFormatter.formatSize(totalSize));

    }

    @Override
    public void loadFiles() {
        thumbnailFiles = scanner.getThumbnailFiles();
    }

    @Override
    public void cleanSelected() {
        if (checked) {
            // Uses the list from the latest loadFiles call, so loadFiles must run before this.
            deleteFiles(thumbnailFiles);
        }
    }

    @Override
    public long getSelectedSize() {
        return checked ? totalSize : 0;
    }


}
