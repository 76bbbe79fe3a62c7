/*
 * Base scalar statistics, stored in the local file g101.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatistic101 extends cStatistic {

    public cStatistic101() { gameName = "g101";}

}
