/*
 * Runs a single-player blackjack table on top of a shared card-table screen. The player drags or
 * double-taps chips onto a bet spot, confirms the bet, then plays one to four hands while the
 * dealer draws on a timer. Touch handlers mostly move cards and set pending flags; updateGame,
 * called each frame, turns those flags into results after the base screen has finished dealing, so
 * hits, surrender, insurance, dealer play and payouts are settled there in a fixed order. The
 * bank, bet total and placed-chip list are shared by the input handlers, the payout methods and
 * the drawing code. Online, wins are sent to the server and reach the local bank only when an OK
 * message arrives; offline, payouts go straight into the bank and each round is added to the
 * statistics.
 */
package app.game2;

import app.ui.dialog.ImageWithChildren;
import app.cards.HeaderBar;
import app.cards.OverlayMenu;
import app.cards.TextActor;
import app.game.MovingSprite;
import app.stats.BlackJackStats;
import app.ui.dialog.QuitSurrenderDialog;
import app.ui.theme.ThemeManager;
import ai.BaseStrategy;
import ai.NullPlayer;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Arrays;

import solitaire.Card2;
import solitaire.DraggablePile;
import solitaire.HiddenFirstPile;
import solitaire.SpreadPile;
import solitaire.TableauPile;

/**
 * Screen for the BlackJack card game.
 */
public class BlackjackScreen extends TableScreen {

    // === SECTION: sprites, labels, input and chips ===
    Chip2[] chipSlots;                                   /* all chip buttons (5 denominations x 5 rows) */
    Sprite tableSprite;                                  /* panel behind the bank label (300x90) */
    ImageWithChildren frame;                             /* 9-patch frame for balance-diff label */
    TextActor balanceDiffLabel;                          /* shows net win/loss vs round start */
    TextActor bankLabel;                                 /* player bank total */
    TextActor potLabel;                                  /* current bet total under the bet spot */
    Sprite betRoundsSprite;                              /* bet spot the chips are dropped on */
    TextActor[] playerTotalLabels;                       /* digit label for each player hand total */
    Sprite betRoundsHighlight;                           /* highlighted bet spot */
    TextActor[] playerHintLabels;                        /* per-hand "Winning" label */
    Sprite backButton;                                   /* menu button */
    TextActor dealerTotalLabel;                          /* digit label for dealer hand total */
    Chip2 draggedChip;                                   /* chip currently being dragged */
    Vector2 dragTarget;                                  /* home position the dragged chip flies back to */
    Vector2 chipSize;                                    /* chip button dimensions */

    // === SECTION: table layout ===
    HiddenFirstPile dealerHand;                          /* dealer pile */
    Vector2 buttonSize;                                  /* bet spot size */
    Vector2 betCenter;                                   /* center of the bet spot */
    Sprite hitButton;                                    /* ACTION HIT button */
    Sprite standButton;                                  /* ACTION STAND button */
    Sprite splitButton;                                  /* ACTION SPLIT button */
    Sprite doubleButton;                                 /* ACTION DOUBLE button */
    Sprite insuranceButton;                              /* ACTION INSURANCE button */
    Sprite surrenderButton;                              /* ACTION SURRENDER button */
    Sprite confirmButton;                                /* ACTION confirm button */
    Sprite cancelButton;                                 /* ACTION cancel button */
    OverlayMenu menuPanel;                               /* drop-down menu */
    Vector2 actionButtonSize;                            /* action button dimensions */
    Vector2 dealerSeat;                                  /* hit button position */
    SpreadPile[] playerHands;                            /* player hand pile(s) (up to 4 on split) */
    Vector2 playerSeatTwo;                               /* stand button position */
    Vector2 playerSeatOne;                               /* insurance button position */
    int[] handTotals;                                    /* hand point values */
    Vector2 playerSeatThree;                             /* double button position */
    Vector2 handLabelPos;                                /* center of active player hand */
    Vector2 centerSeat;                                  /* surrender button position */
    Vector2 rightSeat;                                   /* confirm button position */
    Vector2 leftSeat;                                    /* cancel button position */
    /**
     * Indexed by getLanguage() when the per-hand labels are built, so the entries must stay in
     * that index order.
     */
    String[] resultLabels = {"Выигрыш", "Виграш", "Winning"}; /* result labels per locale */
    /**
     * Index i holds the chip worth {1,5,10,50,100}[i]; buildChipButtons, chipButtonPosition and
     * placeChipsForAmount all depend on this order.
     */
    TextureRegion[] chipRegions = new TextureRegion[5]; /* 5 chip denominations (1,5,10,50,100) */

