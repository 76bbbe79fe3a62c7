package com.raldavik.mkenin.agf.statistic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Solitaire figures in parallel arrays, one slot per index 0 to 2.
 */
public class cSolitaireStatistic extends cStatistic {
	// вверху общая информация по всем сложностям
	public int record[];                    //общий рейтинг - количество очков за все время игры
	public int numGamesStarted[];         //начатых игр.
	public int numGamesEnded[];           //оконченых игр.
	public int numGamesWin[];             //выигранных игр.
	public int numGamesLost[];            //проигранных игр.
	/**
	 * Hides the inherited scalar percentWin; code typed as cStatistic sees that one.
	 */
	public int percentWin[];                //процент побед
	public int averagePointsInWinGame[];    //среднее количество очков на выигранных играх.
	public int minPointsInWinGame[];        //минимальное количество очков в выигранной игре.
	public int avrTurnsAtWinGame[];         //среднее количество ходов в выигранной игре.
	public long avrTimeOfWinGame[];         //среднее время прохождения пасьянса.
	public long avrTimeOfTurn[];            //среднее время хода.

	public int minTurnsInWinGame[];         //минимальное количество ходов в выигранной игре.
	public int maxTurnsInWinGame[];         //максимальное количество ходов в выигранной игре.

	public long minTimeWinGame[];           //минимальное время выигранной игры.
	public long maxTimeWinGame[];           //максимальное время выигранной игры.

	public long allWinTimeGames[];          //сумма времен всех выигранных игр.
	public long allLostTimeGames[];         //сумма времен всех проигранных игр.
	public int avrUndoInWinGame[];          //среднее количество использованных Undo в выигранном пасьянсе
	public int avrHintInWinGame[];          //среднее количество использованных подсказок в выигранном пасьянсе
	/**
	 * Slot count and record count in the file; changing it makes existing files unreadable.
	 */
	final int length = 3;

    /**
     * All arrays start at zero, the min and max fields included.
     */
    public cSolitaireStatistic()
	{
		record = new int[length];
		numGamesStarted = new int[length];
		numGamesEnded = new int[length];
		numGamesWin = new int[length];
		numGamesLost = new int[length];
		percentWin = new int[length];
		averagePointsInWinGame = new int[length];
		minPointsInWinGame = new int[length];
		avrTurnsAtWinGame = new int[length];
		avrTimeOfWinGame = new long[length];
		avrTimeOfTurn = new long[length];

		minTurnsInWinGame = new int[length];
		maxTurnsInWinGame= new int[length];

		minTimeWinGame = new long[length];
		maxTimeWinGame = new long[length];

		allWinTimeGames = new long[length];
		allLostTimeGames = new long[length];

		avrUndoInWinGame = new int[length];
		avrHintInWinGame = new int[length];
	}

	public void Reset()
	{
		// Replaces arrays rather than zeroing them, so references taken earlier keep old values;
		// inherited counters are left as they are.
		record = new int[length];
		numGamesStarted = new int[length];
		numGamesEnded = new int[length];
		numGamesWin = new int[length];
		numGamesLost = new int[length];
		percentWin = new int[length];
		averagePointsInWinGame = new int[length];
		minPointsInWinGame = new int[length];
		avrTurnsAtWinGame = new int[length];
		avrTimeOfWinGame = new long[length];
		avrTimeOfTurn = new long[length];

		minTurnsInWinGame = new int[length];
		maxTurnsInWinGame= new int[length];

		minTimeWinGame = new long[length];
		maxTimeWinGame = new long[length];

		allWinTimeGames = new long[length];
		allLostTimeGames = new long[length];

		avrUndoInWinGame = new int[length];
		avrHintInWinGame = new int[length];
	}

	/**
	 * Leading true marks usable data. Each slot holds 13 ints and 6 longs, 100 bytes, so 301 bytes
	 * in all.
	 */
	public void write(DataOutputStream dos) throws IOException
	{
		dos.writeBoolean(true);
		// Each slot is written whole before the next one starts.
		for (int i = 0; i < length; i++)
		{
			dos.writeInt(record[i]);
			dos.writeInt(numGamesStarted[i]);
			dos.writeInt(numGamesEnded[i]);
			dos.writeInt(numGamesWin[i]);
			dos.writeInt(numGamesLost[i]);
			dos.writeInt(percentWin[i]);
			dos.writeInt(averagePointsInWinGame[i]);
			dos.writeInt(minPointsInWinGame[i]);
			dos.writeInt(avrTurnsAtWinGame[i]);
			dos.writeLong(avrTimeOfWinGame[i]);
			dos.writeLong(avrTimeOfTurn[i]);
			dos.writeInt(minTurnsInWinGame[i]);
			dos.writeInt(maxTurnsInWinGame[i]);
			dos.writeLong(minTimeWinGame[i]);
			dos.writeLong(maxTimeWinGame[i]);

			dos.writeLong(allWinTimeGames[i]);
			dos.writeLong(allLostTimeGames[i]);
		
			dos.writeInt(avrUndoInWinGame[i]);
			dos.writeInt(avrHintInWinGame[i]);
		}
	}

	/**
	 * Must mirror write field for field; the marker was already read by cStatistic.read.
	 */
	public boolean read(DataInputStream dis) throws IOException
	{
		// A truncated file throws EOFException midway, leaving earlier slots filled.
		for (int i = 0; i < length; i++)
		{
			record[i] = dis.readInt();
			numGamesStarted[i] = dis.readInt();
			numGamesEnded[i] = dis.readInt();
			numGamesWin[i] = dis.readInt();
			numGamesLost[i] = dis.readInt();
			percentWin[i] = dis.readInt();
			averagePointsInWinGame[i] = dis.readInt();
			minPointsInWinGame[i] = dis.readInt();
			avrTurnsAtWinGame[i] = dis.readInt();
			avrTimeOfWinGame[i] = dis.readLong();
			avrTimeOfTurn[i] = dis.readLong();
			minTurnsInWinGame[i] = dis.readInt();
			maxTurnsInWinGame[i] = dis.readInt();
			minTimeWinGame[i] = dis.readLong();
			maxTimeWinGame[i] = dis.readLong();

			allWinTimeGames[i] = dis.readLong();
			allLostTimeGames[i] = dis.readLong();
		
			avrUndoInWinGame[i] = dis.readInt();
			avrHintInWinGame[i] = dis.readInt();
		}

		// Always true; bad data shows up as an exception instead.
		return true;
	}
	
}
