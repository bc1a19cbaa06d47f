// Stand-in for afinal's HttpHandler (the SDK's bundled HTTP library): the handle FinalHttp.download returns.
package com.telreto.net.tsz.afinal.http;

public class HttpHandler<T> {
}
