/*
 * Runs a trick-taking card game for two, three or four seats, with four seats playing as fixed
 * partnerships: seats 0 and 2 against seats 1 and 3. A round starts with the deal, which may
 * trigger a redeal or an instant win for four power-0 cards. Trump is then fixed by the rules or
 * chosen in a suit dialog, and in partnership play a seat holding a single trump may offer it to
 * its partner for exchange. Card play follows, judged by CheckPlayerCard, CardWin and GetTableWin.
 * Tricks are collected on timer ticks in TimerWaitMove, and RoundOver or RoundOver2x2 turn round
 * points into penalty points, with a multiplier that grows on tied "egg" rounds. OnGameMove
 * applies each move value, CheckMessageMove turns network messages into such values, and shared
 * flags (checkSuit, changeTrump, needDropTableCards, needHidePrikupCards) select which phase
 * handles input, rendering and hints; WriteGame and ReadGame persist this state in one fixed
 * order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.cardPacks.cBaseCardPack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerKozelCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerKozel;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticKozel;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Most methods below override base-class hooks; the fields carry round state between them.
 */
public class cKozelScreen extends cBaseMultiplayerGameScreen {

    /**
     * When set, and the round is running with a chosen trump, RenderPacks draws the trump badge;
     * it is turned on once trump is fixed or chosen.
     */
    boolean showTrumpHint = false;
    boolean showCurrentPoints = true;
    /**
     * One-shot request: OnEndDealCards copies it into autoMove for the next round and clears it.
     */
    boolean setAutoMove = false;

    /**
     * Four 128x128 regions cut side by side from the suit atlas, indexed by suit, used as the
     * images in the trump-choice dialog.
     */
    TextureRegion[] suitsTR = new TextureRegion[4];
    Texture suitsTexture;

    Sprite suitRound = new Sprite();
    /**
     * Small suit badges, one per suit, all centred on the same spot and rotated 30 degrees;
     * RenderPacks draws only the one at index trumpSuit, over suitRound.
     */
    Sprite[] suitsSmallTR = new Sprite[4];

    /**
     * Holds the card offered during the exchange phase; OnTouchUpDropCards and CheckPlayerCard
     * keep it at zero or one card, and DropCardsFromPlayer takes card 0 out.
     */
    public cCardPack dropPack;

    /**
     * Points a card is worth, indexed by power: power 0 scores 11, power 4 scores 10, power 1
     * scores 4, power 2 scores 3, power 3 scores 2, and powers 5 to 8 score nothing. GetNumPoints
     * and trick collection add these up.
     */
    public int[] cardPowers = {11, 4, 3, 2, 10, 0, 0, 0, 0};
    /**
     * Base rank per power that GetCardRating uses outside its special cases; a lower rating wins
     * in CardWin, so power 0 (9) beats power 4 (10), which beats power 1 (11). Entries 2 and 3 are
     * never reached there, because those powers get suit-based ratings.
     */
    public int[] cardPowersRating = {9, 11, 12, 13, 10, 14, 15, 16, 17};
    /**
     * Order among suits for power-2 and power-3 trumps: suit 1 rates 0, suit 0 rates 1, suit 3
     * rates 2 and suit 2 rates 3.
     */
    int[] suitPowersRating = {1, 0, 3, 2};
    /**
     * Lets the round leader's side lead a trump even while holding other cards; set when trump has
     * to be chosen through the dialog, and cleared each new round.
     */
    boolean canMoveTrump = false;
    /**
     * Reason code for a pending redeal: CheckRedeal sets 0 (too few hand points) or 1 (four
     * power-2 cards), and GetRedealTypeString turns the code into text.
     */
    int typeRedeal = 0;
    int redealPlayer = 0;
    /**
     * Seconds left to show the "offers the last trump" notice; RenderGame counts it down by
     * deltaTime.
     */
    float showChangeTrumpHint = 0;
    /**
     * True while the partnership exchange phase is active; OnGameMove, input handling,
     * CheckPlayerCard and rendering all check it before normal play.
     */
    public boolean changeTrump = false;
    /**
     * True while the trump suit still has to be chosen; input goes to the suit dialog, and the
     * next move value is a suit plus one.
     */
    public boolean checkSuit = false;
    /**
     * Marks the first round of a game, so that OnEndDealCards applies the first-lead rule only
     * then.
     */
    boolean firstRound = true;

    /**
     * -1 until a suit is picked in the dialog, otherwise 0 to 3.
     */
    int checkedSuit = -1;
    /**
     * Seat holding exactly one trump that may offer it to its partner; -1 outside the exchange
     * phase.
     */
    public int changeTrumpPlayer = -1;
    /**
     * Suit and power of the card last moved by DropCardsFromPlayer, sent over the network; -1
     * means no card, and the receiver reads a negative suit as a declined exchange.
     */
    public int lastDropCardsSuit = -1;
    public int lastDropCardsPower = -1;

    /**
     * showPrikupCards controls whether the leftover cards are drawn; needHidePrikupCards defers
     * hiding them to the next TimerWaitMove tick.
     */
    boolean showPrikupCards = false;
    boolean needHidePrikupCards = false;

    /**
     * Cards left over after the deal; InitPrikup recreates it each round, and it is revealed on
     * the last trick and scored for that trick's winner.
     */
    cCardPack prikup;
    Array<GraphObject> roundResultObjects = new Array<GraphObject>();

    /**
     * Card points each seat has taken this round, indexed by seat; reset in NewRound.
     */
    int[] roundPoints;

    /**
     * Trick piles per seat, placed off screen so that collected cards fly out of view. Their card
     * count also tells the scoring whether a seat took any trick, and DropTableCards sets that
     * count directly under its early-end rule.
     */
    cCardPack[] playersWinPacks;

    Texture eggsTexture;
    TextureRegion eggsTR;

    cBaseBetList suitCheckList;

    GlyphObject titleDropListGlyph;
    GlyphObject noDropListGlyphLeft;
    GlyphObject okDropListGlyphRight;

    GlyphObject selfDropListTextGlyph1;
    GlyphObject selfDropListTextGlyph2;

    GlyphObject friendDropListTextGlyph1;
    GlyphObject friendDropListTextGlyph2;
    GlyphObject friendDropListTextGlyph3;

    GlyphObject checkTrumpHintGlyph;
    GlyphObject changeLastHintGlyph;

    /**
     * Penalty total at which a seat (or a team, in partnership play) is out; saved and restored
     * with the game.
     */
    int LostPoints = 12;
    /**
     * Penalty multiplier after tied rounds: it starts at 1 and doubles to 2 and then 4; reaching 8
     * resets it to 1.
     */
    int eggMultiply = 1;

    /**
     * Per seat and suit, set in OnGameMove when the seat did not follow the lead suit; reset each
     * round, and public so that other code can read it.
     */
    public boolean[][] playerNoHaveSuit;
    Vector2 suitSize;
    /**
     * Centres and hit rectangles of the four suit choices, shared by the touch handler and the
     * dialog images.
     */
    Vector2[] suitPos;
    cGameRectangle[] suitRect;

    /**
     * True when the last scored round was a tie; InitRoundResultPoints then shows the egg picture
     * and the multiplier.
     */
    boolean eggRound = false;

    /**
     * Turns off single-winner mode and automatic move sending in the base class, and sets the
     * score-list title in three languages.
     */
    public cKozelScreen(GdxGame game) {
        super(game, "kozel", (byte) 14);
        oneWinner = false;
        autoSendGameMove = false;
        listTitles = new String[]{"Штраф:", "Штраф:", "Penalty:"};
        ShowList();
    }

    /**
     * Ranks a card for comparison, lower being stronger. Suit-1 cards of power 7 or 8 rate 0;
     * power-2 cards rate 1 to 4 and power-3 cards 5 to 8, ordered by suitPowersRating; all others
     * use cardPowersRating. For example, suit 2 power 2 gives 3 + 1 = 4, and suit 1 power 3 gives
     * 0 + 5 = 5.
     */
    public int GetCardRating(cCard c) {
        if ((c.GetSuit() == 1) && ((c.GetPower() == 7) || (c.GetPower() == 8)))
            return 0;
        if (c.GetPower() == 2)
            return suitPowersRating[c.GetSuit()] + 1;
        if (c.GetPower() == 3)
            return suitPowersRating[c.GetSuit()] + 5;
        return cardPowersRating[c.GetPower()];
    }

    /**
     * Same ranking as GetCardRating, except that cards outside the always-trump set and not of
     * trumpSuit get 100 added, so every trump sorts ahead of plain cards; a plain power-0 card
     * rates 109 instead of 9.
     */
    public int GetCardSortRating(cCard c) {
        if ((c.GetSuit() == 1) && ((c.GetPower() == 7) || (c.GetPower() == 8)))
            return 0;
        if (c.GetPower() == 2)
            return suitPowersRating[c.GetSuit()] + 1;
        if (c.GetPower() == 3)
            return suitPowersRating[c.GetSuit()] + 5;
        if (c.GetSuit() == trumpSuit)
            return cardPowersRating[c.GetPower()];
        return cardPowersRating[c.GetPower()] + 100;
    }

    /**
     * A card is trump if it is in the always-trump set (suit 1 power 7 or 8, or any card of power
     * 2 or 3) or of trumpSuit; while trumpSuit is -1, only the always-trump set counts.
     */
    public boolean isTrump(cCard c) {
        if ((c.GetSuit() == 1) && ((c.GetPower() == 7) || (c.GetPower() == 8)))
            return true;
        if (c.GetPower() == 2)
            return true;
        if (c.GetPower() == 3)
            return true;
        if (c.GetSuit() == trumpSuit)
            return true;
        return false;
    }

    /**
     * Trump status that does not depend on the chosen suit.
     */
    public boolean isAllwaysTrump(cCard c) {
        if ((c.GetSuit() == 1) && ((c.GetPower() == 7) || (c.GetPower() == 8)))
            return true;
        if (c.GetPower() == 2)
            return true;
        if (c.GetPower() == 3)
            return true;
        return false;
    }

