/*
 * Base scalar statistics, stored in the local file reversi.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticReversi extends cStatistic {

    public cStatisticReversi() {
        gameName = "reversi";
    }

}
