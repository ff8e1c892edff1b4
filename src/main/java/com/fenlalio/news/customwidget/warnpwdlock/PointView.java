/*
 * An android.graphics.Point with an extra public index, readable and writable directly or through
 * its accessors; the constructor leaves index at zero.
 */
package com.fenlalio.news.customwidget.warnpwdlock;

import android.graphics.Point;

public class PointView extends Point {
    public int index;

    public PointView(int x, int y) {
        super(x, y);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
