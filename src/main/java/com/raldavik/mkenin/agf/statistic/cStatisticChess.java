/*
 * Base scalar statistics, stored in the local file chess.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticChess extends cStatistic {

    public cStatisticChess() {
        gameName = "chess";
    }

}
