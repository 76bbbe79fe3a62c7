/*
 * Drives the client side of a backgammon-style board game on a scene2d stage: it turns game
 * messages into checker, dice and highlight actors, and turns taps back into moves. Messages enter
 * through handleMessage. Dice are animated by rollDice, and promptNextMove asks the board which
 * checkers may move. pickChecker installs tap listeners on those checkers, and a tapped checker
 * gets a pulsing ring plus target highlights whose own tap moves it locally and sends MoveChecker.
 * The fields selectedChecker, highlightActors, movableCheckers, turnColor, diceAnimating and
 * moveEnded carry this state between callbacks. loadGameTextures must run first, since it creates
 * the board and dice actors that almost every other method uses.
 */
package app.talvotix;

import app.cards.SpriteAnimation;

import layout.SeatGeometry;
import layout.SeatLayout;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BackgammonGame;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BackgammonGameBoard;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker.COLOR;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.localGame.DiceRandomazerAntiDouble;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.NotifyMessage.CanMoveCheckers;
import com.raldavik.mkenin.netmsg.NotifyMessage.CanMovePlaces;
import com.raldavik.mkenin.netmsg.NotifyMessage.CheckerActive;
import com.raldavik.mkenin.netmsg.NotifyMessage.MoveChecker;
import com.raldavik.mkenin.netmsg.NotifyMessage.NewGame;
import com.raldavik.mkenin.netmsg.NotifyMessage.RoundOver;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import game.ui.ColorPickerDialog;

import app.game.ui2.PlayerSeatView;

import java.util.Random;

import app.minelor.CardGameScreen2;

public class TalvotixScreen extends CardGameScreen2 {
    private TalvotixAgreed talvotixAgreed;
    private BackgammonGame backgammonGame;
    private GameBoardView board;
    /**
     * Side length of each die actor, derived from the board width in updateCheckerSize.
     */
    float checkerSize;
    private Checker.COLOR turnColor; // checker color of the local player
    /**
     * Highlight and ring size, set once to 1.5 times the board's checker size.
     */
    private float checkerImageSize;
    private CheckerView selectedChecker; // currently selected checker on the board
    private ColorPickerDialog colorPicker; // выбор того, кто ходит первым
    private boolean diceRolled = false;
    Vector2[][] placePositions = new Vector2[2][4]; // координаты бросков двух игроков
    /**
     * One layout per player index, created in loadGameTextures and given geometry by setupStacks;
     * getSeatLayout hands them out.
     */
    SeatLayout[] stacks = new SeatLayout[2];
    boolean diceAnimating = false;
    /**
     * Indexed by die face minus one, so a roll of 6 uses index 5.
     */
    SpriteAnimation[] diceTextures = new SpriteAnimation[6];
    /**
     * Slots 0 and 1 show the two thrown dice; slots 2 and 3 are only on stage for a four-value
     * (double) roll.
     */
    AnimatedImage[] diceActors = new AnimatedImage[4];
    /**
     * Set by EndMove and by a restored game; when true, the next setTurn skips dice repositioning
     * and the move prompt, then clears it.
     */
    private boolean moveEnded =false;
    /**
     * Last list of checkers allowed to move; isMovableChecker reads it to gate selection.
     */
    private CanMoveCheckers movableCheckers=new CanMoveCheckers(10,-1);
    private final Array highlightActors = new Array(); // подсветка возможных ходов
    /**
     * Seat passed to BackgammonGame as first mover; startFirstRound sets it from the colour
     * picker.
     */
    private int firstPlayer=1;
    /**
     * Counts rolls made on the local seat's turn; restartRound resets it.
     */
    int dicesRolledCount=0;
    public boolean awaitingMove = false;


    public TalvotixScreen(CardGame g, TalvotixAgreed agreed) {
        super(g, cSettings.GAME_TYPE.TALVOTIX, cSettings.GAME_CODE.TALVOTIX, agreed);
        // The HUD is first pinned half an avatar in from the top-left corner; updateHudPosition
        // later replaces it.
        hudPosition = new Vector2(avatarSize/2f-5, CardGame.screenDesignHeight - avatarSize/2f);
        messageDelay = 0.01f;
    }

    @Override
    protected void onAgreedLoaded(BaseAgreed ag) {
        // Keeps the base and the typed reference pointing at the same object so talvotixType reads
        // stay consistent.
        agreed = talvotixAgreed = (TalvotixAgreed)ag;
    }

    @Override
    protected void loadAssets() {
        super.loadAssets();
        // The board image depends on the user's chosen board file; the six die animation sheets
        // follow, one per face.
        loadTextureAsync("backgrounds/games/"+app.settings.getGameBoardFileName(cSettings.GAME_TYPE.TALVOTIX));
        loadTextureAsync("universal/kubikAnim1.png");
        loadTextureAsync("universal/kubikAnim2.png");
        loadTextureAsync("universal/kubikAnim3.png");
        loadTextureAsync("universal/kubikAnim4.png");
        loadTextureAsync("universal/kubikAnim5.png");
        loadTextureAsync("universal/kubikAnim6.png");
        loadTextureAsync("universal/checkers.png");
        loadTextureAsync("universal/arrowExit.png");
    }

