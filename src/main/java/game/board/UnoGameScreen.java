/*
 * Runs an UNO table on top of CardGameTable: it cuts and tints the card sprites, deals, decides
 * legality in canPlayCard, and applies each card's effect in onPlayMove. Every chosen action ends
 * in onPlayMove, whether it comes from a tap, a button, an AI strategy or a network message
 * decoded by getAutoAction. Choices travel as pendingMove codes: -1 draws one card, -2 takes the
 * pending penalty and passes, a colour or seat is sent as its index plus one, and any other value
 * of zero or more means the pile's top card was just played. Turn state in fields such as
 * turnDirection, currentSuit, needTakeCards, canDropCard and the two waiting flags is shared by
 * these methods and kept in Preferences by saveState and restoreState. When a wild colour or a
 * seven exchange needs a choice, onPlayMove sets a waiting flag, keeps the turn, and finishes the
 * effect on its next call, while hideAvatar scores the round once fewer than two seats are still
 * playing.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import anim.Animator;
import app.minelor.CardGameScreen2;
import app.cards.ShadowLabel;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.ui.button.IconTextButton;
import app.ui.dialog.ChoicePopup;
import app.ui.dialog.ShadowLabelContainer;
import ai.strategy.MoveStrategy;
import ai.strategy.TakeTrickStrategy;
import com.raldavik.mkenin.cardgames.CardGame;
import layout.carousel.HiddenItemLayout;
import layout.roundstart.RoundStartLayout;
import game.ui.SuitIcon;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Arrays;

/**
 * Seat 0 is the seat driven by the on-screen hand (handCards); popups, prompts and card listeners
 * are raised only when it is that seat's turn, and other seats act through a MoveStrategy or
 * network messages.
 */
public class UnoGameScreen extends CardGameTable {

    /**
     * Shown below the deck by enableSeatCards while the current seat may still draw
     * (takeCardsCount 0), and removed at the start of every onPlayMove.
     */
    private Image arrowImage;
    /**
     * Its click sets pendingMove to -2, so onPlayMove draws whatever needTakeCards holds (zero
     * after a single draw) and passes the turn; it appears after a draw and refreshDropPack
     * removes it.
     */
    private IconTextButton playButton;
    /**
     * Colour picker built on first use by showRedealDialog and afterwards only reset; its entry i
     * yields pendingMove i + 1, so the entry index equals the suit index.
     */
    private ChoicePopup opponentChooser;
    /**
     * Marker in the chosen colour at the pile's centre; showCurrentSuit replaces it each time and
     * onPlayMove removes it when a new card lands.
     */
    private SuitIcon cardHighlight;
    /**
     * Second region cut from the sheet next to the card back; styleCards and rebuildHand install
     * it as each card's face drawable, with cardBackRegion as the back drawable.
     */
    TextureRegion cardBackRegion2;
    /** The second set of cards, powers 1 to 12 in each colour (program A's allCards2); the base's deckCards (super.deckCards) is the first set. */
    CardImage[] deckCards;
    /** Hides the play button (not set anywhere yet). */
    boolean simplifiedUi;
    /** The arrow's tint (program A's halfWhiteColor). */
    Color highlightColor = new Color(1f, 1f, 1f, 0.5f);
    /**
     * Per-seat count of hands left to play out: 7 for every seat when the sevenRounds rule is on,
     * otherwise 0. When a seat empties its hand the count drops by one; a result above zero deals
     * it that many new cards, so 7 becomes 6 and six cards are dealt, while 0 becomes -1 and the
     * seat is out.
     */
    int[] roundsLeft;
    /**
     * Short status text above the pile; invisible (alpha 0) until showMessage fades it in and out.
     */
    ShadowLabelContainer messageLabel;
    /**
     * Indexed [suit][power]; a null entry means the card has no forced effect.
     */
    public cardRule[][] cardRules;
    /**
     * Replaced with an all-false array by chooseFirstPlayer each round and stored under
     * "playerRoundOver" by saveState.
     */
    boolean[] playerRoundOver;
    /**
     * Two-line prompt shown only to seat 0 while it must pick an opponent for a seven exchange.
     */
    ShadowLabel chooseCardsLabel, exchangeLabel;
    /**
     * Faint circular arrows at the deck showing the play direction; updateArrows shows one of
     * them, and only with more than two seats.
     */
    Image leftArrowImage, rightArrowImage;
    /**
     * Tint per suit, indexed by suit number; the colour picker shows the same array, so picking
     * entry i selects suit i.
     */
    Color[] colorTints = new Color[4];

    /**
     * Either +1 or -1; nextSeat adds it to the seat number and a reverse card negates it.
     */
    int turnDirection = 1;
    /**
     * Seat that held the turn before the current one, recorded by setTurn; -1 right after a deal
     * or a first-player choice.
     */
    int prevHand = -1;
    /**
     * First seat to finish its hand this round, or -1. Once set, nextSeat steps over seats with
     * empty hands and hideAvatar credits the round's points to this seat.
     */
    int winnerSeat = -1;
    /**
     * Suit of the last non-wild card played; the colour-round rule steps on from it when no colour
     * has been chosen.
     */
    int lastColorCard = -1;
    /**
     * Draws taken in the current turn. At 0 the deck is tappable and the arrow shows; a draw
     * raises it to 1, setTurn resets it (to 1 when nothing is left to draw) and resetRound holds
     * it at -1 through the deal.
     */
    int takeCardsCount = 0;
    /**
     * Seats still playing: numPlayers under oneWinner, else 2, so a single finisher ends the
     * round. Each finish decrements it and the round ends once it falls below 2.
     */
    int playersInGame = 0;

    /**
     * True while the pile's top card still binds the next player, so canPlayCard applies its rule
     * and a deck tap takes the penalty. Every played card sets it; a plain skip clears it at once
     * because the skipped seat is jumped, and taking a penalty or passing after a draw clears it
     * too.
     */
    public boolean canDropCard = true;
    /**
     * Set after a wild when a colour must be chosen; the next onPlayMove reads its selPos as
     * colour index plus one.
     */
    public boolean waitingForSuit = false;
    /**
     * Set after a seven when the mover must pick a seat to swap hands with; the next onPlayMove
     * reads selPos as that seat plus one.
     */
    public boolean waitingForEnemyPack = false;
    int pendingAction = -1;
    /**
     * Cards the next player must draw; each draw card adds to it so penalties stack, and a -2
     * action draws all of it and sets it to 0.
     */
    public int needTakeCards = 0;
    /**
     * Colour chosen after a wild; while it is 0 or more, canPlayCard matches against it instead of
     * the pile's suit, and every played card clears it.
     */
    int currentSuit = -1; // no color chosen

