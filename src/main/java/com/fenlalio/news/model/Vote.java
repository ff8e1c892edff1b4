/*
 * Mutable holder for one poll option: String fields for its id, text, image, count and share, plus
 * a boolean check flag; getters and setters pass values through unchanged.
 */
package com.fenlalio.news.model;

/**
 * @Description: 投票选项的model
 * */
public class Vote {

	private String image;
	private String opid;
	private String opt_num;
	private String opt_per;
	private String option;
	/**
	 * Explicitly false, the same as Java's default, and changed only through setIscheck.
	 */
	private boolean ischeck=false;
	/**
	 * opt_per and opt_num are Strings, so any percentage or count math needs a parse by the
	 * caller.
	 */
	public String getOpt_per() {
		return opt_per;
	}
	public void setOpt_per(String opt_per) {
		this.opt_per = opt_per;
	}
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getOpid() {
		return opid;
	}
	public void setOpid(String opid) {
		this.opid = opid;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getOpt_num() {
		return opt_num;
	}
	public void setOpt_num(String opt_num) {
		this.opt_num = opt_num;
	}
	
}
