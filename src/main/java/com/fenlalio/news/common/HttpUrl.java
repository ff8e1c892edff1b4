/*
 * Builds the full address of each server endpoint the news app calls, as plain strings. Each
 * method joins one of three static bases, getYM (the index.php entry), getYMPre (host only) or
 * AB_www (a separate check-in host), with a fixed route. Every base goes through server, so the
 * system property "news.server" moves all three onto one host at once. No method keeps state
 * between calls, so they can be called in any order and from any thread.
 */
package com.fenlalio.news.common;

public class HttpUrl {

	// 接口地址转换
	public static String getUrl(String param) {

		return "";
	}

	public static String shareurl = "";

	/**
	 * The one setting that says where the app's servers are: the system property "news.server"
	 * (for example http://127.0.0.1:8321) takes the place of the scheme and host of a URL the app
	 * names. Unset, the URL stays as given.
	 */
	public static String server(String url) {
		// The property is read fresh on every call, not cached, so setting it at runtime changes
		// every URL built afterwards but not strings a caller already holds.
		String server = System.getProperty("news.server");
		// A missing or empty property means no override: the URL comes back exactly as given.
		if (server == null || server.length() == 0) {
			return url;
		}
		return url.replaceFirst("^https?://[^/]+", server);
	}

	// 正式部署
	public static String getYM() {
		// Routes appended here come in two shapes. "/home/app/search" gives
		// ".../index.php/home/app/search", with the route in the path. "?s=/home/user/login310"
		// gives ".../index.php?s=/home/user/login310", with the route in the query parameter s.
		return server("https://www.newsapp.example/mhs/index.php");
	}

	// 正式部署
	public static String getYMPre() {
		// Host only, with no index.php path, so routes built on it ("/jobcarnoc/...",
		// "/client/config/...") bypass the "/mhs/index.php" entry that getYM adds.
		return server("https://www.newsapp.example");
	}

	public static String getCeshi() {
		// Also passes through server, so with the property set it keeps its own path
		// "/newsapp/mhs/index.php" but lands on the same host as getYM.
		return server("http://app.staging.example/newsapp/mhs/index.php");
	}

	public static String getCeshi2() {
		return server("https://test.staging.example/newsapp/mhs/index.php");
	}

	/**
	 * This and the similar methods below return only the bare getYM base; the caller must add the
	 * route itself, as a path or as an s= query parameter.
	 */
	public static String getReportEntityUrl() {
		return getYM();
	}

	public static String getReportUrl() {
		return getYM();
	}

	public static String getReportSearchYearUrl() {
		return getYM();
	}

	public static String apiEditorCommentUrl() {
		return getYM();
	}

	public static String apiCommentIndexUrl() {
		return getYM();
	}

	public static String getApiHotNewsUrl() {
		return getYM();
	}

	public static String getApiHotUrl() {
		return getYM();
	}

	public static String getApiSubject() {
		return getYM();
	}

	public static String getReportKindUrl() {
		return getYM();
	}

	public static String getmyfollow_url() {
		// A trailing '?' means the caller appends its key=value parameters directly after it;
		// routes without one need the caller to add the separator.
		return getYM() + "/Home/User/myFollow?";
	}

	public static String getAtlasbyId_url() {// 图集详情
		return getYM() + "/home/app/getAtlasByIds";
	}

	public static String getspLists_url() {// 专题列表
		return getYM() + "/home/app/spList320?";
	}

	/**
	 * 签到
	 */

	public static String AB_www() {
		// A separate host for the check-in and member calls below; the same property override
		// applies, so in a local setup these calls go to the same server as getYM.
		return server("https://checkin.partner.example");
	}

	public static String AB_result_url() {
		// Every check-in route except AB_Member_url shares the
		// "/caatas/public/index.php/api/v2/member/" prefix; only the last segment differs.
		return AB_www() + "/caatas/public/index.php/api/v2/member/result";
	}

	public static String AB_checkIn_url() {
		return AB_www() + "/caatas/public/index.php/api/v2/member/checkIn";
	}

	public static String AB_getUnits() {
		return AB_www() + "/caatas/public/index.php/api/v2/member/getUnits";
	}

	public static String AB_submitMemberInfo_url() {
		return AB_www() + "/caatas/public/index.php/api/v2/member/submitMemberInfo";
	}

	public static String AB_validateGesture_url() {
		return AB_www() + "/caatas/public/index.php/api/v2/member/validateGesture";
	}

	public static String AB_setGesture_url() {
		return AB_www() + "/caatas/public/index.php/api/v2/member/setGesture";
	}

