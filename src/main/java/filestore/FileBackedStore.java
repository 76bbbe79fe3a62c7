/*
 * Game screen built over a directory, passed straight to BaseGameScreen.
 */
package filestore;

import java.io.File;

import base.BaseGameScreen;

public class FileBackedStore extends BaseGameScreen {

    public FileBackedStore(File directory) {
        super(directory);
    }
}
