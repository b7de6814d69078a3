/*
 * One Robolectric test checks that AYSwipeRecyclerView asks its listener for the next page once
 * when scrolled to the end while more data is flagged. After the last page it asks for none and
 * shows a completion footer. The view sits in a bare Activity with a 30-row adapter of 100-pixel
 * rows. The test counts loadFirst and loadNext calls in fields and measures and lays out the view
 * by hand at 480 by 800.
 */
package com.evdetro.recyclebundle;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AYSwipeRecyclerViewTest {

    /**
     * Read by getItemCount on every call, so changing it and then notifying resizes the list.
     */
    private int rows = 30;
    private int firstLoads;
    private int nextLoads;

    @Test
    public void scrollingToTheEndAsksForTheNextPageOnceWhileThereIsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AYSwipeRecyclerView list = new AYSwipeRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        list.setAdapter(new BaseRecyclerAdapter<BaseHolder>() {
            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setHeight(100);
                return new BaseHolder(row);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        list.setOnRefreshLoadLister(new AYSwipeRecyclerView.OnRefreshLoadListener() {
            @Override
            public void loadFirst() {
                firstLoads++;
            }

            @Override
            public void loadNext() {
                nextLoads++;
            }
        });
        list.startLoadFirst();
        // In this test the first call passes true as the second argument and the later call passes
        // false. Only with true does reaching the end ask for another page.
        list.onFinishRequest(false, true);
        layout(list);

        scrollToEnd(list);
        // The second scroll comes before any onFinishRequest, yet loadNext is still counted once,
        // so no new page is requested while one is outstanding.
        scrollToEnd(list);
        assertEquals(1, firstLoads);
        assertEquals(1, nextLoads);

        rows = 40;
        list.notifyDataSetChanged();
        list.onFinishRequest(false, false);
        layout(list);
        scrollToEnd(list);
        assertEquals(1, nextLoads);
        // Position 40 is one past the 40 data rows, which is the footer row.
        assertEquals(View.VISIBLE, list.getRecyclerView().getLayoutManager()
                .findViewByPosition(rows).findViewById(com.evdetro.ayswiperefresh.R.id.bottom_loading_complete)
                .getVisibility());
    }

    /**
     * Exact measure specs fix the size at 480 by 800. The layout call then attaches the rows
     * visible at the current scroll offset.
     */
    private static void layout(AYSwipeRecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static void scrollToEnd(AYSwipeRecyclerView list) {
        // 10000 px is more than 30 or 40 rows of 100 px (3000 or 4000), so the scroll stops at the
        // end. The layout that follows attaches the footer.
        list.getRecyclerView().scrollBy(0, 10000);
        layout(list);
    }
}
