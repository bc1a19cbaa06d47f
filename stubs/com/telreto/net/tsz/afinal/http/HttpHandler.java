// Stand-in for afinal's HttpHandler (the SDK's bundled HTTP library): the handle of a running download.
package com.telreto.net.tsz.afinal.http;

import java.util.concurrent.Future;

public class HttpHandler<T> {
	final Future<?> future;

	public HttpHandler(Future<?> future) {
		this.future = future;
	}
}
