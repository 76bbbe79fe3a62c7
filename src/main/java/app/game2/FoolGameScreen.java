/*
 * Drives one table of the Fool card game. Seat 0 is the local hand in dragPile, seats 1 and up are
 * DurakBotPlayer hands, and attack cards and the cards covering them share the single WastePile
 * defenseHand, also reachable as cardTable. Cards arrive through playCardAnimated or
 * applyRemoteMove, and onMoveMade reacts to each finished action: it picks the next attacker or
 * defender through the seat-search helpers and sets endAttack. hasTimeLeft then closes the bout,
 * sending the table to the defender or to freePile and refilling hands from mainPile.
 * markPlayerLost, onSurrender and passTurn end a round, and in championship mode eliminated seats
 * stay marked in playerLost across rounds.
 */
package app.game2;

import app.ui.dialog.ImageWithChildren;

import app.game.Geometry;

import ai.DurakBotPlayer;
import ai.NullPlayer;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import app.cards.ButtonDialog;
import app.cards.TextActor;
import app.network.MessageQueue;
import app.ui.theme.ThemeManager;

import solitaire.Card2;
import solitaire.Pile;
import solitaire.SpreadPile;
import solitaire.WastePile;

public class FoolGameScreen extends BaseGameScreen {

    /**
     * Loss count per seat, raised in markPlayerLost and onSurrender and shown by recordGame;
     * outside standalone play with at most six players it is the array held in settings, which
     * markPlayerLost saves.
     */
    int[] records;
    /**
     * Side length of the sort icon, and of the square from (0,0) to (76,76) that both tap handlers
     * test to cycle the sort mode.
     */
    Vector2 screenSize = new Vector2(76, 76);
    /**
     * Per seat, true once the seat is out of this round: onNewRound marks seats already
     * eliminated, and onMoveMade marks a seat that empties its hand after the deck is gone, so
     * that numPlayersInGame drops only once for it.
     */
    boolean[] playerOver;
    TextureRegion sortIconRegion;
    ImageWithChildren takeButton;
    ImageWithChildren enoughButton;
    ImageWithChildren fallButton;
    ImageWithChildren sortButton;
    ButtonDialog shiftButton;
    /**
     * Number of valid entries in mergedCards after updateCardSprites, attack cards plus cover
     * cards.
     */
    int totalCounts;
    Sprite cupSprite;
    /**
     * One small take label per seat, centred on its seat position; drawTableCards indexes it by
     * playerDefenseNum while cantDef is set.
     */
    public ImageWithChildren[] takeButtons;
    Vector2 counterPosition;
    Vector2 textPosition;
    public WastePile defenseHand;
    /**
     * Faded, turned copy of the bottom deck card that drawBackground shows once mainPile is empty;
     * its suit, rank, size and angle are saved with the game.
     */
    Card2 fantomTrump;
    /**
     * Whether a defender may shift the attack to another seat by playing a card of the attack's
     * rank; read from the agreed rules and restored from saves.
     */
    public boolean foolWithTurn;
    /**
     * Per-bout permission to shift: false at round start when foolCantFirstTurn is set, and set
     * back to true by finishDefense and endDefenseTurn when a bout ends.
     */
    public boolean canTurn;
    /**
     * Seat index of the defender; a value of players.length or more makes dealCards and
     * setPlayerHand start a new round, and loadGameState rejects a save holding one.
     */
    public int playerDefenseNum;
    /**
     * Seat that last handed play to the defender or was just named defender; the search for the
     * next adder restarts from it, since tryDefend(prevHand - 1) begins at prevHand, and
     * drawSwayBar marks it while the defender holds the turn.
     */
    int prevHand;
    /**
     * Seat that opened the current bout, set by passTurn and shiftDefense and -1 before the first
     * bout; team play uses it to choose where the next search starts.
     */
    int firstMoveSeat;
    /**
     * Seat at which the current round of adding began; with foolOneRoundAdd, findNextSeat gives up
     * once its search comes back to this seat after defenseStarted is set.
     */
    int turnStartSeat;
    boolean defenseStarted;
    /**
     * Count of attackers who said enough in this bout; onMoveMade ends the bout at
     * numPlayersInGame - 1, or at 3 in team play, and tryDefend raises it to players.length - 1
     * when no card can be added.
     */
    int numEndAttack;
    /**
     * True once the defender has chosen to take; attackers may still add cards, and at the end
     * finishDefense hands the whole table to the defender.
     */
    public boolean cantDef;
    /**
     * True while the shift dialog waits for an answer; hasTimeLeft returns true every frame until
     * one of its buttons clears it.
     */
    boolean waitShifting;
    /**
     * Suit of the bottom deck card; dealCards makes it the trump once fewer than two cards remain,
     * which changes the trump when a paired deck took it from the second card.
     */
    int futureTrumpSuit;
    /**
     * Seat that lost the last round, -1 for none or a draw; advanceLostSeat and findFirstPlayer
     * use it to choose dealer and leader, and championship play resets it right after eliminating
     * the seat.
     */
    int lastFool;
    boolean bChampionship;
    /**
     * Championship eliminations by seat; onNewRound clears them every round outside championship
     * play and only in the listed cases inside it.
     */
    boolean[] playerLost;
    /**
     * Seats not yet eliminated, recounted in onNewRound and lowered by one in markPlayerLost and
     * onSurrender; a value of 1 means the championship is decided.
     */
    int numPlayersInChampionship;
    /**
     * Seats still taking part in this round; several loss checks in onMoveMade fire when it drops
     * to 1.
     */
    int numPlayersInGame;
    /**
     * Trump held back while the shift dialog is open; while it is non-null, playCardAnimated skips
     * its shift test, so replaying it after No places it as a cover.
     */
    Card2 pendingTrump;
    /**
     * Result of the last shift test in canPlayCard; isCardPlayable resets it before each check.
     */
    boolean lastFindTurnMove;
    /**
     * Cap on attack cards in one bout: 6, or 100 with foolMoreThan6, which leaves the defender's
     * hand size as the working limit.
     */
    public int maxCardsInGame;
    /**
     * Selects the reason onRedealStarted shows: true for the bottom-card redeal from onRoundEnd,
     * false for five cards of one suit.
     */
    boolean aceTrumpRedeal;
    /**
     * Cleared by exitWithCode; afterwards handleCardTap refuses card taps and drawSayBoxes does
     * not draw the new game button.
     */
    boolean inputUnlocked;
    /**
     * Scratch array of table cards in draw order, each attack card followed by its cover; it has
     * 52 slots.
     */
    Card2[] mergedCards;
    /**
     * Championship text shown between rounds, one entry per value of settings.language.
     */
    String[] nextGameTexts;
    /**
     * Seconds before seat 0's pending action is chosen automatically: 2 after an attack card while
     * a shift is still possible, 1 otherwise; hasTimeLeft counts it down.
     */
    float turnTimer;
    /**
     * Set when the bout is over; the next hasTimeLeft call moves the table cards, refills hands
     * and passes the turn, then clears it.
     */
    boolean endAttack;
    /**
     * Blocks a second press of the table button until setPlayerHand or hasTimeLeft clears it.
     */
    boolean buttonPressed;
    /**
     * Deck size as text for drawCounter; null until the first deal.
     */
    String counterText;
    /**
     * Hand sizes captured at each deal; computeLeftSeat and findNextNonEmpty read these snapshots
     * instead of live counts.
     */
    int[] handCounts;
    /**
     * Cards and move type gathered for the current network move; sendMove sends it and replaces it
     * with an empty one.
     */
    cSocketMessage.PlayerMoveMessage moveMessage;
    float cardScale;
    /**
     * Position and width of the shield marker over the defender; the width swings between 0 and 40
     * at 50 units a second, and the sign of swaySpeed2 gives the direction.
     */
    float swayX;
    float swayY;
    int swaySpeed2;
    float swayWidth;

    public FoolGameScreen(CardGame game) {
        super(game, "fool", (byte) 0);
        // Rule switches are copied from the agreed settings; every per-round field starts in its
        // no-game state, with gameOver true.
        FoolAgreed foolAgreed = this.game.settings.foolAgreed;
        foolWithTurn = foolAgreed.foolCanTurn;
        canTurn = !foolAgreed.foolCantFirstTurn;
        playerDefenseNum = 1;
        prevHand = 1;
        firstMoveSeat = -1;
        turnStartSeat = -1;
        defenseStarted = false;
        numEndAttack = 0;
        cantDef = false;
        waitShifting = false;
        futureTrumpSuit = -1;
        lastFool = -1;
        bChampionship = foolAgreed.foolChampionship;
        playerLost = new boolean[6];
        numPlayersInChampionship = 6;
        numPlayersInGame = 0;
        pendingTrump = null;
        lastFindTurnMove = false;
        maxCardsInGame = 6;
        aceTrumpRedeal = false;
        inputUnlocked = true;
        mergedCards = new Card2[52];
        nextGameTexts = new String[]{"Следующая игра...", "Наступна гра ...", "Next game ..."};
        turnTimer = 0.0F;
        endAttack = false;
        buttonPressed = false;
        counterText = null;
        handCounts = new int[6];
        moveMessage = new cSocketMessage.PlayerMoveMessage();
        cardScale = 0.8F;
        swayX = 0.0F;
        swayY = 0.0F;
        swaySpeed2 = -50;
        swayWidth = 40.0F;
        showRoundResult = false;
        allowMultiSurrender = false;
        sendMoves = false;
        autoPassAllowed = false;
        gameStarted = false;
        gameOver = true;
        // Championship play hides the score list; otherwise it is requested.
        if (!game.settings.foolAgreed.foolChampionship) {
            requestBigList();
        } else {
            hideBigList();
        }

        pointsLabels = new String[]{"Проиграли:", "Програли:", "Losts:"};
        resetPoints = false;
        // More than six players in the rules means team play on four seats (see
        // initTablePositions), which keeps its own record array.
        if (!standalone && game.settings.foolAgreed.players < 7) {
            this.records = game.settings.foolRecords[0];
        } else {
            this.records = new int[6];
        }
        points = new int[6];
    }

    // In team play a player who is out may see the partner's cards
    private void clearDefenseMarks() {
        // Acts only in team play outside standalone mode once seat 0's hand and the deck are both
        // empty; it then turns every card of seat 2 face down.
        if (canPlayerAct()) {
            SpreadPile p = players[2].table;

            for (int i = 0; i < p.cardCount; i++) {
                p.cards[i].faceUp = false;
            }
        }
    }


    /**
     * Adds the Fool-specific layout after the base one: a rotated face-down discard pile, the deck
     * counter position, the shared table pile with its origin scaled to the card size setting, and
     * a take label per seat.
     */
    @Override
    public void buildUi() {

        super.buildUi();

        freePile.faceUp = false;
        freePile.jitterRange = 20;
        freePile.spreadRotation(90.0F, 90.0F);
        counterPosition = new Vector2(mainPile.minX, mainPile.minY - 30.0F);
        textPosition = new Vector2(mainPile.minX + 10.0F, mainPile.minY + 15.0F);

        float scl = game.settings.globalCardMultipler;
        // Above 1.10 the deck origin shrinks as the scale grows: at 1.2 it becomes 1.0 card width
        // and height.
        if (scl > 1.10F) {
            mainPile.setOrigin(cardWidth * (2.20F - scl), cardHeight * (2.20F - scl));
        }

        foolWithTurn = game.settings.foolAgreed.foolCanTurn;

        infoPosition = new Vector2(getMaxHeight() - 40.0F, 40.0F);
        defenseHand = new WastePile(cardHeight * 1.2F, getViewWidth() + 20.0F, getMaxHeight() - cardHeight * 1.2F + 0, getViewWidth() + 20.0F);
        // cardTable and defenseHand are the same WastePile. Its cardCount holds the attack cards
        // and its spreadCount the cards covering them, so cardCount - spreadCount is the number
        // still uncovered.
        cardTable = defenseHand;
        defenseHand.setSpreadParams(150.0F, -40.0F, 50.0F);
        defenseHand.setMaxSpacing(cardWidth * 1.0F, 0.0F);

        float scl1 = game.settings.globalCardMultipler;
        // Scales above 1.00 pull the table origin in, 1.3 giving 0.8 of a card each way; at 1.00
        // or below it stays one full card.
        if (scl1 > 1.00F) {
            cardTable.setOrigin(cardWidth * (2.10F - scl1), cardHeight * (2.10F - scl1));
        } else {
            cardTable.setOrigin(cardWidth, cardHeight);
        }

        // One label per seat, so drawTableCards can pick the defender's by index.
        takeButtons = new ImageWithChildren[playerCount];
        for (int i = 0; i < playerCount; i++) {
            takeButtons[i] = new ImageWithChildren(game.assets2.smallOvalRegion);
            takeButtons[i].setSize(110.0F, 55.0F);
            takeButtons[i].setCenterPosition(seatPositions[i].x, seatPositions[i].y);
            TextActor tm = new TextActor(game.boldFont, game.localize("ITakeStr"), Color.BLACK);
            tm.setScale(0.80F);
            tm.setPosition(takeButtons[i].getX(Align.center), takeButtons[i].getY(Align.center), Align.center);
            takeButtons[i].addActor(tm);
        }
    }

    @Override
    void setupState() {
        this.agreed = this.game.settings.foolAgreed;
    }

    /**
     * Seat 0 counts as winner only when a seat above 0 lost last; -1, for no loser or a
     * championship reset, and 0 both give false.
     */
    @Override
    boolean isPlayerWin() {
        return lastFool > 0;
    }

