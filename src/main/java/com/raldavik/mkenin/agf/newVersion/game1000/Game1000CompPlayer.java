/*
 * Plays a computer seat in a card game: Move reads the game's current state and hands off to a
 * bidding, raise, dark-bid, discard, card-drop, redeal or card-play routine, and each routine
 * answers by sending a NotifyMessage that carries the request id. Bids come from calculateMaxBet,
 * capped by getMaxCanBid and then adjusted by the table rules in get1000Agreed(). During play,
 * chooseLeadCard or chooseFollowCard filter the hand through Game1000MoveChecker and pick a card
 * with helpers that rank cards through cardPowersRating and the board's _freePack. calculateMaxBet
 * sets findAceMariage and the first lead reads it back, while calcDropRating must fill ratingDrop
 * before getMinRatingDrop reads it.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.badlogic.gdx.math.MathUtils;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;


public class Game1000CompPlayer extends PlayerCardGame {
    private static final int ACE_POWER = 0;
    private static final int KING_POWER = 1;
    private static final int QUEEN_POWER = 2;
    private static final int JACK_POWER = 3;
    private static final int TEN_POWER = 4;
    private static final int NINE_POWER = 5;
    static final long serialVersionUID = 2821619801951329052L;
    /**
     * Indexed by a card's power, this gives its rank, where lower means stronger: ace 0, ten 1,
     * king 2, queen 3, jack 4, nine 5. For example cardPowersRating[TEN_POWER] is
     * cardPowersRating[4], which is 1, so a ten ranks just below an ace.
     */
    public int[] cardPowersRating = {ACE_POWER, QUEEN_POWER, JACK_POWER, TEN_POWER, KING_POWER, NINE_POWER};
    /**
     * One drop score per card in _pack, at the same indices. calcDropRating rebuilds it and
     * getMinRatingDrop reads it, so it is only valid until _pack changes.
     */
    int[] ratingDrop;
    /**
     * These are transient, so they are null after deserialization or after the no-arg constructor
     * until reconstruct sets them again.
     */
    private transient Game1000 _game1000;
    private transient Game1000Board _board;
    /**
     * A single finder shared by every method that checks marriages in _pack or in other players'
     * packs.
     */
    private Game1000MarriageFinder marriageFinder = new Game1000MarriageFinder();
    /**
     * Set by calculateMaxBet when the ace-marriage bonus was counted. chooseLeadCard reads it once
     * to lead a ten and then clears it.
     */
    private boolean findAceMariage;

    /**
     * Leaves _game1000 and _board unset, so reconstruct must run before Move is called.
     */
    public Game1000CompPlayer() {
    }

    public Game1000CompPlayer(BaseGame game, int mindLevel) {
        super(game, mindLevel);
        _game1000 = (Game1000) game;
        _board = _game1000.getBoard();
    }


    /**
     * Upper limit for any bid: 120, plus MARIAGE_POWER for every suit that holds a declarable
     * marriage, plus 200 when the table allows ace marriages and the hand has one.
     */
    private int getMaxCanBid()
    {
        CardPack pack = _board.getPlayerPack(getPlayerHand());
        // This local finder hides the field of the same name; it reads the pack taken from the
        // board rather than _pack.
        Game1000MarriageFinder marriageFinder = new Game1000MarriageFinder();

        int maxBid = 120;
        for (int i = 0; i < 4; i++) {
            if (marriageFinder.canDeclareMarriage(pack, i)) {
                maxBid += Game1000Board.MARIAGE_POWER[i];
            }
        }
        if (_game1000.get1000Agreed().g1000AceMariage) {
            if (marriageFinder.hasAceMarriage(pack)) {
                maxBid += 200;
            }
        }
        return maxBid;
    }

    /**
     * Estimates how high this hand can bid. A hand with no ace falls into a small fallback.
     * Otherwise suits are split into strong and weak ones, and the result depends on how many
     * cards lie in strong suits. It also resets and may set findAceMariage. addPower switches on
     * the random bonus that depends on mind level.
     */
    private int calculateMaxBet(boolean addPower) {

        findAceMariage = false;
        int points = 0;

        // Counts every ace, and one more for each ace whose suit also holds a ten. A ten without
        // its ace adds nothing, so zero here means the hand has no ace at all.
        int numAceTen = getNumAcesAndTen();

        if (numAceTen > 0) {
            int tempPoint = 0;
            int numCards = 0;
            int numMarriages = 0;
            int suit;
            int sizeSuit;
            // Suits are walked from 3 down to 0. Order matters because only the first declarable
            // marriage among weak suits is counted.
            for (suit = 3; suit >= 0; suit--) {
                sizeSuit = _pack.getNumCardsBySuit(suit);
                int numAceTenSuit = getNumAcesAndTen(suit);
                // A suit is strong when it holds two ace-or-ten cards and more than three cards,
                // or an ace and more than four cards, or two ace-or-ten cards plus a king. Each
                // strong suit adds 30.
                if (numAceTenSuit == 2 && sizeSuit > 3) {
                    points += 30;
                    if (marriageFinder.canDeclareMarriage(_pack, suit)) {
                        // tempPoint keeps growing across strong suits and is added to points in
                        // full after each one, so a marriage found in an earlier strong suit
                        // counts again for each later strong suit.
                        tempPoint += Game1000Marriage.getPointsForSuit(suit);
                    }
                } else if (_pack.findCard(suit, ACE_POWER) && sizeSuit > 4) {
                    points += 30;
                    if (marriageFinder.canDeclareMarriage(_pack, suit)) {
                        tempPoint += Game1000Marriage.getPointsForSuit(suit);
                    }
                } else if (numAceTenSuit == 2 && _pack.findCard(suit, KING_POWER)) {
                    points += 30;
                    if (marriageFinder.canDeclareMarriage(_pack, suit)) {
                        tempPoint += Game1000Marriage.getPointsForSuit(suit);
                    }
                } else {
                    // Among weak suits only the first declarable marriage met is added. Weak suits
                    // then add 20 for two ace-or-ten cards or 10 for an ace.
                    if (numMarriages == 0) {
                        if (marriageFinder.canDeclareMarriage(_pack, suit)) {
                            numMarriages++;
                            points += Game1000Marriage.getPointsForSuit(suit);
                        }
                    }
                    if (numAceTenSuit == 2)
                    {
                        points += 20;
                    } else
                    if (_pack.findCard(suit, ACE_POWER)) {
                        points += 10;
                    }
                    // weak suits do not count towards the strong card total
                    continue;
                }
                // Only strong suits reach here, so numCards ends up as the total number of cards
                // in strong suits.
                points += tempPoint;
                numCards += sizeSuit;

            }
            int miziz = 0;
            int maxSto = 120;
            int minCards;

            // miziz and minCards depend on player count and mind level. With two players it is 100
            // at mind level 0 and 90 otherwise, needing 9 strong-suit cards. With more players it
            // is 120, needing 7.
            int players = _game1000.get1000Agreed().players;
            if (players == 2) {
                if (_mindLevel == 0) {
                    miziz = 100;
                    minCards = 9;
                } else {
                    miziz = 90;
                    minCards = 9;
                }
            } else {
                miziz = 120;
                minCards = 7;
            }

            // When enough cards sit in strong suits, the estimate is built from miziz plus the
            // marriage total rather than from points.
            if (numCards >= minCards)
            {
                int avaliblePoints = miziz;
                avaliblePoints += tempPoint;
                if (marriageFinder.hasAceMarriage(_pack))
                {
                    if (numAceTen > 4)
                    {
                        findAceMariage = true;
                        avaliblePoints += 200;

                    }
                }
                // Takes 32 off when exactly one card of the hand lies outside the strong suits,
                // for an 8-card or a 10-card hand. For example, 2 players at mind level 1 with 9
                // of 10 cards strong and one 100-point marriage: 90 + 100 - 32 = 158.
                if (_pack.getNumCards() == 8 && numCards == 7)
                { avaliblePoints -= 32; }
                if (_pack.getNumCards() == 10 && numCards == 9)
                { avaliblePoints -= 32; }
                return avaliblePoints;

            }
            else
            {
                // The weaker path, where the estimate comes from the accumulated points.
                if (marriageFinder.hasAceMarriage(_pack))
                {
                    if (numAceTen > 4)
                    {
                        findAceMariage = true;
                        points += 200;
                    }
                }
                // The random bonus is 0 to 20 at mind level 0 and 0 to 10 at level 1. At higher
                // levels a second roll of 0 to 15 is added only when a first roll of 0 to 10 comes
                // out above 7, which is 3 of 11 outcomes.
                if (addPower) {
                    if (_mindLevel == 0)
                    {
                        int t = MathUtils.random(0, 20);
                        points += t;
                    } else if (_mindLevel == 1) {
                        int t = MathUtils.random(0, 10);
                        points += t;

                    } else {
                        int t = MathUtils.random(0, 10);
                        if (t > 7) {
                            t = MathUtils.random(0, 15);
                            points += t;
                        }

                    }
                }
                // During the first bidding round, a total under 100 gets another 0 to 20 at
                // random. A total above 100 is then lifted to at least 120, and a total above 80
                // to at least 110.
                if (_game1000.getCurrentState().getStateCode() == GAME_STATE.FIRST_BET) {
                    if (points < 100) {
                        int t =MathUtils.random(0, 20);
                        points += t;
                    }
                    if (points > 100) {
                        points = Math.max(points,maxSto);
                    } else
                    if (points > 80) {
                        points = Math.max(points,maxSto - 10);
                    }
                }

                // A total above 120 is cut back to 120 unless it came from the ace marriage or a
                // strong-suit marriage. For example, 135 with neither returns 120.
                if (findAceMariage || tempPoint!=0 || points <= 120)
                {return points;}
                return maxSto;
            }
        } else
        {
            // With no ace, mind level 0 bids nothing. Higher levels return 130 for a marriage in
            // suit 3, 110 for one in suit 2, and 0 otherwise.
            if (_mindLevel == 0)
            {return 0;} else

            if (marriageFinder.canDeclareMarriage(_pack, 3) )
            {return 130;} else
            if (marriageFinder.canDeclareMarriage(_pack, 2) )
            {return 110;}

            return 0;
        }
    }

    /**
     * Picks the card to play when the table already holds cards. The hand is first filtered to
     * legal moves, then a chain of tactics runs, each gated by mind level. Lacking a legal move,
     * it returns the minimum card from _pack.
     */
    private Card chooseFollowCard(CardPack pack, Game1000TablePack tablePack, int trumpSuit, Game1000MoveChecker moveChecker) {
        CardPack allowedCards = new CardPack();
        int i;
        int j;
        for (i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            // The legality check uses the board's trump suit, not the trumpSuit argument.
            if (moveChecker.isCanMove(card.getSuit(), card.getPower(), pack, tablePack, _board.getTrumpSuit(), _board.getPlayerHand(), _board.getPlayerHand())) {
                allowedCards.addCard(card);
            }
        }
        if (allowedCards.getNumCards() > 0) {
            // At mind level above 1, this runs while fewer than min(2, players - 1) cards are on
            // the table. With 3 players that means exactly one card; with 2 players it never
            // holds.
            if (tablePack.getNumCards() < Math.min(2, _board.getNumPlayers() - 1) && _mindLevel > 1) {
                int nexPlyaer = _board.GetNextActivePlayer(_board.getPlayerHand());
                if (_board.getTrumpSuit() >= 0) {
                    if (allowedCards.getCard(0).getSuit() == _board.getTrumpSuit()) {
                        // If the next active player is known to be void in the suit being
                        // contested (trump, or the led suit), the cheapest winning card is played.
                        if (_board.isPlayerNotHaveSuit(nexPlyaer, _board.getTrumpSuit())) {
                            Card winCard = tryWinMinCard(allowedCards);
                            if (winCard != null) {
                                return winCard;
                            }
                        }
                    } else {

                        if (_board.isPlayerNotHaveSuit(nexPlyaer, tablePack.getCard(0).getSuit())) {
                            Card winCard = tryWinMinCard(allowedCards);
                            if (winCard != null) {
                                return winCard;
                            }
                        }

                    }
                }

                // Otherwise a card is played that is the top remaining in the suit of the card
                // currently winning the trick, judged by findBigger against _freePack.
                int maxPowerSuit = tablePack.getCard(_board.getTablePack().getTableWinCard()).getSuit();
                Card confCard = findBigger(allowedCards, maxPowerSuit);
                if (confCard != null) {
                    return confCard;
                }

            }
            // When this player is last by this count (one card on the table with 2 players, two
            // with more), the winner is not an ace, and no ace of that suit is among the allowed
            // cards or in _freePack, a ten of that suit is played.
            if (tablePack.getNumCards() == ((_board.getNumPlayers() <= 2) ? 1 : 2) && _mindLevel > 1) {
                int maxPowerSuit = tablePack.getCard(_board.getTablePack().getTableWinCard()).getSuit();
                int maxPowerCard = tablePack.getCard(_board.getTablePack().getTableWinCard()).getPower();
                if (maxPowerCard > ACE_POWER) {
                    if (!findAce(allowedCards, maxPowerSuit) && !findAce(_board._freePack, maxPowerSuit)) {
                        for (j = 0; j < allowedCards.getNumCards(); j++) {
                            Card card = allowedCards.getCard(j);
                            if (card.getPower() == TEN_POWER && card.getSuit() == maxPowerSuit) {
                                return card;
                            }
                        }
                    }
                }

            }
            // From mind level 1 up, in a non-trump suit with no ace in the hand or in _freePack, a
            // ten that beats the current winner is played.
            if (_mindLevel > 0 && allowedCards.getCard(0).getSuit() != _board.getTrumpSuit() && !findAce(_pack, allowedCards.getCard(0).getSuit()) && !findAce(_board._freePack, allowedCards.getCard(0).getSuit())) {
                for (i = 0; i < allowedCards.getNumCards(); i++) {
                    Card card = allowedCards.getCard(i);
                    if (card.getPower() == TEN_POWER) {
                        if (tablePack.CardWin(card, tablePack.getCard(tablePack.getTableWinCard()))) {
                            return card;
                        }
                    }
                }
            }
            // Mind level 0 skips the tactics above and only tries a top-remaining card in the
            // winning suit.
            if(_mindLevel==0){
                int maxPowerSuit = tablePack.getCard(_board.getTablePack().getTableWinCard()).getSuit();
                Card confCard = findBigger(allowedCards, maxPowerSuit);
                if (confCard != null) {
                    return confCard;
                }
            }
            // The fallback is the cheapest card that wins the trick, and failing that the
            // lowest-rated legal card.
            Card winCard = tryWinMinCard(allowedCards);
            if (winCard != null) {
                return winCard;
            }
            return getMinCard(allowedCards);
        } else {
            return getMinCard(_pack);
        }
    }

    /**
     * Picks the card to lead onto an empty table, moving from fixed preferences down to the
     * lowest-rated card. The hand is filtered to legal moves first.
     */
    private Card chooseLeadCard(CardPack pack, CardPack tablePack, Game1000MoveChecker moveChecker) {
        CardPack allowedCards = new CardPack();
        int i;
        for (i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            // When g1000trumpMoveCreator is on, the legality check is given the trump creator's
            // seat instead of this player's own seat.
            if (moveChecker.isCanMove(card.getSuit(), card.getPower(), pack, tablePack, _board.getTrumpSuit(), _board.getPlayerHand(), (_game1000.get1000Agreed().g1000trumpMoveCreator) ? _board.getTrumpCreatorID() : _board.getPlayerHand())) {
                allowedCards.addCard(card);
            }
        }
        // With no legal card, the first card of _pack is returned, or null when _pack is empty.
        if (allowedCards.getNumCards() == 0) {
            if (_pack.getNumCards() > 0) {
                return _pack.getCard(0);
            } else {
                return null;
            }
        }

        // The flag set by calculateMaxBet is used only once: the first allowed ten is led, and the
        // flag is cleared even when no ten is allowed.
        if(findAceMariage)
        {
            findAceMariage = false;
            for (i = 0; i < allowedCards.getNumCards(); i++) {
                Card card = allowedCards.getCard(i);
                if (card.getPower() == TEN_POWER) {
                    return card;
                }
            }
        }

        // Mind level 0 leads a top-remaining card of any suit. If there is none and _freePack is
        // not empty, it leads a marriage queen, and otherwise its lowest card.
        if(_mindLevel == 0)
        {

        Card confCard = findBigger(allowedCards,-1);
        if (confCard != null) {
            return confCard;
        } else
        if (_board._freePack.getNumCards() > 0) {
        Card card = tryOpenMarriage();
        if (card != null)
        {return card;}
        }
        return getMinCard(allowedCards);

        }

        int j;
        // A trump suit of -1 is treated as no trump. Then a top-remaining card is led first, and a
        // marriage queen after that.
        if (_board.getTrumpSuit() == -1) {

            Card confCard = findBigger(allowedCards,-1);
            if (confCard != null) {
                return confCard;
            }

            if (_board._freePack.getNumCards() > 0 || _game1000.get1000Agreed().g1000MariageFirstMove) {
                Card card = tryOpenMarriage();
                if (card != null)
                {return card;}
            }
        } else {
            if (_mindLevel > 1) {
                // When every player is known to be void in trump, a top-remaining card is led in
                // each other suit in turn, from 0 to 3.
                if (_board.isAllPlayersNotHaveSuit(_board.getTrumpSuit())) {
                    for (j = 0; j < 4; j++) {
                        if (j != _board.getTrumpSuit() ) {
                            Card card = findBigger(allowedCards, j);
                            if (card != null) {
                                return card;
                            }
                        }

                    }
                }
                // Without any marriage in hand, trump is led with a top-remaining trump card, but
                // only if more than one trump is allowed or an ace or ten of trump is held.
                if (!findMarriage()) {
                    if (allowedCards.getNumCardsBySuit(_board.getTrumpSuit()) > 1 || getNumAcesAndTen(_board.getTrumpSuit()) > 0) {
                        Card confCard = findBigger(allowedCards, _board.getTrumpSuit());
                        if (confCard != null) {
                            return confCard;
                        }
                    }
                }

            }


            // A marriage queen is tried only when _freePack has cards or the table rule
            // g1000MariageFirstMove is on.
            if (_board._freePack.getNumCards() > 0 || _game1000.get1000Agreed().g1000MariageFirstMove) {
                Card card = tryOpenMarriage();
                if (card != null)
                {return card;}
            }


            Card confCard = findBigger(allowedCards,-1);
            if (confCard != null) {
                return confCard;
            }

        }

        if (_mindLevel > 1) {
            for (j = 0; j < 4; j++) {
                if (j != _board.getTrumpSuit()) {
                    Card card = getMinCard(allowedCards, j);
                    // At mind level above 1, a lowest non-trump card ranked above 2 (queen, jack
                    // or nine) is led, subject to the getPlayersNumSuit check.
                    if (card != null && cardPowersRating[card.getPower()] > 2 && getPlayersNumSuit(j) < _board.getNumPlayers()) {
                        return card;
                    }
                }
            }
        }

        return getMinCard(allowedCards);

    }

    private boolean findCard(CardPack pack, int suit, int power) {
        return pack.findCard(suit, power);
    }

    /**
     * Looks only in this player's _pack; the overloads near the end take any pack.
     */
    private boolean findAce(int suit) {
        return findCard(_pack, suit, ACE_POWER);
    }

    private boolean findTen(int suit) {
        return findCard(_pack, suit, TEN_POWER);
    }

    private Card findOverbeatCard(CardPack pack, Card card, int trump, Game1000MoveChecker moveChecker) {
        int mainCardSuit = card.getSuit();
        int mainCardPower = card.getPower();
        int minPoints = Integer.MAX_VALUE;
        Card choosenCard = null;
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card testCard = pack.getCard(i);
            int testPower = testCard.getPower();
            int testSuit = testCard.getSuit();
            if (moveChecker.isCanMove(testCard.getSuit(), testCard.getPower(), pack, _board.getTablePack(), trump)) {
                if (((testSuit == mainCardSuit) && (Game1000Board.CARD_POINTS[testPower] > Game1000Board.CARD_POINTS[mainCardPower]))
                        || ((trump >= 0) && (testSuit == trump) && (mainCardSuit != trump))) {
                    if (Game1000Board.CARD_POINTS[testPower] < minPoints) {
                        minPoints = Game1000Board.CARD_POINTS[testPower];
                        choosenCard = testCard;
                    }
                }
            }
        }
        return choosenCard;
    }

    private Card findWeakestAllowed(CardPack pack, CardPack tablePack, int trump, Game1000MoveChecker moveChecker) {
        int minPoints = Integer.MAX_VALUE;
        Card choosenCard = null;
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card testCard = pack.getCard(i);
            if (moveChecker.isCanMove(testCard.getSuit(), testCard.getPower(), pack, tablePack, trump)) {
                int testPower = testCard.getPower();
                if (Game1000Board.CARD_POINTS[testPower] < minPoints) {
                    minPoints = Game1000Board.CARD_POINTS[testPower];
                    choosenCard = testCard;
                }
            }
        }
        return choosenCard;
    }

    private Card findWorstCard(CardPack pack) {
        int minPoints;
        Card choosenCard;
        int trump = _board.getTrumpSuit();


        for (int i = 0; i < pack.getNumCards(); i++) {
            Card testCard = pack.getCard(i);
            if (testCard.getPower() == NINE_POWER && testCard.getSuit() != trump) {
                return testCard;
            }
        }
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card testCard = pack.getCard(i);
            if (testCard.getPower() == JACK_POWER && testCard.getSuit() != trump) {
                return testCard;
            }
        }

        minPoints = Integer.MAX_VALUE;
        choosenCard = null;
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card testCard = pack.getCard(i);
            int testPower = testCard.getPower();
            if (Game1000Board.CARD_POINTS[testPower] < minPoints) {
                minPoints = Game1000Board.CARD_POINTS[testPower];
                choosenCard = testCard;
            }
        }
        return choosenCard;
    }

    /**
     * The seat index comes from the board, and the code uses it as this player's own seat.
     */
    private int getPlayerHand() {
        return _board.getPlayerHand();
    }

    private Card getWinningCard(CardPack pack) {
        Card winCard = pack.getCard(0);
        for (int i = 1; i < pack.getNumCards(); i++) {
            Card testCard = pack.getCard(i);
            if (testCard.getSuit() == winCard.getSuit()) {
                if (Game1000Board.CARD_POINTS[testCard.getPower()] > Game1000Board.CARD_POINTS[winCard.getPower()]) {
                    winCard = testCard;
                }
            } else {
                if (testCard.getSuit() == _board.getTrumpSuit() && winCard.getSuit() != _board.getTrumpSuit()) {
                    winCard = testCard;
                }
            }
        }

        return winCard;
    }

    /**
     * Answers the first bidding round. The hand's estimate is rounded to a multiple of 5 and
     * capped by getMaxCanBid. That value is compared with the lowest legal bid, maxSto2, and then
     * changed by the bochka rules. The result is sent as a bid or as -1.
     */
    private void makeBid(int req) {
        int maxBid = 0;

        // Declines at once while the player's points are below the table's g1000CantSayMin.
        if(_game1000.get1000Agreed().g1000CantSayMin > _board.getPoints(_board.getPlayerHand()))
        { sendBet(req,-1); return; }

        int maxCanBid = getMaxCanBid();

        // maxSto2 is the lowest bid allowed now: at least 100, and otherwise 5 above the current
        // bid.
        maxBid = Math.max(100, _board.getCurrentBid() + 5);

        int maxSto2 = maxBid;
        maxBid = calculateMaxBet(true);
        // Rounds to the nearest multiple of 5: 132 gives 134/5*5 = 130, and 133 gives 135.
        maxBid = (maxBid + 2)/5*5;

        if (maxBid > maxCanBid) {
            maxBid = maxCanBid;
        }


        int bochNum = 0;
        int bochPlayer = -1;
        // The board is scanned for bochka players only when MathUtils.random(10) exceeds 3, which
        // is 7 of 11 outcomes. Otherwise bochNum stays 0 and bochPlayer stays -1, as if nobody
        // were on bochka.
        if(MathUtils.random(10) > 3) {
            for (int i = 0; i < _board.getNumPlayers(); i++) {
                if (_board.isOnBochka(i)) {
                    bochNum++;
                    bochPlayer = i;
                }
            }
        }
        // The first branch covers tables without g1000bochkaOnePlayer when the count of bochka
        // players is not exactly one. The other branch covers the rest.
        if(!_game1000.get1000Agreed().g1000bochkaOnePlayer && bochNum != 1)
        {

            if(bochPlayer == -1 )
            {
                // With no bochka player seen, a player whose points are above 820 (880 minus
                // points below 60) declines.
                if( 880-_board.getPoints(_board.getPlayerHand()) < 60 )
                {
                    sendBet(req,-1);
                    return;
                }
            }
            else
            {
                if(_board.isOnBochka(_board.getPlayerHand()))
                {

                    // A player on bochka with an estimate above 90 aims for exactly 125 under
                    // g1000bigGame when maxCanBid exceeds 120, and exactly 120 otherwise. On a
                    // player's third recorded barrel it aims for maxCanBid.
                    if(maxBid >90)
                    {
                        if(_game1000.get1000Agreed().g1000bigGame && maxCanBid > 120)
                        {maxBid=125;}
                        else
                        {maxBid=120;}

                    }

                    if( _board.getNumLastBarrel(_board.getPlayerHand()) == 3)
                    { maxBid=maxCanBid; }

                    if(_game1000.get1000Agreed().g1000FreeBet)
                    {
                        if(maxBid >= maxSto2 )
                        {
                            sendBet(req,maxSto2);
                            return;
                        }
                    }

                }

            }
        }
        else
        {
            if(bochPlayer == -1 )
            {
                if( 880-_board.getPoints(_board.getPlayerHand()) < 60 )
                {
                    sendBet(req,-1);
                    return;
                }
            }
            else
            {
                if(bochPlayer == _board.getPlayerHand())
                {

                    if(maxBid >90)
                    {
                        if(_game1000.get1000Agreed().g1000bigGame && maxCanBid > 120)
                        {maxBid=125;}
                        else
                        {
                            maxBid=120;}

                    }

                    // On the third barrel, free-bet tables bid 120 if the minimum is still at most
                    // 120. Otherwise the minimum is bid if maxCanBid covers it.
                    if( _board.getNumLastBarrel(_board.getPlayerHand()) == 3)
                    {
                        if(_game1000.get1000Agreed().g1000FreeBet && maxSto2 <= 120)
                        { sendBet(req,120); return;}
                        if(maxSto2<=maxCanBid)
                        {
                            sendBet(req,maxSto2);
                            return;
                        }

                    }

                    if(_game1000.get1000Agreed().g1000FreeBet)
                    {
                        if(maxBid>=maxSto2)
                        {
                            sendBet(req,maxBid);
                            return;
                        }
                    }

                } else {
                    // When another player on bochka has already bid, a free-bet table bids
                    // max(maxBid, 120) if that fits. Bochka bids of 100, 105 or 115 are then met
                    // with the minimum unless it is 115 or exceeds maxCanBid, in which case the
                    // player declines.
                    if (_board.getPlayerBid(bochPlayer) > -1) {
                        if(_game1000.get1000Agreed().g1000FreeBet)
                        {
                            if( maxBid >= maxSto2 || maxSto2 <= 120 )
                            {
                                sendBet(req,Math.max(maxBid,120));
                                return;
                            }
                        }

                        if (_board.getPlayerBid(bochPlayer) == 105 || _board.getPlayerBid(bochPlayer) == 115 )
                        {
                            if (maxSto2 == 115) {
                                sendBet(req,-1);
                                return;
                            } else
                            if (maxCanBid >= maxSto2)
                            {
                                sendBet(req, maxSto2); return; }
                            else
                            {
                                sendBet(req,-1);
                                return;
                            }
                        } else if (_board.getPlayerBid(bochPlayer) == 100 )
                        {
                            if (maxSto2 == 115) {
                                sendBet(req,-1);
                                return;
                            } else
                            if (maxCanBid >= maxSto2)
                            { sendBet(req, maxSto2); return;}
                            else
                            {
                                sendBet(req,-1);
                                return;
                            }
                        }
                        maxBid = maxCanBid;
                    }
                }
            }
        }


        // Free bet: above the minimum by more than 50, bid maxBid - 30; by more than 30, maxBid -
        // 20; otherwise bid the minimum. For example, a minimum of 105 and an estimate of 160 bids
        // 130.
        if (_game1000.get1000Agreed().g1000FreeBet) {
            if (maxBid >= maxSto2) {
                if (maxBid > maxSto2 + 50) {
                    maxBid = maxBid - 30;
                    sendBet(req, maxBid);
                } else
                if (maxBid > maxSto2 + 30) {
                    maxBid = maxBid - 20;
                    sendBet(req, maxBid);
                } else {
                    sendBet(req, maxSto2);
                }
            } else {
                sendBet(req, -1);
            }
        } else {
            // Without free bet, only the minimum is ever bid, and only when both maxCanBid and the
            // estimate cover it.
            if (maxSto2 > maxCanBid) {
                sendBet(req, -1);
            } else if (maxSto2 > maxBid) {
                sendBet(req, -1);
            } else {
                sendBet(req, maxSto2);
            }
        }


    }

    /**
     * pow carries the bid value; callers send -1 where they decline.
     */
    private void sendBet(int req,int pow) {
        _game1000.sendMessage(new NotifyMessage.PlayerBet(getPlayerHand(), pow, req));
    }

    /**
     * When the player's points are at most 500, bids 1 at random on 3 of 21 outcomes, and
     * otherwise sends -1.
     */
    private void makeDarkBid(int req)
    {

        int maxSto = 1;
        if( _board.getPoints(_board.getPlayerHand()) <= 500 && MathUtils.random(20) >= 18 )
        { sendBet(req,maxSto); return; }
        sendBet(req,-1);
    }

    /**
     * Only at a two-player table does this send anything: a random 0 or 1. With other player
     * counts no reply is sent.
     */
    private void makeDiscard(int req) {
        if (_board.getNumPlayers() == 2) {
            int choice = MathUtils.randomBoolean() ? 1 : 0;
            sendBet(req,choice);

        }


    }



    /**
     * Plays one card. If the board allows taking all cards on an empty table, it asks to finish
     * the round instead. Otherwise it leads or follows depending on whether the table is empty,
     * and flags a marriage declaration when the chosen card opens one.
     */
    private void makeGameMove(int req) {
        CardPack pack = _board.getPlayerPack(getPlayerHand());
        Game1000TablePack tablePack = _board.getTablePack();
        int trump = _board.getTrumpSuit();

        if (_board.isCanTakeAllCards() && tablePack.getNumCards() == 0){
            SendMessageToGame(new NotifyMessage.TryFinishRound(getPlayerHand(), req));
            return;
        }


        Game1000MoveChecker moveChecker = new Game1000MoveChecker();
        Card keyCard;
        if (tablePack.getNumCards() == 0) {
            keyCard = chooseLeadCard(pack, tablePack, moveChecker);

        } else {
            keyCard = chooseFollowCard(pack, tablePack, trump, moveChecker);

        }

        // If no card was chosen, the first card of the pack is played, which assumes the pack is
        // not empty.
        if (keyCard == null) {
            keyCard = pack.getCard(0);
        }

        int res = checkMarriageDeclaration(keyCard, tablePack);
        sendMove(req,keyCard.getSuit(),keyCard.getPower(),(res >=0));
    }

    private void sendMove(int req,int suit, int power, boolean marriage) {
        NotifyMessage.PlayerMove pm = new NotifyMessage.PlayerMove(getPlayerHand(), suit, power, req);
        pm.declaration = marriage;
        _game1000.sendMessage(pm);
    }

    /**
     * Returns the suit of a declarable marriage, 4 for the ace marriage, or -1. It applies only to
     * a lead, and only after this player has taken cards or under g1000MariageFirstMove.
     */
    private int checkMarriageDeclaration(Card card, CardPack moveCard) {
        if (moveCard.getNumCards() <= 0 && ( (_board.getNumTakeCards(_board.getPlayerHand()) != 0) || _game1000.get1000Agreed().g1000MariageFirstMove))
        {
            int res = card.getSuit();
            if ((card.getPower() == KING_POWER || card.getPower() == QUEEN_POWER) && _board.canDeclareMarriage(getPlayerHand(), res)) {
                return res;
            } else if (card.getPower() == ACE_POWER && _game1000.get1000Agreed().g1000AceMariage && _board.getNumTakeCards(_board.getPlayerHand()) > 0) {
                if (moveCard.getNumCards() == 0) {
                    if (_pack.getNumCardsByPower(ACE_POWER) == 4) {
                        return 4;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Answers the raise round. The estimate is capped by maxCanBid and then changed by the
     * 880-point, rospis, bochka and Samosval rules. The result is never sent below the current bid
     * unless the player declines.
     */
    private void makeRaiseBid(int req) {
        int maxCanBid = getMaxCanBid();

        int maxSto2 = _board.getCurrentBid();
        int maxSto=0;

        maxSto = calculateMaxBet(true);
        maxSto = java.lang.Math.min(maxSto, maxCanBid);

        // This counts the aces in _pack.
        int tenCard = _pack.getNumCardsByPower(ACE_POWER);

        // At 880 points or more, or once the rospis count reaches g1000rospisNum, the bid is set
        // to 125 under g1000bigGame when maxCanBid exceeds 120, and to 120 without big game. Under
        // big game with maxCanBid at most 120, the estimate is kept.
        if(_board.getPoints(_board.getPlayerHand()) >=880 || _board.getNumRospis(_board.getPlayerHand())>=_game1000.get1000Agreed().g1000rospisNum)

        {
            if(_game1000.get1000Agreed().g1000bigGame)
            {
                if(maxCanBid > 120)
                {
                    maxSto=125;
                }
            }
            else
            {
				maxSto = 120;
            }
            
        }
        else{
            
			// A player not on bochka, holding no ace and fewer than 2 ace-or-ten counts, declines.
			// Without g1000rospis60 this applies only while the current bid is at most 120.
			if( !_board.isOnBochka(_board.getPlayerHand()) ) {
				
		        if(_game1000.get1000Agreed().g1000rospis60 )
			{
		    
        	    if(tenCard==0 && getNumAcesAndTen() < 2 )
            	    {
			    sendBet(req,-1); 
			    return;
                
			    }
		    
		    
			} else {
				if ( tenCard == 0 && getNumAcesAndTen() < 2 && maxSto2 <=120 ) {
				sendBet(req,-1);
				return; 
				}
			}
            }
            // The estimate may not exceed 880 minus the player's points. If the current bid is
            // more than 50 above that, the player declines.
            int tempsto= 880 - _board.getPoints(_board.getPlayerHand());
            
            maxSto = java.lang.Math.min(tempsto, maxSto);

            if(maxSto2 - maxSto > 50)
            {
                sendBet(req,-1);
                return;
            }


        }
		maxSto = (maxSto+2)/5*5;
		// Rounded to a multiple of 5 and never below the current bid.
		maxSto = java.lang.Math.max(maxSto2,maxSto);

		// Samosval steps away from a total of exactly 555. With 430 points and an estimate of 125
		// over a bid of 120, the first step drops to 120 (550). Over a bid of 125, it stays 125,
		// and the second step raises it to 130 if maxCanBid allows.
		if(_game1000.get1000Agreed().g1000Samosval)
		{
			if(_board.getPoints(_board.getPlayerHand()) + maxSto == 555)
			{
			maxSto-=5;
			maxSto = java.lang.Math.max(maxSto2,maxSto);
	}
	}


		if(_game1000.get1000Agreed().g1000Samosval)
		{
			if(_board.getPoints(_board.getPlayerHand()) + maxSto == 555 && maxSto < maxCanBid )
			{
			maxSto+=5;
			
	}
	}

		
       
        sendBet(req,maxSto);
    }



    /**
     * Dispatches on the game's state code. States not listed send no reply.
     */
    @Override
    public void Move(int req) {
        switch (_game1000.getCurrentState().getStateCode()) {
            case ADD_CARDS:

                makeDiscard(req);

                break;

            case DROP_CARDS:

                makeDropCards(req);


                break;

            case FIRST_BET:

                makeBid(req);

                break;

            case SECOND_BET:

                makeRaiseBid(req);

                break;

            case SPECIAL_ROUND:


                makeDarkBid(req);

                break;

            case GAME_ROUND:

                makeGameMove(req);

                break;
            case REDEAL:
            case REDEAL_IN_GAME:
            case REDEAL_AT_START:
                // In any redeal state, the player votes 1 when its estimate without the random
                // bonus is under 140, and -1 otherwise.
                int res = calculateMaxBet(false);
                if(res < 140)
                {sendBet(req,1);}
                else
                    {sendBet(req,-1);}
                break;

        }

    }

    /**
     * Sends two cards in one message. Each is the card with the lowest drop score, and the second
     * pass skips the card picked first.
     */
    private void makeDropCards(int req) {

            NotifyMessage.PlayerMoveMulti pm = new NotifyMessage.PlayerMoveMulti(_board.getPlayerHand(), 2, req);
        Card card=null;
        for(int i=0;i<2;i++)
        {
            // Scores are rebuilt before each pick, and the first card is skipped by identity, not
            // removed, so ratingDrop still lines up with _pack.
            calcDropRating();
            int dropCardNum = getMinRatingDrop(card);
            card = _pack.getCard(dropCardNum);
            pm.setCard(i,card.getSuit(),card.getPower());
        }
        _game1000.sendMessage(pm);



    }

    /**
     * Restores the transient links to the game and board; it must run after deserialization before
     * any other method.
     */
    @Override
    public void reconstruct(BaseGame newObj,GameBoard newBoard) {
        _game1000 = (Game1000) newObj;
        _board = (Game1000Board) newBoard;

    }


    /**
     * Reports whether any suit of _pack holds a declarable marriage.
     */
    public boolean findMarriage()
    {

        for (int j = 3; j >= 0; j--) {
            if (!marriageFinder.canDeclareMarriage(_pack, j))
            { continue;}
            return true;
        }

        return false;
    }

    /**
     * Counts other seats not known to be void in the suit. It returns 0 straight away when 6,
     * minus this hand's cards of the suit, minus those in _freePack, leaves nothing.
     */
    public int getPlayersNumSuit(int suit)
    {
        int  sum = 6-_pack.getNumCardsBySuit(suit)-_board._freePack.getNumCardsBySuit(suit);
        if(sum==0) {return sum;}

        int count=0;
        for(int i=0;i<_board.getNumPlayers();i++)
        {
            if(i==_board.getPlayerHand())
            { continue;}
            if(!_board.isPlayerNotHaveSuit(i,suit))
            {
                count++;
            }
        }
        return count;
    }


    /**
     * Example: ace and ten of one suit, ace of a second suit, and ten of a third gives 2 + 1 = 3.
     */
    public int getNumAcesAndTen()
    {
            int numAceTen=0;
            for (int i = 0; i < _pack.getNumCards(); i++) {
                Card card = _pack.getCard(i);

                if (card.getPower() == ACE_POWER) {
                    numAceTen++;
                    if (_pack.findCard(card.getSuit(), TEN_POWER)) {
                        numAceTen++;
                    }
                }
            }
        return numAceTen;
    }

    /**
     * Counts aces and tens of the given suit, each on its own.
     */
    public int getNumAcesAndTen(int suit)
    {
        int numAceTen=0;
        for (int i = 0; i < _pack.getNumCards(); i++) {
            Card card = _pack.getCard(i);
            if (card.getSuit()==suit) {
                if (card.getPower() == ACE_POWER) {
                    numAceTen++;
                }
                else if (card.getPower() == TEN_POWER) {
                    numAceTen++;

                }
            }
        }
        return numAceTen;
    }


    /**
     * Returns the first card, of the given suit or of any suit when suit is negative, where every
     * stronger rank of its suit is already in _freePack. An ace always qualifies. A ten needs that
     * suit's ace there. A king needs both ace and ten. It returns null if no card qualifies.
     */
    public Card findBigger(CardPack pack2,int suit)
    {
        for (int i = 0; i < pack2.getNumCards(); i++)
        {
            Card card = pack2.getCard(i);
            if(suit >=0 && card.getSuit()!=suit) {
                continue;
            }

            int cPower = cardPowersRating[card.getPower()];
            boolean findBigger = true;
            // The loop stops at the first stronger rank missing from _freePack, which leaves
            // findBigger false.
            for(int c=0;c<cPower;c++) {

                findBigger = false;
                for (int j = 0; j < _board._freePack.getNumCards(); j++) {
                    Card cardFree = _board._freePack.getCard(j);
                    if (cardFree.getSuit() == card.getSuit()) {
                        int cPower2 = cardPowersRating[cardFree.getPower()];
                        if (cPower2 == c) {
                            findBigger = true;
                            break;
                        }
                    }
                }
                if(!findBigger) {break;}
            }
            if(findBigger) {return card;}
        }
        return null;
    }



    /**
     * Runs the same test as findBigger but only reports whether such a card exists.
     */
    public boolean findBiggerCard(CardPack pack2,int suit)
    {
        for (int i = 0; i < pack2.getNumCards(); i++)
        {
            Card card = pack2.getCard(i);
            if(suit >=0 && card.getSuit()!=suit) {
                continue;
            }

            int cPower = cardPowersRating[card.getPower()];
            boolean findBigger = true;
            for(int c=0;c<cPower;c++) {

                findBigger = false;
                for (int j = 0; j < _board._freePack.getNumCards(); j++) {
                    Card cardFree = _board._freePack.getCard(j);
                    if (cardFree.getSuit() == card.getSuit()) {
                        int cPower2 = cardPowersRating[cardFree.getPower()];
                        if (cPower2 == c) {
                            findBigger = true;
                            break;
                        }
                    }
                }
                if(!findBigger) {break;}
            }
            if(findBigger) {return true;}
        }
        return false;
    }



    /**
     * Looks for a cheap card to give up, skipping suits where _pack holds a marriage. Several suit
     * patterns qualify a suit, and within the qualifying suits the card with the lowest 5 - rank
     * (nine 0, jack 1 and so on) wins.
     */
    public Card GetMinDropCard(CardPack pack2) {
        Card minCard = null;
        int minRating = 0;

        for (int suit = 0; suit < 4; suit++)
        {
            if (marriageFinder.canDeclareMarriage(_pack, suit))
            {
                continue;
            }
            // First pattern: the suit holds a ten but no ace in hand or in _freePack, has more
            // than two cards, and no other player's pack can declare a marriage in it. An opposing
            // marriage skips the rest of this suit.
            if(!findAce(suit) && !findAce(_board._freePack, suit) && findTen(suit) && _pack.getNumCardsBySuit(suit)>2) {
                boolean findEnemyMariadge=false;
                    for (int l = 0; l <_board.getNumPlayers(); l++)
                    {
                        if (l==_board.getPlayerHand()) {
                            continue;
                        }
                        CardPack pack = _board.getPlayerPack(l);
                        if (marriageFinder.canDeclareMarriage(pack, suit))
                        {
                            findEnemyMariadge = true;
                            break;
                        }
                    }
                if(findEnemyMariadge)
                {
                    continue;
                }
                for (int i = 0; i < pack2.getNumCards(); i++)
                {
                    Card card = pack2.getCard(i);
                    if (card.getSuit() == suit)
                    {
                        int rating = 5-cardPowersRating[card.getPower()];
                        if (rating < minRating || minCard == null) {
                            minCard = card;
                            minRating = rating;
                        }
                    }
                }
            }



            // Second pattern: the suit has a top-remaining card, more than one card, and not both
            // ace and ten, while _pack holds a marriage in some other suit.
            if( findBiggerCard(pack2,suit) && _pack.getNumCardsBySuit(suit)>1 && !(findTen(suit) && findAce(suit)) ) {
                for (int k = 0; k < 4; k++)
                {
                    if (k == suit)
                    { continue; }
                    if ( marriageFinder.canDeclareMarriage(_pack, k)) {

                        for (int i = 0; i < pack2.getNumCards(); i++)
                        {
                            Card card = pack2.getCard(i);
                            if (card.getSuit() == suit) {
                                int rating = 5-cardPowersRating[card.getPower()];
                                if (rating < minRating || minCard == null) {
                                    minCard = card;
                                    minRating = rating;
                                }
                            }
                        }
                        break;
                    }
                }
            }

            // Third pattern: an ace in hand, the suit's ten in _freePack, no ten in hand, more
            // than one card, and no opposing marriage.
            if( findAce(suit) && findTen(_board._freePack,suit) && !findTen(suit) && _pack.getNumCardsBySuit(suit)>1)
            {
                boolean findEnemyMariadge=false;
                for (int l = 0; l < _board.getNumPlayers(); l++)
                {
                    if(l==_board.getPlayerHand())
                        continue;
                    CardPack pack = _board.getPlayerPack(l);
                    if (marriageFinder.canDeclareMarriage(pack, suit))
                    {
                        findEnemyMariadge = true;
                        break;
                    }
                }
                if(findEnemyMariadge)
                {
                    continue;
                }
                for (int i = 0; i < pack2.getNumCards(); i++)
                {
                    Card card = pack2.getCard(i);
                    if (card.getSuit() == suit) {
                        int rating = 5-cardPowersRating[card.getPower()];
                        if (rating < minRating || minCard == null) {
                            minCard = card;
                            minRating = rating;
                        }
                    }
                }
            }


            // The last pattern applies only to suits with no ace or ten in hand or in _freePack
            // that hold exactly two cards.
            if(findAce(suit) || findAce(_board._freePack,suit))
            { continue; }

            if(findTen(_board._freePack,suit) || findTen(suit))
            { continue; }

            if( _pack.getNumCardsBySuit(suit)==2)
            {
                for (int i = 0; i < pack2.getNumCards(); i++)
                {
                    Card card = pack2.getCard(i);
                    if (card.getSuit() == suit) {
                        int rating = 5-cardPowersRating[card.getPower()];
                        if (rating < minRating || minCard == null) {
                            minCard = card;
                            minRating = rating;
                        }
                    }
                }
            }
        }
        return minCard;
    }

    /**
     * Returns the first card worth under 10 in CARD_POINTS that is the only card of its suit in
     * _pack, where _freePack holds neither that suit's ace nor its ten. It returns null otherwise.
     */
    public Card findFreeCard(CardPack pack2)
    {
        for (int i = 0; i < pack2.getNumCards(); i++) {
            Card card = pack2.getCard(i);
            if(Game1000Board.CARD_POINTS[card.getPower()]<10 && _pack.getNumCardsBySuit(card.getSuit())==1
                    && !_board._freePack.findCard(card.getSuit(),ACE_POWER )
                    && !_board._freePack.findCard(card.getSuit(),TEN_POWER )) {
                return card;
            }
        }
        return null;
    }

    /**
     * Below mind level 2 only getMinCardOld is used. Higher levels try findFreeCard, then
     * GetMinDropCard, and only then getMinCardOld.
     */
    public Card getMinCard(CardPack pack2) {
        if(_mindLevel < 2) {
            return getMinCardOld(pack2);
        }

        Card card = findFreeCard(pack2);
        if(card != null) {
            return card;
        }

        card = GetMinDropCard(pack2);
        if(card != null) {
            return card;
        }

        card = getMinCardOld(pack2);
        return card;
    }

    /**
     * Returns the card with the fewest CARD_POINTS that beats the table's current winning card;
     * ties keep the earlier card. It returns null when nothing wins.
     */
    public Card tryWinMinCard(CardPack pack2)
    {
        int minPoints = 0;
        Card choosenCard = null;
        for (int i = 0; i < pack2.getNumCards(); i++) {
            Card card = pack2.getCard(i);
            int cardPoints = Game1000Board.CARD_POINTS[card.getPower()];
            int tableWinCard =  _board.getTablePack().getTableWinCard();
            if (_board.getTablePack().CardWin(card, _board.getTablePack().getCard(tableWinCard)) )
            {
                if ( choosenCard == null || minPoints>cardPoints )
                {
                    minPoints = cardPoints;
                    choosenCard = card;
                }
            }
        }
        return choosenCard;
    }

    private boolean findAce(CardPack pack2, int suit)
    {
        return findCard(pack2, suit, ACE_POWER);
    }

    private boolean findTen(CardPack pack2, int suit)
    {
        return findCard(pack2, suit, TEN_POWER);
    }


    /**
     * Finds the declarable marriage in the highest suit, counting down from 3, and returns its
     * queen. It returns null when there is no marriage or no queen of that suit in _pack.
     */
    public Card tryOpenMarriage()
    {

        int trump = -1;
        for (int j = 3; j >= 0; j--) {
            if (marriageFinder.canDeclareMarriage(_pack, j)) {
                trump = j;
                break;
            }
        }

        if(trump >= 0)
        {
            for (int i = 0; i < _pack.getNumCards(); i++) {
                Card card = _pack.getCard(i);
                if (card.getSuit() == trump)
                {
                    if(card.getPower() == QUEEN_POWER)
                    {
                        return card;
                    }
                }
            }
        }

        return null;

    }

    /**
     * Returns the index of the lowest ratingDrop, skipping the card identical to skipCard; ties
     * keep the lower index. It returns -1 when every card is skipped or _pack is empty.
     */
    public int getMinRatingDrop(Card skipCard) {
        int MinIndex = -1;
        int MinRating = 0;
        for (int i = 0; i < _pack.getNumCards(); i++)
        {
            if (_pack.getCard(i)== skipCard) continue;
            if (MinIndex < 0 || ratingDrop[i] < MinRating)
            {
                MinRating = ratingDrop[i];
                MinIndex = i;
            }
        }
        return MinIndex;
    }

    /**
     * Scores non-trump cards as 10 - rank (5 to 10) and trump as 25 - rank (20 to 25), so any
     * non-trump card beats every trump for lowest. A non-trump nine scores 5. It returns null when
     * no card matches the suit.
     */
    public Card getMinCard(CardPack pack2,int suit)
    {
        Card choosenCard = null;
        int choosenRating = -1;
        for (int i = 0; i < pack2.getNumCards(); i++)
        {
            Card card = pack2.getCard(i);

            if (suit < 0 || card.getSuit() == suit)
            {
                int cardRating = 10-cardPowersRating[card.getPower()];
                if(card.getSuit() == _board.getTrumpSuit())
                {
                    cardRating = 25-cardPowersRating[card.getPower()];
                }
                if ( choosenRating < 0 || cardRating < choosenRating)
                {
                    choosenRating = cardRating;
                    choosenCard = card;
                }
            }
        }
        return choosenCard;
    }

    /**
     * Scores each card and returns the lowest, keeping the first on ties. The base score is
     * CARD_POINTS. Higher mind levels then adjust it using the opponents' packs and the hand size.
     */
    public Card getMinCardOld(CardPack pack2) {
        int minRating = -1;
        Card minRatingCard = null;
        for (int i = 0; i < pack2.getNumCards(); i++)
        {
            int rating;
            Card card = pack2.getCard(i);
            // Cards in a suit where _pack holds a marriage get +2, and its king and queen get 5
            // more. A trump card adds 15 on top.
            if (marriageFinder.canDeclareMarriage(_pack, card.getSuit()))
            {
                rating = Game1000Board.CARD_POINTS[card.getPower()]+2;
                if (card.getPower() == QUEEN_POWER || card.getPower() == KING_POWER)
                {
                    rating = rating + 5;
                }

            }
            else
            {
                rating = Game1000Board.CARD_POINTS[card.getPower()];
            }

            if(card.getSuit() == _board.getTrumpSuit())
            {
                rating = 15 + rating;
            }



            if(_mindLevel > 0)
            {
                if(_mindLevel > 1)
                {
                    // At mind level 2 and up, a non-ace card gets +4 for each opponent holding a
                    // non-ace card of its suit. This applies only when the suit holds a ten and no
                    // ace in hand, its ace is not in _freePack, and _pack has exactly two cards of
                    // it.
                    if( findTen(card.getSuit())&& !findAce(card.getSuit()) && card.getPower()!= ACE_POWER)
                    {

                        if(!findAce(_board._freePack,card.getSuit()))
                        {
                            if(_pack.getNumCardsBySuit(card.getSuit())==2)
                            {
                                for (int k = 0; k < _board.getNumPlayers(); k++) {
                                    if(k == _board.getPlayerHand()) {
                                        continue;
                                    }
                                    for (int y = 0; y < _board.getPlayerPack(k).getNumCards(); y++) {
                                        Card card2 = _board.getPlayerPack(k).getCard(y);
                                        if (card2.getSuit() == card.getSuit() && card2.getPower()!= ACE_POWER) {
                                            rating = rating + 4;
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                // Short hands override the earlier adjustments: under 3 cards the score resets to
                // 0, and under 5 it becomes CARD_POINTS / 3.
                if(_pack.getNumCards()<3)
                {
                    rating=0;
                }
                else
                if(_pack.getNumCards()<5)
                {
                    rating = Game1000Board.CARD_POINTS[card.getPower()] / 3;
                }

                // Each opponent card of the same suit that is worth less adds 1. Each one worth
                // more subtracts 1, but only while the hand has more than two cards.
                for (int k = 0; k < _board.getNumPlayers(); k++) {
                    if(k == _board.getPlayerHand()) {
                        continue;
                    }

                    for (int y = 0; y < _board.getPlayerPack(k).getNumCards(); y++) {
                        Card card2 = _board.getPlayerPack(k).getCard(y);
                        int cardpoints2 = Game1000Board.CARD_POINTS[card2.getPower()];
                        if (card2.getSuit() == card.getSuit() && cardpoints2 < Game1000Board.CARD_POINTS[card.getPower()]) {
                            rating = rating + 1;
                        }

                        if (_pack.getNumCards()>2 && card2.getSuit() == card.getSuit() && cardpoints2 > Game1000Board.CARD_POINTS[card.getPower()]) {
                            rating = rating - 1;
                        }

                    }
                }
            }

            if (rating < minRating || minRatingCard == null) {
                minRating = rating;
                minRatingCard = card;
            }
        }

        if(minRatingCard == null) {return pack2.getCard(0);}

        return minRatingCard;
    }

    /**
     * Gives each card a keep score starting at 1000, where a higher score means the card is kept
     * and the lowest is dropped. Scores rise for aces, tens, marriages, strong suits and card
     * points, and fall for a singleton that is not an ace.
     */
    public void calcDropRating()
    {
        ratingDrop = new int[_pack.getNumCards()];
        for (int i = 0; i < _pack.getNumCards(); i++)
        {
            ratingDrop[i] = 1000;

            Card card = _pack.getCard(i);

            // An ace adds 100, and 400 more when all four aces and at least one ten are held.
            if (card.getPower() == ACE_POWER)
            {
                ratingDrop[i] += 100;
                if (_pack.getNumCardsByPower(ACE_POWER) == 4 && _pack.getNumCardsByPower(TEN_POWER) > 0)
                {
                    ratingDrop[i] += 400;
                }
            }

            if (card.getPower() == KING_POWER || card.getPower() == QUEEN_POWER)
            {
                ratingDrop[i] += 5;
            }

            // With all four aces held, a ten adds 200, plus twice its suit's MARIAGE_POWER when
            // that suit holds a marriage.
            if (card.getPower() == TEN_POWER && _pack.getNumCardsByPower(ACE_POWER) == 4)
            {
                ratingDrop[i] += 200;
                if (marriageFinder.canDeclareMarriage(_pack, card.getSuit()))
                {
                    ratingDrop[i] += 2 * Game1000Board.MARIAGE_POWER[card.getSuit()];
                }
            }

            // A non-ace singleton loses 50, so a lone low card is among the first dropped.
            if (_pack.getNumCardsBySuit(card.getSuit()) == 1 && card.getPower() != ACE_POWER)
            {
                ratingDrop[i] -= 50;

            }



            // Only one suit-length case applies: more than 4 cards with an ace, more than 3 with
            // two ace-or-ten cards, or more than 2 with two ace-or-ten cards and a king adds 100.
            // A suit of two cards or fewer with a ten but no ace adds 20.
            if (_pack.getNumCardsBySuit(card.getSuit()) > 4)
            {
                if (_pack.findCard(card.getSuit(), ACE_POWER ))
                {
                    ratingDrop[i] += 100;
                }
            }
            else
            if (_pack.getNumCardsBySuit(card.getSuit()) > 3)
            {
                int numAceTen = getNumAcesAndTen(card.getSuit());
                if (numAceTen == 2)
                {
                    ratingDrop[i] += 100;
                }
            }
            else
            if (_pack.getNumCardsBySuit(card.getSuit()) > 2)
            {
                int numAceTen = getNumAcesAndTen(card.getSuit());
                if (numAceTen == 2 && _pack.findCard(card.getSuit(), KING_POWER ))
                {
                    ratingDrop[i] += 100;
                }
            }
            else
            {
                int numAceTen = getNumAcesAndTen(card.getSuit());

                if (numAceTen == 1 && (!_pack.findCard(card.getSuit(), ACE_POWER )) )
                {
                    ratingDrop[i] += 20;
                }
            }

            // Every card then gains 10 for each ace or ten of its suit held, and twice its suit's
            // MARIAGE_POWER if the marriage is held, with one more MARIAGE_POWER for the king and
            // queen.
            int numAceTen = getNumAcesAndTen(card.getSuit());
            ratingDrop[i] += 10*numAceTen;


            if (marriageFinder.canDeclareMarriage(_pack, card.getSuit()))
            {
                ratingDrop[i] += 2*Game1000Board.MARIAGE_POWER[card.getSuit()];

                if (card.getPower() == KING_POWER || card.getPower() ==  QUEEN_POWER)
                {
                    ratingDrop[i]+=Game1000Board.MARIAGE_POWER[card.getSuit()];
                }
            }



            // The card's own CARD_POINTS count double. For example, a non-ace singleton with no
            // ace or ten in its suit and no marriage ends at 1000 - 50 + 2 × its points.
            ratingDrop[i] += 2*Game1000Board.CARD_POINTS[card.getPower()];

       }
    }
}
