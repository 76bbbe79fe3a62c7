package com.raldavik.mkenin.agf.gameScreens.PointsGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.raldavik.mkenin.agf.GdxGame;

/**
 * Text files of saved dots games, kept in the local storage.
 */
public class Pattern_ReadAndWriteFile {

    public void WriteTxtFile(GdxGame game, String name, String text) {
        Gdx.files.local(name).writeString(text, false);
    }

    /**
     * The file's text, or "" when there is no such file. The one caller (DotsAI) passes false
     * for the flag, which changes nothing here.
     */
    public String ReadTxtFile(GdxGame game, String name, boolean flag) {
        FileHandle file = Gdx.files.local(name);
        if (!file.exists())
            return "";
        return file.readString();
    }
}
