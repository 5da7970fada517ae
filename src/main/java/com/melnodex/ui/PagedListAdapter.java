/*
 * Groups the adapter's chapter items into pages of five and shows each page as a 1-based range
 * label with a check icon. getCount and getPageEnd split the items into pages. getView labels each
 * page and asks allSelected whether every chapter id in that page is in selectedIds.
 */
package com.melnodex.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.b.model.Chapter;
import com.melnodex.ui.R;
import com.melnodex.download.base.BaseListAdapter;

import java.util.HashSet;
import java.util.List;

public final class PagedListAdapter extends BaseListAdapter {
    /**
     * Chapter ids the check icon is tested against; this must be non-null before any row is drawn,
     * because allSelected reads it.
     */
    public HashSet selectedIds;

    public PagedListAdapter(Activity activityContext) {
        super(activityContext);
    }

    /**
     * First 1-based item number of a page: page 2 gives 2*5+1 = 11.
     */
    public static int getPageStart(int page) {
        return page * 5 + 1;
    }

    /**
     * start and end are 1-based and inclusive. For example, start 6 and end 10 check list indexes
     * 5 through 9.
     */
    private boolean allSelected(int start, int end) {
        for (int i = start - 1; i < end; i++) {
            if (!selectedIds.contains(((Chapter) items.get(i)).chapterId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null unless the 1-based inclusive range lies inside items; the result is a subList
     * view of items, not a separate list.
     */
    public final List getPageItems(int start, int end) {
        if (items != null && start > 0 && end <= items.size()) {
            return items.subList(start - 1, end);
        }

        return null;
    }

    public final int getPageEnd(int page) {
        // The last page ends at the item count, and other pages end at (page+1)*5. With 12 items,
        // page 1 ends at 10 and page 2 ends at 12.
        return page == getCount() - 1 ? items.size() : (page + 1) * 5;
    }

    @Override
    public final int getCount() {
        // Ceiling division: 12 items give (12+4)/5 = 3 pages, 10 items give 2, and null items give
        // 0.
        return items != null ? (items.size() + 5 - 1) / 5 :0;
    }

    @Override
    public final View getView(int position, View view,ViewGroup parent) {
        PageViewHolder holder;

        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.list_item_paged, null);
            holder = new PageViewHolder();
            holder.rangeText = (TextView) view.findViewById(R.id.paged_range);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.paged_checked_status);
            view.setTag(holder);
        } else {
            holder = (PageViewHolder) view.getTag();
        }

        // Same value as getPageStart(position).
        int start = position * 5 + 1;

        int end = getPageEnd(position);

        String tips = new StringBuilder(String.valueOf(start)).append(" - ").append(end).toString();

        holder.rangeText.setText(tips);
        if (allSelected(start, end)) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }

        return view;
    }
}