	public static String AB_getstatus_url() {
		return AB_www() + "/caatas/public/index.php/api/v2/member/getStatus";
	}

	public static String submitmemberInfo_url() {
		// Builds exactly the same string as AB_submitMemberInfo_url, so a change to that path has
		// to be made in both places.
		return AB_www() + "/caatas/public/index.php/api/v2/member/submitMemberInfo";
	}

	public static String AB_getInfo_url() {
		return AB_www() + "/caatas/public/index.php/api/v2/member/getInfo";
	}

	public static String AB_Member_url() {
		// Uses "/index.php/Api/Member/" directly under the check-in host rather than the
		// "/caatas/public" prefix the other check-in routes use.
		return AB_www() + "/index.php/Api/Member/test";
	}

	public static String voteResult_url() {
		return getYM() + "/home/AppVote/voteResult/";
	}

	public static String pushStatistics_url() {
		return getYM() + "/home/app/pushStatistics";
	}

	public static String operateChannel_url() {
		return getYM() + "/home/user/operateChannel";
	}

	public static String getMyChannel_url() {
		return getYM() + "/home/user/getMyChannel?";
	}

	public static String getChannelNews_url() {
		return getYM() + "/home/ChannelNews/getChannelNews?";
	}

	public static String getChannelVideo_url() {
		// Same route as getChannelNews_url but without the trailing '?', so the two differ only in
		// whether the caller supplies the separator.
		return getYM() + "/home/ChannelNews/getChannelNews";
	}

	public static String getattentionanchor_url() {// 关注主播
		return getYM() + "/Home/User/doFollow";
	}

	public static String getkuaixunlist() {
		return getYM();
	}

	public static String getkuaixundetail() {
		// The route already sits in the s= query parameter and ends in '&', so the caller appends
		// further key=value pairs directly, e.g. "...index.php?s=/home/Express/detail&id=5".
		return getYM() + "?s=/home/Express/detail&";
	}

	public static String getisattention() {
		return getYM() + "/Home/Author/getStatus?";
	}

	public static String getwenzhanganchor_url() {// 主播会下的稿件列表
		return getYM() + "/Home/Api/matchNewsList?";
	}

	public static String getChannels_url() {
		return getYM() + "/home/channel/getChannels";
	}

	public static String getChannelHistory_url() {
		return getYM() + "/App/Log/newslog";
	}

	public static String getpushRecord_url() {
		return getYM() + "/home/api_push/pushrecord";
	}

	public static String getnewsDetail214() {
		return getYM();
	}

	public static String uploadPicture_url() {
		return getYM() + "/home/user/uploadPicture/";
	}

	public static String getSysMessage_url() {
		return getYM() + "/home/user/getSysMessage?";
	}

	public static String getAudioSpecial_url() {
		return getYM() + "/home/audio_special/specials";
	}

	public static String getCardRecord_url() {
		return getYM() + "/home/OAWork/getCardRecords";
	}

	public static String getAudio_detail_url() {
		return getYM() + "/home/audio_special/detail?";
	}

	public static String getPublishDetailUp_url() {
		return getYM() + "/home/app/getUpDown";
	}

	public static String SetYingSi_url() {
		// Built on the host-only base, so the result is
		// "<host>/jobcarnoc/index.php/home/index/ResumeSecret?", outside the "/mhs" entry point
		// used by getYM routes.
		return getYMPre() + "/jobcarnoc/index.php/home/index/ResumeSecret?";

	}

	public static String GetPublishDetail_url() {
		return getYM() + "/home/user/pubDetail221";
	}

