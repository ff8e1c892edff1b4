package com.fenlalio.news.pay.alipay;

/**
 * 配置信息
 */
public class ParameterConfig {
    //微信支付相关
    /**
     * 微信开放平台申请APP时颁发的APPID
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * 微信开放平台和商户约定的密钥
     */
    public static final String WX_API_KEY = "YOUR_WX_API_KEY";

}
