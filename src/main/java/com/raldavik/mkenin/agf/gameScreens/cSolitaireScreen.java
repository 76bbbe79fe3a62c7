/*
 * Runs the shared part of a patience card game screen built on libGDX. It lays out the stock pack
 * at the top left, tracks score, elapsed time, moves, undos and paid hints, and draws the board,
 * the hint animation and the end-of-game panels. Touch input flows from OnTouchDown, which lifts a
 * run of face-up column cards into checkedPack, through OnTouchDrag, which moves that pack with
 * the finger, to OnTouchUp, which drops it on a column or returns it to prevPack. Undo pops
 * entries from lastMovies and moves cards back, and ReadGame and WriteGame save and restore this
 * state in one fixed order. Several hooks here, such as CheckDropPack, FindHint and DealCards,
 * have empty or refusing bodies in this class.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cColumnCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.graph.cPackSelectDialog;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.statistic.cSolitaireStatistic;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;

public class cSolitaireScreen extends cBaseGameScreen {

    /**
     * Region covering the first 128 by 185 pixels of universal/soliterBox.png, created in
     * SetDefaults.
     */
    public TextureRegion soliterBoxTR;
    /**
     * Run of cards currently held by the finger. While it is non-null a drag is in progress, and a
     * new tap only returns it to prevPack.
     */
    cCardPack checkedPack;
    /**
     * Set to the game start time in NewGame.
     */
    long lastMoveTime;
    /**
     * Pack the held cards were taken from. DropPack(prevPack, true) puts them back there, and
     * DropCheckedPack does not count that as a turn.
     */
    cCardPack prevPack;
    /**
     * Offset from the grabbed card's centre to the touch point. Drags subtract it so the card
     * keeps the same spot under the finger.
     */
    Vector2 checkedPackBias;
    /**
     * Offset from the held pack's start to its far end. With x 0 and y minus one card height, the
     * run fans downward.
     */
    Vector2 checkedPackSize;
    /**
     * Pack drawn after all others in present so it lies on top; undo sets it to the move's source.
     */
    cCardPack lastRenderPack;
    /**
     * Lookup from pack ID to pack, used by ReadGame to turn saved IDs back into pack references.
     */
    cCardPack[] allPacks;


    /**
     * One suggested move for ShowHint. When target is set, the cards from startCard to the end of
     * source are animated onto target. Otherwise sourseCard, or the last card of source if source
     * is set, is shown together with targetCard.
     */
    static class cHint {
        cCardPack source;
        int startCard;
        cCard sourseCard;
        cCardPack target;
        cCard targetCard;
    }

    /**
     * One undo entry: numCards cards moved from source onto each pack in targets, plus whether the
     * move turned source's newly exposed card.
     */
    static class cLastMove {
        cCardPack source;
        int numCards = 0;
        cCardPack[] targets = new cCardPack[1];
        // флаг переворота карты
        boolean turnLastCard = false;
    }

    /**
     * Undo stack. Entries 0 to numMove - 1 are valid, and the top is lastMovies[numMove - 1].
     */
    cLastMove[] lastMovies;
    /**
     * Hint list with room for 50 entries; only the first numHint are played.
     */
    cHint hint[] = new cHint[50];
    int numHint = 0;
    /**
     * Index of the hint step being played, or -1 when no hint is showing. While it is 0 or more,
     * update and taps are diverted to the hint.
     */
    int showHint = -1;
    /**
     * Countdown, in the same units as the frame delta, before ShowHint plays the next step.
     */
    float lastHintTime = 1f;
    cCardPack mainOpenPack;
    /**
     * Suit and power of each stock card in order, captured right after a shuffle so Replay can
     * deal the same layout again.
     */
    GridPoint2[] mainPackSave;
    /**
     * Count of manual hint requests this game. It also sets the price of the next request,
     * numFindHint / 5 points.
     */
    int numFindHint = 0;

    Vector2 AutoPos;
    Vector2 AutoSize;
    Vector2 UndoPos;
    Vector2 UndoSize;
    Sprite autoSprite;
    cColumnCardPack[] columnPack;
    Sprite[] columnPackRectSprite;
    Vector2 columnPackSize;
    GlyphObject enemyNameGlyph;
    cSimpleDialog exitDialog;
    BitmapFont gothicFont;
    cCardPack hintPack;
    cCardPack[] homePack;
    Sprite[] homePackRectSprite;
    Vector2 homePackSize;
    cGameIconSlider icons;
    Vector2 lampaPos;
    Vector2 lampaSize;
    Sprite lampaSprite;
    Sprite listQuadreSprite;
    GlyphObject lostGlyph;
    Sprite mainPackRectSprite;
    BitmapFont manoyriFont;
    /**
     * Used with winnerTime to get the time shown under the winner's name, maxPlayTime -
     * winnerTime.
     */
    long maxPlayTime;
    Vector2 pointsPos;
    Sprite settSprite;
    Sprite statButtonSprite;
    GlyphObject statGameTimeGlyph;
    GlyphObject statHintsGlyph;
    Sprite statListSprite;
    GlyphObject statMoveResetGlyph;
    GlyphObject statMovesGlyph;
    GlyphObject statPointsGlyph;
    GlyphObject statTimeMoveGlyph;
    Sprite statTitleLostSprite;
    Sprite statTitleWinSprite;
    GlyphObject timeGlyph;
    Vector2 timePos;
    Sprite undoSprite;
    GlyphObject winnerGlyph;
    GlyphObject youGlyph;
    long winnerTime = 0;
    /**
     * While true, the game clock text is not refreshed.
     */
    boolean waitStartButton = false;
    /**
     * Set by the Replay button so the next NewGame rebuilds the stock from mainPackSave instead of
     * shuffling; NewGame clears it.
     */
    boolean needRestoreMainPack = false;
    long prevTimeUpdate = 0;
    int numMove = 0;
    long gameTime = 0;
    GlyphObject pointsRecordGlyph = null;
    String timeStr = "00:00:00";
    float startPoints = 100f;
    float addPoints = 5f;
    public float points = 100f;
    /**
     * Text drawn with gothicFont; SetPoints and AddPoints keep it in step with points.
     */
    public String pointsStr = String.valueOf(100f);
    /**
     * Best score so far. Beating it on a win calls SaveRecord and shows the record panel.
     */
    int maxPoints = 0;
    /**
     * Drops onto a pack other than the source, minus undos.
     */
    int numTurns = 0;
    int numUndo = 0;
    boolean lost = false;
    boolean showUndo = false;
    boolean showAuto = false;
    boolean showLampa = false;
    boolean showStat = false;
    boolean showMainPackRect = true;
    /**
     * Score captured just before each drop in DropCheckedPack.
     */
    float prevPoints = 0;
    /**
     * Request flag; update consumes it on the next frame and calls onClose.
     */
    boolean needExit = false;

    cSolitaireScreen(GdxGame game) {
        super(game);
        gameCode = 101;
    }

    @Override
    public void SetDefaults() {
        super.SetDefaults();

        timePos = new Vector2(20, 55);

        newGameStart = 0.0f;

        // The stock sits half a card below the top edge. maxX and maxY lie only 2 pixels from x
        // and y, so the pack is drawn almost as a single stack in the top-left corner.
        mainPack.y = GetScreenHeight() - CARD_HEIGHT / 2;
        mainPack.maxY = GetScreenHeight() - CARD_HEIGHT / 2 - 2;

        homePackSize = new Vector2(CARD_WIDTH - 10, CARD_HEIGHT - 10);
        columnPackSize = new Vector2(CARD_WIDTH, CARD_HEIGHT);


        mainPack.x = CARD_WIDTH / 2;
        mainPack.maxX = CARD_WIDTH / 2 + 2;
        mainPack.SetAngle(0, 0);

        NUM_CARD = 13;
        processDealCard = false;

        soliterBoxTR = new TextureRegion(LoadTexture("universal/soliterBox.png"), 0, 0, 128,  185);

    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture autoTexture;
        Texture statTexture;

        // Language 0 and 1 each select their own sheet, and any other value falls back to the
        // third sheet. The same rule chooses the auto texture below.
        if (gdxGame.settings.language == 0)
            statTexture = LoadTexture("universal/statList.png");
        else if (gdxGame.settings.language == 1)
            statTexture = LoadTexture("universal/statListUkr.png");
        else statTexture = LoadTexture("universal/statListEng.png");

        // Cut from the sheet's top-left 608 by 808 pixels and shown scaled to 440 by 585, centred
        // on screen.
        statListSprite = CreateSprite(statTexture, 0, 0, 608, 808);
        statListSprite.setSize(440, 585);
        statListSprite.setCenter(GetScreenHalfWidth(), GetScreenHalfHeight());

        // The win and lost titles sit at different places and sizes on each language sheet, so
        // each language gets its own source rectangles. All are then centred 180 pixels above the
        // screen centre.
        if (gdxGame.settings.language == 0) {
            statTitleWinSprite = CreateSprite(statTexture, 616, 52, 248, 70);
            statTitleLostSprite = CreateSprite(statTexture, 614, 145, 403, 82);
            statTitleWinSprite.setSize(248, 70);
            statTitleLostSprite.setSize(354, 72);
        } else if (gdxGame.settings.language == 1){
            statTitleWinSprite = CreateSprite(statTexture, 614, 52, 354, 90);
            statTitleLostSprite = CreateSprite(statTexture, 614, 145, 298, 82);
            statTitleWinSprite.setSize(354, 90);
            statTitleLostSprite.setSize(298, 82);
        } else {
            statTitleWinSprite = CreateSprite(statTexture, 616, 52, 258, 90);
            statTitleLostSprite = CreateSprite(statTexture, 614, 145, 236, 92);
            statTitleWinSprite.setSize(258, 90);
            statTitleLostSprite.setSize(236, 92);
        }

        statTitleWinSprite.setCenter(GetScreenHalfWidth(), GetScreenHalfHeight() + 180);
        statTitleLostSprite.setCenter(GetScreenHalfWidth(), GetScreenHalfHeight() + 180);

        if (gdxGame.settings.language == 0)
            autoTexture = LoadTexture("universal/auto.png");
        else if (gdxGame.settings.language == 1)
            autoTexture = LoadTexture("universal/autoUkr.png");
        else autoTexture = LoadTexture("universal/autoEng.png");

        statButtonSprite = CreateSprite("universal/statButton.png");
        statButtonSprite.setSize(90, 90);
        // Centred 150 pixels plus the new game button's width in from the right edge, 50 pixels
        // up.
        statButtonSprite.setCenter(GetScreenWidth() - newGameSprite.getWidth() - 150, 50);

        listQuadreSprite = CreateSprite("universal/WhiteQuadreList.png");
        listQuadreSprite.setSize(450, 450);
        listQuadreSprite.setCenter(GetScreenHalfWidth() + 10, GetScreenHalfHeight());

        settSprite = CreateSprite(gdxGame.assets.sliderIconQual);
        settSprite.setSize(exitButtonSize.x, exitButtonSize.y);
        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2);

        // UndoPos, UndoSize, lampaPos, lampaSize, AutoPos and AutoSize are read here but not
        // assigned in this class, so they must be set before LoadResources runs.
        undoSprite = CreateSprite("universal/undo.png");
        undoSprite.setSize(UndoSize.x, UndoSize.y);
        undoSprite.setCenter(UndoPos.x, UndoPos.y);

        lampaSprite = CreateSprite("universal/lampa.png");
        lampaSprite.setSize(lampaSize.x, lampaSize.y);
        lampaSprite.setCenter(lampaPos.x, lampaPos.y);

        autoSprite = new Sprite(autoTexture);
        autoSprite.setSize(AutoSize.x, AutoSize.y);
        autoSprite.setCenter(AutoPos.x, AutoPos.y);

        gothicFont = CreateBitmapFont("fonts/gothic.fnt", 1.6f, 1.6f, Color.WHITE);
        manoyriFont = CreateBitmapFont("fonts/manoyri.fnt", 1, 0.8f, Color.WHITE);


        // Creates the icon slider with exit and pack-change icons. The settings image added next
        // joins it as a non-touchable icon placed at the slider's position.
        InitGameIcons();

        Image imageSett = CreateImage(gdxGame.assets.sliderIconQual);
        imageSett.setSize(icons.iconSize, icons.iconSize);
        imageSett.setPosition(icons.x, icons.y, Align.center);
        imageSett.setTouchable(Touchable.disabled);
        icons.addIcon(imageSett);

        InitLostGlyphs();

        // Catches a BACK key press that no actor has already handled and routes it to
        // OnBackPressed. The event is stopped so it is not processed again.
        stage.addListener(new InputListener(){
            @Override
            public boolean handle (Event event) {
                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent inputEvent = (InputEvent)event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown) {
                        // Android BACK
                        if (inputEvent.getKeyCode() == Input.Keys.BACK) {
                            OnBackPressed();
                            event.stop();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    void NewGame () {

        numHint = 0;
        if (checkedPack != null) checkedPack.Reset();
        sendReady = false;
        showStat = false;
        pointsRecordGlyph = null;
        statPointsGlyph = null;
        enemyNameGlyph = null;

        gdxGame.HideBanner();
        // OnGameOver for the abandoned game runs before the counters are cleared, so its
        // statistics still see the old turn and undo counts. A deal never touched, or one already
        // marked over, is not reported again.
        if (!gameOver && (numTurns > 0 || numUndo > 0)) // тогда значит жмет новая игра а не проигрышное поле
            OnGameOver();

        numTurns = 0;
        numUndo = 0;
        numFindHint = 0;

        // The clock restarts here; update derives gameTime from startTime.
        startTime = System.currentTimeMillis();
        lastMoveTime = startTime;
        timeStr = "00:00:00";
        gameTime = 0;

        ResetFile();
        CreateAllCards();
        OnNewGameSolitaire();

        // Replay reuses the saved stock order. A new shuffle is saved at once so that it can be
        // replayed later.
        if (needRestoreMainPack) // будем передавать перетасовку
            RestoreMainPack();
        else {
            CreateMainPack();
            OnEndCreateMainPack();
            SaveMainPack();
        }
        needRestoreMainPack = false;

        gameStarted = false;
        numMove = 0;
        // Without a network client the cards are dealt at once and play begins. With one, dealing
        // is skipped here and gameStarted stays false.
        if (gdxGame.netClient == null) {
            DealCards();
            OnEndDealCards();
            gameStarted = true;
        }
        gameOver = false;
        lost = false;

        gdxGame.HideBanner();

        // Called after gameOver is cleared so the settings icon moves back from its game-over
        // offset to the top edge.
        InitGameIcons();
    }

    void OnNewGameSolitaire() {

    }

    void OnEndCreateMainPack() {

    }

    /**
     * Records only suit and power per stock position, not the card objects. For example, a 52-card
     * stock yields 52 points with x as suit and y as power.
     */
    void SaveMainPack() {
        mainPackSave = new GridPoint2[mainPack.numCards];
        for (int i = 0; i < mainPack.numCards; i++) {
            cCard card = mainPack.cards[i];
            mainPackSave[i] = new GridPoint2(card.GetSuit(), card.GetPower());
        }
    }

    /**
     * Refills the stock with every card object, adding the second set when more than 52 were
     * saved. It then rewrites each position's sprite, suit and power from mainPackSave, so the
     * order matches the saved shuffle. The loop indexes mainPackSave by stock position, so the
     * refilled stock must not hold more cards than were saved.
     */
    void RestoreMainPack(){
        mainPack.numCards = 0;
        AddCardsToMainPack(allCards, 0, false);
        if (mainPackSave.length > 52) AddCardsToMainPack(allCards2, 0, false);

        for (int i = 0; i < mainPack.numCards; i++) {
            int suit = mainPackSave[i].x;
            int power = mainPackSave[i].y;
            mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
        }
    }

    void DealCards() {

    }

    @Override
    void OnEndDealCards() {

    }

    /**
     * In internet play a MyTimerTask is scheduled to fire after 5 seconds and then every 10
     * seconds. Any earlier timer is cancelled first so only one runs.
     */
    @Override
    public void resume() {
        super.resume();
        if (gdxGame.settings.internetGame) {
            if (mTimer != null) mTimer.cancel();
            mTimer = new Timer();
            MyTimerTask mMyTimerTask = new MyTimerTask();
            mTimer.schedule(mMyTimerTask, 5000, 10000);
        }
    }

    /**
     * Stops the periodic task while paused; resume starts a new one.
     */
    @Override
    public void pause() {
        super.pause();
        if (mTimer != null) mTimer.cancel();
    }

    @Override
    public void show() {
        super.show();

        // An offline screen that was not restored from a save starts a deal right away; a network
        // game waits.
        if (gdxGame.netClient == null && !gameLoaded) NewGame();

        if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
            mTimer = new Timer();
            MyTimerTask mMyTimerTask = new MyTimerTask();
            mTimer.schedule(mMyTimerTask, 5000, 10000);
        }

    }

    /**
     * Decides whether the cards from pos to the end of pack may be lifted together; this version
     * allows every run.
     */
    boolean TrueLine (cCardPack pack, int pos) {
        return true;
    }

    /**
     * Lifts the touched card and everything above it into a new checkedPack; face-down cards
     * cannot be taken.
     */
    void TryTakePack (cCardPack pack, cCard card, Vector2 touchPoint) {
        if (card.turned) return;

        // pos ends as the index of the touched card in pack.
        int pos = 0;
        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i] == card)
                pos = i;

        if (TrueLine(pack, pos)) {

            // The held pack starts at the touched card's centre. maxY one card height lower makes
            // its cards fan downward like a column.
            checkedPack = new cCardPack (card.GetCenterX(), card.GetCenterY(), card.GetCenterX(), card.GetCenterY());

            checkedPackSize = new Vector2(0, -CARD_HEIGHT);

            checkedPack.maxY = card.GetCenterY() + checkedPackSize.y;


            checkedPack.SetMaxDistances(0, CARD_HEIGHT / 4);

            prevPack = pack;
            for (int i = pos; i < pack.numCards; i++)
                checkedPack.AddCard(pack.cards[i]);

            // Remembers where inside the card the finger landed. A touch at (210, 400) on a card
            // centred at (200, 380) gives a bias of (10, 20).
            checkedPackBias = new Vector2(touchPoint.x - card.GetCenterX(), touchPoint.y - card.GetCenterY());
            // Lowering numCards drops the lifted cards from the source. OnTakeCard and
            // CreateCardsPositions then let the source react and re-lay the cards that remain.
            pack.numCards = pos;
            pack.OnTakeCard();
            pack.CreateCardsPositions();
        }
    }

    void OnAddPack(cCardPack pack) {

    }

    /**
     * Bookkeeping for a finished drop. It stores the pre-drop score in prevPoints and counts a
     * turn only when the cards land on a pack other than the one they came from, so returning them
     * costs nothing.
     */
    void DropCheckedPack(cCardPack pack) {
        prevPoints = points;
        if (pack != prevPack) numTurns++;
    }

    public float GetPoints() {
        return points;
    }

    /**
     * Replaces the score without clamping and refreshes pointsStr as a whole number. The score
     * font switches to 1.4 when crossing up to 1000 or more and back to 1.6 below that, so 999 to
     * 1002 shrinks the font.
     */
    public void SetPoints(float newPoints) {
        float oldPoints = points;
        points = newPoints;
        pointsStr = String.valueOf((int) newPoints);
        if (points < 1000 && oldPoints >= 1000) gothicFont.getData().setScale(1.6f);
        if (points >= 1000 && oldPoints < 1000) gothicFont.getData().setScale(1.4f);
    }

    /**
     * Adds delta and clamps at zero, so a score of 3 with delta -5 becomes 0 rather than -2.
     */
    public void AddPoints(float delta) {
        float oldPoints = points;
        points = delta + oldPoints;
        if (points < 0) points = 0;
        pointsStr = String.valueOf((int) points);
        // шрифт меньше для четырехзначного счета
        if (points < 1000 && oldPoints >= 1000) gothicFont.getData().setScale(1.6f);
        if (points >= 1000 && oldPoints < 1000) gothicFont.getData().setScale(1.4f);
    }

    /**
     * Repositions the icons for the ad slot if needed. Outside online games it also shows the
     * banner and writes statistics.
     */
    void OnGameOver() {
        showStat = false;
        InitGameIcons();
        if (!onlineGame) {
            gdxGame.ShowBanner();
            WriteStatistic();
        }
    }

    /**
     * The win bonus is one point per whole second left before the one-hour mark. A win after 10
     * minutes adds 3600 - 600 = 3000 points, and anything over an hour adds 0. The record check
     * runs after the bonus is added.
     */
    void OnGameOverWin() {
        // бонус за каждую секунду до часа
        AddPoints((int) Math.max(0L, 3600L - (System.currentTimeMillis() - startTime) / 1000L));
        if (points > maxPoints) SaveRecord();
        OnGameOver();
    }

    /**
     * Returns true when pack accepts the held cards. returnBack forces acceptance, which is how
     * cards go back to prevPack. Otherwise CheckDropPack judges the pack's last card, and in this
     * class it refuses every card.
     */
    boolean DropPack(cCardPack pack, boolean returnBack) {
        if (pack == null) return false;

        cCard card = pack.GetLastCard();
        if (returnBack || CheckDropPack(card)) {
            DropCheckedPack(pack);
            return true;
        }
        return false;
    }

    boolean CheckDropPack(cCard card) {
        return false;
    }

    /**
     * Taps are handled in priority order. A running hint swallows the tap and stops, a held pack
     * is returned to prevPack, then the settings icon opens the slider and, while the game runs, a
     * column card may be picked up.
     */
    @Override
    public void OnTouchDown(Vector2 touchPoint) {

        if (showHint >= 0) { // показываем подсказку, любой клик остановит просмотр подсказки
            showHint = -1;
            return;
        }

        if (checkedPack != null && !gameOver) {
            DropPack(prevPack, true);
            return;
        }

        // There is no return after this check, so a tap on the icon still goes on to
        // CheckTakePack.
        if (settSprite.getBoundingRectangle().contains(touchPoint)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            icons.show();
        }

        if (!gameOver) CheckTakePack(touchPoint);
    }

    /**
     * Moves the held pack so the grabbed point follows the finger. tmpPoint is the same Vector2 as
     * touchPoint, so sub shifts the caller's vector too.
     */
    @Override
    public void OnTouchDrag(Vector2 touchPoint) {
        if (checkedPack != null) {

            Vector2 tmpPoint = touchPoint;
            if (checkedPackBias != null) tmpPoint.sub(checkedPackBias);

            checkedPack.x = tmpPoint.x;
            checkedPack.y = tmpPoint.y;

            if (checkedPackSize != null) {
                checkedPack.maxX = tmpPoint.x + checkedPackSize.x;
                checkedPack.maxY = tmpPoint.y + checkedPackSize.y;
            }

            checkedPack.addAnimationTime = 0.01f;
            checkedPack.CreateCardsPositions(0, false);
        }
    }

    /**
     * Counts an undo and also takes one move off numTurns.
     */
    void OnClickUndo(cLastMove lastMove) {
        numUndo++;
        numTurns--;
    }

    boolean DropPackToHome(cCardPack pack){
        return false;
    }

    @Override
    public void OnTouchUp(Vector2 touchPoint) {

        // After game over, only the new game button and the statistics toggle respond. The button
        // works offline or in internet play; the toggle works only outside online games.
        if (gameOver) {
            if (gdxGame.netClient==null || gdxGame.settings.internetGame) CheckClickNewGame(touchPoint);
            if (!onlineGame && statButtonSprite.getBoundingRectangle().contains(touchPoint)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                showStat = !showStat;
            }
            return;
        }

        if (checkedPack != null) {
            // Without a real first card there is nothing to drop, and the held pack is left as it
            // is.
            if (checkedPack.cards == null || checkedPack.cards[0] == null || checkedPack.numCards <= 0) return;
            // A column is the target when it is empty and the finger is inside its outline, or
            // when its last card lies at the held run's first card. That card is checked at its
            // lower edge and one card height above it. Only the first matching column is tried; if
            // it refuses, the loop stops and the cards go back to prevPack.
            for (int i = 0; i < columnPack.length; i++) {
                if ((columnPack[i].numCards == 0 && columnPackRectSprite[i].getBoundingRectangle().contains(touchPoint)) ||
                        columnPack[i].IsLastCard(checkedPack.cards[0].GetCenterX(), checkedPack.cards[0].getY() + CARD_HEIGHT) ||
                        columnPack[i].IsLastCard(checkedPack.cards[0].GetCenterX(), checkedPack.cards[0].getY())) {
                    if (DropPack(columnPack[i], false)) return;
                    break;
                }
            }

            DropPack(prevPack, true);
            return;
        }

        // Undo needs a stored move and a tap on the undo icon.
        if (numMove > 0) { // возврат хода
            if (undoSprite.getBoundingRectangle().contains(touchPoint)) {

                cLastMove lastMove = lastMovies[numMove - 1];
                // Every target must still hold cards in its first numCards slots. If any slot is
                // null, the undo is abandoned before anything changes.
                for (int i = lastMove.targets.length - 1; i >= 0; i--)
                    for (int j = 0; j < lastMove.numCards; j++)
                        if (lastMove.targets[i].cards[j] == null)
                            return;

                gdxGame.playSound(gdxGame.assets.clickSound);

                // The source is drawn on top while its cards return.
                lastRenderPack = lastMove.source;

                OnClickUndo(lastMove);

                // If the move had turned the source's exposed card face up, it is turned face down
                // again before the cards come back on top of it.
                if (lastMove.turnLastCard)
                    if (lastMove.source.GetLastCard() != null) lastMove.source.GetLastCard().turned = true;

                numMove--;
                // Cards go from each target into a scratch pack, which reverses them, and then
                // back out of it, which restores the order. A target ending A, B gives a scratch
                // pack of B, A, and the source receives A then B. Cards returning to the stock are
                // set face down; any other source gets them face up.
                for (int i = lastMove.targets.length - 1; i >= 0; i--) {
                    cCardPack debugPack;
                    debugPack = new cCardPack(0, 0, 0, 0);
                    for (int j = 0; j < lastMove.numCards; j++)
                        debugPack.AddCard(lastMove.targets[i].TakeLastCard());

                    for (int j = 0; j < lastMove.numCards; j++) {
                        cCard card = debugPack.TakeLastCard();
                        if (card != null) {
                            card.turned = lastMove.source == mainPack;
                            lastMove.source.AddCard(card);
                        }
                    }
                    lastMove.targets[i].CreateCardsPositions();

                }
            }
        }
        // Paid hint. The price is numFindHint / 5 in integer maths, so the first five requests are
        // free and the sixth to tenth cost 1 point. The score must still exceed the price, so even
        // a free hint needs more than 0 points.
        if (showLampa && lampaSprite.getBoundingRectangle().contains(touchPoint)) { // ручная подсказка
            if (points > numFindHint / 5) {
                AddPoints(-numFindHint / 5);
                numFindHint++;
                // The hint list is cleared before FindHint fills it again.
                numHint = 0;
                FindHint();
            }
        }
    }

    /**
     * A double tap while holding cards sends them back to where they came from.
     */
    @Override
    public void OnTouchDoubleUp(Vector2 touchPoint) {
        if (checkedPack == null) return;

        if (checkedPack.numCards > 0) {
            DropPack(prevPack, true); // вернем карту
        }
    }

    void FindHint() {

    }

    void SaveRecord() {

    }

    /**
     * Order matters here. An exit request wins over everything, and a playing hint freezes the
     * clock and skips the base update. Otherwise the clock text is refreshed only when more than
     * 800 ms have passed, then the base update runs.
     */
    @Override
    public void update(float delta) {
        if (needExit) {
            needExit = false;
            onClose();
            return;
        }

        if (showHint >= 0) {
            ShowHint(delta);
            if (hintPack != null) hintPack.update(delta);
            return;
        }

        if (!gameOver && !waitStartButton) {
            if (!onlineGame) {
                long currTime = System.currentTimeMillis();

                if (currTime - prevTimeUpdate > 800) {
                    gameTime = currTime - startTime;
                    // Milliseconds become hours, minutes and seconds, so 3725000 ms gives
                    // 01:02:05.
                    timeStr = String.format("%02d:%02d:%02d", gameTime / 3600000, gameTime % 3600000 / 60000, (gameTime % 60000) / 1000);
                    prevTimeUpdate = currTime;
                }
            }
        }

        super.update(delta);
    }

    /**
     * Steps through hint[0] to hint[numHint - 1], one step each time lastHintTime runs out, and
     * ends the hint by setting showHint to -1 after the last step. Each step replaces hintPack
     * with copies of the cards involved, so the real packs are not touched.
     */
    void ShowHint (float delta) {
        lastHintTime -= delta;
        if (lastHintTime <= 0) {
            if (showHint >= numHint) {
                showHint = -1;
                return;
            }
            cHint loc_hint = hint[showHint];
            cCard sourseCard, targetCard, card;
            Vector2 target, start;
            float targetX, targetY;

            // Move to a pack. Copies of the cards from startCard to the end of source are spread
            // between the start card and the source's last card. They are then sent towards the
            // target's last card, or for an empty target, the target pack's own position.
            if (loc_hint.target != null) {
                sourseCard = loc_hint.source.cards[loc_hint.startCard];
                start = new Vector2 (sourseCard.GetCenterX(), sourseCard.GetCenterY());
                target = new Vector2 (sourseCard.GetCenterX(), loc_hint.source.GetLastCard().GetCenterY());
                hintPack = new cCardPack(start.x, start.y, target.x, target.y);
                cCard newCard;
                for (int i = loc_hint.startCard; i < loc_hint.source.numCards; i++) {
                    newCard = new cCard(loc_hint.source.cards[i]);
                    newCard.turned = sourseCard.turned;
                    hintPack.AddCard(newCard);
                }
                hintPack.CreateCardsPositions(0, true);

                card = loc_hint.target.GetLastCard();
                if (card != null) {
                    targetX = card.GetCenterX();
                    targetY = card.GetCenterY();
                } else {
                    targetX = loc_hint.target.x;
                    targetY = loc_hint.target.y;
                }
                // Duration grows with distance at one unit per 250 pixels, so a 500-pixel trip
                // gives 2. The same value becomes the wait before the next step.
                delta = new Vector2(targetX - hintPack.x, targetY - hintPack.y).len() / 250;

                hintPack.MoveToPosition(targetX, targetY, delta);
            } else {
                targetCard = loc_hint.targetCard;
                if (loc_hint.source != null) sourseCard = loc_hint.source.GetLastCard();
                else sourseCard = loc_hint.sourseCard;
                delta = 1;

                hintPack = new cCardPack (sourseCard.GetCenterX(), sourseCard.GetCenterY(), sourseCard.GetCenterX(), sourseCard.GetCenterY());
                hintPack.needSort = false;
                card = new cCard(sourseCard);
                card.turned = sourseCard.turned;
                hintPack.AddCard(card);

                if (targetCard != null) {
                    cCard targetCopy = new cCard(targetCard);
                    targetCopy.turned = targetCard.turned;
                    hintPack.AddCard(targetCopy);

                    targetCopy.MoveToPosition(targetCard.GetCenterX(), targetCard.GetCenterY(), 180, delta);
                }
                card.MoveToPosition(sourseCard.GetCenterX(), sourseCard.GetCenterY(), 180, delta);
            }

            // The next step waits as long as this step's animation.
            lastHintTime = delta;
            showHint++;
        }
    }

    /**
     * Picks up from the first column with a card under the touch. Later columns are not checked,
     * even if TryTakePack declines.
     */
    void CheckTakePack(Vector2 touchPoint) {
        cCard card;
        for (int i = 0; i < columnPack.length; i++) {
            card = PosUnderCard(columnPack[i], touchPoint);
            if (card != null) {
                TryTakePack(columnPack[i], card, touchPoint);
                return;
            }
        }
    }

    /**
     * Hook called in present after the base drawing and before the buttons and packs; empty here.
     */
    public void preDraw(float delta) {

    }

    /**
     * Drawing order sets the layering. Buttons and text come first, then pack outlines, stock,
     * columns, home packs and the open stock pack, then lastRenderPack and the held pack on top.
     * End-of-game panels or the hint follow, and the settings icon is drawn last.
     */
    @Override
    public void present(float delta) {
        super.present(delta);
        preDraw(delta);
        if (!gameOver) {
            if (showUndo || numMove > 0)
                undoSprite.draw(GetBatcher());
            if (showAuto) autoSprite.draw(GetBatcher());
            if (showLampa) lampaSprite.draw(GetBatcher());


            manoyriFont.draw(GetBatcher(), timeStr, timePos.x, timePos.y);
        }
        gothicFont.draw(GetBatcher(), pointsStr, pointsPos.x, pointsPos.y);

        if (showMainPackRect) mainPackRectSprite.draw(GetBatcher());

        if (columnPackRectSprite != null)
            for (int i = 0; i < columnPackRectSprite.length; i++) {
                if (columnPackRectSprite[i] != null) columnPackRectSprite[i].draw(GetBatcher());
            }

        if (homePackRectSprite != null)
            for (int i = 0; i < homePackRectSprite.length; i++) {
                homePackRectSprite[i].draw(GetBatcher());
            }
        // While a hint plays, board packs are drawn at 0.6 alpha so the full-alpha hint copies
        // stand out.
        float hint_alpha = 1f;
        if (showHint >= 0) hint_alpha = 0.6f;

        DrawPack(mainPack, false, hint_alpha);

        if (columnPack != null)
            for (int i = 0; i < columnPack.length; i++) {
                if (columnPack[i] != lastRenderPack) DrawPack(columnPack[i], false, hint_alpha);
            }
        if (homePack != null)
            for (int i = 0; i < homePack.length; i++) {
                if (homePack[i] != lastRenderPack) {

                    // A home pack holding 13 cards is drawn at 0.9 alpha when no hint is showing.
                    if (homePack[i].numCards == 13) {
                        if (showHint < 0) DrawPack(homePack[i], false, 0.9f);
                        else DrawPack(homePack[i], false, hint_alpha);
                    } else
                        DrawPack(homePack[i], false, hint_alpha);
                }
            }

        if (mainOpenPack != null && mainOpenPack != lastRenderPack) DrawPack(mainOpenPack, false, hint_alpha);

        // lastRenderPack is skipped in the loops above and drawn here. As a home pack it keeps the
        // 13-card alpha rule, while a partial home pack uses the two-argument DrawPack.
        boolean finded = false;
        if (lastRenderPack != null) {

            if (homePack != null)
                for (int i = 0; i < homePack.length; i++) {
                    if (homePack[i] == lastRenderPack) {
                        if (homePack[i].numCards == 13) {
                            if (showHint < 0) DrawPack(homePack[i], false, 0.9f);
                            else DrawPack(homePack[i], false, hint_alpha);
                        } else
                            DrawPack(homePack[i], false);
                        finded = true;
                    }
                }

            if (!finded) DrawPack(lastRenderPack, false, hint_alpha);
        }

        if (checkedPack != null) DrawPack(checkedPack, false, hint_alpha);

        if (gameOver) {

            // The record panel appears only for an offline win that beats maxPoints. Its score
            // glyph is built once, and NewGame clears it for the next game.
            if (points > maxPoints && !lost && !onlineGame) {
                winRecordSprite.draw(GetBatcher());

                if (pointsRecordGlyph == null) {
                    pointsRecordGlyph = new GlyphObject(gdxGame.segoeFontBold, pointsStr);
                    pointsRecordGlyph.setScale(1.4f);
                    pointsRecordGlyph.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() - 95, Align.center);
                    pointsRecordGlyph.setColor(textColor);
                }

                pointsRecordGlyph.draw(GetBatcher());
            } else if (!lost)
                winSprite.draw(GetBatcher());
            else if (winnerTime > 0 && gdxGame.settings.internetGame) {
                listQuadreSprite.draw(GetBatcher());
                if (enemyNameGlyph == null){
                    long loseTime = maxPlayTime - winnerTime;
                    String timeLoseStr = String.format("%02d:%02d:%02d", loseTime / 3600000, loseTime % 3600000 / 60000, (loseTime % 60000) / 1000);
                    enemyNameGlyph = InitGlyphObject(playersNames[1], GetScreenHalfWidth(), GetScreenHalfHeight() - 80, Align.center, 1);
                    enemyNameGlyph.setRotation(5);
                    enemyNameGlyph.setColor(Color.BLACK);
                    timeGlyph = InitGlyphObject("(" + timeLoseStr + ")", GetScreenHalfWidth(), GetScreenHalfHeight() - 140, Align.center, 0.8f);
                    timeGlyph.setRotation(5);
                }

                youGlyph.draw(GetBatcher());
                lostGlyph.draw(GetBatcher());
                winnerGlyph.draw(GetBatcher());
                enemyNameGlyph.draw(GetBatcher());
                timeGlyph.draw(GetBatcher());

            } else
                lostSprite.draw(GetBatcher());

            // The new game button stays hidden once sendReady is set.
            if ((gdxGame.netClient==null || gdxGame.settings.internetGame) && !sendReady) newGameSprite.draw(GetBatcher());
            if (!onlineGame) {
                statButtonSprite.draw(GetBatcher());

                // Statistics glyphs are built on first display and reused until NewGame clears
                // statPointsGlyph.
                if (showStat) {
                    InitStatGlyphs();
                    RenderStat();
                }
            }

        } else if (showHint >= 0) if (hintPack != null) DrawPack(hintPack, false, 1f);

        settSprite.draw(GetBatcher());

    }

    void RenderStat() {
        statListSprite.draw(GetBatcher());

        if (!lost) statTitleWinSprite.draw(GetBatcher());
        else statTitleLostSprite.draw(GetBatcher());

        statPointsGlyph.draw(GetBatcher());
        statGameTimeGlyph.draw(GetBatcher());
        statMovesGlyph.draw(GetBatcher());
        statTimeMoveGlyph.draw(GetBatcher());
        statMoveResetGlyph.draw(GetBatcher());
        statHintsGlyph.draw(GetBatcher());

    }

    /**
     * Builds the right-aligned values of the statistics sheet, 58 pixels apart starting 98 above
     * the centre. Time per move is gameTime / numTurns in minutes and seconds: 300000 ms over 20
     * turns gives 15000 ms, shown as 00:15. With no turns that row is empty.
     */
    void InitStatGlyphs(){
        if (statPointsGlyph != null) return;

        float newY = GetScreenHalfHeight() + 98;
        float newX = GetScreenHalfWidth() + 205;
        statPointsGlyph = InitGlyphObject(pointsStr, newX, newY, Align.right);
        statGameTimeGlyph = InitGlyphObject(timeStr, newX, newY - 58, Align.right, 0.6f);
        statMovesGlyph = InitGlyphObject(String.valueOf(numTurns), newX, newY - 116, Align.right);
        if (numTurns > 0) {
            long gameTimeMv = gameTime / numTurns;
            String timeMove = String.format("%02d:%02d", gameTimeMv % 3600000 / 60000, (gameTimeMv % 60000) / 1000);
            statTimeMoveGlyph = InitGlyphObject(timeMove, newX, newY - 174, Align.right, 0.6f);
        }
        else statTimeMoveGlyph = InitGlyphObject("", newX, newY - 174, Align.right);
        statMoveResetGlyph = InitGlyphObject(String.valueOf(numUndo), newX, newY - 232, Align.right);
        statHintsGlyph = InitGlyphObject(String.valueOf(numFindHint), newX, newY - 290, Align.right);
    }

    /**
     * Uses the default text scale of 0.7.
     */
    GlyphObject InitGlyphObject (String text, float x, float y, int align) {
        return InitGlyphObject(text, x, y, align, 0.7f);
    }

    GlyphObject InitGlyphObject (String text, float x, float y, int align, float fontScale){
        GlyphObject newGlyphObject = new GlyphObject(gdxGame.segoeFontBold, text);
        newGlyphObject.setScale(fontScale);
        newGlyphObject.setPosition(x, y, align);
        newGlyphObject.setColor(textColor);
        return newGlyphObject;
    }

    /**
     * Places the settings icon and the icon slider at the top-right corner, 150 pixels lower when
     * the game is over and an ad is active offline. Only the first call creates the slider, with
     * exit and pack-change icons, and returns true; later calls reposition it and return false.
     */
    boolean InitGameIcons() {
        float shiftY;
        // место под рекламу
        if (gameOver && gdxGame.reklamaActive && !onlineGame) shiftY = -150;
        else shiftY = 0;

        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + shiftY);

        if (icons != null) {
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + shiftY);
            return false;
        }

        // The slider is first placed without the ad offset; a later call moves it.
        icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2, exitButtonSize.x);
        stage.addActor(icons);

        Image imageExit = CreateImage(gdxGame.assets.exitIconQual);
        imageExit.setSize(exitButtonSize.x, exitButtonSize.y);
        imageExit.setPosition(0, 0, Align.center);
        imageExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        icons.addIcon(imageExit);

        Image imagePack = CreateImage(gdxGame.assets.packChangeIconQual);
        imagePack.setSize(exitButtonSize.x, exitButtonSize.y);
        imagePack.setPosition(0, 0, Align.center);
        imagePack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ShowSimpleDialog(new cPackSelectDialog(cSolitaireScreen.this));
            }
        });
        icons.addIcon(imagePack);
        return true;
    }

    /**
     * Rebuilds the exit dialog each time with Yes, which cancels the connection and closes, and
     * No. It adds New or Surrender, plus Replay offline, while a game can still be abandoned.
     */
    void InitExitDialog() {
        String text;

        // Indexed by settings.language, so only 0, 1 and 2 are valid here.
        String[] localString = {
                " Выход. Вы уверены?",
                " Вихiд. Ви впевнені?",
                " Leave game. Are you sure?",
        };
        text = localString[gdxGame.settings.language];

        ClickListener newGameClick=null;

        // No new game button once a started game is already over, or in an online game that is not
        // internet play.
        if ((startTime != 0 && gameOver) || (onlineGame && !gdxGame.settings.internetGame)) newGameClick=null;
        else {
            newGameClick = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Giving up counts as a loss. In a running game a lost message is sent unless
                    // the game is already lost, and the game is marked over and lost. Offline, the
                    // statistics are then written before NewGame, and because gameOver is already
                    // true, NewGame does not report the game a second time.
                    if (!gameOver) {
                        // проиграл
                        if (!lost) {
                            cSocketMessage.GameKlondikeLostMessage gklm = new cSocketMessage.GameKlondikeLostMessage();
                            SendMessage(gklm);
                        }
                        gameOver = true;
                        lost = true;
                        if (!onlineGame) {
                            WriteStatistic();
                            NewGame();

                            if (gdxGame.showFullScreenAtStartGame && !onlineGame) gdxGame.ShowFullScreenAD("full");
                        }
                    }

                }
            };

        }

        if (exitDialog != null) exitDialog.remove();
        exitDialog = new cSimpleDialog(cSolitaireScreen.this, text);

        exitDialog.AddButton((new String[]{"Да","Так","Yes"})[gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnCancelConnect();
                onClose();
            }
        }, true);
        exitDialog.AddButton((new String[]{"Нет","Нi","No"})[gdxGame.settings.language]);

        if (newGameClick != null) {
            String myText =
                    onlineGame && gdxGame.settings.internetGame ? (new String[]{"Сдаться","Здатися","Surrender"})[GetLang()] :
                            (new String[]{"Новый","Новий","New"})[gdxGame.settings.language];
            exitDialog.AddButton(myText, newGameClick, false, 1.4f, 1f);

            if (!onlineGame) exitDialog.AddButtonUp((new String[]{"Повтор","Повтор","Replay"})[gdxGame.settings.language], new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Works like giving up, but needRestoreMainPack makes NewGame deal the saved
                    // shuffle again.
                    needRestoreMainPack = true;

                    gameOver = true;
                    lost = true;

                    WriteStatistic();

                    NewGame();

                    if (gdxGame.showFullScreenAtStartGame && !onlineGame) gdxGame.ShowFullScreenAD("full");
                }
            }, false, 1f, 0.9f);
        }
    }

    /**
     * Back first hides the stage's last actor when rulesActive is set, then lets the base class
     * handle it. Otherwise it opens a freshly built exit dialog. The key is always reported as
     * handled.
     */
    @Override
    public boolean OnBackPressed() {
            if (rulesActive) {
                stage.getActors().get(stage.getActors().size - 1).setVisible(false);
                rulesActive = false;
                FindInputProcessor();
                return true;
            }

            if (super.OnBackPressed()) return true;

            InitExitDialog();
            stage.addActor(exitDialog);
            exitDialog.show();

        return true;
    }

    /**
     * Builds the three fixed lines of the internet loss panel, tilted 5 degrees like the name and
     * time glyphs added in present.
     */
    void InitLostGlyphs(){

        String[] localString = {
                "Вы", "Ви", "You"
        };
        String[] localString2 = {
                "проиграли!", "програли!", "lost!"
        };
        String[] localString3 = {
                "Победитель:", "Переможець:", "Winner:"
        };
        youGlyph = InitGlyphObject(localString[gdxGame.settings.language], GetScreenHalfWidth(), GetScreenHalfHeight() + 150, Align.center, 1);
        youGlyph.setRotation(5);
        lostGlyph = InitGlyphObject(localString2[gdxGame.settings.language], GetScreenHalfWidth(), GetScreenHalfHeight() + 90, Align.center, 1);
        lostGlyph.setRotation(5);
        winnerGlyph = InitGlyphObject(localString3[gdxGame.settings.language], GetScreenHalfWidth(), GetScreenHalfHeight() - 10, Align.center, 0.9f);
        winnerGlyph.setRotation(5);
    }

    /**
     * Called on game over and when giving up; empty in this class, while the indexed overload
     * below does the bookkeeping.
     */
    void WriteStatistic() {

    }

    /**
     * Updates one slot of the statistics. Every call counts a started game. A finished game is
     * also counted as ended and then as lost or won, while an unfinished one only adds its time to
     * the lost time.
     */
    void WriteStatistic(cSolitaireStatistic solitaireStatistic, int index) {
        solitaireStatistic.numGamesStarted[index]++;
        if (gameOver) {
            solitaireStatistic.numGamesEnded[index]++;

            if (lost) {
                solitaireStatistic.allLostTimeGames[index] += gameTime;
                solitaireStatistic.numGamesLost[index]++;
            } else {
                solitaireStatistic.allWinTimeGames[index] += gameTime;
                // Averages are kept as integers and updated by rebuilding the total. An average of
                // 200 over 3 wins plus a new 300 gives (600 + 300) / 4 = 225, with any remainder
                // truncated.
                int allPointsWin = solitaireStatistic.averagePointsInWinGame[index] * solitaireStatistic.numGamesWin[index] + (int) points;
                int allTurnsWin = solitaireStatistic.avrTurnsAtWinGame[index] * solitaireStatistic.numGamesWin[index] + numTurns;
                long allTimeWin = solitaireStatistic.avrTimeOfWinGame[index] * solitaireStatistic.numGamesWin[index] + gameTime;
                long allTimeOfTurn = solitaireStatistic.avrTimeOfTurn[index] * solitaireStatistic.numGamesWin[index] + gameTime / numTurns;
                int allUndo = solitaireStatistic.avrUndoInWinGame[index] * solitaireStatistic.numGamesWin[index] + numUndo;
                int allHint = solitaireStatistic.avrHintInWinGame[index] * solitaireStatistic.numGamesWin[index] + numFindHint;
                solitaireStatistic.numGamesWin[index]++;
                solitaireStatistic.averagePointsInWinGame[index] = allPointsWin / solitaireStatistic.numGamesWin[index];
                solitaireStatistic.avrTurnsAtWinGame[index] = allTurnsWin / solitaireStatistic.numGamesWin[index];
                solitaireStatistic.avrTimeOfWinGame[index] = allTimeWin / solitaireStatistic.numGamesWin[index];
                solitaireStatistic.avrTimeOfTurn[index] = allTimeOfTurn / solitaireStatistic.numGamesWin[index];
                solitaireStatistic.avrUndoInWinGame[index] = allUndo / solitaireStatistic.numGamesWin[index];
                solitaireStatistic.avrHintInWinGame[index] = allHint / solitaireStatistic.numGamesWin[index];

                // Zero means the minimum or maximum has never been set, so the first win stores
                // its value directly.
                if (solitaireStatistic.minPointsInWinGame[index] > 0) {
                    if (solitaireStatistic.minPointsInWinGame[index] > points) solitaireStatistic.minPointsInWinGame[index] = (int) points;
                } else solitaireStatistic.minPointsInWinGame[index] = (int) points;

                if (solitaireStatistic.minTurnsInWinGame[index] > 0) {
                    if (solitaireStatistic.minTurnsInWinGame[index] > numTurns) solitaireStatistic.minTurnsInWinGame[index] = numTurns;
                } else solitaireStatistic.minTurnsInWinGame[index] = numTurns;

                if (solitaireStatistic.maxTurnsInWinGame[index] > 0) {
                    if (solitaireStatistic.maxTurnsInWinGame[index] < numTurns) solitaireStatistic.maxTurnsInWinGame[index] = numTurns;
                } else solitaireStatistic.maxTurnsInWinGame[index] = numTurns;

                if (solitaireStatistic.minTimeWinGame[index] > 0) {
                    if (solitaireStatistic.minTimeWinGame[index] > gameTime) solitaireStatistic.minTimeWinGame[index] = gameTime;
                } else solitaireStatistic.minTimeWinGame[index] = gameTime;

                if (solitaireStatistic.maxTimeWinGame[index] > 0) {
                    if (solitaireStatistic.maxTimeWinGame[index] < gameTime) solitaireStatistic.maxTimeWinGame[index] = gameTime;
                } else solitaireStatistic.maxTimeWinGame[index] = gameTime;

            }
        } else solitaireStatistic.allLostTimeGames[index] += gameTime; // не доиграл, значит проиграл!
        // The win rate is a whole percent, so 3 wins out of 7 started gives 42.
        solitaireStatistic.percentWin[index] = solitaireStatistic.numGamesWin[index] * 100 / solitaireStatistic.numGamesStarted[index];
        solitaireStatistic.write();
    }

    /**
     * Rebuilds the screen from scratch, then reads values in exactly the order WriteGame writes
     * them. Any read or cast failure is caught and returns false, leaving whatever was already
     * loaded in place.
     */
    @Override
    boolean ReadGame(ObjectInputStream ois) throws IOException {
        try {
            LoadAgreed();
            int tmpInt;
            SetDefaults();
            LoadResources();
            AfterLoadedResources();
            CreateAllCards();
            // The stored value is elapsed time, so subtracting it from now lets the clock continue
            // where it stopped.
            startTime = System.currentTimeMillis() - (long)ois.readUnshared();
            numTurns = (int)ois.readUnshared();
            numUndo = (int)ois.readUnshared();
            numFindHint = (int)ois.readUnshared();
            // SetPoints also refreshes pointsStr and the font size.
            SetPoints((float)ois.readUnshared());
            maxPoints = (int)ois.readUnshared();
            showAuto = (boolean)ois.readUnshared();
            gameStarted = (boolean)ois.readUnshared();
            if (!ReadPack (mainPack, ois)) return false;
            tmpInt = mainPack.numCards;

            if (!ReadPack (mainOpenPack, ois)) return false;
            if (mainOpenPack != null) tmpInt = mainOpenPack.numCards;

            // Pack counts come from the stream, and each index must exist in homePack and
            // columnPack.
            int numHomePacks = (int)ois.readUnshared();
            if (numHomePacks > 0) {
                for (int i = 0; i < numHomePacks; i++) {
                    if (!ReadPack (homePack[i], ois)) return false;
                    if (homePack[i] != null) tmpInt = homePack[i].numCards;
                }
            }
            int numColumnPacks = (int)ois.readUnshared();
            if (numColumnPacks > 0) {
                for (int i = 0; i < numColumnPacks; i++) {
                    if (!ReadPack (columnPack[i], ois)) return false;
                    tmpInt = columnPack[i].numCards;
                }
            }

            // A nonzero count means cards were being held when the game was saved. They are read
            // into a temporary pack and returned at once to their source pack, found by ID in
            // allPacks.
            tmpInt = (int)ois.readUnshared();
            if (tmpInt > 0) {
                checkedPack = new cCardPack(GetScreenHalfWidth(), GetScreenHalfHeight(),  GetScreenHalfWidth(), GetScreenHalfHeight());
                if (!ReadPack (checkedPack, ois)) return false;

                tmpInt = (int)ois.readUnshared();
                if (tmpInt >= 0) prevPack = allPacks[tmpInt];
                else return false;
                tmpInt = checkedPack.numCards;
                DropPack(prevPack, true);
            }


            // Undo entries refer to packs by ID through allPacks; a negative target ID aborts the
            // load.
            numMove = (int)ois.readUnshared();

            for (int i = 0; i < numMove; i++) {
                cLastMove move = new cLastMove ();
                move.numCards = (int)ois.readUnshared();
                tmpInt = (int)ois.readUnshared();
                move.source = allPacks[tmpInt];

                move.targets = new cCardPack[(int)ois.readUnshared()];
                for (int j = 0; j < move.targets.length; j++) {
                    tmpInt = (int)ois.readUnshared();
                    if (tmpInt >= 0) move.targets[j] = allPacks[tmpInt];
                    else return false;
                }
                move.turnLastCard = (boolean)ois.readUnshared();

                lastMovies[i] = move;
            }
            // The saved stock order, so Replay still works after loading.
            mainPackSave = (GridPoint2[])ois.readUnshared();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes the state as a flat sequence of unshared objects that ReadGame must consume in the
     * same order, so any change here needs the matching change there.
     */
    @Override
    void WriteGame(ObjectOutputStream oos) throws IOException{

        long loc_time = System.currentTimeMillis();

        // Writes elapsed milliseconds rather than the start time, so the clock resumes correctly
        // after loading.
        oos.writeUnshared(loc_time - startTime);
        oos.writeUnshared(numTurns);
        oos.writeUnshared(numUndo);
        oos.writeUnshared(numFindHint);
        oos.writeUnshared(points);
        oos.writeUnshared(maxPoints);
        oos.writeUnshared(showAuto);
        oos.writeUnshared(gameStarted);

        WritePack(mainPack, oos);
        WritePack(mainOpenPack, oos);

        // A null pack array is written as a count of 0, and ReadGame then reads no packs for it.
        if (homePack != null) {
            oos.writeUnshared(homePack.length);
            for (int i = 0; i < homePack.length; i++)
                WritePack(homePack[i], oos);
        } else oos.writeUnshared(0);

        if (columnPack!=null) {
            oos.writeUnshared(columnPack.length);
            for (int i = 0; i < columnPack.length; i++)
                WritePack(columnPack[i], oos);
        } else oos.writeUnshared(0);
        // Held cards are saved with their count first, with 0 standing for none, followed by the
        // source pack's ID or -1.
        if (checkedPack != null) {
            oos.writeUnshared(checkedPack.numCards);
            WritePack(checkedPack, oos);
            if (prevPack != null) oos.writeUnshared(prevPack.GetID());
            else oos.writeUnshared(-1);
        }else oos.writeUnshared(0);

        oos.writeUnshared(numMove);
        for (int i = 0; i < numMove; i++) {
            cLastMove move = lastMovies[i];
            oos.writeUnshared(move.numCards);
            oos.writeUnshared(move.source.GetID());
            oos.writeUnshared(move.targets.length);
            for (int j = 0; j < move.targets.length; j++) {
                oos.writeUnshared(move.targets[j].GetID());
            }
            oos.writeUnshared(move.turnLastCard);
        }
        oos.writeUnshared(mainPackSave);
    }
}
