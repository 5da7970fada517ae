// Stand-in for the support-library ViewPager: keeps the pages within the offscreen limit of the
// current one, shows the current one, moves on setCurrentItem and tells its listener.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Hides every child but the current page (GONE), unlike the library's pager, which lays loaded
 * pages side by side.
 */
public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private int limit = 1;
    private final SparseArray<Object> pages = new SparseArray<Object>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tells which page is now shown. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * Kept as given, even below 1; the library raises it to 1 and repopulates.
     */
    public void setOffscreenPageLimit(int limit) {
        this.limit = limit;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        // Ignores an out-of-range item; the library clamps it to the first or last page.
        if (adapter == null || item < 0 || item >= adapter.getCount()) {
            return;
        }
        boolean changed = item != current;
        current = item;
        populate();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    void populate() {
        if (adapter == null || !isAttachedToWindow()) {
            return;
        }
        int count = adapter.getCount();
        current = Math.max(0, Math.min(current, count - 1));
        for (int i = 0; i < pages.size(); i++) {
            int position = pages.keyAt(i);
            if (position >= count || Math.abs(position - current) > limit) {
                adapter.destroyItem(this, position, pages.valueAt(i));
                pages.removeAt(i--);
            }
        }
        for (int position = Math.max(0, current - limit); position < count && position <= current + limit; position++) {
            if (pages.get(position) == null) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
        if (pages.get(current) != null) {
            adapter.setPrimaryItem(this, current, pages.get(current));
        }
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showIfCurrent(child);
    }

    private void showIfCurrent(View child) {
        Object shown = pages.get(current);
        child.setVisibility(shown != null && adapter.isViewFromObject(child, shown) ? VISIBLE : GONE);
    }
}
