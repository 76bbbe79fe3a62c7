/*
 * Runs a two-player Reversi screen. A board model keeps the owner of each cell in pos. This screen
 * keeps an animated piece sprite for each occupied cell in plCheckers, a 10x10 grid of screen
 * positions in tablePlace, and the legal moves of the side to move in movesList. A move comes from
 * a touch, the auto-move player or a network message and is stored in lastMove; OnGameMove then
 * applies it, flips sprites whose owner changed, recounts roundPoints, passes the turn and detects
 * the end of the game. NewGame and ReadGame build tablePlace before creating any piece, because
 * piece positions are read from it, and WriteGame and ReadGame use one shared field order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.players.cPlayer;
import com.raldavik.mkenin.agf.players.cPlayerComputerReversi;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticReversi;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Fills in the hooks of the base multiplayer screen for a board game; the card-related hooks below
 * do nothing or return neutral values.
 */
public class cReversiScreen extends cBaseMultiplayerGameScreen {

    public cReversiBoardGame boardGame;
    /**
     * Separate computer player used by AutoMove and checked in OnTouchDownPlayerMove; it is not
     * the opponent stored in players[1].
     */
    cPlayer player;
    /**
     * Frames are row-major from an 8x8 sheet; frames 0 and 32 are the two resting faces and the
     * frames between them are the flip animation.
     */
    TextureRegion checkerRegions[] = new TextureRegion[8*8]; // регионы всех 64 позиций шашки (белая и черная)
    /**
     * One sprite per occupied cell, in placement order; playerIndex of each entry is kept equal to
     * the board owner minus one by UseMove.
     */
    ArrayList<cCheker> plCheckers = new ArrayList<cCheker>();
    /**
     * Alternates between 1 and 2 on every NewGame and decides both which frame player 0's pieces
     * use and which hand moves first.
     */
    int myColor = 1; // Цвет фишек на которые я играю
    Sprite boardSprite; // Спрайт игрового поля
    Vector2 tablePos; // Центральная позиция стола
    TextureRegion checkerWhiteTR; // белая шашка
    TextureRegion checkerBlackTR; // черная шашка
    TextureRegion blikTR; // блик для заднего плана шашек
    float checkerSize;
    BitmapFont gothicFont; // Готический шрифт
    cTablePlace[] tablePlace; // Клетки доски
    /**
     * Holds the same list object as boardGame.findedMovies and is refreshed each time
     * SetPlayerHand runs while the game is not over.
     */
    ArrayList<cReversiBoardGame.TMoveReversi> movesList;
    Vector2 tableSize; // размер стола
    /**
     * Set by a touch or an accepted network move and cleared by OnGameMove once it has been
     * applied.
     */
    public cReversiBoardGame.TMoveReversi lastMove; // последний ход.
    String[] pointsStr; // Строки, чтобы не создавать их каждый раз
    /**
     * Indexed by player index (0 or 1); UseMove recounts both entries from plCheckers after each
     * move.
     */
    int[] roundPoints;  // Очки в данном раунде
    float greenHintSize; // Размер зеленого квадрата подсвечивающего ход
    float greenHintHalfSize; // поллразмера;
    Vector2[] pointsPos;
    /**
     * Only read on the server, so that the first NewGame sends colors and names and later rounds
     * send a bare start message.
     */
    boolean firstGame = true;

    /*******************************************************************/

    public cReversiScreen(final GdxGame game) {
        // The name and numeric argument are passed straight to the base screen.
        super(game, "reversi", (byte) 18);
        // OnGameMove builds and sends its own MoveCheckersMessage, so the base class must not send
        // moves automatically.
        autoSendGameMove = false;

        InitGameBoard();

        listTitles = new String[]{"Победы:", "Перемоги:", "Victory:"};

        // The hot-seat flag comes from settings only offline; online games keep the value set by
        // the base class.
        if(!onlineGame)
          humanToHumanGame = game.settings.humanToHuman;
    }

    /*******************************************************************/

    void InitGameBoard() {
        boardGame = new cReversiBoardGame(gdxGame);
        player  = new cPlayerComputerReversi(this);
    }

    /*******************************************************************/

    @Override
    public void show() {
        super.show();


    }


