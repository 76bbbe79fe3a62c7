package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.agreeds.GomokuAgreed;
import com.raldavik.mkenin.agf.agreeds.KlondikeAgreed;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.agreeds.SeaAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.FurtScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.RummyScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.backgammon.BackgammonScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.deberc.DebercScreen;
import com.raldavik.mkenin.agf.gameScreens.c1000Screen;
import com.raldavik.mkenin.agf.gameScreens.c101GameScreen;
import com.raldavik.mkenin.agf.gameScreens.c21Screen;
import com.raldavik.mkenin.agf.gameScreens.cBuraScreen;
import com.raldavik.mkenin.agf.gameScreens.cMinelorScreen;
import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gameScreens.cDotsScreen;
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
import com.raldavik.mkenin.agf.gameScreens.cSolitaireKlondikeScreen;
import com.raldavik.mkenin.agf.gameScreens.cTercScreen;
import com.raldavik.mkenin.agf.gameScreens.cUNOGameScreen;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Host-side screen that waits for clients to connect over the local network, then starts the
 * chosen online game on the server and on every client.
 */
public class cGamesCheckScreen extends cBaseScreen
{

	//диалог ожидания клиентов сервером
	cSimpleDialog			waitDialog;
	/**
	 * Shown by Check2x2HumanVSBot; its handler is expected to read lastCreateGameMessage and
	 * lastCreateGameType.
	 */
	cSimpleDialog 			select2x2Dialog;
	//сервер ожидает полного подключения
	boolean					waitClients;
	/**
	 * Last seen count of confirmed clients; WaitClients compares it with the server on every call
	 * to notice joins and drops.
	 */
	int						numClients;
	//тип онлайн игры, которую собирается запустить игрок
	GAME_TYPE      activeOnlineCreateGame;
	//последнее сообщение для построения старта игры
	Object					lastCreateGameMessage;
	//последний тип игры, который нужно стартовать
	GAME_TYPE           lastCreateGameType;

	//массив имён игроков для начала онлайн-игры
	String                  playersNames[];

	void			StartGomokuServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = new GomokuAgreed();

