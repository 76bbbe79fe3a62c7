/*
 * Computer-controlled bridge player that decides its bid or card when the game asks it to move.
 * Move is the entry point: it bids through FirstBet during the first-bet state, follows suit
 * through Defense when the table already holds cards, and otherwise picks a lead. Every decision
 * ends in a single message to the game, tagged with the wait ID that Move stored. The choices read
 * the hand (_pack), the played cards (the board's free pack), the table pack and per-player suit
 * knowledge. How much of the search runs, and how often a random legal card is played instead,
 * depends on _mindLevel.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class BridgeCompPlayer extends PlayerCardGame {
    /**
     * Table pack; Move fetches it from the board the first time it is still null, and reconstruct
     * resets it.
     */
    BridgeGameTablePack _tblPack = null;

    /**
     * ID of the move request being answered; Move stores it before any decision, and both send
     * helpers echo it back in their messages.
     */
    private int _waitMoveID;
    /**
     * Suit order tried by calcBestBetCode; only the first four entries are read there, so suit 4
     * is never scored for bidding.
     */
    private int localSuits[] = {1, 2, 3, 0, 4};
    private BridgeGame _bridgeGame;
    BridgeGameBoard _gameBoard;
    /**
     * Legal-move test used by Defense; only the two-argument constructor sets it.
     */
    protected BaseGameMoveChecker _canMoveChecker;

    /**
     * Leaves the game, board and checker unset; reconstruct sets the game, board and table pack
     * afterwards.
     */
    public BridgeCompPlayer() {
    }

    /**
     * Follows to a trick that has already been started. It first collects the hand's legal cards
     * through _canMoveChecker. At mind levels 0 and 1 it may play a random legal card, depending
     * on a_2.c. Otherwise it tries TryDefenceWinNew and falls back to the lowest legal card. If no
     * card passes the legal test, it plays the lowest card of the whole hand.
     */
    private void Defense(){
        CardPack cardPack = new CardPack();
        for(int i=0; i<_pack.getNumCards(); i++){
            Card c = _pack.getCard(i);
            if( _canMoveChecker.isCanMove(c.getSuit(), c.getPower(), _pack, _tblPack, _gameBoard.getTrumpSuit() ) )
                cardPack.addCard(c);
        }
        if( cardPack.getNumCards() > 0 ){
            // Level 0 takes the random branch when a_2.c(10) exceeds 3, and level 1 only when it
            // exceeds 6, so level 1 plays at random less often.
            if( _mindLevel == 0 && com.google.android.gms.measurement.internal.a_2.c(10) > 3 ) {
                SendMoveCardToGame( cardPack.getCard( new Random().nextInt( cardPack.getNumCards() ) ) );
                return;
            }
            if( _mindLevel == 1 && com.google.android.gms.measurement.internal.a_2.c(10) > 6 ) {
                SendMoveCardToGame( cardPack.getCard( new Random().nextInt( cardPack.getNumCards() ) ) );
                return;
            }
            // In a game that is not two against two, TryDefenceWinNew always sends a card and
            // returns true. The GetMinCard fallback below is reached only when the 2x2 helpers
            // find no winner.
            if( TryDefenceWinNew(cardPack) ){
                return;
            }
            Card c = GetMinCard(cardPack, -1 );
            if( c != null ) {
                SendMoveCardToGame( c );
                return;
            }
        }else{
            Card c = GetMinCard(_pack, -1);
            if( c != null ){
                SendMoveCardToGame( c );
                return;
            }
        }
    }

    /**
     * Bids the hand's own best code if it beats the last bid. Failing that, it may raise the
     * partner's winning bid, and otherwise it sends -1.
     */
    private void FirstBet(){
        int code = calcBestBetCode();
        if( code > _gameBoard.getLastBetCode() ){
            SendBetToGame( code );
            return;
        }
        // Partner seat is two seats away on a four-seat ring. For example, hand 1 gives 3 and hand
        // 3 gives 1.
        int playerIDPtrn = _gameBoard.getPlayerHand() > 1 ? _gameBoard.getPlayerHand() - 2 : _gameBoard.getPlayerHand() + 2;
        if( _gameBoard.getBetWinner() == playerIDPtrn ){
            Bet b = _gameBoard.getLastActiveBet();
            // If the partner holds the highest bid, the bet code is raised by one step of 5. This
            // happens only below 25, so the raise is at most 29, and only while b.level < 3.
            if( b != null && b.level < 3 && calcMaxTakeCards(b) - 1 > 0 &&
                _gameBoard.getLastBetCode() < 25 ){
                SendBetToGame( _gameBoard.getLastBetCode() + 5 );
                return;
            }
        }
        SendBetToGame(-1);
    }

    /**
     * Wraps the bet code in a PlayerBet message together with this player's ID and the pending
     * wait ID.
     */
    private void SendBetToGame( int code ){
        NotifyMessage.PlayerBet moveMsg = new NotifyMessage.PlayerBet(getPlayerID(), code, _waitMoveID );
        SendMessageToGame( moveMsg );

    }

    /**
     * Sends the card's suit and power, not the Card object, together with the pending wait ID.
     */
    private void SendMoveCardToGame( Card c ){
        NotifyMessage.PlayerMove moveMsg = new NotifyMessage.PlayerMove(getPlayerID(), c.getSuit(), c.getPower(), _waitMoveID );
        SendMessageToGame( moveMsg );

    }

    /**
     * Estimates the tricks the hand can take for a bet. For suit 4 it counts only the aces in the
     * hand; for any other suit it uses calcCanNumTake with that suit as trumps.
     */
    private int calcMaxTakeCards( Bet b ){
        int maxCards = b.suit == 4 ? GetNumAces() : calcCanNumTake(b.suit);
        return maxCards;
    }

    /**
     * Used when two cards are already on the table. A sure winner in the winning card's suit is
     * played at once. If the first table card is winning and is a trump, the cheapest winning card
     * is played, or else the lowest card. In every other case the result depends on TryWinMinCard,
     * and false tells the caller that nothing was sent.
     */
    private boolean tryDefenseCardsOnTableTwo( CardPack cardPack ){
        int tblWin = _tblPack.getTableWinCard();
        Card tableCard = _tblPack.getCard( tblWin );
        if( FindBiger( cardPack, tableCard.getSuit() ) ) return true;
        if( tblWin == 0 ){
            // взятки на первой бите
            if( tableCard.getSuit() == _gameBoard.getTrumpSuit() ){
                if( TryWinMinCard( cardPack ) ) return true;
                SendMoveCardToGame( GetMinCard( cardPack, -1 ) );
                return true;
            }else{
                // масть убита
                return TryWinMinCard( cardPack );
            }
        }else{
            // вторая бита
            return TryWinMinCard( cardPack );
        }
    }

    /**
     * Used with three cards on the table. It maps the index of the winning table card to a seat
     * and compares that seat with the partner.
     */
    private boolean tryDefenseLastCard( CardPack cardPack, int playerIDPtrn ){
        int tblWin = _tblPack.getTableWinCard();
        // The first table card is taken to belong to seat hand+1 modulo 4. For example, hand 2
        // gives offset 3, and a winning index of 2 gives 3+2-4 = seat 1.
        int offsTbl = _gameBoard.getPlayerHand() - 3;
        if( offsTbl < 0 ) offsTbl = _gameBoard.getPlayerHand() + 1;
        int tblWinPlayer = offsTbl + tblWin;
        if( tblWinPlayer > 3) tblWinPlayer = tblWinPlayer - 4;
        if( playerIDPtrn == tblWinPlayer ){
            //взяток даем партнеру
            //check small card
            SendMoveCardToGame( GetMinCard( cardPack, -1 ) );
            return true;
        }else{
            return TryWinMinCard( cardPack );
        }
    }

    /**
     * Used with one card on the table: play a sure winner of that card's suit, else the cheapest
     * card that beats it.
     */
    private boolean tryDefenseTableOneCard( CardPack cardPack ){
        int tblWin = _tblPack.getTableWinCard();
        Card tableCard = _tblPack.getCard( tblWin );
        if( FindBiger( cardPack, tableCard.getSuit() ) ) return true;
        return TryWinMinCard( cardPack );
    }

    /**
     * Power 0 is the value this class counts as an ace, here and in GetNumAces and calcCanNumTake.
     */
    public boolean FindAce( int suit ){
        for( int i=0; i<_pack.getNumCards(); i++ ){
            Card card = _pack.getCard( i );
            if( card.getSuit() == suit && card.getPower() == 0 ) return true;
        }
        return false;
    }

    /**
     * A card counts as a sure winner when every card of its suit with a smaller rating already
     * lies in the free pack. The first such card found is sent as a move, and true is returned.
     * With suit -1 all suits are scanned and the opponent check is skipped.
     */
    public boolean FindBiger(CardPack cardPack, int suit ){
        for( int i=0; i<cardPack.getNumCards(); i++ ) {
            Card n = cardPack.getCard( i );
            // A negative suit disables the suit filter.
            if( suit >= 0 && n.getSuit() != suit ) continue;
            int cardValue = _bridgeGame.getCardRating( n );
            boolean findBigerAll = true;
            // A card rated 0 has no smaller ratings to check, so it always qualifies. A card rated
            // 2 needs ratings 0 and 1 of its suit to have been played.
            for(int j=0; j<cardValue; j++ ) {
                boolean findBiger = false;
                for( int k=0; k<_gameBoard.getFreePack().getNumCards(); k++ ){
                    Card c = _gameBoard.getFreePack().getCard(k);
                    if( c.getSuit() == n.getSuit() &&
                            _bridgeGame.getCardRating( c ) == j ){
                        findBiger = true;
                        break;
                    }
                }
                if( !findBiger ){
                    findBigerAll = false;
                    break;
                }
            }
            // If no other player can still hold the suit, any card of it counts, so the first card
            // of that suit in pack order is played.
            if( suit >= 0 ) {
                if( !PlayersCanHaveSuit( suit ) ) findBigerAll = true;
            }
            if( findBigerAll ) {
                SendMoveCardToGame( n );
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as FindAce, for power 1.
     */
    public boolean FindKing( int suit ){
        for( int i=0; i<_pack.getNumCards(); i++ ){
            Card card = _pack.getCard( i );
            if( card.getSuit() == suit && card.getPower() == 1 ) return true;
        }
        return false;
    }

    /**
     * Same scan as FindAce, for power 2.
     */
    public boolean FindQueen( int suit ){
        for( int i=0; i<_pack.getNumCards(); i++ ){
            Card card = _pack.getCard( i );
            if( card.getSuit() == suit && card.getPower() == 2 ) return true;
        }
        return false;
    }



    /**
     * Returns the card of compareCard's suit with the lowest power among those whose power is
     * below compareCard's. If the pack has no card of that suit and compareCard is not a trump, it
     * returns the lowest-power trump instead. It returns null when the suit is present but nothing
     * beats the card, or when nothing qualifies at all.
     */
    public Card GetMaxBigerCard( CardPack cardPack, Card compareCard ){
        Card max = null;
        boolean findSameSuit = false;
        for( int i=0; i<cardPack.getNumCards(); i++ ){
            Card n = cardPack.getCard( i );
            if( n.getSuit() != compareCard.getSuit() ){
                continue;
            }
            findSameSuit = true;
            if( n.getPower() < compareCard.getPower() ){
                if( max == null || n.getPower() < max.getPower() ){
                    max = n;
                }
            }
        }
        // The trump fallback is skipped whenever any card of the led suit exists, even if none of
        // them beats compareCard.
        if( !findSameSuit && compareCard.getSuit() != _gameBoard.getTrumpSuit() ){
            for( int i=0; i<cardPack.getNumCards(); i++ ){
                Card n = cardPack.getCard( i );
                if( n.getSuit() != _gameBoard.getTrumpSuit() ){
                    continue;
                }
                if( max == null || n.getPower() < max.getPower() ){
                    max = n;
                }
            }

        }
        return max;
    }

    // get max card rate
    public Card GetMaxCard( CardPack cardPack, int suit ){
        // Looks at every card of the pack and keeps the first one with the smallest rating, since
        // rate is 10 minus rating.
        Card max = null;
        int maxRate = -1;
        for( int i=0; i<cardPack.getNumCards(); i++ ){
            Card n = cardPack.getCard( i );
            int rate = 10 - _bridgeGame.getCardRating(n);
            if( max == null || maxRate < rate ){
                maxRate = rate;
                max = n;
            }
        }
        return max;
    }

    /**
     * Returns the card with the lowest computed power, optionally only within one suit, or null
     * when no card matches. Trumps score 15 more than side cards, so a trump is chosen only when
     * it is far cheaper or is the sole candidate.
     */
    public Card GetMinCard(CardPack cardPack, int suit ){
        Card min = null;
        int minPower = -1;
        for( int i=0; i<cardPack.getNumCards(); i++ ){
            Card n = cardPack.getCard( i );
            if( suit >= 0 && n.getSuit() != suit ) continue;
            int power = 10 - _bridgeGame.getCardRating(n);
            // A trump rated 3 scores 22, while a side card rated 3 scores 7.
            if( n.getSuit() == _gameBoard.getTrumpSuit() ) power = 25 - _bridgeGame.getCardRating(n);
            else if( _tblPack.getNumCards() == 0 ){
                // when leading: power -= 1.5 * (cards of the suit in hand + cards of the suit in free pack)
                int numCardsInHand = _pack.getNumCardsBySuit( n.getSuit() );
                // Example: a side card rated 5, with 3 of its suit in hand and 4 played, scores 10
                // - 5 - (int)(1.5*7) = 5 - 10 = -5. Long or heavily played suits therefore become
                // cheaper to lead.
                int numFreeCards = _gameBoard.getNumSuitsInFreePack( n.getSuit() );
                float cardPower = 1.5f * ((float)( numCardsInHand + numFreeCards ) );
                power -= (int)cardPower;
            }
            // The min == null test lets the first candidate replace the -1 start value even when
            // its power is higher.
            if( power < minPower || min == null ){
                minPower = power; min = n;
            }

        }
        return min;
    }

    /**
     * Counts power-0 cards across all suits of the hand.
     */
    public int GetNumAces(){
        int aces = 0;
        for( int i=0; i<_pack.getNumCards(); i++ )
            if( _pack.getCard(i).getPower() == 0 ) aces++;
        return aces;
    }

    public int GetNumSuit( int suit ){
        int num = 0;
        for( int i=0; i<_pack.getNumCards(); i++ ){
            Card c = _pack.getCard(i);
            if( c.getSuit() == suit ) num++;
        }
        return num;
    }

    /**
     * Predicts the strongest card that the players still to act after this one might play over
     * tableCard. It asks GetPotencialWinCard for each such seat and keeps the result that wins
     * under the table pack's CardWin. It returns null when no later player is credited with a
     * higher card.
     */
    public Card GetPotencialWinCard( Card tableCard ){
        // Number of seats still to play after this one. For example, with 4 players and 1 card on
        // the table, 2 seats follow.
        int loopPlayerID = _gameBoard.getNumPlayers() - _tblPack.getNumCards() - 1;
        int loopPlayerHandID = _gameBoard.getPlayerHand()+1;
        if( loopPlayerHandID >= _gameBoard.getNumPlayers() ) loopPlayerHandID = 0;
        Card bigerCard = null;
        for( int i=0; i<loopPlayerID; i++, loopPlayerHandID++ ){
            if( loopPlayerHandID >= _gameBoard.getNumPlayers() ) loopPlayerHandID = 0;
            Card c = GetPotencialWinCard( loopPlayerHandID, tableCard );
            // The first non-null candidate is kept, and later ones replace it only if CardWin
            // ranks them over it.
            if( c != null && ( bigerCard == null || _tblPack.CardWin( c, bigerCard) ) ) bigerCard = c;
        }
        return bigerCard;
    }

    /**
     * Runs only with cards in hand. Bidding is handled before the table pack is touched, so the
     * table pack is fetched lazily only for card play.
     */
    @Override
    public void Move( int waitMoveID ) {
        if( _pack == null || _pack.getNumCards() == 0 ) return;
        _waitMoveID = waitMoveID;
        if(_bridgeGame.getCurrentState().getStateCode() == GAME_STATE.FIRST_BET ){
            FirstBet();
            return;
        }
        if( _tblPack == null ) _tblPack = (BridgeGameTablePack)_gameBoard.getTablePack();
        // A non-empty table means this player follows; the code below chooses a lead.
        if( _tblPack.getNumCards() > 0 ){
            Defense();
            return;
        }
        // Levels 0 and 1 may lead a random card from the whole hand, depending on a_2.c (10 > 5
        // for level 0, 20 > 15 for level 1).
        if( _mindLevel == 0 && com.google.android.gms.measurement.internal.a_2.c(10) > 5  ){
            int cardID = new Random().nextInt( _pack.getNumCards() );
            SendMoveCardToGame( _pack.getCard( cardID ) );
            return;
        }
        if( _mindLevel == 1 && com.google.android.gms.measurement.internal.a_2.c(20) > 15  ){
            int cardID = new Random().nextInt( _pack.getNumCards() );
            SendMoveCardToGame( _pack.getCard( cardID ) );
            return;
        }

        // A sure winner in any suit is led before any other strategy.
        if( FindBiger( _pack, -1 ) ){
            return;
        }
        if( _mindLevel > 1){
            // Try Skip Move.
            if( _gameBoard.getBetWinner() == _gameBoard.getPlayerHand() ){
                // For example, hand 3 gives 5, which wraps to partner seat 1.
                int playerIDPtrn = _gameBoard.getPlayerHand() + 2;
                if( playerIDPtrn > 3 ) playerIDPtrn = _gameBoard.getPlayerHand() - 2;
                CardPack playerPtrnPack = _gameBoard.getPlayerPack( playerIDPtrn );
                for(int i=0; i<4; i++ ){
                    if( GetNumSuit(i) > 0 ) {
                        if ( i != _gameBoard.getTrumpSuit() && isFindBigerOnPack(playerPtrnPack, i) ) {
                            Card minCard = GetMinCard( _pack, i );
                            if( minCard != null ) {
                                SendMoveCardToGame( minCard );
                                return;
                            }
                        }
                    }
                }
                if( GetNumSuit( _gameBoard.getTrumpSuit() ) > 0 && isFindBigerOnPack( playerPtrnPack, _gameBoard.getTrumpSuit() ) ){
                    Card minCard = GetMinCard( _pack, _gameBoard.getTrumpSuit() );
                    if( minCard != null ) {
                        SendMoveCardToGame( minCard );
                        return;
                    }
                }
            }
        }
    // TryAttackBigger sends the card itself when it returns true.
    if( _mindLevel > 0 && TryAttackBigger() ) return;
    // Leads low in the non-trump suit with the most played cards. Ties go to the lower suit index,
    // because the first non-trump suit is always taken and is then replaced only by a strictly
    // larger count. Example: played counts 2, 5, 5, 1 with trump 0 give suit 1.
    if( _mindLevel > 1 && _gameBoard.getFreePack().getNumCards() > 0 ){
        int findSuitID = -1; int maxNumCardsAtPack = 0;
        for(int i=0; i<4; i++ ){
            if( i == _gameBoard.getTrumpSuit() ) continue;
            int numCards = _gameBoard.getFreePack().getNumCardsBySuit(i);
            if( findSuitID < 0 || numCards > maxNumCardsAtPack ){
                maxNumCardsAtPack = numCards;
                findSuitID = i;
            }
        }
        // GetMinCard returns null if the hand has no card of that suit, and control then falls
        // through to the overall lowest card.
        Card minCard = GetMinCard( _pack,  findSuitID );
        if(minCard!=null) { SendMoveCardToGame( minCard ); return; }
    }
    Card min =	GetMinCard( _pack, -1 );
        if( min != null ) SendMoveCardToGame( min );
    return;
}

    /**
     * Returns false when the hand plus the played cards already hold all 13 cards of the suit, or
     * when the board has recorded that the player lacks it. A negative suit counts as held.
     */
    public boolean PlayerCanHaveSuit(int playerID, int suit ){
        if( suit < 0 ) return true;
        int numCardsInHand = _pack.getNumCardsBySuit( suit );
        int numCardsInFreeDeck = _gameBoard.getNumSuitsInFreePack( suit );
        // A suit holds 13 cards. Once our hand and the played cards account for all 13, no one
        // else can hold it.
        if( numCardsInHand + numCardsInFreeDeck == 13 ) return false;
        return !_gameBoard.IsPlayerNotHaveSuit(playerID, suit);
    }

    /**
     * True if any seat other than this one may still hold the suit.
     */
    public boolean PlayersCanHaveSuit( int suit ){
        if( suit < 0 ) return true;
        for( int i=0; i<_gameBoard.getNumPlayers(); i++ ){
            if( i == _gameBoard.getPlayerHand() ) continue;
            if( PlayerCanHaveSuit(i, suit) ) return true;
        }
        return false;
    }

    /**
     * Counts the other seats that may still hold the suit. It returns 0 at once when the hand and
     * the free pack together hold all 13 of it.
     */
    public int PlayersNumSuit( int suit ){
        int numAllSuits = 13 - _pack.getNumCardsBySuit( suit ) - _gameBoard.getFreePack().getNumCardsBySuit( suit );
        if( numAllSuits == 0 ) return numAllSuits;
        int num = 0;
        for( int i=0; i<_gameBoard.getNumPlayers(); i++ ){
            if( i == _gameBoard.getPlayerHand() ) continue;
            if( PlayerCanHaveSuit(i, suit) ) num++;
        }
        return num;
    }

    /**
     * Chooses an attacking lead and sends it, returning true, or returns false with nothing sent.
     * When no opponent can hold trumps, it leads a sure winner in a side suit. Otherwise, trumps
     * are led only in the cases tested below, and from mind level 2 upward it also looks at short
     * side suits.
     */
    public boolean TryAttackBigger(){

        if( !PlayersCanHaveSuit( _gameBoard.getTrumpSuit() ) ){
            for( int suitID=0; suitID<4; suitID++ ){
                if( suitID == _gameBoard.getTrumpSuit() ) continue;
                if( FindBiger(_pack, suitID ) ) return true;
            }
        }else{
            // In a 2x2 game, sure trumps are led once the partner is known to hold no trumps. In
            // other games they are led when the hand has more than 5 trumps.
            if( _gameBoard.isGame2x2() ){
                int pairPlayerID = _gameBoard.getPlayerHand() + 2;
                if( pairPlayerID > 3) pairPlayerID = _gameBoard.getPlayerHand() - 2;
                if( !PlayerCanHaveSuit( pairPlayerID, _gameBoard.getTrumpSuit() ) ){
                    if( FindBiger(_pack, _gameBoard.getTrumpSuit() ) ) return true;
                }
            }else{
                if( _pack.getNumCardsBySuit( _gameBoard.getTrumpSuit() ) > 5   ){
                    // just attack trump.
                    if( FindBiger(_pack, _gameBoard.getTrumpSuit() ) ) return true;
                }
            }
            if( _mindLevel > 1 ) {
                // Example: with 6 cards in hand and 4 trumps, 4 > 3 and 6 < 7, so a sure trump is
                // led.
                if( _pack.getNumCardsBySuit( _gameBoard.getTrumpSuit() ) > _pack.getNumCards() / 2 &&
                        _pack.getNumCards() < 7){
                    if( FindBiger(_pack, _gameBoard.getTrumpSuit() ) ) return true;
                }
                // find suits with fewer than 6 known cards
                for( int suitID=0; suitID<4; suitID++ ){
                    // The three loops below all skip trumps and suits where at least 6 cards are
                    // known (in hand plus played). They try, in order, suits where a power-4 card
                    // is held or has been played, then suits held as a singleton, then any
                    // remaining short suit.
                    int numFreeCardsBySuit = _gameBoard.getFreePack().getNumCardsBySuit(suitID);

                    int numAllSuits = _pack.getNumCardsBySuit(suitID) + numFreeCardsBySuit;
                    if(  numAllSuits >= 6 ) continue;
                    if( suitID == _gameBoard.getTrumpSuit() ) continue;
                    if( _pack.findCard( suitID, 4 ) || _gameBoard.getFreePack().findCard( suitID, 4 ) ){
                        if( FindBiger(_pack, suitID ) ) return true;
                    }
                }
                for( int suitID=0; suitID<4; suitID++ ){
                    int numFreeCardsBySuit = _gameBoard.getFreePack().getNumCardsBySuit(suitID);

                    int numAllSuits = _pack.getNumCardsBySuit(suitID) + numFreeCardsBySuit;
                    if(  numAllSuits >= 6 ) continue;
                    if( suitID == _gameBoard.getTrumpSuit() ) continue;
                    if( _pack.getNumCardsBySuit(suitID) == 1 ){
                        if( FindBiger( _pack, suitID ) ) return true;
                    }
                }
                for( int suitID = 0; suitID<4; suitID++ ){
                    int numFreeCardsBySuit = _gameBoard.getFreePack().getNumCardsBySuit(suitID);

                    int numAllSuits = _pack.getNumCardsBySuit(suitID) + numFreeCardsBySuit;
                    if(  numAllSuits >= 6 ) continue;
                    if( suitID == _gameBoard.getTrumpSuit() ) continue;
                    if( FindBiger( _pack, suitID ) ) return true;
                }
                // As a last step, it leads the lowest side card when its power is above 5 and
                // fewer seats than the player count may still hold that suit.
                for(int i=0; i<4; i++) {
                    if (i == _gameBoard.getTrumpSuit()) continue;
                    Card min = GetMinCard( _pack, i );
                    if( min != null && min.getPower() > 5 && PlayersNumSuit(i) < _gameBoard.getNumPlayers() ){
                        SendMoveCardToGame( min );
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Picks a 2x2 following helper by the number of table cards. Any count other than 1 or 2 goes
     * to the last-card helper.
     */
    public boolean TryDefenceWin2x2(CardPack cardPack){
        int playerIDPtrn = _gameBoard.getPlayerHand();
        playerIDPtrn +=2;
        if( playerIDPtrn > 3) playerIDPtrn -= 4;

        if( _tblPack.getNumCards() == 2 )
            return tryDefenseCardsOnTableTwo( cardPack );

        if( _tblPack.getNumCards() == 1 )
            return tryDefenseTableOneCard( cardPack );

        return tryDefenseLastCard( cardPack, playerIDPtrn );
    }

    /**
     * Chooses a following card. In a game that is not 2x2, it always sends a card and returns
     * true. It needs cardPack to hold at least one card, which Defense ensures.
     */
    public boolean TryDefenceWinNew(CardPack cardPack){
        if( _gameBoard.isGame2x2() ){
            return TryDefenceWin2x2( cardPack );
        }
        // This player is not last to act. The card to beat becomes the strongest card that a later
        // seat might hold, when one is predicted.
        if( _tblPack.getNumCards() < _gameBoard.getNumPlayers() - 1 ){
            int tblWin = _tblPack.getTableWinCard();
            Card tableCard = _tblPack.getCard( tblWin );
            Card potencialWinCard = GetPotencialWinCard( tableCard );
            if( potencialWinCard != null ) tableCard = potencialWinCard;
            Card maxBiger = GetMaxBigerCard( cardPack, tableCard );
            // A winner found only through the trump fallback is not played here; the lowest card
            // goes out instead.
            if( maxBiger == null || maxBiger.getSuit() != tableCard.getSuit() ){
                SendMoveCardToGame( GetMinCard( cardPack, -1));
                return true;
            }else{
                SendMoveCardToGame( maxBiger );
                return true;
            }

        }else {
            // This player is last to act, so only the current winning table card has to be beaten.
            int tblWin = _tblPack.getTableWinCard();
            Card tableCard = _tblPack.getCard(tblWin);
            // The branch is chosen by the suit of the first legal card alone.
            if (cardPack.getCard(0).getSuit() != _gameBoard.getTrumpSuit()) {
                Card maxBiger = GetMaxBigerCard(cardPack, tableCard);
                if (maxBiger != null) {
                    SendMoveCardToGame( maxBiger );
                    return true;
                } else {
                    SendMoveCardToGame( GetMinCard(cardPack, -1));
                    return true;
                }

            } else {
                Card maxBiger = GetMaxBigerCard(cardPack, tableCard);
                if (maxBiger != null) {

                    // With a trump winner of power 3, or of power 5 when holding more than 2
                    // trumps or when the board's findFreeCard finds trump power 3, the cheapest
                    // winning card is tried before the chosen winner.
                    if (maxBiger.getPower() == 3) {
                        if (TryWinMinCard(cardPack)) return true;
                    }
                    if (maxBiger.getPower() == 5) {
                        if (_pack.getNumCardsBySuit( _gameBoard.getTrumpSuit() ) > 2) {
                            if (TryWinMinCard(cardPack)) return true;
                        } else if (_gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 3)) {
                            if (TryWinMinCard(cardPack)) return true;
                        }
                    }
                    SendMoveCardToGame( maxBiger );
                    return true;
                } else {
                    SendMoveCardToGame( GetMinCard(cardPack, -1));
                    return true;
                }
            }
        }
    }

    /**
     * Among the cards that CardWin says beat the current winning table card, it keeps the one with
     * the largest rating, and it sends that card. Ties keep the earlier card. It returns false,
     * sending nothing, when no card wins.
     */
    public boolean TryWinMinCard( CardPack cardPack ){
        Card minWin = null; int minRate = 0;
        for( int i=0; i<cardPack.getNumCards(); i++ ){
            Card n = cardPack.getCard( i );
            int rating = _bridgeGame.getCardRating( n );
            if( _tblPack.CardWin( n, _tblPack.getCard( _tblPack.getTableWinCard() ) ) ){
                if( minWin == null || minRate < rating ){
                    minWin = n;
                    minRate = rating;
                }
            }
        }
        if( minWin != null ){
            SendMoveCardToGame( minWin );
            return true;
        }
        return false;
    }

    /**
     * Scores each of the four suits in localSuits as trumps, then returns the bet code of the suit
     * with the most estimated tricks, capped at 34.
     */
    public int calcBestBetCode(){
        int[] numTricks = new int[4];
        int[] numBet = new int[4];
        // Tricks are capped at 13, the size of a full hand.
        numTricks[0] = Math.min(13, calcCanNumTake( localSuits[0] ) );
        numBet[0] = calcBetCode(numTricks[0], 0 );
        int maxCanNumTakeCards = numTricks[0];
        int betSuitID = 0;
        // calcBetCode receives the loop index i, not the suit taken from localSuits.
        for(int i=1; i<4; i++) {
            numTricks[i] = Math.min(13, calcCanNumTake( localSuits[i] ) );
            numBet[i] = calcBetCode(numTricks[i], i );
            // On a trick tie, a later suit wins when its bet code is at least as high, so ties
            // move toward higher indices.
            if( numTricks[i] > maxCanNumTakeCards || ( numTricks[i] == maxCanNumTakeCards && numBet[i] >= numBet[betSuitID] ) ){
                maxCanNumTakeCards = numTricks[i];
                betSuitID = i;
            }
        }
        return Math.min(34, numBet[betSuitID]);
    }

    /**
     * The result comes entirely from a_2.d, called with the trick count, 6, 5 and the suit index.
     */
    public int calcBetCode( int canNumTakes, int suitID ){
        return androidx.compose.animation.a_2.d(canNumTakes, 6, 5, suitID);
    }

    /**
     * Estimates tricks with trumpSuit as trumps. Trumps count one each, less one for a missing
     * power 0 and one for a missing power 1. Every power-0 card not already counted in trumps adds
     * one, and side suits topped by powers 0 or 1 add more.
     */
    public int calcCanNumTake( int trumpSuit ){
        int trumpTakes = GetNumSuit( trumpSuit );
        if( !FindAce( trumpSuit ) ) trumpTakes--;
        if( trumpSuit < 10 && !FindKing( trumpSuit ) ) trumpTakes--;
        // With both top trumps and more than 9 trumps, every trump counts. Example: 10 trumps
        // gives 10 rather than 10 less the deductions.
        if( FindAce( trumpSuit ) && FindKing( trumpSuit )  && GetNumSuit( trumpSuit ) > 9  ) trumpTakes = GetNumSuit( trumpSuit );
        int maxCanNumTake = trumpTakes;
        // A trump-suit power 0 is already in trumpTakes, so it is subtracted from the ace count.
        // Example: 5 trumps with power 0 but no power 1 gives 4, and 2 powers 0 in total give 4 +
        // 1 = 5.
        if( !FindAce( trumpSuit ) ) maxCanNumTake += GetNumAces();
        else maxCanNumTake += GetNumAces() - 1;

        for(int i=0; i<4; i++) {
            if( i == trumpSuit ) continue;
            // A side suit without power 0 but with power 1 scores only when trumpTakes exceeds 6.
            // It then adds one with power 2 present (two if the suit is longer than 6), or num-2
            // without power 2 when the suit is longer than 6.
            if( !FindAce(i) ){
                    if( FindKing(i) ){
                        int num = GetNumSuit(i);
                        if( trumpTakes > 6 ){
                            if( FindQueen(i) ) {
                                maxCanNumTake++;
                                if( num > 6 ) maxCanNumTake++;
                            }else{
                                if( num > 6 ) maxCanNumTake += ( num - 2);
                            }
                        }
                    }
            }else{
                if( FindKing(i) ){
                    int num = GetNumSuit(i);
                    // A side suit with powers 0 and 1 adds its full length when there are more
                    // than 4 trump tricks and more than 4 cards. Otherwise it adds one, unless the
                    // trump tricks are at most 3 and the suit has 3 or more cards.
                    if( trumpTakes > 4 && num > 4 ){
                        maxCanNumTake += num;
                    }else if( !( trumpTakes <= 3 && num >= 3 ) ){
                        maxCanNumTake++;
                    }
                }
            }
        }
        return maxCanNumTake;
    }

    /**
     * Runs the same sure-winner test as FindBiger but only reports the result, without sending a
     * move.
     */
    public boolean isFindBigerOnPack( CardPack cardPack, int suit ){
        for( int i=0; i<cardPack.getNumCards(); i++ ) {
            Card n = cardPack.getCard( i );
            if( suit >= 0 && n.getSuit() != suit ) continue;
            int cardValue = _bridgeGame.getCardRating( n );
            boolean findBigerAll = true;
            for(int j=0; j<cardValue; j++ ) {
                boolean findBiger = false;
                for( int k=0; k<_gameBoard.getFreePack().getNumCards(); k++ ){
                    Card c = _gameBoard.getFreePack().getCard(k);
                    if( c.getSuit() == n.getSuit() &&
                            _bridgeGame.getCardRating( c ) == j ){
                        findBiger = true;
                        break;
                    }
                }
                if( !findBiger ){
                    findBigerAll = false;
                    break;
                }
            }
            if( suit >= 0 ) {
                if( !PlayersCanHaveSuit( suit ) ) findBigerAll = true;
            }
            if( findBigerAll ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebinds this player to a game and board and refreshes the table pack; _canMoveChecker is not
     * rebuilt here.
     */
    @Override
    public void reconstruct(BaseGame game, GameBoard board) {
        _bridgeGame = (BridgeGame) game;
        _gameBoard = (BridgeGameBoard) board;
        _tblPack = (BridgeGameTablePack)_gameBoard.getTablePack();
    }

    public BridgeCompPlayer( BaseGame game, int playerID ) {
        super(game, playerID );
        _bridgeGame = (BridgeGame)_game;
        _gameBoard = _bridgeGame.getBoard();
        // The legal-move checker is built from the game's getBridgeAgreed value.
        _canMoveChecker = new BridgeGameMoveChecker( _bridgeGame.getBridgeAgreed() );
    }

    /**
     * Same test as FindAce(int), but over the given pack instead of the hand.
     */
    public boolean FindAce( CardPack cardPack, int suit ){
        for( int i=0; i<cardPack.getNumCards(); i++ ){
            Card card = cardPack.getCard( i );
            if( card.getSuit() == suit && card.getPower() == 0 ) return true;
        }
        return false;
    }

    /**
     * Returns a card of tableCard's suit, built from the first rating below tableCard's that is
     * neither played nor in this hand, and the given player may hold that card. It returns null
     * when the player cannot hold the suit or no such rating remains.
     */
    public Card GetPotencialWinCard( int playerID, Card tableCard ){
        if( PlayerCanHaveSuit( playerID, tableCard.getSuit() ) ){
            int cardValue = _bridgeGame.getCardRating( tableCard );
            // Ratings are tried from 0 upward. For example, if rating 0 is played and rating 1 is
            // not held here, a card built with value 1 is returned.
            for( int j=0; j<cardValue; j++ ){
                boolean inFreePack = false;
                for( int k=0; k<_gameBoard.getFreePack().getNumCards(); k++ ){
                    Card c = _gameBoard.getFreePack().getCard(k);
                    if( c.getSuit() == tableCard.getSuit() &&
                            _bridgeGame.getCardRating( c ) == j ){
                        inFreePack = true;
                        break;
                    }
                }
                boolean inHand = false;
                for( int k=0; k<_pack.getNumCards(); k++ ){
                    Card c = _pack.getCard(k);
                    if( c.getSuit() == tableCard.getSuit() &&
                            _bridgeGame.getCardRating( c ) == j ){
                        inHand = true;
                        break;
                    }
                }
                // a higher card that is neither played nor in own hand may be held by this player
                if( !inFreePack && !inHand ) return new Card( tableCard.getSuit(), j );
            }
        }
        return null;
    }

}
