// Replaces xUtils 2's HttpRequest, which no registry serves: a small replacement written from the
// app's callers, holding only the method they use.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
