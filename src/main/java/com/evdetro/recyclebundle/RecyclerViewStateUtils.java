/*
 * Drives a load-more footer: it finds the wrapping adapter with RecyclerViewUtils.adapterOf,
 * reuses the LoadingFooter already installed or installs a new one, then applies colour, texts,
 * state and click handler to it.
 */
package com.evdetro.recyclebundle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets the load-more footer of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter,
 * adding the footer first if the list has none.
 */
public class RecyclerViewStateUtils {

    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, LoadingFooter.State state,
                                          View.OnClickListener errorListener, int backgroundColor, String normalText,
                                          String loadText, String endText, String errorText) {
        HeaderAndFooterRecyclerViewAdapter adapter = RecyclerViewUtils.adapterOf(recyclerView);
        // A null or finishing activity makes the call do nothing, and so does an adapter that is
        // not the wrapper, since adapterOf then gives null.
        if (instance == null || instance.isFinishing() || adapter == null) {
            return;
        }
        LoadingFooter footer;
        if (adapter.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) adapter.getFooterView();
        } else {
            footer = new LoadingFooter(instance);
            adapter.setFooterView(footer);
        }
        footer.setBackgroundColor(backgroundColor);
        footer.setTexts(normalText, loadText, endText, errorText);
        footer.setState(state);
        // Only NetWorkError gets the listener; every other state passes null, which clears a
        // listener left by an earlier error state.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
    }
}
