package com.raldavik.mkenin.agf.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.screens.cGameAgreed;

public class cVariantAndAgreedsCreator {
	/**
	 * The default does nothing. The editable rows override check and uncheck to write one field of
	 * game.settings.debercAgreed, while read-only rows pass null instead of a checker.
	 */
	public static class cAgreedChecker {
		public void check(){}
		public void uncheck(){}
	}
	static class agreedRound {
		FadeImage image;
		boolean checked;
		agreedRound parrent;
		agreedRound antiParrent;
		agreedRound[] child = new agreedRound[10];
		int numChild = 0;
		/**
		 * One settings row with its image and checked state. Rows created later can hang off it
		 * through parrent or antiParrent.
		 */
		agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent)
		{
			this.image = image;
			this.checked = checked;
			this.parrent = parrent;
			this.antiParrent = antiParrent;
			if (parrent != null) {
				// Registers this node as a child of both parrent and antiParrent. A node given
				// both is counted in each. The array holds at most 10, so an eleventh child throws
				// ArrayIndexOutOfBoundsException.
				parrent.child[parrent.numChild] = this;
				parrent.numChild++;
			}
			if (antiParrent != null) {
				antiParrent.child[antiParrent.numChild] = this;
				antiParrent.numChild++;
			}
		}
	}
	GdxGame game;
	cGameAgreed[] agreed;
	boolean currentAgreedEdit = false;
	BaseAgreed currentAgreed;

	/**
	 * Builds the deberc rule rows. In edit mode the rows are bound to the live
	 * game.settings.debercAgreed. Otherwise they show currentAgreed without checkers. If neither
	 * applies, no rows are added.
	 */
	void InitAgreedsDeberc()
	{
		cGameAgreed settingsLayer = agreed[2];
		final String[] agreedTextYesT = {"Да" ,"Так", "Yes"};
		final String[] agreedTextNoT =	{"Нет","Немає", "No"};
		final String[] agreedTxt0	= {"Ход играющего",		"Хiд виграв торги", "Win bet move"};
		final String[] agreedTxt0_1	= {"Размер штрафа за байт",	"Розмір штрафу за байт", "Penalty size for byte"};
		final String[] agreedTxt0_2	= {"Байтов до штрафа",		"Байтів до штрафу", "Bytes to penalty"};
		final String[] agreedTxt0_3	= {"Штраф все байты после 3",		"Штраф все байти після 3", "Penalty all bytes after 3"};
		final String[] agreedTxt1	= {"“Обяз”",			"“Обяз”", "Dealer must play"};
		final String[] agreedTxt1_0	= {"Вынужденный обяз",		"Вимушений обяз", "Compelled dealer must play"};
		final String[] agreedTxt2	= {"Сдает выигравший",	"Здає вигравший", "Deal winner"};
		final String[] agreedTxt3	= {"Замена 7 при 2 игроках","Замiна 7 при 2 гравцях", "Replace 7 with 2 players"};
		final String[] agreedTxt4	= {"Замена 7 при 4 игроках","Замiна 7 при 4 гравцях", "Replace 7 with 4 players"};
		final String[] agreedTxt5	= {"Бэлла. Зачет со взяткой","Белла. Залiк iз взяткою", "Bella. Score with a trick"};
		final String[] agreedTxt6	= {"Штраф за ноль со взяткой","Штраф за нуль iз взяткою", "Penalty for zero with a trick"};
		final String[] agreedTxt6_1	= {"Штраф за игру без взяток","Штраф за гру без взяток", "Penalty, game without tricks"};
		final String[] agreedTxt6_2	= {"Размер штрафа","Розмір штрафу", "Penalty size"};
		final String[] agreedTxt7	= {"Играющий может штрафоваться","Граючий може штрафувати", "Bet winner may be penalized"};
		final String[] agreedTxt8	= {"Комбинация \"Сотня\"",	"Комбинація \"Сотня\"", "Combination \"Hundred\""};
		final String[] agreedTxt9	= {"Комбинация \"Деберц\"",	"Комбінація \"Деберц\"", "Combination \"Deber\u0441\""};
		final String[] agreedTxt10	= {"Показывать фрезу",		"Показувати фрезу", "Show cutter"};
		final String[] agreedTxt11	= {"Игра в 10 карт",		"Гра в 10 карт", "10 cards in game"};
		final String[] agreedTxt12	= {"Замена 7 только ДО прикупа",		"Заміна 7 тільки ДО прикупа", "Replac 7 only BEFORE add cards"};
		final String[] agreedTxt13	= {"Перебивать козырь",		"Перебивати козир", "Interrupt a trump card"};
		final String[] agreedTxt14	= {"Бэллу второй картой",	"Беллу другою картою", "Bella second card"};
		final String[] agreedTxt15	= {"Прикуп раздает играющий",	"Прикуп роздає граючий", "Bet winner deal add cards"};
		final String[] agreedTxt16	= {"Пересдача при менее 13 очков","Перездача при менше 13 очок", "Redeal at under 13 points"};
		final String[] agreedTxt17	= {"Равные комбинации по последу","Рівні комбінації по останнiй взятцi", "Equal combinations by last take"};
		final String[] agreedTxt18	= {"Козырная комбинация старше","Козирна комбінація старше", "The trump combination winner"};
		final String[] agreedTxt19	= {"Четыре 7 пересдача",	"Чотири 7 перездача", "Four seven - redeal"};
		final String[] agreedTxt21	= {"     До прикупа",		"     До прикупки", "     Before add cards"};
		final String[] agreedTxt22	= {"Возможность доезда",	"Можливість доїзду", "Availability stop game"};
		final String[] agreedTxt23	= {"Подсчет очков в раунде","Підрахунок очок в раунді", "Round scoring"};
		// Every text array is ordered Russian, Ukrainian, English, so lang must be 0, 1 or 2 or
		// the lookups below throw.
		int lang = game.settings.language;

		// Both branches add the same rows in the same order with the same parent links. A row
		// added, moved or relinked in one branch should be matched in the other so both views line
		// up.
		if (currentAgreedEdit)
		{
			AddAgreedLine(agreedTxt0[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				// Checkers read game.settings.debercAgreed at click time, not when the row is
				// built, so they always write to whatever object is current then.
				public void check() { game.settings.debercAgreed.gameDebercFirstMoveWin = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercFirstMoveWin = false;				}
			}, game.settings.debercAgreed.gameDebercFirstMoveWin);
			// Two-value switches map to a boolean by equality with the "checked" value. Any other
			// stored number, such as 75, is shown as the unchecked label "50".
			AddAgreedLine(agreedTxt0_1[lang], "100", "50", new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercByteShtraf = 100; }
				public void uncheck() { game.settings.debercAgreed.gameDebercByteShtraf = 50; }
			}, game.settings.debercAgreed.gameDebercByteShtraf == 100);
			// The returned row must exist before the row below is added, because that row is
			// passed it as its parent.
			agreedRound shtrafByteRound = AddAgreedLine(agreedTxt0_2[lang], "3", "1", new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercByteNumGames = 3; }
				public void uncheck() { game.settings.debercAgreed.gameDebercByteNumGames = 1; }
			}, game.settings.debercAgreed.gameDebercByteNumGames == 3);
			AddAgreedLine(agreedTxt0_3[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercShtrafByteAfter3 = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercShtrafByteAfter3 = false;	}
			}, game.settings.debercAgreed.gameDebercShtrafByteAfter3, shtrafByteRound);
			agreedRound ObyazRound = AddAgreedLine(agreedTxt1[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercObyaz = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercObyaz = false;	}
			}, game.settings.debercAgreed.gameDebercObyaz);
			// ObyazRound goes in the antiParrent position with parrent null, unlike the other
			// dependent rows, which use the parent position.
			AddAgreedLine(agreedTxt1_0[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercCompelledObyas = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercCompelledObyas = false;}
			}, game.settings.debercAgreed.gameDebercCompelledObyas, null, ObyazRound);
			AddAgreedLine(agreedTxt2[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercDealWinner = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercDealWinner = false;	}
			}, game.settings.debercAgreed.gameDebercDealWinner);
			AddAgreedLine(agreedTxt5[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercBellaScore = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercBellaScore = false;	}
			}, game.settings.debercAgreed.gameDebercBellaScore);
			AddAgreedLine(agreedTxt14[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercSayBella2 = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercSayBella2 = false;		}
			}, game.settings.debercAgreed.gameDebercSayBella2);
			AddAgreedLine(agreedTxt3[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercChangeSever2p = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercChangeSever2p = false;	}
			}, game.settings.debercAgreed.gameDebercChangeSever2p);
			AddAgreedLine(agreedTxt4[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercChangeSever4p = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercChangeSever4p = false;	}
			}, game.settings.debercAgreed.gameDebercChangeSever4p);
			AddAgreedLine(agreedTxt12[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercZamena7Befor = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercZamena7Befor = false;	}
			}, game.settings.debercAgreed.gameDebercZamena7Befor);
			agreedRound lizhaRound = AddAgreedLine(agreedTxt6_1[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				// Checking stores the current penalty size in gameDeberclizha and unchecking
				// stores 0, so gameDeberclizha > 0 is the on/off flag and, when on, also the
				// penalty amount.
				public void check() { game.settings.debercAgreed.gameDeberclizha = game.settings.debercAgreed.gameDeberclizhaMaxSize; 	}
				public void uncheck() { game.settings.debercAgreed.gameDeberclizha = 0; }
			}, game.settings.debercAgreed.gameDeberclizha > 0);
			AddAgreedLine(agreedTxt6_2[lang], "100", "50", new cAgreedChecker() {
				// Changing the size also rewrites gameDeberclizha while the penalty is on, so the
				// amount follows the switch. For example, on at 50 then switched to 100 leaves
				// both fields at 100. While off, gameDeberclizha stays 0, so picking a size does
				// not turn the penalty on.
				public void check() {
					game.settings.debercAgreed.gameDeberclizhaMaxSize = 100;
					if (game.settings.debercAgreed.gameDeberclizha > 0)
						game.settings.debercAgreed.gameDeberclizha = game.settings.debercAgreed.gameDeberclizhaMaxSize;
				}
				public void uncheck() {
					game.settings.debercAgreed.gameDeberclizhaMaxSize = 50;
					if (game.settings.debercAgreed.gameDeberclizha > 0)
						game.settings.debercAgreed.gameDeberclizha = game.settings.debercAgreed.gameDeberclizhaMaxSize;
				}
			}, game.settings.debercAgreed.gameDeberclizhaMaxSize == 100, lizhaRound);
			AddAgreedLine(agreedTxt7[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercLizhaByte = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercLizhaByte = false; }
			}, game.settings.debercAgreed.gameDebercLizhaByte, lizhaRound);
			// Stores 20 or 0; only exactly 20 shows as checked.
			AddAgreedLine(agreedTxt6[lang], "20", agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDeberclizhaVzatka = 20; 	}
				public void uncheck() { game.settings.debercAgreed.gameDeberclizhaVzatka = 0; 	}
			}, game.settings.debercAgreed.gameDeberclizhaVzatka == 20);
			AddAgreedLine(agreedTxt13[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercKillTrump = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercKillTrump = false;	}
			}, game.settings.debercAgreed.gameDebercKillTrump);
			AddAgreedLine(agreedTxt15[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercLastCardsForPlayer = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercLastCardsForPlayer = false;	}
			}, game.settings.debercAgreed.gameDebercLastCardsForPlayer);

			AddAgreedLine(agreedTxt8[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercComb100 = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercComb100 = false;	}
			}, game.settings.debercAgreed.gameDebercComb100);
			AddAgreedLine(agreedTxt9[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercCombDeberc = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercCombDeberc = false;	}
			}, game.settings.debercAgreed.gameDebercCombDeberc);
			AddAgreedLine(agreedTxt10[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercFreza = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercFreza = false;	}
			}, game.settings.debercAgreed.gameDebercFreza);
			AddAgreedLine(agreedTxt11[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercOneOnOne10 = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercOneOnOne10 = false;	}
			}, game.settings.debercAgreed.gameDebercOneOnOne10);

			AddAgreedLine(agreedTxt17[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercEquallCombsPosled = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercEquallCombsPosled = false;	}
			}, game.settings.debercAgreed.gameDebercEquallCombsPosled);
			AddAgreedLine(agreedTxt18[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercTrumpCombWinner = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercTrumpCombWinner = false;	}
			}, game.settings.debercAgreed.gameDebercTrumpCombWinner);

			agreedRound red13Round = AddAgreedLine(agreedTxt16[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercredeal13 = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercredeal13 = false;	}
			}, game.settings.debercAgreed.gameDebercredeal13);
			// agreedTxt21 is shared by both "before" sub-rows. Its leading spaces indent the label
			// under the row it depends on, red13Round here and red7Round below.
			AddAgreedLine(agreedTxt21[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDeberc13redealBefore = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDeberc13redealBefore = false;	}
			}, game.settings.debercAgreed.gameDeberc13redealBefore, red13Round);

			agreedRound red7Round = AddAgreedLine(agreedTxt19[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDeberc7redeal = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDeberc7redeal = false;	}
			}, game.settings.debercAgreed.gameDeberc7redeal);
			AddAgreedLine(agreedTxt21[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDeberc7redealBefore = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDeberc7redealBefore = false;	}
			}, game.settings.debercAgreed.gameDeberc7redealBefore, red7Round);
			AddAgreedLine(agreedTxt22[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercDoezd = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercDoezd = false;	}
			}, game.settings.debercAgreed.gameDebercDoezd);
			AddAgreedLine(agreedTxt23[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercShowPoints = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercShowPoints = false;	}
			}, game.settings.debercAgreed.gameDebercShowPoints);

		}
		else if (currentAgreed != null) {
			// currentAgreed must be a DebercAgreed here or the cast throws ClassCastException.
			DebercAgreed cA = (DebercAgreed)currentAgreed;
			AddAgreedLine(agreedTxt0[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercFirstMoveWin);
			AddAgreedLine(agreedTxt0_1[lang], "100", "50", null, cA.gameDebercByteShtraf == 100);
			agreedRound shtrafByteRound = AddAgreedLine(agreedTxt0_2[lang], "3", "1", null, cA.gameDebercByteNumGames == 3);
			AddAgreedLine(agreedTxt0_3[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercShtrafByteAfter3, shtrafByteRound);
			agreedRound ObyazRound = AddAgreedLine(agreedTxt1[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercObyaz);
			AddAgreedLine(agreedTxt1_0[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercCompelledObyas, null, ObyazRound);
			AddAgreedLine(agreedTxt2[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercDealWinner);
			AddAgreedLine(agreedTxt5[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercBellaScore);
			AddAgreedLine(agreedTxt14[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercSayBella2);
			AddAgreedLine(agreedTxt3[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercChangeSever2p);
			AddAgreedLine(agreedTxt4[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercChangeSever4p);
			AddAgreedLine(agreedTxt12[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercZamena7Befor);
			// In the snapshot, too, the flag is derived from the stored amount being above zero.
			agreedRound lizhaRound = AddAgreedLine(agreedTxt6_1[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDeberclizha > 0);
			// The read-only view derives the size from gameDeberclizha rather than
			// gameDeberclizhaMaxSize, so a disabled penalty (0) always shows "50" whatever size
			// was chosen.
			AddAgreedLine(agreedTxt6_2[lang], "100", "50", null, cA.gameDeberclizha == 100, lizhaRound);
			AddAgreedLine(agreedTxt7[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercLizhaByte, lizhaRound);
			AddAgreedLine(agreedTxt6[lang], "20", agreedTextNoT[lang], null, cA.gameDeberclizhaVzatka == 20);
			AddAgreedLine(agreedTxt13[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercKillTrump);
			AddAgreedLine(agreedTxt15[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercLastCardsForPlayer);

			AddAgreedLine(agreedTxt8[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercComb100);
			AddAgreedLine(agreedTxt9[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercCombDeberc);
			AddAgreedLine(agreedTxt10[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercFreza);
			AddAgreedLine(agreedTxt11[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercOneOnOne10);
			AddAgreedLine(agreedTxt17[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercEquallCombsPosled);
			AddAgreedLine(agreedTxt18[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercTrumpCombWinner);
			agreedRound red13Round = AddAgreedLine(agreedTxt16[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercredeal13);
			AddAgreedLine(agreedTxt21[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDeberc13redealBefore, red13Round);
			agreedRound red7Round = AddAgreedLine(agreedTxt19[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDeberc7redeal);
			AddAgreedLine(agreedTxt21[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDeberc7redealBefore, red7Round);
			AddAgreedLine(agreedTxt22[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercDoezd);
			AddAgreedLine(agreedTxt23[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercShowPoints);
		}
	}
}
