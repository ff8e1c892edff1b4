/*
 * Holds one feed record as a flat serializable bean: ids, titles, URLs, string flags and counters,
 * image and author lists, and nested source, retweet and user objects, each read and written
 * through plain getters and setters. Many string fields start as "" (two as "0") and every list
 * starts as an empty ArrayList, while the remaining fields read null until set. A few getters turn
 * a stored null into "" or "0"; the rest return whatever was set. Nothing here validates, parses
 * or copies data, and list getters hand out the live list.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialization writes every non-static, non-transient field, including list elements and the
 * nested objects. An empty list writes no elements, but any element or nested object that isn't
 * serializable makes writing throw NotSerializableException.
 */
public class NewModel implements Serializable {

	/**
	 * Kept fixed so adding or removing fields doesn't change the stream identity. On reading, this
	 * class's constructor and field initializers don't run, so a field absent from the stream
	 * comes back null, false or 0, not the "" or "0" written below; the null-guarded getters cover
	 * some of those fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as "" so getId returns non-null on a fresh instance; setId(null) or a stream missing
	 * this field still yields null, as getId has no guard.
	 */
	private String id = "";

	/**
	 * A primitive boolean, defaulting to false, unlike the string flags elsewhere; its accessors
	 * are isFollow and setFollow.
	 */
	private boolean isFollow;
	
	/**
	 * IMG4X
	 */
	private String sort;

	/**
	 * 四格新闻的样式标题
	 */
	private String title_cn;

	private String desc;

	/**
	 * IMG4X
	 */
	private String name;

	private String position;

	/**
	 * IMG4X
	 */
	private String category_id;

	private String dec;

	private String is_h5;

	/**
	 * IMG_4X
	 */
	private String hasContent;

	private String style;
	/**
	 * Public ints with no accessors, read and written directly and starting at 0; they are
	 * serialized with the rest but left out of toString.
	 */
	public int scrollPosition;
	public int scrollOffset;
	private String description_cn;

	private String lang;

	private String isp;

	private String mark;
	/**
	 * 四格新聞的樣式内容
	 */
	private String desc_style;
	private String color_value;
	private String adId;
	private String is_atlas;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getBackground_image() {
		return background_image;
	}

