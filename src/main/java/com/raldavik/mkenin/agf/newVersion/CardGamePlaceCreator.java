/*
 * Subclasses supply a card-game player place, which createPlace returns through the generic
 * factory method.
 */
package com.raldavik.mkenin.agf.newVersion;

public abstract class CardGamePlaceCreator extends PlayerPlaceCreator {
    @Override public PlayerPlace createPlace() {
        return CreateCardPlace();
    }

    abstract protected CardGamePlayerPlace CreateCardPlace();
}
