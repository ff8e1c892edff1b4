/*
 * Groups a list of CareerModel entries under one group id and title, with a status string and a
 * boolean flag.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobModel implements Serializable {
	/**
	 * Fixed at 1; changing it breaks reading instances serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;

	private String gid;// 分组id
	private String careergroup;// 分组标题
	private String status;// 0 未完成  1表示完成
	/**
	 * Starts empty, so getList never returns null unless setList(null) is called.
	 */
	private List<CareerModel> list=new ArrayList<>();
	/**
	 * Boxed but set to false at construction, so it is non-null unless set to null.
	 */
	private Boolean isvis=false;
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getCareergroup() {
		return careergroup;
	}
	public void setCareergroup(String careergroup) {
		this.careergroup = careergroup;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<CareerModel> getList() {
		return list;
	}
	public void setList(List<CareerModel> list) {
		this.list = list;
	}
	public Boolean getIsvis() {
		return isvis;
	}
	public void setIsvis(Boolean isvis) {
		this.isvis = isvis;
	}

}
