// Stand-in for noties Scrollable (not served): asks the content whether it can still scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
