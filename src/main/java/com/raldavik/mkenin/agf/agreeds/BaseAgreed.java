package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

import java.io.Serializable;

/**
 * Rule options shared by every game. Travels inside network messages (cSocketMessage,
 * NotifyMessage) and is saved as JSON by AgreedSaver, whose key uses gameCode.
 */
public class BaseAgreed implements Serializable {
    public cSettings.GAME_TYPE gameCode;
    public int players = 2;
}
