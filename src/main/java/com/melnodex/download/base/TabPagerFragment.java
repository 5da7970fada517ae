/*
 * onCreate takes search entries either from the items field or from the arguments, and loadItems
 * turns them into parallel title and fragment lists. The adapter is built over those same lists.
 * onCreateView sizes the tabs from the screen width, builds one text tab per title, and connects
 * the ViewPager. A swipe or a tab click reaches selectTab through PageChangeListener and
 * switchTab, which recolors the tabs and slides the indicator. Title-bar button clicks go through
 * NavClickListener to hooks that subclasses override.
 */
package com.melnodex.download.base;

import com.melnodex.tingshu.R;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.b.model.RequestItem;
import com.melnodex.ui.PendingSearch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hosts one child fragment per PendingSearch, with a row of equal-width title tabs and a sliding
 * indicator above a ViewPager. onCreate fills the lists and the adapter before
 * onCreateContentView uses them.
 */
public class TabPagerFragment extends BaseFragment {
    //为true时直接使用items字段，否则从args读取数据
    public boolean useArgItems = true;
    /**
     * Entry i here, together with titles, fragments and tabViews at index i, all describe the same
     * tab, and setTabTitle relies on that alignment.
     */
    protected PendingSearch[] items = null;
    /**
     * Index of the highlighted tab; selectTab reads it as the animation's start before overwriting
     * it.
     */
    protected int selectedIndex = 0;
    protected String title;
    protected ImageView leftArrow;
    protected ImageView rightArrow;
    private TabPagerAdapter pagerAdapter;
    private Resources resources;
    private TextView titleView;
    private List fragments = new ArrayList();
    private List titles = new ArrayList();
    /**
     * Starts empty, so selectTab returns early until loadItems sizes the array to the title count.
     */
    private TextView tabViews[] = new TextView[0];
    private View.OnClickListener clickListener = new NavClickListener(this);
    /**
     * Width in pixels of one tab, which is also the indicator's width and its step per position.
     */
    private int tabWidth;
    private View indicator;
    ViewPager viewPager;

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        View layout = layoutinflater.inflate(R.layout.fragment_swipetab_templete, viewgroup, false);
        resources = getResources();
        titleView = (TextView) layout.findViewById(R.id.tv_fragment_title);
        titleView.setText(title);
        leftArrow = (ImageView) layout.findViewById(R.id.iv_left_btn);
        leftArrow.setOnClickListener(clickListener);
        onLeftViewCreated();
        rightArrow = (ImageView) layout.findViewById(R.id.iv_right_btn);
        rightArrow.setOnClickListener(clickListener);
        onRightViewCreated();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Splits the screen width evenly, dividing by 1 when there are no titles; a
        // 1080-pixel-wide display with 4 titles gives 270 pixels per tab.
        tabWidth = displaymetrics.widthPixels / (titles.size() != 0 ? titles.size() : 1);
        indicator = layout.findViewById(R.id.iv_bottom_line);
        // The indicator is 8 pixels high and one tab wide, and selectTab moves it only by
        // translation.
        indicator.setLayoutParams(new android.widget.LinearLayout.LayoutParams(tabWidth, 8, 1.0F));
        addTabs(layout);
        viewPager = (ViewPager) layout.findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one instantiated, so nearby tabs are
        // not rebuilt on each switch.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after this jump, so the jump does not reach selectTab; the
        // explicit selectTab call below draws the initial state instead.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        pagerAdapter.notifyDataSetChanged();
        // Animates from selectedIndex to itself, which places the indicator under the starting
        // tab.
        selectTab(selectedIndex);
        return layout;
    }

    protected void onLeftViewCreated() {
    }

    protected void onRightViewCreated() {
    }

    protected void onLeftClick() {
    }

    protected void onRightClick() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (fragments != null) {
            Fragment fragment;
            // Passes the result on to every child fragment that is currently added, and skips the
            // others.
            for (Iterator iterator = fragments.iterator(); iterator.hasNext();) {
                fragment = (Fragment) iterator.next();
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    private void addTabs(View view) {
        LinearLayout tabLayout = (LinearLayout) view.findViewById(R.id.titleTabsLayout);
        for (int i = 0; i < titles.size(); i++) {
            // Each tab gets weight 1, so the row is split evenly among the titles.
            LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            tabViews[i] = new TextView(getActivity());
            tabViews[i].setLayoutParams(layoutParms);
            // Only the starting tab is colored as selected here; later changes are recolored by
            // selectTab.
            if (i == selectedIndex) {
                tabViews[i].setTextColor(resources.getColor(R.color.tab_select_color));
            } else {
                tabViews[i].setTextColor(resources.getColor(R.color.tab_normal_color));
            }

            tabViews[i].setTextSize(18);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setText((CharSequence) titles.get(i));
            // Each listener keeps its own index i, so a click moves the pager to that tab.
            tabViews[i].setOnClickListener(new TabClickListener(this, i));
            tabLayout.addView(tabViews[i]);
        }

    }

    /**
     * Appends one title and one fragment per entry in order, then sizes tabViews to the title
     * count. A null array leaves the lists empty and tabViews at length zero. Another call appends
     * to the lists rather than replacing them.
     */
    private void loadItems(PendingSearch items[]) {
        if (items != null) {
            int i = 0;
            while (i < items.length) {
                titles.add(items[i].keyword);
                fragments.add(RequestItem.create(items[i].request));
                i++;
            }
            tabViews = new TextView[titles.size()];
        }
    }

    /**
     * A null title or an index outside the title list is ignored. Otherwise the title list, the
     * tab text and the items entry are updated together. Because tabViews entries are filled only
     * by addTabs during onCreateView, this expects the view to exist already.
     */
    public final void setTabTitle(int index, String title) {
        if (title != null && index >= 0 && index < titles.size()) {
            titles.set(index, title);
            tabViews[index].setText(title);
            items[index].keyword = title;
        }
    }

    /**
     * Positions outside the fragment list are ignored, and the child always receives 0 rather than
     * its own position.
     */
    public final void selectFragment(int position) {
        if (position >= 0 && position < fragments.size())
            ((BaseFragment) fragments.get(position)).onTabSelected(0);
    }

    // 供页面切换监听器调用
    static void switchTab(TabPagerFragment fragment, int index) {
        fragment.selectTab(index);
    }

    private void selectTab(int position) {
        // With no titles there is no tab to mark.
        if (tabViews.length == 0) {
            return;
        }
        // The animation is built before selectedIndex changes, so it starts at the old tab. With
        // 270-pixel tabs, moving from tab 1 to tab 3 slides from 270 to 810 pixels over 200 ms.
        Animation animation = new TranslateAnimation(selectedIndex * tabWidth, position * tabWidth, 0.0F, 0.0F);
        tabViews[selectedIndex].setTextColor(resources.getColor(R.color.tab_normal_color));
        tabViews[position].setTextColor(resources.getColor(R.color.tab_select_color));
        selectedIndex = position;
        // fillAfter keeps the indicator at its end offset, since the translation does not move its
        // layout position.
        animation.setFillAfter(true);
        animation.setDuration(200L);
        indicator.startAnimation(animation);
    }

    @Override
    protected void onUserVisibleChanged(boolean userVisible) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //不通过args传递数据时，需事先设置items、selectedIndex和title
        if (useArgItems) {
            loadItems(items);
        } else {
            // The arguments give the selected index (default 0), the title and the entries as a
            // serialized array. The array is read as Object[] and copied into a PendingSearch
            // array before loading.
            selectedIndex = getArguments().getInt("selIndex", 0);
            title = getArguments().getString("title");
            Object[] objects = (Object[]) getArguments().getSerializable("items");
            PendingSearch[] searches = new PendingSearch[objects.length];
            System.arraycopy(objects, 0, searches, 0, objects.length);
            items = searches;
            loadItems(searches);
        }
        // The adapter shares the very lists loadItems filled, and it must exist before
        // onCreateView hands it to the pager.
        pagerAdapter = new TabPagerAdapter(this, fragments, titles);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
