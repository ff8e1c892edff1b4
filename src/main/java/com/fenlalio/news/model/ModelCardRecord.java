/*
 * Holds an attendance response: a code, the employee's UserInfoModel, a list of days with start
 * and end times, and today's punches. Unlike the other holders with lists, both lists here are
 * replaced whole through setters and not filled in place.
 */
package com.fenlalio.news.model;

import java.util.List;

/**
 * 打卡记录：员工信息、近五天及今天的打卡
 */
public class ModelCardRecord {
	private String code;
	private UserInfoModel userModel;
	/**
	 * Both lists stay null until the parser sets them.
	 */
	private List<Five> fiveList;
	private List<Today> todayList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public UserInfoModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserInfoModel userModel) {
		this.userModel = userModel;
	}

	public List<Five> getFiveList() {
		return fiveList;
	}

	public void setFiveList(List<Five> fiveList) {
		this.fiveList = fiveList;
	}

	public List<Today> getTodayList() {
		return todayList;
	}

	/**
	 * Keeps the caller's list object, not a copy, so later changes made to that list also show
	 * here.
	 */
	public void setTodayList(List<Today> todayList) {
		this.todayList = todayList;
	}

	/**
	 * One day's record, with the day and its start and end times all kept as text.
	 */
	public static class Five {
		private String day;
		private String stime;// 上班时间
		private String etime;// 下班时间

		public String getDay() {
			return day;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public String getStime() {
			return stime;
		}

		public void setStime(String stime) {
			this.stime = stime;
		}

		public String getEtime() {
			return etime;
		}

		public void setEtime(String etime) {
			this.etime = etime;
		}
	}

	/**
	 * One punch holding its time and device_name, where device_name can be set but not read
	 * through this class.
	 */
	public static class Today {
		private String time;
		private String device_name;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setDevice_name(String device_name) {
			this.device_name = device_name;
		}
	}

}
