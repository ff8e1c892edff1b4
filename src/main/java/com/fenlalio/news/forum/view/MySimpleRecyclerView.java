/*
 * A RecyclerView that adds one footer row after the caller's items and drives load-more paging
 * from scrolling. setAdapter wraps the caller's adapter in WrapAdapter, which adds the footer
 * position and passes every other position and lifecycle call to the caller's adapter. When
 * scrolling reaches the last rows, onScrollStateChanged sets isLoadingData, shows the loading
 * panel and calls the LoadingListener. The caller must then call loadMoreComplete, setNoMore or
 * reset, because no new load starts while isLoadingData is true. Separately, onScrolled sums
 * vertical scroll distance and reports an alpha from 0 to 255 to an optional listener.
 */
package com.fenlalio.news.forum.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MySimpleRecyclerView extends RecyclerView {
    /**
     * These are the footer states handled by setLoadMoreState; any other value leaves the footer
     * unchanged.
     */
    private static final int LOAD_MORE_COMPLETE = 0;
    private static final int LOAD_MORE_NOMORO = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_LOADERROR = 3;
    //是否正在加载
    private boolean isLoadingData = false;
    //是否没有更多了
    private boolean isNoMore = false;
    //加载更多的时候是否允许使用
    private boolean loadingMoreEnabled = true;
    /**
     * Sets how many positions from the end the last visible item must reach to start a load; with
     * 1, only the final position counts, and that position is the footer when the footer is shown.
     */
    private int limitNumberToCallLoadMore = 1;
    /**
     * Registered on the caller's adapter in setAdapter, where it relays that adapter's changes to
     * the WrapAdapter.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new DataObserver();
    private LoadingListener mLoadingListener;

    private WrapAdapter mWrapAdapter;

    //加载更多的UI面板
    private LinearLayout ll_load_more;
    //没有更多数据的UI面板
    private TextView tv_no_more;
    private TextView tv_load_error;
    private RelativeLayout rl_container;
    /**
     * Called when the load-error text in the footer is tapped; while it is null, the tap does
     * nothing.
     */
    private LoadErrorRetryListener retryListener;

    public interface LoadingListener {
        void onLoadMore();
    }

    public interface LoadErrorRetryListener {
        void loadErrorRetry();
    }


    public MySimpleRecyclerView(Context context) {
        this(context, null);
    }

    public MySimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化一些必要的组件
     */
    private void init() {
        // One footer view is inflated and shared. Every footer holder created for the footer view
        // type wraps this same view.
        mFootView = inflate(getContext(), R.layout.page_loadmore, null);

        // The page_loadmore layout must contain all four ids, because setLoadMoreState uses these
        // views without null checks.
        ll_load_more = (LinearLayout) mFootView.findViewById(R.id.ll_load_more);
        tv_no_more = (TextView) mFootView.findViewById(R.id.tv_no_more);

        tv_load_error = (TextView) mFootView.findViewById(R.id.tv_load_error);

        rl_container = (RelativeLayout) mFootView.findViewById(R.id.rl_container);

        // Starts in the COMPLETE state, which hides the whole footer container.
        setLoadMoreState(LOAD_MORE_COMPLETE);

        tv_load_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.loadErrorRetry();
                }
            }
        });
    }


    public void setRetryListener(LoadErrorRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Ends a load that scrolling started and clears isLoadingData, so the next scroll to the
     * bottom may start another load.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        setLoadMoreState(LOAD_MORE_COMPLETE);
    }


    /**
     * The footer always shows error or no-more here, whatever noMore is. Only isNoMore decides
     * whether later scrolls may load.
     */
    public void setNoMore(boolean noMore, boolean isLoadError) {
        isLoadingData = false;
        // Leaving isNoMore false after an error lets the next scroll to the bottom retry; setting
        // it to true stops further loads until reset.
        isNoMore = noMore;

        if (isLoadError) {
            setLoadMoreState(LOAD_MORE_LOADERROR);
            return;
        }

        setLoadMoreState(LOAD_MORE_NOMORO);
    }


    /**
     * Turning this off removes the footer row from WrapAdapter's count and stops loads from
     * scrolling; the refresh is needed so the list reads the new count.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            setLoadMoreState(LOAD_MORE_COMPLETE);
        }
        notifyDataSetChanged();
    }

    /**
     * 设定当前UI的状态
     *
     * @param state 状态标识
     */
    private void setLoadMoreState(int state) {
        // COMPLETE hides only the container and leaves the inner views as they were, so every
        // visible state sets all three inner views explicitly.
        switch (state) {
            case LOAD_MORE_COMPLETE:
                rl_container.setVisibility(View.GONE);
                break;

            case LOAD_MORE_LOADERROR:
                rl_container.setVisibility(View.VISIBLE);
                ll_load_more.setVisibility(GONE);
                tv_no_more.setVisibility(GONE);
                tv_load_error.setVisibility(VISIBLE);
                break;

            case LOAD_MORE_LOADING:
                rl_container.setVisibility(View.VISIBLE);
                ll_load_more.setVisibility(VISIBLE);

                tv_no_more.setVisibility(GONE);
                tv_load_error.setVisibility(GONE);
                break;

            case LOAD_MORE_NOMORO:
                rl_container.setVisibility(View.VISIBLE);

                ll_load_more.setVisibility(GONE);
                tv_no_more.setVisibility(VISIBLE);
                tv_load_error.setVisibility(GONE);
                break;
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Unlike loadMoreComplete, this also clears isNoMore, so loading is allowed again, for
        // example after a fresh first page.
        isLoadingData = false;
        isNoMore = false;
        setLoadMoreState(LOAD_MORE_COMPLETE);
    }

    /**
     * 刷新数据情况
     */
    public void notifyDataSetChanged() {
        // Notifies the caller's adapter rather than the wrapper, so the change takes the same
        // route as the caller's own notify calls.
        if (mWrapAdapter != null) {
            mWrapAdapter.getOriginalAdapter().notifyDataSetChanged();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call creates a new wrapper; the observer is registered on the given adapter, and
        // onChanged runs once so the list is refreshed with the footer included.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        mDataObserver.onChanged();
    }

    /**
     * Returns the caller's adapter rather than the wrapper, so callers never see the footer
     * position.
     */
    public RecyclerView.Adapter getAdapter() {
        if (mWrapAdapter != null) {
            return mWrapAdapter.getOriginalAdapter();
        } else {
            return null;
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // This span lookup is installed here only when an adapter is already set; otherwise
        // WrapAdapter.onAttachedToRecyclerView installs it. For example, with a span count of 3
        // the footer takes 3 spans and each item takes 1.
        if (mWrapAdapter != null && layout instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter.isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Positions pass through unchanged, which is correct because the footer always comes after
     * every item of the caller's adapter.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Runs on every scroll state change, including when scrolling stops; nothing happens
        // without a LoadingListener, while a load is running, or when load-more is disabled.
        if (mLoadingListener != null) {

            if (!isLoadingData && loadingMoreEnabled) {
                //当前的LayoutManager
                RecyclerView.LayoutManager layoutManager = getLayoutManager();

                // The layout manager must be a StaggeredGridLayoutManager, a LinearLayoutManager or
                // a subclass such as GridLayoutManager. Any other type fails this cast.
                //获取最后一个可见view的位置
                int lastVisibleItemPosition;
                // In a staggered grid each span has its own last visible position, so the largest
                // one is used.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] lastPositions = new int[staggeredManager.getSpanCount()];
                    staggeredManager.findLastVisibleItemPositions(lastPositions);
                    lastVisibleItemPosition = findMax(lastPositions);
                } else {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                }

                //获取Adapter的数据的总数
                int itemCount = layoutManager.getItemCount();
                //判断是否滚动到底部并且itemCount是否大于一页的位置
                if (layoutManager.getChildCount() > 0
                        && lastVisibleItemPosition >= itemCount - limitNumberToCallLoadMore
                        && itemCount >= layoutManager.getChildCount()) {

                    //没有更多数据的时候，不能够响应加载事件
                    if (!isNoMore) {
                        //拉到底部，正在加载更多
                        isLoadingData = true;

                        //触发加载更多事件
                        setLoadMoreState(LOAD_MORE_LOADING);
                        // isLoadingData is set above before this call, so further scroll events
                        // cannot start a second load; it stays true until loadMoreComplete,
                        // setNoMore or reset runs.
                        mLoadingListener.onLoadMore();

                    }
                }
            }
        }
    }

    /**
     * 获取数组中最大值
     */
    private int findMax(int[] lastPositions) {
        // Spans with no visible item report -1, so for example the positions [5, 7, -1] give 7.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
               max = value;
            }
        }
        return max;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }




    /**
     * Adds one footer row after the caller's items, present only while loadingMoreEnabled is true,
     * and passes every other call to the caller's adapter.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter adapter;


        public WrapAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public RecyclerView.Adapter getOriginalAdapter() {
            return this.adapter;
        }

        public boolean isFooter(int position) {
            // Example: with 10 caller items and load-more enabled, the count is 11 and only
            // position 10 is the footer; with load-more disabled, no position is the footer.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout resource id also serves as the footer's view type, so the caller's
            // adapter must not return that value from getItemViewType.
            if (viewType == R.layout.page_loadmore) {
                return new SimpleViewHolder(mFootView);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer positions are at or past the caller's count and are not bound, because
            // setLoadMoreState updates the shared footer view directly.
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // With no caller adapter, the count is just the footer row, or zero when load-more is
            // disabled.
            int count = loadingMoreEnabled ? 1 : 0;
            if (adapter != null) {
                return adapter.getItemCount() + count;
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            // Each position serves as its own id; ids from the caller's adapter are not consulted.
            return position;
        }


        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                return R.layout.page_loadmore;
            } else {
                return adapter.getItemViewType(position);
            }
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Installs the same full-width footer lookup as setLayoutManager, which covers the
            // case where the layout manager was set before the adapter.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isFooter(position)) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }


        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids read span width from each item's layout params, so the footer's
            // params are marked full span when the footer attaches.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && isFooter(holder.getLayoutPosition())) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            adapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return adapter.onFailedToRecycleView(holder);
        }


        /**
         * Observers, including the RecyclerView's own observer added in setAdapter, are added to
         * and removed from the caller's adapter instead of this wrapper, so the caller's notify
         * calls reach the RecyclerView directly.
         */
        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            adapter.unregisterAdapterDataObserver(observer);
        }


        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            adapter.registerAdapterDataObserver(observer);
        }

        private class SimpleViewHolder extends RecyclerView.ViewHolder {
            public SimpleViewHolder(View view) {
                super(view);
            }
        }
    }

    private View mFootView;

    /**
     * 列表滚动距离
     */
    private int scrollDyCounter = 0;

    public interface ScrollAlphaChangeListener {
        void onAlphaChange(int alpha);

        int setLimitHeight();
    }

    /**
     * Optional; while it is null, onScrolled does only the base scroll handling.
     */
    private XRecyclerView.ScrollAlphaChangeListener scrollAlphaChangeListener;


    @Override
    public void scrollToPosition(int positon) {
        super.scrollToPosition(positon);
        // A jump does not add its distance to dy, so the counter is reset when jumping to the top;
        // jumps to other positions leave the counter unchanged.
        if (positon == 0) {
            //将滑动距离变量置0
            scrollDyCounter = 0;
        }
    }


    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);


        if (null == scrollAlphaChangeListener) {
            return;
        }

        //获取开始设定的监听距离
        int limitHeight = scrollAlphaChangeListener.setLimitHeight();
        //列表滚动的距离
        scrollDyCounter += dy;

        // The limit is read from the listener on every call. Example with a limit of 200: a
        // counter of 50 gives 50 / 200 * 255 = 63.75, which becomes 63; a counter of 200 or more
        // gives 255. If the limit is 0 or less, any positive counter reaches the last branch and
        // gives 255.
        if (scrollDyCounter <= 0) {
            scrollAlphaChangeListener.onAlphaChange(0);
        } else if (scrollDyCounter <= limitHeight && scrollDyCounter > 0) {
            scrollAlphaChangeListener.onAlphaChange((int) ((float) scrollDyCounter / (float) limitHeight * 255));
        } else {
            //大于设置距离 则直接设为默认值
            scrollAlphaChangeListener.onAlphaChange(255);
        }
    }


    /**
     * 设置滚动监听
     *
     * @param listener listener
     */
    public void setScrollAlphaChangeListener(XRecyclerView.ScrollAlphaChangeListener listener) {
        scrollAlphaChangeListener = listener;
    }
}
