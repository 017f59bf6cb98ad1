/*
 * Builds the JSON for one image by hand, writing each listed field through the Gson context so
 * nested values such as flows and image sets use the registered adapters.
 */
package com.elsadex.libs.spa.utils;

import com.elsadex.libs.spa.ImageItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/** An image as the page reads it: its identifiers, place, size, thumbnail, flows and sets. */
public class ImageItemSerializer implements JsonSerializer<ImageItem> {
    @Override
    public JsonElement serialize(ImageItem item, Type type, JsonSerializationContext context) {
        // Fields not added here, such as the resource location and upload status, are left out of
        // the JSON.
        JsonObject json = new JsonObject();
        // A null value becomes a JSON null, so every key is present in the output.
        json.add("uid", context.serialize(item.getUid()));
        json.add("uniqueIdentifier", context.serialize(item.getUniqueIdentifier()));
        json.add("name", context.serialize(item.getName()));
        json.add("imageIndex", context.serialize(item.imageIndex));
        json.add("position", context.serialize(item.position));
        json.add("sortIndex", context.serialize(item.sortIndex));
        json.add("width", context.serialize(item.width));
        json.add("height", context.serialize(item.height));
        json.add("originalWidth", context.serialize(item.originalWidth));
        json.add("originalHeight", context.serialize(item.originalHeight));
        json.add("thumbnailUrl", context.serialize(item.getThumbnailUrl()));
        json.add("flows", context.serialize(item.getFlows()));
        json.add("imageSets", context.serialize(item.getImageSets()));
        return json;
    }
}
