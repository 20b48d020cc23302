/*
 * Supplies three ViewPager pages in PageIndexes order: search, all contacts and favourites. It
 * creates a new fragment when the state pager asks for one, and reads tab titles from string
 * resources. setPrimaryItem records the page the pager marks as primary, so getCurrent returns the
 * fragment on screen, or null before the first such call.
 */
package com.pelvetro.call;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class PageAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the number of PageIndexes cases, because any other position gets a null fragment
     * and a null title.
     */
    private static final int PAGES_AMOUNT = 3;
    private Context context;
    private Fragment current;

    public interface PageIndexes {
        int SEARCH_FRAGMENT = 0;
        int ALL_FRAGMENT = 1;
        int FAV_FRAGMENT = 2;
    }

    public PageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public Fragment getCurrent() {
        return current;
    }

    /**
     * Returns a new instance on every call; the state pager keeps and restores the fragments it
     * has already created.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PageIndexes.SEARCH_FRAGMENT:
                return SearchContactFragment.newInstance();
            case PageIndexes.ALL_FRAGMENT:
                return AllContactFragment.newInstance();
            case PageIndexes.FAV_FRAGMENT:
                return FavouriteContactFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PageIndexes.SEARCH_FRAGMENT:
                return context.getString(R.string.search_tab);
            case PageIndexes.ALL_FRAGMENT:
                return context.getString(R.string.all_tab);
            case PageIndexes.FAV_FRAGMENT:
                return context.getString(R.string.fav_tab);
            default:
                return null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // current changes only when the pager reports a different primary object; repeated calls
        // for the same page are skipped.
        if (getCurrent() != object) {
            current = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return PAGES_AMOUNT;
    }
}
