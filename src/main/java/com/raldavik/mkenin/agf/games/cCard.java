/*
 * Serializable card made of a suit and a power. The constructor that takes position, size and
 * rotation keeps only suit and power.
 */
package com.raldavik.mkenin.agf.games;

import java.io.Serializable;

public class cCard implements Serializable {
    public int suit;
    public int power;

	public cCard(int newSuit, int newPower) {
		suit = newSuit; // масть
		power = newPower; // значение	
	}

	cCard(int newSuit, int newPower, float x, float y, float XWidth, float YHeight, float newRot) {
		suit = newSuit; // масть
		power = newPower; // значение	
	}
	public cCard(cCard pts) {
		suit = pts.suit; // масть
		power = pts.power; // значение	
	}
}
