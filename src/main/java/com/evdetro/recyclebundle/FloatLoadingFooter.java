/*
 * Footer that shows one of three child views (loading, end, error) according to its state and
 * hides itself for UN_SHOW. AYSwipeRecyclerView sets the state after each request and reads it to
 * decide whether a tap retries.
 */
package com.evdetro.recyclebundle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdetro.ayswiperefresh.R;

/**
 * Footer showing loading, end or error under a list; UN_SHOW hides it.
 */
public class FloatLoadingFooter extends FrameLayout {

    public enum State {
        UN_SHOW, Loading, END, ERROR
    }

    private final View loadingView;
    private final View endView;
    private final View errorView;
    /**
     * Follows every setState call, even one that keeps the footer hidden.
     */
    private State state = State.UN_SHOW;

    public FloatLoadingFooter(Context context) {
        this(context, null);
    }

    public FloatLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.float_footer_view, this);
        loadingView = findViewById(R.id.loading_view);
        endView = findViewById(R.id.bottom_loading_complete);
        errorView = findViewById(R.id.bottom_loading_error);
        // The footer starts hidden, so it takes no space until a state is set.
        setState(State.UN_SHOW);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        setState(state, true);
    }

    /**
     * @param showView false keeps the footer hidden while its state changes
     */
    public void setState(State state, boolean showView) {
        // Exactly one child is visible for Loading, END and ERROR, and none for UN_SHOW.
        this.state = state;
        loadingView.setVisibility(state == State.Loading ? VISIBLE : GONE);
        endView.setVisibility(state == State.END ? VISIBLE : GONE);
        errorView.setVisibility(state == State.ERROR ? VISIBLE : GONE);
        // The state is recorded either way, so getState reports ERROR even while the footer is
        // kept hidden.
        setVisibility(showView && state != State.UN_SHOW ? VISIBLE : GONE);
    }

    /**
     * Sets the text of the end line.
     */
    void setEndText(String text) {
        ((TextView) findViewById(R.id.end_text)).setText(text);
    }
}
