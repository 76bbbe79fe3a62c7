/*
 * Runs a domino game for two to four seats, or two teams of two, on a libGDX screen: it deals,
 * takes touch input, moves the turn, keeps score and exchanges the network messages that keep
 * peers in step. NewGame adjusts the agreed rules and calls NewRound, which rebuilds all 28
 * dominoes, shuffles them with a seeded Mersenne Twister generator and deals; FindFirstHand then
 * picks the starting seat. A placement goes onto the table pack and then through OnGameMove and
 * OnDropKost, which send the move, update per-number counts and scoring, and either pass the hand
 * on or end the round in RoundOver or RoundOver2x2. A pass arrives as OnGameMove with a negative
 * seat, which draws from the bank or counts toward a blocked round. Rendering reads the shared
 * hands, table, leftover packs, pass bubbles and timers, while RunTimeUpdate animates every domino
 * and clears the table three seconds after a round ends.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cDominoTablePack;
import com.raldavik.mkenin.agf.cardPacks.cHumanDominoPack;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.MersenneTwisterRNG;
import com.raldavik.mkenin.agf.gamedev.cObjectPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerDomino;
import com.raldavik.mkenin.agf.players.cPlayerDomino;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticDomino;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

/**
 * Screen for the domino game on top of the shared multiplayer screen base; it keeps its own
 * dominoes, table layout and scoring, and sets the base's card count to zero because no cards are
 * dealt.
 */
public class cDominoScreen extends cBaseMultiplayerGameScreen
{

    /**
     * Played dominoes and their layout. Its CheckLeft, CheckRight, CheckUp and CheckDown tests
     * decide whether a domino fits, and the AddDomino side codes 0 to 3 are used here with the
     * dTree first, last, top and bottom nodes in that order.
     */
    public cDominoTablePack table;
    /**
     * Sound asset paths, filled in LoadResources and passed to gdxGame.playSound: the long deal
     * sound for a fresh deal, the short one for a single draw from the bank, and two move sounds
     * that alternate through movePl.
     */
    public String dominoDeal;
    public String dominoDealShort;
    public String dominoMove1;
    public String dominoMove2;

    /**
     * Off-screen pack, placed 100 px beyond the top right corner in SetDefaults, that receives the
     * table's dominoes when the clear timer runs out so they slide away; it is drawn only after
     * the round is over.
     */
    cObjectPack freePack;
    /**
     * Per-seat packs that show the opponents' remaining dominoes face up after a round. Only seats
     * 1 to NUM_PLAYERS - 1 get one, so index 0 stays null; loops over this array either start at 1
     * or skip null entries.
     */
    cObjectPack[] gameOverPacks;
    /**
     * The local player's hand. canMove[i] describes humanDomino.objects[i], so the two only agree
     * after CheckHumanCanMove has run on the current hand and table.
     */
    cHumanDominoPack humanDomino;

    /**
     * Count of dominoes left in the bank; the next one drawn is mainDominoPack[numDomino - 1].
     * DealDominos and AddDomino read that slot and decrement, so they need the count above zero;
     * OnGameMove checks numDomino > 0 before calling AddDomino.
     */
    int numDomino = 0;
    /**
     * The bank, rebuilt and shuffled each round; entries below index numDomino are still undrawn.
     */
    cDomino[] mainDominoPack;
    /**
     * All 28 dominoes of the current round, kept so RunTimeUpdate can animate each one whichever
     * pack currently holds it.
     */
    cDomino[] allDomino;

    /**
     * Passes in a row in which nothing was drawn; OnDropKost resets it to zero, and when it
     * reaches NUM_PLAYERS the round ends as blocked.
     */
    int numEndMove = 0;
    /**
     * Score of the most recent points-for-5 award.
     */
    int lastPoints = 0;
    /**
     * Seconds left for the points-for-5 popup; set to renderPointsMaxTime when points are awarded
     * and counted down in RenderGame.
     */
    float renderPointsTime = 0;
    float renderPointsMaxTime = 2.0f;
    /**
     * Seconds until the table's dominoes move to freePack; both RoundOver variants set it to 3.
     */
    float timeToClearTable = 0;
    float timeLinePosX = 0;

    /**
     * Seat that starts the next round. FindFirstHand returns it when it is 0 or more; -1 makes
     * FindFirstHand search the hands instead.
     */
    int lastWinRound = -1;
    /**
     * Seat that made the latest placement; the round-end code uses it to choose the next starter.
     */
    int lastMove = -1;

    /**
     * Flipped on every placement to alternate between the two move sounds.
     */
    boolean movePl = false;
    /**
     * Set by AutoMove so OnGameMove does not offer the second-double dialog for a move picked by
     * the computer logic; OnGameMove clears it again.
     */
    boolean computerMove = false;

    /**
     * Draws from the bank per seat in the current turn. It is compared with 1 when
     * dominoJustTakeOne is set and reset in SetPlayerHand whenever the hand goes to another seat.
     */
    int[] numTakes;

    /**
     * Font for the large points-for-5 number.
     */
    BitmapFont gothicFont;
    /**
     * Bank label near the exit button; its text is refreshed with the bank count after every deal
     * and draw.
     */
    GlyphObject bankGlyph;
    GlyphObject points5Glyth;

    /**
     * Per-seat flags that make GetPoints return zero; the team round end sets one for the partner
     * of a seat that went out. The array is null before the first deal, and NewRound uses that to
     * tell the first deal from later ones.
     */
    boolean[] ignorePoints;


    /**
     * Domino the local player has picked, either raised in tap mode or held while dragging. It is
     * drawn last so it sits above the hand, and it is cleared after each placement and on every
     * hand change.
     */
    cDomino checkedDomino;

    /**
     * Shuffle generator. ShuffleMainDominos creates it from randSeed when it is null, and NewGame
     * creates it from the start time for an offline first game.
     */
    Random randDomino = null;
    /**
     * Base domino size, 81 by 151 times the card multiplier. cDomino, the seat setup and the chat
     * placement read it.
     */
    Vector2 dominoSize;

    /**
     * Per-seat time in milliseconds until which the pass bubble is shown. A value of 0 hides it,
     * and SetPlayerHand sets it to 0 for the seat taking the hand.
     */
    long[] stopShowPass;
    /**
     * Per-seat pass bubbles, a rounded box with the pass text, built in InitRoundBetSay and drawn
     * by RenderPass.
     */
    GraphObjectGroup[] roundBetSay;

    /**
     * Back image drawn for opponents' dominoes while their faces are hidden.
     */
    Texture dominoBackTexture;
    TextureRegion dominoBackTR;

    /**
     * Sheet holding all 28 faces. dominoTR is indexed in the same order in which NewRound creates
     * the dominoes.
     */
    Texture dominoTexture;
    TextureRegion[] dominoTR;

    /**
     * Set when the round ended blocked rather than by a seat going out; the team round end reads
     * it for the full-fish rule.
     */
    boolean fishRound = false;

    /**
     * True while the human is being offered a second double; RenderGame then shows twoDoubleList,
     * and OnDropKost waits for one of its buttons.
     */
    boolean waitDouble = false;

    /**
     * Yes/no dialog asking whether to put a second double.
     */
    cBaseBetList twoDoubleList;

    /**
     * How many times each pip value 0 to 6 appears on the table this round. OnDropKost counts it,
     * and so does CheckMessageMove for a remote second double; table.CheckFish reads it.
     */
    int[] numbersInRound;

    /**
     * Shuffle seed. The host sets it from its start time and clients copy it from the start
     * message, so a generator created from it gives every peer the same shuffled bank.
     */
    long randSeed = 0;

    public cDominoScreen(GdxGame gdxGame)
    {
        super(gdxGame, "domino", (byte)10);
        // Moves are sent by OnDropKost and OnGameMove themselves, so the base screen's automatic
        // move sending is turned off; the target score comes from the agreed domino settings.
        autoSendGameMove = false;
        gameWinPoints = gdxGame.settings.dominoAgreed.dominoPoints;
    }

    /**
     * Cards play no part in dominoes, so no card is accepted here.
     */
    public boolean CheckPlayerCard(cCard cd)
    {
        return false;
    }

    void InitNumCardsOnSuit()
    {
        // There are no suits or card counts in dominoes.
        NUM_CARD = 0;
    }

    void InitNumPlayers()
    {
        // A setting above 4 means two teams of two: four seats with g2x2 on. Any other value is
        // the seat count, so 3 gives three seats and no teams.
        if(gdxGame.settings.dominoAgreed.players > 4)
        {
            NUM_PLAYERS = 4;
            g2x2 = true;
        }
        else
        {
            NUM_PLAYERS = gdxGame.settings.dominoAgreed.players;
            g2x2 = false;
        }
    }

    boolean InitGameIcons()
    {
        if(!super.InitGameIcons())
            return false;

        // Adds the rules icon for this game to the base icons.
        InitGameIconRules("Domino");

        return true;
    }

    @Override
    public void show()
    {
        super.show();

        // Score-list headers, one per language index; they become the penalty header when penalty
        // scoring is agreed.
        listTitles = new String[]{"Очки:", "Очки:", "Points:"};

        if(gdxGame.settings.dominoAgreed.dominoShtrafPoints)
            listTitles = new String[]{"Штраф:", "Штраф:", "Penalty:"};
    }

