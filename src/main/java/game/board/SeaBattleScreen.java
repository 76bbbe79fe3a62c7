/*
 * Runs a two-player sea battle round in two phases: arranging ships, then taking alternating
 * shots. While movingShipsRound is true the player arranges ships; finishArrangement ends this
 * phase and sends the player's own fleet when online. Shooting starts once the opponent's fleet is
 * known as well (shipsPlaced), which is immediate offline and online waits for a cSeaBattleShips
 * message. Shots come from board taps or network moves, and both fill lastShot before onPlayMove
 * fires. A hit keeps the turn and a miss passes it, while applyShot ends the round.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import ai.strategy.HuntStrategy;
import ai.strategy.MoveStrategy;
import app.minelor.CardGameScreen2;
import app.network.MessageQueue;
import app.network.NetworkClient;
import app.ui.board.BattleScreen;
import app.ui.board.GridBoard;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class SeaBattleScreen extends GameBase {
    public BattleScreen seaBoard;
    /**
     * True once the opponent's fleet is known. It starts true offline, waits for cSeaBattleShips
     * online, and is always set true when a save is restored.
     */
    boolean shipsPlaced = false;
    /**
     * True while the player is arranging ships; while it is set, setVictoryState attaches no shot
     * handler and pickTurnAction arranges the fleet automatically.
     */
    boolean movingShipsRound = false;
    public boolean lastShotHit, lastShotKill;
    /**
     * Cell of the current shot in board coordinates, without the offsets added for network
     * messages.
     */
    GridPoint2 lastShot = new GridPoint2();

    private void afterShipsPlaced() {
        // Starts the shooting phase, with colour 1 giving seat 0 the first turn. It is reached
        // from finishArrangement or from the fleet message, whichever arrives second.
        if (myColor == 1)
            setVictoryState(0);
        else
            setVictoryState(1);

        gameRoundStarted = true;
        turnStartMillis = System.currentTimeMillis();
        resetTurnTimer();
    }
    /**
     * Localised texts filled in buildUi by language index; they stay null until buildUi runs, and
     * createBoard uses rasstanovka as its title.
     */
    String rasstanovka;
    String []hodTxt;
    String txtWaitingRasstanov;

    public SeaBattleScreen(CardGame g) {
        super(g, "seaBattle", (byte)19);
        pointsLabels = new String[]{"Победы:","Перемоги:","Victory:"};
        usesCardDeck = false;
    }
    @Override
    public void buildUi() {
        super.buildUi();
        rasstanovka = new String[]{"Расстановка","Розстановка","Arrangement"}[getLanguage()];
        hodTxt = new String[2];
        hodTxt[0] = new String[]{"Ваш ход","Ваш хід","Your move"}[getLanguage()];
        hodTxt[1] = new String[]{"Ход соперника","Хід суперника","Opponent's move"}[getLanguage()];

        txtWaitingRasstanov = new String[]{"Ожидание расстановки соперника","Очікування розстановки суперника","Waiting for an opponent"}[getLanguage()];

    }
    @Override
    void resetGame() {
        super.resetGame();

        lastShot.x = 0;
        lastShot.y = 0;
        lastShotHit = false;
        lastShotKill = false;

        // Offline, the opponent's fleet counts as already known.
        shipsPlaced = isOnline ? false : true;
        onLoadStart();
        // Arrangement allows 60 for the wait timeout; finishArrangement lowers it to 20.
        waitTimeout = 60;

        if (!isOnline) {
            points = game.settings.seaBattleRecord;
        }
        else {
            // Online games keep a tally of their own. The identity check also replaces the array
            // when it is still the persisted offline record.
            if (points == null || points == game.settings.seaBattleRecord)
                points = new int[2];
        }

        for (int q = 0; q < numPlayers; q++)
            showSeatScore(q);
        createBoard();

        // Round announcement works the same as in the five-in-a-row screen: the enabled side sends
        // its colour, names and myID 1, and the other side sends the plain start.
        if (game.networkClient != null) {
            if (enabled) {
                myPlayerIndex = 0;
                cSocketMessage.StartRoundCheckersMessageInternet startr = new cSocketMessage.StartRoundCheckersMessageInternet();
                startr.color = (byte) myColor;
                startr.names[0] = playerNames[0];
                startr.names[1] = playerNames[1];
                startr.myID = 1;
                game.networkClient.sendMessage(startr);
            } else {
                cSocketMessage.StartRoundCheckersMessage startr = new cSocketMessage.StartRoundCheckersMessage();
                game.networkClient.sendMessage(startr);
            }
            enabled = false;
        }
        // Shooting stays disabled until afterShipsPlaced sets gameRoundStarted.
        gameRoundStarted = false;
        movingShipsRound = true;
    }

    @Override
    void onPlayMove(int choice)
    {
        if (isSeatVisible()) {
            cSocketMessage.MoveCheckersMessage checkmx=new cSocketMessage.MoveCheckersMessage();
            // A negative choice is sent as -1,-1. Otherwise getAxisOffset(1) and getFieldOffset
            // are added to the shot, and the receiver's getAutoAction subtracts them again.
            if (choice < 0)
            {
                checkmx.x=-1;
                checkmx.y=-1;
            }
            else
            {
                checkmx.x=lastShot.x+seaBoard.getAxisOffset(1);
                checkmx.y=lastShot.y+seaBoard.getFieldOffset();
            }
            sendMessage(checkmx);
        }
        // A negative choice ends the round at once, with the current player as the loser.
        if (choice < 0)
        {
            applyShot(currentPlayer);
            return;
        }
        turnStartMillis = System.currentTimeMillis();
        lastShotHit = false;
        lastShotKill = false;
        // Fires only when both coordinates are non-negative. The callback ends the round in the
        // shooter's favour when countFieldSunk for the enemy returns 0, and it marks the shot as a
        // kill.
        if (lastShot.x >= 0 && lastShot.y >= 0)
            lastShotHit = fireAt(lastShot.x, lastShot.y, () -> {
                int enemy = (currentPlayer == 0) ? 1 : 0;
                if (seaBoard.countFieldSunk(enemy) == 0)
                    applyShot(enemy);
                lastShotHit = false;
                lastShotKill = true;
            });

        // A miss passes the turn and plays the input sound; a hit keeps the turn and plays the
        // explosion sound.
        if (!lastShotHit) {
            setVictoryState(nextSeat(currentPlayer));
            game.playSoundPath(game.assets2.inputSoundPath);
        } else
            game.playSoundPath(game.assets2.explosionSoundPath);

        // The delay is twice baseDelay, and an offline hit adds one to both the delay and
        // lastTime.
        lastAnimDelay = 2*baseDelay;
        lastTime = animationTime;
        if (lastShotHit && !isOnline) {
            lastAnimDelay++;
            lastTime++;
        }
    }

    @Override
    void endGame(int wt) {
        super.endGame(wt);
        // After the base end-of-game handling, the opponent's fleet is revealed.
        seaBoard.showOpponentShips();
    }

    @Override
    int pickTurnAction() {
        // During arrangement an automatic action places a random fleet, hides the arrangement
        // buttons and finishes arrangement. It returns 0, so no shot is taken.
        if (movingShipsRound) {
            seaBoard.randomizeFleet();
            seaBoard.hideButtons();
            finishArrangement();
            return 0;
        }
        return super.pickTurnAction();
    }
    @Override
    void updateTable(float delta) {
        // Only in internet games: a pending autoPlayNext is used up once, and an action is picked
        // only after shooting has started.
        if (game.settings.internetGame&&autoPlayNext) {
            autoPlayNext=false;
            if (gameRoundStarted)
                pendingAction = pickTurnAction();
        }
    }
    @Override
    boolean readExtraState(Preferences prefs) {
        boolean r;
        // A restored game treats both fleets as known. lastShot is replaced only when
        // lastShoot_exist was saved as true, and points always come from the persisted record.
        shipsPlaced = true;

        movingShipsRound = prefs.getBoolean("moveShipsRound");
        lastShotHit = prefs.getBoolean("_lastShootHit");
        lastShotKill = prefs.getBoolean("_lastShootKill");
        r = prefs.getBoolean("lastShoot_exist");
        if (r) {
            int lastshotxx = prefs.getInteger("lastShoot_x");
            int lastshotyy = prefs.getInteger("lastShoot_y");
            lastShot = new GridPoint2(lastshotxx, lastshotyy);
        }

        createBoard();
        if (!seaBoard.loadPlayerHand(prefs))
            return false;
        points = game.settings.seaBattleRecord;
        return true;
    }
    @Override
    void writeExtraState(Preferences prefs) {
        // The keys here match the ones readExtraState reads.
        prefs.putBoolean("moveShipsRound", movingShipsRound);
        if (lastShot != null) {
            prefs.putBoolean("lastShoot_exist",true);
            prefs.putInteger("lastShoot_x",lastShot.x);
            prefs.putInteger("lastShoot_y",lastShot.y);
        }
        else
            prefs.putBoolean("lastShoot_exist",false);
        prefs.putBoolean("_lastShootHit",lastShotHit);
        prefs.putBoolean("_lastShootKill",lastShotKill);

        seaBoard.savePlayerHand(prefs);
    }

    @Override
    protected MoveStrategy createDecision() {
        return new HuntStrategy(this);
    }

    @Override
    protected GridBoard createBoardView() {
        return seaBoard;
    }

    @Override
    protected void onMoveMade() {
        // Only offline games persist the win record.
        if (!isOnline) {
            game.settings.seaBattleRecord = points;
            game.settings.save();
        }
    }

    @Override
    public int getAutoAction() {
        // Any move message returns 1, after its coordinates are turned back into board cells by
        // subtracting the offsets onPlayMove adds.
        Object ob = pollMessage();
        if (ob == null)
            return 0;
        else if (ob.getClass() == cSocketMessage.MoveCheckersMessage.class){
            cSocketMessage.MoveCheckersMessage msg=(cSocketMessage.MoveCheckersMessage)ob;
            lastMessageId = msg.id;
            lastShot.x = msg.x - seaBoard.getAxisOffset(1);
            lastShot.y = msg.y - seaBoard.getFieldOffset();
            return 1;
        }
        return 0;
    }

    @Override
    public void onAutoTurn() {
        NetworkClient activeClient = game.networkClient;
        if (activeClient != null) {
            Object obj = activeClient.pollMessage();
            if (obj == null) {
                return;
            }
            if(obj.getClass()==cSocketMessage.StartRoundCheckersMessageInternet.class) {
                cSocketMessage.StartRoundCheckersMessageInternet msg=(cSocketMessage.StartRoundCheckersMessageInternet)obj;
                int ind = msg.myID;
                myPlayerIndex = ind;
                myColor = msg.color;
                // Names rotate so that slot 0 gets the local seat's name, reading from myID and
                // wrapping. For example, myID 1 puts names[1] first.
                for (int i=0;i<players.length;i++) {
                    playerNames[i] = msg.names[ind++];
                    if (ind >= players.length)
                        ind = 0;
                }
                resetGame();
            }
            else if(obj.getClass()==cSocketMessage.StartRoundCheckersMessage.class) {
                resetGame();
            }
        }
    }

    @Override
    boolean handleMessage(Object envelope) {
        boolean processed = super.handleMessage(envelope);
        // Пока расстановка соперника не получена, ждём от него корабли
        if (!processed && !shipsPlaced) {
            // With a network client the envelope itself is the message; otherwise it is a
            // MessageQueue.Envelope, and its payload is checked.
            if (game.networkClient != null)
                return handleShipsMessage(envelope);
            if (game.networkClient == null)
                return handleShipsMessage(((MessageQueue.Envelope)envelope).payload);
        }
        return processed;
    }

    boolean handleShipsMessage(Object msg) {
        // Stores the enemy fleet and marks it as known, and begins shooting only if local
        // arrangement is already finished. Returns false for any other message type.
        if (msg.getClass()== cSocketMessage.cSeaBattleShips.class){
            cSocketMessage.cSeaBattleShips mshipsx=(cSocketMessage.cSeaBattleShips)msg;
            seaBoard.applyEnemyShips(mshipsx);
            shipsPlaced=true;
            if (!movingShipsRound)
                afterShipsPlaced();
            return true;
        }
        return false;
    }
    void sendFleet() {
        // Sends the player's own fleet, which the peer receives as cSeaBattleShips.
        sendMessage(seaBoard.getOwnShips());
    }

    public void setLastShot(int x, int y) {
        // Sets the cell onPlayMove will fire at, in board coordinates.
        lastShot.x = x;
        lastShot.y = y;
    }

    void createBoard() {
        // The old board is removed first. The new board calls finishArrangement when the player
        // confirms the arrangement.
        if (seaBoard != null)
            seaBoard.remove();

        seaBoard = new BattleScreen(game, this::finishArrangement);
        seaBoard.setSize(1300, 1300);
        seaBoard.setOrigin(Align.center);
        seaBoard.setPosition(centerX(), centerY(), Align.center);
        seaBoard.setTitleText(rasstanovka);
        seaBoard.placeOnBoard();
        addToLayer(seaBoard, CardGameScreen2.LayerSlot.DOWN);
    }

    void finishArrangement() {
        // The timeout is lowered to 20 for turns. Shooting starts now if the enemy fleet is known;
        // otherwise the title shows the waiting text.
        movingShipsRound = false;
        waitTimeout = 20;
        if (isOnline)
            sendFleet();
        if (shipsPlaced) {
            afterShipsPlaced();
        }
        else
            seaBoard.setTitleText(txtWaitingRasstanov);
    }

    void applyShot(int player) {
        // The given player loses: passing 0 makes seat 1 the winner, and passing 1 makes seat 0
        // the winner. endGame runs before the point is added, and then the score is shown, the
        // fleet is disabled and the record is saved.
        playerWin = (player == 0) ? 1 : 0;
        roundFinished = true;
        endGame(playerWin);
        points[playerWin]++;
        showSeatScore(playerWin);
        seaBoard.disableFleet();
        onMoveMade();
    }

    public boolean fireAt(int row, int col, Runnable directHitCallback) {
        // Returns shootEnemy's result, and onPlayMove takes that result as the hit flag.
        return seaBoard.shootEnemy(row, col, directHitCallback);
    }

    @Override
    void setVictoryState(int stat) {
        super.setVictoryState(stat);

        // No handler is attached during arrangement or for a negative state. hodTxt is indexed by
        // stat, so stat must be 0 or 1. A tap records the cell in lastShot and sets pendingAction
        // to 1.
        if (!movingShipsRound&&stat >= 0) {
            seaBoard.setTitleText(hodTxt[stat]);
            seaBoard.setActiveTurn(stat, (row, col) -> {
                lastShot.x = row;
                lastShot.y = col;
                pendingAction = 1;
            });
        }
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Sea");
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();

        loadTexture("universal/point.png");
        loadTexture("universal/pricel.png");
        loadTexture("universal/5inrow.png");
        loadTexture("universal/listKletka25.png");
        loadTexture("universal/ninePatchRect.png");
    }
}
