package com.raldavik.mkenin.agf.statistic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Adds five per-game averages after the base counters.
 */
public class cStatistic1000 extends cStatistic {
// вверху общая информация
	public int avrRounds;               //среднее количество раундов за игру.
	public int avrPoints;              //среднее количество очков в выигранной игре.
	public int avrRospis;               //сколько росписей в одной игре
	public int avrBolt;                 //сколько обнулений в одной игре
	public int avrBochka;               //сколько очков в бочку в одной игре

	public cStatistic1000(){gameName = "g1000";}

	public void Reset()
	{
		super.Reset();
		avrRounds = 0;            //среднее количество раундов за игру.
		avrPoints = 0;           //среднее количество очков в выигранной игре.
		avrRospis = 0;               //сколько росписей в одной игре
		avrBolt = 0;               //сколько обнулений в одной игре
		avrBochka = 0;                 //сколько очков в бочку в одной игре
	}
	
	void write(DataOutputStream dos) throws IOException
	{
		// Repeats the base layout instead of calling super.write, so both must change together; 41
		// bytes in all.
		dos.writeBoolean(true);

		dos.writeInt(numGames);
		dos.writeLong(allTime);
		dos.writeInt(numWin);
		dos.writeInt(percentWin);

		dos.writeInt(avrRounds);
		dos.writeInt(avrPoints);
		dos.writeInt(avrRospis);
		dos.writeInt(avrBolt);
		dos.writeInt(avrBochka);
	}

	/**
	 * The first four reads match cStatistic.read and must stay in its order.
	 */
	boolean read(DataInputStream dis) throws IOException
	{
		numGames = dis.readInt();
		allTime = dis.readLong();
		numWin = dis.readInt();
		percentWin = dis.readInt();

		avrRounds = dis.readInt();
		avrPoints = dis.readInt();
		avrRospis = dis.readInt();
		avrBolt = dis.readInt();
		avrBochka = dis.readInt();

		return true;
	}

}
