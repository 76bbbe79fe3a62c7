/*
 * Poker statistics, base fields plus three counters, stored in hrap.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticHrap extends cStatisticPoker {

    public cStatisticHrap() {
        gameName = "hrap";
    }
}
