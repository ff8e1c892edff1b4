/*
 * Serializable order record that MainActivity.submit fills and sends through an Intent. It holds
 * buyer location, product, unit price, quantity, total, points, status and type codes, memo,
 * address, trade number and merchant id, plus a ModelOrder reference.
 */
package com.fenlalio.news.pay.alipay;

import com.fenlalio.news.model.ModelOrder;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	
	public int userid;// 用户ID
	public int areacode;// 物业编号
	public String buildno;// 楼编号
	public String roomno;// 房间号
	public int producttypeid;// 商品类型ID
	public long productid;// 商品ID
	public double amount;// 商品单价
	public int account;// 预购数量
	public double totalamount;// 总金额
	public int score;// 积分
	public int status;// 订单状态
	public int type;// 订单类型
	public String usermemo;// 用户留言
	public String address;// 联系地址
	public long payid;// 支付ID
	public String outtradeno;// 商户交易号
	public String productname;
	public String desccontext;
	public String merchantid;

	public ModelOrder model;
	
	@Override
	public String toString() {
		// Names and values are joined with no separators; type, productname, desccontext,
		// merchantid and model are not included.
		return "userid"+userid+ 
				  "areacode"+areacode+
				  "buildno"+buildno+
				  "roomno"+roomno+
				  "producttypeid"+producttypeid+
				  "productid"+productid+
				  "amount"+amount+
				  "account"+account+
				  "totalamount"+totalamount+
				  "score"+score+
				  "status"+status+
				  "usermemo"+usermemo+
				  "address"+address+
				  "payid"+payid+
				  "outtradeno"+outtradeno;
	}
}
