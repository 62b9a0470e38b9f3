// Replaces xUtils 2's RequestParams, which no registry serves: a small replacement written from the
// app's callers. Keeps the body parameters, in order, form-encoded in UTF-8.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {

    private final StringBuilder body = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
    }

    public String getBody() {
        return body.toString();
    }
}
