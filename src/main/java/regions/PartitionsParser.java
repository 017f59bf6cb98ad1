package regions;

import app.resources.ResourceHolder;

import endpoints.Partition;
import endpoints.PartitionBuilder;
import endpoints.Partitions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a partitions document: its version and, for each partition, the id, the region pattern and the
 * regions.
 */
public final class PartitionsParser {
    public Partitions parse(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            PartitionBuilder builder = new PartitionBuilder();
            builder.version = root.optString("version", null);
            builder.partitions = new ArrayList();
            JSONArray partitions = root.optJSONArray("partitions");
            for (int i = 0; partitions != null && i < partitions.length(); i++) {
                JSONObject partition = partitions.getJSONObject(i);
                ResourceHolder holder = Partition.builder();
                holder.secondary = partition.optString("id", null);
                holder.primary = partition.optString("regionRegex", null);
                JSONObject regions = partition.optJSONObject("regions");
                if (regions != null) {
                    for (Iterator keys = regions.keys(); keys.hasNext(); ) {
                        String region = (String) keys.next();
                        ((HashMap) holder.tertiary).put(region, regions.get(region).toString());
                    }
                }
                builder.addPartition(new Partition(holder));
            }
            return new Partitions(builder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a partitions document", e);
        }
    }
}