    @Override
    public void LoadResources() {
        super.LoadResources();

        new cSettings();
        // The background file comes from the player's settings for this game, and only its
        // top-left 1024x682 area is used.
        Texture bgTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.KOZEL));
        backGroundTR = new TextureRegion(bgTexture, 0, 0, 1024, 682);

        suitsTexture = LoadTexture("universal/suits.png");
        for (int i = 0; i < 4; i++)
            suitsTR[i] = new TextureRegion(suitsTexture, 0 + i * 128, 0, 128, 128);

        eggsTexture = LoadTexture("universal/eggs.png");
        eggsTR = new TextureRegion(eggsTexture, 0, 0, 256, 167);


        // Each badge is a 64x64 cell of one atlas; it is sized, centred and rotated about its own
        // centre so that it sits on the round plate below.
        for (int i = 0; i < 4; i++) {
            suitsSmallTR[i] = CreateSprite("universal/suitsSmall.png", 0 + i * 64, 0, 64, 64);
            suitsSmallTR[i].setSize(64, 64);
            suitsSmallTR[i].setCenter(197, GetScreenHeight() - 197);
            suitsSmallTR[i].setOriginCenter();
            suitsSmallTR[i].setRotation(30);
        }

        suitRound = CreateSprite(gdxGame.assets.textRoundTR);
        suitRound.setSize(90, 90);
        suitRound.setCenter(197, GetScreenHeight() - 197);

        // The suit dialog is added to the stage and the exchange-dialog texts are built once the
        // textures exist.
        CreateCheckSuitList();
        InitDropListButtonsGlyph();
    }

    /**
     * Resets per-game state, lets the base class start the game, then links gameAgreed to the
     * current rules and rebuilds the score list. For three seats with 7 or 8 cards per suit, the
     * result list is shifted left by 130.
     */
    @Override
    void NewGame() {
        stopShowPlayerMessage = new long[10];
        firstRound = true;
        if (((gdxGame.settings.kozelAgreed.players == 3) && ((gdxGame.settings.kozelAgreed.kozelCards == 8) || (gdxGame.settings.kozelAgreed.kozelCards == 7))))
            roundResultDX = -130;
        else
            roundResultDX = 0;

        super.NewGame();
        InitAgreed();
        LoadRoundResultList();
    }

    /**
     * In offline or internet games, and only when the previous deal was not a redeal, moves the
     * dealer to the next seat, or picks a random seat for the first deal. In every other case the
     * dealer is left as it is.
     */
    @Override
    void NewRoundSetPlayerDeal() {
        if ((gdxGame.netClient == null && !lastRedeal) || (gdxGame.settings.internetGame && !lastRedeal)) {
            if (playerDeal >= 0)
                playerDeal = NextPlayer(playerDeal);
            else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }
    }

    /**
     * In smaller decks, rewrites one power per suit as power 8: with 6 cards per suit power 5
     * becomes 8, and with 7 cards power 6 becomes 8. The rewritten suit-1 card thereby joins the
     * set that GetCardRating rates 0.
     */
    @Override
    void OnCreateMainPack() {
        super.OnCreateMainPack();
        for (int i = 0; i < mainPack.numCards; i++) {
            if (NUM_CARD == 6) {
                if (mainPack.cards[i].GetPower() == 5)
                    mainPack.cards[i].Change(new cCard(allCardsSprites[mainPack.cards[i].GetSuit()][8], mainPack.cards[i].GetSuit(), 8));
            } else if (NUM_CARD == 7) {
                if (mainPack.cards[i].GetPower() == 6)
                    mainPack.cards[i].Change(new cCard(allCardsSprites[mainPack.cards[i].GetSuit()][8], mainPack.cards[i].GetSuit(), 8));
            }
        }
    }

    /**
     * Clears every round flag before super.NewRound, then sets trumpSuit: the fixed trump from the
     * rules when kozelOneTrump is 0 or more, otherwise -1 until the dialog picks one. The player's
     * pack is given the trump so that its sorting matches.
     */
    @Override
    void NewRound() {
        NewRoundSetPlayerDeal();
        // A new prikup is built each round, so cards left from the previous round are dropped.
        InitPrikup();
        playerCanMoveUse = false;
        changeTrump = false;
        dropPack.numCards = 0;

        lastDropCardsSuit = -1;
        lastDropCardsPower = -1;
        changeTrumpPlayer = -1;
        checkSuit = false;
        checkedSuit = -1;
        needHidePrikupCards = false;
        showTrumpHint = false;
        showRoundResult = true;
        canMoveTrump = false;

        showPrikupCards = true;
        roundPoints = new int[NUM_PLAYERS];
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        needDropTableCards = false;
        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];
        for (int i = 0; i < NUM_PLAYERS; i++)
            playersWinPacks[i].numCards = 0;
        super.NewRound();

        if (gdxGame.settings.kozelAgreed.kozelOneTrump >= 0)
            trumpSuit = gdxGame.settings.kozelAgreed.kozelOneTrump;
        else
            trumpSuit = -1;

        // Name labels lose the points suffix that TimerWaitMove appends.
        for (int i = 0; i < NUM_PLAYERS; i++)
            if (playerNames != null)
                playerNames[i].setText(playersNames[i]);

        playerPack.SetSuitTrump(trumpSuit);
        waitNewRound = false;
        sendReady = false;
    }

    @Override
    void InitSomePlayersValues() {
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    /**
     * Plays for the local player by running a computer player on the human's pack: level 0 for
     * ordinary auto moves, level 2 in bot or test mode. The result is whatever Attack returns.
     */
    @Override
    int AutoMove() {
        cPlayerComputerKozel computer = new cPlayerComputerKozel(playerPack, this);
        if (!botMode && !testMode)
            computer.mindLevel = 0;
        else
            computer.mindLevel = 2;
        return computer.Attack();
    }

    /**
     * Handles a tap according to the phase: it is ignored after a redeal, or sent to the exchange
     * dialog, the suit choice or card play. In card play, single-tap mode plays a legal card at
     * once. Otherwise the first tap selects a card, a second tap on the same card plays it, and a
     * tap elsewhere clears the selection.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 vec) {
        if (lastRedeal)
            return;

        if (changeTrump) {
            // The dialog result (-1 cancel, 1 confirm, 0 nothing decided) becomes the pending move
            // value.
            playerNetMove = OnTouchUpDropCards(vec);
            GameMove(0);
            return;
        }

        if (checkSuit && !IsRoundOver()) {
            // Tapping a suit only selects it, and the centre button sends it, so the choice can be
            // changed before confirming.
            for (int i = 0; i < 4; i++) {
                if (OverlapTester.pointInRectangle(suitRect[i], vec)) {
                    checkedSuit = i;
                    return;
                }
            }

            if ((checkedSuit >= 0) && centerButtonSprite.getBoundingRectangle().contains(vec)) {
                // Suits are sent as 1 to 4 so that 0 stays free for "no move"; OnGameMove
                // subtracts the 1 again.
                playerNetMove = checkedSuit + 1;
                GameMove(0);
            }
            return;
        }
        // In drag mode taps do not play cards, and card play is left to other handlers.
        if (!startGameRound || !playerCanMove || gdxGame.curGameSettings.dragMove)
            return;
        cCard overlappedCard = ClickOnCardIgnoreCanMove(playerPack, vec);

        if (overlappedCard != null) {
            if (gdxGame.curGameSettings.singleTapMove) {
                if (CanMoveCard(overlappedCard)) {
                    playerPack.checkedCard = null;
                    playerPack.RemoveCard(overlappedCard);
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                    AddCardToTable(overlappedCard);
                }
                return;
            }
            if (overlappedCard == playerPack.checkedCard) {
                if (CanMoveCard(overlappedCard)) {
                    playerPack.checkedCard = null;
                    playerPack.RemoveCard(overlappedCard);

                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                    // Seat 0 is the local player's seat on the table.
                    tablePack.AddCard(overlappedCard, 0);

                    // IsMariageStart is checked after the card is on the table, and its result
                    // goes into the network move message.
                    startMariage = IsMariageStart();
                    playerNetMove = 1;
                    GameMove(0);
                } else {
                    playerPack.UncheckCard();
                    playerPack.CreateCardsPositions();
                }
            } else
                playerPack.CheckCard(overlappedCard, true);
        } else {
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions();
        }
    }

    /**
     * Handles taps in the exchange dialog and returns -1 for the cancel button, 1 for confirm and
     * 0 otherwise. Confirm counts only once dropPack holds a card, or when the local player is the
     * one offering. The offering player cannot move cards; the partner taps a hand card twice to
     * place it in dropPack (one card at most), or taps the dropPack card to take it back.
     */
    int OnTouchUpDropCards(Vector2 vec) {
        if (leftButtonSprite.getBoundingRectangle().contains(vec)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            return -1;
        }
        if (rightButtonSprite.getBoundingRectangle().contains(vec) && ((dropPack.numCards == 1) || (changeTrumpPlayer == 0))) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            return 1;
        }

        if (changeTrumpPlayer == 0)
            return 0;

        cCard overlappedCard = null;

        overlappedCard = PosUnderCard(dropPack, vec);
        if (overlappedCard != null) {
            dropPack.RemoveCard(overlappedCard);
            playerPack.AddCard(overlappedCard);
            ConstructPlayerPack(false);
            return 0;
        }
        overlappedCard = ClickOnCard(playerPack, vec);
        if ((overlappedCard != null) && (dropPack.numCards < 1)) {
            if (overlappedCard == playerPack.checkedCard) {
                playerPack.checkedCard = null;
                playerPack.RemoveCard(overlappedCard);
                dropPack.AddCard(overlappedCard);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                ConstructPlayerPack(false);
            } else
                playerPack.CheckCard(overlappedCard, true);
        } else {
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions();
        }

        return 0;
    }

    /**
     * Counts the cards that isTrump accepts under the current trumpSuit.
     */
    int GetNumTrumps(cCardPack pack) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (isTrump(pack.cards[i]))
                num++;
        }
        return num;
    }

    /**
     * In partnership play with the kozelChangeTrump rule on, walks the seats from playerHand and
     * picks the first whose hand holds exactly one trump; that seat becomes changeTrumpPlayer and
     * gets the hand. Reaching roundFirstMove ends the phase and gives the hand back to the leader.
     * Example: with leader 1 and hand 1, seats 1, 2, 3 and 0 are checked, then the walk returns to
     * 1 and play starts.
     */
    void CheckChangeTrumps() {
        if (g2x2) {
            int curPlayer = playerHand;
            for (int i = 0; i < 4; i++) {
                if ((GetNumTrumps(players[curPlayer].pack) == 1) && (gdxGame.settings.kozelAgreed.kozelChangeTrump > 0)) {
                    SetPlayerHand(curPlayer);
                    changeTrumpPlayer = curPlayer;
                    changeTrump = true;
                    return;
                }
                curPlayer = NextPlayer(curPlayer);
                // Each seat is checked before this test, so when the walk starts at the leader,
                // the leader itself is considered.
                if (curPlayer == roundFirstMove) {
                    changeTrump = false;
                    SetPlayerHand(roundFirstMove);
                    ConstructPlayerPack(false);
                    return;
                }
            }
        }
    }

    /**
     * Applies move value s for the seat in playerHand, in one of three phases. In the exchange, s
     * > 0 offers or accepts and anything else declines; in the suit choice, s is the suit plus
     * one; in card play, the card is already the last one on tablePack, and a negative s means no
     * card. Each branch sends its own network message when NeedSendMessage allows, and sets a
     * pause before the next move.
     */
    @Override
    void OnGameMove(int s) {
        int partner = -1;
        if (g2x2) {
            // In partnership play the partner sits two seats on: for seat 3, 3 + 2 = 5 wraps to 1.
            partner = playerHand + 2;
            if (partner > 3)
                partner -= 4;
        }

        if (changeTrump) {
            // The offering seat decides first; a later call, while the hand is with the partner,
            // settles the exchange.
            if (playerHand == changeTrumpPlayer) {
                if (NeedSendMessage())
                    SendMessage(CreateBet1000Message(s));
                if (s > 0) {
                    // The notice appears only for offers from seat 1 or 3, the team opposite seat
                    // 0.
                    if ((changeTrumpPlayer != 0) && (changeTrumpPlayer != 2)) {
                        InitChangeSevenHintGlyph();
                        showChangeTrumpHint = 3;
                    }
                    // The hand passes to the partner, who picks the card to give in exchange.
                    SetPlayerHand(partner);
                    ConstructPlayerPack(false);
                } else {
                    changeTrump = false;
                    // Declining moves the search on to the next seat; if that seat is the leader,
                    // play begins.
                    playerHand = NextPlayer(changeTrumpPlayer);
                    if (playerHand == roundFirstMove) {
                        changeTrump = false;
                        SetPlayerHand(roundFirstMove);
                        ConstructPlayerPack(false);
                        return;
                    }
                    CheckChangeTrumps();
                }
            } else {
                // The partner's answer: accepting swaps the offered card for the offerer's trump,
                // declining returns the card to the partner.
                if (s > 0)
                    DropCardsFromPlayer(false);
                else {
                    DropCardsFromPlayer(true);
                    // Because these are reset before the message, a decline goes out with suit -1,
                    // which CheckMessageMove on the receiving side turns into -1.
                    lastDropCardsPower = -1;
                    lastDropCardsSuit = -1;
                }

                if (NeedSendMessage()) {
                    cSocketMessage.DropCard1000Message m = new cSocketMessage.DropCard1000Message();
                    m.cards = new cSocketMessage.cCard[1];
                    m.SetCard(0, (byte) lastDropCardsSuit, (byte) lastDropCardsPower);
                    SendMessage(m);
                }

                // Cleared after sending, so the next exchange starts with no card recorded.
                lastDropCardsPower = -1;
                lastDropCardsSuit = -1;
                changeTrump = false;
                playerHand = NextPlayer(changeTrumpPlayer);
                if (playerHand == roundFirstMove) {
                    changeTrump = false;
                    SetPlayerHand(roundFirstMove);
                    ConstructPlayerPack(false);
                    return;
                }

                CheckChangeTrumps();
            }
            pauseTime = pauseTimeValue;
            return;
        }


        if (checkSuit) {
            // Cleared first, so further input falls through to card play.
            checkSuit = false;

            if (NeedSendMessage())
                SendMessage(CreateBet1000Message(s));
            trumpSuit = (s - 1);

            playerPack.SetSuitTrump(trumpSuit);
            playerPack.SortPack();
            playerPack.CreateCardsPositions();
            ConstructPlayerPack(false);
            showTrumpHint = true;
            // The leftover cards are hidden on the next TimerWaitMove tick, and the exchange
            // search starts from the current hand.
            needHidePrikupCards = true;
            renderSword = true;
            CheckChangeTrumps();
            pauseTime = pauseTimeValue;
            return;
        }

        // When a suit-1 power 7 or 8 card lands on a trick that already holds suit-1 power 2 from
        // a seat other than the mover's partner, the played card gets an extra half or full turn
        // over 0.5 s as a visual cue; only the first match counts. DropTableCards checks a similar
        // pairing to end the round early.
        if ((tablePack.GetLastCard().GetSuit() == 1) && ((tablePack.GetLastCard().GetPower() == 7) || (tablePack.GetLastCard().GetPower() == 8))) {
            for (int i = 0; i < (tablePack.numCards - 1); i++) {
                if ((tablePack.cards[i].GetSuit() == 1) && (tablePack.cards[i].GetPower() == 2)) {
                    if (tablePack.nPlayerCards[i] != partner) {
                        if (tablePack.GetLastCard().GetMoveTime() > 0)
                            tablePack.GetLastCard().MoveToPosition(tablePack.GetLastCard().targetPlace, tablePack.GetLastCard().targetAngle + 360, tablePack.GetLastCard().moveTime + 0.5f);
                        else
                            tablePack.GetLastCard().MoveToPosition(tablePack.GetLastCard().GetCenterX(), tablePack.GetLastCard().GetCenterY(), tablePack.GetLastCard().getRotation() + 180, 0.5f);
                    }
                    break;
                }
            }
        }

        // The mirror case: playing suit-1 power 2 spins an earlier suit-1 power 7 or 8 card played
        // by a non-partner.
        if ((tablePack.GetLastCard().GetSuit() == 1) && (tablePack.GetLastCard().GetPower() == 2)) {
            for (int i = 0; i < (tablePack.numCards - 1); i++) {
                if ((tablePack.cards[i].GetSuit() == 1) && ((tablePack.cards[i].GetPower() == 7) || (tablePack.cards[i].GetPower() == 8))) {
                    if (tablePack.nPlayerCards[i] != partner) {
                        if (tablePack.cards[i].GetMoveTime() > 0)
                            tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace, tablePack.cards[i].targetAngle + 360, tablePack.cards[i].moveTime + 0.5f);
                        else
                            tablePack.cards[i].MoveToPosition(tablePack.cards[i].GetCenterX(), tablePack.cards[i].GetCenterY(), tablePack.cards[i].getRotation() + 180, 0.5f);
                    }
                    break;
                }
            }
        }


        // If the mover did not match the lead card's suit, it is marked as lacking that suit; when
        // trump is chosen and the played card is not of trumpSuit, it is marked as lacking
        // trumpSuit too. Raw suit values are compared here, not trump status.
        if (tablePack.numCards > 1) {
            cCard moveCard = tablePack.GetLastCard();
            if (tablePack.cards[0].GetSuit() != moveCard.GetSuit()) {
                playerNoHaveSuit[playerHand][tablePack.cards[0].GetSuit()] = true;
                if ((moveCard.GetSuit() != trumpSuit) && (trumpSuit >= 0))
                    playerNoHaveSuit[playerHand][trumpSuit] = true;
            }
        }


        pauseTime = pauseTimeValue;
        if (NeedSendMessage()) {
            cSocketMessage.Move1000Message m = CreateMove1000Message();
            // A negative move sends -1/-1 as the card, so receivers can tell that no card was
            // played.
            if (s < 0) {
                m.card.suit = -1;
                m.card.power = -1;
                m.startMariage = startMariage;
            } else {
                cCard card = tablePack.GetLastCard();
                m.card.suit = (byte) card.GetSuit();
                m.card.power = (byte) card.GetPower();
                m.startMariage = startMariage;
            }

            SendMessage(m);
        }

        // Until every seat has played, the hand passes on. A full trick instead schedules
        // collection in TimerWaitMove after four pauses; with the dropTap setting, offline games
        // multiply that delay by 1,000,000 and online games by a further 4.
        if (tablePack.numCards < NUM_PLAYERS) {
            SetPlayerHand(NextPlayer(playerHand));
        } else {
            needDropTableCards = true;
            pauseTime = pauseTimeValue * 4;
            if (gdxGame.curGameSettings.dropTap) {
                if (!onlineGame)
                    pauseTime *= 1000000f;
                else
                    pauseTime *= 4f;
            }
        }
        ConstructPlayerPack(tablePack.numCards == NUM_PLAYERS);
    }

    /**
     * Cards per suit come from the agreed rules.
     */
    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = gdxGame.settings.kozelAgreed.kozelCards;
    }

    /**
     * Four seats switch on partnership play; with fewer seats, the first-lead rule is also turned
     * off in the stored rules.
     */
    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.kozelAgreed.players;
        if (NUM_PLAYERS == 4)
            g2x2 = true;
        else {
            gdxGame.settings.kozelAgreed.kozelFirstAceMove = false;
            g2x2 = false;
        }
    }

    /**
     * Splits the whole deck with integer division: 8 cards per suit make 32 cards, so four seats
     * get 8 each and three seats get 10 each, with the 2 left over going to prikup after the deal.
     */
    @Override
    void InitDealCards() {
        NUM_CARDS_ON_PLAYER = gdxGame.settings.kozelAgreed.kozelCards * 4 / NUM_PLAYERS;
        DEAL_CARDS_QUEUE = 1;
    }

    /**
     * Seat 0 is the local player at the bottom of the screen, and its trick pile sits below the
     * screen edge.
     */
    @Override
    void InitHumanPlayer() {
        playerPack = new cPlayerKozelCardPack(250, 10, GetScreenWidth() - 300, 10, this);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH * playerSizeMultipler, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.2f);
        playerPack.SetAngle(50, -50);

        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
    }

    /**
     * Lays out the computer seats for the seat count, then draws their cards at 90% size.
     */
    @Override
    void InitComputerPlayers() {
        if (players.length == 2)
            InitPlayers2();

        if (players.length == 3)
            InitPlayers3();

        if (players.length == 4)
            InitPlayers4();

        for (int i = 1; i < players.length; i++)
            players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
    }

    /**
     * Two seats: the opponent's hand fans along the top edge, and its pile sits above the screen.
     */
    void InitPlayers2() {
        players[1] = new cPlayerComputerKozel(new cCardPack(900, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);

        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);
    }

    /**
     * Three seats: the top opponent as in the two-seat layout, plus a right-hand seat turned 90
     * degrees whose pile sits off the right edge.
     */
    void InitPlayers3() {
        players[1] = new cPlayerComputerKozel(new cCardPack(900, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);

        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        players[2] = new cPlayerComputerKozel(new cCardPack(GetScreenWidth(), 300, GetScreenWidth(), 650), this);
        players[2].pack.SetAngle(150, 30);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[2].pack.y);

        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 200, players[2].pack.y + 100);

    }

    /**
     * Four seats: the shared free pack moves to y 1000, and the top, top-right and right seats get
     * piles placed outside the screen.
     */
    void InitPlayers4() {
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerKozel(new cCardPack(700, GetScreenHeight() - 10, 450, GetScreenHeight() - 10), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);

        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        players[2] = new cPlayerComputerKozel(new cCardPack(GetScreenWidth() - CARD_HEIGHT + 50, 630, GetScreenWidth() - CARD_HEIGHT - 10, 730), this);
        players[2].pack.SetAngle(175, 90);
        players[2].pack.zeroAngle = 125;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);

        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 150, GetScreenHeight() + 150, GetScreenWidth() + 100, GetScreenHeight() + 100);

        players[3] = new cPlayerComputerKozel(new cCardPack(GetScreenWidth(), 280, GetScreenWidth(), 380), this);
        players[3].pack.SetAngle(140, 40);
        players[3].pack.zeroAngle = 75;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[3].pack.y - CARD_HEIGHT / 2 + 50);

        playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300, players[3].pack.y + 100, GetScreenWidth() + 200, players[3].pack.y + 100);
    }

    /**
     * Places the table, the previous-trick pack, the hint text and the timer. The four suit
     * choices are spaced 160 px apart, each 5 px lower than the last, and dropPack is built at the
     * dialog position.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();
        tableHintPos = new Vector2(GetScreenHalfWidth() - 170, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength + 20);
        timePos = new Vector2(GetScreenWidth() - 220, 40);
        tableCardSize = new Vector2(CARD_WIDTH * 1.1f, CARD_HEIGHT * 1.1f);
        tablePack = new cTablePack1000(GetScreenHalfWidth() - 150, GetScreenHalfHeight() - 30, GetScreenHalfWidth() + 50, GetScreenHalfHeight() + 70);
        tablePack.SetCardSize(tableCardSize);

        prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 20, GetScreenHalfHeight() + 100);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));

        suitPos = new Vector2[4];
        suitRect = new cGameRectangle[4];
        suitSize = new Vector2(130, 130);
        for (int i = 0; i < 4; i++) {
            suitPos[i] = new Vector2(betListPos.x - 230 + i * (240 - 80), betListPos.y + 15 - i * 5);
            suitRect[i] = new cGameRectangle(suitPos[i], suitSize);
        }
        InitDropPack();
    }

    /**
     * Returns " (n)" with the seat's round points, or an empty string before play starts.
     */
    String GetPointsStr(int n) {
        if (!startGameRound)
            return "";
        String s = " (" + String.valueOf(roundPoints[n]);
        return s + ")";
    }

    /**
     * Places each seat's chat bubble near its cards and sets the message angle and anchor: 0
     * degrees for seats 0 and 1, 270 for the side seat (seat 2 with three seats, seat 3 with
     * four), and 310 for seat 2 with four seats.
     */
    @Override
    void InitChatAnglesAndPos() {
        Vector2 size = new Vector2(340, 150);

        Vector2 pos = players[0].pack.GetCenterPoint(false);
        pos.y += CARD_HEIGHT;
        pos.x -= CARD_WIDTH / 2;
        chatPlace[0] = new cChatPlace(0, pos, size, 0);

        pos = players[1].pack.GetCenterPoint(false);
        pos.y -= CARD_WIDTH;
        pos.x += CARD_WIDTH;
        chatPlace[1] = new cChatPlace(0, pos, size, 1);

        if (NUM_PLAYERS == 3) {
            pos = players[2].pack.GetCenterPoint(false);
            pos.x -= CARD_HEIGHT;
            pos.y += CARD_WIDTH / 2;
            chatPlace[2] = new cChatPlace(0, pos, size, 2);
        }

        if (NUM_PLAYERS == 4) {
            pos = players[2].pack.GetCenterPoint(false);
            pos.y -= CARD_HEIGHT / 1.5f;
            pos.x -= CARD_HEIGHT;
            chatPlace[2] = new cChatPlace(0, pos, size, 3);

            pos = players[3].pack.GetCenterPoint(false);
            pos.x -= CARD_HEIGHT;
            pos.y += CARD_WIDTH / 2;
            chatPlace[3] = new cChatPlace(0, pos, size, 2);
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            float angl;
            if (i == 2) {
                if (NUM_PLAYERS == 3)
                    angl = 270;
                else
                    angl = 310;
            } else {
                if (i == 3)
                    angl = 270;
                else
                    angl = 0;

            }
            Vector2 vec = players[i].pack.GetCenterPoint(false);

            // The bottom and top seats take their anchor height from their icon; the side seats
            // take their x from it, with seat 2 of four also shifted diagonally.
            if (i < 2)
                vec.y = iconPos[i].y;
            else {
                if ((NUM_PLAYERS == 4) && (i == 2)) {
                    vec.x = iconPos[i].x - CARD_WIDTH / 2;
                    vec.y = iconPos[i].y + CARD_WIDTH / 2;
                } else
                    vec.x = iconPos[i].x;
            }
            chatAngles[i] = angl;
            chatPosition[i] = vec;
        }
    }

    /**
     * Runs after the deal. A pending redeal returns at once, so no prikup is filled and no phase
     * starts; otherwise it checks the instant win, fills prikup, sets the first move and starts
     * either the trump choice or the exchange search.
     */
    @Override
    void OnEndDealCards() {
        CheckRedeal();
        if (needRedeal)
            return;

        // With kozel4AcesWin, a hand holding all four power-0 cards is shown face up, and its seat
        // wins the whole game at once; in partnership play seats 0 and 2 map to winner 0, and
        // seats 1 and 3 to winner 1.
        if (gdxGame.settings.kozelAgreed.kozel4AcesWin) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (GetNumPower(players[i].pack, 0) == 4) {
                    for (int j = 0; j < players[i].pack.numCards; j++)
                        players[i].pack.cards[j].turned = false;

                    if (g2x2) {
                        if ((i == 0) || (i == 2))
                            playerWin = 0;
                        else
                            playerWin = 1;
                    } else
                        playerWin = i;

                    OnGameOver(playerWin);
                    SetRoundOver();
                    gameOver = true;
                    return;
                }
            }
        }

        // Whatever the deal left in mainPack moves to prikup, last card first.
        int num = mainPack.numCards;
        for (int i = 0; i < num; i++)
            prikup.AddCard(mainPack.TakeLastCard());

        super.OnEndDealCards();

        timeStartWaitMove = System.currentTimeMillis();
        // The one-shot auto-move request is applied now and cleared.
        autoMove = setAutoMove;
        setAutoMove = false;
        pauseTime = pauseTimeValue;

        // In the first partnership round with kozelFirstAceMove, the seat holding suit-2 power 0
        // leads; otherwise, and in later rounds, the seat after the dealer leads. If no hand holds
        // that card, the hand is not changed here.
        if (firstRound && gdxGame.settings.kozelAgreed.kozelFirstAceMove && g2x2) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                boolean aceFind = false;
                for (int j = 0; j < players[i].pack.numCards; j++) {
                    cCard c = players[i].pack.cards[j];
                    if ((c.GetPower() == 0) && (c.GetSuit() == 2)) {
                        SetPlayerHand(i);
                        aceFind = true;
                        break;
                    }
                }
                if (aceFind)
                    break;
            }
        } else
            SetPlayerHand(NextPlayer(playerDeal));

        firstRound = false;
        // roundFirstMove records the leader: CheckChangeTrumps stops when it reaches this seat,
        // and CheckPlayerCard uses it for the trump-lead rule.
        roundFirstMove = playerHand;

        // A fixed trump skips the dialog and goes straight to the exchange search. Otherwise the
        // seat to move chooses trump through the dialog, and canMoveTrump lets its side lead
        // trump.
        if (gdxGame.settings.kozelAgreed.kozelOneTrump >= 0) {
            showTrumpHint = true;
            ConstructPlayerPack(false);
            needHidePrikupCards = true;
            renderSword = true;
            CheckChangeTrumps();
        } else {
            ConstructPlayerPack(true);
            checkSuit = true;
            canMoveTrump = true;
        }
        startGameRound = true;
        // Two-second pause before the first move.
        pauseTime = 2f;
    }

    /**
     * Checks against the local player's pack.
     */
    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card);
    }

    /**
     * Says whether card may be played from pack. In the exchange phase only one card can be
     * offered, and a trump only when the whole hand is trump. When leading, a plain card is always
     * allowed; a trump lead is free for the round leader's side if canMoveTrump or
     * kozelTrumpMoveFirstHand is set, and otherwise needs an all-trump hand.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card) {
        if (changeTrump) {
            if (dropPack.numCards > 0)
                return false;

            if (isTrump(card)) {
                for (int i = 0; i < pack.numCards; i++) {
                    if (!isTrump(pack.cards[i]))
                        return false;
                }
            }
            return true;
        }

        if (tablePack.numCards == 0) {
            int partner = -1;
            if (g2x2) {
                partner = playerHand + 2;
                if (partner > 3)
                    partner -= 4;
            }

            if (!isTrump(card))
                return true;

            if ((roundFirstMove == playerHand) || (roundFirstMove == partner)) {
                if (!canMoveTrump && !gdxGame.settings.kozelAgreed.kozelTrumpMoveFirstHand) {
                    for (int i = 0; i < pack.numCards; i++) {
                        if (!isTrump(pack.cards[i]))
                            return false;
                    }
                }
                return true;
            }

            for (int i = 0; i < pack.numCards; i++) {
                if (!isTrump(pack.cards[i]))
                    return false;
            }
            return true;

        }

        // Following a trump lead, a trump must be played if the hand has one. Following a plain
        // lead of suit X, a plain X card must be played if the hand has one (trumps of suit X do
        // not count), and only then may any other card go. Example: lead plain suit 0 into a hand
        // of suit-0 power 2 plus suit-3 cards; power 2 is trump, so the hand has no plain suit 0
        // and any card is legal.
        cCard firstCard = tablePack.cards[0];

        if (isTrump(firstCard)) {
            if (isTrump(card))
                return true;

            for (int i = 0; i < pack.numCards; i++) {
                if (isTrump(pack.cards[i]))
                    return false;
            }
            return true;
        }

        if (isTrump(card)) {
            for (int i = 0; i < pack.numCards; i++) {
                if (!isTrump(pack.cards[i]) && (firstCard.GetSuit() == pack.cards[i].GetSuit()))
                    return false;
            }
            return true;
        }

        if (firstCard.GetSuit() == card.GetSuit())
            return true;

        for (int i = 0; i < pack.numCards; i++) {
            if (!isTrump(pack.cards[i]) && (firstCard.GetSuit() == pack.cards[i].GetSuit()))
                return false;
        }

        return true;
    }

    /**
     * Prikup is drawn only while shown, then the trick and every seat's pile.
     */
    @Override
    void DrawTable() {
        if (showPrikupCards)
            DrawPack(prikup, true);
        DrawPack(tablePack, true);
        for (int i = 0; i < NUM_PLAYERS; i++)
            DrawPack(playersWinPacks[i], true);
    }

    /**
     * True when first beats second. Two trumps, or two plain cards of the same suit, compare by
     * GetCardRating, lower winning; a plain card of another suit never wins, and a trump beats a
     * plain card. A tie, such as suit-1 power 7 against power 8, does not win, so the earlier card
     * keeps the trick.
     */
    public boolean CardWin(cCard first, cCard second) {
        if (isTrump(first) && isTrump(second))
            return GetCardRating(first) < GetCardRating(second);

        if (!isTrump(first) && !isTrump(second)) {
            if (first.GetSuit() == second.GetSuit())
                return GetCardRating(first) < GetCardRating(second);
            return false;
        }
        return isTrump(first);
    }

    /**
     * Index in tablePack of the card that takes the trick: each later card replaces the best so
     * far only when CardWin says it beats it.
     */
    public int GetTableWinCard() {
        int winNum = 0;
        cCard card = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], card)) {
                card = tablePack.cards[i];
                winNum = i;
            }
        }
        return winNum;
    }

    /**
     * Seat that takes the trick. Each card's seat is found by stepping NextPlayer from the seat
     * that played card 0, instead of reading nPlayerCards for the later cards.
     */
    public int GetTableWin() {
        int win = tablePack.nPlayerCards[0];
        int curPlayer = NextPlayer(win);
        cCard card = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], card)) {
                card = tablePack.cards[i];
                win = curPlayer;
            }
            curPlayer = NextPlayer(curPlayer);
        }
        return win;
    }

    /**
     * Collects a finished trick: copies it face up into prevTablePack, gives the lead to the
     * winner, moves the cards with their points into the winner's pile, and applies the early-end
     * rule. It must run while the trick is still on the table, because both winner lookups read
     * tablePack.
     */
    void DropTableCards() {
        prevTablePack.numCards = 0;
        for (int i = 0; i < tablePack.numCards; i++) {
            cCard card = new cCard(tablePack.cards[i]);
            card.turned = false;
            ((cTablePack1000) prevTablePack).AddCard(card, tablePack.nPlayerCards[i], true);
        }

        int win = GetTableWin();

        SetPlayerHand(win);

        int winCard = GetTableWinCard();

        int partner = -1;
        if (g2x2) {
            partner = win + 2;
            if (partner > 3)
                partner -= 4;
        }
        boolean haveQueenHearts = false;
        int queenNum = -1;
        cCard c = tablePack.cards[winCard];
        // Early end: if the winning card is suit-1 power 7 or 8 and the trick holds suit-1 power 2
        // from a seat other than the winner's partner, queenNum keeps that seat and the round ends
        // below with fixed points.
        if ((tablePack.cards[winCard].GetSuit() == 1) && ((tablePack.cards[winCard].GetPower() == 7) || (tablePack.cards[winCard].GetPower() == 8))) {
            int num = tablePack.numCards;
            for (int i = 0; i < num; i++) {
                c = tablePack.cards[i];
                if ((c.GetSuit() == 1) && (c.GetPower() == 2)) {
                    haveQueenHearts = true;
                    if (tablePack.nPlayerCards[i] == partner)
                        haveQueenHearts = false;
                    queenNum = tablePack.nPlayerCards[i];
                    break;
                }
            }
        }

        int num = tablePack.numCards;
        for (int i = 0; i < num; i++) {
            // Cards leave the table last first; a copy goes to freePack, and each card's points go
            // to the winner.
            c = tablePack.TakeLastCard(false);
            freePack.AddCard(new cCard(c));
            c.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[win].AddCard(c);
            roundPoints[win] += cardPowers[c.GetPower()];
        }
        if (haveQueenHearts) {
            // Partnership play: each seat of the winning team gets 60 points and the other team 0.
            // With kozelQueenPoints 6 the losers' piles are emptied, which RoundOver2x2 scores as
            // no tricks; otherwise each of their piles counts 1 card, so they take the with-tricks
            // penalty of 4.
            if (g2x2) {
                if ((win == 0) || (win == 2)) {
                    roundPoints[0] = 60;
                    roundPoints[2] = 60;

                    roundPoints[1] = 0;
                    roundPoints[3] = 0;

                    if (gdxGame.settings.kozelAgreed.kozelQueenPoints == 6) {
                        playersWinPacks[1].numCards = 0;
                        playersWinPacks[3].numCards = 0;
                    } else {
                        playersWinPacks[1].numCards = 1;
                        playersWinPacks[3].numCards = 1;
                    }
                } else {
                    roundPoints[1] = 60;
                    roundPoints[3] = 60;

                    roundPoints[0] = 0;
                    roundPoints[2] = 0;

                    if (gdxGame.settings.kozelAgreed.kozelQueenPoints == 6) {
                        playersWinPacks[0].numCards = 0;
                        playersWinPacks[2].numCards = 0;
                    } else {
                        playersWinPacks[0].numCards = 1;
                        playersWinPacks[2].numCards = 1;
                    }
                }
                RoundOver2x2();
            } else {
                // Two or three seats: the seat that played the power-2 card gets 0, with its pile
                // emptied or set to one card by the same rule; the others get 60 and a one-card
                // pile. Three seats, queenNum 1, rule 6: points {60, 0, 60} and piles {1, 0, 1},
                // so RoundOver gives seat 1 a penalty of 6 × eggMultiply and the others none,
                // since 60 reaches 41.
                for (int i = 0; i < NUM_PLAYERS; i++) {

                    if (i == queenNum) {
                        roundPoints[i] = 0;
                        if (gdxGame.settings.kozelAgreed.kozelQueenPoints == 6)
                            playersWinPacks[i].numCards = 0;
                        else
                            playersWinPacks[i].numCards = 1;
                    } else {
                        roundPoints[i] = 60;
                        playersWinPacks[i].numCards = 1;
                    }
                }
                RoundOver();
            }
        }
    }

    /**
     * Does one deferred step per call and returns true when it did: first hiding prikup, then
     * collecting a full trick. win is read before DropTableCards, which empties the table.
     */
    @Override
    boolean TimerWaitMove(float deltaTime) {
        if (needHidePrikupCards) {
            needHidePrikupCards = false;
            showPrikupCards = false;
            return true;
        }

        if (needDropTableCards) {
            int win = GetTableWin();
            DropTableCards();
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (playerNames != null)
                    playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");
            stopShowPlayerMessage = new long[10];
            if (!IsRoundOver()) {
                // When the new leader has no cards left the round is over: prikup is turned face
                // up, its points go to the last trick's winner, and the round is scored.
                if (players[playerHand].pack.numCards == 0) {

                    for (int i = 0; i < prikup.numCards; i++) {
                        prikup.cards[i].turned = false;
                        roundPoints[win] += cardPowers[prikup.cards[i].GetPower()];
                        if (playerNames != null)
                            playerNames[win].setText(playersNames[win] + " (" + roundPoints[win] + ") ");
                    }
                    showPrikupCards = true;
                    if (g2x2)
                        RoundOver2x2();
                    else
                        RoundOver();
                } else {
                    // Only the local hand needs rebuilding when it leads next.
                    if (playerHand == 0)
                        ConstructPlayerPack(false);
                    renderSword = true;

                }
            }
            needDropTableCards = false;
            return true;
        }
        return false;
    }

    /**
     * Scores a round for two or three seats. Seats still under LostPoints are the active ones, and
     * if all of them took equal roundPoints the round is an egg with no penalties. Otherwise each
     * active seat below the win line (61, or 41 for three seats) gets 2 × multiplier if it reached
     * half (31, or 21), 6 × multiplier with no tricks, and 4 × multiplier otherwise. Two seats,
     * multiplier 2: a seat with 45 points gets 4, and a seat with 10 points and some tricks gets
     * 8.
     */
    void RoundOver() {
        for (int i = 0; i < NUM_PLAYERS; i++)
            prevPoints[i] = points[i];

        int seven = 61;
        int half = 31;
        if (NUM_PLAYERS == 3) {
            seven = 41;
            half = 21;
        }
        eggRound = true;
        int firstRoundPlayer = -1;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] < LostPoints) {
                if (firstRoundPlayer < 0)
                    firstRoundPlayer = roundPoints[i];
                else {
                    if (roundPoints[i] != firstRoundPlayer) {
                        eggRound = false;
                        break;
                    }
                }
            }
        }

        // With kozelEggMult on, each egg doubles the multiplier; the third egg in a row brings it
        // to 8, which resets it to 1 and clears eggRound. With the rule off, eggs leave the
        // multiplier unchanged.
        if (eggRound) {
            if (gdxGame.settings.kozelAgreed.kozelEggMult) {
                eggMultiply *= 2;
                if (eggMultiply == 8) {
                    eggMultiply = 1;
                    eggRound = false;
                }
            }
        } else {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (points[i] < LostPoints) {
                    if (roundPoints[i] < seven) {
                        if (roundPoints[i] >= half)
                            points[i] += 2 * eggMultiply;
                        else if (playersWinPacks[i].numCards == 0)
                            points[i] += 6 * eggMultiply;
                        else
                            points[i] += 4 * eggMultiply;
                    }
                }
            }
            eggMultiply = 1;
        }

        timeToRoundOver = System.currentTimeMillis();

        for (int i = 0; i < NUM_PLAYERS; i++)
            playersWinPacks[i].numCards = 0;

        // The lowest-numbered seat at or over LostPoints decides the outcome: if it is seat 0,
        // playerWin is 1, and for any other seat playerWin is 0.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] < LostPoints)
                continue;

            if (i > 0) {
                playerWin = 0;
                OnGameOver(0);
                gameOver = true;
            } else {
                playerWin = 1;
                OnGameOver(1);
                gameOver = true;
            }
            break;
        }

        // Change per seat this round, shown in the result table.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];

            if (listPointsLabels != null)
                listPointsLabels[i].setText(String.valueOf(points[i]));
        }
        SetRoundOver();
    }

    /**
     * Scores a partnership round, with seats 0 and 2 as team 0 and seats 1 and 3 as team 1.
     * Penalties go into points[0] and points[1], while team totals add points[i] and points[i +
     * 2]. Equal team round points make an egg round, handled as in RoundOver. Otherwise a team
     * under 61 gets 2 × multiplier from 31 up, 4 × multiplier below 31 with tricks, and with no
     * tricks either 6 × multiplier or, under kozelZeroTricks with a score above 0, 6 taken off its
     * score.
     */
    void RoundOver2x2() {
        for (int i = 0; i < NUM_PLAYERS; i++)
            prevPoints[i] = points[i];

        eggRound = (roundPoints[0] + roundPoints[2]) == (roundPoints[1] + roundPoints[3]);

        if (eggRound) {
            if (gdxGame.settings.kozelAgreed.kozelEggMult) {
                eggMultiply *= 2;
                if (eggMultiply == 8) {
                    eggMultiply = 1;
                    eggRound = false;
                }
            }
        } else {
            for (int i = 0; i < 2; i++) {
                if ((roundPoints[i] + roundPoints[i + 2]) < 61) {
                    if ((roundPoints[i] + roundPoints[i + 2]) >= 31) {
                        points[i] += 2 * eggMultiply;
                    } else {
                        if ((playersWinPacks[i].numCards + playersWinPacks[i + 2].numCards) == 0) {
                            // Example: a score of 4 becomes 0 and a score of 9 becomes 3, while a
                            // team at 0 gets the normal 6 × multiplier.
                            if (gdxGame.settings.kozelAgreed.kozelZeroTricks && points[i] > 0) {
                                if (points[i] > 5)
                                    points[i] -= 6;
                                else
                                    points[i] = 0;
                            } else
                                points[i] += 6 * eggMultiply;
                        } else
                            points[i] += 4 * eggMultiply;
                    }
                }
            }
            eggMultiply = 1;
        }

        timeToRoundOver = System.currentTimeMillis();

        // The game ends only when exactly one team stays under LostPoints, and that team wins; if
        // both teams are over, nothing ends here.
        int winner = -1;
        int numWin = 0;
        for (int i = 0; i < 2; i++) {
            if ((points[i] + points[i + 2]) < LostPoints) {
                numWin++;
                winner = i;
            }
        }

        if (numWin == 1) {
            playerWin = winner;
            OnGameOver(winner);
            gameOver = true;
        }

        for (int i = 0; i < 2; i++) {
            currentRoundPointsNum[i] = (points[i] - prevPoints[i]) + (points[i + 2] - prevPoints[i + 2]);
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];

            if (listPointsLabels != null)
                listPointsLabels[i].setText(String.valueOf(points[i] + points[i + 2]));
        }
        SetRoundOver();
    }

    /**
     * Shows one table hint, in this priority: continue after a round, speed-up while a full trick
     * waits, trump choice, then the exchange.
     */
    @Override
    void RenderHint() {
        if (IsRoundOver() && !gameOver)
            RenderTableHint(continueHintGlyph, -45);
        else if (tablePack.numCards == NUM_PLAYERS)
            RenderTableHint(speedHintGlyph, -45);
        else if (checkSuit)
            RenderTableHint(checkTrumpHintGlyph, -25);
        else if (changeTrump)
            RenderTableHint(changeLastHintGlyph, -25);
    }

    /**
     * Hint texts are picked from three languages by GetLang and centred on tableHintPos.
     */
    @Override
    void InitGlyphs() {
        super.InitGlyphs();
        checkTrumpHintGlyph = new GlyphObject(gdxGame.segoeFont, (new String[]{"Выбор козыря", "Вибор козыря", "Check trump"})[GetLang()]);
        checkTrumpHintGlyph.setScale(0.7f);
        checkTrumpHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        checkTrumpHintGlyph.setColor(1, 1, 1, 0.7f);

        changeLastHintGlyph = new GlyphObject(gdxGame.segoeFont, (new String[]{"Замена последнего козыря", "Заміна останнього козиря", "Change last trump"})[GetLang()]);
        changeLastHintGlyph.setScale(0.7f);
        changeLastHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        changeLastHintGlyph.setColor(1, 1, 1, 0.7f);
    }

    /**
     * The trump badge is drawn over the packs only while a chosen trump exists in a running round.
     */
    @Override
    void RenderPacks() {
        super.RenderPacks();
        if (showTrumpHint && !IsRoundOver() && (trumpSuit >= 0) && startGameRound) {
            suitRound.draw(GetBatcher());
            suitsSmallTR[trumpSuit].draw(GetBatcher());
        }
    }

    /**
     * Counts the cards of one power; used for the four-power-0 win and the four-power-2 redeal
     * checks.
     */
    int GetNumPower(cCardPack pack, int power) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].GetPower() == power)
                num++;
        return num;
    }

    /**
     * Sums card points through cardPowers; for example, powers 0, 4 and 6 give 11 + 10 + 0 = 21.
     */
    public int GetNumPoints(cBaseCardPack pack) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            num += cardPowers[pack.cards[i].GetPower()];
        }
        return num;
    }

    public int GetNumSuit(cCardPack pack, int suit) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == suit)
                num++;
        }
        return num;
    }

    /**
     * Copies the loaded rules back into settings, so the rest of the screen reads them from
     * kozelAgreed.
     */
    @Override
    void LoadAgreed() {
        gdxGame.settings.kozelAgreed = (KozelAgreed) gameAgreed;
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.kozelAgreed;
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticKozel();
    }

    /**
     * Sets needRedeal and the reason when a hand calls for a new deal: under kozelRedeal13, the
     * first seat with fewer than 13 hand points (type 0); otherwise the first seat holding four
     * power-2 cards (type 1). That seat gets the hand and a 3-second pause. Example: powers 1, 3,
     * 5 and 6 give 4 + 2 + 0 + 0 = 6 points, below 13.
     */
    void CheckRedeal() {
        needRedeal = false;
        if (gdxGame.settings.kozelAgreed.kozelRedeal13) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                int np = GetNumPoints(players[i].pack);

                if (np < 13) {
                    redealPlayer = i;
                    typeRedeal = 0;
                    pauseTime = 3;
                    playerHand = i;
                    InitRedealProcessGlyph();
                    needRedeal = true;
                    return;
                }
            }
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (GetNumPower(players[i].pack, 2) == 4) {
                redealPlayer = i;
                typeRedeal = 1;
                pauseTime = 3;
                playerHand = i;
                InitRedealProcessGlyph();
                needRedeal = true;
                return;
            }
        }
    }

    @Override
    void InitRedealProcessGlyph() {
        InitRedealProcessGlyph(GetRedealTypeString());
    }

    /**
     * Localised reason for typeRedeal 0 to 4: language 1 and 2 get their own texts, and any other
     * value gets the default. For type 2 the stated limit is 3 points with two seats and 5
     * otherwise.
     */
    String GetRedealTypeString() {
        String s = "";
        if (typeRedeal == 0) {
            s = "Менее " + 13 + " очков на руках.";
            if (gdxGame.settings.language == 1)
                s = "Менше " + 13 + " очок на руках";
            else if (gdxGame.settings.language == 2)
                s = "Less than " + 13 + " points on the hands";
        } else if (typeRedeal == 1) {
            if (gdxGame.settings.language == 1)
                s = "4 дами на руках";
            else if (gdxGame.settings.language == 2)
                s = "4 queens on hands";
            else
                s = "4 дамы на руках";
        } else if (typeRedeal == 2) {
            int num = 3;
            if (NUM_PLAYERS != 2)
                num = 5;
            s = "Менее " + num + " очков в прикупе.";
            if (gdxGame.settings.language == 1)
                s = "Менше " + num + " очок в прикупці";
            else if (gdxGame.settings.language == 2)
                s = "Less than " + num + " points in additional cards";
        } else if (typeRedeal == 3) {
            if (gdxGame.settings.language == 1)
                s = "2 дев'ятки в прикупці";
            else if (gdxGame.settings.language == 2)
                s = "2 nines in additional cards";
            else
                s = "Две девятки в прикупе.";
        } else if (typeRedeal == 4) {
            if (gdxGame.settings.language == 1)
                s = "Три валета в прикупці";
            else if (gdxGame.settings.language == 2)
                s = "3 of Jacks in additional cards";
            else
                s = "Три валета в прикупе.";
        }
        return s;
    }

    /**
     * With 8 cards per suit and three seats, dealing stops at 10 cards per seat, which leaves 2
     * cards for prikup.
     */
    @Override
    boolean playerNeedCards(int playerNum) {
        if ((NUM_CARD == 8) && (NUM_PLAYERS == 3))
            if (players[playerNum].pack.numCards >= 10)
                return false;

        return true;
    }

    /**
     * Prikup sits to the right of the table centre, spread up to 1.4 card widths, and its cards
     * animate at half the global animation speed factor.
     */
    void InitPrikup() {
        prikup = new cCardPack(GetScreenHalfWidth() + 300, GetScreenHalfHeight(), GetScreenHalfWidth() + 400, GetScreenHalfHeight());
        prikup.SetMaxDistances(CARD_WIDTH * 1.4f, 0);
        prikup.SetCardSize(new Vector2(CARD_WIDTH * playerSizeMultipler, CARD_HEIGHT * playerSizeMultipler));
        prikup.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
    }

    /**
     * The suit and exchange dialogs are drawn only when seat 0 is to act and no move value is
     * pending.
     */
    @Override
    void RenderGame(float deltaTime) {
        if ((playerHand == 0) && checkSuit && (playerNetMove == 0))
            RenderCheckSuit(deltaTime);

        if (changeTrump && (playerHand == 0) && (playerNetMove == 0))
            RenderPlayerDropCards();

        if (showChangeTrumpHint > 0) {
            showChangeTrumpHint -= deltaTime;
            RenderChangeTrumpHint();
        }
    }

    /**
     * Rebuilds and shows the suit list once while it is hidden, and not while a redeal is pending.
     */
    void RenderCheckSuit(float deltaTime) {
        if (!suitCheckList.isVisible() && !needRedeal && !lastRedeal) {
            InitCheckSuitListList();
            suitCheckList.show();
        }
    }

    /**
     * Card size is divided by the global card scale and then drawn at 90%.
     */
    void InitDropPack() {
        float w = CARD_WIDTH / gdxGame.settings.globalCardMultipler;
        float h = CARD_HEIGHT / gdxGame.settings.globalCardMultipler;
        dropPack = new cCardPack(betListPos.x, betListPos.y + 15, betListPos.x, betListPos.y + 15);
        dropPack.SetMaxDistances(w, 0);
        dropPack.SetCardSize(new Vector2(w * 0.9f, h * 0.9f));
        dropPack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
    }

    /**
     * Moves the dropPack card to the offering seat (accept, opponent false) or to the seat two
     * places on, the partner (decline, opponent true), and records its suit and power. On accept,
     * the first card by index in the offerer's hand that isTrump accepts goes to playerHand, the
     * partner. Cards moved to seat 0 are face up, others follow globalturnedCards; an empty
     * dropPack does nothing.
     */
    void DropCardsFromPlayer(boolean opponent) {
        int player = changeTrumpPlayer;
        if (opponent)
            player += 2;
        if (player > 3)
            player -= 4;

        if (dropPack.numCards < 1)
            return;
        cCard c = dropPack.TakeCard(0);
        c.setColor(Color.WHITE);
        lastDropCardsSuit = c.GetSuit();
        lastDropCardsPower = c.GetPower();
        gdxGame.playSound(gdxGame.assets.moveCardSound);
        players[player].pack.AddCard(c);
        if (player == 0)
            c.turned = false;
        else
            c.turned = !globalturnedCards;

        if (!opponent) {
            for (int i = 0; i < players[changeTrumpPlayer].pack.numCards; i++) {
                if (isTrump(players[changeTrumpPlayer].pack.cards[i])) {
                    c = players[changeTrumpPlayer].pack.TakeCard(i);
                    c.setColor(Color.WHITE);
                    if (playerHand != 0)
                        c.turned = !globalturnedCards;
                    else
                        c.turned = false;
                    players[playerHand].pack.AddCard(c);
                    break;
                }
            }
        }
    }

    /**
     * Draws the exchange dialog: the offerer sees the offer question, and the partner sees the
     * request until a card is placed. Confirm and its label stay at half opacity until confirm can
     * be used.
     */
    void RenderPlayerDropCards() {
        betListSprite.draw(GetBatcher());
        titleDropListGlyph.draw(GetBatcher());

        if (changeTrumpPlayer == 0) {
            selfDropListTextGlyph1.draw(GetBatcher());
            selfDropListTextGlyph2.draw(GetBatcher());
        } else if (dropPack.numCards == 0) {
            friendDropListTextGlyph1.draw(GetBatcher());
            friendDropListTextGlyph2.draw(GetBatcher());
            friendDropListTextGlyph3.draw(GetBatcher());
        }

        float alp = 0.5f;
        if ((dropPack.numCards == 1) || (changeTrumpPlayer == 0))
            alp = 1;
        leftButtonSprite.draw(GetBatcher());
        rightButtonSprite.draw(GetBatcher(), alp);

        noDropListGlyphLeft.draw(GetBatcher());
        okDropListGlyphRight.draw(GetBatcher(), alp);

        DrawPack(dropPack, false);
    }

    /**
     * Reuses the redeal notice drawing with the glyphs set by InitChangeSevenHintGlyph.
     */
    void RenderChangeTrumpHint() {
        RenderRedealProcess();
    }

    /**
     * Restores state in exactly the order WriteGame writes it; a mismatch in order or type throws,
     * is caught, and returns false. Prikup is recreated before being read into.
     */
    @Override
    boolean ReadGame(ObjectInputStream is) throws IOException {
        if (!super.ReadGame(is))
            return false;

        try {
            if (!ReadPack(tablePack, is))
                return false;

            playerNoHaveSuit = (boolean[][]) is.readUnshared();
            canMoveTrump = (Boolean) is.readUnshared();
            typeRedeal = (Integer) is.readUnshared();
            redealPlayer = (Integer) is.readUnshared();

            InitPrikup();

            if (!ReadPack(prikup, is))
                return false;
            showChangeTrumpHint = (Float) is.readUnshared();

            changeTrump = (Boolean) is.readUnshared();
            checkSuit = (Boolean) is.readUnshared();
            firstRound = (Boolean) is.readUnshared();
            checkedSuit = (Integer) is.readUnshared();

            if (!ReadPack(dropPack, is))
                return false;

            changeTrumpPlayer = (Integer) is.readUnshared();
            lastDropCardsSuit = (Integer) is.readUnshared();
            lastDropCardsPower = (Integer) is.readUnshared();

            showPrikupCards = (Boolean) is.readUnshared();
            needHidePrikupCards = (Boolean) is.readUnshared();
            showCurrentPoints = (Boolean) is.readUnshared();
            needDropTableCards = (Boolean) is.readUnshared();
            showTrumpHint = (Boolean) is.readUnshared();

            LostPoints = (Integer) is.readUnshared();

            roundPoints = (int[]) is.readUnshared();

            // The stored count drives the loop; a count above playersWinPacks.length throws, so
            // the read returns false.
            int n = (Integer) is.readUnshared();
            for (int i = 0; i < n; i++) {
                if (!ReadPack(playersWinPacks[i], is))
                    return false;
            }

            eggMultiply = (Integer) is.readUnshared();
            eggRound = (Boolean) is.readUnshared();

            // Restored drop and table cards are turned face up and re-aimed: table cards still
            // moving jump to their target within 0.001 s at the middle of their owner's fan angle,
            // and the others are rotated by the owner's start angle.
            for (int i = 0; i < dropPack.numCards; i++)
                dropPack.cards[i].turned = false;

            for (int i = 0; i < tablePack.numCards; i++) {
                tablePack.cards[i].turned = false;
                tablePack.cards[i].setOriginCenter();
                if (tablePack.cards[i].moveTime > 0) {
                    float angl = players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePack1000) tablePack).GetPlayer(i)].pack.endAngle - players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle) / 2;
                    tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x, tablePack.cards[i].targetPlace.y, angl, 0.001f);
                } else
                    tablePack.cards[i].rotate(players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle);
            }
            if (((gdxGame.settings.kozelAgreed.players == 3) && ((gdxGame.settings.kozelAgreed.kozelCards == 8) || (gdxGame.settings.kozelAgreed.kozelCards == 7))))
                roundResultDX = -130;
            else
                roundResultDX = 0;

            // The result list and the UI are rebuilt as in NewGame, and automatic sends stay off,
            // as in the constructor.
            LoadRoundResultList();

            ConstructPlayerPack(false);
            InitCheckSuitListList();

            autoSendGameMove = false;
            playerCanMoveUse = false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Writes after the base state. writeUnshared boxes the primitives, which is why ReadGame casts
     * to Boolean, Integer and Float; any change here must be mirrored in ReadGame.
     */
    @Override
    void WriteGame(ObjectOutputStream os) throws IOException {
        super.WriteGame(os);

        WritePack(tablePack, os);

        os.writeUnshared(playerNoHaveSuit);
        os.writeUnshared(canMoveTrump);
        os.writeUnshared(typeRedeal);
        os.writeUnshared(redealPlayer);

        WritePack(prikup, os);

        os.writeUnshared(showChangeTrumpHint);

        os.writeUnshared(changeTrump);
        os.writeUnshared(checkSuit);
        os.writeUnshared(firstRound);
        os.writeUnshared(checkedSuit);

        WritePack(dropPack, os);

        os.writeUnshared(changeTrumpPlayer);
        os.writeUnshared(lastDropCardsSuit);
        os.writeUnshared(lastDropCardsPower);

        os.writeUnshared(showPrikupCards);
        os.writeUnshared(needHidePrikupCards);
        os.writeUnshared(showCurrentPoints);
        os.writeUnshared(needDropTableCards);
        os.writeUnshared(showTrumpHint);

        os.writeUnshared(LostPoints);
        os.writeUnshared(roundPoints);

        os.writeUnshared(playersWinPacks.length);
        for (int i = 0; i < playersWinPacks.length; i++)
            WritePack(playersWinPacks[i], os);

        os.writeUnshared(eggMultiply);
        os.writeUnshared(eggRound);
    }

    /**
     * Adds the rules icon for this game after the base icons succeed.
     */
    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons())
            return false;
        InitGameIconRules("Kozel");

        return true;
    }

    /**
     * The suit list is created once with its title in the settings language and attached to the
     * stage.
     */
    void CreateCheckSuitList() {
        suitCheckList = new cBaseBetList(this, (new String[]{"Масть", "Масть", "Suit"})[gdxGame.settings.language], 1.2f);
        stage.addActor(suitCheckList);
    }

    /**
     * Rebuilds the dialog contents: four half-white suit images and a play button. Clicking an
     * image dims all of them to 0.4, lights the clicked one, stores checkedSuit and enables the
     * buttons; the play button sends checkedSuit + 1 once a suit is picked. The suit rectangles in
     * OnTouchDownPlayerMove are a second input path, and both set checkedSuit.
     */
    void InitCheckSuitListList() {
        suitCheckList.hide();
        suitCheckList.RemoveObjects();
        suitCheckList.RemoveButtons();

        for (int i = 0; i < 4; i++) {
            final Image im = CreateImage(suitsTR[i]);
            im.setSize(suitSize.x, suitSize.y);
            im.setPosition(suitPos[i].x, suitPos[i].y, Align.center);
            im.setColor(halfWhiteColor);

            // n captures the loop index for the listener, because i itself is not effectively
            // final.
            final int n = i;

            im.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    suitCheckList.SetObjectsAlpha(0.4f);
                    im.setColor(Color.WHITE);
                    checkedSuit = n;
                    suitCheckList.SetButtonsAlpha(1);
                }
            });

            suitCheckList.AddObject(im);
        }

        suitCheckList.AddCenterButton(playStr, 0.9f, 0.4f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                if (checkedSuit >= 0) {
                    playerNetMove = checkedSuit + 1;
                    GameMove(0);
                }
            }
        });
    }

    /**
     * Fills the base-class notice glyphs. super.redealPlayer is needed because this class's int
     * field redealPlayer hides the base field of the same name.
     */
    void InitChangeSevenHintGlyph() {
        redealTitle = new GlyphObject(gdxGame.segoeFont, changeStr);

        super.redealPlayer = new GlyphObject(gdxGame.segoeFont, playersNames[changeTrumpPlayer]);
        super.redealPlayer.setScale(0.8f);
        super.redealPlayer.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 50, Align.center);
        super.redealPlayer.setColor(textColor);

        redealText = new GlyphObject(gdxGame.segoeFont, (new String[]{"Предлагает последний козырь", "Пропонує останній козир", "Offer the last trump card"})[GetLang()]);
        redealText.setScale(0.8f);
        redealText.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() - 40, Align.center);
        redealText.setColor(textColor);
    }

    /**
     * Builds the exchange-dialog texts once, placed around the bet-list position and button
     * positions, in the language from GetLang.
     */
    void InitDropListButtonsGlyph() {
        titleDropListGlyph = new GlyphObject(gdxGame.segoeFont, changeStr);
        titleDropListGlyph.setScale(1.2f);
        titleDropListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titleDropListGlyph.setColor(textColor);

        noDropListGlyphLeft = new GlyphObject(gdxGame.segoeFont, (new String[]{"Отмена", "Вiдмiна", "Cancel"})[GetLang()]);
        noDropListGlyphLeft.setScale(0.9f);
        noDropListGlyphLeft.setRotation(-2);
        noDropListGlyphLeft.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);
        noDropListGlyphLeft.setColor(textColor);

        okDropListGlyphRight = new GlyphObject(gdxGame.segoeFont, (new String[]{"Да", "Так", "Yes"})[GetLang()]);
        okDropListGlyphRight.setScale(0.9f);
        okDropListGlyphRight.setRotation(-2);
        okDropListGlyphRight.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
        okDropListGlyphRight.setColor(textColor);

        selfDropListTextGlyph1 = new GlyphObject(gdxGame.segoeFont, (new String[]{"Предложить напарнику", "Предложить напарнику", "Offer the partner"})[GetLang()]);
        selfDropListTextGlyph1.setScale(0.7f);
        selfDropListTextGlyph1.setRotation(-2);
        selfDropListTextGlyph1.setPosition(betListPos.x, betListPos.y + 30, Align.center);
        selfDropListTextGlyph1.setColor(textColor);

        selfDropListTextGlyph2 = new GlyphObject(gdxGame.segoeFont, (new String[]{"последний козырь?", "останній козир?", "a last trump?"})[GetLang()]);
        selfDropListTextGlyph2.setScale(0.7f);
        selfDropListTextGlyph2.setRotation(-2);
        selfDropListTextGlyph2.setPosition(betListPos.x, betListPos.y - 30, Align.center);
        selfDropListTextGlyph2.setColor(textColor);

        friendDropListTextGlyph1 = new GlyphObject(gdxGame.segoeFont, (new String[]{"Напарник предлагает", "Напарник пропонує", "The partner offers"})[GetLang()]);
        friendDropListTextGlyph1.setScale(0.65f);
        friendDropListTextGlyph1.setRotation(-2);
        friendDropListTextGlyph1.setPosition(betListPos.x, betListPos.y + 5, Align.center);
        friendDropListTextGlyph1.setColor(Color.BLACK);

        friendDropListTextGlyph2 = new GlyphObject(gdxGame.segoeFont, (new String[]{"последний козырь", "останній козир", "a last trump"})[GetLang()]);
        friendDropListTextGlyph2.setScale(0.65f);
        friendDropListTextGlyph2.setRotation(-2);
        friendDropListTextGlyph2.setPosition(betListPos.x, betListPos.y - 30, Align.center);
        friendDropListTextGlyph2.setColor(Color.BLACK);

        friendDropListTextGlyph3 = new GlyphObject(gdxGame.segoeFont, (new String[]{"Выберите карту на замену", "Виберіть карту на замін", "Select a replacement card"})[GetLang()]);
        friendDropListTextGlyph3.setScale(0.55f);
        friendDropListTextGlyph3.setRotation(-2);
        friendDropListTextGlyph3.setPosition(betListPos.x, betListPos.y - 65, Align.center);
        friendDropListTextGlyph3.setColor(textColor);

    }

    /**
     * After the base builds the result panel, adds an egg picture and an "x" multiplier above the
     * first points row when the round was an egg; nothing is added if the panel sprite is missing.
     */
    @Override
    void InitRoundResultPoints(boolean prev) {
        super.InitRoundResultPoints(false);
        if (roundResultSprite == null)
            return;
        roundResultObjects.clear();
        if (eggRound) {
            float x = roundResultSprite.getX() + roundResultSprite.getWidth() / 2;
            GraphObjectSprite egg = new GraphObjectSprite(eggsTR);
            egg.setSize(110, 70);
            egg.setPosition(x - 30, roundResultPointsPos[0].y + 70, Align.center);
            roundResultObjects.add(egg);

            GraphObjectText score = new GraphObjectText(gdxGame.segoeFontBold, "x" + eggMultiply);
            score.setScale(0.9f);
            score.setColor(textColor);
            score.setPosition(x + 20, roundResultPointsPos[0].y + 70, Align.left);
            roundResultObjects.add(score);
        }
    }

    @Override
    void RenderRoundResultAdd() {
        for (GraphObject go : roundResultObjects)
            go.draw(GetBatcher());
    }

    /**
     * Turns the next network message into a move value for OnGameMove, where 0 means nothing to
     * apply. A move message puts the named card from the current seat's hand face up on the table
     * and gives 1. A bet message counts only during trump choice or the exchange and gives its
     * value, refusing suit choices outside 1 to 4. A drop message counts only in the exchange
     * while the current seat is not the offerer; it gives -1 for a decline, or moves the card into
     * dropPack and gives 1.
     */
    @Override
    public int CheckMessageMove() {
        Object o = GetNetMessage();
        if (o == null)
            return 0;
        if (o.getClass() == cSocketMessage.Move1000Message.class) {
            if (waitNewRound)
                return 0;
            // playerHand below 0 means no seat is to move.
            if (playerHand < 0)
                return 0;
            cSocketMessage.Move1000Message m = (cSocketMessage.Move1000Message) o;
            lastMessageID = m.id;
            cCard c = players[playerHand].pack.TakeCard(m.card.suit, m.card.power);
            if (c == null)
                return 0;
            c.turned = false;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            tablePack.AddCard(c, playerHand);
            DestroyMessage(m);
            return 1;
        }

        if (o.getClass() == cSocketMessage.Bet1000Message.class) {
            if (startGameRound && (checkSuit || changeTrump)) {
                cSocketMessage.Bet1000Message m = (cSocketMessage.Bet1000Message) o;
                lastMessageID = m.id;
                gdxGame.playSound(gdxGame.assets.actionSound);
                int bet = m.bet;
                DestroyMessage(m);
                if (checkSuit && ((bet < 1) || (bet > suitsTR.length)))
                    return 0;
                return bet;
            }
            return 0;
        }

        if (o.getClass() == cSocketMessage.DropCard1000Message.class) {
            if (!changeTrump)
                return 0;
            if (playerHand == changeTrumpPlayer)
                return 0;
            cSocketMessage.DropCard1000Message m = (cSocketMessage.DropCard1000Message) o;
            lastMessageID = m.id;
            if (m.cards[0].suit < 0)
                return -1;
            cCard c = players[playerHand].pack.TakeCard(m.cards[0].suit, m.cards[0].power);
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            if (c != null) {
                dropPack.AddCard(c);
                return 1;
            }

            return 0;
        }

        return 0;
    }

    @Override
    int FindFirstHand() {
        return -1;
    }

    @Override
    void OnExit() {

    }

    void RenderPlayersNames(float deltaTime) {

    }


}