	public void setBackground_image(String background_image) {
		this.background_image = background_image;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getDesc_style() {
		return desc_style;
	}

	public void setDesc_style(String desc_style) {
		this.desc_style = desc_style;
	}

	public String getColor_value() {
		return color_value;
	}

	public void setColor_value(String color_value) {
		this.color_value = color_value;
	}

	/**
	 * Returns the live list, not a copy: adding to it changes this model, and models handed the
	 * same list through setZtlist share changes. Every list getter in this class behaves the same
	 * way.
	 */
	public List<ModelNewSpec> getZtlist() {
		return ztlist;
	}

	/**
	 * Stores the given reference unchanged; setZtlist(null) replaces the initial empty list, so
	 * getZtlist then returns null.
	 */
	public void setZtlist(List<ModelNewSpec> ztlist) {
		this.ztlist = ztlist;
	}

	/**
	 * These fields sit below the accessors that use them; Java resolves fields anywhere in the
	 * class, so declaration position is free, as with several more fields further down.
	 */
	private String banner;
	private String background_image;
	private List<ModelNewSpec> ztlist = new ArrayList<ModelNewSpec>();

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getTitle_cn() {
		return title_cn;
	}

	public void setTitle_cn(String title_cn) {
		this.title_cn = title_cn;
	}

	public String getDescription_cn() {
		return description_cn;
	}

	public void setDescription_cn(String description_cn) {
		this.description_cn = description_cn;
	}

	public String getIs_h5() {
		return is_h5;
	}

	public void setIs_h5(String is_h5) {
		this.is_h5 = is_h5;
	}

	public String getIs_atlas() {
		return is_atlas;
	}

	public void setIs_atlas(String is_atlas) {
		this.is_atlas = is_atlas;
	}

	/**
	 * Reads isAdtrue, a field separate from isAd: it starts null and is returned as stored.
	 */
	public String getIsAdtrue() {
		return isAdtrue;
	}

	public void setIsAdtrue(String isAdtrue) {
		this.isAdtrue = isAdtrue;
	}

	/**
	 * 新闻推荐专题接口
	 * 
	 */
	private List<SpecialList> specialLists = new ArrayList<SpecialList>();

	private String isAdtrue;

	public List<SpecialList> getSpecialLists() {
		return specialLists;
	}

	public void setSpecialLists(List<SpecialList> specialLists) {
		this.specialLists = specialLists;
	}

	public String getIsp() {
		return isp;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}

	public String getHasContent() {
		return hasContent;
	}

	public void setHasContent(String hasContent) {
		this.hasContent = hasContent;
	}

	/**
	 * No initializer, so getTid returns null until setTid runs; the image list beside it starts
	 * empty.
	 */
	private String tid;
	private List<ModelNewDetailImage> image = new ArrayList<ModelNewDetailImage>();

	public String getTid() {
		return tid;
	}

	public List<ModelNewDetailImage> getImage() {
		return image;
	}

	public void setImage(List<ModelNewDetailImage> image) {
		this.image = image;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getDec() {
		return dec;
	}

	public void setDec(String dec) {
		this.dec = dec;
	}

	/**
	 * Replaces null with "": setMark(null) makes this return "", setMark("x") returns "x", and ""
	 * passes through as "". The field itself starts null, so a fresh instance also gives "".
	 */
	public String getMark() {
		return mark == null ? "" : mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	/**
	 * These start as "" and their getters return the field as is, so a null set through a setter
	 * reaches callers unchanged.
	 */
	private String authorIds = "";
	
	private String status = "";
	private String audio = "";
	private String thumbstr = "";
	private String curtime = "";
	private String audioUrl = "";

	public String getAuthorIds() {
		return authorIds;
	}

	public void setAuthorIds(String authorIds) {
		this.authorIds = authorIds;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getThumbstr() {
		return thumbstr;
	}

	public void setThumbstr(String thumbstr) {
		this.thumbstr = thumbstr;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getCurtime() {
		return curtime;
	}

	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}

	public String getEnableBig() {
		return enableBig;
	}

	public void setEnableBig(String enableBig) {
		this.enableBig = enableBig;
	}

	private String audioId = "";
	private String duration = "";

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	private String isPay = "";

	/**
	 * 新闻推荐接口
	 * 
	 */
	private List<String> authors = new ArrayList<String>();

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
	 * Starts null, unlike the "" defaults around it.
	 */
	private String oringin_author;

	/**
	 * pvs starts "" but score starts null, so on a fresh instance getPvs returns "" while getScore
	 * returns null.
	 */
	private String pvs = "";
	private String score;
	private List<ModelAuthor> authorlist = new ArrayList<ModelAuthor>();

	public String getPvs() {
		return pvs;
	}

	public void setPvs(String pvs) {
		this.pvs = pvs;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getOringin_author() {
		return oringin_author;
	}

	public void setOringin_author(String oringin_author) {
		this.oringin_author = oringin_author;
	}

	private String news_url = "";
	private String news_oid = "";

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}

	public String getNews_oid() {
		return news_oid;
	}

	public void setNews_oid(String news_oid) {
		this.news_oid = news_oid;
	}

	/**
	 * Backed by news_thumbList, declared further down beside thumblist and imglist; it returns the
	 * live list.
	 */
	public List<String> getNews_thumbList() {
		return news_thumbList;
	}

	public void setNews_thumbList(List<String> news_thumbList) {
		this.news_thumbList = news_thumbList;
	}

	private String isRecommend = "";

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	private String is_playing = "";

	public String getIs_playing() {
		return is_playing;
	}

	public void setIs_playing(String is_playing) {
		this.is_playing = is_playing;
	}

	public String getIs_shoucang() {
		return is_shoucang;
	}

	public void setIs_shoucang(String is_shoucang) {
		this.is_shoucang = is_shoucang;
	}

	/**
	 * Never returns null: a null isAd becomes "". The field already starts as "", so the guard
	 * only matters after setIsAd(null) or when a stream lacks the field.
	 */
	public String getIsAd() {
		return isAd == null ? "" : isAd;
	}

	public void setIsAd(String isAd) {
		this.isAd = isAd;
	}

	/**
	 * Starts as "0" rather than "", so an unset value reads "0"; the getter has no null guard.
	 */
	private String is_shoucang = "0";

	/**
	 * 评论列表接口
	 * 
	 */
	private List<UpDownModel> upDownModelList = new ArrayList<UpDownModel>();

	public List<UpDownModel> getUpDownModelList() {
		return upDownModelList;
	}

	public void setUpDownModelList(List<UpDownModel> upDownModelList) {
		this.upDownModelList = upDownModelList;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	/**
	 * 用户ID
	 */
	private String uid = "";

	/**
	 * 新闻ID
	 */
	private String newid = "";

	/**
	 * 直播 id
	 */
	private String oid = "";

	/**
	 * 标题
	 */
	private String title = "";

	/**
	 * 首页标题
	 */
	private String recommend_title = "";

	/**
	 * thumblist, imglist and news_thumbList are independent; nothing in this class derives one
	 * from another or keeps them in step with imgstr or imgbool, so each must be set on its own.
	 */
	private List<String> thumblist = new ArrayList<String>();
	private List<String> imglist = new ArrayList<String>();
	private List<String> news_thumbList = new ArrayList<String>();
	private boolean imgbool = false;

	/**
	 * 逗號分割的字符串
	 */
	private String imgstr = "";

	/**
	 * 新闻来源标识
	 */
	private String origin = "";

	/**
	 * 作者
	 */
	private String author = "";

	/**
	 * 发布时间
	 */
	private String sendtime = "";

	/**
	 * 新闻地址
	 */
	private String url = "";

	/**
	 * 小图标识
	 */
	private String scale = "";

	/**
	 * 评论数
	 */
	private String comment_count = "";

	/**
	 * 点赞数
	 */
	private String raisepNum = "";

	/**
	 * 是否有视频
	 */
	private String vedio = "";

	/**
	 * 视频简介
	 */
	private String vediointr = "";

	private String type = "";

	/**
	 * 新闻类型
	 */
	private String fromCode = "";

	/**
	 * WAP分享链接
	 */
	private String share_url = "";

	/**
	 * 其他平台链接
	 */
	private String link_signal = "";

	/**
	 * 显示模板
	 */
	private String typeCode = "";

	/**
	 * 显示类型 3_视频
	 */
	private String isVideo = "";

	/**
	 * sourceinfo, retweetend and user have no initializer, so their getters return null until the
	 * matching setter is called.
	 */
	private SourceInfo sourceinfo;
	private String source = "";
	private String israisep = "";
	private String iscollect = "";
	private String partakeNum = "";
	/**
	 * upNum and downNum start null, while comment_count, raisepNum and partakeNum start ""; all
	 * are strings and nothing here parses them.
	 */
	private String upNum;
	private String downNum;
	/**
	 * 转发微博
	 */
	private Retweeted retweetend;

	/**
	 * 新闻是否置顶 1为置顶
	 */
	private String top = "";
	private String is_show_recommend_title = "";
	private String enableBig = "";
	private String pub_type = "";
	private String news_title = "";

	/**
	 * 评论列表接口
	 * 
	 */
	private String content = "";
	private String isAnonymous = "";
	private ModelUserInfo user;

	/**
	 * Starts as "0", the same value getIsMoreThumb substitutes for null.
	 */
	private String isMoreThumb = "0";

	private String channelId = "";
	private String channel = "";
	
	private String isAd = "";
	
	/**
	 * Only null is replaced: setIsMoreThumb(null) makes this return "0", while setIsMoreThumb("")
	 * returns "" unchanged.
	 */
	public String getIsMoreThumb() {
		return isMoreThumb == null ? "0" : isMoreThumb;
	}

	public void setIsMoreThumb(String isMoreThumb) {
		this.isMoreThumb = isMoreThumb;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public ModelUserInfo getUser() {
		return user;
	}

	public void setUser(ModelUserInfo user) {
		this.user = user;
	}

	/**
	 * Same null-to-"" guard as getMark, also used by getIsVideo, getIs_show_recommend_title and
	 * getAuthor; an empty or any other string passes through.
	 */
	public String getPub_type() {
		return pub_type == null ? "" : pub_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}

	public String getIsVideo() {
		return isVideo == null ? "" : isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public String getIs_show_recommend_title() {
		return is_show_recommend_title == null ? "" : is_show_recommend_title;
	}

	public void setIs_show_recommend_title(String is_show_recommend_title) {
		this.is_show_recommend_title = is_show_recommend_title;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public Retweeted getRetweetend() {
		return retweetend;
	}

	public void setRetweetend(Retweeted retweetend) {
		this.retweetend = retweetend;
	}

	/**
	 * Returns the stored flag only; it is not computed from imglist or imgstr and defaults to
	 * false.
	 */
	public boolean isImgbool() {
		return imgbool;
	}

	public void setImgbool(boolean imgbool) {
		this.imgbool = imgbool;
	}

	public String getImgstr() {
		return imgstr;
	}

	public void setImgstr(String imgstr) {
		this.imgstr = imgstr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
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

	public List<String> getThumblist() {
		return thumblist;
	}

	public void setThumblist(List<String> thumblist) {
		this.thumblist = thumblist;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getAuthor() {
		return author == null ? "" : author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public SourceInfo getSourceinfo() {
		return sourceinfo;
	}

	public void setSourceinfo(SourceInfo sourceinfo) {
		this.sourceinfo = sourceinfo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<String> getImglist() {
		return imglist;
	}

	public void setImglist(List<String> imglist) {
		this.imglist = imglist;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public String getNewid() {
		return newid;
	}

	public void setNewid(String newid) {
		this.newid = newid;
	}

	public String getPartakeNum() {
		return partakeNum;
	}

	public void setPartakeNum(String partakeNum) {
		this.partakeNum = partakeNum;
	}

	public String getUpNum() {
		return upNum;
	}

	public void setUpNum(String upNum) {
		this.upNum = upNum;
	}

	public String getDownNum() {
		return downNum;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	/**
	 * Builds a bracketed name=value list by string concatenation: null fields print as "null",
	 * lists print through List.toString, and nested objects through their own toString. Only part
	 * of the fields appear; isFollow, the audio and author fields, ztlist, specialLists and the
	 * scroll fields, among others, are missing, so the output isn't a full dump of the model.
	 */
	@Override
	public String toString() {
		// Reads the fields directly, so isMoreThumb, isAd and the other guarded fields print their
		// raw stored value, null included, not what their getters return.
		return "NewModel [id=" + id + ", newid=" + newid + ", uid=" + uid + ", oid=" + oid + ", title=" + title
				+ ", recommend_title=" + recommend_title + ", thumblist=" + thumblist + ", imglist=" + imglist
				+ ", imgbool=" + imgbool + ", imgstr=" + imgstr + ", origin=" + origin + ", author=" + author
				+ ", sendtime=" + sendtime + ", url=" + url + ", scale=" + scale + ", comment_count=" + comment_count
				+ ", raisepNum=" + raisepNum + ", vedio=" + vedio + ", vediointr=" + vediointr + ", type=" + type
				+ ", fromCode=" + fromCode + ", share_url=" + share_url + ", link_signal=" + link_signal
				+ ", typeCode=" + typeCode + ", isVideo=" + isVideo + ", sourceinfo=" + sourceinfo + ", source="
				+ source + ", israisep=" + israisep + ", iscollect=" + iscollect + ", partakeNum=" + partakeNum
				+ ", upNum=" + upNum + ", downNum=" + downNum + ", retweetend=" + retweetend + ", top=" + top
				+ ", is_show_recommend_title=" + is_show_recommend_title + ", enableBig=" + enableBig + ", pub_type="
				+ pub_type + ", news_title=" + news_title + ", content=" + content + ", isAnonymous=" + isAnonymous
				+ ", user=" + user + ", position=" + position
				+ ", isMoreThumb=" + isMoreThumb + ", channelId=" + channelId + ", channel=" + channel + ", isAd=" + isAd + ", upDownModelList=" + upDownModelList + "]";
	}

}