    // === SECTION: game state ===
    int handCount = 1;                                   /* 1 normal, 2-4 after splits */
    /**
     * Can go one past the last hand once advanceHand runs; drawOverlay reads that as "all hands
     * played" and stops dimming.
     */
    int activeHand = 0;                                  /* index of hand the player acts on */
    boolean[] handDoubled = new boolean[4];              /* hands whose stake was doubled */
    /**
     * Set by advanceHand after the last hand; updateGame then lets the dealer draw one card each
     * time dealerTimer runs out.
     */
    boolean dealerPlaying = false;                       /* dealer timer ticking */
    boolean roundFinished = false;                       /* all dealer cards drawn */
    float dealerTimer = 1f;                              /* delay between dealer draws (sec) */
    /**
     * While true and betTotal is still positive, updateGame runs the payout once; the payout then
     * zeroes betTotal so the block does not run again.
     */
    boolean roundOver = false;                           /* all hands resolved, payout done */
    /**
     * Set only when insurance or a surrender against a ten-valued card settles the round early; it
     * hides the per-hand winning marks.
     */
    boolean playerDoubled = false;                       /* hand settled before the dealer's turn */
    /**
     * Overwritten with the server's gold value in buildUi for online games.
     */
    int bank = 100;                                      /* player balance */
    int startBank = 100;                                 /* balance at round start */
    /**
     * Every payout adds here, online or not; an OK message from the server moves it into the bank
     * and clears it, and confirming a new bet also clears it.
     */
    int pendingWin = 0;                                  /* win awaiting server acknowledgment */
    /** point value per card rank; an ace is 11 */
    int[] cardValues = {11, 10, 10, 10, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    int dealerTotal = 0;                                 /* latest dealer card total */
    long roundStartTime = System.currentTimeMillis();    /* for statistics */
    boolean hoveringBack = false;                        /* dragged chip is over the bet spot */
    /**
     * Starts with room for 60 chips and grows when full; placedChipCount is the next free slot.
     */
    Chip2[] placedChips = new Chip2[60];                 /* chips the player has bet so far */
    int placedChipCount = 0;
    /**
     * Chips now in the pot. It is zeroed by cancel, by every early settlement and by the final
     * payout.
     */
    int betTotal = 0;
    /**
     * The confirmed bet per hand. Doubling, splitting and surrender add chips based on it, and
     * each hand's payout stake is derived from it.
     */
    int lastBet = 0;
    /**
     * True from onNewRound until the bet is confirmed. It selects whether the chip buttons or the
     * action buttons are drawn and hit-tested.
     */
    boolean bettingOpen = false;                         /* player can currently tap chips */
    /**
     * Recomputed by updateButtonStates. Each flag gates both the drawing of its button and its tap
     * handler.
     */
    boolean canHit = false, canStand = false, canDouble = false,
            canSplit = false, canSurrender = false, canInsure = false;
    /**
     * Set by the tap handlers and consumed in the next updateGame that runs after dealing has
     * finished.
     */
    boolean surrenderPending = false, insurePending = false;
    /**
     * Online, this is false from the round-over message until the server's OK. While false, the
     * confirm button ignores taps and the result frame is not drawn.
     */
    boolean showHitHint = true;                          /* false while the server has not confirmed the round */
    boolean cardsDealt = false;
    /**
     * Set on a hit so the new card is scored only after the deal animation ends.
     */
    boolean hitPending = false;
    /**
     * Countdown to the next connection check: first after 5 seconds, then every 3 seconds.
     */
    float connectionTimer = 5;
    /**
     * Two releases under 300 ms apart count as a double tap; a chip follows the finger only after
     * 200 ms of holding.
     */
    long lastTapTime = 0, dragStartTime = 0;
    boolean connectionLost = false;

    /** Constructs the screen; sets blackjack game id and default rules. */
    public BlackjackScreen(CardGame game) {
        super(game);
        // These base-screen fields are set after super(game), so blackjack's values replace
        // whatever the base constructor left there.
        dealable    = false;
        gameCode    = "blackjack";
        specialDeck = 100;
        dealStepTime = 0.2f;
        saveEnabled = true;
        localDeal   = true;
    }



    /** Lays out piles, labels and button positions. */
    @Override
    public void buildUi() {
        // The base layout runs first; the code below then adjusts shared fields such as the
        // mainPile bounds, players and cardTotal.
        super.buildUi();
        // 25 slots hold five stacked copies of each of the five denominations, so dragging the top
        // chip away leaves more underneath.
        chipSlots  = new Chip2[25];
        chipSize   = new Vector2(150, 150);
        betCenter  = new Vector2(getViewHeight(), getViewWidth() + 40);
        buttonSize = new Vector2(132, 132);
        // freePile is the discard pile; clearTable moves used cards here while the deck still has
        // ten or more cards.
        freePile = new TableauPile(getMaxHeight() - cardWidth, getMaxWidth() - 100,
                getMaxHeight() - cardWidth - 30, getMaxWidth() - 100);
        potLabel   = new TextActor(game.boldFont, "0");
        potLabel.setScale(0.8f);
        potLabel.setPosition(betCenter.x, betCenter.y - buttonSize.y * 0.65f, Align.center);

        playerCount = 2;
        cardsOnPlayer = 2;
        // Cards are enlarged by 20% from here on, so every pile and label laid out below uses the
        // larger size.
        cardWidth  = cardWidth * 1.2f;
        cardHeight = cardHeight * 1.2f;
        maxSpeed = 1f;
        // Four slots: one hand plus at most three splits.
        playerHands = new SpreadPile[4];
        handTotals  = new int[4];

        // The dealer pile sits at the top center. clearTable rebuilds it with the same arguments
        // and spacing, so the two places must change together.
        dealerHand = new HiddenFirstPile(getMaxHeight() / 2f + 50,
                getMaxWidth() - cardHeight / 4f,
                getMaxHeight() / 2f - 50,
                getMaxWidth() - cardHeight / 4f);
        dealerTotalLabel = new TextActor(game.boldFont, "0");
        dealerTotalLabel.setScale(0.75f);
        dealerTotalLabel.setPosition(dealerHand.getCenter().x,
                CardGame.screenDesignHeight - 20, Align.center);
        dealerTotalLabel.setColor(Color.BLACK);
        // The first player hand sits at the bottom center, 200 units wide. resetPlayerHand
        // recreates it with the same geometry each round.
        playerHands[0] = new DraggablePile(getMaxHeight() / 2f - 100,
                cardHeight / 2f,
                getMaxHeight() / 2f + 100,
                cardHeight / 2f, game);

        // Action buttons sit on a 100-unit pitch (70 high plus a 30 gap) starting at 30. The right
        // column has hit at y 330, stand at 230 and insurance at 130. Double sits on the left at
        // 330, surrender at the center at 400, and cancel and confirm 100 units either side of
        // center.
        actionButtonSize = new Vector2(191, 70);
        dealerSeat   = new Vector2(getMaxHeight() - actionButtonSize.x / 2f - 20,
                (actionButtonSize.y + 30) * 3 + 30);
        playerSeatTwo   = new Vector2(getMaxHeight() - actionButtonSize.x / 2f - 20,
                (actionButtonSize.y + 30) * 2 + 30);
        playerSeatOne   = new Vector2(getMaxHeight() - actionButtonSize.x / 2f - 20,
                (actionButtonSize.y + 30) + 30);
        playerSeatThree = new Vector2(actionButtonSize.x / 2f + 20,
                (actionButtonSize.y + 30) * 3 + 30);
        // Initial spot of the split button; refreshHandLabels moves it to the active hand's
        // center.
        handLabelPos = new Vector2(playerHands[0].minX,
                cardHeight + actionButtonSize.y / 2 + 10);
        centerSeat = new Vector2(getMaxHeight() / 2, (actionButtonSize.y + 30) * 4);
        leftSeat   = new Vector2(getMaxHeight() / 2 - 100, getMaxWidth() / 2 + 100);
        rightSeat  = new Vector2(getMaxHeight() / 2 + 100, getMaxWidth() / 2 + 100);

        // Keeps cards in the order they were drawn. The pair check and the dealer's second-card
        // checks read cards[0] and cards[1] by position.
        playerHands[0].sortOnAdd = false;
        dealerHand.setMaxSpacing(cardWidth / 1.8f, 0);
        playerHands[0].setMaxSpacing(cardWidth * 1.1f, 0);

        // Puts the deck in the top-left corner.
        mainPile.minY = getMaxWidth() - 60;
        mainPile.maxY = getMaxWidth() - 70;
        mainPile.minX = 80;
        mainPile.maxX = 90;

        // Slot 0 wraps the player hand and slot 1 the dealer hand. resetPlayerHand and clearTable
        // rebind them whenever those piles are replaced.
        players      = new BaseStrategy[2];
        players[0]   = new NullPlayer(playerHands[0]);
        players[1]   = new BaseStrategy(dealerHand);
        cardTotal        = 13;
        // With no delay and no active deal, nothing is dealt until resetPlayerHand sets
        // newGameDelay to 1 after a bet is confirmed.
        newGameDelay    = 0;
        dealingActive         = false;

        mainPile.spreadRotation(130, 130);
        freePile.faceUp       = false;
        freePile.jitterRange  = 5;
        freePile.spreadRotation(60, 60);

        // Online, the starting bank comes from the server's gold value instead of 100.
        if (game.settings.internetGame)
            bank = game.settings.internetGold;
    }

    /** Draws one frame. */
    @Override
    public void drawOverlay(float delta) {
        super.drawOverlay(delta);

        // The highlight is 50 units larger than the plain bet spot and replaces it while a dragged
        // chip is over the spot.
        if (hoveringBack) betRoundsHighlight.draw(getBatch());
        else betRoundsSprite.draw(getBatch());

        if (betTotal > 0) {
            potLabel.draw2(getBatch());
        }

        drawPile(mainPile, false);

        // Pot chips are drawn before the hands, so cards cover them.
        if (!roundOver)
            for (int i = 0; i < placedChipCount; i++)
                placedChips[i].draw(getBatch());

        for (int h = 0; h < handCount; h++) {
            // While a split hand is being played, the other hands are drawn at 60% alpha.
            // Everything goes back to full alpha once activeHand passes the last hand or the round
            // is over.
            float alpha = (h == activeHand || activeHand >= handCount || roundOver) ? 1f : 0.6f;
            drawPileScaled(playerHands[h], true, alpha);
        }
        drawPile(freePile, false);
        drawPile(dealerHand, true);

        if (bettingOpen) {
            // Confirm and cancel appear only once something is bet.
            if (betTotal > 0) {
                cancelButton.draw(getBatch());
                confirmButton.draw(getBatch());
            }
            // A chip is shown only if it fits both the 500 table cap and the bank. With betTotal
            // 470 and bank 200, maxBet is 30, so the 50 and 100 chips are hidden.
            int maxBet = Math.min(500 - betTotal, bank);
            for (int i = 0; i < chipSlots.length; i++) {
                Chip2 chip = chipSlots[i];
                if (maxBet >= chip.value &&
                        !(chip.getWidth() != chipSize.x)) {
                    chipSlots[i].draw(getBatch());
                }
            }
        } else {
            // After betting closes, the action buttons follow the can* flags, so the set shown
            // always matches what the tap handlers accept.
            if (!roundOver) {
                for (int i = 0; i < placedChipCount; i++)
                    placedChips[i].draw(getBatch());

                if (canDouble)
                    doubleButton.draw(getBatch());
                if (canSplit)
                    splitButton.draw(getBatch());
                if (canSurrender)
                    surrenderButton.draw(getBatch());
                if (canHit)
                    hitButton.draw(getBatch());
                if (canStand) standButton.draw(getBatch());
                if (canInsure) insuranceButton.draw(getBatch());
            }

            // Oval backgrounds under the hand totals use the same offset as the labels built in
            // refreshHandLabels. The wider oval marks a winning hand under the same condition used
            // for the hint labels below.
            float labelOffset = -cardWidth / 1.8f;
            for (int i = 0; i < handCount; i++) {
                if (handTotals[i] > 0) {
                    Vector2 totalPos = playerHands[i].getCenter();
                    drawRegionAt(new Vector2(totalPos.x,
                            totalPos.y + labelOffset), new Vector2(90, 40), game.assets2.smallOvalRegion);
                    // Winning marks appear only when there are several hands and the round was not
                    // settled early. A hand wins if it is not bust and either beats the dealer or
                    // the dealer busted.
                    if (roundOver && !playerDoubled && handCount > 1 && handTotals[i] < 22
                            && (handTotals[i] > dealerTotal || dealerTotal > 21))
                        drawRegionAt(new Vector2(totalPos.x,
                                totalPos.y + cardWidth / 2), new Vector2(200, 50), game.assets2.smallOvalRegion);
                }
            }

            if (dealerTotal > 0) {
                Vector2 dealerPos = dealerHand.getCenter();
                drawRegionAt(new Vector2(dealerPos.x, getMaxWidth() - 20), new Vector2(90, 40), game.assets2.smallOvalRegion);
            }

            // Labels are drawn after their ovals so the text sits on top.
            if (handTotals[0] > 0)
                for (int i = 0; i < handCount; i++)
                    if (handTotals[i] > 0) {
                        playerHands[i].getCenter();
                        playerTotalLabels[i].draw2(getBatch());
                        if (roundOver && !playerDoubled && handCount > 1 && handTotals[i] < 22
                                && (handTotals[i] > dealerTotal || dealerTotal > 21))
                            playerHintLabels[i].draw2(getBatch());
                    }

            if (dealerTotal > 0)
                dealerTotalLabel.draw2(getBatch());
        }

        tableSprite.draw(getBatch());
        bankLabel.draw2(getBatch());

        // At round end, a game over shows the lost sprite, plus the new-game button offline only.
        // Otherwise the net result frame is shown, online only after the server has acknowledged.
        if (roundOver) {
            if (gameOver) {
                lostSprite.draw(getBatch());
                if (!game.settings.internetGame)
                    newGameButton.drawWithChildren(getBatch());
            } else if (showHitHint) {
                frame.drawWithChildren(getBatch());
                balanceDiffLabel.draw2(getBatch());
            }
        }

        // Drawn last so the menu button stays above everything else.
        backButton.draw(getBatch());
    }

    /** Resets the table for the next hand and reopens betting. */
    @Override
    void onNewRound() {
        game.hideBanner();
        paused = false;
        roundStarted = true;
        resyncPending = true;
        // Must run before handCount is reset to 1: clearTable walks every hand of the round that
        // just ended.
        clearTable();
        // Placed chips are the button objects that were flown into the pot, so fresh stacks are
        // built for the new round.
        buildChipButtons(false);
        gameOver = false;
        placedChipCount = 0;
        bettingOpen = true;
        // Snapshot used by updateBalanceLabel and recordStatistics to work out the round's net
        // result.
        startBank = bank;
        roundOver = false;
        handCount = 1;
        activeHand = 0;
        handDoubled = new boolean[4];
        betTotal = 0;
        potLabel.setText("0");
        dealerPlaying = false;
        playerDoubled = false;
        roundFinished = false;
        insurePending = false;
        canHit = false;
        canStand = false;
        canDouble = false;
        canSplit = false;
        canSurrender = false;
        canInsure = false;
        dealerTimer = 1f;
        lastBet = 0;

        // Online, a bet of 0 is announced as the round opens.
        if (game.settings.internetGame && game.networkClient != null)
            sendMessage(TableScreen.obtainBet(0));

        bankLabel.setText(String.valueOf(bank));
    }

    /** Refreshes the hand labels and action buttons. */
    @Override
    void onRoundEnd() {
        // Rebuilding the labels also recomputes the action flags, and on a two-card 21 it can end
        // the round at once (see refreshHandLabels).
        refreshHandLabels();
    }

    /** Online games start a round right away instead of the base loading flow. */
    @Override
    protected void onLoaded() {
        // An online session stores this stage on the game and opens betting immediately.
        if (game.networkClient != null) {
            game.stage2 = this.stage;
            onNewRound();
        } else super.onLoaded();
    }

    // === SECTION: input handlers ===

    /** Finds chip under tap and adds it to the bet pile. */
    @Override
    public void onDoubleTap(Vector2 touchPos) {
        // Has the same effect as dropping a chip on the bet spot, with a 0.3 s flight; the bank
        // and pot labels are updated together.
        if (bettingOpen) {
            Chip2 chip = findChipAt(touchPos);
            if (chip != null) {
                if (bank < chip.value) return;
                addChipToPile(chip, .3f);
                betTotal = betTotal + chip.value;
                bank = bank - chip.value;
                bankLabel.setText(String.valueOf(bank));
                potLabel.setText("" + betTotal);
            }
            // Cleared so that touch-end handling does not act on this chip again as a drag or
            // drop.
            draggedChip = null;
        }
    }

    /** Starts a chip drag from the chip toolbar. */
    @Override
    public void onTouchStart(Vector2 touchPos) {
        // The menu button is checked before anything else, so it works in every phase of the
        // round.
        if (backButton != null &&
                backButton.getBoundingRectangle().contains(touchPos)) {
            game.playSound(game.assets2.clickSound);
            menuPanel.show();
            return;
        }

        if (bettingOpen) {
            // Picks the top chip of the stack under the finger; the timestamp feeds the 200 ms
            // drag threshold in onTouchDrag.
            draggedChip = findChipAt(touchPos);
            dragStartTime = System.currentTimeMillis();
            if (draggedChip != null) {
                if (bank < draggedChip.value) {
                    draggedChip = null;
                    return;
                }
                // Home position the chip flies back to if it is released away from the bet spot.
                dragTarget = chipButtonPosition(draggedChip.value);
            }
        } else draggedChip = null;
    }

    /** Per-frame update: network messages, chip animation and the round's progress. */
    @Override
    public void updateGame(float deltaTime) {
        super.updateGame(deltaTime);
        // Connection watchdog for online play. If nothing has been received for over 15 s at a
        // check, a warning is shown, and a server-hosted game also marks the connection lost.
        if (game.networkClient != null && game.networkClient.isConnected() && game.settings.internetGame && !connectionLost) {
            connectionTimer = connectionTimer - deltaTime;
            if (connectionTimer <= 0) {
                connectionTimer = 3;
                if (System.currentTimeMillis() - game.networkClient.getLastReceiveTime() > 15000) {
                    showLocalized(new String[]{"Пропадает связь",
                            "Пропадае зв'язок", "Connection lost"});
                }
                if (System.currentTimeMillis() - game.networkClient.getLastReceiveTime()
                        > 15000 && game.settings.internetServerGame)
                    connectionLost = true;
            }
        }
        if (game.networkClient != null && game.settings.internetGame) {
            // At most one message is handled per frame.
            Object m = game.networkClient.pollMessage();
            if (m != null && game.networkClient.isConnected()) {
                // Messages the base screen consumes end this frame's update early.
                if (super.handleServerMessage(m)) {
                    game.getPendingResult();
                    return;
                }
                if (m.getClass() == cSocketMessage.PlayerCloseRoomMessage.class) {
                    connectionLost = true;
                }
                // The server accepted the round: pending wins enter the bank, confirm is enabled
                // again, and an empty bank ends the game.
                if (m.getClass() == cSocketMessage.cMessageOK.class) {
                    showHitHint = true;
                    bank += pendingWin;
                    pendingWin = 0;
                    if (bank <= 0) {
                        bank = 0;
                        gameOver = true;
                    }
                    bankLabel.setText(String.valueOf(bank));
                    updateBalanceLabel();
                }
                game.getPendingResult();
            }
        }
        if (connectionLost) {
            // Cleared before leaving so the room is left only once.
            connectionLost = false;
            leaveRoom();
            return;
        }
        // During betting the chip buttons animate; afterwards only the chips in the pot do.
        if (bettingOpen) {
            for (int i = 0; i < chipSlots.length; i++)
                if (chipSlots[i] != null)
                    chipSlots[i].update(deltaTime);
        } else
            for (int i = 0; i < placedChipCount; i++)
                placedChips[i].update(deltaTime);

        // Nothing below runs while the base screen is still dealingActive. A pending hit is therefore
        // scored only after its card has arrived.
        if (dealingActive) return;

        // A hit is scored once its card has landed. A total over 21 (10+6+7 = 23) or exactly 21
        // (10+6+5) passes play to the next hand; anything lower leaves the player on this hand.
        if (hitPending) {
            handTotals[activeHand] = handValue(playerHands[activeHand]);
            playerTotalLabels[activeHand].setText("" + handTotals[activeHand]);

            if (handTotals[activeHand] > 21) advanceHand();
            else if (handTotals[activeHand] == 21) {
                advanceHand();
            }
            hitPending = false;
        }
        // Surrender is settled against the dealer's second card. A ten-valued card returns the
        // whole pot, including the added half stake, and ends the round. Any other card loses the
        // half stake and leaves play going.
        if (surrenderPending) {
            // dealerHand.cards[1] is the dealer's second card. Setting faceUp to false gives it
            // the same setting drawCardInto gives dealt cards.
            if (cardValues[dealerHand.cards[1].getRank()] == 10) {
                dealerHand.cards[1].faceUp = false;
                // payFull returns the whole pot, including the added half stake. playerDoubled
                // then hides the winning marks for this early end.
                payFull();
                playerDoubled = true;
                betTotal = 0;
                potLabel.setText("0");
                placedChipCount = 0;
                updateBalanceLabel();
                roundOver = true;
                finishEarlyRound();
            }
            surrenderPending = false;
        }

        // Dealer play moves one step each time the one-second timer runs out. The first hand that
        // is not bust triggers at most one draw; the dealer stands on 17 or more, so 10+6 draws
        // and stops on a 5 at 21.
        if (dealerPlaying && !roundFinished && dealerTimer > 0) {
            // Waits until the dealer's second card exists before starting.
            if (dealerHand.cards == null) return;
            Card2 holeCard = dealerHand.cards[1];
            if (holeCard == null) return;
            // The dealer's second card is given the dealt-card face setting as soon as the
            // dealer's turn begins.
            holeCard.faceUp = false;
            dealerTimer = dealerTimer - deltaTime;
            if (dealerTimer <= 0) {
                int h = 0;
                for (; h < handCount; h++) {
                    if (handTotals[h] < 22) {
                        dealerTotal = handValue(dealerHand);
                        dealerTotalLabel.setText("" + dealerTotal);
                        if (dealerTotal >= 17) {
                            roundFinished = true;
                            roundOver = true;
                            break;
                        }
                        Card2 nextCard = mainPile.removeTopCard(false);
                        if (nextCard != null) {
                            nextCard.faceUp = false;
                            dealerHand.addCard(nextCard);
                            // Re-centered because the dealer pile widens with each card.
                            dealerTotalLabel.setPosition(dealerHand.getCenter().x,
                                    CardGame.screenDesignHeight - 20,
                                    Align.center);
                            dealerTotal = handValue(dealerHand);
                            dealerTotalLabel.setText("" + dealerTotal);
                            if (dealerTotal >= 17) {
                                roundFinished = true;
                                roundOver = true;
                                break;
                            }
                            // Restarts the one-second delay before the next draw.
                            dealerTimer = 1;
                        }
                        break;
                    }
                }
                // every hand is bust: the dealer has nothing to play for
                if (h >= handCount) {
                    roundFinished = true;
                    roundOver = true;
                }
            }
        }

        // Insurance settles the round at once. If the dealer has 21, the second card is turned and
        // the stake is lost; otherwise half the pot comes back, so a pot of 20 returns 10.
        if (insurePending) {
            dealerTotal = handValue(dealerHand);
            dealerTotalLabel.setText("" + dealerTotal);
            if (dealerTotal == 21) {
                dealerHand.cards[1].faceUp = false;
            } else payHalf();
            // payHalf has already cleared the pot on its path; this also clears it when the dealer
            // has 21.
            betTotal = 0;
            potLabel.setText("0");
            placedChipCount = 0;
            updateBalanceLabel();
            roundOver = true;
            finishEarlyRound();
            insurePending = false;
        }

        // Final settlement, once per round. Each hand is paid if it beats the dealer without
        // busting or if the dealer busts. Equal totals push, and anything else keeps the stake
        // lost. Two busts never push, because a dealer over 21 takes the dealer-bust branch, which
        // pays nothing to a bust hand.
        if (roundOver && betTotal > 0) {
            dealerTotal = handValue(dealerHand);
            dealerTotalLabel.setText("" + dealerTotal);
            for (int h = 0; h < handCount; h++) {
                // With lastBet 20, a doubled hand's stake is 40; 19 against 18 then pays 80.
                int stake = handDoubled[h] ? lastBet * 2 : lastBet;
                handTotals[h] = handValue(playerHands[h]);
                if (dealerTotal < handTotals[h] && handTotals[h] < 22)
                    payOut(handTotals[h] == 21 && playerHands[h].cardCount == 2, stake);
                else if (dealerTotal > 21) {
                    if (handTotals[h] == 21 && playerHands[h].cardCount == 2)
                        payOut(true, stake);
                    else if (handTotals[h] < 22) payOut(false, stake);
                } else if (dealerTotal == handTotals[h]) {
                    payEven(stake);
                }
            }
            updateBalanceLabel();
            betTotal = 0;
            potLabel.setText("0");
            placedChipCount = 0;
            // Online, round end is reported and the result stays hidden until the server's OK
            // message.
            if (game.settings.internetGame && game.networkClient != null) {
                    sendMessage(new cSocketMessage.cHoldemRoundOver(0));
                    showHitHint = false;
            }
            if (!game.settings.internetGame)
                recordStatistics();
        }
        // Offline, an empty bank at round end is game over.
        if (roundOver && !game.settings.internetGame && bank <= 0) gameOver = true;
    }

    /** Moves the dragged chip with the finger. */
    @Override
    public void onTouchDrag(Vector2 p) {
        long now = System.currentTimeMillis();

        // The 200 ms delay keeps a quick tap, such as the first half of a double tap, from moving
        // the chip.
        if (draggedChip != null && now - dragStartTime > 200) {
            hoveringBack = betRoundsSprite.getBoundingRectangle().contains(p);
            draggedChip.setCenter(p.x, p.y);
        }
    }

    /** Handles bet buttons, chip drops, double taps and the action buttons. */
    @Override
    public void onTouchEnd(Vector2 touchPos) {
        // Any release clears the bet-spot highlight.
        hoveringBack = false;

        if (bettingOpen && betTotal > 0) {
            if (confirmButton.getBoundingRectangle().contains(touchPos)) {
                // While the server has not yet acknowledged the last round, the tap is swallowed
                // without confirming.
                if (showHitHint) {
                    game.playSound(game.assets2.clickSound);
                    roundStartTime = System.currentTimeMillis();
                    // lastBet is fixed here and becomes the base for all later doubles, splits,
                    // surrenders and stakes.
                    lastBet = betTotal;
                    if (game.settings.internetGame && game.networkClient != null)
                        sendMessage(TableScreen.obtainBet(lastBet));
                    bettingOpen = false;
                    pendingWin = 0;
                    // Closing betting and resetting the hand starts the deal.
                    resetPlayerHand();
                }
                return;
            }

            if (cancelButton.getBoundingRectangle().contains(touchPos)) {
                game.playSound(game.assets2.clickSound);
                // Cancel returns the whole bet to the bank and rebuilds the chip stacks, since the
                // chips in the pot were taken from them.
                bank += betTotal;
                betTotal = 0;
                potLabel.setText("" + betTotal);
                placedChipCount = 0;
                bankLabel.setText(String.valueOf(bank));
                buildChipButtons(false);
            }
        }

        long now = System.currentTimeMillis();

        // Every release stamps lastTapTime, so any two releases under 300 ms apart count as a
        // double tap.
        boolean doubleTapped = now - lastTapTime < 300;

        lastTapTime = now;

        // a double tap on a chip bets it at once
        if (doubleTapped) {
            // Bets the chip pressed on this second tap at once, using the 0.3 s flight.
            if (draggedChip != null) {
                addChipToPile(draggedChip, .3f);
                betTotal = betTotal + draggedChip.value;
                potLabel.setText("" + betTotal);
                bank = bank - draggedChip.value;
                bankLabel.setText(String.valueOf(bank));
                draggedChip = null;
            }
            // Returns even when no chip is held, so a second tap within 300 ms never reaches the
            // action buttons.
            return;
        }

        // Base-screen buttons take the touch first; if one handles it, nothing else runs.
        if (handleButtonTouch(touchPos)) return;

        if (gameOver && !game.settings.internetGame) {
            if (newGameButton.getBounds().contains(touchPos)) {
                // The same reset (bank to 100, clear table, rebuild deck, new round) runs either
                // inside the showInterstitial callback or directly.
                if (game.showFullScreenAtStartGame && !standalone) {
                    final BlackjackScreen self = this;
                    game.showInterstitial(() -> {
                        self.bank = 100;
                        self.clearTable();
                        self.freePile.cardCount = 0;
                        self.rebuildAllCards();
                        self.onNewRound();
                    });
                    return;
                }
                bank = 100;
                clearTable();
                freePile.cardCount = 0;
                rebuildAllCards();
                onNewRound();
            }
        } else if (draggedChip != null) {
            // A drop on the bet spot lands the chip almost instantly at 0.01 s. A chip released
            // elsewhere flies back to its stack over 0.5 s.
            if (betRoundsSprite.getBoundingRectangle().contains(touchPos)) {
                addChipToPile(draggedChip, .01f);
                betTotal = betTotal + draggedChip.value;
                potLabel.setText("" + betTotal);
                bank = bank - draggedChip.value;
                bankLabel.setText(String.valueOf(bank));
            } else if (draggedChip.getWidth() == chipSize.x)
                draggedChip.launch(dragTarget.x, dragTarget.y, 0f, .5f);
            draggedChip = null;
        } else if (!roundOver) {
            // Every handler is offered the tap; each returns at once unless its flag is set and
            // its button contains the point.
            onHitTapped(touchPos);
            onStandTapped(touchPos);
            onDoubleTapped(touchPos);
            onSplitTapped(touchPos);
            onSurrenderTapped(touchPos);
            onInsuranceTapped(touchPos);
        } else if (!gameOver) onNewRound();
    }

    /** Reports the end of a round settled early and records its statistics. */
    private void finishEarlyRound() {
        // Shared by the surrender and insurance endings so they report and record just as the
        // normal payout does.
        if (game.settings.internetGame && game.networkClient != null) {
            sendMessage(new cSocketMessage.cHoldemRoundOver(0));
            showHitHint = false;
        }
        if (!game.settings.internetGame)
            recordStatistics();
    }

    /** Scatters a chip onto the pot and tracks bet totals. */
    void addChipToPile(Chip2 chip, float animDur) {
        // Lands the chip at a random point within half the spot's width and the lower quarter of
        // its height. With a 132-unit spot that is ±33 on x and up to 33 below center on y, with a
        // random rotation up to 359 degrees, drawn at 40% scale.
        float x = betCenter.x - buttonSize.x / 4;
        float y = betCenter.y - buttonSize.y / 4;
        chip.launch(x + game.assets2.random.nextFloat() * buttonSize.x / 2,
                y + game.assets2.random.nextFloat() * buttonSize.y / 4,
                game.assets2.random.nextInt(360), animDur);
        chip.setScale(0.4f);
        // When full, capacity doubles (60, then 120 and so on), so a bet is never limited by the
        // array size.
        if (placedChipCount == placedChips.length)
            placedChips = Arrays.copyOf(placedChips, placedChips.length * 2);
        placedChips[placedChipCount] = chip;
        placedChipCount++;
    }

    /** Decomposes an amount into chip denominations and places them. */
    void placeChipsForAmount(int amount) {
        // Greedy split into the largest chips first. For 87: no 100, one 50, three 10s, one 5 and
        // two 1s.
        int h100 = amount / 100, r = amount - h100 * 100;
        int h50 = r / 50;
        r -= h50 * 50;
        int h10 = r / 10;
        r -= h10 * 10;
        int h5 = r / 5;
        r -= h5 * 5;
        int h1 = r;

        int chipBet = 0;

        // Each chip starts just below the bottom edge and flies into the pot over 0.5 s, moving
        // its value from the bank to betTotal.
        for (int i = 0; i < h100; i++) {
            Chip2 chip = new Chip2(
                    chipRegions[4],
                    getMaxHeight() / 2, -10,
                    chipSize.x, chipSize.y,
                    game.assets2.random.nextInt(360));
            chip.value = 100;
            betTotal = betTotal + 100;
            bank = bank - 100;
            chipBet = chipBet + 100;
            addChipToPile(chip, .5f);
        }
        for (int i = 0; i < h50; i++) {
            Chip2 chip = new Chip2(
                    chipRegions[3],
                    getMaxHeight() / 2, -10,
                    chipSize.x, chipSize.y,
                    game.assets2.random.nextInt(360));
            chip.value = 50;
            betTotal = betTotal + 50;
            bank = bank - 50;
            chipBet = chipBet + 50;
            addChipToPile(chip, .5f);
        }
        for (int i = 0; i < h10; i++) {
            Chip2 chip = new Chip2(
                    chipRegions[2],
                    getMaxHeight() / 2, -10,
                    chipSize.x, chipSize.y,
                    game.assets2.random.nextInt(360));
            chip.value = 10;
            betTotal = betTotal + 10;
            bank = bank - 10;
            chipBet = chipBet + 10;
            addChipToPile(chip, .5f);
        }
        for (int i = 0; i < h5; i++) {
            Chip2 chip = new Chip2(
                    chipRegions[1],
                    getMaxHeight() / 2, -10,
                    chipSize.x, chipSize.y,
                    game.assets2.random.nextInt(360));
            chip.value = 5;
            betTotal = betTotal + 5;
            bank = bank - 5;
            chipBet = chipBet + 5;
            addChipToPile(chip, .5f);
        }
        for (int i = 0; i < h1; i++) {
            Chip2 chip = new Chip2(
                    chipRegions[0],
                    getMaxHeight() / 2, -10,
                    chipSize.x, chipSize.y,
                    game.assets2.random.nextInt(360));
            chip.value = 1;
            betTotal++;
            bank--;
            chipBet++;
            addChipToPile(chip, .5f);
        }

        // Online, the total added here is reported as a single bet.
        if (game.settings.internetGame && game.networkClient != null)
            sendMessage(TableScreen.obtainBet(chipBet));

        bankLabel.setText(String.valueOf(bank));
    }

    /** Computes a hand's point total; an ace counts 11 unless that would bust. */
    int handValue(SpreadPile pile) {
        // Sorting puts aces (11) last, so every non-ace is already counted when an ace is valued.
        // An empty pile totals 0.
        int[] values = new int[pile.cardCount];
        int total = 0;
        for (int i = 0; i < pile.cardCount; i++)
            values[i] = cardValues[pile.cards[i].getRank()];
        Arrays.sort(values);
        for (int i = 0; i < pile.cardCount; i++)
            // ace: 11 if the remaining cards still fit, else 1
            if (values[i] == 11) {
                // An ace counts 1 if 11 would bust, or if 11 would leave less than one point for
                // each card still to come. A,A: the first ace gives 11, since 11 is not above
                // 21-1; the second gives 12. 9,A,A totals 9, then 20, then 21. K,A totals 21.
                if (total + values[i] > 21)
                    total++;
                else if (values[i] + total > 21 - (pile.cardCount - 1 - i))
                    total++;
                else total += 11;
            } else total += values[i];
        return total;
    }

    /** Blackjack keeps no saved table state. */
    @Override
    boolean loadGameState(Preferences p) {
        // Nothing is restored, so every session begins with a fresh round.
        return false;
    }

    /** Doubles the stake: one more card, then the hand ends. */
    void onDoubleTapped(Vector2 p) {
        // One card is drawn, another lastBet of chips is added, and the hand is marked doubled so
        // its payout stake doubles. Play then passes to the next hand or the dealer.
        if (canDouble && doubleButton.getBoundingRectangle().contains(p)) {
            game.playSound(game.assets2.clickSound);
            drawCardInto(playerHands[activeHand]);
            // A pile narrower than 100 units is widened by 20 on each side to make room for the
            // extra card.
            if (playerHands[activeHand].maxX - playerHands[activeHand].minX < 100) {
                playerHands[activeHand].maxX += 20;
                playerHands[activeHand].minX -= 20;
            }
            placeChipsForAmount(lastBet);
            handDoubled[activeHand] = true;
            handTotals[activeHand] = handValue(playerHands[activeHand]);
            playerTotalLabels[activeHand].setText("" + handTotals[activeHand]);
            advanceHand();
            canSurrender = false;
            canDouble = false;
        }
    }

    /** Draws a card for the active hand (player "hit"). */
    void onHitTapped(Vector2 p) {
        if (!canHit || !hitButton.getBoundingRectangle().contains(p))
            return;
        game.playSound(game.assets2.clickSound);
        drawCardInto(playerHands[activeHand]);
        if (playerHands[activeHand].maxX - playerHands[activeHand].minX < 100) {
            playerHands[activeHand].maxX += 20;
            playerHands[activeHand].minX -= 20;
        }
        // Scoring waits for the next update that runs after dealing; after a hit, only hit and
        // stand stay offered on this hand.
        hitPending = true;
        canDouble = false;
        canSplit = false;
        canSurrender = false;
        canInsure = false;
    }

    /** Settles the hand early: half the stake comes back unless the dealer has 21. */
    void onInsuranceTapped(Vector2 p) {
        if (!canInsure || !insuranceButton.getBoundingRectangle().contains(p))
            return;
        game.playSound(game.assets2.clickSound);
        // All actions are switched off here; the result is settled in the next update.
        insurePending = true;
        playerDoubled = true;
        canHit = false;
        canStand = false;
        canDouble = false;
        canSplit = false;
        canSurrender = false;
        canInsure = false;
    }

    /** Splits a pair into two hands. */
    void onSplitTapped(Vector2 p) {
        if (!canSplit || !splitButton.getBoundingRectangle().contains(p))
            return;
        game.playSound(game.assets2.clickSound);
        // Builds a new hand array in the same order, with the split hand replaced by two
        // single-card hands: [A, B] split at 0 becomes [A1, A2, B]. activeHand is unchanged, so A1
        // is played first.
        SpreadPile[] newHands = new SpreadPile[4];
        int newIdx = 0;
        for (int h = 0; h < handCount; h++) {
            if (h == activeHand) {
                newHands[newIdx] = new SpreadPile(0, 0, 0, 0);
                newHands[newIdx].addCard(playerHands[h].removeTopCard(false));
                newIdx++;
                newHands[newIdx] = new SpreadPile(0, 0, 0, 0);
                newHands[newIdx].addCard(playerHands[h].removeTopCard(false));
                newIdx++;
            } else {
                newHands[newIdx] = playerHands[h];
                newIdx++;
            }
        }
        // Each new hand is staked with another lastBet of chips.
        placeChipsForAmount(lastBet);
        handCount++;
        playerHands = newHands;
        // Hands are spread right to left in equal slots. With two hands, slot 0 starts at 3/4 of
        // getMaxHeight() and slot 1 at 1/4, each less a quarter card width.
        float totalSlots = getMaxHeight() / handCount;
        float targetX = getMaxHeight() - totalSlots / 2 - cardWidth / 4f;
        for (int h = 0; h < handCount; h++) {
            float slotW = totalSlots;
            playerHands[h].maxX = (playerHands[h].minX = targetX - h * slotW) + 100;
            playerHands[h].minY = cardHeight / 2f;
            playerHands[h].maxY = cardHeight / 2f;
            playerHands[h].setMaxSpacing(cardWidth / 2f, 0);
            // Each half of the pair receives a second card here.
            if (playerHands[h].cardCount < 2) {
                drawCardInto(playerHands[h]);
            }
            handTotals[h] = handValue(playerHands[h]);
            playerHands[h].layoutFrom(0);
        }
        // Recomputes the totals, labels and flags for the new set of hands, including the 21
        // check.
        refreshHandLabels();
    }

    /** Ends the current hand's turn; dealer plays if no hands remain. */
    void onStandTapped(Vector2 p) {
        if (!canStand)
            return;
        if (!standButton.getBoundingRectangle().contains(p))
            return;
        game.playSound(game.assets2.clickSound);
        // Standing only passes play on; the dealer starts once the last hand has passed.
        advanceHand();
        handValue(playerHands[0]);
    }

    /** Adds half the stake; settled against the dealer's second card on the next update. */
    void onSurrenderTapped(Vector2 p) {
        if (!canSurrender || !surrenderButton.getBoundingRectangle().contains(p))
            return;
        game.playSound(game.assets2.clickSound);
        // Adds half of lastBet, rounded down by integer division, except that a bet of 1 adds 1: a
        // bet of 15 adds 7.
        int surrenderBet = lastBet == 1 ? 1 : lastBet / 2;
        placeChipsForAmount(surrenderBet);
        surrenderPending = true;
        canSurrender = false;
        canInsure = false;
        // Double is switched off if the bank can no longer cover another lastBet after the top-up.
        if (bank < lastBet) canDouble = false;
    }

    /** Computes which action buttons are enabled. */
    void updateButtonStates() {
        // Every flag is cleared first so nothing carries over from the previous hand.
        canHit = false;
        canStand = false;
        canDouble = false;
        canSplit = false;
        canSurrender = false;
        canInsure = false;
        SpreadPile hand = playerHands[activeHand];
        // Doubling and splitting need exactly two cards and a bank that covers another lastBet. A
        // pair of equal ranks splits up to four hands, but once split a pair of aces (rank 0) does
        // not split again.
        if (hand.cardCount == 2) {
            if (bank >= lastBet)
                canDouble = true;
            if (hand.cards[0].getRank()
                    == playerHands[activeHand].cards[1].getRank()) {
                if (handCount < 4) {
                    if (handCount > 1 && playerHands[activeHand].cards[0].getRank() == 0)
                        canSplit = false;
                    else if (bank >= lastBet)
                        canSplit = true;
                }
            }
        }
        // Surrender is offered only while the dealer holds two cards with an ace first, the pot is
        // above 1 and the bank covers half a bet.
        if (dealerHand.cardCount == 2 && dealerHand.cards[0].getRank() == 0
                && betTotal > 1 && bank >= lastBet / 2)
            canSurrender = true;
        canHit = true;
        canStand = true;
        // Insurance is offered only while there is a single hand.
        if (handCount == 1)
            canInsure = true;
    }

    /** Lays out the chip buttons: five of each denomination stacked on its slot. */
    void buildChipButtons(boolean adjustBank) {
        int[] chipIndexName = {1, 5, 10, 50, 100};
        int btnIdx = 0;
        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 5; col++) {
                // All five copies of a denomination share one spot, so they stack. x runs from
                // getMaxHeight()/2 - 300 for the 1-chip to +340 for the 100-chip in steps of 160,
                // all at y 80; chipButtonPosition uses the same formula.
                chipSlots[btnIdx] = new Chip2(
                        chipRegions[row],
                        getMaxHeight() / 2 + -5 * 30f * 2 + row * 160, 80,
                        chipSize.x, chipSize.y, 0f);
                chipSlots[btnIdx].value = chipIndexName[row];
                btnIdx++;
            }
    }

