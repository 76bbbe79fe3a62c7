package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.ChessAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.deberc.DebercScreen;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.c1000Screen;
import com.raldavik.mkenin.agf.gameScreens.c21Screen;
import com.raldavik.mkenin.agf.gameScreens.cChekersScreen;
import com.raldavik.mkenin.agf.gameScreens.cChessScreen;
import com.raldavik.mkenin.agf.gameScreens.cFoolScreen;
import com.raldavik.mkenin.agf.gameScreens.cMushkaScreen;
import com.raldavik.mkenin.agf.gameScreens.cRamsScreen;
import com.raldavik.mkenin.agf.gameScreens.cUgolkiScreen;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cGameSettings1000;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Game selection screen. Each Add*Icon method builds one game tile, and clicking a tile opens the
 * variant and agreement picker. Confirming the picker either starts the game locally or, when
 * onlineCheck is set, opens a wait dialog for a networked game.
 */
public class cGamesCheckScreen extends cBaseScreen {
    public Group[] iconsGroup;
    float mulIcon, iconSize;
    VariantAndAgreedsCreator settingsAgreeds;
    /**
     * Records which game the host chose to create online, so the matching Start*ServerGame path
     * can run once players have joined.
     */
    cSettings.GAME_TYPE activeOnlineCreateGame;
    boolean onlineCheck;
    /**
     * Slots 7 to 9 of azartGamesPos and 0 to 2 of popularGamesPos are read below, so each array
     * needs at least that many entries.
     */
    Vector2[] popularGamesPos, azartGamesPos;

