/*
 * Stand-in for photodraweeview (not served here): a tap on the picture.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
