/*
 * Runs the Nine card game on a table whose pack is a GridLayout, with a 4 by 9 grid of translucent
 * slot images and one suit image per row drawn on the DOWN layer under the played cards. initUi
 * cuts cardRegion from the universal/soliterBox.png texture and builds both image sets.
 * loadTextures and layoutTablePack rebuild or re-place them only once cardRegion exists. After the
 * deal, the holder of suit 2, power 5 moves first. Each card is checked against the grid, and a
 * player who empties the hand wins the round and collects the value of every card still held in
 * hideAvatar.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import ai.strategy.DiscardPicker;
import ai.strategy.MoveStrategy;

import anim.Animator;
import boardlayout.BoardLayout;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import app.outline2.BaseController;
import app.outline2.LayoutFour;
import layout.carousel.FanItemLayout;
import geometry.Bounds;
import app.domino.board.GridLayout;
import app.minelor.CardGameScreen2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.NineAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class NineGame extends CardGameTable {

   /**
    * Indexed [row][column], 4 rows by 9 columns; row i also anchors suitImages[i], which
    * layoutSuitImages centres on column 3 of that row.
    */
   private Image[][] cardGrid;

   float cardWidth,cardHeight;
   TextureRegion cardRegion;
   private final Image[] suitImages=new Image[4];

   boolean usesCardGrid;
   /**
    * Set to true in nextSeatIndex when seat 0 is the holder of suit 2, power 5.
    */
   private boolean specialCardHeld;

   public NineGame(CardGame game) {
      super(game,"nine",(byte)3);
      usesCardGrid =true;
   }

/**
 * Allocates the array only on the first call and creates only empty cells, so a second call from
 * loadTextures re-adds the same images to the DOWN layer. Each cell is made non-touchable and 75%
 * opaque so it never takes clicks meant for the cards above it.
 */
private void buildGridImages(){

 if(cardGrid ==null)  cardGrid = new Image[4][9];

 for(int i=0; i<cardGrid.length; i++)
     for(int j=0; j<cardGrid[i].length; j++){
         if(cardGrid[i][j]==null)
             cardGrid[i][j]=new Image(cardRegion);
         
         cardGrid[i][j].setTouchable(Touchable.disabled);
         cardGrid[i][j].getColor().a=0.75f;
         addToLayer(cardGrid[i][j], CardGameScreen2.LayerSlot.DOWN);
            
     }
 // Placement reads slot positions from tablePack2, so newTablePack's GridLayout must already
 // exist.
 layoutGrid();
 }

 /**
  * The skin region is looked up on every call but used only when an image is first created, so
  * later calls just re-add and re-place the existing images.
  */
 private void buildSuitImages(){
    for(int i=0; i<4; i++){
       TextureRegion reg=game.skin.getRegion("suitBig"+i);
       if(suitImages[i]==null){
          suitImages[i]=new Image(reg);
          suitImages[i].getColor().a=0.75f;
          suitImages[i].setTouchable(Touchable.disabled);
       }
       addToLayer(suitImages[i],CardGameScreen2.LayerSlot.DOWN);
    }
    // Must run after buildGridImages, because suit placement reads the already placed grid cells.
    layoutSuitImages();
 }

private void layoutGrid(){
   for(int i=0; i<cardGrid.length; i++)
       for(int j=0; j<cardGrid[i].length; j++){
   // Every cell gets 90% of one scaled, spaced card slot; e.g. a card width of 100 at scale 0.5
   // and spacing 1.2 gives a 60-wide slot and a 54-wide cell.
   float parentX=cardSize.width* tablePack2.getScale()* tablePack2.getSpacing();
   float parentY=cardSize.height* tablePack2.getScale()*tablePack2.getSpacing();
   // The cast requires tablePack2 to be the GridLayout made by newTablePack.
   float x=((GridLayout)tablePack2).getSlotPosition(i,j).x;
   float y=((GridLayout)tablePack2).getSlotPosition(i,j).y;
   
 
   cardGrid[i][j].setSize(parentX*0.9f, parentY*0.9f);
   // Align.center puts the cell's centre, not its lower-left corner, on the slot position.
   cardGrid[i][j].setPosition(x, y,Align.center);
            }
}

private void layoutSuitImages(){
   //card grid already placed at this moment
   for(int i=0; i<4; i++){
      float x=cardGrid[i][3].getX(Align.center);
      float y=cardGrid[i][3].getY(Align.center);
      // The suit image is a square 60% as wide as the cell, e.g. 32.4 for a 54-wide cell, centred
      // on it.
      float length=0.6f*cardGrid[i][3].getWidth();
      suitImages[i].setSize(length,length);
      suitImages[i].setPosition(x,y,Align.center);
   }
}

