/*
 * Extends GameTablePack without adding behaviour, declaring only its own serialVersionUID.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class RummyGameTablePack extends GameTablePack {

    static final long serialVersionUID = -7786418589091910777L;
}
