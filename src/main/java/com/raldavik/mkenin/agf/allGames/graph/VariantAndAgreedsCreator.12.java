package com.raldavik.mkenin.agf.allGames.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

// This file shows part of the VariantAndAgreedsCreator class. This part builds the preferanse
// agreed lines, their labels in the current language, and their check and uncheck listeners.
// Members used here and declared elsewhere in the class:
//   agreedRound AddAgreedLine(String s, String s1, String s2, cAgreedChecker checker, boolean z)
//   agreedRound AddAgreedLine(String s, String s1, String s2, cAgreedChecker checker, boolean z, agreedRound round)
//   agreedRound AddAgreedLine(String s, String s1, String s2, cAgreedChecker checker, boolean z, agreedRound round, agreedRound round1)
//   agreedRound AddAgreedLine(String s, String s1, String s2, cAgreedChecker listener, boolean z, agreedRound round, agreedRound round1, String s3)
//   void InitPreferanseAgreedTypes()
public class VariantAndAgreedsCreator {

	/**
	 * One agreed line in a dependency tree. A line can hang from a parent, an anti-parent, or
	 * both, and each of those keeps it in its child list.
	 */
	static class agreedRound {
		agreedRound parrent;
		agreedRound antiParrent;
		/**
		 * Fixed room for ten children. Linking an eleventh line to the same node throws
		 * ArrayIndexOutOfBoundsException. Here the passes-to-vists line already takes three.
		 */
		agreedRound child[]=new agreedRound[10];
		int numChild=0;
		FadeImage image;
		boolean checked;
		agreedRound(FadeImage image,boolean checked,agreedRound parrent,agreedRound antiparent)
		{
			this.image=image;
			this.checked=checked;
			this.parrent=parrent;
			this.antiParrent=antiparent;
			// Linking happens in the constructor, so creating a node is enough to register it. The
			// parent and anti-parent must already exist, which is why lines are built after the
			// lines they hang from.
			if(parrent!=null)
			{
				parrent.child[parrent.numChild++]=this;
			}
			// A node given both a parent and an anti-parent appears in both child lists.
			if(antiparent!=null)
			{
				antiParrent.child[antiParrent.numChild++]=this;
			}
		}
	}
	GdxGame game;
	boolean currentAgreedEdit=false;
	BaseAgreed currentAgreed;

	/**
	 * Both methods do nothing unless overridden, so a checker that overrides one of them ignores
	 * the other change.
	 */
	public static class cAgreedChecker
	{
		public void check()
		{}
		public void uncheck()
		{}
	}

