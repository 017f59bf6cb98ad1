package com.dallazo.samedayphoto.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The S3 upload (J27): Cognito's two calls give the session credentials that sign the put.
 * A loopback server answers for both services.
 */
public class AWSUtilV2Test {
    private static HttpServer server;
    private static final Map<String, String> received = new ConcurrentHashMap<>();
    private static volatile boolean refuseIdentity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = read(exchange.getRequestBody());
            String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
            String answer = "";
            int status = 200;
            if (target.endsWith(".GetId")) {
                if (refuseIdentity) {
                    status = 400;
                    answer = "{\"__type\":\"NotAuthorizedException\",\"message\":\"pool closed\"}";
                } else {
                    answer = "{\"IdentityId\":\"us-east-1:" + body.hashCode() + "\"}";
                }
            } else if (target.endsWith(".GetCredentialsForIdentity")) {
                String id = body.replaceAll(".*\"IdentityId\":\"([^\"]+)\".*", "$1");
                answer = "{\"IdentityId\":\"" + id + "\",\"Credentials\":{\"AccessKeyId\":\"AK" + id.length()
                        + "\",\"SecretKey\":\"secret\",\"SessionToken\":\"token-" + id + "\",\"Expiration\":4102444800}}";
            } else if (exchange.getRequestMethod().equals("PUT")) {
                received.put("path", exchange.getRequestURI().getPath());
                received.put("body", body);
                received.put("authorization", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                received.put("token", String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Security-Token")));
                exchange.getResponseHeaders().add("ETag", "\"" + body.hashCode() + "\"");
            } else {
                status = 404;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/x-amz-json-1.1");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String endpoint = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("aws.cognitoidentity.endpoint", endpoint);
        System.setProperty("aws.s3.endpoint", endpoint);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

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
    public void identityRefusedReachesTheFailureCallbackThenUploadSignsWithTheSessionCredentials() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), "photo-bytes-1234".getBytes(StandardCharsets.UTF_8));

        refuseIdentity = true;
        Exception refused = upload(file, "app/__Walgreens__/2026-12-16/order/a.jpg");
        assertTrue(String.valueOf(refused), refused != null && String.valueOf(refused.getMessage()).contains("pool closed"));
        assertNull(received.get("path"));

        refuseIdentity = false;
        assertNull(upload(file, "app/__Walgreens__/2026-12-16/order/a.jpg"));
        assertEquals("/photo-uploads/app/__Walgreens__/2026-12-16/order/a.jpg", received.get("path"));
        assertTrue(received.get("body").contains("photo-bytes-1234"));
        String identity = received.get("token").substring("token-".length());
        assertTrue(received.get("authorization").contains("Credential=AK" + identity.length() + "/"));
    }
}
