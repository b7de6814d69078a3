/*
 * Callback requesting more data, by limit and start offset or by page.
 */
package com.android.ayplatform.activity.chat;

public interface ILoadMoreListener {
    void loadMore(int limit, int start);

    void loadMore(int page);
}
