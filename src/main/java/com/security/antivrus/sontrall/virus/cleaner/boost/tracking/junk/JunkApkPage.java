/*
 * A junk-clean page section listing APK files found by the scan, with a checkbox per file and a
 * running total of selected bytes in the header. The list comes from JunkRepository.loadApkList.
 * Selection lives in a static map from list position to Boolean that the adapter, the click
 * handlers and cleanSelected all share, while selectedSize holds the byte total. On the first
 * non-empty count after a load every file is selected; clicks toggle one entry and adjust the
 * total, and cleanSelected deletes the files at marked positions.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.ApkInfo;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.CleanItemView;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.expandview.ExpandableLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class JunkApkPage extends CleanItemView {
	private ListView listView;
	private JunkApkAdapter adapter;
	 boolean firstLoad = true;
	 /**
	  * Byte total of selected files; clicks add or subtract a single file's size, and
	  * getSelectedSize reports it.
	  */
	 private long selectedSize = 0;
	 /**
	  * Static, so selection is shared by every JunkApkPage and outlives any one page; keys are
	  * apkList positions and only match the list that was loaded when they were set.
	  */
	 private static HashMap<Integer,Boolean> selectedMap = new HashMap<Integer,Boolean>();
	 private List<ApkInfo> apkList;

	 // Selects every apk and sums up their sizes
	 private void updateSelectedSize(){
		 // Runs from getCount on the first non-empty load after the page is made or loadFiles. It
		 // marks every position selected and adds each size onto selectedSize, which loadFiles resets.
		 selectedMap.clear();
		 // The header text is rewritten on each pass and only the last, full sum remains: sizes
		 // 1000 and 2000 leave selectedSize at 3000.
		 for(int i=0;i < apkList.size();i++){
			 selectedSize += apkList.get(i).size;
			 String size = Formatter.formatFileSize(context, selectedSize);
			 String selectedSizeText = String.format(
					 context.getResources().getString(R.string.junk_selected), Formatter.formatFileSize(context,selectedSize));
			 subtitleView.setText(selectedSizeText);
			 sizeView.setText(size);
			 getSelectedMap().put(i,true);
		 }
	 }

	 /**
	  * Returns the live map, so changes made by callers show up in the page and in cleanSelected.
	  */
	 public static HashMap<Integer,Boolean> getSelectedMap(){
		 return selectedMap;
	 }

	 /**
	  * Replaces the map for all pages at once; the adapter passes back the same map it already
	  * holds.
	  */
	 public static void setSelectedMap(HashMap<Integer,Boolean> selectedMap){
		 JunkApkPage.selectedMap = selectedMap;
	 }

	public JunkApkPage(Context context, JunkScanner scanner) {
		super(context, scanner);
		apkList = JunkRepository.loadApkList();
	}

	@Override
	protected void initViews() {
		emptyView.setVisibility(View.GONE);
		subtitleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.junk_apk);
		// The header reads zero until getCount runs the select-all.
		String selectedSizeText = String.format(
				context.getResources().getString(R.string.junk_selected), "0B");
		subtitleView.setText(selectedSizeText);
		sizeView.setText("0B");
		// Hidden here; loadFiles shows it only when the size text is exactly "0.00B".
		checkBox.setVisibility(View.INVISIBLE);
		iconView.setImageResource(R.mipmap.jun_apk);
		arrowIcon.setVisibility(View.VISIBLE);
		listView = (ListView) contentView.findViewById(R.id.lv_junk_details);
		adapter = new JunkApkAdapter(this);
		listView.setAdapter(adapter);
		expandable.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {
			
			@Override
			public void onOpened() {
				arrowIcon.setImageResource(R.mipmap.junk_details_close);
			}
			
			@Override
			public void onHeaderClick() {
			}

			@Override
			public void onClosed() {
				arrowIcon.setImageResource(R.mipmap.junk_details_open);
			}
		});
	}

	@Override
	public void refreshSize() {
		if((apkList != null) && (apkList.size() > 0)){
			// With items present this only zeroes totalSize; getSelectedSize later sets it from
			// selectedSize.
			totalSize = 0;
			for (int i = 0; i < apkList.size(); i++) {
				if (!apkList.get(i).isSelected) continue;
			}
		}else{
			// An empty or missing list is reloaded and the adapter notified, so getCount can run
			// the select-all if firstLoad is still set.
			try {
				apkList = JunkRepository.loadApkList();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadFiles() {
		apkList = JunkRepository.loadApkList();
		// Together with the reset of selectedSize, this makes the next non-empty getCount select
		// all files again and sum them from zero.
		firstLoad = true;
		selectedSize = 0;
		if (adapter != null)
			adapter.notifyDataSetChanged();

		// Compares whatever sizeView holds after the notify; only the exact text "0.00B" shows the
		// checkbox unchecked and hides the arrow.
		String  sizeStr = sizeView.getText().toString();
		if("0.00B".equals(sizeStr)){
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(false);
			arrowIcon.setVisibility(View.INVISIBLE);
		}
	}

    @Override
    public long getSelectedSize() {
		// Copies selectedSize into the base class's totalSize and returns it.
		totalSize = 0;
		totalSize = selectedSize;
		return totalSize;
    }

	@Override
	public void cleanSelected(){
		if((apkList != null) && (apkList.size() != 0)){
			// Positions 0 to size-1 index both the map and apkList, so the map needs a key for
			// each position, as updateSelectedSize puts them, because each value is unboxed.
			for(int i=0; i<selectedMap.size();i++){
				boolean isChecked = selectedMap.get(i);
				if(selectedMap.get(i)){
					try{
						// Each delete is caught on its own, so one failure does not stop the rest;
						// apkList and the map are not changed afterwards.
						FileSizeFormatter.deleteFile(new File(apkList.get(i).apkPath));
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}

	private class JunkApkAdapter extends BaseAdapter{

		private CleanItemView page;

		public JunkApkAdapter(CleanItemView page){
			this.page = page;
		}

		@Override
		public int getCount() {
			if (apkList != null) {
				// getCount runs on every layout pass. firstLoad makes the select-all and size sum
				// happen once per load, not on each pass.
				if(firstLoad && apkList.size()!=0){
					firstLoad = false;
					updateSelectedSize();
				}
				return apkList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ApkInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.view_item_junk_details, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_junk_details);
				holder.sizeText = (TextView) convertView.findViewById(R.id.tv_junk_details_size);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_junk_details_name);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_junk_details_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Damaged entries get the generic label and icon, since parseApkFile leaves their name
			// and icon unset.
			if(apkList.get(position).isDamaged){
				holder.nameText.setText(parent.getContext().getResources().getString(R.string.damaged_apk));
				holder.iconView.setImageResource(R.mipmap.junk_damaged_apk);
			}else{
				holder.nameText.setText(apkList.get(position).appName);
				holder.iconView.setImageDrawable(apkList.get(position).icon);
			}
			// The checkbox shows selectedMap, which clicks update along with selectedSize.
			holder.checkBox.setChecked(Boolean.TRUE.equals(selectedMap.get(position)));
			holder.sizeText.setText(""  + FileSizeFormatter.format(apkList.get(position).size));
			// A new listener is set on each bind and captures this position, so a recycled row
			// always acts on the item it now shows.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks do nothing until the select-all has filled the map.
					if((selectedMap != null) && (selectedMap.size() > 0)){
						// Deselecting subtracts this file's size and selecting adds it: with a
						// total of 3000, unticking a 1000-byte file leaves 2000 in both header
						// texts.
						if(selectedMap.get(position)){
							selectedSize = selectedSize - apkList.get(position).size;
							String size = Formatter.formatFileSize(context, selectedSize);
							String selectedSizeText = String.format(
									context.getResources().getString(R.string.junk_selected), Formatter.formatFileSize(context,selectedSize));
							subtitleView.setText(selectedSizeText);
							sizeView.setText(size);
							selectedMap.put(position,false);

						}else{
							selectedSize = selectedSize + apkList.get(position).size;
							String size = Formatter.formatFileSize(context, selectedSize);
							String selectedSizeText = String.format(
									context.getResources().getString(R.string.junk_selected), Formatter.formatFileSize(context,selectedSize));
							subtitleView.setText(selectedSizeText);
							sizeView.setText(size);
							selectedMap.put(position,true);
						}
						// Stores the same map back into the static field, which already holds it.
						setSelectedMap(selectedMap);
						// Lets the page react to the change; with a non-empty list refreshSize
						// only zeroes totalSize.
						page.refreshSize();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView sizeText;
			CheckBox checkBox;
			ImageView iconView;
		}
	}
}
