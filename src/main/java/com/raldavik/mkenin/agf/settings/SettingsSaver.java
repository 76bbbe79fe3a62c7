/*
 * Saves and restores settings as JSON strings in libGDX Preferences, one entry per game type,
 * keyed by "gamesettings" plus the type's ordinal; load returns null when that key is absent.
 */
package com.raldavik.mkenin.agf.settings;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

public class SettingsSaver {
    private static Json serializer = new Json();

    public static <T> T load(Preferences prefs, Class<T> settingsClass, cSettings.GAME_TYPE gameType) {
        if (!prefs.contains("gamesettings" + gameType.ordinal()))
            return null;

        String s = prefs.getString("gamesettings" + gameType.ordinal());
        return serializer.fromJson(settingsClass, s);
    }

    public static void save(Preferences prefs, cGameSettings settings) {
        // Serializes using the runtime class so subclass fields are written; the value is only
        // put, not flushed.
        prefs.putString("gamesettings" + settings.gameType.ordinal(), serializer.toJson(settings, settings.getClass()));
    }
}
