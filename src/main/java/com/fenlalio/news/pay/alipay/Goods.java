/*
 * Serializable data holder for one product and its seller, holding ids, status and stock counters,
 * three price values, a point score, six picture strings and text details. MainActivity fills it
 * with fixed test values. It reads discountprice as the unit price and score as the points per
 * item.
 */
package com.fenlalio.news.pay.alipay;

import java.io.Serializable;

public class Goods implements Serializable {

	public long pccode;
	public long areacode;

	public String companyname;
	public String companyid;

	public int typeid;
	public int  producttypeid;
	public long productid;
	public String productname;

	public int status;
	public int stockstatus;
	public int stock;
	public double costprice;
	public double price;
	/**
	 * Unit price used by MainActivity for every displayed and submitted total; costprice and price
	 * are not read there.
	 */
	public double discountprice;
	public int score;

	public String pic1;
	public String pic2;
	public String pic3;
	public String pic4;
	public String pic5;
	public String pic6;

	public int reviewstatus;

	public String createtime;
	public String lastupdatetime;
	public String productdescription;
	public String companydesc;
	public String companyphone;
	public String comanyadress;

	@Override
	public String toString() {
		// Built by plain concatenation; companyid, productdescription, companydesc, companyphone
		// and comanyadress are not included.
		return "Goods [pccode=" + pccode + ", areacode=" + areacode
				+ ", companyname=" + companyname + ", typeid="
				+ typeid + ",producttypeid" + producttypeid+ ",productid" + productid + ",productname" + productname
				+ ",status" + status+ ",stockstatus" + stockstatus
				+ ",stock" + stock + ",costprice" + costprice + ",price" + price
				+ ",discountprice" + discountprice + ",score" + score + ",pic1"
				+ pic1 + ",pic2" + pic2 + ",pic3" + pic3 + ",pic4" + pic4
				+ ",pic5" + pic5 + ",pic6" + pic6 + ",reviewstatus" + reviewstatus
				+ ",createtime" + createtime + ",lastupdatetime" + lastupdatetime
				+ "]";
	}
}
