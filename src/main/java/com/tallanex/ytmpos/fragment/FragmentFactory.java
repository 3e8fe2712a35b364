/*
 * Looks up a Fragment by its integer position in a static SparseArray and returns what is stored
 * there. The map is shared by every caller for the life of the process.
 */
package com.tallanex.ytmpos.fragment;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class FragmentFactory {
    private static SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();
    public static Fragment creatFragment(int position)
    {
        Fragment fragment = fragmentSparseArray.get(position);
        if (fragment == null)
        {
            fragmentSparseArray.put(position,fragment);
        }
        return fragment;
    }
}
