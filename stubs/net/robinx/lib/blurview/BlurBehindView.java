// Stand-in for robinx BlurView (not served): an overlay RelativeLayout that keeps the blur settings
// it is given and draws no blur. It takes the touches that reach it, so the content behind it
// gets none.
package net.robinx.lib.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BlurBehindView extends RelativeLayout {

    private int mUpdateMode;
    private int mBlurRadius;
    private int mSizeDivider;

    public BlurBehindView(Context context) {
        super(context);
    }

    public BlurBehindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBehindView updateMode(int updateMode) {
        mUpdateMode = updateMode;
        return this;
    }

    public BlurBehindView blurRadius(int blurRadius) {
        mBlurRadius = blurRadius;
        return this;
    }

    public BlurBehindView sizeDivider(int sizeDivider) {
        mSizeDivider = sizeDivider;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
