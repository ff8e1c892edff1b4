/*
 * One product with its code, goodsId, name, sellPrice, unit and etag, where code, unit and etag
 * can be set but not read here.
 */
package com.fenlalio.news.model;

/**
 * 商品
 */
public class ModelGood {
	private String code;
	private String goodsId;
	private String name;
	/**
	 * Kept as text, so add prices with new BigDecimal(sellPrice). That way "0.1" plus "0.2" gives
	 * exactly 0.3, which double arithmetic does not.
	 */
	private String sellPrice;
	private String unit;
	private String etag;

	public void setCode(String code) {
		this.code = code;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

}
