/*
 * Base scalar statistics, stored in the local file rummy.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticRummy extends cStatistic {

    public cStatisticRummy() {
        gameName = "rummy";
    }

}
