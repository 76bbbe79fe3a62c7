/*
 * Runs the 101 shedding game on top of CardGameTable. Each seat covers the table card with a card
 * of the active suit, the same rank or the trump rank. Some table cards make the next seat take
 * cards, skip its move, or pick a suit. Every turn arrives as a pendingMove code that onPlayMove
 * settles: 1 for a card already placed on tablePack2, -1 to draw one card, -2 to take the owed
 * cards and pass, and suit + 1 while a suit is being chosen. The turn state (dropCard,
 * needTakeCards, takeCardCount, currentSuit, checkSuit, roundOver3) is shared by these methods and
 * written to and read from Preferences. A round is scored per seat, or per partner pair (seats i
 * and i + 2) in team games.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import app.ui.dialog.ShadowLabelContainer;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import deal.DealLayout;

import layout.carousel.HiddenItemLayout;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

import app.minelor.CardGameScreen2;

import app.outline2.BaseController;
import app.outline2.LayoutSimplePair;

import app.ui.button.IconTextButton;

import game.ui.SuitIcon;

import ai.strategy.FollowSuitStrategy;
import ai.strategy.MoveStrategy;

import anim.Animator;

/**
 * Table for the card game 101.
 * <p>
 * The rules come from {@code Game101Agreed}. With more than four players the
 * game is played by two teams whose partners sit opposite each other.
 */
public class Game101Table extends CardGameTable {
    // Lower seat of the team that finished the round; -1 if none
    int teemWinSeat = -1;
    // Seat that made the previous move
    int prevHand = -1;
    /**
     * Cards drawn from the deck in the current turn. 0 lets the seat click the deck.
     * setVictoryState sets it to 1 when nothing is left to draw, and resetRound parks it at -1 so
     * the deck stays inert until the deal ends.
     */
    int takeCardCount = 0;
    /**
     * Set in onDealFinished.
     */
    int playersInGame = 0;
    // Whether the rule of the table card is still in effect
    public boolean dropCard = true;
    // True while a suit has to be chosen after a trump card
    public boolean checkSuit = false;
    /**
     * Cards owed by the seat to move. Each take card played in a row adds to it, and any other
     * card or a completed take clears it.
     */
    public int needTakeCards = 0;
    // Suit chosen after a trump card; -1 if none
    int currentSuit = -1;
    /**
     * Penalty points per card power index, added for every card left in a hand. Index 5 comes from
     * g101NinePoints. Example: powers 0 and 4 left in hand add 11 + 10 = 21.
     */
    private int[] cardPoints;
    /**
     * Set by onDealFinished so that the opening table card, fed through onPlayMove as move 1,
     * sends no move message. onPlayMove consumes it once.
     */
    boolean skipNextMove = false;

    /**
     * Rules indexed [suit][power], 4 by 9. A null entry means the card has no effect. Row 0 alone
     * can get doubled take counts and the king rule.
     */
    public CardRule[][] ruleGrid;
    /**
     * True when more than four players are configured. Seats then form pairs 0/2 and 1/3.
     */
    public boolean teamGame;
    int winnerSeat;
    /**
     * Set once the ready message for the next round has gone out. hideAvatar returns early while
     * it is set, and resetRound clears it.
     */
    boolean waitingForRound;
    // The ready message for the next round is sent, or needs none once the game is over; the
    // table's own roundFinished (TablePlayScreen) is another flag.
    boolean roundFinished;
    /**
     * Wall-clock time in milliseconds of the latest onPlayMove call.
     */
    long lastMoveTime;
    boolean autoPlay;
    boolean needsLayout;
    /**
     * Per-seat flag that a seat's round is over. Both nextSeat variants skip flagged seats.
     * chooseFirstPlayer reallocates it with numPlayers entries.
     */
    boolean[] roundOver3;
    /**
     * Hint drawn under the deck while the local seat may still draw.
     */
    private Image arrowImage;
    /**
     * Sends pendingMove -2: take the owed cards, or end the turn after drawing.
     */
    private IconTextButton passButton;
    /**
     * Badge at the table pack corner showing the suit chosen after a trump card. It is replaced on
     * every choice and removed when a card is played.
     */
    private SuitIcon suitBadge2;
    ShadowLabelContainer messageLabel;
    /**
     * Localised title for the suit dialog, set in initUi.
     */
    private String suitLabel;

    /**
     * Creates the 101 table and keeps the configured king bonus within -5..5.
     */
    public Game101Table(CardGame game) {
        // Nothing in this class reads the string and byte passed to the base table.
        super(game, "g101", (byte) 6);
        // The table is built here and again in buildRuleGrid and resetGame, so a changed
        // g101NinePoints takes effect on the next rebuild.
        cardPoints = new int[]{11, 4, 3, 2, 10, game.settings.g101Agreed.g101NinePoints, 8, 7, 6};
        autoPlay = false;
        Game101Agreed g101Agreed = game.settings.g101Agreed;
        // The clamp writes back into the shared settings object, so later reads see the clamped
        // value. Example: 8 becomes 5 and -7 becomes -5.
        if (g101Agreed.g101KingPikCards > 5) {
            g101Agreed.g101KingPikCards = 5;
        }
        if (g101Agreed.g101KingPikCards < -5) {
            g101Agreed.g101KingPikCards = -5;
        }
    }


    /**
     * Moves all played cards except the top one back into the main pack and keeps
     * the top card on the table.
     */
    private void recycleDiscards() {
        // Needs at least one card on tablePack2, because the top card is kept and put back.
        int n = tablePack2.size();
        CardImage topCard = tablePack2.topCard();
        // Return played cards to the main pack (keeping the current table card)
        for (int i = n - 2; i >= 0; i--) {
            CardImage card = tablePack2.cardAt(i);
            // Uses the same face state that moveCardsToSeat gives cards dealt to other seats.
            card.faceUp = !cardsHidden;
            mainPack.addToTop(card);
        }
        tablePack2.clear();
        // Put the current table card back on the table
        tablePack2.addToTop(topCard);
    }

