/*
 * Replaces a Gallery's fling with a single directional key press, so each swipe advances exactly
 * one item, whatever the fling velocity.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class LikeMyGallery extends Gallery{

	public LikeMyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LikeMyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeMyGallery(Context context) {
        super(context);
    }

    // 每次滑动只翻一页
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocity, float speed) 
    {
    	int kEvent;
    	// A finger moving right (e2.x greater than e1.x) reveals the previous item, so it maps to
    	// DPAD_LEFT; any other movement, including no horizontal change, maps to DPAD_RIGHT.
    	if(isScrollingLeft(e1, e2))    
        { 
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } 
        else 
        { 
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        } 
        // Gallery's own key handling moves the selection by one item; the null event means the
        // handler must not read the KeyEvent.
        onKeyDown(kEvent, null); 
    	
    	// Returning true consumes the fling, so the default multi-item scroll never runs.
    	return true;
    }
    
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) 
    {
        return (e2.getX() > e1.getX());
    }
}
