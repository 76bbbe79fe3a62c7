/*
 * Base scalar statistics, stored in the local file deberc.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticDeberc extends cStatistic {

    public cStatisticDeberc() {
        gameName = "deberc";
    }
}
