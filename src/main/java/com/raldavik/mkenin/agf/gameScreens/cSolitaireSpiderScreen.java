/*
 * Spider solitaire screen built on the shared solitaire screen. It uses a second deck in allCards2
 * alongside the base deck, ten play columns, eight home packs and a stock that deals out in
 * rounds. When a column's top 13 cards form an ordered run, the run moves to a home pack. Columns,
 * home packs and the stock record moves in the lastMovies undo ring, which undo reverses with a
 * points penalty. Filling the eighth home pack wins the game. Points falling to zero on undo loses
 * it. The save stream holds the suit count and the number of deals left after the base data.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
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
import com.raldavik.mkenin.agf.statistic.cSpiderStatistic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cSolitaireSpiderScreen extends cSolitaireScreen
{
    /**
     * Per-suit-count records, read once when the screen is built; index 0, 1 and 2 hold one, two
     * and four suits.
     */
    cSpiderStatistic spiderStat = new cSpiderStatistic();
    /**
     * Stock deals still available; reset to 5 per game and shown over the stock by present.
     */
    int numPackDeal = 4;
    /**
     * Three language variants of the empty-column toast, indexed by GetLang().
     */
    final String[] emptyStr = {"Одна или несколько колонок пусты.", "Одна або кілька колонок порожні.", "One or more columns are empty"};
    String mainPackAddText;
    Vector2 mainPackRoundPos;
    Vector2 mainPackTextPos;
    /**
     * Guards the suit remap in OnEndCreateMainPack so it runs once until NewGame clears it.
     */
    boolean createSuits = false;
    boolean autoDeal = false;
    /**
     * Countdown in seconds until the next card of an animated deal; each round starts it at 0 so
     * the first card goes out at once.
     */
    float lastCardAuto = 0.2f;
    /**
     * Column that receives the next dealt card, from 0 to 9.
     */
    int lastColumn = 0;

    public cSolitaireSpiderScreen(GdxGame game)
    {
        super(game);
        gameName = "spider" + game.settings.spiderAgreed.spiderSuits;
        lastMovies = new cLastMove[1000];

        showMainPackRect = false;

        // Starting score grows with difficulty: 1 suit gives 200, 2 suits 300, 4 suits 500.
        startPoints = 100 + game.settings.spiderAgreed.spiderSuits* 100;
        showLampa = true;

        spiderStat.read();
    }

    @Override
    public void resume()
    {
        super.resume();
    }

    @Override
    public void LoadResources()
    {
        super.LoadResources();

        Texture t = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.SPIDER));
        // Uses only the 1024 by 682 top-left area of the loaded texture as the background.
        backGroundTR = new TextureRegion(t, 0, 0, 1024, 682);
    }

    /**
     * Builds or refreshes the second deck next to the base deck. On reuse, each card's sprite is
     * re-read from its current suit and power, so any remapped suit keeps its matching face, and
     * its tint is cleared.
     */
    public void CreateAllCards(boolean recreate)
    {
        super.CreateAllCards(recreate);

        if (allCards2 == null || recreate)
            allCards2 = new cCard[NUM_CARD * 4];

        int i = 0;
        for (byte n = 0; n < NUM_CARD; n++)
        {
            for (byte s = 0; s < 4; s++, i++)
            {
                if (allCards2[i] == null || recreate)
                {
                    // Index i runs power-major: card n of suit s sits at n*4+s. New cards start
                    // face down (turned true).
                    allCards2[i] = new cCard(allCardsSprites[s][n], s, n, 100, 500, CARD_WIDTH, CARD_HEIGHT, 0);
                    allCards2[i].turned = true;
                }
                else
                {
                    allCards2[i].setRegion(allCardsSprites[allCards2[i].GetSuit()][allCards2[i].GetPower()]);
                    allCards2[i].setColor(Color.WHITE);
                }
            }
        }
    }

    public void SetDefaults()
    {

        // The card scale multiplier is capped at 1 before the base defaults are set, so ten
        // columns of full-size cards fit.
        gdxGame.settings.globalCardMultipler = Math.min(1, gdxGame.settings.globalCardMultipler);
        super.SetDefaults();

        homePackSize = new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f);

        pointsPos = new Vector2(CARD_WIDTH, GetScreenHeight() - 25);
        UndoPos = new Vector2(pointsPos.x + 80, pointsPos.y - 135);
        UndoSize = new Vector2(110, 85);

        lampaPos = new Vector2(GetScreenWidth() - 50, GetScreenHeight() - 150);
        lampaSize = new Vector2(120, 120);

        AutoPos = new Vector2(50, GetScreenHeight() - 350);
        AutoSize = new Vector2(100, 60);


        columnPack = new cColumnCardPack[10];
        columnPackRectSprite = new Sprite[columnPack.length];

        homePack = new cCardPack[8];
        homePackRectSprite = new Sprite[homePack.length];

        // The stock is drawn at home-pack size in the top-left corner.
        mainPack.SetCardSize(homePackSize);
        mainPack.x = homePackSize.x / 2 + 2;
        mainPack.y = GetScreenHeight() - homePackSize.y / 2 - 2;

        mainPackRectSprite = CreateSprite(soliterBoxTR);
        mainPackRectSprite.setSize(CARD_WIDTH - 10, CARD_HEIGHT - 10);
        mainPackRectSprite.setCenter(mainPack.x, mainPack.y);

        mainPackRoundPos = new Vector2(mainPack.x - 20, mainPack.y - 40);
        mainPackTextPos = new Vector2(mainPack.x - 10, mainPack.y + 10);

        float start_x = CARD_WIDTH * 3;


        for (int i = 0; i < homePack.length; i++)
        {
            homePack[i] = new cCardPack(start_x + homePackSize.x * i * 1.05f, GetScreenHeight() - homePackSize.y / 2 - 10,
                    start_x + i * homePackSize.x * 1.05f, GetScreenHeight() - homePackSize.y / 2 - 10);
            homePack[i].SetCardSize(homePackSize);
            homePack[i].randomAngle = 3;
            homePack[i].compose = false;

            homePackRectSprite[i] = CreateSprite(soliterBoxTR);
            homePackRectSprite[i].setSize(homePackSize.x - 10, homePackSize.y - 10);
            homePackRectSprite[i].setCenter(homePack[i].x, homePack[i].y);
        }

        CreateColimnPacks();

        // Ids follow array order: stock 0, home packs 1 to 8, columns 9 to 18.
        allPacks = new cCardPack[this.homePack.length + 1 + this.columnPack.length];
        allPacks[0] = mainPack;
        mainPack.SetID(0);
        int id = 1;

        for (int i = 0; i < this.homePack.length; i++, id++)
        {
            allPacks[id] = this.homePack[i];
            this.homePack[i].SetID(id);
        }

        for (int i = 0; i < columnPack.length; i++, id++)
        {
            allPacks[id] = columnPack[i];
            columnPack[i].SetID(id);
        }
    }

    /**
     * Adds the second deck to the stock, shuffles and lays out positions. On the first call per
     * game it then narrows suits by difficulty. With 2 suits, suits 0 and 1 become 0 and suits 2
     * and 3 become 3. With 1 suit, every card becomes suit 0. Only suit and sprite change, so the
     * shuffled order stays.
     */
    void OnEndCreateMainPack()
    {
        AddCardsToMainPack(allCards2, 0, false);
        shuffleMainPack();
        mainPack.CreateCardsPositions(0, true);

        if (!createSuits)
        {
            createSuits = true;

            if (gdxGame.settings.spiderAgreed.spiderSuits < 4)
            {
                for (int i = 0; i < mainPack.numCards; i++)
                {
                    cCard card = mainPack.cards[i];

                    if (gdxGame.settings.spiderAgreed.spiderSuits == 2)
                    {
                        if (card.GetSuit() < 2) card.Set(allCardsSprites[0][card.GetPower()], 0, card.GetPower());
                        else card.Set(allCardsSprites[3][card.GetPower()], 3, card.GetPower());
                    }
                    else card.Set(allCardsSprites[0][card.GetPower()], 0, card.GetPower());
                }


            }
        }
    }

    /**
     * Resets per-game state. The record shown as the target uses the same index as WriteStatistic:
     * 1 suit maps to 0, 2 to 1 and 4 to 2.
     */
    void OnNewGameSolitaire()
    {
        numPackDeal = 5;
        mainPackAddText = String.valueOf(numPackDeal);

        autoDeal = false;
        showAuto = false;
        numHint = 0;
        showHint = -1;

        if (columnPack != null)
        {
            for (int i = 0; i < 10; i++)
                if (columnPack[i] != null)
                    columnPack[i].numCards = 0;
        }

        if (homePack != null)
        {
            for (int i = 0; i < 8; i++)
                if (homePack[i] != null)
                    homePack[i].numCards = 0;
        }

        checkedPack = null;
        checkedPackSize = null;
        checkedPackBias = null;

        showUndo = false;
        prevPack = null;
        gameOver = false;

        SetPoints(startPoints);
        if (gdxGame.settings.spiderAgreed.spiderSuits == 4) maxPoints = spiderStat.record[2];
        else maxPoints = spiderStat.record[gdxGame.settings.spiderAgreed.spiderSuits - 1];

        lost = false;
    }

    /**
     * createSuits is cleared before the base new game runs so the suit remap applies to the new
     * deal.
     */
    void NewGame()
    {
        createSuits = false;
        super.NewGame();
    }

    void CreateMainPack()
    {
        mainPack.numCards = 0;

        AddCardsToMainPack(allCards, 0, false);
    }

    /**
     * Lays out the ten columns at equal tenths of the screen width. Slots that already hold a
     * column are kept.
     */
    void CreateColimnPacks()
    {
        float diff = GetScreenWidth() / 10.0f;
        float offs = CARD_WIDTH / 2;

        for (int i = 0; i < 10; i++)
        {
            if (columnPack[i] != null)
                continue;

            columnPack[i] = new cColumnSpiderPack(diff * i + offs, GetScreenHeight() - CARD_HEIGHT * 1.5f, diff * i + offs, CARD_HEIGHT / 2 + 5);
            columnPack[i].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
            // Face-down cards overlap to a third of the normal vertical spacing.
            columnPack[i].turnedMultipler.x = 1;
            columnPack[i].turnedMultipler.y = 0.33f;
            columnPack[i].randomAngle = 2;
            columnPack[i].SetMaxDistances(0, CARD_HEIGHT / 4);
            columnPackRectSprite[i] = CreateSprite(soliterBoxTR);
            columnPackRectSprite[i].setSize(CARD_WIDTH - 10, CARD_HEIGHT - 10);
            columnPackRectSprite[i].setCenter(columnPack[i].x, columnPack[i].y);
        }
    }

    /**
     * Columns 0 to 3 get five face-down cards plus one face-up card (6 each); columns 4 to 9 get 4
     * plus 1 (5 each). That takes 24 + 30 = 54 cards from the stock.
     */
    void DealCards()
    {
        for (int i = 0; i < 10; i++)
        {
            int num = 5;
            if (i > 3)
                num = 4;

            for (int k = 0; k < num; k++)
            {
                cCard card = mainPack.TakeLastCard(false);
                card.turned = true;
                columnPack[i].AddCard(card);
            }

            cCard card = mainPack.TakeLastCard(false);
            card.turned = false;
            columnPack[i].AddCard(card);
        }
    }

    /**
     * Charges for an undo on top of the base reversal. Undoing a completed run costs 50, and
     * cancels the +100 it earned. Undoing a stock deal costs 50 and gives the deal back. Any other
     * move costs 10. A score of zero or less after this ends the game as lost.
     */
    void OnClickUndo(cLastMove lastMovie)
    {
        super.OnClickUndo(lastMovie);

        boolean addPoints = true;

        for (int i = 0; i < homePack.length; i++)
            if (homePack[i] == lastMovie.targets[0])
            {
                AddPoints(-50);
                addPoints = false;
                break;
            }

        if (addPoints)
        {
            if (lastMovie.source == mainPack)
            {
                AddPoints(-50);
                numPackDeal++;
                mainPackAddText = String.valueOf(numPackDeal);
            }
            else
                AddPoints(-10);
        }
        if (GetPoints() <= 0)
        {
            gameOver = true;
            lost = true;
            OnGameOver();
        }
    }

    /**
     * A tap on the stock starts an animated deal only when nothing is being dragged and the game
     * is running. Every column must hold at least one card; otherwise a toast shows and the tap
     * goes no further. The base handler still runs after a deal starts.
     */
    public void OnTouchUp(Vector2 touchPos)
    {
        if (checkedPack == null && !gameOver && mainPackRectSprite.getBoundingRectangle().contains(touchPos))
        {
            if (mainPack.numCards > 0 && !autoDeal)
            {
                boolean allNull = true;
                // allNull ends up true only when no column is empty, despite its name.
                for (int i = 0; i < columnPack.length; i++)
                {
                    if (columnPack[i].numCards == 0)
                    {
                        allNull = false;
                        break;
                    }
                }

                if (!allNull)
                {
                    gdxGame.ShowToast(emptyStr[GetLang()]);
                    return;
                }
                else
                {
                    lastCardAuto = 0;
                    lastColumn = 0;
                    numTurns++;
                    autoDeal = true;
                    lastRenderPack = null;
                    // When the undo ring is full, the oldest entry is shifted out so the new one
                    // fits at the end.
                    if (numMove >= lastMovies.length) { System.arraycopy(lastMovies, 1, lastMovies, 0, lastMovies.length - 1); lastMovies[--numMove] = null; }
                    lastMovies[numMove] = new cLastMove();
                    // One undo entry covers the whole deal: all ten columns as targets, one card
                    // each.
                    lastMovies[numMove].targets = new cCardPack[columnPack.length];
                    lastMovies[numMove].source = mainPack;

                    for (int i = 0; i < columnPack.length; i++)
                        lastMovies[numMove].targets[i] = columnPack[i];

                    lastMovies[numMove].numCards = 1;
                    lastMovies[numMove].turnLastCard = false;
                    numMove++;

                    numPackDeal--;
                    mainPackAddText = String.valueOf(numPackDeal);
                }
            }
        }

        super.OnTouchUp(touchPos);
    }

    /**
     * Called each frame during a deal. When the countdown reaches zero, the next stock card goes
     * face up onto lastColumn and is checked for a finished run. The next card is then queued 0.1
     * s later. The deal stops after column 9, or early if the stock runs out.
     */
    void AutoDeal(float delta)
    {
        lastCardAuto-= delta;
        if (lastCardAuto <= 0)
        {
            cCard card = mainPack.TakeLastCard(false);
            if (card == null)
            {
                autoDeal = false;
                return;
            }

            card.turned = false;
            columnPack[lastColumn].AddCard(card);
            OnAddPack(columnPack[lastColumn]);
            gdxGame.playSound(gdxGame.assets.dealSound);

            if (lastColumn == columnPack.length - 1)
                autoDeal = false;
            else
            {
                lastColumn++;
                lastCardAuto = 0.1f;
            }
        }
    }

    /**
     * True when every card from fromId up to the top is face up, shares one suit and is exactly
     * one power higher than the card beneath. Power 0 counts as 13 when it sits on top of another
     * card, so it can only follow power 12. Nothing may lie on a power-0 card. Example: powers 11,
     * 12, 0 of one suit pass (12-11=1, 13-12=1). A single top card passes because the loop never
     * runs.
     */
    boolean TrueLine(cCardPack pack, int fromId)
    {
        boolean trueLine = true;
        cCard prev = pack.cards[fromId];
        for (int k = fromId + 1; k < pack.numCards; k++)
        {
            if (prev.GetPower() == 0 || prev.turned)
            {
                trueLine = false;
                break;
            }

            cCard check = pack.cards[k];
            if (check.turned)
            {
                trueLine = false;
                break;
            }

            int power = check.GetPower();
            if (power == 0) power = 13;
            if (power - prev.GetPower() != 1)
            {
                trueLine = false;
                break;
            }
            else
            {
                if (prev.GetSuit() != check.GetSuit())
                {
                    trueLine = false;
                    break;
                }
            }
            prev = check;
        }
        return trueLine;
    }

    /**
     * Checks whether the top 13 cards of a pack form a full run (powers 1 to 12 then 0). If so
     * they move to the first empty home pack as one undo entry of 13 cards. A newly exposed
     * face-down card is turned up and flagged on that entry. The run scores 100, and filling home
     * pack 7, the eighth, wins.
     */
    void OnAddPack(cCardPack pack)
    {
        if (pack.numCards < 13)
            return;

        if (TrueLine(pack, pack.numCards - 13))
        {
            int free = -1;
            for (int i = 0; i < homePack.length; i++)
            {
                if (homePack[i].numCards == 0)
                {
                    free = i;
                    break;
                }
            }

            if (numMove >= lastMovies.length) { System.arraycopy(lastMovies, 1, lastMovies, 0, lastMovies.length - 1); lastMovies[--numMove] = null; }
            if (lastMovies[numMove] == null)
                lastMovies[numMove] = new cLastMove();

            lastMovies[numMove].source = pack;
            lastMovies[numMove].targets[0] = homePack[free];
            lastMovies[numMove].numCards = 13;
            lastMovies[numMove].turnLastCard = false;
            numMove++;

            lastRenderPack = homePack[free];
            for (int k = 0; k < 13; k++)
            {
                int id = pack.numCards - 13 + k;
                homePack[free].AddCard(pack.cards[id]);
            }
            pack.numCards -= 13;

            if (pack.numCards > 0)
            {
                cCard check = pack.GetLastCard();
                if (check.turned)
                {
                    check.turned = false;
                    lastMovies[numMove - 1].turnLastCard = true;
                }
            }
            pack.OnTakeCard();

            AddPoints(100);

            if (free == homePack.length - 1)
            {
                gameOver = true;
                OnGameOverWin();
            }
        }
    }

    /**
     * Decides whether the dragged run, whose bottom card is checkedPack.cards[0], may land on
     * card. A null card means an empty column, which accepts any run. A power-0 target accepts
     * nothing. A power-0 run fits only on power 12, and any other run needs a bottom card one
     * power above the target. Suits are not checked here.
     */
    boolean CheckDropPack(cCard card)
    {
        cCard targetCard = card;
        cCard firstCard = checkedPack.cards[0];
        boolean drop = false;

        // An empty drag selection clears all drag state and is refused.
        if (firstCard == null)
        {
            checkedPack = null;
            checkedPackSize = null;
            checkedPackBias = null;
            return false;
        }

        if (targetCard == null)
        {
            drop = true;
        }
        else
        {
            if (targetCard.GetPower() == 0)
                drop = false;
            else
            {
                if (firstCard.GetPower() == 0)
                {
                    if (targetCard.GetPower() == 12)
                        drop = true;
                }
                else
                {
                    int power = targetCard.GetPower() - firstCard.GetPower();
                    if (power == -1)
                        drop = true;
                }
            }
        }

        return drop;
    }

    /**
     * Moves the dragged cards onto target and scores the move. An undo entry is made only when the
     * cards leave their origin, and its count grows by one per card. firstCard is the target's top
     * card before the move, and prevCard is the origin's new top.
     */
    void DropCheckedPack(cCardPack target)
    {
        super.DropCheckedPack(target);

        lastRenderPack = target;
        if (prevPack != target)
        {
            if (numMove >= lastMovies.length) { System.arraycopy(lastMovies, 1, lastMovies, 0, lastMovies.length - 1); lastMovies[--numMove] = null; }
            lastMovies[numMove] = new cLastMove();
            lastMovies[numMove].source = prevPack;
            lastMovies[numMove].targets[0] = target;
            lastMovies[numMove].numCards = 0;
            lastMovies[numMove].turnLastCard = false;
            numMove++;
        }

        gdxGame.playSound(gdxGame.assets.dealSound);
        cCard firstCard = target.GetLastCard();
        int num = checkedPack.numCards;
        for (int k = 0; k < num; k++)
        {
            target.AddCard(checkedPack.cards[k]);
            if (prevPack != target)
                lastMovies[numMove - 1].numCards++;
        }

        cCard prevCard = null;
        if (prevPack != null)
            prevCard = prevPack.GetLastCard();

        // Exposing a face-down card on the origin turns it up for 2 points, and the undo entry
        // records it.
        if (prevCard != null && prevCard.turned)
        {
            prevCard.turned = false;

            if (prevPack != target)
                lastMovies[numMove - 1].turnLastCard = true;

            AddPoints(2);
        }

        // A move between packs scores 5 in most cases. From a column onto a card, it scores
        // nothing only when the origin's new top has the same power as the card landed on and the
        // two suits fall in the same group (0-1 or 2-3). From mainOpenPack, or onto an empty
        // column, both cards must exist to score.
        if (prevPack != target)
        {
            if (prevPack != mainOpenPack && firstCard != null)
            {
                if (prevCard != null)
                {
                    if (firstCard.GetPower() == prevCard.GetPower())
                    {
                        if ((firstCard.GetSuit() > 1 && prevCard.GetSuit() < 2) || (firstCard.GetSuit() < 2 && prevCard.GetSuit() > 1))
                            AddPoints(5);
                    }
                    else AddPoints(5);
                }
                else AddPoints(5);
            }
            else if (prevCard != null && firstCard != null)
                AddPoints(5);
        }

        checkedPack = null;
        checkedPackSize = null;
        prevPack = null;

        // Checked last so a run completed by this drop goes home at once.
        OnAddPack(target);
    }

    /**
     * While a deal animates, both decks are updated and AutoDeal replaces the base update.
     * Otherwise only the second deck is updated here before the base update.
     */
    @Override
    public void update(float delta)
    {
        int i;

        for (i = 0; i < NUM_CARD * 4; i++)
            if (allCards2[i] != null)
                allCards2[i].Update(delta);

        if (autoDeal)
        {
            for (i = 0; i < NUM_CARD * 4; i++)
                if (allCards[i] != null)
                    allCards[i].Update(delta);

            AutoDeal(delta);
        }
        else
            super.update(delta);
    }

    @Override
    public void present(float deltaTime)
    {
        super.present(deltaTime);

        // The remaining-deals count is drawn only while deals remain and the stock still has a
        // card.
        if (numPackDeal > 0 && mainPack.GetLastCard() != null)
            gdxGame.segoeFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);
    }

    /**
     * An unfinished game is saved on pause; a finished one has its save file reset.
     */
    public void pause()
    {
        super.pause();

        if (!gameOver)
            writeFile();
        else
            ResetFile();
    }

    /**
     * The suit count and deals left follow the base data; ReadGame reads them back in that order.
     */
    void WriteGame(ObjectOutputStream os) throws IOException
    {
        super.WriteGame(os);

        os.writeUnshared(gdxGame.settings.spiderAgreed.spiderSuits);
        os.writeUnshared(numPackDeal);
    }

    /**
     * Reading restores the saved suit count into the global settings, so the setting follows the
     * loaded game. A wrong type or a failed read returns false.
     */
    boolean ReadGame(ObjectInputStream os) throws IOException
    {
        if (!super.ReadGame(os))
            return false;

        try{
            gdxGame.settings.spiderAgreed.spiderSuits = (Integer)os.readUnshared();

            numPackDeal = (Integer)os.readUnshared();
            mainPackAddText = String.valueOf(numPackDeal);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds hints for moving a face-up run from one column onto another column's top card. A top
     * card of power 0 is skipped, since nothing fits on it. For an empty column the wanted power
     * is 0, so a run starting at power 1 is sought. Runs that start at a column's bottom card are
     * not offered for an empty column. Each other column is scanned from its top down, stopping at
     * a face-down card. The scan ends at the first card one power above the wanted power, and a
     * hint is kept only if a full run starts there. Example: top card power 5 against a column
     * whose top holds 6, 7, 8 of one suit gives a hint starting at the 6.
     */
    void FindHint()
    {
        numHint = 0;

        for (int sourceId = 0; sourceId < columnPack.length; sourceId++)
        {
            cCardPack source = columnPack[sourceId];
            cCard firstCard = source.GetLastCard();

            int firstCardPower = 0;
            if(firstCard != null)
            {
                if (firstCard.GetPower() == 0)
                    continue;
                firstCardPower = firstCard.GetPower();
            }


            for (int targetId = 0; targetId < columnPack.length; targetId++)
            {
                cCardPack target = columnPack[targetId];
                if (targetId == sourceId || target.numCards == 0)
                    continue;

                for (int cardNum = target.numCards - 1; cardNum >= 0 && (firstCard != null || (firstCard == null && cardNum != 0)); cardNum--)
                {
                    cCard check = target.cards[cardNum];

                    if (check.turned)
                        break;

                    int checkPower = check.GetPower();
                    if (checkPower == 0) checkPower = 13;
                    if (checkPower < firstCardPower)
                        continue;

                    if (checkPower - firstCardPower != 1)
                        continue;
                    else
                    {
                        if (TrueLine(target, cardNum))
                        {
                            cHint hint = new cHint();
                            hint.source = target;
                            hint.target = source;
                            hint.startCard = cardNum;

                            // hint.source is the column holding the run and hint.target is the
                            // column it would land on.
                            this.hint[numHint] = hint;
                            numHint++;
                        }

                        break;
                    }
                }
            }
        }

        // A deal is suggested only when no move was found, the stock has cards, and no column is
        // empty.
        if (numHint == 0 && mainPack.numCards > 0)
        {
            // dealing is not allowed while a column is empty
            for (int i = 0; i < columnPack.length; i++)
            {
                if (columnPack[i].numCards == 0)
                    return;
            }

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
     * The record slot is the suit count minus 1, capped at 2, so 4 suits use slot 2. It updates
     * only on a higher score.
     */
    void WriteStatistic()
    {
        int index = gdxGame.settings.spiderAgreed.spiderSuits - 1;
        if (index > 2) index = 2;

        if (GetPoints() > spiderStat.record[index])
            spiderStat.record[index] = (int)GetPoints();

        WriteStatistic(spiderStat, index);
    }


    boolean InitGameIcons()
    {
        if (!super.InitGameIcons())
            return false;

        // Closing the rules view also hides the banner.
        cGameIconCreator gameIconCreator = new cGameIconCreator(this)
        {
            public void onCloseRules() { cSolitaireSpiderScreen.this.gdxGame.HideBanner(); }
        };
        gameIconCreator.qualIcons = true;
        Image imageIcon = gameIconCreator.CreateRulesIcon("Spider", exitButtonSize.y);
        icons.addIcon(imageIcon);
        return true;
    }
}
