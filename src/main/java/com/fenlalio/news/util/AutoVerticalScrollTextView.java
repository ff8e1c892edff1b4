/*
 * Text switcher that slides the outgoing line off and the incoming line in vertically, each over
 * 1200 ms with an accelerating curve. The constructor makes the switcher build its two TextViews
 * through makeView, then installs the in and out animations. Callers change text through the
 * inherited setText; next() only restores those two animations if another pair was set meanwhile.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenlalio.news.R;

/**
 * @Description: 自动上下滚动翻页控件
 */


public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;

    /**
     * In and out animations, created once in init and reused by next().
     */
    private Rotate3dAnimation mInUp, mOutUp;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    private void init() {
        setFactory(this);
        mInUp = createAnim(true, true);
        mOutUp = createAnim(false, true);
        setInAnimation(mInUp);
        setOutAnimation(mOutUp);
    }

    private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
        Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn, turnUp);
        rotation.setDuration(1200);
        // The transform is dropped when the animation ends, leaving the view at its layout
        // position.
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    class Rotate3dAnimation extends Animation {

        private float mCenterX, mCenterY;
        private final boolean mTurnIn, mTurnUp;
        private Camera mCamera;

        public Rotate3dAnimation(boolean turnIn, boolean turnUp) {
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // Animation has no getWidth or getHeight, so these calls resolve to the enclosing
            // switcher's size when the animation is initialized.
            mCenterY = getHeight();
            mCenterX = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;
            // +1 when turnUp, -1 otherwise; both animations built in init use turnUp true.
            int derection = mTurnUp ? 1 : -1;

            final Matrix matrix = t.getMatrix();

            camera.save();
            if (mTurnIn) {  // 进入
                // The incoming offset runs from a full height (−direction × height) at time 0 to 0
                // at time 1; for a height of 60 it starts at -60 and ends at 0.
                camera.translate(0.0f, derection * mCenterY * (interpolatedTime - 1.0f), 0.0f);
            } else {        // 退出
                // The outgoing offset runs from 0 to direction × height, so the old line leaves by
                // the same distance the new line travels in.
                camera.translate(0.0f, derection * mCenterY * (interpolatedTime), 0.0f);
            }

            camera.getMatrix(matrix);
            camera.restore();

            // Shifts the camera-produced matrix so it acts around (centerX, centerY), which here
            // is the switcher's bottom-right corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(16.0f);
        // Two lines at most; longer text is cut and ends in an ellipsis.
        tv.setLines(2);
        // This second setGravity replaces the LEFT set above rather than combining with it.
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(getResources().getColor(R.color.resume_title));
        return tv;
    }

    public void next() {
        if (getInAnimation() != mInUp) setInAnimation(mInUp);
        if (getOutAnimation() != mOutUp) setOutAnimation(mOutUp);
    }
}
