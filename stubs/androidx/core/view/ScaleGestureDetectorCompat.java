/*
 * Stand-in for AndroidX's ScaleGestureDetectorCompat, which zoomage 1.3.1 calls: it hands on to the
 * support library's class of the same name.
 */
package androidx.core.view;

import android.view.ScaleGestureDetector;

public final class ScaleGestureDetectorCompat {

    private ScaleGestureDetectorCompat() {
    }

    public static void setQuickScaleEnabled(ScaleGestureDetector scaleGestureDetector, boolean enabled) {
        android.support.v4.view.ScaleGestureDetectorCompat.setQuickScaleEnabled(scaleGestureDetector, enabled);
    }
}
