// Stand-in for eu.davidea.flipview.FlipView (served only as Java 21 classes): a ViewFlipper
// that shows a child after a delay and then tells its OnFlippingListener.
package eu.davidea.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class FlipView extends ViewFlipper {

    public interface OnFlippingListener {
        void onFlipped(FlipView flipView, boolean checked);
    }

    private OnFlippingListener flippingListener;

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlippingListener(OnFlippingListener listener) {
        flippingListener = listener;
    }

    /** After delay ms shows child whichChild; checked tells whether a child other than the first (the front) is shown. */
    public void flip(int whichChild, long delay) {
        postDelayed(() -> {
            setDisplayedChild(whichChild);
            if (flippingListener != null) {
                flippingListener.onFlipped(this, getDisplayedChild() != 0);
            }
        }, delay);
    }
}