    /**
     * Builds the suit/rank rule grid based on the configured take and skip rules.
     */
    private void buildRuleGrid() {
        // Rebuilds the rules from the agreed settings. restoreState calls it because the grid is
        // not saved.
        ruleGrid = new CardRule[4][9];
        // Setup card rules
        for (int i = 0; i < 4; i++) {
            // A negative rank setting turns the rule off. Take one, take two and skip are set in
            // that order, so if two settings name the same rank, the later rule replaces the
            // earlier one in all four suits.
            if (game.settings.g101Agreed.g101MustTakeOne >= 0)
                ruleGrid[i][game.settings.g101Agreed.g101MustTakeOne] = new CardRule(true, 1);
            if (game.settings.g101Agreed.g101MustTakeTwo >= 0)
                ruleGrid[i][game.settings.g101Agreed.g101MustTakeTwo] = new CardRule(true, 2);
            if (game.settings.g101Agreed.g101SkipMove >= 0)
                ruleGrid[i][game.settings.g101Agreed.g101SkipMove] = new CardRule(true, 0);
        }
        Game101Agreed g101Agreed = game.settings.g101Agreed;
        // Doubles only the suit 0 take rules. Example: a take-two card of suit 0 then costs 4
        // cards. These lines run only after the rules exist, so the indexed entries are never
        // null.
        if (g101Agreed.g101PikMultiply) {
            if (game.settings.g101Agreed.g101MustTakeOne >= 0)
                ruleGrid[0][game.settings.g101Agreed.g101MustTakeOne].points *= 2;
            if (game.settings.g101Agreed.g101MustTakeTwo >= 0)
                ruleGrid[0][game.settings.g101Agreed.g101MustTakeTwo].points *= 2;
        }
        if (g101Agreed.g101KingPikCards > 5) {
            g101Agreed.g101KingPikCards = 5;
        }
        if (g101Agreed.g101KingPikCards < -5) {
            g101Agreed.g101KingPikCards = -5;
        }
        // A positive bonus puts a take rule of that many cards on suit 0, power 1, replacing any
        // rule set there above. Zero or negative adds nothing.
        if (g101Agreed.g101KingPikCards > 0)
            ruleGrid[0][1] = new CardRule(true, g101Agreed.g101KingPikCards);
        cardPoints = new int[]{11, 4, 3, 2, 10, game.settings.g101Agreed.g101NinePoints, 8, 7, 6};
    }

    /**
     * arrowImage stays null until initUi creates it.
     */
    private void positionArrow() {
        if (arrowImage != null) {
            arrowImage.setScale(game.getScaleFactor());
            // Puts the arrow's top edge just below the deck centre: 0.45 of a card height, scaled
            // by screen and deck card scale and divided by globalCardMultipler.
            arrowImage.setPosition(mainPack.getCenterX(), mainPack.getCenterY() - cardSize.height * 0.45f * game.getScaleFactor() * mainPack.getCardScale() / game.settings.globalCardMultipler, Align.top);
        }
    }

    /**
     * Needs messageLabel from initUi. positionTableBlock calls this too, so the label follows the
     * table pack.
     */
    private void positionMessageLabel() {
        float scale = game.getScaleFactor();
        messageLabel.setScale(scale);
        float dropWidth = cardSize.height * tablePack2.getCardScale() * scale;
        // Anchors the label's bottom 0.51 card heights above the table card centre, so the text
        // sits over the card.
        messageLabel.setPosition(tablePack2.getCenterX(), tablePack2.getCenterY() + dropWidth * 0.51f / game.settings.globalCardMultipler, Align.bottom);
    }

    private void positionPassButton() {
        if (passButton != null) {
            passButton.setScale(game.getScaleFactor());
            // Hangs the button 0.60 card heights below the table card centre, anchored at its top.
            passButton.setPosition(tablePack2.getCenterX(), tablePack2.getCenterY() - cardSize.height * 0.60f * game.getScaleFactor(), Align.top);
        }
    }


    /**
     * Layout used while cards are being dealt.
     */
    protected void addDealActions() {
        seats.setRoundStartLayout(new DealLayout(game, cardSize));
    }

    /**
     * Creates the Animator held in moveChecker.
     */
    @Override
    protected void onInitLayout() {
        moveChecker = new Animator(game);
    }

    /** Two seats sit at the bottom and top edges (as Terc's), clear of the deck and the table card in the middle. */
    @Override
    protected BaseController createBaseAnimation() {
        return getPlayerCount() == 2 ? new LayoutSimplePair() : super.createBaseAnimation();
    }

    /**
     * Each computer seat gets a FollowSuitStrategy that has this table as its context.
     */
    @Override
    protected MoveStrategy newSeat(CardSelectionHand cardHand) {
        return new FollowSuitStrategy(cardHand, this);
    }

    /**
     * Called from onPlayMove once the current seat has emptied its hand on a card other than the
     * must-kill rank. True ends the round (the caller then runs hideAvatar). False keeps play
     * going, with the seat possibly marked round-over.
     */
    boolean tryTakeCards() {
        boolean checkTeam = true;
        if (teamGame) {
            // In team mode, check if the partner has also run out of moves
            int seat = currentPlayer;
            int partnerSeat = seat + 2;
            if (partnerSeat >= numPlayers) partnerSeat -= numPlayers;
            // With g1012x2TeamEnd and the partner still playing, the round goes on and only this
            // seat drops out.
            if (!roundOver3[partnerSeat] && game.settings.g101Agreed.g1012x2TeamEnd) {
                checkTeam = false;
            } else {
                teemWinSeat = Math.min(seat, partnerSeat);
            }
        }
        CardImage topCard = tablePack2.topCard();
        CardRule rule = ruleGrid[topCard.getSuit()][topCard.getPower()];
        if (rule != null && rule.points > 0) {
            // A final take card ends the round only with g101EndTakeCards or more than two seats
            // left. Otherwise false is returned without marking the seat, and onPlayMove then
            // charges the next seat as usual.
            if (game.settings.g101Agreed.g101EndTakeCards || playersInGame > 2) {
                if (checkTeam) {
                    // The next seat gets the owed cards plus this card's count. Example: 2 owed
                    // plus a take-one card deals 3.
                    needTakeCards += rule.points;
                    moveCardsToSeat(nextSeat(currentPlayer), needTakeCards);
                    return true;
                }
                roundOver3[currentPlayer] = true;
            }
        } else {
            if (checkTeam) {
                return true;
            }
            roundOver3[currentPlayer] = true;
        }
        return false;
    }

    /**
     * Team rotation over exactly four seats. After seat 3 comes seat 0 (3 - 3).
     */
    int nextSeat2(int seat) {
        // find next seat
        int nextSeat = seat + 1;
        if (nextSeat >= 4) {
            nextSeat = seat - 3;
        }

        // If the plain next seat is the one that moved before the current seat, two more seats are
        // skipped. Example: seat 1 with prevHand 2 moves on to seat 0.
        if (nextSeat == prevHand) {
            nextSeat += 2;
            if (nextSeat >= 4) {
                nextSeat -= 4;
            }
        }
        // A round-over seat is skipped by two more. This runs once, with no second check of the
        // new seat.
        if (roundOver3[nextSeat]) {
            nextSeat += 2;
            if (nextSeat >= 4) {
                nextSeat -= 4;
            }
        }

        return nextSeat;
    }

