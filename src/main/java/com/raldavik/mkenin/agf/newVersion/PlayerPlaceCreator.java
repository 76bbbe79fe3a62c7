/*
 * Abstract serializable factory whose subclasses return a new PlayerPlace.
 */
package com.raldavik.mkenin.agf.newVersion;

import java.io.Serializable;

public abstract class PlayerPlaceCreator implements Serializable {
    public abstract PlayerPlace createPlace();
}
