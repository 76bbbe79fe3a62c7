/*
 * PlayerPlace whose inGame check always reports true.
 */
package com.raldavik.mkenin.agf.newVersion;

public class BoardGamePlayerPlace extends PlayerPlace {

    @Override
    public boolean inGame() {
        return true;
    }

}
