package com.raldavik.mkenin.agf.allGames.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.screens.cGameAgreed;

public class VariantAndAgreedsCreator {
	GdxGame game;
	cGameAgreed[] agreed;
	// Node of an agreed-option line; registers itself as a child of both parents
	static class agreedRound {
		/**
		 * Fixed capacity of 10. A node counts a registration from every line that names it as
		 * parent or anti-parent, so an eleventh one throws ArrayIndexOutOfBoundsException instead
		 * of growing the array.
		 */
		agreedRound child [] = new agreedRound[10];
		int numChild = 0;
		FadeImage image;
		boolean checked;
		agreedRound parrent;
		agreedRound antiParrent;
		/**
		 * Either link may be null, and that side is skipped. When both are given, one node becomes
		 * a child of two nodes, and each of them counts it toward its own limit of 10.
		 */
		agreedRound(FadeImage image,boolean checked, agreedRound parrent,agreedRound antiParrent) {
			this.image = image;
			this.checked = checked;
			this.parrent = parrent;
			this.antiParrent = antiParrent;
			if (parrent != null) {
				parrent.child[parrent.numChild] = this;
				parrent.numChild += 1;
			}
			if (antiParrent != null) {
				antiParrent.child[antiParrent.numChild] = this;
				antiParrent.numChild += 1;
			}
		}
	}
	/**
	 * The default check and uncheck do nothing. Lines built for viewing a table's bid pass null
	 * instead of a checker, and only the editable lines write settings.
	 */
	public static class cAgreedChecker {
		public void check() {}
		public void uncheck() {}
	}
	BaseAgreed currentAgreed;
	boolean currentAgreedEdit=false;

