// Replaces xUtils 2's HttpUtils, which no registry serves: a small replacement written from the
// app's callers. Sends the request on a worker thread and calls back on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    public HttpUtils() {
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<String> callBack) {
        EXECUTOR.execute(() -> {
            Runnable answer;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method.name());
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(params.getBody().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                if (code / 100 == 2) {
                    String body = new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
                    answer = () -> callBack.onSuccess(new ResponseInfo<>(body));
                } else {
                    String msg = "HTTP " + code + " " + url;
                    answer = () -> callBack.onFailure(new HttpException(msg), msg);
                }
                conn.disconnect();
            } catch (IOException e) {
                String msg = e.toString();
                answer = () -> callBack.onFailure(new HttpException(msg), msg);
            }
            new Handler(Looper.getMainLooper()).post(answer);
        });
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            is.transferTo(out);
            return out.toByteArray();
        }
    }
}
