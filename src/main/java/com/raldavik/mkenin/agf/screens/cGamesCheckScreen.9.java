package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.cBaseHelpList;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGamesCheckHelpList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cWifiServer;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class cGamesCheckScreen extends cBaseScreen {

    cSettings.GAME_TYPE activeOnlineCreateGame;
	
	String ipStr;
	String[] playersNames;
	
	cSimpleDialog waitDialog;
	cSimpleDialog ipErrorDialog;

    cSimpleDialog tryPackDialog;

	int numClients;
	boolean waitClients;

	boolean videoLoaded;

    /**
     * Dispatches on the selected game type. A type with no branch starts nothing.
     */
    void StartServerGame() {
        if(activeOnlineCreateGame==cSettings.GAME_TYPE.RUMMY) {
            StartRummyServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.KING) {
            StartKingServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.FOOL) {
            StartFoolServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.G1000) {
            Start1000ServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.DEBERC) {
            StartDebercServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.KLONDIKE) {
            StartKlondikeServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.NINE) {
            StartNineServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.HEARTS) {
            StartHeartsServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.HOLDEM) {
            StartHoldemServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.MINELOR) {
            StartMinelorServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.OMAHA) {
            StartOmahaServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.G101) {
            Start101ServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.ODESSA) {
            StartOdessaServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.CHEKERS) {
            StartCheckersServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.TALVOTIX) {
            StartTalvotixServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.DOMINO) {
            StartDominoServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.CHESS) {
            StartChessServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.KOZEL) {
            StartKozelServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.TERC) {
            StartTercServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.DOTS) {
            StartDotsServerGame();
        }
        else if(activeOnlineCreateGame== cSettings.GAME_TYPE.GOMOKU) {
            StartGomokuServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.REVERSI) {
            StartReversiServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.SEABATTLE) {
            StartSeaBattleServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.UNO) {
            StartUNOServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.PARCHIS) {
            StartParchisServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.HRAP) {
            StartHrapServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.PREFERANSE) {
            StartPreferanseServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.BURA) {
            StartBuraServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.g21) {
            Start21ServerGame();
        }
        else if(activeOnlineCreateGame== cSettings.GAME_TYPE.MUSHKA) {
            StartMushkaServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.RAMS) {
            StartRamsServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.FURT) {
            StartFurtServerGame();
        }
	}

	void CreateWaitDialog(int maxPlayers)
	{
		// This device acts as host, so any client connection reference is dropped.
		gdxGame.netClient = null;
		
		// Settings are reloaded so the player names reflect the latest saved values.
		gdxGame.settings.load();
		playersNames = gdxGame.settings.GetPlayersNames();

        // The server gets one slot fewer than the game's player count, so a 4-player game opens a
        // server for 3 clients. The wait dialog title shows this reduced count through
        // GetMaxClients().
        maxPlayers--;

		if(gdxGame.settings.onlineWifi) {
			// If no Wi-Fi IPv4 address is found, the error dialog is shown and no server is
			// created.
			ipStr = getWifiApIpAddress();
			if(ipStr == null) {
				ipErrorDialog.show();
				return;
			}

			gdxGame.netServer = new cWifiServer(gdxGame.internetPort, maxPlayers);

            Gdx.app.log("Create game", ipStr);
		}
		else {
			if (!gdxGame.isBTEnable()) {
				gdxGame.tryBTEnable();
				// No server is created here. Waiting resumes only if this method is called again
				// once Bluetooth is on, and waitClients keeps its previous value.
				return;//wait for BT enable
			}

			gdxGame.netServer = gdxGame.createBluetoothServer(maxPlayers);
			// If the Bluetooth server could not be created, the method returns without showing any
			// dialog or error.
			if (gdxGame.netServer == null)
				return;
		}
		
		numClients = 0;
		CreateWaitDialogElements();
		
		// Detaching first makes addActor append the dialog again, so it is drawn above any actors
		// added since it was last shown.
		waitDialog.remove();

		stage.addActor(waitDialog);

		waitDialog.show();
		
		gdxGame.netServer.makeDiscoverable();
		gdxGame.netServer.start();

       // Set only after the server has started, and only on the paths that reach this point.
       waitClients = true;
	}

	void CreateWaitDialogElements()
	{
		// This reads gdxGame.netServer, so a server must already be assigned before this method
		// runs. Both callers depend on that.
		String []ruWaitPlayers = new String[] {"Ожидание игроков, мест: " + gdxGame.netServer.GetMaxClients(), "Покажите этот адрес учасникам игры:" };
		String []ukWaitPlayers = new String[] {"Очікування гравців, мест: " + gdxGame.netServer.GetMaxClients(), "Покажіть цю адресу учасникам гри:" };
		String []enWaitPlayers = new String[] {"Waiting for players, places: " + gdxGame.netServer.GetMaxClients(), "Show this address to the game participants:" };

		// The language setting indexes every localized array as 0 Russian, 1 Ukrainian, 2 English.
		// Any other value throws ArrayIndexOutOfBoundsException.
		String title = (new String[]{ruWaitPlayers[0], ukWaitPlayers[0], enWaitPlayers[0]})[gdxGame.settings.language];

        // Only Wi-Fi games show the host IP for players to type in. The Bluetooth dialog has just
        // the title.
        if (gdxGame.settings.onlineWifi) {
            String text = (new String[]{ruWaitPlayers[1], ukWaitPlayers[1], enWaitPlayers[1]})[gdxGame.settings.language];
            waitDialog.SetDialogText(title, text, ipStr);
        }
        else
			waitDialog.SetDialogText(title);
	}

	public String getWifiApIpAddress() {
		// On iOS, getLocalHost() is tried first and the interface scan second. Null is returned
		// only if both throw.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			try {
				return InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			try {
				return getLocalHostLANAddress().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
					NetworkInterface intf = en.nextElement();
					// Only interfaces whose name contains "wlan" are searched. With no such
					// interface, or on a SocketException, the result is null, and the caller then
					// shows ipErrorDialog.
					if (intf.getName().contains("wlan")) {
						for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							// A 4-byte address is IPv4, so IPv6 addresses (16 bytes) are skipped.
							// The first matching IPv4 address is returned.
							if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
								return inetAddress.getHostAddress();
							}
						}
					}
				}
			} catch (SocketException ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Picks a non-loopback address. A site-local 192.* or 172.* address wins at once. Otherwise
	 * the first other non-loopback address found is used, and InetAddress.getLocalHost() is the
	 * last resort.
	 */
	private static InetAddress getLocalHostLANAddress() throws UnknownHostException {
		try {
			InetAddress candidateAddress = null;
			// Iterate all NICs (network interface cards)...
			for (Enumeration ifaces = NetworkInterface.getNetworkInterfaces(); ifaces.hasMoreElements(); ) {
				NetworkInterface iface = (NetworkInterface) ifaces.nextElement();
				// Iterate all IP addresses assigned to each card...
				for (Enumeration inetAddrs = iface.getInetAddresses(); inetAddrs.hasMoreElements(); ) {
					InetAddress inetAddr = (InetAddress) inetAddrs.nextElement();
					if (!inetAddr.isLoopbackAddress()) {

						if (inetAddr.isSiteLocalAddress()) {
							// Site-local address: 192.* and 172.* are returned immediately,
							// otherwise the first one with a three-digit first octet becomes the candidate
							String address = inetAddr.getHostAddress();
							if(address.startsWith("192."))
								return inetAddr;
							if(address.startsWith("172."))
								return inetAddr;
							if (address.indexOf(".") == 3) {
								if (candidateAddress == null) {
									candidateAddress = inetAddr;
								}
							}
						}
						else if (candidateAddress == null) {
							// Found non-loopback address, but not necessarily site-local.
							// Store it as a candidate to be returned if site-local address is not subsequently found...
							candidateAddress = inetAddr;
							// Note that we don't repeatedly assign non-loopback non-site-local addresses as candidates,
							// only the first. For subsequent iterations, candidate will be non-null.
						}
					}
				}
			}
			if (candidateAddress != null) {
				// We did not find a preferred site-local address, but we found some other non-loopback address.
				// Return this non-loopback candidate address...
				return candidateAddress;
			}
			// At this point, we did not find a non-loopback address.
			// Fall back to returning whatever InetAddress.getLocalHost() returns...
			InetAddress jdkSuppliedAddress = InetAddress.getLocalHost();
			if (jdkSuppliedAddress == null) {
				throw new UnknownHostException("The JDK InetAddress.getLocalHost() method unexpectedly returned null.");
			}
			return jdkSuppliedAddress;
		}
		catch (Exception e) {
			// Every failure is rethrown as UnknownHostException with the original as cause,
			// including the one thrown for a null getLocalHost() result.
			UnknownHostException unknownHostException = new UnknownHostException("Failed to determine LAN address: " + e);
			unknownHostException.initCause(e);
			throw unknownHostException;
		}
	}


	@Override
	public void dispose() {
		super.dispose();

		// The static sample would otherwise outlive this screen.
		cGameIconCreator.backgroundSample = null;
		
		settingsAgreeds = null;
	}

	VariantAndAgreedsCreator settingsAgreeds;

    void ShowHumanToHumanQuestion(final ClickListener startListener) {
        String[] ruHumanToHumanQuestion = {"C кем хотите играть?", "C ким хочете грати?", "Who do you want to play with?"};

        String title = (new String[]{ruHumanToHumanQuestion[0], ruHumanToHumanQuestion[1], ruHumanToHumanQuestion[2],})[gdxGame.settings.language];
        cSimpleDialog dialog = new cSimpleDialog(this, title, Color.BLACK, 1.2f, 0, 0) {

            @Override
            public void OnCloseDialog() {
                // Clears the shared reference so a closed dialog is not treated as still open.
                currentSimpleDialog = null;
            }
        };

        String[] ruWithHuman = {"С человеком", "З людиною", "With a person",};
        String with = (new String[]{ruWithHuman[0], ruWithHuman[1], ruWithHuman[2],})[gdxGame.settings.language];

        dialog.AddButton(with, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The choice is stored before startListener runs, so the game start reads the
                // selected mode.
                gdxGame.settings.humanToHuman = true;
                startListener.clicked(event, x, y);
            }
        }, false, 1.9f);

        String[] ruWithBot = {"С ботом", "З ботом",  "With a bot",};
        String with_ = (new String[]{ruWithBot[0], ruWithBot[1], ruWithBot[2],})[gdxGame.settings.language];

        dialog.AddButton(with_, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.settings.humanToHuman = false;
                startListener.clicked(event, x, y);
            }
        }, false, 1.9f);

        dialog.removable = true;

        ShowSimpleDialog(dialog);
    }

    void ShowHelp() {
        if (helpList == null) {
            // The help list is built once and reused. Later calls only resync the checkbox with
            // the saved preference and make it visible again.
            helpList = new cGamesCheckHelpList(this, GetScreenHalfWidth(), GetScreenHalfHeight() + 60) {
                @Override
                public void OnCloseDialog() {
                    // The checkbox means "don't show again", so its state is stored inverted and
                    // persisted under "gamesCheckHelp".
                    gdxGame.showGamesCheckHelp = !IsCheckBoxOn();//reverse
                    gdxGame.SaveBoolPreference("gamesCheckHelp", gdxGame.showGamesCheckHelp);
                }
            };

            helpList.AddDontShowCheckBox(!gdxGame.showGamesCheckHelp);
        } else {
            helpList.SetCheckBox(!gdxGame.showGamesCheckHelp);
            helpList.setVisible(true);
        }

        stage.addActor(helpList);
    }

    cBaseHelpList helpList;

    void CreateTryPackDialog() {
        // The English title and the next line form one sentence split across two dialog lines,
        // unlike the other languages' wording.
        String[] title = {"Закончился пробный период колоды", "Закінчився пробний період колоди", "The trial period of the deck or",};
        String str0 = (new String[]{title[0], title[1], title[2],})[gdxGame.settings.language];

        String[] tryIsEnd = {"или рубашки, вы можете продлить его", "чи сорочки, ви можете продовжити його", "shirt has ended, you can extend it"};
        String str1 = (new String[]{tryIsEnd[0], tryIsEnd[1], tryIsEnd[2],})[gdxGame.settings.language];

        String[] watchAdvertise = {"посмотрев короткую рекламу", "одивившись коротку рекламу", "by watching a short ad"};
        String str2 = (new String[]{watchAdvertise[0], watchAdvertise[1], watchAdvertise[2]})[gdxGame.settings.language];

        tryPackDialog = new cSimpleDialog(this, str0, str1, str2, 0.8f);

        String[] watch = {"Смотреть", "Дивитись", "Watch"};
        String str = (new String[]{watch[0], watch[1], watch[2],})[gdxGame.settings.language];

        tryPackDialog.AddButton(str, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Cleared before requesting the reward, so videoLoaded is true only after a new
                // VideoLoaded() callback.
                videoLoaded = false;

                gdxGame.ShowReward("reward");
            }
        }, false, 2f);


        String[] cancel = {"Отмена", "Скасувати", "Cancel"};
        String cancell = (new String[]{cancel[0], cancel[1], cancel[2],})[gdxGame.settings.language];

        tryPackDialog.AddButton(cancell, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Cancelling sets both trial ids to -1 and leaves zero trial games.
                gdxGame.settings.tryBackCards = -1;
                gdxGame.settings.tryFaceCards = -1;
                gdxGame.settings.numTryGames = 0;
            }
        }, false, 1.4f);
    }

    /**
     * CreateTryPackDialog() must have run first, or tryPackDialog is null.
     */
    void ShowTryCardsMessage() {
        stage.addActor(tryPackDialog);

        tryPackDialog.show();
    }

    /**
     * Receives reward-video callbacks. Loading sets videoLoaded, and a delivered reward grants
     * trial games.
     */
    class videoPrice extends IActivityRequestHandler.videoPriceGetterBase {
		
		@Override
        public void GetPrice(String price, int priceRound) {
			videoLoaded = false;
			if (gdxGame != null && gdxGame.settings != null) {
				// A completed reward grants four trial games. The null checks cover a callback
				// arriving when gdxGame or its settings are unset.
				gdxGame.settings.numTryGames = 4;//hardcoded

				gdxGame.FirebaseLog("try_pack", false, false);
			}
		}
		
		@Override
        public void VideoLoaded() {
			videoLoaded = true;
		}
	}

    void ShowBotOrNetworkQuestion(final ClickListener startListener) {
        String[] ruHumanToHumanQuestion = {"C кем хотите играть?", "C ким хочете грати?", "Who do you want to play with?"};
        String title = (new String[]{ruHumanToHumanQuestion[0], ruHumanToHumanQuestion[1], ruHumanToHumanQuestion[2]})[gdxGame.settings.language];

        cSimpleDialog dialog = new cSimpleDialog(this, title, Color.BLACK, 1.2f, 0, 0) {
            @Override
            public void OnCloseDialog() {
                currentSimpleDialog = null;
            }
        };

        String[] ruWithHuman = {"По сети", "По мережі", "Over the network",};
        String with = (new String[]{ruWithHuman[0], ruWithHuman[1], ruWithHuman[2]})[gdxGame.settings.language];

        dialog.AddButton(with, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // "Over the network" counts as human-to-human, the same flag the person option
                // sets.
                gdxGame.settings.humanToHuman = true;
				startListener.clicked(event, x, y);
            }
        }, false, 1.9f);

        String[] ruWithBot = {"С ботом", "З ботом",  "With a bot",};
        String with_ = (new String[]{ruWithBot[0], ruWithBot[1], ruWithBot[2],})[gdxGame.settings.language];

        dialog.AddButton(with_, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.settings.humanToHuman = false;
                startListener.clicked(event, x, y);
            }
        }, false, 1.9f);

        dialog.removable = true;

        ShowSimpleDialog(dialog);
    }

    /**
     * Same as CreateWaitDialog but does not create a server. gdxGame.netServer must already be
     * set, because CreateWaitDialogElements reads it.
     */
    void CreateWaitServerGameDialog(int maxPlayers) {
        gdxGame.netClient = null;

        gdxGame.settings.load();
        playersNames = gdxGame.settings.GetPlayersNames();

        numClients = 0;
        CreateWaitDialogElements();

        waitDialog.remove();

        stage.addActor(waitDialog);

        waitDialog.show();

        waitClients = true;
    }


}
