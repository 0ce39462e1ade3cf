// Stand-in for the outside core's image loader (com.fineboost.utils.ImgLoader): downloads the URL
// with HttpURLConnection on a background thread into Constant.publicResourceDir, under the MD5 of
// the URL's last path segment (the name OfferModelView builds its file:// paths from), and sets the
// bitmap on the ImageView on the main looper. A cached file is not fetched again.
package com.fineboost.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgLoader {

    private static final ImgLoader INSTANCE = new ImgLoader();

    public static ImgLoader getInstance() {
        return INSTANCE;
    }

    private static File file(String url) {
        if (TextUtils.isEmpty(url) || Constant.publicResourceDir == null) {
            return null;
        }
        return new File(Constant.publicResourceDir, EncryptUtils.encryptMD5(url.substring(url.lastIndexOf('/') + 1)));
    }

    /** True when the image of this url is in the cache folder. */
    public boolean exists(String url) {
        File f = file(url);
        return f != null && f.isFile();
    }

    public void loadImg(final String url, final ImageView view) {
        final File f = file(url);
        if (f == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!f.isFile()) {
                        download(url, f);
                    }
                    final Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if (bitmap != null && view != null) {
                        BaseAgent.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    DLog.e("ImgLoader " + url, e);
                }
            }
        }, "ImgLoader").start();
    }

    private static void download(String url, File f) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            f.getParentFile().mkdirs();
            File tmp = new File(f.getPath() + ".tmp");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(f)) {
                throw new java.io.IOException("cannot store " + f);
            }
        } finally {
            conn.disconnect();
        }
    }
}
