/*
 * Factory override that supplies a BoardGamePlayerPlace as the created PlayerPlace.
 */
package com.raldavik.mkenin.agf.newVersion;

public class BoardGamePlayerPlaceCreator extends PlayerPlaceCreator {
    @Override
    public PlayerPlace createPlace() {
        return new BoardGamePlayerPlace();
    }
}
