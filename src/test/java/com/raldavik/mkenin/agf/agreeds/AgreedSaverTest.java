/*
 * Round-trips every listed rule class through AgreedSaver. Each class is created with its
 * no-argument constructor and each public non-static field except GAME_TYPE fields is changed. The
 * object is then saved into HeadlessPreferences over a temporary file and flushed, loaded through
 * a fresh Preferences object on the same file, and compared field by field. The file path is made
 * unique and absent before each test and removed after it.
 */
package com.raldavik.mkenin.agf.agreeds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Every field of every rule class, changed in a game's options, is saved by AgreedSaver into
 * Preferences and read back after the Preferences file is opened again.
 */
public class AgreedSaverTest {

    private File file;

    @Before
    public void createFile() throws Exception {
        // createTempFile only reserves a unique name; deleting the file at once lets the
        // preferences start from nothing.
        file = File.createTempFile("agreeds", ".xml");
        file.delete();
    }

    @After
    public void deleteFile() {
        file.delete();
    }

    /** A fresh Preferences object over the same file, as after a restart. */
    private Preferences open() {
        return new HeadlessPreferences(new FileHandle(file));
    }

    /**
     * Every rule class is changed in each of its fields, saved and loaded back, and must come back
     * equal field by field.
     */
    @Test
    public void everyAgreedClassRoundTrips() throws Exception {
        // All 32 classes go through the same steps, so a new rule class is covered only once it is
        // added here.
        Class<?>[] classes = {
                BuraAgreed.class, CheckersAgreed.class, ChessAgreed.class, DebercAgreed.class,
                DominoAgreed.class, DotsAgreed.class, FoolAgreed.class, FurtAgreed.class,
                G21Agreed.class, Game1000Agreed.class, Game101Agreed.class, GomokuAgreed.class,
                HeartsAgreed.class, HrapAgreed.class, KingAgreed.class, KlondikeAgreed.class,
                KozelAgreed.class, MinelorAgreed.class, MushkaAgreed.class, NineAgreed.class,
                OdessaAgreed.class, ParchisAgreed.class, PokerAgreed.class, PreferanseAgreed.class,
                RamsAgreed.class, ReversiAgreed.class, RummyAgreed.class, SeaAgreed.class,
                SpiderAgreed.class, TalvotixAgreed.class, TercAgreed.class, UNOAgreed.class};
        for (Class<?> c : classes) {
            BaseAgreed agreed = (BaseAgreed) c.getDeclaredConstructor().newInstance();
            // gameCode is the key passed to load, so a class without one could not be found again.
            assertNotNull(c.getSimpleName() + " has no gameCode", agreed.gameCode);
            // getFields includes inherited public fields; GAME_TYPE fields are left as they are
            // because change has no branch for them.
            for (Field f : c.getFields())
                if (!Modifier.isStatic(f.getModifiers()) && f.getType() != cSettings.GAME_TYPE.class)
                    change(agreed, f);
            Preferences prefs = open();
            AgreedSaver.save(prefs, agreed);
            // flush writes the values to the file, which the next open reads, rather than relying
            // on the object that saved them.
            prefs.flush();

            Object loaded = AgreedSaver.load(open(), c, agreed.gameCode);
            assertNotNull(c.getSimpleName(), loaded);
            // GAME_TYPE fields are compared too, though unchanged, so load must keep or restore
            // them.
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                String what = c.getSimpleName() + "." + f.getName();
                // Arrays are compared by content, since assertEquals on two int arrays would
                // compare references.
                if (f.getType() == int[].class)
                    assertArrayEquals(what, (int[]) f.get(agreed), (int[]) f.get(loaded));
                else
                    assertEquals(what, f.get(agreed), f.get(loaded));
            }
        }
    }

    /**
     * Every supported type gets a value different from the one it had: booleans flip, ints gain 7,
     * bytes gain 1 (127 wraps to -128, still different), and int arrays become {40, 0, 12}. Any
     * other field type fails the test with its name, so a new field type needs a branch here.
     */
    private static void change(Object o, Field f) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == boolean.class) f.setBoolean(o, !f.getBoolean(o));
        else if (t == int.class) f.setInt(o, f.getInt(o) + 7);
        else if (t == byte.class) f.setByte(o, (byte) (f.getByte(o) + 1));
        else if (t == int[].class) f.set(o, new int[]{40, 0, 12});
        else throw new AssertionError("no change written for " + t + " " + f.getName());
    }
}
