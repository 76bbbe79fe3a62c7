/*
 * Base scalar statistics, stored in the local file dots.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticDots extends cStatistic {

    public cStatisticDots() {
        gameName = "dots";
    }

}
