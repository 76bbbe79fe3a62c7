/*
 * Runs a pyramid solitaire game on top of the shared cSolitaireScreen. SetDefaults lays out a
 * seven-row pyramid next to mainPack, mainOpenPack and freePack, and DealCards fills them. Taps
 * flow from OnTouchDown through CanClick into OnClickCard, which sends a single card or a pair
 * whose cardPowers values total 13 to freePack. Each removal leaves one cLastMovePiramid record
 * that OnTouchUp can undo once, and in the hidden variant FindTurnCards flips newly freed cards
 * and logs them in that record. Emptying the apex sets autoActive, so update drives AutoConstruct
 * to sweep the remaining cards and finish; WriteGame and ReadGame save and restore this state in
 * one fixed order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStaticticPiramid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Pyramid cells are tableCards[row][column] with column 0..row; a null cell is an emptied
 * position.
 */
public class cSolitairePiramidScreen extends cSolitaireScreen {

    cCard[][] tableCards;
    int piramidSize;
    Vector2[][] startCardPos;
    /**
     * Maps a card's GetPower() index to the value used for matching: index 0 counts 1, index 1
     * counts 13, then values fall by one down to 2 at index 12. Two cards pair off when their
     * values sum to 13, and a card valued 13 is removed alone.
     */
    int cardPowers[] = new int[]{1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * Pile for removed cards; a pair is pushed clicked card first, then the selected card, and the
     * undo in OnTouchUp relies on that order when it picks cards back out by index.
     */
    cCardPack freePack;
    /**
     * How many more times an empty mainPack may be refilled from mainOpenPack; set from settings
     * on a new game and given back by undoing a refill.
     */
    int numMainPackTurn = 2;
    int numCardsAtHome = 0;
    /**
     * Only one move is kept, so undo works once until another move is made; null means there is
     * nothing to undo.
     */
    cLastMovePiramid lastMove;
    /**
     * Card selected by a first tap and waiting for a partner; cleared after a removal, an undo, a
     * save, or a second tap on it.
     */
    cCard checkedCard;
    /**
     * Set once the apex cell is emptied; while true, touches are ignored and update runs
     * AutoConstruct.
     */
    boolean autoActive = false;
    /**
     * In the hidden variant, all rows but the bottom are dealt face down and turn up only when
     * uncovered; the flag also picks the record slot in stat.
     */
    boolean hiddenGame = false;
    cStaticticPiramid stat = new cStaticticPiramid();

    public cSolitairePiramidScreen(GdxGame aGdxGame) {
        super(aGdxGame);
        gameName = "piramide";
        stat.read();
        // Base undo history array; this screen keeps its own single undo record in lastMove.
        lastMovies = new cSolitaireScreen.cLastMove[1000];
        showMainPackRect = false;
        // Each game starts at 100 points; draws, refills and undos cost points, and OnTouchDown
        // ends the game as lost when the total reaches zero.
        startPoints = 100;
        showLampa = true;
    }

    public void resume() {
        super.resume();
    }

    public void LoadResources() {
        super.LoadResources();
        final Texture gameBackGround = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.PIRAMID));
        // Only the 1024 by 682 region at the texture's origin is used as the background.
        backGroundTR = new TextureRegion(gameBackGround, 0, 0, 1024, 682);
    }

    public void SetDefaults() {
        // The cap is applied before super.SetDefaults() runs, so anything it derives from the
        // multiplier sees at most 1.2.
        gdxGame.settings.globalCardMultipler = Math.min(1.2f, gdxGame.settings.globalCardMultipler);
        super.SetDefaults();
        this.timePos = new Vector2(GetScreenHalfWidth() + GetScreenHalfWidth() / 2, GetScreenHeight() - 20);
        float multipler = gdxGame.settings.globalCardMultipler;
        homePackSize = new Vector2(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
        AutoPos = new Vector2(50, GetScreenHeight() - 350);
        AutoSize = new Vector2(100, 60);
        UndoPos = new Vector2(50, GetScreenHeight() - 440);
        UndoSize = new Vector2(80, 60);
        lampaPos = new Vector2(50, GetScreenHeight() - 340);
        lampaSize = new Vector2(90, 90);
        mainPack.SetCardSize(homePackSize);
        // mainPack sits in the top-left corner with a 2-pixel margin; mainOpenPack is placed one
        // card width to its right.
        mainPack.x = homePackSize.x / 2 + 2;
        mainPack.y = GetScreenHeight() - homePackSize.y / 2 - 2;
        mainPack.maxX = homePackSize.x / 2 + 2;
        mainPack.maxY = GetScreenHeight() - homePackSize.y / 2 - 2;
        mainOpenPack = new cCardPack(mainPack.x + homePackSize.x, mainPack.y, mainPack.x + homePackSize.x, mainPack.y);
        mainOpenPack.SetCardSize(homePackSize);
        pointsPos = new Vector2(mainOpenPack.x + CARD_WIDTH / 2, GetScreenHeight() - 30);
        mainPackRectSprite = CreateSprite(soliterBoxTR);
        mainPackRectSprite.setSize(homePackSize.x - 10, homePackSize.y - 10);
        mainPackRectSprite.setCenter(mainPack.x, mainPack.y);
        float space = CARD_WIDTH;
        piramidSize = 7;
        startCardPos = new Vector2[piramidSize][piramidSize];
        float xStep = CARD_WIDTH;
        float yStep = GetScreenHeight() / (piramidSize + 2);
        float x = GetScreenHalfWidth();
        float y = GetScreenHeight() - CARD_HEIGHT / 2;
        // Row i is centred on the half-width: it starts half a card width per row further left and
        // steps one card width. For example, row 2 sits at halfWidth - CARD_WIDTH, halfWidth and
        // halfWidth + CARD_WIDTH, and each row drops by a ninth of the screen height.
        for (int i = 0; i < piramidSize; i++) {
            float startX = x - i * xStep / 2;
            for (int p = 0; p <= i; p++) {
                startCardPos[i][p] = new Vector2(startX + p * xStep, y - yStep * i);
            }
        }
        // Placed at the right edge, 80 pixels above the vertical middle.
        freePack = new cCardPack(GetScreenWidth() - CARD_WIDTH / 1.8f, GetScreenHalfHeight() + 80, GetScreenWidth() - CARD_WIDTH / 1.8f, GetScreenHalfHeight() + 80);
        freePack.SetCardSize(homePackSize);
    }

    public void OnTouchUp(Vector2 touchPos) {
        if (autoActive) return;
        super.OnTouchUp(touchPos);
        // Undo needs both a recorded move and a tap on the undo sprite.
        if (lastMove != null && undoSprite.getBoundingRectangle().contains(touchPos)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            // A plain draw is recorded with turnPos, first and second all null. Here the open top
            // card goes back face down and its 5 points return; with the fixed 20-point undo
            // charge below, the player ends 20 points lower than before the draw.
            if (lastMove.first == null && lastMove.second == null && lastMove.turnPos == null) {
                cCard card = mainOpenPack.TakeLastCard();
                if (card != null) {
                    card.turned = true;
                    mainPack.AddCard(card);
                    AddPoints(5);
                    numTurns--;
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                }
            } else if (lastMove.first == null && lastMove.second == null) {
                int numCards = mainPack.numCards;
                if (numCards > 0) {
                    for (int i = 0; i < numCards; i++) {
                        cCard card = mainPack.TakeLastCard();
                        if (card != null) {
                            card.turned = false;
                            mainOpenPack.AddCard(card);
                            gdxGame.playSound(gdxGame.assets.moveCardSound);
                        }
                    }
                    AddPoints(20);
                    numTurns--;
                    numMainPackTurn++;
                }
            } else {
                // Removal undo: freePack ends with the clicked card and then the selected card.
                // For a pair, the first card therefore sits one below the top and is taken by
                // index before the second comes off the top; for a single card, the first card is
                // the top.
                int index = freePack.numCards - 1;
                if (lastMove.second != null)
                    index--;
                cCard card = freePack.TakeCard(index);
                // A row of -1 marks a card that came from mainOpenPack.
                if (lastMove.first.x < 0) {
                    mainOpenPack.AddCard(card);
                } else {
                    tableCards[lastMove.first.x][lastMove.first.y] = card;
                    card.setSize(CARD_WIDTH, CARD_HEIGHT);
                    card.MoveToPosition(startCardPos[lastMove.first.x][lastMove.first.y], 0f, 0.5f);
                }
                if (lastMove.second != null) {
                    card = freePack.TakeLastCard();
                    if (lastMove.second.x < 0) {
                        mainOpenPack.AddCard(card);
                    } else {
                        card.setSize(CARD_WIDTH, CARD_HEIGHT);
                        tableCards[lastMove.second.x][lastMove.second.y] = card;
                        card.MoveToPosition(startCardPos[lastMove.second.x][lastMove.second.y], 0f, 0.5f);
                    }
                }
                // Cards that FindTurnCards flipped up during the move are turned face down again,
                // and their 20-point bonus is taken back for each.
                for (int i = 0; i < lastMove.numTurn; i++) {
                    tableCards[lastMove.turnPos[i].x][lastMove.turnPos[i].y].turned = true;
                    AddPoints(-20);
                }
                // Reverses the 100-point pair or 50-point single removal bonus.
                AddPoints(lastMove.second != null ? -100 : -50);
                numTurns--;
            }
            checkedCard = null;
            // Every undo costs 20 points on top of the reversal, and clearing lastMove blocks
            // undoing the same move twice.
            AddPoints(-20);
            lastMove = null;
            numUndo++;
            showUndo = false;
        }
    }

    /**
     * Resets piles and counters for a fresh deal; maxPoints becomes the stored record of the
     * variant, open or hidden, now being played.
     */
    void OnNewGameSolitaire() {
        freePack.Reset();
        mainOpenPack.Reset();
        lastMove = null;
        numMainPackTurn = gdxGame.settings.piramideRounds;
        numCardsAtHome = 0;
        checkedCard = null;
        showUndo = false;
        gameOver = false;
        hiddenGame = gdxGame.settings.piramidaHidden;
        SetPoints(startPoints);
        numTurns = 1;
        numUndo = 0;
        numHint = 0;
        lost = false;
        autoActive = false;
        // Automatic-finish timing restarts at a 0.3-second step.
        lastAutoTime = 0.3f;
        lastCardAuto = 0f;
        if (!hiddenGame)
            maxPoints = stat.record[0];
        else
            maxPoints = stat.record[1];
    }

    /**
     * Deals 28 cards, one per cell over rows of 1 to 7, from the top of mainPack, then turns one
     * more onto mainOpenPack, so mainPack must hold at least 29 cards. The bottom row is always
     * face up; other rows are face down only when hiddenGame is set.
     */
    void DealCards() {
        tableCards = new cCard[piramidSize][piramidSize];
        for (int i = 0; i < piramidSize; i++)
            for (int p = 0; p <= i; p++) {
                cCard newCard = mainPack.TakeLastCard(false);
                newCard.turned = i != piramidSize - 1 && hiddenGame;
                tableCards[i][p] = newCard;
                newCard.setSize(CARD_WIDTH, CARD_HEIGHT);
                newCard.MoveToPosition(startCardPos[i][p], 0f, 0.2f);
            }
        cCard newCard = mainPack.TakeLastCard();
        newCard.turned = false;
        mainOpenPack.AddCard(newCard);
    }

    /**
     * Handles a tap in priority order: the mainPack rectangle (draw or refill), then the top card
     * of mainOpenPack, then the pyramid cells. Each branch returns, so a tap acts on one target
     * only.
     */
    public void OnTouchDown(Vector2 touchPos) {
        if (autoActive) return;
        super.OnTouchDown(touchPos);
        if (gameOver) return;
        if (mainPackRectSprite.getBoundingRectangle().contains(touchPos)) {
            // Drawing or refilling drops any pending selection.
            if (checkedCard != null) {
                checkedCard = null;
            }
            // With mainPack empty, a refill is allowed while numMainPackTurn is positive; the
            // count is spent even when mainOpenPack is empty and nothing moves.
            if (mainPack.numCards == 0) {
                if (numMainPackTurn > 0) {
                    int numCards = mainOpenPack.numCards;
                    if (numCards > 0) {
                        // Taking from the top of mainOpenPack and adding to mainPack reverses the
                        // pile, so later draws come out in the order the cards were first drawn.
                        for (int i = 0; i < numCards; i++) {
                            cCard card = mainOpenPack.TakeLastCard();
                            if (card != null) {
                                card.turned = true;
                                mainPack.AddCard(card);
                                gdxGame.playSound(gdxGame.assets.moveCardSound);
                            }
                        }
                        AddPoints(-20);
                        numTurns++;
                        mainOpenPack.Reset();
                        // A fresh record keeps turnPos as its default array, which is how undo
                        // tells a refill from a draw.
                        lastMove = new cLastMovePiramid();
                        showUndo = true;
                    }
                    numMainPackTurn--;
                }
            } else {
                cCard card = mainPack.TakeLastCard();
                card.turned = false;
                mainOpenPack.AddCard(card);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                AddPoints(-5);
                numTurns++;
                lastMove = new cLastMovePiramid();
                // turnPos null marks this record as a draw for undo.
                lastMove.turnPos = null;
                showUndo = true;
            }
            // Draw and refill charges can bring points to zero, and the game then ends as lost.
            if (GetPoints() <= 0) {
                lost = true;
                gameOver = true;
                OnGameOver();
            }
            return;
        }
        if (mainOpenPack.IsLastCard(touchPos.x, touchPos.y)) {
            // Tapping the selected open card again only deselects it, without a sound.
            if (checkedCard == mainOpenPack.GetLastCard())
                checkedCard = null;
            else
                OnClickCard(mainOpenPack.GetLastCard());
            return;
        }
        // Rows are scanned bottom-up because lower rows overlap the rows above. The first card
        // under the touch takes the tap, and a covered card absorbs the tap without acting.
        for (int y = piramidSize - 1; y >= 0; y--)
            for (int x = 0; x <= y; x++) {
                cCard tableCard = tableCards[y][x];
                if (tableCard != null) {
                    if (tableCard.getBoundingRectangle().contains(touchPos)) {
                        if (y == piramidSize - 1) {
                            OnClickCard(tableCard);
                        } else {
                            if (CanClick(y, x)) {
                                OnClickCard(tableCard);
                            }
                        }
                        return;
                    }
                }
            }
    }

    /**
     * A card is free when it is in the bottom row or both cells below it, (y+1,x) and (y+1,x+1),
     * are empty; for example, (5,2) needs (6,2) and (6,3) cleared. Arguments are row first, then
     * column.
     */
    boolean CanClick(int y, int x) {
        if (y == piramidSize - 1) return true;
        return (tableCards[y + 1][x] == null && tableCards[y + 1][x + 1] == null);
    }

    /**
     * In the hidden variant, turns face up every face-down card that has just become free, stores
     * its row and column in lastMove.turnPos, and adds 20 points for each. lastMove must already
     * be a fresh record. A removal frees only the two cards above it at most, so a pair fills no
     * more than the four slots.
     */
    void FindTurnCards() {
        if (hiddenGame)
            for (int y = 0; y < piramidSize; y++) {
                for (int x = 0; x <= y; x++) {
                    cCard tableCard = tableCards[y][x];
                    if (tableCard != null && tableCard.turned && CanClick(y, x)) {
                        lastMove.turnPos[lastMove.numTurn] = new Point(y, x);
                        lastMove.numTurn++;
                        tableCards[y][x].turned = false;
                        AddPoints(20);
                    }
                }
            }
    }

    /**
     * Empties the cell holding card and returns a Point with x as the row and y as the column, or
     * null when the card is not in the pyramid.
     */
    Point ResetCard(cCard card) {
        Point point = new Point();
        for (int y = 0; y < piramidSize; y++) {
            for (int x = 0; x <= y; x++) {
                if (tableCards[y][x] == card) {
                    tableCards[y][x] = null;
                    point.x = y;
                    point.y = x;
                    // Runs after the cell is nulled, so CanClick already sees the card as gone.
                    FindTurnCards();
                    // Emptying the apex means the pyramid is cleared, so the automatic finish
                    // starts.
                    if (y == 0 && x == 0)
                        autoActive = true;
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * With nothing selected, the tapped card becomes the selection, unless its value is 13, in
     * which case it is removed alone for 50 points. With a selection, tapping it again clears it,
     * and a card whose value sums to 13 with it removes both for 100 points; any other card leaves
     * the selection as it is. For example, values 6 and 7 pair, while 6 and 6 do not.
     */
    void OnClickCard(cCard card) {
        if (checkedCard != null) {
            if (card == checkedCard) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                checkedCard = null;
                return;
            }
            if (cardPowers[checkedCard.GetPower()] + cardPowers[card.GetPower()] == 13) {
                // The record must exist before ResetCard runs, because FindTurnCards writes
                // flipped cells into it.
                lastMove = new cLastMovePiramid();
                showUndo = true;
                if (card == mainOpenPack.GetLastCard()) {
                    mainOpenPack.TakeLastCard();
                    lastMove.first = new Point(-1, -1);
                } else
                    lastMove.first = ResetCard(card);
                if (checkedCard == mainOpenPack.GetLastCard()) {
                    mainOpenPack.TakeLastCard();
                    lastMove.second = new Point(-1, -1);
                } else
                    lastMove.second = ResetCard(checkedCard);
                // Order matters: undo expects the clicked card below the selected one in freePack.
                freePack.AddCard(card);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                freePack.AddCard(checkedCard);
                AddPoints(100);
                checkedCard = null;
                numTurns++;
            }
        } else {
            checkedCard = card;
            if (cardPowers[card.GetPower()] == 13) {
                lastMove = new cLastMovePiramid();
                showUndo = true;
                if (card == mainOpenPack.GetLastCard()) {
                    lastMove.first = new Point(-1, -1);
                    mainOpenPack.TakeLastCard();
                } else
                    lastMove.first = ResetCard(card);
                freePack.AddCard(card);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                AddPoints(50);
                checkedCard = null;
                numTurns++;
            } else {
                gdxGame.playSound(gdxGame.assets.actionSound);
            }
        }
    }

    /**
     * An unfinished game is saved so it can be resumed; a finished one clears the save.
     */
    public void pause() {
        super.pause();
        if (!gameOver)
            writeFile();
        else
            ResetFile();
    }

    public void preDraw(float delta) {
        mainPackRectSprite.draw(GetBatcher());
        // Pyramid cards are dimmed to 0.8 alpha while a card is selected or a hint is shown.
        float alpha = (checkedCard != null || showHint >= 0) ? 0.8f : 1.0f;
        for (int i = 0; i < piramidSize; i++)
            DrawPack(tableCards[i], i + 1, false, alpha);
        if (freePack != null) {
            DrawPack(freePack, false, 0.8f);
        }
        // A selected pyramid card is drawn again at full alpha so it stands out; a selected
        // open-pack card gets no redraw here.
        if (checkedCard != null) {
            for (int y = 0; y < piramidSize; y++)
                for (int x = 0; x <= y; x++) {
                    if (checkedCard == tableCards[y][x]) {
                        DrawCard(checkedCard, false, 1f);
                        return;
                    }
                }
        }
    }

    public void present(float delta) {
        super.present(delta);
    }

    /**
     * Appends this screen's state after the base class's, in the exact order ReadGame reads it
     * back. Each pyramid cell and each part of lastMove is preceded by a presence flag, and
     * turnPos is stored as its count followed by that many row/column pairs. This keeps a refill
     * (count 0) and a draw (flag false) distinct after loading.
     */
    void WriteGame(ObjectOutputStream out) throws IOException {
        super.WriteGame(out);
        out.writeUnshared(numCardsAtHome);
        out.writeUnshared(numMainPackTurn);
        out.writeUnshared(hiddenGame);
        out.writeUnshared(lastCardAuto);
        out.writeUnshared(autoWork);
        out.writeUnshared(lastAutoTime);
        out.writeUnshared(lastAutoTimeDT);
        WritePack(freePack, out);
        Boolean no = false;
        for (int i = 0; i < piramidSize; i++)
            for (int p = 0; p <= i; p++) {
                if (tableCards[i][p] != null) {
                    out.writeUnshared(true);
                    out.writeUnshared(tableCards[i][p].GetSuit());
                    out.writeUnshared(tableCards[i][p].GetPower());
                    out.writeUnshared(tableCards[i][p].turned);
                } else
                    out.writeUnshared(no);
            }
        if (lastMove != null) {
            out.writeUnshared(true);
            if (lastMove.first != null) {
                out.writeUnshared(true);
                out.writeUnshared(lastMove.first.x);
                out.writeUnshared(lastMove.first.y);
            } else
                out.writeUnshared(no);
            if (lastMove.second != null) {
                out.writeUnshared(true);
                out.writeUnshared(lastMove.second.x);
                out.writeUnshared(lastMove.second.y);
            } else
                out.writeUnshared(no);
            if (lastMove.turnPos != null) {
                out.writeUnshared(true);
                out.writeUnshared(lastMove.numTurn);
                for (int i = 0; i < lastMove.numTurn; i++) {
                    out.writeUnshared(lastMove.turnPos[i].x);
                    out.writeUnshared(lastMove.turnPos[i].y);
                }
            } else
                out.writeUnshared(no);
        } else
            out.writeUnshared(no);
        // The selection is not saved, so it is cleared here to match what a reload would give.
        checkedCard = null;
    }

    boolean ReadGame(ObjectInputStream in) throws IOException {
        // Reads fields in WriteGame's order; any cast or stream failure is caught and reported as
        // false.
        if (!super.ReadGame(in)) return false;
        try {
            numCardsAtHome = (Integer) in.readUnshared();
            numMainPackTurn = (Integer) in.readUnshared();
            hiddenGame = (Boolean) in.readUnshared();
            lastCardAuto = (Float) in.readUnshared();
            autoWork = (Boolean) in.readUnshared();
            lastAutoTime = (Float) in.readUnshared();
            lastAutoTimeDT = (Float) in.readUnshared();
            if (!ReadPack(freePack, in)) return false;
            tableCards = new cCard[piramidSize][piramidSize];
            for (int i = 0; i < piramidSize; i++)
                for (int p = 0; p <= i; p++) {
                    if ((Boolean) in.readUnshared()) {
                        int suit = (Integer) in.readUnshared();
                        int power = (Integer) in.readUnshared();
                        boolean turned = (Boolean) in.readUnshared();
                        // Cards are taken in order from the shared allCards pool, advancing
                        // allReadCards, and get their sprite from suit and power.
                        cCard card = allCards[allReadCards];
                        allReadCards++;
                        card.Set(allCardsSprites[suit][power], suit, power);
                        card.turned = turned;
                        tableCards[i][p] = card;
                        card.MoveToPosition(startCardPos[i][p], 0f, 0.1f);
                    }
                }
            // An empty apex means the save was taken during the automatic finish, so that finish
            // resumes.
            autoActive = tableCards[0][0] == null;
            if ((Boolean) in.readUnshared()) {
                lastMove = new cLastMovePiramid();
                if ((Boolean) in.readUnshared()) {
                    int x = (Integer) in.readUnshared();
                    int y = (Integer) in.readUnshared();
                    lastMove.first = new Point(x, y);
                }
                if ((Boolean) in.readUnshared()) {
                    int x = (Integer) in.readUnshared();
                    int y = (Integer) in.readUnshared();
                    lastMove.second = new Point(x, y);
                }
                // A false flag restores the draw marker, turnPos null.
                if ((Boolean) in.readUnshared()) {
                    lastMove.numTurn = (Integer) in.readUnshared();
                    for (int i = 0; i < lastMove.numTurn; i++) {
                        int x = (Integer) in.readUnshared();
                        int y = (Integer) in.readUnshared();
                        lastMove.turnPos[i] = new Point(x, y);
                    }
                } else
                    lastMove.turnPos = null;
            }
            checkedCard = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Collects every move available now into the base hint array. It first checks the open card:
     * alone if valued 13, otherwise paired with free pyramid cards. It then adds each free pyramid
     * card valued 13 and each free pyramid pair. showHint points at the first hint, or is -1 when
     * there is none.
     */
    void FindHint() {
        numHint = 0;
        if (mainOpenPack.numCards > 0) {
            cCard card = mainOpenPack.GetLastCard();
            if (cardPowers[card.GetPower()] == 13) {
                cHint hint = new cHint();
                hint.source = mainOpenPack;
                hint.target = null;
                hint.sourseCard = null;
                hint.targetCard = null;
                hint.startCard = mainOpenPack.numCards - 1;
                this.hint[numHint] = hint;
                numHint++;
            } else {
                for (int y = 0; y < piramidSize; y++)
                    for (int x = 0; x <= y; x++) {
                        cCard tableCard = tableCards[y][x];
                        if (tableCard != null && CanClick(y, x)) {
                            if (cardPowers[tableCard.GetPower()] + cardPowers[card.GetPower()] == 13) {
                                cHint hint = new cHint();
                                hint.source = null;
                                hint.target = null;
                                hint.sourseCard = card;
                                hint.targetCard = tableCard;
                                hint.startCard = mainOpenPack.numCards - 1;
                                this.hint[numHint] = hint;
                                numHint++;

                            }
                        }
                    }
            }
        }
        for (int y = 0; y < piramidSize; y++) {
            for (int x = 0; x <= y; x++) {
                cCard tableCard = tableCards[y][x];
                if (tableCard != null && CanClick(y, x)) {
                    if (cardPowers[tableCard.GetPower()] == 13) {
                        cHint hint = new cHint();
                        hint.source = null;
                        hint.target = null;
                        hint.sourseCard = tableCard;
                        hint.targetCard = null;
                        hint.startCard = mainOpenPack.numCards - 1;
                        this.hint[numHint] = hint;
                        numHint++;
                        // A card valued 13 cannot pair, so the pair search is skipped for it.
                        continue;
                    }
                    for (int y1 = 0; y1 < piramidSize; y1++) {
                        for (int x1 = 0; x1 <= y1; x1++) {
                            cCard tableCard1 = tableCards[y1][x1];
                            if (tableCard1 != null && tableCard != tableCard1 && CanClick(y1, x1)) {
                                if (cardPowers[tableCard1.GetPower()] + cardPowers[tableCard.GetPower()] == 13) {
                                    boolean add = false;
                                    // add becomes true when the same pair is already recorded in
                                    // reverse order, so each pyramid pair appears once.
                                    for (int i = 0; i < numHint; i++) {
                                        if (hint[i].sourseCard == tableCard1 && hint[i].targetCard == tableCard) {
                                            add = true;
                                            break;
                                        }
                                    }
                                    if (!add) {
                                        cHint hint = new cHint();
                                        hint.source = null;
                                        hint.target = null;
                                        hint.sourseCard = tableCard;
                                        hint.targetCard = tableCard1;
                                        hint.startCard = mainOpenPack.numCards - 1;
                                        this.hint[numHint] = hint;
                                        numHint++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (numHint > 0)
            showHint = 0;
        else
            showHint = -1;
        lastHintTime = 0f;
    }

    /**
     * Record slot 0 holds the open variant and slot 1 the hidden one; the higher score is kept
     * before the stats are written with that slot index.
     */
    void WriteStatistic() {
        if (hiddenGame == false) {
            if (GetPoints() > stat.record[0])
                stat.record[0] = (int) GetPoints();
        } else {
            if (GetPoints() > stat.record[1])
                stat.record[1] = (int) GetPoints();
        }
        WriteStatistic(stat, hiddenGame ? 1 : 0);
    }

    public void update(float delta) {
        if (quit) return;
        // autoWork stops AutoConstruct from being re-entered while it runs, and it is saved with
        // the game.
        if (autoActive && !autoWork) {
            autoWork = true;
            AutoConstruct(delta);
            autoWork = false;
        }
        super.update(delta);
    }

    float lastCardAuto = 0f;
    boolean autoWork = false;
    float lastAutoTime = 0.3f;
    float lastAutoTimeDT = 0.005769231f;

    /**
     * Moves one remaining card to freePack per step: open-pack cards first for 5 points each, then
     * mainPack cards for 10 points each, and declares the win when both piles are empty. Steps
     * wait on a countdown that starts at lastAutoTime and shrinks by lastAutoTimeDT each step, for
     * example 0.3 s, then about 0.294 s, and about 0.242 s after ten steps.
     */
    void AutoConstruct(float delta) {
        lastCardAuto -= delta;
        // Frame deltas are subtracted until the countdown runs out.
        if (lastCardAuto > 0) return;
        lastCardAuto = lastAutoTime;
        lastAutoTime -= lastAutoTimeDT;
        if (mainOpenPack.numCards > 0) {
            cCard card = mainOpenPack.TakeLastCard();
            card.turned = false;
            freePack.AddCard(card);
            AddPoints(5);
        } else if (mainPack.numCards > 0) {
            cCard card = mainPack.TakeLastCard();
            card.turned = false;
            freePack.AddCard(card);
            AddPoints(10);
        } else {
            autoActive = false;
            gameOver = true;
            // The record glyph, when present, shows the final points.
            if (pointsRecordGlyph != null)
                pointsRecordGlyph.setText(pointsStr);
            OnGameOverWin();
        }
    }

    /**
     * Adds a rules icon after the base icons; closing the rules hides the banner.
     */
    boolean InitGameIcons() {
        if (!super.InitGameIcons()) return false;
        cGameIconCreator creator = new cGameIconCreator(this) {
            public void onCloseRules() {
                cSolitairePiramidScreen.this.gdxGame.HideBanner();
            }
        };
        creator.qualIcons = true;
        Image rules = creator.CreateRulesIcon("Piramid", exitButtonSize.y);
        icons.addIcon(rules);
        return true;
    }

    /**
     * Cards here move only by taps through OnClickCard, so these drag, drop and home overrides
     * return false or do nothing.
     */
    boolean CheckDropPack(cCard card) {
        return false;
    }

    void OnAddPack(cCardPack pack) {
    }

    boolean DropPackToHome(cCardPack pack) {
        return false;
    }

    void CheckTakePack(Vector2 touchPos) {
    }

    void OnClickUndo(cSolitaireScreen.cLastMove lastMove) {
    }

    boolean IsCanDropToHome(cCardPack home, cCard card) {
        return false;
    }

    boolean TrueLine(cCardPack aLine, int needPower) {
        return false;
    }

    /**
     * Cell reference used in undo records: x is the row and y the column, and (-1,-1) stands for
     * mainOpenPack.
     */
    static class Point {
        Point(int aX, int aY) {
            x = aX;
            y = aY;
        }

        Point() {
        }

        int x;
        int y;
    }

    /**
     * Undo record for the last move: first and second give where the removed cards came from, and
     * turnPos holds numTurn cells flipped face up during the move. All three null marks a draw;
     * null first and second with the default turnPos marks a refill.
     */
    class cLastMovePiramid {
        Point first;
        Point second;
        Point turnPos[] = new Point[4];
        int numTurn = 0;

        cLastMovePiramid() {
        }
    }

}