    /**
     * Team scoring, used by hideAvatar when teamGame is set. Seats equal to teemWinSeat or
     * teemWinSeat + 2 keep their points.
     */
    void scoreRound() {
        // Team scoring: the points of partners are added together
        System.arraycopy(points, 0, prevPoints, 0, numPlayers);
        for (int i = 0; i < numPlayers; i++) {
            CardSelectionHand hand = players[i].moveList;
            // A seat that went out this round gains a bonus from the closing table card. Power 2
            // subtracts 20, and 20 more when it is suit 0.
            if (hand.size() == 0 && points[i] < gameWinPoints && !roundOver3[i]) {
                CardImage card = tablePack2.topCard();
                if (card.getPower() == 2) {
                    points[i] -= 20;
                    if (card.getSuit() == 0) {
                        points[i] -= 20;
                    }
                }
            } else if (i == teemWinSeat || i == teemWinSeat + 2) {
                continue;
            } else {
                // A lone power 2 card costs 20, or 40 in suit 0, in place of its cardPoints value.
                if (hand.size() == 1 && points[i] < gameWinPoints && !roundOver3[i]) {
                    CardImage card = hand.topCard();
                    if (card.getPower() == 2) {
                        points[i] += 20;
                        if (card.getSuit() == 0) {
                            points[i] += 20;
                        }
                        card.faceUp = false;
                        continue;
                    }
                }
                // Otherwise every card left adds cardPoints. Example: powers 0 and 6 add 11 + 8 =
                // 19.
                for (int j = 0; j < hand.size(); j++) {
                    CardImage card = hand.cardAt(j);
                    card.faceUp = false;
                    points[i] += cardPoints[card.getPower()];
                }

            }
        }
        // Partners' points are summed. A team total of exactly gameWinPoints resets both partners
        // to 0. Example: 60 + 41 = 101 becomes 0 + 0.
        if (game.settings.g101Agreed.g101Reset101) {
            if (points[0] + points[2] == gameWinPoints) {
                points[0] = points[2] = 0;
            }
            if (points[1] + points[3] == gameWinPoints) {
                points[1] = points[3] = 0;
            }
        }
        // The team that reaches gameWinPoints loses, so winnerSeat is set to the other team.
        if (points[0] + points[2] >= gameWinPoints) {
            gameOver = true;
            winnerSeat = 1;
            endGame(1);
        } else if (points[1] + points[3] >= gameWinPoints) {
            gameOver = true;
            winnerSeat = 0;
            endGame(0);
        }
        for (int i = 0; i < 2; i++) {
            // Round delta per team. Index 0 covers seats 0 and 2. Example: seat 0 goes from 30 to
            // 45 and seat 2 stays at 20, giving 15. The running total goes to sendSeatPoints.
            currentRoundPointsNum[i] = points[i] - prevPoints[i] + points[i + 2] - prevPoints[i + 2];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            sendSeatPoints(i, points[i] + points[i + 2]);
        }
        finishRoundSetup();
    }

    /**
     * Writes the agreed 101 rules back into the settings.
     */
    @Override
    void onPrepareGame() {
        // agreedGame must be a Game101Agreed, which onLoadStart sets from the settings.
        game.settings.g101Agreed = (Game101Agreed) agreedGame;
    }

    @Override
    void resetRound() {
        // Runs before the resets below so that roundOver3 and prevHand are fresh, and before
        // super.resetRound.
        chooseFirstPlayer();
        arrowImage.remove();
        checkSuit = false;
        teemWinSeat = -1;
        needTakeCards = 0;
        currentSuit = -1;
        // -1 rather than 0, so enableSeatCards neither shows the arrow nor arms the deck, and a -1
        // move draws nothing, until a turn is set.
        takeCardCount = -1;
        super.resetRound();
        waitingForRound = false;
    }

    /**
     * Layout used during play.
     */
    protected void addMoveActions() {
        seats.setLayout(new HiddenItemLayout(game, cardSize));
    }

    @Override
    public int nextSeat(int currentSeat) {
        // Team games always use the fixed four-seat rotation.
        if (teamGame)
            return nextSeat2(currentSeat);

        // find next not-busted seat
        int nextSeat = currentSeat + 1;
        if (nextSeat >= players.length) {
            nextSeat = 0;
        }

        // Created lazily so turn order works before any score exists.
        if (points == null) {
            points = new int[numPlayers];
        }

        // Checks every seat at most once, starting after currentSeat and ending with currentSeat
        // itself. Seats at or above gameWinPoints or marked round-over are skipped. Returns -1 if
        // none is left.
        for (int i = 0; i < players.length; i++) {
            // Example: 3 seats, current seat 2, points [105, 40, 60] with limit 101. The search
            // starts at 0, which is out, and returns 1.
            if (points[nextSeat] < gameWinPoints) {
                if (!roundOver3[nextSeat]) {
                    return nextSeat;
                }
            }
            nextSeat++;
            if (nextSeat >= players.length) {
                nextSeat = 0;
            }
        }
        return -1;
    }

    /**
     * Picks the noun by count: 1 uses cardNounsFew, 2 to 4 use cardNounsMany, and 0 or 5 and more
     * use cardNouns. Example: 3 gives "3" plus the cardNounsMany word.
     */
    void showTakeMessage(int num) {
        showMessage(num + (num == 1 ? cardNounsFew[game.settings.language] : num > 1 && num < 5 ? cardNounsMany[game.settings.language] : cardNouns[game.settings.language]));
    }

    /**
     * Each noun table has one entry per language index 0 to 2, read with game.settings.language.
     */
    String[] cardNouns = new String[]{" карт", " карт", " card"};
    String[] cardNounsFew = new String[]{" картa", " картa", " card"};
    String[] cardNounsMany = new String[]{" карты", " карти", " cards"};

    /**
     * Resets board state for a new match with a limit of 101 points and rebuilds the card rules.
     */
    @Override
    void resetGame() {
        // The limit is set before super.resetGame. onLoadStart then makes agreedGame follow the
        // current settings before the rules are rebuilt.
        gameWinPoints = 101;
        autoPlay = false;
        needsLayout = false;
        super.resetGame();
        onLoadStart();
        cardPoints = new int[]{11, 4, 3, 2, 10, game.settings.g101Agreed.g101NinePoints, 8, 7, 6};


        // Setup card rules
        ruleGrid = new CardRule[4][9];
        // Builds ruleGrid the same way buildRuleGrid does, including the king bonus clamp.
        for (int i = 0; i < 4; i++) {
            if (game.settings.g101Agreed.g101MustTakeOne >= 0)
                ruleGrid[i][game.settings.g101Agreed.g101MustTakeOne] = new CardRule(true, 1);
            if (game.settings.g101Agreed.g101MustTakeTwo >= 0)
                ruleGrid[i][game.settings.g101Agreed.g101MustTakeTwo] = new CardRule(true, 2);
            if (game.settings.g101Agreed.g101SkipMove >= 0)
                ruleGrid[i][game.settings.g101Agreed.g101SkipMove] = new CardRule(true, 0);
        }
        Game101Agreed g101Agreed = game.settings.g101Agreed;
        if (g101Agreed.g101PikMultiply) {
            if (game.settings.g101Agreed.g101MustTakeOne >= 0)
                ruleGrid[0][game.settings.g101Agreed.g101MustTakeOne].points *= 2;
            if (game.settings.g101Agreed.g101MustTakeTwo >= 0)
                ruleGrid[0][game.settings.g101Agreed.g101MustTakeTwo].points *= 2;
        }
        if (g101Agreed.g101KingPikCards > 5) {
            g101Agreed.g101KingPikCards = 5;
        }
        if (g101Agreed.g101KingPikCards < -5) {
            g101Agreed.g101KingPikCards = -5;
        }
        if (g101Agreed.g101KingPikCards > 0)
            ruleGrid[0][1] = new CardRule(true, g101Agreed.g101KingPikCards);
    }

