/*
 * A WebView that reports vertical scroll direction to a listener, but only while the last touch
 * event seen was a finger lift. onTouchEvent sets isScrollTouchUp to false on ACTION_DOWN and to
 * true on ACTION_UP. onScrollChanged checks this flag, so scrolling while the finger is down is
 * not reported, while movement after release, such as a fling, is.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    public OnScrollChangeListener listener;
    /**
     * Starts false in every constructor, so nothing is reported before the first lift.
     */
    public boolean isScrollTouchUp;
    public ScrollWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.isScrollTouchUp=false;
    }
    public ScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.isScrollTouchUp=false;
    }
    public ScrollWebView(Context context)
    {
        super(context);
        this.isScrollTouchUp=false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Other actions, such as ACTION_MOVE, leave the flag unchanged.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            this.isScrollTouchUp=false;
        }else if(event.getAction()==MotionEvent.ACTION_UP){
            this.isScrollTouchUp=true;
        }
        // Passing the event to super keeps normal WebView scrolling and clicks working.
        return super.onTouchEvent(event);
    }
    @Override  
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        // For example, t=300 with oldt=250 calls onScrollUp, 250 with 300 calls onScrollDown, and
        // an equal t calls neither. A listener must be set before any scroll that follows a lift.
        if(t>oldt && this.isScrollTouchUp){// 控制 滚动条往上涌动 还是 往下
            listener.onScrollUp(l, t, oldl, oldt);
        }else if(t<oldt && this.isScrollTouchUp){
            listener.onScrollDown(l, t, oldl, oldt);
        }

    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.listener=listener;
    }

    /**
     * Of these five methods, this class calls only onScrollUp and onScrollDown.
     */
    public interface OnScrollChangeListener{
        void onScrollChanged(int x, int y, int oldx, int oldy);
        void onScrollUp(int x, int y, int oldx, int oldy);
        void onScrollDown(int x, int y, int oldx, int oldy);
        void onPageEnd(int left,int top,int oldLeft,int oldTop);
        void onPageTop(int left,int top,int oldLeft,int oldTop);
    }
}
