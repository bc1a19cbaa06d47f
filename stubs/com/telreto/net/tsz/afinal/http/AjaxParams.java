// Stand-in for afinal's AjaxParams (the SDK's bundled HTTP library): form fields and file parts of a POST.
package com.telreto.net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	public final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	public final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public AjaxParams() {
	}

	public AjaxParams(String key, String value) {
		put(key, value);
	}

	public void put(String key, String value) {
		if (key != null && value != null)
			urlParams.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		fileParams.put(key, file);
	}
}