    private void setupStack(int playerIndex) {
        // Vertical offsets use two signs: the seat offset follows the local seat, while the stack
        // start and end follow the player index. With scale 1, player 0 gets startY at its label's
        // centre plus 65 and endY 90 above that; player 1 mirrors both downward.
        int localSeat = toLocalSeat(playerIndex);
        float vector = (localSeat==0?1f:-1f);
        float vector2 = (playerIndex==0?1:-1);
        stacks[playerIndex].geometry = new SeatGeometry();
        stacks[playerIndex].geometry.centerX = playerSeats[localSeat].getX(Align.center);
        stacks[playerIndex].geometry.centerY = playerSeats[localSeat].getY(Align.center)+vector*(30)*app.getScaleFactor();
        // Player index 0 gets a count of 12 and side 0, player 1 gets 10 and side 1.
        stacks[playerIndex].geometry.count = playerIndex==0?12:10;
        stacks[playerIndex].geometry.side = playerIndex==0?0:1;
        stacks[playerIndex].geometry.startX = app.getHalfViewWidth();
        stacks[playerIndex].geometry.startY = playerSeats[playerIndex].getY(Align.center)+vector2*65*app.getScaleFactor();
        stacks[playerIndex].geometry.endX = stacks[playerIndex].geometry.startX;
        stacks[playerIndex].geometry.endY = stacks[playerIndex].geometry.startY+vector2*(90)*app.getScaleFactor();
    }

    private void setupStacks() {
        setupStack(0);
        setupStack(1);
    }

    private void layoutPlaces() {
        if (board!=null) {
            for (int s=0;s<2;s++) {
                // A tenth of the board width separates dice, and seat 1 steps to the left instead.
                // With a width of 1000, seat 0 dice sit 100, 200, 300 and 400 right of the board's
                // aligned x, and seat 1 dice sit the same distances left.
                float increment = board.getWidth()/10;
                if (s==1) increment=-increment;
                for (int i = 0; i < 4; i++)
                    placePositions[s][i] = new Vector2(board.getAlignedX(1) + increment + i * increment, board.getAlignedY(1));
            }
        }
    }

    private void updateCheckerSize() {
        if (board!=null) {
            // Board width over 13.5, then scaled; a 1350-wide board gives 100 before
            // app.clampScale(1.5) is applied.
            checkerSize = board.getWidth()/13.5f;
            checkerSize = app.clampScale(1.5f) * checkerSize;
        }
    }

    private void layoutDice() {
        updateCheckerSize();
        layoutPlaces();
        for (int i=0;i<4;i++) {
            if (diceActors[i] != null) {
                diceActors[i].setSize(checkerSize, checkerSize);
                // Dice only snap to a seat once a turn is known; with turnPlayer at -1 they keep
                // their size change but not their place.
                if (turnPlayer>=0)
                    diceActors[i].setPosition(placePositions[turnPlayer][i].x, placePositions[turnPlayer][i].y, Align.center);
            }
        }
    }

    private void onCheckersList(NotifyMessage.CheckersListMessage data) {
        // The message carries the whole position, so the board is emptied first and every checker
        // is rebuilt from it.
        board.reset();
        // Colour index 0 in the message means white and 1 means black; places arrive in server
        // numbering and are converted in addChecker.
        Checker.COLOR[] colors = new Checker.COLOR[]{COLOR.WHITE, COLOR.BLACK};
        for (NotifyMessage.Checker checker : data.checkers) {
            addChecker(checker.id, colors[checker.color], checker.place);
        }
        // Проверяем turnColor ДО обращения к turnPlayer
        if (turnColor != null) {
            // Seat 0 is always the local player, so its own colour becomes pickable; in hot-seat
            // play the other side's colour is enabled and the move id to wait for is taken from
            // the last CanMoveCheckers.
            if (turnPlayer == 0) {
                // Если мы ходим — подсвечиваем свои фишки
                pickChecker(turnColor);
            } else {
                // Если ходит другой человек — подсвечиваем ему фишки
                if (app.settings.humanToHuman) {
                    setWaitMoveId(movableCheckers.moveID);
                    awaitingMove = true;
                    pickChecker(turnColor == Checker.COLOR.WHITE ? Checker.COLOR.BLACK : Checker.COLOR.WHITE);
                }
            }
        }
    }

