/*
 * Sizes a ListView to show every row without scrolling, by measuring each adapter row and setting
 * the sum plus dividers as its fixed height.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    public static void setListViewHeightByItems(ListView listView){

        ListAdapter listAdapter = listView.getAdapter();
        if( listAdapter == null){
            return;
        }
        int height = 0;

        int count = listAdapter.getCount();

        for(int i=0;i<count;i++){

            View listItem = listAdapter.getView(i,null,listView);

            // measure(0,0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0,0);
            height+= listItem.getMeasuredHeight();
        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40px with a 2px divider give 120 + 2*2 = 124.
        params.height = height + (listView.getDividerHeight()*Math.max(0, listAdapter.getCount()-1));

        listView.setLayoutParams(params);

    }
}
