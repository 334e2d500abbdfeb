/*
 * Returns one cached fragment per position from a static map, creating it on first request.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.factory;

import android.os.Bundle;

import com.security.antivrus.sontrall.virus.cleaner.boost.common.BaseFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.fragment.AppLockFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.fragment.ImagePrivateFragment;

import java.util.HashMap;

public class FragmentFactory {
    /**
     * Because the map is static, every caller gets the same instances for the life of the process.
     */
    private static HashMap<Integer,BaseFragment> fragments = new HashMap<Integer,BaseFragment>();

    public static BaseFragment getFragment(int position){
        BaseFragment fragment = fragments.get(position);
        if(fragment == null){
            switch(position){
                case 0:
                    fragment = new AppLockFragment();
                    break;
                case 1:
                    fragment = new ImagePrivateFragment();
                    Bundle args = new Bundle();
                    // The image fragment is created with a "flag" argument of 0.
                    args.putInt("flag",0);
                    fragment.setArguments(args);
                    break;
            }
            // Any position other than 0 or 1 stores and returns null, so each later call re-enters
            // the switch and still gets null.
            fragments.put(position,fragment);
        }
        return fragment;
    }
}
