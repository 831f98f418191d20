package com.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's web addresses, and a plain GET for the feeds it reads.
 */
public class HttpConnection {
    public static final String WEB = "http://www.sampleapp.example/";

    public static String getUrlNew(String paquete) {
        return WEB + paquete + "/news.html";
    }

    public static String getUrlImagenes(String paquete) {
        return WEB + paquete + "/images.html";
    }

    /** The body of url as UTF-8 text; IOException when it can't be read. */
    public static String get(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(10000);
        try {
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
