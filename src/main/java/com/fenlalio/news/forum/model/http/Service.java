/*
 * Declares the forum's HTTP endpoints as a Retrofit interface in which every method targets the
 * same mobile API path and picks the action through a fixed module query parameter. Most methods
 * return RxJava Observables that the presenters subscribe to. postPostImg2 instead returns a
 * Retrofit Call, which does nothing until it is enqueued or executed and can be cancelled. GET
 * methods carry the jwt as a query parameter, while POSTs carry it as a form field, a multipart
 * part, or inside the caller's field map.
 */
package com.fenlalio.news.forum.model.http;

import com.fenlalio.news.forum.model.bean.ForumContentBean;
import com.fenlalio.news.forum.model.bean.ForumDetailBean;
import com.fenlalio.news.forum.model.bean.ForumReplyBean;
import com.fenlalio.news.forum.model.bean.ForumVoteBean;
import com.fenlalio.news.forum.model.bean.PostImgBean;
import com.fenlalio.news.forum.model.bean.PostRecommendResultBean;
import com.fenlalio.news.forum.model.bean.PostReplyResultBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation from these annotations, so each method's path, parameter
 * annotations and return type together define the request and how its result is delivered.
 */
public interface Service {
    /**
     * Host root for the forum API; each annotation path below begins with a slash, so Retrofit
     * resolves it against this host.
     */
    public static final String BBS_BASE_URL = "https://bbs.forum.example";

    /**
     * 获取帖子列表
     * @param jwt 用户令牌
     */
    @GET("/api/mobile/index.php?version=5&module=forumdisplay&fid=11")
    Observable<ForumContentBean> loadForumList(@Query("jwt") String jwt,
                                               @Query("view") String view,
                                               @Query("etag") String etag,
                                              @Query("page") int page);

    /**
     * Fetches one thread by its tid through the viewthread module, with the jwt sent so the server
     * can tailor the answer to the user.
     */
    @GET("/api/mobile/index.php?version=5&module=viewthread")
    Observable<ForumDetailBean> loadForumDetai(@Query("jwt") String jwt,
                                               @Query("tid") String tid
    );

    @FormUrlEncoded
    @POST("/api/mobile/index.php?module=pollvote&version=5&pollsubmit=yes")
    Observable<ForumVoteBean> postForumVote(@Field("tid") String tid,
                                            @Field("jwt") String jwt,
                                            @Field("pollanswers[]") List<String> pollanswers);

    /**
     * The map's keys become form field names exactly as given, so the caller must put in tid, jwt
     * and the answers itself.
     */
    @FormUrlEncoded
    @POST("/api/mobile/index.php?module=pollvote&version=5&pollsubmit=yes")
    Observable<ForumVoteBean> postForumVote(@FieldMap Map<String,String> params);


    /**
     * The file travels as the MultipartBody.Part, whose own headers carry the part name and file
     * name; the jwt goes as a separate named part.
     */
    @Multipart
    @POST("/api/mobile/index.php?version=5&module=forumupload&type=image&simple=1")
    Observable<PostImgBean>  postPostImg(@Part("jwt") String jwt,
                                         @Part MultipartBody.Part mfile);


    /**
     * Uses the same upload endpoint as postPostImg, but takes the jwt as a RequestBody so the
     * caller sets its media type. It returns a Call, so the caller decides when to run it and can
     * cancel it.
     */
    @Multipart
    @POST("/api/mobile/index.php?version=5&module=forumupload&type=image&simple=1")
    Call<PostImgBean> postPostImg2(@Part("jwt") RequestBody jwt,
                                   @Part MultipartBody.Part mfile);

    /**
     * Same RequestBody form as postPostImg2 but delivered as an Observable.
     */
    @Multipart
    @POST("/api/mobile/index.php?version=5&module=forumupload&type=image&simple=1")
    Observable<PostImgBean> postPostImg3(@Part("jwt") RequestBody jwt,
                                         @Part MultipartBody.Part mfile);

    //发帖
    @FormUrlEncoded
    @POST("/api/mobile/index.php?siteid=null&version=5&module=newthread&topicsubmit=yes")
    Observable<PostReplyResultBean> postForumTopic(@FieldMap Map<String,String> params);

    //帖子回复
    @FormUrlEncoded
    @POST("/api/mobile/index.php?version=5&module=sendreply&replysubmit=yes")
    Observable<PostReplyResultBean> postForumReply(@FieldMap Map<String,String> params);

    //回复列表分页展示
    @GET("/api/mobile/index.php?version=5&module=postlist")
    Observable<ForumReplyBean> loadForumReply(@Query("jwt") String jwt,
                                                 @Query("tid") String tid,
                                                 @Query("ordertype") String ordertype,
                                                 @Query("authorid") String authorid,
                                                 @Query("page") int page);


    //帖子推荐
    @FormUrlEncoded
    @POST("/api/mobile/index.php?version=5&module=recommend")
    Observable<PostRecommendResultBean> postForumReommend(@FieldMap Map<String,String> params);
}
