package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.agreeds.CheckersAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.agreeds.GomokuAgreed;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.MushkaAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.agreeds.NineAgreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.agreeds.SeaAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BuraScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.MinelorScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.FurtScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.RummyScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.backgammon.BackgammonScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.deberc.DebercScreen;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.c1000Screen;
import com.raldavik.mkenin.agf.gameScreens.c101GameScreen;
import com.raldavik.mkenin.agf.gameScreens.c21Screen;
import com.raldavik.mkenin.agf.gameScreens.cChekersScreen;
import com.raldavik.mkenin.agf.gameScreens.cChessScreen;
import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gameScreens.cDotsScreen;
import com.raldavik.mkenin.agf.gameScreens.cFoolScreen;
import com.raldavik.mkenin.agf.gameScreens.cGomokuScreen;
import com.raldavik.mkenin.agf.gameScreens.cHeartsScreen;
import com.raldavik.mkenin.agf.gameScreens.cHoldemPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cHrapScreen;
import com.raldavik.mkenin.agf.gameScreens.cKingScreen;
import com.raldavik.mkenin.agf.gameScreens.cKozelScreen;
import com.raldavik.mkenin.agf.gameScreens.cMushkaScreen;
import com.raldavik.mkenin.agf.gameScreens.cNineScreen;
import com.raldavik.mkenin.agf.gameScreens.cOdessaPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cOmahaPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cParchisScreen;
import com.raldavik.mkenin.agf.gameScreens.cPreferanceScreen;
import com.raldavik.mkenin.agf.gameScreens.cRamsScreen;
import com.raldavik.mkenin.agf.gameScreens.cReversiScreen;
import com.raldavik.mkenin.agf.gameScreens.cSeaBattleScreen;
import com.raldavik.mkenin.agf.gameScreens.cTercScreen;
import com.raldavik.mkenin.agf.gameScreens.cUNOGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cUgolkiScreen;
import com.raldavik.mkenin.agf.graph.InternetGameRoomsList;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

public class cBaseInternetScreen extends cBaseScreen
{


    /**
     * Removes the given actor when clicked. It is used on a full-screen backdrop so that a click
     * outside a popup closes it.
     */
    static class RemoveListener extends ClickListener
    {

        Actor actor;

        RemoveListener(Actor actor)
        {
            this.actor=actor;
        }

        @Override
        public void clicked(InputEvent event, float x, float y)
        {
            super.clicked(event, x, y);
            // A null actor is allowed, and the click then only does the base ClickListener
            // handling.
            if(actor!=null)
                actor.remove();
        }
    }