    /**
     * The seat to move draws num cards, 0 included.
     */
    public void takeCards(int num) {
        moveCardsToSeat(currentPlayer, num);
    }

    /**
     * Keeps the message label above the table pack after it moves.
     */
    @Override
    protected void positionTableBlock() {
        super.positionTableBlock();
        positionMessageLabel();
    }

    /**
     * Deals up to {@code num} cards from the main pack to the player at {@code seat},
     * recycling the played cards whenever the pack runs out.
     */
    void moveCardsToSeat(int seat, int num) {
        // Precondition for dealing from the pack: when the deck is empty, all but the table card
        // are recycled first.
        if (mainPack.size() == 0) {
            // Recycle discards back into the pack, leaving the current table card on table
            recycleDiscards();
        }

        boolean played = false;
        // If the deck and the discards run out together, the seat simply gets fewer than num
        // cards.
        for (int i = 0; i < num; i++) {
            if (mainPack.size() > 0) {
                CardImage card = mainPack.pop();
                if (card != null) {
                    // Clears listeners so the deck click handler from enableSeatCards does not
                    // travel with the card into a hand.
                    card.clearListeners();
                    card.toFront();
                    players[seat].moveList.addToTop(card);
                    played = true;
                    if (seat == 0) {
                        card.faceUp = false;
                    } else {
                        card.faceUp = !cardsHidden;
                    }
                    // Refills as soon as the pack empties, so the next pass of the loop can still
                    // draw.
                    if (mainPack.size() == 0) {
                        recycleDiscards();
                    }
                }
            }
        }
        // The deal sound plays only if at least one card moved.
        if (played) {
            game.playSound(game.assets2.dealCardSound);
        }
        onBeforeDeal(false);
        if (mainPack.size() == 0) {
            // Recycle discards back into the pack, leaving the current table card on table
            recycleDiscards();
        }
    }

