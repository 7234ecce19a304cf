/*
 * Converts between objects and JSON with Gson, using a new Gson instance on each call.
 */
package br.gov.go.detran.util;

import com.google.gson.Gson;

public class JsonUtil {
	
	public static <T> T toObject(Class<T> tClass, String json) {
		return new Gson().fromJson(json, tClass);
	}
	
	public static String toJson(Object o) {
		// A null object yields the literal text {null}, not Gson's own output for null.
		if (o == null) {
			return "{null}";
	   		}
		Gson gson = new Gson();
		return gson.toJson(o);
	}
	
}
