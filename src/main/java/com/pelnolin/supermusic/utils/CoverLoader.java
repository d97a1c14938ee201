/*
 * Shows the default cover at once, then fetches the cover over OkHttp off the main thread. It
 * decodes the bytes to a Bitmap and posts it to the ImageView on the main thread. A failed fetch
 * is only logged and leaves the default cover in place.
 */
package com.pelnolin.supermusic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.bean.Music;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Shows a song's cover: the default cover at once, then the image at its coverUri once loaded. */
public final class CoverLoader {
    private CoverLoader() {
    }

    public static void loadCover(Context context, Music music, ImageView imageView) {
        imageView.setImageResource(R.drawable.default_cover);
        String uri = music.getCoverUri();
        // Null or non-http uris, such as local songs', keep the default cover; https passes
        // because it starts with http.
        if (uri == null || !uri.startsWith("http")) {
            return;
        }
        OkHttpClientHolder.getClient().newCall(new Request.Builder().url(uri).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.d("CoverLoader", "no cover at " + uri + ": " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // decodeStream returns null for bytes that are not an image, such as an error
                // page, and the view then keeps the default cover.
                Bitmap cover = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (cover != null) {
                    // onResponse runs on an OkHttp worker thread, and views may only be touched on
                    // the main thread.
                    MainThreadExecutor.INSTANCE.post(() -> imageView.setImageBitmap(cover));
                }
            }
        });
    }
}
