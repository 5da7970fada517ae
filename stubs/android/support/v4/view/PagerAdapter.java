// Stand-in for the support-library PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    /** Finishes a batch of page changes. */
    public void finishUpdate(ViewGroup container) {
    }

    public void destroyItem(ViewGroup container, int position, Object page) {
    }

    public boolean isViewFromObject(View view, Object page) {
        return false;
    }

    /** Marks the current page. */
    public void setPrimaryItem(ViewGroup container, int position, Object page) {
    }

    /** The data changed: the pager shows its current page again. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.populate();
        }
    }
}
