/*
 * Loads one page of the forum thread list for a given view and merges it into the list that the
 * fragment displays. A per-view etag and a JSON copy of the first page are kept through
 * Utils.getData and Utils.savaData. The stored etag is sent with every request. When page 1
 * succeeds but comes back empty while an etag is stored, the cached JSON is shown instead. Later
 * pages are appended and de-duplicated, and the fragment is told to show data, an error, or that
 * no more pages follow.
 */
package com.fenlalio.news.forum.presenter;

import android.text.TextUtils;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.forum.Utils;
import com.fenlalio.news.forum.model.ForumModel;
import com.fenlalio.news.forum.model.bean.ForumContentBean;
import com.fenlalio.news.forum.view.ForumContentFragment;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ForumListPresenter extends BasePresenter<ForumContentFragment>{

    public ForumListPresenter(ForumContentFragment view) {
        super(view);
    }

    public void loadForumList(final String view, final int pageNum) {
        String jwt = "";
        if (CNApplication.userModel!=null) {
            jwt = CNApplication.userModel.getJwt();
        }
        // Each view has its own etag key: for view "hot" the key read is "forum_etag_listhot".
        String etag = Utils.getData("forum_etag_list" + view);
        ForumModel.loadForumList(jwt,view,etag,pageNum).subscribe(new Observer<ForumContentBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ForumContentBean forumContentBean) {
                Logger.e("forumContentBean:"+forumContentBean);
                int code = forumContentBean.getCode();
                if (1000000 == code) { //帖子获取成功-api接口请求成功
                    // getThreadlistBeans returns the fragment's own list, which the presenter
                    // edits in place before it calls loadSuccess.
                    List<ForumContentBean.ListBean.ThreadlistBean> threadlistBeans = getView().getThreadlistBeans();
                    List<ForumContentBean.ListBean.ThreadlistBean> threadlist = forumContentBean.getList().getThreadlist();
                    if (threadlist!=null&&threadlist.size()>0) {
                        // Page 1 replaces the whole list and refreshes the cache by writing the
                        // new etag and the full response as JSON. A later empty page-1 answer can
                        // then fall back to this cache.
                        if (pageNum==1) {
                            threadlistBeans.clear();
                            threadlistBeans.addAll(threadlist);
                            getView().loadSuccess(forumContentBean,pageNum);
                            Gson gson = new Gson();
                            String newEtag = forumContentBean.getEtag();
                            Utils.savaData("forum_etag_list"+view,newEtag);
                            Utils.savaData("forum_"+view,gson.toJson(forumContentBean));
                        } else {
                            // Appending and then de-duplicating keeps the first copy of each
                            // thread, so a thread that moved onto the next page is not listed
                            // twice. Equality comes from ThreadlistBean's equals and hashCode.
                            threadlistBeans.addAll(threadlist);
                            List<ForumContentBean.ListBean.ThreadlistBean> forumContentBeans = removeSameData(threadlistBeans);
                            threadlistBeans.clear();
                            threadlistBeans.addAll(forumContentBeans);
                            getView().loadSuccess(forumContentBean,pageNum);
                        }

                    } else {
                        // An empty page 1 with a non-empty stored etag is handled as unchanged
                        // data, and the saved page-1 JSON is restored. Without a stored etag, or
                        // on any later page, an empty result is shown as an error.
                        if (!"".equals(etag)&&pageNum==1) {
                            threadlistBeans.clear();
                            String forumlistSp = Utils.getData("forum_" + view);
                            if (!TextUtils.isEmpty(forumlistSp)) {
                                Gson gson = new Gson();
                                ForumContentBean forumListBeanSp = gson.fromJson(forumlistSp, ForumContentBean.class);
                                //取出缓存的数据
                                threadlistBeans.addAll(forumListBeanSp.getList().getThreadlist());
                                getView().loadSuccess(forumListBeanSp,pageNum);
                            } else {
                                getView().showError();
                            }
                        } else {
                            getView().showError();
                        }
                    }
                } else if (code==2001001){
                    getView().showError();
                } else if (code==2001002||code==2004003) {
                    List<ForumContentBean.ListBean.ThreadlistBean> threadlistBeans = getView().getThreadlistBeans();
                    List<ForumContentBean.ListBean.ThreadlistBean> threadlist = forumContentBean.getList().getThreadlist();
                    if (threadlist!=null&&threadlist.size()>0) {
                        threadlistBeans.addAll(threadlist);
                        List<ForumContentBean.ListBean.ThreadlistBean> forumContentBeans = removeSameData(threadlistBeans);
                        threadlistBeans.clear();
                        threadlistBeans.addAll(forumContentBeans);
                        getView().loadSuccess(forumContentBean,pageNum);
                    }
                    getView().showNoMore();
                }else {
                    getView().showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                getView().showError();
            }

            @Override
            public void onComplete() {
                Logger.e("onComplete");
            }
        });
    }

    /**
     * LinkedHashSet drops later duplicates but keeps insertion order, so [A, B, C, B] becomes [A,
     * B, C]. The result is a new list, which is why callers copy it back into the view's list.
     */
    private List<ForumContentBean.ListBean.ThreadlistBean> removeSameData(List<ForumContentBean.ListBean.ThreadlistBean> threadlistBeans) {
        LinkedHashSet<ForumContentBean.ListBean.ThreadlistBean> threadlistBeanLinkedHashSet = new LinkedHashSet<>(threadlistBeans);
        return new ArrayList<>(threadlistBeanLinkedHashSet);
    }
}
