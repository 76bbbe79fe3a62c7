/*
 * Adds hand and chip counters to the base scalar record and stores them after the base fields in
 * the same file.
 */
package com.raldavik.mkenin.agf.statistic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class cStatisticPoker extends cStatistic {
	public int numTurns;                  //сколько раздач сыграно
	public int winMoney;               //выиграно фишек
	public int lostMoney;                  //проиграно фишек
	
	public void Reset()
	{
		super.Reset();
		numTurns	= 0;
		winMoney	= 0;
		lostMoney	= 0;
	}
	
	/**
	 * super.write supplies the flag and the 20 base bytes, so the full record is 33 bytes.
	 */
	void write(DataOutputStream dos) throws IOException
	{
		super.write(dos);

		dos.writeInt(numTurns);
		dos.writeInt(winMoney);
		dos.writeInt(lostMoney);
	}

	/**
	 * The base fields must be read first, in the same order that write() stored them.
	 */
	boolean read(DataInputStream dis) throws IOException 
	{
		if (!super.read(dis))
			return false;

		numTurns = dis.readInt();
		winMoney = dis.readInt();
		lostMoney = dis.readInt();

		return true;
	}

 }
