package com.raldavik.mkenin.agf.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;

public class cVariantAndAgreedsCreator
{
	GdxGame game;
	BaseAgreed currentAgreed;
	boolean currentAgreedEdit = false;

	/**
	 * Builds the Terc rule lines, either as editable switches over the saved settings or as a
	 * read-only view of currentAgreed. Both branches must list the same lines in the same order
	 * and grouping so the two views match.
	 */
	void InitAgreedsTerc()
	{
		String[] TEXT_YES = new String[]{"Да", "Так", "Yes"};
		String[] TEXT_NO = new String[]{"Нет", "Немає", "No"};

		String[] TEXT_TERC_CHANGE_7 = new String[]{"Обязательная замена 7",
													"Обов'язкова заміна 7",
													"Mandatory replacement 7"};
		String[] TEXT_TERC_AUTODOEZD = new String[]{"Автоматический доезд",
													"A\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u043d\u0438\u0439 \u0434\u043e\u0457\u0437\u0434",
													"Automatic finish"};
		String[] TEXT_TERC_DOEZD_VZYATKOI = new String[]{"Доезд со взяткой",
				"Доїзд з взяткой",
				"Arrival with a take"};
		String[] TEXT_TERC_KILLED = new String[]{"Перебитую комбинацию повторно",
				"Перебиту комбінацію повторно",
				"Re-combination is repeated"};
		String[] TEXT_TERC_ONE_SUIT_POWERS = new String[]{"Ослабление в ранге и масти",
				"Ослаблення в ранзі і масті",
				"Weakening in rank and suit"};
		String[] TEXT_MUST_KILL_TRUMPS_ONLY = new String[]{"Перебивать только козыри",
				"Перебивати тільки козирі",
				"Interrupt trumps only"};
		String[] TEXT_SAY_PENALTY = new String[]{"Штраф за ложное объявление",
				"Штраф за помилкове оголошення",
				"Fine for a false advertisement"};
		String[] TEXT_HARD_MODE = new String[]{"Строгий режим", "Суворий режим", "Hard regime"};
		String[] TEXT_MANUAL_DEAL = new String[]{"Ручной добор", "Ручний добір", "Manual deal"};
		String[] TEXT_MOVE_PENALTY = new String[]{"Штраф за ошибку хода", "Штраф за помилку ходу", "Penalty for move error"};
		String[] TEXT_DEAL_PENALTY = new String[]{"Штраф за ошибку добора", "Штраф за помилку добіра", "Penalty for deal error"};

		// Every text array has three entries, so lang must be 0, 1 or 2, or the lookups below
		// throw ArrayIndexOutOfBoundsException.
		int lang = game.settings.language;

		// The edit branch writes straight into game.settings.tercAgreed through each checker. The
		// other branch passes null checkers and only shows values.
		if (currentAgreedEdit)
		{
			AddAgreedLine(TEXT_TERC_CHANGE_7[lang], TEXT_YES[lang], TEXT_NO[lang],
						  new cAgreedChecker()
						  {
							  @Override
							  public void check() {game.settings.tercAgreed.tercChange7 = true;}

							  @Override
							  public void uncheck() {game.settings.tercAgreed.tercChange7 = false;}
						  }, game.settings.tercAgreed.tercChange7
			);
			// The returned round is the parent of the dependent "Доезд со взяткой" line below, so
			// this line must be added before it.
			agreedRound currentDoezzdSubButtonRoundGroup = AddAgreedLine(TEXT_TERC_AUTODOEZD[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.autoDoezd = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.autoDoezd = false;}
					}, game.settings.tercAgreed.autoDoezd
			);
			AddAgreedLine(TEXT_TERC_DOEZD_VZYATKOI[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercDoezd = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercDoezd = false;}
					}, game.settings.tercAgreed.tercDoezd, currentDoezzdSubButtonRoundGroup
			);
			AddAgreedLine(TEXT_TERC_KILLED[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercKilled = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercKilled = false;}
					}, game.settings.tercAgreed.tercKilled
			);
			AddAgreedLine(TEXT_TERC_ONE_SUIT_POWERS[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercOneSuitPowersCheck = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercOneSuitPowersCheck = false;}
					}, game.settings.tercAgreed.tercOneSuitPowersCheck
			);
			AddAgreedLine(TEXT_MUST_KILL_TRUMPS_ONLY[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercMustKillTrumpsOnly = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercMustKillTrumpsOnly = false;}
					}, game.settings.tercAgreed.tercMustKillTrumpsOnly
			);

			// Hard mode is the parent of the four lines after it. Together with any other
			// children, this must stay within the 10-slot child array of agreedRound.
			agreedRound currentDoezzdSubButtonRoundGroup2 = AddAgreedLine(TEXT_HARD_MODE[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercHardMode = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercHardMode = false;}
					}, game.settings.tercAgreed.tercHardMode
			);
			AddAgreedLine(TEXT_MANUAL_DEAL[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercManualDeal = true;}
						@Override
						public void uncheck() {game.settings.tercAgreed.tercManualDeal = false;}
					}, game.settings.tercAgreed.tercManualDeal,currentDoezzdSubButtonRoundGroup2
			);
			// A penalty line shows as checked only when the stored value is exactly 100. Any other
			// stored value, for example 50, shows as unchecked and becomes 20 only after the user
			// unchecks the line.
			AddAgreedLine(TEXT_SAY_PENALTY[lang], "100", "20",
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercSayPenalty = 100;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercSayPenalty = 20;}
					}, game.settings.tercAgreed.tercSayPenalty == 100,currentDoezzdSubButtonRoundGroup2
			);
			AddAgreedLine(TEXT_MOVE_PENALTY[lang], "100", "20",
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercMovePenalty = 100;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercMovePenalty = 20;}
					}, game.settings.tercAgreed.tercMovePenalty == 100,currentDoezzdSubButtonRoundGroup2
			);
			// Unlike the other two penalties, the unchecked value here is 250, not 20.
			AddAgreedLine(TEXT_DEAL_PENALTY[lang], "100", "250",
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercDealPenalty = 100;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercDealPenalty = 250;}
					}, game.settings.tercAgreed.tercDealPenalty == 100,currentDoezzdSubButtonRoundGroup2
			);
		}
		else
		{
			// Throws ClassCastException unless currentAgreed is a TercAgreed when not editing.
			TercAgreed agreed = (TercAgreed) currentAgreed;

			AddAgreedLine(TEXT_TERC_CHANGE_7[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercChange7);
			agreedRound currentDoezzdSubButtonRoundGroup = AddAgreedLine(TEXT_TERC_AUTODOEZD[lang], TEXT_YES[lang], TEXT_NO[lang], null,agreed.autoDoezd);
			AddAgreedLine(TEXT_TERC_DOEZD_VZYATKOI[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercDoezd,currentDoezzdSubButtonRoundGroup);
			AddAgreedLine(TEXT_TERC_KILLED[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercKilled);
			AddAgreedLine(TEXT_TERC_ONE_SUIT_POWERS[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercOneSuitPowersCheck);
			AddAgreedLine(TEXT_MUST_KILL_TRUMPS_ONLY[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercMustKillTrumpsOnly);
			agreedRound currentDoezzdSubButtonRoundGroup2 = AddAgreedLine(TEXT_HARD_MODE[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercHardMode);
			AddAgreedLine(TEXT_MANUAL_DEAL[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercManualDeal,currentDoezzdSubButtonRoundGroup2);
			AddAgreedLine(TEXT_SAY_PENALTY[lang], "100", "20", null, agreed.tercSayPenalty == 100,currentDoezzdSubButtonRoundGroup2);
			AddAgreedLine(TEXT_MOVE_PENALTY[lang], "100", "20", null, agreed.tercMovePenalty == 100,currentDoezzdSubButtonRoundGroup2);
			AddAgreedLine(TEXT_DEAL_PENALTY[lang], "100", "250", null, agreed.tercDealPenalty == 100,currentDoezzdSubButtonRoundGroup2);
		}
	}

	/**
	 * Callback pair for a two-state line. The defaults do nothing, so a subclass that overrides
	 * only one side leaves the other state without effect.
	 */
	public static class cAgreedChecker
	{
		public void check() {}

		public void uncheck() {}
	}

	/**
	 * One on/off control in the rule list. A round can hang under both a parent and an
	 * anti-parent, and it adds itself to the child list of each.
	 */
	static class agreedRound
	{
		FadeImage image;
		boolean checked;
		agreedRound parrent;
		agreedRound antiParrent;
		/**
		 * Fixed capacity: an 11th child added to the same round throws
		 * ArrayIndexOutOfBoundsException.
		 */
		agreedRound[] child = new agreedRound[10];
		int numChild = 0;
		agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent)
		{
			this.image = image;
			this.checked = checked;
			this.parrent = parrent;
			this.antiParrent = antiParrent;
			// A round given both parents is counted once in each of their child lists.
			if (parrent != null) { parrent.child[parrent.numChild] = this; parrent.numChild++; }
			if (antiParrent != null) { antiParrent.child[antiParrent.numChild] = this; antiParrent.numChild++; }
		}
	}

}
