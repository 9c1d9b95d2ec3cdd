/*
 * Returns the given map unchanged, and the context argument is never read.
 */
package com.telroria.utils;

import android.content.Context;

import java.util.Map;

public class MapData {
	public Map<String, String> addData(Map<String, String> map, Context context) {
		return map;
	}
}
