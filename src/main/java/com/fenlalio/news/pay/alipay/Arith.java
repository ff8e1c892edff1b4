/*
 * Multiplies doubles through BigDecimal, so 1.1 × 100 gives 110.0 rather than 110.00000000000001.
 */
package com.fenlalio.news.pay.alipay;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class Arith {

	/**
	 * 乘法
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
}
