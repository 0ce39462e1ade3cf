// Stand-in for the outside core's HTTP request (com.fineboost.utils.http.Request) with its sending
// call: Request.get(url, callback) fetches the url with HttpURLConnection on a background thread and
// calls back on the main looper, onResponse for a 2xx answer, onFailure otherwise.
package com.fineboost.utils.http;

import com.fineboost.core.plugin.BaseAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Request {

    public final String url;

    public Request(String url) {
        this.url = url;
    }

    public static void get(String url, final Callback callback) {
        final Request request = new Request(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = request.execute();
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                } catch (final IOException e) {
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(request, e);
                        }
                    });
                }
            }
        }, "http").start();
    }

    private Response execute() throws IOException {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            Response response = new Response();
            response.code = conn.getResponseCode();
            if (response.code / 100 != 2) {
                throw new IOException("HTTP " + response.code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            response.responseContent = out.toByteArray();
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
