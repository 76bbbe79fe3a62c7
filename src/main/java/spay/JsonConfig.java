/*
 * Holds two shared serializers: a default Gson and a kotlinx Json built from the default settings
 * plus JsonSettings.BUILDER.
 */
package spay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class JsonConfig {
    public static final Gson gson = new GsonBuilder().create();
    public static final Json jsonFormat = JsonKt.Json(Json.Default, JsonSettings.BUILDER);

    public JsonConfig() {
    }
}