@Override
public void prepareRound() {
   // winPoints is read before super.prepareRound so the base setup sees it.
   gameWinPoints = game.settings.nineAgreed.gameNinePoints;
   super.prepareRound();
   cardWidth = 50;
   cardHeight = 70;
   // The grid's cards are drawn at cardWidth x cardHeight.
   tablePack2.setCardScale(Math.min(cardWidth / cardSize.width, cardHeight / cardSize.height));
}

protected void addDealActions() {
   seats.setRoundStartLayout(new BoardLayout(game,cardSize));
}

@Override
protected void onInitLayout() {
   moveChecker = new Animator(game);
   // Seat 0 without a legal card passes (program A's playerCanMoveUse, true for Nine).
   allowsSpecialPlay = true;
}

@Override
protected MoveStrategy newSeat(CardSelectionHand h) {
   return new DiscardPicker(h,this);
}

@Override
void onPrepareGame() {
   // Requires agreedGame to be a NineAgreed; any other type throws ClassCastException here.
   game.settings.nineAgreed = (NineAgreed) agreedGame;
}

@Override
void resetRound() {
   super.resetRound();
   canSendMessages=false;
}

protected void addMoveActions() {
   seats.setLayout(new FanItemLayout(game,cardSize));
}

@Override
void resetGame(){
      super.resetGame();
}

    @Override
    protected void relayout(){
    super.relayout();
Bounds b = seats.getTableBounds();

   // The grid takes the seats' table bounds as its area before every card is laid out again.
   tablePack2.setLayoutArea(b.left, b.top, b.right, b.bottom);
      tablePack2.layoutAll(true);
    }

   @Override
   void onPlayMove(int index) {
      // index>0 means a card was played. An emptied hand wins the round: hideAvatar scores it and
      // ends the game at gameNinePoints.
      if(index>0){
         game.playSound(game.assets2.moveCardSound);
         
      if(players[currentPlayer].moveList.size()==0)
         {
            playerWin=currentPlayer;
                    
            this.hideAvatar();
            //reveal all cards to ALL players
            for(int i=0; i<numPlayers; i++)
            {   CardSelectionHand h=players[i].moveList;
            for(int j=0;j<h.size();j++)
               {CardImage card=h.cardAt(j);
                  card.faceUp=false;}
            }
            // Returning skips the hand-off below, so no seat gets the next turn after a round win.
            return;
         } 
   }
      // Passes the turn in seat order and wraps to 0; with 3 players, seat 2 is followed by seat
      // 0.
      setVictoryState(currentPlayer+1>=numPlayers?0:currentPlayer+1);
      onBeforeDeal(false);
   }

   @Override
   protected void onDealFinished() {
      // While this is false, getAutoAction ignores incoming moves and layoutCardActors tints the
      // dealer; it is set before the base handler runs.
      startGameRound=true;
      super.onDealFinished();
      // The holder of suit 2, power 5 moves first (program A's base OnEndDealCards: FindFirstHand).
      if(nextSeatIndex()>=0)setTurn(nextSeatIndex());
      onBeforeDeal(false);
   }

    @Override
    protected IndexedCardHand newTablePack() {
        return new GridLayout(game);
    }

   @Override
   void hideAvatar() {
   // prevPoints keeps the totals from before this round so the per-seat round gains can be
   // computed below.
   System.arraycopy(points, 0, prevPoints, 0, numPlayers);
   for(int i=0;i<numPlayers;i++)
   {CardSelectionHand h=players[i].moveList;
      for(int j=0;j<h.size();j++)
      {CardImage c=h.cardAt(j);
      // The winner's hand is empty, so only the others' cards add points; e.g. leftover powers 2
      // and 8 give 3 + 3 = 6.
      points[playerWin]+=cardScore(c);
      }
   }
   //winner collects the points of all cards left in hands
   if(points[playerWin]>=gameWinPoints)
   {
        gameOver=true;
       endGame(playerWin);
   }
   if(!gameOver)
   lastMessageTime=System.currentTimeMillis();

   for(int i=0;i<numPlayers;i++)
   {currentRoundPointsNum[i]=points[i]-prevPoints[i];
      currentRoundPointsStr[i]=currentRoundPointsNum[i]+"";
      showSeatScore(i);
   }
   finishRoundSetup();

   }

   @Override
   public void loadTextures() {
      super.loadTextures();
      // At the table's start cardRegion is null and the table pack not made yet: initUi builds the images then.
      if(cardRegion!=null){
      buildGridImages();
      buildSuitImages();}
   }

