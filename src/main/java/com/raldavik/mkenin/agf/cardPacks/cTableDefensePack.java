/*
 * Table pack for attack cards with defending cards laid on them: defenseCards[j] covers the attack
 * card at index defPosition[j], and numDefCards counts the pairs. A defending card goes onto the
 * checked attack card if one is set, otherwise onto the first uncovered one from
 * GetDefenseCardNum. CreateDefCardsPositions then moves it onto that card's spot, offset by defDY.
 * Both arrays hold 55 entries, and Reset empties the pairs and the checked card.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class cTableDefensePack extends  cCardPack {
	public cCard defenseCards[];
	public int defPosition[]=new int[55];
	public int numDefCards=0;
	public cCard checkedCard=null;

	/**
	 * SetSlip stores defDX and defMaxX, but the layout here uses only defDY, with a fixed x offset
	 * of 5.
	 */
	float defDX=2,defDY=-10,defMaxX=5;
	public float defAnimationTime=.4f;
	float defRandomAngle=20f;

	public cTableDefensePack(float x_, float y_, float maxX_, float maxY_) {
		super(x_, y_, maxX_, maxY_);
		defenseCards=new cCard[55];
	}

	public void CheckCard(cCard checkedCard_) {

		checkedCard = checkedCard_;
	}

	public void UncheckCard() {
		checkedCard = null;
	}

	void ChangeCard(cCard changedCard_) {
	}


	public void OnAddCard(cCard card_){
	}

	public void SetSlip(float defDX_, float defDY_, float defMaxX_){
		defDX=defDX_;
		defDY=defDY_;
		defMaxX=defMaxX_;
	}
	/**
	 * True only when card_ is in the pack and no defending card points at its index; a card
	 * outside the pack gives false.
	 */
	boolean NeedDefense(cCard card_){
		int qCard=-1;
		int i=0;
		for (;i<numCards;i++)
			if (cards[i]==card_){
				qCard=i;
				break;
			}
		if (qCard>=0){
			for (int j=0;j<numDefCards;j++)
				if (defPosition[j]==qCard)
					return false;
			return true;	
		}
		return false;
	}

	// ищет номер первой неотбитой карты, -1 если все отбиты
	public int GetDefenseCardNum() {
		int i,j,num=numCards;
		//боевые позиции на столе 0...num-1
		boolean defCards[]=new boolean[55];
		// A negative stored position makes the method report -1 at once. For example, with three
		// attack cards and positions {0, 2}, index 1 is returned.
		for( j=0;j<numDefCards;j++){
			if (defPosition[j]<0)
				return -1;
			defCards[defPosition[j]]=true;
		}
		for (i=0;i<numCards;i++)
			if (defCards[i]==false)
				return i;
		return -1;
	}

	public cCard GetDefenseCard(){
		int i=GetDefenseCardNum();
		if (i>=0)
			return cards[i];
		else
			return null;
	}
	public int GetCheckedCardNum(){
		// Returns 0 when no card matches, the same value as when the first card is checked.
		for (int i=0;i<numCards;i++)
			if (checkedCard==cards[i])
				return i;
		return 0;
	}

	public void AddDefenseCard(cCard defenseCard_, float defenseAn_) {
		if (cardSize!=null)
			defenseCard_.ScalingToSize(cardSize.x, cardSize.y,.5f);
		
		// The given angle is applied only when it is under 45 degrees either way.
		if (Math.abs(defenseAn_)<45)
			defenseCard_.setRotation(defenseAn_);
		int i=0;
		// A checked card takes priority, and the checked reference is cleared even when that card
		// is not in the pack, in which case nothing is placed.
		if (checkedCard!=null){
			for (i=0;i<numCards;i++)
				if (checkedCard==cards[i]){
					AddDefenseCardInPlace(defenseCard_, i);
					break;
				}
			checkedCard=null;
			return;
		}
		i=GetDefenseCardNum();

		// When every attack card is covered the defending card is not stored at all.
		if (i>=0){
			AddDefenseCardInPlace(defenseCard_, i);
		}
	}
	public void AddDefenseCardInPlace(cCard defenseCard_, int defNum_){
		if (cardSize!=null)
			defenseCard_.ScalingToSize(cardSize.x, cardSize.y,.5f);

		defenseCards[numDefCards]=defenseCard_;
		defPosition[numDefCards]=defNum_;
		numDefCards++;
		if (Math.abs(defenseCard_.getRotation())>45)
			defenseCard_.setRotation(0);
		CreateDefCardsPositions(numDefCards-1);
	}
	/**
	 * Each pair's angle is spread evenly across startAngle..endAngle by its attack slot, plus a
	 * random offset within ±defRandomAngle/2. For example, start 0, end 30 and three cards give
	 * delAngle 10, so slot 2 starts from 20. A card that already has a non-zero rotation keeps it.
	 */
	void CreateDefCardsPositions(int num_) {
		float delAngle = (endAngle - startAngle) / numCards;
		for (int i = num_; i < numDefCards; i++) {
			float an = startAngle + delAngle * defPosition[i];
			an = an + (new Random().nextFloat() * defRandomAngle - defRandomAngle / 2);
			if (defenseCards[i].getRotation() != 0)
			an=defenseCards[i].getRotation();
			Vector2 pos = GetCardsPosition(defPosition[i]);
			defenseCards[i].MoveToPosition(pos.x + 5, pos.y + defDY, an, defAnimationTime);
		}
	}
	public void CreateCardsPositions() {
		// Attack cards are laid out by the base class first, then every defending card is rebuilt
		// on top of them.
		super.CreateCardsPositions();
		CreateDefCardsPositions(0);
	}

	public cCard TakeLastDefenseCard() {
		// Returns the newest pair's defending card and drops the count; at least one pair must
		// exist.
		return defenseCards[--numDefCards];
	}

	public void Reset() {
		super.Reset();
		numDefCards=0;
		checkedCard=null;
	}
}