    cCheker ReadChecker(ObjectInputStream in) {
        try {
            int place = (int) in.readUnshared();
            boolean white = (boolean) in.readUnshared();
            int playerIndex = (int) in.readUnshared();

            int index = 0;
            if (white) index = 32;
            // Requires tablePlace to be built already and place to be in 0..99; frame 32 is picked
            // for white and frame 0 otherwise, so a half-finished flip is restored at its resting
            // face.
            cCheker ch = new cCheker(index, tablePlace[place].coord, checkerSize);
            ch.place = place;
            ch.playerIndex = playerIndex;
            return ch;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes place, white, playerIndex; ReadChecker reads them back in exactly this order.
     */
    void WriteChecker(ObjectOutputStream out, cCheker ch) throws IOException {
        out.writeUnshared(ch.place);
        out.writeUnshared(ch.white);
        out.writeUnshared(ch.playerIndex);
    }

    @Override
    void WriteGame(ObjectOutputStream out) throws IOException {
        // Игровое поле со шашками
        out.writeObject(boardGame);

        // Настройки игры
        out.writeUnshared(gdxGame.curGameSettings);
        out.writeUnshared(gdxGame.settings.reversiAgreed);

        out.writeUnshared(playerHand);

        // Elapsed time is stored instead of the start moment, so the game clock keeps running from
        // the same value after loading.
        long timeOfGame = System.currentTimeMillis() - startTime;
        out.writeUnshared(timeOfGame);

        out.writeUnshared(myColor);

        // Очки в данном раунде
        out.writeUnshared(roundPoints);

        // Очки
        out.writeUnshared(points);

        // Сколько шашек на доске
        out.writeUnshared(plCheckers.size());

        // Шашки на доске
        for (cCheker ch : plCheckers) {
            // Записываем каждую шашку на доске
            WriteChecker(out, ch);
        }
    }

    /*******************************************************************/

    @Override
    boolean ReadGame(ObjectInputStream in) throws IOException {
        try {
            // SetDefaults must run before LoadResources, because LoadResources sizes and centers
            // the board sprite from tableSize and tablePos.
            SetDefaults();
            LoadResources();

            // Игровое поле со всеми фигурами
            boardGame = (cReversiBoardGame) in.readObject();

            // Настройки игры
            gdxGame.curGameSettings = (cGameSettings) in.readUnshared();
            gdxGame.settings.reversiAgreed = (ReversiAgreed) in.readUnshared();
            gdxGame.curGameSettings = gdxGame.curGameSettings;

            playerHand = (int) in.readUnshared();

            long timeOfGame = (long) in.readUnshared();
            // Example: a save with 90000 ms elapsed sets startTime to now minus 90000, so the
            // displayed duration continues from 1.5 minutes.
            startTime = System.currentTimeMillis() - timeOfGame;

            myColor = (int) in.readUnshared();

            // Очки в данном раунде
            roundPoints = (int[]) in.readUnshared();

            // Очки
            points = (int[]) in.readUnshared();

            // Сколько шашек на доске
            int numCheckers = (int) in.readUnshared();

            // Позиции столов (места где клетки)
            InitTablePlaces();

            // Шашки на доске
            for (int i = 0; i < numCheckers; i++) {

                // читаем каждую шашку на доске
                cCheker ch = ReadChecker(in);
                // Each restored sprite keeps the coordinates copied from tablePlace at the moment
                // it was created.
                plCheckers.add(ch);
            }

            InitListNamesLabels();
            // Rebuilds the grid a second time after the pieces were read; existing sprites keep
            // their own copied positions.
            InitTablePlaces();

            gameOver = false;
            gameDraw = false;

            ShowList();

            // ReadGame reads values in the same order WriteGame writes them; changing one side
            // without the other breaks restoring.
            playerCanMoveUse = false;

            // Задаем время для автоматического определения хода
            baseTimeToAutoMove = 45;

            SurrenderPlayer = -1;

            // Восстанавливаем очередь хода и список ходов
            SetPlayerHand(playerHand);

            // Получаем таблицу рекордов
            if(!humanToHumanGame)
              points = gdxGame.settings.reversiRecord;

            // Выводим очки
            if (listPointsLabels != null) {
                listPointsLabels[0].setText(String.valueOf(points[0]));
                listPointsLabels[1].setText(String.valueOf(points[1]));
            }

            // Натройка очков игроков
            pointsStr = new String[2];
            // The round counters are shown from these cached strings, which DrawTable draws every
            // frame.
            pointsStr[0] = String.valueOf(roundPoints[0]);
            pointsStr[1] = String.valueOf(roundPoints[1]);

            startGameRound = true;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    void InitTablePlaces() {
        // The square board spans ten piece widths. Example: tableSize.x 1080 gives checkerSize
        // 108, greenHintSize 140.4, dx 119.88 and dy about 119.02.
        checkerSize = tableSize.x / 10;
        greenHintSize = checkerSize * 1.3f;
        greenHintHalfSize = greenHintSize / 2;

        // Левая верхняя клетка
        Vector2 fpos = new Vector2(tablePos.x - tableSize.x / 2 + checkerSize + 7, tablePos.y + tableSize.y / 2 - checkerSize - 12);

        float dx = checkerSize * 1.11f;
        float dy = checkerSize * 1.102f;

        // т.к. смещение идет от центра клетки
        fpos.x -= dx;
        // After stepping back by one cell, the cell at i=1, j=1 (place 11) lands on the top-left
        // position computed above, so place 0 is one step outside it.
        fpos.y += dy; // от центра клетки

        // Place index is j*10 + i, where j is the row counted downward (y falls) and i the column
        // counted rightward.
        tablePlace = new cTablePlace[100];
        int ind = 0;
        for (int j = 0; j < 10; j++) {
            for (int i = 0; i < 10; i++) {
                tablePlace[ind] = new cTablePlace();
                tablePlace[ind].coord = new Vector2(fpos.x + i * dx, fpos.y - j * dy);
                tablePlace[ind].rect = new cGameRectangle(tablePlace[ind].coord, checkerSize);
                ind++;
            }
        }
    }

    /*******************************************************************/

    void InitPlayersCheckers() {
        // Creates a sprite for every board cell owned by player 1 or 2 in the model, using the
        // same place index as tablePlace.
        for (int i = 0; i < boardGame.pos.length; i++) {

            int plInd = boardGame.pos[i];

            if ((plInd == 1) || (plInd == 2)) {
                // Example: with myColor 1, owner 1 (player 0) gets frame 0 and owner 2 (player 1)
                // gets frame 32; with myColor 2 the frames swap.
                int ind = 0;
                if (plInd == 1) {
                    if (myColor == 2) ind = 32;
                } else {
                    if (myColor == 1) ind = 32;
                }
                cCheker ch = new cCheker(ind, tablePlace[i].coord, checkerSize);
                ch.place = i;
                ch.playerIndex = plInd - 1;
                plCheckers.add(ch);
            }
        }
    }

    /*******************************************************************/

    @Override
    void NewGame() {
        ResetFile();

        receiveNewGame = true;

        // Настройка очков
        roundPoints = new int[2];

        // Both sides start each round with a count of two pieces.
        roundPoints[0] = 2;
        roundPoints[1] = 2;

        // Настройка очков
        pointsStr = new String[2];

        pointsStr[0] = String.valueOf(roundPoints[0]);
        pointsStr[1] = String.valueOf(roundPoints[1]);

        messagesToServer.clear();

        startGameRound = true;

        if (!onlineGame)
            gdxGame.settings.load();

        // An online game without an assigned ID falls back to ID 0 before the board is set up.
        if (onlineGame && (myID < 0))
            myID = 0;

        // Новая игра
        boardGame.NewGame(gdxGame, myID);
        // Old sprites are dropped before InitPlayersCheckers rebuilds them from the fresh board.
        plCheckers.clear();

        // Позиции столов (места где клетки)
        InitTablePlaces();

        // Начальное время игры
        startTime = System.currentTimeMillis();

        // Задаем время для автоматического определения хода
        baseTimeToAutoMove = 45;
        sendReady = false;

        SurrenderPlayer = -1;

        // Запрашиваем последние очки
        if (points == null) {
            // Offline games against the computer count into the stored record array itself, so
            // later increments change that same array; other games start from zero.
            if(!onlineGame && !humanToHumanGame)
                points = gdxGame.settings.reversiRecord;
            else
                points = new int[2];
        }

        ShowList();

        playerCanMoveUse = false;
        gameOver = false;

        ClearRoundOver();

        gameDraw = false;

        // Устанавливаем новый цвет
        myColor++;
        // The field starts at 1, so the first game switches it to 2 and hand 1 moves first; the
        // next game switches back to 1 and hand 0 moves first.
        if (myColor > 2) myColor = 1;

        // первым ходит игрок, играющий первым цветом
        if (myColor == 1) {
            SetPlayerHand(0);
        } else {
            SetPlayerHand(1);
        }

        // создаем первоначальные фигуры на доске
        InitPlayersCheckers();

        // Если запускается Сервер то отправляем сигнал с цветом каждому клиенту
        if (gdxGame.netServer != null) {
            // The first round sends the server's color; a client copies it and then runs NewGame,
            // whose increment gives it the other color (server 1, client receives 1, ends on 2).
            if(firstGame) {
                myID = 0;
                cSocketMessage.StartRoundCheckersMessageInternet startRoundCheckersMessageInternet = new cSocketMessage.StartRoundCheckersMessageInternet();
                startRoundCheckersMessageInternet.color = (byte) myColor;
                startRoundCheckersMessageInternet.names[0] = playersNames[0];
                startRoundCheckersMessageInternet.names[1] = playersNames[1];
                // The receiving client takes ID 1, while the server sets itself to 0 just above.
                startRoundCheckersMessageInternet.myID = 1;
                gdxGame.netServer.SendObjectToAll(startRoundCheckersMessageInternet);
            }
            else {
                cSocketMessage.StartRoundCheckersMessage startRoundCheckersMessage = new cSocketMessage.StartRoundCheckersMessage();
                gdxGame.netServer.SendObjectToAll(startRoundCheckersMessage);
            }

            firstGame = false;
        }

        autoSendGameMove = false;
        startGameRound = true;
        waitNewRound = false;

        InitListNamesLabels();

        // Выводим очки
        if (listPointsLabels != null) {
            // Labels may not exist yet, hence the null check before showing the match score.
            listPointsLabels[0].setText(String.valueOf(points[0]));
            listPointsLabels[1].setText(String.valueOf(points[1]));
        }

        gdxGame.HideBanner();

        InitGameIcons();
    }

    /*******************************************************************/

    @Override
    int FindFirstHand() {
        return -1;  // пусть ходят в порядке перечисления.
    }

    /*******************************************************************/

    @Override
    void SetPlayerHand(int newHand) {
        // Regenerates legal moves for the new hand after the base class switches turns; once the
        // game is over the list is left as it was.
        super.SetPlayerHand(newHand);

        if(!gameOver) {
          boardGame.GenerateAllMoves(newHand);
          movesList = boardGame.findedMovies;
        }
    }

    /*******************************************************************/

    float distance(int x1, int y1, int x2, int y2) {
        // Plain Euclidean distance between two grid cells given as coordinate pairs.
        x2 -= x1;
        y2 -= y1;
        return (float) Math.sqrt(x2 * x2 + y2 * y2);
    }

    /*******************************************************************/

    void UseMove(cReversiBoardGame.TMoveReversi move) {
        // Чтобы можно ли было анализировать след.ход.
        boardGame.UseMove(move, playerHand);

        // ты получил шашку
        int index = 32;
        // A piece uses frame 0 when the mover owns myColor, otherwise frame 32, matching
        // InitPlayersCheckers.
        if (myColor == playerHand + 1) index = 0;

        cCheker ch = new cCheker(index, tablePlace[move.dest].coord, checkerSize);
        ch.place = move.dest;
        ch.playerIndex = playerHand;
        // The model is updated first so that the loop below can compare each sprite's owner
        // against boardGame.pos.
        plCheckers.add(ch);   // Новый жетон в осоое пользование

        // Анимируем только те шашки которые не взяты (они разного цвета)
        roundPoints[0] = 0; roundPoints[1] = 0;
        // Splits the place into row and column. Example: dest 34 gives row 3, column 4.
        int myX = move.dest / 10, myY = move.dest - myX * 10;
        for (cCheker ch2 : plCheckers) {
            if (boardGame.pos[ch2.place] != ch2.playerIndex + 1) {
                int chX = ch2.place / 10, chY = ch2.place - chX * 10;
                float dist = distance(myY, myX, chY, chX);
                // Flips further from the move start later. Example: a neighbor at distance 1 gives
                // 0.3-0.45 < 0, so 0 (immediate); distance 2 gives 0.15 s; distance 3 gives 0.45
                // s; a diagonal neighbor at about 1.414 also gives 0.
                float speed = Math.max(0, dist * 0.3f - 0.45f);
                ch2.ChangeColor(speed);
                ch2.playerIndex = boardGame.pos[ch2.place] - 1;
            }

            // Counts every sprite after its owner is updated, so roundPoints ends as the number of
            // pieces each player has.
            ++roundPoints[ch2.playerIndex];
        }

        pointsStr[0] = String.valueOf(roundPoints[0]);
        pointsStr[1] = String.valueOf(roundPoints[1]);
    }

    /*******************************************************************/

    @Override
    void NewRound() {
        // Only marks that a new game is expected; the actual reset happens in NewGame.
        gdxGame.HideBanner();
        receiveNewGame = true;
        waitNewRound = false;
    }

    /*******************************************************************/

    @Override
    void OnGameMove(int newHand) {
        ///////////////////////////
        // ПОСЫЛАЕМ СООБЩЕНИЕ ОБ ХОДЕ
        if (NeedSendMessage()) {
            // Формируем сообщение
            cSocketMessage.MoveCheckersMessage move = new cSocketMessage.MoveCheckersMessage();

            // A negative hand sends -1 in both fields; otherwise both fields carry the destination
            // place and the receiver reads only x.
            if(newHand < 0) {
                move.x = -1;
                move.y = -1;
            }
            else {
                move.x = lastMove.dest;
                move.y = lastMove.dest;
            }

            SendMessage(move);
        }

        // A different sound is played for each hand.
        if (playerHand == 0) {
            gdxGame.playSound(gdxGame.assets.shashkiSound);
        } else {
            gdxGame.playSound(gdxGame.assets.shashkiSound2);
        }

        if (lastMove != null) {
            // Чтобы не сразу возвращать ход, а попозже
            pauseTime = 0;
            constPauseTime = 0;

            // делаем ход
            if (lastMove.dest != 0)
                UseMove(lastMove);

            lastMove = null;
        }

        // меняем игрока
        SetPlayerHand(NextPlayer(playerHand));

        // проверка перехода хода
        if (movesList.size() == 0) {
            // ход передается, проверяем вдруг он опять повернется к нам
            SetPlayerHand(NextPlayer(playerHand));

            if (movesList.size() == 0) {
                // The winner has more pieces on the board; equal counts make a draw, and a draw
                // adds no match point.
                int point1 = roundPoints[0];
                int point2 = roundPoints[1];

                // определим очки и круглый победитель (раунда)
                if (point1 == point2) {
                    gameDraw = true;
                } else if (point1 > point2) {
                    playerWin = 0;
                } else {
                    playerWin = 1;
                }

                if(!gameDraw) {
                    points[playerWin]++;

                    // Обновляем надпись с очками победителя
                    if(listPointsLabels != null)
                        listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
                }

                gameOver = true;

                OnGameOver(playerWin);
            }
        }

        // After the turn passes to hand 1, a doubled pause and a fixed pause delay its reply.
        if ((!gameOver) && (playerHand == 1)) {
            // Чтобы не сразу возвращать ход, а попозже
            pauseTime = pauseTimeValue * 2;
            constPauseTime = constPauseValue;

        }
    }

    /*******************************************************************/

    @Override
    void OnRoundOver() {
        // Время окончания раунда
        if (!gameOver) timeToRoundOver = System.currentTimeMillis();

        SetRoundOver();

        OnEndRound();
    }

    /*******************************************************************/

    @Override
    void InitDealCards() {

    }

    /*******************************************************************/

    @Override
    public boolean CheckPlayerCard(cCard card) {
        // This board game uses no cards, so no card is ever accepted.
        return false;
    }

    /*******************************************************************/

    @Override
    void OnEndDealCards() {

    }

    /*******************************************************************/

    @Override
    void InitNumCardsOnSuit() {
        // No cards per suit are used.
        NUM_CARD = 0;
    }

    /*******************************************************************/

    @Override
    void InitNumPlayers() {
        // Reversi is played by exactly two players.
        NUM_PLAYERS = 2;
    }

    /*******************************************************************/

    @Override
    void InitPlayerNames() {

    }

    /*******************************************************************/

    @Override
    void OnSurrender(int surrenderer) {
        // The player who did not surrender gets one match point and the label is refreshed if it
        // exists.
        int winner = 0;
        if(surrenderer == 0) winner = 1;
        else winner = 0;

        points[winner]++;
        if(listPointsLabels != null)
            listPointsLabels[winner].setText(String.valueOf(points[winner]));
    }

    /*******************************************************************/

    @Override
    void OnTouchDownPlayerMove(Vector2 pos) {
        // Touches are ignored while the computer player is still searching for a move.
        if (player.findMove)
            return;

        for (int i = 0; i < 100; i++) {
            // Each of the 100 grid places is hit-tested; only a touched place that appears as a
            // destination in movesList becomes a move.
            if (OverlapTester.pointInRectangle(tablePlace[i].rect, pos)) {

                // проверим есть ли такой ход
                for (cReversiBoardGame.TMoveReversi mv : movesList) {
                    if (mv.dest == i) {
                        // делаем ход
                        lastMove = mv;
                        // Marks the move as made locally before GameMove runs the common move
                        // handling.
                        playerNetMove = 1;

                        GameMove(1);
                        return;
                    }
                }
            }
        }
    }

    /*******************************************************************/

    @Override
    public void SetDefaults() {
        super.SetDefaults();

        // The table is centered and square, with a side equal to the screen height.
        tablePos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        tableSize = new Vector2(GetScreenHeight(), GetScreenHeight());

        pointsPos = new Vector2[2];

        pointsPos[0] = new Vector2(tablePos.x - tableSize.x / 2 - 140, tablePos.y - 240);
        // Player 0's score sits to the left of the board below center, player 1's to the right
        // above center.
        pointsPos[1] = new Vector2(tablePos.x + tableSize.x / 2 + 50, tablePos.y + 260);

        iconPos[0] = new Vector2(tablePos.x - tableSize.x / 2 - 50, 50);
        iconPos[1] = new Vector2(tablePos.x + tableSize.x / 2 + 50, GetScreenHeight() - 50);

        checkerSize = tableSize.x / 10;

        // InitTablePlaces later overrides this hint size with 1.3 times the piece size.
        greenHintSize = checkerSize * 1.0f;
        greenHintHalfSize = greenHintSize / 2;

        timePos = new Vector2(GetScreenWidth() - 20, 20);
    }

    /*******************************************************************/

    @Override
    void InitHumanPlayer() {
        // The local human always occupies players[0].
        players[0] = new cPlayerHuman(null);
    }

    /*******************************************************************/

    @Override
    void InitChatAnglesAndPos() {
        // Chat boxes sit at the bottom for player 0 and at the top for player 1, with no rotation.
        Vector2 size = new Vector2(340, 150);

        chatPlace[0] = new cChatPlace(0, new Vector2(GetScreenHalfWidth(), 80), size, 0);
        chatPlace[1] = new cChatPlace(0, new Vector2(GetScreenHalfWidth(), GetScreenHeight() - 80), size, 1);

        chatAngles[0] = 0;
        chatAngles[1] = 0;

        chatPosition[0] = new Vector2(GetScreenHalfWidth(), 80);
        chatPosition[1] = new Vector2(GetScreenHalfWidth(), GetScreenHeight() - 60);
    }

    /*******************************************************************/

    @Override
    void InitComputerPlayers() {
        // The computer opponent occupies players[1].
        players[1] = new cPlayerComputerReversi(this);
    }

    /*******************************************************************/

    @Override
    void RunTimeUpdate(float delta) {
        for (cCheker ch : plCheckers) {
            // Advances every piece's delayed start and flip animation by the frame time.
            ch.Update(delta);
        }
    }

    /*******************************************************************/

    @Override
    int AutoMove() {
        // Bot or test mode uses level 2; the debug test combination then forces level 0.
        if(botMode || testMode)
            player.mindLevel = 2;
        else
            player.mindLevel = 0;

        ///////////////////////////
        if(debagGame && testMode)
            player.mindLevel = 0;

        //////////////////////////
        player.myID = 0;
        ////////////////////////
        int ret = player.Attack();

        // With no move found, the auto-move timer is re-armed while the base is 2 seconds, and the
        // base is then left at 120 seconds.
        if (ret == 0) {
            // Если нет автоматического хода, тогда просто обозначнаем его и продолжаем ожидание
            baseTimeToAutoMove = 2.0f;
            InitAutoMoveTimer();
            baseTimeToAutoMove = 120.0f;
        }

        return ret;
    }

    /*******************************************************************/

    @Override
    void DrawTable() {
        // Рисуем игровое поле
        boardSprite.draw(GetBatcher());

        // Рисуем шашки
        for (cCheker ch : plCheckers) {
            ch.draw(GetBatcher());
        }

        // подсвечиваем ход
        if (GdxGame.visualCardHint && (playerHand == 0 || humanToHumanGame)) {
            // Hints use the highlight texture tinted green at 30 percent opacity, shown only on
            // the local human's turn or in hot-seat games.
            GetBatcher().setColor(0, 1, 0, 0.3f);

            for (cReversiBoardGame.TMoveReversi mv : movesList) {
                // Рисуем все возможные ходы
                Vector2 pos = tablePlace[mv.dest].coord;
                GetBatcher().draw(blikTR, pos.x - greenHintHalfSize, pos.y - greenHintHalfSize, greenHintSize, greenHintSize);
            }
        }
        // Restores an untinted batch color so that later drawing is not green.
        GetBatcher().setColor(1, 1, 1, 1);

        // выводим количество очков наверху у каждого
        if (pointsStr != null) {
            if (pointsStr[0] != null) {
                // Round piece counts are drawn from the cached strings at the fixed positions set
                // in SetDefaults.
                gothicFont.draw(GetBatcher(), pointsStr[0], pointsPos[0].x, pointsPos[0].y);
            }
            if (pointsStr[1] != null) {
                gothicFont.draw(GetBatcher(), pointsStr[1], pointsPos[1].x, pointsPos[1].y);
            }
        }

        settSprite.draw(GetBatcher());
    }

    /*******************************************************************/

    @Override
    public void LoadResources() {
        super.LoadResources();

        Texture backTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.REVERSI));
        // задник
        backGroundTR = new TextureRegion(backTexture, 0, 0, 1024, 682);
        // таблица
        Texture boardTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getGameBoardFileName(cSettings.GAME_TYPE.REVERSI));
        // The board sprite is scaled to the screen-height square and centered at tablePos.
        boardSprite = CreateSprite(boardTexture, 0, 0, 1024, 1024);

        boardSprite.setSize(tableSize.x, tableSize.y);
        boardSprite.setCenter(tablePos.x, tablePos.y); // устанавливаем в центр

        Texture checkersTexture = LoadTexture("universal/checkers.png");
        checkerWhiteTR = new TextureRegion(checkersTexture, 0, 0, 128, 128); // белая шашка
        checkerBlackTR = new TextureRegion(checkersTexture, 128, 0, 128, 128); // черная шашка

        // разобьем на клетки чекерс
        Texture rchTex = LoadTexture("universal/reversiCheckers.png");

        // Slices a 1024x1024 sheet into 64 tiles row by row; frame index = (y/128)*8 + x/128, so
        // frame 32 is the first tile of the fifth row.
        int ind = 0;
        int countx = 128 * 8;
        int county = 128 * 8;
        int w = 128, h = 128;
        for (int j = 0; j < county; j += h) {
            for (int i = 0; i < countx; i += w) {
                checkerRegions[ind] = new TextureRegion(rchTex, i, j, w, h);
                ind++;
            }
        }

        // берем блик отсюда
        blikTR = new TextureRegion(checkersTexture, 256, 0, 128, 128); // блик для зеленых клеток

        // Font used to draw the round piece counts.
        gothicFont = CreateBitmapFont("fonts/gothic.fnt", 1.4f, 1.4f, Color.WHITE);

        // Result sprites are centered 200 pixels from the right edge, at half screen height.
        winSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
        lostSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
        drawSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
    }

    /*******************************************************************/

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticReversi();
    }

