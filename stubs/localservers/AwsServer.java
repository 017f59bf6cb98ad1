/*
 * Calls have to come in a fixed order: GetId records the identity, GetCredentialsForIdentity
 * requires that identity and hands out an access key and session token, and signed() accepts only
 * those for S3 PUT, SES and DynamoDB calls. Both maps are held in memory, so identities and
 * sessions are lost when the server stops, while kept objects and messages stay on disk.
 */
package localservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AWS endpoints the app's SDK clients are pointed at (one server for all):
 * Cognito Identity GetId and GetCredentialsForIdentity (the identity pools of stubs/data/aws.json),
 * S3 PutObject and GetObject in path style (objects kept as files under aws/s3/, which also answer
 * the public URL), SES SendEmail (messages kept under aws/ses/) and DynamoDB Scan (the table rows of
 * aws.json). S3, SES and DynamoDB calls must be signed with credentials this server handed out.
 */
class AwsServer extends LocalServer {
    private static final Pattern CREDENTIAL = Pattern.compile("Credential=([^/]+)/");
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    /** Access key id to session token. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    AwsServer() throws IOException {
        super("aws", "aws.json");
    }

    private static boolean listed(JsonArray array, String value) {
        return array.contains(new JsonPrimitive(String.valueOf(value)));
    }

    private static void jsonError(HttpExchange exchange, String type, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", type);
        answer.addProperty("message", message);
        send(exchange, 400, "application/x-amz-json-1.1", answer.toString());
    }

    private static void xmlError(HttpExchange exchange, int status, String code, String message) throws IOException {
        send(exchange, status, "application/xml", "<Error><Type>Sender</Type><Code>" + code + "</Code><Message>" + message + "</Message></Error>");
    }

    @Override
    void answer(HttpExchange exchange, byte[] body) throws IOException {
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        String text = new String(body, StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        if (target.endsWith(".GetId")) {
            String pool = parse(body).get("IdentityPoolId").getAsString();
            if (!listed(data.getAsJsonArray("identityPools"), pool)) {
                jsonError(exchange, "ResourceNotFoundException", "IdentityPool '" + pool + "' not found.");
                return;
            }
            String identity = pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID();
            identities.put(identity, pool);
            JsonObject answer = new JsonObject();
            answer.addProperty("IdentityId", identity);
            send(exchange, 200, "application/x-amz-json-1.1", answer.toString());
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            String identity = parse(body).get("IdentityId").getAsString();
            if (!identities.containsKey(identity)) {
                jsonError(exchange, "ResourceNotFoundException", "Identity '" + identity + "' not found.");
                return;
            }
            String key = "ASIA" + Integer.toHexString(nextNumber()).toUpperCase();
            sessions.put(key, UUID.randomUUID().toString());
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", key);
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", sessions.get(key));
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            JsonObject answer = new JsonObject();
            answer.addProperty("IdentityId", identity);
            answer.add("Credentials", credentials);
            send(exchange, 200, "application/x-amz-json-1.1", answer.toString());
        } else if (method.equals("GET") && exchange.getRequestURI().getPath().length() > 1) {
            // Any unsigned GET is served, and the bucket is not checked against the list, whereas
            // S3 refuses anonymous reads of objects that are not public.
            Path object = kept("s3" + exchange.getRequestURI().getPath());
            if (Files.isRegularFile(object)) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(object));
            } else {
                xmlError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            }
        } else if (!signed(exchange)) {
            if (target.startsWith("DynamoDB")) {
                jsonError(exchange, "UnrecognizedClientException", "The security token included in the request is invalid.");
            } else {
                xmlError(exchange, 403, "InvalidAccessKeyId", "The AWS access key id you provided does not exist in our records.");
            }
        } else if (target.endsWith(".Scan")) {
            scan(exchange, parse(body).get("TableName").getAsString());
        } else if (method.equals("PUT")) {
            put(exchange, body);
        } else if (method.equals("POST") && "SendEmail".equals(fields(text).get("Action"))) {
            sendEmail(exchange, fields(text));
        } else {
            xmlError(exchange, 400, "InvalidAction", "Not a call of this server.");
        }
    }

    /** Signed with an access key this server handed out, and with its session token. */
    private boolean signed(HttpExchange exchange) {
        // Only the access key id and the session token are compared; the request signature is
        // never verified, whereas AWS rejects a request whose signature does not match the secret
        // key.
        Matcher credential = CREDENTIAL.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        return credential.find() && sessions.containsKey(credential.group(1))
                && sessions.get(credential.group(1)).equals(exchange.getRequestHeaders().getFirst("X-Amz-Security-Token"));
    }