    void Add21Icon(){
        // Indexed by settings.language, so only 0 to 2 are valid here; any other value throws
        // ArrayIndexOutOfBoundsException.
        final String[] name = {"Очко", "Очко", "Twenty one"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.g21, mulIcon, azartGamesPos[7], null);

        // Screens with an aspect ratio below 1.69 use the smaller label factor, 0.4 instead of
        // 0.48.
        f.AddLabel(name[gdxGame.settings.language], 20,
          (GdxGame.screenAspect<1.69)?0.4f:0.48f);

        f.AddRulesIcon("21", iconSize*mulIcon, 4);
        f.AddHandsIcon((byte)25, iconSize*mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.g21, iconSize*mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.g21, iconSize*mulIcon, 4);

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click on a stopped event, or on a disabled tile, starts nothing.
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    // Set before the picker opens, so the picker and the game screen see this
                    // game's settings.
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.g21);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            if(onlineCheck) {
                                final int players = gdxGame.settings.g21Agreed.players;
                                // The online path only opens the wait dialog. The screen change
                                // happens later, driven by activeOnlineCreateGame.
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.g21;
                            }else{
                                // UseGame runs before setScreen, so the game is recorded as used
                                // even though the new screen replaces this one.
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new c21Screen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.g21);
                }
            }
        });

        // Tiles in iconsGroup[1] take their positions from azartGamesPos; tiles in iconsGroup[0]
        // take theirs from popularGamesPos.
        iconsGroup[1].addActor(f);
    }

    void AddMushkaIcon(){
        final String[] name = {"Мушка", "Мушка", "Sight"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.MUSHKA, mulIcon, azartGamesPos[8], null);

        f.AddLabel(name[gdxGame.settings.language], 20,
          (GdxGame.screenAspect<1.69)?0.4f:0.48f);

        f.AddRulesIcon("Mushka", iconSize*mulIcon, 4);
        f.AddBackIcon(cSettings.GAME_TYPE.MUSHKA, iconSize*mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.MUSHKA, iconSize*mulIcon, 4);

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.MUSHKA);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            if(onlineCheck) {
                                final int players = gdxGame.settings.mushkaAgreed.players;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.MUSHKA;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new cMushkaScreen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.MUSHKA);
                }
            }
        });

        iconsGroup[1].addActor(f);
    }

    void AddRamsIcon(){
        final String[] name = {"Рамс", "Рамс", "Rams"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.RAMS, mulIcon, azartGamesPos[9], null);

        f.AddLabel(name[gdxGame.settings.language], 20,
          (GdxGame.screenAspect<1.69)?0.4f:0.48f);

        f.AddRulesIcon("Rams", iconSize*mulIcon, 4);
        f.AddHandsIcon((byte)27, iconSize*mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.RAMS, iconSize*mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.RAMS, iconSize*mulIcon, 4);

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.RAMS);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            if(onlineCheck) {
                                final int players = gdxGame.settings.ramsAgreed.players;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.RAMS;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new cRamsScreen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.RAMS);
                }
            }
        });

        iconsGroup[1].addActor(f);
    }

    void Add1000Icon(){
        final String[] name = {"Тысяча", "Тисяча", "Thousand"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.G1000, mulIcon, popularGamesPos[2], null);

        f.AddLabel(name[gdxGame.settings.language], 10);

        f.AddRulesIcon("1000", iconSize * mulIcon, 4);
        f.AddHandsIcon((byte) 1, iconSize * mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.G1000, iconSize * mulIcon, 1, false, false);
        // This overload lets the settings dialog add a game-specific option row after the common
        // ones.
        f.AddSettingsIcon(cSettings.GAME_TYPE.G1000, iconSize * mulIcon, 4, new GameSettingsCreator.SettingsValueListener() {
            @Override
            public void OnClick() {
                final GameSettingsCreator st = f.GetLastSettings();

                final String[] s = {"Объявление марьяжа", "Оголошення мар'яжу", "Announcement of mariage"};
                final String[] t0 = {"Автоматическое", "Ручное"};
                final String[] t1 = {"Автоматичне", "Ручне"};
                final String[] t2 = {"Automatic", "Manual"};
                // Unlike the name arrays, any language other than 0 or 1 falls back to the English
                // options here instead of throwing.
                st.AddValues(s[GetLang()],
                  (GetLang()==0)?t0:((GetLang()==1)?t1:t2),
                        ((cGameSettings1000)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage,
                        new GameSettingsCreator.SettingsValueListener() {
                            // Writes the chosen option index back into the stored settings as soon
                            // as it changes.
                            @Override
                            public void OnClick() {
                                ((cGameSettings1000)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage =
                                        st.curAddValue;
                            }
                        });
            }
        });

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            // For this game the settings are assigned only after a variant is
                            // confirmed, not when the tile is first clicked.
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000);
                            if(onlineCheck) {
                                CreateWaitDialog(gdxGame.settings.g1000Agreed.players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.G1000;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new c1000Screen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.G1000);
                }
            }
        });

        iconsGroup[0].addActor(f);
    }

    void AddDebercIcon(){
        final String[] name = {"Деберц", "Деберц", "Deberc"};

        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.DEBERC, mulIcon, popularGamesPos[1], null);

        f.AddLabel(name[gdxGame.settings.language], 10);

        f.AddRulesIcon("Deberc", iconSize * mulIcon, 4);
        f.AddHandsIcon((byte) 2, iconSize * mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.DEBERC, iconSize * mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.DEBERC, iconSize * mulIcon, 4, new GameSettingsCreator.SettingsValueListener() {
            @Override
            public void OnClick() {
                final GameSettingsCreator st = f.GetLastSettings();

                final String[] s = {"Сортировка карт", "Сортування карт", "Sorting cards"};
                final String[] t0 = {"Включено", "Выключено"};
                final String[] t1 = {"Включено", "Виключено"};
                final String[] t2 = {"On", "Off"};
                st.AddValues(s[GetLang()],
                  (GetLang()==0)?t0:((GetLang()==1)?t1:t2),
                        ((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits,
                        new GameSettingsCreator.SettingsValueListener() {
                            @Override
                            public void OnClick() {
                                ((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits =
                                        st.curAddValue;
                            }
                        });
            }
        });

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            // Assigned only after confirmation, as for the 1000 tile.
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC);
                            if(onlineCheck) {
                                int players = gdxGame.settings.debercAgreed.players;
                                // A player count of 5 is passed to the wait dialog as 4. The
                                // stored agreement keeps 5, and every other count passes through
                                // unchanged.
                                if(players == 5)
                                    players = 4;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.DEBERC;
                            }else {
                                gdxGame.settings.UseGame(f.gameID);
                                // Unlike the other tiles, this screen receives the agreement
                                // object directly instead of reading it from settings later.
                                gdxGame.setScreen(new DebercScreen(gdxGame, gdxGame.settings.debercAgreed));
                            }
                        }
                    }, cSettings.GAME_TYPE.DEBERC);
                }
            }
        });

        iconsGroup[0].addActor(f);
    }

    void AddFoolIcon(){
        final String[] name = {"Дурак", "Дурень", "Fool"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.FOOL, mulIcon, popularGamesPos[0], null);

        f.AddLabel(name[gdxGame.settings.language], 5);

        f.AddRulesIcon("Fool", iconSize * mulIcon, 4);
        f.AddHandsIcon((byte) 0, iconSize * mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.FOOL, iconSize * mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.FOOL, iconSize * mulIcon, 4);

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.FOOL);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            // Assigned again here as well as on the tile click, so the value stays
                            // correct even if curGameSettings changed while the picker was open.
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.FOOL);
                            if(onlineCheck) {
                                int players = gdxGame.settings.foolAgreed.players;
                                // A count of 7 is passed to the wait dialog as 4.
                                // StartFoolServerGame also treats 7 specially.
                                if(players == 7)
                                    players = 4;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.FOOL;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new cFoolScreen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.FOOL);
                }
            }
        });

        iconsGroup[0].addActor(f);
    }

    /**
     * Sends the stored Fool agreement to every client and then opens the game screen.
     */
    void StartFoolServerGame(){
        cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
        msg.agreed = gdxGame.settings.foolAgreed;
        // With a count of 7 and exactly one connected client, this branch delegates to
        // Check2x2HumanVSBot. In that case it neither broadcasts here nor changes humansVSbots2x2.
        if(gdxGame.settings.foolAgreed.players == 7 &&
          gdxGame.netServer.GetNumClients() == 1) {
            Check2x2HumanVSBot(msg, cSettings.GAME_TYPE.FOOL);
        }else {
            // Reset on every normal start, so a value left over from an earlier game does not
            // carry into this one.
            gdxGame.settings.humansVSbots2x2 = false;
            // Broadcast before switching screens, so clients get the start message even if the new
            // screen blocks or fails.
            gdxGame.netServer.SendObjectToAll(msg);
            gdxGame.setScreen(new cFoolScreen(gdxGame));
        }
    }

    /**
     * Sends the stored checkers agreement and opens the screen that matches its checkersType.
     */
    void StartCheckersServerGame(){
        cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
        msg.agreed = gdxGame.settings.checkersAgreed;
        gdxGame.settings.humansVSbots2x2 = false;
        gdxGame.netServer.SendObjectToAll(msg);
        // checkersType 2 selects cUgolkiScreen; every other value opens cChekersScreen.
        if(gdxGame.settings.checkersAgreed.checkersType == 2){
            gdxGame.setScreen(new cUgolkiScreen(gdxGame));
        }else{
            gdxGame.setScreen(new cChekersScreen(gdxGame));
        }
    }

    void StartChessServerGame(){
        cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
        // A newly constructed ChessAgreed is sent, not a stored one, so clients always receive its
        // default values.
        msg.agreed = new ChessAgreed();
        gdxGame.settings.humansVSbots2x2 = false;
        gdxGame.netServer.SendObjectToAll(msg);
        gdxGame.setScreen(new cChessScreen(gdxGame));
    }

}
