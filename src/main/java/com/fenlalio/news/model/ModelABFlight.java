/*
 * Describes one flight: number, start year, dates and times, cities, airports, a count, logo,
 * notification channel, message type and timestamp, plus its list of ModelABPackage entries.
 * getStatus is computed, not stored. It scans the packages and returns "0" as soon as one has
 * is_sign "0", otherwise "1". isvis and isShowTypeView both start false. The class implements
 * Serializable, so the package elements must serialize too, which ModelABPackage does.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelABFlight implements Serializable {
	private static final long serialVersionUID = 1L;
	private String flight_num;//航班号
	private String flight_syear;//航班开始年
	private String flight_sdate;//航班开始日期
	private String flight_stime;//航班开始时间
	private String flight_edate;//航班结束日期
	private String flight_etime;//航班结束时间
	private String flight_scity;//航班开始城市
	private String flight_ecity;//航班结束城市
	private String flight_sport;//开始机场
	private String flight_eport;//结束机场
	private String num;//填报人数 或总数
	private String logo;//公司logo
	private String status;
	private Boolean isvis=false;
	/**
	 * Starts empty; getStatus iterates it, so a flight with no packages reports "1".
	 */
	private List<ModelABPackage> list=new ArrayList<>();
	/**
	 * Primitive long, so 0 when never set.
	 */
	private long timeStamp;//时间戳
	private String channel;// NOTI频道
	private String msgType;//消息类型
	private int indexinlist;//航班类型中重复航班列表中的位置
	private boolean isShowTypeView=false;

	public boolean isShowTypeView() {
		return isShowTypeView;
	}

	public void setShowTypeView(boolean showTypeView) {
		isShowTypeView = showTypeView;
	}

	public int getIndexinlist() {
		return indexinlist;
	}

	public void setIndexinlist(int indexinlist) {
		this.indexinlist = indexinlist;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * Depends only on the packages, not on the status field. Example: is_sign values "1","0","1"
	 * return "0" at the second entry; "1","1" or an empty list return "1".
	 */
	public String getStatus() {
		//获取航班单列表状态
		for(int i=0;i<list.size();i++){
			// Each package's is_sign must be non-null by this point, since equals is called on it.
			if(list.get(i).getIs_sign().equals("0")){
				return "0";
			}
		}
		return "1";
	}
	/**
	 * The value stored here is not what getStatus returns.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public Boolean getIsvis() {
		return isvis;
	}
	public void setIsvis(Boolean isvis) {
		this.isvis = isvis;
	}

	public String getFlight_num() {
		return flight_num;
	}
	public void setFlight_num(String flight_num) {
		this.flight_num = flight_num;
	}
	public String getFlight_syear() {
		return flight_syear;
	}
	public void setFlight_syear(String flight_syear) {
		this.flight_syear = flight_syear;
	}
	public String getFlight_sdate() {
		return flight_sdate;
	}
	public void setFlight_sdate(String flight_sdate) {
		this.flight_sdate = flight_sdate;
	}
	public String getFlight_stime() {
		return flight_stime;
	}
	public void setFlight_stime(String flight_stime) {
		this.flight_stime = flight_stime;
	}
	public String getFlight_edate() {
		return flight_edate;
	}
	public void setFlight_edate(String flight_edate) {
		this.flight_edate = flight_edate;
	}
	public String getFlight_etime() {
		return flight_etime;
	}
	public void setFlight_etime(String flight_etime) {
		this.flight_etime = flight_etime;
	}
	public String getFlight_scity() {
		return flight_scity;
	}
	public void setFlight_scity(String flight_scity) {
		this.flight_scity = flight_scity;
	}
	public String getFlight_ecity() {
		return flight_ecity;
	}
	public void setFlight_ecity(String flight_ecity) {
		this.flight_ecity = flight_ecity;
	}
	public String getFlight_sport() {
		return flight_sport;
	}
	public void setFlight_sport(String flight_sport) {
		this.flight_sport = flight_sport;
	}
	public String getFlight_eport() {
		return flight_eport;
	}
	public void setFlight_eport(String flight_eport) {
		this.flight_eport = flight_eport;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public List<ModelABPackage> getList() {
		return list;
	}
	public void setList(List<ModelABPackage> list) {
		this.list = list;
	}


}
