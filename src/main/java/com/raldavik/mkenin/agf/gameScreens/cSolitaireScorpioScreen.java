/*
 * Runs the Scorpio solitaire screen on top of the shared solitaire screen base. It covers the
 * deal, drop rules, scoring, hints, the win test and save data. A new game deals 49 cards from the
 * main pack into seven columns. Tapping the main pack starts a timed auto-deal that update drives
 * card by card through AutoDeal. Each drop goes through CheckDropPack and then DropCheckedPack,
 * which records an undo move, scores it and asks OnAddPack whether every non-empty column now
 * holds a full ordered suit. A game-over either saves the statistic record or, on undo down to
 * zero points, marks the game lost.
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
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatisticScorpio;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cSolitaireScorpioScreen extends cSolitaireScreen {
    String mainPackAddText;
    Vector2 mainPackRoundPos, mainPackTextPos;
    cStatisticScorpio scorpioStat;
    int emptyPlace; //0 - на пустое место только карта с силой 1, иначе любая

    /**
     * True while a main-pack deal is in progress; it blocks new taps on the main pack and makes
     * update skip the base-class update.
     */
    boolean autoDeal= false;
    /**
     * Seconds left before AutoDeal places the next card; a tap sets it to 0, so the first card
     * goes out on the next frame.
     */
    float lastCardAuto = 0.2f;
    /**
     * Index of the column that gets the next auto-dealt card.
     */
    int lastColumn = 0;

    /**
     * Sizes the undo history at 1000 moves, starts each game at 100 points, reads the stored
     * Scorpio statistics and takes the empty-column rule from settings.
     */
    public cSolitaireScorpioScreen(GdxGame game) {
        super(game);
        gameName = "scorpio";
        scorpioStat = new cStatisticScorpio();
        emptyPlace = game.settings.scorpioAmptyPlace;
        lastMovies = new cLastMove[1000];
        showMainPackRect = false;
        startPoints = 100;
        showLampa = true;
        scorpioStat.read();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        // Only the top-left 1024x682 region of the chosen background texture is used.
        Texture t = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.SCORPIO));
        backGroundTR = new TextureRegion(t, 0, 0,1024, 682);
        gothicFont.getData().setScale(1.4f);
    }

    /**
     * The font shrinks when the score reaches four digits and grows back below 1000. The scale
     * changes only when a threshold is crossed, so repeated calls on the same side leave it alone.
     */
    @Override
    public void SetPoints(float p) {
        float oldPoint = points;
        points = p;
        pointsStr = String.valueOf((int) points);
        if (points < 1000 && oldPoint >= 1000)
            gothicFont.getData().setScale(1.4f);
        if (points >= 1000 && oldPoint < 1000)
            gothicFont.getData().setScale(1.1f);
    }

    /**
     * Adds a signed amount and clamps the score at 0, so -50 from a score of 30 gives 0, not -20.
     * The same 1000-point font switch as SetPoints applies.
     */
    @Override
    public void AddPoints(float p) {
        float oldPoint = points;
        points += p;
        if (points < 0)
            points = 0;
        pointsStr = String.valueOf((int) points);
        if (points < 1000 && oldPoint >= 1000)
            gothicFont.getData().setScale(1.4f);
        if (points >= 1000 && oldPoint < 1000)
            gothicFont.getData().setScale(1.1f);
    }
    /**
     * Clamps the global card multiplier to the range 1 to 1.2 before the base defaults use it, so
     * 1.5 becomes 1.2 and 0.8 becomes 1. Above 1, the main pack is drawn at 80% of card size.
     */
    @Override
    public void SetDefaults() {
        gdxGame.settings.globalCardMultipler = Math.min(1.2f, gdxGame.settings.globalCardMultipler);
        if (gdxGame.settings.globalCardMultipler < 1)
            gdxGame.settings.globalCardMultipler = 1;
        super.SetDefaults();

        pointsPos = new Vector2(0, GetScreenHeight() - 255);
        if (gdxGame.settings.globalCardMultipler > 1)
            homePackSize = new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f);
        UndoPos = new Vector2(GetScreenWidth() - 60, GetScreenHeight() - 235);
        UndoSize = new Vector2(110, 85);
        lampaPos = new Vector2(GetScreenWidth() - 60, GetScreenHeight() - 350);
        lampaSize = new Vector2(120, 120);
        AutoPos = new Vector2(80, GetScreenHeight() - 350);
        AutoSize = new Vector2(100, 60);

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
        CreateColimnPacks();

        // The main pack gets ID 0 and the seven columns IDs 1 to 7, matching their slots in
        // allPacks.
        allPacks = new cCardPack[columnPack.length + 1];
        allPacks[0] = mainPack;
        mainPack.SetID(0);
        for (int i = 0, p = 1; i < columnPack.length; i++, p++) {
            allPacks[p] = columnPack[i];
            columnPack[i].SetID(p);
        }
    }

    /**
     * Resets the per-game state: the label over the main pack shows 3, any running deal stops,
     * columns are emptied and the score returns to startPoints. The best score shown is the stored
     * record.
     */
    @Override
    void OnNewGameSolitaire() {
        mainPackAddText = String.valueOf(3);
        autoDeal = false;
        showAuto = false;
        numHint = 0;
        showHint = -1;
        if (columnPack != null)
            for (int i = 0; i < 7; i++)
                if (columnPack[i] != null)
                    columnPack[i].numCards = 0;

        checkedPack = null;
        checkedPackSize=null;
        checkedPackBias =null;

        showUndo = false;
        prevPack = null;

        gameOver = false;
        SetPoints(startPoints);
        maxPoints = scorpioStat.record[0];
        lost = false;
    }

    /**
     * Places seven spider-style columns with their tops at the top of the screen. Column i sits at
     * x = bg*i + start, where bg is width/8.55; at a width of 855 that is 100, so the columns fall
     * 100 pixels apart. Only null slots are built, so repeated calls keep existing columns.
     */
    void CreateColimnPacks() {
        float bg = GetScreenWidth() / 8.55f;
        float start = CARD_WIDTH * 1.38f;
        if (gdxGame.settings.globalCardMultipler < 1.1f)
            start = CARD_WIDTH * 1.42f;

        for (int i = 0; i < 7; i++) {
            if (columnPack[i] == null) {
                cColumnSpiderPack pack = new cColumnSpiderPack(bg * i + start, GetScreenHeight() - CARD_HEIGHT / 2f, bg * i + start,
                        CARD_HEIGHT / 2f + 5);
                columnPack[i] = pack;
                pack.useBigDist = false;
                pack.SetBigMultipler(1);
                columnPack[i].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
                columnPack[i].turnedMultipler.x = 1;
                columnPack[i].turnedMultipler.y = 0.33f;
                columnPack[i].randomAngle = 2;
                columnPack[i].SetMaxDistances(0, CARD_HEIGHT / 3f);
                columnPackRectSprite[i] = CreateSprite(soliterBoxTR);
                columnPackRectSprite[i].setSize(CARD_WIDTH - 10, CARD_HEIGHT - 10);
                columnPackRectSprite[i].setCenter(columnPack[i].x, columnPack[i].y);
            }
        }
    }

    /**
     * Deals seven cards to each of the seven columns. The first three cards of columns 0 to 3 are
     * marked turned, which is the state DropCheckedPack clears when such a card becomes the last
     * one in its pack.
     */
    @Override
    void DealCards() {
        //сдаем
        for (int i = 0; i < 7; i++)
            for (int j = 0; j < 7; j++) {
                cCard card = mainPack.TakeLastCard(false);
                card.turned = i < 4 && j < 3;
                columnPack[i].AddCard(card);
            }
    }

    /**
     * Undoing a main-pack deal costs 50 points and any other undo costs 10, so from 40 points
     * undoing a deal ends the game as lost.
     */
    @Override
    void OnClickUndo(cLastMove lm) {
        super.OnClickUndo(lm);
        if (lm.source == mainPack)
            AddPoints(-50);
        else
            AddPoints(-10);
        // The loss check sees the score after this undo's penalty is taken.
        if (GetPoints() <= 0) {
            gameOver = true;
            lost = true;
            OnGameOver();
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////
/// ТАЧ

    @Override
    public void OnTouchUp(Vector2 pos) {
        // Only a tap inside the main pack box starts a deal, and only when no pack is being
        // dragged, the game is running, no deal is under way and the main pack still has cards.
        if (checkedPack == null && !gameOver && !autoDeal && mainPackRectSprite.getBoundingRectangle().contains(pos.x, pos.y) && mainPack.numCards > 0) {
            lastCardAuto = 0;
            lastColumn = 0;
            numTurns++;
            autoDeal = true;
            lastRenderPack = null;
            // When the history is full, the oldest move is shifted out so the new move takes the
            // last slot.
            if (numMove >= lastMovies.length) { System.arraycopy(lastMovies, 1, lastMovies, 0, lastMovies.length - 1); lastMovies[--numMove] = null; }
            lastMovies[numMove] = new cLastMove();
            lastMovies[numMove].targets = new cCardPack[3];
            lastMovies[numMove].source = mainPack;
            for (int i = 0; i < 3; i++)
                lastMovies[numMove].targets[i] = columnPack[i];
            lastMovies[numMove].numCards = 1;
            lastMovies[numMove].turnLastCard = false;
            numMove++;
        }
        super.OnTouchUp(pos);
    }

    /**
     * Counts the timer down by the frame time and places one face-up card per expiry, 0.1 s apart,
     * moving left to right. The deal stops when the main pack returns no card or after the last
     * column gets one. Each placement runs the win check.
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
            OnAddPack(columnPack[lastColumn]);
            gdxGame.playSound(gdxGame.assets.dealSound);
            if (lastColumn == columnPack.length - 1)
                autoDeal = false;
            else {
                lastColumn++;
                lastCardAuto = 0.10f;
            }
        }
    }


//////////////////////////////////////////////////////////////////////////////////////////////
/// Пакеты


    @Override
    boolean TrueLine(cCardPack pack, int startIndex) { return true; }//неважно, что в столбце



    /**
     * Needs exactly 13 face-up cards of one suit whose power rises by 1 from cards[0] onward.
     * Power 0 counts as 13 and may only be the final card, so the sequence runs 1 to 12 and then
     * 0.
     */
    boolean TrueWinLine(cCardPack pack) {//собрана ли в колонке полная масть по порядку
        if (pack.numCards != 13)
            return false;
        cCard lastCard = pack.cards[0];
        for (int i = 1; i < pack.numCards; i++) {
            if (lastCard.GetPower() == 0 || lastCard.turned)
                return false;
            cCard nextCard = pack.cards[i];
            if (nextCard.turned)
                return false;
            int power = nextCard.GetPower();
            if (power == 0)
                power = 13;
            if (power - lastCard.GetPower() != 1)
                return false;
            if (lastCard.GetSuit() != nextCard.GetSuit())
                return false;
            lastCard = nextCard;
        }
        return true;

    }

    /**
     * Returns at the first non-empty column that is not a complete run. The game is won only when
     * every non-empty column passes TrueWinLine.
     */
    @Override
    void OnAddPack(cCardPack pack) {
        for (int i = 0; i < columnPack.length; i++)
            if (columnPack[i].numCards > 0 && !TrueWinLine(columnPack[i]))
                return;
        gameOver = true;
        OnGameOverWin();
    }

    /**
     * The dragged pack's first card must be the same suit and exactly one power above the target's
     * last card. A card of power 0 may only go on a 12, and a target card of power 0 takes
     * nothing. On an empty column, when emptyPlace is 0, only a dragged pack starting with power 1
     * is allowed.
     */
    @Override
    boolean CheckDropPack(cCard card) {
        cCard firstCard = checkedPack.cards[0];
        if (firstCard == null) {
            checkedPack = null;
            checkedPackSize = null;
            checkedPackBias = null;
            return false;
        }
        if (card == null) {
            if (emptyPlace == 0)
                return firstCard.GetPower() == 1;
            return true;
        }
        if (card.GetPower() ==0)
            return false;
        if (firstCard.GetPower() == 0) {
            return card.GetPower() == 12 && card.GetSuit() == firstCard.GetSuit();
        }
        else
            return card.GetPower() - firstCard.GetPower() == -1 && card.GetSuit() == firstCard.GetSuit();

    }


    /**
     * Moves between different packs are recorded for undo; numCards counts the cards actually
     * added and turnLastCard notes a flipped card.
     */
    @Override
    void DropCheckedPack(cCardPack newPack) {
        super.DropCheckedPack(newPack);
        lastRenderPack = newPack;
        if (prevPack != newPack) {
            if (numMove >= lastMovies.length) { System.arraycopy(lastMovies, 1, lastMovies, 0, lastMovies.length - 1); lastMovies[--numMove] = null; }
            lastMovies[numMove] = new cLastMove();
            lastMovies[numMove].source = prevPack;
            lastMovies[numMove].targets[0] = newPack;
            lastMovies[numMove].numCards = 0;
            lastMovies[numMove].turnLastCard = false;
            numMove++;
        }
        gdxGame.playSound(gdxGame.assets.dealSound);
        //добавл€ем перетаскиваемый пакет в новый пакет
        cCard lastCard = newPack.GetLastCard();//последн€€card в новом, дл€ сравнени€

        for (int i = 0, len = checkedPack.numCards; i < len; i++) {
            newPack.AddCard(checkedPack.cards[i]);
            if (prevPack != newPack)
                lastMovies[numMove - 1].numCards++;
        }

        //переворачиваем последнюю в старом
        cCard openCard = null;
        if (prevPack != null) {
            openCard = prevPack.GetLastCard();
        }
        // Exposing a face-down card in the source pack flips it and gives 2 points.
        if (openCard != null && openCard.turned) {
            openCard.turned = false;
            if (prevPack != newPack)
                lastMovies[numMove - 1].turnLastCard = true;
            AddPoints(2);
        }
        // A move to another pack gives 5 points when it lands on a card, with exceptions by
        // source. From a column with a card left exposed, a match in power gives the points only
        // if the colours differ, suits 0 and 1 against 2 and 3. For example, a move onto a 7 of
        // suit 0 that exposes a 7 of suit 2 scores 5, and one that exposes a 7 of suit 1 scores
        // nothing. From the main open pack, a card must also be left exposed for the points.
        if (prevPack != newPack) {
            if (prevPack != mainOpenPack && lastCard != null) {
                if (openCard != null) {
                    if (lastCard.GetPower() == openCard.GetPower()) {
                        if ((lastCard.GetSuit() > 1 && openCard.GetSuit() < 2) || (lastCard.GetSuit() < 2 && openCard.GetSuit() > 1))
                            AddPoints(5);//если пара разного цвета, тоже дает 5 очков
                    } else
                        AddPoints(5);
                } else
                    AddPoints(5);

            } else if (openCard != null && lastCard != null)
                AddPoints(5);
        }
        checkedPack = null;
        checkedPackSize = null;
        prevPack = null;
        OnAddPack(newPack);
    }



/////////////////////////////////////////////////////////////////////////////////////////////
/// ¬се остальное

    @Override
    public void update(float delta) {
        // While dealing, only card animations and AutoDeal run, so the base update with its input
        // and other logic waits until the deal ends.
        if (autoDeal) {
            for (int i = 0; i < NUM_CARD * 4; i++)
                if (allCards[i] != null)
                    allCards[i].Update(delta);
            AutoDeal(delta);
        } else
            super.update(delta);
    }

    @Override
    public void present(float delta) {
        super.present(delta);
        if (mainPack.numCards > 0 && mainPack.GetLastCard() != null)
            gdxGame.segoeFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);

    }


    /**
     * An unfinished game is saved on pause, and a finished one has its save reset.
     */
    @Override
    public void pause() {
        super.pause();
        if (!gameOver)
            writeFile();
        else
            ResetFile();
    }

    /**
     * emptyPlace is written after the base-class data, and ReadGame reads it back in the same
     * order.
     */
    @Override
    void WriteGame(ObjectOutputStream os) throws IOException {
        super.WriteGame(os);
        os.writeUnshared(emptyPlace);
    }

    /**
     * After the base data, reads back emptyPlace and sets the main-pack label to the number of
     * cards left. Any read failure returns false.
     */
    @Override
    boolean ReadGame(ObjectInputStream os) throws IOException {
        if (!super.ReadGame(os))
            return false;
        try {
            //пустое место
            emptyPlace = (int) os.readUnshared();
            mainPackAddText = String.valueOf(mainPack.numCards);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For each column, looks in every other column, from the last card back to the first face-down
     * card, for the first card one power above the column's last card in the same suit. Power 0
     * counts as 13. An empty column seeks power 1 of any suit but never takes a whole column. If
     * no column move exists and the main pack still has cards, the single hint points to the main
     * pack.
     */
    @Override
    void FindHint() {
        numHint = 0;
        for (int i = 0; i < columnPack.length; i++) {
            cCardPack pack = columnPack[i];
            cCard lastCard = pack.GetLastCard();
            int startPower = 0;//начальна€ потенциальна€ сила стартовой карты дл€ потенциального результата
            if (lastCard != null) {
                if (lastCard.GetPower() == 0)
                    continue;
                else
                    startPower = lastCard.GetPower();
            }
            for (int j =0;j<columnPack.length;j++) {
                cCardPack pack2 = columnPack[j];
                if (j == i || pack2.numCards == 0)
                    continue;

                for (int k =pack2.numCards-1;k>=0;k--){
                    if (lastCard ==null && k ==0)
                        break;//целую колонку на пустое место не переносим
                    cCard card = pack2.cards[k];
                    if (card.turned)
                        break;
                    int power = card.GetPower();
                    if (power == 0)
                        power = 13;
                    if (power >= startPower) {
                        int startSuit = card.GetSuit();
                        if (lastCard != null)
                            startSuit = lastCard.GetSuit();
                        if (power - startPower == 1 && startSuit == card.GetSuit()) {
                            if (TrueLine(pack2, k)) {

                                cHint hint = new cHint();
                                hint.source = pack2;
                                hint.target = pack;
                                hint.startCard = k;
                                this.hint[numHint] = hint;
                                numHint++;
                            }
                            break;
                        }

                    }
                }
            }
        }


        if (numHint == 0 && mainPack.numCards > 0) {
            cHint hint = new cHint();
            hint.source = mainPack;
            hint.target = null;
            hint.startCard = -1;
            this.hint[numHint] = hint;
            numHint++;
        }
        if (numHint > 0)
            showHint = 0;
        else
            showHint = -1;
        lastHintTime = 0;
    }

    /**
     * The best score is kept in record[0] and only raised, never lowered, before the statistic is
     * written.
     */
    @Override
    void WriteStatistic() {
        if (GetPoints() > scorpioStat.record[0])
            scorpioStat.record[0] = (int)GetPoints();
        WriteStatistic(scorpioStat, 0);
    }


    /**
     * Adds a rules icon for Scorpio; closing the rules hides the banner.
     */
    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons())
            return false;
        cGameIconCreator mi = new cGameIconCreator(this) {
            @Override
            public void onCloseRules() {
                cSolitaireScorpioScreen.this.gdxGame.HideBanner();
            }
        };
        mi.qualIcons = true;
        Image img = mi.CreateRulesIcon("Scorpio", exitButtonSize.y);
        icons.addIcon(img);
        return true;
    }

    /**
     * emptyPlace is read again from settings after the base class starts the new game, replacing
     * any value loaded with a saved game.
     */
    @Override
    void NewGame() {
        super.NewGame();
        emptyPlace = gdxGame.settings.scorpioAmptyPlace;
    }


}
