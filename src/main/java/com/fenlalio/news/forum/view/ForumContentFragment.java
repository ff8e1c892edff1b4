/*
 * Shows one forum section as a pull-to-refresh list of threads, where the section comes from the
 * "view" argument. On view creation it fills the list from cached JSON stored under "forum_" plus
 * that section, then starts a refresh that reloads page 1. Pulling from the top asks the presenter
 * for page 1 and pulling from the bottom asks for currentPage. The presenter reports back through
 * loadSuccess, showNoMore or showError. The adapter shares the threadlistBeans list handed out by
 * getThreadlistBeans, so whatever that list holds is what the adapter shows.
 */
package com.fenlalio.news.forum.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenlalio.news.R;
import com.fenlalio.news.forum.Utils;
import com.fenlalio.news.forum.model.adapter.ForumContentAdapter;
import com.fenlalio.news.forum.model.bean.ForumContentBean;
import com.fenlalio.news.forum.presenter.ForumListPresenter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ForumContentFragment extends Fragment implements IBaseView {
    private static final String TAG = "ForumContentFragment";
    @BindView(R.id.pl_forum_content)
    PullToRefreshListView listView;
    @BindView(R.id.lin_null)
    LinearLayout emptyView;

    private ForumListPresenter mPresenter;
    private ForumContentAdapter adapter;
    /**
     * The adapter holds this same list object, so items added or removed here appear in the list
     * after notifyDataSetChanged.
     */
    private List<ForumContentBean.ListBean.ThreadlistBean> threadlistBeans = new ArrayList<>();
    /**
     * Next page to request when pulling up; loadSuccess sets it to one past the page just loaded.
     */
    private int currentPage = 1;
    Unbinder unbinder;
    View noMoreView;
    View mFootView;
    /**
     * Section key that is sent to the presenter and used in the cache key; onCreate replaces the
     * "new" default.
     */
    private String mView = "new";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; if the bundle has no "view" key, mView becomes
        // null and the cache key becomes "forum_null".
        mView = getArguments().getString("view");
        mPresenter = new ForumListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_forum_content, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The footer is inflated with no parent because addFooterView attaches it to the list
        // below.
        noMoreView = inflater.inflate(R.layout.item_footview_forum, null);
        mFootView = noMoreView.findViewById(R.id.mFooter);
        // Stays hidden until showNoMore reveals the "no more" footer.
        mFootView.setVisibility(View.GONE);
        // BOTH allows a pull from the top (refresh) and a pull from the bottom (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().addFooterView(noMoreView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(TAG, "onRefreshing.....");
                String label = "";
                if (getActivity() != null) {
                    label = DateUtils.formatDateTime(getActivity(), System
                            .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
                }
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // getCurrentMode tells which edge the user pulled, so one listener can serve both
                // refresh and paging.
                if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mPresenter.loadForumList(mView,1);
                    // A top refresh undoes showNoMore: it hides the footer and turns pull-up
                    // paging back on.
                    if (mFootView.getVisibility() == View.VISIBLE) {//显示没有更多
                        mFootView.setVisibility(View.GONE);
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // For example, after loadSuccess for page 2, currentPage is 3, so this
                    // requests page 3.
                    mPresenter.loadForumList(mView, currentPage);
                }
            }
        });

        // For the default section "new", the cache key is "forum_new".
        String response = Utils.getData("forum_"+mView);
        if (!TextUtils.isEmpty(response)) {//有缓存数据
            ForumContentBean data = new Gson().fromJson(response, ForumContentBean.class);
            // The list and adapter are fields, so they outlive a recreated view; filling only when
            // empty keeps cached threads from being added twice.
            if (threadlistBeans.isEmpty()) {
                threadlistBeans.addAll(data.getList().getThreadlist());
            }
            if (adapter == null) {
                adapter = new ForumContentAdapter(getActivity(), threadlistBeans);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // When the view is rebuilt, the new listView has no adapter, so the existing adapter is
        // attached again.
        if (adapter != null && listView.getRefreshableView().getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        // Posting with a delay means setRefreshing runs after onCreateView has returned the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 200);
        // A tap on the empty view reverses showError: it shows the list again, turns both pull
        // directions back on and reloads page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                mPresenter.loadForumList(mView, 1);
            }
        });

        return view;
    }

    public void refreshData() {
        // listView is null before onCreateView binds it and after unbind, so the guard stops a
        // NullPointerException when this is called from outside.
        if(listView!=null){
            listView.setRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if(listView!=null && listView.isRefreshing()){
            listView.onRefreshComplete();
        }
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError() {
        // The empty view replaces the list only when there is nothing to show; otherwise the
        // threads already loaded stay visible.
        if (adapter == null || adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The failure toast appears only when a pull-to-refresh was in progress.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
            showToast("加载失败");
        }
    }

    /**
     * Called when the last page has been reached: it shows the footer and allows only pulls from
     * the top until a refresh turns BOTH back on.
     */
    public void showNoMore() {
        if (mFootView != null) {
            mFootView.setVisibility(View.VISIBLE); //显示没有更多
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete(); // 停止刷新
        }
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //没有更多了 就只支持 下拉刷新
    }
    /**
     * This method does not add the fetched threads itself; it only tells the adapter to redraw, so
     * the shared list must already hold the new items. For example, pageNo 1 sets currentPage to
     * 2.
     */
    public void loadSuccess(ForumContentBean forumContentBean,int pageNo) {
        currentPage = pageNo + 1;
        if (adapter == null) {
            adapter = new ForumContentAdapter(getActivity(), threadlistBeans);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onRefreshComplete();
    }

    /**
     * Returns the live list that the adapter uses, not a copy.
     */
    public List<ForumContentBean.ListBean.ThreadlistBean> getThreadlistBeans() {
        return threadlistBeans;
    }


}