    void InitBankGlyph()
    {
        // Bank label chosen by language index and followed by the current bank count; DealDominos
        // and AddDomino update the text as dominoes are drawn.
        bankGlyph = new GlyphObject(gdxGame.segoeFont, new String[]{"Банк: ","Банк: ","Bank: "}[gdxGame.settings.language] + numDomino);
        bankGlyph.setScale(0.7f);
        // Right-aligned just left of the exit button, level with its centre.
        bankGlyph.setPosition(GetScreenWidth() - exitButtonSize.x - 30, GetScreenHeight() - exitButtonSize.y / 2, Align.right);

        // Points-for-5 popup centred on the screen; OnDropKost replaces its text with the awarded
        // score.
        points5Glyth = new GlyphObject(gothicFont, "5");
        points5Glyth.setScale(2);
        points5Glyth.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight(), Align.center);
    }

    void InitDomino()
    {
        dominoBackTexture = LoadTexture("universal/dominoBack.png");
        // Back image taken from the 123 by 240 region in the top left of its texture.
        dominoBackTR = new TextureRegion(dominoBackTexture, 0, 0, 123, 240);

        dominoTexture = LoadTexture("universal/domino.png");//загрузка текстуры домино
        // The face sheet is a grid of 7 columns by 4 rows of 137 by 253 pixel cells. Each region
        // starts one pixel inside its cell and is one pixel narrower and shorter.
        dominoTR = new TextureRegion[28];

        int kk = 0;

        // Columns are the outer loop and rows the inner, so kk = i * 4 + j; kk 5 is column 1, row
        // 1, at (138, 254). NewRound assigns faces with the same running index over n1 <= n2, so
        // kk 5 is the 0-5 domino.
        for (int i = 0; i < 7; i++)
            for (int j = 0; j < 4; j++) {
                dominoTR[kk] = new TextureRegion(dominoTexture, 137 * i + 1, 253 * j + 1, 137 - 1, 253 - 1);
                kk++;
            }
    }

    public void LoadResources()
    {
        super.LoadResources();

        String baseFolder = "backgrounds/games/";

        // Table background chosen by the domino background setting; only the 1024 by 682 area in
        // its top left is used.
        Texture backGround = LoadTexture(baseFolder + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.DOMINO));
        backGroundTR = new TextureRegion(backGround, 0, 0, 1024, 682);

        gothicFont = CreateBitmapFont("fonts/gothicRound.fnt", 1, 1, Color.WHITE);

        dominoDeal = "sounds/dominoDeal.mp3";
        dominoDealShort = "sounds/dominoDealShort.mp3";
        dominoMove1 = "sounds/dominoMove1.mp3";
        dominoMove2 = "sounds/dominoMove2.mp3";

        // InitRoundBetSay reads every seat's hand position, so the seats must exist before it
        // runs; CreateTwoDoubleList adds its hidden dialog to the stage.
        InitDomino();

        InitBankGlyph();

        InitRoundBetSay();

        CreateTwoDoubleList();
    }


    void InitRoundBetSay()
    {
        // One pass bubble per seat, centred on that seat's hand.
        roundBetSay = new GraphObjectGroup[NUM_PLAYERS];

        for(int i = 0; i < NUM_PLAYERS; i++)
        {
            Vector2 pos = ((cPlayerDomino) players[i]).packDomino.GetCenterPoint(false);

            // The centre is clamped to 80 px from the sides and 40 px from the top and bottom,
            // half the 160 by 80 bubble size, so the bubble stays fully on screen; a hand centred
            // at x = screen width gets its bubble at width - 80.
            if(pos.x > GetScreenWidth() - 80)
                pos.x = GetScreenWidth() - 80;

            if(pos.x < 80)
                pos.x = 80;

            if(pos.y > GetScreenHeight() - 40)
                pos.y = GetScreenHeight() - 40;

            if(pos.y < 40)
                pos.y = 40;

            GraphObjectSprite rounBet = new GraphObjectSprite(gdxGame.assets.textRoundTR);
            rounBet.setSize(160, 80);
            rounBet.setPosition(pos.x, pos.y, Align.center);

            // passStr comes from the base screen; the text is drawn in black over the bubble.
            GraphObjectText betText = new GraphObjectText(gdxGame.segoeFontBold, passStr);
            betText.setScale(0.8f);
            betText.setPosition(pos.x, pos.y, Align.center);
            betText.setColor(Color.BLACK);

            roundBetSay[i] = new GraphObjectGroup();
            roundBetSay[i].addObject(rounBet);
            roundBetSay[i].addObject(betText);
        }
    }

    void RenderGame(float deltaTime)
    {
        // The points-for-5 popup fades in over the first third of a second and then stays opaque
        // until its timer ends. With the 2 s maximum and 1.9 s left, dtt is 0.1 and the alpha is
        // 0.3.
        if(renderPointsTime > 0)
        {
            renderPointsTime -= deltaTime;

            if(renderPointsTime > 0)
            {
                float dtt = renderPointsMaxTime - renderPointsTime;

                float a = 1;

                if(dtt < 0.333f)
                    a = dtt * 3;

                points5Glyth.draw(GetBatcher(), a);
            }
        }

        // The second-double dialog is only offered while the human holds the hand.
        if(waitDouble && playerHand == 0)
            RenderWaitDouble();

        bankGlyph.draw(GetBatcher());
    }

    void CreateTwoDoubleList()
    {
        // The question is split in two: the first part is the list title and the second a text
        // actor placed 60 px above the list anchor.
        String caption1 = new String[]{"Положить второй", "Покласти другий", "Put a second"}[GetLang()];
        String caption2 = new String[]{"дубль?", "дубль?", "double?"}[GetLang()];

        twoDoubleList = new cBaseBetList(this, caption1, 0.9f);

        TextActor noButton = new TextActor(gdxGame.segoeFont, caption2);
        noButton.setScale(0.9f);
        noButton.setPosition(twoDoubleList.betListPos.x, twoDoubleList.betListPos.y + 60, Align.center);
        noButton.setColor(textColor);

        twoDoubleList.AddObject(noButton);

        // No: finish the ordinary move that placed the first double.
        twoDoubleList.AddLeftButton(noStr, 0.9f, 1, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                gdxGame.playSound(gdxGame.assets.clickSound);

                waitDouble = false;
                OnDropKost(false, 0);
            }
        });

        // Yes: put the first playable double found from the top of the hand on side 0 and report
        // both doubles as one move. If no double is playable any more, fall back to the ordinary
        // move.
        twoDoubleList.AddRightButton(yesStr, 0.9f, 1, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                gdxGame.playSound(gdxGame.assets.clickSound);

                waitDouble = false;

                boolean issetDouble = false;

                for(int i = humanDomino.numObjects - 1; i >= 0 ; i--)
                {
                    cDomino dd = (cDomino) humanDomino.objects[i];

                    if (dd.n1 == dd.n2 && canMove[i])
                    {
                        humanDomino.TakeObject(i);
                        // Read before AddDomino, because after it lastDomino is the second double.
                        byte beginDouble = table.lastDomino.n1;
                        table.AddDomino(dd, (byte)0);
                        OnDropKost(true, beginDouble);
                        issetDouble = true;
                        break;
                    }
                }

                if(!issetDouble)
                    OnDropKost(false, 0);
            }
        });

        // Added hidden; RenderWaitDouble shows it once waitDouble is set.
        stage.addActor(twoDoubleList);
        twoDoubleList.setVisible(false);
    }

    void RenderWaitDouble()
    {
        // show() is only called while the dialog is hidden, so calling this every frame does not
        // restart it.
        if(!twoDoubleList.isVisible())
            twoDoubleList.show();
    }

    /**
     * Recomputes canMove for each domino in the human hand against the current table, and sets
     * playerCanMove when at least one fits. The array has 30 entries, indexed like
     * humanDomino.objects.
     */
    void CheckHumanCanMove()
    {
        playerCanMove = false;
        canMove = new boolean[30];

        for(int i = 0; i < humanDomino.numObjects; i++)
        {
            cDomino dd = (cDomino)humanDomino.objects[i];

            if(table.CheckDomino(dd, humanDomino))
            {
                canMove[i] = true;
                playerCanMove = true;
            }
        }
    }

    @Override
    void SetPlayerHand(int pl)
    {
        // Only the human's flags are computed. For other seats canMove is cleared, so no human
        // domino can be picked, and with the visual hint on the whole hand is shaded.
        if(pl == 0)
            CheckHumanCanMove();
        else
            canMove = new boolean[30];

        // Draw counts reset only when the hand really moves to another seat, so a seat that keeps
        // the hand after drawing keeps its count for dominoJustTakeOne.
        if(pl != playerHand)
            numTakes = new int[NUM_PLAYERS];

        // The seat taking the hand stops showing its pass bubble.
        stopShowPass[pl] = 0;

        super.SetPlayerHand(pl);

        // Any selection left from the previous turn is dropped.
        checkedDomino = null;
    }

    boolean CheckDomino(cDomino domino, cObjectPack pack)
    {
        return table.CheckDomino(domino, pack);
    }

    void RenderPass()
    {
        // No pass deadlines exist before NewGame creates them.
        if(stopShowPass == null)
            return;

        long ts = System.currentTimeMillis();

        for(int i = 0; i < NUM_PLAYERS; i++)
        {
            // A bubble is drawn only while its deadline is still in the future.
            if(stopShowPass[i] > 0 && stopShowPass[i] > ts)
                roundBetSay[i].draw(GetBatcher());
        }
    }


    void InitGlyphs()
    {
        super.InitGlyphs();

        // The continue hint is moved 45 px below its default place.
        continueHintGlyph.setPosition(continueHintGlyph.getSafeX(), continueHintGlyph.getSafeY() - 45, Align.center);
    }

    void RenderHint()
    {
        // The continue hint appears only between rounds, not once the game is over.
        if(!IsRoundOver() || gameOver)
            return;

        RenderTableHint(continueHintGlyph);
    }

    @Override
    void DrawTable()
    {
        // After the round ends the table stays visible until the clear timer expires.
        if(!IsRoundOver() || timeToClearTable > 0)
            table.Render(GetBatcher(), checkedDomino);
    }

    @Override
    void RunTimeUpdate(float deltaTime)
    {
        // Every domino of the round advances its movement animation, whichever pack holds it.
        for(int i = 0; i < allDomino.length; i++)
        {
            if(allDomino[i] != null)
                allDomino[i].Update(deltaTime);
        }

        if(timeToClearTable > 0)
        {
            // A new round started before the timer ran out, so the clear is cancelled and the new
            // table is left alone.
            if(!IsRoundOver())
            {
                timeToClearTable = 0;
                return;
            }

            timeToClearTable -= deltaTime;

            //move the table dominoes away
            if(timeToClearTable <= 0)
            {
                // The count is taken first because TakeLastObject shrinks table.numObjects on each
                // call.
                int numObjects = table.numObjects;

                for(int i = 0; i < numObjects; i++)
                {
                    cDomino dd = (cDomino) table.TakeLastObject();
                    freePack.AddObject(dd);
                }
            }
        }
    }

    void RenderPacks()
    {
        // During play, opponents' hands are drawn face down with the back image, using each
        // domino's own position, origin, size and rotation, unless globalturnedCards shows the
        // faces.
        if(!IsRoundOver())
        {
            for (int j = 1; j < NUM_PLAYERS; j++)
            {
                cPlayerDomino player = (cPlayerDomino) players[j];

                for (int i = 0; i < player.packDomino.numObjects; i++)
                {
                    cDomino dd = (cDomino) player.packDomino.objects[i];

                    if(globalturnedCards)
                        dd.draw(GetBatcher());
                    else
                        GetBatcher().draw(dominoBackTR, dd.getX(), dd.getY(), dd.getOriginX(), dd.getOriginY(), dd.getWidth(), dd.getHeight(), 1, 1, dd.getRotation());
                }
            }
        }
        else
        {
            // After the round, the opponents' leftovers are shown face up from gameOverPacks,
            // together with the dominoes on their way off screen in freePack.
            for (int j = 1; j < NUM_PLAYERS; j++)
            {
                if (gameOverPacks[j] != null)
                {
                    for (int i = 0; i < gameOverPacks[j].numObjects; i++)
                    {
                        cDomino dd = (cDomino) gameOverPacks[j].objects[i];
                        dd.draw(GetBatcher());
                    }
                }
            }

            for (int i = 0; i < freePack.numObjects; i++)
            {
                cDomino dd = (cDomino) freePack.objects[i];
                dd.draw(GetBatcher());
            }
        }

        // The human hand is drawn in index order, so later dominoes overlap earlier ones. During
        // play with the visual hint on, dominoes that cannot be played are shaded. The selected
        // domino is skipped here and drawn last.
        for(int i = 0; i < humanDomino.numObjects; i++)
        {
            cDomino dd = (cDomino)humanDomino.objects[i];

            if(dd != checkedDomino)
            {
                if(!IsRoundOver() && GdxGame.visualCardHint && !canMove[i])
                    dd.draw(GetBatcher(), true);
                else
                    dd.draw(GetBatcher());
            }
        }

        if(checkedDomino != null)
            checkedDomino.draw(GetBatcher());

        RenderPass();
    }


    /**
     * Hit test on a domino that may be rotated. The point is rotated about the domino's centre by
     * minus its rotation, then tested against its box scaled by er. Example: a 100 by 200 domino
     * centred at (500, 400) and rotated 90; a touch at (580, 400) maps to (500, 320), which lies
     * inside 500 ± 80 and 400 ± 160 with er 1.6, so it hits.
     */
    boolean CheckOverlap(DynamicGameObject ob, Vector2 e, float er)
    {
        Vector2 res = new Vector2();
        res.set(e);
        res.sub(ob.GetCenterX(), ob.GetCenterY());
        res.rotate(-ob.getRotation());
        res.add(ob.GetCenterX(), ob.GetCenterY());

        if (res.x > ob.GetCenterX() - (ob.getWidth() * er) / 2 && res.x < ob.GetCenterX() + (ob.getWidth() * er) / 2 && res.y > ob.GetCenterY() - (ob.getHeight() * er) / 2 && res.y < ob.GetCenterY() + (ob.getHeight() * er) / 2)
            return true;

        return false;
    }

    /**
     * Returns the playable human domino under the point, scanning from the end so the last drawn,
     * uppermost one wins; returns null if there is none.
     */
    cDomino ClickOnDomino(Vector2 e)
    {
        for(int i = humanDomino.numObjects - 1; i >=0 ; i--)
        {
            cDomino dd = (cDomino) humanDomino.objects[i];

            if (dd.getBoundingRectangle().contains(e) && canMove[i])
                return dd;
        }

        return null;
    }

    public void OnTouchDown(Vector2 e)
    {
        // Drag mode only. Touches are ignored outside the human's turn, before the round starts
        // and while a domino is already held.
        if(!gdxGame.curGameSettings.dragMove || !startGameRound || playerHand != 0 || checkedDomino != null)
            return;


        cDomino dd = ClickOnDomino(e);

        if(dd != null)
        {
            if (!CheckDomino(dd, humanDomino))
                return;

            if(checkedDomino != dd)
                checkedDomino = dd;
        }
    }

    public void OnTouchDrag(Vector2 e)
    {
        if(!gdxGame.curGameSettings.dragMove || !startGameRound || playerHand != 0)
            return;

        // The held domino follows the finger, centred on the touch point.
        if(checkedDomino != null)
            checkedDomino.setCenter(e.x, e.y);
    }

    /**
     * On release, the held domino goes to the first table end, checked in the order first, last,
     * top and bottom, whose 1.6 times enlarged box contains the drop point and that accepts it.
     * Each placement takes it from the player's hand, adds it to the table, marks a local move
     * through playerNetMove and runs GameMove(0). A drop that is placed nowhere sends the domino
     * back to its place by laying out the hand again.
     */
    public void OnTouchUp(Vector2 e)
    {
        if(!gdxGame.curGameSettings.dragMove || !startGameRound || playerHand != 0)
            return;

        if(checkedDomino == null)
            return;

        // Branches on whether GetNumParrents reports fewer than two parents for the held domino.
        if(table.GetNumParrents(checkedDomino) < 2)
        {
            // Table already started. If the domino fits the left end, the last, top and bottom
            // ends are tried only when dublicateNumbers is set; otherwise all four ends are tried
            // in order.
            if(table.dTree != null && table.dTree.first != null)
            {
                if (table.CheckLeft(checkedDomino))
                {
                    if (CheckOverlap(table.dTree.first.domino, e, 1.6f))
                    {
                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                        table.AddDomino(checkedDomino, (byte) 0);
                        playerNetMove = 1;
                        GameMove(0);
                        checkedDomino = null;
                        humanDomino.CreateObjectPositions();
                        return;
                    }

                    if (table.dublicateNumbers)
                    {
                        if (CheckOverlap(table.dTree.last.domino, e, 1.6f) && table.CheckRight(checkedDomino))
                        {
                            ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                            table.AddDomino(checkedDomino, (byte) 1);
                            playerNetMove = 1;
                            GameMove(0);
                            checkedDomino = null;
                            humanDomino.CreateObjectPositions();
                            return;
                        }

                        if(table.findDouble)
                        {
                            if (table.dTree.top != null && CheckOverlap(table.dTree.top.domino, e, 1.6f) && table.CheckUp(checkedDomino))
                            {
                                ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                table.AddDomino(checkedDomino, (byte) 2);
                                playerNetMove = 1;
                                GameMove(0);
                                checkedDomino = null;
                                humanDomino.CreateObjectPositions();
                                return;
                            }

                            if(table.dTree.bottom != null && CheckOverlap(table.dTree.bottom.domino, e, 1.6f) && table.CheckDown(checkedDomino))
                            {
                                ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                table.AddDomino(checkedDomino, (byte) 3);
                                playerNetMove = 1;
                                GameMove(0);
                                checkedDomino = null;
                                humanDomino.CreateObjectPositions();
                                return;
                            }
                        }
                    }
                }
                else
                {
                    if(CheckOverlap(table.dTree.first.domino, e, 1.6f) && table.CheckLeft(checkedDomino))
                    {
                        ((cPlayerDomino)players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                        table.AddDomino(checkedDomino, (byte)0);
                        playerNetMove = 1;
                        GameMove(0);
                        checkedDomino = null;
                        humanDomino.CreateObjectPositions();
                        return;
                    }

                    if(CheckOverlap(table.dTree.last.domino, e, 1.6f) && table.CheckRight(checkedDomino))
                    {
                        ((cPlayerDomino)players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                        table.AddDomino(checkedDomino, (byte)1);
                        playerNetMove = 1;
                        GameMove(0);
                        checkedDomino = null;
                        humanDomino.CreateObjectPositions();
                        return;
                    }

                    if(table.findDouble)
                    {
                        if (table.dTree.top != null && CheckOverlap(table.dTree.top.domino, e, 1.6f) && table.CheckUp(checkedDomino))
                        {
                            ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                            table.AddDomino(checkedDomino, (byte) 2);
                            playerNetMove = 1;
                            GameMove(0);
                            checkedDomino = null;
                            humanDomino.CreateObjectPositions();
                            return;
                        }

                        if(table.dTree.bottom != null && CheckOverlap(table.dTree.bottom.domino, e, 1.6f) && table.CheckDown(checkedDomino))
                        {
                            ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                            table.AddDomino(checkedDomino, (byte) 3);
                            playerNetMove = 1;
                            GameMove(0);
                            checkedDomino = null;
                            humanDomino.CreateObjectPositions();
                            return;
                        }
                    }
                }

                // No end was hit but the drop lies over the table area, with a 50 px margin left
                // and right and 20 px above and below: the domino goes on side 0 if it fits any
                // end.
                if(e.x > table.x - 50 && e.x < table.maxX + 50)
                {
                    if(e.y > table.y - 20 && e.y < table.maxY + 20)
                    {
                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);

                        if(table.CheckLeft(checkedDomino) || table.CheckRight(checkedDomino) || table.CheckUp(checkedDomino) || table.CheckDown(checkedDomino))
                        {
                            table.AddDomino(checkedDomino, (byte) 0);
                            playerNetMove = 1;
                            GameMove(0);
                        }
                    }
                }

                checkedDomino = null;
                humanDomino.CreateObjectPositions();
            }
            else
            {
                // Table not started: any drop over the table area, using the same margins, opens
                // it on side 0.
                if(e.x > table.x - 50 && e.x < table.maxX + 50)
                {
                    if(e.y > table.y - 20 && e.y < table.maxY + 20)
                    {
                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                        table.AddDomino(checkedDomino, (byte) 0);
                        playerNetMove = 1;
                        GameMove(0);
                    }
                }

                checkedDomino = null;
                humanDomino.CreateObjectPositions();
            }

            checkedDomino = null;

            humanDomino.CreateObjectPositions();
        }
        else
        {
            // Two or more parents: only a direct hit on an end places the domino; otherwise it
            // returns to the hand.
            if(CheckOverlap(table.dTree.first.domino, e, 1.6f) && table.CheckLeft(checkedDomino))
            {
                ((cPlayerDomino)players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                table.AddDomino(checkedDomino, (byte)0);
                playerNetMove = 1;
                GameMove(0);
                checkedDomino = null;
                humanDomino.CreateObjectPositions();
                return;
            }

            if(CheckOverlap(table.dTree.last.domino, e, 1.6f) && table.CheckRight(checkedDomino))
            {
                ((cPlayerDomino)players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                table.AddDomino(checkedDomino, (byte)1);
                playerNetMove = 1;
                GameMove(0);
                checkedDomino = null;
                humanDomino.CreateObjectPositions();
                return;
            }

            if(table.findDouble)
            {
                if (table.dTree.top != null && CheckOverlap(table.dTree.top.domino, e, 1.6f) && table.CheckUp(checkedDomino))
                {
                    ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                    table.AddDomino(checkedDomino, (byte) 2);
                    playerNetMove = 1;
                    GameMove(0);
                    checkedDomino = null;
                    humanDomino.CreateObjectPositions();
                    return;
                }

                if(table.dTree.bottom != null && CheckOverlap(table.dTree.bottom.domino, e, 1.6f) && table.CheckDown(checkedDomino))
                {
                    ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                    table.AddDomino(checkedDomino, (byte) 3);
                    playerNetMove = 1;
                    GameMove(0);
                    checkedDomino = null;
                    humanDomino.CreateObjectPositions();
                    return;
                }
            }

            checkedDomino = null;
            humanDomino.CreateObjectPositions();
        }
    }

    /**
     * True when the human holds a double that canMove marks playable. canMove has to match the
     * current table, which is why OnGameMove calls CheckHumanCanMove first.
     */
    boolean FindDoubleCanMove()
    {
        for(int i = humanDomino.numObjects - 1; i >= 0 ; i--)
        {
            cDomino dd = (cDomino)humanDomino.objects[i];

            if (dd.n1 == dd.n2 && canMove[i])
                return true;
        }

        return false;
    }

    /**
     * Tap mode, with dragMove off. The first tap on a playable domino raises it 30 px. A tap on
     * another lowers the previous one to the hand line and raises the new one. A second tap on the
     * raised one places it on side 0 when the table is empty or any end accepts it. A tap
     * elsewhere with a domino raised tries the table ends at that point, in the order first, last,
     * top, bottom.
     */
    void OnTouchDownPlayerMove(Vector2 e)
    {
        if(!startGameRound || playerHand != 0)
            return;

        if(gdxGame.curGameSettings.dragMove)
            return;

        // Nothing can be placed before the table exists.
        if(table == null || table.dTree == null)
            return;

        cDomino dd = ClickOnDomino(e);

        if(dd != null)
        {
            if(!CheckDomino(dd, humanDomino))
                return;

            if(checkedDomino != null)
            {
                if (checkedDomino != dd)
                    checkedDomino.MoveToPosition(checkedDomino.GetCenterX(), humanDomino.y, checkedDomino.getRotation(), 0.5f);
                else
                {
                    // Second tap on the raised domino: it is placed only if it fits somewhere and
                    // has fewer than two parents.
                    if ((table.numObjects == 0 || table.CheckLeft(checkedDomino) || table.CheckRight(checkedDomino) || table.CheckUp(checkedDomino) || table.CheckDown(checkedDomino)) && table.GetNumParrents(checkedDomino) < 2)
                    {
                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                        table.AddDomino(checkedDomino, (byte) 0);
                        playerNetMove = 1;
                        GameMove(0);
                        checkedDomino = null;
                        humanDomino.CreateObjectPositions();
                        return;
                    }
                }
            }

            // The newly chosen domino is raised 30 px above the hand line.
            checkedDomino = dd;
            checkedDomino.MoveToPosition(checkedDomino.GetCenterX(), humanDomino.y + 30, checkedDomino.getRotation(), 0.5f);
        }
        else
        {
            // Tap away from the hand with a domino raised: test the table ends at the tap point.
            if(checkedDomino != null && table.dTree.first != null)
            {
                if(table.GetNumParrents(checkedDomino) < 2)
                {
                    if (table.CheckLeft(checkedDomino))
                    {
                        if (CheckOverlap(table.dTree.first.domino, e, 1.6f))
                        {
                            ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                            table.AddDomino(checkedDomino, (byte) 0);
                            playerNetMove = 1;
                            GameMove(0);
                            checkedDomino = null;
                            humanDomino.CreateObjectPositions();
                            return;
                        }

                        if (table.dublicateNumbers)
                        {
                            if (CheckOverlap(table.dTree.last.domino, e, 1.6f) && table.CheckRight(checkedDomino))
                            {
                                ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                table.AddDomino(checkedDomino, (byte) 1);
                                playerNetMove = 1;
                                GameMove(0);
                            }
                            else
                            {
                                if (table.findDouble)
                                {
                                    if (table.dTree.top != null && CheckOverlap(table.dTree.top.domino, e, 1.6f) && table.CheckUp(checkedDomino))
                                    {
                                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                        table.AddDomino(checkedDomino, (byte) 2);
                                        playerNetMove = 1;
                                        GameMove(0);
                                        checkedDomino = null;
                                        humanDomino.CreateObjectPositions();
                                        return;
                                    }

                                    if (table.dTree.bottom != null && CheckOverlap(table.dTree.bottom.domino, e, 1.6f) && table.CheckDown(checkedDomino))
                                    {
                                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                        table.AddDomino(checkedDomino, (byte) 3);
                                        playerNetMove = 1;
                                        GameMove(0);
                                        checkedDomino = null;
                                        humanDomino.CreateObjectPositions();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        if (CheckOverlap(table.dTree.first.domino, e, 1.6f) && table.CheckLeft(checkedDomino))
                        {
                            ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                            table.AddDomino(checkedDomino, (byte) 0);
                            playerNetMove = 1;
                            GameMove(0);
                        }
                        else
                        {
                            if (CheckOverlap(table.dTree.last.domino, e, 1.6f) && table.CheckRight(checkedDomino))
                            {
                                ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                table.AddDomino(checkedDomino, (byte) 1);
                                playerNetMove = 1;
                                GameMove(0);
                            }
                            else
                            {
                                if (table.findDouble)
                                {
                                    if (table.dTree.top != null && CheckOverlap(table.dTree.top.domino, e, 1.6f) && table.CheckUp(checkedDomino))
                                    {
                                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                        table.AddDomino(checkedDomino, (byte) 2);
                                        playerNetMove = 1;
                                        GameMove(0);
                                        checkedDomino = null;
                                        humanDomino.CreateObjectPositions();
                                        return;
                                    }

                                    if (table.dTree.bottom != null && CheckOverlap(table.dTree.bottom.domino, e, 1.6f) && table.CheckDown(checkedDomino))
                                    {
                                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                        table.AddDomino(checkedDomino, (byte) 3);
                                        playerNetMove = 1;
                                        GameMove(0);
                                        checkedDomino = null;
                                        humanDomino.CreateObjectPositions();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (CheckOverlap(table.dTree.first.domino, e, 1.6f) && table.CheckLeft(checkedDomino))
                    {
                        ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                        table.AddDomino(checkedDomino, (byte) 0);
                        playerNetMove = 1;
                        GameMove(0);
                    }
                    else
                    {
                        if (CheckOverlap(table.dTree.last.domino, e, 1.6f) && table.CheckRight(checkedDomino))
                        {
                            ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                            table.AddDomino(checkedDomino, (byte) 1);
                            playerNetMove = 1;
                            GameMove(0);
                        }
                        else
                        {
                            if (table.findDouble)
                            {
                                if (table.dTree.top != null && CheckOverlap(table.dTree.top.domino, e, 1.6f) && table.CheckUp(checkedDomino))
                                {
                                    ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                    table.AddDomino(checkedDomino, (byte) 2);
                                    playerNetMove = 1;
                                    GameMove(0);
                                    checkedDomino = null;
                                    humanDomino.CreateObjectPositions();
                                    return;
                                }

                                if (table.dTree.bottom != null && CheckOverlap(table.dTree.bottom.domino, e, 1.6f) && table.CheckDown(checkedDomino))
                                {
                                    ((cPlayerDomino) players[0]).TakeDomino(checkedDomino.n1, checkedDomino.n2);
                                    table.AddDomino(checkedDomino, (byte) 3);
                                    playerNetMove = 1;
                                    GameMove(0);
                                    checkedDomino = null;
                                    humanDomino.CreateObjectPositions();
                                    return;
                                }
                            }
                        }
                    }
                }

                // Any tap that did not return above ends here: the selection is dropped and the
                // hand is laid out again, which lowers the raised domino.
                checkedDomino = null;
                humanDomino.CreateObjectPositions();
            }
        }
    }

    /**
     * Places each seat's chat bubble near its hand, offset by card sizes, and also sets the chat
     * text angle and position per seat. The angles come out as 0, 0, 270 for three seats and 0,
     * 90, 0, 270 for four. With two seats both angles are 0 and the texts sit at fixed heights
     * near the bottom and the top.
     */
    void InitChatAnglesAndPos()
    {
        Vector2 chatSize = new Vector2(340, 150);

        Vector2 centralPoint = ((cPlayerDomino) players[0]).packDomino.GetCenterPoint(true);
        centralPoint.y += CARD_WIDTH;
        centralPoint.x += CARD_WIDTH;

        chatPlace[0] = new cChatPlace(0, centralPoint, chatSize, 0);

        if(NUM_PLAYERS < 4)
        {
            centralPoint = ((cPlayerDomino) players[1]).packDomino.GetCenterPoint(true);
            centralPoint.y -= CARD_WIDTH;
            centralPoint.x += CARD_WIDTH / 2;

            chatPlace[1] = new cChatPlace(0, centralPoint, chatSize, 1);
        }
        else //quadro side
        {
            centralPoint = ((cPlayerDomino) players[1]).packDomino.GetCenterPoint(true);
            centralPoint.x += CARD_HEIGHT * 1.6f;
            centralPoint.y += CARD_WIDTH / 3;

            chatPlace[1] = new cChatPlace(0, centralPoint, chatSize, 0);
        }

        if(NUM_PLAYERS > 2)
        {
            if (NUM_PLAYERS < 4)
            {
                centralPoint = ((cPlayerDomino) players[2]).packDomino.GetCenterPoint(true);
                centralPoint.x -= CARD_HEIGHT * 1.6f;
                centralPoint.y += CARD_WIDTH / 3;

                chatPlace[2] = new cChatPlace(0, centralPoint, chatSize, 2);
            }
            else
            {
                centralPoint = ((cPlayerDomino) players[2]).packDomino.GetCenterPoint(true);
                centralPoint.y -= CARD_WIDTH;
                centralPoint.x += CARD_WIDTH / 2;

                chatPlace[2] = new cChatPlace(0, centralPoint, chatSize, 1);
            }

            if (NUM_PLAYERS == 4)
            {
                centralPoint = ((cPlayerDomino) players[3]).packDomino.GetCenterPoint(true);
                centralPoint.x -= CARD_HEIGHT * 1.6f;
                centralPoint.y += CARD_WIDTH / 2;

                chatPlace[3] = new cChatPlace(0, centralPoint, chatSize, 2);
            }
        }

        // Side seats get rotated text; with three seats the third seat keeps the default of 270.
        if(NUM_PLAYERS > 2)
            for(int i = 0; i < NUM_PLAYERS; i++)
            {
                float angle = 270;

                if(i == 1)
                {
                    if(NUM_PLAYERS != 3)
                        angle = 90;
                    else
                        angle = 0;
                }
                else
                {
                    if(i == 2)
                    {
                        if(NUM_PLAYERS != 3)
                            angle = 0;
                    }
                    else
                    {
                        if(i != 3)
                            angle = 0;
                    }
                }

                Vector2 centralPoint3 = ((cPlayerDomino) players[i]).packDomino.GetCenterPoint(true);

                // The human's text sits half a scaled domino height above the hand centre; each
                // other seat's text is moved half a domino height toward the screen centre.
                if(i == 0)
                    centralPoint3.y += dominoSize.y * playerSizeMultipler / 2;
                else
                {
                    if(NUM_PLAYERS == 3)
                    {
                        if (i == 1)
                            centralPoint3.y -= dominoSize.y / 2;
                        else
                            centralPoint3.x -= dominoSize.y / 2;
                    }
                    else
                    {
                        if (i == 1)
                            centralPoint3.x += dominoSize.y / 2;
                        else if(i == 2)
                            centralPoint3.y -= dominoSize.y / 2;
                        else
                            centralPoint3.x -= dominoSize.y / 2;
                    }
                }

                chatAngles[i] = angle;
                chatPosition[i] = centralPoint3;
            }
        else
        {
            // Two seats: flat texts 80 px above the bottom and 60 px below the top, centred
            // horizontally.
            chatAngles[0] = 0;
            chatAngles[1] = 0;

            chatPosition[0] = new Vector2(GetScreenHalfWidth(), 80);
            chatPosition[1] = new Vector2(GetScreenHalfWidth(), GetScreenHeight() - 60);
        }
    }

    /**
     * Two seats: the opponent's hand runs along the top edge from x 450 to 950 with its icon and
     * name beside it, and its leftovers are shown later in a wider row just below the top edge.
     */
    void InitPlayers2()
    {
        cPlayerComputerDomino player2 = new cPlayerComputerDomino(450, GetScreenHeight(), 950, GetScreenHeight(), this);
        player2.packDomino.SetMaxDistances(dominoSize.x + 5, 0);
        iconPos[1] = new Vector2(player2.packDomino.x + dominoSize.x, GetScreenHeight() - dominoSize.y / 2 - dominoSize.y / 10);
        namePos[1] = new Vector2(iconPos[1].x + 50, iconPos[1].y);
        players[1] = player2;
        player2.packDomino.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.7f;

        gameOverPacks[1] = new cObjectPack(400, GetScreenHeight() - dominoSize.y / 2, 1150, GetScreenHeight() - dominoSize.y / 2);
        gameOverPacks[1].SetMaxDistances(dominoSize.x + 5, 0);
        gameOverPacks[1].SetSpecialSize(dominoSize.x, dominoSize.y);
    }

    /**
     * Three seats: the same top opponent, plus a right-hand opponent whose hand runs up the right
     * edge with a zero angle of 90 and whose animation is slightly slower.
     */
    void InitPlayers3()
    {
        cPlayerComputerDomino player2 = new cPlayerComputerDomino(450, GetScreenHeight(), 950, GetScreenHeight(), this);
        player2.packDomino.SetMaxDistances(dominoSize.x + 5, 0);
        iconPos[1] = new Vector2(player2.packDomino.x + dominoSize.x, GetScreenHeight() - dominoSize.y / 2 - dominoSize.y / 10);
        namePos[1] = new Vector2(iconPos[1].x + 50, iconPos[1].y);
        players[1] = player2;
        player2.packDomino.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.7f;

        gameOverPacks[1] = new cObjectPack(400, GetScreenHeight() - dominoSize.y / 2, 1150, GetScreenHeight() - dominoSize.y / 2);
        gameOverPacks[1].SetMaxDistances(dominoSize.x + 5, 0);
        gameOverPacks[1].SetSpecialSize(dominoSize.x, dominoSize.y);

        cPlayerComputerDomino player3 = new cPlayerComputerDomino(GetScreenWidth(), 250, GetScreenWidth(), 650, this);
        player3.packDomino.SetZeroAngle(90);
        player3.packDomino.SetMaxDistances(0, dominoSize.x + 5);
        iconPos[2] = new Vector2(player3.packDomino.x - dominoSize.y / 2 - dominoSize.y / 10, player3.packDomino.y);
        namePos[2] = new Vector2(iconPos[2].x, iconPos[2].y + 50);
        players[2] = player3;
        player3.packDomino.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.8f;

        gameOverPacks[2] = new cObjectPack(GetScreenWidth() - dominoSize.y / 2, 150, GetScreenWidth() - dominoSize.y / 2, 750);
        gameOverPacks[2].SetZeroAngle(90);
        gameOverPacks[2].SetMaxDistances(0, dominoSize.x + 5);
        gameOverPacks[2].SetSpecialSize(dominoSize.x, dominoSize.y);
    }

    /**
     * Four seats: a left opponent (zero angle 90, hand running from y 550 down to 150), a top
     * opponent and a right opponent, each with its own leftovers pack.
     */
    void InitPlayers4()
    {
        cPlayerComputerDomino player1 = new cPlayerComputerDomino(0, 550, 0, 150, this); //задаем позицию для первого
        player1.packDomino.SetZeroAngle(90);
        player1.packDomino.SetMaxDistances(0, dominoSize.x + 2);
        iconPos[1] = new Vector2(player1.packDomino.x + dominoSize.y / 2 + dominoSize.y / 10, player1.packDomino.y);
        namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y - 50);

        players[1] = player1;
        gameOverPacks[1] = new cObjectPack(dominoSize.y / 2, 150, dominoSize.y / 2, 750);
        gameOverPacks[1].SetZeroAngle(90);
        gameOverPacks[1].SetMaxDistances(0, dominoSize.x + 5);
        gameOverPacks[1].SetSpecialSize(dominoSize.x, dominoSize.y);

        cPlayerComputerDomino player2 = new cPlayerComputerDomino(450, GetScreenHeight(), 950, GetScreenHeight(), this);
        player2.packDomino.SetMaxDistances(dominoSize.x + 5, 0);

        iconPos[2] = new Vector2(player2.packDomino.x + dominoSize.x, GetScreenHeight() - dominoSize.y / 2 - dominoSize.y / 10);
        namePos[2] = new Vector2(iconPos[2].x + 50, iconPos[2].y);

        players[2] = player2;
        player2.packDomino.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.7f;

        gameOverPacks[2] = new cObjectPack(400, GetScreenHeight() - dominoSize.y / 2, 1150, GetScreenHeight() - dominoSize.y / 2);
        gameOverPacks[2].SetMaxDistances(dominoSize.x + 5, 0);
        gameOverPacks[2].SetSpecialSize(dominoSize.x, dominoSize.y);

        cPlayerComputerDomino player3 = new cPlayerComputerDomino(GetScreenWidth(), 250, GetScreenWidth(), 650, this);
        player3.packDomino.SetZeroAngle(90);
        player3.packDomino.SetMaxDistances(0, dominoSize.x + 5);
        iconPos[3] = new Vector2(player3.packDomino.x - dominoSize.y / 2 - dominoSize.y / 10, player3.packDomino.y);
        namePos[3] = new Vector2(iconPos[3].x, iconPos[3].y + 50);
        players[3] = player3;
        player3.packDomino.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.8f;

        gameOverPacks[3] = new cObjectPack(GetScreenWidth() - dominoSize.y / 2, 150, GetScreenWidth() - dominoSize.y / 2, 750);
        gameOverPacks[3].SetZeroAngle(90);
        gameOverPacks[3].SetMaxDistances(0, dominoSize.x + 5);
        gameOverPacks[3].SetSpecialSize(dominoSize.x, dominoSize.y);
    }

    public void SetDefaults()
    {
        // Assigned before the base defaults and before any domino or seat is built, because
        // cDomino and the seat setup read it; a multiplier of 1 gives 81 by 151.
        dominoSize = new Vector2(81 * gdxGame.settings.globalCardMultipler, 151 * gdxGame.settings.globalCardMultipler);

        // Table dominoes have a fixed size that does not depend on the card multiplier.
        Vector2 tableCardSize = new Vector2(105.299995f, 196.29999f);

        super.SetDefaults();

        mainDominoPack = new cDomino[28];
        allDomino = new cDomino[28];

        float startX = dominoSize.x / 2 + 20;
        float sizeX = GetScreenWidth() - dominoSize.x / 2 - 20;

        // Table bounds. With fewer than 4 configured players the table starts at x 6 offline or
        // 130 online; otherwise it starts 30 px right of startX to clear the left opponent. The
        // right edge is 6 px from the screen edge for two players, else sizeX. A domino width of
        // 81 gives startX 60.5 and minX 90.5.
        float minX = gdxGame.settings.dominoAgreed.players < 4 ? (onlineGame ? 130 : 6) : (startX + 30);
        float maxX = gdxGame.settings.dominoAgreed.players < 3 ? (GetScreenWidth() - 6) : (sizeX);

        // Vertically the table runs from a quarter of the screen height to half the height plus
        // height / 2.9; on a 900 px screen that is 225 to about 760.
        table = new cDominoTablePack(minX, GetScreenHalfHeight() - GetScreenHalfHeight() / 2, maxX, GetScreenHalfHeight() + GetScreenHeight() / 2.9f, gdxGame);
        table.SetSpecialSize(tableCardSize.x, tableCardSize.y);

        // Placed beyond the top right corner so dominoes moved here slide off screen.
        freePack = new cObjectPack(GetScreenWidth() + 100, GetScreenHeight() + 100, GetScreenWidth() + 100, GetScreenHeight() + 100);
        freePack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 1f;
    }

    void InitHumanPlayer()
    {
        float strtY = dominoSize.y * 1 / 2;

        // The human's hand runs along the bottom at half a domino height, from x 300 to just
        // inside the right edge, with a zero angle of 180 and dominoes 10% larger than the base
        // size.
        humanDomino = new cHumanDominoPack(300, strtY, GetScreenWidth() - dominoSize.x / 2 * 1.2f, strtY);
        humanDomino.SetZeroAngle(180);


        players[0] = new cPlayerDomino(humanDomino);

        humanDomino.SetSpecialSize(dominoSize.x * 1.1f, dominoSize.y * 1.1f);
        humanDomino.SetMaxDistances(dominoSize.x * 1 + 5, 0);
        humanDomino.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.7f;

        // Icon and name sit left of where the hand starts, above the hand row.
        iconPos[0] = new Vector2(humanDomino.x - dominoSize.x * 1 / 2 - 45, dominoSize.y + dominoSize.y / 4);
        namePos[0] = new Vector2(humanDomino.x - dominoSize.x * 1 / 2 - 25, dominoSize.y + dominoSize.y / 4);
    }

    @Override
    void InitPlayerNames()
    {
        // Earlier name actors are removed first so a repeated call leaves no duplicates on
        // stageDown.
        if(playerNames != null)
        {
            for(TextActor tx : playerNames)
                if(tx != null)
                    tx.remove();
        }

        playerNames = new TextActor[NUM_PLAYERS];

        //human
        TextActor nameClient = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        nameClient.setScale(0.6f);
        nameClient.setPosition(namePos[0].x + 50, namePos[0].y, Align.left);
        stageDown.addActor(nameClient);
        playerNames[0] = nameClient;

        //2 players
        if(players.length == 2)
        {
            TextActor nameClient2 = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            nameClient2.setScale(0.6f);
            nameClient2.setPosition(namePos[1].x, namePos[1].y, Align.left);
            stageDown.addActor(nameClient2);
            playerNames[1] = nameClient2;
        }

        // Three seats: the right-hand name is turned 270 degrees to run along its hand.
        if(players.length == 3)
        {
            TextActor nameClient2 = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            nameClient2.setScale(0.6f);
            nameClient2.setPosition(namePos[1].x, namePos[1].y, Align.left);
            stageDown.addActor(nameClient2);
            playerNames[1] = nameClient2;

            TextActor nameClient3 = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            nameClient3.setScale(0.6f);
            nameClient3.setRotation(270);
            nameClient3.setPosition(namePos[2].x, namePos[2].y, Align.right);
            stageDown.addActor(nameClient3);
            playerNames[2] = nameClient3;
        }

        // Four seats: the left name is turned 90 degrees, the top name stays flat and the right
        // name is turned 270.
        if(players.length == 4)
        {
            TextActor nameClient2 = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            nameClient2.setScale(0.6f);
            nameClient2.setRotation(90);
            nameClient2.setPosition(namePos[1].x, namePos[1].y, Align.right);
            stageDown.addActor(nameClient2);
            playerNames[1] = nameClient2;

            TextActor nameClient3 = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            nameClient3.setScale(0.6f);
            nameClient3.setPosition(namePos[2].x, namePos[2].y, Align.left);
            stageDown.addActor(nameClient3);
            playerNames[2] = nameClient3;

            TextActor nameClient4 = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            nameClient4.setScale(0.6f);
            nameClient4.setRotation(270);
            nameClient4.setPosition(namePos[3].x, namePos[3].y, Align.right);
            stageDown.addActor(nameClient4);
            playerNames[3] = nameClient4;
        }
    }

    void InitComputerPlayers()
    {
        // Index 0 is the human and never gets a leftovers pack.
        gameOverPacks = new cObjectPack[NUM_PLAYERS];

        if(NUM_PLAYERS == 2)
            InitPlayers2();

        if(NUM_PLAYERS == 3)
            InitPlayers3();

        if(NUM_PLAYERS == 4)
            InitPlayers4();

        // Opponent hands are drawn at the base size divided by 1.3, so 81 by 151 becomes about 62
        // by 116.
        for(int i = 1; i < NUM_PLAYERS; i++)
        {
            ((cPlayerDomino)players[i]).packDomino.SetSpecialSize(dominoSize.x / 1.3f, dominoSize.y / 1.3f);

            if(gameOverPacks[i] != null)
                gameOverPacks[i].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 1f;
        }
    }

    cStatistic getStatisticClass()
    {
        return new cStatisticDomino();
    }

    @Override
    int FindFirstHand()
    {
        // A starter stored by a round end, a surrender or a points-for-5 win takes priority over
        // any search.
        if(lastWinRound >= 0)
            return lastWinRound;

        // Range for the double search. With dominoFirstMoveSmall it runs upward from 1 (from 0
        // when dominoFirstMoveEmptyEmpty is set) to 6, so the holder of the smallest double
        // starts. Without it sml is 6 and mx is 1 or 0, so the loop body never runs and the
        // pip-sum search below decides.
        int sml = 6;
        int mx = 1;

        if(gdxGame.settings.dominoAgreed.dominoFirstMoveEmptyEmpty)
            mx = 0;

        if(gdxGame.settings.dominoAgreed.dominoFirstMoveSmall)
        {
            sml = mx;
            mx = 6;
        }

        //look for doubles
        for(int br = sml; br <= mx; br++)
        {
            // Hands are scanned from the dealer's seat, wrapping from the last seat back to 0.
            int plHand = playerDeal;

            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                for (int j = 0; j < ((cPlayerDomino)players[plHand]).packDomino.numObjects; j++)
                {
                    cDomino dd = (cDomino) ((cPlayerDomino)players[plHand]).packDomino.objects[j];

                    if (dd.n1 == br && dd.n2 == br)
                        return plHand;
                }

                plHand++;

                if (plHand >= NUM_PLAYERS)
                    plHand = 0;
            }
        }

        //otherwise look for the smallest or the largest domino
        int maxDom66 = 20;
        // Fallback search: the lowest pip sum when small-first is agreed, starting from 20, above
        // the largest possible sum of 12; otherwise the highest, starting from -1. Blank-blank is
        // skipped unless dominoFirstMoveEmptyEmpty is set. The strict comparisons keep the first
        // holder in scan order on ties, so with 1-2 and 0-3 in different hands the seat scanned
        // first starts.
        int firstPl = 0;

        if (!gdxGame.settings.dominoAgreed.dominoFirstMoveSmall)
            maxDom66 = -1;

        int plHand = playerDeal;

        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            for (int j = 0; j < ((cPlayerDomino)players[plHand]).packDomino.numObjects; j++)
            {
                cDomino dd = (cDomino) ((cPlayerDomino)players[plHand]).packDomino.objects[j];

                int sm = dd.n1 + dd.n2;

                //not empty
                if(sm == 0 && !gdxGame.settings.dominoAgreed.dominoFirstMoveEmptyEmpty)
                    continue;

                if((gdxGame.settings.dominoAgreed.dominoFirstMoveSmall && sm < maxDom66) || (!gdxGame.settings.dominoAgreed.dominoFirstMoveSmall && sm > maxDom66))
                {
                    maxDom66 = sm;
                    firstPl = plHand;
                }
            }

            plHand++;

            if (plHand >= NUM_PLAYERS)
                plHand = 0;
        }

        return firstPl;
    }

    void DealDominos()
    {
        // Seven each, or five each with more than two seats unless dominoDealSeven is set.
        // Dominoes come off the end of the bank, so two seats leave 14, three seats with five
        // leave 13, four seats with five leave 8, and four seats with seven empty it.
        int numFishes = 7;

        if(NUM_PLAYERS > 2 && !gdxGame.settings.dominoAgreed.dominoDealSeven)
            numFishes = 5;

        int plHand = playerDeal;

        for(int i = 0; i < NUM_PLAYERS; i++)
        {
            for (int j = 0; j < numFishes; j++)
            {
                ((cPlayerDomino) players[plHand]).packDomino.AddObject(mainDominoPack[numDomino - 1]);
                numDomino--;
            }

            plHand++;

            if (plHand >= NUM_PLAYERS)
                plHand = 0;
        }

        // The first move waits a double pause; then the starter takes the hand and the round
        // accepts input.
        pauseTime = pauseTimeValue * 2;
        SetPlayerHand(FindFirstHand());
        startGameRound = true;
        renderSword = true;

        String bankName = new String[]{"Банк: ","Банк: ","Bank: "}[gdxGame.settings.language];
        bankGlyph.setText(bankName + numDomino);
    }

    /**
     * Moves the top bank domino into the seat's hand and refreshes the bank label; the caller must
     * make sure the bank is not empty.
     */
    void AddDomino(int pl)
    {
        ((cPlayerDomino) players[pl]).packDomino.AddObject(mainDominoPack[numDomino - 1]);
        numDomino--;
        String bankName = new String[]{"Банк: ","Банк: ","Bank: "}[gdxGame.settings.language];
        bankGlyph.setText(bankName + numDomino);
    }

    /**
     * Fisher–Yates shuffle over the undrawn part: each position i swaps with a random index from i
     * to numDomino - 1. The generator is created from randSeed only when none exists yet, so peers
     * that start from the same seed and make the same calls get the same bank.
     */
    void ShuffleMainDominos()
    {
        if(randDomino == null)
            randDomino = new MersenneTwisterRNG(randSeed);

        for (int i = 0; i < numDomino; i++)
        {
            int k = i + randDomino.nextInt(numDomino - i);
            cDomino t = mainDominoPack[i];
            mainDominoPack[i] = mainDominoPack[k];
            mainDominoPack[k] = t;
        }
    }

    /**
     * The surrender winner starts the next round only in points-for-5 play; otherwise
     * FindFirstHand searches again.
     */
    @Override
    void OnSurrender(int lastWinRound)
    {
        if(gdxGame.settings.dominoAgreed.dominoPointsFor5)
            this.lastWinRound = lastWinRound;
        else
            this.lastWinRound = -1;
    }

    @Override
    void NewGame()
    {
        // Outgoing messages left from a previous game are discarded.
        messagesToServer.clear();

        startTime = System.currentTimeMillis();
        renderPointsTime = 0;
        receiveNewGame = true;

        // Offline first game: the human deals and the shuffle is seeded from the start time.
        if(playerDeal < 0 && !onlineGame)
        {
            playerDeal = 0;
            randDomino = new MersenneTwisterRNG(startTime);
        }

        // dominoOne66 is what GetPoints counts for a lone 6-6 left in a hand; values of 10 or 0
        // are replaced with 12, the 6-6's own pip sum.
        if(gdxGame.settings.dominoAgreed.dominoOne66 == 10 || gdxGame.settings.dominoAgreed.dominoOne66 == 0)
            gdxGame.settings.dominoAgreed.dominoOne66 = 12;

        // Points-for-5 play turns off penalty scoring and the lone blank-blank and
        // finishing-double bonuses, and fixes a lone 6-6 at 12.
        if(gdxGame.settings.dominoAgreed.dominoPointsFor5)
        {
            gdxGame.settings.dominoAgreed.dominoShtrafPoints = false;
            gdxGame.settings.dominoAgreed.dominoOneEmptyEmpty = 0;
            gdxGame.settings.dominoAgreed.dominoOne66 = 12;
            gdxGame.settings.dominoAgreed.dominoWin00 = 0;
            gdxGame.settings.dominoAgreed.dominoWin66 = 0;
        }
        else
            LoadRoundResultList();

        // Penalty scoring gives nothing for going out, and with three or four seats outside team
        // play the finishing-double bonuses are also turned off. Full-fish team scoring is turned
        // off whenever penalty scoring is not agreed.
        if(gdxGame.settings.dominoAgreed.dominoShtrafPoints)
        {
            gdxGame.settings.dominoAgreed.dominoPointsQuit = 0;

            if(NUM_PLAYERS > 2 && !g2x2)
            {
                gdxGame.settings.dominoAgreed.dominoWin00 = 0;
                gdxGame.settings.dominoAgreed.dominoWin66 = 0;
            }
        }
        else
            gdxGame.settings.dominoAgreed.domino2x2FullFish = false;

        // The cross-first-double rule turns off the second-double option.
        if(gdxGame.settings.dominoAgreed.dominoFirstDoubleKrest)
            gdxGame.settings.dominoAgreed.dominoTwoDouble = false;

        autoSendGameMove = false;
        sendReady = false;
        playerCanMove = false;
        playerCanMoveUse = true;
        SurrenderPlayer = -1;

        // Scores and the previous-round snapshot start from zero.
        points = new int[NUM_PLAYERS];
        prevPoints = new int[NUM_PLAYERS];

        ShowList();

        gameOver = false;
        ClearRoundOver();
        gameDraw = false;

        // Fresh pass deadlines; RenderPass draws nothing until these exist.
        stopShowPass = new long[NUM_PLAYERS];

        gameRoundStarted = true;

        InitAgreed();
        LoadRoundResultList();
        LoadBigList();
        InitListNamesLabels();

        NewRound();

        showNames = true;
        waitNewRound = false;

        gdxGame.HideBanner();

        InitGameIcons();
    }

    void NewRound()
    {
        numbersInRound = new int[7];

        receiveNewGame = true;

        // On the host, which takes seat 0 and deals: on the first deal, while ignorePoints is
        // still null, each client gets the start time, the dealer and the names with its own seat
        // ID, i + 1, or 2 for every client when humans play against bots in 2x2. Later rounds send
        // only a plain start message.
        if(gdxGame.netServer != null)
        {
            playerDeal = 0;
            myID = 0;

            if (ignorePoints == null)//первая раздача
            {
                // The host shuffles with the same seed it sends out.
                randSeed = startTime;

                for (byte i = 0; i < gdxGame.netServer.GetNumClients(); i++)
                {
                    cSocketMessage.StartPartyDominoMessageInternet startGame = new cSocketMessage.StartPartyDominoMessageInternet();
                    startGame.startTime = startTime;
                    startGame.deal = (byte)playerDeal;//раздает нулевой

                    if(g2x2 && gdxGame.settings.humansVSbots2x2)
                        startGame.ID = 2;
                    else
                        startGame.ID = i + 1;

                    for (int j = 0; j < NUM_PLAYERS; j++)
                        startGame.names[j] = playersNames[j];

                    SendMessageToClient(i, startGame);
                }
            }
            else
            {
                cSocketMessage.StartPartyDominoMessage startGame = new cSocketMessage.StartPartyDominoMessage();
                SendMessageToAllClients(startGame, -1);
            }
        }

        messagesToServer.clear();

        fishRound = false;
        waitDouble = false;
        sendReady = false;

        // New per-seat flags; from here on ignorePoints is not null, which marks later deals as
        // not the first.
        ignorePoints = new boolean[NUM_PLAYERS];

        table.Reset();

        // Each seat's score is saved so the round end can show this round's change.
        for(int i = 0; i < NUM_PLAYERS; i++)
        {
            prevPoints[i] = points[i];

            if(gameOverPacks[i] != null)
                gameOverPacks[i].Reset();

            ((cPlayerDomino) players[i]).packDomino.Reset();
        }

        freePack.Reset();

        if(dominoTexture == null)
            InitDomino();

        numEndMove = 0;

        int kk = 0;

        // Builds the 28 dominoes with n1 <= n2 in increasing order, starting off screen to the
        // left at mid height, each paired with the dominoTR region of the same index.
        for(int n1 = 0; n1 < 7; n1++)
            for(int n2 = 0; n2 < 7; n2++)
            {
                if (n2 < n1)
                    continue;

                mainDominoPack[kk] = new cDomino(dominoTR[kk], (byte) n1, (byte) n2, new Vector2(-100, GetScreenHalfHeight()));
                allDomino[kk] = mainDominoPack[kk];
                kk++;
            }

        numDomino = 28;

        numTakes = new int[NUM_PLAYERS];

        // Shuffled before dealing, since DealDominos takes from the end of the bank.
        ShuffleMainDominos();

        DealDominos();
        gdxGame.playSound(dominoDeal);

        ClearRoundOver();

        waitNewRound = false;
    }

    void OnGameMove(int pl)
    {
        // Moves that arrive after the round or the game has ended are ignored.
        if(IsRoundOver() || gameOver)
            return;

        //pass: take from the bank or skip the move
        if(pl < 0)
        {
            // A pass clears computerMove, so the next human double is prompted normally.
            computerMove = false;

            boolean takeDomino = true;

            // The pass is announced to peers before it is handled.
            if (NeedSendMessage())
            {
                cSocketMessage.DominoMoveMessage moveMessage = new cSocketMessage.DominoMoveMessage();
                moveMessage.side = -1;

                SendMessage(moveMessage);
            }

            // Drawing follows dominoNeedTakes. With dominoDontTakeLast the last domino in the bank
            // is not drawn: with one left, takeDomino becomes false.
            takeDomino = gdxGame.settings.dominoAgreed.dominoNeedTakes;

            if(numDomino < 2 && gdxGame.settings.dominoAgreed.dominoDontTakeLast)
                takeDomino = false;

            if(numDomino > 0 && takeDomino)
            {
                // With dominoJustTakeOne a seat may draw only once per turn: after one draw
                // numTakes is 1, so the seat shows a pass bubble and the hand moves on without
                // counting a pass. Otherwise the seat draws one, keeps the hand, and the human's
                // flags are refreshed.
                if(!gdxGame.settings.dominoAgreed.dominoJustTakeOne || !(numTakes[playerHand] == 1))
                {
                    numTakes[playerHand]++;
                    AddDomino(playerHand);
                    gdxGame.playSound(dominoDealShort);

                    if (playerHand == 0)
                        CheckHumanCanMove();

                    return;
                }
                else
                    stopShowPass[playerHand] = System.currentTimeMillis() + 2000;
            }
            else
            {
                // Nothing drawn: count a pass. When every seat has passed in a row the round is
                // blocked; RoundOver scores it and the totals are sent to peers.
                numEndMove++;
                stopShowPass[playerHand] = System.currentTimeMillis() + 2000;

                if(numEndMove == NUM_PLAYERS)
                {
                    fishRound = true;
                    RoundOver(false, -1, -1);

                    cSocketMessage.HoldemCombMessage combMessage = new cSocketMessage.HoldemCombMessage();
                    combMessage.combCode = new int[NUM_PLAYERS];

                    for(int i = 0; i < NUM_PLAYERS; i++)
                        combMessage.combCode[i] = points[i];

                    SendMessage(combMessage);

                    return;
                }
            }

            // The hand passes to the next seat, with a double pause unless a pause is already
            // pending.
            pl = NextPlayer(playerHand);
            SetPlayerHand(pl);

            if(pauseTime == 0)
                pauseTime = pauseTimeValue * 2;

            return;
        }

        //2 double
        if(!computerMove && table.lastDomino.n1 == table.lastDomino.n2 && playerHand == 0 && gdxGame.settings.dominoAgreed.dominoTwoDouble && !gdxGame.settings.dominoAgreed.dominoFirstDoubleKrest)
        {
            // Second-double option: the human has just placed a double by hand, the rule is on and
            // the cross-first-double rule is off. The flags are recomputed for the new table; if
            // another double fits, the move waits for the dialog, otherwise it completes now.
            CheckHumanCanMove();

            if(FindDoubleCanMove())
            {
                waitDouble = true;
                return;
            }
        }

        // Completes an ordinary placement.
        computerMove = false;

        OnDropKost(false, 0);
    }

    /**
     * Copies the base screen's agreed-rules object back into the settings.
     */
    void LoadAgreed()
    {
        gdxGame.settings.dominoAgreed = (DominoAgreed)gameAgreed;
    }

    /**
     * Points the base screen's agreed rules at the current settings object.
     */
    void InitAgreed()
    {
        gameAgreed = gdxGame.settings.dominoAgreed;
    }

    /**
     * Finishes a placement that is already on the table: announces it, updates the pip counts,
     * plays a sound, applies points-for-5, and then either passes the hand on or ends the round.
     */
    void OnDropKost(boolean asSecondDouble, int secondDoubleNum)
    {
        if(NeedSendMessage())
        {
            cSocketMessage.DominoMoveMessage moveMessage = new cSocketMessage.DominoMoveMessage();
            // A second double is sent with both numbers negated: n1 is the second double's number
            // and n2 the first's, so doubles 2-2 then 5-5 send n1 = -5 and n2 = -2.
            // CheckMessageMove treats any negative number as this case; the two doubles differ, so
            // at most one of them can be zero.
            moveMessage.side = table.lastDominoSide;

            if(asSecondDouble)
            {
                moveMessage.n1 = (byte)-table.lastDomino.n1;
                moveMessage.n2 = (byte)-secondDoubleNum;
            }
            else
            {
                moveMessage.n1 = table.lastDomino.n1;
                moveMessage.n2 = table.lastDomino.n2;
            }

            SendMessage(moveMessage);
        }

        // Each half of the placed domino counts once, so a double adds 2 to its number, and the
        // first double of a pair adds 2 more.
        numbersInRound[table.lastDomino.n1]++;
        numbersInRound[table.lastDomino.n2]++;

        if(asSecondDouble)
            numbersInRound[secondDoubleNum]=numbersInRound[secondDoubleNum]+2;

        lastMove = playerHand;

        movePl = !movePl;

        if(movePl)
            gdxGame.playSound(dominoMove1);
        else
            gdxGame.playSound(dominoMove2);


        // A placement breaks any run of passes.
        numEndMove = 0;

        //points from 5
        if(gdxGame.settings.dominoAgreed.dominoPointsFor5)
        {
            // Points-for-5: the total of the open ends scores when it is a positive multiple of 5,
            // so 15 scores 15 while 13 scores nothing. In team play seats 2 and 3 score into slots
            // 0 and 1.
            int curPoints = table.GetNumPointsEnds();

            int pnts = curPoints / 5;

            // With no score the next move follows at once; a score sets pauseTime to 2 while the
            // popup shows.
            pauseTime = 0; //game instantly

            if(curPoints == pnts * 5 && curPoints > 0)
            {
                int pNum = playerHand;

                if(g2x2)
                {
                    if (pNum > 1)
                        pNum -= 2;
                }

                points[pNum] += curPoints;

                if(listPointsLabels != null)
                    listPointsLabels[pNum].setText(String.valueOf(points[pNum]));

                pauseTime = 2;
                lastPoints = curPoints;
                points5Glyth.setText(String.valueOf(curPoints));
                renderPointsTime = renderPointsMaxTime;

                int sf = 0;

                // The team total adds the partner's slot. Reaching gameWinPoints ends the game,
                // and the mover starts the next one.
                sf = points[pNum] + (g2x2 ? points[pNum + 2] : 0);

                if(sf >= gameWinPoints)
                {
                    lastWinRound = playerHand;

                    gameOver = true;
                    playerWin = pNum;
                    OnGameOver(playerWin);

                    if(!this.onlineGame)
                        ResetFile();

                    SetPlayerHand(0);
                    return;
                }
            }
        }

        // Play continues while the mover still holds dominoes and CheckFish does not report a
        // blocked table.
        if(((cPlayerDomino) players[playerHand]).packDomino.numObjects != 0 && !table.CheckFish(numbersInRound))
        {
            int pl = NextPlayer(playerHand);

            SetPlayerHand(pl);

            if(pauseTime == 0)
                pauseTime = pauseTimeValue * 2;

            return;
        }

        //player win shtraf

        if(((cPlayerDomino) players[playerHand]).packDomino.numObjects == 0)
        {
            // The mover went out and adds the going-out points. Outside penalty scoring they also
            // earn finishing-double bonuses: going out with a 6-6 and 0-0 pair, in either order,
            // earns both, and a single 0-0 or 6-6 earns its own.
            points[playerHand] += gdxGame.settings.dominoAgreed.dominoPointsQuit;

            if(!gdxGame.settings.dominoAgreed.dominoShtrafPoints)
            {
                if (asSecondDouble)
                {
                    if (table.lastDomino.n1 == 6 && secondDoubleNum == 0)
                        points[playerHand] += gdxGame.settings.dominoAgreed.dominoWin00 + gdxGame.settings.dominoAgreed.dominoWin66;

                    if (table.lastDomino.n1 == 0 && secondDoubleNum == 6)
                        points[playerHand] += gdxGame.settings.dominoAgreed.dominoWin66 + gdxGame.settings.dominoAgreed.dominoWin00;
                }
                else
                {
                    if (table.lastDomino.n1 == table.lastDomino.n2 && table.lastDomino.n1 == 0)
                        points[playerHand] += gdxGame.settings.dominoAgreed.dominoWin00;

                    if (table.lastDomino.n1 == table.lastDomino.n2 && table.lastDomino.n1 == 6)
                        points[playerHand] += gdxGame.settings.dominoAgreed.dominoWin66;
                }
            }
        }
        else //fish win shtraf
            fishRound = true;

        // A blocked round passes -1 as the finisher, so the round end gives no finishing-double
        // charge.
        int pln = playerHand;

        RoundOver(asSecondDouble, secondDoubleNum, fishRound ? -1 : pln);

        // Every seat's total is sent to peers once the round is settled.
        cSocketMessage.HoldemCombMessage combMessage = new cSocketMessage.HoldemCombMessage();
        combMessage.combCode = new int[NUM_PLAYERS];

        for(int i = 0; i < NUM_PLAYERS; i++)
            combMessage.combCode[i] = points[i];

        SendMessage(combMessage);
    }

    /**
     * Pip total of a seat's remaining hand, or 0 when its ignorePoints flag is set. A lone
     * blank-blank counts as dominoOneEmptyEmpty and a lone 6-6, the only domino summing to 12, as
     * dominoOne66; a hand of 3-4 and 1-1 counts 9.
     */
    int GetPoints(int first)
    {
        if(ignorePoints[first])
            return 0;

        int num = 0;

        for(int i = 0; i < ((cPlayerDomino) players[first]).packDomino.numObjects; i++)
        {
            cDomino dd = (cDomino) ((cPlayerDomino) players[first]).packDomino.objects[i];
            num += dd.n1;
            num += dd.n2;

            if (num == 0 && ((cPlayerDomino) players[first]).packDomino.numObjects == 1)
            {
                num = gdxGame.settings.dominoAgreed.dominoOneEmptyEmpty;
                break;
            }

            if (num == 12 && ((cPlayerDomino) players[first]).packDomino.numObjects == 1)
            {
                num = gdxGame.settings.dominoAgreed.dominoOne66;
                break;
            }
        }

        return num;
    }

    void RoundOver(boolean asSecondDouble, int secondDoubleNum, int firstPl)
    {
        // Runs once per round; team games go to RoundOver2x2.
        if(IsRoundOver() || gameOver)
            return;

        if(g2x2)
        {
            RoundOver2x2(asSecondDouble, secondDoubleNum, firstPl);
            return;
        }

        // Penalty scoring: each seat adds its own leftover pips as penalty, and the last mover
        // starts the next round.
        if(gdxGame.settings.dominoAgreed.dominoShtrafPoints)
        {
            lastWinRound = lastMove;

            for (int i = 0; i < NUM_PLAYERS; i++)
                points[i] += GetPoints(i);

            // With two seats the finisher's opponent is charged the finishing-double amounts; a
            // 0-0 and 6-6 pair counts only when both settings are positive.
            if(NUM_PLAYERS == 2 && firstPl >= 0)
            {
                int pl = firstPl == 0 ? 1 : 0;

                if (asSecondDouble)
                {
                    if (gdxGame.settings.dominoAgreed.dominoWin66 > 0 && gdxGame.settings.dominoAgreed.dominoWin00 > 0 && ((table.lastDomino.n1 == 6 && secondDoubleNum == 0) || (table.lastDomino.n1 == 0 && secondDoubleNum == 6)))
                        points[pl] += gdxGame.settings.dominoAgreed.dominoWin66 + gdxGame.settings.dominoAgreed.dominoWin00;
                }
                else
                {
                    if (table.lastDomino.n1 == table.lastDomino.n2 && table.lastDomino.n1 == 0)
                        points[pl] += gdxGame.settings.dominoAgreed.dominoWin00;

                    if (table.lastDomino.n1 == table.lastDomino.n2 && table.lastDomino.n1 == 6)
                        points[pl] += gdxGame.settings.dominoAgreed.dominoWin66;
                }
            }

            // Looks at seats strictly above gameWinPoints; firstWin ends at 1 only when one of
            // them holds the single highest penalty. With a limit of 100, penalties of 110 and 90
            // give firstWin 1 with the 110 seat as maxPLayer, while 110 and 110 give 2 and the
            // game goes on.
            int firstWin = 0;
            int maxPoints = 0;
            int maxPLayer = 0;

            for(int i = 0; i < NUM_PLAYERS; i++)
            {
                if(points[i] > gameWinPoints)
                {
                    if(points[i] != maxPoints && maxPoints != 0)
                    {
                        if(points[i] > maxPoints)
                        {
                            maxPoints = points[i];
                            maxPLayer = i;
                            firstWin = 1;
                        }
                    }
                    else
                    {
                        firstWin++;

                        if(maxPoints == 0)
                            maxPLayer = i;

                        maxPoints = points[i];
                    }
                }
            }

            // Game over: playerWin is 1 when seat 0 has that penalty and 0 otherwise, and that
            // seat also starts the next game.
            if(firstWin == 1)
            {
                gameOver = true;
                playerWin = maxPLayer == 0 ? 1 : 0;
                OnGameOver(playerWin);
                lastWinRound = playerWin;

                if(!this.onlineGame)
                    ResetFile();

                SetPlayerHand(0);
            }
        }
        else
        {
            //the player with the fewest points (then the fewest dominoes) wins the round
            int maxPointsFish = GetPoints(0);
            // maxPointsFish holds the lowest leftover total found so far and maxPlayer its seat;
            // on equal totals the seat with fewer dominoes wins, and an exact tie on both keeps
            // the earlier seat and sets doubleMax. oneMax stays true only if no seat had more
            // points than the current lowest and none replaced it, and then nobody scores.
            int maxPlayer = 0;
            boolean oneMax = true;
            boolean doubleMax = false;

            for(int i = 1; i < NUM_PLAYERS; i++)
            {
                int npnt = GetPoints(i);

                if(npnt > maxPointsFish)
                {
                    oneMax = false;
                    continue;
                }

                if(npnt == maxPointsFish && ((cPlayerDomino) players[i]).packDomino.numObjects >= ((cPlayerDomino) players[maxPlayer]).packDomino.numObjects)
                {
                    if(((cPlayerDomino) players[i]).packDomino.numObjects == ((cPlayerDomino) players[maxPlayer]).packDomino.numObjects)
                        doubleMax = true;

                    continue;
                }

                maxPlayer = i;
                maxPointsFish = npnt;
                oneMax = false;
                doubleMax = false;
            }

            // maxFish becomes the other seats' leftovers minus the winner's: totals of 3, 10 and 8
            // make seat 0 the winner with 10 + 8 - 3 = 15. On a double tie the tied seats are left
            // out of the sum, and each of them receives it.
            int maxFish = 0;

            //game draw if double max
            if(doubleMax)
            {
                for (int i = 0; i < NUM_PLAYERS; i++)
                {
                    int ndox = GetPoints(i);

                    if(ndox == maxPointsFish)
                        continue;

                    maxFish = maxFish + ndox;
                }
            }
            else
            {
                for(int i = 0; i < NUM_PLAYERS; i++)
                {
                    int ndox = GetPoints(i);

                    if(i == maxPlayer)
                        continue;

                    maxFish = maxFish + ndox;
                }
            }

            maxFish = maxFish - maxPointsFish;

            // The last mover starts the next round unless the game ends below.
            lastWinRound = lastMove;

            // Points-for-5 rounds the award to the nearest multiple of 5 with (x + 2) / 5 * 5, so
            // 13 becomes 15 and 12 becomes 10.
            if(gdxGame.settings.dominoAgreed.dominoPointsFor5)
            {
                if(!oneMax)
                {
                    if(doubleMax)//equals
                    {
                        for(int i = 0; i < NUM_PLAYERS; i++)
                        {
                            int ndox = GetPoints(i);

                            if(ndox == maxPointsFish)
                            {
                                int ww = (maxFish + 2) / 5;
                                ww = ww * 5;
                                points[i] += ww;
                            }
                        }
                    }
                    else
                    {
                        int ww = (maxFish + 2) / 5;
                        ww = ww * 5;
                        points[maxPlayer] += ww;
                    }
                }
            }
            else
            {
                if(!oneMax)
                {
                    if(doubleMax)//equals
                    {
                        for(int i = 0; i < NUM_PLAYERS; i++)
                        {
                            int ndox = GetPoints(i);

                            if(ndox == maxPointsFish)
                                points[i] += maxFish;
                        }
                    }
                    else
                    {
                        points[maxPlayer] += maxFish;
                    }
                }
            }

            //send the round result to the server
            if(gdxGame.settings.internetGame)
            {
                // In internet play the winner's total plus 10000 is sent to the server in an OK
                // message.
                cSocketMessage.cMessageOK okm = new cSocketMessage.cMessageOK();
                okm.id = points[maxPlayer] + 10000;

                if(gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(okm);
            }

            // Reaching gameWinPoints ends the game, and the winner starts the next one.
            if(points[maxPlayer] >= gameWinPoints)
            {
                gameOver = true;
                playerWin = maxPlayer;
                OnGameOver(playerWin);
                lastWinRound = playerWin;

                if(!this.onlineGame)
                    ResetFile();

                SetPlayerHand(0);
            }
        }

        //to game over packs
        for(int j = 1; j < NUM_PLAYERS; j++)
        {
            // Opponents' leftovers move into their face-up packs for display; the human's dominoes
            // stay in the hand.
            cPlayerDomino player = (cPlayerDomino) players[j];

            if(gameOverPacks[j] != null)
                for(int i = 0; i < player.packDomino.numObjects; i++)
                {
                    cDomino dd = (cDomino) player.packDomino.objects[i];
                    gameOverPacks[j].AddObject(dd);
                }
        }

        for(int i = 0; i < NUM_PLAYERS; i++)
        {
            // Round changes for the result list, measured against the scores saved in NewRound.
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];

            if(listPointsLabels != null)
                listPointsLabels[i].setText(String.valueOf(points[i]));
        }

        // RunTimeUpdate clears the table three seconds later.
        timeToClearTable = 3;

        SetRoundOver();

        // Marks the start of the wait between rounds, unless the game has ended.
        if(!gameOver)
            timeToRoundOver = System.currentTimeMillis();
    }

    void RoundOver2x2(boolean asSecondDouble, int secondDoubleNum, int firstPl)
    {
        // Team slot 0 holds seats 0 and 2 and slot 1 holds seats 1 and 3; team scores build up in
        // points[0] and points[1].
        int team0 = 0;
        int team1 = 1;

        if(gdxGame.settings.dominoAgreed.dominoShtrafPoints)
        {
            // Penalty scoring in a blocked round with full-fish: the team with fewer pips makes
            // the other team take both totals, so 10 against 25 charges team 1 with 35; on a tie
            // each team takes its own total.
            if(fishRound && gdxGame.settings.dominoAgreed.domino2x2FullFish)
            {
                int p0 = GetPoints(0) + GetPoints(2);
                int p1 = GetPoints(1) + GetPoints(3);

                if(p0 < p1)
                    points[team1] += (p0 + p1);
                else
                {
                    if(p1 < p0)
                        points[team0] += (p0 + p1);
                    else
                    {
                        points[team0] += p0;
                        points[team1] += p1;
                    }
                }

                //double move
                if(firstPl >= 0)
                {
                    // Finishing-double charges go to the team opposite the finisher.
                    int pl = (firstPl == 0 || firstPl == 2) ? 1 : 0;

                    if (asSecondDouble)
                    {
                        if (gdxGame.settings.dominoAgreed.dominoWin66 > 0 && gdxGame.settings.dominoAgreed.dominoWin00 > 0 && ((table.lastDomino.n1 == 6 && secondDoubleNum == 0) || (table.lastDomino.n1 == 0 && secondDoubleNum == 6)))
                            points[pl] += gdxGame.settings.dominoAgreed.dominoWin66 + gdxGame.settings.dominoAgreed.dominoWin00;
                    }
                    else
                    {
                        if (table.lastDomino.n1 == table.lastDomino.n2 && table.lastDomino.n1 == 0)
                            points[pl] += gdxGame.settings.dominoAgreed.dominoWin00;

                        if (table.lastDomino.n1 == table.lastDomino.n2 && table.lastDomino.n1 == 6)
                            points[pl] += gdxGame.settings.dominoAgreed.dominoWin66;
                    }
                }

                // The same single-highest-penalty test as for separate seats, run over the two
                // team slots.
                int firstWin = 0;
                int maxPoints = 0;
                int maxPLayer = 0;

                for(int i = 0; i < 2; i++)
                {
                    if(points[i] > gameWinPoints)
                    {
                        if(points[i] != maxPoints && maxPoints != 0)
                        {
                            if(points[i] > maxPoints)
                            {
                                maxPoints = points[i];
                                maxPLayer = i;
                                firstWin = 1;
                            }
                        }
                        else
                        {
                            firstWin++;

                            if(maxPoints == 0)
                                maxPLayer = i;

                            maxPoints = points[i];
                        }
                    }
                }

                lastWinRound = lastMove;

                if(firstWin == 1)//win player 1 or 2
                {
                    gameOver = true;

                    playerWin = maxPLayer == 0 ? 1 : 0;

                    OnGameOver(playerWin);

                    if(playerWin == 0)
                    {
                        // The next starter is the first seat of the winning team found by walking
                        // forward from the last mover and wrapping after seat 3; with last mover 3
                        // and team 0 that is seat 0.
                        int st = lastMove;

                        for(int k = 0; k < 4; k++)
                        {
                            if(st == 0 || st == 2)
                            {
                                lastWinRound = st;
                                break;
                            }

                            st++;

                            if(st >= 4)
                                st = 0;
                        }
                    }
                    else //player 2
                    {
                        int st = lastMove;

                        for(int k = 0; k < 4; k++)
                        {
                            if(st == 1 || st == 3)
                            {
                                lastWinRound = st;
                                break;
                            }

                            st++;

                            if(st >= 4)
                                st = 0;
                        }
                    }

                    if(!this.onlineGame)
                        ResetFile();

                    SetPlayerHand(0);
                }
            }
            else//штраф очки
            {
                //player win
                if(((cPlayerDomino) players[0]).packDomino.numObjects == 0)
                    ignorePoints[2] = true;

                // A seat that went out makes its partner's leftovers count zero: seat 0 out flags
                // seat 2, seat 1 out flags seat 3, and so on.
                if(((cPlayerDomino) players[1]).packDomino.numObjects == 0)
                    ignorePoints[3] = true;

                if(((cPlayerDomino) players[2]).packDomino.numObjects == 0)
                    ignorePoints[0] = true;

                if(((cPlayerDomino) players[3]).packDomino.numObjects == 0)
                    ignorePoints[1] = true;

                // Each team adds both its seats' leftovers, so the team of a seat that went out
                // adds nothing.
                for(int i = 0; i < 2; i++)
                {
                    points[i] += GetPoints(i); //me player
                    points[i] += GetPoints(i + 2); //other player
                }

                //double move
                if(firstPl >= 0)
                {
                    int pl = (firstPl == 0 || firstPl == 2) ? 1 : 0;

                    if (asSecondDouble)
                    {
                        if (gdxGame.settings.dominoAgreed.dominoWin66 > 0 && gdxGame.settings.dominoAgreed.dominoWin00 > 0 && ((table.lastDomino.n1 == 6 && secondDoubleNum == 0) || (table.lastDomino.n1 == 0 && secondDoubleNum == 6)))
                            points[pl] += gdxGame.settings.dominoAgreed.dominoWin66 + gdxGame.settings.dominoAgreed.dominoWin00;
                    }
                    else
                    {
                        if (table.lastDomino.n1 == table.lastDomino.n2 && table.lastDomino.n1 == 0)
                            points[pl] += gdxGame.settings.dominoAgreed.dominoWin00;

                        if (table.lastDomino.n1 == table.lastDomino.n2 && table.lastDomino.n1 == 6)
                            points[pl] += gdxGame.settings.dominoAgreed.dominoWin66;
                    }
                }

                int firstWin = 0;
                int maxPoints = 0;
                int maxPLayer = 0;

                for(int i = 0; i < 2; i++)
                {
                    if(points[i] > gameWinPoints)
                    {
                        if(points[i] != maxPoints && maxPoints != 0)
                        {
                            if(points[i] > maxPoints)
                            {
                                maxPoints = points[i];
                                maxPLayer = i;
                                firstWin = 1;
                            }
                        }
                        else
                        {
                            firstWin++;

                            if(maxPoints == 0)
                                maxPLayer = i;

                            maxPoints = points[i];
                        }
                    }
                }

                lastWinRound = lastMove;

                if(firstWin == 1)//win player 1 or 2
                {
                    gameOver = true;

                    playerWin = maxPLayer == 0 ? 1 : 0;

                    OnGameOver(playerWin);

                    if(playerWin == 0)
                    {
                        int st = lastMove;

                        for(int k = 0; k < 4; k++)
                        {
                            if(st == 0 || st == 2)
                            {
                                lastWinRound = st;
                                break;
                            }

                            st++;

                            if(st >= 4)
                                st = 0;
                        }
                    }
                    else //player 2
                    {
                        int st = lastMove;

                        for(int k = 0; k < 4; k++)
                        {
                            if(st == 1 || st == 3)
                            {
                                lastWinRound = st;
                                break;
                            }

                            st++;

                            if(st >= 4)
                                st = 0;
                        }
                    }

                    if(!this.onlineGame)
                        ResetFile();

                    SetPlayerHand(0);
                }
            }
        }
        else
        {
            //player win
            if(((cPlayerDomino) players[0]).packDomino.numObjects == 0)
                ignorePoints[2] = true;

            // Without penalty scoring, going out again zeroes the partner's leftovers before the
            // team totals are taken.
            if(((cPlayerDomino) players[1]).packDomino.numObjects == 0)
                ignorePoints[3] = true;

            if(((cPlayerDomino) players[2]).packDomino.numObjects == 0)
                ignorePoints[0] = true;

            if(((cPlayerDomino) players[3]).packDomino.numObjects == 0)
                ignorePoints[1] = true;

            // Team pip totals; the flags are cleared right after, so later GetPoints calls see
            // full hands.
            int p0 = GetPoints(0) + GetPoints(2);
            int p1 = GetPoints(1) + GetPoints(3);

            ignorePoints = new boolean[NUM_PLAYERS];

            // The team with fewer pips wins the difference: 8 against 21 gives team 0 13 points,
            // or 15 with points-for-5 rounding. On a tie lastWinRound stays -1 and nobody scores.
            int win = team0;

            lastWinRound = -1;

            if(p0 < p1)
            {
                win = team0;

                int st = lastMove;

                for(int k = 0; k < 4; k++)
                {
                    if(st == 0 || st == 2)
                    {
                        lastWinRound = st;
                        break;
                    }

                    st++;

                    if(st >= 4)
                        st = 0;
                }

                p0 = p1 - p0;
            }
            else
            {
                if(p0 > p1)
                {
                    win = team1;

                    int st = lastMove;

                    for(int k = 0; k < 4; k++)
                    {
                        if(st == 1 || st == 3)
                        {
                            lastWinRound = st;
                            break;
                        }

                        st++;

                        if(st >= 4)
                            st = 0;
                    }

                    p0 = p0 - p1;
                }
            }

            if(lastWinRound >= 0)//win
            {
                if (gdxGame.settings.dominoAgreed.dominoPointsFor5)
                {
                    int wi1 = (p0 + 2) / 5;
                    wi1 = wi1 * 5;
                    points[win] += wi1;
                }
                else
                {
                    points[win] += p0;
                }
            }

            // The last mover starts the next round unless the game ends below.
            lastWinRound = lastMove;

            if(points[win] >= gameWinPoints)//player win
            {
                gameOver = true;
                playerWin = win;
                OnGameOver(playerWin);

                if(playerWin == 0)
                {
                    int st = lastMove;

                    for(int k = 0; k < 4; k++)
                    {
                        if(st == 0 || st == 2)
                        {
                            lastWinRound = st;
                            break;
                        }

                        st++;

                        if(st >= 4)
                            st = 0;
                    }
                }
                else //player 2
                {
                    int st = lastMove;

                    for(int k = 0; k < 4; k++)
                    {
                        if(st == 1 || st == 3)
                        {
                            lastWinRound = st;
                            break;
                        }

                        st++;

                        if(st >= 4)
                            st = 0;
                    }
                }

                if(!this.onlineGame)
                    ResetFile();
                SetPlayerHand(0);
            }
        }

        //to game over packs
        for(int j = 1; j < NUM_PLAYERS; j++)
        {
            cPlayerDomino player = (cPlayerDomino) players[j];

            if(gameOverPacks[j] != null)
                for(int i = 0; i < player.packDomino.numObjects; i++)
                {
                    cDomino dd = (cDomino) player.packDomino.objects[i];
                    gameOverPacks[j].AddObject(dd);
                }
        }

        // The list shows team totals and round changes, each adding a team's two slots.
        for(int i = 0; i < 2; i++)
        {
            currentRoundPointsNum[i] = (points[i] - prevPoints[i]) + (points[i + 2] - prevPoints[i + 2]);
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];

            String pStr = String.valueOf(points[i] + points[i + 2]);

            if(listPointsLabels != null)
                listPointsLabels[i].setText(pStr);
        }

        SetRoundOver();

        timeToClearTable = 3;

        if(!gameOver)
            timeToRoundOver = System.currentTimeMillis();
    }

    void InitDealCards()
    {

    }

    void AddToTable(cDomino dominoFishka, boolean toLeft)
    {

    }

    /**
     * Plays for the human when asked. An open second-double dialog is answered No; otherwise a
     * computer player built on the human hand picks the move, and computerMove stops OnGameMove
     * from offering the dialog for it.
     */
    int AutoMove()
    {
        if(twoDoubleList != null && twoDoubleList.getStage() == stage && twoDoubleList.isVisible())
        {
            waitDouble = false;
            OnDropKost(false, 0);
            return 0;
        }

        cPlayerComputerDomino player = new cPlayerComputerDomino(humanDomino, this);

        computerMove = true;

        return player.Attack();
    }

    /**
     * Applies one queued move message to the seat holding the hand. It returns -1 for a pass, 1
     * when a move was applied, and 0 when nothing usable arrived, including a domino the seat does
     * not hold.
     */
    @Override
    public int CheckMessageMove()//serv and client
    {
        Object ob = GetNetMessage();

        if (ob == null)
            return 0;

        if (ob.getClass() == cSocketMessage.DominoMoveMessage.class)
        {
            cSocketMessage.DominoMoveMessage m = (cSocketMessage.DominoMoveMessage) ob;

            lastMessageID = m.id;

            if(m.side < 0)//pass
                return -1;

            //normal move
            if(m.n1 >= 0 && m.n2 >= 0)
            {
                cDomino dd = ((cPlayerDomino) players[playerHand]).TakeDomino(m.n1, m.n2);

                if(dd == null)
                {
                    if(playerHand == 0)
                        return 0;
                    else
                    {
                        if (gdxGame.netServer != null)
                            return 0;

                        return 0;
                    }
                }

                table.AddDomino(dd, m.side);
            }
            else //double move
            {
                // Second double: the negated n1 is the second double and the negated n2 the first.
                // The first goes on the table before the second, both on side 0, and the first
                // one's pips are counted here.
                cDomino dd = ((cPlayerDomino) players[playerHand]).TakeDomino(-m.n1, -m.n1);
                cDomino dd2 = ((cPlayerDomino) players[playerHand]).TakeDomino(-m.n2, -m.n2);

                if(dd == null || dd2 == null)
                {
                    if(playerHand == 0)
                        return 0;
                    else
                    {
                        if (gdxGame.netServer != null)
                            return 0;

                        int hh = playerHand;
                        return 0;
                    }
                }

                table.AddDomino(dd2, (byte) 0);
                numbersInRound[dd2.n1] ++;
                numbersInRound[dd2.n2] ++;
                table.AddDomino(dd, (byte) 0);
            }

            // Any local selection is dropped and the mover's hand is laid out again.
            checkedDomino = null;

            ((cPlayerDomino) players[playerHand]).packDomino.CreateObjectPositions();

            return 1;
        }

        return 0;
    }

    /**
     * Client side: starts a game or a round from the host's start messages.
     */
    @Override
    public void CheckMessageNewRound()
    {
        if (gdxGame.netClient == null)
            return;

        Object ob = gdxGame.netClient.GetMessage();

        if (ob == null)
            return;

        if (ob.getClass() == cSocketMessage.StartPartyDominoMessageInternet.class)
        {
            cSocketMessage.StartPartyDominoMessageInternet m = (cSocketMessage.StartPartyDominoMessageInternet) ob;

            randSeed = m.startTime;

            myID = m.ID;

            // Seats are renumbered so the local player is 0: the dealer becomes deal minus ID,
            // wrapped, so dealer 0 seen by ID 2 of 4 becomes seat 2.
            int deal2 = m.deal - m.ID;
            playerDeal = deal2 < 0 ? deal2 + players.length : deal2;

            int pid = myID;

            // Names rotate the same way, so ID 2 of 4 sees names 2, 3, 0, 1.
            for (int i = 0; i < players.length; i++)
            {
                playersNames[i] = m.names[pid];
                pid++;

                if (pid >= players.length)
                    pid = 0;
            }

            showNames = true;

            NewGame();
        }
        else if (ob.getClass() == cSocketMessage.StartPartyDominoMessage.class)
        {
            cSocketMessage.StartPartyDominoMessage m = (cSocketMessage.StartPartyDominoMessage) ob;

            // A plain start message continues the match with a new round, or begins a new game
            // when none is running or the last one has ended.
            if (!gameOver && points != null)//new round
                NewRound();
            else
                NewGame();
        }

        if (ob.getClass() == cSocketMessage.StartPartyDominoMessageLocal.class)
        {
            // The local-network start message carries the seed, ID and dealer but no names.
            cSocketMessage.StartPartyDominoMessageLocal m = (cSocketMessage.StartPartyDominoMessageLocal) ob;

            randSeed = m.startTime;

            myID = m.ID;

            int deal2 = m.deal - m.ID;
            playerDeal = deal2 < 0 ? deal2 + players.length : deal2;

            NewGame();
        }
    }

    boolean ReadGame(ObjectInputStream out) throws IOException
    {

        return false;
    }

    public void dispose()
    {
        super.dispose();
        table = null;
        freePack = null;
    }

    void WriteGame(ObjectOutputStream out) throws IOException
    {

    }


    /**
     * A domino: its two pip numbers plus a movable sprite sized from the enclosing screen's
     * dominoSize, which must therefore be set before any domino is created.
     */
    public class cDomino extends DynamicGameObject
    {
        public byte n1; //numbers
        public byte n2;

        public cDomino(TextureRegion tex, byte _n1, byte _n2, Vector2 pos)
        {
            super(tex, pos.x, pos.y, dominoSize.x, dominoSize.y, 0);
            n1 = _n1;
            n2 = _n2;
        }

        /**
         * With shadow the face is drawn tinted to 70% grey, which marks dominoes the human cannot
         * play, and the tint is then reset to white for later draws.
         */
        public void draw(Batch batch, boolean shadow)
        {

            if(shadow)
            {
                batch.setColor(0.7f, 0.7f, 0.7f, 1.0f);
                GetBatcher().draw(getRegion(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), 1, 1, getRotation());
                batch.setColor(Color.WHITE);
            }
            else
                super.draw(batch);
        }
    }
}
