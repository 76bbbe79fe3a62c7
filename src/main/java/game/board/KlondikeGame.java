/*
 * Runs a Klondike solitaire board with a one- or three-card draw on top of BaseGame2, and adds a
 * timed multiplayer race in which players report wins, losses, home moves and undos to each other.
 * Each frame, updateGame either steps auto-play or checks how long the link has been silent, then
 * takes at most one network message, lets the base class update, and finally applies the online
 * time limit. A client reads messages from networkClient, while a host reads envelopes from
 * messageQueue and relays them on. The message handlers, endGame and onGameWon all share gameOver,
 * gameWon, lostPlayers and the two start times. Clicking the stock image either draws cards onto
 * wastePile or recycles the whole waste back into the stock, and only the waste top card ever gets
 * listeners.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import app.minelor.CardGameScreen2;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import geometry.Bounds;
import app.network.MessageQueue;
import app.stats.KlondikeStats;
import app.ui.board.OpponentListWindow;
import app.ui.board.ScaleData;
import app.ui.board.SlotData;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.GameKlondikeHomeMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.GameKlondikeLostMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.GameKlondikeUndoMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.GameKlondikeWinMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.StartRoundKlondikeMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.StartRoundKlondikeMessageInternet;

public class KlondikeGame extends BaseGame2 
  { // Klondike 1 or 3
  
  /**
   * Receives the cards drawn from mainPack and sits at index 1 of allStacks. It is created in
   * createMainPackImage and restored from the "mainOpenPack" key.
   */
  CardSelectionHand wastePile;
         
  /**
   * Round id taken from start messages: the internet start always stores it, the local start only
   * when it is still negative.
   */
  int roundId=0;
  /**
   * Best scores per draw mode: record[0] for one-card draws and record[1] for three-card draws.
   */
  KlondikeStats calc;
  /**
   * Number of players counted as out. Once it equals gameKlondikePlayers-1 and this player has not
   * won, this player sends a win message.
   */
  int lostPlayers=0;
  /**
   * While autoActive is true, updateGame runs autoMove instead of the connection check. autoMoving
   * stops a nested autoMove call.
   */
  boolean autoActive=false, autoMoving;
  /**
   * Message queue size the host saw last time. A drop in size is counted as players who
   * disconnected.
   */
  int cachedStockCount=0;
  /**
   * Seconds until the next silence check. The first check comes after 5 seconds and later ones
   * every 3.
   */
  float connectionCheckTimer=5;
  /**
   * True only until the first startDeal on a host. That first deal sends each player its own id,
   * and later deals broadcast without ids.
   */
  boolean dealPending = true;
  /**
   * autoMove counts this down and makes a move when it reaches 0, then reloads it from
   * autoMoveDelay.
   */
  float autoMoveTimer=0;
  float autoMoveDelay=0.3f;
  /**
   * commitMove sets it to 1 over half the number of cards not yet home.
   */
  float scoreStep = 0.005769231f;
  float bonusTime;
  /**
   * blocked stops message handling. waitingForDialog holds back the online timer while the name
   * dialog is open. dialogDone makes the start button work only once.
   */
  boolean blocked, waitingForDialog, dialogDone;
  /**
   * Sent when the start button of the name dialog is pressed.
   */
  Object pendingMessage = new cSocketMessage.PlayerReadyMessage();
  
  // ============================================================================
  // Initialization & IO
  // ============================================================================

  public KlondikeGame(CardGame game)
    {
    super(game);
    bonusTime = 0;
    // The id carries the draw count, so three-card games get "klondike3".
    gameId = "klondike"+this.game.settings.klondikeOpenCards;
    calc = (KlondikeStats)this.game.getGameRules(cSettings.GAME_TYPE.KLONDIKE);
    if (isOnline && this.game.messageQueue!=null) {
        // Sets the baseline for disconnect detection in handleServerMessage.
        cachedStockCount = this.game.messageQueue.getSize();
      }
    }
    
  @Override
  protected boolean loadBoard(Preferences prefs) 
    {
    // The waste is loaded before the base board, and a failure at either step makes the whole load
    // fail.
    if (!loadPack("mainOpenPack", wastePile, prefs, false)) return false;
    if (!super.loadBoard(prefs)) return false;
    return true;
    }

  @Override
  boolean restoreState(Preferences prefs) 
    {
    boolean restored = super.restoreState(prefs);
    if(!restored) return false;
      
    // Keeps the current draw setting when the saved state has no value for it.
    if(prefs.contains("klondikeOpenCards")) {
        game.settings.klondikeOpenCards = prefs.getInteger("klondikeOpenCards", 1);
      }
    autoActive = prefs.getBoolean("autoActive", false);
        
    return true;
    }
    
  @Override
  void saveState(Preferences prefs) 
    {
    super.saveState(prefs);
    // Writes the same keys that restoreState reads back.
    prefs.putInteger("klondikeOpenCards", game.settings.klondikeOpenCards);
    prefs.putBoolean("autoActive", autoActive);
    }
  
  @Override
  protected void saveBoard(Preferences prefs) 
    {
    super.saveBoard(prefs);
    savePack("mainOpenPack", wastePile, prefs);
    }
  
  // ============================================================================
  // Board Building & Layout
  // ============================================================================
  
  @Override
  protected void buildAllStackArray() 
    { // Stock + Waste + Homes + Columns
    // Slot layout is stock at 0, waste at 1, homes next, then columns. With 4 homes and 7 columns
    // that gives 13 slots, and the columns take indices 6 to 12. setIndex keeps each pile's index
    // equal to its array position.
    allStacks = new CardSelectionHand[2+homeStacks.length+columns.length];
    allStacks[0] = mainPack;
    mainPack.setIndex(0);
    allStacks[1] = wastePile;
    wastePile.setIndex(1);
    for (int i=0; i < homeStacks.length; i++) 
        {
        allStacks[2+i] = homeStacks[i];
        homeStacks[i].setIndex(2+i);
        }
    for (int i=0; i < columns.length; i++) 
        {
        allStacks[2+homeStacks.length+i] = columns[i];
        columns[i].setIndex(2+homeStacks.length+i);
        }
    }

  @Override
  protected void createMainPackImage() 
    {
    // The waste has to exist before layoutWastePile runs below. That call places it against the
    // stock that super.createMainPackImage has built.
    wastePile = new CardSelectionHand();
    float wastePileX = cardSize.width * 0.9f / 2f;
    wastePile.setPosition(wastePileX, 0f);
    wastePile.setSpacing(3);

    super.createMainPackImage();
    layoutWastePile();
    }
  
  @Override
  protected Vector2 getUndoPosition() 
    {
    // On wide screens the undo button goes 0.7 scaled card heights below the stock centre,
    // otherwise 0.65 above it.
    if (game.isWideScreen())
        return new Vector2(20f, mainPack.getCenterY()-cardSize.height*this.getCardScale()*0.7f);
    else
        return new Vector2(20f, mainPack.getCenterY()+cardSize.height*this.getCardScale()*0.65f);
    }
  
  @Override
  protected Vector2 getLampPosition() 
    {
    if (game.isWideScreen() || scoreLabel==null)
        return new Vector2(game.clampScale(1.7f)*90f, game.clampScale(1.7f)*260f);
    else
        return new Vector2(game.clampScale(1.7f)*500f, scoreLabel.getY(Align.center)+game.clampScale(1.7f)*5f);
    }
  
  @Override
  protected Vector2 getAutoButtonPosition() 
    {
    if (game.isWideScreen() || scoreLabel==null)
        return new Vector2(game.clampScale(1.7f)*90f, game.clampScale(1.7f)*120f);
    else
        return new Vector2(game.clampScale(1.7f)*300f, scoreLabel.getY(Align.center));
    }
  
  @Override
  protected Vector2 getScorePosition() 
    {
    if (game.isWideScreen() || scoreLabel==null)
        return new Vector2(game.clampScale(1.7f)*90f, game.clampScale(1.7f)*400f);
    else
        return new Vector2(game.clampScale(1.7f)*740f, scoreLabel.getY(Align.center)-game.clampScale(1.7f)*5f);
    }
  
  @Override
  protected int getBasePoints() 
    {
    // Three-card games start from 150 base points and one-card games from 100.
    return (game.settings.klondikeOpenCards > 1) ? 150 : 100;
    }   
  
  protected void layoutWastePile() 
    {
    // Until the stock exists there is nothing to place the waste against.
    if (mainPack == null) return; 
    CardSelectionHand tableauSlot = mainPack;
    float padding = cardSize.width * 1.1f * this.getCardScale();
    float wasteWidth = cardSize.width * 0.8f * this.getCardScale();
    // The waste begins 1.1 scaled card widths to the right of the stock and spans the stock's
    // width plus another 0.8 card widths.
    wastePile.setBounds(tableauSlot.getMinX() + padding, tableauSlot.getMinY(), 
                        tableauSlot.getMaxX() + padding + wasteWidth, tableauSlot.getMaxY());
    wastePile.setBackground(mainPack.getTexture());
    wastePile.setScale(this.getCardScale());
    wastePile.layoutAll(true); 
    }

  @Override
  protected void relayout()
    {
    super.relayout();
    // Runs after super.relayout because the waste bounds come from the stock's new bounds.
    layoutWastePile();
    }
  
  @Override
  protected SlotData getColumnLayout() 
    {
    SlotData config = new SlotData();
    config.index = 7; 
    config.width = game.isWideScreen() ? 1f : 0f; 
    config.height = 0f; 
    config.scale = game.isWideScreen() ? 1.05f : 1.0f; 
    return config;
    }
    
  @Override
  protected ScaleData getHomeLayout() 
    {
    ScaleData layout = new ScaleData();
    layout.count = 4;
    layout.loop = true; 
    if (game.isWideScreen()) 
      {
      layout.duration = mainPack.getCenterY();  
      // The home row is placed down from the top by 4.4 scaled card widths on wide screens and 3.5
      // otherwise, times a factor of 1 - (1 - homeSpacing)/2. For example, homeSpacing 1 gives a
      // factor of 1 and homeSpacing 0 gives 0.5.
      layout.delay = getMaxHeight() - (cardSize.width * this.getCardScale() * 4.4f * (1f - ((1f - homeSpacing) * 0.5f)));
      } 
    else 
      {
      layout.duration = mainPack.getCenterY();  
      layout.delay = getMaxHeight() - (cardSize.width * this.getCardScale() * 3.5f * (1f - ((1f - homeSpacing) * 0.5f)));
      }
    return layout;
    }
  
  @Override
  protected ScaleData getFreeCellLayout() 
    {
    ScaleData config = new ScaleData();
    // A count of 0 gives this board no free cells.
    config.count = 0;
    return config;
    }
  
  // ============================================================================
  // Game Loop & Actions
  // ============================================================================
  
  @Override
  public void updateGame(float delta)
    {
    // When paused the method returns before auto-play, the network and the timer.
    if(paused) return;
    if(autoActive) 
        {
        if(!autoMoving)
            {
            autoMoving=true;
            // Auto-play takes the place of the connection check for this frame, though the
            // messages and the base update below still run.
            autoMove(delta);
            autoMoving=false;
            }
        }
    else if(game.networkClient!=null && game.networkClient.isConnected() && game.settings.internetGame && !connectionLost)
        {
        connectionCheckTimer -= delta;
        if(connectionCheckTimer <= 0)
            {
            connectionCheckTimer = 3;
            long silence = System.currentTimeMillis()-game.networkClient.getLastReceiveTime();
            // Past 15 seconds of silence the warning is shown again at every 3-second check.
            if(silence > 15000) 
                showMessage(new String[]{"Пропадает связь", "Пропадае зв'язок", "Connection lost"});
            // After 2 minutes a server game marks the connection lost and skips the rest of this
            // frame.
            if(silence > 120000 && game.settings.internetServerGame) 
                { // 2 min timeout
                connectionLost = true;
                return;
                }
            }
        }
    // handleServerMessage returns true only when the base handler used the message, and in that
    // case the base update is skipped for this frame.
    if (!blocked && handleServerMessage()) return; 
    super.updateGame(delta);
    
    // The countdown runs only online, while no dialog is open, before game over, and once
    // startDeal has set startTime2.
    if(!waitingForDialog && isOnline && !gameOver && startTime2>0) 
      {
      long timeLeft = startTime2 - elapsedTime;
      // In a local network game, running out of time sets gameOver and gameWon, counts this player
      // in lostPlayers and sends a Lost message.
      if(game!=null && !game.settings.internetGame && timeLeft<0) 
        {
        gameOver=true;
        gameWon = true;
        lostPlayers++;
        sendMessage(new GameKlondikeLostMessage());
        endGame(1);
        }
      updateTimer();
      }
    }
  
  boolean handleServerMessage()
    {
    if(game.networkClient!=null)
      {
      // At most one pending message is handled per call.
      Object msg0 = game.getPendingResult();
      if(msg0==null) return false;
      if (super.handleMessage(msg0)) return true;
      if(msg0.getClass()==GameKlondikeWinMessage.class) 
        {
        GameKlondikeWinMessage msg = (GameKlondikeWinMessage)msg0;
        unusedTime = msg.time;
        // Another player's win puts every other player out.
        lostPlayers = game.settings.gameKlondikePlayers-1;
        if(!gameOver) endGame(1);
        gameWon = true;
        gameOver = true;
        }
      else 
      if(msg0.getClass()==GameKlondikeLostMessage.class) 
        {
        lostPlayers++;
        // When the last remaining opponent reports a loss, this player sends a win carrying its
        // own remaining time.
        if(!gameWon && lostPlayers==game.settings.gameKlondikePlayers-1) 
          {
          if(!gameOver) endGame(0);
          cSocketMessage.GameKlondikeWinMessage msg = new cSocketMessage.GameKlondikeWinMessage();
          msg.time = startTime2-elapsedTime;
          sendMessage(msg);
          gameOver = true;
          }
        }
      else 
      if(msg0.getClass()==GameKlondikeUndoMessage.class) 
        {
        GameKlondikeUndoMessage msg = (GameKlondikeUndoMessage)msg0;
        // Undo shifts startTime later by msg.sec seconds and a home move shifts it earlier. sec 5
        // moves it by 5000 ms, which changes the elapsed time onGameWon measures.
        startTime+=msg.sec*1000;
        }
      else 
      if(msg0.getClass()==GameKlondikeHomeMessage.class) 
        {
        GameKlondikeHomeMessage msg = (GameKlondikeHomeMessage)msg0;
        startTime-=msg.sec*1000;
        }
      else         
      if(msg0.getClass()==StartRoundKlondikeMessage.class) 
        {
        StartRoundKlondikeMessage msg2 = (StartRoundKlondikeMessage)msg0;
        restartGame();
        if(msg2.cards!=null) 
          {
          // Caps the copy at 52 cards and at both the message length and the stock size, so a
          // short array or a short stock cannot overrun.
          int dealCount = Math.min(52, Math.min(msg2.cards.length, mainPack.size()));
          for (int di = 0; di < dealCount; di++) 
            {
            int cardIdx = msg2.cards[di];
            if (cardIdx < 0) continue;
            // Decodes the code built in startDeal (suit * cardsPerSuit + power). With 13 per suit,
            // code 27 gives suit 2 and rank 1.
            int suit = cardIdx / numRanks;
            int rank = cardIdx % numRanks;
            // Codes with no texture are skipped, and that card keeps its current face.
            if (suit >= cardRegions.length || cardRegions[suit] == null || rank >= cardRegions[suit].length) continue;
            mainPack.get(di).setFace(cardRegions[suit][rank], suit, rank);
            }
          }
        
        if(roundId<0) 
          roundId = msg2.id;
        // Deals the tableau from the stock after the faces are set, then lays out the board.
        createHomeStacks();
        layoutAll();
        }
      else 
      if(msg0.getClass()==StartRoundKlondikeMessageInternet.class) 
        {
        StartRoundKlondikeMessageInternet msg2 = (StartRoundKlondikeMessageInternet)msg0;
        int id = msg2.id;
        roundId = id;
        for(int i=0; i<game.settings.gameKlondikePlayers; i++) 
          {
          // Names are rotated so that slot 0 holds this player's name. With 3 players and id 2,
          // the slots get names[2], names[0] and names[1].
          if(msg2.names!=null && id>=0 && id<msg2.names.length) 
            playerNames[i] = msg2.names[id];
          if(++id>=game.settings.gameKlondikePlayers) id=0;
          }
        showNameDialog();
        // Returns false so the base update still runs while the name dialog is open.
        return false;
        }
      }
    else if(game.messageQueue!=null) 
      {
      // A host handles one envelope per call and passes the sender's id to broadcast when it
      // relays the message.
      MessageQueue.Envelope envelope = game.messageQueue.takeEnvelope();
      if (envelope != null)
        {
        if(envelope.payload.getClass()==GameKlondikeWinMessage.class) 
          {
          cSocketMessage.GameKlondikeWinMessage msg = (cSocketMessage.GameKlondikeWinMessage)envelope.payload;
          lostPlayers = game.settings.gameKlondikePlayers-1;
          unusedTime = msg.time;
          if(!gameOver) endGame(1);
          gameWon = true;
          gameOver = true;
          broadcast(msg, envelope.id);
          }
        else 
        if(envelope.payload.getClass()==GameKlondikeLostMessage.class) 
          {
          cSocketMessage.GameKlondikeLostMessage msg = (cSocketMessage.GameKlondikeLostMessage)envelope.payload;
          lostPlayers++;
          if(!gameWon && lostPlayers==game.settings.gameKlondikePlayers-1) 
            {
            cSocketMessage.GameKlondikeWinMessage msg2 = new cSocketMessage.GameKlondikeWinMessage();
            // Like the client branch, this win carries the time remaining (startTime2 -
            // elapsedTime) and not the elapsed time.
            msg2.time = startTime2-elapsedTime;
            sendMessage(msg2);
            gameOver = true;
            }
          broadcast(msg, envelope.id);
          }
        else 
        if(envelope.payload.getClass()==GameKlondikeHomeMessage.class) 
          {
          cSocketMessage.GameKlondikeHomeMessage msg = (cSocketMessage.GameKlondikeHomeMessage)envelope.payload;
          startTime-=msg.sec*1000;
          broadcast(msg, envelope.id);
          }
        else 
        if(envelope.payload.getClass()==GameKlondikeUndoMessage.class) 
          {
          cSocketMessage.GameKlondikeUndoMessage msg = (cSocketMessage.GameKlondikeUndoMessage)envelope.payload;
          startTime+=msg.sec*1000;
          broadcast(msg, envelope.id);
          }
        }
      else if(cachedStockCount>game.messageQueue.getSize()) // A player disconnected
          {
          // Each missing queue entry counts as one lost player. For example, a drop from 3 to 1
          // adds two losses and broadcasts two Lost messages.
          int lostCount = cachedStockCount - game.messageQueue.getSize();
          for(int i=0; i<lostCount;i++) 
            {
            lostPlayers++;
            if(!gameWon && lostPlayers==game.settings.gameKlondikePlayers-1) 
              {
                cSocketMessage.GameKlondikeWinMessage msg2 = new cSocketMessage.GameKlondikeWinMessage();
                msg2.time = startTime2-elapsedTime;
                sendMessage(msg2);
                gameOver = true;
              }
            broadcast(new cSocketMessage.GameKlondikeLostMessage(), -1);
            }
          cachedStockCount = game.messageQueue.getSize();
        }
      }
    return false;
    }
  
  @Override
  protected void setupMainPack() 
    {
    super.setupMainPack();
    for (int i = 0; i < mainPack.size(); i++) 
        mainPack.get(i).setTouchable(Touchable.disabled);
    // Clearing first stops listeners from piling up, since a recycle calls setupMainPack again.
    mainPackImage.clearListeners();
    mainPackImage.addListener(new ClickListener() 
        {
        private long lastClick;
        @Override
        public void clicked(InputEvent event, float x, float y)
          {
          if(gameOver) return;
          long now = System.currentTimeMillis();
          // Clicks less than 600 ms apart are ignored. setupMainPack installs a new listener, so the
          // timestamp starts from 0 again after a recycle.
          if(now-lastClick<600) return;
          lastClick = now;
          
          if(mainPack.size()>0)
            {
            numTurns++;

            MoveRecord move = new MoveRecord();
            moveHistory.add(move);
            move.source = mainPack;
            move.target[0] = wastePile;
            // count ends up holding the number of cards actually moved. With 2 cards left in a
            // three-card game it is 2.
            move.count = 0;
            showUndoButton();

            move.turnLast = false;
                
            boolean playSound = false;
                
            for (int i = 0; i < game.settings.klondikeOpenCards; i++) 
              {
              if (mainPack.size() > 0) 
                {
                CardImage card = mainPack.removeLast();
                if (card != null) 
                  {
                  wastePile.add(card);
                  move.count++;
                  playSound = true;
                  }
                }
              }
                
            // Only the cards just drawn are touched, counted back from the waste top by
            // move.count. They get faceUp false, the same flag the playable column tops get in
            // createHomeStacks.
            for (int n=0;n<move.count;n++) 
              {
              CardImage card = wastePile.get(wastePile.size()-1-n);
              if (card != null) card.setFaceUp(false); 
              }

            // Every waste card is made untouchable, and then only the new top card gets listeners
            // back.
            disableWastePile();
            playWasteTop();
              
            if(playSound)
              game.playSound(game.assets2.dealCardSound);
            }
          else if(wastePile.size()>0) 
            {
            // Recycle
            MoveRecord move = new MoveRecord();
            moveHistory.add(move);
            move.source = wastePile;
            move.target[0] = mainPack;
            move.count = 0;
            showUndoButton();

            move.turnLast = false;
                
            numTurns++;
            int c = wastePile.size();
            // Taking each card from the waste top and adding it to the stock reverses the pile.
            // Since removeLast draws from the stock's end, the next pass deals the cards in the
            // same order as before.
            for (int i = 0; i < c; i++) 
              {
              CardImage card = wastePile.removeLast();
              card.faceUp = true;
              move.count++;
              mainPack.add(card);
              }
            // The recycle penalty is pointsStep*20, tripled in a server game and divided by the
            // draw count. With pointsStep 2, a one-card game loses 40 and a three-card game about
            // 13.3.
            float pointsToAdd = pointsStep*20f*(game.settings.internetServerGame ? 3f : 1f)*1.0f/game.settings.klondikeOpenCards;
            addScore(-pointsToAdd);
                
            // When the score reaches 0 or below, the game ends through endGame, which then sends a
            // Lost message because gameWon is set.
            if(getPoints()<=0) 
              {
              gameOver=true;
              gameWon=true;
              endGame();
              }
            else setupMainPack(); 
            }
          }
        });
      }

  @Override
  protected boolean canStackRun(CardImage card, CardImage targetTop, int col)
    {
    if (targetTop == null) {
        // On an empty column only power 1 can start a run.
        return card.getPower() == 1; 
      }

    // In this class faceUp true marks a card that is not in play: createHomeStacks sets it on the cards
    // under each column top, recycling sets it on cards going back to stock, and a target carrying
    // it refuses every card.
    if (targetTop.faceUp) return false;

    // Both cards must be of different colours.
    if (getCardColor(card) == getCardColor(targetTop)) return false;

    // Power 0 counts as one above 12, so it goes onto a 12.
    if (targetTop.getPower() == 12 && card.getPower() == 0) return true;

    // Otherwise the moved card must be exactly one power above the target's top card.
    return (card.getPower() - targetTop.getPower() == 1);
    }
  
  @Override
  protected void onBoardReady() 
    {
    super.onBoardReady();
    playWasteTop();
    }

  @Override
  void createHomeStacks()
    {
    for (int col = 0; col < columns.length; col++) 
      {
      // Column col gets col cards that are out of play and then one playable top card. Over seven
      // columns that is 21 such cards plus 7 tops, 28 cards dealt in all.
      for (int j = 0; j < col; j++) 
        {
        CardImage card = mainPack.removeLast();
        card.faceUp = true;
        columns[col].addCard(card);
        // hasTimer grows by one for each card out of play, 21 in all here. commitMove checks for
        // the end of the game only when hasTimer is 0.
        hasTimer++;
        }
      CardImage topCard = mainPack.removeLast();
      topCard.faceUp = false;
      columns[col].addCard(topCard);
      columns[col].layoutAll(true);
      }
    onBoardReady();
    }

  @Override
  void computeHints()
    {
    super.computeHints();
    for (int h=0; h < homeStacks.length; h++) 
      {
      CardSelectionHand homeStack = homeStacks[h];
      CardImage homeTop = homeStack.peek();
      // An empty home counts as 14 and a home topped by power 0 counts as 13, so homes fill
      // downward. An empty home takes only power 0 (read as 13), then power 12, and after that one
      // less each time, as in moveToFoundation.
      int homePower = 14;
      if (homeTop != null) homePower = homeTop.getPower()==0 ? 13 : homeTop.getPower();
      if (wastePile.size() != 0) 
        {
        CardImage card = wastePile.peek();
        int c = card.getPower();
        if(c==0) c=13;
        if(c>homePower) continue;
        // The waste top must be exactly one below the home value, and of the same suit unless the
        // home is empty.
        if(homePower-c!=1) continue;
        if (homeTop == null || homeTop.getSuit() == card.getSuit()) 
          {
          HintMove move = new HintMove();
          move.source = wastePile;
          move.target = homeStack;
          move.index = wastePile.size()-1;
          hintMoves[hintCount++] = move;
          }
        }
      }

    for (int i=0; i < columns.length; i++) 
      {
      CardSelectionHand column = columns[i];
      CardImage targetTop = column.peek();
      // An empty column counts as power 0, so it takes only power 1, as canStackRun
      // requires. A column topped by power 0 is skipped because no card counts as one above it.
      int p = 0;
      if(targetTop!=null) 
        {
        p = targetTop.getPower();
        if(p==0) continue;
        }
      if (wastePile.size() != 0) 
        {
        CardImage card = wastePile.peek();
        int cc = card.getPower();
        if(cc==0) cc=13;
        if(cc<p) continue;
        if(cc-p!=1) continue;
        // Suits 0-1 and suits 2-3 form two colour groups, and the hint needs one card from each.
        // For example, suit 1 on suit 3 passes and suit 0 on suit 1 fails.
        if (targetTop == null || ((targetTop.getSuit()>=2 || card.getSuit()>=2) && (targetTop.getSuit()<=1 || card.getSuit()<=1))) 
          {
          HintMove move = new HintMove();
          move.source = wastePile;
          move.target = column;
          move.index = wastePile.size()-1;
          hintMoves[hintCount++] = move;
          }
        }
      }
    // When nothing else can move, drawing from the stock is offered as the hint.
    if(hintCount==0 && mainPack.size()>0) 
      {
      HintMove move = new HintMove();
      move.source = mainPack;
      move.target = wastePile;
      move.index = mainPack.size()-1;
      hintMoves[hintCount++] = move;
      }
    }
  
  void updateTimeBonus(CardSelectionHand pile)
    {
    long now = System.currentTimeMillis();
    // Whole seconds since the last call. lastStartTime is reset even when no bonus is paid.
    long timeDiff = (now-lastStartTime)/1000;
    lastStartTime = now;
    // Pays a bonus only when the move raised the score: pointsStep minus the seconds taken, not
    // below 0, and doubled in three-card games. With pointsStep 5 and 3 seconds, that is 2 in a
    // one-card game or 7 in a three-card game.
    if(points2>pointsBeforeMove) 
      if(game.settings.klondikeOpenCards==1) addScore((int)Math.max(0,pointsStep-timeDiff));
      else addScore((int)Math.max(0,2*pointsStep-timeDiff));
    }      
  
  private void showNameDialog()
    {
    // Holds back the online timer in updateGame until the start button is pressed.
    waitingForDialog = true;
    dialogDone = false;
    
    OpponentListWindow dlg = new OpponentListWindow(game);
    dlg.addLines(playerNames);
    dlg.addStartButton(() -> 
      {
      if(!dialogDone) 
        {
        sendMessage(pendingMessage);
        dialogDone = true;
        waitingForDialog = false;
        dlg.remove();
        }
      });
    
    addToLayer(dlg, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    }


  @Override
    void endGame()
        {
        super.endGame();
        // When gameWon is set at this point, this player also counts itself as lost and tells the
        // others.
        if(gameWon) 
          {
          cSocketMessage.GameKlondikeLostMessage msg = new cSocketMessage.GameKlondikeLostMessage();
          lostPlayers++;
          sendMessage(msg);
          }
        }

  @Override
  void onGameWon() 
    {
    if(!isOnline) 
      {
      // Offline the bonus is 3600 minus the elapsed seconds, not below 0. For example, 600 seconds
      // gives 3000 points.
      long tempo=(3600-((System.currentTimeMillis()-startTime)/1000));
      addScore((int)Math.max(0l,tempo));
      if(points2>maxPoints) onNewBestScore();
      endGame();
      }
    else 
      {
      // Online the bonus is (700 - elapsed seconds) * pointsStep / 25. For example, 200 seconds
      // with pointsStep 2 gives 1000/25 = 40 points.
      long tempo = 700-((System.currentTimeMillis()-startTime)/1000);
      long points=(int)(pointsStep*(int)Math.max(0,tempo));
      addScore(points/25);
      endGame();
      if(game.settings.internetGame) 
        {
        cSocketMessage.WinMessage msg = new cSocketMessage.WinMessage();
        // Internet games report a rating of 1000000 + points2 + points/25, read after addScore has
        // run. Local games report the time remaining.
        msg.rating = (int)(1000000+points2+points/25);
        sendMessage(msg);
        }
      else 
        {
        cSocketMessage.GameKlondikeWinMessage msg = new cSocketMessage.GameKlondikeWinMessage();
        msg.time = startTime2-elapsedTime;
        sendMessage(msg);
        }
      }
    }
  
  @Override
  protected boolean isBoardCleared() 
    {
    // The board counts as cleared only when all the columns, the waste, the stock and any dragged
    // cards are empty.
    for (int i = 0; i < columns.length; i++) 
      if (columns[i].size() > 0) return false;
    if (wastePile.size() > 0) return false;
    if (mainPack.size() > 0) return false;
    if (draggedStack != null && draggedStack.size() > 0) return false;
    return true;
    }

  @Override
  protected boolean isHomeEnabled() { return true; }
  @Override
  protected boolean hasHomeStacks() { return true; }

  @Override
  void resetBoard()
    {
    // Switches auto-play on and removes the buttons and listeners, so the remaining cards go home
    // through autoMove.
    autoActive = true;
    hideAutoButton();
    hideUndoButton();
    clearAllListeners();
  }

  @Override
  protected Image createTableImage()
    {
    return createInfoButton("Klondike");
    }

  @Override
  void commitMove(CardSelectionHand pile) 
    {
    super.commitMove(pile);
    // The end checks run only once the stock and waste are empty and hasTimer is 0.
    if(hasTimer==0 && mainPack.size()==0 && wastePile.size()==0) 
      {
      if(isBoardCleared()) 
        {
        if(!gameOver) 
          {
          gameOver=true;
          onGameWon();
          }
        }
      else if(!autoActive)
        {
        showAutoButton();
        hideUndoButton();
        // For example, with 24 cards home half is 14 and scoreStep becomes 1/14. The 1/100 branch
        // covers the case of all 52 cards home.
        float half = (52f-cardsAtHome)/2f;
        if(half!=0) scoreStep = 1f/half;
        else scoreStep = 1f/100;
        autoMoveDelay=0.3f;
        }
      }
    // Runs after every committed move, whether or not the end checks passed.
    updateTimeBonus(pile);
    }
    
  void autoMove(float delta)
    {
    autoMoveTimer-=delta;
    if(autoMoveTimer>0) return;
    // each step waits a little less than the previous one
    autoMoveDelay = (autoMoveTimer = autoMoveDelay)-0.01f;
    for(int i=0; i<7; i++) 
      {
      CardImage newMove = columns[i].peek();
      if(newMove==null) continue;
      // A Home message is sent for each non-empty column checked, before moveToFoundation is tried
      // on it.
      if(game.settings.internetGame) 
        {
        sendMessage(new GameKlondikeHomeMessage());
        }
      if(moveToFoundation(newMove, columns[i])) 
        {
        addScore(pointsStep*3);
        // At most one card moves per step. The scan starts again from column 0 on the next step.
        break;
        }
      }
    // Auto-play stops once all 52 cards are home.
    if(cardsAtHome==52) autoActive=false;
    if(isBoardCleared() && !gameOver) 
      {
      gameOver = true;
      onGameWon();
      }
    }

  @Override
  protected void undoMove() 
    {
    if (isOnline) 
      {
      GameKlondikeUndoMessage msg = new GameKlondikeUndoMessage();
      // The last move record is read before super.undoMove runs, because that call may change
      // moveHistory.
      msg.sec = 10;
      // An undo costs 10 seconds, or 5 when the undone move went onto a home. The last record is
      // read before super.undoMove runs.
      if(!moveHistory.isEmpty()) 
        {
        MoveRecord move = moveHistory.get(moveHistory.size()-1);
        if(move.target!=null && move.target[0]!=null && isHomeStack(move.target[0])) 
          msg.sec = 5;
        }
      sendMessage(msg);
      }
    super.undoMove();
    // The undo button is hidden after each undo, so only one step can be undone until the next
    // move shows it again.
    hideUndoButton();
    }
  
  @Override
  boolean tryMoveSelectedTo(CardSelectionHand pile)
    {
    if(super.tryMoveSelectedTo(pile)) 
      {
      GameKlondikeHomeMessage msg = new GameKlondikeHomeMessage();
      msg.sec = 5;
      // Only moves onto a home send the 5-second message. A failed move sends nothing.
      if(isHomeStack(pile)) sendMessage(msg);
      // After a home move, onBoardReady runs again so the new waste top is played.
      onBoardReady();
      return true;
      }
    return false;
    }

  @Override
  void onNewGame()
    {
    // The stats slot is 1 for three-card draws and 0 otherwise, and the best score is raised only
    // when the current points are higher.
    int idx = (game.settings.klondikeOpenCards==3) ? 1 : 0;
    if(game.settings.klondikeOpenCards == 1) 
      {
      if(calc.record[0]<getPoints()) calc.record[0] = (int)getPoints();
      }
    else 
      {
      if(calc.record[1]<getPoints()) calc.record[1] = (int)getPoints();
      }
    recordStats(calc, idx);
    }

  @Override
  void resetGame()
    {
    super.resetGame();
    lostPlayers=0;
    autoMoveTimer=0;
    hideAutoButton();
    autoActive=false;
    if(wastePile!=null) wastePile.clear();
    if(isOnline && game.settings.internetGame) 
      {
      startPoints = game.settings.klondikeStartPoints;
      // Internet games base the step on the configured start points. For example, 300 start points
      // give pointsStep 2.
      pointsStep = startPoints/150f;
      setScore(startPoints);
      }
    if(!isOnline) 
      {
      // Offline the best score to beat comes from the record for the current draw mode.
      maxPoints = calc.record[0];
      if(game.settings.klondikeOpenCards==3) maxPoints = calc.record[1];
      }
    }
  
  @Override
  void startDeal()
    {
    if(game.messageQueue!=null)
      {
      if(dealPending) 
        {
        for(int i=0; i<game.messageQueue.getSize(); i++) 
          {
          cSocketMessage.StartRoundKlondikeMessage msg = new cSocketMessage.StartRoundKlondikeMessage();
          msg.id = (byte)i;
          
          for (int j = 0; j < mainPack.size(); j++) 
            {
            // Each card is coded as suit * numRanks + power and cast to a byte.
            // handleServerMessage decodes this for StartRoundKlondikeMessage.
            int cardCode = mainPack.get(j).getSuit() * numRanks + mainPack.get(j).getPower();
            msg.cards[j] = (byte)cardCode;
            }
          // On the first deal each queue entry gets the deck with its own id.
          sendToPlayer(i, msg);
          }
        }
      else 
        {
        cSocketMessage.StartRoundKlondikeMessage msg = new cSocketMessage.StartRoundKlondikeMessage();
        for (int j = 0; j < mainPack.size(); j++) 
          {
          int cardCode = mainPack.get(j).getSuit() * numRanks + mainPack.get(j).getPower();
          msg.cards[j] = (byte)cardCode;
          }
        broadcast(msg, -1);
        }
      dealPending=false;
      }
    if(isOnline) 
      {
      // The time limit is 180 seconds per player online and 300 seconds per player on a local
      // network. For example, 3 internet players get 540000 ms.
      if(game.settings.internetGame) startTime2 = 180000L*game.settings.gameKlondikePlayers;
      else startTime2 = 300000L*game.settings.gameKlondikePlayers;
      }
    }
  
  // ============================================================================
  // AI & Auto-Play
  // ============================================================================

  private boolean moveToFoundation(CardImage card, CardSelectionHand from) 
    {
    // Tries the four homes in order and places the card on the first that accepts it. The card
    // must be the top of from, because from.removeLast() takes it off.
    for (int i = 0; i < 4; i++) 
      {
      if (homeStacks[i].size() == 0) 
        {
        if (card.getPower() == 0) 
          {
          from.removeLast();
          homeStacks[i].add(card);
          return true;
          }
        } 
      else 
        {
        // A home's suit is the suit of its bottom card.
        if (card.getSuit() == homeStacks[i].get(0).getSuit()) 
          {
          if (homeStacks[i].size() == 1) 
            {
            if (card.getPower() == 12) 
              {
              from.removeLast();
              homeStacks[i].add(card);
              return true;
              }
            }
          else 
            {
            int top = homeStacks[i].peek().getPower();
            if (top-card.getPower() == 1) 
              {
              from.removeLast();
              homeStacks[i].add(card);
              return true;
              }
            }
          }
        }
      }
    return false;
    }
  
  // ============================================================================
  // Helper Methods
  // ============================================================================

  private void disableWastePile() 
    {
    // Makes every waste card untouchable so that playWasteTop can enable only the top card.
    for (int i = 0; i < wastePile.size(); i++) 
        wastePile.get(i).setTouchable(Touchable.disabled);
    }

  private void playWasteTop() 
    {
    if (wastePile.size() > 0) 
        attachCardListeners(wastePile.peek(), wastePile);
    }
  }
