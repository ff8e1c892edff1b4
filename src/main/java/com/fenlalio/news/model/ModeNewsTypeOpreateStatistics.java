/*
 * Holds one user action on a news item (user id, news id, news type and when it happened), all
 * kept as strings.
 */
package com.fenlalio.news.model;

/**
 * 新闻类型操作统计（分享、查看、下载等），存于greenDAO表MODE_NEWS_TYPE_OPREATE_STATISTICS
 */
public class ModeNewsTypeOpreateStatistics {
	private String userId;
	private String newsId;
	private String newsType;
	/**
	 * To fill this from System.currentTimeMillis(), divide by 1000 first, e.g. 5000 ms gives "5".
	 */
	private String timeStamp;// 秒

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