	/**
	 * Builds the preferanse lines in a fixed order. In edit mode each line starts from
	 * game.settings.preferanseAgreed and writes back to it through its checker. Otherwise the
	 * lines only show the values held in currentAgreed.
	 */
	void InitAgreedsPreferanse()
	{
		// Every label array has three entries in the same language order and is indexed by
		// curLang. A language setting outside 0..2 throws ArrayIndexOutOfBoundsException, and a
		// new language needs an entry in every array.
		final String yesStringsPref[] = new String[] {"Да","Да","Yes"};
		final String noStringsPref[] = new String[] {"Нет","Немае","No"};
        final String  stalinStringsPref [] = new String[] {"6 пик - сталинград","6 пік - Сталінград","6 peak - stalingrad"};
        final String  jumpbetStringsPref [] = new String[] {"Прыжки в торгах","Стрибки в торгах","Jumping Bidding"};
		final String  bez3StringsPref [] = new String[] {"Сдаться без трех","Здатися без трьох","Surrender without 3"};
		final String  vistResponsibleStringsPref [] = new String[] {"Вист ответственный","Віст відповідальний","Vist responsible"};
		final String  vistZhlobskiyPref [] = new String[] {"Вист жлобский","Віст жлобська","Swindler vist"};
		final String  doubleVistPref [] = new String[] {"Висты в розыгрыше вдвойне","Вісти в розіграші подвійно","Double vists in game round"};
		final String  remizPref [] = new String[] {"Подсад игрока вдвойне","Подсад гравця подвійно","Player double penalty"};
		final String  konsPref [] = new String[] {"Консоляция пасующему","Консоляція пасующему","Consolation for pass player"};
		final String  konstkonsPref [] = new String[] {"Постоянный размер консоляции","Постійний розмір консоляції","Consolation constant"};
		final String  vpvPref [] = new String[] {"Вист-пас-полвиста","Віст-пас-полвіста","Vist-pass-halfVist"};
		final String  raspPrakrutPref [] = new String[] {"Распасы, показ прикупа","Распасах, показ прикупки","Passes, showing the buyout"};
		final String  raspVistsPref [] = new String[] {"Распасы в висты","Распасы в вiсты","Passes to vists"};
		final String  raspHillPref [] = new String[] {"Распасы, в гору за взятку","Распасы, в гору за взятку","Passes, uphill for a trick"};
		final String  raspProgrPref [] = new String[] {"Прогрессирующие распасы","Прогресуючі распасах","Passes progress"};
		// The leading spaces set this label off beneath the line it depends on. The hard exit
		// label below does the same.
		final String  raspProgrGeomPref [] = new String[] {"     геометрические","     геометричні","     geometry"};
		final String  raspProgrExitPref [] = new String[] {"Прогресс выхода из распасов","Прогрес виходу з распасов","Passes quit progress"};
		final String  raspProgrHardExitPref [] = new String[] {"     жесткий (6,7,8)","     жорсткий (6,7,8)","     hard (6,7,8)"};
		final String  raspAutoQuitPref [] = new String[] {"Выход из распасов после 3","Вихід з распасов після 3","Passes quit after 3 games"};
		final String  raspQuitRemPref [] = new String[] {"Выход из распасов подсадом","Вихід з распасов підсадом","Passes quit after lost"};
		final String  raspQuitNoVistsPref [] = new String[] {"Выход из распасов игра без вистов","Вихід з распасов гра без вістів","Passes quit after all passes"};
		final String  checkTenPref [] = new String[] {"Десятерная проверяется","Десятерной перевіряється","The tenth is checked"};
		final String  showCardePref [] = new String[] {"Показать карты, игра без вистов","Показати карти, гра без вістів","Show cards, after all passes"};
		int curLang=game.settings.language;

		if(currentAgreedEdit)
		{


			AddAgreedLine(stalinStringsPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {

							  game.settings.preferanseAgreed.Stalingrad = true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.Stalingrad = false;
						  }
					  }
					, game.settings.preferanseAgreed.Stalingrad,null,null,"stalingrad");
			AddAgreedLine(jumpbetStringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.canJumpFirstBet=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.canJumpFirstBet=false;
						  }
					  }
					, game.settings.preferanseAgreed.canJumpFirstBet,null,null);

			AddAgreedLine(bez3StringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.canBez3=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.canBez3=false;
						  }
					  }
					, game.settings.preferanseAgreed.canBez3,null,null,"bez3");
			AddAgreedLine(vistResponsibleStringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.vistOtvetstvenniy=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.vistOtvetstvenniy=false;
						  }
					  }
					, game.settings.preferanseAgreed.vistOtvetstvenniy,null,null,"otvetstvenniy");

			// Kept so the consolation line below can hang from it as its parent.
			agreedRound preparent;
			preparent=AddAgreedLine(vistZhlobskiyPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.JlobskiyVist=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.JlobskiyVist=false;
						  }
					  }
					, game.settings.preferanseAgreed.JlobskiyVist,null,null,"jlobskiy");

			AddAgreedLine(konsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.passPlayerKonsolation=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.passPlayerKonsolation=false;
						  }
					  }
					, game.settings.preferanseAgreed.passPlayerKonsolation,preparent,null,"passKonsolation");


			// The checked choice is labelled "10" instead of yes, so the line offers 10 against
			// no.
			AddAgreedLine(konstkonsPref[curLang],"10",noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.konsolationConstSize=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.konsolationConstSize=false;
						  }
					  }
					, game.settings.preferanseAgreed.konsolationConstSize
			,null,null,"konsolationConstSize");

			AddAgreedLine(doubleVistPref[curLang],yesStringsPref[curLang], noStringsPref[curLang],new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne=false;
						  }
					  }
					, game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne,null,null,"vistDouble");

			AddAgreedLine(remizPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.remizIgrokaVdvoine=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.remizIgrokaVdvoine=false;
						  }
					  }
					, game.settings.preferanseAgreed.remizIgrokaVdvoine,null,null,"hillDouble");

			AddAgreedLine(vpvPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.vistPassPolvista=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.vistPassPolvista=false;
						  }
					  }
					, game.settings.preferanseAgreed.vistPassPolvista);


			AddAgreedLine(raspPrakrutPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasShowPrikup=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasShowPrikup=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasShowPrikup,null,null,"raspasShowPrikup");
			// Kept as the anti-parent of the hill, progressive and geometric lines that follow.
			agreedRound raspRaspVist = AddAgreedLine(raspVistsPref[curLang],yesStringsPref[curLang],
					noStringsPref[curLang],
					new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasToVists=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasToVists=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasToVists,null,null,"raspasToVists");

			// Maps a two-valued int onto a checkbox labelled "2" and "1": checking writes 2,
			// unchecking writes 1.
			AddAgreedLine(raspHillPref[curLang],"2","1",
					new cAgreedChecker() {
						@Override
						public void check() {
							game.settings.preferanseAgreed.startRaspasHill=2;
						}

						@Override
						public void uncheck() {
							game.settings.preferanseAgreed.startRaspasHill=1;
						}
					}
					,game.settings.preferanseAgreed.startRaspasHill==2, null,raspRaspVist,"raspasBaseHill");

			// Kept as the parent of the geometric line. That line also hangs from raspRaspVist, so
			// it sits in two child lists.
			agreedRound raspProgressiv = AddAgreedLine(raspProgrPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasProgress=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasProgress=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasProgress,null,raspRaspVist,"raspasProgress");

			AddAgreedLine(raspProgrGeomPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasGeometryProgress=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasGeometryProgress=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasGeometryProgress,raspProgressiv,raspRaspVist,"raspasProgressGeometry");

			// Kept as the parent of the hard exit line.
			agreedRound raspase = AddAgreedLine(raspProgrExitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasExitProgress=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasExitProgress=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasExitProgress,null,null,"raspasExitProgress");

			AddAgreedLine(raspProgrHardExitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasHardExitProgress=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasHardExitProgress=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasHardExitProgress,raspase,null,"raspasExitProgressHard");

			AddAgreedLine(raspAutoQuitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.autoEndRaspas=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.autoEndRaspas=false;
						  }
					  }
					, game.settings.preferanseAgreed.autoEndRaspas,null,null,"autoEndRaspas");

			AddAgreedLine(raspQuitRemPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasQuitRemiz=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasQuitRemiz=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasQuitRemiz,null,null,"raspasQuitRemiz");

			AddAgreedLine(raspQuitNoVistsPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasExitNoVists=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasExitNoVists=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasExitNoVists,null,null,"raspasExitNoVists");

			AddAgreedLine(checkTenPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.proverka10=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.proverka10=false;
						  }
					  }
					, game.settings.preferanseAgreed.proverka10);

			AddAgreedLine(showCardePref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.noGameShowCards=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.noGameShowCards=false;
						  }
					  }
					, game.settings.preferanseAgreed.noGameShowCards);


			// Runs only in edit mode, after every line has been added.
			InitPreferanseAgreedTypes();
		}
		else
		{

			// Throws ClassCastException if currentAgreed holds an agreed of another type. Each
			// line here gets a null checker, so it only displays the stored value.
			PreferanseAgreed preferanseAgreed=(PreferanseAgreed)currentAgreed;
			AddAgreedLine(stalinStringsPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.Stalingrad );
			AddAgreedLine(jumpbetStringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.canJumpFirstBet );
			AddAgreedLine(bez3StringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.canBez3 );
			AddAgreedLine(vistResponsibleStringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.vistOtvetstvenniy );
			// This branch repeats the edit branch in the same order and with the same links. Keep
			// the two in step so both modes list the same lines.
			agreedRound preparent;
			preparent=AddAgreedLine(vistZhlobskiyPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.JlobskiyVist );

			AddAgreedLine(konsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.passPlayerKonsolation,preparent );
			AddAgreedLine(konstkonsPref[curLang],"10",noStringsPref[curLang], null
					,preferanseAgreed.konsolationConstSize );

			AddAgreedLine(doubleVistPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.vsatkaNaVisteVdvoyne );
			AddAgreedLine(remizPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.remizIgrokaVdvoine );
			AddAgreedLine(vpvPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.vistPassPolvista );


			AddAgreedLine(raspPrakrutPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasShowPrikup );
			agreedRound raspRaspVist = AddAgreedLine(raspVistsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.raspasToVists );
			// Same mapping as in edit mode: shown checked only when the value is 2.
			AddAgreedLine(raspHillPref[curLang],"2","1", null
					,preferanseAgreed.startRaspasHill==2,null,raspRaspVist );

			agreedRound raspProgressiv = AddAgreedLine(raspProgrPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.raspasProgress ,null,raspRaspVist);
			AddAgreedLine(raspProgrGeomPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasGeometryProgress, raspProgressiv,
					raspRaspVist);
			agreedRound raspase = AddAgreedLine(raspProgrExitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasExitProgress );
			AddAgreedLine(raspProgrHardExitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasHardExitProgress,raspase );
			AddAgreedLine(raspAutoQuitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.autoEndRaspas );
			AddAgreedLine(raspQuitRemPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasQuitRemiz );
			AddAgreedLine(raspQuitNoVistsPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasExitNoVists );
			AddAgreedLine(checkTenPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.proverka10 );
			AddAgreedLine(showCardePref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.noGameShowCards );

		}


	}

}
