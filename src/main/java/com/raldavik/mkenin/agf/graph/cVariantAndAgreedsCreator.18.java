package com.raldavik.mkenin.agf.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;

public class cVariantAndAgreedsCreator {
    GdxGame game;
    boolean currentAgreedEdit = false;
	static class agreedRound
	{
    	/**
    	 * The capacity is fixed at 10. Registering an eleventh child under one node throws
    	 * ArrayIndexOutOfBoundsException.
    	 */
    	agreedRound [] child = new agreedRound[10];
    	int numChild=0;
    	FadeImage image;
    	boolean checked;
		agreedRound parrent, antiParrent;
    	/**
    	 * A node is appended to the child list of both pa and unpa, so it can appear under two
    	 * nodes at once. Children are stored in construction order.
    	 */
    	agreedRound(FadeImage im, boolean ch, agreedRound pa, agreedRound unpa)
    	{
    		image = im; checked = ch; parrent = pa; antiParrent = unpa;
    		if (pa!=null)
    		{
    			pa.child[pa.numChild] = this;
    			pa.numChild++;
    		}
    		if (unpa!=null)
    		{
    			unpa.child[unpa.numChild] = this;
    			unpa.numChild++;
    		}
    	}
	}
	/**
	 * Both methods do nothing by default. Each editable line overrides them to write one settings
	 * field, and check and uncheck must set opposite values.
	 */
	public static class cAgreedChecker {
		public void check() {};
		public void uncheck() {};
	}
	BaseAgreed currentAgreed;
	// Builds the agreed-option lines of the 1000 game: editable lines bound to the settings, or read-only lines of the current agreed
	void InitAgreeds1000()
	{
		String [] yes = {"Да","Так","Yes"};
		String [] no = {"Нет","Немає","No"};
		String [] over1000 = {"Более 1000","Бiльше 1000","Over 1000"};
		String [] aceMariage = {"Тузовый марьяж", "Тузовий мар'яж", "Aces marriage"};
		String [] bochkaOnePlayer = {"Один на бочке", "Один на бочцi", "One on the barrel"};
		String [] rospis1 = {"Роспись на бочке", "Розпис на бочцi", "Drop on the barrel"};
		String [] samosval = {"“Самосвал 555”", "“Самоскид 555”", "“Reset 555”"};
		String [] rospis2 = {"Роспись по 60", "Розпис по 60", "Drop on 60"};
		String [] prikup100 = {"Показывать прикуп на 100", "Показувати прикуп на 100", "Show add cards on 100"};
		String [] shraf3 = {"Штраф за 3 болта", "Штраф за 3 болта", "3-bolt penalty"}; 
		String [] bochkaBolts = {"Болты у игрока на бочке","Болти у гравця на бочці","Player Bolts on Barrel"};
		String [] goldenConn = {"Золотой кон", "Золотий кiн", "Golden round"};
		String [] zeroPoints = {"  Сброс очков без игры", "  Скидання очок без гри", "  No play - reset points"};
		String [] doubleMariages = {"  Удвоение марьяжей", "  Подвоення мар'яж", "  Doubling mariage"};
		String [] doubleGame = {"  Удвоение болтов", "  Подвоєння болтів", "  Doubling bolts"};
		String [] hidden = {"Возможность игры в темную", "Можливiсть гри в темну", "Ability to play in dark"};
		String [] last1x1 = {"1x1 прикуп к последней взятке", "1x1 прикуп до останнього хабара", "1x1 to the last take"};
		String [] restRospis = {"Ограничение росписей", "Обмеження розписів", "Restriction of drops"};
		String [] restTrump = {"Запрет хода с чужого козыря", "Заборона ходу з чужого козиря", "Cant move enemy trump"};
		String [] writeNotShtraf = {"Все росписи не штрафуются", "Всі розписи не штрафуються", "All drop cards not penalized"};
		String [] oneWriteNotShtraf = {"ОДНА роспись не штрафуется", "ОДИН розпис не штрафується", "ONE drop cards not penalized"};
		String [] oneWriteShtraf = {"ТРЕТЬЯ роспись штрафуется", "ТРЕТІЙ розпис штрафується", "Three step drop cards penalized"};
		String [] minPointsTemno = {"  Минимум очков для темной", "Мінімум очок для темної", "Min pts for hidden game"};
		String [] betRestrictions = {"Ограничение на ставку", "Обмеження на ставку", "Restriction on bid"};
		String [] minPoints240 = {"Минимум очков для ставки", "Мінімум очок для ставки", "Min pts for bet"};
		String [] doublingIfWin = {"  Удвоение только у играющего", "Подвоєння тільки у що грає", "Doubling bet win player only"};
		String [] hiddenFirst = {"Марьяж первым ходом", "Мар'яж першим ходом", "Mariage with the first turn"};
		String [] darkAllTime = {"Сброс всегда в темную", "Скидання завжди в темну", "Drop cards is always in hidden"};
		// This value indexes every three-entry label array, so it must be 0, 1 or 2, or an
		// ArrayIndexOutOfBoundsException follows.
		int b=game.settings.language;
		// In edit mode every line is bound to game.settings.g1000Agreed, and toggling it changes
		// the settings at once. Otherwise the lines only show the values held in currentAgreed.
		if (currentAgreedEdit)
		{
        	AddAgreedLine(over1000[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000bigGame = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000bigGame = false;}}, game.settings.g1000Agreed.g1000bigGame);
        	AddAgreedLine(aceMariage[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000AceMariage = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000AceMariage = false;}}, game.settings.g1000Agreed.g1000AceMariage);
        	AddAgreedLine(bochkaOnePlayer[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000bochkaOnePlayer = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000bochkaOnePlayer = false;}}, game.settings.g1000Agreed.g1000bochkaOnePlayer);
        	AddAgreedLine(samosval[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000Samosval = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000Samosval = false;}}, game.settings.g1000Agreed.g1000Samosval);
        	AddAgreedLine(rospis2[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000rospis60 = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000rospis60 = false;}}, game.settings.g1000Agreed.g1000rospis60);
        	// Turning this off stores 10000 rather than a flag. The line shows as checked only
        	// when the limit is exactly 3, so any other stored limit displays as off.
        	AddAgreedLine(restRospis[b], "3", no[b], new cAgreedChecker(){public void check(){ game.settings.g1000Agreed.g1000rospisNum = 3;} 
        		public void uncheck()
        			{game.settings.g1000Agreed.g1000rospisNum = 10000;}}, game.settings.g1000Agreed.g1000rospisNum==3);
        	AddAgreedLine(rospis1[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000rospisBarrel = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000rospisBarrel = false;}}, game.settings.g1000Agreed.g1000rospisBarrel);
        	agreedRound r1=AddAgreedLine(writeNotShtraf[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000AllwriteNotShtraf = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000AllwriteNotShtraf = false;}}, game.settings.g1000Agreed.g1000AllwriteNotShtraf);
        	AddAgreedLine(oneWriteNotShtraf[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000OneWriteNotShtraf = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000OneWriteNotShtraf = false;}}, game.settings.g1000Agreed.g1000OneWriteNotShtraf, null, r1);
        	// Checked stores 3 and unchecked stores 1. The line reads as checked only for exactly
        	// 3.
        	AddAgreedLine(oneWriteShtraf[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000writeShtrafNum = 3;}public void uncheck()
        			{game.settings.g1000Agreed.g1000writeShtrafNum = 1;}}, game.settings.g1000Agreed.g1000writeShtrafNum==3, null, r1);
        	// The penalty is either 100 or 120. Any other stored value shows as unchecked, and the
        	// first toggle overwrites it.
        	AddAgreedLine(shraf3[b], "100", "120", new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000boltShraf = 100;}public void uncheck()
        			{game.settings.g1000Agreed.g1000boltShraf = 120;}}, game.settings.g1000Agreed.g1000boltShraf==100);
        	AddAgreedLine(prikup100[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000ShowPrikup100 = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000ShowPrikup100 = false;}}, game.settings.g1000Agreed.g1000ShowPrikup100);
        	// r2, r3 and r4 become the parent nodes of the indented lines that follow them. Adding
        	// more children to any of them counts toward the 10-child limit.
        	agreedRound r2=AddAgreedLine(goldenConn[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000GoldenRound = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000GoldenRound = false;}}, game.settings.g1000Agreed.g1000GoldenRound);
        	AddAgreedLine(zeroPoints[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000GoldenReset = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000GoldenReset = false;}}, game.settings.g1000Agreed.g1000GoldenReset, r2);
        	AddAgreedLine(doubleMariages[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000GoldenDblMarriage = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000GoldenDblMarriage = false;}}, game.settings.g1000Agreed.g1000GoldenDblMarriage, r2);
        	AddAgreedLine(doubleGame[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000GoldenDblBolts = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000GoldenDblBolts = false;}}, game.settings.g1000Agreed.g1000GoldenDblBolts, r2);
        	agreedRound r3=AddAgreedLine(hidden[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000Dark = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000Dark = false;}}, game.settings.g1000Agreed.g1000Dark);
        	// When off, the minimum is set to 1, not 0. The line is checked only when the value is
        	// exactly 240.
        	AddAgreedLine(minPointsTemno[b], "240", "1", new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000minForHidden = 240;}public void uncheck()
        			{game.settings.g1000Agreed.g1000minForHidden = 1;}}, game.settings.g1000Agreed.g1000minForHidden==240, r3);
        	AddAgreedLine(doublingIfWin[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = false;}}, game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer, r3);
        	// The golden-round labels are reused here, but these lines write the dark-game fields
        	// under r3.
        	AddAgreedLine(doubleMariages[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000DarkDblMarriage = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000DarkDblMarriage = false;}}, game.settings.g1000Agreed.g1000DarkDblMarriage, r3);
        	AddAgreedLine(doubleGame[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000DarkDblBolts = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000DarkDblBolts = false;}}, game.settings.g1000Agreed.g1000DarkDblBolts, r3);
        	AddAgreedLine(last1x1[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000prikupPosled1x1 = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000prikupPosled1x1 = false;}}, game.settings.g1000Agreed.g1000prikupPosled1x1);
        	AddAgreedLine(restTrump[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000trumpMoveCreator = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000trumpMoveCreator = false;}}, game.settings.g1000Agreed.g1000trumpMoveCreator);
        	// The on/off state is kept in the magnitude of g1000CantSayMin, not in its own flag.
        	// Unchecking scales the value by 100 (-240 becomes -24000, -120 becomes -12000), and
        	// checking divides it back. The guards make each call idempotent: a value at or above
        	// -240 counts as enabled, so repeated check or uncheck calls never scale twice.
        	agreedRound r4=AddAgreedLine(betRestrictions[b], yes[b], no[b], new cAgreedChecker(){public void check(){if(game.settings.g1000Agreed.g1000CantSayMin<-240)game.settings.g1000Agreed.g1000CantSayMin/=100;}public void uncheck()
        			{if(game.settings.g1000Agreed.g1000CantSayMin>=-240)game.settings.g1000Agreed.g1000CantSayMin*=100;}}, game.settings.g1000Agreed.g1000CantSayMin>=-240);
        	// This line also counts as checked at -24000, so the -240 choice is still shown after
        	// the parent restriction has scaled the value down. Its own check and uncheck write
        	// the unscaled -240 or -120.
        	AddAgreedLine(minPoints240[b], "-240", "-120", new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000CantSayMin = -240;}public void uncheck()
        			{game.settings.g1000Agreed.g1000CantSayMin = -120;}}, game.settings.g1000Agreed.g1000CantSayMin==-240 || game.settings.g1000Agreed.g1000CantSayMin==-24000, r4);
        	AddAgreedLine(darkAllTime[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000AllHiddenDrop = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000AllHiddenDrop = false;}}, game.settings.g1000Agreed.g1000AllHiddenDrop);
        	AddAgreedLine(hiddenFirst[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000MariageFirstMove = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000MariageFirstMove = false;}}, game.settings.g1000Agreed.g1000MariageFirstMove);
        	AddAgreedLine(bochkaBolts[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000BoltOnBochka = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000BoltOnBochka = false;}}, game.settings.g1000Agreed.g1000BoltOnBochka);
		}
		else
		{
			// The cast throws ClassCastException unless currentAgreed holds a Game1000Agreed. The
			// read-only list follows the same order and labels as the editable list above.
			Game1000Agreed a = (Game1000Agreed)currentAgreed;
        	// A null checker gives a line with no handler, so these read-only lines never write
        	// back to the settings.
        	AddAgreedLine(over1000[b], yes[b], no[b], null, a.g1000bigGame);
        	AddAgreedLine(aceMariage[b], yes[b], no[b], null, a.g1000AceMariage);
        	AddAgreedLine(bochkaOnePlayer[b], yes[b], no[b], null, a.g1000bochkaOnePlayer);
        	AddAgreedLine(samosval[b], yes[b], no[b], null, a.g1000Samosval);
        	AddAgreedLine(rospis2[b], yes[b], no[b], null, a.g1000rospis60);
        	AddAgreedLine(restRospis[b], "3", no[b], null, a.g1000rospisNum==3);
        	AddAgreedLine(rospis1[b], yes[b], no[b], null, a.g1000rospisBarrel);
        	agreedRound r1=AddAgreedLine(writeNotShtraf[b], yes[b], no[b], null, a.g1000AllwriteNotShtraf);
        	AddAgreedLine(oneWriteNotShtraf[b], yes[b], no[b], null, a.g1000OneWriteNotShtraf, null, r1);
        	AddAgreedLine(oneWriteShtraf[b], yes[b], no[b], null, a.g1000writeShtrafNum==3, null, r1);
        	AddAgreedLine(shraf3[b], "100", "120", null, a.g1000boltShraf==100);
        	AddAgreedLine(prikup100[b], yes[b], no[b], null, a.g1000ShowPrikup100);
        	AddAgreedLine(goldenConn[b], yes[b], no[b], null, a.g1000GoldenRound);
        	AddAgreedLine(zeroPoints[b], yes[b], no[b], null, a.g1000GoldenReset);
        	AddAgreedLine(doubleMariages[b], yes[b], no[b], null, a.g1000GoldenDblMarriage);
        	AddAgreedLine(doubleGame[b], yes[b], no[b], null, a.g1000GoldenDblBolts);
        	AddAgreedLine(hidden[b], yes[b], no[b], null, a.g1000Dark);
        	AddAgreedLine(minPointsTemno[b], "240", "1", null, a.g1000minForHidden==240);
        	AddAgreedLine(doublingIfWin[b], yes[b], no[b], null, a.g1000HiddenDoubleOnlyPlayer);
        	AddAgreedLine(doubleMariages[b], yes[b], no[b], null, a.g1000DarkDblMarriage);
        	AddAgreedLine(doubleGame[b], yes[b], no[b], null, a.g1000DarkDblBolts);
        	AddAgreedLine(last1x1[b], yes[b], no[b], null, a.g1000prikupPosled1x1);
        	AddAgreedLine(restTrump[b], yes[b], no[b], null, a.g1000trumpMoveCreator);
        	AddAgreedLine(betRestrictions[b], yes[b], no[b], null, a.g1000CantSayMin>=-240);
        	AddAgreedLine(minPoints240[b], "-240", "-120", null, a.g1000CantSayMin==-240 || a.g1000CantSayMin==-24000);
        	AddAgreedLine(darkAllTime[b], yes[b], no[b], null, a.g1000AllHiddenDrop);
        	AddAgreedLine(hiddenFirst[b], yes[b], no[b], null, a.g1000MariageFirstMove);
        	AddAgreedLine(bochkaBolts[b], yes[b], no[b], null, a.g1000BoltOnBochka);
		}
	}
}
