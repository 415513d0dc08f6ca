/*
 * Stand-in for com.facebook.drawee.view.SimpleDraweeView of Fresco (the real one needs Fresco.initialize and
 * native code). An ImageView whose setImageURI takes a URI string: file, content and android.resource URIs
 * and Fresco's res:///<id> load at once; an http(s) URL is fetched on a background thread and shown when it
 * arrives (if it is still the view's URI).
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private static final String TAG = "SimpleDraweeView";
    private Uri mUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uriString) {
        setImageURI(TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        mUri = uri;
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            setImageDrawable(null);
            // Each http(s) URI is downloaded afresh on a new thread and decoded at full size, with
            // no memory or disk cache. Fresco's pipeline caches fetched images and reuses them.
            fetch(uri);
        } else if ("res".equalsIgnoreCase(scheme)) {
            try {
                setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            } catch (RuntimeException e) {
                Log.w(TAG, "bad resource uri " + uri, e);
                setImageDrawable(null);
            }
        } else if (scheme == null) {
            // A bare path is a file.
            super.setImageURI(Uri.parse("file://" + uri.toString()));
        } else {
            super.setImageURI(uri);
        }
    }

    private void fetch(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "loading " + uri + " failed", e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final Bitmap result = bitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && uri.equals(mUri)) {
                            setImageBitmap(result);
                        }
                    }
                });
            }
        }, "SimpleDraweeView-fetch").start();
    }
}
