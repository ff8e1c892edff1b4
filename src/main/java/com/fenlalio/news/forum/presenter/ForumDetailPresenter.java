/*
 * Sends a recommend request for a thread and reports the outcome to the detail activity. The user
 * is sent to login when no token is stored or when the server answers with code 3000000.
 */
package com.fenlalio.news.forum.presenter;

import android.text.TextUtils;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.forum.model.ForumModel;
import com.fenlalio.news.forum.model.bean.PostRecommendResultBean;
import com.fenlalio.news.forum.view.ForumDetailActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ForumDetailPresenter extends BasePresenter<ForumDetailActivity>{

    public ForumDetailPresenter(ForumDetailActivity view) {
        super(view);
    }

    public void postForumReommend(String tid) {
        // The request is built only when a logged-in user holds a non-empty token; otherwise the
        // login screen opens without any network call.
        if (CNApplication.userModel!=null&&!TextUtils.isEmpty(CNApplication.userModel.getJwt()) ) {
            String jwt = CNApplication.userModel.getJwt();
            Map<String,String> params = new HashMap<>();
            params.put("tid",tid);
            params.put("jwt",jwt);
            ForumModel.postForumReommend(params).subscribe(new Observer<PostRecommendResultBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(PostRecommendResultBean postRecommendResultBean) {
                    int code = postRecommendResultBean.getCode();
                    // Code 1000000 counts as success and 3000000 routes to login; any other code
                    // passes the server's message to the error callback.
                    if (code == 1000000) {
                        getView().postRecommendSuccess();
                    } else {
                        if (code == 3000000) {
                            getView().startLoginActivity();
                        } else {
                            getView().postRecommendError(postRecommendResultBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport or parse failures pass an empty message, so in this case the view
                    // gets no server text.
                    getView().postRecommendError("");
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
