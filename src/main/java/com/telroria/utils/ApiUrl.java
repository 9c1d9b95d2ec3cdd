/*
 * Holds the remote endpoint addresses as string constants. Each endpoint is built when the class
 * loads by appending an action name to REMOTE_DOMAIN, whose route query ends in a slash, so the
 * name becomes the last segment of that route.
 */
package com.telroria.utils;

public final class ApiUrl {
    /**
     * 远程URL地址
     */
    public static final String REMOTE_DOMAIN = "https://www.shop.example/index.php?s=Home/App/";
    /**
     * This is the bare host with no route query. Unlike the endpoint constants, it is not built
     * from REMOTE_DOMAIN.
     */
    public static final String REMOTE_IMGURL = "https://www.shop.example";

    /**
     * 公司信息
     */
    public final static String company = REMOTE_DOMAIN + "company";
    /**
     * 待付余额
     */
    public final static String tobepay = REMOTE_DOMAIN + "tobepay";
    /**
     * 多条/单条 订单支付
     */
    public final static String payOrder = REMOTE_DOMAIN + "payOrder";
    /**
     * 支付余额
     */
    public final static String payBalance = REMOTE_DOMAIN + "payBalance";
    /**
     * 累计消费
     */
    public final static String buyBalance = REMOTE_DOMAIN + "buyBalance";
    /**
     * 当前余额
     */
    public final static String endBalance = REMOTE_DOMAIN + "endBalance";
}
