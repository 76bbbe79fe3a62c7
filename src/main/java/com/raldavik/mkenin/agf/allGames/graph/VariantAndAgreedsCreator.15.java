package com.raldavik.mkenin.agf.allGames.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

public class VariantAndAgreedsCreator {
	GdxGame game;

	BaseAgreed currentAgreed;
	boolean currentAgreedEdit=false;

	/**
	 * Both methods do nothing by default, so a subclass overrides only the direction it needs.
	 */
	public static class cAgreedChecker{
		public void check(){
		}
		public void uncheck(){
		}
	}

	static class agreedRound{
		/**
		 * Holds at most 10 children; an eleventh registration throws
		 * ArrayIndexOutOfBoundsException, because numChild is never checked against the array
		 * length.
		 */
		agreedRound[] child=new agreedRound[10];
		int numChild=0;
		FadeImage image;
		boolean checked;
		agreedRound parrent;
		agreedRound antiParrent;

		/**
		 * Registers this node as a child of both parrent and antiParrent when they are non-null.
		 * Passing the same node as both adds this node to it twice.
		 */
		agreedRound(FadeImage in,boolean checked,agreedRound parrent,agreedRound antiParrent){
			image=in;
			this.checked=checked;
			this.parrent=parrent;
			this.antiParrent=antiParrent;
			if (parrent!=null){
				parrent.child[parrent.numChild]=this;
				parrent.numChild++;
			}
			if (antiParrent!=null){
				antiParrent.child[antiParrent.numChild]=this;
				antiParrent.numChild++;
			}
		}
	}

