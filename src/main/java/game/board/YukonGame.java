/*
 * Sets up the Yukon solitaire table on BaseGame2. Its parts are a deal into seven columns, layout
 * values for the columns, home stacks and buttons in wide and narrow screens, and the rule for
 * placing a card on a column. Scores start at 100 with 450 base points. A new game records the
 * best score into YukonStats before stats are saved.
 */
package game.board;

import app.cardhand.CardImage;
import app.stats.YukonStats;
import app.ui.board.ScaleData;
import app.ui.board.SlotData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class YukonGame extends BaseGame2 {
YukonStats scores;

@Override
void createHomeStacks() {
      // turnedCards counts the face-up cards dealt: 1+2+...+6 = 21.
      turnedCards=0;
   // Column 0 gets one card, and column i from 1 to 6 gets 5 + i cards with the first i dealt
   // marked faceUp. That draws 1 + 51 = 52 cards from the end of mainPack.
   CardImage card = mainPack.removeLast();
   card.faceUp=false;
   columns[0].add(card);
   for(int i=1; i<7; i++)
    for(int j=0;j<(5+i);j++)
        {
            card = mainPack.removeLast();
            boolean b = j < i;
            card.faceUp = b;
            if(b)turnedCards++;
            columns[i].add(card);
        }
}

   @Override
   protected float getCardScale() {
      return game.clampScale(1.3f);
   }

   @Override
protected int getBasePoints() {
   return 450;
}

@Override
protected SlotData getColumnLayout() {
   return getColumnLayout(game);
}

/** The layout of the seven columns, which ScorpioScreen shares. */
static SlotData getColumnLayout(CardGame game) {
   SlotData slotData = new SlotData();
   slotData.index = 7;
   if (game.isWideScreen()) {
      slotData.width = 1.2f;
      slotData.height = 1.65f;
      slotData.scale = 0.1f;
      return slotData;
   }
   slotData.width = 0;
   slotData.height = 0;
   slotData.scale = 1.0f;
   return slotData;
}

@Override
protected ScaleData getFreeCellLayout() {
   return new ScaleData();
}

@Override
protected ScaleData getHomeLayout() {
   ScaleData scaleData = new ScaleData();
   scaleData.count = 4;
   if (game.isWideScreen()) {
      scaleData.loop = false;
      // Wide screens use a fixed home position from the view's top, while narrow ones follow
      // mainPack's centre and let the stack loop.
      scaleData.delay = getMaxHeight() - cardSize.width * getCardScale();
      scaleData.duration = game.getViewHeight() - cardSize.height * homeSpacing * getCardScale() * 0.5f;
      return scaleData;
   }
   scaleData.loop = true;
   scaleData.delay = getMaxHeight() - cardSize.width * getCardScale() * 3.2f;
   scaleData.duration = mainPack.getCenterY();
   return scaleData;
}

@Override
protected Vector2 getLampPosition() {
   // A null mainPack also selects the fixed top-left-based position, so the call works before the
   // pack exists; the same holds for the two button positions below.
   if (game.isWideScreen() || mainPack == null)
      return new Vector2(game.clampScale(1.7f) * 90, game.getViewHeight() - game.clampScale(1.7f) * 300);
   return new Vector2(mainPack.getCenterX() + 2.1f * cardSize.width * getCardScale(), mainPack.getCenterY() + game.clampScale(1.7f) * 5);
}

@Override
protected Vector2 getUndoPosition() {
   if (game.isWideScreen() || mainPack == null)
      return new Vector2(20, game.getViewHeight() - game.clampScale(1.7f) * 100);
   return new Vector2(20, mainPack.getCenterY());
}

@Override
protected Vector2 getAutoButtonPosition() {
   if (game.isWideScreen() || mainPack == null)
      return new Vector2(game.clampScale(1.7f) * 90, game.getViewHeight() - game.clampScale(1.7f) * 500);
   return new Vector2(mainPack.getCenterX() + 1.2f * cardSize.width * getCardScale(), mainPack.getCenterY());
}

@Override
protected boolean canStack(CardImage card, CardImage top) {
   // An empty column takes only power 1. Otherwise the top must have faceUp false and a different
   // colour, and the card must be one above it or wrap from 12 to 0; e.g. a 5 goes on a 4.
   if (top == null) return card.getPower() == 1;
   if (top.faceUp) return false;
   if (getCardColor(card) == getCardColor(top)) return false;
   return top.getPower() == 12 && card.getPower() == 0 || card.getPower() - top.getPower() == 1;
}

  
   @Override
   protected boolean isHomeEnabled() {
      return true;
   }

   /** The four home stacks of createWasteLayout's count. */
   @Override
   protected boolean hasHomeStacks() {
      return true;
   }

   @Override
protected boolean isUndoAllowed() {
        return true;
    }

    @Override
    protected boolean canStackRun(CardImage card, CardImage target, int runLength) {
    return true;
}

   
    public YukonGame(CardGame ctx) {
      super(ctx);
      homeSpacing = 0.76f;
      prefsKey="yukon";
      showCardFaces=false;
      startPoints=100;
      
      // The rules object for the YUKON type must be a YukonStats or this cast throws.
      scores=(YukonStats)game.getGameRules(cSettings.GAME_TYPE.YUKON);
   }
   
 

    @Override
    void onNewGame() {
    float p=getPoints();
    // The best score is stored truncated to int and only when strictly higher, before recordStats
    // saves the stats.
    if(p>scores.record[0]) scores.record[0]=(int)getPoints();
    recordStats(scores,0);
}

   @Override
   protected Image createTableImage() {
      return createInfoButton("Yukon");
   }




}
