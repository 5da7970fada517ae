package com.melnodex.b.model;

import com.melnodex.download.base.BaseFragment;
import com.melnodex.ui.BatchDownloadRequest;
import com.melnodex.ui.BookInfoRequest;
import com.melnodex.ui.BookListRequest;
import com.melnodex.ui.CategoryRequest;
import com.melnodex.ui.ChapterListRequest;
import com.melnodex.ui.CollectionFragment;
import com.melnodex.ui.DownloadFragment;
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
                fragment = BookInfoRequest.newInstance(item);
                break;
            case Category:
                fragment = CategoryRequest.newInstance(item);
                break;
            case ChapterList:
                fragment = ChapterListRequest.newInstance(item);
                break;
            case BookList:
                fragment = BookListRequest.newInstance(item);
                break;
            case BatchDownload:
                fragment = BatchDownloadRequest.newInstance(item);
                break;
            case Download:
                fragment = CollectionFragment.newInstance();
                break;
            case History:
                fragment = HistoryFragment.newInstance();
                break;
            case Favorite:
                fragment = DownloadFragment.newInstance();
                break;
            default:
                Logger.warn(
                        RequestItem.class.getSimpleName(), "无法实例化该类型：" + item.type);
                break;
        }
        return fragment;
    }

}