    /*******************************************************************/

    @Override
    public int CheckMessageMove() {
        // Returns 1 only when a move message names a legal destination; any other message, or an
        // illegal destination, returns 0.
        Object message = GetNetMessage();
        if (message == null) return 0;

        if (message.getClass() == cSocketMessage.MoveCheckersMessage.class) {
            cSocketMessage.MoveCheckersMessage xmessage = (cSocketMessage.MoveCheckersMessage) message;
            lastMessageID = xmessage.id;

            int dest = xmessage.x;

            if (playerHand == 1) {
                // When hand 1 is to move, the place is mirrored through the board center (row r,
                // column c becomes row 9-r, column 9-c); example: 11 becomes 88.
                dest = 99 - dest;
            }

            // принимаем только ход из списка возможных ходов
            lastMove = null;
            // Clearing lastMove first means a destination not found in movesList leaves no pending
            // move.
            if (movesList != null) {
                for (cReversiBoardGame.TMoveReversi mv : movesList) {
                    if (mv.dest == dest) {
                        lastMove = mv;
                        break;
                    }
                }
            }

            if (lastMove == null)
                return 0;

            return 1;
        }

        return 0;
    }

    /*******************************************************************/

    @Override
    public void CheckMessageNewRound() {
        // Only a client reacts to round start messages.
        if (gdxGame.netClient == null)
            return;

        Object xmessage = gdxGame.netClient.GetMessage();
        if (xmessage == null)
            return;

        if (xmessage.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class) {
            cSocketMessage.StartRoundCheckersMessageInternet startRoundCheckersMessage = (cSocketMessage.StartRoundCheckersMessageInternet) xmessage;

            // The color is stored before NewGame, which then switches it to the other value.
            myID = startRoundCheckersMessage.myID;
            myColor = startRoundCheckersMessage.color;

            // Записываем имена
            int pl = myID;
            // Rotates names so the local player is at index 0: playersNames[i] = names[(myID + i)
            // % players.length]. Example: myID 1 gives names[1], then names[0].
            for(int i = 0; i < players.length; i++) {
                playersNames[i] = startRoundCheckersMessage.names[pl];
                pl++;
                if(pl >= players.length)
                    pl = 0;
            }

            showNames = true;
            ShowList();
            NewGame();
            return;
        }

        if (xmessage.getClass() == cSocketMessage.StartRoundCheckersMessage.class) {
            // Later rounds carry no data; both sides run NewGame, which switches each side's color
            // in step.
            NewGame();
            return;
        }
    }

