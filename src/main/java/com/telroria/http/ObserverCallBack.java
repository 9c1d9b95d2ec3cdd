package com.telroria.http;

/**
 * 异步请求的回调：data 为应答正文（失败时为 null），jscallback 为页面的回调函数名
 */
public interface ObserverCallBack {
	public void back(String data, String jscallback);
}
