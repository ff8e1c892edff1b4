/*
 * Drives a thread's detail screen held by WebViewHolder. It loads the thread and its paged
 * replies, submits a poll vote, uploads an image and posts a reply. Each request takes the token
 * from CNApplication.userModel and goes through ForumModel, and the response code is mapped to a
 * callback on the holder: 1000000 is handled as success and 3000000 sends the user to login. Reply
 * loading also clears and extends the holder's reply list page by page.
 */
package com.fenlalio.news.forum.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.forum.model.ForumModel;
import com.fenlalio.news.forum.model.adapter.WebViewHolder;
import com.fenlalio.news.forum.model.bean.ForumDetailBean;
import com.fenlalio.news.forum.model.bean.ForumReplyBean;
import com.fenlalio.news.forum.model.bean.ForumVoteBean;
import com.fenlalio.news.forum.model.bean.PostImgBean;
import com.fenlalio.news.forum.model.bean.PostReplyResultBean;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumReplyPresenter extends BasePresenter<WebViewHolder> {

    public ForumReplyPresenter(WebViewHolder view) {
        super(view);
    }

    /**
     * When no user is stored, the request still goes out, with an empty jwt.
     */
    public void loadForumDetai(String tid) {
        String jwt = "";
        if (CNApplication.userModel!=null) {
            jwt = CNApplication.userModel.getJwt();
        }
        ForumModel.loadForumDetai(jwt,tid).subscribe(new Observer<ForumDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ForumDetailBean forumDetailBean) {
                if (forumDetailBean.getCode()==1000000) {
                    // A success code with no thread object is still reported as a load error, so
                    // loadSuccess never receives a detail without a thread.
                    if (forumDetailBean.getList().getThread()==null) {
                        getView().loadDetailError();
                    } else {
                        getView().loadSuccess(forumDetailBean);
                    }
                } else {
                    getView().loadDetailError();
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().loadDetailError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * pollAnswers goes into the map as one value under pollanswers, so the map holds a single
     * entry however many choices it represents. Voting requires a stored non-empty token; without
     * one, login opens.
     */
    public void postForumVote(String tid, String pollAnswers) {
        if (CNApplication.userModel!=null&&!TextUtils.isEmpty(CNApplication.userModel.getJwt()) ) {
            String jwt = CNApplication.userModel.getJwt();
            Map<String,String> params = new HashMap<>();
            params.put("tid",tid);
            params.put("jwt",jwt);
            params.put("pollanswers",pollAnswers);

            ForumModel.postForumVote(params).subscribe(new Observer<ForumVoteBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ForumVoteBean forumVoteBean) {
                    int code = forumVoteBean.getCode();
                    // Apart from the login redirect, the vote outcome is only logged, and the
                    // holder gets no callback on success, failure or network error.
                    if (code==1000000) {
                        Logger.e("投票成功");
                    } else {
                        if (code==3000000) {
                            getView().startLoginActivity();
                        } else {
                            Logger.e("投票失败");
                        }
                    }

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            getView().startLoginActivity();
        }
    }

    /**
     * The upload counts as a success only when the response carries a non-empty aid; a missing aid
     * sends the server's message to postReplyError.
     */
    public void postPostImg(Uri uri) {
        ForumModel.postPostImg(CNApplication.userModel.getJwt(),uri).subscribe(new Observer<PostImgBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PostImgBean postImgBean) {
                int code = postImgBean.getCode();
                if (code==1000000) {
                    if (postImgBean.getList() == null || TextUtils.isEmpty(postImgBean.getList().getAid())) {
                        getView().postReplyError(postImgBean.getMsg());
                    } else {
                        getView().postImgSuccess(postImgBean.getList().getAid());
                    }
                } else {
                    if (code==3000000) {
                        getView().startLoginActivity();
                    } else if (code==2000000) {
                        // Code 2000000 also passes the server's message to postReplyError.
                        getView().postReplyError(postImgBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().postReplyError("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses a cancellable Retrofit Call instead of an Observable. The Call is added to the holder's
     * callList before it is enqueued so it can be cancelled from there, and a cancellation then
     * arrives in onFailure.
     */
    public void postPostImg2(Uri uri) {
        Call<PostImgBean> beanCall = ForumModel.postPostImg2(CNApplication.userModel.getJwt(), uri);
        // A null Call from ForumModel is reported as an upload error with an empty message.
        if (beanCall!=null) {
            getView().callList.add(beanCall);
            beanCall.enqueue(new Callback<PostImgBean>() {
                @Override
                public void onResponse(Call<PostImgBean> call, Response<PostImgBean> response) {
                    PostImgBean postImgBean = response.body();
                    // Retrofit returns a null body for a non-2xx response or an empty body; such
                    // responses end here without any callback.
                    if (postImgBean==null) {
                        return;
                    }
                    int code = postImgBean.getCode();
                    if (code==1000000) {
                        if (postImgBean.getList() == null || TextUtils.isEmpty(postImgBean.getList().getAid())) {
                            getView().postReplyError(postImgBean.getMsg());
                        } else {
                            getView().postImgSuccess(postImgBean.getList().getAid());
                        }
                    } else {
                        if (code==3000000) {
                            getView().startLoginActivity();
                        } else if (code==2000000) {
                            getView().postReplyError(postImgBean.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PostImgBean> call, Throwable t) {
                    // A cancelled call is only logged, so a holder that cancels its pending calls
                    // receives no error callback for them.
                    if (!call.isCanceled()) {
                        getView().postReplyError("");
                    } else {
                        Logger.e("请求被取消了");
                    }
                }
            });
        } else {
            getView().postReplyError("");
        }

    }

    /**
     * Posts a reply to thread tId: replyBeanPid is sent as repquote and attImage as att_id,
     * together with the stored token. A reply is attempted only when a non-empty token exists.
     */
    public void postForumReply(String tId, String message, String replyBeanPid, String attImage) {
        if (CNApplication.userModel!=null&&!TextUtils.isEmpty(CNApplication.userModel.getJwt()) ) {
            String jwt = CNApplication.userModel.getJwt();
            Map<String,String> params = new HashMap<>();
            params.put("tid",tId);
            params.put("jwt",jwt);
            params.put("message",message);
            params.put("repquote",replyBeanPid);
            params.put("att_id",attImage);

            ForumModel.postForumReply(params).subscribe(new Observer<PostReplyResultBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(PostReplyResultBean postReplyResultBean) {
                    int code = postReplyResultBean.getCode();
                    if (code==1000000) {
                        getView().postReplySuccess(postReplyResultBean.getMsg());
                    } else {
                        if (code==3000000) {
                            getView().startLoginActivity();
                        } else if (code==2000001){
                            getView().postReplySuccess(postReplyResultBean.getMsg());
                        } else{
                            getView().postReplyError(postReplyResultBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getView().postReplyError("");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            getView().startLoginActivity();
        }
    }

    /**
     * needScroll and ordertype choose the third loadSuccess argument: 0 without scrolling, 2 for
     * ordertype "1" and 1 for any other ordertype. For example, page 2 with needScroll set and
     * ordertype "1" calls loadSuccess(bean, 2, 2).
     */
    public void loadForumReply(String tid, final String ordertype, String authorId, final int page, final boolean needScroll) {
        String jwt = "";
        if (CNApplication.userModel!=null) {
            jwt = CNApplication.userModel.getJwt();
        }
        ForumModel.loadForumReply(jwt,tid,ordertype,authorId,page).subscribe(new Observer<ForumReplyBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ForumReplyBean forumReplyBean) {
                // Page 1 clears the holder's replies before the code is checked, so a failed first
                // page leaves an empty list instead of stale replies.
                if (page==1) {
                    getView().clearReplyBean();
                }
                int code = forumReplyBean.getCode();
                if (code==1000000) { //帖子获取成功
                    if (forumReplyBean.getList().getPostlist()==null||forumReplyBean.getList().getPostlist().size()<=0) {
                        //空数据按失败处理
                        getView().loadReplyError();
                    } else {
                        if (needScroll) {
                            if (ordertype.equals("1")) {
                                getView().loadSuccess(forumReplyBean,page,2);
                            } else {
                                getView().loadSuccess(forumReplyBean, page, 1);
                            }
                        } else {
                            getView().loadSuccess(forumReplyBean, page, 0);
                        }
                        // When page equals total_page, the holder is also told that no further
                        // replies exist.
                        if (forumReplyBean.getList().getPage().equals(forumReplyBean.getList().getTotal_page())) {
                            getView().showReplyNoMore();
                        }

                    }
                } else if (code==2004002){
                    getView().showReplyNoMore();
                } else if (code==2004003){
                    if (forumReplyBean.getList().getPostlist()!=null) {
                        if (needScroll) {
                            if (ordertype.equals("1")) {
                                getView().loadSuccess(forumReplyBean, page, 2);
                            } else {
                                getView().loadSuccess(forumReplyBean, page, 1);
                            }
                        } else {
                            getView().loadSuccess(forumReplyBean, page, 0);
                        }
                    }
                    getView().showReplyNoMore();
                } else {
                    getView().loadReplyError();
                }

                Logger.e("code:"+code);
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page is cleared here as well, matching onNext, before the error
                // is shown.
                if (page==1) {
                    getView().clearReplyBean();
                }
                getView().loadReplyError();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Removes repeated replies while keeping the first occurrence and its order, so [p1, p2, p1]
     * becomes [p1, p2]; equality comes from PostlistBean's equals and hashCode.
     */
    public List<ForumReplyBean.ListBean.PostlistBean> removeSameData(List<ForumReplyBean.ListBean.PostlistBean> postlistBeans) {
        LinkedHashSet<ForumReplyBean.ListBean.PostlistBean> postlistBeanLinkedHashSet = new LinkedHashSet<>(postlistBeans);
        return new ArrayList<>(postlistBeanLinkedHashSet);
    }
}
