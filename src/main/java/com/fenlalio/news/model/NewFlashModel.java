/*
 * Holds one news-flash item as mutable String fields plus a list of image strings, each set and
 * read through a plain getter/setter pair with no validation or conversion. Ids, send_time and
 * status all stay text, so any parsing or comparison is left to whoever reads them. The class is
 * Serializable, so the object and its image list can go through Java serialization together.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewFlashModel implements Serializable {

	/**
	 * Fixed at 1L so that older serialized copies stay readable after recompiling; it should
	 * change only when a field change makes old copies incompatible.
	 */
	private static final long serialVersionUID = 1L;
	private String news_flash_id;
	private String title;
	private String description;
	private String content;
	private String send_time;
	private String status;
	private String author;
	private String origin;
	private String url;
	private String share_url;
	private String news_flash_hash;
	private String thumb;
	/**
	 * Starts as an empty list, so a fresh object reports no images instead of null; it becomes
	 * null if setImage is passed null.
	 */
	private List<String> image = new ArrayList<String>();

	public String getNews_flash_id() {
		return news_flash_id;
	}

	public void setNews_flash_id(String news_flash_id) {
		this.news_flash_id = news_flash_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getNews_flash_hash() {
		return news_flash_hash;
	}

	public void setNews_flash_hash(String news_flash_hash) {
		this.news_flash_hash = news_flash_hash;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
	 * object.
	 */
	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

}
