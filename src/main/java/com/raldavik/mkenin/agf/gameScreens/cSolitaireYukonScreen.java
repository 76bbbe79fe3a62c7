/*
 * Runs one solitaire variant on top of the shared cSolitaireScreen: it lays out a main pack, seven
 * columns and four home piles, deals the cards, checks drops, keeps score and decides win or loss.
 * Touch handlers pick up a stack or a home card into checkedPack and remember its source in
 * prevPack. CheckDropPack and DropPackToHome then validate the drop, and DropCheckedPack carries
 * it out. DropCheckedPack records undo entries, applies points and triggers the win checks. Points
 * start at 100, and undo or home withdrawals that bring them to zero end the game as lost. The
 * count of cards at home is saved and restored with the base game state.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cColumnCardPack;
import com.raldavik.mkenin.agf.cardPacks.cColumnSpiderPack;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatisticYukon;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cSolitaireYukonScreen extends cSolitaireScreen {

    /**
     * Offsets from the main pack centre, filled in SetDefaults once the main pack position is
     * known.
     */
    Vector2 mainPackRoundPos;
    Vector2 mainPackTextPos;

    /**
     * Loaded in the constructor so record[0] is available as maxPoints when a new game starts.
     */
    cStatisticYukon yukonStat = new cStatisticYukon();

    public cSolitaireYukonScreen(GdxGame gdxGame) {
        super(gdxGame);
        gameName = "yukon";
        // Undo history holds 1000 moves; DropCheckedPack shifts out the oldest entry once it is
        // full.
        lastMovies = new cLastMove[1000];
        showMainPackRect = false;
        startPoints = 100;
        showLampa = true;
        yukonStat.read();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture tex = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.YUKON));
        // Only the 1024 by 682 area at the top-left of the background texture is used.
        backGroundTR = new TextureRegion(tex, 0, 0, 1024, 682);

        // Screens whose width-to-height ratio is above 1.8 get a larger font scale of 1.3.
        if (GetScreenWidth() / GetScreenHeight() > 1.8f)
            gothicFont.getData().setScale(1.3f);
        else
            gothicFont.getData().setScale(1.0f);
    }

    @Override
    public void SetPoints(float val) {
        float prevPoints = points;
        points = val;
        pointsStr = String.valueOf((int) points);
        // The font scale changes only when the score crosses 1000, up or down. A score going from
        // 1200 to 900 sets 1.4, and going from 950 to 1010 sets 1.1.
        if (points < 1000 && prevPoints >= 1000)
            gothicFont.getData().setScale(1.4f);
        if (points >= 1000 && prevPoints < 1000)
            gothicFont.getData().setScale(1.1f);
    }

    @Override
    public void AddPoints(float val) {
        float prevPoints = points;
        points += val;
        // The score never goes below zero. Undo and home-withdrawal checks then compare the
        // clamped value with zero to detect a loss.
        if (points < 0)
            points = 0;
        pointsStr = String.valueOf((int) points);
        if (points < 1000 && prevPoints >= 1000)
            gothicFont.getData().setScale(1.4f);
        if (points >= 1000 && prevPoints < 1000)
            gothicFont.getData().setScale(1.1f);
    }

    @Override
    public void SetDefaults() {
        // The card multiplier is clamped to the range 1 to 1.2 before the base defaults run, so
        // the base layout is built from the clamped value.
        gdxGame.settings.globalCardMultipler = Math.min(1.2f, gdxGame.settings.globalCardMultipler);
        if (gdxGame.settings.globalCardMultipler < 1)
            gdxGame.settings.globalCardMultipler = 1;
        super.SetDefaults();
        if (gdxGame.settings.globalCardMultipler > 1)
            homePackSize = new Vector2(CARD_WIDTH * 0.80f, CARD_HEIGHT * 0.80f);
        AutoPos = new Vector2(80, GetScreenHeight() - 350);
        AutoSize = new Vector2(100, 60);

        // The arrays are allocated fresh with null entries, which is what lets CreateColimnPacks
        // build all seven columns.
        columnPack = new cColumnCardPack[7];
        columnPackRectSprite = new Sprite[7];

        mainPack.SetCardSize(homePackSize);
        mainPack.x = homePackSize.x / 2 + 2;
        mainPack.y = GetScreenHeight() - homePackSize.y / 2 - 2;
        mainPackRectSprite = CreateSprite(soliterBoxTR);
        mainPackRectSprite.setSize(CARD_WIDTH - 10, CARD_HEIGHT - 10);
        mainPackRectSprite.setCenter(mainPack.x, mainPack.y);
        mainPackRoundPos = new Vector2(mainPack.x - 20, mainPack.y - 40);
        mainPackTextPos = new Vector2(mainPack.x - 10, mainPack.y + 10);
        float asp = CARD_WIDTH / CARD_HEIGHT;
        // The home pile height is a fifth of the screen height divided by 4.8, capped at the card
        // height, and the width keeps the card aspect ratio. For example, on a 720-pixel screen
        // with cards 200 tall, piles are 150 tall.
        float desHomePackY = GetScreenHeight() / 4.8f;
        if (desHomePackY > CARD_HEIGHT)
            desHomePackY = CARD_HEIGHT;
        homePackSize = new Vector2(desHomePackY * asp, desHomePackY);

        homePack = new cCardPack[4];
        homePackRectSprite = new Sprite[4];

        CreateColimnPacks();

        // Home piles stack upward along the right edge, 3% apart. With 150-pixel piles their
        // centres sit at y = 80, 234.5, 389 and 543.5.
        float homePackDistance = homePackSize.y / 2 + 5;
        for (int ii = 0; ii < 4; ii++) {
            homePack[ii] = new cCardPack(GetScreenWidth() - homePackSize.x / 2 - 10, homePackSize.y * 1.03f * ii + homePackDistance, GetScreenWidth() - homePackSize.x / 2 - 10, homePackSize.y * 1.03f * ii + homePackDistance);
            homePack[ii].SetCardSize(homePackSize);
            homePack[ii].randomAngle = 3;
            homePack[ii].compose = false;
            homePackRectSprite[ii] = CreateSprite(soliterBoxTR);
            homePackRectSprite[ii].setSize(homePackSize.x - 10, homePackSize.y - 10);
            homePackRectSprite[ii].setCenter(homePack[ii].x, homePack[ii].y);
        }

        // Points, undo and lamp positions are placed to the right of the last column, so the
        // columns must exist before this point.
        pointsPos = new Vector2(columnPack[6].x + CARD_WIDTH / 2, GetScreenHeight() - 20);
        UndoPos = new Vector2(columnPack[6].x + CARD_WIDTH / 2 + 55, GetScreenHeight() - 200);
        UndoSize = new Vector2(110, 85);

        lampaPos = new Vector2(columnPack[6].x + CARD_WIDTH / 2 + 60, GetScreenHeight() - 400);
        lampaSize = new Vector2(120, 120);

        // allPacks holds the main pack with id 0 and the columns with ids 1 to 7; the home piles
        // are not part of it.
        allPacks = new cCardPack[columnPack.length + 1];
        allPacks[0] = mainPack;
        mainPack.SetID(0);
        int id = 1;
        for (int ii = 0; ii < columnPack.length; ii++) {
            allPacks[id] = columnPack[ii];
            columnPack[ii].SetID(id);
            id++;
        }
    }

    @Override
    void OnNewGameSolitaire() {
        // Clears per-game state only; the cards themselves are dealt elsewhere. The score is reset
        // through SetPoints so that the points text and font scale are refreshed.
        autoDeal = false;
        showAuto = false;
        numCardsAtHome = 0;

        numHint = 0;
        showHint = -1;
        if (columnPack != null)
            for (int ii = 0; ii < 7; ii++) {
                if (columnPack[ii] != null)
                    columnPack[ii].numCards = 0;
            }
        if (homePack != null)
            for (int ii = 0; ii < 4; ii++) {
                if (homePack[ii] != null)
                    homePack[ii].numCards = 0;
            }
        checkedPack = null;
        checkedPackSize = null;
        checkedPackBias = null;
        showUndo = false;
        prevPack = null;
        gameOver = false;
        SetPoints(startPoints);
        maxPoints = yukonStat.record[0];
        lost = false;
    }

    /**
     * Columns are spaced screen width divided by 8.55 apart, starting at 0.55 of a card width. On
     * a 1280-wide screen the step is about 149.7 pixels. Only null entries are built, so existing
     * columns are kept.
     */
    void CreateColimnPacks() {
        float indDistance = GetScreenWidth() / 8.55f;
        float distance = CARD_WIDTH * 0.55f;
        for (int ii = 0; ii < 7; ii++) {
            if (columnPack[ii] != null)
                continue;
            float delta = CARD_HEIGHT / 2 + 5;
            // Column 0 gets a larger fourth constructor value (plus 45 instead of plus 5) than the
            // other columns.
            if (ii == 0)
                delta = CARD_HEIGHT / 2 + 45;
            cColumnSpiderPack pack = new cColumnSpiderPack(ii * indDistance + distance, GetScreenHeight() - CARD_HEIGHT / 2, ii * indDistance + distance, delta);
            columnPack[ii] = pack;
            pack.useBigDist = false;
            pack.SetBigMultipler(1.0f);
            columnPack[ii].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
            columnPack[ii].turnedMultipler.x = 1f;
            // Turned cards in a column are spaced at a third of the normal vertical offset.
            columnPack[ii].turnedMultipler.y = 0.33f;
            columnPack[ii].randomAngle = 2;
            columnPack[ii].SetMaxDistances(0f, CARD_HEIGHT / 3);
            columnPackRectSprite[ii] = CreateSprite(soliterBoxTR);
            columnPackRectSprite[ii].setSize(CARD_WIDTH - 10, CARD_HEIGHT - 10);
            columnPackRectSprite[ii].setCenter(columnPack[ii].x, columnPack[ii].y);
        }
    }

    /**
     * Column 0 gets one open card, and column j gets j + 5 cards of which the first j are turned.
     * That is 1 + (6 + 7 + 8 + 9 + 10 + 11) = 52 cards, the whole main pack.
     */
    @Override
    void DealCards() {
        cCard card = mainPack.TakeLastCard(false);
        card.turned = false;
        columnPack[0].AddCard(card);
        for (int jj = 1; jj < 7; jj++)
            for (int ii = 0; ii < jj + 5; ii++) {
                card = mainPack.TakeLastCard(false);
                card.turned = ii < jj ? true : false;
                columnPack[jj].AddCard(card);
            }
    }

    @Override
    void OnClickUndo(cLastMove lastPack) {
        super.OnClickUndo(lastPack);
        // Undoing a move whose source was the main pack costs 50 points, and any other undo costs
        // 10.
        if (lastPack.source == mainPack)
            AddPoints(-50);
        else
            AddPoints(-10);
        // This game-over check uses the score left after the penalty above is applied.
        if (GetPoints() <= 0) {
            gameOver = true;
            lost = true;
            OnGameOver();
        }
    }

    @Override
    public void OnTouchUp(Vector2 pos) {
        // A single held card released over a home pile rectangle is tried there first; otherwise
        // the base handler deals with the release.
        if (checkedPack != null && !gameOver) {
            if (checkedPack.numCards == 1)
                for (int ii = 0; ii < 4; ii++)
                    if (homePackRectSprite[ii].getBoundingRectangle().contains(pos)) {
                        if (DropPackToHome(homePack[ii])) {
                            // The loop variable is reused to scan all four homes. The game is won
                            // only when every home holds 13 cards.
                            for (ii = 0; ii < 4; ii++)
                                if (homePack[ii].numCards < 13)
                                    return;
                            if (!gameOver) {
                                gameOver = true;
                                OnGameOverWin();
                            }
                            return;
                        } else
                            break;
                    }
        }
        super.OnTouchUp(pos);
    }

    boolean autoDeal = false;
    float lastCardAuto = 0.2f;
    int lastColumn = 0;

    /**
     * Counts down delta time and then deals one open card to the next column. The first card waits
     * 0.2 s and each later one 0.1 s. Dealing stops after the last column or when the main pack
     * runs out.
     */
    void AutoDeal(float delta) {
        lastCardAuto -= delta;
        if (lastCardAuto <= 0) {
            cCard card = mainPack.TakeLastCard(false);
            if (card == null) {
                autoDeal = false;
                return;
            }
            card.turned = false;
            columnPack[lastColumn].AddCard(card);
            // Each dealt card goes through OnAddPack, so a deal that completes all winning columns
            // ends the game.
            OnAddPack(columnPack[lastColumn]);
            if (lastColumn == columnPack.length - 1)
                autoDeal = false;
            else {
                lastColumn++;
                lastCardAuto = 0.1f;
            }
        }
    }

    /**
     * A column counts as finished only with exactly 13 open cards of one suit, each one power
     * higher than the one before, with power 0 counting as 13. This forces the order 1, 2, …, 12,
     * 0.
     */
    boolean TrueWinLine(cCardPack pack) {
        if (pack.numCards != 13)
            return false;
        cCard prev = pack.cards[0];
        for (int ii = 1; ii < pack.numCards; ii++) {
            // prev covers cards 0 to 11 and cur covers cards 1 to 12, so every card's turned flag
            // is checked.
            if (prev.GetPower() == 0 || prev.turned)
                return false;
            cCard cur = pack.cards[ii];
            if (cur.turned)
                return false;
            int curPower = cur.GetPower();
            if (curPower == 0)
                curPower = 13;
            if (curPower - prev.GetPower() != 1)
                return false;
            if (prev.GetSuit() != cur.GetSuit())
                return false;
            prev = cur;
        }
        return true;
    }

    @Override
    void OnAddPack(cCardPack pack) {
        // Empty columns are ignored, and every non-empty column must be a finished line for the
        // game to be won.
        for (int ii = 0; ii < columnPack.length; ii++) {
            if (columnPack[ii].numCards > 0) {
                if (!TrueWinLine(columnPack[ii]))
                    return;
            }
        }
        // победа
        gameOver = true;
        OnGameOverWin();
    }

    @Override
    boolean CheckDropPack(cCard checkCard) {
        // Compares the first card of the held stack with the last card of the target (checkCard).
        // Suits 0–1 and suits 2 and above form two groups, and a drop must join cards from
        // different groups.
        cCard prev = checkedPack.cards[0];
        if (prev == null) {
            checkedPack = null;
            checkedPackSize = null;
            checkedPackBias = null;
            return false;
        }
        // An empty target accepts only a stack whose first card has power 1.
        if (checkCard == null)
            return prev.GetPower() == 1;
        // Nothing may be placed on a card of power 0.
        if (checkCard.GetPower() == 0)
            return false;

        // A power 0 card goes only onto a power 12 card, which puts power 0 above 12 here as in
        // TrueWinLine.
        if (prev.GetPower() == 0) {
            if (checkCard.GetPower() == 12) {
                if (checkCard.GetSuit() < 2 && prev.GetSuit() > 1)
                    return true;
                if (checkCard.GetSuit() > 1 && prev.GetSuit() < 2)
                    return true;
            }
            return false;
        }

        // Otherwise the held card must be exactly one power above the target card, for example a 5
        // onto a 4.
        if (checkCard.GetPower() - prev.GetPower() == -1) {
            if (checkCard.GetSuit() < 2 && prev.GetSuit() > 1)
                return true;
            if (checkCard.GetSuit() > 1 && prev.GetSuit() < 2)
                return true;
        }
        return false;
    }

    @Override
    void DropCheckedPack(cCardPack pack) {
        super.DropCheckedPack(pack);
        lastRenderPack = pack;
        // An undo entry is recorded only when the stack actually changes pack; dropping back onto
        // its own source leaves the history untouched.
        if (prevPack != pack) {
            // When the history is full, entries shift down by one and the oldest is lost, so
            // numMove stays at most 1000.
            if (numMove >= lastMovies.length) { System.arraycopy(lastMovies, 1, lastMovies, 0, lastMovies.length - 1); lastMovies[--numMove] = null; }
            lastMovies[numMove] = new cLastMove();
            lastMovies[numMove].source = prevPack;
            lastMovies[numMove].targets[0] = pack;
            lastMovies[numMove].numCards = 0;
            lastMovies[numMove].turnLastCard = false;
            numMove++;
        }
        gdxGame.playSound(gdxGame.assets.dealSound);
        // The target's last card is captured before the drop because the scoring below compares it
        // with the source's new last card.
        cCard prevLastCard = pack.GetLastCard();
        int tempNumCards = checkedPack.numCards;
        for (int ii = 0; ii < tempNumCards; ii++) {
            pack.AddCard(checkedPack.cards[ii]);
            if (prevPack != pack)
                lastMovies[numMove - 1].numCards++;
        }
        cCard prevPackLastCard;
        if (prevPack != null)
            prevPackLastCard = prevPack.GetLastCard();
        else
            prevPackLastCard = null;
        // Uncovering a turned card on the source opens it, marks the undo entry so it can be
        // turned back, and gives 2 points.
        if (prevPackLastCard != null && prevPackLastCard.turned) {
            prevPackLastCard.turned = false;
            if (prevPack != pack)
                lastMovies[numMove - 1].turnLastCard = true;
            AddPoints(2);
        }
        if (prevPack != pack) {
            boolean isPackToHome = false;
            for (int ii = 0; ii < 4; ii++) {
                if (pack == homePack[ii]) {
                    isPackToHome = true;
                    break;
                }
            }
            boolean isPackFromHome = false;
            if (!isPackToHome) {
                for (int ii = 0; ii < 4; ii++) {
                    if (prevPack == homePack[ii]) {
                        isPackFromHome = true;
                        break;
                    }
                }
            }
            // Taking a card back from a home costs 30 points and can lose the game. Moving a card
            // onto a home gives 15 points and adds to the home count.
            if (isPackFromHome) {
                numCardsAtHome--;
                AddPoints(-30);
                if (GetPoints() <= 0) {
                    gameOver = true;
                    lost = true;
                    OnGameOver();
                }
            } else if (isPackToHome) {
                numCardsAtHome += tempNumCards;
                AddPoints(15);
            } else {
                // A column-to-column move scores 5, except in these cases: the source now ends in
                // a card of the same power and suit group as the card it landed on, or an empty
                // column receives a stack that empties its source.
                if (prevPack != mainOpenPack && prevLastCard != null) {
                    if (prevPackLastCard != null) {
                        if (prevLastCard.GetPower() == prevPackLastCard.GetPower()) {
                            if (prevLastCard.GetSuit() > 1 && prevPackLastCard.GetSuit() < 2 || prevLastCard.GetSuit() < 2 && prevPackLastCard.GetSuit() > 1)
                                AddPoints(5);
                        } else
                            AddPoints(5);
                    } else
                        AddPoints(5);
                } else {
                    if (prevPackLastCard != null && prevLastCard != null)
                        AddPoints(5);
                }
            }
        }
        // Selection is cleared before the win checks so a finished game holds no pending stack.
        checkedPack = null;
        checkedPackSize = null;
        prevPack = null;
        // 52 cards at home is the home-pile win; otherwise OnAddPack checks the column-line win.
        if (numCardsAtHome == 52 && !gameOver) {
            gameOver = true;
            OnGameOverWin();
        }
        if (!gameOver)
            OnAddPack(pack);
    }

    @Override
    public void update(float delta) {
        // While auto-dealing, only the card animations and the deal timer advance; the base update
        // is skipped until dealing ends.
        if (autoDeal) {
            for (int ii = 0; ii < NUM_CARD * 4; ii++)
                if (allCards[ii] != null)
                    allCards[ii].Update(delta);
            AutoDeal(delta);
        } else
            super.update(delta);
    }

    @Override
    public void present(float delta) {
        super.present(delta);
    }

    @Override
    public void pause() {
        super.pause();
        // An unfinished game is saved on pause, and a finished one has its save reset so it is not
        // resumed.
        if (!gameOver)
            writeFile();
        else
            ResetFile();
    }

    int numCardsAtHome = 0;

    @Override
    void WriteGame(ObjectOutputStream os) throws IOException {
        super.WriteGame(os);
        // Written after the base data, so ReadGame must read it in the same position.
        os.writeUnshared(numCardsAtHome);
    }

    @Override
    boolean ReadGame(ObjectInputStream os) throws IOException {
        if(!super.ReadGame(os))
            return false;
        try {
            // The stored int comes back boxed and is unboxed by the cast. Any read failure reports
            // the whole load as failed.
            numCardsAtHome = (int) os.readUnshared();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    void FindHint() {
        // Each column in turn is the target. The other columns are scanned upward from their last
        // card for an open card one power above the target's last card, in the other suit group,
        // and only the first match per source column is kept.
        numHint = 0;
        // раунд на основные паки
        for (int ii = 0; ii < columnPack.length; ii++) {
            cCardPack pack = columnPack[ii];
            int power;
            cCard card = pack.GetLastCard();
            if (card != null) {
                // A column ending in power 0 is skipped because nothing may be placed on it.
                if (card.GetPower() != 0)
                    power = card.GetPower();
                else
                    continue;
            } else
                power = 0;
            for (int jj = 0; jj < columnPack.length; jj++) {
                cCardPack targetPack = columnPack[jj];
                if (jj != ii && targetPack.numCards != 0)
                    for (int kk = targetPack.numCards - 1; (kk >= 0 && !(card == null && kk == 0)); kk--) {
                        cCard targetCard;
                        int targetPower;
                        targetCard = targetPack.cards[kk];
                        // The scan stops at the first turned card, since cards above it cannot be
                        // moved.
                        if (targetCard.turned)
                            break;
                        targetPower = targetCard.GetPower();
                        if (targetPower == 0)
                            targetPower = 13;
                        // For example, a target ending in a 4 in one group matches a source card
                        // of power 5 in the other group, or a power 0 card (counted as 13) when
                        // the target ends in a 12.
                        if (targetPower < power)
                            continue;
                        int suit = 0;
                        if (card != null)
                            suit = card.GetSuit();
                        else
                            suit = targetCard.GetSuit();
                        if (targetPower - power != 1)
                            continue;
                        if (card != null && (targetCard.GetSuit() > 1 && suit > 1 || targetCard.GetSuit() < 2 && suit < 2))
                            continue;
                        if (TrueLine(targetPack, kk)) {
                            cHint oneHint = new cHint();
                            oneHint.source = targetPack;
                            oneHint.target = pack;
                            oneHint.startCard = kk;
                            hint[numHint] = oneHint;
                            numHint++;
                        }
                        break;
                    }
            }
        }
        // With no column move found, the main pack is suggested as long as it still has cards.
        if (numHint == 0 && mainPack.numCards > 0) {
            cHint oneHint = new cHint();
            oneHint.source = mainPack;
            oneHint.target = null;
            oneHint.startCard = -1;
            hint[numHint] = oneHint;
            numHint++;
        }
        if (numHint > 0)
            showHint = 0;
        else
            showHint = -1;
        lastHintTime = 0;
    }

    @Override
    void WriteStatistic() {
        // Only a score above the stored record replaces it; the statistic is written either way.
        if (GetPoints() > yukonStat.record[0])
            yukonStat.record[0] = (int) GetPoints();
        WriteStatistic(yukonStat, 0);
    }

    @Override
    boolean InitGameIcons() {
        if(!super.InitGameIcons())
            return false;
        // The rules icon hides the banner when the rules are closed.
        cGameIconCreator creator = new cGameIconCreator(this) {
            @Override
            public void onCloseRules() {
                cSolitaireYukonScreen.this.gdxGame.HideBanner();
            }
        };
        creator.qualIcons = true;
        Image rules = creator.CreateRulesIcon("Yukon", exitButtonSize.y);
        icons.addIcon(rules);
        return true;
    }

    @Override
    void NewGame() {
        super.NewGame();
    }

    @Override
    public void OnTouchDoubleUp(Vector2 touch) {
        if (checkedPack == null)
            return;

        // On a double tap, a single held card goes to the first home that accepts it. Anything
        // else, or a card no home accepts, returns to its source.
        if (checkedPack.numCards == 1) {
            for (int ii = 0; ii < 4; ii++)
                if (IsCanDropToHome(homePack[ii], checkedPack.cards[0])) {
                    cSocketMessage.GameKlondikeHomeMessage jd = new cSocketMessage.GameKlondikeHomeMessage();
                    jd.sec = 5;
                    SendMessage(jd);
                    // DropCheckedPack runs first and clears the selection; the home is then
                    // re-laid out and every column's last card is opened.
                    DropCheckedPack(homePack[ii]);
                    homePack[ii].CreateCardsPositions();
                    for (int jj = 0; jj < 7; jj++) {
                        cCard card = columnPack[jj].GetLastCard();
                        if (card != null)
                            if(card.turned)
                                card.turned = false;
                    }
                    return;
                }
            DropPack(prevPack, true);
        } else
            DropPack(prevPack, true);
    }

    /**
     * A home builds in one suit: power 0 first, then 12, then each card one power below the last,
     * for example 0, 12, 11, 10.
     */
    boolean IsCanDropToHome(cCardPack homePack, cCard card) {
        if (homePack.numCards == 0) {
            if (card.GetPower() == 0)
                return true;
        } else if (homePack.numCards == 1) {
            if (card.GetPower() == 12 && card.GetSuit() == homePack.cards[0].GetSuit())
                return true;
        } else {
            cCard lastCard = homePack.GetLastCard();
            if (lastCard.GetSuit() == card.GetSuit()) {
                if (lastCard.GetPower() - card.GetPower() == 1)
                    return true;
            }
        }
        return false;
    }
    void CheckTakePackFromHome(Vector2 pos){
        for(int ii = 0; ii < 4; ii++){
            if(homePackRectSprite[ii].getBoundingRectangle().contains(pos)){
                // A card can be taken back only from a home holding more than one card, so the
                // bottom card of a home never leaves.
                if(homePack[ii].numCards > 1){
                    cCard card = homePack[ii].TakeLastCard(false);
                    if(card != null) {
                        checkedPack = new cCardPack(card.GetCenterX(), card.GetCenterY(), card.GetCenterX(), card.GetCenterY());
                        checkedPack.SetCardSize(CARD_WIDTH *0.8f, CARD_HEIGHT *0.8f);
                        checkedPack.AddCard(card);
                        checkedPackSize = new Vector2(0, 0);
                        // The bias keeps the touch offset from the card centre so the card does
                        // not jump to the finger.
                        checkedPackBias = new Vector2(pos.x - card.GetCenterX(), pos.y - card.GetCenterY());
                        prevPack = homePack[ii];
                    }
                }
                return;
            }
        }
    }
    @Override
    public void OnTouchDown(Vector2 pos) {
        // A tap while a hint is showing only dismisses the hint.
        if (showHint >= 0) {
            showHint = -1;
            return;
        }

        // A stack still held from an earlier touch goes back to its source before the new touch is
        // handled.
        if(!gameOver && checkedPack != null) {
            DropPack(prevPack, true);
        }

        super.OnTouchDown(pos);

        // Home cards are checked after the base handler, and only while the game is still running.
        if(!gameOver)
            CheckTakePackFromHome(pos);
    }
    @Override
    boolean DropPackToHome(cCardPack pack){
        // Homes take one card at a time; a stack of two or more is refused without being dropped.
        if(checkedPack.numCards > 1)
            return false;
        if(IsCanDropToHome(pack, checkedPack.cards[0])){
            DropCheckedPack(pack);
            return true;
        }
        return false;
    }
    @Override
    boolean TrueLine(cCardPack lineToDrop, int startCard){
        // Every start position is accepted, so FindHint relies only on its own power and suit
        // checks.
        return true;
    }
}
