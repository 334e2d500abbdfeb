/*
 * Shows the cache category in the junk cleaning list and merges three scanner sources into it:
 * cache files, app cache entries and temp files. refreshSize totals their sizes, loadFiles pulls
 * the lists, and cleanSelected acts only while the row is checked.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.FileSizeFormatter;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.JunkScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.CleanItemView;

import java.io.File;
import java.util.List;

public class CacheJunkRow extends CleanItemView {

	private List<File> cacheFiles;
	private List<JunkItem> cacheItems;
	private List<File> tempFiles;
	public CacheJunkRow(Context context, JunkScanner scanner) {
		super(context, scanner);
	}

	@Override
	protected void initViews() {
		titleView.setText(R.string.junk_cache);
		subtitleView.setText(R.string.junk_selected);
		sizeView.setText("0B");
		iconView.setImageResource(R.mipmap.junk_cache);
		indicatorView.setVisibility(View.INVISIBLE);
		checked = true;
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Flips the flag on each change instead of reading isChecked. It matches the box
				// because both start true in the lines above.
				checked = !checked;
            }
		});
	}
	@Override
	public void refreshSize() {
		long cacheFileSize=scanner.getCacheFileSize();
        long appCacheSize=scanner.getAppCacheSize();
		long tempFileSize=scanner.getTempFileSize();
		// For example, 2 MB of cache files, 3 MB of app cache and 0 B of temp files give 5 MB,
		// which getSelectedSize reports while checked.
		totalSize=cacheFileSize+appCacheSize+tempFileSize;
		String size = FileSizeFormatter.formatSize(cacheFileSize+appCacheSize+tempFileSize);
		sizeView.setText(size);
	}

	@Override
	public void loadFiles() {
		cacheFiles=scanner.getCacheFiles();
		for (int i=0; i<cacheFiles.size();i++) {
			Log.w("MyFotoLog", cacheFiles.get(i).getAbsolutePath()+":"+cacheFiles.get(i).length());
		}
		cacheItems=scanner.getAppCacheItems();
		for (int i=0; i<cacheItems.size();i++) {
			Log.w("MyFotoLog", cacheItems.get(i).name+":"+cacheItems.get(i).size);
		}
		tempFiles=scanner.getTempFiles();
		for (int i=0; i<tempFiles.size();i++) {
			Log.w("MyFotoLog", tempFiles.get(i).getAbsolutePath()+":"+tempFiles.get(i).length());
		}
	}
	@Override
    public void cleanSelected() {
		if (checked) {
			// Deletes the lists fetched by the last loadFiles call, so loadFiles must run first.
			// App cache entries are cleared through the scanner, not as files.
			deleteFiles(cacheFiles);
			deleteFiles(tempFiles);
			scanner.cleanAppCache();
		}
	}
	@Override
	public long getSelectedSize() {
		return checked?totalSize:0;
	}



}
