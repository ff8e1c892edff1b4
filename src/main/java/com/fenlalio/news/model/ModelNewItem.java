/*
 * Holds one row of a news list: up to two NewModel entries plus three layout flags.
 */
package com.fenlalio.news.model;

/**
 * 每一行的数据
 *
 * 
 */
public class ModelNewItem {
	private NewModel model;
	private NewModel model2;
	/**
	 * Defaults to true; model2 stays null unless setModel2 is called.
	 */
	private boolean isAlone = true;// 是否单个 MODEL
	/**
	 * Defaults to true, while isBigtitle below defaults to false.
	 */
	private boolean isHasImg = true;
	private boolean isBigtitle = false;

	public boolean isBigtitle() {
		return isBigtitle;
	}

	public void setBigtitle(boolean isBigtitle) {
		this.isBigtitle = isBigtitle;
	}

	public boolean isHasImg() {
		return isHasImg;
	}

	public void setHasImg(boolean isHasImg) {
		this.isHasImg = isHasImg;
	}

	public NewModel getModel() {
		return model;
	}

	public void setModel(NewModel model) {
		this.model = model;
	}

	public NewModel getModel2() {
		return model2;
	}

	public void setModel2(NewModel model2) {
		this.model2 = model2;
	}

	public boolean isAlone() {
		return isAlone;
	}

	public void setAlone(boolean isAlone) {
		this.isAlone = isAlone;
	}

}