    private void put(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String bucket = path.substring(1).replaceAll("/.*", "");
        String key = path.substring(bucket.length() + 1).replaceFirst("^/", "");
        if (!listed(data.getAsJsonArray("buckets"), bucket)) {
            xmlError(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.");
        } else if (key.isEmpty() || key.length() > 1024) {
            xmlError(exchange, 400, "KeyTooLongError", "Your key is too long.");
        } else {
            String sha = String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-content-sha256"));
            byte[] object = sha.startsWith("STREAMING-") ? unchunk(body) : body;
            keep("s3/" + bucket + "/" + key, object);
            // The ETag is a hash code of the bytes, not the MD5 digest that S3 gives for a
            // single-part upload.
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(object)) + "\"");
            send(exchange, 200, "application/xml", new byte[0]);
        }
    }

    /** The data of an aws-chunked body: "size;extensions CRLF data CRLF" until a chunk of size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int end = at;
            while (end + 1 < body.length && !(body[end] == '\r' && body[end + 1] == '\n')) {
                end++;
            }
            int size = Integer.parseInt(new String(body, at, end - at, StandardCharsets.US_ASCII).split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            // Chunk signatures in the extensions are skipped without being checked, unlike S3,
            // which verifies each one.
            out.write(body, end + 2, size);
            at = end + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private void sendEmail(HttpExchange exchange, Map<String, String> fields) throws IOException {
        if (!listed(data.getAsJsonArray("verifiedSenders"), fields.get("Source"))) {
            send(exchange, 400, "text/xml", "<ErrorResponse><Error><Type>Sender</Type><Code>MessageRejected</Code><Message>Email address is not verified.</Message></Error></ErrorResponse>");
            return;
        }
        String id = UUID.randomUUID().toString();
        StringBuilder message = new StringBuilder();
        fields.forEach((name, value) -> message.append(name).append(": ").append(value).append('\n'));
        keep("ses/" + id + ".txt", message);
        send(exchange, 200, "text/xml", "<SendEmailResponse xmlns=\"http://ses.amazonaws.com/doc/2010-12-01/\"><SendEmailResult><MessageId>"
                + id + "</MessageId></SendEmailResult><ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></SendEmailResponse>");
    }

    /** Every row of the table, each value in DynamoDB's typed form. */
    private void scan(HttpExchange exchange, String table) throws IOException {
        // All rows come back in one answer with no LastEvaluatedKey, and any filter, projection or
        // limit in the request is ignored, unlike DynamoDB, which applies them and pages large
        // results.
        JsonArray rows = data.getAsJsonObject("dynamodb").getAsJsonArray(table);
        if (rows == null) {
            jsonError(exchange, "ResourceNotFoundException", "Requested resource not found: Table: " + table + " not found");
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject item = new JsonObject();
            row.getAsJsonObject().entrySet().forEach(entry -> item.add(entry.getKey(), typed(entry.getValue())));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("Items", items);
        answer.addProperty("Count", items.size());
        answer.addProperty("ScannedCount", items.size());
        send(exchange, 200, "application/x-amz-json-1.0", answer.toString());
    }

    private static JsonObject typed(JsonElement value) {
        JsonObject typed = new JsonObject();
        if (value.isJsonArray()) {
            JsonArray list = new JsonArray();
            value.getAsJsonArray().forEach(element -> list.add(typed(element)));
            typed.add("L", list);
        } else if (value.getAsJsonPrimitive().isBoolean()) {
            typed.add("BOOL", value);
        } else if (value.getAsJsonPrimitive().isNumber()) {
            typed.addProperty("N", value.getAsString());
        } else {
            typed.add("S", value);
        }
        return typed;
    }
}