    /**
     * Sets a card angle and avatar anchor for each seat in the current layout, then builds each
     * PlayerSeat from the adjusted anchor. Side seats take angle 270 and the x of their seat
     * position; seats along the top get an anchor offset by half a card from the seat position.
     */
    @Override
    void createSeats() {
        cardAngles[0] = 0;
        avatarPositions[0] = players[0].table.getCenterPoint(false);
        avatarPositions[0].y = seatPositions[0].y;

        cardAngles[1] = 0;
        avatarPositions[1] = players[1].table.getCenterPoint(false);
        avatarPositions[1].y = seatPositions[1].y;
        if (players.length == 3) {
            cardAngles[2] = 270;
            avatarPositions[2] = players[2].table.getCenterPoint(false);
            avatarPositions[2].x = seatPositions[2].x;
        }


        if (players.length == 4) {  //четыре Игрока
            cardAngles[2] = 0;
            avatarPositions[2] = new Vector2(0, 0);
            avatarPositions[2].x = seatPositions[2].x - cardWidth / 2;
            avatarPositions[2].y = seatPositions[2].y + cardWidth / 2;
            cardAngles[3] = 270;
            avatarPositions[3] = players[3].table.getCenterPoint(false);
            avatarPositions[3].x = seatPositions[3].x;
        }

        if (players.length == 5) {  //пять Игроков
            cardAngles[2] = 0;
            avatarPositions[2] = new Vector2(0, 0);
            avatarPositions[2].x = seatPositions[2].x - cardWidth / 2;
            avatarPositions[2].y = seatPositions[2].y + cardWidth / 2;
            cardAngles[3] = 270;
            avatarPositions[3] = players[3].table.getCenterPoint(false);
            avatarPositions[3].x = seatPositions[3].x;
            cardAngles[4] = 270;
            avatarPositions[4] = players[4].table.getCenterPoint(false);
            avatarPositions[4].x = seatPositions[4].x;
        }

        if (players.length == 6) {  //шесть Игроков
            cardAngles[2] = 0;
            avatarPositions[2] = new Vector2(0, 0);
            avatarPositions[2].x = seatPositions[2].x - cardWidth / 2;
            avatarPositions[2].y = seatPositions[2].y + cardWidth / 2;
            cardAngles[3] = 0;
            avatarPositions[3] = new Vector2(0, 0);
            avatarPositions[3].x = seatPositions[3].x - cardWidth / 2;
            avatarPositions[3].y = seatPositions[3].y + cardWidth / 2;
            cardAngles[4] = 270;
            avatarPositions[4] = players[4].table.getCenterPoint(false);
            avatarPositions[4].x = seatPositions[4].x;
            if (players.length == 6) {
                cardAngles[5] = 270;
                avatarPositions[5] = players[5].table.getCenterPoint(false);
                avatarPositions[5].x = seatPositions[5].x;
            }
        }

        Vector2 btn = new Vector2(340, 150);
        // Seat 0's anchor moves half a card width up and one card width right before its seat is
        // built.
        avatarPositions[0].y += cardWidth / 2;
        avatarPositions[0].x += cardWidth;
        seats[0] = new PlayerSeat(0, avatarPositions[0], btn, 0);

        if (playerCount == 2) {
            avatarPositions[1].x += cardWidth / 2;
            seats[1] = new PlayerSeat(0, avatarPositions[1], btn, 1);
        }
        if (playerCount == 3) {
            avatarPositions[1].x += cardWidth / 2;
            seats[1] = new PlayerSeat(0, avatarPositions[1], btn, 1);
            avatarPositions[2].x -= cardHeight;
            seats[2] = new PlayerSeat(0, avatarPositions[2], btn, 2);
        }
        if (playerCount == 4) {
            avatarPositions[1].x += cardWidth / 2;
            seats[1] = new PlayerSeat(0, avatarPositions[1], btn, 1);
            seats[2] = new PlayerSeat(0, avatarPositions[2], btn, 3);
            avatarPositions[3].x -= cardHeight;
            seats[3] = new PlayerSeat(0, avatarPositions[3], btn, 2);
        }
        if (playerCount == 5) {
            avatarPositions[1].y += (cardHeight * 0.50f);
            avatarPositions[1].x += (cardWidth / 2);
            seats[1] = new PlayerSeat(0, avatarPositions[1], btn, 1);
            avatarPositions[2].y -= (cardHeight * 0.25f);
            avatarPositions[2].x -= (cardHeight * 0.70f);
            seats[2] = new PlayerSeat(0, avatarPositions[2], btn, 3);
            avatarPositions[3].y -= (cardHeight * 0.60f);
            avatarPositions[3].x -= (cardWidth);
            seats[3] = new PlayerSeat(0, avatarPositions[3], btn, 3);
            avatarPositions[4].x -= (cardHeight);
            seats[4] = new PlayerSeat(0, avatarPositions[4], btn, 2);
        }
        if (playerCount == 6) {
            avatarPositions[1].y += (cardHeight * 0.50f);
            avatarPositions[1].x += (cardWidth / 2);
            seats[1] = new PlayerSeat(0, avatarPositions[1], btn, 1);
            avatarPositions[2].y -= (cardHeight * 0.35f);
            avatarPositions[2].x -= (cardHeight * 0.70f);
            seats[2] = new PlayerSeat(0, avatarPositions[2], btn, 3);
            avatarPositions[3].y -= (cardHeight * 0.80f);
            avatarPositions[3].x -= (cardWidth);
            seats[3] = new PlayerSeat(0, avatarPositions[3], btn, 3);
            avatarPositions[4].y -= (cardHeight * 0.50f);
            avatarPositions[4].x -= (cardHeight);
            seats[4] = new PlayerSeat(0, avatarPositions[4], btn, 3);
            avatarPositions[5].x -= (cardHeight);
            seats[5] = new PlayerSeat(0, avatarPositions[5], btn, 2);
        }
    }

    /**
     * Seats eliminated in a championship get no turn.
     */
    @Override
    boolean isMovePossible(int index) {
        return !playerLost[index];
    }

    @Override
    void onStateLoaded() {
        // Writes the loaded rules back into settings so later reads of foolAgreed see the saved
        // game's rules.
        this.game.settings.foolAgreed = (FoolAgreed) agreed;
    }

    /**
     * Builds the bot hands for the seat count, then gives every bot pile an origin of cardScale,
     * 0.8, times the card size.
     */
    @Override
    void setupNameLabels() {
        if (this.players.length == 2) {
            setupTwoPlayers();
        }
        if (this.players.length == 3) {
            setupThreePlayers();
        }

        if (this.players.length == 4) {  //четыре Игрока
            setupFourPlayers();
        }

        if (this.players.length == 5) {  //пять Игроков
            setupFivePlayers();
        }

        if (this.players.length == 6) {  //шесть Игроков
            setupSixPlayers();
        }
        for (int i = 1; i < players.length; i++) {
            players[i].table.setOrigin(cardWidth * cardScale, cardHeight * cardScale);
        }
    }

    /**
     * Seats above 0 are filled with DurakBotPlayer by the setup methods, so the cast holds when
     * onMoveMade calls this for a bot.
     */
    void sendCurrentCards() {
        sendCards((DurakBotPlayer) players[currentPlayer]);
    }

    /**
     * Prepares a new deal: deck options from the rules, the dealer, per-seat eliminations, counts
     * of seats still playing, trump suits and bout state. The trump and the ghost trump are read
     * from mainPile only after the base call.
     */
    @Override
    void onNewRound() {
        if (!(bChampionship = game.settings.foolAgreed.foolChampionship)) {
            requestBigList();
            rebuildScoreBoard();
        } else {
            hideBigList();
        }
        // Six seats with at most nine cards per suit make a deck of at most 36, exactly six hands
        // of six, and the hidden-trump option is switched off there.
        if (playerCount >= 6 && game.settings.foolAgreed.foolCards <= 9) {
            mainPile.paired = false;
        } else {
            mainPile.paired = game.settings.foolAgreed.foolHiddenTrump;
        }
        if (game.settings.foolAgreed.foolMoreThan6) {
            maxCardsInGame = 100;
        } else {
            maxCardsInGame = 6;
        }
        advanceLostSeat();
        counterText = null;
        roundStarted = false;
        gameStarted = false;
        playerWin = -1;
        firstMoveSeat = -1;
        clearTable();
        playerOver = new boolean[playerCount];
        boolean championship = bChampionship;
        // Eliminations carry over between championship rounds; they are wiped outside championship
        // play, when seat 0 is out in non-standalone play, or when only one seat remained.
        if (championship && !standalone && playerLost[0]) {
            playerLost = new boolean[6];
        } else if (!championship) {
            playerLost = new boolean[6];
        }
        if (championship && numPlayersInChampionship == 1) {
            playerLost = new boolean[6];
        }
        // Recounts the seats still in; eliminated seats are marked over and take no part in this
        // round.
        numPlayersInGame = 0;
        numPlayersInChampionship = 0;
        for (int i = 0; i < playerCount; i++) {
            if (!playerLost[i]) {
                numPlayersInGame++;
                numPlayersInChampionship++;
            } else {
                playerOver[i] = true;
            }
        }
        mainPile.fanned = false;
        mainPile.faceDown = false;
        super.onNewRound();
        if (bChampionship) {
            hideBigList();
            if (nameLabels != null && numPlayersInChampionship == playerCount) {
                for (TextActor label : nameLabels) {
                    if (label != null) label.setColor(Color.WHITE);
                }
            }
        } else if (nameLabels != null) {
            for (TextActor label : nameLabels) {
                if (label != null) label.setColor(Color.WHITE);
            }
        }
        if (is2x2) {
            allowMultiSurrender = true;
        }
        pendingTrump = null;
        waitShifting = false;
        moveMessage = new cSocketMessage.PlayerMoveMessage();
        dragPile.setPreferredSuit(-1);
        // Copy of the trump card that stays visible once the deck is empty
        fantomTrump = new Card2(mainPile.cards[0]);
        fantomTrump.setOriginCenter();
        fantomTrump.setRotation(100.0F);
        fantomTrump.translateX(cardHeight / 2.3F);
        numEndAttack = 0;
        endAttack = false;
        turnTimer = 0.0F;
        gameDraw = false;
        // A paired deck takes the trump from its second card; the bottom card's suit takes over
        // only when the deck runs low (see dealCards).
        if (mainPile.paired) {
            trumpSuit = mainPile.cards[1].getSuit();
        } else {
            trumpSuit = mainPile.cards[0].getSuit();
        }
        futureTrumpSuit = mainPile.cards[0].getSuit();
        canTurn = !game.settings.foolAgreed.foolCantFirstTurn;
        playerDefenseNum = 1;
        prevHand = 1;
        cantDef = false;
    }

    @Override
    void setupHands() {
        cardsOnPlayer = 6;
        stepsPerTurn = 1;
    }

    /**
     * Copies the bot's played cards into moveMessage and empties the bot's list. Attack cards
     * carry position 0; cover cards carry their spread index, computed on the basis that they were
     * the last ones added: with spreadCount 3 and two cards played they go as 1 and 2.
     */
    void sendCards(DurakBotPlayer bot) {
        if (currentPlayer != playerDefenseNum) {
            for (int i = 0; i < bot.playedCount; i++) {
                moveMessage.AddCard((byte) (bot.playedCards[i].getSuit()), (byte) bot.playedCards[i].getRank(), 0);
            }
            bot.playedCount = 0;
            return;
        }
        int idx = defenseHand.spreadCount - bot.playedCount;
        for (int i = 0; i < bot.playedCount; i++) {
            moveMessage.AddCard((byte) (bot.playedCards[i].getSuit()), (byte) bot.playedCards[i].getRank(), idx + i);
        }
        bot.playedCount = 0;
    }

    /**
     * Ends a bout the defender lost: the table goes into the defender's hand, hands are refilled,
     * and passTurn(false) looks for the next attacker after the defender, so the defender does not
     * lead next.
     */
    void finishDefense() {
        cantDef = false;
        clearDefenseSeat();
        numEndAttack = 0;
        passTurn(false);
        turnStartSeat = firstMoveSeat;
        defenseStarted = false;
        canTurn = true;
    }

    /**
     * Runs once hands are dealt: snapshots hand sizes, fans the deck to show its bottom card,
     * sorts seat 0's hand by trump, and checks the two redeal rules before letting play start.
     */
    @Override
    void onRoundEnd() {
        super.onRoundEnd();
        handCounts = new int[playerCount];
        for (int i = 0; i < playerCount; i++) {
            handCounts[i] = players[i].table.cardCount;
        }
        counterText = Integer.toString(mainPile.cardCount);
        if (mainPile.cardCount > 0) {
            mainPile.fanned = true;
            mainPile.faceDown = true;
            mainPile.placeAndFan(mainPile.cards[0], 0f);
        }
        dragPile.setPreferredSuit(trumpSuit);
        dragPile.sortIfNeeded();
        dragPile.relayout();
        // A bottom card of rank 0 with foolRedealAceTrump redeals automatically at changed speeds,
        // without asking.
        if (this.game.settings.foolAgreed.foolRedealAceTrump && mainPile.cardCount > 0 && mainPile.cards[0].getRank() == 0) {
            touchSpeed = 3.0F;
            resultSpeed = 1.0F;
            aceTrumpRedeal = true;
            onRedealStarted();
            needRedeal = true;
            startGameRound = true;
            return;
        }
        // With foolRedeal5Suits, the first seat from roundFirstMove holding 5 or more cards of one suit
        // may ask for a redeal.
        if (this.game.settings.foolAgreed.foolRedeal5Suits) {
            int startPlayer = roundFirstMove;
            // Each seat is checked once, wrapping from the last seat back to 0; the first seat
            // found gets the turn and the prompt.
            for (int i = 0; i < playerCount; i++) {
                for (int suit = 0; suit < 4; suit += 1) {
                    int cnt = countSuit(players[startPlayer].table, suit);
                    if (cnt >= 5) {
                        aceTrumpRedeal = false;
                        setPlayerHand(startPlayer);
                        showRedealPrompt();
                        startGameRound = true;
                        return;
                    }
                }
                startPlayer++;
                if (startPlayer >= playerCount) {
                    startPlayer = 0;
                }
            }
        }

        // With no redeal, adding rounds are counted from the seat that holds the turn now.
        turnStartSeat = currentPlayer;
        defenseStarted = false;
        touchSpeed = cardSpeed;
        startGameRound = true;
    }

