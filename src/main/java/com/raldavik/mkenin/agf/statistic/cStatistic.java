/*
 * Base of every game statistic: it saves a record to the local libGDX file gameName plus ".stat"
 * and loads it back. write() and read() open and close the stream and hand the field layout to the
 * overridable write(dos) and read(dis). A subclass therefore only sets gameName, and overrides
 * those two methods and Reset() when it needs more fields. The stored record starts with a boolean
 * true flag, and read() checks that flag before it delegates.
 */
package com.raldavik.mkenin.agf.statistic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class cStatistic {
	String gameName = "statistics";

	public void write()
	{
		FileHandle fh = Gdx.files.local(gameName + ".stat");
		DataOutputStream dos = new DataOutputStream (fh.write(false));

		try
		{
			write(dos);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			dos.close();
			
		} catch (IOException e)
		{
			e.printStackTrace();
		}	
	}

	/**
	 * If the file is missing, the flag is false or the delegate fails, success stays false and the
	 * current values are written back. An IOException first calls Reset(), so a truncated file is
	 * replaced by the reset values.
	 */
	public boolean read()
	{
		boolean success = false;
		try 
		{
			FileHandle fh = Gdx.files.local(gameName + ".stat");
			if (fh.exists())
			{
				DataInputStream dis = new DataInputStream(fh.read());
				try
				{
					if (dis.readBoolean())
					{
						success = read(dis);
					}
				}
				finally
				{
					try { dis.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			} else
				write();

		} catch (IOException e) { Reset(); e.printStackTrace(); }
		
		if (!success)
			write();
		
		return success;
	}

	public int numGames;           //сыграных игр.
	public long allTime;           //количество времени потрачено на игру в миллисекундах
	public int numWin;             //выигранных игр.
	public int percentWin;             //процент выигранных игр.
	
	public cStatistic()
	{
	}

	public void Reset()
	{
		numGames = 0;           //сыграных игр.
		allTime = 0;           //количество времени потрачено на игру в миллисекундах
		numWin = 0;             //выигранных игр.
		percentWin = 0;             //процент выигранных игр.
	}
	
	/**
	 * The base layout is the flag, int, long, int, int, which comes to 21 bytes.
	 */
	void write(DataOutputStream dos) throws IOException
	{
		dos.writeBoolean(true);

		dos.writeInt(numGames);
		dos.writeLong(allTime);
		dos.writeInt(numWin);
		dos.writeInt(percentWin);

	}

	boolean read(DataInputStream dis) throws IOException
	{
		numGames = dis.readInt();
		allTime = dis.readLong();
		numWin = dis.readInt();
		percentWin = dis.readInt();

		return true;
	}

}