    @Override
    void onPlayMove(int move) {
        arrowImage.remove();
        lastMoveTime = System.currentTimeMillis();
        if (checkSuit) {
            checkSuit = false;
            if (isSeatVisible()) {
                // The suit choice goes out as a bet message. getAutoAction returns a received bet
                // as the move for remote seats.
                sendMessage(popBetMessage(move));
            }
            // The suit dialog sets pendingMove to value + 1, so move - 1 gives the suit back. A
            // move of 0 leaves currentSuit at -1 and shows no badge.
            currentSuit = move - 1;
            if (suitBadge2 != null) {
                suitBadge2.remove();
            }
            suitBadge2 = new SuitIcon(game);
            suitBadge2.setSize(80, 80);
            if (currentSuit >= 0) {
                suitBadge2.setRegion(game.skin.getRegion("suitBig" + currentSuit));
                suitBadge2.setScale(game.getScaleFactor());
                suitBadge2.setPosition(tablePack2.getMinX(), tablePack2.getMinY(), Align.center);
                addToLayer(suitBadge2, CardGameScreen2.LayerSlot.MIDDLE_TOP);
                suitBadge2.getColor().a = 0;
                suitBadge2.addAction(Actions.fadeIn(0.5f));
            }
            int nextSeat;
            // The trump card's own rule no longer binds the next seat, and the chosen suit takes
            // over through currentSuit.
            dropCard = false;
            nextSeat = nextSeat(currentPlayer);
            setVictoryState(nextSeat);
            onBeforeDeal(false);
            lastAnimDelay = animDelay;
            return;
        } else {
            // Only the opening table card from onDealFinished skips sending.
            if (skipNextMove) {
                skipNextMove = false;
            } else if (isSeatVisible()) {
                cSocketMessage.Move1000Message move1000Message = popMoveMessage();
                // A draw or pass is sent as the move code stored in both card fields.
                // getAutoAction returns that negative suit unchanged.
                if (move < 0) {
                    move1000Message.card.power = move1000Message.card.suit = (byte) move;
                    move1000Message.startMariage = startMariage;
                } else {
                    CardImage card = tablePack2.topCard();
                    move1000Message.card.suit = (byte) card.getSuit();
                    move1000Message.card.power = (byte) card.getPower();
                    move1000Message.startMariage = startMariage;

                }
                sendMessage(move1000Message);
            }
        }

        // -2 takes the owed cards (0 if none, so it is a plain pass) and passes the turn.
        if (move == -2) {
            dropCard = false;
            takeCards(needTakeCards);
            needTakeCards = 0;
            int nextSeat;
            nextSeat = nextSeat(currentPlayer);

            setVictoryState(nextSeat);
            onBeforeDeal(false);
            lastAnimDelay = animDelay;
            return;
        } else if (move < 0) {
            // Any other negative move draws one card. Drawing drops the owed count, and only one
            // draw per turn is allowed unless the must-kill rule below resets the count.
            needTakeCards = 0;
            if (takeCardCount == 0 && (mainPack.size() > 0 || tablePack2.size() > 1)) {
                // card is the one takeCards(1) will draw. With an empty deck, recycleDiscards puts
                // tablePack2 index 0 on top of the pack, so that card is the one drawn.
                CardImage card = mainPack.topCard();
                if (card == null) {
                    card = tablePack2.cardAt(0);
                }
                if (card != null) {
                    refreshDropPack(true);

                    takeCards(1);

                    playerCanMove = false;
                    lastAnimDelay = animDelay;

                    if (dropCard) {
                        CardImage topCard = tablePack2.topCard();
                        // While a must-kill card of rank 6 is on the table, drawing does not use
                        // up the turn. The seat keeps drawing until it can cover, as long as cards
                        // remain.
                        if (topCard.getPower() == 6 && game.settings.g101Agreed.g101MustKillSelf == 6) {
                            passButton.remove();
                            if (mainPack.size() > 0 || tablePack2.size() > 1) {
                                takeCardCount = 0;
                                if (currentPlayer == 0) {
                                    enableSeatCards();
                                }
                                return;
                            }
                        }
                    }

                    // The draw is counted so the deck stops responding, and the local seat gets
                    // the pass button.
                    takeCardCount++;
                    if (currentPlayer == 0) {
                        addToLayer(passButton, CardGameScreen2.LayerSlot.DOWN);
                    }
                    // The seat keeps the turn to play the drawn card, or to pass with -2, when
                    // that card is legal, or always in online games.
                    if (playerCanMove || isLegal(card) || isOnline) {
                        if (currentPlayer == 0) {
                            if (isLegal(card)) {
                                card.setTouchable(Touchable.enabled);
                                // A legal drawn card becomes draggable, and with hints on it rises
                                // by 15% of a card height.
                                addDragListener(handCards, card);
                                if (CardGame.cardHintVisible) {
                                    addActionWhenIdle(card, Actions.moveBy(0, cardSize.height * 0.15f, 0.10f));
                                }

                            } else {
                                if (CardGame.cardHintVisible) {
                                    card.setColor(seatColor(card));
                                }

                            }
                        }
                        return;
                    }
                }
            }
            // The drawn card cannot be played offline, or nothing could be drawn, so the turn
            // passes.
            dropCard = false;
            takeCardCount = 0;
            int nextSeat;
            nextSeat = nextSeat(currentPlayer);

            setVictoryState(nextSeat);
            onBeforeDeal(false);
            return;
        }
        if (suitBadge2 != null) {
            suitBadge2.remove();
        }
        // A card was played onto the table pack. The deck is refilled first, so the next seat can
        // always draw if discards exist.
        if (mainPack.size() == 0) {
            // Recycle discards back into the pack, leaving the current table card on table
            recycleDiscards();
        }
        game.playSound(game.assets2.moveCardSound);


        CardImage card = tablePack2.topCard();
        // An empty hand ends the round through tryTakeCards, and hideAvatar then scores it. A
        // must-kill card as the last card does not finish the hand, because the seat still has to
        // cover it.
        if (players[currentPlayer].moveList.size() == 0 && card.getPower() != game.settings.g101Agreed.g101MustKillSelf && tryTakeCards()) {
            hideAvatar();
            needTakeCards = 0;
            return;
        }

        // Settle rules for the card on the table
        dropCard = true;
        boolean takeTurn = false;
        currentSuit = -1;
        CardRule rule = ruleGrid[card.getSuit()][card.getPower()];
        if (rule != null) {
            if (rule.points > 0) {
                // Take counts add up along a chain. Example: two take-two cards in a row leave 4
                // owed and show that count.
                needTakeCards += rule.points;
                showTakeMessage(needTakeCards);
            } else {
                needTakeCards = 0;
            }
            // A skip rule has points 0 and does not bind the next seat itself. That seat is passed
            // over below.
            if (rule.points == 0 && rule.forced) {
                showMessage(new String[]{"пропуск хода", "пропуск ходу", "skip move"}[game.settings.language]);
                takeTurn = true;
                dropCard = false;
            }
        } else {
            needTakeCards = 0;
            // A trump rank without a rule opens the suit choice. The turn stays with this seat
            // until the suit move arrives as suit + 1.
            if (card.getPower() == game.settings.g101Agreed.g101TrumpCard) {
                showMessage(new String[]{"выбор масти", "вибір масті", "check suit"}[game.settings.language]);
                checkSuit = true;
                if (currentPlayer == 0) {
                    // The dialog result is offset by one before it becomes pendingMove;
                    // onPlayMove undoes the offset.
                    showRedealDialog(suitLabel, value -> pendingMove = value + 1);
                }
            }
        }
        if (checkSuit) {
            // The true flag is passed only here, while the suit is still pending.
            onBeforeDeal(true);
        } else if (card.getPower() == game.settings.g101Agreed.g101MustKillSelf) {
            takeCardCount = 0;
            showMessage(new String[]{"должен побить", "повинен побити", "must kill"}[game.settings.language]);
            onBeforeDeal(false);
            if (currentPlayer == 0) {
                enableSeatCards();
            }
        } else {
            int nextSeat = nextSeat(currentPlayer);
            // For a skip, one extra seat is passed. Example: 4 seats without teams, seat 1 plays
            // it, nextSeat gives 2 and then 3, and seat 3 moves.
            if (takeTurn) {
                prevHand = currentPlayer;
                nextSeat = nextSeat(nextSeat);
            }
            setVictoryState(nextSeat);
            onBeforeDeal(false);
        }
        lastAnimDelay = animDelay;

        lastTime = animationTime;
    }

    /**
     * Counts the players still in the game and turns the first card of the pack onto the table.
     */
    @Override
    void onDealFinished() {
        // playersInGame counts seats below gameWinPoints. tryTakeCards uses it to decide whether a
        // final take card is still charged.
        playersInGame = 0;
        for (int i = 0; i < numPlayers; i++) {
            if (points[i] < gameWinPoints) {
                playersInGame++;
            }
        }
        // The dealer moves first. prevHand is reset afterwards because setVictoryState has just
        // set it, so nextSeat2 sees no earlier mover.
        setVictoryState(dealer);
        prevHand = -1;
        takeCardCount = 0;
        // The first card of the pack opens the table. pendingMove 1 with skipNextMove makes it
        // go through onPlayMove like a played card, without a network message.
        CardImage topCard = mainPack.pop();
        topCard.faceUp = false;
        tablePack2.addToTop(topCard);
        startGameRound = true;
        if (dealer >= 0) {
            cardActors[dealer].setColor(Color.WHITE);
        }
        // Must be set after the card is on tablePack2, because onPlayMove reads it as the played
        // card and applies its rule to the opener.
        pendingMove = 1;
        skipNextMove = true;
    }

    /**
     * Lays out the deck and the arrow below it.
     */
    @Override
    protected void setupMainPack() {
        // Returns early while mainPack does not exist yet.
        if (mainPack == null) return;
        super.setupMainPack();
        positionArrow();
    }

