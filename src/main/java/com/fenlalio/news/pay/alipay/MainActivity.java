/*
 * Sample checkout screen. onCreate fills a Goods with fixed values, sets count to 1 and the
 * recipient strings, then writes all of them into text views. add and sub take a View, the shape
 * of click handlers, and change the count and recompute the point and price totals. submit copies
 * the goods, count, memo text and address into an OrderInfo and hands it to SelectPayTypeActivity.
 */
package com.fenlalio.news.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity {
	private ImageView img;
	private TextView usernameTV, phoneTV, adressTV,descTV,priceTV,intgTV,countTV,
			countTV1,intgtotal1TV,intgtotal2TV,counttotalTV,pricetotal1TV,pricetotal2TV;
	private Button okBtn;
	private TextView sayEt;

	private String username, mobile, adress;

	private Goods goods;
	private int count;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// goods and count are set before initData and initView because initView reads both.
		goods = new Goods();
		goods.costprice=100;
		goods.productid=692356222;
		goods.producttypeid=11;
		goods.productname="测试商品";
		goods.discountprice=0.01;
		goods.productdescription="商品描述";
		goods.companydesc="测试商户简单描述";
		goods.comanyadress="商户地址未知";

		goods.companyname="测试商户";
		goods.score=1;
		goods.status=1;
		goods.stock = 300;

		count = 1;

		initData();
		initView();
	}

	/**
	 * 设置收货人测试数据
	 *
	 */
	private void initData() {
		username = "客户名称";
		mobile = "13800000000";
		adress = "客户地址";
	}


	/**
	 * 初始化界面
	 *
	 */
	private void initView() {
		//文本显示
		usernameTV.setText("收货人:" + username);
		phoneTV.setText("" + mobile);
		adressTV.setText(adress);
		descTV.setText(goods.productdescription);
		priceTV.setText("￥"+goods.discountprice);
		intgTV.setText("积分:"+goods.score);
		countTV1.setText("X" + count);
		countTV.setText( ""+count);
		// Points are count times score, e.g. count 3 with score 1 gives "共得到3积分".
		intgtotal1TV.setText("共得到"+count*goods.score+"积分");
		intgtotal2TV.setText("积分:"+count*goods.score);
		counttotalTV.setText("共" + count + "件");
		// The price total is computed by Arith.mul from the unit price and count, e.g. inputs 0.01
		// and 3; both price views show the same value.
		pricetotal1TV.setText("￥"+Arith.mul(goods.discountprice,count));
		pricetotal2TV.setText("￥"+Arith.mul(goods.discountprice,count));

	}
	
	/**
	 * 加
	 */
	public void add(View view) {
		count = count + 1;
		countTV1.setText("X" + count);
		countTV.setText( ""+count);

		intgtotal1TV.setText("共得到"+count*goods.score+"积分");
		intgtotal2TV.setText("积分:"+count*goods.score);
		counttotalTV.setText("共" + count + "件");
		pricetotal1TV.setText("￥"+Arith.mul(goods.discountprice,count));
		pricetotal2TV.setText("￥"+Arith.mul(goods.discountprice,count));
	}

	/**
	 * 减
	 */

	public void sub(View view) {
		// count never drops below 1: at 1 a tap changes nothing and no view is rewritten.
		if (count > 1) {
			count = count - 1;
			countTV1.setText("X" + count);
			countTV.setText( ""+count);

			intgtotal1TV.setText("共得到"+count*goods.score+"积分");
			intgtotal2TV.setText("积分:"+count*goods.score);
			counttotalTV.setText("共" + count + "件");
			pricetotal1TV.setText("￥"+Arith.mul(goods.discountprice,count));
			pricetotal2TV.setText("￥"+Arith.mul(goods.discountprice,count));
		}
	}

	public void submit(View view){
		final OrderInfo order= new OrderInfo();
		order.userid=13752;
		order.areacode=23;//物业编号
		order.buildno="10";//楼编号
		order.roomno="1001";//房间号

		order.producttypeid=goods.producttypeid;
		order.productid=goods.productid;
		order.amount=goods.discountprice;//商品单价
		order.account=count;//预购数量

		// Uses the same Arith.mul call as the displayed totals, so the submitted total matches
		// what the screen shows.
		order.totalamount=Arith.mul(goods.discountprice,count);//总金额
		order.score=count*goods.score;//积分

		order.status=2;
		order.type=11;
		order.usermemo=sayEt.getText().toString();//用户留言
		order.address=adress;//联系地址

		order.productname=goods.productname;//商品名
		order.desccontext=goods.productdescription;//描述内容
		// The leading "" makes + join strings instead of adding numbers, so the millisecond digits
		// are followed by the user id digits, e.g. millis ending …123 with userid 13752 gives
		// "…12313752".
		order.outtradeno=""+System.currentTimeMillis()+order.userid;//订单号：时间戳+用户ID

		order.merchantid=goods.companyid;

		submitorder(order);
	}

	private void submitorder(OrderInfo order) {
		Intent intent = new Intent(this,SelectPayTypeActivity.class);
		// OrderInfo is Serializable, so the Serializable overload of putExtra is used; the
		// receiving activity reads it under the key "data".
		intent.putExtra("data",order);
		startActivity(intent);


	}
}
