/*
 * Client-side screen for the King card game. It maps the round list from KingRoundsManager to
 * localized names, which are shown as rows of the big points list and as a centered hint. It turns
 * trump and contract messages (a suit, -1 for no trump, -2 for last card) into on-card messages,
 * and sends the local player's bets and card moves to the game object. nRound, _playerSetSuit and
 * _roundPoints are shared by round start, message handling and state restore. initRoundsNames must
 * run after the agreed rules are loaded and before updateRoundTypeHintText reads the names.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.king;

import G6.FourPlayerInitiator;
import G6.GameInitiator2;

import H6.RoundNamesManager;

import K6.DialogCloseAction;

import N6.BigPointsList;

import Q6.CardPack2;
import Q6.PlayingCard;
import Q6.TableCardPack;

import com.raldavik.mkenin.agf.GdxGame;

import S6.SuitSelectList;

import T5.SelectListBase;

import V6.HintLabel;

import c0.LayoutUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseCardGameScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.king.KingGame;
import com.raldavik.mkenin.agf.newVersion.king.KingGameBoard;
import com.raldavik.mkenin.agf.newVersion.king.KingGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.king.KingRoundsManager;
import com.raldavik.mkenin.agf.newVersion.king.KingRoundsManager.ROUND_TYPE;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

import k7.ColorPalette;

public class KingScreen extends BaseCardGameScreen {
    /**
     * Index into roundsNamesManager.roundNames. NewGame sets it to -1 so the first NewRound makes
     * it 0.
     */
    public int nRound;
    private RoundNamesManager roundsNamesManager;
    private KingRoundsManager kingRoundsManager;
    private KingAgreed _kingAgreed;
    /**
     * Local id of the player who set the trump or contract. NewRound resets it to -1, and the -2
     * last-card handling uses it to index _playersPacks.
     */
    private int _playerSetSuit;
    /**
     * Seconds left before the trump setter's revealed last card is closed again. update counts it
     * down.
     */
    private float _timeToHideLastCard;
    private HintLabel roundTypeHint;
    /**
     * Points for the current round, one slot per seat. Its size follows getNumPlayers, so it is
     * reallocated whenever a round starts, ends or is restored.
     */
    private int[] _roundPoints;
    /**
     * One message per language index, read with getLang().
     */
    private String[] lastStr, noTrump;

    public KingScreen(GdxGame gdxGame, KingAgreed agreed) {
        super(gdxGame, cSettings.GAME_TYPE.KING, cSettings.GAME_CODE.KING, agreed);
        this.nRound = 0;
        this.roundsNamesManager = new RoundNamesManager();
        this.kingRoundsManager = new KingRoundsManager();
        this.lastStr = new String[]{"Последняя","Остання","On last",};
        this.noTrump = new String[]{"Без козыря","Без козиря","No trump"};
    }

    /**
     * Once the table holds one card from each player the trick is complete, and the listen delay
     * is cut to zero.
     */
    private void OnPlayerMove(NotifyMessage.PlayerMove playerMove) {
        int np = getNumPlayers();
        if (this._tablePack.cards.size() == np) {
            this._timeToListenMessage = 0;
        }
    }

    /**
     * With _playerHand == 2 the move is sent for the seat two places ahead, wrapping round. For
     * example, with 4 players and _myID 3, the id becomes 5 and then 1.
     */
    private void SendMoveMessage(PlayingCard card, boolean b) {
        // The second argument is true only when the auto-move timer is at or below 2 seconds.
        this.InitPlayerPackToWaitMove(true, this._timeToAutoMove <= 2.0f);
        int playerid = this._myID;
        if (this._playerHand == 2) {
            playerid += 2;
            if (playerid >= this.getNumPlayers()) {
                playerid -= this.getNumPlayers();
            }
        }
        int moveid = this.getWaitMoveID();
        this.SendMessageToGame(new NotifyMessage.PlayerMove(playerid, card.suit, card.power, moveid));
        // Only with more than 2 seconds left on the auto-move timer is the card placed on the
        // table locally right away.
        if (this._timeToAutoMove > 2.0f) {
            this._tablePack.placeCard(card,_myID, false);
        }
    }

    /**
     * Reads _kingAgreed through kingRoundsManager.init, so the agreed rules must be loaded first.
     * Builds one name per round by joining a take or not-take prefix with the target word. Any
     * unmatched round type gets the text "error".
     */
    private void initRoundsNames() {
        this.kingRoundsManager.init(this._kingAgreed);
        RoundNamesManager namesManager = this.roundsNamesManager;
        KingRoundsManager.ROUND_TYPE[] rounds = this.kingRoundsManager.rounds;
        int lang = this.getLang();
        namesManager.roundNames = new String[rounds.length];
        for (int i = 0; i < rounds.length; ++i) {
            KingRoundsManager.ROUND_TYPE type = rounds[i];
            String name;
            if (type == KingRoundsManager.ROUND_TYPE.HVAL) {
                name = namesManager.hval[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.NOT_TAKE) {
                name = namesManager.notTakePrefix[lang] + namesManager.notTakeSuffix[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY) {
                name = namesManager.notTakePrefix[lang] + namesManager.boy[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.NOT_TAKE_GIRL) {
                name = namesManager.notTakePrefix[lang] + namesManager.girl[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.NOT_TAKE_HEARTS) {
                name = namesManager.notTakePrefix[lang] + namesManager.hearts[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING) {
                name = namesManager.notTakePrefix[lang] + namesManager.king[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.NOT_TAKE_LAST) {
                name = namesManager.notTakePrefix[lang] + namesManager.last[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) {
                name = namesManager.notTakeAll[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.TAKE) {
                name = namesManager.takePrefix[lang] + namesManager.takeSuffix[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.TAKE_BOY) {
                name = namesManager.takePrefix[lang] + namesManager.boy[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.TAKE_GIRL) {
                name = namesManager.takePrefix[lang] + namesManager.girl[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.TAKE_HEARTS) {
                name = namesManager.takePrefix[lang] + namesManager.hearts[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.TAKE_KING) {
                name = namesManager.takePrefix[lang] + namesManager.king[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.TAKE_LAST) {
                name = namesManager.takePrefix[lang] + namesManager.last[lang];
            } else if (type == KingRoundsManager.ROUND_TYPE.TAKE_ALL) {
                name = namesManager.takeAll[lang];
            } else {
                name = "error";
            }
            namesManager.roundNames[i] = name;
        }

        // Rebuild the round name rows of the big points list
        BigPointsList pointsList = this._bigPointsList;
        // The list shares the manager's array, so later edits to it show up here too.
        pointsList.rowNames = this.roundsNamesManager.roundNames;
        pointsList.rowHeight = 40.0f;
        ArrayList<Label> labels = pointsList.rowLabels;
        // Old labels are removed from the stage and from the list first, so a repeated call does
        // not stack duplicate rows.
        for (Label label : labels) {
            label.remove();
        }
        labels.clear();
        String[] rowNames = pointsList.rowNames;
        if (rowNames != null) {
            int row = 0;
            for (String rowName : rowNames) {
                GdxGame game = pointsList.game;
                HintLabel label = new HintLabel(game.font, (CharSequence) rowName);
                // Smaller text for tables with fewer than three players: 0.6 there, otherwise 0.7.
                float scale = pointsList.playerCount < 3 ? 0.6f : 0.7f;
                label.setFontScale(scale, scale);
                if (game.darkTheme) {
                    label.setColor(ColorPalette.darkThemeText);
                } else {
                    label.setColor(ColorPalette.lightThemeText);
                }
                // Rows are 40 units tall with a spacing value of 5, counted down from the top of
                // the background and indented 40 units from its left edge.
                label.setPosition(pointsList.background.getX() + 40.0f,
                        LayoutUtils.rowY(row, 40.0f, pointsList.background.getY(Align.top), 5.0f), Align.left);
                pointsList.addActor(label);
                labels.add(label);
                row++;
            }
        }
    }

    /**
     * The bet value is the chosen suit index. The two methods below send -1 for no trump and -2
     * for last card, the same codes CheckGameMessage reads back from SetTrumpSuit.
     */
    private void betWithValue(int n) {
        this.SendMessageToGame(new NotifyMessage.PlayerBet(this._myID, n, this.getWaitMoveID()));
    }

    private void betNoTrump() {
        this.SendMessageToGame(new NotifyMessage.PlayerBet(this._myID, -1, this.getWaitMoveID()));
    }

    private void betLastCard() {
        this.SendMessageToGame(new NotifyMessage.PlayerBet(this._myID, -2, this.getWaitMoveID()));
    }

    /**
     * The null check lets this run from resizeGameplayElements before LoadResources has created
     * the hint.
     */
    private void resizeRoundHint() {
        if (this.roundTypeHint != null) {
            // Text is 1.2 times the current game scale and centered on the screen.
            this.roundTypeHint.setFontScale(_gdxGame.getScale() * 1.2f);
            this.roundTypeHint.setPosition(_gdxGame.getCenterX(), _gdxGame.getCenterY(), Align.center);
            this.roundTypeHint.setFontScale(_gdxGame.getScale() * 1.2f);
            this.roundTypeHint.setPosition(_gdxGame.getCenterX(), _gdxGame.getCenterY(), Align.center);
        }
    }

    /**
     * Falls back to "error" when the names are not built yet or nRound is at or past the number of
     * rounds. The hint is added to the DOWN stage layer on each call.
     */
    private void updateRoundTypeHintText() {
        String[] roundNames = this.roundsNamesManager.roundNames;
        this.roundTypeHint.setText(roundNames != null && roundNames.length > this.nRound ? roundNames[this.nRound] : "error");
        this.resizeRoundHint();
        this.addStageActor(this.roundTypeHint, BaseGameScreen.STAGE_LAYER.DOWN);
    }

    @Override
    public void CheckGameMessage(Object msg) {
        // Surrender, round-over and move messages first close any open suit selection window.
        Gdx.app.log("CheckGameMessage", msg.toString());
        if (msg instanceof NotifyMessage.PlayerSurrender) this.HideWindows();
        else if (msg instanceof NotifyMessage.RoundOver) this.HideWindows();
        else if (msg instanceof NotifyMessage.PlayerMove) this.HideWindows();

        if (msg instanceof NotifyMessage.SetTrumpSuit) {
            this.HideWindows();
            NotifyMessage.SetTrumpSuit playerSuit = (NotifyMessage.SetTrumpSuit) msg;
            int playerID = playerSuit.playerID;
            this._playerSetSuit = playerID;
            // The trump sound plays only for non-spectators, outside GAME_ROUND, and when the
            // setter is not local player 0.
            if (!this._gdxGame.isSpectator && this._currentRoundState != GAME_STATE.GAME_ROUND && playerID != 0) {
                this._gdxGame.playSound(this._gdxGame.sounds.trumpSound);
            }
            this.clearMessagesOnCards();
            // The no-trump and last-card codes call the base setTrumpSuit directly, skipping the
            // override below that shows the suit in the points list. A real suit goes through the
            // override.
            if (playerSuit.trumpSuit == -1) {
                this.showMessageOnCard(playerID, this.noTrump[this.getLang()], Color.BLACK, 2.0F);
                super.setTrumpSuit(playerSuit.trumpSuit);
            } else if (playerSuit.trumpSuit == -2) {
                this.showMessageOnCard(playerID, this.lastStr[this.getLang()], Color.BLACK, 2.0F);
                super.setTrumpSuit(playerSuit.trumpSuit);
            } else if (playerSuit.trumpSuit >= 0) {
                this.showSuitMessageOnCard(playerID, playerSuit.trumpSuit, 2.0F);
                this.setTrumpSuit(playerSuit.trumpSuit);
            }
        } else if (msg instanceof NotifyMessage.ShowPlayerCards) {
            this.showTakedCards((NotifyMessage.ShowPlayerCards) msg);
        } else {
            super.CheckGameMessage(msg);
        }

        // Runs after the base class has handled the deal. When the main pack is empty and the
        // contract is last card (-2), the trump setter's last card is opened for 2 seconds. A
        // setter of 0 (local) or -1 (unset) is skipped by the > 0 test.
        if (msg instanceof NotifyMessage.DealCardToPlayer) {
            if (this._mainPack.cards.size() == 0) {
                if (this._playerSetSuit > 0 && _trumpSuit == -2) {
                    ((PlayingCard) this._playersPacks[this._playerSetSuit].getLastCard()).closed = false;
                    this._timeToHideLastCard = 2;
                }
            }
        }
    }

    @Override
    public BaseGame CreateGameObject(int n) {
        return new KingGame(this.isOnlineGame(), n);
    }

    /**
     * Table cards go to the win pack of player n after being copied to the previous-trick pack.
     * The size is read first because takeTopCard shrinks the table list.
     */
    @Override
    public void DropTableCards(int n) {
        int size = this._tablePack.cards.size();
        this.addTablePackToPrevTablePack();
        for (int i = 0; i < size; ++i) {
            PlayingCard card = _tablePack.takeTopCard();
            card.clearActions();
            this._winPacks.get(n).addCard(card);
        }
        showPrevTableIcon();
        this.hideTableHint();
    }

    public void HideWindows() {
        this.hideSuitSelectList();
    }

    @Override
    public void InitNewGameParameters(NotifyMessage.NewGame newGame) {
        super.InitNewGameParameters(newGame);
        this.initRoundsNames();
    }

    /**
     * A banner is allowed only while the local hand and the local win pack are both empty.
     */
    @Override
    public boolean IsCanShowBannerAdsAtRoundOver() {
        return this._playersPacks != null
                && this._playersPacks[0] != null
                && this._playersPacks[0].cards.size() == 0
                && this._winPacks.get(0).cards.size() == 0;
    }

    /**
     * Both agreed fields point at the same object, so the King-specific view and the base view
     * stay in step.
     */
    @Override
    public void LoadAgreedFromGame() {
        _gameAgreed = _kingAgreed = (KingAgreed) this._gameObject.getAgreed();
    }

    @Override
    public void LoadAgreedFromSettings() {
        _gameAgreed = _kingAgreed = this._gdxGame.settings.kingAgreed;
    }

    /**
     * The hint starts with a single space, white with a shadow. Touchable.disabled keeps it from
     * catching touch events meant for the table below.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();
        (this.roundTypeHint = new HintLabel(this._gdxGame.font, (CharSequence) " ")).setColor(Color.WHITE);
        this.roundTypeHint.useShadow = true;
        this.roundTypeHint.setTouchable(Touchable.disabled);
        this.resizeRoundHint();
    }

    /**
     * Set to -1 before the base NewGame so that the NewRound it may trigger brings the index to 0.
     */
    @Override
    public void NewGame() {
        this.nRound = -1;
        super.NewGame();
    }

    /**
     * nRound is advanced before both the hint text and the rounds manager are updated, so both see
     * the new round.
     */
    @Override
    public void NewRound() {
        super.NewRound();
        this._playerSetSuit = -1;
        ++this.nRound;
        this.updateRoundTypeHintText();
        this.kingRoundsManager.setRound(this.nRound);
        this._roundPoints = new int[getNumPlayers()];
    }

    @Override
    public void OnFinishLoadGame() {
        super.OnFinishLoadGame();
        this._roundPoints = new int[getNumPlayers()];
    }

    /**
     * A move for local player 0 is applied only if that card is still found in the hand. Moves by
     * other players are always applied.
     */
    @Override
    public void PlayerMove(final NotifyMessage.PlayerMove playerModel) {
        this.HideWindows();
        if (playerModel.playerID == 0) {
            if ((this._playersPacks[playerModel.playerID]).findCard(playerModel.suit, playerModel.power) != null) {
                super.PlayerMove(playerModel);
                this.OnPlayerMove(playerModel);
            }
        } else {
            super.PlayerMove(playerModel);
            this.OnPlayerMove(playerModel);
        }
    }

    @Override
    public void ProcessRedeal(int n, int n2) {
        // The listen delay is three times the global animation multiplier. The redeal text is
        // picked by the language setting.
        cSettings u0 = _gdxGame.settings;
        this._timeToListenMessage = u0.globalAnimationMultipler * 3.0f;
        this.InitRedealProcess(n, new String[]{"Контракт не выбран", "Контракт не обраний", "Contract not selected"}[u0.language]);
    }

    /**
     * n is turned into a local id, and the cards on the table are assigned to the players before
     * it, in order. For example, with 4 players, n = 1 and 3 cards, the first owner is 1 - 3 + 4 =
     * 2, then 3, then wrapping to 0.
     */
    @Override
    public void RestoreTablePack(GameTablePack gameTablePack, int n) {
        n = this.GetLocalPlayerID(n);
        TableCardPack tablePack = (TableCardPack) this._tablePack;
        int wavePlayer = (n - gameTablePack.getNumCards() < 0) ? (n - gameTablePack.getNumCards() + this.getNumPlayers()) : (n - gameTablePack.getNumCards());
        for (int i = 0; i < gameTablePack.getNumCards(); ++i) {
            final PlayingCard createCard = this.CreateCard(gameTablePack.getCard(i));
            createCard.closed = false;
            createCard.setTouchable(Touchable.disabled);
            this.addStageActor(createCard, STAGE_LAYER.MIDDLE);
            tablePack.placeCard(createCard,wavePlayer,true);
            createCard.ownerId = wavePlayer;
            this._allCardsImages.add(createCard);
            if (wavePlayer == this.getNumPlayers() - 1) {
                wavePlayer = 0;
            } else {
                ++wavePlayer;
            }
        }
    }

    /**
     * A playerID of 0 or more means the game has ended. A negative playerID means another round
     * follows, unless isGameOver already reports the end.
     */
    @Override
    public void RoundOver(NotifyMessage.RoundOver roundOver, int[] array) {
        this._dealPlayer = -1;
        this._roundResultList.setResults(roundOver.roundResultPoints, array, this._myID);
        this._pointsList.setGamePoints(this._myID,roundOver.gamePoints);
        this.hideTableHint();
        if (roundOver.playerID >= 0) {
            // Passed to OnGameOver: 1 when the local player's game points are 0 or less, otherwise
            // 0.
            int n2 = (roundOver.gamePoints[0] <= 0) ? 1 : 0;
            if (!this.isGameOver()) {
                this.OnGameOver(n2);
            }
            this._roundResultList.showGameOverState();
        } else {
            if (!this.isGameOver()) {
                this._roundResultList.showNextRoundState();
            } else {
                this._roundResultList.showGameOverState();
            }
            this.AddTableActorListener();
        }
        this.TryShowBanner();
        this.ShowRoundResultList();
        // Round points are cleared for the next round after the result list is shown.
        this._roundPoints = new int[getNumPlayers()];
    }

    @Override
    public synchronized void SendCardMove(PlayingCard card) {
        this.SendMoveMessage(card, !this._testMode);
    }

    @Override
    public void SetAgreed(BaseAgreed baseAgreed) {
        _gameAgreed = _kingAgreed = (KingAgreed) baseAgreed;
    }

    /**
     * The dealer is highlighted only while no trump or contract has been chosen (_trumpSuit below
     * zero). The id range check guards the reset call.
     */
    @Override
    public void SetPlayerDeal(NotifyMessage.PlayerDeal playerModel) {
        this._dealPlayer = playerModel.playerID;
        if (this._playerInfoOnTables != null) {
            if (this._trumpSuit < 0) {
                if (this._dealPlayer >= 0 && this._dealPlayer < this._playerInfoOnTables.length) {
                    this.ResetColorPlayerName(this._dealPlayer);
                }
                PickDealPlayerName();
            }
        }
    }

    /**
     * When local player 0 gets the hand during SPECIAL_ROUND, the suit choice list is shown,
     * unless this client is a spectator or still waiting for full game parameters. The chosen
     * value is sent as a bet.
     */
    @Override
    public void SetPlayerHand(int n) {
        super.SetPlayerHand(n);
        if (n == 0) {
            if (this._currentRoundState == GAME_STATE.SPECIAL_ROUND) {
                if (!this._gdxGame.isSpectator && !this._waitFullGameParameters) {
                    this.showSuitCheckList(this._gdxGame.getString("suitStr"), "OK", value -> betWithValue(value));
                }
            }
        }
    }

    /**
     * Zero points are stored but not shown. The array is created lazily in case no round has
     * started yet.
     */
    @Override
    public void SetPlayerRoundPoints(int n, int roundPoints) {
        if (this._playerInfoOnTables != null && roundPoints != 0) {
            super.SetPlayerRoundPoints(n, roundPoints);
        }

        if (this._roundPoints == null) this._roundPoints = new int[getNumPlayers()];
        this._roundPoints[n] = roundPoints;
    }

    @Override
    public GameInitiator2 createGameInitiator() {
        return new FourPlayerInitiator(5);
    }

    /**
     * Adds two buttons to the base suit list: no trump, which sends bet -1, and last card, which
     * sends bet -2. Each closes the dialog through a DialogCloseAction.
     */
    @Override
    public SelectListBase createSuitSelectListObject(String suitStr) {
        final SuitSelectList slc = new SuitSelectList(this._gdxGame, suitStr);
        final SuitSelectList suitSelectList = slc;
        String tmpStr = new String[]{"без козыря", "без козиря", "no trump"}[slc.game.settings.language];
        slc.noTrumpButton = suitSelectList.addButton(0.7f, new DialogCloseAction(4, slc, () -> betNoTrump()),tmpStr);
        final SuitSelectList list = slc;
        String tmpStr_2 = new String[]{"по последней", "за останньою", "last card"}[slc.game.settings.language];
        list.lastCardButton = list.addButtonScaled(0.7f, 1.0f, new DialogCloseAction(5, slc, () -> betLastCard()),tmpStr_2);
        return slc;
    }

    /**
     * Capped at 4 seats whatever the agreed player count.
     */
    @Override
    public int getNumPlayers() {
        return Math.min(this._gameAgreed.players, 4);
    }

    /**
     * The move checker is reconfigured on every call with the current round type, the trump setter
     * and the agreed rules, so its decision follows the latest round state.
     */
    @Override
    public boolean isCanMoveCard(PlayingCard playingCard, CardPack2 cardPack) {
        ((KingGameMoveChecker) this._canMoveChecker).setMoveParam(0, this.kingRoundsManager.roundType, this._playerSetSuit, this._kingAgreed);
        return super.isCanMoveCard(playingCard, cardPack);
    }

    @Override
    public boolean isCanSurrender() {
        // Surrender is allowed only in two-player games or offline games, and never after the game
        // is over.
        return (this.getNumPlayers() == 2 || !this.isOnlineGame()) && !this.isGameOver();
    }

    /**
     * When b is false, the King-specific field is synced from _gameAgreed before the base class
     * loads.
     */
    @Override
    public void loadAgreed(boolean b) {
        if (!b) {
            this._kingAgreed = (KingAgreed) this._gameAgreed;
        }
        super.loadAgreed(b);
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite initStartRoundParametersComplite) {
        super.onEndInitStartParameters(initStartRoundParametersComplite);
        this.CreateRoundResultList();

        // Trump -1 is passed to the player pack at round start.
        this.SetTrumpToPlayerPack(-1);

        // The listen delay grows with the seat count. For example, a base of 1, 4 players and a
        // multiplier of 1 give 1 × 2 × 4 × 1 = 8.
        _timeToListenMessage = _baseTimeToListenMessage * 2 * getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;
    }

    @Override
    public void resizeGameplayElements() {
        super.resizeGameplayElements();
        resizeRoundHint();
    }

    /**
     * The agreed rules are set first because initRoundsNames below reads _kingAgreed.
     */
    @Override
    public void restoreGameParameters(GameBoard gameBoard) {
        this._kingAgreed = (KingAgreed) (_gameAgreed = gameBoard._agreed);

        this.HideWindows();
        super.restoreGameParameters(gameBoard);

        this.initRoundsNames();

        // In betting and redeal states the local pack is put back into waiting for a move.
        if (this._currentRoundState == GAME_STATE.FIRST_BET
                || this._currentRoundState == GAME_STATE.REDEAL
                || this._currentRoundState == GAME_STATE.REDEAL_IN_GAME) {
            this.InitPlayerPackToWaitMove(true);
        }

        if (this._trumpSuit >= 0) {
            if (this._pointsList != null) {
                this._pointsList.showTrumpSuit(this._trumpSuit);
            }
        }

        KingGameBoard localBoard = (KingGameBoard) gameBoard;
        this._roundPoints = new int[this.getNumPlayers()];
        int n = this._myID;
        // The board stores points by absolute seat. n starts at _myID and wraps, so local seat i
        // reads board seat (_myID + i) mod the count. For example, with 4 players and _myID 2,
        // local seats 0, 1, 2 and 3 read board seats 2, 3, 0 and 1.
        for (int i = 0; i < localBoard.getNumPlayers(); ++i) {
            this._roundPoints[i] = localBoard.getRoundPoints(n);
            if (this._roundPoints[i] != 0) {
                this.SetPlayerRoundPoints(i, this._roundPoints[i]);
            }
            if (n < localBoard.getNumPlayers() - 1) {
                ++n;
            } else {
                n = 0;
            }
        }

        // Round index, trump setter and manager round are restored before the hint text is
        // refreshed from them.
        this.nRound = localBoard.getRoundNum();
        this._playerSetSuit = this.GetLocalPlayerID(localBoard.getTrumpSuitPlayer());
        this.kingRoundsManager.setRound(this.nRound);
        this.updateRoundTypeHintText();
    }

    /**
     * Also shows the suit in the points list. _pointsList is not null-checked here, unlike in
     * restoreGameParameters.
     */
    @Override
    public void setTrumpSuit(final int n) {
        super.setTrumpSuit(n);
        this._pointsList.showTrumpSuit(n);
    }

    /**
     * Left empty, so King does nothing when the first main-pack card is turned.
     */
    @Override
    public void OnTurnFirstMainPackCard() {
    }

    /**
     * Left empty, so King shows no main-pack trump hint.
     */
    @Override
    public void ShowMainPackTrumpHint() {
    }

    @Override
    public void update(float n) {
        super.update(n);
        // Counts down the 2-second reveal set in CheckGameMessage. When it reaches zero, all of
        // the trump setter's cards are closed.
        if (this._timeToHideLastCard > 0.0f) {
            this._timeToHideLastCard -= n;
            if (this._timeToHideLastCard <= 0.0f) {
                this._playersPacks[this._playerSetSuit].setCardsClosed(true);
            }
        }
    }

    /**
     * Left empty, so SetPlayerDeal's reset call changes no name colour in King.
     */
    @Override
    public void ResetColorPlayerName(int n) {
    }

    /**
     * Delegates with a null array, which is passed on to the round result list.
     */
    @Override
    public void RoundOver(NotifyMessage.RoundOver roundOver) {
        this.RoundOver(roundOver, null);
    }

}
