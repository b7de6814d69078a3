/*
 * Footer row with four lines, each kept in its own ViewStub until first shown. setState hides
 * every line made so far, then shows the line for the state, inflating it on first use. Each line
 * gets its text when it is shown, so setTexts should come before setState.
 */
package com.evdetro.recyclebundle;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdetro.ayswiperefresh.R;

/**
 * Load-more footer row: one of a normal, loading, end and network error line, each made from
 * its view stub when first shown.
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private View normalView;
    private View loadingView;
    private View endView;
    private View errorView;
    private String normalText;
    private String loadText;
    private String endText;
    private String errorText;

    public LoadingFooter(Context context) {
        super(context);
        inflate(context, R.layout.sample_common_list_footer, this);
    }

    /**
     * The texts are read on each setState, so a change appears the next time a line is shown.
     */
    void setTexts(String normalText, String loadText, String endText, String errorText) {
        this.normalText = normalText;
        this.loadText = loadText;
        this.endText = endText;
        this.errorText = errorText;
    }

    public void setState(State state) {
        if (state == State.Normal) {
            normalView = show(normalView, R.id.normal_view_stub, R.id.normal_text, normalText);
        } else if (state == State.Loading) {
            loadingView = show(loadingView, R.id.loading_view_stub, R.id.loading_text, loadText);
        } else if (state == State.TheEnd) {
            endView = show(endView, R.id.end_view_stub, R.id.end_text, endText);
        } else {
            errorView = show(errorView, R.id.network_error_view_stub, R.id.error_text, errorText);
        }
    }

    private View show(View view, int stubId, int textId, String text) {
        // Only lines already inflated are hidden; the others are still stubs and draw nothing.
        for (View v : new View[]{normalView, loadingView, endView, errorView}) {
            if (v != null) {
                v.setVisibility(GONE);
            }
        }
        if (view == null) {
            // A ViewStub leaves the layout once inflated, so this lookup works only the first
            // time; the caller stores the returned view to skip it afterward.
            view = ((ViewStub) findViewById(stubId)).inflate();
        }
        ((TextView) view.findViewById(textId)).setText(text);
        // The line is made visible after the others are hidden, so only one line shows at a time.
        view.setVisibility(VISIBLE);
        return view;
    }
}
