/*
 * Keeps casino statistics as parallel arrays of three slots and saves them through the write(dos)
 * and read(dis) hooks that cStatistic calls. The constructor and Reset() both allocate new zeroed
 * arrays, so any reference to an old array keeps its stale values after Reset(). write(dos) writes
 * the presence flag itself, but read(dis) starts after it because cStatistic.read() has already
 * consumed that flag. Only the arrays are saved; the inherited scalar totals are neither written
 * nor read.
 */
package com.raldavik.mkenin.agf.statistic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class cCasinoStatistic extends cStatistic {
// вверху общая информация по всем сложностям
	public int record[];                    //общий рейтинг - количество очков за все время игры
	public int numTurns[];                  //весь играный срок в раздачах
	public long allTime[];                  //общее время, потраченное на игру
	public int numWinTurns[];               //количество выигранных раздач
	public int percentWin[];                //процент побед
	public int numWinMoney[];               //выиграно фишек
	public int numLostMoney[];              //проиграно фишек
	public int avrWin[];                    //средний выигрыш в раздаче
	public int avrRate[];                   //средняя ставка в раздаче

    /**
     * Every array and both loops use this size, so changing it changes the file layout and where
     * each read lands.
     */
    final int length = 3;

    public cCasinoStatistic()
	{
		record 		= new int[length];
		numTurns	= new int[length];
		allTime		= new long[length];
		numWinTurns	= new int[length];
		percentWin	= new int[length];
		numWinMoney	= new int[length];
		numLostMoney= new int[length];
		avrWin 		= new int[length];
		avrRate 	= new int[length];
	}

	public void Reset()
	{
		record 		= new int[length];
		numTurns	= new int[length];
		allTime		= new long[length];
		numWinTurns	= new int[length];
		percentWin	= new int[length];
		numWinMoney	= new int[length];
		numLostMoney= new int[length];
		avrWin 		= new int[length];
		avrRate 	= new int[length];
	}

	/**
	 * Each slot holds eight ints and one long, which is 40 bytes; three slots plus the flag byte
	 * give 121 bytes.
	 */
	void write(DataOutputStream dos) throws IOException
	{
		dos.writeBoolean(true);
		for (int i = 0; i < length; i++)
		{
			dos.writeInt(record[i]);
			dos.writeInt(numTurns[i]);
			dos.writeLong(allTime[i]);
			dos.writeInt(numWinTurns[i]);
			dos.writeInt(percentWin[i]);
			dos.writeInt(numWinMoney[i]);
			dos.writeInt(numLostMoney[i]);
			dos.writeInt(avrWin[i]);
			dos.writeInt(avrRate[i]);

		}
	}

	/**
	 * The order must match write() field for field; a short file ends in EOFException, and
	 * cStatistic.read() handles that with Reset() and a rewrite.
	 */
	boolean read(DataInputStream dis) throws IOException
	{
		for (int i = 0; i < length; i++)
		{
			record[i] 		= dis.readInt();
			numTurns[i] 	= dis.readInt();
			allTime[i] 		= dis.readLong();
			numWinTurns[i] 	= dis.readInt();
			percentWin[i] 	= dis.readInt();
			numWinMoney[i] 	= dis.readInt();
			numLostMoney[i] = dis.readInt();
			avrWin[i]  		= dis.readInt();
			avrRate[i]  	= dis.readInt();
		}

		return true;
	}

	
}
