/*
 * Runs the table screen for a six-seat hold'em game. It turns incoming game messages into card,
 * chip and bank animations, and it shows the local player's betting controls when that player is
 * to act. Seat 0 is the local player throughout. _gamePoints, _playersBet and _playersAllRoundsBet
 * hold each seat's stack, its bet on the current street and its bet over the whole hand, and -1 in
 * _gamePoints marks an empty seat. CheckGameMessage dispatches bets, wins, board cards, seat
 * changes and special codes; SetPlayerHand and showBetList then pick which controls appear, and
 * each click handler replies through SendMessageToGame with a PlayerBet of -1 (fold or open), 0
 * (check) or a chip amount. initPositions must run before createBetUI because every button and the
 * slider read the vectors it fills, and the resize listener reruns both in that order.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Holdem6PlusAgreed;
import com.raldavik.mkenin.agf.gameScreens.portrait.MoveMessageFactory;
import com.raldavik.mkenin.agf.gameScreens.portrait.PokerResult;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.holdem_6.Holdem6PlusGame;
import com.raldavik.mkenin.agf.newVersion.holdem_6.Holdem6PlusGameBoard;
import com.raldavik.mkenin.agf.newVersion.holdem_6.ServerInfoListener;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticHoldem6Plus;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Arrays;

import com.raldavik.mkenin.agf.GdxGame;
import buttons.ButtonActor;
import buttons.ImageTextButton;
import cards.BaseCardPack;
import cards.CardPack2;
import cards.PlayingCard;
import dialogs.ConfirmDialog;
import formatting.PointsFormatter;
import hints.HintLabel;
import icons.IconPositionCreator;
import initiators.GameInitiator2;
import initiators.PokerGameInitiator;
import mathutil.MathHelper;
import places.PlaceSlot;
import poker.BankBox;
import poker.ChipActor;
import poker.PokerPlayerBox;
import poker.PokerTable;
import positions.PokerPositionInitiator;
import positions.PositionInitiator;
import sizes.CardSizeUtil;
import widgets.BattonActor;
import widgets.RoundsHintLabel;

public class Holdem6PlusScreen extends BaseCardGameScreen {
    /**
     * Holds the value of showAvatarsInGame at construction time. The constructor then switches
     * avatars off, and CloseGame writes this saved value back.
     */
    private final boolean _saveAvatartInGame;
    ImageTextButton returnButton;
    private BattonActor _batton;
    Texture buttonHoldemTexture;
    TextureRegion buttonHoldemTR;
    Vector2 raiseLineSize;
    Vector2 butSizeReisePart;
    private Vector2 betLeftButPos;
    private Vector2 betCenterButPos;
    private Vector2 betRightButPos;
    private Vector2 betButMaxReisePos;
    private Vector2 betButBankReisePos;
    private Vector2 betBut4BlindReisePos;
    private Vector2 betButMinusPos;
    private Vector2 betButPlusPos;
    private Vector2 butSize;
    Vector2 butPlusMinusSize;
    Vector2 raiseLineStartPos;
    float raiseLineMaxLength;
    float raiseLineCurPos = 0;
    Vector2 dragStartPos;
    private ImageTextButton foldButton;
    private ImageTextButton showCardsButton;
    private ImageTextButton raiseButton;
    private ImageTextButton betMaxReiseButton;
    private ImageTextButton betBankReiseButton;
    private ImageTextButton bet4BlindReiseButton;
    private ImageTextButton checkButton;
    private ImageTextButton callButton;
    private HintLabel betNumGlyph;
    private HintLabel callNumGlyph;
    ImageTextButton betPlusButton;
    ImageTextButton betMinusButton;
    private Slider betSlider;
    private TextureRegion chipTR;
    private TextureRegion bankChipTR;
    private ConfirmDialog _twiceDialog;
    private RoundsHintLabel _gameNameGlyph;
    private RoundsHintLabel _limitGlyph;
    private Holdem6PlusAgreed _holdem6PlusAgreed;

    private BankBox _bankBox;
    private ChipActor _bankChip;
    /**
     * Chip stack in front of each seat for the current street. addBetFishka creates or grows an
     * entry, and dropPlayerChips nulls it and sends its actor to the bank.
     */
    private ChipActor[] _playerChip = new ChipActor[6];
    /**
     * Set by OnClickNewButton and cleared in onEndInitStartParameters. While it is true, the end
     * of CheckGameMessage cuts both message delays to 0.01 seconds.
     */
    boolean waitNewGame = false;
    private int _bank;
    private boolean _isInitLocalGame;
    private boolean _roundOver;
    private Holdem6PlusGame _holdemGame;
    private ServerInfoListener _serverListener;
    private boolean _anteBetRound;
    int raiseSize;
    /**
     * Chips each seat has left, with -1 marking an empty seat. addBetFishka subtracts bets and
     * onReceiveWinMessage adds wins. onPlayerConnect, onPlayerDisconnect and restoreGameParameters
     * overwrite entries outright.
     */
    private int[] _gamePoints = new int[6];
    /**
     * Snapshot of _gamePoints. SpecialCode 0 compares seat 0's current stack with it to grow
     * _maxWin or _maxLost, and then copies the new stacks in.
     */
    private int[] _gamePrevPoints = new int[6];
    /**
     * Chips each seat has put in on the current street. dropPlayerChips zeroes one seat when its
     * chips leave for the bank, and NewRound zeroes them all.
     */
    private int[] _playersBet = new int[6];
    /**
     * Chips each seat has put in over the whole hand; only NewRound clears it. updateNameAsBet and
     * the straddle rule in onReceiveBetMessage use it to tell whether a seat has paid anything yet
     * this hand.
     */
    private int[] _playersAllRoundsBet = new int[6];
    /**
     * Offline games keep 10, and online games take the ante from the agreed rules in the
     * constructor. The plus/minus step, the minimum raise, the straddle floor and the 2A preset
     * are all derived from _ante.
     */
    private int _defaultAnte = 10;
    private int _ante = _defaultAnte;
    /**
     * NewRound sets this flag. While it is set, seat 0's own cards stay face down on its turn and
     * the bet list offers a straddle. It is cleared by any negative bet, which counts as an open,
     * or by a positive bet from a non-dealer seat that already has chips in this hand.
     */
    private boolean _straddle;
    private int _numTurns;
    private int _maxWin;
    private int _maxLost;

    /**
     * Localised prefix for the bank box, picked once by settings.language. The language must be 0,
     * 1 or 2 to index these three-entry arrays.
     */
    private String bankStr = new String[]{"Банк: ", "Банк: ", "Bank: "}[_gdxGame.settings.language];

    /**
     * Each label array below is indexed by language 0, 1 or 2. On any platform other than WebGL,
     * the constructor replaces the betting labels with English-only arrays.
     */
    private String[] openStr = {"открыть", "відкрити", "open"};
    private String[] foldStr = {"сброс", "сброс", "fold"};
    private String[] raiseStr = {"поднять", "поднять", "raise"};
    private String[] straddleStr = {"страддл", "страддл", "straddle"};
    private String[] betStr = {"ставка", "ставка", "bet"};
    private String[] callStr = {"поддержать", "поддержать", "call"};
    private String[] checkStr = {"проверить", "проверить", "check"};
    private String[] toStr = {"до ", "до ", "to "};
    private String[] roundStr = {" раунд", " раунд", " round"};


    /**
     * Per-seat away flag, set by cPlayerAFK and cleared by cPlayerAFKClear. When seat 0 is away it
     * gets no bet list and no turn timer, and it sees the return button instead.
     */
    private boolean[] _playerAFK = new boolean[6];
    PokerPlayerBox[] _playerBox = new PokerPlayerBox[6];

    private int _numBetRound;
    /**
     * Raise cap per street. NewRound sets it to 3 in limit games, and showBetList treats zero or
     * below as no cap. For example, with a cap of 3 and _numRaise at 3, only fold and check or
     * call are offered.
     */
    private int _maxRaise = -1;
    public int _numRaise = 0;
    /**
     * State of the two-board offer during SECOND_BET: 0 means no offer yet, 1 means offered and 2
     * means accepted. Each non-negative answer in onReceiveBetMessage increments it, and NewRound
     * resets it.
     */
    private int _twiceBoardCode;

    /**
     * Number of board cards on the table when the two-board offer was answered. SpecialCode 2
     * returns every card dealt after that point to the main pack.
     */
    private int _numCardsAtStartTwins = 0;

    PokerTable pokerTable;

    private String[] _denidedStr = {"отказано", "відмовлено", "denied"};
    private String[] _twiceQuestionStr = {"Предложить два борда?", "Запропонувати два борди?", "Suggest two boards?"};
    private String[] _twiceQuestionHint = {" предложил два борда.", " запропонував два борди.", " offered two boards."};
    private String[] _agreeAnswerStr = {"Вам предложили два борда.", "Вам поредували два борди.", "You've been offered two boards."};
    private String[] _agreeStr = {"Согласны?", "Згодні?", "Do you agree?"};
    private String[] _twiceAnswerHint = {" согласен на два борда.", " згоден на два борди.", " agrees to two boards."};
    Image[] pokerCombSprite;
    /**
     * One region per combination ordinal, cut from an 11-row strip in OnFinishLoadingResources.
     */
    private TextureRegion[] pockerCombTR = new TextureRegion[11];
    ButtonActor _returnButton;

    /**
     * Creation time of the screen. writeStatistic adds the milliseconds elapsed since then to the
     * statistic's allTime.
     */
    private long startTime;


    /**
     * Online games read the ante from the agreed rules, while offline games mark the agreement as
     * championat. Avatars stay hidden for the life of the screen, and _gamePoints starts at -1
     * everywhere so every seat counts as empty until a join or restore fills it.
     */
    public Holdem6PlusScreen(GdxGame gdxGame, Holdem6PlusAgreed holdem6PlusAgreed) {
        super(gdxGame, cSettings.GAME_TYPE.HOLDEM_6_PLUS, cSettings.GAME_CODE.HOLDEM_6_PLUS, holdem6PlusAgreed);
        gameUIManager.iconPositionCreator = createIconPositionCreator();
        _saveAvatartInGame = _gdxGame.showAvatarsInGame;
        _gdxGame.showAvatarsInGame = false;
        if (_gdxGame.settings.internetGame) {
            _ante = holdem6PlusAgreed.ante;
        } else {
            holdem6PlusAgreed.championat = true;
        }

        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            raiseStr = new String[]{"raise", "raise", "raise"};
            betStr = new String[]{"bet", "bet", "bet"};
            callStr = new String[]{"call", "call", "call"};
            checkStr = new String[]{"check", "check", "check"};
            foldStr = new String[]{"fold", "fold", "fold"};
            toStr = new String[]{"to ", "to ", "to "};
        }

        Arrays.fill(_gamePoints, -1);

        startTime = System.currentTimeMillis();
    }

    /**
     * Returns true when the slot's left edge lies beyond 80% of the screen's centre x; with a
     * centre of 400, that means past 320. Seats for which this holds anchor their player box at
     * its right edge and mirror the chip, card and dealer-button offsets.
     */
    public boolean isLeftPlace(PlaceSlot placeSlot) {
        return placeSlot.rect.left > _gdxGame.getCenterX() * 0.8f;
    }

    private IconPositionCreator createIconPositionCreator() {
        return new HoldemIconPositionCreator(this);
    }

    @Override
    public void PickDealPlayerName() {
    }

    @Override
    public void InitSword() {
    }

    /**
     * Shared factory for every betting control. It uses buttonHoldemTR, so the texture must be
     * loaded first. It centres the button on butPos at the limited scale and adds it to the stage
     * hidden, leaving showBetList to decide visibility.
     */
    private ImageTextButton createBetButton(final String butName, final Vector2 butPos, final Vector2 butSize,
                                         Runnable clickRunnable) {
        final ImageTextButton textButton = new ImageTextButton(_gdxGame, butName, buttonHoldemTR);
        textButton.setSize(butSize.x, butSize.y);
        textButton.setOrigin(Align.center);
        textButton.setScale(getBetButtonsMaxScale());
        textButton.setPosition(butPos.x, butPos.y, Align.center);
        textButton.getLabel().setFontScale(0.7f);
        textButton.setOnClick(clickRunnable);
        textButton.setVisible(false);
        addStageActor(textButton, STAGE_LAYER.MIDDLE);
        return textButton;
    }

    /**
     * Each create*Button method builds its button on the first call. On later calls from the
     * resize listener it only reapplies scale and position, so the label and click handler
     * survive.
     */
    private void createFoldButton() {
        if (foldButton != null) {
            foldButton.setScale(getBetButtonsMaxScale());
            foldButton.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);
            return;
        }
        foldButton = createBetButton(foldStr[getLang()], betLeftButPos, butSize, new Runnable() {
            @Override
            public void run() {
                onFoldClicked();
            }
        });
    }

    private void createCheckButton() {
        if (checkButton != null) {
            checkButton.setScale(getBetButtonsMaxScale());
            checkButton.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
            return;
        }
        checkButton = createBetButton(checkStr[getLang()], betCenterButPos, butSize, new Runnable() {
            @Override
            public void run() {
                onCheckClicked();
            }
        });
    }

    private void createCallButton() {
        if (callButton != null) {
            callButton.setScale(getBetButtonsMaxScale());
            callButton.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
            return;
        }
        callButton = createBetButton(callStr[getLang()], betCenterButPos, butSize, new Runnable() {
            @Override
            public void run() {
                onCallClicked();
            }
        });
        // The label is pushed up to leave room for callNumGlyph, a child actor that
        // setCallButtonNum centres at a third of the button height.
        callButton.getLabelCell().padBottom(butSize.y * 0.4f);
        callButton.getLabel().setFontScale(0.6f);
        callNumGlyph = new HintLabel((BitmapFont) _gdxGame.defaultFont, " ");
        callNumGlyph.setFontScale(0.7f, 0.7f);
        callButton.addActor(callNumGlyph);
    }

    private void createRaiseButton() {
        if (raiseButton != null) {
            raiseButton.setScale(getBetButtonsMaxScale());
            raiseButton.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
            return;
        }
        raiseButton = createBetButton(raiseStr[getLang()], betRightButPos, butSize, new Runnable() {
            @Override
            public void run() {
                onRaiseClicked();
            }
        });
        raiseButton.getLabelCell().padBottom(butSize.y * 0.4f);

        betNumGlyph = new HintLabel((BitmapFont) _gdxGame.defaultFont, " ");
        betNumGlyph.setFontScale(0.7f, 0.7f);
        raiseButton.addActor(betNumGlyph);
    }

    private void createBetMinusButton() {
        if (betMinusButton != null) {
            betMinusButton.setScale(getBetButtonsMaxScale());
            betMinusButton.setPosition(betButMinusPos.x, betButMinusPos.y, Align.center);
            return;
        }
        betMinusButton = createBetButton("-", betButMinusPos, butPlusMinusSize, new Runnable() {
            @Override
            public void run() {
                onBetMinusClicked();
            }
        });
        betMinusButton.getLabel().setFontScale(1.2f);
    }

    /**
     * Labelled "2A". Its click sets the slider to twice the ante.
     */
    private void create2BBBetButton() {
        if (bet4BlindReiseButton != null) {
            bet4BlindReiseButton.setScale(getBetButtonsMaxScale());
            bet4BlindReiseButton.setPosition(betBut4BlindReisePos.x, betBut4BlindReisePos.y,
                    Align.center);
            return;
        }
        bet4BlindReiseButton = createBetButton("2A", betBut4BlindReisePos, butSizeReisePart, new Runnable() {
            @Override
            public void run() {
                on2BBBetClicked();
            }
        });
    }

    private void createBetPlusButton() {
        if (betPlusButton != null) {
            betPlusButton.setScale(getBetButtonsMaxScale());
            betPlusButton.setPosition(betButPlusPos.x, betButPlusPos.y, Align.center);
            return;
        }
        betPlusButton = createBetButton("+", betButPlusPos, butPlusMinusSize, new Runnable() {
            @Override
            public void run() {
                onBetPlusClicked();
            }
        });
        betPlusButton.getLabel().setFontScale(1.2f);
    }

    private void createBankBetButton() {
        if (betBankReiseButton != null) {
            betBankReiseButton.setScale(getBetButtonsMaxScale());
            betBankReiseButton.setPosition(betButBankReisePos.x, betButBankReisePos.y, Align.center);
            return;
        }
        betBankReiseButton = createBetButton(new String[]{"Банк", "Банк", "Bank"}[_gdxGame.settings.language], betButBankReisePos,
                butSizeReisePart, new Runnable() {
                    @Override
                    public void run() {
                        onBankBetClicked();
                    }
                });
    }

    private void createMaxBetButton() {
        if (betMaxReiseButton != null) {
            betMaxReiseButton.setScale(getBetButtonsMaxScale());
            betMaxReiseButton.setPosition(betButMaxReisePos.x, betButMaxReisePos.y, Align.center);
            return;
        }
        betMaxReiseButton = createBetButton(new String[]{"Макс", "Макс", "Max"}[_gdxGame.settings.language], betButMaxReisePos,
                butSizeReisePart, new Runnable() {
                    @Override
                    public void run() {
                        onMaxBetClicked();
                    }
                });
    }

    /**
     * Unlike the other bet controls, this button sits under seat 0's cards rather than at a fixed
     * bet position, so updateShowCardsButton places it on both creation and resize.
     */
    private void createShowCardsButton() {
        if (showCardsButton != null) {
            updateShowCardsButton();
            return;
        }
        showCardsButton = createBetButton(openStr[getLang()], betLeftButPos, butSize, new Runnable() {
            @Override
            public void run() {
                onShowCardsClicked();
            }
        });
        showCardsButton.getLabelCell().padBottom(showCardsButton.getHeight() * 0.05f);
        updateShowCardsButton();
    }

    private void updateShowCardsButton() {
        final PlaceSlot placeSlot = _placeManager.places[0];
        showCardsButton.setScale(getBetButtonsMaxScale());
        // Starts from the slot centre, shifts down by half a card height at the slot's scale, then
        // drops by half the button's scaled height so the button's top edge lines up below the
        // cards.
        showCardsButton.setPosition(placeSlot.rect.getCenterX(),
                CardSizeUtil.shiftDown(_gdxGame, _baseCardSize.height * 0.5f * placeSlot.rect.scale, placeSlot.rect.getCenterY()) -
                        showCardsButton.getScaleY() * showCardsButton.getHeight() * 0.5f,
                Align.center);
    }

    /**
     * Rebuilt on every call because its size and position come from initPositions. The old
     * slider's value, visibility and range carry over, and a value of -1 means there was no old
     * slider to restore from.
     */
    private void createBetSlider() {
        float value = -1;
        boolean sliderVisible = false;
        float maxValue = 100;
        float minValue = 0;
        if (betSlider != null) {
            value = betSlider.getValue();
            sliderVisible = betSlider.isVisible();
            minValue = betSlider.getMinValue();
            maxValue = betSlider.getMaxValue();
            betSlider.remove();
        }

        Slider.SliderStyle style = new Slider.SliderStyle(
                new TextureRegionDrawable(new TextureRegion(LoadTexture("universal/slider.png"), 64, 0, 64,
                        11)),
                new SliderKnobDrawable(this, new TextureRegionDrawable(new TextureRegion(LoadTexture("universal/slider.png"), 0, 0, 64, 64)), 0));
        betSlider = new Slider(minValue, maxValue, 1, false, style);
        // The width spans raiseLineSize.x plus raiseLineMaxLength. At scale 1 this is 47.5 + 172 =
        // 219.5.
        betSlider.setSize(raiseLineSize.x + raiseLineMaxLength, raiseLineSize.y);
        betSlider.setOrigin(Align.center);
        betSlider.setPosition(raiseLineStartPos.x, raiseLineStartPos.y, Align.center);
        betSlider.addListener(new BetSliderListener(this));
        betSlider.setVisible(sliderVisible);

        if (value >= 0) betSlider.setValue(value);
        addStageActor(betSlider, STAGE_LAYER.MIDDLE);
    }

    /**
     * Each control reads the vectors from initPositions. gameUIManager.updatePositions runs only
     * after all of them exist.
     */
    private void createBetUI() {
        createShowCardsButton();
        createFoldButton();
        createCheckButton();
        createCallButton();
        createRaiseButton();
        create2BBBetButton();
        createBankBetButton();
        createMaxBetButton();
        createBetMinusButton();
        createBetPlusButton();
        createBetSlider();
        gameUIManager.updatePositions();
    }

    /**
     * Capped scale shared by all bet controls, taken from getLimitedScale with a bound of 1.7.
     */
    final float getBetButtonsMaxScale() {
        return _gdxGame.getLimitedScale(1.7f);
    }

    /**
     * Returns the left bet button's centre plus 0.6 of its scaled height. At scale 1 that is 95 ×
     * 0.6 + 52.5 = 109.5. Before initPositions has run it returns 0.
     */
    final float getChatButtonBottom() {
        if (betLeftButPos != null && butSize != null) {
            return butSize.y * 0.6f * getBetButtonsMaxScale() + betLeftButPos.y;
        }
        return 0;
    }

    /**
     * Lays out fold, check/call and raise at fixed spacing from the bottom-left corner. The Max,
     * Bank and 2A presets step leftward from the right screen edge, each one scaled preset width
     * plus a 5 × scale gap from the previous. At scale 1, Max sits at screenWidth − 67.5, Bank 140
     * further left and 2A another 140 left; the left row's y is 47.5 + 5 = 52.5.
     */
    public void initPositions() {
        float butScaleCoff = getBetButtonsMaxScale();
        float tabelButOffset = 5 * butScaleCoff;
        butSize = new Vector2(187, 95);
        butSizeReisePart = new Vector2(135, butSize.y);
        butPlusMinusSize = new Vector2(88, butSize.y);

        betLeftButPos = new Vector2(butSize.x / 2 * butScaleCoff,
                butSize.y / 2 * butScaleCoff +
                        tabelButOffset);

        betCenterButPos = new Vector2(com.galdelia.android.a_2.B(butSize.x, butScaleCoff, betLeftButPos.x, tabelButOffset),
                betLeftButPos.y);

        betRightButPos = new Vector2(com.galdelia.android.a_2.B(butSize.x, butScaleCoff, betCenterButPos.x, tabelButOffset),
                betLeftButPos.y);

        // Max is anchored so its scaled right edge touches the screen's right side.
        betButMaxReisePos = new Vector2(_gdxGame.getScreenWidth() - butSizeReisePart.x / 2 * butScaleCoff,
                com.galdelia.android.a_2.B(butSizeReisePart.y, butScaleCoff, butSizeReisePart.y / 2 * butScaleCoff,
                        tabelButOffset));

        betButBankReisePos = new Vector2(betButMaxReisePos.x - butSizeReisePart.x * butScaleCoff - tabelButOffset,
                betButMaxReisePos.y);

        betBut4BlindReisePos = new Vector2(betButBankReisePos.x - butSizeReisePart.x * butScaleCoff - tabelButOffset,
                betButMaxReisePos.y);

        raiseLineSize = new Vector2(butSizeReisePart.y / 2, butSizeReisePart.y);

        betButMinusPos = new Vector2(MathHelper.mulAdd(butPlusMinusSize.x, 0.25f, butScaleCoff, betBut4BlindReisePos.x),
                butSizeReisePart.y / 2 * butScaleCoff + tabelButOffset);

        betButPlusPos = new Vector2(com.galdelia.android.a_2.a(butPlusMinusSize.x, 0.25f, butScaleCoff, betButMaxReisePos.x),
                betButMinusPos.y);

        raiseLineStartPos = new Vector2(betButBankReisePos.x, betButMinusPos.y);
        // Twice the gap between the Bank position and Max, less 40% of a preset width. At scale 1:
        // (140 − 54) × 2 = 172.
        raiseLineMaxLength = (betButMaxReisePos.x - raiseLineStartPos.x - butSizeReisePart.x * 0.4f *
                butScaleCoff) * 2;

        raiseLineCurPos = 0;
    }

    /**
     * Refreshes pokerTable's layout before the base class builds the place slots.
     * getPositionInitiator passes this same table to its PokerPositionInitiator.
     */
    @Override
    public void createPlaceManager() {
        if (pokerTable != null) pokerTable.updateLayout();

        super.createPlaceManager();
    }

    @Override
    public BaseGame CreateGameObject(int gameID) {
        _holdemGame = new Holdem6PlusGame(isOnlineGame(), gameID);
        return _holdemGame;
    }

    /**
     * Table input is routed through pokerTable instead of _tableActor, which is made untouchable.
     * Old listeners are cleared first so repeated calls leave a single _tableActorListener.
     */
    @Override
    public void AddTableActorListener() {
        pokerTable.clearListeners();

        if (_tableActor != null) _tableActor.setTouchable(Touchable.disabled);
        pokerTable.setTouchable(Touchable.enabled);
        pokerTable.addListener(_tableActorListener);
    }

    /**
     * Recreated each time the table pack is rebuilt, and the previous box is removed first. It
     * starts by showing a bank of 0.
     */
    @Override
    public void CreateScreenTablePack() {
        super.CreateScreenTablePack();
        if (_bankBox != null) _bankBox.remove();
        _bankBox = new HoldemBankBox(this, _gdxGame);
        _bankBox.setSize(200, 30);
        _bankBox.setText(bankStr + "0");
        addStageActor(_bankBox, STAGE_LAYER.DOWN_TOP);
    }

    /**
     * Computes positions before base loading, so the layout vectors exist before the base class
     * proceeds.
     */
    @Override
    public void LoadResources() {
        initPositions();
        super.LoadResources();
    }

    @Override
    public float getTimeToAutoMove() {
        return super.getTimeToAutoMove();
    }

    /**
     * Counts seats that still hold cards, returning 0 when the packs are missing or their count
     * differs from getNumPlayers. RoundOver reveals hands only when this exceeds 1.
     */
    private int getNumTryWinPlayers() {
        if (_playersPacks == null || getNumPlayers() != _playersPacks.length) return 0;
        int numSkipPlayers = 0;

        for (int i = 0; i < getNumPlayers(); i++)
            if (_playersPacks[i].cards.size() > 0) numSkipPlayers++;

        return numSkipPlayers;
    }

    /**
     * Offline only: the game ends at once, and OnGameOver receives 1 when seat 0 surrenders and 0
     * when any other seat does.
     */
    @Override
    public void OnPlayerSurrender(int player) {
        hideAllButtons();

        if (!isOnlineGame()) {
            hideBetList();
            OnGameOver(player == 0 ? 1 : 0, true);
        }
    }

    private int getNumPlayersInGame() {
        int n = 0;
        for (int i = 0; i < getNumPlayers(); i++)
            if (_playersPacks[i].cards.size() > 0) n++;

        return n;
    }

    /**
     * Counts seats that still hold cards and have chips left, so all-in seats (0) and empty seats
     * (-1) are excluded. When fewer than two can bet but more than one holds cards, the board-card
     * handler opens every hand.
     */
    private int getNumPlayersCanBet() {
        int n = 0;
        for (int i = 0; i < getNumPlayers(); i++) {
            final CardPack2[] pack = _playersPacks;
            if (pack.length > i && pack[i].cards.size() > 0) {
                if (_gamePoints[i] > 0) n++;
            }
        }

        return n;
    }

    /**
     * Returns the index of the first seat with the strictly highest street bet; ties go to the
     * lower index, and all-zero bets give seat 0. For example, bets {10,30,30,0,0,0} give 1.
     */
    private int getMaxPlayersBetOnRoundPlayer() {
        int[] curPlayersBet = _playersBet;
        int maxBet = -1;
        int numPlayer = -1;
        int index = 0;
        for (int i : curPlayersBet) {
            if (i > maxBet) {
                maxBet = i;
                numPlayer = index;
            }
            index++;
        }

        return numPlayer;
    }

    /**
     * Returns the highest street bet. Since entries start at 0, a street with no bets yields 0,
     * not -1.
     */
    private int getMaxPlayersBetOnRound() {
        int[] curPlayersBet = _playersBet;
        int maxBet = -1;
        for (int i : curPlayersBet) if (i > maxBet) maxBet = i;

        return maxBet;
    }

    /**
     * Handles game messages in two passes. The first pass filters extra hole cards and records
     * move timers; the second dispatches by type, with board cards and special codes handled here
     * and everything else passed to the base class. Its last step overrides any delay when the
     * game is over or a new game is pending.
     */
    @Override
    public void CheckGameMessage(Object obj) {
        Gdx.app.log("CheckGameMessage", obj.toString());
        if (obj instanceof NotifyMessage.DealCardToPlayer) {
            final NotifyMessage.DealCardToPlayer dealCardMessage = (NotifyMessage.DealCardToPlayer) obj;
            final int subPlayerID = dealCardMessage.playerID;
            // Ignores a hole card for a seat that already holds two; the method returns before the
            // dispatch below runs.
            if (subPlayerID >= 0) {
                final CardPack2[] subPlayerPack = _playersPacks;
                if (subPlayerPack[subPlayerID].cards.size() >= 2) return;
            }
        } else if (obj instanceof NotifyMessage.TimeToMove) {
            // Stores the time limit for the current move. The visible timer starts on seat 0's box
            // only in internet games, when seat 0 is to move, is not away and the limit is
            // positive.
            final float timeToMove = ((NotifyMessage.TimeToMove) obj).time;
            _timeToAutoMove = timeToMove;
            _timeStartMove = (long) timeToMove;
            _timeToListenMessage = 0.01f;

            if (_gdxGame.settings.internetGame && _playerHand == 0 && !_playerAFK[0] && _playerBox != null && _playerBox[0] != null && timeToMove > 0) {
                _playerBox[0].startTimer(timeToMove);
            }
        }

        if (obj instanceof cSocketMessage.PlayerJoinToGameMessage) {
            onPlayerConnect((cSocketMessage.PlayerJoinToGameMessage) obj);
        } else if (obj instanceof cSocketMessage.cPokerExitTable) {
            onPlayerDisconnect((cSocketMessage.cPokerExitTable) obj);
        } else if (obj instanceof cSocketMessage.cPlayerAFK) {
            onPlayerAFK((cSocketMessage.cPlayerAFK) obj);
        } else if (obj instanceof cSocketMessage.cPlayerAFKClear) {
            onPlayerAFKClear((cSocketMessage.cPlayerAFKClear) obj);
        } else if (obj instanceof NotifyMessage.PlayerBet) {
            final NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet) obj;
            onReceiveBetMessage(playerBet.playerID, playerBet.bet);
        } else if (obj instanceof NotifyMessage.PlayerWinMoney) {
            final NotifyMessage.PlayerWinMoney playerWinMoney = (NotifyMessage.PlayerWinMoney) obj;
            onReceiveWinMessage(playerWinMoney.playerID, playerWinMoney.numMoney);
        } else if (obj instanceof NotifyMessage.DealCardToPlayer) {

            final NotifyMessage.DealCardToPlayer playerResponseSituation = (NotifyMessage.DealCardToPlayer) obj;
            if (playerResponseSituation.playerID < 0) {
                _numRaise = 0;
                // Resets the raise count for the new street. A board card that is no longer in the
                // main pack is ignored.
                if (!_mainPack.containsCard(playerResponseSituation.suit, playerResponseSituation.power)) return;
                final PlayingCard playingCard = _mainPack.takeCard(playerResponseSituation.suit, playerResponseSituation.power);
                if (_mainPack.cards.size() == 0) _mainPackRound.remove();
                else _mainPackRound.setText("" + _mainPack.cards.size());
                playingCard.closed = false;
                _gdxGame.playSound(_gdxGame.sounds.dealCard);
                _tablePack.addCard(playingCard);

                // When fewer than two seats can still bet but more than one holds cards, the rest
                // of the board is simply dealt out, so every hand is opened.
                if (getNumPlayersCanBet() < 2 && getNumPlayersInGame() > 1) {
                    showPlayersCards();
                }

                updateCombinationsHints();
                // Delay before the next message: 1 unit when two boards are agreed (code 2), or
                // when three or more board cards lie out with at least two players left; otherwise
                // 0.1. All values are scaled by globalAnimationMultipler.
                if (_twiceBoardCode == 2) {
                    _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 1f;
                } else if (_tablePack.cards.size() > 2 && getNumPlayersInGame() > 1) {
                    _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 1f;
                } else {
                    _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 0.1f;
                }

                return;
            } else {
                super.CheckGameMessage(obj);
            }
        } else if (obj instanceof NotifyMessage.SpecialCode) {
            switch (((NotifyMessage.SpecialCode) obj).code) {
                // Code 0 ends a hand. It signals readiness (online through _needSendReady, offline
                // by replying), re-enables table input and waits 3, 7 or 10 units for an away
                // online player, an active online player or an offline game. It then books seat
                // 0's result for the statistics.
                case 0:
                    if (isOnlineGame()) _needSendReady = true;
                    else SendMessageToGame(new NotifyMessage.SpecialCode(_myID));
                    AddTableActorListener();
                    if (isOnlineGame()) {
                        if (_playerAFK[0]) {
                            _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 3f;
                        } else {
                            _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 7f;
                        }
                    } else {
                        _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 10f;
                    }
                    _timeToListenMessageStatic = _gdxGame.settings.globalAnimationMultipler * 1.0f;

                    ShowTableHint(_continueHintGlyph);

                    // For example, going from 1000 to 1150 adds 150 to _maxWin, while going from
                    // 1000 to 900 adds 100 to _maxLost. A delta of 0 adds 0 to _maxLost.
                    final int delta = _gamePoints[0] - _gamePrevPoints[0];
                    if (delta > 0) _maxWin += delta;
                    else _maxLost += Math.abs(delta);
                    System.arraycopy(_gamePoints, 0, _gamePrevPoints, 0, _gamePoints.length);
                    break;

                // Code 1 sweeps every seat's street chips into the bank.
                case 1:
                    for (int i = 0; i < getNumPlayers(); i++) {
                        dropPlayerChips(i);
                    }
                    break;

                // Code 2 takes back the board cards dealt since the two-board answer. With 3 cards
                // at that time, it pops 5 − 3 = 2 cards from the table pack into the main pack, so
                // the table must hold at least that many.
                case 2:
                    final int NUM_CARDS = 4 + 1;
                    for (int i = 0; i < NUM_CARDS - _numCardsAtStartTwins; i++) {
                        final PlayingCard playingCard = _tablePack.popCard();
                        _mainPack.returnCard(playingCard);
                    }
                    _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 2f;
                    _timeToListenMessageStatic = _gdxGame.settings.globalAnimationMultipler * 1.0f;

                    break;
            }
        } else {
            super.CheckGameMessage(obj);
        }

        // Overrides every delay set above so a finished game or a pending new game is not held up
        // by animation pauses.
        if (_currentRoundState == GAME_STATE.GAME_OVER || waitNewGame) {
            _timeToListenMessage = 0.01f;
            _timeToListenMessageStatic = 0.01f;
        }
    }

    /**
     * Returns the same value as getMaxPlayersBetOnRound.
     */
    private int getMaxPlayerNeedBet() {
        int[] curPlayersBet = _playersBet;
        int maxBet = -1;
        for (int i : curPlayersBet) if (i > maxBet) maxBet = i;

        return maxBet;
    }

    /**
     * Chips seat 0 must add to match the highest street bet. A top of 40 with 15 already in gives
     * 25, and the result is 0 when seat 0 leads.
     */
    final int getMinNeedBet() {
        return getMaxPlayerNeedBet() - _playersBet[0];
    }

    /**
     * Minimum straddle for seat 0. The dealer's ante is not counted in the top bet, the floor is
     * four antes or twice the top bet, seat 0's street chips are subtracted, and the ante is added
     * back when seat 0 deals. With an ante of 10, a non-dealer top of 30 and 10 already in:
     * max(40, 60) − 10 = 50.
     */
    private int getMin2BBBet() {
        int maxPlayersBetOnRound = getMaxPlayersBetOnRound();
        if (getMaxPlayersBetOnRoundPlayer() == _dealPlayer) maxPlayersBetOnRound -= _ante;
        int min2BBBet = Math.max(_ante * 4, maxPlayersBetOnRound * 2) - _playersBet[0];
        if (_dealPlayer == 0) min2BBBet += _ante;
        return min2BBBet;
    }

    @Override
    public void OnClickNewButton() {
        super.OnClickNewButton();
        waitNewGame = true;
    }

    @Override
    public void InitPlayerPackToWaitMove(boolean myMove) {
    }

    @Override
    public void InitPlayerPackToCanMove() {
    }

    /**
     * Runs when the win chip reaches the seat. The points were already credited in
     * onReceiveWinMessage, so only the label catches up here.
     */
    private void onWinChipArrived(int playerID, ChipActor aWinChip) {
        _gdxGame.playSoundEffect(_gdxGame.sounds.chips);
        ResetPlayerNameOnTable(playerID);
        if (_playerBox[playerID] != null) {
            _playerBox[playerID].setPointsText("" + _gamePoints[playerID]);
        }
        aWinChip.remove();
    }

    /**
     * Ignores empty seats and never pays more than the bank holds. With a bank of 120 and a claim
     * of 150, it pays 120, leaves the bank at 0 and removes the bank chip. The seat's points are
     * credited before the 1-second flight starts.
     */
    private void onReceiveWinMessage(int playerID, int playerBet) {
        if (_gamePoints[playerID] < 0) return;
        if (playerBet > _bank) playerBet = _bank;
        final WinChip aWinChip = new WinChip(this, _gdxGame, bankChipTR, playerBet);
        _bank -= playerBet;
        _bankBox.setText(bankStr + _bank);

        if (_bankChip != null) {
            if (_bank == 0) _bankChip.remove();
            else _bankChip.setAmount(_bank);
        }

        final Vector2 playerPos = getPlayerFishkaPosition(playerID);
        _gamePoints[playerID] += playerBet;
        aWinChip.moveTo(playerPos, 1, () -> onWinChipArrived(playerID, aWinChip));
        addStageActor(aWinChip, STAGE_LAYER.MIDDLE);
    }

    /**
     * Empties the seat: the name is blanked, the points are set to -1 so later checks treat the
     * seat as empty, and the away flag is cleared. The seat's chips go to the bank, its cards
     * return to the main pack and its box is removed.
     */
    private void onPlayerDisconnect(cSocketMessage.cPokerExitTable cPokerExitTable) {
        final int subPlayerID = GetLocalPlayerID(cPokerExitTable.plID);

        if (_playersPacks == null || _playersPacks[subPlayerID] == null) return;

        _playersNames[subPlayerID] = " ";
        _gamePoints[subPlayerID] = -1;
        _playerAFK[subPlayerID] = false;

        dropPlayerChips(subPlayerID);
        dropPlayerPack(subPlayerID);
        hidePlayerBox(subPlayerID);
        clearMessagesOnCards(2.0f);
    }

    /**
     * Clears the away flag. For seat 0 it also takes down the return button.
     */
    private void onPlayerAFKClear(cSocketMessage.cPlayerAFKClear cPlayerAFKClear) {
        final int subPlayerID = GetLocalPlayerID(cPlayerAFKClear.plID);
        _playerAFK[subPlayerID] = false;
        ResetColorPlayerName(subPlayerID);

        if (subPlayerID == 0) _returnButton.remove();
    }

    /**
     * Marks the seat away. Seat 0 loses its bet controls and dialog and gets the return button,
     * whose click sends cPlayerAFKClear.
     */
    private void onPlayerAFK(cSocketMessage.cPlayerAFK cPlayerAFK) {
        final int subPlayerID = GetLocalPlayerID(cPlayerAFK.plID);
        _playerAFK[subPlayerID] = true;
        ResetColorPlayerName(subPlayerID);
        updateBoxesForAFK();

        if (subPlayerID == 0) {
            hideBetList();
            addStageActor(_returnButton, STAGE_LAYER.MIDDLE_TOP);
        }
    }

    private void updateBoxesForAFK() {
        for (int i = 0; i < _playerBox.length; i++) {
            if (i >= _playerAFK.length) continue;
            if (_playerBox[i] != null) {
                _playerBox[i].setAFK(_playerAFK[i]);
            }
        }
    }

    /**
     * The server's place index is mapped to a local seat through GetLocalPlayerID before the name
     * and chip count are stored.
     */
    private void onPlayerConnect(cSocketMessage.PlayerJoinToGameMessage playerJoinToGameMessage) {
        final int subPlayerID = GetLocalPlayerID(playerJoinToGameMessage.place);
        _playersNames[subPlayerID] = playerJoinToGameMessage.name;
        _gamePoints[subPlayerID] = playerJoinToGameMessage.gold;
        InitPlayerNameOnTable(subPlayerID);
    }

    /**
     * Moves every card of the seat back to the main pack. NUM_CARDS is read before the loop
     * because popCard shrinks the list.
     */
    private void dropPlayerPack(int idRemovePlayer) {
        final CardPack2 pack = _playersPacks[idRemovePlayer];
        final int NUM_CARDS = pack.cards.size();
        for (int i1 = 0; i1 < NUM_CARDS; i1++) {
            _mainPack.addCard(pack.popCard());
        }
        _gdxGame.playSound(_gdxGame.sounds.dealCard);
    }

    /**
     * Clears the seat's chip slot and street bet at once, so a later bet starts a fresh chip. The
     * amount is captured before zeroing, and after 0.3 seconds the actor flies to the bank.
     */
    private void dropPlayerChips(int playerID) {
        final ChipActor chipActor = _playerChip[playerID];
        _playerChip[playerID] = null;
        if (chipActor != null) {
            final int playerBet = _playersBet[playerID];
            _playersBet[playerID] = 0;
            chipActor.addAction(Actions.sequence(Actions.delay(0.3f),
                    Actions.run(() -> onPlayerChipDropped(chipActor, playerBet))));
        }
    }

    /**
     * Shows a yellow action word over a seat. onReceiveBetMessage calls this before it adds the
     * bet, so both bet arrays still hold their values from before this action.
     */
    public void updateNameAsBet(int numPlayer, int bet) {
        if (_playersPacks[numPlayer].cards.size() == 0) return;

        // No word is shown for a seat's first positive payment of the hand, nor for a dealer whose
        // only chips in are the ante; folded seats (no cards) were already skipped.
        if (bet > 0 && _playersAllRoundsBet[numPlayer] == 0) return;

        if (numPlayer == _dealPlayer && _playersAllRoundsBet[numPlayer] == _ante) return;

        String chatText = null;
        if (bet < 0) {
            if (_straddle) chatText = openStr[_gdxGame.settings.language];
            else chatText = foldStr[_gdxGame.settings.language];

        } else if (bet == 0) {
            _gdxGame.playSoundEffect("sounds/doubletap.mp3");
            chatText = checkStr[_gdxGame.settings.language];

        } else {
            // A positive bet that does not exceed the current top is a call. Above it, the bet is
            // a straddle while the straddle is live, the bank is non-empty and the seat is not the
            // dealer; otherwise it is a raise. For example, with a top of 40 and 20 in, a bet of
            // 20 is a call and a bet of 50 is a raise.
            if (_playersBet[numPlayer] + bet <= getMaxPlayersBetOnRound()) {
                chatText = callStr[_gdxGame.settings.language];

            } else {
                if (_straddle && _bank > 0 && numPlayer != _dealPlayer) {
                    chatText = straddleStr[_gdxGame.settings.language];
                } else {
                    chatText = raiseStr[_gdxGame.settings.language];
                }
            }
        }

        if (_playerBox[numPlayer] != null) _playerBox[numPlayer].showMessage(chatText, Color.YELLOW);
    }

    private void showPlayersCards() {
        for (int i = 0; i < getNumPlayers(); i++) {
            showPlayerCards(i, true);
        }
    }

    /**
     * Opens a seat's cards, scales them up to at least 0.65 and spreads them by half a card width
     * beside the slot. When asked, the combination hint is added once the pack reports it has
     * arranged itself.
     */
    private void showPlayerCards(final int numPlayer, final boolean showCombinationHint) {

        final CardPack2 pack = _playersPacks[numPlayer];

        if (pack.cards.size() > 0) {
            PlaceSlot placeSlot = _placeManager.places[numPlayer];
            pack.setCardScale(Math.max(0.65f, pack.scale));
            // In landscape, the cards are pushed 40% of a card width outside the slot's right or
            // left edge, chosen by leftPlace. In portrait, the side depends on whether the pack
            // centre lies past 1.5 times the screen's centre x.
            if (_gdxGame.isLandscape()) {
                final float offsetCardX = (_baseCardSize.width * 0.4f * pack.scale * pack.tableScale);
                if (_playerBox[numPlayer].leftPlace) {
                    pack.right = placeSlot.rect.right + offsetCardX;
                } else {
                    pack.left = placeSlot.rect.left - offsetCardX;
                }
            } else {
                if (pack.getCenterX() > _gdxGame.getCenterX() * 1.5f) {
                    pack.left = MathHelper.mulAdd(_baseCardSize.width * pack.scale, pack.tableScale, 0.35f, placeSlot.rect.left);
                } else {
                    pack.right = com.galdelia.android.a_2.a(_baseCardSize.width * pack.scale, pack.tableScale, 0.5f, placeSlot.rect.right);
                }
            }

            pack.stepX = _baseCardSize.width * 0.5f * pack.scale * pack.tableScale;
            pack.stepY = 0;

            pack.setOnArranged(new Runnable() {
                @Override
                public void run() {
                    if (showCombinationHint) showCombinationHint(numPlayer);
                }
            });

            pack.setClosed(false);
        }
    }

    @Override
    public void createPointsList() {

    }

    @Override
    public void InitPlayersNamesOnTable() {
        for (int i = 0; i < getNumPlayers(); i++) {
            createPlayerBox(i);
        }
    }

    /**
     * Ends the betting on a hand: controls and timers are hidden, every seat's street chips go to
     * the bank, and the hands are opened only when more than one seat still holds cards. It then
     * waits 2 seconds before the next message.
     */
    @Override
    public void RoundOver(final NotifyMessage.RoundOver playerRoundOverMessage, int[] cardsNumber) {
        hideBetList();
        if (_playerHand >= 0 && _playerBox[_playerHand] != null) _playerBox[_playerHand].setActive(false);
        _roundOver = true;
        hideTimeDigits();

        for (int player = 0; player < getNumPlayers(); player++) {
            dropPlayerChips(player);
        }
        if (getNumTryWinPlayers() > 1) {
            showPlayersCards();
        }
        _timeToListenMessage = 2.0f;
        _timeToListenMessageStatic = 2.0f;
    }

    /**
     * The dealer button moves only after the base class has stored the new dealer.
     */
    @Override
    public void SetPlayerDeal(NotifyMessage.PlayerDeal playerDeal) {
        super.SetPlayerDeal(playerDeal);
        _batton.moveToDealer();
    }

    /**
     * Starts from the dealer's chip position and moves the button sideways by 15% of the box width
     * times the scale; for a 290-wide box at scale 1 that is 43.5, added for leftPlace seats and
     * subtracted for others. It also moves 20% of a scaled card height toward the screen's
     * vertical centre. With no dealer it returns (0,0) unchanged.
     */
    final Vector2 getBattonPos() {
        final Vector2 battonPos = getPlayerFishkaPosition(_dealPlayer);
        if (_dealPlayer >= 0) {
            final float offsetX = _gdxGame.getScale() * (_playerBox[_dealPlayer].getWidth() * 0.15f);
            final PokerPlayerBox dealBox = _playerBox[_dealPlayer];
            if (dealBox.leftPlace) {
                battonPos.x += offsetX;
            } else {
                battonPos.x -= offsetX;
            }
            final BaseCardPack dealPack = _playersPacks[_dealPlayer];
            final float offsetY = _baseCardSize.height * dealPack.scale * dealPack.tableScale * 0.2f;
            if (dealBox.getY(Align.center) > _gdxGame.getCenterY()) {
                battonPos.y -= offsetY;
            } else {
                battonPos.y += offsetY;
            }
        }
        return battonPos;
    }

    /**
     * Switches the active highlight to the new seat. For seat 0, it prepares the raise amount and
     * labels, runs the base turn logic, then opens the bet list or the two-board dialog and
     * announces the move. For any other seat, it hides seat 0's controls and timer.
     */
    @Override
    public void SetPlayerHand(int curHandPlayer) {
        if (_playerHand >= 0 && curHandPlayer != _playerHand && _playerBox[_playerHand] != null)
            _playerBox[_playerHand].setActive(false);

        if (curHandPlayer >= 0 && _playerBox[curHandPlayer] != null && !_playerAFK[curHandPlayer])
            _playerBox[curHandPlayer].setActive(true);


        // Uses the same straddle formula as getMin2BBBet.
        if (curHandPlayer == 0) {
            int maxPlayersBetOnRound = getMaxPlayersBetOnRound();
            int maxPlayerBetPlayer = getMaxPlayersBetOnRoundPlayer();
            if (maxPlayerBetPlayer == _dealPlayer) maxPlayersBetOnRound -= _ante;
            int min2BBBet = Math.max(_ante * 4, maxPlayersBetOnRound * 2) - _playersBet[0];
            if (_dealPlayer == 0) min2BBBet += _ante;
            // When the straddle is affordable, the raise button moves to the centre slot and a
            // click sends min2BBBet unchanged.
            if (_straddle && min2BBBet <= _gamePoints[0]) {
                raiseSize = min2BBBet;
                setBetButtonNum(min2BBBet);
                raiseButton.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);

            } else {
                if (!_straddle) {
                    final int minNeedBet = getMinNeedBet();
                    if (minNeedBet > 0) {
                        setCallButtonNum(minNeedBet);
                    }
                    raiseSize = _ante;
                    setBetButtonNum(Math.min(_gamePoints[0], minNeedBet + raiseSize));
                } else {
                    _playerPack.setClosed(false);
                    showCombinationHint(0);
                    SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
                }

                createRaiseButton();
            }
        } else {
            hideAllButtons();
        }

        super.SetPlayerHand(curHandPlayer);

        // While the straddle is live, seat 0 still cannot see its own cards.
        if (curHandPlayer == 0) {
            _playersPacks[0].setClosed(_straddle);
            if (!_straddle) {
                showCombinationHint(0);
            }

            // After RoundOver, no controls or dialogs are offered.
            if (_roundOver) return;

            if (!_playerAFK[0]) {
                if (_currentRoundState == GAME_STATE.FIRST_BET) {
                    if (_gamePoints[0] > 0) {
                        showBetList();
                    }
                } else if (_currentRoundState == GAME_STATE.SECOND_BET) {
                    if (_twiceBoardCode == 0) {
                        showTwiceQuestion();
                    } else {
                        showTwiceAnswer();
                    }
                }
            }

            SendMessageToGame(MoveMessageFactory.create(curHandPlayer));
        } else {
            hideBetList();
            if (_playerBox != null && _playerBox[0] != null) {
                {
                    final Actor actor = _playerBox[0].timerActor;
                    actor.clearActions();
                    actor.setVisible(false);
                }
            }
        }
    }

    /**
     * Shows seat 0's street total after the action: a bet of 50 with 20 already in displays "to
     * 70".
     */
    final void setBetButtonNum(int bet) {
        betNumGlyph.setText(toStr[_gdxGame.settings.language] + (bet + _playersBet[0]));
        betNumGlyph.fitToWidth(raiseButton.getWidth() * 0.9f, 0.7f);
        betNumGlyph.setPosition(raiseButton.getWidth() * 0.5f, raiseButton.getHeight() * 0.33f, Align.center);
    }

    /**
     * The call amount is capped at seat 0's stack, so a short stack shows its all-in amount.
     */
    private void setCallButtonNum(int bet) {
        callNumGlyph.setText(Math.min(bet, _gamePoints[0]));
        callNumGlyph.fitToWidth(callButton.getWidth() * 0.9f, 0.7f);
        callNumGlyph.setPosition(callButton.getWidth() * 0.5f, callButton.getHeight() * 0.33f, Align.center);
    }

    /**
     * All four two-board replies are PlayerBet messages during SECOND_BET: -1 declines and 1
     * accepts. onReceiveBetMessage reads them as answers, not chips.
     */
    private void onTwiceAnswerDeclined() {
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
    }

    private void onTwiceAnswerAccepted() {
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 1, getWaitMoveID()));
    }

    private void onTwiceQuestionDeclined() {
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
    }

    private void onTwiceQuestionAccepted() {
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 1, getWaitMoveID()));
    }

    /**
     * Seat 0 is asked to make the offer when _twiceBoardCode is 0, and to accept an existing one
     * otherwise. Any earlier dialog is removed so only one is ever shown.
     */
    private void showTwiceQuestion() {
        if (_twiceDialog != null) _twiceDialog.remove();
        _twiceDialog = createSimpleQuestionDialog(_twiceQuestionStr[getLang()], this::onTwiceQuestionAccepted,
                this::onTwiceQuestionDeclined);
        addStageActor(_twiceDialog, STAGE_LAYER.TOP);
    }

    private void showTwiceAnswer() {
        if (_twiceDialog != null) _twiceDialog.remove();
        _twiceDialog = createSimpleQuestionDialog(_agreeAnswerStr[getLang()], _agreeStr[getLang()],
                this::onTwiceAnswerAccepted, this::onTwiceAnswerDeclined);
        addStageActor(_twiceDialog, STAGE_LAYER.TOP);
    }

    /**
     * Hides every bet control and also drops any two-board dialog.
     */
    private void hideBetList() {
        hideAllButtons();
        if (_twiceDialog != null) _twiceDialog.remove();
    }

    @Override
    public void OnTimeToMoveOver() {
        hideBetList();
    }

    /**
     * Applies one seat's action. In SECOND_BET the value is a two-board answer; otherwise it is a
     * fold/open (negative), a check (0) or chips added (positive).
     */
    private void onReceiveBetMessage(int playerID, int bet) {
        // Declines change no state; the toast appears only when an offer already exists and the
        // answer came from another seat.
        if (_currentRoundState == GAME_STATE.SECOND_BET) {
            if (bet < 0) {
                if (_twiceBoardCode > 0) {
                    if (playerID > 0) _gdxGame.showToast(_denidedStr[_gdxGame.settings.language]);
                }
            } else {
                // Each acceptance records the current board size, so SpecialCode 2 knows how many
                // cards to take back.
                _numCardsAtStartTwins = _tablePack.cards.size();
                if (_twiceBoardCode == 0) {
                    if (playerID > 0)
                        _gdxGame.showToast(_playersNames[playerID] + _twiceQuestionHint[_gdxGame.settings.language]);
                } else {
                    if (playerID > 0)
                        _gdxGame.showToast(_playersNames[playerID] + _twiceAnswerHint[_gdxGame.settings.language]);
                }
                _twiceBoardCode++;
            }

            return;
        }

        updateNameAsBet(playerID, bet);

        if (bet < 0) {
            // A negative bet while the straddle is live is an open: the seat keeps its cards and
            // the straddle ends for the table.
            if (_straddle) {
                if (playerID == 0) showCombinationHint(0);
                _straddle = false;
                return;
            }
            if (playerID == 0) {
                if (pokerCombSprite[0] != null) {
                    pokerCombSprite[0].remove();
                    pokerCombSprite[0] = null;
                }
            }
            dropPlayerPack(playerID);

            dropPlayerChips(playerID);

        } else if (bet > 0) {
            _numBetRound++;
            if (_currentRoundState == GAME_STATE.FIRST_BET) _gdxGame.playSoundEffect(_gdxGame.sounds.chips);

            // Counts as a raise when the bet lifts this seat above the current top; the check runs
            // before _playersBet is updated.
            if (_playersBet[playerID] + bet > getMaxPlayersBetOnRound()) _numRaise++;
            // A non-dealer seat that already has chips in and bets again ends the straddle option.
            if (_playersAllRoundsBet[playerID] > 0 && playerID != _dealPlayer) _straddle = false;

            _playersBet[playerID] += bet;
            _playersAllRoundsBet[playerID] += bet;

            _bank += bet;
            _bankBox.setText(bankStr + _bank);

            addBetFishka(playerID, bet);

            // The ante round ends on the dealer's payment. Until then, offline delays stay at 0.01
            // so antes are posted without pauses.
            if (_anteBetRound && playerID == _dealPlayer) _anteBetRound = false;
        }

        // Offline pacing between actions is 0.6 units for the next message and 0.4 for the static
        // delay, both scaled by globalAnimationMultipler.
        if (!isOnlineGame() && !_testMode) {
            _timeToListenMessage = 0.6f * _gdxGame.settings.globalAnimationMultipler;
            _timeToListenMessageStatic = 0.4f * _gdxGame.settings.globalAnimationMultipler;

            if (_anteBetRound) {
                _timeToListenMessage = 0.01f;
                _timeToListenMessageStatic = 0.01f;
            }
        }
    }

    /**
     * Takes chips from the seat's stack and shows a chip sized to _playersBet[place], so the
     * caller must update _playersBet first. A stack at or below 0 shows "All-In", and non-positive
     * amounts are ignored.
     */
    public void addBetFishka(int place, int playerBet) {
        if (playerBet <= 0) return;
        final boolean leftPlace = isLeftPlace(_placeManager.places[place]);

        _gamePoints[place] -= playerBet;
        if (_gamePoints[place] <= 0) {
            if (_playerBox[place] != null) _playerBox[place].setPointsText("All-In");
        } else {
            if (_playerBox[place] != null) _playerBox[place].setPointsText("" + _gamePoints[place]);
        }
        ResetPlayerNameOnTable(place);

        if (_playerChip[place] == null) {
            _playerChip[place] = new PlayerChip(this, _gdxGame, chipTR, _playersBet[place],
                    leftPlace, place);
            _playerChip[place].refreshLayout();
            addStageActor(_playerChip[place], STAGE_LAYER.MIDDLE);

        } else {
            _playerChip[place].setAmount(_playersBet[place]);
            addStageActor(_playerChip[place], STAGE_LAYER.MIDDLE);
        }
    }

    /**
     * Hides every betting control and stops seat 0's timer. createBetUI must have run, since every
     * control is used without a null check.
     */
    private void hideAllButtons() {
        foldButton.setVisible(false);

        checkButton.setVisible(false);
        callButton.setVisible(false);

        raiseButton.setVisible(false);
        bet4BlindReiseButton.setVisible(false);
        betBankReiseButton.setVisible(false);
        betMaxReiseButton.setVisible(false);

        betMinusButton.setVisible(false);
        betPlusButton.setVisible(false);
        betSlider.setVisible(false);

        showCardsButton.setVisible(false);

        if (_playerBox[0] != null) {
            {
                final Actor actor = _playerBox[0].timerActor;
                actor.clearActions();
                actor.setVisible(false);
            }
        }
    }

    /**
     * Chooses one of three sets of controls for seat 0, does nothing after the round or game ends,
     * and starts the turn timer for an active seat 0 in internet games.
     */
    private void showBetList() {
        if (_roundOver || _gameOver) return;

        final int minNeedBet = getMinNeedBet();
        int listMode = 0; // 1 страддл
        // 2 фолд, ставить: чек или колл
        // 3 фолд, ставить: чек или колл, бет или рейз
        if (_straddle && getMin2BBBet() <= _gamePoints[0]) {
            listMode = 1;

        } else {
            // Seat 0 can raise only while the call amount is below its stack and the street's
            // raise cap, if any, has not been reached. Otherwise only fold and check or call
            // appear.
            if (minNeedBet < _gamePoints[0]) {
                if (minNeedBet == 0) {
                    if (_maxRaise <= 0 || _numRaise < _maxRaise) {
                        listMode = 3;
                    } else {
                        listMode = 2;
                    }

                } else {
                    if (_maxRaise <= 0 || _numRaise < _maxRaise) {
                        listMode = 3;
                    } else {
                        listMode = 2;
                    }
                }

            } else {
                listMode = 2;
            }
        }

        if (listMode == 1) {
            raiseButton.setText(straddleStr[getLang()]);
            raiseButton.setVisible(true);
            addStageActor(raiseButton, STAGE_LAYER.MIDDLE);
            showCardsButton.setVisible(true);
            addStageActor(showCardsButton, STAGE_LAYER.MIDDLE_TOP);

        } else if (listMode == 2) {
            foldButton.setVisible(true);
            addStageActor(foldButton, STAGE_LAYER.MIDDLE);

            if (minNeedBet > 0) {
                callButton.setVisible(true);
                addStageActor(callButton, STAGE_LAYER.MIDDLE);
            } else {
                checkButton.setVisible(true);
                addStageActor(checkButton, STAGE_LAYER.MIDDLE);
            }

        } else {
            foldButton.setVisible(true);
            addStageActor(foldButton, STAGE_LAYER.MIDDLE);

            raiseButton.setVisible(true);

            // Only no-limit games get the slider and presets; limit games raise by the fixed
            // raiseSize from SetPlayerHand. With 500 points, a call of 20 and an ante of 10, the
            // slider runs from 30 to 500 starting at 30, and with only 25 points both ends are 25.
            if (!_holdem6PlusAgreed.limit) {
                final int minRaiseBet = Math.min(_gamePoints[0], minNeedBet + _ante);
                betSlider.setRange(minRaiseBet, _gamePoints[0]);
                betSlider.setValue(minRaiseBet);
                betSlider.setVisible(true);

                bet4BlindReiseButton.setVisible(true);
                betBankReiseButton.setVisible(true);
                betMaxReiseButton.setVisible(true);

                betMinusButton.setVisible(true);
                betPlusButton.setVisible(true);

                addStageActor(betSlider, STAGE_LAYER.MIDDLE);
                addStageActor(bet4BlindReiseButton, STAGE_LAYER.MIDDLE);
                addStageActor(betBankReiseButton, STAGE_LAYER.MIDDLE);
                addStageActor(betMaxReiseButton, STAGE_LAYER.MIDDLE);

                addStageActor(betMinusButton, STAGE_LAYER.MIDDLE);
                addStageActor(betPlusButton, STAGE_LAYER.MIDDLE);
            }

            if (minNeedBet > 0) {
                callButton.setVisible(true);
                addStageActor(callButton, STAGE_LAYER.MIDDLE);
            } else {
                checkButton.setVisible(true);
                addStageActor(checkButton, STAGE_LAYER.MIDDLE);
            }

            // The button reads "bet" when seat 0 has nothing in on this street, and "raise"
            // otherwise.
            if (_playersBet[0] == 0) {
                raiseButton.setText(betStr[getLang()]);
            } else {
                raiseButton.setText(raiseStr[getLang()]);
            }

            addStageActor(raiseButton, STAGE_LAYER.MIDDLE);
        }

        // The timer runs for the full _timeToAutoMove received in the last TimeToMove message.
        if (!_roundOver && !_gameOver && _gdxGame.settings.internetGame && !_playerAFK[0]) {
            _playerBox[0].startTimer(_timeToAutoMove);
        }
    }

    /**
     * Needs both hole cards; a seat with fewer is skipped.
     */
    private void showCombinationHint(int player) {
        if (_playersPacks[player].cards.size() < 2) {
            return;
        }

        final PokerResult pokerRes = new PokerResult();
        // Works on copies of the board and hole cards, so the displayed packs are not moved by the
        // evaluation.
        final CardPack2 checkCardPack = new CardPack2();
        for (int i = 0; i < _tablePack.cards.size(); i++)
            checkCardPack.putCard(new PlayingCard((PlayingCard) _tablePack.getCard(i)), false);

        checkCardPack.putCard(new PlayingCard((PlayingCard) _playersPacks[player].getCard(0)), false);
        checkCardPack.putCard(new PlayingCard((PlayingCard) _playersPacks[player].getCard(1)), false);

        // pokerRes is then passed on, and its combination field selects the hint image.
        kotlin.reflect.full.a_2.c(checkCardPack, pokerRes, false, 8);
        showCombinationHint(player, pokerRes);
    }

    /**
     * Refreshes only seats whose hint is already on screen, so a new board card updates the hints
     * that are shown. A null sprite array is replaced first.
     */
    private void updateCombinationsHints() {
        if (pokerCombSprite == null) {
            removePokerCombSprites();
        }
        for (int i = 0; i < getNumPlayers(); i++) {
            if (pokerCombSprite[i] != null) showCombinationHint(i);
        }
    }

    private void showCombinationHint(int player, PokerResult pokerRes) {

        if (pokerCombSprite == null) {
            updateCombinationsHints();
        }

        // The ordinal indexes pockerCombTR, which has 11 regions. The sprite is drawn at 256×44,
        // half the 512×88 region, and then scaled.
        final int combID = pokerRes.combination.ordinal();
        if (pokerCombSprite[player] == null) {
            Image retutnActor = new CombinationHintImage(this, _gdxGame, pockerCombTR[combID], player);
            pokerCombSprite[player] = retutnActor;
        } else {
            pokerCombSprite[player].setDrawable(new TextureRegionDrawable(pockerCombTR[combID]));
        }
        final Vector2 pos = getCombinationHintPosition(player);
        pokerCombSprite[player].setColor(Color.WHITE);
        pokerCombSprite[player].setSize(256, 44);
        pokerCombSprite[player].setOrigin(Align.top);
        pokerCombSprite[player].setScale(_gdxGame.getScale());
        pokerCombSprite[player].setPosition(pos.x, pos.y, Align.top);

        addStageActor(pokerCombSprite[player], STAGE_LAYER.MIDDLE_TOP);
    }

    /**
     * Returns the pack's centre for an empty pack. Any exception while reading the first and last
     * cards is logged, and the method falls back to the pack's own centre.
     */
    private float getCenterPack(int player) {
        BaseCardPack pack = _playersPacks[player];
        if (pack.cards.size() == 0) return pack.getCenterX();
        float xPos;
        try {
            final PlayingCard firstCard = (PlayingCard) pack.getCard(0);
            final PlayingCard lastCard = (PlayingCard) pack.getLastCard();
            final float offsetLeftFirstCard = firstCard.getX(Align.center);
            final float offsetRightLastCard = lastCard.getX(Align.center);
            final float center = firstCard.getX(Align.center);
            xPos = com.galdelia.android.a_2.C(offsetRightLastCard, center, 0.5f, offsetLeftFirstCard);
        } catch (Exception e) {
            _gdxGame.logException(e);
            xPos = pack.getCenterX();
        }
        return xPos;
    }

    /**
     * y is the bottom edge of the cards (the pack centre minus half a scaled card height); the
     * hint hangs from it by its top.
     */
    public Vector2 getCombinationHintPosition(int player) {
        float xPos = getCenterPack(player);
        BaseCardPack pack = _playersPacks[player];
        float yPos = pack.centerY - (_baseCardSize.height * 0.5f) * pack.scale * pack.tableScale;
        return new Vector2(xPos, yPos);
    }


    /**
     * Builds the seat's box on first use, with its origin on the side given by isLeftPlace. Later
     * calls clear any pending message and reposition the box. The box is added to the stage only
     * when the seat is occupied.
     */
    private void createPlayerBox(int player) {
        final boolean leftPlace = isLeftPlace(_placeManager.places[player]);
        if (_playerBox[player] == null) {
            _playerBox[player] = new HoldemPlayerBox(this, _gdxGame, player);
            _playerBox[player].setTouchable(Touchable.disabled);
            _playerBox[player].setSize(290, 80);
            _playerBox[player].setOrigin(leftPlace ? Align.right : Align.left);
        } else {
            final Actor messageActor = _playerBox[player].messageActor;
            messageActor.clearActions();
            _playerBox[player].nameLabel.setVisible(true);
            messageActor.setVisible(false);
            updatePlayerBox(_playerBox[player], player);
        }

        if (_gamePoints[player] >= 0) {
            _playerBox[player].leftPlace = leftPlace;
            _playerBox[player].nameLabel.setText(_playersNames[player]);
            _playerBox[player].updateLayout();
            _playerBox[player].setPoints("" + _gamePoints[player], leftPlace);
            addStageActor(_playerBox[player], STAGE_LAYER.DOWN_TOP);
        }
    }

    /**
     * Anchors the box beside the seat's slot, at its right edge for leftPlace seats and its left
     * edge otherwise, refreshes its name, points and away state for occupied seats, and re-lays
     * the seat's chip so it follows the box.
     */
    public void updatePlayerBox(final PokerPlayerBox playerBox, final int playerID) {

        final PlaceSlot NAME_PLAYER_POS = _placeManager.places[playerID];
        final boolean leftPlace = isLeftPlace(NAME_PLAYER_POS);

        final float cardOffsetX = (_baseCardSize.width * 0.5f) * _gdxGame.getScale();
        if (leftPlace) {
            playerBox.setPosition(com.galdelia.android.a_2.C(1, NAME_PLAYER_POS.rect.scale,
                            cardOffsetX, NAME_PLAYER_POS.rect.left),
                    NAME_PLAYER_POS.rect.getCenterY(), Align.right);
        } else {
            playerBox.setPosition(NAME_PLAYER_POS.rect.left + (_baseCardSize.width * NAME_PLAYER_POS.rect.scale) *
                            _gdxGame.getScale() * 0.5f - cardOffsetX * (1 - NAME_PLAYER_POS.rect.scale) * 1.7f,
                    NAME_PLAYER_POS.rect.getCenterY(), Align.left);
        }

        if (_gamePoints[playerID] >= 0) {
            _playerBox[playerID].leftPlace = leftPlace;
            _playerBox[playerID].nameLabel.setText(_playersNames[playerID]);
            _playerBox[playerID].updateLayout();
            _playerBox[playerID].setPoints("" + _gamePoints[playerID], leftPlace);
        }
        playerBox.setAFK(_playerAFK[playerID]);

        if (_playerChip != null && _playerChip[playerID] != null) {
            _playerChip[playerID].refreshLayout();
        }
    }

    @Override
    public void RenderTimeLine() {

    }

    /**
     * Clears the round-over and new-game flags before the base class runs, then sets the next
     * message delay to six times the base delay.
     */
    @Override
    public void onEndInitStartParameters(final NotifyMessage.InitStartRoundParametersComplite playerMessage) {
        _roundOver = false;
        waitNewGame = false;
        super.onEndInitStartParameters(playerMessage);
        _timeToListenMessage = _baseTimeToListenMessage * 6f;
    }

    @Override
    public void UpdatePlayersNames() {
        if (_playerBox == null) return;
        for (int i = 0; i < _playerBox.length; i++) {
            if (_gamePoints[i] >= 0 && _playerBox[i] != null) {
                updatePlayerBox(_playerBox[i], i);
            }
        }
    }

    @Override
    public boolean isDealTurnedCard(int curPlayer) {
        return true;
    }

    /**
     * Sends -1, the same as fold. During a straddle, onReceiveBetMessage reads it as an open, so
     * the seat keeps its cards.
     */
    private void onShowCardsClicked() {
        hideAllButtons();
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
    }

    private void onCheckClicked() {
        hideAllButtons();
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 0, getWaitMoveID()));
    }

    /**
     * The call is capped at the stack, so a short stack goes all-in.
     */
    private void onCallClicked() {
        hideAllButtons();
        final int myBet = getMinNeedBet();
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, Math.min(myBet, _gamePoints[0]),
                getWaitMoveID()));
    }

    /**
     * A straddle sends raiseSize exactly as SetPlayerHand set it. Otherwise the bet is the call
     * amount plus raiseSize, capped at the stack.
     */
    private void onRaiseClicked() {
        hideAllButtons();
        if (_straddle) {
            SendMessageToGame(new NotifyMessage.PlayerBet(_myID, raiseSize, getWaitMoveID()));
        } else {
            final int myMinNeedBet = getMinNeedBet();
            int myBet = myMinNeedBet + raiseSize;

            SendMessageToGame(new NotifyMessage.PlayerBet(_myID, Math.min(myBet, _gamePoints[0]), getWaitMoveID()));
        }
    }

    private void onFoldClicked() {
        hideAllButtons();
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
    }

    /**
     * A landing chip merges into the bank chip, which is created on first use, and is then
     * removed.
     */
    private void onPlayerChipLanded(int chipsAmount, ChipActor chipActor) {
        if (_bankChip == null) createBankChip(chipsAmount);
        else {
            _bankChip.setAmount(_bankChip.amount + chipsAmount);
            addStageActor(_bankChip, STAGE_LAYER.DOWN_TOP);
        }
        _gdxGame.playSoundEffect(_gdxGame.sounds.chips);
        chipActor.remove();
    }

    /**
     * In landscape, the spot is left of the table centre by 31% of the scaled table width. In
     * portrait, it is 50 units above the bank box through shiftUp.
     */
    final Vector2 getBankChipPos() {
        if (_gdxGame.isLandscape()) {
            final float x = pokerTable.getX(Align.center) -
                    pokerTable.getWidth() * 0.31f * pokerTable.getScaleX();
            final float y = pokerTable.getY(Align.center);
            return new Vector2(x, y);
        } else {
            final float x = _bankBox.getX(Align.center);
            final float y = PointsFormatter.shiftUp(_gdxGame, 50,
                    _bankBox.getY(Align.center));

            return new Vector2(x, y);
        }
    }

    /**
     * The chip flies for 0.4 seconds; the bank is updated only when it lands.
     */
    private void onPlayerChipDropped(ChipActor chipActor, int chipsAmount) {
        chipActor.moveTo(getBankChipPos(), 0.4f,
                () -> onPlayerChipLanded(chipsAmount, chipActor));
    }

    /**
     * Returns (0,0) for a negative seat, which getBattonPos relies on before any dealer is set.
     */
    public Vector2 getPlayerFishkaPosition(int aPlayerID) {
        if (aPlayerID < 0) return new Vector2(0, 0);
        final float x;
        final float y;
        final boolean left = _playerBox[aPlayerID].leftPlace;
        x = _playerBox[aPlayerID].getX(left ? Align.right : Align.left);
        y = _playerBox[aPlayerID].getY(Align.center);

        // Boxes above the screen centre put chips 65 units lower through shiftDown, and the rest
        // put them 65 units higher through shiftUp. Horizontally, the chip sits half a scaled box
        // width in from the anchored edge.
        float yPos = _playerBox[aPlayerID].getY() > _gdxGame.getCenterY() ?
                CardSizeUtil.shiftDown(_gdxGame, 65, y) :
                PointsFormatter.shiftUp(_gdxGame, 65, y);
        float xPos = _playerBox[aPlayerID].leftPlace ? x - _playerBox[aPlayerID].getWidth() * 0.5f *
                _playerBox[aPlayerID].getScaleX() :
                x + _playerBox[aPlayerID].getWidth() * 0.5f * _playerBox[aPlayerID].getScaleX();
        return new Vector2(xPos, yPos);
    }

    /**
     * The name comes from a_2.h, given ".dt", "cardGameHoldem" with the game code appended, and
     * the limit flag.
     */
    @Override
    public String GetSaveFileName() {
        return com.galdelia.android.a_2.h(".dt", new StringBuilder("cardGameHoldem").append(_gameCode),
                ((Holdem6PlusAgreed) _gameAgreed).limit);
    }

    /**
     * Keeps _gameAgreed and _holdem6PlusAgreed pointing at the same object, as
     * LoadAgreedFromSettings, SetAgreed and restoreGameParameters also do.
     */
    @Override
    public void LoadAgreedFromGame() {
        _gameAgreed = _holdem6PlusAgreed = (Holdem6PlusAgreed) _gameObject.getAgreed();
    }

    @Override
    public void LoadAgreedFromSettings() {
        _gameAgreed = _holdem6PlusAgreed = _gdxGame.settings.holdem6PlusAgreed;
    }

    /**
     * The combination texture is chosen by language 0, 1 or any other value, matching the file
     * OnFinishLoadingResources cuts into regions.
     */
    @Override
    public void loadTexturesToMemory() {
        super.loadTexturesToMemory();
        addTextureToLoadQueue("universal/holdemButton.png");
        addTextureToLoadQueue("universal/pokerPlayerBox.png");
        addTextureToLoadQueue("universal/fishka.png");

        addTextureToLoadQueue("universal/batton.png");
        addTextureToLoadQueue("backgrounds/games/" + _gdxGame.settings.getGameBoardFileName(_gdxGame.currentGame.gameType));

        if (_gdxGame.settings.language == 0) {
            addTextureToLoadQueue("universal/combStrings.png");
        } else if (_gdxGame.settings.language == 1) {
            addTextureToLoadQueue("universal/combStringsUkr.png");
        } else {
            addTextureToLoadQueue("universal/combStringsEng.png");
        }
    }

    /**
     * With a poker table present, it adds the table, the game-name and limit labels, the dealer
     * button, the bet controls and the combination regions, and registers a resize listener that
     * reruns initPositions then createBetUI. The chip regions and the return button are set up in
     * every case.
     */
    @Override
    public void OnFinishLoadingResources() {
        super.OnFinishLoadingResources();

        if (pokerTable != null) {
            addStageActor(pokerTable, STAGE_LAYER.DOWN);
            addResizeListener(new Runnable() {
                @Override
                public void run() {
                    initPositions();
                    createBetUI();
                }
            });

            _gameNameGlyph = new GameNameLabel(this, _gdxGame, _gdxGame.defaultFont,
                    new String[]{"6+ холдем", "6+ холдем", "6+ hold'em"}[getLang()]);
            _gameNameGlyph.setColor(1, 1, 1, 0.3f);
            addStageActor(_gameNameGlyph, STAGE_LAYER.DOWN_TOP);

            if (((Holdem6PlusAgreed) _gameAgreed).limit) {
                _limitGlyph = new LimitLabel(this, _gdxGame, _gdxGame.defaultFont,
                        new String[]{"лимит", "лимит", "limit"}[getLang()]);
                _limitGlyph.setFontScale(0.7f);
                _limitGlyph.setTouchable(Touchable.disabled);
                _limitGlyph.setColor(1, 1, 1, 0.3f);
                addStageActor(_limitGlyph, STAGE_LAYER.DOWN_TOP);
            }

            _gameNameGlyph.setTouchable(Touchable.disabled);

            _batton = new HoldemBatton(this, _gdxGame, LoadTexture
                    ("universal/batton.png"));
            _batton.setSize(30, 30);
            _batton.setVisible(false);
            addStageActor(_batton, STAGE_LAYER.DOWN);

            // buttonHoldemTR must exist before createBetUI, because createBetButton builds every
            // button from it.
            buttonHoldemTexture = LoadTexture("universal/holdemButton.png");
            buttonHoldemTR = new TextureRegion(buttonHoldemTexture, 0, 0, 465, 256);
            initPositions();
            createBetUI();

            final Texture combtable;
            if (_gdxGame.settings.language == 0) combtable = LoadTexture("universal/combStrings.png");
            else if (_gdxGame.settings.language == 1)
                combtable = LoadTexture("universal/combStringsUkr.png");
            else combtable = LoadTexture("universal/combStringsEng.png");
            // Eleven rows of 88 pixels, one per combination ordinal.
            for (int i = 0; i < 11; i++) {
                pockerCombTR[i] = new TextureRegion(combtable, 0, 88 * i, 512, 88);
            }
        }

        // The chip regions are created even without a poker table, since chips are made later by
        // addBetFishka and onReceiveWinMessage.
        chipTR = new TextureRegion(LoadTexture("universal/fishka.png"), 0, 0, 256, 256);
        bankChipTR = new TextureRegion(LoadTexture("universal/fishki.png"), 260, 175,
                160, 160);

        // The click removes the button and sends cPlayerAFKClear; onPlayerAFKClear also removes it
        // when the server confirms.
        _returnButton = new ButtonActor(_gdxGame);
        _returnButton.setSize(250, 100);
        _returnButton.setOrigin(Align.center);
        _returnButton.setLabelText(new String[]{"Вернуться", "Вернуться", "Return"}[getLang()], 0.7f);
        _returnButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                _returnButton.remove();
                SendMessageToGame(new cSocketMessage.cPlayerAFKClear(_myID));
            }
        });

        resizeReturnButton();
        addResizeListener(new Runnable() {
            @Override
            public void run() {
                resizeReturnButton();
            }
        });
    }

    /**
     * Centred horizontally at 70% of the screen's centre height, and rescaled on every resize.
     */
    private void resizeReturnButton() {
        _returnButton.setScale(_gdxGame.getScale());
        _returnButton.setPosition(_gdxGame.getCenterX(), _gdxGame.getCenterY() *
                (0.7f), Align.center);
    }

    /**
     * Also returns the seat's cards to the main pack.
     */
    private void hidePlayerBox(final int subID) {
        if (_playerBox != null && _playerBox[subID] != null) {
            _playerBox[subID].remove();
            dropPlayerPack(subID);
        }
    }

    /**
     * Bank preset: the call amount plus the bank. With a call of 20 and a bank of 150 this is 170,
     * which libGDX's Slider clamps to its range, so a smaller stack caps it.
     */
    private void onBankBetClicked() {
        _gdxGame.playSound(_gdxGame.sounds.click);
        final int minNeedBet = getMinNeedBet();
        betSlider.setValue(minNeedBet + _bank);
    }

    /**
     * Plus and minus step the slider by one ante; the slider clamps the result to its range.
     */
    private void onBetPlusClicked() {
        _gdxGame.playSound(_gdxGame.sounds.click);
        betSlider.setValue(betSlider.getValue() + _ante);
    }

    private void onBetMinusClicked() {
        _gdxGame.playSound(_gdxGame.sounds.click);
        betSlider.setValue(betSlider.getValue() - _ante);
    }

    /**
     * Sets an absolute 2 × ante (20 for an ante of 10). Below the slider minimum, the slider
     * clamps it up to the minimum.
     */
    private void on2BBBetClicked() {
        _gdxGame.playSound(_gdxGame.sounds.click);
        betSlider.setValue(_ante * 2);
    }

    /**
     * Max sets the slider to seat 0's whole stack.
     */
    private void onMaxBetClicked() {
        _gdxGame.playSound(_gdxGame.sounds.click);
        betSlider.setValue(_gamePoints[0]);
    }

    /**
     * An amount of 0 only removes an existing bank chip; otherwise the chip is created or resized.
     */
    private void createBankChip(int amount) {
        if (amount == 0) {
            if (_bankChip != null) _bankChip.remove();
            return;
        }
        if (_bankChip == null) {
            _bankChip = new BankChip(this, _gdxGame, bankChipTR,
                    amount);
            addStageActor(_bankChip, STAGE_LAYER.DOWN_TOP);

        } else {
            _bankChip.setAmount(amount);
        }
    }

    @Override
    public void ShowRoundResultList() {

    }

    /**
     * Places table hints under the board cards, 0.6 of a scaled card height below the table pack's
     * centre. Without a table pack it uses 60% of the screen's centre height.
     */
    @Override
    public void InitHintPos() {
        if (_tablePack != null) {
            final Vector2 pos = new Vector2(_gdxGame.getCenterX(), 0);
            pos.y = _tablePack.centerY - _baseCardSize.height * 0.6f * _tablePack.scale * _tablePack.tableScale;
            _tableHintPos = pos;

        } else {
            _tableHintPos = new Vector2(_gdxGame.getCenterX(), _gdxGame.getCenterY() * 0.6f);
        }
    }

    /**
     * Removes any shown hint sprites and allocates a fresh array, one slot per player.
     */
    private void removePokerCombSprites() {
        if (pokerCombSprite != null) {
            for (int i = 0; i < pokerCombSprite.length; i++) {
                if (pokerCombSprite[i] != null) pokerCombSprite[i].remove();
            }
        }
        pokerCombSprite = new Image[getNumPlayers()];
    }

    /**
     * Outside client games, every player is removed from the local server listener and
     * _isInitLocalGame is cleared, so CreateScreenVisualElements registers the seats again.
     */
    @Override
    public void NewGame() {
        if (!isClientGame() && _holdemGame != null) {
            final ServerInfoListener holdem6Info = _holdemGame.getServerInfoListener();
            if (holdem6Info != null) holdem6Info.removeAllPlayers();
            _isInitLocalGame = false;
        }
        super.NewGame();
    }

    /**
     * Resets all per-hand state: two-board data, hints, straddle, ante round, raise count, bank,
     * chips and bet arrays. It also counts the hand for the statistics. In offline games it can
     * end the match before the hand starts.
     */
    @Override
    public void NewRound() {
        super.NewRound();
        if (_tableActor != null) _tableActor.clearListeners();
        clearMessagesOnCards(0.2f);

        _twiceBoardCode = 0;
        _numCardsAtStartTwins = 0;
        hideTableHint();
        removePokerCombSprites();

        // Only limit games set the cap here; otherwise the cap keeps its current value, which
        // starts at -1 (no cap).
        if (_holdem6PlusAgreed.limit) _maxRaise = 3;
        _straddle = true;
        _anteBetRound = true;
        _numRaise = 0;
        _numTurns++;
        _bank = 0;
        _numBetRound = 0;
        for (int i = 0; i < _playerChip.length; i++)
            if (_playerChip[i] != null) {
                _playerChip[i].remove();
                _playerChip[i] = null;
            }
        Arrays.fill(_playersBet, 0);
        Arrays.fill(_playersAllRoundsBet, 0);
        if (_bankChip != null) {
            _bankChip.remove();
            _bankChip = null;
        }
        hideBetList();

        // Offline match end: seat 0 loses once its stack is below the ante, and wins when no
        // opponent has more than the ante. With an ante of 10, seat 0 on 250 and opponents on 10,
        // 8, 0, 0 and 5, seat 0 wins.
        if (!isOnlineGame() && _isInitLocalGame && !isGameOver() && _gamePoints[0] >= 0) {
            final int myPoints = _gamePoints[0];

            if (myPoints >= _ante) {
                for (int i = 1; i < getNumPlayers(); i++) {
                    if (_gamePoints[i] > _ante) return;
                }
                _gameOver = true;
                OnGameOver(0, true);
                hideTableHint();

            } else {
                _gameOver = true;
                OnGameOver(1, true);
                hideTableHint();
            }
        }
    }

    /**
     * Once per local game (not in client games), each seat is registered with the server listener
     * under its name, passing 5000 for every seat.
     */
    @Override
    public void CreateScreenVisualElements() {
        super.CreateScreenVisualElements();

        if (!isClientGame() && !_isInitLocalGame) {
            initPlayerNames();
            _isInitLocalGame = true;
            _serverListener = _holdemGame.getServerInfoListener();
            final String[] playersNames = _playersNames;
            for (int i = 0; i < getNumPlayers(); i++) {
                _serverListener.addPlayer(i, playersNames[i], 5000);
            }
        }
    }

    /**
     * A special message with idMsg 0 removes player code + 1 from the server listener.
     */
    @Override
    public void onSpecialMessageReceivedServer(cSocketMessage.cSpecialMessage specialMessage) {
        super.onSpecialMessageReceivedServer(specialMessage);

        if (specialMessage.idMsg == 0) {
            _serverListener.removePlayer(specialMessage.code + 1);
        }
    }

    /**
     * The confirm button's label joins the localised "betStr" with the current top street bet; the
     * cancel button uses "passStr". Each button just runs the given callback.
     */
    public ConfirmDialog CreateSimpleQuestionDialog(String question, Runnable
            okRunnable, Runnable cancelRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(0, _gdxGame, question);

        final int maxBet = getMaxPlayersBetOnRound();

        String str = _gdxGame.getString("betStr") + maxBet;

        dialog.addButton(1.8f, new Runnable() {
            @Override
            public void run() {
                okRunnable.run();
            }
        }, str);

        dialog.addButton(1.3f, new Runnable() {
            @Override
            public void run() {
                cancelRunnable.run();
            }
        }, _gdxGame.getString("passStr"));
        return dialog;
    }

    @Override
    public boolean isCanSurrender() {
        return !isOnlineGame() && !isGameOver();
    }

    /**
     * Offline games write this screen's statistics before the base class disposes.
     */
    @Override
    public void dispose() {
        if (!isOnlineGame()) writeStatistic(_gdxGame.getStatistic(cSettings.GAME_TYPE.HOLDEM_6_PLUS));

        super.dispose();
    }

    /**
     * Builds the position initiator with the argument 1 and this screen's pokerTable.
     */
    @Override
    public PositionInitiator getPositionInitiator() {
        final PokerPositionInitiator pokerPositionInitiator = new PokerPositionInitiator(1);
        pokerPositionInitiator.table = pokerTable;
        return pokerPositionInitiator;
    }

    @Override
    public GameInitiator2 createGameInitiator() {
        return new PokerGameInitiator();
    }

    /**
     * The table is created lazily before the base defaults, so later layout steps can use it.
     */
    @Override
    public void initDefaults() {
        if (pokerTable == null) {
            pokerTable = new PokerTable(_gdxGame, _gdxGame.currentGame.gameType);
            pokerTable.updateLayout();
        }
        super.initDefaults();
    }

    @Override
    public void ResetColorPlayerName(int id) {

    }

    @Override
    public void ResetPlayerNameOnTable(int id) {

    }

    /**
     * Restores the avatar setting saved by the constructor.
     */
    @Override
    public void CloseGame() {
        super.CloseGame();
        _gdxGame.showAvatarsInGame = _saveAvatartInGame;
    }

    /**
     * Adds the hand count, money won and money lost, then zeroes the counters so a later call adds
     * only new values. allTime grows by the time elapsed since the screen was created.
     */
    @Override
    public void writeStatistic(cStatistic statistic) {
        final cStatisticHoldem6Plus statistPoker = (cStatisticHoldem6Plus) statistic;
        statistPoker.numTurns += _numTurns;
        statistPoker.winMoney += _maxWin;
        statistPoker.lostMoney += _maxLost;
        final long end = System.currentTimeMillis();
        statistic.allTime += end - startTime;
        _numTurns = 0;
        _maxWin = 0;
        _maxLost = 0;

        super.writeStatistic(statistic);
    }

    @Override
    public void showMessageDisconnectPlayer(int selectedPlayer) {
        showMessageOnCard(selectedPlayer, new String[]{"отключился", "відключився", "disconnected"}[_gdxGame.settings.language],
                Color.RED, 2);
    }

    /**
     * Rebuilds a saved or joined hand from the game board. The agreed rules are set before the
     * base restore runs, then the two-board state, raise counts, straddle, bank and per-seat
     * stacks, bets and away flags are copied in. Finally it reopens the right controls for seat 0,
     * or asks the computer seat to move offline.
     */
    @Override
    public void restoreGameParameters(final GameBoard gameBoard) {
        _holdem6PlusAgreed = (Holdem6PlusAgreed) gameBoard._agreed;
        _gameAgreed = _holdem6PlusAgreed;
        _isInitLocalGame = true;
        super.restoreGameParameters(gameBoard);
        final Holdem6PlusGameBoard holdem6PlusGameInfo = (Holdem6PlusGameBoard) gameBoard;
        _twiceBoardCode = holdem6PlusGameInfo.getTwiceBoardCode();
        _numCardsAtStartTwins = holdem6PlusGameInfo.getNumCardsAtStartTwins();
        _numRaise = holdem6PlusGameInfo.getNumRaise();
        _maxRaise = holdem6PlusGameInfo.getMaxNumRaise();
        _straddle = holdem6PlusGameInfo.isStraddle();
        if (_playerHand == 0) _playersPacks[0].setClosed(_straddle);
        _bank = holdem6PlusGameInfo.getBank();
        _numBetRound = holdem6PlusGameInfo.getNumBetRound();
        _bankBox.setText(bankStr + _bank);
        int bank = _bank;
        _needSendReady = true;
        // Board indices are server seats, mapped to local seats through GetLocalPlayerID.
        for (int i = 0; i < getNumPlayers(); i++) {
            final int sumPlayerID = GetLocalPlayerID(i);
            _gamePoints[sumPlayerID] = holdem6PlusGameInfo.getPoints(i);
            _playersBet[sumPlayerID] = holdem6PlusGameInfo.getRoundBet(i);
            _playersAllRoundsBet[sumPlayerID] = holdem6PlusGameInfo.getAllRoundsBet(i);
            // Each street bet is added back to the stack because addBetFishka below subtracts it
            // again while drawing the chip.
            _gamePoints[sumPlayerID] += _playersBet[sumPlayerID];
            _playerAFK[sumPlayerID] = holdem6PlusGameInfo.isAFK(i);
        }

        if (_playerAFK[0]) {
            if (_playerBox != null && _playerBox[0] != null) {
                final Actor actor = _playerBox[0].timerActor;
                actor.clearActions();
                actor.setVisible(false);
            }
            addStageActor(_returnButton, STAGE_LAYER.MIDDLE_TOP);
        }

        if (_playerHand == 0) {
            if (_currentRoundState == GAME_STATE.FIRST_BET) {
                if (_gamePoints[0] > 0 && !_playerAFK[0]) {
                    showBetList();
                }
            } else if (_currentRoundState == GAME_STATE.SECOND_BET) {
                if (!_playerAFK[0]) {
                    if (_twiceBoardCode == 0) {
                        showTwiceQuestion();
                    } else {
                        showTwiceAnswer();
                    }
                }
            }
        } else {
            if (!isOnlineGame())
                SendMessageToGame(new NotifyMessage.MoveCompPlayer(_playerHand));
        }

        InitPlayersNamesOnTable();

        // The bank chip shows only the part of the bank not still in front of the seats. With a
        // bank of 300 and street bets of 50 and 50, it shows 200.
        for (int i = 0; i < getNumPlayers(); i++) {
            final int sumPlayerID = GetLocalPlayerID(i);
            addBetFishka(sumPlayerID, _playersBet[sumPlayerID]);
            bank -= _playersBet[sumPlayerID];
        }

        if (_bank > 0) createBankChip(bank);
        removePokerCombSprites();
    }

    /**
     * Resets the bet-round count when FIRST_BET starts, unless the game is leaving NONE. It
     * snapshots stacks for the statistics, then ends an offline match when the new state is
     * GAME_OVER.
     */
    @Override
    public void SetCurrentGameState(GAME_STATE newGameState) {
        if (_currentRoundState != newGameState) {
            if (_currentRoundState != GAME_STATE.NONE) {
                if (newGameState == GAME_STATE.FIRST_BET) _numBetRound = 0;
            }
        }

        // While still in FIRST_BET with no snapshot yet, the stacks are copied and seat 0's street
        // bet is added back, so the snapshot shows seat 0's stack from before this street's bet.
        if (_currentRoundState == GAME_STATE.FIRST_BET && _gamePrevPoints[0] == 0) {
            System.arraycopy(_gamePoints, 0, _gamePrevPoints, 0, _gamePoints.length);
            if (_playersBet[0] > 0) _gamePrevPoints[0] += _playersBet[0];
        }

        super.SetCurrentGameState(newGameState);
        // An offline GAME_OVER state ends the match, with a loss for seat 0 when its stack is
        // below the ante and a win otherwise.
        if (_currentRoundState == GAME_STATE.GAME_OVER &&
                !isOnlineGame() && !isGameOver() && _gamePoints[0] >= 0) {

            OnGameOver((_gamePoints[0] < _ante) ? 1 : 0, true);
            _gameOver = true;
        }
    }

    /**
     * Keeps both agreed references pointing at the same object.
     */
    @Override
    public void SetAgreed(BaseAgreed agreed) {
        _gameAgreed = _holdem6PlusAgreed = (Holdem6PlusAgreed) agreed;
    }
}
