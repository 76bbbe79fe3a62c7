/*
 * Holds one rummy player's hand and caches its best meld layout in _combCards. Melds are runs,
 * meaning three or more consecutive ranks of one suit with the ace low, and sets, meaning three or
 * more free cards of one power. FindBestCombs searches every order of adding available runs and
 * sets and keeps the layout whose cards carry the most points. The cache is rebuilt after every
 * take and after any add that leaves more than nine cards, and getNumPoints then totals the points
 * of cards outside the melds.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class RummyPlayerCardPack extends CardPack {

	static final long serialVersionUID = -7786412901091910333L;
	//{A,K,Q,J,10,9,8,7,6,5,4,3,2};
	private int[] _cardPoints={1,10,10,10,10,9,8,7,6,5,4,3,2};
	/**
	 * Ranks used for ordering and run detection; the ace has rank 1, so A-2-3 is a run but Q-K-A
	 * is not.
	 */
	private int[] _cardPower={1,13,12,11,10,9,8,7,6,5,4,3,2};
    /**
     * Null after clear until the next rebuild; FindCardInCombs treats null as no melds.
     */
    protected List<List<Card>> _combCards;

    private void FindCombinations() {
        _combCards=new ArrayList<List<Card>>();
        _combCards = FindBestCombs(new ArrayList<List<Card>>());
    }

    /**
     * Matches cards by power and suit, not by object identity.
     */
    protected boolean FindCardInCombs(Card card, List<List<Card>> lcards) {
        if(lcards==null)
            return false;
        for(List<Card> lst:lcards)
            for(Card lc:lst)
                if((card.getPower()==lc.getPower())&&(card.getSuit()==lc.getSuit()))
                    return true;
        return false;
    }

    private List<List<Card>> FindRuns(List<List<Card>> lcomb){
        List<List<Card>> runs=new ArrayList<List<Card>>();
        List<List<Card>> addLst;

        // Suits are tried as 0 to 3, and suits with fewer than three free cards contribute
        // nothing.
        for(int i=0;i<4;i++){
            if((addLst=FindRuns(i, lcomb))!=null)
                runs.addAll(addLst);
        }
        return runs;
    }

    private List<Card> FindSet(int power, List<List<Card>> lcomb){//Find all free cards of one power
        List<Card> set = new ArrayList<Card>();
        for(int i=0;i<_cards.size();i++){
            if(_cards.get(i).getPower()!=power)
                continue;
            if(FindCardInCombs(_cards.get(i),lcomb))
                continue;
            set.add(_cards.get(i));
        }
        return set;
    }

    private List<List<Card>> FindSets(List<List<Card>> lcomb){//Find all sets of cards (each set includes at least 3 cards)
        List<List<Card>> sets = new ArrayList<List<Card>>();
        // A power that has three or four free cards yields one set containing all of those cards.
        for(int i=12;i>=0;i--){
            List<Card> sett = FindSet(i, lcomb);
            if(sett.size()>2)
                sets.add(sett);
        }
        return sets;
    }

    /**
     * Recursively tries each run, then each set, found among cards not in lcomb, adding it and
     * recursing. A result replaces the best only when it scores strictly more. Example: with
     * 7♠8♠9♠ and 9♥9♦ in hand, the run scores 7+8+9=24 and the set 9♠9♥9♦ scores 27, so the set
     * layout wins. Falls back to lcomb itself when no addition scores more.
     */
    private List<List<Card>> FindBestCombs(List<List<Card>> lcomb){
        List<List<Card>> bestComb = new ArrayList<List<Card>>();
        List<List<Card>> qcomb = new ArrayList<List<Card>>(lcomb);
        List<List<Card>> addComb;

        List<List<Card>> lList;
        if((lList=FindRuns(qcomb))!=null)
            for(List<Card> qaddQcomb:lList) {
                qcomb.add(qaddQcomb);
                addComb=FindBestCombs(new ArrayList<List<Card>>(qcomb));
                if(GetNumCardsPoints(addComb)>GetNumCardsPoints(bestComb))
                    bestComb = new ArrayList<List<Card>>(addComb);
                qcomb.remove(qaddQcomb);
            }
        qcomb = new ArrayList<List<Card>>(lcomb);
        if((lList=FindSets(qcomb))!=null)
            for(List<Card> qaddQcomb:lList) {
                qcomb.add(qaddQcomb);
                addComb=FindBestCombs(new ArrayList<List<Card>>(qcomb));
                if(GetNumCardsPoints(addComb)>GetNumCardsPoints(bestComb))
                    bestComb=new ArrayList<List<Card>>(addComb);
                qcomb.remove(qaddQcomb);
            }
        qcomb.clear();
        if(GetNumCardsPoints(lcomb)>GetNumCardsPoints(bestComb))
            return new ArrayList<List<Card>>(lcomb);
        return bestComb;
    }

    /**
     * Sums card points across all melds in lcomb, e.g. a K-Q-J set or run gives 30.
     */
    private int GetNumCardsPoints(List<List<Card>> lcomb){
        int numPoints=0;
        for(List<Card> lCard:lcomb)
            for(Card card:lCard)
                numPoints+=_cardPoints[card.getPower()];
        return numPoints;
    }

    /**
     * Walks the sorted free ranks in maximal consecutive stretches. Example: ranks 2,3,5,6,7 give
     * [2,3] at start 0, which is skipped by 2; then [5,6,7] at start 2, which is added; start 5
     * then leaves fewer than 3 ranks, so the loop ends. A stretch such as 4-5-6-7 is returned as
     * one run of four, never as its three-card parts.
     */
    private List<List<Card>> FindRuns(int suit, List<List<Card>> lcomb){//Find all runs of one suit
        Integer[] sorted= GetSortedCardPowers(suit, lcomb);

        if(sorted==null)
            return null;

        List<List<Card>> listOfCards = new ArrayList<List<Card>>();

        int startIndex=0;
        List<Integer> LRun = GetRun(suit, sorted, startIndex);
        while((LRun!=null) && (!LRun.isEmpty())) {
            List<Card> lCards=new ArrayList<Card>();
            if(LRun.size()>2)
                for(Integer acard:LRun){
                    Card card=getCard(suit, acard);
                    if((lcomb!=null)&&(FindCardInCombs(card,lcomb)))
                        break;
                    lCards.add(card);
                }
            if(!lCards.isEmpty()){
                if(lCards.size()>2)
                    listOfCards.add(lCards);
                startIndex+=LRun.size();
            }
            else
                if(LRun.isEmpty())
                    startIndex++;
                else
                    startIndex+=LRun.size();
            LRun = GetRun(suit, sorted, startIndex);
        }
        return listOfCards;
    }

    private int GetNumSuits(int suit, List<List<Card>> lcomb){
        int num=0;
        for(int i=0;i<_cards.size();i++){
            if(FindCardInCombs(_cards.get(i),lcomb))
                continue;
            if(_cards.get(i).getSuit()==suit)
                num++;
        }
        return num;
    }

    private Integer[] GetSortedCardPowers(int suit, List<List<Card>> lcomb){//Sort of cards of one suit
        // Fewer than three free cards of the suit cannot form a run, so null is returned and the
        // caller skips the suit.
        int numByCard=GetNumSuits(suit, lcomb);
        if(numByCard < 3)
            return null;
        Integer[] sCards=new Integer[numByCard];
        for(int i=0, j=0;i<_cards.size();i++){
            if(FindCardInCombs(_cards.get(i),lcomb))
                continue;
            if(_cards.get(i).getSuit()!=suit)
                continue;
            sCards[j]=_cards.get(i).getPower();
            j++;
        }
        // Ascending by rank, so the ace sorts first and the king last.
        Arrays.sort(sCards, new Comparator<Integer>() {
            @Override
            public int compare(Integer integer, Integer integer2) {
                return _cardPower[integer]-_cardPower[integer2];
            }
        });

        return sCards;
    }

    private List<Integer> GetRun(int suit, Integer[] sCards,int start){
        if((sCards.length-start)<3)
            return null;
        List<Integer> rCards=new ArrayList<Integer>();
        rCards.add(sCards[start]);
        for(int i=start+1;i<sCards.length;i++){
            // A gap ends the stretch early, possibly with one or two cards; FindRuns discards
            // these by size and moves past them.
            if((_cardPower[sCards[i]]-_cardPower[sCards[i-1]])!=1)
                return rCards;
            rCards.add(sCards[i]);
        }
        // Reached only when the stretch runs to the array's end.
        if(rCards.size()<3)
            return null;
        return rCards;
    }

    @Override
    public void addCard(Card card){
        super.addCard(card);
        // Hands of nine or fewer cards keep the previous cache; during a ten-card deal the layout
        // is first computed when the tenth card arrives.
        if(_cards.size()>9) {
            FindCombinations();
        }
    }

    @Override
    public Card takeLastCard() {
        return takeCard(_cards.size()-1);
    }

    @Override
    public void clear() {
        super.clear();
        _combCards=null;
    }

    @Override
    public Card takeCard(int index) {
        Card card = super.takeCard(index);
        // Every removal, including takeLastCard, recomputes the layout, so the melds never include
        // the removed card.
        FindCombinations();
        return card;
    }

    /**
     * Total points of cards outside the cached melds; with no cache every card counts.
     */
    public int getNumPoints() {
        int numPoints=0;
        for(Card _card:_cards){
            if(FindCardInCombs(_card, _combCards))
                continue;
            numPoints+=_cardPoints[_card.getPower()];
        }
        return numPoints;
    }

    public int getNumPoints(Card card){
        return _cardPoints[card.getPower()];
    }

    /**
     * Highest single point value among unmelded cards; 0 for an empty hand or a fully melded one.
     */
    public int getFreeCardMaxPoints() {
        int maxPoints=0;
        for(int i=0;i<getNumCards();i++){
            Card _card=getCard(i);
            if(FindCardInCombs(_card, _combCards))
                continue;
            int points=_cardPoints[_card.getPower()];
            if(points>maxPoints)
                maxPoints=points;
        }
        return maxPoints;
    }

    public RummyPlayerCardPack() {
        super();
    }
}
