/*
 * Shows the residual files category in the junk cleaning list. refreshSize takes the total from
 * the scanner, loadFiles fetches the file list and logs each path with its formatted size, and
 * cleanSelected deletes that list only while the row is checked.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.ApkScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.FileSizeFormatter;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.JunkScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.CleanItemView;

import java.io.File;
import java.util.List;

public class ResidualJunkRow extends CleanItemView {
	private List<File> residualFiles;

	public ResidualJunkRow(Context context, JunkScanner scanner) {

		super(context, scanner);
	}

	@Override
	protected void initViews() {
		titleView.setText(R.string.junk_residual);
		subtitleView.setText(R.string.junk_selected);
		sizeView.setText("0B");
		iconView.setImageResource(R.mipmap.junk_residual);
		indicatorView.setVisibility(View.INVISIBLE);
		checked = true;
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Flips the flag on every change rather than reading isChecked. This keeps it
				// equal to the box only because both start true.
				checked = !checked;
			}
		});
	}

	@Override
	public void refreshSize() {
		// totalSize is kept so that getSelectedSize can return it while checked and 0 once
		// unchecked.
		totalSize = scanner.getResidualSize();
		String size = FileSizeFormatter.formatSize(totalSize);
		sizeView.setText(size);
	}

	@Override
	public void loadFiles() {
		residualFiles=scanner.getResidualFiles();
		ApkScanner.getInstalledPackageNames(context);
		for (int i=0; i<residualFiles.size();i++) {
			Log.w("MyFotoLog", "Residual : --- : "+residualFiles.get(i).getAbsolutePath()+":"+ FileSizeFormatter.formatFileSize(residualFiles.get(i)));
		}
	}
	@Override
    public void cleanSelected() {
		if (checked) {
			// Deletes the list from the last loadFiles call, so that call must come first.
			deleteFiles(residualFiles);
		}
	}
	@Override
	public long getSelectedSize() {
		return checked?totalSize:0;
	}
}
