/*
 * Keeps a pack as the first numCards entries of the inherited array, with lookup, removal,
 * insertion at an index and two sorts. Cards sort by the suitPower rank of their suit, then by
 * falling power. Removals shift later cards down so the pack stays contiguous.
 */
package com.raldavik.mkenin.agf.games;

public class cCardPack extends cBaseCardPack {

	/**
	 * Sorts the first size entries: the lower rank goes first, and within one suit the higher
	 * power goes first. With ranks {1,3,2,4}, suits come out as 0, 2, 1, 3. A negative suit stops
	 * the whole sort at once.
	 */
	public void bubbleSort(cCard[] s,  int size) {
		    int i, j;
		    cCard t;

		    for (i = size - 1; i > 0; i--) {
		      for (j = 0; j < i; j++) {
		        if (s[j].suit < 0) return;
		        if (s[j + 1].suit < 0) return;
		        if (suitPower[s[j].suit] > suitPower[s[j + 1].suit]) {
		          t = s[j];
		          s[j] = s[j + 1];
		          s[j + 1] = t;
		        } else if (s[j].suit==s[j + 1].suit) {
		        	if (s[j].power<s[j + 1].power) {
			          t = s[j];
			          s[j] = s[j + 1];
			          s[j + 1] = t;
		        	}
		        }
		      }
		    }
		  }


	/**
	 * Gives the same order as bubbleSort, but swaps suit and power values between cCard objects,
	 * so outside references to a card see its values change.
	 */
	public void bubbleSortQuick() {
		    int i, j, t1;
		    int t2;
		    cCard[] s = cards;

		    for (i = numCards - 1; i > 0; i--) {
		      for (j = 0; j < i; j++) {
		        if (s[j].suit < 0) return;
		        if (s[j + 1].suit < 0) return;
		        if (suitPower[s[j].suit] > suitPower[s[j + 1].suit]) {
		          t1 = s[j].suit;
		          t2 =  s[j].power;

		          s[j].suit = s[j + 1].suit;
		          s[j].power = s[j + 1].power;

		          s[j + 1].suit = t1;
		          s[j + 1].power =t2;
		        } else if (s[j].suit==s[j + 1].suit) {
		        	if (s[j].power<s[j + 1].power) {
			          t1 = s[j].suit;
			          t2 =  s[j].power;
	
			          s[j].suit = s[j + 1].suit;
			          s[j].power = s[j + 1].power;
	
			          s[j + 1].suit = t1;
			          s[j + 1].power =t2;	        		
		        	}
		        }
		      }
		    }
		  }




	int id = 0;
	float maxDistX = 0;
	float maxDistY = 0;



	float startAngle = 0;
	float endAngle = 0; 
	public float maxStartAngleNumCards = 52f;
	public float maxEndAngleNumCards = 52f;
	public float zeroAngle = 0;
	public boolean needSort = true;
	float maxAngle =0;
	@Override
	public void SetMaxDistances(float maxDistX, float maxDistY) {
		this.maxDistX = maxDistX;
		this.maxDistY = maxDistY;
	}


    int GetID() {
    	return id;
    }
	
	void SetID(int id) {
		this.id=id;
	}

	
	/**
	 * Reads the top of the array rather than the lastCard field, which this class's AddCard does
	 * not update.
	 */
	@Override
	public cCard GetLastCard() {
		if (numCards==0) return null;
		return cards[numCards-1];
	}

	void CheckCard(cCard pAddChange) {
		
	}

	boolean compose = true;

	public int randomAngle = 0;


	void SortPack() {
		
	}


    int[] suitPowerDefault =  new int[] {
    		1,3,2,
    		4
    	 };




	

	
	public cCard TakeCard(int suitPar,int powerPart) {
    	for(int i=0;i<numCards;i++) {
	        if ( (cards[i].suit==suitPar)&&(cards[i].power==powerPart) ) {
	        	return TakeCard(i);
	        } 
    	}
    	return null;
	}