    @Override
    void hideAvatar() {
        super.hideAvatar();
        // While the table is busy or a ready message is pending, the round is not scored.
        if (busy || waitingForRound) return;

        // Locks the packs and removes the pass button before scoring.
        refreshDropPack(false);
        if (teamGame) {
            scoreRound();
        } else {
            System.arraycopy(points, 0, prevPoints, 0, numPlayers);

            // calculate points
            int losers = 0;
            int loserSeat = 0;
            for (int i = 0; i < numPlayers; i++) {
                // Only seats still below gameWinPoints before this round are scored; seats already
                // out keep their totals.
                if (points[i] < gameWinPoints) {
                    CardSelectionHand hand = players[i].moveList;
                    // Going out earns a bonus from the closing table card: -20 for power 2, and
                    // -40 in suit 0.
                    if (hand.size() == 0) {
                        CardImage card = tablePack2.topCard();
                        if (card.getPower() == 2) {
                            points[i] -= 20;
                            if (card.getSuit() == 0) {
                                points[i] -= 20;
                            }
                        }
                    } else if (hand.size() == 1) {
                        CardImage card = hand.topCard();
                        card.faceUp = false;
                        // A lone trump rank card costs 20, or 40 in suit 0. Any other lone card
                        // costs its cardPoints.
                        if (card.getPower() == game.settings.g101Agreed.g101TrumpCard) {
                            points[i] += 20;
                            if (card.getSuit() == 0) {
                                points[i] += 20;
                            }
                        } else {
                            points[i] += cardPoints[card.getPower()];
                        }
                    } else {

                        // With g101AllQueensPenalty, a hand made only of trump rank cards costs 20
                        // each, and 40 each in suit 0. Example: two such cards, one in suit 0, add
                        // 60.
                        boolean allQueens = false;
                        if (game.settings.g101Agreed.g101AllQueensPenalty) {
                            allQueens = true;
                            for (int j = 0; j < hand.size(); j++) {
                                CardImage card = hand.cardAt(j);
                                if (card.getPower() != game.settings.g101Agreed.g101TrumpCard) {
                                    allQueens = false;
                                    break;
                                }
                            }
                        }
                        if (allQueens) {
                            for (int j = 0; j < hand.size(); j++) {
                                CardImage card = hand.cardAt(j);
                                card.faceUp = false;
                                points[i] += 20;
                                if (card.getSuit() == 0) {
                                    points[i] += 20;
                                }
                            }
                        } else {
                            for (int j = 0; j < hand.size(); j++) {
                                CardImage card = hand.cardAt(j);
                                card.faceUp = false;
                                points[i] += cardPoints[card.getPower()];
                            }
                        }
                    }
                    // With g101Reset101, landing exactly on the limit resets a seat to 0.
                    if (game.settings.g101Agreed.g101Reset101) {
                        if (points[i] == gameWinPoints) {
                            points[i] = 0;
                        }
                    }
                    // losers counts the scored seats still below the limit after this round.
                    // loserSeat is the last such seat.
                    if (points[i] < gameWinPoints) {
                        losers++;
                        loserSeat = i;
                    }
                }
            }
            // When exactly one seat stays below gameWinPoints after scoring, that seat becomes
            // winnerSeat and the game ends.
            if (losers == 1) {
                roundFinished = true;
                gameOver = true;
                winnerSeat = loserSeat;
                endGame(loserSeat);
            } else if (points[0] >= gameWinPoints && prevPoints[0] < gameWinPoints) {
                if (isOnline && game.settings.internetGame) {
                    cSocketMessage.LostMessage message = new cSocketMessage.LostMessage();
                    message.rating = points[0];
                    sendMessage(message);
                } else if (!isOnline) {
                    winnerSeat = 1;
                    endGame(winnerSeat);
                    gameOver = true;
                }

            } else if (isOnline && game.settings.internetGame && points[0] < gameWinPoints) {
                if (game.networkClient != null) {
                    // Packs the status into one id: points plus 100000 per card left, or points
                    // plus 10000 for an empty hand. Example: 37 points with 2 cards gives 200037,
                    // and 37 with no cards gives 10037.
                    int sc = points[0] + players[0].moveList.size() * 100000;
                    cSocketMessage.cMessageOK pp = new cSocketMessage.cMessageOK();
                    if (players[0].moveList.size() > 0) {
                        pp.id = sc;
                    } else {
                        pp.id = points[0] + 10000;
                    }
                    game.networkClient.sendMessage(pp);
                }
            }

            if (!gameOver) {
                // handleTimeout reads this timestamp, through lastMessageTime > 0, to send the
                // ready message for a local seat that is out.
                lastMessageTime = System.currentTimeMillis();
            }
            for (int i = 0; i < numPlayers; i++) {
                // Per-seat round delta shown next to each seat.
                currentRoundPointsNum[i] = points[i] - prevPoints[i];
                currentRoundPointsStr[i] = currentRoundPointsNum[i] + "";
                showSeatScore(i);
            }

            if (mainPack.size() > 0)
                mainPack.topCard().setTouchable(Touchable.disabled);

            finishRoundSetup();
            // Cleared after the round setup. handleTimeout checks this flag before sending a ready
            // message.
            roundFinished = false;
        }
    }