@Override
protected BaseController createBaseAnimation() {
   return new LayoutFour();
}

   @Override
   int pickTurnAction() {
      // Builds a new DiscardPicker over handCards on every call instead of reusing a seat
      // strategy.
      return new DiscardPicker(handCards,this).chooseMove();
   }

    @Override
    public boolean canPlayCard(CardSelectionHand h, CardImage card, int index) {
        // Playability is decided by the grid alone; the hand and index arguments are not used.
        return ((GridLayout)tablePack2).isPlayable(card);
    }

    @Override
    int nextSeatIndex() {
        // Scans seats in order and returns the first holder of suit 2, power 5, or -1 when no hand
        // holds it.
        for(int i=0; i<numPlayers; i++)
        for(int j=0; j<players[i].moveList.size(); j++)
            if(players[i].moveList.cardAt(j).getSuit()==2&&players[i].moveList.cardAt(j).getPower()==5)
            {
                if(i==0)specialCardHeld=true; 
                return i;}
        return -1;
    }

   @Override
   protected boolean isTableReady() {
      return false;
   }

@Override
public int getAutoAction() {
   // Returns 0 when there is nothing to apply, -1 for a stored message whose suit is negative, and
   // 1 when a card from the current player's hand was moved to the table.
   Object msg=pollMessage();
   if (msg == null) return 0;

   // Exact class comparison, so a subclass of Move1000Message falls through to 0.
   if (msg.getClass() == cSocketMessage.Move1000Message.class) {
      if(!startGameRound)return 0;
      cSocketMessage.Move1000Message m = (cSocketMessage.Move1000Message) msg;
      lastReceivedId=m.id;
      cSocketMessage.cCard mc=m.card;
           if(mc.suit<0){
              CardGameScreen.storeMessage(m); return -1;
           }
      CardImage found = players[currentPlayer].moveList.findCard(mc.suit, mc.power);

      // A card not in the current player's hand is dropped without storing the message.
      if(found == null) return 0;
      found.faceUp = false; // Show card public to all
           tablePack2.add(found);
      CardGameScreen.storeMessage(m);
      return 1;

   }
   return 0;
}

@Override
void initCards(){

   // Integer division: 3 players get 12 cards each, 4 get 9, and 5 get 7, so one card is left
   // undealt.
   numCardsOnPlayer=36/ numPlayers;
   cardsPerTurn=1;
}

   @Override
   public void dispose() {
      super.dispose();
      tablePack2=null;
   }

@Override
void initRound(){
   numCards=9;
}

    @Override
   protected Image createTableImage() {
      return createInfoButton("Nine");
   }

    @Override
    protected boolean showsScoreCard() {
      return true;
   }

    @Override
    void createRoundInfo() {
    super.createRoundInfo();
    // The subtitle shows the points needed to win the game.
    roundInfoTable.setSubtitle(String.valueOf(gameWinPoints));
}

   @Override
   void prepareScreen() {
      initState();
   }

   @Override
   void initState() {
      numPlayers = game.settings.nineAgreed.players;
   }

@Override
protected boolean showsRoundInfo() {
   // Round info is shown only when the game is played to more than 1 point.
   boolean b= game.settings.nineAgreed.gameNinePoints>1;
   return b;  }

@Override
protected void layoutTablePack(){
super.layoutTablePack();
   // The grid places its slots in its own area setter (GridLayout.setLayoutArea).
   geometry.Bounds bounds=seats.getTableBounds();
   tablePack2.setLayoutArea(bounds.left, bounds.top, bounds.right, bounds.bottom);
   if(cardRegion!=null){
   layoutGrid();
   layoutSuitImages();}
}

    /**
     * Tints only the dealer's actor yellow, and only before startGameRound is set; no other
     * actor's colour is changed here.
     */
    @Override
    void layoutCardActors(){
        //highlight the next seat
        if(dealer>=0&&!startGameRound)
           if(cardActors!=null&&cardActors[dealer]!=null)
           {cardActors[dealer].setColor(Color.YELLOW);}
        
}

    @Override
    public void loadExtraAssets() {
   super.loadExtraAssets();
   // Loaded here because initUi cuts cardRegion from this texture.
   loadTexture("universal/soliterBox.png");
    }

    @Override
    public void initUi() {
        super.initUi();
      if(cardRegion==null) {
         // Takes a 128 by 185 region from the texture's corner at 0,0 as the picture for every
         // grid cell.
         cardRegion = new TextureRegion(getTexture2("universal/soliterBox.png"), 0, 0, 128, 185);
      }
      buildGridImages();
      buildSuitImages();
    }

   @Override
   boolean savesHands() {
      return true;
   }

   @Override
   void onLoadStart() {
      agreedGame=game.settings.nineAgreed;
   }

public int cardScore(CardImage card){
   // Powers below 6 score power+1 and the others 11-power; e.g. power 0 gives 1, power 5 gives 6,
   // power 6 gives 5, and power 10 gives 1.
   return card.getPower()<6?card.getPower()+1:11-card.getPower();
}

}