    private void addPlaceHighlight(int id) {
        // Spectators never get tappable targets.
        if (app.viewersMode) return;
        // Ids 24 and above are bear-off targets drawn as exit arrows instead of board rings.
        if (id>23) {
            addExitArrow(id);
            return;
        }
        Texture tex = loadTexture("universal/checkers.png");
        TextureRegion region = new TextureRegion(tex,256,0,128,128);
        Image actor = new Image(region);
        actor.setSize(checkerImageSize, checkerImageSize);
        actor.setOrigin(Align.center);
        Vector2 pos = board.getPlacePosition(id);
        actor.setPosition(pos.x,pos.y,Align.center);
        // With hints off the ring is fully transparent but still receives taps, so the move works
        // either way.
        if (CardGame.cardHintVisible)
            actor.setColor(0,1f,0,0.5f);
        else
            actor.setColor(0,1f,0,0);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                    // The move is applied to the board view at once, before the server answers,
                    // and the place id is converted back to server numbering for the message.
                    clearSelection();
                    resetHints();
                    if (selectedChecker!=null) {
                        int oldId = board.getPlaceIdOfChecker(selectedChecker.getId());
                        board.moveChecker(selectedChecker.getId(),oldId,id);
                        // Re-checking movable checkers here lets the remaining dice of the roll be
                        // played without waiting for a new turn.
                        promptNextMove(turnPlayer);
                        sendMessage2(new NotifyMessage.MoveChecker(selectedChecker.getId(), toInternalPlace(id),getWaitMoveID()));
                        selectedChecker.setSelected(false);
                        selectedChecker=null;
                    }
            }
        });
        highlightActors.add(actor);
        addToLayer(actor, LayerSlot.DOWN);
    }

    /**
     * Adds a ring under the chosen checker that pulses between scale 1 and 1.2, 0.6 seconds each
     * way, until clearSelection removes it.
     */
    private void showPickedChecker(CheckerView pickedChecker) {
        Texture tex = loadTexture("universal/checkers.png");
        TextureRegion region = new TextureRegion(tex,256,0,128,128);
        Image actor = new Image(region);
        actor.setSize(checkerImageSize, checkerImageSize);
        actor.setOrigin(Align.center);
        actor.setPosition(pickedChecker.getImage().getX(Align.center),pickedChecker.getImage().getY(Align.center),Align.center);
        // Because the ring joins highlightActors, the list is no longer empty, which blocks
        // selecting a second checker in pickChecker until this one is deselected.
        highlightActors.add(actor);
        SequenceAction seq = Actions.sequence();
        seq.addAction(Actions.scaleTo(1.2f,1.2f,0.6f));
        seq.addAction(Actions.scaleTo(1f,1f,0.6f));
        actor.addAction(Actions.forever(seq));
        addToLayer(actor, LayerSlot.DOWN);
        // Raising the checker image keeps the ring, added later to the same layer, drawn beneath
        // it.
        pickedChecker.getImage().toFront();
    }

    private void addChecker(int id, Checker.COLOR color, int place) {
        // Checkers are placed by internal place id, so the caller must pass the server place.
        CheckerView checker = new CheckerView(app, color, id);
        checker.setSize(board.getCheckerSize(), board.getCheckerSize());
        addToLayer(checker.getImage(), LayerSlot.DOWN);
        board.addChecker(checker, toInternalPlace(place));
    }


    private void resetHints() {
    }

    /**
     * Maps between server place ids and this view's ids; only player 1's view is changed. Ids 24
     * and 25 swap, as do 26 and 27; any id above 27 becomes 26. For board points, talvotix types 0
     * and 3 shift by 12 (5 becomes 17, 15 becomes 3), and other types mirror (5 becomes 18). Each
     * rule maps 0 to 27 onto itself such that applying it twice returns the input, which is why
     * the same method also converts outgoing move targets.
     */
    private int toInternalPlace(int externalPlace) {
        if (playerId==1) {
            if (externalPlace > 25)
                return (externalPlace == 26) ? 27 : 26;
            if (externalPlace > 23)
                return (externalPlace == 24) ? 25 : 24;
            byte talvotixType = talvotixAgreed.talvotixType;
            // для типов 0 и 3 доска сдвинута на 12 пунктов, для остальных — зеркальна
            if (talvotixType != 0 && talvotixType != 3)
                return 23 - externalPlace;
            int shifted = externalPlace - 12;
            return (shifted < 0) ? externalPlace + 12 : shifted;
        }
        return externalPlace;
    }

    private int[] mapPlaceIds(int[] placeIds) {
        // A null list is passed through so CanMovePlaces without targets stays null.
        if (placeIds == null) return null;
        int[] mapped = new int[placeIds.length];
        for (int i = 0; i < placeIds.length; i++) {
            mapped[i] = toInternalPlace(placeIds[i]);
        }
        return mapped;
    }

    private void createBoard() {
        addToLayer(board = new GameBoardView(app, playerId, (TalvotixAgreed)agreed), LayerSlot.DOWN);
        board.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
    }

    private PlayerSeatView createLabel(String text, float offset, float y) {
        // The seat gets the top layer to draw its own overlays while the seat itself sits in the
        // down layer.
        PlayerSeatView seat = new PlayerSeatView(app, text, offset, y, layers[LayerSlot.TOP.ordinal()]);
        addToLayer(seat, LayerSlot.DOWN);
        seat.toFront();
        return seat;
    }

    /**
     * Shows a roll on the seat given by dices.playerID. A negative die value marks a die already
     * used: its face is the absolute value and its animation is jumped to the end. In quick mode
     * dice appear at their spot at once; otherwise they fly in and incoming messages are held back
     * 1.6 seconds.
     */
    private void rollDice(NotifyMessage.Dices dices, boolean quickly) {
        diceRolled = true;
        board.dropDices(dices);
        boolean quick = quickly;
        Random rnd = new Random();
        if (!quick) {
            diceAnimating=true;
            nextMessageDelay = 1.6f;
        }
        int player = dices.playerID;
        for (int i = 0; i < 2; i++) {
            Vector2 forward = new Vector2(0,1);
            float angle;
            // Each of the two dice is thrown along its own direction: for player 0 the angles are
            // -135 and -129 degrees, and player 1 adds 180, giving 45 and 51. The die starts 650
            // units back along that direction.
            angle = 0+i*6-135;
            if (player==1)
                angle += 180;
            forward.rotate(angle);
            // Random jitter keeps dice from landing in an exact line: x gets 10 down to -9, y gets
            // 30 down to -29.
            final float jPosX = (10-rnd.nextInt(20));
            final float jPosY = (30-rnd.nextInt(60));
                int d = Math.abs(dices.dice[i]);
                diceActors[i].setAnimation(diceTextures[d - 1]);
                diceActors[i].setRotation(angle - 180);
                diceActors[i].clearActions();
                if (quick) {
                    diceActors[i].setPosition(placePositions[player][i].x+jPosX, placePositions[player][i].y+jPosY, Align.center);
                    // Advancing the animation by 2 seconds shows the settled face without the
                    // tumbling.
                    diceActors[i].act(2);
                    if (dices.dice[i]<0)
                        diceActors[i].finish();
                } else {
                    diceActors[i].setPosition(placePositions[player][i].x + forward.x * 650+jPosX, placePositions[player][i].y + forward.y * 650+jPosY, Align.center);
                    SequenceAction seq = Actions.sequence();
                    seq.addAction(Actions.moveToAligned(placePositions[player][i].x+jPosX, placePositions[player][i].y+jPosY, Align.center, 1.55f, Interpolation.fastSlow));
                    // Both thrown dice run this callback when they land, so promptNextMove may run
                    // twice; for a double the four-dice branch prompts after its own delay
                    // instead.
                    seq.addAction(Actions.run(() -> {
                        diceAnimating=false;
                        if(dices.dice[0]!=dices.dice[1])
                            promptNextMove(player);
                    }));
                    diceActors[i].addAction(seq);
                }
            addToLayer(diceActors[i], LayerSlot.MIDDLE);
        }
        // Dice 2 and 3 of a double repeat the face of die 0.
        int d = Math.abs(dices.dice[0]);
        diceActors[2].setAnimation(diceTextures[d - 1]);
        diceActors[3].setAnimation(diceTextures[d - 1]);
        diceActors[2].setPosition(placePositions[player][2].x, placePositions[player][2].y, Align.center);
        diceActors[2].setRotation(rnd.nextInt(30));
        diceActors[3].setPosition(placePositions[player][3].x, placePositions[player][3].y, Align.center);
        diceActors[3].setRotation(rnd.nextInt(30));
        if (dices.dice.length==4) {
            if (quick) {
                diceActors[2].setVisible(true);
                diceActors[3].setVisible(true);
                diceActors[2].act(2);
                diceActors[3].act(2);
                if (dices.dice[2]<0)
                    diceActors[2].finish();
                if (dices.dice[3]<0)
                    diceActors[3].finish();
                promptNextMove(player);
            } else {
                // Спрятать
                diceActors[2].clearActions();
                // The extra pair stays hidden for 1.5 seconds, roughly the 1.55-second flight of
                // the first two, and then the move prompt runs. Only die 2 carries the delayed
                // action, which reveals both.
                diceActors[2].setVisible(false);
                diceActors[3].setVisible(false);

                SequenceAction seq = Actions.sequence();
                seq.addAction(Actions.delay(1.5f));
                seq.addAction(Actions.run(() -> {
                    diceActors[2].setVisible(true);
                    diceActors[3].setVisible(true);
                    promptNextMove(player);
                }));
                diceActors[2].addAction(seq);
            }

            addToLayer(diceActors[2], LayerSlot.MIDDLE);
            addToLayer(diceActors[3], LayerSlot.MIDDLE);
        } else {
            // For a two-value roll the spare dice are taken off the stage, which promptNextMove
            // relies on when it counts dice with a parent.
            diceActors[2].remove();
            diceActors[3].remove();
        }

        if (!quick) playSound(app.assets2.diceSoundPath, 0.9f, 0.85f);
    }

    private void pickChecker(final COLOR color) {
        if (app.viewersMode) return;
        // Old listeners are cleared so only checkers of the given colour answer taps.
        board.clearPlaceListeners();
        board.setClickListeners(color, new GameBoardView.MoveListener() {
            @Override
            public void onMove(int placeId, CheckerView checker) {
                // Taps are ignored while thrown dice are still in flight.
                if (diceAnimating) return;
                // Tapping the selected checker again deselects it and removes its ring and
                // targets.
                if (checker.isSelected()) {
                    clearSelection();
                    checker.setSelected(false);
                    selectedChecker = null;
                } else {
                    // A new selection needs an empty highlight list and an id in movableCheckers.
                    // The board is asked for targets directly, and a failure is only logged so the
                    // tap does not crash the screen.
                    if (highlightActors.size == 0 && isMovableChecker(checker.getId())) {
                        checker.setSelected(true);
                        selectedChecker = checker;
                        showPickedChecker(checker);
                        sendCheckerActive(checker.getId());
                        try {
                            CanMovePlaces places = board.getCanMovePlaces(checker.getId(),turnPlayer);
                            showPlaces(places);
                        } catch (Exception e) {
                            app.logError(e);
                        }
                    }
                }
            }
        });
    }

    private void repositionDice() {
        if (diceActors!=null&&turnPlayer>=0)
            for (int i=0;i<4;i++) {
                if (diceActors[i]!=null)
                    diceActors[i].setPosition(placePositions[turnPlayer][i].x,placePositions[turnPlayer][i].y,Align.center);
            }
    }

    private void showPlaces(CanMovePlaces moves) {
        // A null list gives no highlights; ids above 23 become exit arrows in addPlaceHighlight.
        if(moves.placeId!=null) {
            for (int m : moves.placeId) {
                addPlaceHighlight(m);
            }
        }
    }

    private void applyMove(NotifyMessage.MoveChecker data) {
        // Incoming moves carry server place ids, so only the target is converted; the source comes
        // from the board view. A move already applied locally finds equal ids and leaves the board
        // alone.
        int oldId = board.getPlaceIdOfChecker(data.checkerId);
        int newId = toInternalPlace(data.toPlaceId);
        if (oldId !=newId) {
            if (data.toPlaceId<26&&(autoNextRound || turnPlayer>0))
                board.getCanMovePlaces(data.checkerId,turnPlayer);
            clearSelection();
            board.moveChecker(data.checkerId,oldId,newId);
        }
        // Moves onto ids below 26 hold the next message for 0.4 seconds so the checker animation
        // can be seen.
        if (data.toPlaceId<26)
            nextMessageDelay = 0.4f;
    }

    private void clearSelection() {
        // Removes every ring and target, including the picked-checker ring, and empties the list.
        for (Object hl : highlightActors)
            ((Image) hl).remove();
        highlightActors.clear();
    }
    private void sendCheckerActive(int checkerId) {
        sendMessage2(new CheckerActive(checkerId));
    }

    @Override
    protected Image createTopWidget() {
        return createMenuButton("Talvotix");
    }

    @Override
    protected void updateHudPosition() {
        hudPosition = new Vector2(5f, app.getViewHeight() - 5f);
        // With ads on, an offline game over, no full-screen ad at start and a wide screen, the HUD
        // drops 150 units.
        if (isGameOver()&&app.adsEnabled&&!isOnlineGame())
            if (!app.showFullScreenAtStartGame&&app.isWideScreen())
                hudPosition.y -=150;
        if (menu != null) {
            menu.setOrigin(Align.topLeft);
        }
    }

    @Override
    protected void restoreFullGame(NotifyMessage.FullGameParameters params) {
        super.restoreFullGame(params);
        talvotixAgreed = (TalvotixAgreed)params.gameAgreed;
        BackgammonGameBoard boardState = (BackgammonGameBoard)params.gameBoard;
        NotifyMessage.Dices lastDices = boardState.getLastDices();

        // The first mover's seat decides colours: if the local seat moved first it is white,
        // otherwise black.
        int firstMovePlayer = toLocalSeat(boardState.getFirstMovePlayer());
        this.turnColor = (firstMovePlayer == 0 ? COLOR.WHITE : COLOR.BLACK);

        this.board.setFirstMovePlayer(firstMovePlayer);
        // The last roll is redrawn quickly, with no flight or sound, so a restored game shows
        // current dice at once.
        if (lastDices!=null)
            rollDice(lastDices,true);
        nextMessageDelay = 0.01f;
        int takesFrom = boardState.getPlayerHand();
        // When the hand owner is not taking from home, moveEnded is set so the next setTurn skips
        // the move prompt.
        if (!boardState.isTakeFromHome(takesFrom)) {
            moveEnded=true;
        }
        // Offline games need the dice randomizer set again after restore.
        if (!onlineGame)
            backgammonGame.setDiceRandomazer(new DiceRandomazerAntiDouble(2,2));
    }

    @Override
    protected void onRoundOver(RoundOver roundOver) {
        savePreferences();
        int viewerId = roundOver.playerID;
        // A non-negative player id passes the turn to that seat; a negative one ends the turn and
        // closes the room.
        if (viewerId>=0) {
            if (!isGameOver()) onTurnChange(viewerId);
        } else if (!isGameOver()) {
            onTurnChange(-1);
            sendMessage2(new cSocketMessage.PlayerCloseRoomMessage());
        }
    }

    @Override
    protected String getPreferencesName() {
        boolean humanToHuman = app.settings.humanToHuman;
        // Game code, play mode and talvotix type all go into the name, so saves from different setups
        // stay apart. Example: backgammonGame<code>true3.dt.
        return "backgammonGame"+gameCode+humanToHuman+(int)(((TalvotixAgreed)agreed).talvotixType)+".dt";
    }

    @Override
    public void startNewRound(NotifyMessage.InitStartRoundParametersComplite irpt) {
        super.startNewRound(irpt);
        createTableWidgets();
        // The round start reuses the trumpSuit field to carry the first mover's player id; a
        // negative value leaves seats and colours unchanged.
        int firstPlayer = irpt.trumpSuit;
        if (firstPlayer>=0) {
            turnPlayer = toLocalSeat(firstPlayer);
            // Whoever moves first plays white, so the local player is white only when it is the
            // first mover.
            turnColor = (firstPlayer == playerId ? COLOR.WHITE : COLOR.BLACK);
            board.setFirstMovePlayer(firstPlayer == playerId ? 0 : 1);
        }
    }

    @Override
    protected void handleMessage(Object data) {
        // Message types are compared by exact class, so subclasses of these types fall through to
        // the base handler.
        if (data.getClass()==NotifyMessage.EndMove.class) {
            moveEnded=true;
        } else
        if (data.getClass()==NotifyMessage.CheckersListMessage.class) {
            onCheckersList((NotifyMessage.CheckersListMessage)data);
            if (diceRolled)
                promptNextMove(turnPlayer);
        } else
        if (data.getClass()==NotifyMessage.Dices.class) {
            resetHints();
            // Only rolls made during the local seat's turn are counted.
            if (turnPlayer==0) dicesRolledCount++;
            NotifyMessage.Dices dices = (NotifyMessage.Dices)data;
            rollDice(dices, dices.quick);
            if (!dices.quick) {
                nextMessageDelay = 2f;
            } else {
                // A quick roll on the computer's turn still waits 1 second so the computer's move
                // is not applied instantly.
                if (turnPlayer>0&&!app.settings.humanToHuman)
                    nextMessageDelay = 1f;
            }
        } else
        if (data.getClass()==NotifyMessage.UseDice.class) {
            // The server marks a die as used by its actor index, and the die is shown in its
            // finished state.
            diceActors[((NotifyMessage.UseDice)data).nDiceObject].finish();
        } else
        if (data.getClass()==CanMoveCheckers.class) {
            movableCheckers = (CanMoveCheckers)data;
            setWaitMoveId(movableCheckers.moveID);
            awaitingMove = true;
            resetHints();
            // Nothing is enabled here for the local player or a computer opponent, except that with
            // autoNextRound the local seat's next checker of the roll is asked of the computer. In
            // hot-seat play the opponent's colour becomes pickable.
            if (movableCheckers.playerID == playerId || !app.settings.humanToHuman) {
                if (autoNextRound && movableCheckers.playerID == playerId) promptNextMove(turnPlayer);
            } else { // player перетаскивает протвника
                    pickChecker(turnColor == COLOR.WHITE ? COLOR.BLACK : COLOR.WHITE);
            }
        } else
        if (data.getClass()==CanMovePlaces.class) {
            // Target lists are only useful while a checker is selected; without one the message is
            // dropped.
            if (selectedChecker!=null) {
                // Player 1's targets come in server numbering on its own turn and are converted
                // before highlighting.
                if (playerId==1&&turnPlayer==0) {
                    CanMovePlaces place = ((CanMovePlaces)data);
                    place.placeId = mapPlaceIds(place.placeId);
                }
                // Earlier targets are dropped but the picked-checker ring, added first, stays.
                clearExtraHighlights();
                if (turnPlayer==0 || app.settings.humanToHuman) {
                    showPlaces((CanMovePlaces) data);
                }
            }
        } else
        if (data.getClass()==MoveChecker.class) {
            NotifyMessage.MoveChecker move = (NotifyMessage.MoveChecker)data;
            applyMove(move);
            // Computer moves onto the board (below 24) are spaced 0.5 seconds apart.
            if (turnPlayer>0&&!app.settings.humanToHuman&&move.toPlaceId<24)
                nextMessageDelay = 0.5f;
        } else
            super.handleMessage(data);
    }

    @Override
    protected void onPlayerIdSet() {
        // Gives the board a hand owner once the local player id is known, only if none is set yet.
        board.setPlayerHandIfUnset(playerId);
    }

    @Override
    protected void setTurn(int player) {
        // Colours are fixed on the first turn only: seat 0 moving first makes the local player
        // white.
        if (turnPlayer<0 && turnColor==null) { // если цвета ещё не назначены — назначаем по первому ходящему
            turnColor = (player == 0 ? COLOR.WHITE : COLOR.BLACK);
            board.setFirstMovePlayer(player);
        }
        super.setTurn(player);
        board.setPlayerHand(player);
        // The indicator is re-added after moving so it lands back on the down layer above earlier
        // actors.
        if (turnIndicator!=null&&player>=0) {
            turnIndicator.remove();
            turnIndicator.setPosition(avatarPositions[player].x, avatarPositions[player].y, Align.center);
            addToLayer(turnIndicator, LayerSlot.DOWN);
        }
        clearSelection();
        resetHints();
        // While waiting for a reconnect the local player gets no pickable checkers; in hot-seat
        // the other side's colour is enabled instead.
        if (player == 0 && !waitingReconnect) {
            pickChecker(turnColor);
            nextMessageDelay = 0.01f;
        } else if (app.settings.humanToHuman)
            pickChecker(turnColor == COLOR.WHITE ? COLOR.BLACK : COLOR.WHITE);
        else resetHints();
        if (!moveEnded) {
            repositionDice();
            board.disableHomeTake();
            promptNextMove(player);
        }
        // Set after promptNextMove, so this overrides the false that promptNextMove may have set.
        awaitingMove = true;
        moveEnded = false;
    }

    @Override
    protected void updateViewport() {
        // The board is laid out first because dice size and spots are read from its new width and
        // anchors.
        board.layoutBoard();
        layoutDice();
    }

    boolean isMovableChecker(int checkerId) {
        // A null id list means nothing may be selected.
        if (movableCheckers.checkerId != null) {
            for (int id:movableCheckers.checkerId) {
                if (id == checkerId) return true;
            }
        }
        return false;
    }

    public void playSound(String path, float volume, float pitch) {
        if (app.settings.soundEnabled && path != null) {
            Sound sound;
            // Sounds already in the shared asset manager are used directly; otherwise the screen's
            // own manager loads the file synchronously, blocking until it is ready. A negative
            // volume plays at the sound's defaults.
            if (app.assets2.assets.isLoaded(path)) {
                sound = app.assets2.assets.get(path, Sound.class);
            } else {
                if (!assets.isLoaded(path)) {
                    assets.load(path, Sound.class);
                    assets.finishLoading();
                }
                sound = assets.get(path, Sound.class);
            }
            if (volume >= 0) {
                sound.play(volume, pitch, 0);
            } else {
                sound.play();
            }
        }
    }


    @Override
    protected void onNewGame(NewGame data) {
        super.onNewGame(data);
        // In an online game a new game only restarts the round when the client flag is set.
        if (onlineGame && hasNetworkClientFlag()) {
            restartRound();
        }
    }

    void showTurnPicker(ColorPickerDialog.ColorListener listener) {
        // Any previous picker is removed so only one dialog is on screen.
        if (colorPicker!=null) colorPicker.remove();
        colorPicker = new ColorPickerDialog(app, 1, listener, false);
        addToLayer(colorPicker, LayerSlot.TOP);
    }

    @Override
    protected void createPlayerModels2() {
        // Seats are rebuilt on every layout pass, so the old ones are removed and disposed first.
        if (playerSeats != null) {
            for (PlayerSeatView seat : playerSeats) {
                seat.remove();
                seat.dispose();
            }
        }
        playerSeats = new PlayerSeatView[2];
        playerSeats[0] = createLabel(playerNames[0],250,board.getAlignedY(4));
        playerSeats[1] = createLabel(playerNames[1],250,board.getAlignedY(2));
        // Stack geometry reads the new seats' positions, so it must follow their creation.
        setupStacks();
    }

    @Override
    protected void startFirstRound() {
        // Only offline games against the computer ask who starts; picking colour 1 makes the local
        // seat (0) first, and any other choice makes the computer first.
        if (!app.settings.humanToHuman&&!onlineGame)
            showTurnPicker(new ColorPickerDialog.ColorListener() {
                @Override
                public void onSelected(int color) {
                    if (color==1)
                        firstPlayer = 0;
                    else
                        firstPlayer = 1;
                    backgammonGame.setFirstMovePlayer(firstPlayer);
                    restartRound();
                }
            });
        else
            restartRound();
    }

    @Override
    protected void updateLayout() {
        super.updateLayout();
        // Each layout pass rebuilds the player seats and stacks from the new board anchors.
        createPlayerModels2();
        if (turnIndicator != null) {
            updateAvatarPositions();
            if (turnPlayer>=0)
                turnIndicator.setPosition(avatarPositions[turnPlayer].x,avatarPositions[turnPlayer].y, Align.center);
        }
    }

    @Override
    protected boolean hasSettingsButtonAlt() {
        return false;    }

    @Override
    public void dispose() {
        super.dispose();
        // Animations are owned here, made in loadGameTextures, and disposed with the screen.
        for (SpriteAnimation d:diceTextures)
            d.dispose();
    }

    @Override
    protected void restoreLoadedGame() {
        agreed = talvotixAgreed  = (TalvotixAgreed) game.getAgreed();
    }

    @Override
    protected void startFreshGame() {
        agreed = talvotixAgreed = app.settings.talvotixAgreed;
    }

    @Override
    protected void updateScoreWidget() {
    }

    @Override
    protected void loadGameTextures() {
        super.loadGameTextures();
        // The board must exist before sizes are read from it, and the dice animations before the
        // actors that use them. All four actors start below the screen at x from 950 to 1400 until
        // the first roll places them.
        createBoard();
        stacks[0] = new SeatLayout();
        stacks[1] = new SeatLayout();
        checkerImageSize = board.getCheckerSize() * 1.5f;
        updateCheckerSize();
        layoutPlaces();

        diceTextures[0] = new SpriteAnimation("universal/kubikAnim1.png",false);
        diceTextures[1] = new SpriteAnimation("universal/kubikAnim2.png",false);
        diceTextures[2] = new SpriteAnimation("universal/kubikAnim3.png",false);
        diceTextures[3] = new SpriteAnimation("universal/kubikAnim4.png",false);
        diceTextures[4] = new SpriteAnimation("universal/kubikAnim5.png",false);
        diceTextures[5] = new SpriteAnimation("universal/kubikAnim6.png",false);

        for (int i=0;i<4;i++) {
            diceActors[i] = new AnimatedImage(diceTextures[0], 950+i*150, -150, checkerSize, checkerSize, 0);
        }
    }

    @Override
    protected void restartRound() {
        // The board and dice are cleared before the base restart, and turnColor is nulled so
        // setTurn assigns colours again for the new round.
        dicesRolledCount=0;
        if (board!=null) {
            board.reset();
            for (Actor d:diceActors) {
                if (d!=null)
                    d.remove();
            }
        }
        turnColor = null;
        selectedChecker =null;
        clearSelection();
        super.restartRound();
    }

    void addExitArrow(int id) {
        // The arrow texture is flipped for id 25 so it points the other way. Id 24 sits three
        // quarters across the view on the seat-0 row; any other id sits one quarter across on the
        // seat-1 row.
        TextureRegion region = new TextureRegion(loadTexture("universal/arrowExit.png"),0,0,128,128);
        if (id==25) region.flip(true,false);
        Actor actor = new Image(region);
        actor.setSize(app.getScaleFactor() * 100, app.getScaleFactor() * 100);
        if (id==24)
            actor.setPosition(app.getHalfViewWidth() * 1.5f,board.getAlignedY(4),Align.center);
        else
            actor.setPosition(app.getHalfViewWidth() * 0.5f,board.getAlignedY(2),Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                    clearSelection();
                    resetHints();
                    // Tapping an arrow bears the selected checker off, with the same local move,
                    // re-prompt and message as a board target.
                    if (selectedChecker!=null) {
                        int oldId = board.getPlaceIdOfChecker(selectedChecker.getId());
                        board.moveChecker(selectedChecker.getId(),oldId,id);
                        promptNextMove(turnPlayer);
                        sendMessage2(new NotifyMessage.MoveChecker(selectedChecker.getId(), toInternalPlace(id),getWaitMoveID()));
                        selectedChecker.setSelected(false);
                        selectedChecker=null;
                    }
            }
        });
        highlightActors.add(actor);
        addToLayer(actor, LayerSlot.MIDDLE);
    }

    void promptNextMove(int player) {
        // Only the local seat, or any seat in hot-seat play, is prompted; computer turns are
        // driven by messages.
        if (app.settings.humanToHuman||(player==0)) {
            movableCheckers = board.getCanMoveCheckers(player,getWaitMoveID());
            if (player==0) { // включить интерфейс для игрока
               if (movableCheckers.checkerId!=null) {
                   awaitingMove = false;
                   pickChecker(turnColor);
                   // With autoNextRound the computer is asked to play the local seat's next die.
                   // It counts dice on stage and those not yet finished, and sends only when at
                   // least one is unfinished and at least one is used: a fresh pair gives 2 and 2,
                   // so nothing is sent, while a double with one used gives 4 and 3, so it sends.
                   if (turnPlayer==0&&autoNextRound && movableCheckers.checkerId.length>0&&!board.hasWinner()) {
                       boolean hasMove=false;
                       int d=0;
                       int d0=0;
                       for (AnimatedImage act:diceActors) {
                           if (act.getParent()!=null) {
                               d0++;
                               if (act.isFinished()) continue;
                               hasMove = true; d++;
                           }
                       }
                       if (hasMove&&d0!=d)
                            gameChannel.sendMessage(new NotifyMessage.MoveCompPlayer(playerId));
                   }
               }
            } else {
                if (app.settings.humanToHuman)
                    if (movableCheckers.checkerId!=null) {// включить интерфейс для второго игрока
                        pickChecker(turnColor == COLOR.WHITE ? COLOR.BLACK : COLOR.WHITE);
                    }
            }
        }
    }

    @Override
    protected BaseGame createBaseGame(int nG) {
        // The first mover is read from firstPlayer, so the colour picker must set it before
        // restartRound creates the game.
        backgammonGame = new BackgammonGame(isOnlineGame(), nG, app.settings.humanToHuman,firstPlayer);
        backgammonGame.setDiceRandomazer(new DiceRandomazerAntiDouble(2,2));
        return backgammonGame;
    }

    @Override
    protected void onRoundEnd() {
        clearSelection();
        if (selectedChecker!=null)
            selectedChecker.setSelected(false);
        selectedChecker = null;
        resetHints();
    }

    void clearExtraHighlights() {
        // Pops all but the first highlight, which is the picked-checker ring added before any
        // targets. With 4 entries it pops 3; with an empty list the count is -1 and nothing runs.
        int s = highlightActors.size-1;
        for (int i=0;i<s;i++) {
            Image img = ((Image)highlightActors.pop());
            img.remove();
        }
    }

    @Override
    public SeatLayout getSeatLayout(int seat) {
        return stacks[seat];
    }

}
