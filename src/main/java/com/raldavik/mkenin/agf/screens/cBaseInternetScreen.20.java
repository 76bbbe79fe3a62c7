package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Each Add*Icon method fills one slot of several parallel arrays, keyed by game index. The arrays
 * must be allocated first. The indexes used need roomAddInfo, gameIcons and gameIconsType of
 * length 27 or more, iconsTypeGroup of 3 or more and boardGamesPos of 10 or more.
 */
public class cBaseInternetScreen extends cBaseScreen {
	VariantAndAgreedsCreator settingsAgreeds;
	/**
	 * iconMul scales icon sizes and iconTextMul scales label text. Every icon multiplies its own
	 * base size by them.
	 */
	float iconMul, iconTextMul;

	Group[] iconsTypeGroup;

	public cGameRoomAddInfo[] roomAddInfo;
	/**
	 * Defaults for a room: agreed settings are used, no extra text, no money or x2 play. Each game
	 * overrides only what differs.
	 */
	public static class cGameRoomAddInfo {
		public boolean useAgreed(){return true;};
		public String getTopRight(int count){return null;};
		public String getCenter(int count){return null;};
		public String getBetSpecInfo() {return null;};
		public boolean canMoneyPlay() {return false;};
		public boolean canX2Play() {return false;};
	}

	//games icons
	Vector2[] boardGamesPos;
	public cGameIconCreator[] gameIcons;
	byte[] gameIconsType;

