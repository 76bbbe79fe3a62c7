package com.raldavik.mkenin.agf.allGames.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.screens.cGameAgreed;

/**
 * Builds the rows of the agreed-options screen for a game variant, either as editable switches
 * bound to game.settings or as a read-only view of a stored agreed.
 */
public class VariantAndAgreedsCreator {
	GdxGame game;
	cGameAgreed agreed[];
	/**
	 * One node of the option tree. A round can hang under a parrent and/or an antiParrent, and it
	 * registers itself with both when it is built.
	 */
	static class agreedRound{
		FadeImage image;
		boolean checked;
		agreedRound parrent;
		agreedRound antiParrent;
		/**
		 * The capacity is fixed at 10 children per round. An 11th registration throws
		 * ArrayIndexOutOfBoundsException, so a parent line with more dependants needs a bigger
		 * array.
		 */
		agreedRound child[]=new agreedRound[10];
		int numChild=0;
		agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiparrent){
			this.image=image;
			this.checked=checked;
			this.parrent=parrent;
			this.antiParrent=antiparrent;
			// Registration happens inside the constructor, so building a round always changes the
			// parent's child list. If parrent and antiparrent are the same round, it is added to
			// that list twice.
			if(parrent!=null){
				this.parrent.child[this.parrent.numChild++]=this;
			}
			if(this.antiParrent!=null){
				this.antiParrent.child[this.antiParrent.numChild++]=this;
			}
			
		}
	}	
	/**
	 * Callback pair for a two-state line: check() stores the first value, uncheck() the second.
	 * The base methods do nothing. The read-only branch passes null instead of a checker.
	 */
	public static class cAgreedChecker{
		public void check(){};
		public void uncheck(){};
	}
	/**
	 * When this is true, InitAgreedsDeberc builds editable lines bound to
	 * game.settings.debercAgreed. When it is false, it shows currentAgreed read-only, or adds no
	 * lines at all if currentAgreed is null.
	 */
	boolean currentAgreedEdit=false;
	BaseAgreed currentAgreed;
	// Builds the Deberc agreed-option lines: editable ones bound to the settings when
	// currentAgreedEdit is set, otherwise read-only ones showing currentAgreed.
	void InitAgreedsDeberc(){
		cGameAgreed oldAgreeds=agreed[2];
		
		// Every label array holds exactly three entries indexed by game.settings.language, with
		// English last. A language value outside 0..2 makes the first lookup throw.
		final String[] butYes={"\u0414\u0430","\u0414\u0430","Yes"};
		
		final String[] butFobiddin={"\u041d\u0435\u0442","\u041d\u0435\u043c\u0430\u0435","No"};
		
		final String[] firstMoveWin={"\u0425\u043e\u0434 \u0438\u0433\u0440\u0430\u044e\u0449\u0435\u0433\u043e",
				"\u0425i\u0434 \u0432\u0438\u0433\u0440\u0430\u0432 \u0442\u043e\u0440\u0433\u0438","Win bet move"};
		final String[] byteShtraf={"\u0420\u0430\u0437\u043c\u0435\u0440 \u0448\u0442\u0440\u0430\u0444\u0430 \u0437\u0430 \u0431\u0430\u0439\u0442",
				"\u0420\u043e\u0437\u043c\u0456\u0440 \u0448\u0442\u0440\u0430\u0444\u0443 \u0437\u0430 \u0431\u0430\u0439\u0442",
				"Penalty size for byte"};
		final String[] bytesToShtraf={"\u0411\u0430\u0439\u0442\u043e\u0432 \u0434\u043e \u0448\u0442\u0440\u0430\u0444\u0430",
				"\u0411\u0430\u0439\u0442\u0456\u0432 \u0434\u043e \u0448\u0442\u0440\u0430\u0444\u0443",
				"Bytes to penalty"};
		final String[] shtrafByteAfter3={"\u0428\u0442\u0440\u0430\u0444 \u0432\u0441\u0435 \u0431\u0430\u0439\u0442\u044b \u043f\u043e\u0441\u043b\u0435 3",
				"\u0428\u0442\u0440\u0430\u0444 \u0432\u0441\u0435 \u0431\u0430\u0439\u0442\u0438 \u043f\u0456\u0441\u043b\u044f 3",
				"Penalty all bytes after 3"};
		final String[] obyaz={"\u201c\u041e\u0431\u044f\u0437\u201d","\u201c\u041e\u0431\u044f\u0437\u201d",
				"Dealer must play"};
		final String[] compelledObyas={"\u0412\u044b\u043d\u0443\u0436\u0434\u0435\u043d\u043d\u044b\u0439 \u043e\u0431\u044f\u0437",
				"\u0412\u0438\u043c\u0443\u0448\u0435\u043d\u0438\u0439 \u043e\u0431\u044f\u0437",
				"Compelled dealer must play"};
		final String[] dealWinner={"\u0421\u0434\u0430\u0435\u0442 \u0432\u044b\u0438\u0433\u0440\u0430\u0432\u0448\u0438\u0439",
				"\u0417\u0434\u0430\u0435 \u0432\u0438\u0433\u0440\u0430\u0432","Deal winner"};
		final String[] replace7_2p={"\u0417\u0430\u043c\u0435\u043d\u0430 7 \u043f\u0440\u0438 2 \u0438\u0433\u0440\u043e\u043a\u0430\u0445",
				"\u0417\u0430\u043ci\u043d\u0430 7 \u043f\u0440\u0438 2 \u0433\u0440\u0430\u0432\u0446\u044f\u0445",
				"Replace 7 with 2 players"};
		final String[] replace7_4p={"\u0417\u0430\u043c\u0435\u043d\u0430 7 \u043f\u0440\u0438 4 \u0438\u0433\u0440\u043e\u043a\u0430\u0445",
				"\u0417\u0430\u043ci\u043d\u0430 7 \u043f\u0440\u0438 4 \u0433\u0440\u0430\u0432\u0446\u044f\u0445",
				"Replace 7 with 4 players"};
		final String[] bellaScore={"\u0411\u044d\u043b\u043b\u0430. \u0417\u0430\u0447\u0435\u0442 \u0441\u043e \u0432\u0437\u044f\u0442\u043a\u043e\u0439",
				"\u0411\u0435\u043b\u043b\u0430. \u0417\u0430\u043bi\u043a i\u0437 \u0432\u0437\u044f\u0442\u043a\u043e\u044e",
				"Bella. Score with a trick"};
		final String[] lizhaVzatka={"\u0428\u0442\u0440\u0430\u0444 \u0437\u0430 \u043d\u043e\u043b\u044c \u0441\u043e \u0432\u0437\u044f\u0442\u043a\u043e\u0439",
				"\u0428\u0442\u0440\u0430\u0444 \u0437\u0430 \u043d\u0443\u043b\u044c i\u0437 \u0432\u0437\u044f\u0442\u043a\u043e\u044e",
				"Penalty for zero with a trick"};
		final String[] liza={"\u0428\u0442\u0440\u0430\u0444 \u0437\u0430 \u0438\u0433\u0440\u0443 \u0431\u0435\u0437 \u0432\u0437\u044f\u0442\u043e\u043a",
				"\u0428\u0442\u0440\u0430\u0444 \u0437\u0430 \u0433\u0440\u0443 \u0431\u0435\u0437 \u0432\u0437\u044f\u0442\u043e\u043a",
				"Penalty, game without tricks"};
		final String[] lizhaMaxSize={"\u0420\u0430\u0437\u043c\u0435\u0440 \u0448\u0442\u0440\u0430\u0444\u0430",
				"\u0420\u043e\u0437\u043c\u0456\u0440 \u0448\u0442\u0440\u0430\u0444\u0443","Penalty size"};
		final String[] lizhaByte={"\u0418\u0433\u0440\u0430\u044e\u0449\u0438\u0439 \u043c\u043e\u0436\u0435\u0442 \u0448\u0442\u0440\u0430\u0444\u043e\u0432\u0430\u0442\u044c\u0441\u044f",
				"\u0413\u0440\u0430\u044e\u0447\u0438\u0439 \u043c\u043e\u0436\u0435 \u0448\u0442\u0440\u0430\u0444\u0443\u0432\u0430\u0442\u0438",
				"Bet winner may be penalized"};
		final String[] comb100={"\u041a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0438\u044f \"\u0421\u043e\u0442\u043d\u044f\"",
				"\u041a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0456\u044f \"\u0421\u043e\u0442\u043d\u044f\"",
				"Combination \"Hundred\""};
		final String[] combDeberc={"\u041a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0438\u044f \"\u0414\u0435\u0431\u0435\u0440\u0446\"",
				"\u041a\u043e\u043c\u0431\u0456\u043d\u0430\u0446\u0456\u044f \"\u0414\u0435\u0431\u0435\u0440\u0446\"",
				"Combination \"Deber\u0441\""};
		final String[] freza={"\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0444\u0440\u0435\u0437\u0443",
				"\u041f\u043e\u043a\u0430\u0437\u0443\u0432\u0430\u0442\u0438 \u0444\u0440\u0435\u0437\u0443",
				"Show cutter"};
		final String[] oneOnOne10={"\u0418\u0433\u0440\u0430 \u0432 10 \u043a\u0430\u0440\u0442",
				"\u0413\u0440\u0430 \u0432 10 \u043a\u0430\u0440\u0442","10 cards in game"};
		final String[] zamena7Befor={"\u0417\u0430\u043c\u0435\u043d\u0430 7 \u0442\u043e\u043b\u044c\u043a\u043e \u0414\u041e \u043f\u0440\u0438\u043a\u0443\u043f\u0430",
				"\u0417\u0430\u043c\u0456\u043d\u0430 7 \u0442\u0456\u043b\u044c\u043a\u0438 \u0414\u041e \u043f\u0440\u0438\u043a\u0443\u043f\u0430",
				"Replac 7 only BEFORE add cards"};
		final String[] killTrump={"\u041f\u0435\u0440\u0435\u0431\u0438\u0432\u0430\u0442\u044c \u043a\u043e\u0437\u044b\u0440\u044c",
				"\u041f\u0435\u0440\u0435\u0431\u0438\u0432\u0430\u0442\u0438 \u043a\u043e\u0437\u0438\u0440",
				"Interrupt a trump card"};
		final String[] babyBella={"\u0411\u044d\u043b\u043b\u0443 \u0432\u0442\u043e\u0440\u043e\u0439 \u043a\u0430\u0440\u0442\u043e\u0439",
				"\u0411\u0435\u043b\u043b\u0443 \u0434\u0440\u0443\u0433\u0438\u0439 \u043a\u0430\u0440\u0442\u043e\u044e",
				"Bella second card"};
		final String[] lastCardsForPlayer={"\u041f\u0440\u0438\u043a\u0443\u043f \u0440\u0430\u0437\u0434\u0430\u0435\u0442 \u0438\u0433\u0440\u0430\u044e\u0449\u0438\u0439",
				"\u041f\u0440\u0438\u043a\u0443\u043f \u0440\u043e\u0437\u0434\u0430\u0435 \u0433\u0440\u0430\u0435",
				"Bet winner deal add cards"};
		final String[] redealLessThen13={"\u041f\u0435\u0440\u0435\u0441\u0434\u0430\u0447\u0430 \u043f\u0440\u0438 \u043c\u0435\u043d\u0435\u0435 13 \u043e\u0447\u043a\u043e\u0432",
				"\u041f\u0435\u0440\u0435\u0437\u0434\u0430\u0447\u0430 \u043f\u0440\u0438 \u043c\u0435\u043d\u0448\u0435 13 \u043e\u0447\u043e\u043a",
				"Redeal at under 13 points"};
		final String[] equallCombsPosled={"\u0420\u0430\u0432\u043d\u044b\u0435 \u043a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0438\u0438 \u043f\u043e \u043f\u043e\u0441\u043b\u0435\u0434\u0443",
				"\u0420\u0456\u0432\u043d\u0456 \u043a\u043e\u043c\u0431\u0456\u043d\u0430\u0446\u0456\u0457 \u043f\u043e \u043e\u0441\u0442\u0430\u043d\u043di\u0439 \u0432\u0437\u044f\u0442\u0446i",
				"Equal combinations by last take"};
		final String[] trumpCombWinner={"\u041a\u043e\u0437\u044b\u0440\u043d\u0430\u044f \u043a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0438\u044f \u0441\u0442\u0430\u0440\u0448\u0435",
				"\u041a\u043e\u0437\u0438\u0440\u043d\u0430 \u043a\u043e\u043c\u0431\u0456\u043d\u0430\u0446\u0456\u044f \u0441\u0442\u0430\u0440\u0448\u0435",
				"The trump combination winner"};
		final String[] replace7C4Redeal={"\u0427\u0435\u0442\u044b\u0440\u0435 7 \u043f\u0435\u0440\u0435\u0441\u0434\u0430\u0447\u0430",
				"\u0427\u0435\u0442\u044b\u0440\u0435 7 \u043f\u0435\u0440\u0435\u0437\u0434\u0430\u0447\u0430",
				"Four seven - redeal"};
		final String[] redealTo7={"     \u0414\u043e \u043f\u0440\u0438\u043a\u0443\u043f\u0430",
				"     \u0414\u043e \u043f\u0440\u0438\u043a\u0443\u043f\u043a\u0438","     Before add cards"};
		final String[] redealMezd={"\u0412\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0441\u0442\u044c \u0434\u043e\u0435\u0437\u0434\u0430",
				"\u041c\u043e\u0436\u043b\u0438\u0432\u0456\u0441\u0442\u044c \u0434\u043e\u0457\u0437\u0434\u0443",
				"Availability stop game"};
		final String[] showPoints={"\u041f\u043e\u0434\u0441\u0447\u0435\u0442 \u043e\u0447\u043a\u043e\u0432 \u0432 \u0440\u0430\u0443\u043d\u0434\u0435",
				"\u041f\u0456\u0434\u0440\u0430\u0445\u0443\u043d\u043e\u043a \u043e\u0447\u043e\u043a \u0432 \u0440\u0430\u0443\u043d\u0434\u0456",
				"Round scoring"};
		// L is read once, so all lines of this build use the same language even if the setting
		// changes midway.
		final int L=game.settings.language;
		if(currentAgreedEdit){
			// The edit and read-only branches add the same lines in the same order, with the same
			// parents, so both views line up row for row. A new option must be added to both
			// branches.
			AddAgreedLine(firstMoveWin[L],butYes[L],butFobiddin[L], 
					new cAgreedChecker(){
						@Override
						public void check() {
							// Every checker reads game.settings.debercAgreed at click time rather
							// than holding a copy, so a toggle always writes into the live
							// settings object.
							game.settings.debercAgreed.gameDebercFirstMoveWin=true;							
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercFirstMoveWin=false;							
						}
					},game.settings.debercAgreed.gameDebercFirstMoveWin);
			// Numeric lines map checked to the first value and unchecked to the second: 100 vs 50
			// here. Any stored value other than 100 shows as unchecked and stays unchanged until
			// the line is toggled.
			AddAgreedLine(byteShtraf[L],"100","50",
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercByteShtraf=100;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercByteShtraf=50;
						}},game.settings.debercAgreed.gameDebercByteShtraf==100);
			// The returned round is kept so the following line can pass it as its parent. The
			// parent line must therefore be created before its dependants.
			agreedRound chtraf=AddAgreedLine(bytesToShtraf[L],"3","1",
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercByteNumGames=3;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercByteNumGames=1;
						}},game.settings.debercAgreed.gameDebercByteNumGames==3);
			AddAgreedLine(shtrafByteAfter3[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercShtrafByteAfter3=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercShtrafByteAfter3=false;
						}},game.settings.debercAgreed.gameDebercShtrafByteAfter3,
					chtraf);			
			agreedRound obyasn=AddAgreedLine(obyaz[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercObyaz=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercObyaz=false;
						}},game.settings.debercAgreed.gameDebercObyaz);
			// This line passes null as parent and obyasn as the antiParrent, so it hangs under
			// obyaz through the other link.
			AddAgreedLine(compelledObyas[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercCompelledObyas=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercCompelledObyas=false;
						}},game.settings.debercAgreed.gameDebercCompelledObyas,null,obyasn);
			AddAgreedLine(dealWinner[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercDealWinner=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercDealWinner=false;
						}},game.settings.debercAgreed.gameDebercDealWinner);
			AddAgreedLine(bellaScore[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercBellaScore=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercBellaScore=false;
						}},game.settings.debercAgreed.gameDebercBellaScore);
			AddAgreedLine(babyBella[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercSayBella2=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercSayBella2=false;
						}},game.settings.debercAgreed.gameDebercSayBella2);
			AddAgreedLine(replace7_2p[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercChangeSever2p=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercChangeSever2p=false;
						}},game.settings.debercAgreed.gameDebercChangeSever2p);
			AddAgreedLine(replace7_4p[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercChangeSever4p=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercChangeSever4p=false;
						}},game.settings.debercAgreed.gameDebercChangeSever4p);
			AddAgreedLine(zamena7Befor[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercZamena7Befor=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercZamena7Befor=false;
						}},game.settings.debercAgreed.gameDebercZamena7Befor);
			// The penalty is not a flag. Checked copies the current gameDeberclizhaMaxSize into
			// gameDeberclizha and unchecked stores 0, so "on" is read back as gameDeberclizha > 0.
			agreedRound shtrafZaLiz=AddAgreedLine(liza[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberclizha=game.settings.debercAgreed.gameDeberclizhaMaxSize;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberclizha=0;
						}},game.settings.debercAgreed.gameDeberclizha>0);
			// This line is the size picker for the penalty above, so it takes shtrafZaLiz as its
			// parent.
			AddAgreedLine(lizhaMaxSize[L],"100","50",
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberclizhaMaxSize=100;
							// This keeps the invariant that an active penalty always equals the
							// max size. For example, with the penalty on at 50, choosing 100
							// raises it to 100. With the penalty off (0), only the max changes and
							// the penalty stays 0.
							if(game.settings.debercAgreed.gameDeberclizha>0)game.settings.debercAgreed.gameDeberclizha=game.settings.debercAgreed.gameDeberclizhaMaxSize;
						}
						@Override
						public void uncheck() {
							// Same rule in the other direction: with the penalty on at 100,
							// choosing 50 lowers it to 50.
							game.settings.debercAgreed.gameDeberclizhaMaxSize=50;
							if(game.settings.debercAgreed.gameDeberclizha>0)game.settings.debercAgreed.gameDeberclizha=game.settings.debercAgreed.gameDeberclizhaMaxSize;
						}},game.settings.debercAgreed.gameDeberclizhaMaxSize==100,shtrafZaLiz);
			AddAgreedLine(lizhaByte[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercLizhaByte=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercLizhaByte=false;
						}},game.settings.debercAgreed.gameDebercLizhaByte,shtrafZaLiz);
			// The choice is 20 or forbidden. Unchecked stores 0, and only exactly 20 reads back as
			// checked.
			AddAgreedLine(lizhaVzatka[L],"20",butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberclizhaVzatka=20;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberclizhaVzatka=0;
						}},game.settings.debercAgreed.gameDeberclizhaVzatka==20);
			AddAgreedLine(killTrump[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercKillTrump=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercKillTrump=false;
						}},game.settings.debercAgreed.gameDebercKillTrump);
			AddAgreedLine(lastCardsForPlayer[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercLastCardsForPlayer=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercLastCardsForPlayer=false;
						}},game.settings.debercAgreed.gameDebercLastCardsForPlayer);
			AddAgreedLine(comb100[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercComb100=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercComb100=false;
						}},game.settings.debercAgreed.gameDebercComb100);
			AddAgreedLine(combDeberc[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercCombDeberc=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercCombDeberc=false;
						}},game.settings.debercAgreed.gameDebercCombDeberc);
			AddAgreedLine(freza[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercFreza=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercFreza=false;
						}},game.settings.debercAgreed.gameDebercFreza);
			AddAgreedLine(oneOnOne10[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercOneOnOne10=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercOneOnOne10=false;
						}},game.settings.debercAgreed.gameDebercOneOnOne10);
			AddAgreedLine(equallCombsPosled[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercEquallCombsPosled=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercEquallCombsPosled=false;
						}},game.settings.debercAgreed.gameDebercEquallCombsPosled);
			AddAgreedLine(trumpCombWinner[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercTrumpCombWinner=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercTrumpCombWinner=false;
						}}
							,game.settings.debercAgreed.gameDebercTrumpCombWinner);
			// This line is kept as the parent for the first redealTo7 line below.
			agreedRound menshMax=AddAgreedLine(redealLessThen13[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercredeal13=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercredeal13=false;
						}},game.settings.debercAgreed.gameDebercredeal13);
			// The redealTo7 label is used twice, once under the under-13 redeal and once under the
			// four-sevens redeal. Each copy writes a different field, so only the parent tells
			// them apart on screen.
			AddAgreedLine(redealTo7[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberc13redealBefore=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberc13redealBefore=false;
						}},game.settings.debercAgreed.gameDeberc13redealBefore,menshMax);
			// This line is kept as the parent for the second redealTo7 line.
			agreedRound chtraf4c=AddAgreedLine(replace7C4Redeal[L],butYes[L],
					butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberc7redeal=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberc7redeal=false;
						}},game.settings.debercAgreed.gameDeberc7redeal);
			AddAgreedLine(redealTo7[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberc7redealBefore=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberc7redealBefore=false;
						}},game.settings.debercAgreed.gameDeberc7redealBefore,chtraf4c);
			AddAgreedLine(redealMezd[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercDoezd=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercDoezd=false;
						}},game.settings.debercAgreed.gameDebercDoezd);
			AddAgreedLine(showPoints[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercShowPoints=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercShowPoints=false;
						}},game.settings.debercAgreed.gameDebercShowPoints);
		}
		else	if(currentAgreed != null){
			// The cast assumes currentAgreed is a DebercAgreed. Any other BaseAgreed subtype
			// throws ClassCastException here.
			DebercAgreed da=(DebercAgreed) currentAgreed;
			// A null checker is passed, and the checked state comes from the stored agreed instead
			// of from game.settings.
			AddAgreedLine(firstMoveWin[L],butYes[L],butFobiddin[L], 
					null,da.gameDebercFirstMoveWin);
			AddAgreedLine(byteShtraf[L],"100","50",
					null,da.gameDebercByteShtraf==100);
			// The same parent chaining as in the edit branch, so dependent rows keep their place
			// in the tree when viewed read-only.
			agreedRound chtraf=AddAgreedLine(bytesToShtraf[L],"3","1",
					null,da.gameDebercByteNumGames==3);
			AddAgreedLine(shtrafByteAfter3[L],butYes[L],butFobiddin[L],
					null,da.gameDebercShtrafByteAfter3,chtraf);			
			agreedRound obyasn=AddAgreedLine(obyaz[L],butYes[L],butFobiddin[L],
					null,da.gameDebercObyaz);
			AddAgreedLine(compelledObyas[L],butYes[L],butFobiddin[L],
					null,da.gameDebercCompelledObyas,null,obyasn);
			AddAgreedLine(dealWinner[L],butYes[L],butFobiddin[L],
					null,da.gameDebercDealWinner);
			AddAgreedLine(bellaScore[L],butYes[L],butFobiddin[L],
					null,da.gameDebercBellaScore);
			AddAgreedLine(babyBella[L],butYes[L],butFobiddin[L],
					null,da.gameDebercSayBella2);
			AddAgreedLine(replace7_2p[L],butYes[L],butFobiddin[L],
					null,da.gameDebercChangeSever2p);
			AddAgreedLine(replace7_4p[L],butYes[L],butFobiddin[L],
					null,da.gameDebercChangeSever4p);
			AddAgreedLine(zamena7Befor[L],butYes[L],butFobiddin[L],
					null,da.gameDebercZamena7Befor);
			agreedRound shtrafZaLiz=AddAgreedLine(liza[L],butYes[L],butFobiddin[L],
					null,da.gameDeberclizha>0);
			AddAgreedLine(lizhaMaxSize[L],"100","50",
					null,da.gameDeberclizha==100,shtrafZaLiz);
			AddAgreedLine(lizhaByte[L],butYes[L],butFobiddin[L],
					null,da.gameDebercLizhaByte,shtrafZaLiz);
			AddAgreedLine(lizhaVzatka[L],"20",butFobiddin[L],
					null,da.gameDeberclizhaVzatka==20);
			AddAgreedLine(killTrump[L],butYes[L],butFobiddin[L],
					null,da.gameDebercKillTrump);
			AddAgreedLine(lastCardsForPlayer[L],butYes[L],butFobiddin[L],
					null,da.gameDebercLastCardsForPlayer);
			AddAgreedLine(comb100[L],butYes[L],butFobiddin[L],
					null,da.gameDebercComb100);
			AddAgreedLine(combDeberc[L],butYes[L],butFobiddin[L],
					null,da.gameDebercCombDeberc);
			AddAgreedLine(freza[L],butYes[L],butFobiddin[L],
					null,da.gameDebercFreza);
			AddAgreedLine(oneOnOne10[L],butYes[L],butFobiddin[L],
					null,da.gameDebercOneOnOne10);
			AddAgreedLine(equallCombsPosled[L],butYes[L],butFobiddin[L],
					null,da.gameDebercEquallCombsPosled);
			AddAgreedLine(trumpCombWinner[L],butYes[L],butFobiddin[L],
					null,da.gameDebercTrumpCombWinner);
			agreedRound menshMax=AddAgreedLine(redealLessThen13[L],butYes[L],butFobiddin[L],
					null,da.gameDebercredeal13);
			AddAgreedLine(redealTo7[L],butYes[L],butFobiddin[L],
					null,da.gameDeberc13redealBefore,menshMax);
			agreedRound chtraf4c=AddAgreedLine(replace7C4Redeal[L],butYes[L],
					butFobiddin[L],
					null,da.gameDeberc7redeal);
			AddAgreedLine(redealTo7[L],butYes[L],butFobiddin[L],
					null,da.gameDeberc7redealBefore,chtraf4c);
			AddAgreedLine(redealMezd[L],butYes[L],butFobiddin[L],
					null,da.gameDebercDoezd);
			AddAgreedLine(showPoints[L],butYes[L],butFobiddin[L],
					null,da.gameDebercShowPoints);
		}
	}
	
	
}
