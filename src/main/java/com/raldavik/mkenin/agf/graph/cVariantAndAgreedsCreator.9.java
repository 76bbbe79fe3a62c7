package com.raldavik.mkenin.agf.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;

/**
 * Builds the option lines for one game variant. With currentAgreedEdit set, each line writes into
 * game.settings. Otherwise it only shows the values held in currentAgreed.
 */
public class cVariantAndAgreedsCreator{
	GdxGame game;
	BaseAgreed currentAgreed;
	boolean currentAgreedEdit = false;

    //Agreed check
    public static class cAgreedChecker
    {
    	/**
    	 * Both methods do nothing by default. Each editable line overrides them to set one
    	 * settings field on check and to reset it on uncheck.
    	 */
    	public void check(){}
    	public void uncheck(){}
    }
    /**
     * One node in the tree of option lines. A node records the line it hangs under (parrent) and
     * may also record a second owner (antiParrent).
     */
    static class agreedRound {
        /**
         * At most 10 children per node. An 11th registration throws
         * ArrayIndexOutOfBoundsException, because numChild is not checked against the array
         * length.
         */
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;
        FadeImage image;
        boolean checked;
        agreedRound parrent;
        agreedRound antiParrent;
        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent)
        {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;

            // The node adds itself to its owner's child array when it is built. The owner must
            // therefore exist before any of its dependent lines are made.
            if(parrent != null)
            {
                parrent.child[parrent.numChild] = this;
                parrent.numChild ++;
            }
            // A node given both owners appears in both child arrays. That makes numChild of each
            // owner grow by one.
            if(antiParrent != null)
            {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild ++;
            }
        }
    }

    /**
     * All text arrays are indexed by lng, so each needs exactly three entries in the same language
     * order.
     */
    void InitAgreedsMinelor()
    {
    	 String[] agreedText1 = {
    			"Да",
    			"Так",
    			"Yes"
    		};
    		String[] agreedText2 = {
    				"Нет",
        			"Немає",
        			"No"
        		};
    	String[] agreedText3 = {
    			"Крупный",
    			"Великий",
    			"Big"
    		};
    	String[] agreedText4 = {
				"Все",
    			"Всі",
    			"All"
    		};
		String[] agreedText5 = {
				"Прятать козырь",
				"Ховати козир",
				"Hide trump"
		};
		String[] agreedText6 = {
				"    Только крупный",
				"     Тільки великий",
				"    Big only"
		};
		String[] agreedText7 = {
			"Играть с комбинациями",
			"Грати з комбінаціями",
			"Play with combinations"
		};
		String[] agreedText8 = {
				"Пересдача",
				"Перездача",
				"Redeal"
		};
		String[] agreedText9 = {
				"Бура = победа в раунде",
				"Бура = перемога в раунді",
				"Bura = win round"
		};
		String[] agreedText10 = {
				"Комбинация Золотая Москва",
				"Комбінація Золота Москва",
				"Combination Gold Moscow"
		};
		String[] agreedText11 = {
				"Комбинация Москва",
				"Комбінація Москва",
				"Combination Moscow"
		};
		String[] agreedText12 = {
				"Комбинация 4 конца",
				"Комбінація 4 кінця",
				"Combination 4 ends"
		};
		String[] agreedText13 = {
				"Комбинация Молодка",
				"Комбінація Молодка",
				"Combination Molodka"
		};
    	final int lng = game.settings.language;// 0 - русский, 1 - украинский, 2 - английский
    	// In edit mode, each checker writes straight into game.settings.minelorAgreed. The
    	// current field value sets the line's starting state.
    	if(currentAgreedEdit)
    	{
	    	// The returned node is kept so the "Big only" line can be passed it as its parrent.
	    	agreedRound minelorAgreedR1 = AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorHideTrump = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorHideTrump = false;}
	    		}, game.settings.minelorAgreed.minelorHideTrump);
	    		AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorHideHighTrump = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorHideHighTrump = false;}
	    		}, game.settings.minelorAgreed.minelorHideHighTrump, minelorAgreedR1);
			// The combinations node becomes parrent of the next five lines, leaving room for five
			// more under the limit of 10.
			agreedRound minelorAgreedBura = AddAgreedLine(agreedText7[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.minelorAgreed.minelorCombinations = true;}
				public void uncheck(){game.settings.minelorAgreed.minelorCombinations = false;}
			}, game.settings.minelorAgreed.minelorCombinations);
	    		AddAgreedLine(agreedText8[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorRestartMode = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorRestartMode = false;}
	    		}, game.settings.minelorAgreed.minelorRestartMode, minelorAgreedBura);
	    		AddAgreedLine(agreedText9[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorBuraWin = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorBuraWin = false;}
	    		}, game.settings.minelorAgreed.minelorBuraWin, minelorAgreedBura);
	    		AddAgreedLine(agreedText10[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorCombGoldMoscow = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorCombGoldMoscow = false;}
	    		}, game.settings.minelorAgreed.minelorCombGoldMoscow, minelorAgreedBura);
	    		AddAgreedLine(agreedText11[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorCombMoscow = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorCombMoscow = false;}
	    		}, game.settings.minelorAgreed.minelorCombMoscow, minelorAgreedBura);
	    		AddAgreedLine(agreedText12[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorComb4ends = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorComb4ends = false;}
	    		}, game.settings.minelorAgreed.minelorComb4ends, minelorAgreedBura);
	    		AddAgreedLine(agreedText13[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorCombMolodka = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorCombMolodka = false;}
	    		}, game.settings.minelorAgreed.minelorCombMolodka, minelorAgreedBura);
    	}
    	else
    	{
    		// currentAgreed must be a MinelorAgreed here, or the cast throws ClassCastException.
    		// Null checkers leave these lines with no way to write back.
    		MinelorAgreed minelorAgreed = (MinelorAgreed)currentAgreed;
    		AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorHideTrump);
	    		AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorHideHighTrump);
			AddAgreedLine(agreedText7[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorCombinations);
	    		AddAgreedLine(agreedText8[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorRestartMode);
	    		AddAgreedLine(agreedText9[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorBuraWin);
	    		AddAgreedLine(agreedText10[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorCombGoldMoscow);
	    		AddAgreedLine(agreedText11[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorCombMoscow);
	    		AddAgreedLine(agreedText12[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorComb4ends);
	    		AddAgreedLine(agreedText13[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorCombMolodka);
    	}
    }
	/**
	 * Same layout as the Minelor method. The Moscow and open-before-add lines each own one
	 * dependent line.
	 */
	void InitAgreedsBura()
    {
		String[] agreedText1 = {
				"Да",
				"Так",
				"Yes"
		};
		String[] agreedText2 = {
				"Нет",
				"Немає",
				"No"
		};
		String[] agreedText3 = {
				"Комбинация Москва",
				"Комбінація Москва",
				"Combination Moscow"
		};
		String[] agreedText4 = {
				"    с козырным тузом",
				"    з козирним тузом",
				"    with a trump ace"
		};
		String[] agreedText5 = {
				"Комбинация Молодка",
				"Комбінація Молодка",
				"Combination Molodka"
		};
		String[] agreedText6 = {
				"Вскрывать до добора",
				"Розкривати до добору",
				"Open until you get cards"
		};
		String[] agreedText7 = {
				"Штраф за чужой добор",
				"Штраф за чужий добір",
				"Penalty for opponent addition"
		};
		final int lng = game.settings.language;// 0 - русский, 1 - украинский, 2 - английский
		if(currentAgreedEdit)
		{
			agreedRound Moscow = AddAgreedLine(agreedText3[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraCombMoscow = true;}
				public void uncheck(){game.settings.buraAgreed.buraCombMoscow = false;}
			}, game.settings.buraAgreed.buraCombMoscow);
			AddAgreedLine(agreedText4[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraMoscowWithTrump = true;}
				public void uncheck(){game.settings.buraAgreed.buraMoscowWithTrump = false;}
			}, game.settings.buraAgreed.buraMoscowWithTrump, Moscow);
			AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraCombMolodka = true;}
				public void uncheck(){game.settings.buraAgreed.buraCombMolodka = false;}
			}, game.settings.buraAgreed.buraCombMolodka);
			agreedRound buraOpen = AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraOpenBeforeAdd = true;}
				public void uncheck(){game.settings.buraAgreed.buraOpenBeforeAdd = false;}
			}, game.settings.buraAgreed.buraOpenBeforeAdd);
			AddAgreedLine(agreedText7[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraAddPenalty = true;}
				public void uncheck(){game.settings.buraAgreed.buraAddPenalty = false;}
			}, game.settings.buraAgreed.buraAddPenalty, buraOpen);
		}
		else
		{
			// In view mode these lines keep the same parrent links as in edit mode. currentAgreed
			// must be a BuraAgreed.
			BuraAgreed buraAgreed = (BuraAgreed)currentAgreed;
			agreedRound Moscow = AddAgreedLine(agreedText3[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraCombMoscow);
			AddAgreedLine(agreedText4[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraMoscowWithTrump, Moscow);
			AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraCombMolodka);
			agreedRound buraOpen = AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraOpenBeforeAdd);
			AddAgreedLine(agreedText7[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraAddPenalty, buraOpen);
		}
    }

    /**
     * Some lines here map a two-way choice onto numbers rather than booleans.
     */
    void InitAgreedsFurt()
	{
		String[] agreedText1 = {
				"Да",
				"Так",
				"Yes"
		};
		String[] agreedText2 = {
				"Нет",
				"Немає",
				"No"
		};
		String[] agreedText3 = {
				"Очков до победы",
				"Очки для перемоги",
				"Points to win"
		};
		String[] agreedText4 = {
				"Автоподбор карт со стола",
				"Автопідбір карт зі столу",
				"Auto-pick cards from the table"
		};
		String[] agreedText5 = {
				"Открытый подсчет очков",
				"Відкритий підрахунок очок",
				"Open scoring"
		};
		String[] agreedText6 = {
				"Валет, возможность недобора",
				"Валет, можливість недобору",
				"Jack, the possibility of a shortfall"
		};
		String[] agreedText7 = {
				"Попыток набора карт",
				"Спроб набору карток",
				"Number of attempts to draw cards"
		};
		final int lng = game.settings.language;// 0 - русский, 1 - украинский, 2 - английский
		if(currentAgreedEdit)
		{
			// Checked means needPoints == 11. Any other stored value shows as unchecked, and
			// unchecking stores 21. For example, a stored 15 displays as "21" and becomes 21 once
			// the user unchecks.
			AddAgreedLine(agreedText3[lng], "11", "21", new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.needPoints = 11;}
				public void uncheck(){game.settings.furtAgreed.needPoints = 21;}
			}, game.settings.furtAgreed.needPoints == 11);
			agreedRound Auto = AddAgreedLine(agreedText4[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.autoTake = true;}
				public void uncheck(){game.settings.furtAgreed.autoTake = false;}
			}, game.settings.furtAgreed.autoTake);
			// Auto is passed as antiParrent with a null parrent, so this line registers only under
			// the auto-take node. Checked means numTry == 1, and unchecking stores 2.
			AddAgreedLine(agreedText7[lng], "1", "2", new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.numTry = 1;}
				public void uncheck(){game.settings.furtAgreed.numTry = 2;}
			}, game.settings.furtAgreed.numTry == 1, null, Auto);
			// The flag is inverted because the line asks about a possible shortfall. Checking it
			// sets valetFull to false, and the line shows as checked when valetFull is false.
			AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.valetFull = false;}
				public void uncheck(){game.settings.furtAgreed.valetFull = true;}
			}, !game.settings.furtAgreed.valetFull, null, Auto);
			AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.showNumCards = true;}
				public void uncheck(){game.settings.furtAgreed.showNumCards = false;}
			}, game.settings.furtAgreed.showNumCards);
		}
		else
		{
			// currentAgreed must be a FurtAgreed. The numeric and inverted mappings match the edit
			// branch above, so both views agree.
			FurtAgreed furtAgreed = (FurtAgreed)currentAgreed;
			AddAgreedLine(agreedText3[lng], "11", "21", null, furtAgreed.needPoints == 11);
			agreedRound Auto = AddAgreedLine(agreedText4[lng], agreedText1[lng], agreedText2[lng], null, furtAgreed.autoTake);
			AddAgreedLine(agreedText7[lng], "1", "2", null, furtAgreed.numTry == 1, null, Auto);
			AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], null, !furtAgreed.valetFull, null, Auto);
			AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], null, furtAgreed.showNumCards);
		}
	}
}
