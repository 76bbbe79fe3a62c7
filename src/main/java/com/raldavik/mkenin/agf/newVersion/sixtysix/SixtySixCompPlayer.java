/*
 * A computer opponent for a trick-taking card game that works out its own reply each time the game
 * calls Move. It reads its hand (_pack), the table pack, the main deck, the free pack of played
 * cards and the board's record of which seats lack a suit. It then sends bets, finish requests or
 * card moves back to the game as messages. Move saves the move id, which every outgoing message
 * echoes. It then uses Defense when cards are already on the table, or one of several attack
 * heuristics when leading. _mindLevel weighs random play against these heuristics. FindBiger,
 * TryAttackBigger, TryWinMinCard and the TryDefence methods send the chosen card themselves, so a
 * true result means the move is already made.
 */
package com.raldavik.mkenin.agf.newVersion.sixtysix;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.measurement.internal.a_2;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class SixtySixCompPlayer extends PlayerCardGame {
    private SixtySixGame _sixtySixGame;
    SixtySixGameBoard _gameBoard;
    /**
     * Stays null until Move or reconstruct fills it from the board, and GetMinCard, the Defense
     * helpers and GetPotencialWinCard read it without a null check.
     */
    SixtySixGameTablePack _tblPack = null;
    protected BaseGameMoveChecker _canMoveChecker;
    /**
     * Copied from Move's argument and attached to every bet, finish and move message sent during
     * that turn.
     */
    private int _waitMoveID;

    public SixtySixCompPlayer(){

    }

    /**
     * Collects the legal answers in myS. While the deck still has cards and nobody has closed it,
     * every card counts as legal; otherwise the move checker decides. The fallback to the lowest
     * card covers TryDefenceWinNew returning false, which only the 2x2 path can do.
     */
    private void Defense()
    {
        CardPack myS = new CardPack();
        for (int i=0;i< _pack.getNumCards();i++)
        {
            Card c = _pack.getCard(i);
            if ((_gameBoard.getMainPack().getNumCards()>0 && _gameBoard.getPlayerWhoClosedDeck()<0)
                    || _canMoveChecker.isCanMove(c.getSuit(),c.getPower(),_pack, _tblPack,_gameBoard.getTrumpSuit()))
                myS.addCard(c);
        }
        if (myS.getNumCards()>0)
        {
            // random(10) yields 0..9, so values 4..9 mean a random legal card six times in ten at
            // level 0.
            if (_mindLevel==0 && random( 10)>3)
            {
                Random rand = new Random();
                Card c1 = myS.getCard(rand.nextInt(myS.getNumCards()));
                SendMoveCardToGame( c1);
            }
            else if (_mindLevel==1 && random( 10)>8)
            {
                Card c2 = myS.getCard(random( myS.getNumCards()));
                SendMoveCardToGame( c2);
            }
            else {
                if (!TryDefenceWinNew(myS))
                {

                    Card miS = GetMinCard(myS, -1);
                    if (miS != null) SendMoveCardToGame(miS);
                }
            }

        }
        else
        {

            // No legal card was found, so the lowest card of the whole hand is played.
            Card miS = GetMinCard(_pack, -1);
            if (miS != null)    SendMoveCardToGame(miS);


        }
    }



    /**
     * Sends bet value -1. Move calls this from its closing heuristic without returning, so a card
     * move follows in the same turn.
     */
    private void FirstBet() {
        SendBetToGame(-1);
    }

    private void SendBetToGame(int bet) {
        SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(),bet,_waitMoveID));
    }

    private void SendFinishToGame() {
        SendMessageToGame(new NotifyMessage.TryFinishRound(getPlayerID(),_waitMoveID));
    }

    private void SendMoveCardToGame(Card card) {
        SendMessageToGame(new NotifyMessage.PlayerMove(getPlayerID(),card.getSuit(),card.getPower(),_waitMoveID));
    }

    /**
     * Sends and reports true for the first card of the given suit (any suit when suit is negative)
     * whose stronger cards are all accounted for. Lower rating means a stronger card, so for
     * rating 2 the loop checks ratings 0 and 1. A rating counts as accounted for if it is in the
     * free pack. At _mindLevel above 1 with a non-empty deck, it also counts if it matches the
     * deck's first or last card.
     */
    public boolean FindBiger(CardPack pack, int suit){
        for (int i=0;i<pack.getNumCards();i++)
        {
            Card c = pack.getCard(i);
            if (suit<0 || c.getSuit()== suit)
            {
                // the card is the biggest when every stronger card of its suit is already played or seen in the deck
                boolean canFind = true;
                int r = _sixtySixGame.getCardRating(c);
                for (int j = 0;j<r;j++)
                {
                    if (_gameBoard.getMainPack().getNumCards()>0 && _mindLevel>1 &&
                            ((_gameBoard.getMainPack().getCard(0).getSuit() ==c.getSuit()
                                    && _sixtySixGame.getCardRating(_gameBoard.getMainPack().getCard(0)) == j ) ||
                                    (_gameBoard.getMainPack().getLastCard().getSuit() ==  c.getSuit()
                                            && _sixtySixGame.getCardRating(_gameBoard.getMainPack().getLastCard()) == j  )))
                        continue;
                    boolean played = false;
                    for (int k=0;k<_gameBoard.getFreePack().getNumCards();k++)
                    {
                        Card ac = _gameBoard.getFreePack().getCard(k);
                        if (ac.getSuit() == c.getSuit() && _sixtySixGame.getCardRating(ac)==j)
                        {
                            played = true;
                            break;
                        }
                    }
                    if (!played)
                    {
                        canFind = false;
                        break;
                    }
                }
                // A named suit that no other seat can still hold makes the card accepted whatever
                // its rank.
                if (suit>=0 && !PlayersCanHaveSuit(suit))
                    canFind = true;
                if (canFind)
                {
                    SendMoveCardToGame(c);
                    return true;
                }
            }


        }
       return false;
    }

    /**
     * Returns the highest-point card of tCard's suit that scores more points than tCard. Only when
     * the hand has no card of that suit and tCard is not trump does it take the highest-point
     * trump instead, with no comparison against tCard. If the hand holds the suit but nothing
     * beats it, the result is null and trumps are not considered.
     */
    public Card GetMaxBigerCard(CardPack c,Card tCard)
    {
        Card max=null;
        boolean att = false;
        for (int i=0;i<c.getNumCards();i++)
        {
            Card cr = c.getCard(i);
            if (cr.getSuit()== tCard.getSuit())
            {
                att = true;
                if (_gameBoard.GetCardPoints(cr)> _gameBoard.GetCardPoints(tCard) && (max==null || _gameBoard.GetCardPoints(cr)>_gameBoard.GetCardPoints(max)))
                    max = cr;
            }
        }
        if (!att && tCard.getSuit()!= _gameBoard.getTrumpSuit())
        {
            for (int i=0;i<c.getNumCards();i++)
            {
                Card cr = c.getCard(i);
                if (cr.getSuit()== _gameBoard.getTrumpSuit() && (max==null || _gameBoard.GetCardPoints(cr)>_gameBoard.GetCardPoints(max)))
                    max = cr;
            }
        }
        return max;
    }

    /**
     * Picks the card with the lowest rating, scored as 10 minus rating. The strict comparison
     * keeps the first card on ties, and the result is null for an empty pack.
     */
    public Card GetMaxCard(CardPack c,int suit)
    {
        Card max=null;
        int cpmax = -1;
        for (int i=0;i<c.getNumCards();i++)
        {
            Card cr = c.getCard(i);
            int cp = 10-_sixtySixGame.getCardRating(cr);
            if (cpmax<0 || cpmax<cp)
            {
                max = cr;
                cpmax = cp;
            }
        }
        return max;
    }

    /**
     * Scores each matching card as 10 minus rating, or 25 minus rating for trumps, so trumps score
     * higher and are held back. When leading, a non-trump card loses 1.5 per known card of its
     * suit, counting those in hand, in the free pack and at the deck's first and last positions,
     * truncated. For example, rating 3 with h=3 gives 7-(int)4.5=3. The lowest score wins, the
     * first card wins ties, and the result is null if no card matches.
     */
    public Card GetMinCard(CardPack c,int suit)
    {
        Card min=null;
        int cpmin = -1;
        for (int i=0;i<c.getNumCards();i++)
        {
            Card cr = c.getCard(i);
            if (suit<0 || cr.getSuit()==suit)
            {
                int cr1 = _sixtySixGame.getCardRating(cr);
                int cp = 10-cr1;
                if (cr.getSuit()==_gameBoard.getTrumpSuit())
                {
                    cp =25- cr1;
                }
                else if (_tblPack.getNumCards()==0 )
                {
                    int h = _pack.getNumCardsBySuit(cr.getSuit());
                    h+= _gameBoard.getNumSuitsInFreePack(cr.getSuit());
                    if (_gameBoard.getMainPack().getNumCards()>0)
                    {
                        if (_gameBoard.getMainPack().getCard(0).getSuit()==cr.getSuit())
                            h++;
                        if (_gameBoard.getMainPack().getLastCard().getSuit()==cr.getSuit())
                            h++;
                    }
                    cp-= (int)(h*1.5f);
                }
                if (cp<cpmin || min==null)
                {
                    min = cr;
                    cpmin = cp;
                }
            }
        }
        return min;
    }

    public Card GetPotencialWinCard(Card card) {
        // n is the number of seats still to move after this one. For example, with 3 players and 1
        // table card, n=1 and only the next seat is asked. Seats are visited from the one after
        // this hand, wrapping at getNumPlayers.
        int n = _gameBoard.getNumPlayers() - _tblPack.getNumCards() - 1;
        int k = _gameBoard.getPlayerHand()+1;
        if (k>= _gameBoard.getNumPlayers()) k-= _gameBoard.getNumPlayers();
        Card winCard = null;
        for (int i=0;i<n;i++)
        {
            Card r = GetPotencialWinCard(k,card);
            // Among the per-seat guesses, it keeps whichever wins under the table pack's CardWin
            // comparison.
            if (r!=null && (winCard==null || _tblPack.CardWin(r,winCard)))
                winCard = r;
            k++;
            if (k>= _gameBoard.getNumPlayers()) k-= _gameBoard.getNumPlayers();
        }
        return winCard;
    }

    /**
     * Returns null when seat k cannot hold the suit. Otherwise it scans ratings stronger than card
     * from strongest upward and skips those matching the deck's first or last card or found in the
     * free pack or this hand. The first unaccounted rating becomes a new Card built from the suit
     * and j; if none is unaccounted, the result is null.
     */
    public Card GetPotencialWinCard(int k, Card card) {
        if (!PlayerCanHaveSuit( k, card.getSuit()))
            return null;
        int maxr = _sixtySixGame.getCardRating(card);

        for (int j = 0;j<maxr;j++)
        {
            if (_gameBoard.getMainPack().getNumCards()>0 &&
                    ((_gameBoard.getMainPack().getCard(0).getSuit() ==card.getSuit() && _sixtySixGame.getCardRating(_gameBoard.getMainPack().getCard(0)) == j ) ||
                            (_gameBoard.getMainPack().getLastCard().getSuit() ==  card.getSuit() && _sixtySixGame.getCardRating(_gameBoard.getMainPack().getLastCard()) == j  ))
                    )
                continue;
            boolean canFind= false;
            for (int q=0;q<_gameBoard.getFreePack().getNumCards();q++)
            {
                Card ac = _gameBoard.getFreePack().getCard(q);
                if (ac.getSuit() == card.getSuit() && _sixtySixGame.getCardRating(ac)==j)
                {
                    canFind= true;
                    break;
                }
            }
            if (!canFind)
            {
                for (int q=0;q<_pack.getNumCards();q++)
                {
                    Card ac = _pack.getCard(q);
                    if (ac.getSuit() == card.getSuit() && _sixtySixGame.getCardRating(ac)==j)
                    {
                        canFind= true;
                        break;
                    }
                }
            }
            if (!canFind)
            {
                return new Card(card.getSuit(),j);
            }
        }
        return null;
    }

    @Override
    public void Move(int moveID) {
        if (_pack!= null)
        {
            if (_pack.getNumCards()!=0)
            {

                // Kept so that every message sent during this turn, including those from helpers,
                // carries the same id.
                _waitMoveID = moveID;
                if (_tblPack==null) _tblPack = (SixtySixGameTablePack)_gameBoard.getTablePack();
                if (_sixtySixGame.getCurrentState().getStateCode()== GAME_STATE.GAME_ROUND && _gameBoard.getPlayerWhoClosedDeck()<0)
                {
                    // With the deck non-empty, this seat having taken cards, an empty table and a
                    // trump of power 5 in hand, it sends bet 1 and ends the turn.
                    if (_gameBoard.getMainPack().getNumCards()>0 && _gameBoard.getNumTakeCards( _gameBoard.getPlayerHand())>0 && _tblPack.getNumCards()==0 &&_pack.findCard(_gameBoard._trumpSuit,5))
                    {
                        SendBetToGame( 1);
                        return;
                    }

                    if (_gameBoard.getMainPack().getNumCards()> _sixtySixGame.getSixtySixAgreed().minCardsToClose && _tblPack.getNumCards()==0)
                    {
                        if (_mindLevel>1)
                        {
                            int rnd = _gameBoard.getRoundPoints( _gameBoard.getPlayerHand());
                            // defc is how many points this seat lacks from 66, or from 71 when
                            // hiddenPoints is on. For example, 54 round points against 66 gives
                            // 12, which falls in the 11..14 branch.
                            int defc = (_mindLevel>1 && _sixtySixGame.getSixtySixAgreed().hiddenPoints)?71-rnd:66-rnd;
                            if (defc<15 && defc>=11)
                            {
                                if (_pack.getNumCardsByPower(0)>1 || (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit())>2 && (_pack.findCard(_gameBoard._trumpSuit,0) || _pack.findCard(_gameBoard._trumpSuit,4))))
                                    FirstBet();
                            }
                            else if (defc<11)
                            {
                                if (_pack.findCard(_gameBoard._trumpSuit,0))
                                    FirstBet();
                                else if (_pack.findCard(_gameBoard._trumpSuit,4) && _pack.getNumCardsBySuit(_gameBoard.getTrumpSuit())>1)
                                    FirstBet();
                            }
                        }
                    }
                }
                // When cards are already on the table this seat is answering, so all lead logic
                // below is skipped.
                if (_tblPack.getNumCards()>0)
                {
                    Defense();
                    return;
                }
                // Applies only when leading after at least one trick, outside 2x2 play, and with
                // the deck open or closed by this seat.
                if (_tblPack.getNumCards()==0 && _gameBoard.getFreePack().getNumCards()>0 && !_gameBoard.isGame2x2() && (_gameBoard.getPlayerWhoClosedDeck()<0 || _gameBoard.getPlayerWhoClosedDeck()==_gameBoard.getPlayerHand()))
                {
                    int rnd = _gameBoard.getRoundPoints(_gameBoard.getPlayerHand());
                    int sh = (_sixtySixGame.getSixtySixAgreed().hiddenPoints)?10:0;
                    // With hiddenPoints on, the margin is 20 at level 0, 10 at level 1 and 0 at
                    // level 2. For example, level 0 gives a threshold of 66+20=86, and level 2
                    // gives 71+0=71.
                    sh*=(2-_mindLevel);
                    int maxRnd = (_mindLevel>1 && _sixtySixGame.getSixtySixAgreed().hiddenPoints)?71+sh:66+sh;
                    // At level 0 the finish is also gated by a coin flip, so it is requested only
                    // about half the time once points pass the threshold.
                    if (rnd > maxRnd && (_mindLevel>0 || MathUtils.randomBoolean()))
                    {
                        SendFinishToGame();
                        return;
                    }
                }


                if (_mindLevel==0)
                    if (a_2.c(10)>5)
                    {
                        int rr = random( _pack.getNumCards());
                        SendMoveCardToGame(_pack.getCard(rr));
                        return;
                    }
                // random(20) above 16 means values 17..19, a random lead three times in twenty.
                if (_mindLevel==1)
                    if ( random( 20)>16)
                    {
                        int rr = random( _pack.getNumCards());
                        SendMoveCardToGame(_pack.getCard(rr));
                        return;
                    }
                // At level 0 it leads a card of any suit that FindBiger judges top of its suit.
                if (_mindLevel==0 && FindBiger(_pack,-1))
                {
                    return;
                }
                // The attack heuristics apply only once the main deck is empty.
                if (_mindLevel>0 && _gameBoard.getMainPack().getNumCards()==0)
                {
                    if (TryAttackBigger())
                        return;
                }

                if (_mindLevel>1 && _gameBoard.getFreePack().getNumCards()>0)
                {
                    int temps = -1;
                    int tempsSc = 0;
                    // Picks the non-trump suit with the most cards in the free pack. temps takes
                    // the first non-trump suit at once, and the strict comparison keeps the lower
                    // suit index on ties.
                    for (int i=0;i<4;i++)
                    {
                        if (i!= _gameBoard.getTrumpSuit())
                        {
                            int r = _gameBoard.getFreePack().getNumCardsBySuit(i);
                            if (temps<0 || r>tempsSc)
                            {
                                tempsSc = r;
                                temps = i;
                            }
                        }
                    }

                    Card t1 = GetMinCard(_pack,temps);
                    // If the hand lacks that suit, it falls through to the overall lowest card.
                    if (t1!=null)
                    {
                        SendMoveCardToGame(t1);
                        return;
                    }
                }
                Card t = GetMinCard(_pack,-1);
                if (t!=null)
                    SendMoveCardToGame(t);
                return;


            }
        }
    }

    /**
     * When this hand plus the free pack already hold 8 cards of the suit, no other seat can have
     * one. Otherwise the board's record of seats void in the suit decides.
     */
    public boolean PlayerCanHaveSuit(int k, int suit) {
        int r = _pack.getNumCardsBySuit(suit);
        r+= _gameBoard.getNumSuitsInFreePack(suit);
        if (r==8) return false;
        return  (!_gameBoard.IsPlayerNotHaveSuit(k, suit));
    }

    /**
     * True if any seat other than this hand may still hold the suit.
     */
    public boolean PlayersCanHaveSuit( int suit)
    {
        for (int k = 0; k < _gameBoard.getNumPlayers();k++)
        {
            if (k != _gameBoard.getPlayerHand() && PlayerCanHaveSuit( k,  suit))
                return true;
        }
        return false;
    }

    /**
     * Counts other seats that may hold the suit. The early exit returns 0 when the pack arithmetic
     * before it gives zero.
     */
    public int PlayersNumSuit( int suit)
    {
        int x = 0;
        int ret = 8-_pack.getNumCardsBySuit(suit);
        x = _gameBoard.getFreePack().getNumCardsBySuit(suit);
        ret+=x;
        if (ret == 0) return ret;
        x = 0;
        for (int k = 0; k < _gameBoard.getNumPlayers();k++)
        {
            if (k != _gameBoard.getPlayerHand() && PlayerCanHaveSuit( k,  suit))
                x++;
        }
        return x;
    }

    public boolean TryAttackBigger()
    {
        // With no opponent able to hold trump, any non-trump card FindBiger calls top will win, so
        // it leads the first such card found.
        if (!PlayersCanHaveSuit(_gameBoard.getTrumpSuit()))
        {
            for (int i=0;i<4;i++)
            {
                if (i!= _gameBoard.getTrumpSuit() && FindBiger(_pack,i))
                    return true;
            }
        }
        else
        {
            if (_gameBoard.isGame2x2())
            {
                // The partner sits two seats away, wrapping over four seats. For example, seat 2
                // gives 4>3, so the partner is seat 0, and seat 0 gives seat 2.
                int pot = _gameBoard.getPlayerHand();
                pot+=2;
                if (pot>3) pot = _gameBoard.getPlayerHand()-2;
                if (!PlayerCanHaveSuit(pot, _gameBoard.getTrumpSuit()) && FindBiger( _pack,  _gameBoard.getTrumpSuit()))
                    return true;
            }
            else
            if (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit())>5 && FindBiger( _pack,  _gameBoard.getTrumpSuit()))
                return true;
            if (_mindLevel>1)
            {
                if (_pack.getNumCardsBySuit( _gameBoard.getTrumpSuit())>_pack.getNumCards() && _pack.getNumCards()<7 && FindBiger( _pack,  _gameBoard.getTrumpSuit()))
                    return true;
                // At level above 1, candidate suits have fewer than 6 cards accounted for in hand
                // and free pack. The loops try, in order, suits where a power-4 card is in hand or
                // played, then singleton suits, then any such suit.
                for (int i=0;i<4;i++)
                {
                    int open = _gameBoard.getFreePack().getNumCardsBySuit(i);
                    if (_pack.getNumCardsBySuit(i)+open<6 && i!= _gameBoard.getTrumpSuit() && (_pack.findCard(i,4) || _gameBoard.getFreePack().findCard(i,4)) && FindBiger(_pack,i))
                        return true;
                }
                for (int i=0;i<4;i++)
                {
                    int open = _gameBoard.getFreePack().getNumCardsBySuit(i);
                    if (_pack.getNumCardsBySuit(i)+open<6 && i!= _gameBoard.getTrumpSuit() && _pack.getNumCardsBySuit(i)==1 && FindBiger(_pack,i))
                        return true;
                }
                for (int i=0;i<4;i++)
                {
                    int open = _gameBoard.getFreePack().getNumCardsBySuit(i);
                    if (_pack.getNumCardsBySuit(i)+open<6 && i!= _gameBoard.getTrumpSuit() && FindBiger( _pack,i))
                        return true;
                }
                // As a last attack, it leads the lowest card of a non-trump suit when that card's
                // power exceeds 5 and PlayersNumSuit reports fewer seats than players.
                for (int i=0;i<4;i++)
                {
                    if (i!= _gameBoard.getTrumpSuit())
                    {
                        Card t= GetMinCard(_pack,i);
                        if (t!=null && t.getPower()>5)
                        {
                            int r = PlayersNumSuit(i);
                            if (r<_gameBoard.getNumPlayers())
                            {
                                SendMoveCardToGame(t);
                                return true;
                            }
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles four-player partnership defence and sends the card itself when it returns true. A
     * false result leaves Defense to play the lowest legal card.
     */
    public boolean TryDefenceWin2x2(CardPack myS) {
        // index of the partner sitting opposite
        int pot = _gameBoard.getPlayerHand();
        pot+=2;
        if (pot>3) pot = _gameBoard.getPlayerHand()-2;

        // With two cards down and the first still winning, that card belongs to the partner. The
        // partner leading with trump gets the cheapest card. Otherwise the choice depends on
        // whether the next seat can follow suit or trump.
        if (_tblPack.getNumCards()==2)
        {
            int winIndex = _tblPack.getTableWinCard();
            Card winCard = _tblPack.getCard(winIndex);
            if (winIndex == 0)
            {
                if (winCard.getSuit()== _gameBoard.getTrumpSuit())
                {
                    Card tempmin = GetMinCard(myS,-1);
                    SendMoveCardToGame(tempmin);
                    return true;

                }
                else
                {
                    int myNeight = _gameBoard.getPlayerHand()+1;
                    if (myNeight>3) myNeight= 0;
                    if (!PlayerCanHaveSuit(myNeight, winCard.getSuit()))
                    {
                        if (!PlayerCanHaveSuit(myNeight, _gameBoard.getTrumpSuit()))
                        {
                            Card tempmin = GetMinCard(myS,-1);
                            SendMoveCardToGame(tempmin);
                            return true;
                        }
                        else
                        {
                            Card tempmin = GetMaxCard(myS,-1);
                            SendMoveCardToGame(tempmin);
                            return true;
                        }
                    }
                    else
                    {
                        Card tempmax = GetMaxCard(myS,-1);
                        SendMoveCardToGame(tempmax);
                        return true;
                    }
                }
            }
        }
        // This seat is not last to play.
        if (_tblPack.getNumCards()<_gameBoard.getNumPlayers()-1)
        {
            int winIndex = _tblPack.getTableWinCard();
            Card winCard = _tblPack.getCard(winIndex);
            int myNeight = _gameBoard.getPlayerHand()+1;

            int next = 0;
            // next counts the seats still to move, wrapping past the last index, that may still
            // follow the winning suit.
            for (int j=0;j<_gameBoard.getNumPlayers()-_tblPack.getNumCards()-1;j++)
            {
                int i = (myNeight+j)%_gameBoard.getNumPlayers();


                if (PlayerCanHaveSuit( i, winCard.getSuit()))
                {
                    next++;
                }
            }
            // No later seat can follow the winning suit. The first card of myS is used to judge
            // whether the legal cards are trumps.
            if (next==0)
            {
                if (myS.getCard(0).getSuit()!= _gameBoard.getTrumpSuit() )
                {
                    if (winCard.getSuit()== myS.getCard(0).getSuit() && FindBiger(myS, -1))
                    {
                        return true;
                    }
                    return TryWinMinCard(myS);
                }
                else
                {
                    // next is still 0 here, so this loop counts later seats that may hold trump.
                    for (int j=0;j<_gameBoard.getNumPlayers()-_tblPack.getNumCards()-1;j++)
                    {
                        int i = (myNeight+j)%_gameBoard.getNumPlayers();
                        if ( PlayerCanHaveSuit( i, _gameBoard.getTrumpSuit()))
                        {
                            next++;
                        }
                    }
                    if (next==0)
                        return TryWinMinCard(myS);
                    else if (winCard.getSuit()== myS.getCard(0).getSuit())
                    {
                        return FindBiger(myS, -1);
                    }
                }
            }
            else if (winCard.getSuit()== myS.getCard(0).getSuit())
            {
                return FindBiger(myS, -1);
            }
            // A false result lets Defense fall back to the lowest legal card.
            return false;
        }
        else
        {
            int winIndex = _tblPack.getTableWinCard();
            // player who put the winning card on the table
            int myNeight = _gameBoard.getPlayerHand()-3;
            if (myNeight<0) myNeight = _gameBoard.getPlayerHand()+1;
            myNeight+=winIndex;
            if (myNeight>3) myNeight-=4;


            if (myS.getCard(0).getSuit()!= _gameBoard.getTrumpSuit() )
            {

                // When the partner's card is winning, the highest legal card is played.
                if (pot== myNeight)
                {

                    Card maxS = GetMaxCard(myS,-1);
                    if (maxS!=null)
                    {
                        SendMoveCardToGame(maxS);
                        return true;
                    }
                }
                // A power-4 card is played if it beats the current winner or if the partner is
                // winning.
                for (int i=0;i<myS.getNumCards();i++)
                {
                    Card S = myS.getCard(i);
                    if (S.getPower() ==4 )
                    {
                        if (_tblPack.CardWin( S, _tblPack.getCard(winIndex)) || pot == myNeight)
                        {
                            SendMoveCardToGame(S);
                            return true;
                        }
                    }
                }
            }

            Card winCard = _tblPack.getCard(winIndex);
            if (winCard.getSuit()== myS.getCard(0).getSuit())
                if (FindBiger(myS,-1)) return true;

        }
        return TryWinMinCard(myS);
    }

    /**
     * Outside 2x2 play every path sends a card and returns true. When not last, it tries to beat,
     * in the same suit, the strongest card a later seat may hold, as guessed by
     * GetPotencialWinCard. A trump chosen by GetMaxBigerCard is rejected by the suit check here.
     */
    public boolean TryDefenceWinNew(CardPack myS)
    {
        if (_gameBoard.isGame2x2()) return TryDefenceWin2x2( myS);
        if (_tblPack.getNumCards()<_gameBoard.getNumPlayers()-1)
        {
            int winIndex = _tblPack.getTableWinCard();
            Card winCard = _tblPack.getCard(winIndex);
            Card winCardP = GetPotencialWinCard(winCard);
            if (winCardP!=null )
                winCard = winCardP;
            Card t = GetMaxBigerCard(myS,winCard);
            if ((t!=null && t.getSuit()==winCard.getSuit()) )
            {

                SendMoveCardToGame(t);
                return true;
            }
            t= GetMinCard(myS,- 1);
            SendMoveCardToGame(t);
            return true;
        }
        else
        {
            int winIndex = _tblPack.getTableWinCard();
            Card winCard = _tblPack.getCard(winIndex);
            // As last player, any card that beats the winner is used, trumps included.
            Card max = GetMaxBigerCard(myS,winCard);
            if (max!=null)
            {
                SendMoveCardToGame(max);
                return true;
            }
            // A non-trump winner of power 0 or 4 is taken with the lowest trump available.
            if ((winCard.getPower()==0 || winCard.getPower()==4) && winCard.getSuit()!= _gameBoard.getTrumpSuit())
            {
                Card t = GetMinCard(myS, _gameBoard.getTrumpSuit());
                if (t!=null)
                {
                    SendMoveCardToGame(t);
                    return true;
                }
            }
        }
        Card t= GetMinCard(myS,-1);
        SendMoveCardToGame(t);
        return true;
    }

    /**
     * Among cards that beat the current table winner, it keeps the highest rating, which by the
     * order FindBiger uses is the weakest winning card. It returns false and sends nothing when no
     * card wins.
     */
    public boolean TryWinMinCard(CardPack myS)
    {
        Card min = null;
        int mincp = 0;
        for (int i=0;i<myS.getNumCards();i++)
        {
            Card S = myS.getCard(i);
            int w = _sixtySixGame.getCardRating(S);
            if (_tblPack.CardWin( S, _tblPack.getCard(_tblPack.getTableWinCard())))
            {
                if (min==null || mincp<w)
                {
                    min = S;
                    mincp = w;
                }
            }
        }
        if (min!=null)
        {
            SendMoveCardToGame(min);
            return true;
        }
        return false;
    }

    /**
     * MathUtils.random's bounds are inclusive, so this yields 0..max-1. For example, random(1)
     * always returns 0.
     */
    public int random(int max)
    {
        return MathUtils.random(0,max-1);
    }

    /**
     * Binds to the game's board and creates the move checker. _tblPack stays null until Move or
     * reconstruct sets it.
     */
    public SixtySixCompPlayer(BaseGame game, int i) {
        super(game, i);
        _sixtySixGame = (SixtySixGame) _game;
        _gameBoard = _sixtySixGame.getBoard();
        _canMoveChecker = new SixtySixGameMoveChecker();
    }

    /**
     * Rebinds the game, board and table pack. The existing move checker and _waitMoveID are kept.
     */
    @Override
    public void reconstruct(BaseGame game, GameBoard gameBoard) {
        _sixtySixGame = (SixtySixGame) game;
        _gameBoard = (SixtySixGameBoard) gameBoard;
        _tblPack = (SixtySixGameTablePack)gameBoard.getTablePack();
    }
}
