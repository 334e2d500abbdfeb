package com.security.antivrus.sontrall.virus.cleaner.boost.common;

import android.support.v4.app.Fragment;

/**
 * Base of the pages of the private area's pager (see FragmentFactory).
 */
public class BaseFragment extends Fragment {
}
