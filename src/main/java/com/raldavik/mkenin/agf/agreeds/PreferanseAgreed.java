/*
 * Holds the PREFERANSE rule choices as public fields with no checks: twenty-one switches that
 * start off and two ints. The constructor sets the game code and sets three players.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the PREFERANSE game, with their defaults.
 */
public class PreferanseAgreed extends BaseAgreed {

    /**
     * This field and the next start with a capital letter but are still plain fields. Their exact
     * spelling is part of the serialized form, so renaming them affects stored or sent data.
     */
    public boolean JlobskiyVist = false;
    public boolean Stalingrad = false;
    public boolean autoEndRaspas = false;
    public boolean canBez3 = false;
    public boolean canJumpFirstBet = false;
    public int endGamePulka = 5;
    public boolean konsolationConstSize = false;
    public boolean noGameShowCards = false;
    public boolean passPlayerKonsolation = false;
    public boolean proverka10 = false;
    public boolean raspasExitNoVists = false;
    public boolean raspasExitProgress = false;
    public boolean raspasGeometryProgress = false;
    public boolean raspasHardExitProgress = false;
    public boolean raspasProgress = false;
    public boolean raspasQuitRemiz = false;
    public boolean raspasShowPrikup = false;
    public boolean raspasToVists = false;
    public boolean remizIgrokaVdvoine = false;
    public int startRaspasHill = 2;
    public boolean vistOtvetstvenniy = false;
    public boolean vistPassPolvista = false;
    public boolean vsatkaNaVisteVdvoyne = false;

    public PreferanseAgreed() {
        gameCode = cSettings.GAME_TYPE.PREFERANSE;
        // This runs after BaseAgreed's initializer and replaces its 2.
        players = 3;
    }
}
