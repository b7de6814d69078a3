/*
 * Stand-in for photodraweeview (not served here): a Fresco picture view that reports taps. It shows the picture
 * fitted to the view; there is no pinch zoom.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(final OnViewTapListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewTap(v, 0, 0);
            }
        });
    }

    /** The picture's size, known once it is loaded; without zoom there are no bounds to set from it. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
    }
}
