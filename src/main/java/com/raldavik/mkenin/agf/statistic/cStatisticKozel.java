/*
 * Base scalar statistics, stored in the local file kozel.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticKozel extends cStatistic {

    public cStatisticKozel() {
        gameName = "kozel";
    }

}
