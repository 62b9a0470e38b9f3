// Replaces xUtils 2's BitmapUtils, which no registry serves: a small replacement written from the
// app's callers. Loads the picture on a worker thread and sets it on the view on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.net.URL;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public void display(ImageView view, String url) {
        if (url == null) {
            return;
        }
        HttpUtils.EXECUTOR.execute(() -> {
            try {
                byte[] bytes = HttpUtils.readAll(new URL(url).openStream());
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                // a failed load leaves the view as it was
            }
        });
    }
}