    void showMessage(String message) {

        // The label starts transparent from initUi. Each call fades it in for 0.2 s, holds it 2 s
        // and fades it out over 0.3 s.
        messageLabel.setText(message);
        messageLabel.setOrigin(Align.bottom);
        positionMessageLabel();
        messageLabel.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(2), Actions.fadeOut(0.3f)));
    }

    @Override
    void playDropCard(CardImage card) {
        handCards.deselectAll();

        tablePack2.addToTop(card);
        card.setTouchable(Touchable.disabled);

        pendingMove = 1;
        card.setColor(Color.WHITE);
    }

    /**
     * Returns whether the card may be played on the table card: it must follow the
     * active suit, match the rank of the table card or be the trump card. While a
     * take rule of the table card is in effect only the matching take card may be played.
     */
    @Override
    public boolean canPlayCard(CardSelectionHand hand, CardImage card, int i) {
        // Checks run in this order: no table card, trump on trump, a forced table rule, and then
        // suit, rank or trump match.
        CardImage topCard = tablePack2.topCard();
        if(topCard == null) return false;
        // A trump card may not be played on a trump card
        if (game.settings.g101Agreed.g101CantqueenOnqueen) {

            if (topCard.getPower() == game.settings.g101Agreed.g101TrumpCard && card.getPower() == game.settings.g101Agreed.g101TrumpCard) {
                return false;
            }
        }
        // While a forced rule is active, only a card of the same take rank may answer, and only
        // with the matching multiply setting. A skip card, or a take card without that setting,
        // cannot be answered.
        if (dropCard && ruleGrid != null) {
            CardRule rule = ruleGrid[topCard.getSuit()][topCard.getPower()];
            if (rule != null) {
                if (rule.forced) {
                    if (topCard.getPower() == game.settings.g101Agreed.g101MustTakeOne && game.settings.g101Agreed.g101SixMultiply) {
                        return card.getPower() == game.settings.g101Agreed.g101MustTakeOne;
                    }
                    if (topCard.getPower() == game.settings.g101Agreed.g101MustTakeTwo && game.settings.g101Agreed.g101SevenMultiply) {
                        return card.getPower() == game.settings.g101Agreed.g101MustTakeTwo;
                    }
                    return false;
                }
            }
        }
        // After a trump, the chosen suit replaces the table suit. Example: table card of suit 2
        // with currentSuit 0 accepts suit 0, the same rank, or the trump rank.
        int activeSuit = currentSuit >= 0 ? currentSuit : topCard.getSuit();

        return activeSuit == card.getSuit() || topCard.getPower() == card.getPower() || card.getPower() == game.settings.g101Agreed.g101TrumpCard;
    }

    @Override
    protected void enableSeatCards() {
        // Does nothing after the game ends or while the table is busy.
        if (gameOver || busy) {
            return;
        }

        super.enableSeatCards();

        // The arrow only appears while the seat has not drawn.
        if (takeCardCount == 0) {
            addToLayer(arrowImage, CardGameScreen2.LayerSlot.DOWN);

        }
        // a click on the deck means there is no move
        if (mainPack.size() > 0 && takeCardCount == 0) {
            Actor c2 = mainPack.topCard();
            c2.setTouchable(Touchable.enabled);
            c2.clearListeners();
            c2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // With a forced rule active (a take or skip card), a deck click means -2,
                    // taking the owed cards. Otherwise it means -1, drawing one card.
                    boolean mustKill = false;
                    if (dropCard) {
                        CardImage card = tablePack2.topCard();
                        CardRule rule = ruleGrid[card.getSuit()][card.getPower()];
                        if (rule != null) {
                            mustKill = rule.forced;
                        }
                    }
                    if (mustKill) {
                        pendingMove = -2;
                    } else {
                        pendingMove = -1;
                    }
                }
            });
        }
    }

    @Override
    protected void refreshDropPack(boolean showPack) {
        super.refreshDropPack(showPack);
        if (mainPack.size() > 0) {
            mainPack.topCard().clearListeners();
        }

        for (int i = 0; i < mainPack.size(); i++) {
            CardImage card = mainPack.cardAt(i);
            card.setTouchable(Touchable.disabled);

        }
        for (int i = 0; i < tablePack2.size(); i++) {
            CardImage card = tablePack2.cardAt(i);
            card.setTouchable(Touchable.disabled);

        }
        passButton.remove();
    }

    @Override
    void handleTimeout() {
        // Only online games with more than two seats and no teams use the custom path. Others go
        // to the base timeout.
        if (gameOver || !isOnline || numPlayers <= 2 || teamGame) {
            super.handleTimeout();
        } else {
            // A local seat that is out sends its ready message once after the round is scored
            // (lastMessageTime > 0), then waits for the next round.
            if (lastMessageTime > 0 && points[0] >= gameWinPoints && !roundFinished) {
                if (game.settings.internetGame) {
                    sendMessage(readyMessage);
                    waitingForRound = true;
                    resetTurnTimer();

                    roundFinished = true;
                    lastMessageTime = 0;
                }
            } else if (fastAnimation || turnExpired && botsFastMode) {
                if (game.settings.internetGame && !roundFinished) {
                    sendMessage(readyMessage);
                    roundFinished = true;
                    waitingForRound = true;
                    resetTurnTimer();
                    lastMessageTime = 0;
                }

            }
        }

    }


    /**
     * Restores trump/rule state and buttons, then adjusts the suit-check flow.
     */
    @Override
    boolean restoreState(Preferences pref) {
        // Reads the keys that saveState writes. A key renamed in one method must be renamed in the
        // other.
        if (!super.restoreState(pref)) return false;
        teemWinSeat = pref.getInteger("teemWin");
        prevHand = pref.getInteger("prevHand");
        roundOver3 = loadBooleans(pref, "playerRoundOver");
        takeCardCount = pref.getInteger("lastNumTakeCards");
        playersInGame = pref.getInteger("numPlayersInGame");
        dropCard = pref.getBoolean("dropCard");
        checkSuit = pref.getBoolean("checkSuit");
        needTakeCards = pref.getInteger("needTakeCards");
        currentSuit = pref.getInteger("currentSuit");

        // The rule grid is not saved, so it is rebuilt from the settings before anything reads it.
        buildRuleGrid();
        onBeforeDeal(false);
        gameWinPoints = 101;
        autoPlay = false;
        needsLayout = false;
        // A local seat that was mid-choice gets the suit dialog again, with the same offset as
        // onPlayMove.
        if (checkSuit && currentPlayer == 0) {
            showRedealDialog(suitLabel, value -> pendingMove = value + 1);
        }
        // Nothing left to draw, so the deck is treated as used and the pass button offered. This
        // check runs before the discards are recycled.
        if (mainPack.size() == 0 && tablePack2.size() == 1) {
            takeCardCount = 1;
            addToLayer(passButton, CardGameScreen2.LayerSlot.DOWN);
        }
        if (mainPack.size() == 0) {
            //Recycle all discards into the pack and keep the last one on the table
            recycleDiscards();
        }
        if (currentPlayer == 0 && takeCardCount > 0) {
            addToLayer(passButton, CardGameScreen2.LayerSlot.DOWN);
        }
        return true;
    }

    @Override
    int nextSeatIndex() {
        // The turn after the dealer.
        return nextSeat(dealer);
    }

    @Override
    protected boolean isTableReady() {
        return false;
    }

    /**
     * Applies a move or a suit choice received from the network.
     */
    @Override
    public int getAutoAction() {
        // Returns the next move code for a remote seat, or 0 when there is nothing to apply.
        Object msg = pollMessage();
        if (msg == null) return 0;
        if (msg.getClass() == cSocketMessage.Move1000Message.class) {
            // A move message is applied only while dealing is set, and is dropped otherwise.
            if (!dealing) return 0;
            cSocketMessage.Move1000Message message = (cSocketMessage.Move1000Message) msg;
            lastReceivedId = message.id;
            // A negative suit carries a draw or pass code, returned unchanged to onPlayMove.
            if (message.card.suit < 0) {
                storeMessage(message);
                return message.card.suit;
            }
            // The card is looked up in the mover's hand and placed on the table, and 1 makes
            // onPlayMove settle it. If the card is not there, 0 is returned.
            CardImage card = players[currentPlayer].moveList.findCard(message.card.suit, message.card.power);
            if (card == null) return 0;
            card.faceUp = false;
            tablePack2.addToTop(card);
            storeMessage(message);
            return 1;
        } else if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            // Suit choices are taken only while checkSuit is pending. The bet value becomes the
            // move.
            if (dealing && checkSuit) {
                cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) msg;
                lastReceivedId = message.id;
                game.playSound(game.assets2.actionSound);
                int bet = message.bet;
                storeMessage(message);
                return bet;
            }
        }
        return 0;
    }

    @Override
    void initCards() {
        // Hand size at the deal comes from the agreed rules, one card per deal step.
        numCardsOnPlayer = game.settings.g101Agreed.g101dealCards;
        cardsPerTurn = 1;
    }

    /**
     * Looks up the rule of the table card, then continues with the base implementation.
     */
    @Override
    public void onBeforeDeal(boolean check) {
        if (dropCard && currentPlayer == 0 && !check) {
            if (tablePack2.size() > 0 && ruleGrid != null) {
                CardImage card = tablePack2.topCard();
                CardRule rule = ruleGrid[card.getSuit()][card.getPower()];
            }
        }
        // check is true only while a suit choice is pending.
        super.onBeforeDeal(check);
    }

    @Override
    void initRound() {
        numCards = 9;
    }

    /**
     * Remembers the previous seat, passes the turn and shows the pass button
     * when no card is left to take.
     */
    @Override
    void setVictoryState(int seat) {
        // prevHand must be recorded before the turn passes, so nextSeat2 and the skip logic see
        // the previous mover.
        prevHand = currentPlayer;
        takeCardCount = 0;
        super.setVictoryState(seat);
        // With no deck and only the table card left, drawing is blocked by setting the count to 1,
        // and the pass button is the only way on.
        if (mainPack.size() == 0 && tablePack2.size() == 1) {
            takeCardCount = 1;
            addToLayer(passButton, CardGameScreen2.LayerSlot.DOWN);
        }
    }

    @Override
    void chooseFirstPlayer() {
        // Fresh round-over flags sized to numPlayers, and no previous mover, before the base class
        // picks the first seat.
        roundOver3 = new boolean[numPlayers];
        prevHand = -1;
        super.chooseFirstPlayer();
    }

    @Override
    protected Image createTableImage() {
        // Info button labelled with the game's name.
        return createInfoButton("101");
    }

    @Override
    boolean canDealToPlayer(int index) {
        // The active seat is dealt one card fewer: with 5 deal cards it stops at 4. Seats at or
        // above gameWinPoints get no cards.
        if (index == dealer && players[index].moveList.size() >= game.settings.g101Agreed.g101dealCards - 1) {
            return false;
        }

        return points[index] < gameWinPoints;
    }

    @Override
    void saveState(Preferences pref) {
        // Keys and types must match restoreState.
        super.saveState(pref);
        pref.putInteger("teemWin", teemWinSeat);
        pref.putInteger("prevHand", prevHand);
        saveBooleanArray(pref, "playerRoundOver", roundOver3);
        pref.putInteger("lastNumTakeCards", takeCardCount);
        pref.putInteger("numPlayersInGame", playersInGame);
        pref.putBoolean("dropCard", dropCard);
        pref.putBoolean("checkSuit", checkSuit);
        pref.putInteger("needTakeCards", needTakeCards);
        pref.putInteger("currentSuit", currentSuit);
    }

    @Override
    protected boolean isTwoPlayerGame() {
        return true;
    }

    /** The local seat's automatic move is the computer player's (program A's AutoMove). */
    @Override
    int pickTurnAction() {
        return autoDropSeat();
    }

    @Override
    void prepareScreen() {
        initState();
    }

    @Override
    void initState() {
        // At most four seats are used. More than four configured players switch to team play.
        // Example: 6 configured gives 4 seats in two pairs, which is what nextSeat2 and scoreRound
        // index.
        numPlayers = Math.min(4, game.settings.g101Agreed.players);
        teamGame = game.settings.g101Agreed.players > 4;
    }

    @Override
    protected void layoutTablePack() {
        // Returns early while the table pack does not exist yet.
        if (tablePack2 == null) {
            return;
        }
        super.layoutTablePack();

        positionPassButton();

    }

    @Override
    void layoutCardActors() {
        // Yellow marks the seat to move outside dealing; in a game without teams, red marks seats
        // at or above gameWinPoints.
        if (dealer >= 0) {
            if (!dealing) {
                if (cardActors != null && cardActors[dealer] != null) {
                    cardActors[dealer].setColor(Color.YELLOW);
                }
            }
            if (!teamGame) {
                for (int i = 0; i < numPlayers; i++) {
                    if (points != null && points[i] >= gameWinPoints) {
                        if (cardActors != null && cardActors[i] != null) {
                            cardActors[i].setColor(Color.RED);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        // Textures used by initUi for the arrow and the pass button.
        loadTexture("universal/arrow.png");
        loadTexture("universal/buttonWhite.png");
    }

    @Override
    public void initUi() {
        super.initUi();
        // The language index picks one of three labels, as in the noun tables.
        suitLabel = new String[]{"Масть", "Масть", "Suit"}[game.settings.language];
        arrowImage = new Image(getTexture2("universal/arrow.png"));
        // A square arrow 0.8 card widths on a side, rotated and scaled from its top edge,
        // semi-transparent and never touchable.
        arrowImage.setSize(cardSize.width * 0.8f, cardSize.width * 0.8f);
        arrowImage.setOrigin(Align.top);
        arrowImage.setColor(transparentWhite);
        arrowImage.setTouchable(Touchable.disabled);
        setupMainPack();

        messageLabel = new ShadowLabelContainer(game.boldFont, " ");
        messageLabel.setColor(Color.WHITE);
        messageLabel.setFontScale(0.6f);
        // Transparent until showMessage fades it in.
        messageLabel.getColor().a = 0;
        messageLabel.setTouchable(Touchable.disabled);
        addToLayer(messageLabel, CardGameScreen2.LayerSlot.DOWN);
        positionMessageLabel();

        passButton = new IconTextButton(game, new TextureRegion(getTexture2("universal/buttonWhite.png")));
        passButton.setSize(170, 80);
        passButton.setOrigin(Align.top);
        passButton.setLabelText(passText, 0.65f);
        // With hideButtons the button is still created and added to layers, but it stays
        // invisible.
        if (game.hideButtons) {
            passButton.setVisible(false);
        }

        passButton.setClickAction(() -> {
            // Same -2 code as a deck click under a forced rule. The hand selection is cleared so
            // no card stays lifted.
            pendingMove = -2;
            if (handCards != null) {
                handCards.deselectAll();
                handCards.relayout();
            }
        });
        positionPassButton();
    }

    @Override
    void onLoadStart() {
        // agreedGame follows the current settings. onPrepareGame later casts it back.
        agreedGame = game.settings.g101Agreed;
    }

    /**
     * Rule attached to a card: {@code points} cards to take, or a skipped move when zero.
     */
    public static class CardRule {
        /**
         * True for every rule built in this class.
         */
        public boolean forced;
        /**
         * Cards the next seat must take, where 0 means a skipped move. Not final, because
         * g101PikMultiply doubles it after creation.
         */
        public int points;

        CardRule(boolean forced, int points) {
            this.forced = forced;
            this.points = points;
        }
    }
}
