package com.fineboost.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.http.Callback;
import com.fineboost.utils.http.Request;
import com.fineboost.utils.http.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImgLoaderTest {

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] img = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/img/icon.png") ? img
                    : exchange.getRequestURI().getPath().equals("/time") ? "t: 1,700".getBytes() : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadImgDownloadsIntoTheCacheAndSetsTheBitmap() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String url = base + "/img/icon.png";
        assertFalse(ImgLoader.getInstance().exists(url));
        ImgLoader.getInstance().loadImg(url, view);
        await(() -> view.getDrawable() != null);
        assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // the file name OfferModelView builds for a cached icon
        assertTrue(new File(Constant.publicResourceDir + EncryptUtils.encryptMD5("icon.png")).isFile());
        assertTrue(ImgLoader.getInstance().exists(url));
    }

    @Test
    public void getAnswersBodyOrFailureOnTheMainLooper() throws Exception {
        final Object[] result = new Object[2];
        Callback callback = new Callback() {
            @Override
            public void onResponse(Response response) {
                result[0] = new String(response.responseContent);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                result[1] = e;
            }
        };
        Request.get(base + "/time", callback);
        Request.get(base + "/none", callback);
        await(() -> result[0] != null && result[1] != null);
        assertEquals("t: 1,700", result[0]);
        assertNotNull(result[1]);
    }
}
