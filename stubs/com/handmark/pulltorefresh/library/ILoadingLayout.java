// Stand-in for Chris Banes' Android-PullToRefresh (not served): the label of the pull header/footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
