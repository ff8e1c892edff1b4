/*
 * Carries the data for one article detail: text fields such as title, content, author and
 * sendtime; lists for images, gallery items, videos, thumbnails and related news; an audio model;
 * vote question, result and percentage lists; and the code and msg that come with the response.
 * Every member is a plain field with a getter and setter, and no method computes anything. Only
 * getTypeCode, getAuthor and getIsDianPing turn a null into "". The class is Serializable, so the
 * whole object, nested lists and models included, can be written in one step.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewDetailModel implements Serializable {

	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Most string fields start as "", so their getters return non-null values until a setter
	 * stores null. code, msg, channelId, channel, keywords, description, isShowOriginal and isPay
	 * have no initial value and start null.
	 */
	private String id = "";
	private String uid = "";
	private String typeCode = "";
	private String oid = "";
	private String url = "";
	private String title = "";
	private String recommend_title = "";
	private String content = "";
	private String sendtime = "";
	private String comment_count = "";
	private String raisepNum = "";

	private String author = "";
	private String origin = "";
	private String vedio = "";
	private String vediointr = "";
	private String image = "";
	/**
	 * Lists start as empty ArrayLists. Getters return the live list and setters store the given
	 * reference without copying, so outside changes to either list show up here.
	 */
	private List<String> imagelist = new ArrayList<String>();
	private List<ModelAuthor> authorlist = new ArrayList<ModelAuthor>();
	private List<String> authors = new ArrayList<String>();
	private List<String> thumblist = new ArrayList<String>();



	private String imageintr = "";
	private String fromCode = "";
	/**
	 * retweeted starts null, and so do sourceinfo, jobtypemodel and audiomodel. Writing this
	 * object requires each of these nested models, when non-null, to be serializable, along with
	 * every element of the lists.
	 */
	private Retweeted retweeted;
	private String fid = "";
	private String urlmd5 = "";
	private String thumb = "";
	private String fetchtime = "";
	private String scale = "";
	private String status = "";
	private String is_push = "";
	private String type = "";
	private String originurl = "";
	private String wbuid = "";
	private String wid = "";
	private String reposts = "";
	private String comments = "";
	private String wxuid = "";
	private String is_commend = "";
	private String pub_type = "";
	private String news_id = "";
	private String israisep = "";
	private String iscollect = "";
	private String share_url = "";
	private String isDianPing = "";
	private String link_signal = "";

	// 图集
	private List<ModelNewDetailImage> imglist = new ArrayList<ModelNewDetailImage>();

	/**
	 * videolist is independent of the single vedio and vediointr strings; nothing here keeps the
	 * list and those strings in step.
	 */
	private List<ModelVideo> videolist = new ArrayList<ModelVideo>();
	/**
	 * duration is a primitive long, so it defaults to 0 and is never null, which means a duration
	 * of 0 looks the same as one that was never set.
	 */
	private long duration = 0;//视频时长 秒

	private List<ModelrelativeNews> relativeNewsList = new ArrayList<ModelrelativeNews>();
	// 图集
	private List<ModelAtlas> atlaslist = new ArrayList<ModelAtlas>();

	// 投票调查
	private List<ModelVoteMsg> vote = new ArrayList<ModelVoteMsg>();
	// 投票结构
	private List<ModelVoteResult> voteresult = new ArrayList<ModelVoteResult>();
	// 投票百分率
	private List<ModelVoteResultNum> voteNumresult = new ArrayList<ModelVoteResultNum>();
	// head接口返回参数
	private String code;
	private String msg;
	private SourceInfo sourceinfo;
	private String channelId;
	private String channel;

	// 快报水晶
	private String keywords;
	private String description;
	private String isShowOriginal;

	private ModelJobType jobtypemodel;
	/**
	 * imagebool is a primitive boolean that defaults to false; nothing in this class sets it from
	 * image or imagelist.
	 */
	private boolean imagebool;
	private String isPay;


	private ModelNewdetailAudio audiomodel;

	public ModelJobType getJobtypemodel() {
		return jobtypemodel;
	}

	public void setJobtypemodel(ModelJobType jobtypemodel) {
		this.jobtypemodel = jobtypemodel;
	}

	public ModelNewdetailAudio getAudiomodel() {
		return audiomodel;
	}

	public void setAudiomodel(ModelNewdetailAudio audiomodel) {
		this.audiomodel = audiomodel;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * isPay has no default, so this getter returns null until it is set.
	 */
	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public List<String> getAuthors() {
		return authors;
	}

	public void setAuthors(List<String> authors) {
		this.authors = authors;
	}

	public List<ModelAuthor> getAuthorlist() {
		return authorlist;
	}

	public void setAuthorlist(List<ModelAuthor> authorlist) {
		this.authorlist = authorlist;
	}

	/**
	 * vote, voteresult and voteNumresult are three separate lists; no code here ties an entry in
	 * one to an entry in another by index or id.
	 */
	public List<ModelVoteResultNum> getVoteNumresult() {
		return voteNumresult;
	}

	public void setVoteNumresult(List<ModelVoteResultNum> voteNumresult) {
		this.voteNumresult = voteNumresult;
	}

	public List<ModelVoteMsg> getVote() {
		return vote;
	}

	public void setVote(List<ModelVoteMsg> vote) {
		this.vote = vote;
	}

	public List<ModelVoteResult> getVoteresult() {
		return voteresult;
	}

	public void setVoteresult(List<ModelVoteResult> voteresult) {
		this.voteresult = voteresult;
	}

	public List<ModelAtlas> getAtlaslist() {
		return atlaslist;
	}

	public void setAtlaslist(List<ModelAtlas> atlaslist) {
		this.atlaslist = atlaslist;
	}

	public List<ModelVideo> getVideolist() {
		return videolist;
	}

	public void setVideolist(List<ModelVideo> videolist) {
		this.videolist = videolist;
	}

	public List<ModelNewDetailImage> getImglist() {
		return imglist;
	}

	public void setImglist(List<ModelNewDetailImage> imglist) {
		this.imglist = imglist;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsShowOriginal() {
		return isShowOriginal;
	}

	public void setIsShowOriginal(String isShowOriginal) {
		this.isShowOriginal = isShowOriginal;
	}

	public List<ModelrelativeNews> getRelativeNewsList() {
		return relativeNewsList;
	}

	public void setRelativeNewsList(List<ModelrelativeNews> relativeNewsList) {
		this.relativeNewsList = relativeNewsList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTypeCode() {
		// Returns "" when setTypeCode was given null, so this getter never returns null.
		return typeCode==null ? "" :typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getRaisepNum() {
		return raisepNum;
	}

	public void setRaisepNum(String raisepNum) {
		this.raisepNum = raisepNum;
	}

	public String getAuthor() {
		// Returns "" for a null author; getOrigin and most other getters return whatever was
		// stored, null included.
		return author == null ? "" : author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getVedio() {
		return vedio;
	}

	public void setVedio(String vedio) {
		this.vedio = vedio;
	}

	public String getVediointr() {
		return vediointr;
	}

	public void setVediointr(String vediointr) {
		this.vediointr = vediointr;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isImagebool() {
		return imagebool;
	}

	public void setImagebool(boolean imagebool) {
		this.imagebool = imagebool;
	}

	public List<String> getImagelist() {
		return imagelist;
	}

	public void setImagelist(List<String> imagelist) {
		this.imagelist = imagelist;
	}

	public String getImageintr() {
		return imageintr;
	}

	public void setImageintr(String imageintr) {
		this.imageintr = imageintr;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	/**
	 * Returns null until setRetweeted is called, since retweeted has no default.
	 */
	public Retweeted getRetweeted() {
		return retweeted;
	}

	public void setRetweeted(Retweeted retweeted) {
		this.retweeted = retweeted;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getUrlmd5() {
		return urlmd5;
	}

	public void setUrlmd5(String urlmd5) {
		this.urlmd5 = urlmd5;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getFetchtime() {
		return fetchtime;
	}

	public void setFetchtime(String fetchtime) {
		this.fetchtime = fetchtime;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_push() {
		return is_push;
	}

	public void setIs_push(String is_push) {
		this.is_push = is_push;
	}

	/**
	 * Unlike the guarded getters, this returns null after setType(null), even though type starts
	 * as "".
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOriginurl() {
		return originurl;
	}

	public void setOriginurl(String originurl) {
		this.originurl = originurl;
	}

	public String getWbuid() {
		return wbuid;
	}

	public void setWbuid(String wbuid) {
		this.wbuid = wbuid;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getReposts() {
		return reposts;
	}

	public void setReposts(String reposts) {
		this.reposts = reposts;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getWxuid() {
		return wxuid;
	}

	public void setWxuid(String wxuid) {
		this.wxuid = wxuid;
	}

	public String getIs_commend() {
		return is_commend;
	}

	public void setIs_commend(String is_commend) {
		this.is_commend = is_commend;
	}

	public String getPub_type() {
		return pub_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getIsraisep() {
		return israisep;
	}

	public void setIsraisep(String israisep) {
		this.israisep = israisep;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Returns null until setSourceinfo is called.
	 */
	public SourceInfo getSourceinfo() {
		return sourceinfo;
	}

	public void setSourceinfo(SourceInfo sourceinfo) {
		this.sourceinfo = sourceinfo;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getLink_signal() {
		return link_signal;
	}

	public void setLink_signal(String link_signal) {
		this.link_signal = link_signal;
	}

	public List<String> getThumblist() {
		return thumblist;
	}

	public void setThumblist(List<String> thumblist) {
		this.thumblist = thumblist;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * The third null-guarded getter: a null isDianPing reads as "", so this getter never returns
	 * null.
	 */
	public String getIsDianPing() {
		return isDianPing == null ? "" : isDianPing;
	}

	public void setIsDianPing(String isDianPing) {
		this.isDianPing = isDianPing;
	}
}
