/*
 * Base scalar statistics, stored in the local file king.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticKing extends cStatistic{

    public cStatisticKing() {
        gameName = "king";
    }

}
