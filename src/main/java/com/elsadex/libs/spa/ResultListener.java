/*
 * Sends log reports to a remote logging endpoint, one JSON POST per report, on a background
 * thread. The constructor fixes the endpoint once from the environment, or from the spa.logs.url
 * system property when it is set. onReport builds the JSON body on the caller's thread and queues
 * the send on a single executor that all instances share. A failed or refused send is only logged,
 * never retried.
 */
package com.elsadex.libs.spa;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the screen's log reports to the photo service's logging endpoint, one JSON POST each, off
 * the main thread. The endpoint is the setting spa.logs.url, else the environment's host.
 */
public class ResultListener {
    /**
     * With one thread, reports from all instances go out one at a time, in the order onReport
     * queued them.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private final String apiKey;
    private final URL endpoint;

    /**
     * Stage and Production each pick their own host; any other value, null included, falls to the
     * preview host.
     */
    public ResultListener(String apiKey, SpaEnvironments.CartItem environment) throws MalformedURLException {
        String host;
        if (environment == SpaEnvironments.CartItem.Stage) {
            host = "https://stage.webservices.photoprint.example";
        } else if (environment == SpaEnvironments.CartItem.Production) {
            host = "https://webservices.photoprint.example";
        } else {
            host = "https://preview.webservices.photoprint.example";
        }
        this.apiKey = apiKey;
        // The property replaces the whole URL, path included; a malformed value throws
        // MalformedURLException here rather than at send time.
        this.endpoint = new URL(System.getProperty("spa.logs.url", host + "/spa/v3/Logs"));
    }

    public void onReport(String level, String message) {
        final JsonObject report = new JsonObject();
        report.addProperty("apiKey", apiKey);
        report.addProperty("level", level);
        report.addProperty("message", message);
        report.addProperty("time", System.currentTimeMillis());
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        // The stream must be closed before getResponseCode, or the body may not
                        // have been sent when the response is read.
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
                        }
                        int code = connection.getResponseCode();
                        // Any status of 300 or more, redirects included, counts as refused.
                        if (code >= 300) {
                            Log.w("spa.sdk", "Log report refused: " + code);
                        }
                    } finally {
                        // Runs even when writing or reading throws, so the connection is released
                        // before the IOException is logged below.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    Log.w("spa.sdk", "Log report not sent: " + e.getMessage());
                }
            }
        });
    }
}