    /*******************************************************************/

    @Override
    void RenderList() {
        super.RenderList();

        // выводим фишку игрока, который сейчас ходит
        {
            int ind = 0;
            // Shows frame 0 when the side to move owns myColor, otherwise frame 32, matching the
            // board pieces.
            if (myColor == playerHand + 1) ind = 0;
            else ind = 32;

            DrawSprite(200, GetScreenHeight() - 200, greenHintHalfSize, greenHintHalfSize, checkerRegions[ind]);
        }
    }

    /*******************************************************************/

    @Override
    public void ShowList() {
        // Only raises the flag; drawing happens in the render pass.
        showList = true;
    }

    /*******************************************************************/

    @Override
    void RenderPacks() {

    }

    /*******************************************************************/

    @Override
    boolean InitGameIcons() {
        float y = 0;
        // With the game over, ads active and offline play, the icons move 150 pixels down.
        if (gameOver && gdxGame.reklamaActive && !onlineGame)
            y = -150;

        // Кнопка-шестеренка
        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + y);

        // Later calls only move the slider; the first call creates it, adds the exit icon and
        // returns true.
        if (icons != null) {
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + y);
        } else {
            icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2, exitButtonSize.x);
            stage.addActor(icons);

            Image actImage = CreateImage(gdxGame.assets.exitIconQual);
            actImage.setSize(exitButtonSize.x, exitButtonSize.y);
            actImage.setPosition(0, 0, Align.center);
            actImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // The exit icon acts like the back button.
                    OnBackPressed();
                }
            });
            icons.addIcon(actImage);

            InitGameIconRules("Reversi");
            return true;
        }

        return false;
    }

    /*******************************************************************/

    @Override
    boolean TimerWaitMove(float sec) {

        // Always reports that no move is waiting.
        return false;
    }

    /*******************************************************************/

    static class cTablePlace {
        /**
         * A hit rectangle for touch tests and the center coordinate where a piece is drawn.
         */
        cGameRectangle rect;
        Vector2 coord;
    };

    /*******************************************************************/

    class cCheker extends DynamicGameObject {
        boolean white; // белый ли?
        int playerIndex; // Индекс владельца
        int place = 0;  // текущая клетка куда встал жетон
        /**
         * Total length in seconds of the current flip animation.
         */
        float animationLength = 1;
        /**
         * Seconds left in the current flip; zero means the piece rests on its face.
         */
        float animateTime = 0;
        /**
         * Frame currently shown; kept in step by setRegion.
         */
        int curSnapshot = 0;
        int startAnimationFrame = 0;
        /**
         * One frame every 1/40 s, so a 32-frame half flip takes 0.8 s.
         */
        float frameTime = 1 / 40.0f;
        /**
         * Seconds left before a delayed flip starts.
         */
        float timeToStartAnimate = 0; // Время начала анимации!

        public cCheker(int index, Vector2 pos, float size) {
            super(checkerRegions[index], pos.x, pos.y, size, size, 0);
            // Only frame 32 counts as white; every other starting frame makes a non-white piece.
            if (index == 32) white = true;
            curSnapshot = index;
        }

        public cCheker(int index, Vector2 pos, Vector2 size) {
            super(checkerRegions[index], pos.x, pos.y, size.x, size.y, 0);
            if (index == 32) white = true;
            curSnapshot = index;
        }

        public void setRegion(int index) {
            // Updating curSnapshot here lets StartAnimate measure the remaining frames from the
            // frame actually shown.
            super.setRegion(checkerRegions[index]);
            curSnapshot = index;
        }

        void ChangeColor(float timeToStartAnim) {
            white = !white;

            // A piece that is already flipping restarts at once from its current frame rather than
            // waiting for the delay.
            if ((timeToStartAnim == 0) || (animateTime > 0)) {
                StartAnimate();
            } else {
                timeToStartAnimate = timeToStartAnim;
            }
        }

        private void StartAnimate() {
            // Example: turning white from frame 0 takes (32-0)/40 = 0.8 s; turning non-white from
            // 32 takes (64-32)/40 = 0.8 s; turning white from 40 runs 40..63 then wraps to 32,
            // (64-40+32)/40 = 1.4 s.
            if (white) {
                if (curSnapshot > 32)
                    animationLength = ((checkerRegions.length - curSnapshot + 32) * frameTime);
                else
                    animationLength = ((32 - curSnapshot) * frameTime);
            } else {
                animationLength = ((checkerRegions.length - curSnapshot) * frameTime);
            }

            startAnimationFrame = curSnapshot;
            animateTime = animationLength;
        }

        @Override
        public void draw(Batch camera) {
            super.draw(camera);

        }

        @Override
        public void Update(float delta) {
            super.Update(delta);

            // While the start delay runs, no animation frame is chosen.
            if (timeToStartAnimate > 0) {
                timeToStartAnimate -= delta;

                if (timeToStartAnimate <= 0) {
                    timeToStartAnimate = 0;
                    StartAnimate();
                } else {
                    return;
                }
            }

            if (animateTime > 0) {
                animateTime -= delta;

                // Вычисляем очередной кадр
                int curFrame = (int) ((animationLength - animateTime) / frameTime);
                int index = 0;

                if (!white) {
                    index = curFrame + startAnimationFrame;
                    // The non-white flip counts forward from the start frame and is capped at the
                    // last frame, 63.
                    index = Math.min(checkerRegions.length - 1, index);

                    if (index == (checkerRegions.length - 1)) {
                        setRegion(0);
                        animateTime = 0;
                    }
                } else {
                    if (startAnimationFrame > 32) {
                        index = curFrame + startAnimationFrame;
                        // A white flip from above frame 32 wraps past 63 back to 0 and stops at
                        // 32; from frame 32 or below it counts from 0 up to 32.
                        if (index >= checkerRegions.length)
                            index = Math.min(32, index - checkerRegions.length);
                    } else {
                        index = Math.min(32, curFrame);
                    }

                    if (index == 32) {
                        setRegion(32);
                        animateTime = 0;
                    }
                }

                // The computed frame is shown even on the last step; the next Update, with no time
                // left, settles the piece on frame 0 or 32.
                setRegion(index);
            } else {
                // At rest the frame matches the color: 32 for white, 0 otherwise.
                if (white) {
                    setRegion(32);
                } else {
                    setRegion(0);
                }

                animateTime = 0;
            }
        }
    }
}
