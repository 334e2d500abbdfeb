/*
 * A vertical, non-reversed LinearLayoutManager that reports it cannot scroll vertically, so an
 * enclosing scroll container does the scrolling instead of the list.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list laid out at its full height inside a scrolling page: the page scrolls, not the
 * list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