    void takeCardsToDefense() {
        // Both counts are fixed before removal; every attack card and then every cover card goes
        // to freePile, and hands are refilled afterwards.
        int tal = cardTable.cardCount;
        int cnd = defenseHand.spreadCount;
        for (int i = 0; i < tal; i++) {
            Card2 crd = cardTable.removeTopCard(false);
            crd.faceUp = !hideCards;
            freePile.addCard(crd);
            game.playSound(game.assets2.dealCardSound);
        }
        for (int i = 0; i < cnd; i++) {
            Card2 crd = defenseHand.popSpreadCard();
            crd.faceUp = !hideCards;
            freePile.addCard(crd);
            game.playSound(game.assets2.dealCardSound);
        }
        dealCards();
    }

    @Override
    boolean initButtons() {
        if (!super.initButtons()) return false;
        showMessage("Fool");
        return true;
    }

    /**
     * Draws the defender's take label while cantDef holds, the surrender bubble, the button that
     * fits seat 0's role when seat 0 holds the turn and the table is not empty, and the sort icon.
     * Fall needs every attack card covered; enough replaces it once the defender has chosen to
     * take.
     */
    @Override
    void drawTableCards(float delta) {
        if (cantDef) {
            takeButtons[playerDefenseNum].drawWithChildren(getBatch());
        }

        if (surrenderSeat >= 0) {
            if (firstSurrender) {
                firstSurrender = false;
            }
            showChatBubble(surrenderSeat, this.game.localize("surrenderStr"), 5000L);
        }
        if (currentPlayer == 0) {
            if (cardTable.cardCount > 0 && !endAttack) {
                if (!standalone && !inputLocked && playerDefenseNum != 0) {
                    if (cantDef) {
                        enoughButton.drawWithChildren(getBatch());
                    } else {
                        if (cardTable.cardCount == defenseHand.spreadCount) {
                            fallButton.drawWithChildren(getBatch());
                        }
                    }
                } else {
                    // Standalone, locked or defending: seat 0 as defender sees take until it has
                    // chosen to take, and as attacker gets the same enough or fall choice as
                    // above.
                    if (playerDefenseNum == currentPlayer) {
                        if (!cantDef) {
                            takeButton.drawWithChildren(getBatch());
                        }
                    } else {
                        if (cantDef) {
                            enoughButton.drawWithChildren(getBatch());
                        } else {
                            if (cardTable.cardCount == defenseHand.spreadCount) {
                                fallButton.drawWithChildren(getBatch());
                            }
                        }
                    }
                }
            }
        }

        sortButton.drawWithChildren(getBatch());
    }

    int countMissingCards() {
        // Total cards still owed to bring every seat that is not eliminated up to six: hands of 4,
        // 6 and 2 owe 2 + 0 + 4 = 6. dealCards compares this with the deck for the last-cards
        // rule.
        int count = 0;
        for (int i = 0; i < players.length; i++) {
            if (!playerLost[i]) {
                int missing = 6 - players[i].table.cardCount;
                if (missing > 0) {
                    count += missing;
                }
            }
        }
        return count;
    }

    @Override
    void drawBackground() {
        // Draws the faded cup in championship play, the ghost trump once the deck is empty, and
        // the continue hint while a finished bout waits for a tap.
        if (bChampionship) {
            cupSprite.draw(getBatch());
        }
        if (mainPile.cardCount == 0 && fantomTrump != null) {
            fantomTrump.draw(getBatch(), 0.20f);
        }
        if (endAttack && !gameOver && game.gameSettings.dropTap)
            drawLabelItem(continueHintLabel);
    }

    // Passes the attack to the next player who may add cards
    boolean tryDefend(int player) {
        if (!canAddCards()) {
            // With the table full, the bout is treated as if every other seat had said enough.
            numEndAttack = players.length - 1;
            return false;
        }
        int nextPlayer = findNextSeat(player);
        if (nextPlayer < 0) {
            return false;
        }
        // The new current seat also becomes prevHand, the restart point of the next search; a -1
        // result leaves the turn as it was and the caller ends the bout.
        setPlayerHand(nextPlayer);
        prevHand = nextPlayer;
        return true;
    }


    /**
     * Cover cards of a WastePile are read back with the keys written by savePack, each taking the
     * next card from mainCards (cardIndex).
     */
    @Override
    public boolean loadPackCards(String packName, Pile pile, Preferences myPrefs, boolean loadCards) {

        if (super.loadPackCards(packName, pile, myPrefs, loadCards)) {
            if (pile == null) {
                return true;
            }
            // Only an exact WastePile carries cover cards; any other pile stops after the base
            // load.
            if (pile.getClass() != WastePile.class) return true;
            try {
                int cardsInPackCount = myPrefs.getInteger(packName + "_defenseCardsCount", 0);
                for (int i = 0; i < cardsInPackCount; i++) {
                    int suit = myPrefs.getInteger(packName + "_defCard_" + i + "_suit");
                    int pwr = myPrefs.getInteger(packName + "_defCard_" + i + "_pwr");
                    // Cards are taken from mainCards in order; a saved suit or rank outside
                    // cardSprites keeps the card's old face but still consumes and places it.
                    Card2 crd = mainCards[cardIndex];
                    cardIndex++;
                    if (suit >= 0 && suit < cardSprites.length && pwr >= 0 && pwr < cardSprites[suit].length) {
                        crd.setFace(cardSprites[suit][pwr], suit, pwr);
                    }
                    ((WastePile) pile).placeCard(crd, i);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else return false;
    }


    @Override
    void setupTablePile() {
        // Seat 0 is a NullPlayer over the local hand; its seat position is computed before
        // liftOffset is assigned below, so it uses the earlier lift value.
        players[0] = new NullPlayer(dragPile);
        dragPile.setMaxSpacing(cardWidth / 1.5F, 0.0F);
        seatPositions[0] = new Vector2(dragPile.minX, dragPile.minY + cardHeight * cardScale / 2.0F + dragPile.liftOffset / 1.20F);
        dragPile.liftOffset = cardHeight / 3.0F;
        dragPile.spreadRotation(50.0F, -50.0F);
    }

    boolean canAddCards() {
        // No more attack cards once the table holds maxCardsInGame, or once the uncovered cards
        // match the defender's hand: a hand of 3 facing 4 cards with 1 covered gives 3 >= 3, so
        // false.
        if (cardTable.cardCount == maxCardsInGame) return false;
        if (cardTable.cardCount - defenseHand.spreadCount >= players[playerDefenseNum].table.cardCount) return false;
        return true;
    }

    boolean canSeatAttack(int i) {
        // With four or more seats and foolSosedMove outside team play, only the defender's
        // neighbours may attack: the nearest seat before it and the nearest after it, judged by
        // hand sizes at the last deal.
        if (playerCount < 4) return true;
        if (is2x2 || !game.settings.foolAgreed.foolSosedMove || (i == computeLeftSeat(playerDefenseNum)) || (i == findNextNonEmpty(playerDefenseNum))) {
            return true;
        }
        return false;

    }

    @Override
    void initCardPositions() {
        // The rule value is a count of cards per suit; drawSwayBar compares the deck with
        // cardTotal * 4.
        this.cardTotal = game.settings.foolAgreed.foolCards;
    }

    @Override
    void drawPiles() {

        super.drawPiles();
        drawPile(freePile, false);
        drawCounter();
    }

    int handleButtonTap(Vector2 pointerPos) {
        // Maps a tap on the button area to an action: 2 for an attacker, 3 for the defender, 0 for
        // none. The three action buttons share one centre and size (see initUi), so fallButton's
        // bounds stand for all of them. The tap counts only once the first table card's lifetime
        // reads 0, and buttonPressed then blocks repeats.
        if (buttonPressed) return 0;
        if (fallButton.getBounds().contains(pointerPos)) {

            dragPile.deselectCard();
            defenseHand.clearPending();
            if (cardTable.cardCount > 0) {
                turnTimer = 0.0F;
                game.playSound(game.assets2.clickSound);
                if (cardTable.cardCount > 0 && cardTable.cards[0].getLifeTime() == 0.0F) {
                    buttonPressed = true;
                    if (playerDefenseNum != currentPlayer)
                        return 2;
                    else return 3;
                }
            }
        }
        return 0;
    }

    @Override
    void initTablePositions() {
        // More than six in the rules means two teams on four seats, partners two seats apart: 7
        // gives playerCount 4 with is2x2 set.
        int num = this.game.settings.foolAgreed.players;
        if (num > 6) {
            playerCount = 4;
            is2x2 = true;
        } else {
            playerCount = num;
            is2x2 = false;
        }
    }

    @Override
    void drawSayBoxes() {
        // Championship play draws its own end-of-round overlay: a draw, a loss, a waiting text
        // while several seats remain, or the final win or loss sprite. Outside championships the
        // base overlay is used.
        if (bChampionship) {
            if (gameOver) {
                if (gameDraw) {
                    drawSprite.draw(getBatch());
                } else if (playerWin > 0) lostSprite.draw(getBatch());
                else if (numPlayersInChampionship > 1) {
                    game.smallFont.draw(getBatch(), nextGameTexts[game.settings.language], getViewHeight(), getViewWidth(), 1.0F, 1, false);
                } else {
                    if (playerWin == 0 && !playerLost[0]) winSprite.draw(getBatch());
                    else lostSprite.draw(getBatch());
                }
                // The new game button needs the ready message unsent and either a decided
                // championship or seat 0 out in non-standalone play.
                if (!readySent && (numPlayersInChampionship == 1 || (!standalone && playerLost[0]))) {

                    if (inputUnlocked && (playerWin >= 0 || gameDraw))
                        newGameButton.drawWithChildren(getBatch());
                }
            }
            if (agreed != null) menuSprite.draw(getBatch());
            if (prevTablePack != null && prevTablePack.cardCount > 0) {
                lastTrickSprite.draw(getBatch());
            }
        } else super.drawSayBoxes();
    }

    boolean canPlayCard(Card2 crd, boolean isAttack) {
        // isAttack true checks adding the card to the attack; false checks shifting with it or
        // covering the card awaiting cover.
        if (isAttack) {

            if (cardTable.cardCount == 0) return true;
            if (playerDefenseNum < 0) return false;
            int dPlayerHand = players[playerDefenseNum].table.cardCount;
            if (dPlayerHand == 0) return false;
            // With foolFirst5, while freePile is still empty and so no bout has been discarded
            // yet, the attack stops at five cards.
            if (cardTable.cardCount >= 5 && freePile.cardCount == 0 && this.game.settings.foolAgreed.foolFirst5) {
                return false;
            }
            // Room left is the smallest of the cap, the defender's hand minus uncovered cards, and
            // the cap minus cards on the table: cap 6, table 4 with 2 covered and a hand of 5 give
            // min(6, 3, 2) = 2.
            int maxAttCards = dPlayerHand - (cardTable.cardCount - defenseHand.spreadCount);
            int max = Math.min(Math.min(maxCardsInGame, maxAttCards), maxCardsInGame - cardTable.cardCount);
            if (max == 0) return false;
            // An added card must match the rank of an attack card or of a cover card already on
            // the table.
            for (int i = 0; i < cardTable.cardCount; i++)
                if (cardTable.cards[i].getRank() == crd.getRank()) {
                    return true;
                }
            for (int i = 0; i < defenseHand.spreadCount; i++)
                if (defenseHand.spreadCards[i].getRank() == crd.getRank()) {
                    return true;
                }
            return false;
        }

        // A shift is allowed when the rules permit it, canThrowIn accepts the card and the seat
        // that would defend next holds more cards than the table does.
        if (foolWithTurn && DurakBotPlayer.canThrowIn(defenseHand, crd, this) && canTurn) {
            int shiftTarget;
            if (is2x2) {
                shiftTarget = nextAttackerSeat();
            } else {
                shiftTarget = nextSeatAfterAttacker();
            }
            if (shiftTarget == currentPlayer || shiftTarget < 0) {
                lastFindTurnMove = false;
            } else {
                lastFindTurnMove = players[shiftTarget].table.cardCount > defenseHand.cardCount;
            }
            if (lastFindTurnMove) {

                return true;
            }
        }

        // Covering: the card must beat the pending card, by higher rank in the same suit or, under
        // the usual rules, by being a trump.
        Card2 pend = defenseHand.getPendingCard();
        if (pend != null) {
            if (pend.getSuit() == crd.getSuit()) {
                return pend.getRank() > crd.getRank();
            }
            // Under foolJapan a pending card of suit 0 can only be beaten in its own suit, and any
            // other suit only by a trump.
            if (this.game.settings.foolAgreed.foolJapan) {
                if (pend.getSuit() == 0) {
                    return false;
                }
                return crd.getSuit() == trumpSuit;
            }
            if (crd.getSuit() == trumpSuit) {
                return true;
            }
        }

        return false;
    }

    @Override
    void rebuildNameLabels() {
        if (nameLabels != null) {
            for (TextActor textActor : nameLabels) {
                if (textActor != null) textActor.remove();
            }
        }
        nameLabels = new TextActor[playerCount];
        nameLabels[0] = new TextActor(game.boldFont, playerNames[0]);
        nameLabels[0].setScale(0.60F);
        nameLabels[0].setPosition(seatPositions[0].x + 50, seatPositions[0].y, Align.left);
        gameStage.addActor(nameLabels[0]);
        if (playerNames[1] != null) {
            nameLabels[1] = new TextActor(game.boldFont, playerNames[1]);
            nameLabels[1].setScale(0.60F);
            nameLabels[1].setPosition(seatPositions[1].x + 50, seatPositions[1].y, Align.left);
            gameStage.addActor(nameLabels[1]);
        }
        if (players.length == 3) {
            if (playerNames[2] != null) {
                nameLabels[2] = new TextActor(game.boldFont, playerNames[2]);
                nameLabels[2].setScale(0.60F);
                nameLabels[2].setRotation(270);
                nameLabels[2].setPosition(seatPositions[2].x, seatPositions[2].y + 30, Align.right);
                gameStage.addActor(nameLabels[2]);
            }
        }

        if (players.length == 4) {
            if (playerNames[2] != null && playerNames[3] != null) {
                nameLabels[2] = new TextActor(game.boldFont, playerNames[2]);
                nameLabels[2].setScale(0.60F);
                nameLabels[2].setPosition(seatPositions[2].x + 30, seatPositions[2].y, Align.left);
                gameStage.addActor(nameLabels[2]);
                nameLabels[3] = new TextActor(game.boldFont, playerNames[3]);
                nameLabels[3].setScale(0.60F);
                nameLabels[3].setRotation(270);
                nameLabels[3].setPosition(seatPositions[3].x, seatPositions[3].y + 30, Align.right);
                gameStage.addActor(nameLabels[3]);
            }
        }
        if (players.length == 5) {
            if (playerNames[2] != null && playerNames[3] != null && playerNames[4] != null) {
                nameLabels[2] = new TextActor(game.boldFont, playerNames[2]);
                nameLabels[2].setScale(0.60F);
                nameLabels[2].setPosition(seatPositions[2].x + 30, seatPositions[2].y, Align.left);
                gameStage.addActor(nameLabels[2]);
                nameLabels[3] = new TextActor(game.boldFont, playerNames[3]);
                nameLabels[3].setScale(0.60F);
                nameLabels[3].setRotation(270);
                nameLabels[3].setPosition(seatPositions[3].x, seatPositions[3].y + 30, Align.right);
                gameStage.addActor(nameLabels[3]);
                nameLabels[4] = new TextActor(game.boldFont, playerNames[4]);
                nameLabels[4].setScale(0.60F);
                nameLabels[4].setRotation(270);
                nameLabels[4].setPosition(seatPositions[4].x, seatPositions[4].y + 30, Align.right);
                gameStage.addActor(nameLabels[4]);
            }
        }
        if (players.length > 5) {
            if (playerNames[2] != null && playerNames[3] != null && playerNames[4] != null) {
                nameLabels[2] = new TextActor(game.boldFont, playerNames[2]);
                nameLabels[2].setScale(0.60F);
                nameLabels[2].setPosition(seatPositions[2].x + 30, seatPositions[2].y, Align.left);
                gameStage.addActor(nameLabels[2]);
                nameLabels[3] = new TextActor(game.boldFont, playerNames[3]);
                nameLabels[3].setScale(0.60F);
                nameLabels[3].setPosition(seatPositions[3].x + 30, seatPositions[3].y, Align.left);
                gameStage.addActor(nameLabels[3]);
                nameLabels[4] = new TextActor(game.boldFont, playerNames[4]);
                nameLabels[4].setScale(0.60F);
                nameLabels[4].setRotation(270);
                nameLabels[4].setPosition(seatPositions[4].x, seatPositions[4].y + 30, Align.right);
                gameStage.addActor(nameLabels[4]);
                if (players.length == 6 && playerNames[5] != null) {
                    nameLabels[5] = new TextActor(game.boldFont, playerNames[5]);
                    nameLabels[5].setScale(0.60F);
                    nameLabels[5].setRotation(270);
                    nameLabels[5].setPosition(seatPositions[5].x, seatPositions[5].y + 30, Align.right);
                    gameStage.addActor(nameLabels[5]);
                }
            }
        }
        onNamesRebuilt();
    }

    void createShiftButtons() {
        String[] shiftText = {
                "Перевести?",
                "Перевести?",
                "Shifting?"
        };
        // Both answers clear waitShifting and replay pendingTrump through playCardAnimated.
        shiftButton = new ButtonDialog(this, shiftText[getLanguage()], 1.2f);

        shiftButton.addLeftButton(noText, 0.90f, 1.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                waitShifting = false;
                playCardAnimated(pendingTrump);
            }
        });

        // Yes marks the move as type 4 and moves the defence first, so the replayed card is no
        // longer a defender's card and lands as an attack card against the new defender.
        shiftButton.addRightButton(yesText, 0.90f, 1.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                waitShifting = false;
                moveMessage.typeMove = 4;
                shiftDefense();
                playCardAnimated(pendingTrump);
            }
        });

