package com.raldavik.mkenin.agf.statistic;

public class cStatisticTalvotix extends cStatistic {
	
	public cStatisticTalvotix() {
		// Saved to and read from "talvotix.stat" in local storage.
		gameName = "talvotix";
	}

}
