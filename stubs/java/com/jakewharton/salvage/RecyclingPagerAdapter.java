// Stand-in (replacement) for Jake Wharton's "salvage" library class RecyclingPagerAdapter,
// which is not served here; written from its use in adapter/AutoScrollAdapter.
package com.jakewharton.salvage;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * A PagerAdapter built like a list adapter: subclasses write getView(position, convertView,
 * container), and pages that leave the pager are kept in a pool per view type and handed back as
 * convertView for later pages of the same type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /** A view type whose views are never recycled. */
    public static final int IGNORE_ITEM_VIEW_TYPE = -1;

    private final SparseArray<ArrayDeque<View>> scrapViews = new SparseArray<ArrayDeque<View>>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * @return the number of view types getItemViewType answers; 1 by default
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * @return the view type of the page at position, from 0 to getViewTypeCount() - 1, or
     * IGNORE_ITEM_VIEW_TYPE; 0 by default
     */
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            ArrayDeque<View> pool = scrapViews.get(viewType);
            if (pool != null) {
                convertView = pool.poll();
            }
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            ArrayDeque<View> pool = scrapViews.get(viewType);
            if (pool == null) {
                pool = new ArrayDeque<View>();
                scrapViews.put(viewType, pool);
            }
            pool.push(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
