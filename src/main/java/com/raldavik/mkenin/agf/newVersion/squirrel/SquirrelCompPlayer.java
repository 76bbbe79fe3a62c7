/*
 * Computer-controlled player for the squirrel card game: Move receives a move id, picks one card
 * from the hand (_pack) and sends it to the game as a PlayerMove message carrying that id. With an
 * empty table it leads through attack; otherwise Defense filters the hand to the cards the move
 * checker accepts and chooses among them. Both paths use _mindLevel to choose between plays gated
 * by a_2.c and layered heuristics. These heuristics count suits across the hand and the free pack
 * (cards already out), look at the main pack's end cards, and track the partner seat in a 2x2
 * game. The two-argument constructor or reconstruct must bind _squirrelGame and _gameBoard before
 * Move runs, and only that constructor creates _canMoveChecker.
 */
package com.raldavik.mkenin.agf.newVersion.squirrel;

import com.google.android.gms.measurement.internal.a_2;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class SquirrelCompPlayer extends PlayerCardGame {
    /**
     * Copied from Move's argument into every PlayerMove and PlayerBet message this player sends.
     */
    private int _waitMoveID;
    private SquirrelGame _squirrelGame; // Игра с белочкой
    /**
     * Null until reconstruct or the first Move fetches the board's table pack.
     */
    SquirrelGameTablePack _tblPack = null;
    SquirrelGameBoard _gameBoard;
    /**
     * Created by the two-argument constructor; Move casts it to SquirrelGameMoveChecker and sets
     * its move parameter before each choice.
     */
    protected BaseGameMoveChecker _canMoveChecker;

    /**
     * Leaves _squirrelGame, _gameBoard and _canMoveChecker unset; reconstruct supplies the first
     * two.
     */
    public SquirrelCompPlayer() {
        super();
    }

    private void Defense() {
        // Collects only the cards the checker accepts against the current table and trump, so
        // every later choice in the defence is a legal answer.
        CardPack newPack = new CardPack();
        for (int i = 0; i < _pack.getNumCards(); i++) {
            Card card = _pack.getCard(i);
            boolean isCanBeatCard = _canMoveChecker.isCanMove(card.getSuit(), card.getPower(), _pack, _tblPack, _gameBoard.getTrumpSuit());
            if (isCanBeatCard) {
                newPack.addCard(card);
            }
        }

        if (newPack.getNumCards() > 0) {
            // Level 0 plays a random legal card when a_2.c(10) exceeds 3, and level 1 when
            // a_2.c(10) exceeds 6; other levels never take these branches.
            if (_mindLevel == 0 && a_2.c(10) > 3) {
                int index = (new Random()).nextInt(newPack.getNumCards());
                Card card = newPack.getCard(index);
                SendMoveCardToGame(card);
                return;
            }
            if (_mindLevel == 1 && a_2.c(10) > 6) {
                int index = (new Random()).nextInt(newPack.getNumCards());
                Card card = newPack.getCard(index);
                SendMoveCardToGame(card);
                return;
            }
            // Only level 3 tries the partner discards and trumping in before the general defence.
            if (_mindLevel == 3) {
                if (TryDiscardHighValueToFriendAce(newPack)) {
                    return;
                }
                if (TryDiscardTenToFriend(newPack)) {
                    return;
                }
                if (TryTrumpIn(newPack)) {
                    return;
                }
            }
            // In a non-2x2 game TryDefenceWinNew always sends a card and returns true; only the
            // 2x2 path can return false and reach the fallback below.
            if (TryDefenceWinNew(newPack))
                return;

            Card card = GetMinCard(newPack, -1);

            if (card != null) {
                SendMoveCardToGame(card);
            }
            return;
        } else {
            // When the checker accepts no card, the card with the lowest GetMinCard score from the
            // whole hand is played.
            Card card = GetMinCard(_pack, -1);

            if (card != null) {
                SendMoveCardToGame(card);
            }
        }
    }

    /**
     * Wraps the bet with this player's id and the stored move id.
     */
    private void SendBetToGame(int bet) {
        NotifyMessage.PlayerBet moving = new NotifyMessage.PlayerBet(getPlayerID(), bet, _waitMoveID);
        SendMessageToGame(moving);
    }

    private void SendMoveCardToGame(Card card) {
        NotifyMessage.PlayerMove moving = new NotifyMessage.PlayerMove(getPlayerID(), card.getSuit(), card.getPower(), _waitMoveID);
        SendMessageToGame(moving);
    }

    /**
     * Succeeds only when the partner holds the winning table card, that card has power 7, its suit
     * is not set in the board's suit start array, and we hold none of the led suit; it then plays
     * the legal non-trump card with the most score points.
     */
    private boolean TryDiscardHighValueToFriendAce(CardPack newPack) {
        if (!isFriendWinning())
            return false;

        int cardWinIndex = _tblPack.getTableWinCard();
        Card card = _tblPack.getCard(cardWinIndex);

        if (card.getPower() != 7)
            return false;

        int cardSuit = getCardSuit(card);
        boolean[] suitStartArray = _gameBoard.getSuitStartArray();
        // A null suit start array skips the whole branch and returns false.
        if (suitStartArray != null && !suitStartArray[cardSuit]) {
            // The first table card gives the led suit; getCardSuit counts power-3 cards as trump
            // here too.
            int suit = getCardSuit(_tblPack.getCard(0));

            if (getNumCardsBySuit(_pack, suit) > 0)
                return false;

            Card maxCard = null;
            int maxCardPoint = 0;

            for (int i = 0; i < newPack.getNumCards(); ++i) {
                Card nCard = newPack.getCard(i);
                if (!(getCardSuit(nCard) == _gameBoard.getTrumpSuit())){
                    int cardPoint = _gameBoard.getCardScorePoints(nCard);
                    if (cardPoint > maxCardPoint) {
                        maxCard = nCard;
                        maxCardPoint = cardPoint;
                    }
                }
            }
            // Only a card worth more than zero points is discarded; with equal points the earlier
            // card in newPack is kept because the comparison is strict.
            if (maxCard != null && maxCardPoint > 0){
                SendMoveCardToGame(maxCard);
                return true;
            }
        }
        return false;
    }

    /**
     * Plays the first legal non-trump card of power 6 in newPack order, and only while the partner
     * is winning the trick.
     */
    private boolean TryDiscardTenToFriend(CardPack newPack){
        if (!isFriendWinning())
            return false;
        for (int i = 0; i < newPack.getNumCards(); ++i) {
            Card nCard = newPack.getCard(i);
            if (nCard.getPower() == 6 && getCardSuit(nCard) != _gameBoard.getTrumpSuit()) {
                SendMoveCardToGame(nCard);
                return true;
            }
        }
        return false;
    }

    /**
     * Trumps in only when a non-trump suit was led, we are void in it, the partner is not winning,
     * and the winning card is not already a trump.
     */
    private boolean TryTrumpIn(CardPack newPack){
        if (_tblPack.getNumCards() == 0)
            return false;

        int suit = getCardSuit(_tblPack.getCard(0));
        if (suit == _gameBoard.getTrumpSuit())   // козырь
            return false;

        if (getNumCardsBySuit(_pack, suit) > 0) // у нас до сих пор есть
            return false;

        if (isFriendWinning())   // друг бьет
            return false;

        int cardWinIndex = _tblPack.getTableWinCard();
        Card card = _tblPack.getCard(cardWinIndex);

        if (getCardSuit(card) == _gameBoard.getTrumpSuit())
            return false;
        // The hand term is always 0 here because of the void check above. Example: 2 cards of the
        // led suit in the free pack give 7-2-0=5 > 3, so we trump; 4 in the free pack give 3, so
        // we do not.
        boolean isHaveTwoCards = (7 - getNumCardsBySuit(_gameBoard.getFreePack(), suit) - getNumCardsBySuit(_pack, suit)) > 3;  // добавить козыря

        if (!isHaveTwoCards)
            return false;

        // GetMinCard restricted to the trump suit returns null when newPack has no trump, and then
        // the method returns false.
        Card trumpCard = GetMinCard(newPack, _gameBoard.getTrumpSuit());

        if (trumpCard != null){
            SendMoveCardToGame(trumpCard);
            return true;
        }
        return false;
    }

    private void attack() {

        // Level 0 leads a random card when a_2.c(10) exceeds 5, and level 1 when a_2.c(20) exceeds
        // 15.
        if (_mindLevel == 0 && a_2.c(10) > 5) {
            int index = (new Random()).nextInt(_pack.getNumCards());
            Card card = _pack.getCard(index);
            SendMoveCardToGame(card);
            return;
        }
        if (_mindLevel == 1 && a_2.c(20) > 15) {
            int index = (new Random()).nextInt(_pack.getNumCards());
            Card card = _pack.getCard(index);
            SendMoveCardToGame(card);
            return;
        }
        // Level 0 leads any card FindBiger judges unbeaten in any suit; higher levels use
        // TryAttackBigger instead.
        if (_mindLevel == 0 && FindBiger(_pack, -1))
            return;

        // Если есть карты, которые нельзя побить,
        // то выбрасываем их
        if (_mindLevel > 0 && TryAttackBigger())
            return;

        // Icheem mast
        if (_mindLevel > 1 && _gameBoard.getFreePack().getNumCards() > 0) {
            // Picks the non-trump suit with the most cards in the free pack. The first non-trump
            // suit seeds the choice, and ties keep the lower suit index because of the strict >.
            // Example: counts 2, 4, trump, 4 pick suit 1.
            int findSuit = -1;
            int max = 0;
            for (int i = 0; i < 4; i++) {
                if (i != _gameBoard.getTrumpSuit()) {
                    int num = getNumCardsBySuit(_gameBoard.getFreePack(), i);
                    if (findSuit < 0 || num > max) {
                        max = num;
                        findSuit = i;
                    }
                }
            }
            // If the hand holds none of the chosen suit, this returns null and the overall
            // lowest-scored card is led instead.
            Card card = GetMinCard(_pack, findSuit);
            if (card != null) {
                SendMoveCardToGame(card);
                return;
            }
        }
        Card card = GetMinCard(_pack, -1);
        if (card != null) {
            SendMoveCardToGame(card);
        }
    }

    /**
     * Every suit count and comparison in this player goes through here, so power-3 cards always
     * count as the trump suit whatever their printed suit.
     */
    private int getCardSuit(Card card) {
        if (card.getPower() == 3)
            return _gameBoard._trumpSuit;
        else
            return card.getSuit();
    }

    /**
     * Counts by effective suit, so power-3 cards add to the trump count and not to their printed
     * suit.
     */
    private int getNumCardsBySuit(CardPack pack, int findSuit) {
        int num = 0;

        for (int i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            if (getCardSuit(card) == findSuit)
                num++;

        }
        return num;
    }

    /**
     * Only a 2x2 game has a partner. The partner seat is this seat ±2 within 0..3. Table index 0
     * is credited to the seat after ours, so (hand+1) mod 4 is used. Example: hand 2, partner 0,
     * first card seat 3; win index 1 gives seat 4, wrapped to 0, so the method returns true.
     */
    private boolean isFriendWinning() {
        if (!_gameBoard.isGame2x2())
            return false;

        int cardWinIndex = _tblPack.getTableWinCard();
        int myFriend = _gameBoard.getPlayerHand() + 2;
        if (myFriend > 3)
            myFriend = _gameBoard.getPlayerHand() - 2;

        int cardHand = _gameBoard.getPlayerHand() - 3;
        if (cardHand < 0)
            cardHand = _gameBoard.getPlayerHand() + 1;

        int realWinCardHand = cardHand + cardWinIndex;

        if (realWinCardHand > 3)
            realWinCardHand = realWinCardHand - 4;

        return (realWinCardHand == myFriend);
    }

    /**
     * For each candidate card, optionally of findSuit only, it checks every rating below the
     * card's own in the same suit. A rating counts as covered if that card is in the free pack,
     * or, at levels above 1 with a non-empty main pack, it is the main pack's first or last card.
     * The first candidate with all ratings covered is sent and true is returned, so a call plays a
     * card as a side effect.
     */
    public boolean FindBiger(CardPack cardPack, int findSuit) {
        for (int i = 0; i < cardPack.getNumCards(); i++) {
            Card card = cardPack.getCard(i);
            if (findSuit >= 0 && getCardSuit(card) != findSuit)
                continue;

            int cardRating = _squirrelGame.getCardRating(card);
            boolean isBiggest = true;
            for (int j = 0; j < cardRating; j++) {
                // Если старшая карта той же масти лежит первой или последней в основной колоде,
                // то ее ни у кого нет, работаем дальше
                if (_gameBoard.getMainPack().getNumCards() > 0 && _mindLevel > 1 && (
                        (getCardSuit(_gameBoard.getMainPack().getCard(0)) == getCardSuit(card)
                                && _squirrelGame.getCardRating(_gameBoard.getMainPack().getCard(0)) == j)
                                || (getCardSuit(_gameBoard.getMainPack().getLastCard()) == getCardSuit(card)
                    && _squirrelGame.getCardRating(_gameBoard.getMainPack().getLastCard()) == j))){
                    // A covered rating is skipped; the first uncovered rating marks the card as
                    // not biggest.
                    continue;
                }
                boolean isOtherGamerCard = false;
                for (int k = 0; k < _gameBoard.getFreePack().getNumCards(); ++k) {
                    Card foundCard = _gameBoard.getFreePack().getCard(k);
                    if (getCardSuit(foundCard) == getCardSuit(card) && _squirrelGame.getCardRating(foundCard) == j) {
                        isOtherGamerCard = true;
                        break;
                    }
                }

                if (isOtherGamerCard)
                    continue;

                isBiggest = false;
                break;
            }

            // Если ни у кого больше нет этой масти, любая карта берет
            if (findSuit >= 0 && !PlayersCanHaveSuit(findSuit))
                isBiggest = true;

            // Candidates are tried in pack order, so the earliest qualifying card is the one
            // played.
            if (isBiggest) {
                SendMoveCardToGame(card);
                return true;
            }
        }

        return false;
    }

    /**
     * Among cards of cardBiger's effective suit that CardWin says beat it, it keeps the one with
     * the highest getCardRating value. If the pack has none of that suit and it is not trump, it
     * takes the trump with the highest rating value without a CardWin check. Otherwise it returns
     * null.
     */
    public Card GetMaxBigerCard(CardPack packCards, Card cardBiger) {

        Card maxCard = null;
        int type = getCardSuit(cardBiger);
        boolean hasBigType = false;

        for (int i = 0; i < packCards.getNumCards(); i++) {
            Card card = packCards.getCard(i);
            if (getCardSuit(card) == type) {
                hasBigType = true;
                if (_tblPack.CardWin(card, cardBiger)) {
                    if (maxCard == null)
                        maxCard = card;
                    else if (_squirrelGame.getCardRating(card) > _squirrelGame.getCardRating(maxCard))
                        maxCard = card;
                }
            }
        }

        if (!hasBigType && type != _gameBoard.getTrumpSuit()) {
            for (int i = 0; i < packCards.getNumCards(); i++) {
                Card card = packCards.getCard(i);
                if (getCardSuit(card) == _gameBoard.getTrumpSuit()) {
                    if (maxCard == null)
                        maxCard = card;
                    else if (_squirrelGame.getCardRating(card) > _squirrelGame.getCardRating(maxCard))
                        maxCard = card;
                }
            }

        }
        return maxCard;
    }

    /**
     * Returns the card with the lowest getCardRating value, because 10 minus the rating is
     * maximised across the whole pack. Ties keep the earlier card, and an empty pack gives null.
     */
    public Card GetMaxCard(CardPack cardPack, int findSuit) {
        Card maxCard = null;
        int rating = -1;

        for (int i = 0; i < cardPack.getNumCards(); i++) {
            Card card = cardPack.getCard(i);
            int newRating = 10 - _squirrelGame.getCardRating(card);
            if (rating < 0 || rating < newRating) {
                maxCard = card;
                rating = newRating;
            }
        }

        return maxCard;
    }

    /**
     * A lower score is preferred, and ties keep the earlier card. Example: a non-trump of rating 2
     * scores 8, but when leading with 3 of its suit in hand and 2 in the free pack, it loses
     * (int)(5*1.5)=7 and scores 1. A trump of equal rating scores 15 more than a plain non-trump,
     * so trumps are kept back. The method returns null when no card matches findSuit.
     */
    public Card GetMinCard(CardPack cardPack, int findSuit) {
        Card minCard = null;
        int rating = -1;

        // рейтинг: 10 минус рейтинг карты, для козыря 25 минус рейтинг карты;
        // при заходе рейтинг масти понижается тем сильнее, чем больше ее карт у нас и среди вышедших

        for (int i = 0; i < cardPack.getNumCards(); i++) {
            Card card = cardPack.getCard(i);
            int suite = getCardSuit(card);

            if (findSuit >= 0 && suite != findSuit)
                continue;

            int newRating = _squirrelGame.getCardRating(card);
            int cardRating = newRating;
            newRating = 10 - cardRating;

            if (suite == _gameBoard.getTrumpSuit()){
                newRating = 25 - cardRating;
            }
            else if (_tblPack.getNumCards() == 0){
                int num = getNumCardsBySuit(_pack, suite) + getNumCardsBySuit(_gameBoard._freePack, suite);
                newRating -= (int)(num * 1.5f);
            }

            if (newRating < rating || minCard == null) {
                minCard = card;
                rating = newRating;
            }
        }

        return minCard;
    }

    // Выбор карты
    @Override
    public void Move(int moveID) {

        if (_pack == null || _pack.getNumCards() == 0)  // наши могли выбросить :)
            return;

        // Stored before any choice so that every message sent during this move carries this id.
        _waitMoveID = moveID;

        // Covers a player built by the two-argument constructor, which does not fetch the table
        // pack.
        if (_tblPack == null)
            _tblPack = (SquirrelGameTablePack) _gameBoard.getTablePack();


        if (_tblPack.getNumCards() > 0) {
            // When the agreement's aceMoveNoSuit flag is set, the checker's parameter is left as
            // it was; otherwise it receives the board's suit start array.
            if (!_squirrelGame.getSquirrelAgreed().aceMoveNoSuit){
                ((SquirrelGameMoveChecker) _canMoveChecker).setMoveParam(_gameBoard.getSuitStartArray());
            }
            Defense();
        } else {
            ((SquirrelGameMoveChecker) _canMoveChecker).setMoveParam(null);
            attack();
        }
    }

    /**
     * If our hand and the free pack together hold 8 cards of the suit, nobody else can have it.
     * Example: 3 in hand and 5 out give false. Otherwise the board's record of the player's known
     * voids decides.
     */
    public boolean PlayerCanHaveSuit(int player, int suit){
        int num = getNumCardsBySuit(_pack, suit) + getNumCardsBySuit(_gameBoard.getFreePack(), suit);
        if (num == 8)
            return false;
        return (!_gameBoard.IsPlayerNotHaveSuit(player, suit));
    }


    /**
     * Функция проверяет, может ли кто-то из других игроков иметь такую масть
     * @param findSuit   - проверяемая масть
     */
    public boolean PlayersCanHaveSuit(int findSuit){
        for (int i = 0; i < _gameBoard.getNumPlayers(); ++i) {
            if (i == _gameBoard.getPlayerHand())
                continue;

            boolean canHave = PlayerCanHaveSuit(i, findSuit);
            if (canHave)
                return true;
        }
        return false;
    }

    public int PlayersNumSuit(int findSuit){
        // Returns 0 at once when this expression is 0; otherwise it counts the other seats
        // PlayerCanHaveSuit allows.
        int num = (8 - getNumCardsBySuit(_pack, findSuit) + getNumCardsBySuit(_gameBoard.getFreePack(), findSuit));

        if (num == 0)
            return num;
        int playerNum = 0;
        for (int i = 0; i < _gameBoard.getNumPlayers(); ++i) {
            if (i == _gameBoard.getPlayerHand())
                continue;
            boolean canHave = PlayerCanHaveSuit(i, findSuit);
            if (canHave)
                playerNum++;
        }
        return playerNum;
    }

    /**
     * Пытаюсь зайти картой, которую никто не побьет
     */
    public boolean TryAttackBigger(){
        // проверяем, может ли кто-то из других игроков иметь такую масть
        if ( !PlayersCanHaveSuit(_gameBoard.getTrumpSuit())) {
            // если козырь закончился, то отбираем все, что можно
            for (int i = 0; i < 4; ++i) {
                // не гоняем козырь
                if (i == _gameBoard.getTrumpSuit())
                    continue;

                if (FindBiger(_pack, i))
                    return true;
            }
        }
        else{
            // Попробуем выложить свой козырь, если имею большой козырь и мало меню взять
            if (_gameBoard.isGame2x2()) {
                // In 2x2, a sure trump is led only if the partner cannot hold trump; outside 2x2,
                // only with more than 5 trumps in hand.
                int player = _gameBoard.getPlayerHand() + 2;
                if (player > 3)
                    player = _gameBoard.getPlayerHand() - 2;

                if (!PlayerCanHaveSuit(player, _gameBoard.getTrumpSuit())) {
                    if (FindBiger(_pack, _gameBoard.getTrumpSuit()))
                        return true;
                }
            }
            else if (getNumCardsBySuit(_pack, _gameBoard.getTrumpSuit()) > 5) {
                if (FindBiger(_pack, _gameBoard.getTrumpSuit()))
                    return true;
            }

            if (_mindLevel > 1) {
                int NumTS = getNumCardsBySuit(_pack, _gameBoard.getTrumpSuit());
                // A trump-heavy short hand also leads a sure trump. Example: 6 cards with 4 trumps
                // give 4 > 3 and 6 < 7.
                if (NumTS > _pack.getNumCards() / 2 && _pack.getNumCards() < 7) {
                    if (FindBiger(_pack, _gameBoard.getTrumpSuit()))
                        return true;
                }

                for (int i = 0; i < 4; ++i) {
                    // Если у меня и среди вышедших меньше 6-и карт этой масти и
                    // карта силы 4 этой масти у меня или уже вышла

                    int num = getNumCardsBySuit(_gameBoard.getFreePack(), i) + getNumCardsBySuit(_pack, i);
                    // Targets non-trump suits with fewer than 6 cards known between hand and free
                    // pack, whose power-4 card is in our hand or already out.
                    if (num < 6 && i != _gameBoard.getTrumpSuit())
                        if (_pack.findCard(i, 4) || _gameBoard.getFreePack().findCard(i, 4))
                        {
                            if (FindBiger(_pack, i))
                                return true;
                        }
                }

                // попытаюсь выбросить по возможности свой singl
                for (int i = 0; i < 4; ++i) {
                    int num = getNumCardsBySuit(_gameBoard.getFreePack(), i) + getNumCardsBySuit(_pack, i);
                    if (num < 6 && i != _gameBoard.getTrumpSuit()) {
                        // Next, a single card of such a suit is led if FindBiger judges it
                        // unbeaten.
                        if (getNumCardsBySuit(_pack, i) == 1) {
                            if (FindBiger(_pack, i))
                                return true;
                        }
                    }
                }
                // попытаюсь выбросить по возможности все, что можно
                for (int i = 0; i < 4; ++i) {
                    int num = getNumCardsBySuit(_gameBoard.getFreePack(), i) + getNumCardsBySuit(_pack, i);
                    // Last of the sure-lead attempts: any such non-trump suit in index order.
                    if (num < 6 && i != _gameBoard.getTrumpSuit())
                    {
                        if (FindBiger(_pack, i))
                            return true;
                    }
                }

                // Попробуем снять аса
                for (int i = 0; i < 4; ++i) {
                    if (i == _gameBoard.getTrumpSuit())
                        continue;

                    // Leads the lowest-scored card of a non-trump suit if its power exceeds 5 and
                    // PlayersNumSuit reports fewer seats than there are players.
                    Card card = GetMinCard(_pack, i);
                    if (card != null && card.getPower() > 5 && PlayersNumSuit(i) < _gameBoard.getNumPlayers()) {
                        SendMoveCardToGame(card);
                        return true;
                    }
                    }
            }
        }
        return false;
    }

    /**
     * Защита в паре.
     */
    public boolean TryDefenceWin2x2(CardPack newPack){// из моих карт

        // Partner seat is ours ±2 within 0..3, as in isFriendWinning.
        int myFriend = _gameBoard.getPlayerHand() + 2;
        if (myFriend > 3)
            myFriend = _gameBoard.getPlayerHand() - 2;

        // приоритет безусловно выше друга по сравнению с потенциальным следующим игроком
        if (_tblPack.getNumCards() == 2)
        {
            // With two cards down and the first one winning: a winning trump gets our lowest card.
            // Otherwise, if the next seat cannot follow the suit, it gets the lowest card when
            // that seat also cannot trump, and GetMaxCard in every other case.
            int cardWinIndex = _tblPack.getTableWinCard();
            Card card = _tblPack.getCard(cardWinIndex);

            if (cardWinIndex == 0)
            {
                if (getCardSuit(card) == _gameBoard.getTrumpSuit()){
                    Card cardMin = GetMinCard(newPack, -1);
                    SendMoveCardToGame(cardMin);
                    return true;
                }
                // Пытаюсь найти бол
                int nextPlayer = _gameBoard.getPlayerHand() + 1;
                if (nextPlayer > 3)
                    nextPlayer = 0;

                if (!PlayerCanHaveSuit(nextPlayer, getCardSuit(card))){
                    if (!PlayerCanHaveSuit(nextPlayer, _gameBoard.getTrumpSuit())){
                        Card cardMin = GetMinCard(newPack, -1);
                        SendMoveCardToGame(cardMin);
                        return true;
                    }
                    else{
                        Card cMax = GetMaxCard(newPack, -1);
                        SendMoveCardToGame(cMax);
                        return true;
                    }
                }
                else{
                    Card cMax = GetMaxCard(newPack, -1);
                    SendMoveCardToGame(cMax);
                    return true;
                }
            }
        }

        // Not the last to play. Counts later seats, from ours+1 up to the last index, that may
        // still hold the winning card's suit.
        if (_tblPack.getNumCards() < _gameBoard.getNumPlayers() - 1) {  // не последний
            int cardWinIndex = _tblPack.getTableWinCard();
            Card card = _tblPack.getCard(cardWinIndex);

            int countPlayerNotMoving = 0;
            for (int i = _gameBoard.getPlayerHand() + 1; i < _gameBoard.getNumPlayers(); ++i) {
                if (PlayerCanHaveSuit(i, getCardSuit(card)))
                    ++countPlayerNotMoving;
            }
            // Если ни у кого из следующих игроков нет этой масти
            if (countPlayerNotMoving == 0){
                // смотрим какой type у первой карты
                if (getCardSuit(newPack.getCard(0)) != _gameBoard.getTrumpSuit()) {
                    // если совпадают type
                    if (getCardSuit(card) == getCardSuit(newPack.getCard(0))) {
                        if (FindBiger(newPack, -1))
                            return true;
                    }
                    return TryWinMinCard(newPack);
                }
                else{
                    // Counts later seats that may still hold trump; if there are none, the lowest
                    // winning card is enough.
                    int countPlayerNotTrumping = 0;
                    for (int i = _gameBoard.getPlayerHand() + 1; i < _gameBoard.getNumPlayers(); ++i) {
                        if (PlayerCanHaveSuit(i, _gameBoard.getTrumpSuit()))
                            ++countPlayerNotTrumping;
                    }
                    if (countPlayerNotTrumping == 0)
                        return TryWinMinCard(newPack);

                    // Returns FindBiger's result directly; false lets Defense fall back to its
                    // lowest card.
                    if (getCardSuit(card) == getCardSuit(newPack.getCard(0))) {
                        return FindBiger(newPack, -1);
                    }
                }
            }
            else{
                // смотрим какой type у первой карты
                if (getCardSuit(newPack.getCard(0)) == getCardSuit(card)) {
                    return FindBiger(newPack, -1);
                }
            }
        }
        else {
            // Давайте что-нибудь поинтереснее возьмем
            int cardWinIndex = _tblPack.getTableWinCard();
            // The last player works out who holds the winning card, using the same seat mapping as
            // isFriendWinning.
            int cardHand = _gameBoard.getPlayerHand() - 3;
            if (cardHand < 0)
                cardHand = _gameBoard.getPlayerHand() + 1;

            int realWinCardHand = cardHand + cardWinIndex;

            if (realWinCardHand > 3)
                realWinCardHand = realWinCardHand - 4;

            if (getCardSuit(newPack.getCard(0)) != _gameBoard.getTrumpSuit()) {
                // When non-trumps are answered and the partner already wins, GetMaxCard's card is
                // played. Otherwise a power-4 card is played if it wins or the partner wins.
                if (myFriend == realWinCardHand)
                {
                    Card card = GetMaxCard(newPack, -1);
                    if (card != null) {
                        SendMoveCardToGame(card);
                        return true;
                    }
                }
                // Поищем карту поинтереснее
                for(int i = 0; i < newPack.getNumCards(); ++i)
                {
                    Card card = newPack.getCard(i);
                    if (card.getPower() == 4) {
                        if (_tblPack.CardWin(card, _tblPack.getCard(cardWinIndex)) || myFriend == realWinCardHand) {
                            SendMoveCardToGame(card);
                            return true;
                        }
                    }
                }
            }

            // взятка у друга - сбрасываю младшую карту
            if (myFriend == realWinCardHand)
            {
                // The partner is taking the trick, so the lowest-scored card is thrown.
                Card card = GetMinCard(newPack, -1);
                SendMoveCardToGame(card);
                return true;
            }

            // Если оба можно побить, то ищем карту
            if (getCardSuit(_tblPack.getCard(cardWinIndex)) == getCardSuit(newPack.getCard(0))) {
                if (FindBiger(newPack, -1))
                    return true;
            }
            // Returns false when no legal card beats the winner, leaving Defense to play its
            // lowest card.
            return TryWinMinCard(newPack);
        }
        return false;
    }

    public boolean TryDefenceWinNew(CardPack newPack){// из моих карт
        // функция выкладывает карту
        if (_gameBoard.isGame2x2()){
            return TryDefenceWin2x2(newPack);
        }

        if (_tblPack.getNumCards() < _gameBoard.getNumPlayers() - 1)     // не последний
        {
            // Not the last player: aims at the strongest card a later seat may still hold, if one
            // exists, instead of the current winner.
            int cardWinIndex = _tblPack.getTableWinCard();
            Card card = _tblPack.getCard(cardWinIndex);

            // проверяем карту, которая может побить у следующих игроков
            Card cardPotWin = GetPotencialWinCard(card);
            if (cardPotWin != null)
                card = cardPotWin;

            Card maxCard = GetMaxBigerCard(newPack, card);
            // Plays the beating card only when it shares the target's suit, so a trump fallback
            // from GetMaxBigerCard is not used here and the lowest card goes instead.
            if (maxCard != null  ) {
                // если совпадают мастя
                if (getCardSuit(maxCard) == getCardSuit(card))
                {
                    SendMoveCardToGame(maxCard);
                    return true;
                }
            }
            Card cardMin = GetMinCard(newPack, -1);
            SendMoveCardToGame(cardMin);
            return true;
        }
        else    // это последний игрок, посмотрим не надо ли нам побить
        {
            int cardWinIndex = _tblPack.getTableWinCard();
            Card card = _tblPack.getCard(cardWinIndex);

            // Last player answering with non-trumps plays GetMaxBigerCard's card if any, else the
            // lowest card.
            if (getCardSuit(newPack.getCard(0)) != _gameBoard.getTrumpSuit()){ // все не козырь
                Card maxCard = GetMaxBigerCard(newPack, card);
                if (maxCard != null ) {
                    SendMoveCardToGame(maxCard);
                    return true;
                }
                Card cardMin = GetMinCard(newPack, -1);
                SendMoveCardToGame(cardMin);
                return true;
            }
            else{
                Card maxCard = GetMaxBigerCard(newPack, card);
                if (maxCard != null ) {// пытаемся оставить одного туза
                    // If the beating trump has power 3, the lowest-rated winner is tried first.
                    if (maxCard.getPower() == 3 && TryWinMinCard(newPack))
                        return true;
                    else if (maxCard.getPower() == 5) {
                        // For a power-5 trump, the cheaper winner is tried first when we hold more
                        // than 2 trumps. The same happens when a power-3 trump is already out, or
                        // when a power-3 card lies at either end of the main pack.
                        int trumpNum = getNumCardsBySuit(_pack, _gameBoard.getTrumpSuit());
                        if (trumpNum > 2) {
                            if (TryWinMinCard(newPack))
                                return true;
                        }
                        else if (_gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 3)){
                            if (TryWinMinCard(newPack))
                                return true;
                        }
                        else if (_gameBoard.getMainPack().getNumCards() > 0){
                            Card card2 = _gameBoard.getMainPack().getCard(0);
                            if (card2.getPower() == 3 && TryWinMinCard(newPack))
                                return true;
                            Card card3 = _gameBoard.getMainPack().getLastCard();
                            if (card3.getPower() == 3 && TryWinMinCard(newPack))
                                return true;
                        }
                    }
                    // Every other case plays the beating trump itself.
                    SendMoveCardToGame(maxCard);
                    return true;
                }
                Card cardMin = GetMinCard(newPack, -1);
                SendMoveCardToGame(cardMin);
                return true;
            }
        }
    }


    /**
     * Among cards that CardWin says beat the table's winning card, sends the one with the highest
     * getCardRating value. The first winner is always taken, and later ones replace it only on a
     * strictly higher rating. Example: winners rated 2 and 5 give 5. No winner means nothing is
     * sent and false is returned.
     */
    public boolean TryWinMinCard(CardPack newPack){
        Card minCard = null;
        int maxRat = 0;
        for(int i = 0; i < newPack.getNumCards(); ++i) {
            Card card = newPack.getCard(i);
            int rat = _squirrelGame.getCardRating(card);
            int cardWinIndex = _tblPack.getTableWinCard();
            Card cardWin = _tblPack.getCard(cardWinIndex);
            if (_tblPack.CardWin(card, cardWin))
                if (minCard == null || maxRat < rat) {
                    maxRat = rat;
                    minCard = card;
                }
        }
        if (minCard != null) {
            SendMoveCardToGame(minCard);
            return true;
        }
        return false;
    }

    @Override
    public void reconstruct(BaseGame game, GameBoard board) {
        // Rebinds game, board and table pack; _canMoveChecker and _mindLevel are left as they
        // were.
        _squirrelGame = (SquirrelGame) game;
        _gameBoard = (SquirrelGameBoard)board;
        _tblPack = (SquirrelGameTablePack) board.getTablePack();

    }

    public SquirrelCompPlayer(BaseGame game, int playerID) {
        super(game, playerID);
        // Takes the board from the game; _tblPack stays null until the first Move.
        _squirrelGame = (SquirrelGame) _game;
        _gameBoard = _squirrelGame.getBoard();
        _canMoveChecker = new SquirrelGameMoveChecker();
    }

    // Старшая карта масти cardBiger, которая еще не вышла, нет у меня и может быть у игрока
    public Card GetPotencialWinCard(int thayerSeat, Card cardBiger){
        // Only a seat that may still hold the suit is examined; otherwise null is returned.
        int suit = getCardSuit(cardBiger);
        if (PlayerCanHaveSuit(thayerSeat, suit)) {
            int rat = _squirrelGame.getCardRating(cardBiger);

            // Walks ratings upward from 0 below cardBiger's rating and stops at the first one not
            // found in the free pack or our hand.
            for(int i = 0; i< rat; ++i) {
                boolean isOtherGamerCard = false;
                for (int k = 0; k < _gameBoard.getFreePack().getNumCards(); ++k) {
                    Card foundCard = _gameBoard.getFreePack().getCard(k);
                    if (getCardSuit(foundCard) == suit && _squirrelGame.getCardRating(foundCard) == i){
                        isOtherGamerCard = true;
                        break;
                    }
                }
                if (!isOtherGamerCard) {
                    for (int j = 0; j < _pack.getNumCards(); ++j) {
                        Card card = _pack.getCard(j);
                        if (getCardSuit(card) != suit){
                            continue;
                        }
                        if (_squirrelGame.getCardRating(card) == i){
                            isOtherGamerCard = true;
                            break;
                        }
                    }
                    }

                if (!isOtherGamerCard)
                {
                    // Turns the free rating back into a card by scanning powers 0–7 of the suit;
                    // if none matches, the next rating is tried.
                    for (int p = 0; p < 8; p++) {
                        if (_squirrelGame.getCardRating(new Card(suit, p)) == i) return new Card(suit, p);
                    }
                }
            }
        }
        return null;
    }

    public Card GetPotencialWinCard(Card card) {
        // Seats still to play after us. Example: 4 players and 1 card down give 2 seats, starting
        // with the next seat and wrapping past the last index.
        int _minCountPlayer = _gameBoard.getNumPlayers() - _tblPack.getNumCards() - 1;

        int _nextPlayerHand = _gameBoard.getPlayerHand() + 1;
        if (_nextPlayerHand >= _gameBoard.getNumPlayers())
            _nextPlayerHand = 0;

        Card _firstCard = null;
        for (int i = 0; i < _minCountPlayer; ++i) {
            Card tCard = GetPotencialWinCard(_nextPlayerHand, card);
            // Keeps the first candidate found, replacing it only when CardWin says a later seat's
            // candidate beats it; null means no later seat threatens the card.
            if (tCard != null && (_firstCard == null || _tblPack.CardWin(tCard, _firstCard))) {
                _firstCard = tCard;
            }
            _nextPlayerHand++;
            if (_nextPlayerHand >= _gameBoard.getNumPlayers())
                _nextPlayerHand = 0;
        }
        return _firstCard;
    }
}
