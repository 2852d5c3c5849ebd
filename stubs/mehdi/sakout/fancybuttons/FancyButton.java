// Stand-in for FancyButtons' mehdi.sakout.fancybuttons.FancyButton (library not served):
// a clickable text view whose icon is drawn beside its text.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FancyButton extends TextView {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Shows the drawable resource as the icon at the start of the text. */
    public void setIconResource(int resId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
