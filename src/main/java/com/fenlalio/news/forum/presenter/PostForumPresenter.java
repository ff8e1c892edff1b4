/*
 * Handles the new-thread screen by uploading an image, either through an Observable or through a
 * cancellable Call, and by posting a topic with a subject, a message and an attachment id. Results
 * go back to PostingForumActivity: 1000000 counts as success, 3000000 opens login, and upload or
 * post problems go to postError. The upload handling matches ForumReplyPresenter's, with postError
 * in place of postReplyError.
 */
package com.fenlalio.news.forum.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.forum.model.ForumModel;
import com.fenlalio.news.forum.model.bean.PostImgBean;
import com.fenlalio.news.forum.model.bean.PostReplyResultBean;
import com.fenlalio.news.forum.view.PostingForumActivity;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostForumPresenter extends BasePresenter<PostingForumActivity>{
    public PostForumPresenter(PostingForumActivity view) {
        super(view);
    }

    /**
     * Success needs both code 1000000 and a non-empty aid in the response; otherwise the server's
     * message is passed to postError.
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
                        getView().postError(postImgBean.getMsg());
                    } else {
                        getView().postImgSuccess(postImgBean.getList().getAid());
                    }
                } else {
                    if (code==3000000) {
                        getView().startLoginActivity();
                    } else if (code==2000000) {
                        // Code 2000000 also reports the server's message through postError.
                        getView().postError(postImgBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure passes an empty message.
                getView().postError("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The Call is added to the activity's callList before it is enqueued so it can be cancelled
     * from there; a cancelled call logs instead of calling postError.
     */
    public void postPostImg2(Uri uri) {
        Call<PostImgBean> beanCall = ForumModel.postPostImg2(CNApplication.userModel.getJwt(), uri);
        if (beanCall!=null) {
            getView().callList.add(beanCall);
            beanCall.enqueue(new Callback<PostImgBean>() {
                @Override
                public void onResponse(Call<PostImgBean> call, Response<PostImgBean> response) {
                    PostImgBean postImgBean = response.body();
                    // A null body, from a non-2xx or empty response, ends without any callback to
                    // the activity.
                    if (postImgBean!=null) {
                        int code = postImgBean.getCode();
                        if (code==1000000) {
                            if (postImgBean.getList() == null || TextUtils.isEmpty(postImgBean.getList().getAid())) {
                                getView().postError(postImgBean.getMsg());
                            } else {
                                getView().postImgSuccess(postImgBean.getList().getAid());
                            }
                        } else {
                            if (code==3000000) {
                                getView().startLoginActivity();
                            } else if (code==2000000) {
                                getView().postError(postImgBean.getMsg());
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<PostImgBean> call, Throwable t) {
                    if (!call.isCanceled()) {
                        getView().postError("");
                    } else {
                        Logger.e("请求被取消了");
                    }
                }
            });
        } else {
            // A null Call from ForumModel is reported through postError with an empty message.
            getView().postError("");
        }

    }

    /**
     * The forum id is fixed at "11", the same fid that the list request carries in its query
     * string.
     */
    public void postForumTopic(String subject, String message,String attImage) {
        // Without a stored non-empty token no request is made, and the login screen opens instead.
        if (CNApplication.userModel!=null&&!TextUtils.isEmpty(CNApplication.userModel.getJwt()) ) {
            String jwt = CNApplication.userModel.getJwt();
            Map<String,String> params = new HashMap<>();
            params.put("fid","11");
            params.put("jwt",jwt);
            params.put("message",message);
            params.put("att_id",attImage);
            params.put("subject",subject);
            ForumModel.postForumTopic(params).subscribe(new Observer<PostReplyResultBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(PostReplyResultBean postReplyResultBean) {
                    int code = postReplyResultBean.getCode();
                    if (code==1000000) {
                        getView().postTopicSuccess(postReplyResultBean.getMsg());
                    } else {
                        if (code==3000000) {
                            getView().startLoginActivity();
                        } else if (code==2000001){
                            getView().postTopicSuccess(postReplyResultBean.getMsg());
                        } else{
                            getView().postError(postReplyResultBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getView().postError("");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            getView().startLoginActivity();
        }
    }
}
