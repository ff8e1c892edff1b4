/*
 * Carries one flash news item: the response code and msg, the original and Chinese title and
 * description, metadata strings, and two lists. In content, each entry pairs a source paragraph
 * with its translation, and images holds the pictures. Both lists are created with the object and
 * have no setters, so callers fill them through the getters. The two nested beans are plain
 * holders with no link back to the outer item.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯原文及译文
 */
public class FlashTranslationModel {
	private String code;
	private String msg;
	private String id;
	private String title;
	private String title_cn;
	private String description;
	private String description_cn;
	private String type;
	/**
	 * The send time stays the text that was set, and nothing in this class parses or formats it.
	 */
	private String send_time;
	private String author;
	private String origin;
	private String url;
	private String hash;
	private String thumb;
	private String share_url;
	private String url_md5;
	/**
	 * is_video, is_atlas and is_h5 are string flags, so compare them with equals and not ==, and
	 * do not expect a boolean.
	 */
	private String is_video;
	private String is_atlas;
	private String is_h5;
	/**
	 * content and images start empty; the parser adds to them.
	 */
	private List<ContentBean> content = new ArrayList<ContentBean>();
	private List<ImagesBean> images = new ArrayList<ImagesBean>();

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
	 * id, url, hash, thumb, url_md5, description_cn and type have setters but no getters in this
	 * class.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_cn() {
		return title_cn;
	}

	public void setTitle_cn(String title_cn) {
		this.title_cn = title_cn;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDescription_cn(String description_cn) {
		this.description_cn = description_cn;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getAuthor() {
		return author;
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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setUrl_md5(String url_md5) {
		this.url_md5 = url_md5;
	}

	public void setIs_video(String is_video) {
		this.is_video = is_video;
	}

	public void setIs_atlas(String is_atlas) {
		this.is_atlas = is_atlas;
	}

	public void setIs_h5(String is_h5) {
		this.is_h5 = is_h5;
	}

	/**
	 * Returns the list object itself, so an item with no paragraphs gives an empty list and not
	 * null.
	 */
	public List<ContentBean> getContent() {
		return content;
	}

	public List<ImagesBean> getImages() {
		return images;
	}

	/**
	 * source and translation are set separately, so one may be null while the other holds text.
	 */
	public static class ContentBean {
		private String source;
		private String translation;

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getTranslation() {
			return translation;
		}

		public void setTranslation(String translation) {
			this.translation = translation;
		}
	}

	/**
	 * One image with its id, url, title, width, height and old_url, where title and old_url can be
	 * set but not read through this class.
	 */
	public static class ImagesBean {
		private String id;
		private String url;
		private String title;
		/**
		 * Width and height are kept as the strings the server sent.
		 */
		private String width;
		/**
		 * Parse both values before any arithmetic: "640" and "480" give 640/480 ≈ 1.33, while a
		 * non-numeric string makes Integer.parseInt throw NumberFormatException.
		 */
		private String height;
		private String old_url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getWidth() {
			return width;
		}

		public void setWidth(String width) {
			this.width = width;
		}

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public void setOld_url(String old_url) {
			this.old_url = old_url;
		}
	}

}
