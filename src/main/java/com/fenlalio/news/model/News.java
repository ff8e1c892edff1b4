/*
 * Holds one message entry: message id, news id, related news id, send time and a Content object,
 * all set and read through plain accessors. It implements no serialization interface.
 */
package com.fenlalio.news.model;

public class News {

	private String msg_id;
	private String news_id;
	private String relate_news_id;	//点击通知栏,直播需要跳转到新闻id是直播下面第一条新闻的id;专题需要跳转到专题相关联的新闻id
	private String sendtime;
	
	/**
	 * Created eagerly so getContent returns a non-null object until setContent(null) is called.
	 */
	private Content content = new Content();

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getRelate_news_id() {
		return relate_news_id;
	}

	public void setRelate_news_id(String relate_news_id) {
		this.relate_news_id = relate_news_id;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

}
