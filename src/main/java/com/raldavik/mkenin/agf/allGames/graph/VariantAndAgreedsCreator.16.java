package com.raldavik.mkenin.agf.allGames.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

public class VariantAndAgreedsCreator {
	GdxGame game;
	BaseAgreed currentAgreed; 
	boolean currentAgreedEdit=false;
	
    
    /**
     * Node in a tree of option lines. The child array holds at most 10 entries; an eleventh
     * registration overflows it.
     */
    static class agreedRound{
    	agreedRound[] child=new agreedRound[10];
    	int numChild=0;
    	FadeImage image;
    	boolean checked;
    	agreedRound parrent;
    	agreedRound antiParrent;
    	
    	/**
    	 * Registers this round as a child of its parent and of its anti-parent, if given.
    	 */
    	agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent){
    		this.image=image;
    		this.checked= checked;
    		this.parrent=parrent;
    		this.antiParrent=antiParrent;
    		// A round can hang under two rounds at once. It is added to both child lists, so each
    		// of them counts it once.
    		if (parrent!=null) {
    			parrent.child[parrent.numChild] =this;
        		parrent.numChild++;
    		} 
    		if (antiParrent!=null) {
    			antiParrent.child[antiParrent.numChild] =this;
    			antiParrent.numChild++;
    		} 
    	
    	}
    }

     
    
	/**
	 * Builds the Terc option lines. Both branches must add the same lines in the same order, so
	 * the editable and read-only lists match.
	 */
	void InitAgreedsTerc(){
	 
 	// Used as the index into every three-entry label array below, so it must be 0, 1 or 2.
 	int i=game.settings.language;
	final String[] change7Label={ "Обязательная замена 7","Обов'язкова заміна 7","Mandatory replacement 7"}; 
	final String[] autoDoezdLabel={ "Автоматический доезд","Aвтоматичний доїзд","Automatic finish"}; 
	final String[] tercDoezdLabel={ "Доезд со взяткой","Доїзд з взяткой","Arrival with a take"}; 
	final String[] tercKilledLabel={ "Перебитую комбинацию повторно","Перебиту комбінацію повторно","Re-combination is repeated"}; 
    final String[] oneSuitLabel={ "Ослабление в ранге и масти","Ослаблення в ранзі і масті","Weakening in rank and suit"}; 
    final String[] mustKillTrumpsLabel={ "Перебивать только козыри","Перебивати тільки козирі","Interrupt trumps only"}; 
	final String[] sayPenaltyLabel={ "Штраф за ложное объявление","Штраф за помилкове оголошення","Fine for a false advertisement"}; 
	final String[] hardModeLabel={ "Строгий режим","Суворий режим","Hard regime"}; 
	final String[] manualDealLabel={ "Ручной добор","Ручний добір","Manual deal"}; 
	final String[] movePenaltyLabel={ "Штраф за ошибку хода","Штраф за помилку ходу","Penalty for move error"}; 
	final String[] dealPenaltyLabel={ "Штраф за ошибку добора","Штраф за помилку добіра","Penalty for deal error"}; 
	final String[] yesLabel={ "Да","Да","Yes"}; 
	final String[] noLabel={ "Нет","Немае","No"}; 	


    // In edit mode each checker writes straight into game.settings.tercAgreed. Otherwise the lines
    // get a null checker and only show the values of currentAgreed.
    if (currentAgreedEdit){
	AddAgreedLine(change7Label[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
		@Override
		public void check(){game.settings.tercAgreed.tercChange7 = true;}  
		@Override
		public void uncheck(){game.settings.tercAgreed.tercChange7 = false;}}, game.settings.tercAgreed.tercChange7);
    	agreedRound autoDoezdRound=AddAgreedLine(autoDoezdLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.autoDoezd = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.autoDoezd = false;}}, game.settings.tercAgreed.autoDoezd);
    	AddAgreedLine(tercDoezdLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercDoezd= true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercDoezd= false;}}, game.settings.tercAgreed.tercDoezd,autoDoezdRound);
    	AddAgreedLine(tercKilledLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercKilled = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercKilled = false;}}, game.settings.tercAgreed.tercKilled);
    	
    	AddAgreedLine(oneSuitLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercOneSuitPowersCheck = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercOneSuitPowersCheck = false;}}, game.settings.tercAgreed.tercOneSuitPowersCheck);
        AddAgreedLine(mustKillTrumpsLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercMustKillTrumpsOnly = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercMustKillTrumpsOnly = false;}}, game.settings.tercAgreed.tercMustKillTrumpsOnly);
        	    
        agreedRound HardModeRound=AddAgreedLine(hardModeLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercHardMode = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercHardMode = false;}}, game.settings.tercAgreed.tercHardMode);

        
            AddAgreedLine(manualDealLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercManualDeal = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercManualDeal = false;}}, game.settings.tercAgreed.tercManualDeal, HardModeRound);

    		
            
            
     		// Checked means exactly 100. Any other stored value shows as unchecked, and unchecking
     		// writes 20. For example, a stored 50 shows as "20" until toggled.
     		AddAgreedLine(sayPenaltyLabel[i],"100","20", new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercSayPenalty = 100;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercSayPenalty = 20;}}, game.settings.tercAgreed.tercSayPenalty==100, HardModeRound);
     		   		
    		AddAgreedLine(movePenaltyLabel[i],"100","20", new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercMovePenalty = 100;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercMovePenalty = 20;}}, game.settings.tercAgreed.tercMovePenalty==100, HardModeRound);
    		   		

    		// The off value here is 250, not 20. A stored 250 shows unchecked, and checking it
    		// sets 100.
    		AddAgreedLine(dealPenaltyLabel[i],"100","250", new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercDealPenalty = 100;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercDealPenalty = 250;}}, game.settings.tercAgreed.tercDealPenalty==100, HardModeRound);
    		   		
    		   		
    } else {
    	// currentAgreed must be a TercAgreed, or this cast throws ClassCastException.
    	TercAgreed a=(TercAgreed)currentAgreed;
    	AddAgreedLine(change7Label[i],yesLabel[i], noLabel[i],null, a.tercChange7);
    	
    	agreedRound autoDoezdRound=AddAgreedLine(autoDoezdLabel[i],yesLabel[i], noLabel[i], null, a.autoDoezd);
    	AddAgreedLine(tercDoezdLabel[i],yesLabel[i], noLabel[i], null, a.tercDoezd, autoDoezdRound);
    	AddAgreedLine(tercKilledLabel[i],yesLabel[i], noLabel[i], null, a.tercKilled);
    	
    	AddAgreedLine(oneSuitLabel[i],yesLabel[i], noLabel[i], null,  a.tercOneSuitPowersCheck);
        AddAgreedLine(mustKillTrumpsLabel[i],yesLabel[i], noLabel[i], null, a.tercMustKillTrumpsOnly);
        	    
        agreedRound HardModeRound=AddAgreedLine(hardModeLabel[i],yesLabel[i], noLabel[i], null, a.tercHardMode);
        AddAgreedLine(manualDealLabel[i],yesLabel[i], noLabel[i], null, a.tercManualDeal, HardModeRound);

        AddAgreedLine(sayPenaltyLabel[i],"100","20", null, a.tercSayPenalty==100, HardModeRound);
    	AddAgreedLine(movePenaltyLabel[i],"100","20", null, a.tercMovePenalty==100, HardModeRound);
    	AddAgreedLine(dealPenaltyLabel[i],"100","250", null, a.tercDealPenalty==100, HardModeRound);

}
  }
    
	/**
	 * The default methods do nothing, so a subclass overrides only what it needs.
	 */
	public static class cAgreedChecker{
	    public void check(){};
	    public void uncheck(){};
	    }

 
}