	void AddParchisIcon() {
		final String[] parchisNames =  {"Парчис","Парчiс","Parchis"};
		final cGameIconCreator iconParchis = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.PARCHIS),155*iconMul,120*iconMul, boardGamesPos[8], null);
		// The name arrays are ordered by language index 0..2. Any other index throws
		// ArrayIndexOutOfBoundsException.
		iconParchis.AddLabel(parchisNames[gdxGame.settings.language],22, iconTextMul*0.45f);
		iconParchis.AddRulesIcon("Parchis",50, 4);
		iconParchis.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A click whose event is already stopped is ignored. A handler that stops
				// propagation therefore keeps the room list from opening.
				if (!event.isStopped()) {
					super.clicked(event,x,y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					// Listeners are passed positionally after the game index. A null leaves that
					// slot without a handler.
					ShowGameRooms(21,new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event,x,y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener(){
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									ShowCreateGameList(21,4,gdxGame.settings.parchisAgreed);
								}
							},cSettings.GAME_TYPE.PARCHIS);
						}
					}, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event,x,y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									ShowCreateGameList(21, 2,gdxGame.settings.parchisAgreed);
								}
							}, cSettings.GAME_TYPE.PARCHIS);
						}
					},null);
				}
			}
		});

		// Index 21 must be the same in gameIcons, gameIconsType, roomAddInfo and the ShowGameRooms
		// / ShowCreateGameList calls.
		gameIcons[21] = iconParchis;
		gameIconsType[21] = 2;

		roomAddInfo[21] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				// A negative count shows the fixed "2х2" label. Otherwise the count is followed by
				// a word. In English 1 gives "1 dice" and 2 gives "2 dices". Other languages get
				// "кубик", plus "а" when the count is 2.
				if (count<0) return "2х2";

				final String[] diceLang = {"кубика","кубика","dice"};
				String ret = ""+count;
				if (GetLang()==2) {
					ret += " "+diceLang[2];
					if (count==2) ret += "s";
				}
				else {
					ret += " "+("кубик");
					if (count==2) ret += "а";
				}
				return ret;
			}
		};

		// Hard-coded group 2 must match gameIconsType[21]. Changing only one of them puts the icon
		// in a group that disagrees with its type.
		iconsTypeGroup[2].addActor(iconParchis);
	}

	void AddUNOIcon(){
		final cGameIconCreator iconUNO = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.UNO),147*iconMul,105*iconMul, boardGamesPos[9], null);
		iconUNO.AddLabel("UNO",17, iconTextMul*0.45f);
		iconUNO.AddRulesIcon("UNO",50, 4);
		iconUNO.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					ShowGameRooms(20, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									ShowCreateGameList(20, 5, gdxGame.settings.unoAgreed);
								}
							},cSettings.GAME_TYPE.UNO);
						}
					});
				}
			}
		});

		gameIcons[20] = iconUNO;
		gameIconsType[20] = 2;
		roomAddInfo[20] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				// UNO shows the raw count with no offset handling.
				return ""+count;
			}
		};

		// Hard-coded group 2 must match gameIconsType[20].
		iconsTypeGroup[2].addActor(iconUNO);
	}

	void AddHrapIcon(){
		final String[] hrapNames =  {"Храп","Храп","Hrap"};
		final cGameIconCreator iconHrap = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.HRAP),154*iconMul,90*iconMul, boardGamesPos[2], null);
		iconHrap.AddLabel(hrapNames[GetLang()],20, iconTextMul*0.49f);
		iconHrap.AddRulesIcon("Hrap",50, 4);

		iconHrap.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					ShowGameRooms(22, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);

							// Only the first Hrap room checks this. It returns before
							// internetChampionat is touched, so the previous mode is kept.
							if (!gdxGame.settings.internetServerGame) {
								gdxGame.ShowToast(new String[] {
										"Комната только для зарегистрированных пользователей.",
										"Кімната тільки для зареєстрованих користувачів.",
										"This room for registered users only."});
								return;
							}
						// The regular room clears internetChampionat and the championship room
						// sets it. getBetSpecInfo reads it too, so the bet caption follows the
						// room picked last.
						gdxGame.settings.internetChampionat = false;
						settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener(){
							@Override
							public void OnClick() {
								gdxGame.playSound(gdxGame.assets.clickSound);
								// Copied only when the variant is confirmed, so the agreed
								// settings take the mode current at that moment.
								gdxGame.settings.hrapAgreed.championat = gdxGame.settings.internetChampionat;
								ShowCreateGameList(22,5,gdxGame.settings.hrapAgreed);
							}
						},cSettings.GAME_TYPE.HRAP);
						}
					}, null, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							gdxGame.settings.internetChampionat = true;
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener(){
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									gdxGame.settings.hrapAgreed.championat = gdxGame.settings.internetChampionat;
									ShowCreateGameList(22,5,gdxGame.settings.hrapAgreed);
								}
							},cSettings.GAME_TYPE.HRAP);
						}
					});
				}
			}
		});

		gameIcons[22] = iconHrap;
		gameIconsType[22] = 1;
		roomAddInfo[22] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				// Counts of 10000 or more are shifted down by 10000, and the sign is dropped. For
				// example, 10003, 3 and -3 all show "3".
				if (count>9999) return ""+Math.abs(count-10000);
				return ""+Math.abs(count);
			}

			@Override
			public String getBetSpecInfo() {
				if (gdxGame.settings.internetChampionat)
					return new String[]{"Ставка за вход", "Ставка за вхід", "Entry bet"}[GetLang()];
				else
					return new String[]{"Ставка в банк", "Ставка в банк", "Bank bet"}[GetLang()];
			}
		};

		// The group is taken from gameIconsType, so changing the type moves the icon as well.
		iconsTypeGroup[gameIconsType[22]].addActor(iconHrap);
	}

	void AddBuraIcon(){
		final String[] buraNames =  {"Бура","Бура","Bura"};
		final cGameIconCreator iconBura = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.BURA),140*iconMul,99*iconMul,
			boardGamesPos[3], null);
		iconBura.AddLabel(buraNames[GetLang()],20, iconTextMul*0.49f);
		iconBura.AddRulesIcon("Bura",50, 4);
		iconBura.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					ShowGameRooms(24, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							ShowCreateGameList(24,2,gdxGame.settings.buraAgreed);
						}
					}, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							ShowCreateGameList(24,2,gdxGame.settings.buraAgreed);
						}
					}, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							ShowCreateGameList(24,2,gdxGame.settings.buraAgreed);
						}
					});
				}
			}
		});

		gameIcons[24] = iconBura;
		gameIconsType[24] = 1;
		roomAddInfo[24] = new cGameRoomAddInfo() {
			@Override
			public boolean canMoneyPlay() { return true; }

			@Override
			public boolean canX2Play() { return true; }
		};

		iconsTypeGroup[gameIconsType[24]].addActor(iconBura);
	}

	void Add21Icon(){
		final String[] bonanzaNames =  {"Очко","Очко","Twenty one"};
		final cGameIconCreator icon21 = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.g21),128*iconMul,94*iconMul,
				boardGamesPos[4], null);
		icon21.AddLabel(bonanzaNames[GetLang()],20, iconTextMul*0.49f);
		icon21.AddRulesIcon("21",50, 4);
		icon21.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event,x,y);
					gdxGame.playSound(gdxGame.assets.clickSound);
					ShowGameRooms(25, new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event,x,y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							gdxGame.settings.internetChampionat = false;
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									gdxGame.settings.g21Agreed.championat = gdxGame.settings.internetChampionat;
									ShowCreateGameList(25,5,gdxGame.settings.g21Agreed);
								}
							},cSettings.GAME_TYPE.g21);
						}
					});
				}
			}
		});

		gameIcons[25] = icon21;
		gameIconsType[25] = 1;
		roomAddInfo[25] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				// Same 10000 offset as Hrap. After it, 2 or -2 (e.g. 10002) gives the hidden
				// label, and any other value gives the open one.
				if (count>9999) count = count-10000;
				if (Math.abs(count)==2) {
					return new String[]{"В темную","В темну","hidden"}[GetLang()];
				}
				else {
					return new String[]{"В открытую","В відкриту","show"}[GetLang()];
				}
			}

			@Override
			public String getBetSpecInfo() {
				if (gdxGame.settings.internetChampionat)
					return new String[]{"Ставка за вход", "Ставка за вхід", "Entry bet"}[GetLang()];
				else
					return new String[]{"Минимальная ставка", "Мінімальна ставка", "Minimum bet"}[GetLang()];
			}
		};

		iconsTypeGroup[gameIconsType[25]].addActor(icon21);
	}

	void AddMushkaIcon(){
		final String[] mushkaNames =  {"Мушка","Мушка","Sight"};
		final cGameIconCreator iconMushka = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.MUSHKA),100*iconMul,110*iconMul,
				boardGamesPos[5], null);
		iconMushka.AddLabel(mushkaNames[GetLang()],20, iconTextMul*0.49f);
		iconMushka.AddRulesIcon("Mushka",50, 4);
		iconMushka.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					ShowGameRooms(26, new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event,x,y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							gdxGame.settings.internetChampionat = false;
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									gdxGame.settings.g21Agreed.championat = gdxGame.settings.internetChampionat;
									ShowCreateGameList(26,5,gdxGame.settings.mushkaAgreed);
								}
							},cSettings.GAME_TYPE.MUSHKA);
						}
					});
				}
			}
		});


		gameIcons[26] = iconMushka;
		gameIconsType[26] = 1;
		roomAddInfo[26] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				return ""+count;
			}

			@Override
			public boolean useAgreed() {
				return false;
			}
		};

		iconsTypeGroup[gameIconsType[26]].addActor(iconMushka);
	}
}
