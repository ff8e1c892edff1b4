// Stand-in for noties Scrollable (not served): told of every scroll of a ScrollableLayout.
package ru.noties.scrollable;

public interface OnScrollChangedListener {

    void onScrollChanged(int y, int oldY, int maxY);
}
