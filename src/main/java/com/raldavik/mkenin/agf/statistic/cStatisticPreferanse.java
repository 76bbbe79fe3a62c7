/*
 * Poker statistics, base fields plus three counters, stored in preferanse.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticPreferanse extends cStatisticPoker {

    public cStatisticPreferanse() {
        gameName = "preferanse";
    }

}