	/**
	 * Example: with 5 cards and i = 1, the cards at 2..4 move to 1..3. The old last slot keeps its
	 * reference but lies past numCards.
	 */
	public cCard TakeCard(int i) {
		cCard _card =  cards[i];
		System.arraycopy(cards, i+1, cards, i, numCards-(i+1));
		numCards--;
		OnTakeCard();
		return _card;
	}


	/**
	 * Only zeroes the count; the array, lastCard and OnReset are left as they are.
	 */
	@Override
	public void Reset() {
		numCards = 0;	
	}

	
	public boolean Find(int pSuit, int pPower) {
		for(int i=0;i<numCards;i++) {
	        if ( (cards[i].suit==pSuit)&&(cards[i].power==pPower) ) {
	        	return true;
	        } 				
		}
		return false;
	}

	public void RemoveCard(int pSuit, int pPower) {
		for(int i=0;i<numCards;i++) {
	        if ( (pSuit==cards[i].suit)&&(pPower==cards[i].power) ) {      
		        cCard[] p0=cards;
		        int n=numCards;
		        {        	
		        int index = i;
		        System.arraycopy(p0, index+1, p0, index, n-(index+1));
		        }
		        numCards--;
		        break;
	        } 
		}
	}


	
	public boolean Find(cCard findCard) {
		return Find(findCard.suit,findCard.power);
	}

	public cCard GetCard(int suit, int power) {
      	for(int i=0;i<numCards;i++) {
	        if ( (cards[i].suit==suit)&&(cards[i].power==power) ) {
	        	return cards[i];
	        } 				
    	}	
      	return null;
	}

	public int maxShowCards = 110;

	/**
	 * XWidth and YHeight act as the far corner, so the centre is the midpoint: x 0 and maxX 100
	 * give 50.
	 */
	public cCardPack(float newX, float newY, float XWidth, float YHeight) {
		x = newX;
		y = newY;
		maxX = XWidth;
		maxY = YHeight;
		fullCenterPoint = new Vector2(x+ (maxX-x)/2f  , y + (maxY-y)/2f );
	}
	int[] suitPower = new int[] {
	 		1,3,2,4
	  };

	int trumpSuit = -1;

	public void OnTakeCard() {
		
	}


	Vector2 fullCenterPoint;


	void CheckCard(cCard pAddChange,boolean d) {
		
	}

	/**
	 * The float overload builds a new Vector2, so the pack does not keep the caller's vector.
	 */
	@Override
	void SetCardSize(Vector2 size) {
		SetCardSize(size.x, size.y);
	}


	/**
	 * When all 110 slots are full the card is dropped, but OnAddCard still runs.
	 */
	@Override
	public void AddCard(cCard card) {
        if (numCards<cards.length) {
		    cards[numCards] = card;
		    numCards++;
        }
		OnAddCard(card);
		
	}


	/**
	 * Matches by reference, so a copy with the same suit and power is not removed.
	 */
	public void RemoveCard(cCard pAddChange) {
		for(int i=0;i<numCards;i++) {
	        if (pAddChange==cards[i]) {
		        cCard[] p0=cards;
		        int n=numCards;
		        {
		        	
		        int index = i;
		        System.arraycopy(p0, index+1, p0, index, n-(index+1));
		        }
		        numCards--;
		        break;
	        } 
		}
	}

    @Override
    public cCard TakeLastCard(boolean checkMax) {
        if (numCards == 0) return null;
        numCards--;
        OnTakeCard();
        return cards[numCards];
    }

    /**
     * Shifts the cards from index up by one, so index must be from 0 to numCards. Example: with 3
     * cards and index 1, the cards at 1..2 move to 2..3.
     */
    @Override
    void AddCard(cCard card, int index) {
        if (numCards<cards.length) {
            if (numCards>0) System.arraycopy(cards, index, cards, index+1, numCards-index);
            cards[index] = card;
            numCards++;
        }
        OnAddCard(card);
    }

}