		// Every plain start clears the 2x2 humans-vs-bots flag so a value left over from an
		// earlier game cannot carry into this one.
		gdxGame.settings.humansVSbots2x2 = false;
		// Clients get the start message and its agreed rules before the host switches screens, so
		// both sides begin from the same settings.
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cGomokuScreen(gdxGame));
	}

	void			StartReversiServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = new ReversiAgreed();

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cReversiScreen(gdxGame));
	}

	void			StartSeaBattleServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = new SeaAgreed();

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cSeaBattleScreen(gdxGame));
	}


	void			StartUNOServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.unoAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cUNOGameScreen(gdxGame));
	}

	void			StartParchisServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.parchisAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cParchisScreen(gdxGame));
	}

	void			StartHrapServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.hrapAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cHrapScreen(gdxGame));
	}

	void			StartMushkaServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.mushkaAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cMushkaScreen(gdxGame));
	}


	void			StartRamsServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.ramsAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cRamsScreen(gdxGame));
	}


	void			StartPreferanseServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.preferanseAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cPreferanceScreen(gdxGame));
	}

	void			StartTalvotixServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.talvotixAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		// The same talvotixAgreed object that was sent is handed to the screen, so host and clients
		// use one rule set.
		gdxGame.setScreen(new BackgammonScreen(gdxGame, gdxGame.settings.talvotixAgreed));
	}

	void			StartKozelServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.kozelAgreed;

		// With exactly one client and players == 4, nothing is sent yet; the host is asked to
		// choose in the 2x2 dialog first.
		if( gdxGame.settings.kozelAgreed.players == 4 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.KOZEL);
		else
		{
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new cKozelScreen(gdxGame));
		}
	}

	void			StartMinelorServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.minelorAgreed;

		// The same deferral as Kozel, but keyed on players == 5; 101, Deberc and Domino use that
		// value too.
		if( gdxGame.settings.minelorAgreed.players == 5 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.MINELOR);
		else
		{
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new cMinelorScreen(gdxGame));
		}
	}

	void			StartBuraServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.buraAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cBuraScreen(gdxGame));
	}

	void			StartFurtServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.furtAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		// The cast holds because msg.agreed was just set from furtAgreed; Rummy relies on the same
		// pattern.
		gdxGame.setScreen(new FurtScreen(gdxGame, (FurtAgreed) msg.agreed));
	}

	void            StartRummyServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.rummyAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new RummyScreen(gdxGame, (RummyAgreed) msg.agreed));
	}

	void			Start21ServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.g21Agreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new c21Screen(gdxGame));
	}


	void			StartHoldemServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.holdemAgreed;

		gdxGame.settings.humansVSbots2x2 = false;

		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cHoldemPokerScreen(gdxGame));
	}

	void			StartOmahaServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.omahaAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cOmahaPokerScreen(gdxGame));
	}

	void			StartKlondikeServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();


		final KlondikeAgreed klondikeAgreed = new KlondikeAgreed();

		// Player count is confirmed clients plus the host, e.g. 2 confirmed clients give 3
		// players.
		gdxGame.settings.gameKlondikePlayers = gdxGame.netServer.GetNumClientsConfirm() + 1;
		klondikeAgreed.players = gdxGame.settings.gameKlondikePlayers;
		klondikeAgreed.cards = gdxGame.settings.klondikeOpenCards;
		msg.agreed = klondikeAgreed;

		gdxGame.settings.humansVSbots2x2 = false;

		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cSolitaireKlondikeScreen(gdxGame));
	}


	void			Start101ServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.g101Agreed;

		if( gdxGame.settings.g101Agreed.players == 5 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.G101);
		else
		{
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new c101GameScreen(gdxGame));
		}
	}


	void			StartDebercServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.debercAgreed;

		if( gdxGame.settings.debercAgreed.players == 5 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.DEBERC);
		else
		{
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new DebercScreen(gdxGame, gdxGame.settings.debercAgreed));
		}
	}

	void			StartDominoServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.dominoAgreed;

		if( gdxGame.settings.dominoAgreed.players == 5 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.DOMINO);
		else {
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new cDominoScreen(gdxGame));
		}
	}


	void			StartKingServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.kingAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cKingScreen(gdxGame));
	}


	void			StartNineServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.nineAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cNineScreen(gdxGame));
	}

	void            StartHeartsServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.heartsAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cHeartsScreen(gdxGame));
	}

	void            StartOdessaServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.odessaAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cOdessaPokerScreen(gdxGame));
	}


	void			StartTercServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.tercAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cTercScreen(gdxGame));
	}

	void			StartDotsServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.dotsAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cDotsScreen(gdxGame));
	}


	void			Start1000ServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.g1000Agreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new c1000Screen(gdxGame));
	}

	/**
	 * Only stores the pending start and shows the dialog; nothing is sent to clients here.
	 */
	void            Check2x2HumanVSBot(Object createGameMessage, GAME_TYPE game_type)
	{
		// Kept so the game can be started later, once the dialog choice is known.
		lastCreateGameMessage = createGameMessage;
		lastCreateGameType = game_type;
		select2x2Dialog.setVisible(true);
	}
	
	/**
	 * ожидание всех клиентов
	 */

	void			WaitClients(float delta)
	{
		// Checked before any other netServer call, because every later step dereferences it; a
		// dead server ends waiting and resets the network.
		if( gdxGame.netServer == null || gdxGame.netServer.IsWork() == false ) {
			waitClients = false;
			waitDialog.remove();
			gdxGame.ResetNetwork();
			return;
		}

		// Once every client is confirmed the game starts right away, and this call's pending
		// message is left unread.
		if( gdxGame.netServer.isFullConnectConfirm() ) {
			StartServerGame();
			return;
		}

		// Only one message is handled per call, so a burst of connects is spread over several
		// frames.
		cNetworkServer.cMessageClient msg = gdxGame.netServer.GetMessage();
		if( msg != null )
		{
			// An exact class match, so subclasses of cCheckConnectionLocalGame are ignored.
			if( msg.message.getClass() == cSocketMessage.cCheckConnectionLocalGame.class )
			{
				cSocketMessage.cCheckConnectionLocalGame connectMsg = (cSocketMessage.cCheckConnectionLocalGame) msg.message;
				// A version mismatch gets a fail reply and the client is not confirmed or named.
				// On a match the client is confirmed and its name goes to slot id+1, so id 0 fills
				// slot 1; slot 0 is never written here, and the array must hold the largest id
				// plus 2.
				if( connectMsg.version != gdxGame.VERSION )
					gdxGame.netServer.SendObjectToSocket(msg.id, new cSocketMessage.cConnectionLocalFail( gdxGame.VERSION ));
				else
				{
					//отправим сообщение об успешном подключении данному клиенту.
					gdxGame.netServer.SendObjectToSocket(msg.id, new cSocketMessage.cConnectionLocalOK());

					//подтвердим полное подключение клиента по socket-у
					gdxGame.netServer.SocketConfirm(msg.id);

					//сохраним имя клиента
					playersNames[msg.id+1] = connectMsg.name;
				}
			}
		}

		//если количество подключенных игроков изменилось
		if( gdxGame.netServer.GetNumClientsConfirm() != numClients )
		{
			// Updated before the checks below, so each count change is handled once.
			numClients = gdxGame.netServer.GetNumClientsConfirm();

			// The language setting indexes three-entry arrays, so it must be 0, 1 or 2.
			String str = new String[]{ "Ожидание игроков, мест: ", "Очікування гравців, мест: ", "Waiting for players, places: " } [gdxGame.settings.language];
			// Shows places still free, e.g. max 3 with 1 confirmed shows 2.
			str += gdxGame.netServer.GetMaxClients() - numClients;
			waitDialog.SetDialogText( str );

			//если был подключен первый клиент, можно запустить игру с ботами
			if( numClients == 1 )
			{
                // Default size, used for the short Klondike label; the longer "with computer"
                // label gets a wider, shorter button.
                float buttonWidth = 1.2f;
                float buttonHeight = 1f;

				String button_text;
                // Klondike has no bots, so its button just starts with whoever is connected.
                if (activeOnlineCreateGame == GAME_TYPE.KLONDIKE) {
                    button_text = new String[]{"Старт!", "Старт!", "Start!"}[gdxGame.settings.language];
                }
				else
				{
                    button_text = new String[]{"С компьютером!", "З комп'ютером!", "With computer!"}[gdxGame.settings.language];
                    buttonWidth = 2f;
                    buttonHeight = 0.8f;
                }
				waitDialog.AddButton( button_text,
					new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);

							// Starts without waiting for a full lobby, using only the clients
							// confirmed so far.
							StartServerGame();
						}
					}, false, buttonWidth, buttonHeight);
			}

			//отключились все игроки
			if( numClients == 0 )
			{
				//ожидание клиентов
				this.InitWaitDialog();
				// When the last client leaves, the dialog is rebuilt and shown again as it was
				// before anyone joined.
				CreateWaitDialogElements();
				waitDialog.show();
			}
		}

	}

}