	/**
	 * Builds the Odessa option lines in one fixed order for both branches, so the shared lines
	 * appear at the same positions whether the bid is being edited or only viewed.
	 */
	void InitAgreedsOdessa() {
		cGameAgreed number=agreed[7];
		// Each label array holds three translations at the same positions, and the game language
		// indexes into them. Adding a language means adding an entry to every array here, and any
		// language value outside 0..2 throws.
		String dataElaY[]= {
				"Да",
				"Да",
				"Yes"
		};
		String dataElaN[]= {
				"Нет",
				"Немае",
				"No"
		};
		String dataElaJack[]= {
				"Джокер вместо козыря",
				"Джокер замість козиря",
				"Joker instead of a trump card"
		};
		String dataElaHidden[]= {
				"Темная, стоимость взятки",
				"Темна, вартість взятки",
				"Hidden, price of takes"
		};
		String dataElaUntram[]= {
				"Бескозырка, стоимость взятки",
				"Бескозирка, вартість взятки",
				"Untrump, price of takes"
		};
		String dataElaMizer[]= {
				"Мизер, стоимость взятки",
				"Мизер, вартість взятки",
				"Mizer, price of takes"
		};
		String dataElaGold[]= {
				"Золотая, стоимость взятки",
				"Золотая, вартість взятки",
				"Golden, price of takes"
		};
		String dataElaBonusMizer[]= {
				"Бонус за мизер",
				"Бонус за мизер",
				"Mizer bonus"
		};
		String dataElaAllStraf[]= {
				"Штраф за весь заказ",
				"Штраф за все замовлення",
				"Penalty for the whole order"
		};
		String dataElaMinHidden[]= {
				"Темная, минимальный заказ",
				"Темна, мінімальне замовлення",
				"Hidden, minimum bet"
		};
		String dataEla3Pass[]= {
				"Более 2 пасов подряд",
				"Більше 2 пасів поспіль",
				"More than 2 passes in a row"
		};
		String dataElaTwoJ[]= {
				"Два джокера 6 пик и 6 треф",
				"Два джокера 6 пік і 6 треф",
				"Two Jokers 6 spades and 6 clubs"
		};
		String dataElaSdachaTrum[]= {
				"Выбор козыря при полной сдаче",
				"Выбор козыря при полной сдаче",
				"Choice of a trump at full use"
		};
		String dataElaSpecGames[]= {
				"Специальные игры",
				"Спеціальні ігри",
				"Special games"
		};
		String dataElaAlternative[]= {
				"Альтернативный подсчет очков",
				"Альтернативний підрахунок очок",
				"Alternative counting points"
		};
		String dataElaShtanga3[]= {
				"Штраф за три штанги",
				"Штраф за три штанги",
				"Penalty for three bars"
		};
		String dataElaGoldShtraf[]= {
				"Штраф за \"золотой\" без взяток",
				"Штраф за \"золотий\" без взяток",
				"Penalty for \"gold\" not takes"
		};
		String dataElaFullGameBonus[]= {
				"Бонус за заказ в \"полных\"",
				"Бонус за заказ в \"повних\"",
				"Bonus for order in \"full\" game"
		};
		String dataElaDarkGameBonus[]= {
				"Бонус за заказ в \"темных\"",
				"Бонус за заказ в \"темних\"",
				"Bonus for order in \"dark\" game"
		};
		String dataElaUntrumpGameBonus[]= {
				"Бонус за заказ в \"бескозырках\"",
				"Бонус за заказ в \"бескозырках\"",
				"Bonus for order in \"untrump\" game"
		};
		String dataElaJackNotKill[]= {
				"Джокер \"по старшим\" не бьется",
				"Джокер \"по старшим\" не б'ється",
				"Joker \"hight suit\" cant kill"
		};
		String dataElaGoldFinalRound[]= {
				"\"Золотой раунд\" последний",
				"\"Золотий раунд\" останній",
				"\"Golden Round\" last"
		};
		// Read once, so every label on this screen uses the same language even if the setting
		// changes while the lines are built.
		int languade=game.settings.language;
		// your own bid
		if (currentAgreedEdit) {
			AddAgreedLine(dataElaJack[languade],dataElaY[languade], dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaJokerTrump = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaJokerTrump = false;
				}
			}, game.settings.odessaAgreed.gameOdessaJokerTrump);
			// The "20" and "10" labels must match the numbers that check and uncheck write. The
			// initial state compares against 20 only, so a stored value such as 15 is shown as
			// unchecked, and the first uncheck sets it to 10.
			AddAgreedLine(dataElaHidden[languade],"20","10",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecHidden = 20;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecHidden = 10;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecHidden==20);
			AddAgreedLine(dataElaUntram[languade],"20","10",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecUntramp = 20;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecUntramp = 10;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecUntramp==20);
			AddAgreedLine(dataElaMizer[languade],"20","10",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecMizer = 20;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecMizer = 10;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecMizer==20);
			AddAgreedLine(dataElaGold[languade],"20","10",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecGold = 20;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecGold = 10;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecGold==20);
			// A two-state numeric option, 50 when checked and 0 when unchecked. The label, the
			// written value and the == 50 test all have to change together.
			AddAgreedLine(dataElaBonusMizer[languade],"50","0",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaMizerBonus = 50;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaMizerBonus = 0;
				}
			}, game.settings.odessaAgreed.gameOdessaMizerBonus==50);
			AddAgreedLine(dataElaAllStraf[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaShtrafAll = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaShtrafAll = false;
				}
			}, game.settings.odessaAgreed.gameOdessaShtrafAll);
			// The minimum is stored as 2 or 0. Checked is shown only when the stored value is
			// exactly 2.
			AddAgreedLine(dataElaMinHidden[languade],"2","0",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaHiddenMinimum = 2;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaHiddenMinimum = 0;
				}
			}, game.settings.odessaAgreed.gameOdessaHiddenMinimum==2);
			AddAgreedLine(dataEla3Pass[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaMore3passes = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaMore3passes = false;
				}
			}, game.settings.odessaAgreed.gameOdessaMore3passes);
			AddAgreedLine(dataElaTwoJ[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaTwoJokers = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaTwoJokers = false;
				}
			}, game.settings.odessaAgreed.gameOdessaTwoJokers);
			AddAgreedLine(dataElaSdachaTrum[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSelectTrump = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSelectTrump = false;
				}
			}, game.settings.odessaAgreed.gameOdessaSelectTrump);
			// The node is kept so that later lines can be attached under it. It has to be created
			// before any line that takes tableAlternative as an argument, so moving it lower would
			// pass an unassigned node.
			agreedRound tableAlternative = AddAgreedLine(dataElaAlternative[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaAlternateTable = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaAlternateTable = false;
				}
			}, game.settings.odessaAgreed.gameOdessaAlternateTable);
			AddAgreedLine(dataElaShtanga3[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = false;
				}
			}, game.settings.odessaAgreed.gameOdessa3ShtangaShtraf,tableAlternative);
			// specialGames is both a line and a link target. It hangs under tableAlternative
			// through the anti-parent slot with no direct parent, and the gold-penalty and
			// game-bonus lines that follow are passed it.
			agreedRound specialGames = AddAgreedLine(dataElaSpecGames[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecialGames = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecialGames = false;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecialGames,null,tableAlternative);
			AddAgreedLine(dataElaGoldShtraf[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaGoldShtraf = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaGoldShtraf = false;
				}
			}, game.settings.odessaAgreed.gameOdessaGoldShtraf,specialGames,tableAlternative);
			AddAgreedLine(dataElaFullGameBonus[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaFullGameBonus = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaFullGameBonus = false;
				}
			}, game.settings.odessaAgreed.gameOdessaFullGameBonus,null,tableAlternative);
			AddAgreedLine(dataElaDarkGameBonus[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaDarkGameBonus = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaDarkGameBonus = false;
				}
			}, game.settings.odessaAgreed.gameOdessaDarkGameBonus,specialGames,tableAlternative);
			AddAgreedLine(dataElaUntrumpGameBonus[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaUntrampGameBonus = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaUntrampGameBonus = false;
				}
			}, game.settings.odessaAgreed.gameOdessaUntrampGameBonus,specialGames,tableAlternative);
			AddAgreedLine(dataElaJackNotKill[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaBigJokerNotKill = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaBigJokerNotKill = false;
				}
			}, game.settings.odessaAgreed.gameOdessaBigJokerNotKill);
			AddAgreedLine(dataElaGoldFinalRound[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaGoldenLast = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaGoldenLast = false;
				}
			}, game.settings.odessaAgreed.gameOdessaGoldenLast);
		} else { // bid on a table
			// The cast assumes that in view mode currentAgreed holds an OdessaAgreed. Any other
			// BaseAgreed subclass throws ClassCastException here, and a null one fails at the
			// first field read.
			OdessaAgreed odessaAgreed = (OdessaAgreed) currentAgreed;
			// With a null checker these lines only show the stored values. The checked state is
			// derived exactly as in the edit branch, so a stored 20 shows as checked and anything
			// else as unchecked.
			AddAgreedLine(dataElaJack[languade],dataElaY[languade], dataElaN[languade],
					null, odessaAgreed.gameOdessaJokerTrump);
			AddAgreedLine(dataElaHidden[languade],"20","10",
					null, odessaAgreed.gameOdessaSpecHidden==20);
			AddAgreedLine(dataElaUntram[languade],"20","10",
					null, odessaAgreed.gameOdessaSpecUntramp==20);
			AddAgreedLine(dataElaMizer[languade],"20","10",
					null, odessaAgreed.gameOdessaSpecMizer==20);
			AddAgreedLine(dataElaGold[languade],"20","10",
					null, odessaAgreed.gameOdessaSpecGold==20);
			AddAgreedLine(dataElaBonusMizer[languade],"50","0",
					null, odessaAgreed.gameOdessaMizerBonus==50);
			AddAgreedLine(dataElaAllStraf[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaShtrafAll);
			AddAgreedLine(dataElaMinHidden[languade],"2","0",
					null, odessaAgreed.gameOdessaHiddenMinimum==2);
			AddAgreedLine(dataEla3Pass[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaMore3passes);
			AddAgreedLine(dataElaTwoJ[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaTwoJokers);
			AddAgreedLine(dataElaSdachaTrum[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaSelectTrump);
			// As in the edit branch, this node must exist before the dependent lines below are
			// added.
			agreedRound tableAlternative = AddAgreedLine(dataElaAlternative[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaAlternateTable);
			AddAgreedLine(dataElaShtanga3[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessa3ShtangaShtraf,tableAlternative);
			agreedRound specialGames = AddAgreedLine(dataElaSpecGames[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaSpecialGames,null,tableAlternative);
			// Here only specialGames is passed, so in view mode this line and the two game-bonus
			// lines take no slot in tableAlternative's child array.
			AddAgreedLine(dataElaGoldShtraf[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaGoldShtraf,specialGames);
			AddAgreedLine(dataElaFullGameBonus[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaFullGameBonus,null,tableAlternative);
			AddAgreedLine(dataElaDarkGameBonus[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaDarkGameBonus,specialGames);
			AddAgreedLine(dataElaUntrumpGameBonus[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaUntrampGameBonus,specialGames);
			AddAgreedLine(dataElaJackNotKill[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaBigJokerNotKill);
			AddAgreedLine(dataElaGoldFinalRound[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaGoldenLast);
		}
	}
}