    /**
     * Penalty points by power: face value for 0 to 9, 20 for powers 10 to 12 and 50 for the wilds
     * 13 and 14. Example: a 7, a 10 and a 13 left in hand at round end score 7 + 20 + 50 = 77.
     */
    private final int[] cardPoints = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 20, 20, 20, 50, 50 };

    /**
     * Replaced in initUi with the point texture; used as the colour marker and as each picker
     * entry's image.
     */
    TextureRegion pointRegion = new TextureRegion();

    /**
     * Indexed by language like the other text arrays; showDrawMessage picks one of the three by
     * the number of cards.
     */
    String[] cardWordsSingular = { " карт", " карт", " card" };
    String[] cardWordsSecond = { " картa", " картa", " card" };
    String[] cardWordsPlural = { " карты", " карти", " cards" };

    /**
     * True from onDealFinished until the next onPlayMove, which then treats the pile's flipped
     * card as the opening card: nothing is sent over the network and the seven-zero rules are not
     * applied to it.
     */
    boolean colorPickPending = false;
    boolean standardDeal;
    boolean roundStarting;
    boolean roundSyncPending;
    /**
     * Set when a seven exchange has only one possible partner (two seats, or two left under
     * oneWinner); handleTimeout reads it together with the bots' fast mode.
     */
    boolean autoExchange;
    /**
     * When true, chooseFirstPlayer leaves the dealer as it is.
     */
    boolean dealerFixed;
    /**
     * Whether the card seat 0 just drew may be played at once; onPlayMove then keeps the turn open
     * for it.
     */
    boolean drawnCardPlayable;
    /**
     * Picked by language once, when the screen object is built.
     */
    private String colorTitle = new String[] { "Цвет", "Колір", "Color" }[game.settings.language];

    public UnoGameScreen(CardGame g) {
        super(g, "UNO", (byte) 20);
        // Suit tints in suit order: a red, a blue, a green and an amber; styleCards applies them
        // to every card below power 13.
        colorTints[0] = new Color(1.0f, 0.329f, 0.329f, 1f);
        colorTints[1] = new Color(0.329f, 0.329f, 1.0f, 1f);
        colorTints[2] = new Color(0.0f, 0.674f, 0.305f, 1f);
        colorTints[3] = new Color(1.0f, 0.674f, 0.0f, 1f);
        standardDeal = false;
    }

    /**
     * Only with three or more seats: direction +1 shows the left arrow and -1 the right one, after
     * removing the other. With two seats neither arrow is added.
     */
    private void updateArrows() {
        if (numPlayers > 2) {
            if (turnDirection > 0) {
                rightArrowImage.remove();
                addToLayer(leftArrowImage, CardGameScreen2.LayerSlot.DOWN);
            } else {
                leftArrowImage.remove();
                addToLayer(rightArrowImage, CardGameScreen2.LayerSlot.DOWN);
            }
        }
    }

    /**
     * Cuts the shared sheet as a grid of 146 by 220 pixel cells, six per row, in power order:
     * power b sits at column b % 6, row b / 6, so power 14 is at column 2, row 2 (x 292, y 440).
     * All four suits get the same cells and are told apart only by tint. Sprites that already
     * exist get the new region in place instead of being replaced. The two backs follow at columns
     * 3 and 4 of row 2.
     */
    @Override
    public void loadCardTextures() {
        if (cardRegions == null)
            cardRegions = new Sprite[4][numCards];
        for (int a = 0; a < 4; a++) {
            // every color uses the same sheet regions, tinted later
            int xPos = 0;
            int yPos = 0;
            for (int b = 0; b < numCards; b++) {
                if (cardRegions[a][b] == null) {
                    // The suit is a single digit, so names such as "card_112" (suit 1, power 12)
                    // stay distinct.
                    cardRegions[a][b] = addRegionSpriteFromPath(String.valueOf("card_" + a + b),
                            "cards/UNO_deck.png",
                            xPos * 146, yPos * 220, 146, 220);
                } else {
                    TextureRegion newCard = new TextureRegion(getTexture2("cards/UNO_deck.png"),
                            xPos * 146, yPos * 220, 146, 220);
                    cardRegions[a][b].setRegion(newCard);
                }
                xPos++;
                if (xPos >= 6) {
                    xPos = 0;
                    yPos++;
                }
            }
        }

        TextureRegion region = new TextureRegion(getTexture2("cards/UNO_deck.png"),
                438, 440, 146, 220);

        cardBackRegion = region;

        region = new TextureRegion(getTexture2("cards/UNO_deck.png"),
                584, 440, 146, 220);
        cardBackRegion2 = region;
    }

    protected void openRulesScreen() {
        game.pushScreen(new StageReturnScreen(new StageClickListener(this, "UNO", stage), game, "UNO"));
    }

    @Override
    protected void onInitLayout() {
        moveChecker = new Animator(game);
    }

    /**
     * Each AI seat plays with a TakeTrickStrategy over its own hand.
     */
    @Override
    protected MoveStrategy newSeat(CardSelectionHand aiPack) {
        return new TakeTrickStrategy(aiPack, this);
    }

    /** The deck's place while a round is dealt (as program A's cUNOGameScreen, left of the centre). */
    protected void addDealActions() {
        seats.setRoundStartLayout(new RoundStartLayout(game, cardSize));
    }

    /**
     * During play the seats use a HiddenItemLayout.
     */
    protected void addMoveActions() {
        seats.setLayout(new HiddenItemLayout(game, cardSize));
    }

    /**
     * Zero card: every hand moves one seat along turnDirection. Hands are first emptied into saved
     * copies, so each hand moves exactly once, then each saved hand goes to the next seat that had
     * cards, stepping over empty ones. Example: four seats, direction +1, seat 2 already out: seat
     * 1's cards go to seat 3 and seat 3's to seat 0. A lone hand walks the full circle back to its
     * owner.
     */
    void takeCardsFromOpponents() {
        CardSelectionHand[] savedPacks = new CardSelectionHand[numPlayers];
        boolean hasCards[] = new boolean[numPlayers];
        for (int i = 0; i < numPlayers; i++) {
            savedPacks[i] = new CardSelectionHand(0f, 0f, 0f, 0f);
            savedPacks[i].setEnabled(false);
            while (players[i].moveList.size() > 0) {
                savedPacks[i].add(players[i].moveList.pop());
            }
            hasCards[i] = savedPacks[i].size() > 0;
        }

        // each hand moves to the next player in turnDirection who had cards
        for (int i = 0; i < numPlayers; i++) {
            if (!hasCards[i])
                continue;
            int j = i + turnDirection;
            if (j >= numPlayers)
                j = 0;
            if (j < 0)
                j = numPlayers - 1;
            // The search is bounded by numPlayers; since seat i had cards, it is reached at the
            // latest after a full circle.
            for (int k = 0; k < numPlayers; k++) {
                if (!hasCards[j]) {
                    j += turnDirection;
                    if (j >= numPlayers)
                        j = 0;
                    if (j < 0)
                        j = numPlayers - 1;
                    continue;
                }
                while (savedPacks[i].size() > 0) {
                    CardImage tCard = savedPacks[i].pop();
                    players[j].moveList.add(tCard);
                    // Same face flag rule as dealCards: seat 0 gets false, other seats follow
                    // cardsHidden.
                    if (j > 0) {
                        tCard.faceUp = !CardGameScreen.cardsHidden;
                    } else {
                        tCard.faceUp = false;
                    }
                }
                break;
            }
        }
        // Sets every hand card to plain white, dropping any colour set on hand cards before the
        // rotation.
        for (int i = 0; i < numPlayers; i++) {
            for (int j = 0; j < players[i].moveList.size(); j++) {
                players[i].moveList.cardAt(j).setColor(Color.WHITE);
            }
        }
    }

    /**
     * Only powers 10 (skip), 12 (draw two) and 14 (wild draw four) get a rule, and all three skip.
     * Every other entry stays null, which onPlayMove and canPlayCard read as a card with no
     * forced effect.
     */
    void buildCardRules() {
        // Sized by numCards, so initRound must have set it first; resetGame calls onLoadStart,
        // which does so, before this method.
        cardRules = new cardRule[4][numCards];
        for (int i = 0; i < 4; i++) {
            cardRules[i][12] = new cardRule(true, 2);
            cardRules[i][10] = new cardRule(true, 0);
            cardRules[i][14] = new cardRule(true, 4);
        }
    }

    @Override
    void onPrepareGame() {
        // Keeps the agreed rule set where the rest of the class reads it, in
        // game.settings.unoAgreed.
        game.settings.unoAgreed = (UNOAgreed) agreedGame;
    }

    @Override
    void resetRound() {
        // Online only, both card sets get their suit tints and drawables again before the new
        // deal.
        if (game.networkClient != null) {
            if (super.deckCards != null)
                styleCards(super.deckCards);
            if (deckCards != null)
                styleCards(deckCards);
        }

        if (opponentChooser != null)
            opponentChooser.remove();
        chooseCardsLabel.remove();
        exchangeLabel.remove();

        game.hideBanner();
        // winnerSeat is cleared before chooseFirstPlayer so nextSeat takes its plain wrap-around
        // path and does not step over empty hands.
        winnerSeat = -1;
        chooseFirstPlayer();

        roundsLeft = new int[numPlayers];
        if (game.settings.unoAgreed.sevenRounds) {
            Arrays.fill(roundsLeft, 7);
        }

        // Under oneWinner play goes on until one seat is left holding cards; otherwise
        // playersInGame starts at 2 and the first finisher brings it to 1, which ends the round.
        if (game.settings.unoAgreed.oneWinner) {
            playersInGame = numPlayers;
        } else {
            playersInGame = 2;
        }

        waitingForSuit = false;
        roundStarting = true;
        needTakeCards = 0;
        turnDirection = 1;
        pendingAction = -1;
        currentSuit = -1;
        // -1 keeps the deck disabled until onDealFinished sets it to 0.
        takeCardsCount = -1;
        // roundSyncPending stays as it was through the base reset and is cleared only after it;
        // hideAvatar returns early while it is set.
        super.resetRound();
        roundSyncPending = false;
        updateArrows();
    }

    /**
     * Seven card: the two seats trade whole hands through a temporary hand, each card turned white
     * with its face flag set for its new seat, and both hands are laid out again.
     */
    void swapPacks(int playerSource, int playerDest) {
        CardSelectionHand savedHand = new CardSelectionHand(0f, 0f, 0f, 0f);
        while (players[playerSource].moveList.size() > 0) {
            savedHand.add(players[playerSource].moveList.pop());
        }
        while (players[playerDest].moveList.size() > 0) {
            CardImage tCard = players[playerDest].moveList.pop();
            players[playerSource].moveList.add(tCard);
            tCard.setColor(Color.WHITE);
            if (playerSource > 0) {
                tCard.faceUp = !CardGameScreen.cardsHidden;
            } else {
                tCard.faceUp = false;
            }
        }
        while (savedHand.size() > 0) {
            CardImage tCard = savedHand.pop();
            players[playerDest].moveList.add(tCard);
            tCard.setColor(Color.WHITE);
            if (playerDest > 0) {
                tCard.faceUp = !CardGameScreen.cardsHidden;
            } else {
                tCard.faceUp = false;
            }
        }
        players[playerSource].moveList.relayout();
        players[playerDest].moveList.relayout();
    }

    /**
     * Wraps at both ends: with three seats, seat 2 plus 1 gives 0 and seat 0 minus 1 gives 2. Once
     * a winner exists, seats with empty hands are stepped over, and -1 comes back when no seat
     * holds cards.
     */
    @Override
    public int nextSeat(int currentTurn) {
        if (winnerSeat < 0) {
            currentTurn += turnDirection;
            if (currentTurn >= numPlayers)
                currentTurn = 0;
            if (currentTurn < 0)
                currentTurn = numPlayers - 1;
            return currentTurn;
        }
        currentTurn += turnDirection;
        if (currentTurn >= numPlayers)
            currentTurn = 0;
        if (currentTurn < 0)
            currentTurn = numPlayers - 1;
        // skip players who have already finished
        for (int a = 0; a < numPlayers; a++) {
            if (players[currentTurn].moveList.size() > 0)
                return currentTurn;
            currentTurn += turnDirection;
            if (currentTurn >= players.length)
                currentTurn = 0;
            if (currentTurn < 0)
                currentTurn = numPlayers - 1;
        }
        return -1;
    }

    /**
     * Picks the word form by count: 1 uses cardWordsSecond, 2 to 4 cardWordsPlural, and 0 or 5 and
     * up cardWordsSingular; so 4 shows "4" with the plural word and 6 with the singular one.
     */
    void showDrawMessage(int numCards) {
        String cardText = cardWordsPlural[game.settings.language];
        if (numCards == 1) {
            cardText = cardWordsSecond[game.settings.language];
        } else if (numCards < 2 || numCards > 4) {
            cardText = cardWordsSingular[game.settings.language];
        }
        showMessage(numCards + cardText);
    }

    /**
     * Order matters: onLoadStart sets numCards through initRound before buildCardRules sizes the
     * rule table and createCardStack runs.
     */
    @Override
    void resetGame() {
        gameWinPoints = game.settings.unoAgreed.gameWinPoints;
        standardDeal = false;
        allowsSpecialPlay = false;
        roundStarting = true;
        super.resetGame();
        onLoadStart();
        buildCardRules();
        createCardStack();
        game.hideBanner();
        initialize();
    }

    /**
     * Always deals to the seat whose turn it is; dealCards refills the deck from the pile as
     * needed.
     */
    public void drawCards(int numCards) {
        dealCards(currentPlayer, numCards);
    }

    @Override
    protected void layoutAll() {
        super.layoutAll();
        layoutMessage();
        layoutChooseLabels();
    }

    /**
     * Builds the second card set: powers 1 to 12 in each of the 4 suits, 48 cards, which is
     * numCards * 4 - 12 with numCards 15. Earlier actors are detached first and reused unless
     * fullRecreate asks for new ones.
     */
    @Override
    public void rebuildHand(boolean fullRecreate) {
        super.rebuildHand(fullRecreate);
        if (deckCards != null) {
            for (Actor cardImage : deckCards) {
                if (cardImage != null)
                    cardImage.remove();
            }
        }
        if (deckCards == null || fullRecreate) {
            deckCards = new CardImage[numCards * 4 - 12];
        }

        int ind = 0;
        // k runs from 1 to numCards - 3, that is 1 to 12, and t is the suit, so ind orders the
        // cards power by power with the four suits inside each power.
        for (byte k = 1; k < numCards - 2; k++) {
            for (byte t = 0; t < 4; t++) {
                if (deckCards[ind] != null && !fullRecreate) {
                    deckCards[ind].setFace(cardRegions[t][k], t, k);
                } else {
                    deckCards[ind] = new CardImage(cardRegions[t][k], t, k);
                }
                deckCards[ind].setBackDrawable(null);
                if (deckCards[ind].getPower() < 13)
                    deckCards[ind].setColor(colorTints[deckCards[ind].getSuit()]);
                deckCards[ind].setSize(cardSize.width, cardSize.height);
                deckCards[ind].setFaceDrawable(new TextureRegionDrawable(cardBackRegion2));
                deckCards[ind].setBackDrawable(new TextureRegionDrawable(cardBackRegion));
                deckCards[ind].setOrigin(Align.center);
                addToLayer(deckCards[ind], CardGameScreen2.LayerSlot.MIDDLE);
                ind++;
            }
        }
        // The base set is restyled as well, so both sets share tints and drawables.
        if (super.deckCards != null)
            styleCards(super.deckCards);
    }

    /**
     * Wild cards (powers 13 and 14) stay white and every other card takes its suit's tint; null
     * slots are skipped.
     */
    private void styleCards(CardImage[] cards) {
        for (CardImage aF : cards) {
            if (aF == null)
                continue;
            aF.setBackDrawable(null);
            if (aF.getPower() < 13)
                aF.setColor(colorTints[aF.getSuit()]);
            else
                aF.setColor(Color.WHITE);
            aF.setSize(cardSize.width, cardSize.height);
            aF.setOrigin(Align.center);
            aF.setFaceDrawable(new TextureRegionDrawable(cardBackRegion2));
            aF.setBackDrawable(new TextureRegionDrawable(cardBackRegion));
        }
    }

    private void restyleAllCards() {
        if (super.deckCards != null)
            styleCards(super.deckCards);
        if (deckCards != null)
            styleCards(deckCards);
    }

    /**
     * Always drops the previous marker; with currentSuit -1 nothing new is shown, so the call just
     * hides the marker. A chosen colour fades in over half a second at the pile's centre.
     */
    private void showCurrentSuit() {
        if (cardHighlight != null)
            cardHighlight.remove();
        cardHighlight = new SuitIcon(game);
        cardHighlight.setSize(80f, 80f);
        if (currentSuit >= 0) {
            cardHighlight.setRegion(pointRegion);
            cardHighlight.setTint(colorTints[currentSuit]);
            cardHighlight.setScale(game.getScaleFactor());
            cardHighlight.setPosition(tablePack2.getCenterX(), tablePack2.getCenterY(), Align.center);
            addToLayer(cardHighlight, CardGameScreen2.LayerSlot.MIDDLE_TOP);
            cardHighlight.getColor().a = 0f;
            cardHighlight.addAction(Actions.fadeIn(0.5f));
        }
    }

    @Override
    public void buildUi() {
        super.buildUi();
    }

    /**
     * Hangs the arrow by its top edge just under the deck's centre, 0.45 of a scaled card height
     * down.
     */
    private void layoutArrow() {
        if (arrowImage == null) {
            return;
        }
        arrowImage.setScale(game.getScaleFactor());
        arrowImage.setPosition(mainPack.getCenterX(),
                mainPack.getCenterY() - cardSize.height * 0.45f * game.getScaleFactor()
                        * mainPack.getCardScale() / game.settings.globalCardMultipler,
                Align.top);
    }

    /**
     * Puts the label's bottom edge 0.51 of the pile card's scaled height above the pile's centre,
     * just over the card's top edge.
     */
    private void layoutMessage() {
        if (messageLabel == null)
            return;
        float s = game.getScaleFactor();
        messageLabel.setScale(s);
        float deckH = cardSize.height * tablePack2.getCardScale() * s;
        messageLabel.setPosition(tablePack2.getCenterX(),
                tablePack2.getCenterY() + deckH * 0.51f
                        / game.settings.globalCardMultipler,
                Align.bottom);
    }

    /**
     * Centres the two prompt lines on the screen, one 50 scaled units above the middle and one
     * below it.
     */
    private void layoutChooseLabels() {
        if (chooseCardsLabel == null)
            return;
        chooseCardsLabel.setFontScale(game.clampScale(1.7f) * 1.3f);
        chooseCardsLabel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight() + game.clampScale(1.7f) * 50f,
                Align.center);
        exchangeLabel.setFontScale(game.clampScale(1.7f) * 1.3f);
        exchangeLabel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight() - game.clampScale(1.7f) * 50f,
                Align.center);
    }

    /**
     * Refills the deck from the pile whenever it runs empty, before the first card and again after
     * each one: every pile card but the top goes back, from just under the top down to the bottom,
     * and the top stays as the card to match. Example: a 5-card pile gives cards 3, 2, 1 and 0 to
     * the deck and keeps card 4. A null pop, with both piles exhausted, is skipped, and the deal
     * sound plays once if any card moved.
     */
    void dealCards(int npc, int count) {
        // refill the deck from the pile, keeping its top card
        if (mainPack.size() == 0) {
            int numDeckCards = tablePack2.size();
            CardImage topCard = tablePack2.topCard();
            for (int a = numDeckCards - 2; a >= 0; a--) {
                CardImage t = tablePack2.cardAt(a);
                t.faceUp = !CardGameScreen.cardsHidden;
                mainPack.add(t);
            }
            tablePack2.clear();
            tablePack2.add(topCard);
        }
        int cardsDealt = 0;
        for (int a = 0; a < count; a++) {
            CardImage t = mainPack.pop();
            if (t == null)
                continue;
            players[npc].moveList.add(t);
            if (npc == 0) {
                t.faceUp = false;
            } else {
                t.faceUp = !CardGameScreen.cardsHidden;
            }
            if (mainPack.size() == 0) {
                int numDeckCards = tablePack2.size();
                CardImage topCard = tablePack2.topCard();
                for (int aa = numDeckCards - 2; aa >= 0; aa--) {
                    CardImage tt = tablePack2.cardAt(aa);
                    tt.faceUp = !CardGameScreen.cardsHidden;
                    mainPack.add(tt);
                }
                tablePack2.clear();
                tablePack2.add(topCard);
            }
            cardsDealt = 1;
        }

        if (cardsDealt != 0) {
            game.playSound(game.assets2.dealCardSound);
        }
        onBeforeDeal(false);
    }

    // called when a card, the deck or a picker entry is chosen
    @Override
    void onPlayMove(int selPos) {
        // Any chosen action ends the current prompt, so the draw arrow goes at once;
        // lastMessageReceived is refreshed on every move.
        arrowImage.remove();
        lastMessageReceived = System.currentTimeMillis();
        // color picked after a wild card
        if (waitingForSuit) {
            // Popup entries and network bets both arrive as index plus one, so selPos 1 selects
            // suit 0. The turn then moves on, since the wild's own turn was held open only for
            // this choice.
            waitingForSuit = false;
            if (isLocalTurn()) {
                sendMessage(CardGameScreen.popBetMessage(selPos));
            }
            currentSuit = selPos - 1;
            showCurrentSuit();
            setTurn(nextSeat(currentPlayer));
            onBeforeDeal(false);
            lastAnimDelay = animDelay;
            return;
        }
        if (waitingForEnemyPack) {
            // selPos is the chosen seat plus one, so swapPacks below receives selPos - 1.
            waitingForEnemyPack = false;
            if (isLocalTurn()) {
                cSocketMessage.Bet1000Message network = CardGameScreen.popBetMessage(selPos);
                // The picked seat is re-expressed relative to the mover before sending, to match
                // the decoding in getAutoAction. Example: 4 seats, the mover at seat 2 picks
                // seat 0 (selPos 1), so bet is 4 + 1 - 2 = 3. From seat 0, selPos already is that
                // offset.
                if (currentPlayer > 0) {
                    network.bet = numPlayers + selPos - currentPlayer;
                    if (network.bet > numPlayers)
                        network.bet -= numPlayers;
                }
                sendMessage(network);
            }
            swapPacks(currentPlayer, selPos - 1);
            setTurn(nextSeat(currentPlayer));
            onBeforeDeal(false);
            lastAnimDelay = animDelay;
            return;
        }
        // the opening card from the deck is not a real move
        boolean initialCard = colorPickPending;
        if (initialCard) {
            colorPickPending = false;
        } else if (isLocalTurn()) {
            // For a draw or pass, suit and power both carry the code (-1 or -2), which
            // getAutoAction hands back as the action; a played card is sent as the pile's top
            // card.
            cSocketMessage.Move1000Message network = CardGameScreen.popMoveMessage();
            if (selPos < 0) {
                network.card.power = network.card.suit = (byte) selPos;
                network.startMariage = startMariage;
            } else {
                CardImage t = tablePack2.topCard();
                network.card.suit = (byte) t.getSuit();
                network.card.power = (byte) t.getPower();
                network.startMariage = startMariage;
            }
            sendMessage(network);
        }
        // Code -2: take the pending penalty, which may be zero after a skip or a draw, and pass.
        if (selPos == -2) {
            canDropCard = false;
            drawCards(needTakeCards);
            needTakeCards = 0;
            setTurn(nextSeat(currentPlayer));
            onBeforeDeal(false);
            lastAnimDelay = animDelay;
            return;
        }
        // Code -1: draw one card, allowed once per turn while the deck or the pile under its top
        // still has cards. t is the card about to be drawn: the deck's top, or with an empty deck
        // the pile's bottom card, which dealCards' refill puts on top of the deck last.
        if (selPos < 0) {
            needTakeCards = 0;
            if (takeCardsCount == 0 && (mainPack.size() > 0 || tablePack2.size() > 1)) {
                CardImage t = mainPack.topCard();
                if (t == null) {
                    t = tablePack2.cardAt(0);
                }
                if (t != null) {
                    refreshDropPack(true);
                    drawCards(1);
                    lastAnimDelay = animDelay;
                    takeCardsCount++;
                    onBeforeDeal(true);
                    drawnCardPlayable = false;
                    // For seat 0 a playable drawn card becomes the only touchable card, lifted
                    // when hints are on, with the play button offered to pass; the rest are tinted
                    // and disabled and the method returns with the turn kept.
                    if (currentPlayer == 0) {
                        if (isLegal(t)) {
                            drawnCardPlayable = true;
                            t.setTouchable(Touchable.enabled);
                            addDragListener(handCards, t);
                            if (CardGame.cardHintVisible) {
                                addActionWhenIdle(t,
                                        Actions.moveBy(0,
                                                cardSize.height * 0.15f, 0.1f));
                            }
                            addToLayer(playButton, CardGameScreen2.LayerSlot.DOWN);
                            for (int a = 0; a < handCards.size(); a++) {
                                CardImage t2 = handCards.get(a);
                                if (t2 != t) {
                                    t2.setColor(seatColor(t));
                                    t2.setTouchable(Touchable.disabled);
                                }
                            }
                        } else { // drawn card cannot be played
                            resetDropCard(t, true);
                            if (isOnline)
                                addToLayer(playButton, CardGameScreen2.LayerSlot.DOWN);
                        }
                        if (drawnCardPlayable)
                            return;
                    }
                    // Any seat keeps the turn when the drawn card is legal, and online games
                    // always wait for the next message or button; otherwise the turn passes.
                    if (drawnCardPlayable || isLegal(t) || isOnline)
                        return;
                }
            }
            // Also reached when no draw is possible, so a seat that cannot draw passes.
            canDropCard = false;
            setTurn(nextSeat(currentPlayer));
            onBeforeDeal(false);
            return;
        }
        game.playSound(game.assets2.moveCardSound);
        CardImage t = tablePack2.topCard(); // card just played
        if (cardHighlight != null)
            cardHighlight.remove();
        // Wild cards leave lastColorCard unchanged.
        if (t.getPower() < 13)
            lastColorCard = t.getSuit();

        // The mover emptied its hand with this card.
        if (players[currentPlayer].moveList.size() == 0) {
            int newRoundsLeft = roundsLeft[currentPlayer] - 1;
            roundsLeft[currentPlayer] = newRoundsLeft;
            // At 0 or below the seat is out: the first such seat becomes the round winner, and
            // when fewer than two seats remain the last card's draw, if any, goes straight to the
            // next seat before hideAvatar scores the round.
            if (newRoundsLeft <= 0) {
                int stillPlaying = --playersInGame;
                if (winnerSeat < 0)
                    winnerSeat = currentPlayer;
                if (stillPlaying < 2) {
                    cardRule d = cardRules[t.getSuit()][t.getPower()];
                    if (d != null) {
                        if (d.drawCount > 0) {
                            needTakeCards += d.drawCount;
                            showDrawMessage(needTakeCards);
                        } else {
                            needTakeCards = 0;
                        }
                        dealCards(nextSeat(currentPlayer), needTakeCards);
                    }
                    hideAvatar();
                    needTakeCards = 0;
                    return;
                }
            } else {
                dealCards(currentPlayer, newRoundsLeft);
            }
        }
        // Resolution of the played card: currentSuit is cleared, keeping the old value in prevSuit
        // for the colour-round rule.
        canDropCard = true;
        pendingAction = -1;
        boolean chooseColor = false;
        boolean checkSevenZero = false;
        int prevSuit = currentSuit;
        currentSuit = -1;
        cardRule d = cardRules[t.getSuit()][t.getPower()];
        if (d != null) {
            // Draw cards stack: a draw two on an unanswered draw two leaves needTakeCards at 4 and
            // shows "4" with the plural word.
            if (d.drawCount > 0) {
                needTakeCards += d.drawCount;
                showDrawMessage(needTakeCards);
            } else {
                needTakeCards = 0;
            }

            // Only the plain skip, power 10, lands here; it clears canDropCard and sets
            // checkSevenZero, which makes the turn jump one seat further below. Draw cards keep
            // canDropCard set so the next seat must stack or draw.
            if (d.drawCount == 0 && d.skipMove) {
                showMessage(new String[] { "пропуск хода", "пропуск ходу",
                        "skip move" }[game.settings.language]);
                canDropCard = false;
                checkSevenZero = true;
            }

            // Power 14 also picks a colour: under colorRound the next colour is set automatically,
            // otherwise the mover chooses and the turn is held.
            if (t.getPower() == 14) {
                if (game.settings.unoAgreed.colorRound) {
                    chooseColor = true;
                } else {
                    showMessage(new String[] { "выбор цвета", "вибір кольору",
                            "color selection" }[game.settings.language]);
                    if (currentPlayer == 0) {
                        showRedealDialog(colorTitle, i -> pendingMove = i + 1);
                    }
                    waitingForSuit = true;
                }
            }
        } else {
            // A card without a rule ends any stacked penalty; prevDraw keeps it for the reverse
            // rule.
            int prevDraw = needTakeCards;
            needTakeCards = 0;
            if (t.getPower() == 13) // wild color
            {
                if (game.settings.unoAgreed.colorRound) {
                    chooseColor = true;
                } else {
                    showMessage(new String[] { "выбор цвета", "вибір кольору",
                            "color selection" }[game.settings.language]);
                    if (currentPlayer == 0) {
                        showRedealDialog(colorTitle, (i) -> pendingMove = i + 1);
                    }
                    waitingForSuit = true;
                }
            } else if (t.getPower() == 11) // reverse
            {
                if (game.settings.unoAgreed.reverse) {
                    // Under the reverse rule a reverse played on a pending penalty hands the
                    // penalty on, and after the direction flips below it goes to the seat before
                    // the mover.
                    if (prevDraw > 0) {
                        showMessage(new String[] { "реверс", "реверс",
                                "reverse" }[game.settings.language]);
                        needTakeCards = prevDraw; // reverse keeps the draw sequence
                    } else {
                        showMessage(new String[] { "смена направления", "зміна напряму",
                                "change of direction" }[game.settings.language]);
                    }
                } else {
                    showMessage(new String[] { "смена направления", "зміна напряму",
                            "change of direction" }[game.settings.language]);
                }
                turnDirection *= -1;
                updateArrows();
            } else if (game.settings.unoAgreed.sevenZero && !initialCard) {
                if (t.getPower() == 0) // zero
                {
                    takeCardsFromOpponents();
                } else if (t.getPower() == 7) {
                    if (players[currentPlayer].moveList.size() > 0) {
                        waitingForEnemyPack = true;
                        if (currentPlayer == 0) {
                            addToLayer(chooseCardsLabel, CardGameScreen2.LayerSlot.MIDDLE_TOP);
                            addToLayer(exchangeLabel, CardGameScreen2.LayerSlot.MIDDLE_TOP);
                            bindOpponentCardListeners();
                        }
                        // With only one other seat in play the partner is fixed, so autoExchange
                        // is set.
                        if (numPlayers == 2 || (game.settings.unoAgreed.oneWinner
                                && playersInGame == 2)) {
                            autoExchange = true;
                        }
                    }
                }
            }
        }
        // While a color or an exchange target is awaited, the turn stays with the current player
        // and onPlayMove runs again with the choice.
        if (!waitingForSuit && !waitingForEnemyPack) {
            // Colour round: the colour after the previously chosen one, or after the last non-wild
            // card's suit, wrapping after the fourth. Example: no chosen colour and lastColorCard
            // 3 gives 4, which wraps to 0; with lastColorCard still -1 the result is 0.
            if (chooseColor) // color round: switch to the next color
            {
                int currentSuitCopy = (prevSuit < 0) ? lastColorCard : prevSuit;
                currentSuitCopy += 1;
                if (currentSuitCopy >= colorTints.length) {
                    currentSuitCopy = 0;
                }
                currentSuit = currentSuitCopy;
                showCurrentSuit();
            }

            int nextPlayer = nextSeat(currentPlayer);
            // After a skip the skipped seat is passed over: with four seats, direction +1 and seat
            // 1 moving, the turn goes to seat 3.
            if (checkSevenZero) {
                prevHand = currentPlayer;
                nextPlayer = nextSeat(nextPlayer);
            }
            setTurn(nextPlayer);
            onBeforeDeal(false);
        } else {
            // The turn stays with the mover while a colour or seat is awaited.
            onBeforeDeal(true);
        }
        lastAnimDelay = animDelay;
        lastTime = animationTime;
    }

    @Override
    protected void onDealFinished() {
        // The dealer "plays" the flipped top card: selectedAction 1 and colorPickPending make
        // onPlayMove apply its effect.
        setTurn(dealer);
        prevHand = -1;
        // Resets the -1 that resetRound set for the deal, so the deck can be drawn from again.
        takeCardsCount = 0;
        // The flipped card goes from deck to pile; pendingMove 1 then sends it through
        // onPlayMove's played-card branch.
        CardImage t = mainPack.pop();
        t.faceUp = false;
        tablePack2.add(t);
        startGameRound = true;
        pendingMove = 1;
        colorPickPending = true;
    }

    void showMessage(String msg) {
        // Each call lays the label out again and queues a 0.2 s fade-in, a 2 s hold and a 0.3 s
        // fade-out.
        messageLabel.setText(msg);
        messageLabel.setOrigin(Align.bottom);
        layoutMessage();
        messageLabel.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(2), Actions.fadeOut(0.3f)));
    }

    private void layoutPlayButton() {
        if (playButton == null)
            return;
        // Places the button's top edge 0.6 scaled card heights below the pile's centre.
        playButton.setScale(game.getScaleFactor());
        playButton.setPosition(tablePack2.getCenterX(),
                tablePack2.getCenterY() - cardSize.height * 0.6f * game.getScaleFactor(),
                Align.top);
    }

    private void layoutArrows() {
        if (leftArrowImage == null)
            return;
        // Both arrows share the deck's centre, 5 units lower; updateArrows decides which one is on
        // screen.
        leftArrowImage.setScale(game.getScaleFactor());
        leftArrowImage.setPosition(mainPack.getCenterX(), mainPack.getCenterY() - 5f, Align.center);
        rightArrowImage.setScale(game.getScaleFactor());
        rightArrowImage.setPosition(mainPack.getCenterX(), mainPack.getCenterY() - 5f, Align.center);
    }

    @Override
    protected void relayout() {
        // Layout may run before initUi has built the deck.
        if (mainPack == null)
            return;
        super.relayout();
        layoutArrow();
        layoutArrows();
    }

    @Override
    void playDropCard(CardImage card) {
        // A card on the pile no longer takes taps.
        card.setTouchable(Touchable.disabled);
        tablePack2.relayout();
        super.playDropCard(card);
    }

    /**
     * Judges card c against the pile's top card and the effective suit, which is the chosen colour
     * if any, else the top card's suit. Example: top is a blue 5 with no chosen colour: a red 5
     * matches by face, any blue card by suit and a plain wild always; after a wild with red
     * chosen, any red card matches. With an empty pile nothing is legal.
     */
    @Override
    public boolean canPlayCard(CardSelectionHand cardHand, CardImage c, int num) {
        CardImage card = tablePack2.topCard();
        if (card == null)
            return false;
        int currentSuitCheck = card.getSuit();
        if (currentSuit >= 0)
            currentSuitCheck = currentSuit;
        // While the top card still binds, a skip or draw on top allows only the same power under
        // withAccum or, under the reverse rule, a reverse of the effective colour.
        if (canDropCard) {
            cardRule rule1 = cardRules[card.getSuit()][card.getPower()];
            if (rule1 != null && rule1.skipMove) {
                if (game.settings.unoAgreed.withAccum)
                    if (c.getPower() == card.getPower())
                        return true;

                if (game.settings.unoAgreed.reverse) {
                    if (c.getPower() == 11) {
                        if (currentSuitCheck == c.getSuit()) {
                            return true;
                        }
                    }
                }
                return false;
            }
            // Under the reverse rule a pending penalty on a reverse can only be answered by
            // another reverse.
            if (game.settings.unoAgreed.reverse) {
                if (needTakeCards > 0) {
                    if (card.getPower() == 11) {
                        if (c.getPower() == 11)
                            return true;
                    }
                    return false;
                }
            }
        }
        // A wild draw four is legal only when no non-wild card in the current seat's hand has the
        // effective suit; wilds in the hand are ignored.
        if (c.getPower() == 14) // wild draw four
        {
            for (int i = 0; i < players[currentPlayer].moveList.size(); i++) {
                CardImage cc = players[currentPlayer].moveList.cardAt(i);
                if (cc.getPower() == 14 || cc.getPower() == 13)
                    continue;
                if (cc.getSuit() == currentSuitCheck) {
                    return false;
                }
                if (cc.getPower() == c.getPower()) {
                    return false;
                }
            }
            return true;
        }

        if (currentSuitCheck == c.getSuit()) {
            return true;
        }

        if (card.getPower() == c.getPower()) // same face
            return true;
        if (c.getPower() == 13) // wild card
            return true;
        return false;
    }

    @Override
    void resetDeck() {
        // After the base deck, the second set is added and the deck stacked with a jitter of 5.
        super.resetDeck();
        addCardsToPack(deckCards, deckCards.length, true);
        mainPack.setJitter(5);
    }

    @Override
    void hideAvatar() {
        // Scoring waits while paused or while roundSyncPending is set.
        if (paused || roundSyncPending)
        {
            return;
        }
        // The winner takes the points of every card still held, each card turned with faceUp
        // false. Under oneWinner with three or more seats only the first seat still holding cards
        // is counted, and its points move from it to the winner: a 7 and a wild left there cost it
        // 57 and give the winner 57.
        System.arraycopy(points, 0, prevPoints, 0, numPlayers);
        int pointsWon = 0;
        for (int i = 0; i < numPlayers; i++) {
            CardSelectionHand aiPack = players[i].moveList;
            if (aiPack.size() <= 0)
                continue;
            for (int j = 0; j < aiPack.size(); j++) {
                CardImage c = aiPack.cardAt(j);
                c.faceUp = false; // reveal remaining cards
                pointsWon += cardPoints[c.getPower()];
            }
            if (game.settings.unoAgreed.oneWinner && numPlayers > 2) {
                points[i] -= pointsWon;
                break;
            }
        }
        int winner = winnerSeat;
        // winnerSeat was set by onPlayMove when the round ended; reaching gameWinPoints ends the
        // whole game.
        points[winner] += pointsWon;
        if (points[winner] >= gameWinPoints) {
            playerWin = winner;
            endGame(winner);
            gameOver = true;
        }
        if (!gameOver)
            lastMessageTime = System.currentTimeMillis();

        // Each seat's round result is the change since the copy of points taken above.
        for (int i = 0; i < numPlayers; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            showSeatScore(i);
        }
        if (mainPack.size() > 0)
            mainPack.top().setTouchable(Touchable.disabled);
        finishRoundSetup();
        newGamePressed = false;
    }

    @Override
    int pickTurnAction() {
        // Picks a move for seat 0's hand with a level-0 TakeTrickStrategy, after clearing the
        // colour popup, the exchange prompt and the deck's taps.
        TakeTrickStrategy sc = new TakeTrickStrategy(handCards, this);
        sc.level = 0;
        if (opponentChooser != null)
            opponentChooser.remove();
        chooseCardsLabel.remove();
        exchangeLabel.remove();
        refreshDropPack(true);
        return sc.chooseMove();
    }

    @Override
    int nextSeatIndex() {
        return nextSeat(dealer);
    }

    @Override
    protected boolean hasCustomDeck() {
        return true;
    }

    @Override
    public int getAutoAction() {
        // Turns one queued network message into an action code, or 0 when none is usable. A move
        // is ignored until startGameRound; a negative suit is returned as the code (-1 draw, -2
        // pass), otherwise the named card goes from the mover's hand to the pile and 1 reports a
        // played card. A bet is accepted only while a colour or seat is awaited.
        Object i = pollMessage();
        int selPos = 0;
        if (i == null)
            return 0;
        if (i.getClass() == cSocketMessage.Move1000Message.class) {
            if (!startGameRound)
                return 0;
            cSocketMessage.Move1000Message network = (cSocketMessage.Move1000Message) i;
            lastReceivedId = network.id;
            byte suit = network.card.suit;
            // a negative suit carries a draw or skip command
            if (suit < 0) {
                CardGameScreen.storeMessage(network);
                return suit;
            }
            CardImage tCard = players[currentPlayer].moveList.findCard(suit, network.card.power);
            if (tCard == null)
                return 0;
            tCard.faceUp = false;
            tablePack2.add(tCard);
            CardGameScreen.storeMessage(network);
            return 1;
        }
        if (i.getClass() == cSocketMessage.Bet1000Message.class && startGameRound
                && (waitingForSuit || waitingForEnemyPack)) {
            cSocketMessage.Bet1000Message network = (cSocketMessage.Bet1000Message) i;
            lastReceivedId = network.id;
            game.playSound(game.assets2.clickSound);
            if (waitingForEnemyPack) {
                // convert the sender's seat number to a local one
                int seat = currentPlayer + network.bet - 1;
                if (seat >= numPlayers)
                    seat -= numPlayers;
                if (seat < 0 || seat >= numPlayers)
                    return 0;
                network.bet = seat + 1;
            } else if (network.bet < 1 || network.bet > colorTints.length) {
                return 0;
            }
            selPos = network.bet;
            CardGameScreen.storeMessage(network);
        }
        return selPos;
    }

    @Override
    protected void showRedealDialog(String title, ChoicePopup.SelectionListener onChoice) {
        // The deck is disabled first. The popup is built once with one tinted point image per
        // colour, reset on later calls and then raised again.
        refreshDropPack(false);
        if (opponentChooser != null) {
            opponentChooser.reset();
        } else {
            opponentChooser = new ChoicePopup(game, title, 1.2f);
            opponentChooser.showImages(playText, pointRegion, onChoice);
            opponentChooser.setImageColors(colorTints);
            opponentChooser.setVisible(true);
        }
        addToLayer(opponentChooser, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    }

    /**
     * For a seven exchange seat 0 taps any card of another seat, and the click sets pendingMove to
     * that seat plus one. Earlier listeners are cleared so only this one fires; i is a final copy
     * of the loop's seat for the listener.
     */
    private void bindOpponentCardListeners() {
        for (int a = 1; a < numPlayers; a++) {
            for (int b = 0; b < players[a].moveList.size(); b++) {
                Actor tActor = players[a].moveList.cardAt(b);
                tActor.clearListeners();
                tActor.setTouchable(Touchable.enabled);
                final int i = a;
                tActor.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        hideAvatarImage();
                        chooseCardsLabel.remove();
                        exchangeLabel.remove();
                        pendingMove = i + 1;
                    }
                });
            }
        }
    }

    @Override
    void initCards() {
        // Each seat starts with 7 cards and plays one per turn.
        numCardsOnPlayer = 7;
        cardsPerTurn = 1;
    }

    @Override
    void initRound() {
        // Powers 0 to 14 per suit, as onPlayMove treats them: 0 to 9, then 10 skip, 11 reverse, 12
        // draw two, 13 wild and 14 wild draw four.
        numCards = 15;
    }

    @Override
    void setTurn(int turn) {
        // A new turn gets a new draw allowance; with an empty deck and only the pile's top card
        // left there is nothing to draw, so the count starts at 1 and the deck stays off.
        prevHand = currentPlayer;
        takeCardsCount = 0;
        if (mainPack.size() == 0 && tablePack2.size() == 1) {
            takeCardsCount = 1;
        }
        super.setTurn(turn);
    }

    @Override
    void chooseFirstPlayer() {
        playerRoundOver = new boolean[numPlayers];
        prevHand = -1;

        // Offline or internet games choose the dealer here unless dealerFixed: the seat after the
        // last dealer by nextSeat, or a random seat while no dealer exists yet (dealer below 0).
        if ((game.networkClient == null && !dealerFixed)
                || (game.settings.internetGame && !dealerFixed)) {
            if (dealer >= 0)
                dealer = nextSeat(dealer);
            else { // randomize first dealer
                dealer = game.assets2.random.nextInt(players.length);
            }
        }
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
        loadTexture("universal/point.png");
        loadTexture("universal/arrow.png");
        loadTexture("universal/circleArrow.png");
        loadTexture("universal/buttonWhite.png");
        loadTexture("cards/UNO_deck.png");
    }

    @Override
    protected boolean isTableReady() {
        return false;
    }

    @Override
    public void initUi() {
        super.initUi();
        // The rule table is built here as well as in resetGame.
        buildCardRules();
        pointRegion = new TextureRegion(getTexture2("universal/point.png"));

        leftArrowImage = createImageFromPath("universal/circleArrow.png");
        leftArrowImage.setSize(cardSize.width * 2.8f,
                cardSize.width * 2.8f);
        leftArrowImage.setOrigin(Align.center);
        leftArrowImage.setColor(new Color(1, 1, 1, 0.15f));

        {
            TextureRegion arrowTex = new TextureRegion(
                    getTexture2("universal/circleArrow.png"));
            // A horizontally flipped copy of the circular arrow stands for the other direction.
            arrowTex.flip(true, false);
            rightArrowImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(arrowTex);
            rightArrowImage.setSize(cardSize.width * 2.8f, cardSize.width * 2.8f);
            rightArrowImage.setOrigin(Align.center);
            rightArrowImage
                    .setColor(new Color(1, 1, 1, 0.15f));
        }
        setupMainPack();
        layoutArrows();

        arrowImage = new Image(getTexture2("universal/arrow.png"));
        arrowImage.setSize(cardSize.width * 0.8f,
                cardSize.width * 0.8f);
        arrowImage.setOrigin(Align.top);
        arrowImage.setColor(highlightColor);
        arrowImage.setTouchable(Touchable.disabled);
        layoutArrow();

        messageLabel = new ShadowLabelContainer(game.boldFont, " ");
        messageLabel.setColor(Color.WHITE);
        messageLabel.setFontScale(0.6f);
        // Starts fully transparent; showMessage fades it in.
        messageLabel.getColor().a = 0;
        messageLabel.setTouchable(Touchable.disabled);
        addToLayer(messageLabel, CardGameScreen2.LayerSlot.DOWN);
        layoutMessage();

        playButton = new IconTextButton(game, new TextureRegion(getTexture2("universal/buttonWhite.png")));
        playButton.setSize(170f, 80f);
        playButton.setOrigin(Align.top);
        playButton.setLabelFont(game.boldFont, 0.65f);
        if (simplifiedUi) {
            playButton.setVisible(false);
        }
        // -2 means pass after a draw; the selection is cleared so no card stays raised.
        playButton.setClickAction(() -> {
            pendingMove = -2;
            if (handCards != null) {
                handCards.deselectAll();
                handCards.relayout();
            }
        });
        layoutPlayButton();
        String[] chooseText = new String[] { "Выберите карты соперника",
                "Виберіть карти суперника", "Choose your opponent’s cards" };
        chooseCardsLabel = new ShadowLabel(game.boldFont, chooseText[getLanguage()]);
        chooseCardsLabel.setColor(Color.CYAN);
        chooseCardsLabel.setShadowEnabled(true);

        String[] exchangeText = new String[] { "для обмена", "для обміну", "to exchange" };
        exchangeLabel = new ShadowLabel(game.boldFont,
                exchangeText[getLanguage()]);
        exchangeLabel.setColor(Color.CYAN);
        exchangeLabel.setShadowEnabled(true);
        layoutChooseLabels();

        updateArrows();
    }

    @Override
    void prepareScreen() {
        initState();
    }

    @Override
    void initState() {
        // The seat count comes from the agreed rules, and no team play is used.
        numPlayers = game.settings.unoAgreed.players;
        pairMode = false;
    }

    @Override
    void onLoadStart() {
        agreedGame = game.settings.unoAgreed;
        // The deck's sprites (loadCardTextures) are cut per card of a suit, so the count is known first.
        initRound();
    }

    @Override
    protected void enableSeatCards() {
        if (gameOver || paused)
            return;
        // After the base enables cards, the deck's top becomes the draw control when no draw has
        // happened this turn. A tap sends -2 when the pile's top still binds with a skip rule,
        // which takes needTakeCards and passes, and -1 otherwise, which draws one card. Example:
        // after a draw two, the next seat's tap takes the two cards and ends the turn.
        super.enableSeatCards();
        if (takeCardsCount == 0) {
            addToLayer(arrowImage, CardGameScreen2.LayerSlot.DOWN);
        }

        if (mainPack.size() > 0 && takeCardsCount == 0) {
            Actor t = mainPack.top();
            t.setTouchable(Touchable.enabled);
            t.clearListeners();
            t.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    boolean skipNext = false;
                    if (canDropCard) {
                        CardImage card = tablePack2.topCard();
                        cardRule d = cardRules[card.getSuit()][card.getPower()];
                        if (d != null)
                        {
                            skipNext = d.skipMove;
                        }
                    }
                    if (skipNext) {
                        pendingMove = -2;
                    } else {
                        pendingMove = -1;
                    }
                }
            });
        }
    }

    @Override
    protected void refreshDropPack(boolean keepTouch) {
        super.refreshDropPack(keepTouch);
        // Clears the deck top's listener and all deck and pile touch, so no tap reaches them until
        // enableSeatCards rebinds the deck.
        if (mainPack.size() > 0) {
            Actor t = mainPack.top();
            t.clearListeners();
        }
        for (int a = 0; a < mainPack.size(); a++) {
            CardImage t = mainPack.get(a);
            t.setTouchable(Touchable.disabled);
        }
        for (int a = 0; a < tablePack2.size(); a++) {
            CardImage t = tablePack2.cardAt(a);
            t.setTouchable(Touchable.disabled);
        }
        // The play button is removed as well.
        playButton.remove();
    }

    @Override
    void handleTimeout() {
        // Only online rounds with more than two seats and no teams are handled here. nextRoundSent
        // limits the next-round message to one per round, and roundSyncPending holds hideAvatar
        // until resetRound clears it.
        if (gameOver || !isOnline || numPlayers <= 2 || pairMode) {
            super.handleTimeout();
            return;
        } else {
            // Online, once seat 0 has reached the winning points, the ready message goes out once,
            // roundSyncPending makes hideAvatar wait, and waiting stops.
            if (lastMessageTime > 0 && points[0] >= gameWinPoints && !newGamePressed) {
                if (game.settings.internetGame)
                {
                    sendMessage(readyMessage);
                    roundSyncPending = true;
                    stopWaiting();
                    newGamePressed = true;
                    lastMessageTime = 0;
                }
            } else if (CardGameScreen.fastAnimation
                    || (autoExchange
                            && CardGameScreen.botsFastMode)) {
                if (game.settings.internetGame && !newGamePressed) {
                    sendMessage(readyMessage);
                    newGamePressed = true;
                    roundSyncPending = true;
                    stopWaiting();
                    lastMessageTime = 0;
                }
            }
        }
    }

    @Override
    boolean restoreState(Preferences save) {
        if (!super.restoreState(save)) {
            return false;
        }
        // Keys match those of saveState; after reading, both card sets are restyled and any
        // pending prompt is raised again for seat 0.
        prevHand = save.getInteger("prevHand");
        takeCardsCount = save.getInteger("lastNumTakeCards");
        playersInGame = save.getInteger("numPlayersInGame");
        needTakeCards = save.getInteger("needTakeCards");
        currentSuit = save.getInteger("currentSuit");
        turnDirection = save.getInteger("nextHandSide");
        lastColorCard = save.getInteger("lastColorCard");
        winnerSeat = save.getInteger("playerWinRound");
        canDropCard = save.getBoolean("dropCard");
        waitingForSuit = save.getBoolean("checkSuit");
        waitingForEnemyPack = save.getBoolean("checkEnemyPack");
        roundsLeft = loadIntArray(save, "unoRounds");
        playerRoundOver = loadBooleans(save, "playerRoundOver");
        restyleAllCards();

        if (waitingForSuit && currentPlayer == 0) {
            showRedealDialog(colorTitle, (i) -> pendingMove = i + 1);
        }
        if (waitingForEnemyPack) {
            if (currentPlayer == 0) {
                addToLayer(chooseCardsLabel, CardGameScreen2.LayerSlot.MIDDLE_TOP);
                addToLayer(exchangeLabel, CardGameScreen2.LayerSlot.MIDDLE_TOP);
                bindOpponentCardListeners();
            }
            // autoExchange is not saved, so it is worked out again from the seat counts.
            if (numPlayers == 2
                    || (game.settings.unoAgreed.oneWinner
                            && playersInGame == 2)) {
                autoExchange = true;
            }
        }

        updateArrows();
        standardDeal = false;
        allowsSpecialPlay = false;
        return true;
    }

    @Override
    void saveState(Preferences save) {
        super.saveState(save);
        // Keys match those read by restoreState; both methods must change together.
        save.putInteger("prevHand", prevHand);
        save.putInteger("lastNumTakeCards", takeCardsCount);
        save.putInteger("numPlayersInGame", playersInGame);
        save.putInteger("needTakeCards", needTakeCards);
        save.putInteger("currentSuit", currentSuit);
        save.putInteger("nextHandSide", turnDirection);
        save.putInteger("lastColorCard", lastColorCard);
        save.putInteger("playerWinRound", winnerSeat);
        save.putBoolean("dropCard", canDropCard);
        save.putBoolean("checkSuit", waitingForSuit);
        save.putBoolean("checkEnemyPack", waitingForEnemyPack);
        saveIntArray(save, "unoRounds", roundsLeft);
        saveBooleanArray(save, "playerRoundOver", playerRoundOver);
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("UNO");
    }

    @Override
    void createRoundInfo() {
        super.createRoundInfo();
        // The subtitle shows the points needed to win the game.
        roundInfoTable.setSubtitle(String.valueOf(gameWinPoints));
    }

    @Override
    protected void layoutTablePack() {
        // Layout can run before the pile exists.
        if (tablePack2 == null) {
            return;
        }
        super.layoutTablePack();
        layoutPlayButton();
    }

    /**
     * Effect of one card: skipMove marks a card whose effect binds the next seat, and drawCount is
     * added to needTakeCards when the card is played.
     */
    public static class cardRule {
        public boolean skipMove;
        public int drawCount;

        cardRule(boolean skipMove, int drawCount) {
            this.skipMove = skipMove;
            this.drawCount = drawCount;
        }
    }
}