        stage.addActor(shiftButton);

    }

    void dealCards() {
        // Refills hands from mainPile: from the seat before the defender, every seat not
        // eliminated is topped up in turn and the defender last, or with foolLastCardsForAll and
        // too few cards for everyone the rest is spread card by card. With defender 2 of four
        // seats the order is 1, 3, 0, then 2.
        if (playerDefenseNum >= players.length) {
            onNewRound();
            return;
        }
        int seat = playerDefenseNum - 1;
        if (seat < 0) {
            seat = players.length - 1;
        }
        // Target hand size per seat; every entry is 6.
        int[] fool3plusreds = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        int need = countMissingCards();
        boolean lastCardsForAll = this.game.settings.foolAgreed.foolLastCardsForAll;
        if (lastCardsForAll && mainPile.cardCount > 0 && mainPile.cardCount < need) {
            dealLastCards(seat);
        } else {
            for (int i = 0; i < this.players.length; i++) {
                if (seat != this.playerDefenseNum && !playerLost[seat]) {
                    dealToHand(this.players[seat].table, seat > 0, fool3plusreds[seat]);
                }
                seat++;
                if (seat >= this.players.length) {
                    seat = 0;
                }
            }
            // the defender gets cards last
            dealToHand(this.players[this.playerDefenseNum].table, this.playerDefenseNum > 0, fool3plusreds[this.playerDefenseNum]);
        }
        this.touchSpeed = this.cardSpeed;
        this.handCounts = new int[this.playerCount];
        for (int i = 0; i < this.playerCount; i++) {
            this.handCounts[i] = this.players[i].table.cardCount;
        }
        this.counterText = Integer.toString(this.mainPile.cardCount);
        // With fewer than two cards left the trump follows the bottom card's suit and seat 0's
        // hand is re-sorted for it.
        if (this.mainPile.cardCount < 2) {
            this.trumpSuit = this.futureTrumpSuit;
            this.dragPile.setPreferredSuit(this.trumpSuit);
            this.dragPile.sortIfNeeded();
            this.dragPile.relayout();
        }
        clearDefenseMarks();
    }

    @Override
    void onNamesRebuilt() {
        // Colours eliminated seats red and the rest white, using label position as the seat index.
        int index = 0;
        for (TextActor txt : nameLabels) {
            if (txt != null) {
                if (playerLost[index])
                    txt.setColor(Color.RED);
                else
                    txt.setColor(Color.WHITE);
            }
            index++;
        }
    }

    void dealToHand(SpreadPile p, boolean faced, int need) {
        // Draws up to need cards, limited by the deck: a hand of 4 with need 6 and one card left
        // draws 1. faced decides face-up, but hideCards turns every drawn card down.
        int missing = Math.min(Math.min(need, mainPile.cardCount), Math.max(0, need - p.cardCount));
        for (int i = 0; i < missing; i++) {
            Card2 crd = mainPile.removeTopCard(false);
            crd.faceUp = faced;
            if (hideCards) crd.faceUp = false;
            p.addCard(crd);
        }
    }

    void dealLastCards(int start) {

        // Each remaining deck card goes to whichever seat holds the fewest cards at that moment,
        // so a short deck evens out hand sizes.
        int tal = mainPile.cardCount;
        for (int i = 0; i < tal; i++) {

            int best = findWeakestSeat(start);
            if (best >= 0) {
                Card2 crd = mainPile.removeTopCard(false);
                crd.faceUp = best != 0;
                if (hideCards) crd.faceUp = false;
                players[best].table.addCard(crd);
            }
        }
    }


    int findAttacker(int startPlayer) {
        // Finds who attacks after a successful defence, searching from startPlayer itself: the
        // first seat with cards, or in team play only startPlayer or its partner two seats away.
        // -1 when none of them holds cards.
        int partner = -1;
        if (is2x2) {
            partner = startPlayer + 2;
            if (partner >= 4) {
                partner = startPlayer - 2;
            }
        }
        int seat = startPlayer;

        for (int i = 0; i < players.length; i++) {
            if (is2x2) {
                if (players[seat].table.cardCount > 0) {
                    if (seat == startPlayer) return seat;
                    if (seat == partner) return seat;
                }
            } else {
                if (players[seat].table.cardCount > 0) return seat;
            }
            seat++;
            if (seat >= players.length) {
                seat = 0;
            }
        }


        return -1;
    }

    @Override
    boolean handleCardTap(Vector2 pointerPos) {
        // Card taps are refused after an exit and, in a championship with more than one seat left,
        // whenever play is standalone or seat 0 is still in.
        if (bChampionship && numPlayersInChampionship != 1 && (standalone || !playerLost[0]) || !inputUnlocked) {
            return false;
        }
        return super.handleCardTap(pointerPos);
    }

    @Override
    void exitWithCode(int seat) {
        // A seat leaving mid-round or mid-championship is scored as the loser unless already out,
        // and the base exit runs only when no championship continues; otherwise the base exit runs
        // directly.
        boolean championship = bChampionship;
        if (championship && numPlayersInChampionship > 1 || !gameOver) {
            if (championship && !playerLost[seat] || !championship && !playerOver[seat]) {
                markPlayerLost(seat, 7002);
                playerWin = 0;
                gameOver = true;
                inputUnlocked = false;
                if (!bChampionship || numPlayersInChampionship <= 1) {
                    super.exitWithCode(seat);
                }
            }
            return;
        }
        super.exitWithCode(seat);
    }

    @Override
    void onRedealStarted() {
        createRedealLabels((aceTrumpRedeal ? new String[]{"туз в качестве козыря", "туз як козир", "ace as trump card"}
                : new String[]{"5 карт одной масти", "5 карт однієї масті", "5 cards of the same suit"})[getLanguage()]);
    }

    int findWeakestSeat(int start) {
        // Returns the seat with the smallest hand among seats not eliminated, searching from
        // start; on a tie a later seat displaces the defender. Hands 3, 2, 2 from seat 0 with
        // defender 1 give seat 2.
        int best = -1;
        int smallestHand = 0;
        for (int i = 0; i < playerCount; i++) {
            if (!playerLost[start]) {
                if (best < 0) {
                    best = start;
                    smallestHand = players[start].table.cardCount;
                } else {
                    int hand = players[start].table.cardCount;
                    if (hand < smallestHand || (hand == smallestHand && best == playerDefenseNum)) {
                        smallestHand = hand;
                        best = start;
                    }
                }
            }
            start++;
            if (start >= playerCount) start = 0;
        }
        return best;
    }

    int findNextSeat(int start) {

        int next = start + 1;
        if (next >= players.length) next = 0;
        int defenderPartner = -1;
        if (is2x2) {
            defenderPartner = playerDefenseNum + 2;
            if (defenderPartner >= 4) {
                defenderPartner = playerDefenseNum - 2;
            }
        }
        for (int i = 0; i < players.length; i++) {
            if (game.settings.foolAgreed.foolOneRoundAdd) {

                if (turnStartSeat == next && defenseStarted) return -1;
            }
            if (!canSeatAttack(next)) {
                next++;
                if (next >= players.length) {
                    next = 0;
                }
                continue;
            }
            if (players[next].table.cardCount > 0) {
                if (next != playerDefenseNum && next != defenderPartner) {
                    return next;
                }
            }
            next++;
            if (next >= players.length) next = 0;
        }
        return -1;
    }

    @Override
    void playCardAnimated(Card2 crd) {
        boolean defending = playerDefenseNum == 0;
        if (defending && canTurn && foolWithTurn && defenseHand.spreadCount == 0 && pendingTrump == null && crd.getRank() == cardTable.cards[0].getRank()) {
            if (crd.getSuit() == trumpSuit) {
                int shiftTarget;
                if (is2x2) {
                    shiftTarget = nextAttackerSeat();
                } else {
                    shiftTarget = nextSeatAfterAttacker();
                }
                // shiftTarget > 0 keeps seat 0 from becoming the target of its own shift.
                if (shiftTarget != currentPlayer && shiftTarget > 0 && players[shiftTarget].table.cardCount > defenseHand.cardCount) {
                    // a trump of the same rank may shift the attack; ask the player
                    pendingTrump = crd;

                    if (!shiftButton.isVisible()) shiftButton.show();

                    waitShifting = true;
                    return;
                }
            } else {
                // The next active seat after 0 must hold at least one card more than the table, so
                // its hand exceeds the attack once the shifted card is added.
                int otherPlayer = findNextActive(0);
                if (players[otherPlayer].table.cardCount >= defenseHand.cardCount + 1) {
                    moveMessage.typeMove = 4;
                    shiftDefense();
                    defending = false;
                }
            }
        }
        if (defending) {
            // Cover cards carry their spread index in the move message; the card goes to the slot
            // findUnspreadIndex returns.
            moveMessage.AddCard((byte) (crd.getSuit()), (byte) crd.getRank(), defenseHand.spreadCount);

            defenseHand.addSpreadCard(crd, defenseHand.findUnspreadIndex());

            // Once every attack card is covered the defence is done and action 1 is played at
            // once.
            if (defenseHand.cardCount == defenseHand.spreadCount) {
                setCardsVisible(true);
                selectedAction = 1;
                playTurn(0.0F);
                return;
            }
            setCardsVisible(false);
            return;
        }
        moveMessage.AddCard((byte) crd.getSuit(), (byte) crd.getRank(), cardTable.cardCount);
        defenseHand.addCard(crd);
        setCardsVisible(false);
        // A still possible shift gives two seconds before the automatic action, otherwise one.
        if (foolWithTurn && defenseHand.spreadCount == 0) {
            turnTimer = 2.0F;
            return;
        }
        turnTimer = 1.0F;
    }

    @Override
    void setPanelVisible(boolean show) {
    }

    int findNextNonEmpty(int pDef) {
        // First seat after pDef that held cards at the last deal; if none did, the loop ends back
        // on the seat after pDef.
        pDef++;
        if (pDef >= playerCount)
            pDef = 0;

        for (int j = 0; j < playerCount; j++) {
            if (handCounts[pDef] > 0) {
                return pDef;
            }
            pDef++;
            if (pDef >= playerCount) pDef = 0;
        }


        return pDef;
    }

    @Override
    boolean loadGameState(Preferences prefs) {
        // Restores the table pile and bout fields after the base load. The ghost trump is rebuilt
        // from suit, rank, size and angle; its saved position is read, but it is centred beside
        // the deck. A defender index outside the seats, or any exception, fails the load.
        if (!super.loadGameState(prefs)) {
            return false;
        }
        try {
            if (!loadPack("tablePackFool", defenseHand, prefs)) return false;
            foolWithTurn = prefs.getBoolean("gameFoolWithTurn");
            if (prefs.getBoolean("fantomTrump_exists")) {
                int imgId = prefs.getInteger("fantomTrump_suit");
                int imgIndex = prefs.getInteger("fantomTrump_pwr");
                float w = prefs.getFloat("fantomTrump_width");
                float h = prefs.getFloat("fantomTrump_height");
                prefs.getFloat("fantomTrump_x");
                prefs.getFloat("fantomTrump_y");
                float rotation = prefs.getFloat("fantomTrump_angle");
                fantomTrump = new Card2(cardSprites[imgId][imgIndex], imgId, imgIndex);
                fantomTrump.setSize(w, h);
                fantomTrump.setCenter(mainPile.minX + 100.0F, mainPile.minY);
                fantomTrump.setOriginCenter();
                fantomTrump.setRotation(rotation);
                fantomTrump.faceUp = false;
            }
            canTurn = prefs.getBoolean("canTurn");
            playerDefenseNum = prefs.getInteger("playerDefenseNum");
            prevHand = prefs.getInteger("prevHand");
            firstMoveSeat = prefs.getInteger("firstMove");
            numEndAttack = prefs.getInteger("numEndAttack");
            cantDef = prefs.getBoolean("cantDef");
            waitShifting = prefs.getBoolean("waitShifting");
            lastFool = prefs.getInteger("lastFool");
            bChampionship = prefs.getBoolean("bChampionship");

            playerLost = loadBooleanArray(prefs, "playerLost");
            numPlayersInChampionship = prefs.getInteger("numPlayersInChampionship");
            playerOver = loadBooleanArray(prefs, "playerOver");
            numPlayersInGame = prefs.getInteger("numPlayersInGame");
            lastFindTurnMove = prefs.getBoolean("lastFindTurnMove");
            futureTrumpSuit = prefs.getInteger("trumpSuitFuture");
            // Restored table cards start face down, and a non-empty deck is fanned with its bottom
            // card as in onRoundEnd.
            for (int ac = 0; ac < defenseHand.cardCount; ac++) {
                defenseHand.cards[ac].faceUp = false;
            }
            for (int ac = 0; ac < defenseHand.spreadCount; ac++) {
                defenseHand.spreadCards[ac].faceUp = false;
            }
            if (mainPile.cardCount > 0) {
                mainPile.faceDown = true;
                mainPile.fanned = true;
                mainPile.placeAndFan(mainPile.cards[0], 0f);
                counterText = Integer.toString(mainPile.cardCount);
            }
            dragPile.setPreferredSuit(trumpSuit);
            dragPile.relayout();
            if (!this.game.settings.foolAgreed.foolChampionship) {
                requestBigList();
                rebuildScoreBoard();
            } else {
                hideBigList();
            }

            if (!standalone && this.game.settings.foolAgreed.players < 7) {
                records = this.game.settings.foolRecords[0];
            }


            if (prefs.getBoolean("foolMoreThan6")) {
                maxCardsInGame = 100;
            } else {
                maxCardsInGame = 6;
            }


            return playerDefenseNum < players.length;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    int chooseAutoAction() {
        // A bot decides for seat 0's hand: the redeal answer while that prompt is up, otherwise
        // its move, whose played cards are copied into moveMessage in standalone play.
        DurakBotPlayer bot = new DurakBotPlayer(dragPile, this);
        if (isRedealShown()) {
            return bot.canCheck();
        }
        int ln = bot.minBet();
        if (standalone) {
            sendCards(bot);
        }
        return ln;
    }

    int findNextActive(int startPlayer) {

        // First seat after startPlayer with cards, skipping in team play startPlayer and its
        // partner. Outside team play the last seat checked is startPlayer itself, so a lone seat
        // with cards finds itself, which passTurn scores as a loss; -1 when every hand is empty.
        int partner = -1;
        if (is2x2) {
            partner = startPlayer + 2;
            if (partner >= 4) {
                partner = startPlayer - 2;
            }
        }
        int seat = startPlayer + 1;
        if (seat >= players.length) {
            seat = 0;
        }

        for (int i = 0; i < players.length; i++) {
            if (is2x2) {
                if (players[seat].table.cardCount > 0 && seat != startPlayer && seat != partner) {
                    return seat;
                }
            } else {
                if (players[seat].table.cardCount > 0) {
                    return seat;
                }
            }
            seat++;
            if (seat >= players.length) {
                seat = 0;
            }
        }
        return -1;
    }

    @Override
    boolean handleButtonTouch(Vector2 pointerPos) {

        // In drag mode a touch the base did not use either cycles the sort mode through 0, 1 and 2
        // in the corner square or plays the button action. A defending seat 0 may tap only while
        // uncovered cards remain, an attacking one only once all are covered or after the defender
        // chose to take.
        boolean b = super.handleButtonTouch(pointerPos);
        if (!b && game.gameSettings.dragMove && startGameRound && !gameOver) {
            Rectangle rct = new Rectangle(0, 0, screenSize.x, screenSize.y);
            if (Geometry.containsVector(rct, pointerPos)) {
                // the sort icon cycles the hand sorting mode
                game.playSound(game.assets2.clickSound);
                if (++this.game.settings.foolSortSuits >= 3) {
                    this.game.settings.foolSortSuits = 0;
                }
                dragPile.sortIfNeeded();
                dragPile.layoutFrom(0);
                setCardsVisible(false);
                if (!standalone) {
                    this.game.settings.save();
                    return b;
                }
            } else {
                if (currentPlayer != 0 || endAttack) return b;
                if (playerDefenseNum == 0) {
                    if (defenseHand.cardCount <= defenseHand.spreadCount) return b;
                } else {
                    if (!cantDef)
                        if (defenseHand.cardCount != defenseHand.spreadCount) return b;
                }
                selectedAction = handleButtonTap(pointerPos);
                if (selectedAction != 0) {
                    playTurn(0.0F);
                    return true;
                }
            }
        }

        return b;
    }

    @Override
    void drawSwayBar(float delta) {
        // Draws the shield first, then the sword over the attacker, or over prevHand while the
        // defender holds the turn, once dealing has begun. The sword's width swings between 0 and
        // 50; away from the current seat it only finishes growing back to 50, and each bounce at 0
        // mirrors its image.
        updateSwayOffset(delta);
        int activePlayer = currentPlayer;
        if (activePlayer == this.playerDefenseNum) activePlayer = prevHand;

        if (this.players != null && activePlayer >= 0 && !paused && mainPile.cardCount < cardTotal * 4
                && players[activePlayer].table.cardCount > 0) {
            float speed = Math.abs(swaySpeed);
            swayStep = speed;
            if (activePlayer == currentPlayer || swayOffset < 50) {
                if (swaySpeed < 0) {
                    swayOffset -= speed * delta;
                } else {
                    swayOffset += speed * delta;
                }
            }
            if (swayOffset <= 0) {
                swaySpeed = -swaySpeed;
                swayOffset = -0.0f;
                game.assets2.swordRegion.flip(true, false);
            } else if (swayOffset > 50) {
                if (swayOffset > 51) {
                    swayOffset = 50;
                }
                swaySpeed = -swaySpeed;
            }
            swayBarX = seatPositions[activePlayer].x - swayOffset * 0.5F;
            swayBarY = seatPositions[activePlayer].y - 25F;
            getBatch().draw(game.assets2.swordRegion, swayBarX, swayBarY, swayOffset, 50);
        }

    }

    // Number of the first count spread cards that sit before the given position
    int countCardsBelow(WastePile pl, int power, int count) {
        // updateCardSprites uses this count to move each insert past covers already placed before
        // it.
        int max = 0;
        for (int i = 0; i < count; i++) {
            if (pl.spreadIndices[i] < power) max++;
        }
        return max;
    }

    @Override
    boolean blocksSurrender() {
        // Surrender is blocked only in standalone play after seat 0 has been eliminated.
        if (!standalone) return false;
        return playerLost[0];
    }

    public int countSuit(SpreadPile starts, int suit) {
        // Both redeal checks use this count; 5 or more cards of any suit triggers the prompt.
        int count = 0;
        for (int i = 0; i < starts.cardCount; i++) {
            if (starts.cards[i].getSuit() == suit) {
                count ++;
            }
        }
        return count;
    }


    int computeLeftSeat(int startPlayer) {
        // Nearest seat before startPlayer, going backwards, that held cards at the last deal; if
        // none did, the loop ends back on the seat before startPlayer.
        int seat = startPlayer - 1;
        if (seat < 0)
            seat = playerCount - 1;

        for (int j = 0; j < playerCount; j++) {
            if (handCounts[seat] > 0) {
                return seat;
            }
            seat--;
            if (seat < 0) seat = playerCount - 1;
        }


        return seat;
    }

    void endDefenseTurn() {
        // Ends a bout the defender beat: the table goes to the discard, hands are refilled, and
        // passTurn(true) makes the old defender, or its partner, the attacker.
        takeCardsToDefense();
        numEndAttack = 0;
        passTurn(true);
        turnStartSeat = firstMoveSeat;
        defenseStarted = false;
        canTurn = true;
    }

    @Override
    void checkTimeouts() {

        // In a championship with seats left, the turn timer is off and a finished round restarts
        // by itself, online by sending the ready message once and offline by rebuilding the cards
        // and calling onNewRound. Without a championship the base handles timeouts.
        if (bChampionship) {
            if (numPlayersInChampionship > 1) {
                turnTimerOn = false;
                if (gameOver && (standalone || !playerLost[0])) {
                    restorePending = true;
                    if (game.networkClient != null) {
                        finishRound();
                    }
                    if (game.settings.internetGame) {
                        if (!readySent) {
                            sendMessage(readyMessage);
                            readySent = true;
                        }
                    } else if (game.networkClient == null) {
                        rebuildAllCards();
                        resetPiles();
                        onNewRound();
                    }
                }
            }

        } else super.checkTimeouts();
    }

    void setupTwoPlayers() {
        // Seat 1 faces seat 0 with a fan from 60 to -60 degrees; its seat position is derived from
        // the pile's right and lower bounds.
        players[1] = new DurakBotPlayer(new SpreadPile(800, getMaxWidth(), 500, getMaxWidth()), this);
        players[1].table.spreadRotation(60, -60);
        players[1].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[1] = new Vector2(players[1].table.maxX - cardWidth / 2f - cardWidth / 8, players[1].table.minY - cardHeight / 1.95F);
    }

    void setupThreePlayers() {
        // Three seats add a side seat whose cards run along y, with baseOffset 90 and spacing on
        // the y axis.
        players[1] = new DurakBotPlayer(new SpreadPile(800, getMaxWidth(), 500, getMaxWidth()), this);
        players[1].table.spreadRotation(60, -60);
        players[1].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[1] = new Vector2(players[1].table.maxX - cardWidth / 2f - cardWidth / 8, players[1].table.minY - cardHeight / 1.95F);
        players[2] = new DurakBotPlayer(new SpreadPile(getMaxHeight(), 350, getMaxHeight(), 550), this);
        players[2].table.spreadRotation(150, 30);
        players[2].table.baseOffset = 90;
        players[2].table.setMaxSpacing(0, cardWidth / 2);
        seatPositions[2] = new Vector2(players[2].table.minX - cardHeight / 1.95F, players[2].table.minY - cardHeight / 4F);
    }

    void setupFourPlayers() {
        // From four seats on, freePile is moved to y 1000 and the extra seats sit at the top, with
        // baseOffset 180, or along the side.
        freePile.minY = 1000;
        freePile.maxY = 1000;
        players[1] = new DurakBotPlayer(new SpreadPile(getViewHeight() - 100, getMaxWidth(), getViewHeight() - 300, getMaxWidth()), this);
        players[1].table.spreadRotation(60, -60);
        players[1].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[1] = new Vector2(players[1].table.maxX - cardWidth / 2f - cardWidth / 8, players[1].table.minY - cardHeight / 1.95F);
        players[2] = new DurakBotPlayer(new SpreadPile(getViewHeight() + 400, getMaxWidth(), getViewHeight() + 200, getMaxWidth()), this);
        players[2].table.spreadRotation(220, 140);
        players[2].table.baseOffset = 180;
        players[2].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[2] = new Vector2(players[2].table.maxX - cardWidth / 2f - 20, players[2].table.minY - cardHeight / 2.10F);
        players[3] = new DurakBotPlayer(new SpreadPile(getMaxHeight(), 350, getMaxHeight(), 550), this);
        players[3].table.spreadRotation(150, 30);
        players[3].table.baseOffset = 90;
        players[3].table.setMaxSpacing(0, cardWidth / 2);
        seatPositions[3] = new Vector2(players[3].table.minX - cardHeight / 1.95F, players[3].table.minY - cardHeight / 4F);
    }

    @Override
    void setPlayerHand(int param) {
        // An index past the last seat starts a new round instead; otherwise the held shift card
        // and the button lock are cleared for the new turn.
        if (param >= players.length) {
            onNewRound();
            return;
        }
        super.setPlayerHand(param);
        setCardsVisible(param != 0);
        pendingTrump = null;
        buttonPressed = false;
    }

    @Override
    public int getFallbackMove() {
        // Applies one queued network move for the current seat and returns its type, keeping its
        // id in lastMessageId; 0 when nothing usable arrived.
        Object msg = pollNetworkMessage();
        if (msg == null) return 0;
        if (msg.getClass() == cSocketMessage.PlayerMoveMessage.class) {
            cSocketMessage.PlayerMoveMessage mv = (cSocketMessage.PlayerMoveMessage) msg;
            lastMessageId = mv.id;
            return applyRemoteMove(mv);
        }
        return 0;
    }

    void setupFivePlayers() {
        // Five seats use two top seats and two side seats, the side piles stacked at different
        // heights.
        freePile.minY = 1000;
        freePile.maxY = 1000;
        players[1] = new DurakBotPlayer(new SpreadPile(getViewHeight() - 100, getMaxWidth(), getViewHeight() - 300, getMaxWidth()), this);
        players[1].table.spreadRotation(60, -60);
        players[1].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[1] = new Vector2(players[1].table.maxX - cardWidth / 2f - cardWidth / 8, players[1].table.minY - cardHeight / 1.95F);
        players[2] = new DurakBotPlayer(new SpreadPile(getViewHeight() + 400, getMaxWidth(), getViewHeight() + 200, getMaxWidth()), this);
        players[2].table.spreadRotation(220, 140);
        players[2].table.baseOffset = 180;
        players[2].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[2] = new Vector2(players[2].table.maxX - cardWidth / 2f - 20, players[2].table.minY - cardHeight / 1.95F);
        players[3] = new DurakBotPlayer(new SpreadPile(getMaxHeight(), cardHeight + 300, getMaxHeight(), cardHeight + 400), this);
        players[3].table.spreadRotation(150, 30);
        players[3].table.baseOffset = 90;
        players[3].table.setMaxSpacing(0, cardWidth / 2);
        seatPositions[3] = new Vector2(players[3].table.minX - cardHeight / 1.95F, players[3].table.minY - cardHeight / 4F);
        players[4] = new DurakBotPlayer(new SpreadPile(getMaxHeight(), cardHeight, getMaxHeight(), cardHeight + 100), this);
        players[4].table.spreadRotation(150, 30);
        players[4].table.baseOffset = 90;
        players[4].table.setMaxSpacing(0, cardWidth / 2);
        seatPositions[4] = new Vector2(players[4].table.minX - cardHeight / 1.95F, players[4].table.minY - cardHeight / 4F);
    }

    @Override
    void resetRound() {
        super.resetRound();
        // The deal starts at the seat after the dealer, so every client deals the shared pack alike.
        currentPlayer = dealCardsPlayer;
        restorePending = false;
    }

    void setupSixPlayers() {
        // Six seats use three top-side seats and two side seats, each pile placed at its own
        // height.
        freePile.minY = 1000;
        freePile.maxY = 1000;
        players[1] = new DurakBotPlayer(new SpreadPile(getViewHeight() - 300, getMaxWidth(), getViewHeight() - 400, getMaxWidth()), this);
        players[1].table.spreadRotation(60, -60);
        players[1].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[1] = new Vector2(players[1].table.maxX - cardWidth / 2f - cardWidth / 8, players[1].table.minY - cardHeight / 1.95F);
        players[2] = new DurakBotPlayer(new SpreadPile(getViewHeight() + 100, getMaxWidth(), getViewHeight(), getMaxWidth()), this);
        players[2].table.spreadRotation(220, 140);
        players[2].table.baseOffset = 180;
        players[2].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[2] = new Vector2(players[2].table.maxX - cardWidth / 2f - 20, players[2].table.minY - cardHeight / 2.10F);
        players[3] = new DurakBotPlayer(new SpreadPile(getViewHeight() + 500, getMaxWidth(), getViewHeight() + 400, getMaxWidth()), this);
        players[3].table.spreadRotation(220, 140);
        players[3].table.baseOffset = 180;
        players[3].table.setMaxSpacing(cardWidth / 2, 0);
        seatPositions[3] = new Vector2(players[3].table.maxX - cardWidth / 2f - 20, players[3].table.minY - cardHeight / 2.10F);
        players[4] = new DurakBotPlayer(new SpreadPile(getMaxHeight(), cardHeight + 300, getMaxHeight(), cardHeight + 400), this);
        players[4].table.spreadRotation(150, 30);
        players[4].table.baseOffset = 90;
        players[4].table.setMaxSpacing(0, cardWidth / 2);
        seatPositions[4] = new Vector2(players[4].table.minX - cardHeight / 1.95F, players[4].table.minY - cardHeight / 4F);
        players[5] = new DurakBotPlayer(new SpreadPile(getMaxHeight(), cardHeight, getMaxHeight(), cardHeight + 100), this);
        players[5].table.spreadRotation(150, 30);
        players[5].table.baseOffset = 90;
        players[5].table.setMaxSpacing(0, cardWidth / 2);
        seatPositions[5] = new Vector2(players[5].table.minX - cardHeight / 1.95F, players[5].table.minY - cardHeight / 4F);

    }

    int applyRemoteMove(cSocketMessage.PlayerMoveMessage mv) {
        // An enough (2) that arrives while uncovered cards remain and the defender has not taken
        // is replayed as type 1.
        if (mv.typeMove == 2 && !cantDef && cardTable.cardCount > defenseHand.spreadCount) {
            mv.typeMove = 1;
        }
        // Each card is found in the current seat's hand by suit and rank and placed face down, as
        // an attack card for an attacker or a shift, or as a cover at the sent position. A card
        // missing from the hand returns 0 at once, leaving cards already moved in place.
        for (int i = 0; i < mv.numCards; i++) {

            Card2 moved = players[currentPlayer].table.removeCardOf(mv.cards[i].suit, mv.cards[i].power);

            if (moved == null) return 0;
            moved.faceUp = false;
            if (currentPlayer != playerDefenseNum) {
                cardTable.addCard(moved);
            } else {
                if (mv.typeMove == 4) {
                    cardTable.addCard(moved);
                } else {
                    defenseHand.addSpreadCard(moved, mv.cards[i].pos);
                }
            }
        }

        this.game.playSound(game.assets2.moveCardSound);
        return mv.typeMove;
    }

    void advanceLostSeat() {
        // Picks the dealer for the next round when playing locally or online and not after a
        // redeal: the last loser when known, otherwise the next seat.
        if (game.networkClient == null && !lastRedeal || game.settings.internetGame && !lastRedeal) {
            if (lastFool >= 0) {
                playerDeal = lastFool;
                return;
            }
            playerDeal++;
            if (playerDeal >= players.length) {
                playerDeal = 0;
            }
        }
    }

    @Override
    public boolean isCardPlayable(Card2 crd) {
        lastFindTurnMove = false;
        if (playerDefenseNum != currentPlayer) return canPlayCard(crd, true);
        else return canPlayCard(crd, false);
    }

    public int nextAttackerSeat() {
        // Team play shift target: the attacking team's seat is the current one, or prevHand while
        // the defender holds the turn, and its partner two seats away is preferred while it still
        // has cards. With prevHand 1 and the defender current, seat 3 is returned if it holds
        // cards, else seat 1.
        int nextAttTeam = prevHand;
        if (currentPlayer != playerDefenseNum) nextAttTeam = currentPlayer;
        int partner = nextAttTeam + 2;
        if (partner >= 4) partner = nextAttTeam - 2;
        if (players[partner].table.cardCount > 0) {
            return partner;
        }
        return nextAttTeam;
    }

    @Override
    void onCardDragged() {
        // Dragging a card while seat 0 attacks restarts its countdown, with the longer delay while
        // a shift is still possible.
        if (playerDefenseNum != 0 && turnTimer > 0) {
            if (foolWithTurn && defenseHand.spreadCount == 0) {
                turnTimer = 2.0F;
                return;
            }
            turnTimer = 1.0F;
        }
    }

    public int nextSeatAfterAttacker() {
        // Next defender after a shift: outside team play the first seat after the current one with
        // cards. In team play the search starts two seats after prevHand, prevHand - 3 being the
        // wrap of prevHand + 1, and skips the current seat and its partner; -1 when none
        // qualifies.
        int attTeam;
        if (is2x2) {
            attTeam = currentPlayer + 2;
            if (attTeam >= 4) attTeam = currentPlayer - 2;
        } else {
            attTeam = -1;
        }
        int nextAtt = currentPlayer;
        if (is2x2) {
            nextAtt = prevHand + 1;
            if (nextAtt >= 4) nextAtt = prevHand - 3;
        }
        nextAtt++;
        if (nextAtt >= players.length) nextAtt = 0;
        for (int i = 0; i < players.length; i++) {
            if (is2x2) {
                if (players[nextAtt].table.cardCount > 0 && nextAtt != currentPlayer && nextAtt != attTeam) {
                    return nextAtt;
                }
            } else {
                if (players[nextAtt].table.cardCount > 0 && nextAtt != currentPlayer) {
                    return nextAtt;
                }
            }
            nextAtt++;
            if (nextAtt >= players.length) nextAtt = 0;
        }

        return -1;
    }

    @Override
    void onSpecialMessage(Object msg) {
        // The sender's absolute seat becomes a local index by subtracting mySeat and wrapping:
        // mySeat 2, code 1 and four seats give seat 3. Message 100 is an exit, 200 a surrender
        // that makes the sender lose.
        cSocketMessage.cSpecialMessage m = (cSocketMessage.cSpecialMessage) msg;
        int seatIdx = m.code - mySeat;
        if (seatIdx < 0) seatIdx += players.length;
        if (m.idMsg == 100) {
            exitWithCode(seatIdx);
            showLocalized(
                    new String[]{
                            playerNames[seatIdx] + " вышел из игры",
                            playerNames[seatIdx] + " вийшов з гри",
                            playerNames[seatIdx] + " out of the game"
                    }
            );
            return;
        }
        if (m.idMsg == 200 && !playerLost[seatIdx]) {
            // The seat is marked before gameOver is set; markPlayerLost ignores calls once
            // gameOver is true.
            markPlayerLost(seatIdx, 7007);
            playerWin = 0;
            gameOver = true;
            surrenderSeat = seatIdx;
            showChatBubble(seatIdx, this.game.localize("surrenderStr"), 5000L);
        }
    }

    void passTurn(boolean updateDefense) {
        // Cleared first, so a failed search leaves it below 0, which the check below reads as
        // nobody left to attack.
        currentPlayer = -1;
        int prevDef = playerDefenseNum;
        // true follows a successful defence and lets findAttacker start at the old defender; false
        // follows a take, and findNextActive starts after the old defender, passing it over.
        if (updateDefense) {
            setPlayerHand(findAttacker(prevDef));
        } else {
            int start;
            if (is2x2 && firstMoveSeat >= 0) {
                start = firstMoveSeat + 1;
                if (start >= 4) start = firstMoveSeat - 3;
            } else {
                start = prevDef;
            }
            setPlayerHand(findNextActive(start));
        }
        if (currentPlayer < 0) {
            // nobody can attack any more: the game is over
            if (is2x2) {
                int dPlayer = prevDef;
                for (int i = 0; i < players.length; i++) {
                    if (players[dPlayer].table.cardCount > 0) {
                        markPlayerLost(dPlayer, 7015);
                        return;
                    }
                    dPlayer++;
                    if (dPlayer >= playerCount) {
                        dPlayer = 0;
                    }
                }
            }
            lastFool = -1;
            gameDraw = true;
            gameOver = true;
            updateBetTexts();
            if (bChampionship) finishRound();
            sendResult(0, 7004);
            if (this.game.settings.internetGame && this.game.networkClient != null) {
                cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
                msg.id = 92;
                this.game.networkClient.sendMessage(msg);
            }
            return;
        }
        // Team play picks the defender from the side opposite the new attacker; otherwise it is
        // the next seat with cards after the attacker.
        if (is2x2) {
            if (updateDefense) {
                int seat = prevDef;
                if (firstMoveSeat >= 0) {
                    seat = firstMoveSeat + 1;
                    if (seat >= 4) seat = firstMoveSeat - 3;
                }
                playerDefenseNum = findNextActive(seat);
            } else {
                int seat = prevDef + 1;
                playerDefenseNum = findNextActive(seat >= 4 ? prevDef - 3 : seat);
            }

        } else {
            playerDefenseNum = findNextActive(currentPlayer);
        }
        // An attacker that finds only itself is the last seat holding cards and loses.
        if (currentPlayer == playerDefenseNum) {
            markPlayerLost(playerDefenseNum, 7013);
            return;
        }
        if (playerDefenseNum < 0) {
            markPlayerLost(currentPlayer, 7417);
            return;
        }
        // The new defender is the restart point for adders, and the attacker is recorded as
        // opening the bout.
        prevHand = playerDefenseNum;
        firstMoveSeat = currentPlayer;
    }

    @Override
    void onLocalSpecialMessage(MessageQueue.Envelope env) {
        cSocketMessage.cSpecialMessage msg = (cSocketMessage.cSpecialMessage) env.payload;

        // Local messages go through onSpecialMessage with code 1, which maps to the local seat 1 -
        // mySeat, wrapped.
        onSpecialMessage(new cSocketMessage.cSpecialMessage(msg.idMsg, 1));
    }

    @Override
    void updateBetTexts() {
        super.updateBetTexts();
    }

    void markPlayerLost(int seatNum, int rating) {
        // Only the first loser of a round is recorded; later calls are ignored until gameOver is
        // cleared.
        if (gameOver) {
            return;
        }
        // Scores the round's loser, once per round. In team play seats 2 and 3 are scored as 0 and
        // 1: seat 3 losing raises records[1]. When the loser is not seat 0's side, seat 0 gets its
        // award outside standalone play; rating goes to sendResult. A championship also eliminates
        // the seat and finishes the round.
        lastFool = seatNum;

        int friendSeat = seatNum;

        // in team play the seats across belong to the same team
        if (is2x2 && seatNum > 1) friendSeat = seatNum - 2;

        if (friendSeat > 0) {
            playerWin = 0;
        } else {
            playerWin = 1;
        }
        records[friendSeat]++;
        recordGame(friendSeat);

        if (friendSeat > 0) {
            sendResult(0, rating);
            if (!standalone) showAwardCoins(playerWin);
        } else sendResult(1, rating);
        if (bChampionship) {
            playerLost[lastFool] = true;
            if (nameLabels != null) {
                nameLabels[lastFool].setColor(Color.RED);
            }
            lastFool = -1;
            numPlayersInChampionship--;

            finishRound();

        }

        gameOver = true;
        if (!standalone) this.game.settings.save();
        touchSpeed = 2.0F;
    }

    @Override
    void saveGameState(Preferences myPrefs) {
        // Stores the table pile, cover cards included through savePack, and each bout field that
        // loadGameState reads back under the same keys.
        super.saveGameState(myPrefs);
        savePackSimple("tablePackFool", defenseHand, myPrefs);
        myPrefs.putBoolean("gameFoolWithTurn", foolWithTurn);

        myPrefs.putBoolean("fantomTrump_exists", fantomTrump != null);
        if (fantomTrump != null) {
            myPrefs.putInteger("fantomTrump_suit", fantomTrump.getSuit());
            myPrefs.putInteger("fantomTrump_pwr", fantomTrump.getRank());
            myPrefs.putFloat("fantomTrump_width", fantomTrump.getWidth());
            myPrefs.putFloat("fantomTrump_height", fantomTrump.getHeight());
            myPrefs.putFloat("fantomTrump_x", fantomTrump.getX());
            myPrefs.putFloat("fantomTrump_y", fantomTrump.getY());
            myPrefs.putFloat("fantomTrump_angle", fantomTrump.getRotation());
        }
        myPrefs.putBoolean("canTurn", canTurn);
        myPrefs.putInteger("playerDefenseNum", playerDefenseNum);
        myPrefs.putInteger("prevHand", prevHand);
        myPrefs.putInteger("firstMove", firstMoveSeat);
        myPrefs.putInteger("numEndAttack", numEndAttack);
        myPrefs.putBoolean("cantDef", cantDef);
        myPrefs.putBoolean("waitShifting", waitShifting);
        myPrefs.putInteger("lastFool", lastFool);
        myPrefs.putBoolean("bChampionship", bChampionship);
        saveBooleans(myPrefs, "playerLost", playerLost);
        myPrefs.putInteger("numPlayersInChampionship", numPlayersInChampionship);
        saveBooleans(myPrefs, "playerOver", playerOver);
        myPrefs.putInteger("numPlayersInGame", numPlayersInGame);
        myPrefs.putBoolean("lastFindTurnMove", lastFindTurnMove);
        myPrefs.putInteger("trumpSuitFuture", futureTrumpSuit);
        myPrefs.putBoolean("foolMoreThan6", this.game.settings.foolAgreed.foolMoreThan6);
    }

    @Override
    void clearTable() {

    }

    void drawCounter() {
        // Draws the remaining deck size on a translucent oval while cards remain.
        if (this.mainPile.cardCount > 0 && this.counterText != null) {
            getBatch().setColor(1, 1, 1, 0.80f);
            getBatch().draw(game.assets2.smallOvalRegion, counterPosition.x + 5, counterPosition.y + 5, 50, 50);
            getBatch().setColor(Color.WHITE);
            bigFont.draw(getBatch(), this.counterText, this.textPosition.x, this.textPosition.y);
        }
    }

    /**
     * Cover cards are stored only for an exact WastePile, under keys that loadPackCards reads
     * back. A null pack (Fool has no prevTablePack) is stored by the base as absent.
     */
    @Override
    void savePack(String packName, Pile pack, Preferences myPrefs, boolean includeGeometry) {
        super.savePack(packName, pack, myPrefs, includeGeometry);
        if (pack != null && pack.getClass() == WastePile.class) {
            WastePile pl = (WastePile) pack;
            myPrefs.putInteger(packName + "_defenseCardsCount", pl.spreadCount);
            for (int i = 0; i < pl.spreadCount; i++) {
                Card2 crd = pl.spreadCards[i];
                myPrefs.putInteger(packName + "_defCard_" + i + "_suit", crd.getSuit());
                myPrefs.putInteger(packName + "_defCard_" + i + "_pwr", crd.getRank());
            }

        }
    }

    @Override
    boolean handleQueuedMessage(Object msg) {
        // A server surrender makes that seat the loser, converted to a local seat as in
        // onSpecialMessage, acknowledges it online and sets restorePending; other messages go to
        // the base.
        if (this.game.networkClient != null && msg.getClass() == cSocketMessage.SurrenderMessage.class) {
            int seatNum = ((cSocketMessage.SurrenderMessage) msg).lostID - mySeat;
            surrenderSeat = seatNum;
            if (seatNum < 0) surrenderSeat = players.length + seatNum;

            // markPlayerLost returns at once when gameOver is set, so it has to run before
            // gameOver is raised below.
            markPlayerLost(surrenderSeat, 7008);
            playerWin = 0;
            showChatBubble(surrenderSeat, this.game.localize("surrenderStr"), 5000L);
            gameOver = true;
            if (this.game.settings.internetGame && this.game.networkClient != null) {
                cSocketMessage.cMessageOK cShow = new cSocketMessage.cMessageOK();
                cShow.id = 93;
                this.game.networkClient.sendMessage(cShow);
            }
            restorePending = true;
            return true;
        }
        return super.handleQueuedMessage(msg);
    }

    @Override
    boolean hasTimeLeft(float delta) {
        // Per-frame step of the bout: holds while the shift dialog is open, runs down turnTimer
        // and plays the default action when it expires, then resolves a finished bout. Returns
        // true when it used the frame.
        if (waitShifting) {
            return true;
        }
        if (turnTimer > 0) {
            // A bot holding the turn cancels the countdown at once.
            if (currentPlayer > 0) {
                turnTimer = 0;
                return true;
            }
            turnTimer -= delta;
            if (turnTimer <= 0) {
                int action;
                // Seat 0 attacking without a lock: with uncovered cards and no take the default is
                // 1, otherwise 2 outside standalone play and 1 in it.
                if (currentPlayer == 0 && playerDefenseNum != 0 && !inputLocked) {
                    if (!cantDef && defenseHand.cardCount != defenseHand.spreadCount) {
                        action = 1;
                    } else if (!standalone) {
                        action = 2;
                    } else {
                        action = 1;
                    }
                } else {
                    action = 1;
                }
                selectedAction = action;
                playTurn(0.0F);
            }
            return true;
        }
        if (endAttack) {
            pendingTrump = null;
            // A take ends with finishDefense, a beaten attack with endDefenseTurn.
            if (cantDef) {
                finishDefense();
            } else {
                endDefenseTurn();
            }
            turnTimer = 0;
            setCardsVisible(false);
            buttonPressed = false;
            endAttack = false;
            return true;
        }
        return false;
    }

    // Animates the marker over the defending player
    void updateSwayOffset(float delta) {

        // Width swings between 0 and 40; it animates fully only while the defender holds the turn,
        // otherwise it just finishes growing back to 40, and each bounce at 0 mirrors the shield.
        if (this.playerDefenseNum >= 0 && !paused && mainPile.cardCount < cardTotal * 4) {
            float speed = Math.abs(swaySpeed2);
            swayStep = speed;
            if (playerDefenseNum == currentPlayer || swayWidth < 40) {
                if (swaySpeed2 < 0) {
                    swayWidth -= speed * delta;
                } else {
                    swayWidth += speed * delta;
                }
            }
            if (swayWidth <= 0) {
                swaySpeed2 = -swaySpeed2;
                swayWidth = -0.0f;
                game.assets2.shieldRegion.flip(true, false);
            } else if (swayWidth > 40) {
                if (swayWidth > 41) {
                    swayWidth = 40;
                }
                swaySpeed2 = -swaySpeed2;
            }
            if (playerDefenseNum < seatPositions.length) {
                Vector2 textPos = seatPositions[playerDefenseNum];
                swayX = textPos.x - swayWidth * 0.5F;
                swayY = textPos.y - 30F;
                getBatch().draw(game.assets2.shieldRegion, swayX, swayY, swayWidth, 60);
            }
        }
    }

    void sendMove(byte type) {
        // Sends the collected move only when this client owns the turn; the type passed in applies
        // only if none was set earlier, as a shift sets 4. A fresh message starts either way.
        if (moveMessage == null) moveMessage = new cSocketMessage.PlayerMoveMessage();
        if (moveMessage.typeMove < 0) moveMessage.typeMove = type;
        if (isMyMove())
            sendMessage(moveMessage);
        moveMessage = new cSocketMessage.PlayerMoveMessage();
    }


    @Override
    void onMoveMade(int action) {
        // Acts on the action just played, where 1 passes play on, 2 is enough from an attacker, 3
        // a take and 4 a shift, as the branches show. It checks for a loser, picks who acts next,
        // sets endAttack when the bout is over and adjusts speed.
        if (isMyMove() && currentPlayer > 0) {
            sendCurrentCards();
        }
        sendMove((byte) action);
        // Online, seat 0 emptying its hand, with its partner also out in team play, once the deck
        // is gone reports a win with code 7011.
        if (currentPlayer == 0 && game.settings.internetGame && mainPile.cardCount == 0) {
            boolean partnerOut = !(is2x2 && players[2].table.cardCount > 0);
            if (dragPile.cardCount == 0 && partnerOut) {
                if (!gameOver) {
                    for (int p = 1; p < players.length; p++) {
                        int cards = players[p].table.cardCount;
                    }
                }
                cSocketMessage.WinMessage msg = new cSocketMessage.WinMessage();
                msg.rating = 7011;
                sendMessage(msg);
            }
        }

        // A seat with no cards after the deck is gone leaves the round; playerOver keeps the count
        // from dropping twice.
        if (mainPile.cardCount == 0 && players[currentPlayer].table.cardCount == 0) {
            if (!playerOver[currentPlayer]) {
                numPlayersInGame--;
                playerOver[currentPlayer] = true;
            }
        }
        int current = currentPlayer;
        int defender = playerDefenseNum;
        if (current == defender) {
            if (action == 1) {
                // If the defender was the last seat playing and is now empty, the first other seat
                // with cards loses.
                if (numPlayersInGame == 1 && players[defender].table.cardCount == 0) {
                    int seat = defender;
                    for (int j = 0; j < playerCount; j++) {
                        if (players[seat].table.cardCount > 0) {
                            markPlayerLost(seat, 7008);
                            return;
                        }
                        seat++;
                        if (seat >= playerCount) {
                            seat = 0;
                        }
                    }
                }
                numEndAttack = 0;
                // With everything covered the next adder is sought from prevHand; finding none
                // ends the bout. Uncovered cards keep the turn with the defender.
                if (cardTable.cardCount == defenseHand.spreadCount && !tryDefend(prevHand - 1)) {
                    endAttack = true;
                }
            } else if (action == 3) {
                cantDef = true;
                if (numPlayersInGame == 1) {
                    markPlayerLost(defender, 7010);
                    return;
                }
                if (!tryDefend(prevHand - 1)) {
                    endAttack = true;
                }
            } else if (action == 4) {
                // A shift makes the seat after the attacker's side defend, the shifting seat
                // becomes the attacker, and the new defender gets the turn.
                int newDefender = playerDefenseNum = nextSeatAfterAttacker();
                numEndAttack = 0;
                int attacker = currentPlayer;
                prevHand = attacker;
                firstMoveSeat = attacker;
                turnStartSeat = attacker;
                setPlayerHand(newDefender);
                // With one seat left the new defender loses unless it can just cover, its hand no
                // bigger than the uncovered cards, and draws are allowed.
                if (numPlayersInGame == 1) {
                    int uncovered = defenseHand.cardCount - defenseHand.spreadCount;
                    if (players[playerDefenseNum].table.cardCount > uncovered || !this.game.settings.foolAgreed.canDraw) {
                        markPlayerLost(playerDefenseNum, 7009);
                        return;
                    }
                }
            }
        } else {
            boolean team = is2x2;
            if (team) {
                int oppositePlayer = current + 2;
                if (oppositePlayer >= 4) oppositePlayer = current - 2;
                int defencePlayer = defender + 2;
                if (defencePlayer >= 4) defencePlayer = defender - 2;
                // An attacking team with no cards left beats the defender unless the defender can
                // just cover, its partner is empty too and draws are allowed.
                if (players[current].table.cardCount == 0 && players[oppositePlayer].table.cardCount == 0) {
                    int uncovered = defenseHand.cardCount - defenseHand.spreadCount;
                    if (players[defender].table.cardCount > uncovered || players[defencePlayer].table.cardCount > 0 || !this.game.settings.foolAgreed.canDraw) {
                        markPlayerLost(defender, 7011);
                        return;
                    }
                }
            } else if (numPlayersInGame == 1) {
                int uncovered = defenseHand.cardCount - defenseHand.spreadCount;
                if (players[defender].table.cardCount > uncovered || !this.game.settings.foolAgreed.canDraw) {
                    markPlayerLost(defender, 7012);
                    return;
                }
            }
            // An attack card passes the turn to the defender unless it has chosen to take, and
            // resets the enough count.
            if (action == 1) {
                if (!cantDef) {
                    numEndAttack = 0;
                    prevHand = current;
                    setPlayerHand(defender);
                }
            } else if (action == 2) {
                // Each enough is counted; team play ends the bout at three, otherwise at every
                // other seat still playing, and a failed search for the next adder ends it too.
                int ended = numEndAttack + 1;
                numEndAttack = ended;
                defenseStarted = true;
                if (team) {
                    if (ended >= 3) {
                        endAttack = true;
                    } else if (!tryDefend(current)) {
                        endAttack = true;
                    }
                } else if (ended >= numPlayersInGame - 1) {
                    endAttack = true;
                } else if (!tryDefend(current)) {
                    endAttack = true;
                }
            }
        }
        setCardsVisible(endAttack);
        boolean network = standalone;
        // Outside standalone play, seat 0 with no legal move takes when defending and says enough
        // when attacking.
        if (!network && currentPlayer == 0 && !endAttack) {
            if (!playerCanMove) {
                if (playerDefenseNum == 0) {
                    selectedAction = 3;
                } else {
                    selectedAction = 2;
                }
                playTurn(0.0F);
            }
        } else {
            // A finished bout runs at double speed; with dropTap outside standalone play the speed
            // is multiplied by a million so the cards land at once, and in standalone play by a
            // further five.
            touchSpeed = cardSpeed;
            if (endAttack) {
                touchSpeed *= 2;
                if (game.gameSettings.dropTap) {
                    if (!network) {
                        touchSpeed *= 1E06F;
                        return;
                    }
                    touchSpeed *= 5;
                }
            }
        }
    }

    // The defender takes all cards from the table
    void clearDefenseSeat() {
        // Counts are fixed first because removals change them. Bot seats (playerType != 0) get
        // faceUp true, seat 0 false, and hideCards forces false.
        int talonCount = cardTable.cardCount;
        int defenseCount = defenseHand.spreadCount;
        SpreadPile p = players[playerDefenseNum].table;
        for (int i = 0; i < talonCount; i++) {
            Card2 crd = cardTable.removeTopCard(false);
            if (players[playerDefenseNum].smallBlind == 0) {
                crd.faceUp = false;
            } else {
                crd.faceUp = true;
            }
            if (hideCards) crd.faceUp = false;
            p.addCard(crd);
            game.playSound(game.assets2.dealCardSound);
        }

        // Cover cards follow the attack cards into the defender's hand, and hands are refilled
        // afterwards.
        for (int i = 0; i < defenseCount; i++) {
            Card2 crd = defenseHand.popSpreadCard();
            crd.faceUp = players[playerDefenseNum].smallBlind != 0;
            if (hideCards) crd.faceUp = false;
            p.addCard(crd);
            game.playSound(game.assets2.dealCardSound);
        }


        dealCards();
    }

    @Override
    protected void showAwardCoins(int messageState) {
        // Experience is added only for messageState 0, more per computer level and for fewer
        // seats: level 2 with three seats gives (2 + 1) * 20 = 60.
        if (messageState == 0) {
            CardGame cardGame = game;
            cGameSettings gs = cardGame.gameSettings;
            if (gs == null) return;
            if (playerCount == 2 || is2x2) {
                cardGame.addXp((gs.compLevel + 1) * 25);
            } else if (playerCount == 3) {
                cardGame.addXp((gs.compLevel + 1) * 20);
            } else if (playerCount == 4) {
                cardGame.addXp((gs.compLevel + 1) * 10);
            } else {
                cardGame.addXp((gs.compLevel + 1) * 5);
            }
        }
    }

    /**
     * Checks the seats after the current one, stopping at roundFirstMove, for a suit held 5 or more
     * times. With no match play returns to roundFirstMove.
     */
    @Override
    void onRedealDeclined() {
        if (this.game.settings.foolAgreed.foolRedeal5Suits) {
            int startPlayer = currentPlayer + 1;
            if (startPlayer >= playerCount) startPlayer = 0;
            // The loop also stops on reaching roundFirstMove, which onRoundEnd already checked
            // first.
            for (int i = 1; i < playerCount && startPlayer != roundFirstMove; i++) {
                for (int suit = 0; suit < 4; suit += 1) {
                    int cnt = countSuit(this.players[startPlayer].table, suit);
                    if (cnt >= 5) {
                        setPlayerHand(startPlayer);
                        this.showRedealPrompt();
                        return;
                    }
                }
                startPlayer++;
                if (startPlayer >= playerCount) {
                    startPlayer = 0;
                }
            }
            setPlayerHand(roundFirstMove);
            clearRedealFlag();
        }
    }

    void shiftDefense() {
        // Moves the defence past the attacker's side and makes the shifting seat attacker and bout
        // opener, starting a fresh adding round.
        playerDefenseNum = nextSeatAfterAttacker();
        int attacker = currentPlayer;
        prevHand = attacker;
        firstMoveSeat = attacker;
        turnStartSeat = attacker;
        defenseStarted = false;
    }

    @Override
    void createRedealButtons() {
        // Adds the five-of-a-suit reason as a centred label that takes no touches.
        super.createRedealButtons();
        String[] fiveSuitsString = new String[]{
                "5 карт одной масти",
                "5 карт однієї масті",
                "5 cards of the same suit"
        };
        TextActor tm = new TextActor(game.smallFont, fiveSuitsString[getLanguage()]);
        tm.setScale(0.75F);
        tm.setPosition(redealDialog.getWidth() * 0.5F, redealDialog.getHeight() * 0.5F, Align.center);
        tm.setColor(labelColor);
        tm.setTouchable(Touchable.disabled);
        redealDialog.addItem(tm);
    }

    boolean canPlayerAct() {
        // True in team play outside standalone mode once seat 0's hand and the deck are both
        // empty.
        return is2x2 && !standalone && dragPile.cardCount == 0 && mainPile.cardCount == 0;
    }

    @Override
    void beforeTurn() {
    }

    @Override
    public void loadExtraAssets() {
        // Queues the Fool background chosen in settings and the cup image, the same paths initUi
        // reads.
        super.loadExtraAssets();
        loadTexture("backgrounds/games/" + this.game.settings.getBackgroundFileName(cSettings.GAME_TYPE.FOOL));
        loadTexture("universal/cup.png");
    }

    // Merges attack cards and the cards that cover them into one ordered array
    @Override
    void updateCardSprites() {
        WastePile table = defenseHand;
        Card2 pend = table.pendingCard;
        int count = totalCounts = table.cardCount;
        System.arraycopy(table.cards, 0, mergedCards, 0, count);
        // With attacks A0 A1 A2 and spreadIndices 1 then 0: the first cover goes after A1, giving
        // A0 A1 C0 A2; the second counts no earlier cover below 0, so it goes after A0, giving A0
        // C1 A1 C0 A2.
        for (int i = 0; i < table.spreadCount; i++) {
            int bt = countCardsBelow(table, table.spreadIndices[i], i);
            int pos = table.spreadIndices[i];
            System.arraycopy(mergedCards, pos + bt + 1, mergedCards, pos + bt + 2, totalCounts - (pos + bt + 1));
            totalCounts++;
            mergedCards[table.spreadIndices[i] + bt + 1] = table.spreadCards[i];
        }
        drawCardArray(mergedCards, totalCounts, true);
    }

    @Override
    void restartRound() {
        onNewRound();
    }

    @Override
    int findFirstPlayer() {
        // Picks the leader and sets the defender. With no last loser the highest trump leads, or
        // the dealer if no trump was dealt; with foolAfterFoolFirstMove the seat after the loser
        // leads; otherwise the dealer defends and the seat before it leads.
        int fool = lastFool;
        int trumpOwner = -1;
        if (fool == -1) {
            // the owner of the highest trump moves first
            int highestTrump = -1;
            for (int i = 0; i < players.length; i++) {
                for (int j = 0; j < players[i].table.cardCount; j++) {
                    Card2 crd = players[i].table.cards[j];
                    if (crd.getSuit() == trumpSuit) {
                        if (highestTrump < 0) {
                            highestTrump = crd.getRank();
                            trumpOwner = i;
                        } else if (crd.getRank() > highestTrump) {
                            highestTrump = crd.getRank();
                            trumpOwner = i;
                        }
                    }
                }
            }
            if (trumpOwner < 0) {
                trumpOwner = dealCardsPlayer;
            }

            prevHand = playerDefenseNum = findNextActive(trumpOwner);
            return trumpOwner;
        }

        if (this.game.settings.foolAgreed.foolAfterFoolFirstMove) {
            int first = findNextActive(fool);
            prevHand = playerDefenseNum = findNextActive(first);
            return first;
        }
        // With playerDeal 0 and four seats, seat 0 defends and seat 3 leads.
        int first = (playerDefenseNum = playerDeal) - 1;
        if (first < 0) first = players.length - 1;
        prevHand = first;
        return first;
    }

    @Override
    void onSurrender(int pendingAction) {
        // Scores pendingAction as the loser like markPlayerLost, but without the team mapping,
        // award or result message, and eliminates it in a championship.
        lastFool = pendingAction;
        records[pendingAction]++;
        recordGame(pendingAction);
        if (bChampionship) {
            playerLost[lastFool] = true;
            if (nameLabels != null) {
                nameLabels[lastFool].setColor(Color.RED);
            }
            numPlayersInChampionship--;
            lastFool = -1;
            finishRound();

        }
        gameOver = true;
        touchSpeed = 2.0F;
    }

    @Override
    boolean canSurrender() {
        return !playerLost[0];
    }

    @Override
    public void initUi() {
        // Builds the three action buttons on one shared spot, since drawTableCards shows at most
        // one, plus the corner sort icon, the faded championship cup and the shift dialog; the
        // background is cropped to 1024 by 682.
        super.initUi();
        String fileName = "backgrounds/games/" + this.game.settings.getBackgroundFileName(cSettings.GAME_TYPE.FOOL);
        Texture back2 = getTexture2(fileName);
        backgroundRegion = new TextureRegion(back2, 0, 0, 1024, 682);
        sortIconRegion = this.game.skin.getRegion("sortIcon");
        takeButton = new ImageWithChildren(this.game.skin.getPatch("flatBlueButton9"));
        takeButton.setSize(230, 100);
        takeButton.setCenterPosition(buttonPos.x, buttonPos.y);
        TextActor tm = new TextActor(this.game.boldFont, this.game.localize("ITakeStr"), ThemeManager.backgroundColor);
        tm.setScale(0.70F);
        tm.setPosition(takeButton.getX(Align.center), takeButton.getY(Align.center) + takeButton.getHeight() * 0.10F, Align.center);
        takeButton.addActor(tm);
        enoughButton = new ImageWithChildren(this.game.skin.getPatch("flatBlueButton9"));
        enoughButton.setSize(230, 100);
        enoughButton.setCenterPosition(buttonPos.x, buttonPos.y);
        TextActor tm2 = new TextActor(this.game.boldFont, this.game.localize("enoughStr"), ThemeManager.backgroundColor);
        tm2.setScale(0.70F);
        tm2.setPosition(enoughButton.getX(Align.center), enoughButton.getY(Align.center) + enoughButton.getHeight() * 0.10F, Align.center);
        enoughButton.addActor(tm2);
        fallButton = new ImageWithChildren(this.game.skin.getPatch("flatBlueButton9"));
        fallButton.setSize(230, 100);
        fallButton.setCenterPosition(buttonPos.x, buttonPos.y);
        TextActor tm3 = new TextActor(this.game.boldFont, this.game.localize("fallStr"), ThemeManager.backgroundColor);
        tm3.setScale(0.70F);
        tm3.setPosition(fallButton.getX(Align.center), fallButton.getY(Align.center) + fallButton.getHeight() * 0.10F, Align.center);
        fallButton.addActor(tm3);
        sortButton = new ImageWithChildren(sortIconRegion);
        sortButton.setSize(screenSize.x, screenSize.y);
        sortButton.setCenterPosition(screenSize.x / 2 + 20, screenSize.y / 2 + 20);
        cupSprite = createSpriteFromPath("universal/cup.png");
        cupSprite.setSize(getMaxWidth() - 150, getMaxWidth() - 150);
        cupSprite.setCenter(getViewHeight(), getViewWidth());
        cupSprite.setAlpha(0.20f);
        createShiftButtons();
    }

    @Override
    void onPlayerTap(Vector2 pointerPos) {
        // Tap play outside drag mode: with single tap a playable card is played at once; otherwise
        // the first tap selects it and restarts the countdown, and a second tap plays it or drops
        // the selection. A tap away from the hand deselects and may trigger the button action.
        if (startGameRound) {
            if (!this.game.gameSettings.dragMove) {
                Card2 clicked = findCardAt(dragPile, pointerPos);
                if (clicked != null) {
                    if (this.game.gameSettings.singleTapMove) {
                        if (isCardPlayable(clicked)) {
                            dragPile.movingCard = null;
                            dragPile.removeCard(clicked);
                            game.playSound(game.assets2.moveCardSound);
                            playCardAnimated(clicked);
                        }
                        return;
                    }
                    if (clicked == dragPile.movingCard) {
                        if (isCardPlayable(clicked)) {
                            dragPile.movingCard = null;
                            dragPile.removeCard(clicked);
                            game.playSound(game.assets2.moveCardSound);
                            playCardAnimated(clicked);
                        } else {
                            dragPile.deselectCard();
                            dragPile.relayout();
                        }

                    } else {
                        dragPile.selectCardIf(clicked, true);
                        if (playerDefenseNum != 0 && turnTimer > 0) {
                            if (foolWithTurn && defenseHand.spreadCount == 0) {
                                turnTimer = 2;
                            } else {
                                turnTimer = 1;
                            }
                        }
                    }

                } else {
                    if (!endAttack) {
                        dragPile.deselectCard();
                        dragPile.relayout();
                        boolean canTap;
                        if (playerDefenseNum == 0) {
                            canTap = defenseHand.cardCount > defenseHand.spreadCount;
                        } else {
                            canTap = cantDef || defenseHand.cardCount == defenseHand.spreadCount;
                        }
                        if (canTap) {
                            selectedAction = handleButtonTap(pointerPos);
                            if (selectedAction != 0) {
                                playTurn(0.0F);
                            }
                        }
                    }

                }
            }

            // The corner square is checked in every move mode once the round has started.
            Rectangle rct = new Rectangle(0, 0, screenSize.x, screenSize.y);
            if (Geometry.containsVector(rct, pointerPos)) {
                game.playSound(game.assets2.clickSound);
                if (++game.settings.foolSortSuits >= 3) {
                    game.settings.foolSortSuits = 0;
                }
                dragPile.sortIfNeeded();
                dragPile.layoutFrom(0);
                setCardsVisible(false);
                if (!standalone) this.game.settings.save();

            }
        }
    }

    // Shows the seat's new loss count in the score list outside championship play (program A's
    // listPointsLabels update after a loss).
    void recordGame(int seat) {
        if (scoreBoard != null && !bChampionship)
            scoreBoard.setScore(seat, records[seat], 0);
    }
}
