// Stand-in for the short-named support-library ViewPager.OnPageChangeListener: a(int) is onPageSelected.
package android.support.v4.view;

public interface N {
    void a(int position);
}
