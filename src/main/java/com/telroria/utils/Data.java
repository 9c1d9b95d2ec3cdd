/*
 * Keeps the cart state in mutable static fields shared by every caller in the process, with no
 * synchronization, and they last only as long as the process.
 */
package com.telroria.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class Data {
    /**
     * 用户全局的购物车数据
     */
    public static ArrayList<HashMap<String, Object>> arrayList_cart=new ArrayList<HashMap<String, Object>>();

    /**
     * 用户全局购物车数据ID
     */
    public static int arrayList_cart_id=0;
    
    /**
     * 总消费的价格
     */
    public static float Allprice_cart=0;
}
