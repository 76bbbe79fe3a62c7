/*
 * Keeps the state of a round of the card game 1000 for up to four seats on top of CardGameBoard.
 * This covers dealing to one or two talons, bidding, marriage declarations that set the trump
 * suit, trick collection and scoring. Cards played go through MoveCardToTable, which records which
 * players are void in a suit. They then go to dropTablePack, which gives the cards and their
 * points to the trick winner and checks whether that player may claim every remaining card. At
 * round end calcRoundScore turns round points into game points, applying the bid, write-offs,
 * bolts, the 880 barrel and golden and dark rounds. It returns each player's change. Per-player
 * arrays are sized for four seats, state is saved to and restored from libGDX Preferences, and
 * newRound resets per-round fields before each deal.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.PlayerPlace;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Arrays;

public class Game1000Board extends CardGameBoard {
    /**
     * Point value for each card power index, read through getCardPoints; for example power 0
     * scores 11, power 4 scores 10 and power 5 scores 0. The six entries sum to 30 per suit, one
     * for each of the 6 cards per suit reported by getNumCardsOnSuit.
     */
    public static final int[] CARD_POINTS = new int[]{11, 4, 3, 2, 10, 0};
    public static final int MIN_BID = 100;
    public static final int BID_STEP = 5;
    /**
     * Points for a marriage, indexed by suit 0..3, both when a player declares one and when a
     * marriage is found in the talon given to the dealer.
     */
    public static final int[] MARIAGE_POWER = new int[]{40, 60, 80, 100};
    static final long serialVersionUID = -888999589091910333L;
    /**
     * Ordering of card powers used by allBigger: a card's rating is how many same-suit ratings
     * below it must already be accounted for. For example, power 4 maps to rating 1, so it only
     * needs the rating-0 card (power 0) of its suit to be seen.
     */
    public int[] cardPowersRating = {0, 2, 3, 4, 1, 5};

    /**
     * Seat index of the current bid holder, or -1 while nobody holds the bid; newRound presets it
     * during golden rounds.
     */
    private int _bidWinner = -1; // победитель торга
    private int _currentBid = 0; // Текущая ставка
    /**
     * Last bid per seat; -1 marks a pass, and getNumPlayersCanBid and getNextPlayerCanBet treat
     * any value of 0 or more as still in the auction.
     */
    private int[] _playersBid; // Торг игроков
    private int _trumpCreatorID = -1;
    /**
     * The two talons are both filled only with two players; with more seats only _talon receives
     * cards.
     */
    private CardPack _talon = new CardPack();
    private CardPack _talon2 = new CardPack();
    /**
     * Holds the talon chosen by the bid winner after giveTalonToWinner; its cards are also added
     * to the winner's hand, so it serves as a record for getCheckedTalonPoints and
     * getNumPowersInCheckedTalon.
     */
    private CardPack _checkedTalon = new CardPack();
    /**
     * True at round start only with two players, and cleared once giveTalonToWinner has run.
     */
    private boolean _waitCheckTalon = false;


    // количество сданых пулек и бочек и пуль на бочке и последних сданых пуль
    private int[] _numBolt;
    /**
     * Times each player has arrived at 880; when a player falls off the barrel with this count at
     * 3, the count and the game points go back to 0.
     */
    private int[] _numBochka;
    /**
     * Rounds the player has spent on the current barrel, starting at 1 on arrival; reaching 4 in
     * resolveBochkaCollisions makes the player fall off.
     */
    private int[] _numLastBochka;

    /**
     * Snapshot taken at the start of calcRoundScore; it tells whether a player at 880 arrived this
     * round (previous score below 880) or was already there.
     */
    private int[] prevPoints = new int[4]; // очки игроков до начала текущего  круга
    private int[] _numLastRospis; // для ростписи
    private int[] _numRospis; // количество росписей игрока
    private boolean[] _playerOnBochka; // сидит ли игрок на бочке
    private boolean[] _playerDropFromBochka; // проверяем сбросился ли игрок с бочки на минус


    private boolean isCanTakeAllCards = false; //можно выиграть все сэкономленные карты если разложить каждую масть
    private int _goldenRound = 0; // оставшееся количество золотых кругов
    /**
     * Marks players whose zero-point round counted as a bolt; reset at the start of each player's
     * scoring in calcRoundScore.
     */
    private boolean[] _isBoltOnRound;
    private int[] _goldenRoundPoints; // удвоенные очки игроков в золотом круге
    private boolean _darkRound = false; //закрытый круг

    private int _playerWrite = -1; // установим игрока который написал
    private int[] _numLastRospisToList; // отправим в лист сколько сейчас написал
    public Game1000Agreed _agreed;

    /**
     * Cards won per seat this round, replaced with empty packs in newRound and shown to listeners
     * by SendShowTakeCards.
     */
    private CardPack[] _takePacks; // забранные карты каждого игрока

    /**
     * Not serialized; CreateTablePack creates it, and load restores its cards only when it already
     * exists.
     */
    private transient Game1000TablePack _tablePack;
    private boolean _goldenReset; // нужно ли сбросить очки после золотого круга
    /**
     * Indexed [player][suit] and filled by MoveCardToTable when a player does not follow the lead;
     * newRound allocates a fresh table.
     */
    private boolean[][] _playerNotHaveSuit; // у игрока нет масти

    private int _waitDarkPlayer; // игрок, от которого ждём решения играть втемную

    /**
     * Only creates the marriage finder; the per-player arrays and _agreed stay null here and are
     * set by the constructor taking a MessageManager and agreement.
     */
    public Game1000Board() {
        _marriageFinder = new Game1000MarriageFinder();
    }

    private Game1000MarriageFinder _marriageFinder;

    private void SendMessageToListeners(Object message) {
        _messageManager.sendMessageToAllListeners(message);
    }

    private void addRoundPoints(int player, int points) {
        _place[player].addRoundPoints(points);
    }

    /**
     * During a golden round, adds one more bolt for the player if the agreement enables doubled
     * bolts for the current kind of round (dark or golden). On reaching three it charges the bolt
     * penalty times the multiplier and removes three bolts, so any extra count above three carries
     * over.
     */
    private void applyGoldenBolt(int player, int multiplier) {
        if (_goldenRound <= 0) return;
        if (_darkRound) {
            if (!_agreed.g1000DarkDblBolts) return;
        } else {
            if (!_agreed.g1000GoldenDblBolts) return;
        }
        _numBolt[player]++;
        if (_numBolt[player] >= 3) {
            _place[player]._roundPoints = -_agreed.g1000boltShraf * multiplier;
            addPoints(player, _place[player]._roundPoints);
            _numBolt[player] -= 3;
        }
    }

    /**
     * Decides whether the trick winner may claim all remaining cards. It bails out once the flag
     * is already set, when the hand has fewer than two cards, or when the hand still holds a
     * declarable marriage or ace marriage. When a trump is set and some opponent may still hold
     * trumps, every trump must be accounted for. The last test is allBigger; if it passes, the
     * flag is set and listeners get special code 12.
     */
    private void checkCanTakeAll(int player) {
        if (isCanTakeAllCards)
            return; //Нельзя класть все карты, если это уже можно сделать
        CardPack playerHand = getPlayerPack(player);
        if (playerHand.getNumCards() < 2)
            return;
        for (int suit = 0; suit < 4; suit++)
            if (_marriageFinder.canDeclareMarriage(playerHand, suit))
                return;
        if (_marriageFinder.hasAceMarriage(playerHand))
            return;
        if (_trumpSuit >= 0) {
            // Starts at 1 to count the player themselves, so the count reaches getNumPlayers only
            // when every other seat is known to be void in trumps.
            int trumpSuitPlayersCount = 1;
            for (int pl = 0; pl < getNumPlayers(); pl++) {
                if (pl != player)
                    if (isPlayerNotHaveSuit(pl, _trumpSuit))
                        trumpSuitPlayersCount++;
            }
            // If some opponent may still hold trumps, the trumps already played and those in hand
            // must together reach 6, the full suit; otherwise claiming all cards is refused.
            if (trumpSuitPlayersCount < getNumPlayers()) {
                int trumpCount = 0;
                for (int i = 0; i < _freePack.getNumCards(); i++) {
                    Card card = _freePack.getCard(i);
                    if (card.getSuit() == _trumpSuit)
                        trumpCount++;
                }
                for (int i = 0; i < playerHand.getNumCards(); i++) {
                    Card card = playerHand.getCard(i);
                    if (card.getSuit() == _trumpSuit)
                        trumpCount++;
                }
                if (trumpCount < 6) {
                    return;
                }
            }
        }
        // Only reached when no marriage can still be declared and the trump condition holds;
        // allBigger then checks that no outstanding card can beat any card in hand.
        if (allBigger(playerHand)) {
            isCanTakeAllCards = true;
            SendMessageToListeners(new NotifyMessage.SpecialCode(12));
        }
    }

    /**
     * Returns 0 for any power outside the table instead of throwing, so unexpected powers add no
     * points.
     */
    public static int getCardPoints(Card card) { // points of 1000
        int power = card.getPower();
        return (power >= 0 && power < CARD_POINTS.length) ?
                CARD_POINTS[power] : 0;
    }

    /**
     * A dark round can be offered only when no golden rounds remain, the agreement allows it and
     * nobody sits on the barrel. In addition, the first active player after the dealer must have
     * at least the agreed minimum of game points.
     */
    private boolean isCanDarkRound() {
        if (_goldenRound <= 0 && _agreed.g1000Dark) {
            for (int pl = 0; pl < getNumPlayers(); pl++)
                if (_playerOnBochka[pl])
                    return false;
            int nextPlayer = GetNextActivePlayer(_playerDeal);
            if (_place[nextPlayer]._gamePoints >= _agreed.g1000minForHidden)
                return true;
        }
        return false;
    }

    /**
     * Chooses the doubled-marriage option that matches the kind of round: the dark option in a
     * dark round, the golden option otherwise.
     */
    private boolean isDblMarriage() {
        return _darkRound ? _agreed.g1000DarkDblMarriage : _agreed.g1000GoldenDblMarriage;

    }

    /**
     * Whether a player's doubled golden points count. This is always true outside dark rounds, and
     * in a dark round with the only-player option it is true only for the bid winner.
     */
    private boolean isGoldenGood(int player) {
        return !_darkRound || !_agreed.g1000HiddenDoubleOnlyPlayer || (player == _bidWinner);
    }

    /**
     * Clears the bolt, barrel and write counters for a new game or after a golden reset, and
     * re-arms _goldenReset from the agreement.
     */
    private void resetGameParam() {
        Arrays.fill(_numBolt, 0);
        Arrays.fill(_numBochka, 0);
        Arrays.fill(_numLastBochka, 0);
        Arrays.fill(_numLastRospis, 0);
        Arrays.fill(_numRospis, 0);
        Arrays.fill(_playerOnBochka, false);
        Arrays.fill(_playerDropFromBochka, false);
        _goldenReset = _agreed.g1000GoldenReset;
    }

    /**
     * Settles barrel occupancy after scoring. With the one-player rule and several new arrivals,
     * everyone at exactly 880 drops by 120, or to 0 on a third barrel. With one new arrival,
     * players who were already on the barrel drop and the first seat at 880 takes it. Otherwise
     * each seated player's barrel-round count grows, a fourth round forces a drop, and without the
     * rule every new 880 player is seated.
     */
    private void resolveBochkaCollisions(int numPlayers, int bochkaCount, int[] prevPts) {
        // Several players reached 880 in one round under the one-player rule, so nobody keeps the
        // barrel; for example, 880 with _numBochka of 1 becomes 760.
        if (bochkaCount > 1 && _agreed.g1000bochkaOnePlayer) {
            for (int i = 0; i < numPlayers; i++) {
                PlayerPlace player = _place[i];
                if (player._gamePoints == 880) {
                    _playerDropFromBochka[i] = true;
                    if (_numBochka[i] == 3) {
                        _numBochka[i] = 0;
                        player._roundPoints = -player._gamePoints;
                        player._gamePoints += player._roundPoints;
                    } else {
                        player._roundPoints = -120;
                        player._gamePoints -= 120;
                    }
                    _numLastBochka[i] = 0;
                    _playerOnBochka[i] = false;
                }
            }
            return;
        } else if (bochkaCount == 1 && _agreed.g1000bochkaOnePlayer) {
            for (int i = 0; i < numPlayers; i++)
                if (_playerOnBochka[i] && prevPts[i] < 880 || !_playerOnBochka[i])
                    continue;
                else {
                    PlayerPlace player = _place[i];
                    if (_playerOnBochka[i]) {
                        player._roundPoints = -120;
                        player._gamePoints -= 120;
                        _playerDropFromBochka[i] = true;
                        if (_numBochka[i] == 3) {
                            player._roundPoints = -880;
                            _numBochka[i] = 0;
                            player._gamePoints = 0;
                        }
                        _numLastBochka[i] = 0;
                        _playerOnBochka[i] = false;
                    }
                }
            // New arrivals are not yet flagged as on the barrel, so this loop seats the
            // lowest-index player at 880; players who dropped are at 760 or 0 and cannot match.
            for (int i = 0; i < numPlayers; i++)
                if (_place[i]._gamePoints == 880) {
                    _playerOnBochka[i] = true;
                    _numLastBochka[i] = 1;
                    break;
                }
            return;
        }
        // The passive dealer in a four-player game does not play, so their barrel-round count is
        // left unchanged.
        for (int i = 0; i < numPlayers; i++) {
            if (isDealerOnTalon() && i == GetPlayerDeal())
                continue;
            if (_playerOnBochka[i]) {
                _numLastBochka[i]++;
                // Fourth round on the barrel without winning forces a fall: minus 120 if the score
                // is positive, or back to 0 when this was the third barrel.
                if (_numLastBochka[i] == 4) {
                    PlayerPlace player = _place[i];
                    if (player._gamePoints > 0) {
                        player._roundPoints = -120;
                        player._gamePoints -= 120;
                    }
                    _playerDropFromBochka[i] = true;
                    if (_numBochka[i] == 3) {
                        player._roundPoints = -prevPts[i];
                        _numBochka[i] = 0;
                        player._gamePoints = 0;
                    }
                    _playerOnBochka[i] = false;
                    _numLastBochka[i] = 0;
                }
            }
        }
        // Without the one-player rule every player who reached 880 this round is seated, starting
        // their barrel-round count at 1.
        if (bochkaCount > 0 && !_agreed.g1000bochkaOnePlayer) {
            for (int i = 0; i < numPlayers; i++)
                if (_place[i]._gamePoints == 880 && !_playerOnBochka[i]) {
                    _playerOnBochka[i] = true;
                    _numLastBochka[i] = 1;
                }
        }
    }

    @Override
    public GameTablePack CreateTablePack() {
        _tablePack = new Game1000TablePack();
        return _tablePack;
    }

    /**
     * Walks clockwise from the seat after i, skipping the passive dealer, and wraps with modulo;
     * if no seat is active it returns i itself.
     */
    public int GetNextActivePlayer(int i) {
        int numPlayers = getNumPlayers();
        int newPlayer = (i + 1) % numPlayers;
        for (int p = 0; p < numPlayers; p++) {
            if (!isPlayerPassive(newPlayer))
                return newPlayer;
            newPlayer = (newPlayer + 1) % numPlayers;
        }
        return i;
    }

    @Override
    public void InitPlayerDeal() {
        super.InitPlayerDeal();
        // With four seats the dealer sits out the round, so only the three other places are marked
        // active.
        if (getNumPlayers() == 4) { // несколько игроков не активны
            for (int i = 0; i < getNumPlayers(); i++)
                ((Game1000PlayerPlace) _place[i]).setActive(i != _playerDeal);
        }
    }


    @Override
    public void MoveCardToTable(int index, int inHand, int inStartPos) {
        super.MoveCardToTable(index, inHand, inStartPos);
        // Nothing can be inferred from the lead card itself, so void tracking starts with the
        // second card on the table.
        if (_table.getNumCards() > 1) {
            Card newCard = _table.getLastCard();
            Card topCard = _table.getCard(0);
            // Not following the lead suit marks the player recorded in _playerHand as void in that
            // suit. If the card is also not a trump while a trump is set, the player is marked
            // void in trumps too.
            if (topCard.getSuit() != newCard.getSuit()) {
                _playerNotHaveSuit[_playerHand][_table.getCard(0).getSuit()] = true;
                if (newCard.getSuit() != _trumpSuit && _trumpSuit >= 0)
                    _playerNotHaveSuit[_playerHand][_trumpSuit] = true;
            }
        }
    }

    @Override
    public void SendLoadGameParameters(int playerId, GameState gameState, int tablePos) {
        super.SendLoadGameParameters(playerId, gameState, tablePos);
    }

    //передаем на визуализацию забранные карты каждого игрока
    public void SendShowTakeCards() {
        // Only non-empty take packs are sent, each tagged with its seat index.
        for (int i = 0; i < _takePacks.length; i++)
            if (_takePacks[i].getNumCards() > 0)
                _messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(_takePacks[i], i));
        return;
    }


    /**
     * For each card in hand, every rating below its own within the same suit must be found either
     * among the played cards in _freePack or in the hand itself. The first missing one returns
     * false, and an empty hand returns true.
     */
    public boolean allBigger(CardPack hand) {
        boolean ballBigger = true;
        for (int index = 0; index < hand.getNumCards(); index++) {
            Card card = hand.getCard(index);
            int cardPower = cardPowersRating[card.getPower()];
            for (int f = 0; f < cardPower; f++) {
                boolean findInCard = false;
                for (int i = 0; i < _freePack.getNumCards(); i++) {
                    Card auxCard = _freePack.getCard(i);
                    if (auxCard.getSuit() == card.getSuit()) {
                        if (cardPowersRating[auxCard.getPower()] == f) {
                            findInCard = true;
                            break;
                        }
                    }
                }
                if (!findInCard) {
                    for (int i = 0; i < hand.getNumCards(); i++) {
                        Card auxCard = hand.getCard(i);
                        if (auxCard.getSuit() == card.getSuit()) {
                            if (cardPowersRating[auxCard.getPower()] == f) {
                                findInCard = true;
                                break;
                            }
                        }
                    }
                }
                if (!findInCard)
                    return false;
            }
        }
        return ballBigger;
    }

    /**
     * Converts round points into game points for every seat and returns the per-seat change in
     * game points. It applies write-off payouts, the two-player leftover talon, the bid result,
     * the dealer's talon points, bolts, the 880 cap and barrel entry, and the optional 555 reset.
     * Barrel conflicts are then settled unless someone won, and scores are zeroed after the last
     * golden round when a reset is pending.
     */
    public int[] calcRoundScore() {
        // Multiplier applied to bids and golden points: 1 normally, 2 while golden rounds remain.
        int goldenReset = 1;
        int numPlayers = getNumPlayers();
        if (_goldenRound > 0) {
            goldenReset = 2;
        }

        // A player who wrote off the round adds a write to their count, and each other player
        // still holding cards receives either a flat 60 or half the bid rounded to a multiple of
        // 5.
        if (_playerWrite >= 0) {
            _numRospis[_playerWrite]++;
            for (int i = 0; i < numPlayers; i++) {
                if (i == _playerWrite) continue;
                if (getPlayerPack(i).getNumCards() > 0) {
                    if (_agreed.g1000rospis60) {
                        _place[i].addRoundPoints(60);
                        if (_goldenRound > 0)
                            _goldenRoundPoints[i] += 60 * goldenReset;
                    } else {
                        // Half the bid rounded to the nearest multiple of 5 with integer division;
                        // for example, bid 130 gives 65+2=67, 67/5=13, 13*5=65, and bid 120 gives
                        // 62/5=12, so 60.
                        int points = ((_currentBid / 2 + 2) / 5) * 5;
                        _place[i].addRoundPoints(points);
                        if (_goldenRound > 0)
                            _goldenRoundPoints[i] += points * goldenReset;
                    }
                }
            }
        } else {
            // With two players and this option, the talon that was not taken goes to the winner of
            // the last trick, and its card points are added to that player's round points.
            if ((getNumPlayers() == 2) && _agreed.g1000prikupPosled1x1) { //забрать прикуп одной
                CardPack talonHand = _talon.getNumCards() > 0 ? _talon : _talon2;
                for (int i = 0; i < talonHand.getNumCards(); i++) {
                    int points = getCardPoints(talonHand.getCard(i));
                    addRoundPoints(_lastPlayerWinTable, points);
                    if (_goldenRound > 0)
                        _goldenRoundPoints[_lastPlayerWinTable] += points * goldenReset;
                }
                _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(_lastPlayerWinTable,
                        _place[_lastPlayerWinTable].getRoundPoints()));
            }
        }
        for (int pl = 0; pl < numPlayers; pl++) {
            prevPoints[pl] = getPoints(pl);
        }
        // A fresh array each round, so drop flags from the previous round do not carry over into
        // isDropFromBarrel.
        _playerDropFromBochka = new boolean[4];
        int newBochkaPlayer = 0;
        boolean gameOver = false;
        for (int pl = 0; pl < numPlayers; pl++) {
            int allRos = 0;
            _isBoltOnRound[pl] = false;
            if (pl == _bidWinner) { // Победитель
                // Unless the agreement says otherwise, the bid winner's round points are rounded
                // to a multiple of 5 before comparison; for example, 118 becomes 120 and meets a
                // bid of 120.
                if (!_agreed.g1000BidWinnerRoundedMinus) { //Считаем сколько набрали
                    PlayerPlace currentPlace = _place[pl];
                    currentPlace._roundPoints = ((currentPlace._roundPoints + 2) / 5) * 5;
                }
                // Failed bid: a write-off may spare the penalty, depending on the agreement
                // options; otherwise the bid times the multiplier is subtracted.
                if (getRoundPoints(pl) < _currentBid) { //Провалился
                    boolean isHaveTheRos = false;
                    if (_playerWrite == pl) {
                        _numLastRospisToList[pl] = 0;
                        if (_agreed.g1000AllwriteNotShtraf) {
                            _numLastRospisToList[pl] = 1;
                            isHaveTheRos = true;
                        } else {
                            _numLastRospis[pl]++;
                            // Each write is counted, and the agreed number of writes triggers the
                            // penalty and restarts the count; until then the write is free.
                            if (_numLastRospis[pl] == _agreed.g1000writeShtrafNum) {
                                isHaveTheRos = false;
                                _numLastRospis[pl] = 0;
                                _numLastRospisToList[pl] = _agreed.g1000writeShtrafNum;
                            } else {
                                isHaveTheRos = true;
                                _numLastRospisToList[pl] = _numLastRospis[pl];
                            }
                            // The first write of the game can be made free by this option even if
                            // the count just reached the penalty number.
                            if (_agreed.g1000OneWriteNotShtraf && _numRospis[pl] == 1)
                                isHaveTheRos = true;
                        }
                    } else {
                        isHaveTheRos = false;
                    }
                    if (!isHaveTheRos) {
                        PlayerPlace currentPlace = _place[pl];
                        currentPlace._roundPoints = -_currentBid * goldenReset;
                        addPoints(pl, currentPlace._roundPoints);//вычитаем ставку, если роспись без штрафа не разрешена
                        // A failed bid knocks the player off the barrel; if it was their third
                        // barrel, the game points go to 0.
                        if (_playerOnBochka[pl]) {
                            if (_numBochka[pl] == 3) {
                                currentPlace._roundPoints = -880;
                                _numBochka[pl] = 0;
                                currentPlace._gamePoints = 0;
                            }
                            _playerDropFromBochka[pl] = true;
                            _playerOnBochka[pl] = false;
                            _numLastBochka[pl] = 0;
                        }
                    }
                } else {
                    // A made bid cancels the pending golden reset, so scores are not zeroed after
                    // the last golden round.
                    _goldenReset = false;
                    PlayerPlace currentPlace = _place[pl];
                    currentPlace._roundPoints = _currentBid * goldenReset;
                    addPoints(pl, currentPlace._roundPoints);
                    // On the barrel, only reaching the target (1000, or 1001 in the big game) wins
                    // and ends the game; otherwise the player stays at 880 and the round gives 0.
                    if (_playerOnBochka[pl]) {
                        allRos = _agreed.g1000bigGame ? 1001 : 1000;
                        if (getPoints(pl) >= allRos) {
                            currentPlace._gamePoints = allRos;
                            gameOver = true;
                        } else {
                            currentPlace._roundPoints = 0;
                            currentPlace._gamePoints = 880;
                        }
                    }
                    if (!gameOver) {
                        PlayerPlace currentPlace1 = _place[pl];
                        // Caps at 880 and reports only the part that was actually gained; for
                        // example, from 850 with 60 gained the score is 880 and the round shows
                        // 30. A previous score below 880 counts as a new barrel arrival.
                        if (currentPlace1._gamePoints >= 880) {
                            currentPlace1._roundPoints = 880 - prevPoints[pl];
                            currentPlace1._gamePoints = 880;
                            if (prevPoints[pl] < 880) {
                                _numBochka[pl]++;
                                newBochkaPlayer++;
                            }
                        }
                    }
                }
            } else if (isDealerOnTalon() && (pl == GetPlayerDeal())) {
                // The passive dealer in a four-player game earns only what giveTalonPointsToDealer
                // gave them, rounded to 5. In a golden round with golden points allowed, the
                // doubled golden points are used instead; bolts are never counted for the dealer.
                allRos = _goldenRound > 0 && isGoldenGood(pl) ?
                        _goldenRoundPoints[pl] : getRoundPoints(pl);
                PlayerPlace currentPlace = _place[pl];
                currentPlace._roundPoints = ((allRos + 2) / 5) * 5;
                addPoints(pl, currentPlace._roundPoints);
            } else {
                if (getRoundPoints(pl) == 0) {
                    // A zero-point round counts as a bolt, except for a player on the barrel
                    // unless the agreement allows bolts there.
                    if (!_playerOnBochka[pl] || _agreed.g1000BoltOnBochka) {
                        _numBolt[pl]++;
                        _isBoltOnRound[pl] = true;
                        applyGoldenBolt(pl, goldenReset);
                        // The third bolt costs the agreed penalty and resets the count; a player
                        // on the barrel also falls off it, and on a third barrel the score goes to
                        // 0.
                        if (_numBolt[pl] == 3) {
                            PlayerPlace currentPlace1 = _place[pl];
                            currentPlace1._roundPoints = -_agreed.g1000boltShraf;
                            addPoints(pl, currentPlace1._roundPoints);
                            _numBolt[pl] = 0;
                            if (_playerOnBochka[pl]) {
                                if (_numBochka[pl] == 3) {
                                    PlayerPlace currentPlace2 = _place[pl];
                                    currentPlace2._roundPoints = -880;
                                    _numBochka[pl] = 0;
                                    currentPlace2._gamePoints = 0;
                                }
                                _playerDropFromBochka[pl] = true;
                                _playerOnBochka[pl] = false;
                                _numLastBochka[pl] = 0;
                            }
                        }
                    }
                } else {
                    // Ordinary players add their rounded round points, or their doubled golden
                    // points when that applies, and are capped at 880 like the bid winner; a
                    // player already at 880 before the round gets 0.
                    int points = _goldenRound > 0 && isGoldenGood(pl) ?
                            _goldenRoundPoints[pl] : getRoundPoints(pl);
                    PlayerPlace currentPlace = _place[pl];
                    currentPlace._roundPoints = ((points + 2) / 5) * 5;
                    addPoints(pl, currentPlace._roundPoints);
                    PlayerPlace currentPlace1 = _place[pl];
                    if (currentPlace1._gamePoints >= 880) {
                        currentPlace1._gamePoints = 880;
                        if (prevPoints[pl] < 880) {
                            currentPlace1._roundPoints = 880 - prevPoints[pl];
                            _numBochka[pl]++;
                            newBochkaPlayer++;
                        } else
                            currentPlace1._roundPoints = 0;
                    }
                }
            }
        }
        // With this option any score of exactly 555 or -555 is reset to 0, and the round shows the
        // loss.
        if (_agreed.g1000Samosval) { //самосвал

            for (int pl = 0; pl < numPlayers; pl++) {
                PlayerPlace currentPlace = _place[pl];
                if (currentPlace._gamePoints == 555 || currentPlace._gamePoints == -555) {
                    currentPlace._roundPoints = -currentPlace._gamePoints;
                    currentPlace._gamePoints = 0;
                }
            }
        }
        // When the bid winner reached the target on the barrel, barrel conflicts are skipped so
        // the winning score is not touched.
        if (!gameOver)
            resolveBochkaCollisions(numPlayers, newBochkaPlayer, prevPoints);

        // The returned changes are measured against the snapshot taken before scoring, so they
        // include barrel caps and drops as well as the round points.
        int roundPoints[] = new int[numPlayers];
        for (int i = 0; i < numPlayers; i++)
            roundPoints[i] = _place[i]._gamePoints - prevPoints[i];
        // After the last golden round, if no bid was made during it, all counters and game points
        // are cleared; the returned changes are computed before the clearing.
        if ((_goldenRound == 1) && _goldenReset) {
            _goldenReset = false;
            resetGameParam();
            for (int i = 0; i < numPlayers; i++) {
                _place[i]._gamePoints = 0;
            }
        }
        return roundPoints;
    }

    public boolean canDeclareAceMarriage(int player) {
        return (_agreed.g1000AceMariage && _marriageFinder.hasAceMarriage(getPlayerPack(player)));
    }

    public boolean canDeclareMarriage(int player, int suit) {
        return _marriageFinder.canDeclareMarriage(getPlayerPack(player), suit);
    }

    /**
     * The first active seat after the dealer moves first. In a golden round listeners get special
     * code 10; otherwise, if a dark round is possible, that seat is asked to decide, with code 100
     * plus its seat index. Two players then get 10 cards each and two talons of two; more players
     * get 7 each and one talon of three.
     */
    public void dealCards1000() {
        _firstMovePlayer = GetNextActivePlayer(_playerDeal);
        if (_goldenRound > 0) {
            SendMessageToListeners(new NotifyMessage.SpecialCode(10));
        } else if (isCanDarkRound()) {
            _waitDarkPlayer = _firstMovePlayer;
            SendMessageToListeners(new NotifyMessage.SpecialCode(_waitDarkPlayer + 100));
        }
        if (getNumPlayers() == 2) {
            dealCards(3 + 7, 1);
            for (int i = 0; i < 2; i++)
                _talon.addCard(getMainPack().takeCard(0));
            for (int i = 0; i < 2; i++)
                _talon2.addCard(getMainPack().takeCard(0));
        } else {
            isDealerOnTalon();
            dealCards(7, 1);
            for (int i = 0; i < 3; i++)
                _talon.addCard(getMainPack().takeCard(0));
        }

    }

    /**
     * An ace marriage is worth 200 round points; in a golden round it is also added to the golden
     * points, doubled when the doubled-marriage option for the round kind is on.
     */
    public void declareAceMarriage(int player) {
        addRoundPoints(player, 200);
        if (_goldenRound > 0) {
            if (isGoldenGood(player)) {
                _goldenRoundPoints[player] += 200 * (isDblMarriage() ? 2 : 1);
            }
        }
    }

    /**
     * Declaring a marriage sets the trump suit, both on the board and on the table pack that
     * judges tricks, records who set it, and scores MARIAGE_POWER for that suit.
     */
    public void declareMarriage(int player, int suit) {
        _trumpSuit = suit;
        _trumpCreatorID = player;
        _tablePack.setTrumpSuit(suit);
        int points = MARIAGE_POWER[suit];
        addRoundPoints(player, points);
        if (_goldenRound > 0) {
            boolean dblpoints = isDblMarriage();
            if (isGoldenGood(player)) {
                _goldenRoundPoints[player] += points * (dblpoints ? 2 : 1);
            }
        }
        SendMessageToListeners(new NotifyMessage.SetTrumpSuit(player, suit));
    }

    /**
     * Never goes below 0, so the value can be used as a count of remaining golden rounds.
     */
    public void decrementGoldenRound() {
        if (_goldenRound > 0) {
            _goldenRound--;
        }
    }

    /**
     * The bid winner discards the listed cards. With two players they join whichever talon still
     * has cards (the one not taken); otherwise they are handed out one by one to the following
     * active players in seat order.
     */
    public void dropCardsFromPlayer(NotifyMessage.PlayerMoveMulti moveMessage) {
        int nextPlayer = GetNextActivePlayer(getBidWinner());
        CardPack playerHand = getPlayerPack(getBidWinner());
        for (NotifyMessage.Card prikupCard : moveMessage.getCards()) {
            Card card = playerHand.takeCard(prikupCard.suit, prikupCard.power);
            if (getNumPlayers() == 2) {
                if (_talon.getNumCards() > 0) {
                    _talon.addCard(card);
                } else {
                    _talon2.addCard(card);
                }
            } else {
                getPlayerPack(nextPlayer).addCard(card);
                nextPlayer = GetNextActivePlayer(nextPlayer);
            }
        }
    }

    /**
     * In a four-player game the dealer's seat is passed to the table pack so the trick winner is
     * found among the three playing seats.
     */
    public void dropTablePack() {
        int nullPosition = -1;
        if (getNumPlayers() == 4)
            nullPosition = _playerDeal;
        _lastPlayerWinTable = _tablePack.getTableWinPlayer(_lastMoveCardPlayer, nullPosition);
        // Each card goes both to the winner's take pack and to _freePack, which checkCanTakeAll
        // and allBigger read as the record of played cards.
        while (_tablePack.getNumCards() > 0) {
            Card card = _tablePack.takeCard(0);
            _takePacks[_lastPlayerWinTable].addCard(card);
            _freePack.addCard(card);
            int points = getCardPoints(card);
            addRoundPoints(_lastPlayerWinTable, points); //добавить очки игроку
            if (_goldenRound > 0) {
                if (isGoldenGood(_lastPlayerWinTable)) {
                    // Golden points for trick cards are always doubled, independent of the
                    // multiplier used in calcRoundScore.
                    _goldenRoundPoints[_lastPlayerWinTable] += points * 2;
                }
            }
        }
        // Runs after the cards are added to _freePack so the claim check sees this trick as
        // played.
        checkCanTakeAll(_lastPlayerWinTable);
        _messageManager.sendMessageToAllListeners(
                new NotifyMessage.DropTableCards(_lastPlayerWinTable));
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(_lastPlayerWinTable,
                _place[_lastPlayerWinTable].getRoundPoints()));
    }

    public int getActivePlayerCount() {
        // Four seats mean the dealer sits out, so a trick is complete with three cards.
        return isDealerOnTalon() ? 3 : getNumPlayers();
    }

    public int getBidWinner() {
        return _bidWinner;
    }

    public int getCheckedTalonPoints() {
        return getPointsOnPack(_checkedTalon);
    }

    public int getCurrentBid() {
        return _currentBid;
    }

    public int getGoldenRound() {
        return _goldenRound;
    }

    /**
     * Steps forward through active seats and stops at the first one that has not passed. If every
     * seat has passed, the walk stops after getNumPlayers steps.
     */
    public int getNextPlayerCanBet(int player) {
        int prev = player;
        for (int i = 0; i < getNumPlayers(); i++)
            if (_playersBid[GetNextActivePlayer(prev)] >= 0) {
                prev = GetNextActivePlayer(prev);
                break;
            } else prev = GetNextActivePlayer(prev);
        return prev;
    }

    public int getNumBarrelsToList(int player) {
        return _numBochka[player];
    }

    /**
     * A count of 0 is reported as 3 to the listing.
     */
    public int getNumBoltsToList(int player) {
        return _numBolt[player] == 0 ? 3 : _numBolt[player];
    }

    /**
     * Uses the same display rule as bolts: 0 is reported as 3.
     */
    public int getNumDropBarrelsToList(int player) {
        return _numBochka[player] == 0 ? 3 : _numBochka[player];
    }

    public int getNumLastBarrel(int player) {
        return _numLastBochka[player];
    }

    /**
     * Counts active seats whose bid is not the pass marker -1.
     */
    public int getNumPlayersCanBid() {
        int num = 0;
        for (int i = 0; i < _agreed.players; i++)
            if (!isPlayerPassive(i) && (_playersBid[i] >= 0)) {
                num++;
            }
        return num;
    }


    public int getNumPowersInCheckedTalon(int power) {
        return _checkedTalon.getNumCardsByPower(power);
    }

    public int getNumRospis(int player) {
        return _numRospis[player];
    }

    public int getNumTakeCards(int player) {
        return _takePacks[player].getNumCards();
    }

    public int getNumWriteToList(int player) {
        return _numLastRospisToList[player];
    }

    public int getNumWrites(int player) {
        return _numRospis[player];
    }

    public int getPlayerBid(int player) {
        return _playersBid[player];
    }

    public int getPlayerWrite() {
        return _playerWrite;
    }

    public int getPointsOnHand(int playerNum) {
        return getPointsOnPack(getPlayerPack(playerNum));
    }

    public int getPointsOnPack(CardPack hand) {
        int points = 0;
        for (int index = 0; index < hand.getNumCards(); index++) {
            Card card = hand.getCard(index);
            points += getCardPoints(card);
        }
        return points;
    }


    public int getTableWinPlayer() {
        return _lastPlayerWinTable;
    }

    /**
     * Index 0 selects the first talon and any other value the second.
     */
    public CardPack getTalon(int index) {
        return index == 0 ? _talon : _talon2;
    }

    public int getTrumpCreatorID() {
        return _trumpCreatorID;
    }

    @Override
    public int getTrumpSuit() {
        return _trumpSuit;
    }

    public int getWaitDarkPlayer() {
        return _waitDarkPlayer;
    }

    /**
     * The passive dealer in a four-player game scores the talon: the first suit in the talon with
     * a marriage adds its marriage points, and each card adds its card points. In a golden round
     * the card points are also added doubled to the golden points.
     */
    public void giveTalonPointsToDealer(int player) {
        int points = 0;
        for (int i = 0; i < 4; i++)
            if (_marriageFinder.canDeclareMarriage(_talon, i)) {
                points = MARIAGE_POWER[i];
                break;
            }
        addRoundPoints(player, points);
        if (_goldenRound > 0) {
            if (isGoldenGood(player)) {
                _goldenRoundPoints[player] += points * (isDblMarriage() ? 2 : 1);
            }
        }

        for (int i = 0; i < _talon.getNumCards(); i++) {
            addRoundPoints(player, getCardPoints(_talon.getCard(i)));
            if (_goldenRound > 0) {
                _goldenRoundPoints[player] += getCardPoints(_talon.getCard(i)) * 2;
            }
        }
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(player, _place[player].getRoundPoints()));
    }

    /**
     * Empties the chosen talon into _checkedTalon and then adds the same cards to the bid winner's
     * hand, so they appear in both packs; this ends the wait for the talon choice.
     */
    public void giveTalonToWinner(int index) {
        CardPack hand = getPlayerPack(getBidWinner());

        if (index == 0)
            while (_talon.getNumCards() > 0)
                _checkedTalon.addCard(_talon.takeCard(0));
        else
            while (_talon2.getNumCards() > 0)
                _checkedTalon.addCard(_talon2.takeCard(0));
        for (int i = 0; i < _checkedTalon.getNumCards(); i++)
            hand.addCard(_checkedTalon.getCard(i));
        _waitCheckTalon = false;
    }

    /**
     * A trick is complete once the table holds one card per active seat.
     */
    public boolean isAllPlayersMove() {
        return _tablePack.getNumCards() >= getActivePlayerCount();
    }

    /**
     * True when every active seat other than the one in _playerHand is known to lack the suit.
     */
    public boolean isAllPlayersNotHaveSuit(int suit) {
        for (int pl = 0; pl < getNumPlayers(); pl++)
            if (!isPlayerPassive(pl) && (pl != _playerHand) &&
                    !isPlayerNotHaveSuit(pl, suit))
                return false;
        return true;
    }

    public boolean isBidWinner(int player) {
        return player == _bidWinner;
    }

    public boolean isBoldOnRound(int player) {
        return _isBoltOnRound[player];
    }

    public boolean isCanTakeAllCards() {
        return isCanTakeAllCards;
    }

    public boolean isDarkRound() { //закрытый кон
        return _darkRound;
    }

    /**
     * A four-seat game is the only case in which the dealer sits out and takes the talon.
     */
    public boolean isDealerOnTalon() {
        return (getNumPlayers() == 4);
    }

    public boolean isDropFromBarrel(int player) {
        return _playerDropFromBochka[player];
    }

    public boolean isDroppedFromBochka(int player) {
        return _playerDropFromBochka[player];
    }

    public boolean isOnBochka(int player) {
        return _playerOnBochka[player];
    }

    public boolean isPlayerNotHaveSuit(int player, int suit) {
        return _playerNotHaveSuit[player][suit];
    }

    public boolean isPlayerPassive(int player) {
        return isDealerOnTalon() && (player == GetPlayerDeal());
    }

    /**
     * True only for a player who is on the barrel and was below 880 before this round's scoring,
     * meaning they arrived this round.
     */
    public boolean isSitOnBarrel(int player) {
        return _playerOnBochka[player] && prevPoints[player] < 880;
    }

    public boolean isWaitCheckTalon() {
        return _waitCheckTalon;
    }

    /**
     * The winning score is 1000, or 1001 when the big-game option is on.
     */
    public boolean isWinner(int player) {
        int points = _agreed.g1000bigGame ? 1001 : 1000;
        return _place[player]._gamePoints >= points;
    }

    /**
     * Restores the fields written by save using the same keys; arrays are copied element by
     * element up to the shorter length, so stored arrays of another size neither throw nor resize
     * the fields.
     */
    @Override
    public boolean load(Preferences pref) {
        if (!super.load(pref)) return false;
        _bidWinner = pref.getInteger("bidWinner", -1);
        _currentBid = pref.getInteger("currentBid", 0);
        int[] intparr = getIntArray(pref, "playersBid");
        if (intparr != null)
            System.arraycopy(intparr, 0, _playersBid, 0, Math.min(intparr.length, _playersBid.length));
        _trumpCreatorID = pref.getInteger("trumpCreatorID", -1);
        isCanTakeAllCards = pref.getBoolean("isCanTakeAllCards", false);
        _talon.load(pref, "talon_");
        _talon2.load(pref, "talon2_");
        _checkedTalon.load(pref, "checkedTalon_");
        _waitCheckTalon = pref.getBoolean("waitCheckTalon", false);
        for (int pl = 0; pl < _takePacks.length; pl++)
            if (_takePacks[pl] != null) _takePacks[pl].load(pref, "takePacks_" + pl + "_");
        intparr = getIntArray(pref, "numBolt");
        if (intparr != null)
            System.arraycopy(intparr, 0, _numBolt, 0, Math.min(intparr.length, _numBolt.length));
        intparr = getIntArray(pref, "numBochka");
        if (intparr != null)
            System.arraycopy(intparr, 0, _numBochka, 0, Math.min(intparr.length, _numBochka.length));
        intparr = getIntArray(pref, "numLastBochka");
        if (intparr != null)
            System.arraycopy(intparr, 0, _numLastBochka, 0, Math.min(intparr.length, _numLastBochka.length));
        intparr = getIntArray(pref, "numLastRospis");
        if (intparr != null)
            System.arraycopy(intparr, 0, _numLastRospis, 0, Math.min(intparr.length, _numLastRospis.length));
        intparr = getIntArray(pref, "numRospis");
        if (intparr != null)
            System.arraycopy(intparr, 0, _numRospis, 0, Math.min(intparr.length, _numRospis.length));
        for (int i = 0; i < _playerOnBochka.length; i++)
            _playerOnBochka[i] = pref.getBoolean("playerOnBochka_" + i, false);
        if (_playerDropFromBochka != null)
            for (int i = 0; i < _playerDropFromBochka.length; i++)
                _playerDropFromBochka[i] = pref.getBoolean("playerDropFromBochka_" + i, false);
        // The void table is reallocated before reading, so no flag from a previous round survives
        // a load.
        _playerNotHaveSuit = new boolean[getNumPlayers()][8];
        for (int pl = 0; pl < _playerNotHaveSuit.length; pl++)
            for (int suit = 0; suit < _playerNotHaveSuit[pl].length; suit++)
                _playerNotHaveSuit[pl][suit] = pref.getBoolean("playerNotHaveSuit_" + pl + "_" + suit, false);
        _goldenReset = pref.getBoolean("_goldenReset", false);
        _goldenRound = pref.getInteger("goldenRound", 0);
        intparr = getIntArray(pref, "goldenRoundPoints");
        if (intparr != null)
            System.arraycopy(intparr, 0, _goldenRoundPoints, 0,
                    Math.min(intparr.length, _goldenRoundPoints.length));
        _darkRound = pref.getBoolean("darkRound", false);
        _playerWrite = pref.getInteger("playerWrite", -1);
        _waitDarkPlayer = pref.getInteger("_waitDarkPlayer", -1);
        // The table pack exists only if CreateTablePack has run; its trump suit is reapplied so
        // tricks are judged with the restored trump.
        if (_tablePack != null) {
            _tablePack.load(pref, "tablePack_");
            _tablePack.setTrumpSuit(_trumpSuit);
        }
        return true;
    }

    /**
     * Resets the counters; with golden rounds enabled, the game starts with one more golden round
     * than there are seats, for example 4 for three players.
     */
    @Override
    public void newGame() {
        resetGameParam();
        if (_agreed.g1000GoldenRound) {
            _goldenRound = getNumPlayers() + 1;
        } else {
            _goldenReset = false;
            _goldenRound = 0;
        }
        super.newGame();
    }

    @Override
    public void newRound() {
        // A golden round is used up unless the last round was a redeal, but a dark round always
        // uses one.
        if (!_lastRoundRedeal || _darkRound)
            decrementGoldenRound();
        super.newRound();
        for (int i = 0; i < 4; i++) {
            _goldenRoundPoints[i] = 0;
            _takePacks[i] = new CardPack();
        }
        _trumpSuit = -1;
        _trumpCreatorID = -1;
        _tablePack.setTrumpSuit(-1);
        _bidWinner = -1;
        _currentBid = 0;
        _playerWrite = -1;
        _darkRound = false;
        isCanTakeAllCards = false;
        _waitDarkPlayer = -1;
        _playerNotHaveSuit = new boolean[getNumPlayers()][4];
        // In a golden round there is no auction: the first active seat after the dealer holds a
        // fixed bid of 120.
        if (_goldenRound > 0) {
            _bidWinner = GetNextActivePlayer(_playerDeal);
            _currentBid = 120;
        }
        _talon.clear();
        _talon2.clear();
        _checkedTalon.clear();
        // Only two-player games wait for the bid winner to choose one of the two talons.
        _waitCheckTalon = (getNumPlayers() == 2);
        Arrays.fill(_playersBid, 0);
    }

    /**
     * True when no active seat has any card left in hand.
     */
    public boolean noCardsToPlay() {
        for (int i = 0; i < getNumPlayers(); i++)
            if (!isPlayerPassive(i) && getPlayerPack(i).getNumCards() > 0)
                return false;
        return true;
    }

    public void raiseBid(int bid) {
        _currentBid = bid;
    }

    /**
     * Writes every field restored by load under the same keys, including each take pack and each
     * player and suit flag of the void table.
     */
    @Override
    public void save(Preferences pref) {
        super.save(pref);
        pref.putInteger("bidWinner", _bidWinner);
        pref.putInteger("currentBid", _currentBid);
        putIntArray(pref, "playersBid", _playersBid);
        pref.putInteger("trumpCreatorID", _trumpCreatorID);
        pref.putBoolean("isCanTakeAllCards", isCanTakeAllCards);
        _talon.save(pref, "talon_");
        _talon2.save(pref, "talon2_");
        _checkedTalon.save(pref, "checkedTalon_");
        pref.putBoolean("waitCheckTalon", _waitCheckTalon);
        for (int pl = 0; pl < _takePacks.length; pl++)
            if (_takePacks[pl] != null) _takePacks[pl].save(pref, "takePacks_" + pl + "_");
        putIntArray(pref, "numBolt", _numBolt);
        putIntArray(pref, "numBochka", _numBochka);
        putIntArray(pref, "numLastBochka", _numLastBochka);
        putIntArray(pref, "numLastRospis", _numLastRospis);
        putIntArray(pref, "numRospis", _numRospis);
        pref.putBoolean("_goldenReset", _goldenReset);
        for (int i = 0; i < _playerOnBochka.length; i++)
            pref.putBoolean("playerOnBochka_" + i, _playerOnBochka[i]);
        if (_playerDropFromBochka != null)
            for (int i = 0; i < _playerDropFromBochka.length; i++)
                pref.putBoolean("playerDropFromBochka_" + i, _playerDropFromBochka[i]);
        pref.putInteger("goldenRound", _goldenRound);
        putIntArray(pref, "goldenRoundPoints", _goldenRoundPoints);
        pref.putBoolean("darkRound", _darkRound);
        pref.putInteger("playerWrite", _playerWrite);
        pref.putInteger("_waitDarkPlayer", _waitDarkPlayer);
        if (_tablePack != null) _tablePack.save(pref, "tablePack_");
        for (int pl = 0; pl < _playerNotHaveSuit.length; pl++)
            for (int suit = 0; suit < _playerNotHaveSuit[pl].length; suit++)
                pref.putBoolean("playerNotHaveSuit_" + pl + "_" + suit, _playerNotHaveSuit[pl][suit]);
    }

    /**
     * Each bid makes the bidder the current winner at that value; there is no check that it
     * exceeds the previous bid.
     */
    public void setBid(int player, int bid) {
        _bidWinner = player;
        _currentBid = bid;
        _playersBid[player] = bid;
        // Outbidding 120 during a dark round cancels the dark round and any remaining golden
        // rounds.
        if ((bid > 120) && _darkRound) { // ставка выше 120 отменяет игру втемную
            _darkRound = false;
            _goldenRound = 0;
        }
    }

    /**
     * Starts a dark round as a single golden round with the first mover holding a bid of 120,
     * stops waiting for the dark decision and sends special code 11.
     */
    public void setDarkRound() {
        _darkRound = true;
        _goldenRound = 1;
        _currentBid = 120;
        _bidWinner = _firstMovePlayer;
        _playersBid[_bidWinner] = 120;
        _waitDarkPlayer = -1;
        SendMessageToListeners(new NotifyMessage.SpecialCode(11));
    }

    public void setFirstMovePlayer(int player) {
        _firstMovePlayer = player;
    }

    public void setGoldenRound(int round) {
        _goldenRound = round;
    }

    public void setPass(int player) {
        _playersBid[player] = -1;
    }

    public void setPlayerWrite(int player) {
        _playerWrite = player;
    }

    /**
     * The claiming player takes every card left in the active hands, scoring each card and
     * doubling it into golden points where golden points count.
     */
    public void takeAllCards(int player) {
        for (int pl = 0; pl < getNumPlayers(); pl++) {
            if (!isPlayerPassive(pl))
                while (getPlayerPack(pl).getNumCards() > 0) {
                    Card card = getPlayerPack(pl).takeLastCard();
                    _takePacks[player].addCard(card);
                    int points = getCardPoints(card);
                    addRoundPoints(player, points);
                    if (_goldenRound > 0) {
                        if (isGoldenGood(player)) {
                            _goldenRoundPoints[player] += points * 2;
                        }
                    }
                }
        }
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(player, _place[player].getRoundPoints()));
    }


    @Override
    public Game1000TablePack getTablePack() {
        return _tablePack;
    }

    /**
     * Caps the seat count at 4 and creates Game1000PlayerPlace objects for the places. Every
     * per-player array is sized 4 whatever the seat count, so seat indices 0..3 are always valid.
     */
    public Game1000Board(MessageManager messageManager, Game1000Agreed agreed) {
        super(messageManager, Math.min(4, agreed.players), false, agreed,
                new CardGamePlaceCreator() {
                    @Override
                    public CardGamePlayerPlace CreateCardPlace() {
                        return new Game1000PlayerPlace();
                    }
                });
        _marriageFinder = new Game1000MarriageFinder();
        _agreed = agreed;
        _takePacks = new CardPack[4];
        _playersBid = new int[4];
        _numBolt = new int[4];
        _numBochka = new int[4];
        _numLastBochka = new int[4];
        _numLastRospis = new int[4];
        _numRospis = new int[4];
        _playerOnBochka = new boolean[4];
        _playerDropFromBochka = new boolean[4];
        _isBoltOnRound = new boolean[4];
        _goldenRoundPoints = new int[4];
        _numLastRospisToList = new int[4];
        // Set here as well as in newRound so a two-player board starts out waiting for the talon
        // choice.
        _waitCheckTalon = (getNumPlayers() == 2);
        for (int i = 0; i < 4; i++) {
            _takePacks[i] = new CardPack();
        }

    }

    @Override
    public boolean UseTrumpSuitInGame() {
        return false;
    }

    @Override
    public int getNumCardsOnSuit() {
        return 6;
    }


}
