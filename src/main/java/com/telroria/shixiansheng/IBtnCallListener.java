/*
 * Callback interface whose implementers receive one no-argument call, transferMsg.
 */
package com.telroria.shixiansheng;

public interface IBtnCallListener {
	public abstract void transferMsg();
}