	/**
	 * In edit mode each line writes straight into game.settings.dotsAgreed. Otherwise it only
	 * shows the values of currentAgreed, with a null checker.
	 */
	void InitAgreedsDots(){
		String[] q={"Да","Да","Yes"};
		String[] q2={"Нет","Немае","No"};
		String[] title={"Продолжение после захвата","Продовження після захоплення","Continued after capture"};
		// Every label array has three entries, so language must be 0, 1 or 2, or the indexing
		// throws.
		int l=game.settings.language;
		if (currentAgreedEdit){
			AddAgreedLine(title[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.dotsAgreed.dotsMoveAfterKill=true;
				}

				@Override
				public void uncheck() {
					game.settings.dotsAgreed.dotsMoveAfterKill=false;
				}
			},game.settings.dotsAgreed.dotsMoveAfterKill);
		}else{
			// Throws ClassCastException if currentAgreed is not a DotsAgreed.
			DotsAgreed dotsAgreed=(DotsAgreed)currentAgreed;
			AddAgreedLine(title[l],q[l],q2[l],null,dotsAgreed.dotsMoveAfterKill);
		}
	}

	/**
	 * Both branches add the same lines in the same order, so edit and view layouts match; keep
	 * them in step when adding a rule.
	 */
	void InitAgreedsRams(){
		String[] q={"Да","Да","Yes"};
		String[] q2={"Нет","Немае","No"};
		String[] trumpOpened={"Открытый козырь для раздающего","Відкритий козир для роздає","Open trump card for the dealer"};
		String[] aces={"Очки за тузы","Очки за тузи","Points for aces"};
		agreedRound acesRound;
		String[] acesTakes={"Тузы во взятках","Тузи в взятках","On tricks only"};
		String[] acesDrops={"Сброшеные тузы в зачет","Скинутих тузи в залік","Dropped aces to points"};
		String[] priKup={"Игра с прикупом","Гра з прикупом","Game with change card pack"};
		String[] passLimit={"Ограничение на сброс карт","Обмеження на скидання карт","Drop cards limit"};
		String[] dealerPass={"Раздающий не может сдать игру","Роздають не може здати гру","The dealer cannot last pass"};
		String[] q3={"Строгий режим","Суворий режим","Hard game"};
		int l=game.settings.language;
		if (currentAgreedEdit){
			AddAgreedLine(trumpOpened[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.dealerChangeTrump=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.dealerChangeTrump=false;
				}
			},game.settings.ramsAgreed.dealerChangeTrump);
			// The returned node is passed as the last argument to the two aces lines below, so
			// this line must be added before them.
			acesRound=AddAgreedLine(aces[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.useAces=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.useAces=false;
				}
			},game.settings.ramsAgreed.useAces);
			AddAgreedLine(acesDrops[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.dropAcesPoints=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.dropAcesPoints=false;
				}
			},game.settings.ramsAgreed.dropAcesPoints,acesRound);
			AddAgreedLine(acesTakes[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.acesInTakes=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.acesInTakes=false;
				}
			},game.settings.ramsAgreed.acesInTakes,acesRound);
			AddAgreedLine(priKup[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.prikup=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.prikup=false;
				}
			},game.settings.ramsAgreed.prikup);
			// This option is labelled "1" instead of the localized "yes"; unchecked still uses the
			// "no" label.
			AddAgreedLine(passLimit[l],"1",q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.passLimit=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.passLimit=false;
				}
			},game.settings.ramsAgreed.passLimit);
			AddAgreedLine(dealerPass[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.dealerCantPass=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.dealerCantPass=false;
				}
			},game.settings.ramsAgreed.dealerCantPass);
			AddAgreedLine(q3[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.hardGame=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.hardGame=false;
				}
			},game.settings.ramsAgreed.hardGame);
		}else{
			// Throws ClassCastException if currentAgreed is not a RamsAgreed.
			RamsAgreed ramsAgreed=(RamsAgreed)currentAgreed;
			AddAgreedLine(trumpOpened[l],q[l],q2[l],null,ramsAgreed.dealerChangeTrump);
			acesRound=AddAgreedLine(aces[l],q[l],q2[l],null,ramsAgreed.useAces);
			AddAgreedLine(acesDrops[l],q[l],q2[l],null,ramsAgreed.dropAcesPoints,acesRound);
			AddAgreedLine(acesTakes[l],q[l],q2[l],null,ramsAgreed.acesInTakes,acesRound);
			AddAgreedLine(priKup[l],q[l],q2[l],null,ramsAgreed.prikup);
			AddAgreedLine(passLimit[l],"1",q2[l],null,ramsAgreed.passLimit);
			AddAgreedLine(dealerPass[l],q[l],q2[l],null,ramsAgreed.dealerCantPass);
			AddAgreedLine(q3[l],q[l],q2[l],null,ramsAgreed.hardGame);
		}
	}

	void InitAgreedsKozel(){
		String[] q={"Да","Да","Yes"};
		String[] q2={"Нет","Немае","No"};
		String[] queenPoints={"Очки за битую даму треф","Очки за битую даму треф","Points for kill queen of clubs"};
		String[] uchki={"Прогрессия очков за яйца","Прогресія очок за яйця","Progression points for eggs"};
		String[] trump={"Постоянный козырь трефы","Постійний козир трефи","Standing trump card - clubs"};
		String[] trumpHaend={"  Ход с козыря первой руки","  Хід з козиря першої руки","  Trump card move First Hand"};
		String[] trumpChange={"Замена последнего козыря","Заміна останнього козиря","Can change last trump card"};
		String[] fourTuz={"4 туза - победа","4 туза - перемога","4 Aces - Win"};
		String[] firstAce={"Первый ход где туз бубей","Перший хід де туз бубей","First move where ace of diamonds"};
		String[] redeal={"Пересдача при менее 13 очков","Перездача при менше 13 очок","Redeal at under 13 points"};
		String[] cross4={"Люся 2x2 (нет взяток)","Люся 2x2 (немає взяток)","2x2 Zero tricks points"};
		agreedRound trumpRound;

		int l=game.settings.language;
		if (currentAgreedEdit){
			// A checkbox stored as a number: checked writes 6 and unchecked writes 4. The initial
			// state is kozelQueenPoints==6, so any other stored value shows as unchecked.
			AddAgreedLine(queenPoints[l],"6","4",new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelQueenPoints=6;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelQueenPoints=4;
				}
			},game.settings.kozelAgreed.kozelQueenPoints==6);
			AddAgreedLine(uchki[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelEggMult=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelEggMult=false;
				}
			},game.settings.kozelAgreed.kozelEggMult);
			// Checked stores 1 and unchecked stores -1. Only 1 reads back as checked. The returned
			// node is passed to the first-hand trump line, which must follow it.
			trumpRound=AddAgreedLine(trump[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelOneTrump=1;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelOneTrump=-1;
				}
			},game.settings.kozelAgreed.kozelOneTrump==1);
			// The leading spaces in trumpHaend indent this label under the standing-trump line it
			// belongs to.
			AddAgreedLine(trumpHaend[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelTrumpMoveFirstHand=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelTrumpMoveFirstHand=false;
				}
			},game.settings.kozelAgreed.kozelTrumpMoveFirstHand,trumpRound);
			// Checked stores 1 and unchecked stores 0. Only 1 reads back as checked.
			AddAgreedLine(trumpChange[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelChangeTrump=1;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelChangeTrump=0;
				}
			},game.settings.kozelAgreed.kozelChangeTrump==1);
			AddAgreedLine(fourTuz[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozel4AcesWin=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozel4AcesWin=false;
				}
			},game.settings.kozelAgreed.kozel4AcesWin);
			AddAgreedLine(firstAce[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelFirstAceMove=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelFirstAceMove=false;
				}
			},game.settings.kozelAgreed.kozelFirstAceMove);
			AddAgreedLine(redeal[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelRedeal13=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelRedeal13=false;
				}
			},game.settings.kozelAgreed.kozelRedeal13);
			AddAgreedLine(cross4[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelZeroTricks=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelZeroTricks=false;
				}
			},game.settings.kozelAgreed.kozelZeroTricks);
		}else{
			// Throws ClassCastException if currentAgreed is not a KozelAgreed. The numeric fields
			// are read with the same comparisons as in edit mode.
			KozelAgreed kozelAgreed=(KozelAgreed)currentAgreed;
			AddAgreedLine(queenPoints[l],"6","4",null,kozelAgreed.kozelQueenPoints==6);
			AddAgreedLine(uchki[l],q[l],q2[l],null,kozelAgreed.kozelEggMult);
			trumpRound=AddAgreedLine(trump[l],q[l],q2[l],null,kozelAgreed.kozelOneTrump==1);
			AddAgreedLine(trumpHaend[l],q[l],q2[l],null,kozelAgreed.kozelTrumpMoveFirstHand,trumpRound);
			AddAgreedLine(trumpChange[l],q[l],q2[l],null,kozelAgreed.kozelChangeTrump==1);
			AddAgreedLine(fourTuz[l],q[l],q2[l],null,kozelAgreed.kozel4AcesWin);
			AddAgreedLine(firstAce[l],q[l],q2[l],null,kozelAgreed.kozelFirstAceMove);
			AddAgreedLine(redeal[l],q[l],q2[l],null,kozelAgreed.kozelRedeal13);
			AddAgreedLine(cross4[l],q[l],q2[l],null,kozelAgreed.kozelZeroTricks);
		}
	}

}
