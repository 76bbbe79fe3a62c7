package com.raldavik.mkenin.agf.statistic;

public class cStatisticMinelor extends cStatistic {

    public cStatisticMinelor() {
        // Saved to and read from "minelor.stat" in local storage.
        gameName = "minelor";
    }

}
