// Stand-in for the support-library ViewPager: shows the adapter's current page, moves on a(int)
// and tells its listener.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private q adapter;
    private N listener;
    private int current;
    private int shownPosition = -1;
    private Object shownPage;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Offscreen page limit: this pager keeps only the current page. */
    public void b(int limit) {
    }

    public void a(q adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        populate();
    }

    public void a(N listener) {
        this.listener = listener;
    }

    public void a(int item) {
        if (adapter == null || item < 0 || item >= adapter.a()) {
            return;
        }
        boolean changed = item != current;
        current = item;
        populate();
        if (changed && listener != null) {
            listener.a(item);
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
        if (adapter == null || !isAttachedToWindow() || adapter.a() == 0) {
            return;
        }
        if (current >= adapter.a()) {
            current = adapter.a() - 1;
        }
        if (shownPage != null && shownPosition == current) {
            return;
        }
        if (shownPage != null) {
            adapter.a(this, shownPosition, shownPage);
        }
        shownPage = adapter.a(this, current);
        shownPosition = current;
        adapter.b(this, current, shownPage);
        adapter.a(this);
    }
}
