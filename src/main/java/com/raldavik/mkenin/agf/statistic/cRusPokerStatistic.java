/*
 * Casino statistics with three slots per field, stored in rusPoker.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cRusPokerStatistic extends cCasinoStatistic {
    public cRusPokerStatistic() {
        gameName = "rusPoker";
    }

}
