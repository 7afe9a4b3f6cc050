/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * the query-string parameters, form fields and files of one request.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.AbstractMap.SimpleEntry;

public class RequestParams {
	public final List<Map.Entry<String, String>> queryParams = new ArrayList<Map.Entry<String, String>>();
	public final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();
	public final List<Map.Entry<String, File>> files = new ArrayList<Map.Entry<String, File>>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new SimpleEntry<String, String>(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new SimpleEntry<String, String>(name, value));
	}

	/** Adds a file sent as a multipart part under name; several may share one name. */
	public void addListCB(String name, File file) {
		files.add(new SimpleEntry<String, File>(name, file));
	}
}
