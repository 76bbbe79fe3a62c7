/*
 * Stores and restores settings objects as JSON strings in a libGDX Preferences store through one
 * shared Json instance. Per-game entries use the key "gameagreeds" followed by the game type's
 * ordinal and an optional postfix. A second kind of entry uses the bare "gameagreeds" key with no
 * game code.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.raldavik.mkenin.agf.settings.cSettings;

public class AgreedSaver {
    private static Json serializer = new Json();

    public static <T> T load(Preferences config, Class<T> cls, cSettings.GAME_TYPE gameCode) {
        return load(config, cls, gameCode, "");
    }
    public static <T> T loadNoGameCode(Preferences config, Class<T> cls) {
        String s;
        // Returns null when nothing was saved under the bare key, so callers must handle a missing
        // value.
        if (!config.contains("gameagreeds")) return null;
        s = config.getString("gameagreeds");
        return serializer.fromJson(cls, s);
    }
    public static void remove(Preferences config) {
        // Deletes only the bare key and leaves per-game entries in place; the flush writes the
        // removal out at once.
        config.remove("gameagreeds");
        config.flush();
    }

    /**
     * None of the save methods flush, so the value is persisted only when the caller flushes the
     * Preferences.
     */
    public static void save(Preferences config, BaseAgreed agreed) {
        save(config, agreed, "");
    }

    public static void saveNoGameCode(Preferences config, BaseAgreed agreed) {
        String s = serializer.toJson(agreed);
        config.putString("gameagreeds", s);
    }
    public static <T> T load(Preferences config, Class<T> cls, cSettings.GAME_TYPE gameCode, String postfix) {
        String s;
        // Example: ordinal 2 with postfix "_b" reads key "gameagreeds2_b". Save builds its key
        // from agreed.gameCode, so both calls must name the same game type.
        if (!config.contains("gameagreeds" + gameCode.ordinal()+postfix)) return null;
        s = config.getString("gameagreeds" + gameCode.ordinal()+postfix);
        return serializer.fromJson(cls, s);
    }

    public static void save(Preferences config, BaseAgreed agreed, String postfix) {
        String s = serializer.toJson(agreed);
        config.putString("gameagreeds" + agreed.gameCode.ordinal()+postfix, s);
    }
}
