/*
 * Holds the table, the decks, the hands and the per-seat points for a 101 game, and carries out
 * the card-effect rules chosen in the agreed settings. constructRulesFromAgreeds turns those
 * settings into a grid of suit by power, which gives the effect each card has when played.
 * MoveCardToTable reads that grid and adds up the effect in `lastCardRule`, and takeCards,
 * takeLastCard and skipMove carry out and clear it. When the draw pack runs out, the table is
 * shuffled back into it, keeping only the top card. Hand scoring and the end-of-hand checks
 * (calcHandPoints, getBonusPoints, isPlayerFinished) are used by Game101 when a round ends.
 */
package com.raldavik.mkenin.agf.newVersion.g101;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game101Board extends CardGameBoard {
    // очки
    public int[] cardPoints = {11, 4, 3, 2, 10, 9, 8, 7, 6};
    /**
     * The pending effect of the cards just played. `needTakeCards` adds up across consecutive rule
     * cards, while `skipMove` and `killSelf` take the latest card's values.
     */
    private CardRule lastCardRule = new CardRule(false,0);
    public CardRule[][] cardRule;
    private int _numTakeCards;
    /**
     * Counts passes per seat during the end-game deadlock. It is sized 4, matching the maximum
     * number of seats.
     */
    private int[] numPassesOnline = new int[4];
    private Game101MoveChecker _canMoveChecker = new Game101MoveChecker();
    public Game101Agreed _101Agreed;
    private int _prevPlayerHand = -1;
    private int _lostPoints;

    private int getCardsPoints(CardPack pack) {
        int result = 0;
        for(int index = 0; index < pack.getNumCards(); index++) {
            Card c = pack.getCard(index);
            result += cardPoints[c.getPower()];
        }
        return result;
    }

    /**
     * A player may go out unless the top card still forces cards to be taken. That restriction is
     * lifted by the end-take-cards rule or when more than two players are seated. The rule grid is
     * built on demand if it is still missing.
     */
    private boolean isCanFinish() {
        Card tableCard = _table.getLastCard();
        if (cardRule == null)
            constructRulesFromAgreeds();
        CardRule rule = cardRule[tableCard.getSuit()][tableCard.getPower()];
        return (rule == null) || (rule.needTakeCards <= 0) || (_101Agreed.g101EndTakeCards) || (getNumPlayers() > 2);
    }

    private boolean isPlayerCanMove(int player) {
        _canMoveChecker.setMoveParam(getLastCardRule(),_101Agreed);
        CardPack pack = getPlayerPack(player);
        for(int index = 0; index < pack.getNumCards(); index++ ) {
            Card card = pack.getCard(index);
            if(_canMoveChecker.isCanMove(card.getSuit(), card.getPower(), pack, _table, getTrumpSuit()))
                return true;
        }
        return false;
    }

    /**
     * A card with no rule cancels any pending effect. A rule card adds its take count to the
     * pending one. For example, a take-2 card played on a pending take-1 leaves 3 to take.
     */
    private void readLastCardRule(){
        Card tCard = _table.getLastCard();
        CardRule rule = cardRule[tCard.getSuit()][tCard.getPower()];
        if(rule == null) {
            clearLastCardRule();
        }
        else  {
            lastCardRule.skipMove = rule.skipMove;
            lastCardRule.needTakeCards += rule.needTakeCards;
            lastCardRule.killSelf = rule.killSelf;
        }

    }

    private void clearLastCardRule() {
        lastCardRule.skipMove = false;
        lastCardRule.needTakeCards = 0;
        lastCardRule.killSelf = false;
        _messageManager.sendMessageToAllListeners(new NotifyMessage.CardRuleMessage(lastCardRule.skipMove, lastCardRule.needTakeCards, lastCardRule.killSelf));
    }

    public CardRule getLastCardRule(){
        return lastCardRule;
    }

    public void setPrevHand(int prevHand) {
        _prevPlayerHand = prevHand;
        clearLastCardRule();
    }

    public int getBonusPoints() {
        int res = 0;
        Card lastCard = _table.getLastCard();
        // The bonus applies only when the top card has the configured trump-card power: -40 for
        // suit 0, -20 for any other suit.
        if (lastCard.getPower() == _101Agreed.g101TrumpCard) {
            if (lastCard.getSuit() == 0) res = -40;
            else res = -20;
        }
        return res;
    }

    @Override
    public int getNumCardsOnSuit() {
        return 9;
    }

    public int getNumTakeCards() {
        return _numTakeCards;
    }

    public int getTableWinPlayer() {
        return _lastPlayerWinTable;
    }

    // Skips players that are out of the game or have no cards left
    public int getNextPlayerCanMove(int player) {
        int next = GetNextPlayer(player);
        // Bounded by the seat count, so if no seat qualifies, the loop still ends and returns the
        // last seat it reached.
        for (int i = 0; i < _numPlayers && (!_place[next].inGame() || getPlayerPack(next).getNumCards() <= 0); i++)
            next = GetNextPlayer(next);
        return next;
    }


    /**
     * A player has finished only with an empty hand and when isCanFinish allows it. Under the 2x2
     * team-end rule, the partner (seat ± 2) must also have an empty hand.
     */
    public boolean isPlayerFinished(int player) {

        if (getPlayerPack(player).getNumCards() == 0) {
            if (!isCanFinish()) return false;
            if (_101Agreed.g1012x2TeamEnd && isGame2x2())
                return getPlayerPack(player > 1 ? player - 2 : player + 2).getNumCards() == 0;
            return true;
        }
        return false;
    }

    public boolean isPlayerLost(int player) {
        // The fifth counted pass makes a player lost.
        return numPassesOnline[player] > 4;
    }


    @Override
    public void newRound() {
        _table.clear();
        clearLastCardRule();
        _prevPlayerHand = -1;
        numPassesOnline = new int[4];
        super.newRound();
    }

    @Override
    public void setPlayerHand(int player) {
        if (player != _playerHand) _prevPlayerHand = _playerHand;
        super.setPlayerHand(player);
    }

    public int getNextPlayerMove(int nextPlayer) {
        if (isGame2x2()) {
            return nextPlayer2x2(nextPlayer);
        }
        return GetNextPlayerNotLost(nextPlayer);

    }


    @Override
    public void MoveCardToTable(int playerIndex, int cardIndex, int angle) {
        super.MoveCardToTable(playerIndex, cardIndex, angle);
        // Playing a card resets that seat's pass count and the pending-draw counter before the new
        // card's rule is read.
        numPassesOnline[playerIndex] = 0;
        _numTakeCards = 0;
        readLastCardRule();
        _messageManager.sendMessageToAllListeners(
                new NotifyMessage.CardRuleMessage(lastCardRule.skipMove, lastCardRule.needTakeCards, lastCardRule.killSelf)
        );
        // The draw pack is refilled from the table as soon as it is empty, so a later forced take
        // can still draw.
        if ( _mainPack.getNumCards() == 0) {
            returnCardsToMainPack();
        }
        // A player who goes out on a card that makes the next player draw does not leave that
        // effect unpaid. In 2x2 play, this applies only if the partner is also out. Otherwise it
        // applies with more than two players or under the end-take-cards rule. In both cases the
        // next eligible player is made the current hand and draws at once.
        if ((lastCardRule.needTakeCards > 0) && (getPlayerPack(playerIndex).getNumCards() == 0)) {
            if ( isGame2x2() ) {
                if (getPlayerPack((playerIndex < 2 ? playerIndex + 2: playerIndex - 2)).getNumCards() == 0) {
                    _playerHand = getNextPlayerCanMove(playerIndex);
                    takeCards();
                }
            }
            else if ((getNumPlayers()>2)||(_101Agreed.g101EndTakeCards)) {
                _playerHand = GetNextPlayerNotLost(playerIndex);
                takeCards();
            }
        }
    }

    @Override
    public void SendLoadGameParameters(int listenerID,GameState currentGameState, int waitMoveID) {
        super.SendLoadGameParameters(listenerID, currentGameState, waitMoveID);
    }

    private void returnCardsToMainPack() {
        // Cards are taken from index 0, and one card is left on the table, so the card currently
        // in play stays put.
        int numCards = _table.getNumCards() - 1;
        for(int i = 0; i < numCards; i++) {
            Card c = _table.takeCard(0);
            _mainPack.addCard(c);
        }
        _mainPack.shufflePack();
        _messageManager.sendMessageToAllListeners(
                new NotifyMessage.SpecialCode(10));
    }

    /**
     * Moves to the next seat (3 wraps to 0). If that seat played just before, the turn jumps to
     * its partner, and if the chosen seat has no cards, to its partner again. For example, with a
     * hand of 1 and a previous hand of 2, seat 2 becomes 0, and if seat 0 is empty it becomes 2.
     */
    public int nextPlayer2x2(int playerHand) {
        int result = playerHand + 1;
        if (result >= 4)
            result = playerHand - 3;

        if ( result == _prevPlayerHand) {
            if ( result + 2 >= 4)
                result = result - 2;
            else result = result + 2;
        }
        if (getPlayerPack(result).getNumCards() == 0) {
            if ( result + 2 >= 4)
                result = result - 2;
            else result = result + 2;
        }

        return result;
    }

    /**
     * Each agreed power field enables a rule for that power in all four suits, while a negative
     * value disables it. When two fields name the same power, the later assignment wins, so
     * kill-self overrides skip, which overrides the take rules.
     */
    public void constructRulesFromAgreeds(){
        cardRule = new CardRule[4][9];
        for(int i = 0; i < 4; i++) {
            if(_101Agreed.g101MustTakeOne >=0) cardRule[i][_101Agreed.g101MustTakeOne] = new CardRule(true, 1);
            if(_101Agreed.g101MustTakeTwo >=0) cardRule[i][_101Agreed.g101MustTakeTwo] = new CardRule(true, 2);
            if(_101Agreed.g101SkipMove >=0) cardRule[i][_101Agreed.g101SkipMove] = new CardRule(true, 0);
            if(_101Agreed.g101MustKillSelf >=0) {
                cardRule[i][_101Agreed.g101MustKillSelf] = new CardRule(false,0);
                cardRule[i][_101Agreed.g101MustKillSelf].killSelf = true;
            }
        }
        // The multiplier doubles the take counts of suit 0 only.
        if (_101Agreed.g101PikMultiply) {
            if (_101Agreed.g101MustTakeOne >= 0)
                cardRule[0][_101Agreed.g101MustTakeOne].needTakeCards *= 2;
            if (_101Agreed.g101MustTakeTwo >= 0)
                cardRule[0][_101Agreed.g101MustTakeTwo].needTakeCards *= 2;
        }
        // The value is clamped to -5..5 and written back into the agreed settings. A positive
        // value replaces the rule for suit 0, power 1 with a skip that also draws that many cards.
        if (_101Agreed.g101KingPikCards > 5) _101Agreed.g101KingPikCards = 5;
        if (_101Agreed.g101KingPikCards < -5) _101Agreed.g101KingPikCards = -5;
        if (_101Agreed.g101KingPikCards > 0)
        {
            CardRule rule = new CardRule(true,_101Agreed.g101KingPikCards);
            cardRule[0][1] = rule;
        }
        cardPoints = new int[]{11, 4, 3, 2, 10, _101Agreed.g101NinePoints, 8, 7, 6};
    }


    /**
     * Counts the hand of the player and, in 2x2 play, of the partner too. If every card in a hand
     * has the trump-card power, and either the all-queens penalty is on or there is just one such
     * card, each card scores 40 in suit 0 or 20 otherwise, instead of its normal points. For
     * example, a lone trump-power card in suit 2 scores 20, while two of them without the penalty
     * rule score their normal card points.
     */
    public int calcHandPoints(int player){
        int teammate = -1;
        if(isGame2x2())
            teammate = player > 1 ? player - 2 : player + 2;
        int result = 0;
        for (int p = 0; p < getNumPlayers(); p++) {
            if(p == player || p == teammate) {
                int res2 = 0;
                int numCardsByPower =  getPlayerPack(p).getNumCardsByPower(_101Agreed.g101TrumpCard);
                if ((numCardsByPower == getPlayerPack(p).getNumCards()) && ((_101Agreed.g101AllQueensPenalty)
                        ||(numCardsByPower == 1)))
                {
                    CardPack pack = getPlayerPack(p);
                    for (int index = 0; index < pack.getNumCards(); index++) {
                        Card c = pack.getCard(index);
                        if (c.getSuit() == 0) res2 += 40;
                        else res2 += 20;
                    }
                }
                result += res2;
                if(res2 == 0) {
                    result += getCardsPoints(getPlayerPack(p));
                }
            }
        }
        return result;
    }

    public void skipMove() {
        clearLastCardRule();
        _numTakeCards = 0;
        // Passes are counted only in the deadlock where the pack is empty and only the top card is
        // on the table, and only when the player could in fact have moved. On the fifth such pass,
        // every other hand is emptied. Any other pass resets the count.
        if (_mainPack.getNumCards() == 0 && _table.getNumCards() == 1) {
            if(isPlayerCanMove(_playerHand)) {
                numPassesOnline[_playerHand]++;
                if (isPlayerLost(_playerHand))
                    for(int i = 0; i < getNumPlayers(); i++)
                        if(i != _playerHand)
                            ((CardGamePlayerPlace)_place[i])._pack.clear();
            }
            else numPassesOnline[_playerHand] = 0;
        }
        else numPassesOnline[_playerHand] = 0;
    }

    public void takeCards(){
        // Draws at least one card, or the accumulated count when one is pending.
        int numCards = Math.max(1,lastCardRule.needTakeCards);
        takeLastCard();
        for(int i = 1; i < numCards; i++) {
            takeLastCard();
        }
        if ( _mainPack.getNumCards() == 0)
            returnCardsToMainPack();
        // A skip-type rule is spent once its cards are drawn, so the next player is not made to
        // draw again.
        if (lastCardRule.skipMove) {
            clearLastCardRule();
            _numTakeCards = 0;
        }
    }

    public void takeLastCard() {
        if ( _mainPack.getNumCards() == 0)
            returnCardsToMainPack();
        // If nothing is left even after refilling, the take is still counted but no card is dealt.
        if ( _mainPack.getNumCards() == 0 ) {
            _numTakeCards++;
            return;
        }
        numPassesOnline[_playerHand] = 0;
        Card card = _mainPack.takeLastCard();
        getPlayerPack(getPlayerHand()).addCard(card);
        _messageManager.sendMessageToAllListeners(
                new NotifyMessage.DealCardToPlayer(getPlayerHand(), card.getSuit(), card.getPower())
        );
        // A draw adds to `_numTakeCards` unless the top card is the kill-self power with its
        // kill-self effect still active.
        if (_table.getLastCard().getPower() != _101Agreed.g101MustKillSelf || !lastCardRule.killSelf )
            _numTakeCards++;
    }

    public Game101Board(){
        clearLastCardRule();
    }

    public Game101Board(MessageManager messageManager, Game101Agreed g101agreed) {
        // Seats are capped at four. Each seat stays in the game while its points are below a fixed
        // 101, whichever threshold rule is in force.
        super(messageManager, Math.min(4, g101agreed.players), g101agreed.players > 4, g101agreed, new CardGamePlaceCreator(){
            @Override
            public CardGamePlayerPlace CreateCardPlace() {
                return new CardGamePlayerPlace(){
                    @Override
                    public boolean inGame() {
                        return _gamePoints < 101;
                    }
                };
            }
        });
        _101Agreed = g101agreed;
        _lostPoints = g101agreed.g101Reset101 ? 102 : 101;
        constructRulesFromAgreeds();
    }

    @Override
    public void save(Preferences prefs) {
        super.save(prefs);
        prefs.putBoolean("lastCardRule.skipMove", lastCardRule.skipMove);
        prefs.putInteger("lastCardRule.needTakeCards", lastCardRule.needTakeCards);
        prefs.putBoolean("lastCardRule.killSelf", lastCardRule.killSelf);
        prefs.putInteger("_prevPlayerHand", _prevPlayerHand);
    }

    @Override
    public boolean load(Preferences prefs) {
        if(!super.load(prefs)) return false;
        lastCardRule.skipMove = prefs.getBoolean("lastCardRule.skipMove", false);
        lastCardRule.needTakeCards = prefs.getInteger("lastCardRule.needTakeCards", 0);
        lastCardRule.killSelf = prefs.getBoolean("lastCardRule.killSelf", false);
        _prevPlayerHand = prefs.getInteger("_prevPlayerHand", -1);
        _101Agreed = (Game101Agreed) _agreed;
        _lostPoints = _101Agreed.g101Reset101 ? 102 : 101;
        // The rule grid and card points are not saved, so they are rebuilt from the restored
        // agreed settings.
        constructRulesFromAgreeds();
        return true;
    }
}