    /**
     * Picks the game screen from the agreed's gameCode and casts message.agreed to that game's
     * agreed class, so a gameCode paired with the wrong agreed class throws ClassCastException. A
     * gameCode not listed here leaves the current screen in place, but startGame and
     * curGameSettings are still set. Some branches store the agreed in settings before building
     * the screen, while others pass it to the screen's constructor, so a new game has to follow
     * one of these two patterns.
     */
    void StartGame(cSocketMessage.StartNewGameMessage message)
    {
        // Runs before anything else, so it also runs when no branch below matches.
        gdxGame.netClient.ResetSpecial();

        startGame = true;
        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(message.agreed.gameCode);
        if (message.agreed.gameCode == cSettings.GAME_TYPE.HOLDEM)
        {
            PokerAgreed remoteSettingsAgreed = (PokerAgreed) message.agreed;
            // A HOLDEM code carries both poker variants. gameType 0 opens Hold'em and any other
            // value opens Omaha, and each variant is stored in its own settings slot.
            if (remoteSettingsAgreed.gameType == 0)
            {
                gdxGame.settings.holdemAgreed = remoteSettingsAgreed;
                gdxGame.settings.internetChampionat = gdxGame.settings.holdemAgreed.championat;
                gdxGame.setScreen(new cHoldemPokerScreen(gdxGame));
            } else
            {
                gdxGame.settings.omahaAgreed = remoteSettingsAgreed;
                gdxGame.settings.internetChampionat = gdxGame.settings.omahaAgreed.championat;
                gdxGame.setScreen(new cOmahaPokerScreen(gdxGame));
            }
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.GOMOKU)
        {
            gdxGame.settings.gomokuAgreed = (GomokuAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cGomokuScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.BURA)
        {
            startGame = true;
            gdxGame.setScreen(new BuraScreen(gdxGame, (BuraAgreed)message.agreed));
        }else if (message.agreed.gameCode == cSettings.GAME_TYPE.FURT)
        {
            startGame = true;
            gdxGame.setScreen(new FurtScreen(gdxGame, (FurtAgreed)message.agreed));
        }else if (message.agreed.gameCode == cSettings.GAME_TYPE.RUMMY)
        {
            startGame = true;
            gdxGame.setScreen(new RummyScreen(gdxGame, (RummyAgreed)message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.g21)
        {
            gdxGame.settings.g21Agreed = (G21Agreed) message.agreed;

            startGame = true;
            gdxGame.setScreen(new c21Screen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.MUSHKA)
        {
            gdxGame.settings.mushkaAgreed = (MushkaAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cMushkaScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.RAMS)
        {
            gdxGame.settings.ramsAgreed = (RamsAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cRamsScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.HRAP)
        {
            gdxGame.settings.hrapAgreed = (HrapAgreed) message.agreed;
            gdxGame.settings.internetChampionat = gdxGame.settings.hrapAgreed.championat;
            startGame = true;
            gdxGame.setScreen(new cHrapScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.PREFERANSE)
        {
            gdxGame.settings.preferanseAgreed = (PreferanseAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cPreferanceScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.REVERSI)
        {
            gdxGame.settings.reversiAgreed = (ReversiAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cReversiScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.SEABATTLE)
        {
            gdxGame.settings.seaAgreed = (SeaAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cSeaBattleScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.PARCHIS)
        {
            gdxGame.settings.parchisAgreed = (ParchisAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cParchisScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.UNO)
        {
            gdxGame.settings.unoAgreed = (UNOAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cUNOGameScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.DOTS)
        {
            gdxGame.settings.dotsAgreed = (DotsAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cDotsScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.ODESSA)
        {
            gdxGame.settings.odessaAgreed = (OdessaAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cOdessaPokerScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.TERC)
        {
            gdxGame.settings.tercAgreed = (TercAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cTercScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.KING)
        {
            gdxGame.settings.kingAgreed = (KingAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cKingScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.CHESS)
        {
            // Chess is the only branch that stores no agreed before opening its screen.
            startGame = true;
            gdxGame.setScreen(new cChessScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.HEARTS)
        {
            gdxGame.settings.heartsAgreed = (HeartsAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cHeartsScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.FOOL)
        {
            gdxGame.settings.foolAgreed = (FoolAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cFoolScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.G1000)
        {
            gdxGame.settings.g1000Agreed = (Game1000Agreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new c1000Screen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.DEBERC)
        {
            startGame = true;
            gdxGame.setScreen(new DebercScreen(gdxGame, (DebercAgreed)message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.MINELOR)
        {
            startGame = true;
            gdxGame.setScreen(new MinelorScreen(gdxGame, (MinelorAgreed)message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.KOZEL)
        {
            gdxGame.settings.kozelAgreed = (KozelAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cKozelScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.G101)
        {
            gdxGame.settings.g101Agreed = (Game101Agreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new c101GameScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.NINE)
        {
            gdxGame.settings.nineAgreed = (NineAgreed)message.agreed;
            startGame = true;
            gdxGame.setScreen(new cNineScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.CHEKERS)
        {
            gdxGame.settings.checkersAgreed = (CheckersAgreed) message.agreed;
            startGame = true;
            // checkers type 2 is played on the Ugolki screen
            if (gdxGame.settings.checkersAgreed.checkersType == 2)
                gdxGame.setScreen(new cUgolkiScreen(gdxGame));
            else
                gdxGame.setScreen(new cChekersScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.TALVOTIX)
        {
            startGame = true;
            gdxGame.setScreen(new BackgammonScreen(gdxGame, (TalvotixAgreed)message.agreed));
        }else if (message.agreed.gameCode == cSettings.GAME_TYPE.DOMINO)
        {
            gdxGame.settings.dominoAgreed = (DominoAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cDominoScreen(gdxGame));
        }
    }


    Group pokerCheckList;

    /**
     * Sends the IDs of all connections to the server. Nothing is sent while there is no netClient.
     */
    void SendAccountsList()
    {
        cSocketMessage.cAccountsList list = new cSocketMessage.cAccountsList();
        list.list = gdxGame.GetAllConnectsID();
        if (gdxGame.netClient != null) gdxGame.netClient.SendObject(list);
    }


    /**
     * Builds the Hold'em/Omaha choice popup once. Every position is an offset from the add-gold
     * room position, so the popup follows that spot in the rooms list.
     */
    void InitCheckPokerList()
    {
        pokerCheckList = new Group();
        Image back = CreateImage("universal/dialogFadeBack.png");
        back.setSize(GetScreenWidth(), GetScreenHeight());
        back.addListener(new RemoveListener(pokerCheckList));
        // The backdrop is fully transparent but still covers the whole screen, so it catches every
        // click outside the popup and closes the popup.
        back.setColor(1, 1, 1, 0);


        pokerCheckList.addActor(back);


        Image list = CreateImage("universal/listochek.png", 0, 0, 512, 205);
        list.setSize(400, 300);
        Vector2 pos = gameRoomsList.getAddGoldRoomPos();

        list.setPosition(pos.x+100, pos.y-50, Align.center);
        pokerCheckList.addActor(list);


        Image holdemIcon = GetGameIcon(cSettings.GAME_TYPE.HOLDEM);
        Image omahaIcon = GetGameIcon(cSettings.GAME_TYPE.OMAHA);
        holdemIcon.setSize(130, 120);
        omahaIcon.setSize(130, 120);
        holdemIcon.setPosition(pos.x+20, pos.y-10, Align.center);
        omahaIcon.setPosition(pos.x+180, pos.y-10, Align.center);

        pokerCheckList.addActor(holdemIcon);
        pokerCheckList.addActor(omahaIcon);

        Label holdem = new Label("Hold'em", textStyleBold);
        holdem.setFontScale(.5f);
        holdem.setPosition(pos.x+55, pos.y-85, Align.center);
        pokerCheckList.addActor(holdem);
        Label omaha = new Label("Omaha", textStyleBold);
        omaha.setFontScale(.5f);
        omaha.setPosition(pos.x+220, pos.y-85, Align.center);
        pokerCheckList.addActor(omaha);


        holdemIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The popup is closed before the variant screen opens. The choice itself happens
                // later, in OnClick.
                pokerCheckList.remove();
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener()
                {
                    @Override
                    public void OnClick()
                    {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // The current championat flag is copied into the agreed at click time, so
                        // a change made after the popup was built is still applied.
                        gdxGame.settings.holdemAgreed.championat = gdxGame.settings.internetChampionat;
                        ShowCreateGameList(4, 6, gdxGame.settings.holdemAgreed);
                    }
                }, cSettings.GAME_TYPE.HOLDEM);
            }
        });


        omahaIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                pokerCheckList.remove();
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener()
                {
                    @Override
                    public void OnClick()
                    {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.omahaAgreed.championat = gdxGame.settings.internetChampionat;
                        ShowCreateGameList(4, 6, gdxGame.settings.omahaAgreed);
                    }
                }, cSettings.GAME_TYPE.OMAHA);

            }
        });
    }

    /**
     * The popup is built lazily on first use and the same Group is reused, so its positions come
     * from the rooms list as it was on the first call.
     */
    void ShowCheckPoker()
    {
        if (pokerCheckList == null) InitCheckPokerList();
        stage.addActor(pokerCheckList);
    }

    VariantAndAgreedsCreator settingsAgreeds;
    InternetGameRoomsList gameRoomsList;
    public int goldPoints;
    String[] gold;
    Image createGameListKubik;
    Label createGameListPassword;
    Image createGameListLampa, createGameListRocket;
    public Label.LabelStyle textStyleBold ;

    String enterStackStr;
    boolean startGame;

    /**
     * Asks for the stack to bring to a poker room, then sends the create request with the options
     * read from the create-game list. The agreed must be a PokerAgreed, or the cast in confirm
     * throws.
     */
    void CreateServerRoomMaxGold(BaseAgreed agreed, int gameID)
    {

        // A negative stackSize marks "not set yet", so the prompt starts at the full gold balance.
        if (gdxGame.settings.stackSize < 0)
            gdxGame.settings.stackSize = goldPoints;

        ShowSimpleEnterOneLineDialogNew(enterStackStr, String.valueOf(gdxGame.settings.stackSize), 7, new TextPromptListener()
        {
            @Override
            public void confirm(String valueStr)
            {
                try
                {
                    // The entered stack is capped at the player's gold. With goldPoints 500, "800"
                    // gives 500 and "300" gives 300.
                    gdxGame.settings.stackSize = Math.min(Integer.valueOf(valueStr), goldPoints);
                } catch (Exception ex)
                {
                    // Text that does not parse resets the stack to the full gold and returns, so
                    // no create request is sent for this attempt.
                    if (gdxGame != null)
                        gdxGame.settings.stackSize = goldPoints;
                    ex.printStackTrace();
                    return;
                }
                // Zero or a negative entry also falls back to the full gold. With goldPoints 500,
                // "0" gives 500. The result is written to maxGold on the agreed that gets sent.
                if (gdxGame.settings.stackSize <= 0)
                    gdxGame.settings.stackSize = goldPoints;
                ((PokerAgreed) agreed).maxGold = gdxGame.settings.stackSize;

                cSocketMessage.CreateNewGameMessageAddition messageAddition = new cSocketMessage.CreateNewGameMessageAddition();

                messageAddition.agreed = agreed;
                messageAddition.gold = gdxGame.createGold;

                // Only a server game registers the connection. Otherwise the request is flagged as
                // unregistered.
                messageAddition.unregisterConnect = !gdxGame.settings.internetServerGame;

                // the option toggles keep their state in the icons' alpha
                float kubik = createGameListKubik.getColor().a;
                messageAddition.randomPlaces = kubik == 1;
                float lampa = createGameListLampa.getColor().a;
                // The hint flag is set when the lamp icon is dimmed, which is the reverse of the
                // dice icon, where full alpha turns random places on.
                messageAddition.hint = lampa < 1;


                gdxGame.settings.oneGameHideVisualCardHint = messageAddition.hint;

                // The cast truncates the alpha, so blitz is 1 only when the rocket icon's alpha is
                // exactly 1.0. Any dimmed value such as 0.5 gives 0.
                messageAddition.specParam2 = (int) createGameListRocket.getColor().a;

                gdxGame.settings.oneGameBlitz = messageAddition.specParam2 == 1;

                // Any non-empty password makes the room private and sends that text as its
                // password.
                if (createGameListPassword.getText().length > 0)
                {
                    messageAddition.pass = createGameListPassword.getText().toString();
                    messageAddition.privateGame = true;
                }

                if (gdxGame.netClient != null) gdxGame.netClient.SendObject(messageAddition);

                // The gold amount is remembered per game only for server games. gameID must be a
                // valid index into gamesPrices.
                if (gdxGame.settings.internetServerGame)
                {
                    gdxGame.settings.gamesPrices[gameID] = gdxGame.createGold;
                    gdxGame.settings.save();
                }
            }

            // Cancelling sends nothing and keeps whatever stackSize held before the prompt.
            @Override
            public void cancel()
            {

            }
        });
    }

}
