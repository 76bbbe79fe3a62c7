package com.raldavik.mkenin.agf.allGames.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

public class VariantAndAgreedsCreator {
	/**
	 * InitAgreeds1000 reads game.settings, so game must be set before it is called.
	 */
	GdxGame game = null;
	/**
	 * Both callbacks do nothing by default. Each editable line overrides both of them to set one
	 * field for its two states.
	 */
	public static class cAgreedChecker
	{
		public void check(){}
		public void uncheck(){}
	}
	/**
	 * A node in the tree of option lines. It keeps its image, its checked state and the lines that
	 * hang on it.
	 */
	static class agreedRound 
	{
		FadeImage image;
		agreedRound parrent;
		agreedRound antiParrent;
		boolean checked;
		/**
		 * Children come from both the parrent and the antiParrent links, so one array collects
		 * both kinds.
		 */
		agreedRound[] child = new agreedRound[10];
		int numChild = 0;
		agreedRound (FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent)
		{
			this.image = image;
			this.parrent = parrent;
			this.antiParrent = antiParrent;
			this.checked = checked;
			// A node registers itself with both parents. Each node holds at most ten children; an
			// eleventh throws ArrayIndexOutOfBoundsException.
			if (parrent != null) parrent.child[parrent.numChild++] = this;
			if (antiParrent != null) antiParrent.child[antiParrent.numChild++] = this;
		}
	}
	boolean currentAgreedEdit = false;
	BaseAgreed currentAgreed;
	/**
	 * This builds the option lines for the game in a fixed order. The read-only branch adds the
	 * same lines in the same order with the same labels as the edit branch.
	 */
	void InitAgreeds1000()
	{
		// language indexes every label array below. Each array holds three entries in the same
		// order, so only 0, 1 and 2 are valid; any other value throws
		// ArrayIndexOutOfBoundsException.
		int language = game.settings.language;
		String[] yes = {"Да","Да","Yes"};
		String[] no = {"Нет","Немае","No"};
		String[] over1000 = {"Более 1000","Бiльше 1000","Over 1000"};
		String[] aceMariage = {"Тузовый марьяж","Тузовий мар'яж","Aces marriage"};
		String[] bochkaOnePlayer = {"Один на бочке","Один на бочцi","One on the barrel"};
		String[] bochkaDrop = {"Роспись на бочке","Розпис на бочцi","Drop on the barrel"};
		String[] samosval555 = {"“Самосвал 555”","“Самоскид 555”","“Reset 555”"};
		String[] shtrafOn60 = {"Роспись по 60","Розпис по 60","Drop on 60"};
		String[] prikup100 = {"Показывать прикуп на 100","Показувати прикуп на 100","Show add cards on 100"};
		String[] shtraf3bolts = {"Штраф за 3 болта","Штраф за 3 болта","3-bolt penalty"};
		String[] bochkaPlayerBolts = {"Болты у игрока на бочке","Болти у гравця на бочці","Player Bolts on Barrel"};
		String[] zolotoyKon = {"Золотой кон","Золотий кiн","Golden round"};
		String[] zolotoyKonReset = {"  Сброс очков без игры","  Скидання очок без гри","  No play - reset points"};
		String[] zolotoyKonMarriage = {"  Удвоение марьяжей","  Подвоення мар'яж","  Doubling mariage"};
		String[] zolotoyKonBolts = {"  Удвоение болтов","  Подвоення болтов","  Doubling bolts"};
		String[] temnayaIgra = {"Возможность игры в темную","Можливiсть гри в темну","Ability to play in dark"};
		String[] prikupPosledney = {"1x1 прикуп к последней взятке","1x1 прикуп до останньоi хабарі","1x1 to the last take"};
		String[] restrictionRosp = {"Ограничение росписей","Обмеження розписів","Restriction of drops"};
		String[] trumpMove = {"Запрет хода с чужого козыря","Заборона ходу з чужого козиря","Cant move enemy trump"};
		String[] allwriteNotShtraf = {"Все росписи не штрафуются","Усе розписи не штрафуються","All drop cards not penalized"};
		String[] onewritenotShtraf = {"ОДНА роспись не штрафуется","ОДНА розпись не штрафуеться","ONE drop cards not penalized"};
		String[] writeShtraf3 = {"ТРЕТЬЯ роспись штрафуется","ТРЕТЯ розпис штрафується","Three step drop cards penalized"};
		String[] minTemnayaIgra = {"  Минимум очков для темной","Мінімум очок для темної","Min pts for hidden game"};
		String[] restrictionStavki = {"Ограничение на ставку","Обмеження на ставку","Restriction on bid"};
		String[] minIgraStavki = {"Минимум очков для ставки","Мінімум очок для ставки","Min pts for bet"};
		String[] udvoenieTolkoIgr = {"  Удвоение только у играющего","Подвоєння тільки у що грає","Doubling bet win player only"};
		String[] marriageFirstTurn = {"Марьяж первым ходом","Мар'яж першим ходом","Mariage with the first turn"};
		String[] dropHiddenAlways = {"Сброс всегда в темную","Скидання завжди в темну","Drop cards is always in hidden"};
		
		// In edit mode each line gets a checker that writes straight into
		// game.settings.g1000Agreed, and dependent lines are linked to their parent line.
		// Otherwise the lines only show currentAgreed, with null checkers.
		if (currentAgreedEdit)
		{	
		// This holds the "all drops not penalized" line, which the next two drop options attach
		// to.
		agreedRound prevDrop;
		
		AddAgreedLine(over1000[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000bigGame = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000bigGame = false;}
		}, game.settings.g1000Agreed.g1000bigGame);
		AddAgreedLine(aceMariage[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000AceMariage = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000AceMariage = false;}
		}, game.settings.g1000Agreed.g1000AceMariage);
		AddAgreedLine(bochkaOnePlayer[language], yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000bochkaOnePlayer = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000bochkaOnePlayer = false; }
		}, game.settings.g1000Agreed.g1000bochkaOnePlayer);
		AddAgreedLine(samosval555[language], yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000Samosval = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000Samosval = false; }
		}, game.settings.g1000Agreed.g1000Samosval);
		AddAgreedLine(shtrafOn60[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000rospis60 = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000rospis60 = false; }
		}, game.settings.g1000Agreed.g1000rospis60);
	
		// The checked label is the literal "3" rather than a translated yes.
		AddAgreedLine(restrictionRosp[language], "3", no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000rospisNum = 3; }
			// Unchecked stores 10000. Only a stored value of exactly 3 shows as checked.
			public void uncheck() { game.settings.g1000Agreed.g1000rospisNum = 10000; }
		}, game.settings.g1000Agreed.g1000rospisNum == 3);
		
		AddAgreedLine(bochkaDrop[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000rospisBarrel = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000rospisBarrel = false; }
		}, game.settings.g1000Agreed.g1000rospisBarrel);

		prevDrop = AddAgreedLine(allwriteNotShtraf[language], yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000AllwriteNotShtraf = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000AllwriteNotShtraf = false;}
		}, game.settings.g1000Agreed.g1000AllwriteNotShtraf);
		
		AddAgreedLine(onewritenotShtraf[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000OneWriteNotShtraf = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000OneWriteNotShtraf = false;}
		}, game.settings.g1000Agreed.g1000OneWriteNotShtraf, null, prevDrop);
		
		AddAgreedLine(writeShtraf3[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() 
			{ 
			game.settings.g1000Agreed.g1000writeShtrafNum = 3;
			}
			public void uncheck() 
			{ 
			game.settings.g1000Agreed.g1000writeShtrafNum = 1;
			}
		}, game.settings.g1000Agreed.g1000writeShtrafNum == 3, null, prevDrop);
	
		// The labels match the stored penalty: checked stores 100 and unchecked stores 120.
		AddAgreedLine(shtraf3bolts[language],"100","120", new cAgreedChecker()
		{	
			public void check() { game.settings.g1000Agreed.g1000boltShraf = 100;}
			public void uncheck() { game.settings.g1000Agreed.g1000boltShraf = 120;}
		}, game.settings.g1000Agreed.g1000boltShraf == 100);
		
		AddAgreedLine(prikup100[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000ShowPrikup100 = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000ShowPrikup100 = false; }
		}, game.settings.g1000Agreed.g1000ShowPrikup100);
		
		// prevGold keeps the golden round line so the next three options can pass it as their
		// parrent.
		agreedRound prevGold =AddAgreedLine(zolotoyKon[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000GoldenRound = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000GoldenRound = false; }
		}, game.settings.g1000Agreed.g1000GoldenRound);
		
		
		AddAgreedLine(zolotoyKonReset[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000GoldenReset = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000GoldenReset = false; }
		}, game.settings.g1000Agreed.g1000GoldenReset, prevGold);	
		
		AddAgreedLine(zolotoyKonMarriage[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000GoldenDblMarriage = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000GoldenDblMarriage = false; }
		}, game.settings.g1000Agreed.g1000GoldenDblMarriage, prevGold);

		AddAgreedLine(zolotoyKonBolts[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000GoldenDblBolts = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000GoldenDblBolts = false; }
		}, game.settings.g1000Agreed.g1000GoldenDblBolts, prevGold);
		
		// the dark-game options below hang on this line
		prevGold = AddAgreedLine(temnayaIgra[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000Dark = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000Dark = false;	}
		}, game.settings.g1000Agreed.g1000Dark);
		
		// The labels match the stored values: checked stores 240 and unchecked stores 1. Any other
		// value shows as unchecked.
		AddAgreedLine(minTemnayaIgra[language], "240", "1", new cAgreedChecker()						  
		{
			public void check() { game.settings.g1000Agreed.g1000minForHidden = 240;	}
			public void uncheck() { game.settings.g1000Agreed.g1000minForHidden = 1; }
		}, game.settings.g1000Agreed.g1000minForHidden == 240 , prevGold);

		
		AddAgreedLine(udvoenieTolkoIgr[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = false; }
		}, game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer, prevGold);

		// This reuses the golden round label, but it writes the dark-game field
		// g1000DarkDblMarriage.
		AddAgreedLine(zolotoyKonMarriage[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000DarkDblMarriage = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000DarkDblMarriage = false; }
		}, game.settings.g1000Agreed.g1000DarkDblMarriage, prevGold);

		// This reuses the golden round label, but it writes g1000DarkDblBolts.
		AddAgreedLine(zolotoyKonBolts[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000DarkDblBolts = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000DarkDblBolts = false; }
		}, game.settings.g1000Agreed.g1000DarkDblBolts, prevGold);
		
		AddAgreedLine(prikupPosledney[language], yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000prikupPosled1x1 = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000prikupPosled1x1 = false; }
		}, game.settings.g1000Agreed.g1000prikupPosled1x1);
		AddAgreedLine(trumpMove[language],yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000trumpMoveCreator = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000trumpMoveCreator = false; }
		}, game.settings.g1000Agreed.g1000trumpMoveCreator);
			
		// the restriction is switched off by scaling the minimum far below its range, and back on by scaling it back
		agreedRound prevSetCan = AddAgreedLine(restrictionStavki[language], yes[language], no[language], new cAgreedChecker()
		{
			// Both guards make repeated toggles harmless. Unchecking -240 stores -24000 and -120
			// stores -12000; a second uncheck leaves -24000 alone because it is already below
			// -240. Checking divides -24000 back to -240 and leaves an already active -240
			// untouched.
			public void check() { if (game.settings.g1000Agreed.g1000CantSayMin < -240) game.settings.g1000Agreed.g1000CantSayMin /= 100;}
			public void uncheck() {  if (game.settings.g1000Agreed.g1000CantSayMin >= -240) game.settings.g1000Agreed.g1000CantSayMin *= 100; }
		}, game.settings.g1000Agreed.g1000CantSayMin >= -240);

		AddAgreedLine(minIgraStavki[language], "-240", "-120", new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000CantSayMin = -240;}
			public void uncheck() { game.settings.g1000Agreed.g1000CantSayMin = -120;}
		}, game.settings.g1000Agreed.g1000CantSayMin == -240 || game.settings.g1000Agreed.g1000CantSayMin == -24000, prevSetCan);
	
		AddAgreedLine(dropHiddenAlways[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000AllHiddenDrop = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000AllHiddenDrop = false; }
		}, game.settings.g1000Agreed.g1000AllHiddenDrop);
		
		AddAgreedLine(marriageFirstTurn[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000MariageFirstMove = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000MariageFirstMove = false; }
		}, game.settings.g1000Agreed.g1000MariageFirstMove);
		
		AddAgreedLine(bochkaPlayerBolts[language], yes[language], no[language], new cAgreedChecker() {
			public void check() { game.settings.g1000Agreed.g1000BoltOnBochka = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000BoltOnBochka = false; }
		}, game.settings.g1000Agreed.g1000BoltOnBochka);

		}
		else 
		{
			// currentAgreed must be a Game1000Agreed here, or the cast throws ClassCastException.
			Game1000Agreed l1000Agreed = (Game1000Agreed)currentAgreed;
			// In this read-only branch only the drop lines are linked to prevDrop. The other lines
			// get no parent.
			agreedRound prevDrop;
			AddAgreedLine(over1000[language], yes[language], no[language],	null, l1000Agreed.g1000bigGame);
			AddAgreedLine(aceMariage[language], yes[language], no[language], null, l1000Agreed.g1000AceMariage);
			AddAgreedLine(bochkaOnePlayer[language], yes[language], no[language], null, l1000Agreed.g1000bochkaOnePlayer);
			AddAgreedLine(samosval555[language], yes[language], no[language], null, l1000Agreed.g1000Samosval);
			AddAgreedLine(shtrafOn60[language], yes[language], no[language], null, l1000Agreed.g1000rospis60);
			AddAgreedLine(restrictionRosp[language], "3", no[language], null, l1000Agreed.g1000rospisNum == 3); 
			AddAgreedLine(bochkaDrop[language], yes[language], no[language], null, l1000Agreed.g1000rospisBarrel);	
			prevDrop = AddAgreedLine(allwriteNotShtraf[language], yes[language], no[language], null, l1000Agreed.g1000AllwriteNotShtraf);	
			AddAgreedLine(onewritenotShtraf[language], yes[language], no[language], null, l1000Agreed.g1000OneWriteNotShtraf, null, prevDrop);	
			AddAgreedLine(writeShtraf3[language], yes[language], no[language], null, l1000Agreed.g1000writeShtrafNum == 3, null, prevDrop);	
			AddAgreedLine(shtraf3bolts[language],"100","120", null, l1000Agreed.g1000boltShraf == 100);
			AddAgreedLine(prikup100[language], yes[language], no[language], null, l1000Agreed.g1000ShowPrikup100); 
			AddAgreedLine(zolotoyKon[language], yes[language], no[language], null, l1000Agreed.g1000GoldenRound);		
			AddAgreedLine(zolotoyKonReset[language], yes[language], no[language],  null, l1000Agreed.g1000GoldenReset);	
			AddAgreedLine(zolotoyKonMarriage[language], yes[language], no[language], null, l1000Agreed.g1000GoldenDblMarriage);
			AddAgreedLine(zolotoyKonBolts[language], yes[language], no[language], null, l1000Agreed.g1000GoldenDblBolts);
			AddAgreedLine(temnayaIgra[language], yes[language], no[language], null, l1000Agreed.g1000Dark); 		
			AddAgreedLine(minTemnayaIgra[language], "240", "1", null, l1000Agreed.g1000minForHidden == 240); 		
			AddAgreedLine(udvoenieTolkoIgr[language], yes[language], no[language], null, l1000Agreed.g1000HiddenDoubleOnlyPlayer); 		
			AddAgreedLine(zolotoyKonMarriage[language], yes[language], no[language], null, l1000Agreed.g1000DarkDblMarriage); 		
			AddAgreedLine(zolotoyKonBolts[language], yes[language], no[language], null, l1000Agreed.g1000DarkDblBolts); 		// Удвоение болтов		
			AddAgreedLine(prikupPosledney[language], yes[language], no[language], null, l1000Agreed.g1000prikupPosled1x1);
			AddAgreedLine(trumpMove[language],yes[language], no[language], null, l1000Agreed.g1000trumpMoveCreator);
			AddAgreedLine(restrictionStavki[language], yes[language], no[language], null, l1000Agreed.g1000CantSayMin >= -240);
		    // Same test as the editable line: -24000 is -240 scaled down, so it still reads as
		    // checked.
		    AddAgreedLine(minIgraStavki[language], "-240", "-120", null, 
					l1000Agreed.g1000CantSayMin == -240 || l1000Agreed.g1000CantSayMin == -24000);			
			AddAgreedLine(dropHiddenAlways[language], yes[language], no[language], null, l1000Agreed.g1000AllHiddenDrop);
			AddAgreedLine(marriageFirstTurn[language], yes[language], no[language], null, l1000Agreed.g1000MariageFirstMove);
			AddAgreedLine(bochkaPlayerBolts[language], yes[language], no[language], null, l1000Agreed.g1000BoltOnBochka); 		
		}
	}
}
