package com.melnodex.b.model;

import com.melnodex.download.base.BaseFragment;
import com.melnodex.ui.BatchDownloadFragment;
import com.melnodex.ui.BookInfoFragment;
import com.melnodex.ui.BookListFragment;
import com.melnodex.ui.CategoryFragment;
import com.melnodex.ui.ChapterListFragment;
import com.melnodex.ui.DownloadListFragment;
import com.melnodex.ui.FavoriteFragment;
import com.melnodex.ui.HistoryFragment;
import com.melnodex.util.log.Logger;

import java.io.Serializable;

/**
 * Request item for a bundle of book data.
 */
public final class RequestItem implements Serializable {

    /**
     * Set only by the constructors. create switches on it, so a null type throws
     * NullPointerException there.
     */
    private RequestType type;
    public ListType primary;
    public ListType secondary;
    public int priority;
    public String tag;

    /**
     * primary, secondary and tag stay null, and priority stays 0.
     */
    public RequestItem(RequestType type) {
        this.type = type;
    }

    public RequestItem(final RequestType type, final ListType primary,
            final ListType secondary, final int priority, final String tag) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
        this.priority = priority;
        this.tag = tag;
    }

    /**
     * Returns null for any type without a case, so the caller must check the result before using
     * it.
     */
    public static BaseFragment create(final RequestItem item) {

        BaseFragment fragment = null;

        switch (item.type) {
            case BookInfo:
                fragment = BookInfoFragment.newInstance(item);
                break;
            case Category:
                fragment = CategoryFragment.newInstance(item);
                break;
            case ChapterList:
                fragment = ChapterListFragment.newInstance(item);
                break;
            case BookList:
                fragment = BookListFragment.newInstance(item);
                break;
            case BatchDownload:
                fragment = BatchDownloadFragment.newInstance(item);
                break;
            case Download:
                fragment = DownloadListFragment.newInstance();
                break;
            case History:
                fragment = HistoryFragment.newInstance();
                break;
            case Favorite:
                fragment = FavoriteFragment.newInstance();
                break;
            default:
                Logger.warn(
                        RequestItem.class.getSimpleName(), "无法实例化该类型：" + item.type);
                break;
        }
        return fragment;
    }

}
