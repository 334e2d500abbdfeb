/*
 * Makes the section collapsible. onFinishInflate puts a click listener on the first child. When a
 * listener has been set, that click reports onHeaderClick and calls toggle. toggle flips expanded,
 * sizes a ListView content to its rows, shows or hides the second child, and reports opened or
 * closed.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ListViewUtils;

/**
 * A header (first child) above a content view (second child, hidden at first). A click on the
 * header opens or closes the content, once a listener is set: a layout without one has no
 * details to show. A list as content is made tall enough for all its rows when it opens.
 */
public class ExpandableLayout extends LinearLayout {
    private OnHeaderClickedListener listener;
    private boolean expanded;

    public interface OnHeaderClickedListener {
        void onOpened();

        void onHeaderClick();

        void onClosed();
    }

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only after inflation from XML, and it needs a first child to exist.
        // A layout built in code gets no header click listener.
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // onHeaderClick fires before toggle, so the listener still sees the old state,
                    // and then it receives onOpened or onClosed.
                    listener.onHeaderClick();
                    toggle();
                }
            }
        });
    }

    public void setOnHeaderClickedListener(OnHeaderClickedListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        expanded = !expanded;
        View content = getChildAt(1);
        // The height is set only when opening and before the view becomes visible, so a list
        // inside this layout shows all its rows instead of scrolling.
        if (expanded && content instanceof ListView) {
            ListViewUtils.setListViewHeightByItems((ListView) content);
        }
        // GONE rather than INVISIBLE, so the closed content takes up no space.
        content.setVisibility(expanded ? VISIBLE : GONE);
        if (listener != null) {
            if (expanded) {
                listener.onOpened();
            } else {
                listener.onClosed();
            }
        }
    }
}
