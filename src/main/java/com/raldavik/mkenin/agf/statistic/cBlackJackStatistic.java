/*
 * Casino statistics with three slots per field, stored in blackJack.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cBlackJackStatistic extends cCasinoStatistic {

    public cBlackJackStatistic() {
        gameName = "blackJack";
    }
}