    /** Removes one card from the deck and adds it to the target pile. */
    void drawCardInto(SpreadPile targetPile) {
        // With an empty deck nothing is drawn and the pile is left unchanged.
        if (mainPile.cardCount > 0) {
            Card2 drawn = mainPile.removeTopCard(false);
            drawn.faceUp = false;
            targetPile.addCard(drawn);
        }
    }

    /** Sets up a fresh player hand and starts the deal once the bet is placed. */
    void resetPlayerHand() {
        surrenderPending = false;
        playerHands[0] = new DraggablePile(getMaxHeight() / 2 - 100, cardHeight / 2,
                getMaxHeight() / 2 + 100, cardHeight / 2, game);
        playerHands[0].sortOnAdd = false;
        playerHands[0].setMaxSpacing(cardWidth * 1.1f, 0);
        // The player strategy is rebound to the new hand pile. newGameDelay and dealFinished
        // restart the deal for this round.
        players[0] = new NullPlayer(playerHands[0]);
        cardsDealt = true;
        // A zero dealerTotal and new zeroed hand totals hide every total label until cards are
        // scored.
        handTotals = new int[4];
        dealerTotal = 0;
        dealerTotalLabel.setText("0");
        newGameDelay = 1;
        gameStarted = false;
    }

    /** Moves the dealt cards to the discard pile, or gathers and resets the whole deck when the stock runs low. */
    void clearTable() {
        // With ten or more cards left in the deck, used cards go to the discard pile. Otherwise
        // the whole deck is rebuilt and every pile count is zeroed.
        if (mainPile.cardCount >= 10) {
            // Walks every hand of the round that just ended, so this must run before handCount is
            // reset.
            for (int h = 0; h < handCount; h++) {
                while (playerHands[h].cardCount > 0) {
                    Card2 c = playerHands[h].removeTopCard(false);
                    c.faceUp = true;
                    freePile.addCard(c);
                }
            }
            while (dealerHand.cardCount > 0) {
                Card2 c = dealerHand.removeTopCard(false);
                c.faceUp = true;
                freePile.addCard(c);
            }
        } else {
            rebuildAllCards();
            resetPiles();
            freePile.cardCount = 0;
            for (int h = 0; h < handCount; h++)
                playerHands[h].cardCount = 0;
            dealerHand.cardCount = 0;
        }
        // Both branches leave the dealer pile empty, so it is always replaced here and the dealer
        // strategy rebound to it.
        if (dealerHand.cardCount == 0) {
            dealerHand = new HiddenFirstPile(getMaxHeight() / 2f + 50,
                    getMaxWidth() - cardHeight / 4f,
                    getMaxHeight() / 2f - 50,
                    getMaxWidth() - cardHeight / 4f);
            dealerHand.setMaxSpacing(cardWidth / 1.8f, 0);
            players[1].table = dealerHand;
        }
    }

