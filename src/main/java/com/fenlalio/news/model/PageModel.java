/*
 * Holds paging details for one list response: totals, page size, current page, counts, left/right
 * and data flags, a visible range and a datetime, every one a string that starts null. Nothing
 * here parses, checks or derives these values, so their consistency rests on whoever sets them.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class PageModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as strings, so arithmetic such as moving to the next page needs Integer.parseInt by the
	 * caller, which throws NumberFormatException on null or non-numeric text.
	 */
	private String countNum;
	private String pageSize;
	private String currentPage;
	private String showNum;
	private String pageCount;
	private String hasLeft;
	private String hasRight;
	private String hasData;
	private String showStart;
	private String showEnd;

	public String getCountNum() {
		return countNum;
	}

	public void setCountNum(String countNum) {
		this.countNum = countNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getShowNum() {
		return showNum;
	}

	public void setShowNum(String showNum) {
		this.showNum = showNum;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getHasLeft() {
		return hasLeft;
	}

	public void setHasLeft(String hasLeft) {
		this.hasLeft = hasLeft;
	}

	public String getHasRight() {
		return hasRight;
	}

	public void setHasRight(String hasRight) {
		this.hasRight = hasRight;
	}

	public String getHasData() {
		return hasData;
	}

	public void setHasData(String hasData) {
		this.hasData = hasData;
	}

	public String getShowStart() {
		return showStart;
	}

	public void setShowStart(String showStart) {
		this.showStart = showStart;
	}

	public String getShowEnd() {
		return showEnd;
	}

	public void setShowEnd(String showEnd) {
		this.showEnd = showEnd;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * Declared after its accessors; field order doesn't affect access or serialization of this
	 * class.
	 */
	private String datetime;

}
