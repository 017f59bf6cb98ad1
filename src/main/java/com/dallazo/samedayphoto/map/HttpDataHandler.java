/*
 * Fetches a URL with HttpURLConnection and returns the body decoded as UTF-8.
 */
package com.dallazo.samedayphoto.map;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET that returns the response body as text.
 */
public class HttpDataHandler {

    public String gerHttpData(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream sends the request and throws IOException on an error status, so only a
        // success body is read.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on every path, whether the read succeeds or fails.
            connection.disconnect();
        }
    }
}