    /** Chip button for the chip-bank toolbar; has a currency value. */
    private static class Chip2 extends MovingSprite {
        /**
         * Value in bank units; findChipAt and drawOverlay compare it with the bank and the 500
         * cap.
         */
        int value;

        public Chip2(TextureRegion r, float startX, float startY, float w,
                     float h, float rot) {
            super(r, startX, startY, w, h, rot);
        }
    }

    /** Returns the chip button slot under the given touch point, or null. */
    Chip2 findChipAt(Vector2 touchPos) {
        // A pot at the 500 cap accepts no more chips.
        if (betTotal >= 500) return null;
        int maxAvailable = Math.min(500 - betTotal, bank);
        // Scans from the last slot, so the chip drawn last, on top of its stack, is picked. With
        // betTotal 460 and bank 1000 only chips up to 40 qualify, which leaves the 1, 5 and 10.
        for (int i = chipSlots.length - 1; i >= 0; i--)
            if (chipSlots[i].getBoundingRectangle().contains(touchPos) &&
                    chipSlots[i].getWidth() == chipSize.x &&
                    maxAvailable >= chipSlots[i].value)
                return chipSlots[i];
        return null;
    }

    /** Returns the home position of the chip button with the given value. */
    Vector2 chipButtonPosition(int chipValue) {
        // Maps a value to its denomination slot; any unknown value falls back to the 1-chip slot.
        // It must match the x formula in buildChipButtons.
        int btnIdx = chipValue == 5 ? 1 : chipValue == 10 ? 2 : chipValue == 50 ? 3 :
                chipValue == 100 ? 4 : 0;
        return new Vector2(getMaxHeight() / 2 + -5 * 30f * 2 + btnIdx * 160, 80);
    }

