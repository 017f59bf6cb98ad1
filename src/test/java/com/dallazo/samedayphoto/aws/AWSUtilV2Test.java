/*
 * Uploads a temporary file to S3 through AWSUtilV2 against the local AWS server, reads it back
 * from its public URL, then checks that a refused put reaches the failure callback. The upload
 * helper turns the callback pair into one blocking call, so both cases read as plain sequential
 * steps.
 */
package com.dallazo.samedayphoto.aws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localservers.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The S3 upload: Cognito's two calls give the session credentials that sign the put, and the
 * public URL answers the file. The local AWS server stands in for both services.
 */
public class AWSUtilV2Test {

    @BeforeClass
    public static void startServers() {
        LocalServers.start();
    }

    /**
     * Blocks until either callback fires. Returns the failure's exception, or null after a
     * success. The latch counts down on both paths, so a failure never leaves the await waiting
     * out its 60 seconds.
     */
    private static Exception upload(File file, String key) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Exception> failure = new AtomicReference<>();
        AWSUtilV2.uploadFile(file, key, done::countDown, e -> {
            failure.set(e);
            done.countDown();
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return failure.get();
    }

    @Test
    public void uploadSignedWithTheSessionCredentialsIsAtItsPublicUrlThenARefusedPutReachesTheFailureCallback() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        byte[] photo = ("photo-bytes-" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), photo);

        // A random segment keeps the key new on every run, so the fetched bytes can only come from
        // this upload.
        String key = "app/__Walgreens__/2026-12-16/" + UUID.randomUUID() + "/a.jpg";
        assertNull(upload(file, key));
        try (InputStream in = new URL(AWSUtilV2.url(key)).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        // "app/" plus 1100 characters gives a 1104-character key, past S3's 1024-byte key limit,
        // so the server refuses the put.
        Exception refused = upload(file, "app/" + "k".repeat(1100));
        assertTrue(String.valueOf(refused), refused != null && String.valueOf(refused.getMessage()).contains("Your key is too long"));
    }
}