	public static String GetCorpDetail_url() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/CorpDetail_html?";
	}

	public static String GetJobDetail_url() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/JobDetail_html?";
	}

	public static String GetTopicDetail_url() {
		return getYM() + "/home/app/topicDetail";
	}

	public static String GetTopiclist() {
		// zhiboCommentList_url builds the same "/home/app/loadComment230" address.
		return getYM() + "/home/app/loadComment230";
	}

	public static String getTopicNum() {
		return getYM() + "/home/app/partake";
	}

	public static String GetResumeCenter_url() {
		return getYMPre() + "/jobcarnoc/index.php/home/index/ResumeCenter?";
	}

	public static String GetResumeManager_url() {
		return getYMPre() + "/jobcarnoc/index.php/home/index/ResumeManage?";
	}

	public static String SearchJobs() {
		return getYMPre() + "/jobcarnoc/index.php/home/index/SearchJobs?";
	}

	public static String getSearchPosition() {
		return getYMPre() + "/jobcarnoc/index.php/home/index/SearchByWords?";
	}

	public static String getSearchPositionnew() {
		return getYM() + "/home/job/search";
	}

	public static String getCollectPosition() {
		return getYMPre() + "/jobcarnoc/index.php/home/index/FavJob?";
	}

	public static String getApplyPosition() {
		return getYMPre() + "/jobcarnoc/index.php/home/index/ApplyJobs";
	}

	public static String DeleteMsgRecordUrl() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/DeleteMsgRecord?";
	}

	public static String DeleteCollectRecordUrl() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/DeleteCollectRecord?";
	}

	public static String DeleteApplyRecordUrl() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/DeleteApplyRecord?";
	}

	public static String getcomentToMyUrl() {
		return getYM() + "/home/user/commentToMy?";
	}

	public static String getJobMsgDetailUrl() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/JobMsgDetail?";
	}

	// 填写简历基本信息
	public static String fillResumeBasicinfoTask() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/ResumeBasicinfo";
	}

	// 分享后接口回调
	public static String postCheckShareForAudioUrl() {
		return getYM() + "/Home/Share/checkShare";
	}

	public static String improveResumeBasicinfoTask() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/CompleteResume/";
	}

	public static String resetqzyx() {// 重设求职意向
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/AlterResume_intensionjob";
	}

	public static String fabuwozaixianchang() {
		// Because the route is inside the query string here, any extra parameters must follow '&';
		// a second '?' would just become part of the s value. getdoComment110_url uses the same
		// route with a trailing '/'.
		return getYM() + "?s=/home/app/doComment110";
	}

	public static String resetjnzs() {// 重设技能证书
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/AlterResume_cert";
	}

	public static String resetgzjy() {// 重设工作经验
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/AlterResume_work";
	}

	public static String resetjyjl() {// 重设教育经历
		return getYMPre() + "/jobcarnoc/index.php/home/index/AlterResume_edu";
	}

	public static String deletegzjy() {// 删除工作经验
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/Deletework_experience?";
	}

	public static String deletejyjl() {// 删除教育经历
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/Deleteedu_experience?";
	}

	public static String MobileValidateResumeBasicinfoTask() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/MobileValidate/";
	}

	/* 职位 ,职位搜索,投递记录,职位收藏 */

	public static String getJobMsgUrl() {
		return getYMPre() + "/jobcarnoc/index.php/home/index/JobMsg?";
	}

	public static String getJobCollectUrl() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/JobCollect?";
	}

	public static String getApplyRecordUrl() {
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/ApplyRecord?";
	}

	public static String getAudioUrl() {
		return getYM() + "/home/Audio/Play?";
	}

	public static String getdoUpDownUrl() {
		return getYM() + "/home/app/doUpDown?";
	}

	public static String getSuggestHistoryUrl() {
		return getYM() + "/home/user/getSuggestHistory?";
	}

	public static String getdoblessUrl() {
		return getYM() + "/home/app/doBless?";
	}

	public static String getNewsSubscriptionListUrl() {
		return getYM() + "/home/app/getNewsSubscriptionList?";
	}

	public static String getHotsearchUrl() {
		return getYM() + "?s=/home/app/hotSearch";
	}

	public static String getAgreementUrl() {
		return getYM();
	}

	public static String getSearchUrl() {
		return getYM() + "/home/app/search";
	}

	public static String getSpecialNews() {// 获取所有专题列表
		return getYM() + "/home/app/spList?";
	}

	public static String getLiveNews() {// 获取直播列表
		return getYM() + "/home/app/liveList?";
	}

	public static String getGuessLike() {// 获取猜你喜欢列表
		return getYM() + "/home/api/guessList?";
	}
	
	public static String CheckProblem() {//记录推送异常到后台
		return getYM() + "?s=/home/CheckProblem/appreceive";
	}

	/** 获取分享结果回调地址 */
	public static String getsharecallback() {
		return getYM() + "/Home/Share/callback";
	}

	/** 获取视频token */
	public static String getvideotoken() {
		// getCFtoken_url returns the same "/Home/Pay/getCFToken" address.
		return getYM() + "/Home/Pay/getCFToken";
	}

	/** 领取视频点播 */
	public static String getreceivefree() {
		return getYM() + "/Home/Pay/memberActivity";
	}

	/** 第三方登录 */
	public static String oauthLogin_url() {
		return getYM() + "?s=/home/user/oauthLogin";
	}

	public static String mycollectthread() {
		return getYM() + "/home/user/favorites";
	}

	/** 我的收藏 */
	public static String myCollect110_url() {
		return getYM() + "/home/user/myCollect110/";
	}

	/** 评论、联报 */
	public static String getdoComment110_url() {
		// Same route as fabuwozaixianchang apart from the trailing '/', which lands inside the s
		// value.
		return getYM() + "?s=/home/app/doComment110/";
	}

	/** 某个栏目的新闻列表 */
	public static String getNewsList_url() {
		return getYM() + "/home/app/index110/";
	}

	/** 新闻列表 */
	public static String getNewList_url() {
		return getYM() + "/home/app/index/";
	}

	/** 推荐栏目的新闻列表 */
	public static String getrecIndex_url() {
		return getYM() + "/home/app/recIndex";
	}

	public static String gettuijianlist_url() {
		return getYM();
	}

	/** 获取推荐频道列表 */
	public static String getSubscriptionList_url() {
		return getYM() + "?s=/home/app/getSubscriptionList";
	}

	/** 获取用户已经加入的频道 */
	public static String getMySubscription_url() {
		return getYM() + "/home/user/getMySubscription?";
	}

	/** 加入或退出频道 */
	public static String operateSubscription_url() {
		return getYM() + "/home/user/operateSubscription?";
	}

	/** 检查版本 */
	public static String checkVersion_url() {
		return getYM() + "/Base/App/version?";
	}

	/** 检测手机验证码是否正确 */
	public static String checkYZMCode_url() {
		return getYM() + "/home/user/checkValidateCode?";
	}

	/**
	 * 回复点赞
	 */
	public static String CommnetSupport_url() {
		return getYM() + "/home/app/commentSupport";
	}

	/** 找回密码 */
	public static String forgetPassWord_url() {
		return getYM() + "?s=/home/user/findPassword/";
	}

	/**
	 * 工作订阅接口
	 */
	public static String getjobData_url() {
		return getYM() + "?s=/home/user/getCareer/";
	}

	public static String onclickad() {
		return getYM() + "?s=/app/Ads/caculate";

	}

	/** 广告点击统计 */
	public static String clickadtotal() {
		return getYM() + "?s=/app/MhsAds/caculate";

	}

	/** 个人中心 */
	public static String getMyComment_url() {
		return getYM() + "/home/user/myComment103?";
	}

	/**
	 * 评论列表接口
	 */
	public static String getSBComment_url() {
		return getYM() + "/home/app/getCommentList?";
	}

	public static String getMyNotice_url() {
		return getYM() + "/home/user/myNotice103?";
	}

	public static String getOtherpublish_url() {
		return getYM() + "/home/user/getPublishList?";
	}

	public static String getMypublish_url() {
		return getYM() + "/home/user/myPublish103";
	}

	/** 新闻行业追踪 */
	public static String getflashTranslate_url() {
		return getYM() + "/home/express/detailCn";
	}

	/** 获取用户信息 */
	public static String getUserInfo_url() {
		return getYM() + "/home/user/getUserInfo?";
	}

	/** 获取我的订阅 */
	public static String getMySubscriber_url() {
		return getYM() + "/home/user/getMyorigin103?";
	}

	/** 获取自媒体列表 */
	public static String getSubScriber_url() {
		return getYM() + "/home/app/getSubscriber/";
	}

	/** 订阅或取消订阅自媒体 */
	public static String optSubScriber_url() {
		return getYM() + "/home/user/optSubscriber/";
	}

	/** 获取新闻详情 */
	public static String getNewDetail_url() {
		return getYM() + "?s=/home/app/newsDetail/";
	}

	/** 获取注册验证码 */
	public static String getYZM_regist_url() {
		// getGetVerificationNew_url builds the identical "/home/user/getmms?" address.
		return getYM() + "/home/user/getmms?";
	}

	/** 用户注册 */
	public static String loginRegist_url() {
		return getYM() + "?s=/home/user/register/";
	}

	/** 用户注册 */
	public static String userRegist_url() {
		return getYM() + "?s=/home/user/register310/";
	}

	/** 用户听完一个音频的统计 */
	public static String useraudioplayStatistic_url() {
		return getYM() + "/Home/Audio/playStatistic/";
	}

	/** 忘记密码 */
	public static String userRewritePWD_url() {
		return getYM() + "?s=/home/user/findPassword310";
	}

	public static String userJob_url() {
		return getYM() + "?s=/home/api/getPositionList";
	}

	/** 用户登录 */
	public static String login_url() {
		return getYM() + "?s=/home/user/login310";
	}

	public static String conference_commenturl() {
		return getYM() + "/Home/Conference/postcomments";
	}

	/**
	 * app详情埋点统计
	 */
	public static String statics_url() {
		return getYM() + "?s=/home/ApiStatistic/add";
	}

	/**
	 * 注册手机号
	 */
	public static String regPhone() {
		return getYM() + "?s=/home/user/regPhone";
	}

	/**
	 * 收藏、关注
	 */
	public static String doFollowUrl() {
		return getYM() + "?s=/home/ApiFollow/setFollow";
	}

	/**
	 * 查询我的收藏新闻列表
	 */
	public static String myFollowListUrl() {
		return getYM() + "?s=/home/ApiFollow/followList";
	}

	/**
	 * 是否已收藏判断
	 */
	public static String isFollowUrl() {
		return getYM() + "?s=/home/ApiFollow/isFollow";
	}

	/**
	 * 私博评论
	 */
	public static String apiCommentAdd() {
		return getYM() + "?s=/home/ApiComment/add";
	}

	public static String checkValidateNew_url() {
		// Unlike checkYZMCode_url, which goes through getYM, this check goes to the jobcarnoc
		// entry on the host-only base.
		return getYMPre()
				+ "/jobcarnoc/index.php/home/index/checkValidate?";
	}

	public static String getGetVerificationNew_url() {
		return getYM() + "/home/user/getmms?";

	}

	public static String newsCollect_url() {
		return getYM() + "/home/app/collect";
	}

	public static String zhiboCommentList_url() {
		return getYM() + "/home/app/loadComment230";
	}

	public static String newsComplaint_url() {
		return getYM() + "/home/user/report?";
	}

	public static String prise_url() {
		return getYM() + "/home/app/support?";
	}

	public static String saveClientId_url() {
		return getYM() + "/home/app/saveClientId103?";
	}

	/** 用户反馈接口 */
	public static String sendInfo_url() {
		return getYM() + "?s=/home/user/doSend";
	}

	public static String suggest_url() {
		return getYM() + "?s=/home/user/doSuggest";
	}

	/** 编辑用户信息（头像、昵称）URL */
	public static String updateUserInfo_url() {
		return getYM() + "?s=/home/user/infoEdit";
	}

	/** app配置接口地址 */
	public static String app_config_url() {
		// Points at a static JSON file directly under the host rather than at a route of the
		// index.php entry, so the override changes only its host.
		return getYMPre() + "/client/config/app.json";
	}

	public static String app_day_url() {
		// A companion file to app_config_url, in the same "/client/config/" directory on the same
		// host-only base.
		return getYMPre() + "/client/config/app_day.json";
	}

	/** 获取新闻状态 */
	public static String NewsStatus_url() {
		return getYM() + "/home/user/getNewsStatus";
	}

	/** 获取新消息地址 */
	public static String GetNewTitle_url() {
		return getYM() + "?s=/home/user/getTitle/";
	}

	/** 获取推送新闻列表 */
	public static String GetPushNewsList_url() {
		return getYM() + "/home/app/getPushNewsList?";
	}

	public static String Getnewad_url() {
		// The route is inside the s= parameter and ends in '/', so anything the caller appends,
		// such as "&type=1", lands after that slash within the query.
		return getYM() + "?s=/app/MhsAds/getAds/";
	}

	/***
	 * 留言评论
	 */

	public static String doNewsComment_url() {
		return getYM() + "/Home/User/doNewsComment";
	}
	
	/** 判断是否登录 */
	public static String isLogin_url() {
		return getYM() + "?s=/home/user/isLogin";
	}
	
	/** 积分排行 */
	public static String getScoreTop_url() {
		// Path-style route under getYM, so the caller adds any parameters with its own '?'.
		return getYM() + "/Home/Api/getScoreTop";
	}
	
	/** 获取充值订单号等信息*/
	public static String getorder_url() {
		return getYM() + "/Home/Pay/order";
	}
	
	/** 获取充值token*/
	public static String getCFtoken_url() {
		return getYM() + "/Home/Pay/getCFToken";
	}
	
	/** 获取产品信息*/
	public static String getGoods_url() {
		return getYM() + "/Home/Goods/Detail";
	}
	// 音频

	/**
	 * MHS音频获取
	 */
	public static String getAudioDetail_url() {
		// Plain path under getYM with no trailing '?', so the caller adds the query separator
		// itself.
		return getYM() + "/home/api_audio/detail2";
	}

}