    /** Builds the drop-down menu with the exit and rules buttons. */
    void buildMenu() {
        float sz = smallPos.x;
        // The menu opens from the top-right corner, where backButton sits.
        menuPanel = new OverlayMenu(this,
                getMaxHeight() - sz / 2f - 5, getMaxWidth() - smallPos.y / 2f,
                sz);
        stage.addActor(menuPanel);

        Image backImg = createImageFromRegion(game.assets2.iconAt512);
        backImg.setSize(smallPos.x, smallPos.y);
        backImg.setPosition(0, 0, Align.center);
        backImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float tx, float ty) {
                super.clicked(ev, tx, ty);
                // The back image routes through removeDialog, which either closes an open dialog
                // or asks whether to leave.
                removeDialog();
            }
        });
        menuPanel.addDismissibleImage(backImg);

        HeaderBar header = new HeaderBar(this) {
        };
        header.compact = true;
        Image headerImg = header.createRulesButton("BlackJack", smallPos.y);
        menuPanel.addDismissibleImage(headerImg);
    }

    /** Updates the balance-diff label colour and text after a bet changes. */
    void updateBalanceLabel() {
        // Positive results are green with a plus sign, negatives red, and zero takes the theme
        // background color. Start 100 and bank 140 gives a green "+40".
        int diff = bank - startBank;
        float r = diff > 0 ? 0 : diff < 0 ? .8f : 0;
        float g = diff > 0 ? .8f : diff < 0 ? 0 : 0;
        float b = diff > 0 ? 0 : diff < 0 ? 0 : 0;
        String text = diff > 0 ? "+" + diff : String.valueOf(diff);
        if (g > 0 || r > 0)
            balanceDiffLabel.setColor(r, g, b, 1);
        else
            balanceDiffLabel.setColor(ThemeManager.backgroundColor);
        balanceDiffLabel.setText(text);
    }

    /** Advances to the next player hand; dealer plays after the last hand. */
    void advanceHand() {
        activeHand = activeHand + 1;
        // Past the last hand, every action is switched off and the dealer timer starts. Otherwise
        // the labels and flags are rebuilt for the next hand, which may advance again on 21.
        if (activeHand >= handCount) {
            canHit = false;
            canStand = false;
            canDouble = false;
            canSplit = false;
            canSurrender = false;
            canInsure = false;
            dealerPlaying = true;
        } else refreshHandLabels();
    }

    /** Blackjack saves no table state. */
    @Override
    void saveGameState(Preferences p) {
    }

    /** Updates hand labels after new cards are drawn or a split occurs. */
    void refreshHandLabels() {
        // Flags are computed first; the 21 check below may then end the round or move on.
        updateButtonStates();
        // New label arrays sized to the current hand count are built on every call, which keeps
        // them in step after a split.
        playerTotalLabels = new TextActor[handCount];
        playerHintLabels = new TextActor[handCount];
        float labelOffset = -cardWidth / 1.8f;
        for (int h = 0; h < handCount; h++) {
            playerTotalLabels[h] = new TextActor(game.boldFont, "" + handValue(playerHands[h]));
            playerTotalLabels[h].setScale(0.75f);
            playerTotalLabels[h].setColor(Color.BLACK);
            Vector2 totalPos = playerHands[h].getCenter();
            playerTotalLabels[h].setPosition(totalPos.x, totalPos.y + labelOffset, Align.center);
            playerHintLabels[h] = new TextActor(game.boldFont, resultLabels[getLanguage()]);
            playerHintLabels[h].setScale(0.7f);
            playerHintLabels[h].setColor(Color.BLACK);
            playerHintLabels[h].setPosition(totalPos.x, totalPos.y + cardWidth / 2, Align.center);
        }
        handTotals[activeHand] = handValue(playerHands[activeHand]);
        Vector2 handPos = playerHands[activeHand].getCenter();
        handLabelPos = new Vector2(handPos.x, handPos.y);
        // The split button follows the active hand's center.
        splitButton.setPosition(handLabelPos.x, handLabelPos.y);
        if (handTotals[activeHand] == 21) {
            // A two-card 21 on a single hand ends the round at once when the dealer's first card
            // is worth less than 10, and is paid 2.5 times the stake. Against a ten or an ace
            // showing, play passes to the dealer instead.
            if (handCount == 1 && playerHands[0].cardCount == 2
                    && cardValues[dealerHand.cards[0].getRank()] < 10) {
                roundFinished = true;
                roundOver = true;
            } else advanceHand();
        }
    }

    /** Push: gives back this hand's stake. */
    void payEven(int stake) {
        // A push returns exactly the stake. Online it is requested from the server; offline it
        // goes straight to the bank. pendingWin tracks it in both cases.
        int win = stake;
        pendingWin += win;
        if (game.settings.internetGame && game.networkClient != null)
            sendMessage(new cSocketMessage.cWinMoneyFromBank(win));
        else bank += win;
        bankLabel.setText(String.valueOf(bank));
    }

    /** Gives back half the stake and clears the pot. */
    void payHalf() {
        // Half of the whole pot, rounded down: a pot of 25 returns 12.
        pendingWin += betTotal / 2;
        if (game.settings.internetGame && game.networkClient != null)
            sendMessage(new cSocketMessage.cWinMoneyFromBank(betTotal / 2));
        else bank += betTotal / 2;
        bankLabel.setText(String.valueOf(bank));
        betTotal = 0;
        potLabel.setText("0");
        placedChipCount = 0;
    }

    /** Gives back the whole stake and clears the pot. */
    void payFull() {
        // Returns the entire pot, including any half stake added by surrender.
        pendingWin += betTotal;
        if (game.settings.internetGame && game.networkClient != null)
            sendMessage(new cSocketMessage.cWinMoneyFromBank(betTotal));
        else bank += betTotal;
        bankLabel.setText(String.valueOf(bank));
        betTotal = 0;
        potLabel.setText("0");
        placedChipCount = 0;
    }

    /**
     * Returns the win for a round: base payout 2x bet, plus 0.5x bonus
     * for a blackjack.
     *
     * @param blackjack true if the player had a natural 21 on two cards
     * @param stake the hand's stake
     */
    void payOut(boolean blackjack, int stake) {
        // Each hand is paid on its own stake: lastBet, or twice that when doubled. The regular win
        // is twice the stake; a two-card 21 adds half a stake. With a stake of 20 the win is 40,
        // or 50 for blackjack. A half stake added by surrender stays lost.
        int win = stake * 2;
        // The cast truncates the bonus: a stake of 15 pays 30 plus 7.5, giving 37.
        if (blackjack) win = (int) (win + stake * 0.5f);
        pendingWin += win;
        if (game.settings.internetGame && game.networkClient != null)
            sendMessage(new cSocketMessage.cWinMoneyFromBank(win));
        else bank += win;
        bankLabel.setText(String.valueOf(bank));
    }

    /** Updates and saves the blackjack win/loss statistics. */
    void recordStatistics() {
        // Only slot 0 of each statistic array is updated here.
        BlackJackStats stats = (BlackJackStats) game.getGameRules(cSettings.GAME_TYPE.BLACKJACK);
        long timeElapsed = System.currentTimeMillis() - roundStartTime;
        int currentBalance = bank;
        int diff = currentBalance - startBank;
        // Keeps the best net result of any round.
        if (diff > stats.record[0]) stats.record[0] = diff;
        // Running average bet: an average of 10 over 4 turns plus a bet of 20 gives (40 + 20) / 5
        // = 12.
        stats.avrRate[0] = (stats.avrRate[0] * stats.turns[0] + lastBet) / (stats.turns[0] + 1);
        stats.turns[0]++;
        stats.totalTime[0] += timeElapsed;
        if (diff > 0) {
            stats.numWinTurns[0]++;
            stats.numWinMoney[0] += diff;
        } else stats.numLostMoney[0] += -diff;
        // Win rate as wins times 100 over turns.
        stats.winPercent[0] = stats.numWinTurns[0] * 100 / stats.turns[0];
        if (stats.numWinTurns[0] > 0)
            stats.avrWin[0] = stats.numWinMoney[0] / stats.numWinTurns[0];
        stats.save();
        game.saveStats();
    }

    // ---------------------------------------------------------------
    //  Asset loading
    // ---------------------------------------------------------------

    /** Loads blackjack-themed assets. */
    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();

        loadTexture("backgrounds/games/"
                + game.settings.getBackgroundFileName(
                        cSettings.GAME_TYPE.BLACKJACK));

        loadTexture("universal/pockerPlaces.png");
        loadTexture("universal/betRounds.png");
        // Language 0 and 1 pick their own button sheets and anything else the third; initUi makes
        // the same choice, so the two must stay in step.
        if (game.settings.language == 0)
            loadTexture("universal/blackJackButtons.png");
        else if (game.settings.language == 1)
            loadTexture("universal/blackJackButtonsUkr.png");
        else
            loadTexture("universal/blackJackButtonsEng.png");
    }

    /** Closes the top dialog if one is open, otherwise asks whether to leave the game. */
    @Override
    public boolean removeDialog() {
        if (dialogOpen) {
            // Hides the most recently added stage actor, taken to be the open dialog, and returns
            // input focus to the table.
            stage.getActors().get(stage.getActors().size - 1).setVisible(false);
            dialogOpen = false;
            focusInput();
            return true;
        }

        final BlackjackScreen self = this;
        // With no dialog open, a quit confirmation is shown. Yes saves and leaves the room; no
        // just returns focus. The false result tells callers nothing was closed.
        QuitSurrenderDialog dlg = new QuitSurrenderDialog(game, () -> {
            self.saveGame();
            self.leaveRoom();
        }, null) {
            @Override
            protected void onNo() {
                super.onNo();
                self.focusInput();
            }
        };
        stage.addActor(dlg);
        focusInput();
        return false;
    }

    /** Builds static UI: backgrounds, tables, chip buttons, and labels. */
    @Override
    public void initUi() {
        Texture bgTex = getTexture2("backgrounds/games/"
                + game.settings.getBackgroundFileName(
                        cSettings.GAME_TYPE.BLACKJACK));
        // Uses the 1024x650 top-left region of the background texture.
        backgroundRegion = new TextureRegion(bgTex, 0, 0, 1024, 650);

        betRoundsSprite = createSpriteRegionFromPath(
                "universal/betRounds.png", 168, 0, 128, 128);
        betRoundsHighlight = createSpriteRegionFromPath(
                "universal/betRounds.png", 0, 0, 128, 128);
        betRoundsSprite.setSize(buttonSize.x, buttonSize.y);
        // The highlight is 50 units larger and shares the same center, so it grows around the spot
        // when shown.
        betRoundsHighlight.setSize(buttonSize.x + 50, buttonSize.y + 50);
        betRoundsSprite.setCenter(betCenter.x, betCenter.y);
        betRoundsHighlight.setCenter(betCenter.x, betCenter.y);

        Texture chipsTex = getTexture2("universal/fishki.png");
        // Order must match the denominations 1, 5, 10, 50, 100; the regions have to exist before
        // buildChipButtons reads them below.
        chipRegions[0] = new TextureRegion(chipsTex, 10, 3, 155, 155);
        chipRegions[1] = new TextureRegion(chipsTex, 175, 3, 155, 155);
        chipRegions[2] = new TextureRegion(chipsTex, 345, 3, 157, 155);
        chipRegions[3] = new TextureRegion(chipsTex, 85, 175, 160, 160);
        chipRegions[4] = new TextureRegion(chipsTex, 260, 175, 160, 160);

        buildChipButtons(true);

        Texture buttonTex;
        if (game.settings.language == 0)
            buttonTex = getTexture2("universal/blackJackButtons.png");
        else if (game.settings.language == 1)
            buttonTex = getTexture2("universal/blackJackButtonsUkr.png");
        else
            buttonTex = getTexture2("universal/blackJackButtonsEng.png");
        // The sheet holds eight 360x128 buttons stacked in rows 128 apart, in this order: hit,
        // stand, double, split, insurance, surrender, confirm, cancel.
        hitButton = createSpriteRegion(buttonTex, 0, 0, 360, 128);
        standButton = createSpriteRegion(buttonTex, 0, 128, 360, 128);
        doubleButton = createSpriteRegion(buttonTex, 0, 256, 360, 128);
        splitButton = createSpriteRegion(buttonTex, 0, 384, 360, 128);
        insuranceButton = createSpriteRegion(buttonTex, 0, 512, 360, 128);
        surrenderButton = createSpriteRegion(buttonTex, 0, 640, 360, 128);
        confirmButton = createSpriteRegion(buttonTex, 0, 768, 360, 128);
        cancelButton = createSpriteRegion(buttonTex, 0, 896, 360, 128);
        hitButton.setSize(actionButtonSize.x, actionButtonSize.y);
        standButton.setSize(actionButtonSize.x, actionButtonSize.y);
        doubleButton.setSize(actionButtonSize.x, actionButtonSize.y);
        splitButton.setSize(actionButtonSize.x, actionButtonSize.y);
        insuranceButton.setSize(actionButtonSize.x, actionButtonSize.y);
        surrenderButton.setSize(actionButtonSize.x, actionButtonSize.y);
        confirmButton.setSize(actionButtonSize.x, actionButtonSize.y);
        cancelButton.setSize(actionButtonSize.x, actionButtonSize.y);
        hitButton.setCenter(dealerSeat.x, dealerSeat.y);
        standButton.setCenter(playerSeatTwo.x, playerSeatTwo.y);
        doubleButton.setCenter(playerSeatThree.x, playerSeatThree.y);
        splitButton.setCenter(handLabelPos.x, handLabelPos.y);
        insuranceButton.setCenter(playerSeatOne.x, playerSeatOne.y);
        surrenderButton.setCenter(centerSeat.x, centerSeat.y);
        confirmButton.setCenter(rightSeat.x, rightSeat.y);
        cancelButton.setCenter(leftSeat.x, leftSeat.y);

        Texture placesTex = getTexture2("universal/pockerPlaces.png");
        tableSprite = createSpriteRegion(placesTex, 0, 256, 512, 195);
        tableSprite.setSize(300, 90);
        // The bank panel sits at the top right, with the right-aligned bank total drawn over it.
        tableSprite.setCenter(getMaxHeight() - 250f, getMaxWidth() - 50f);
        bankLabel = new TextActor(game.boldFont, String.valueOf(bank));
        bankLabel.setScale(1.2f);
        bankLabel.setPosition(getMaxHeight() - 120f, getMaxWidth() - 45f, Align.right);
        bankLabel.setColor(0, 0, 0, 1);

        // Centered result frame shown at round end, with the net result label just below center.
        frame = new ImageWithChildren(game.skin.getPatch("window9"));
        frame.setSize(302, 367);
        frame.setCenterPosition(getViewHeight(), getViewWidth());
        balanceDiffLabel = new TextActor(game.smallFont, "0");
        balanceDiffLabel.setPosition(getViewHeight(), getViewWidth() - 40, Align.center);

        backButton = createSprite(game.assets2.iconAt0);
        backButton.setSize(smallPos.x, smallPos.y);
        backButton.setCenter(getMaxHeight() - smallPos.x / 2 - 5, getMaxWidth() - smallPos.y / 2);

        // The menu must exist before its position and spacing are read for the icon below.
        buildMenu();

        Image menuIcon = createImageFromRegion(game.assets2.iconAt0);
        menuIcon.setSize(menuPanel.spacing, menuPanel.spacing);
        menuIcon.setPosition(menuPanel.x, menuPanel.y, Align.center);
        menuIcon.setTouchable(Touchable.disabled);
        menuPanel.addDismissibleImage(menuIcon);

        // The Android BACK key goes through removeDialog, the same path as the menu's back image;
        // the event is stopped so it is not handled again.
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event e) {
                if (!(e instanceof InputEvent) || e.isHandled()) return false;
                InputEvent ie = (InputEvent) e;
                if (ie.getType() == InputEvent.Type.keyDown
                        && ie.getKeyCode() == Input.Keys.BACK) {
                    removeDialog();
                    e.stop();
                    return true;
                }
                return false;
            }
        });
        // The base UI is built last, after every blackjack sprite and label exists.
        super.initUi();
    }
}
