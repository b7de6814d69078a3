/*
 * Contract for a pull-to-zoom view. It exposes its header, zoom and root views, and reads styled
 * attributes. It also reports header, parallax, enabled and zooming states.
 */
package com.android.ayplatform.view.pullzoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public View getHeaderView();

    public T getPullRootView();

    public View getZoomView();

    public void handleStyledAttributes(TypedArray a);

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isPullToZoomEnabled();

    public boolean isZooming();

}
