// Stand-in for the short-named support-library PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class q {
    ViewPager pager;

    /** Number of pages. */
    public abstract int a();

    /** Creates the page at position. */
    public Object a(ViewGroup container, int position) {
        return null;
    }

    /** Finishes a batch of page changes. */
    public void a(ViewGroup container) {
    }

    /** Removes the page at position. */
    public void a(ViewGroup container, int position, Object page) {
    }

    public boolean a(View view, Object page) {
        return false;
    }

    /** Marks the current page. */
    public void b(ViewGroup container, int position, Object page) {
    }

    /** The data changed: the pager shows its current page again. */
    public void b() {
        if (pager != null) {
            pager.populate();
        }
    }
}
