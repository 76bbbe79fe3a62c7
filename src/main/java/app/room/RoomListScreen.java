/*
 * Shows the online rooms for one game type inside a modal dialog. For card games, two tabs split
 * the list into waiting rooms and running ones. Room data from the server goes through insertRoom.
 * It filters rooms by game code in matchesGame, then builds a RoomListItem in createRoom and files
 * it under its kind: bit 3 of specialBits set means running. A room is put on screen only when its
 * kind matches the current tab. visibleList points at the list the tab shows, and sorting,
 * agreement updates and clearing the screen act on it. Each size change re-lays out the backdrop,
 * container, tabs and buttons.
 */
package app.room;

import app.setup.options.GameSettingsFactory;
import app.setup.options.GameSetupDialog;

import app.game.LongBitmask;

import app.screens.InternetScreen;
import app.screens.NetworkScreen;
import app.screens.RulesScreen;

import app.settings.AgreedRulesDialog;

import app.ui.dialog.BackgroundPicker;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScrollList;

import app.game.ui.GameMenu;
import app.game.ui.GameTitles;

import app.ui.button.IconTextButton;
import app.ui.button.PressFeedbackImageButton;

import dialogs2.CreateRoomDialog;
import dialogs2.RoomTypeDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomListScreen extends ModalDialog {

  private PressFeedbackImageButton rulesButton;
  private RoomTypeDialog tournamentView;
  private PressFeedbackImageButton infoButton;
  private PressFeedbackImageButton boardButton;
  /**
   * True while the waiting tab is shown. It starts true, so rooms without the running bit are
   * displayed first.
   */
  private boolean waitingMode = true;
  private AgreedRulesDialog selectedRoom;
  private Image background;
  /**
   * Waiting rooms keyed by room id, kept alongside roomList. Removal and update by id look only
   * here.
   */
  private final Map roomActors = new HashMap();
  private final List roomList = new LinkedList();
  /**
   * Running rooms keyed by id. It is used to drop a running room that is already held, and it is
   * cleared each time the running tab opens.
   */
  private final Map pendingActors = new HashMap();
  private final List pendingList = new LinkedList();
  /**
   * Only ever set to roomList or pendingList itself, so sorting it reorders that list directly.
   */
  private List visibleList = roomList;
  private CreateRoomDialog registrationView;
  private IconTextButton createButton;
  private TabButton playingTab;
  private TabButton waitingTab;
  private final float tabSpacing = 100.0F;
  private ScrollList roomContainer = new ScrollList(0.0F);
  private final float baseWidth = 880.0F;
  private final float baseHeight = 800.0F;
  private final cSettings.GAME_TYPE gameType;
  private final InternetScreen lobby;
  private float topLimit;
  private float bottomLimit;


  public RoomListScreen(final CardGame g, cSettings.GAME_TYPE gameType, InternetScreen iScreen) {
    super(g, true, true);
    this.gameType = gameType;
    this.lobby = iScreen;
    addBackground();
    addCloseButton();
    // Runs before the tabs and buttons exist, which is why setSize checks each of them for null.
    updateSize();
    layout();
    setTitleScaled(new GameTitles(g).getTitle(gameType), 0.8F);
    // Read after updateSize has sized the backdrop, so both limits sit 5 units inside its top and
    // bottom edges.
    topLimit = background.getY(Align.top) - 5.0F;
    bottomLimit = background.getY(Align.bottom) + 5.0F;
    roomContainer.setPosition(15.0F, 25.0F);
    addActor(roomContainer);
    if (GameRules.isCardGame(gameType)){
      addTabs();
    }
    addButtons();
    addBackdropClickListener();
  }

  private void addTabs() {
    (waitingTab = new TabButton(game, game.localize("awaitStr")) {
      @Override
      public void onActivate() {
        // The mode check keeps the list already shown from being cleared and reloaded.
        if (waitingMode)
          return;
        showWaiting();
      }
    }).setSize(230.0F, 60.0F);
    // Kept in step with the same offsets in setSize, which repositions the tabs after every
    // resize.
    waitingTab.setPosition(background.getX(Align.left) + 160.0F, background.getY(Align.top)+5.0F, Align.bottomLeft);
    waitingTab.setSelected(true);
    addActor(waitingTab);

    (playingTab = new TabButton(game, game.localize("playingStr")) {
      @Override
      public void onActivate() {
        if (!waitingMode) return;
        showPlaying();
      }
    }).setSize(230.0F, 60.0F);
    playingTab.setPosition(background.getX(Align.right) - 160.0F, background.getY(Align.top)+5.0F, Align.bottomRight);
    addActor(playingTab);
  }

  private void removeRooms() {
    // Detaches items from the screen but keeps them in their lists and maps, so showWaiting can
    // put the waiting rooms back.
    for (Object room : visibleList) {
      ((RoomListItem) room).remove();
    }
  }

  private void addRoomActor(RoomListItem roomActor) {
    roomContainer.addItem(roomActor, 0.0F);
    // Runs each time an item goes on screen, including when showWaiting re-adds kept rooms.
    roomActor.initJoinButton(this);
  }

  private void addAllRooms() {
    for (Object room : visibleList) {
      addRoomActor((RoomListItem) room);
    }
    sortRooms();
  }

  private void addInfoButton() {
    infoButton = new PressFeedbackImageButton(this.game, this.game.skin.getRegion("backgroundIcon"));
    infoButton.setSize(52.8F, 60.0F);
    final RoomListScreen me = this;
    infoButton.setOnClick(new Runnable() {
      public void run() {
        me.openInfo(GameMenu.getBetType(gameType), false);
      }
    });
    addActor(infoButton);
  }

  private void addBoardButton() {
    boardButton = new PressFeedbackImageButton(this.game, this.game.skin.getRegion("boardIcon"));
    boardButton.setSize(52.8F, 60.0F);
    final RoomListScreen me = this;
    boardButton.setOnClick(new Runnable() {
      public void run() {
        me.openInfo(GameMenu.getAltBetType(gameType), true);
      }
    });
    addActor(boardButton);
  }

  private void addButtons() {
    addCreateButton();
    addRulesButton();
    if (GameMenu.getBetType(gameType) != BackgroundPicker.ContentFilter.NONE)
      addInfoButton();
    if (GameMenu.getAltBetType(gameType) != BackgroundPicker.ContentFilter.NONE)
      addBoardButton();
  }

  private void addCreateButton() {
    createButton = new IconTextButton(game, game.skin.getPatch("quadTabInactive9"));
    createButton.setSize(200.0F, 70.0F);
    createButton.setPosition(40.0F, getHeight() - 30.0F, Align.topLeft);
    createButton.setLabelText(game.localize("createStr"), 0.7F);
    createButton.getLabelCell().padBottom(createButton.getHeight() * 0.15F);

    // The click action is fixed here from the setting's value at construction. Registered server
    // players open the room type dialog, and others open the game settings.
    if (game.settings.internetServerGame) {
      final RoomListScreen me = this;
      createButton.setClickAction(new Runnable() {
        public void run() {
          me.openTournament();
        }
      });
    } else {
      final RoomListScreen me = this;
      createButton.setClickAction(new Runnable() {
        public void run() {
          me.openGameSettings();
        }
      });
    }
    addActor(createButton);
  }

  private void addBackground() {
    background = new Image(game.skin.getPatch("smallGrayRect9"));
    // When mainFlag is off, the backdrop is fully transparent but is still sized and used as the
    // layout reference for tabs and rooms.
    if (!game.mainFlag) {
      background.setColor(new Color(1.0F, 1.0F, 1.0F, 0.0F));
    }
    addActor(background);
  }

  private void addRulesButton() {
    rulesButton = new PressFeedbackImageButton(this.game, this.game.skin.getRegion(this.game.mainFlag ?
        "question" : "rulesIcon"));
    rulesButton.setSize(60F * (this.game.mainFlag ? 0.66F : 1F), 60F);
    final RoomListScreen me = this;
    rulesButton.setOnClick(new Runnable() {
      public void run() {
        me.openRules();
      }
    });
    addActor(rulesButton);
  }

  /**
   * Only waiting rooms are looked up here; removeRoomById checks the key first, so remove never
   * returns null.
   */
  private void removeRoom(int id) {
    Actor actor = (Actor) roomActors.remove(Integer.valueOf(id));
    actor.remove();
    roomList.remove(actor);
    if (waitingMode) {
      sortRooms();
    }
  }

  private void openInfo(BackgroundPicker.ContentFilter type, boolean isBoard) {
    BackgroundPicker picker = new BackgroundPicker(game, gameType);
    picker.populate(type, isBoard);
    game.getCurrentStage().addActor(picker);
    picker.toFront();
  }

  private void openTournament() {
    tournamentView = new RoomTypeDialog(game, gameType);
    game.getCurrentStage().addActor(tournamentView);
  }

  private void openGameSettings() {
    // Only registered server players can create Hold'em and Omaha rooms. Others get a toast and
    // nothing opens.
    if (gameType == cSettings.GAME_TYPE.HOLDEM ||
        gameType == cSettings.GAME_TYPE.OMAHA) {
      if (!game.settings.internetServerGame) {
        game.showToast(game.localize("registerOnlyStr"));
        return;
      }
    }
    // The three play-mode flags are reset before the setup dialog is built.
    game.settings.activeDiamond = false;
    game.settings.internetMoneyPlay = false;
    game.settings.internetChampionat = false;
    GameSetupDialog dialog = new GameSettingsFactory(game)
        .createGame(gameType, new GameSetupDialog.Callback2() {
          @Override
          public void onPlay() {
            // The create-room dialog opens only after the player confirms play in the setup
            // dialog.
            registrationView = new CreateRoomDialog(game, gameType);
            game.getCurrentStage().addActor(registrationView);
          }
        });
    // The factory can return null, in which case nothing is shown.
    if (dialog != null) {
      getParent().addActor(dialog);
    }
  }

  private void openRules() {
    String gameName = GameMenu.getGameName(gameType);
    NetworkScreen rulesView = new RulesScreen(this.game, gameName) {
      @Override
      public void onExit() {
        game.hideBanner();
      }
    };
    // Server messages that arrive while the rules screen is on top are handed to the lobby's
    // handler.
    rulesView.setDataListener(lobby::handleMessage);
    this.game.pushScreen(rulesView);
  }

  private void sortRooms() {
    // Orders the shown list by room id, highest first: ids 7, 12, 3 become 12, 7, 3.
    Collections.sort(visibleList, new Comparator() {
      public int compareRooms(RoomListItem first, RoomListItem second) {
        if (second.getRoomId() < first.getRoomId()) {
          return -1;
        }
        if (second.getRoomId() > first.getRoomId()) {
          return 1;
        }
        return 0;
      }

      @Override
      public int compare(Object o1, Object o2) {
        return compareRooms((RoomListItem) o1, (RoomListItem) o2);
      }
    });
  }

  private void updateRoom(cSocketMessage.UpdateRoomMessage message) {
    ((RoomListItem) roomActors.get(message.roomID)).updateFromMessage(message);
  }

  private void showPlaying() {
    removeRooms();
    // The running rooms are cleared so the server's fresh list can be added again, since
    // createRoom drops a running id it already holds.
    pendingList.clear();
    pendingActors.clear();
    waitingMode = false;
    visibleList = pendingList;
    waitingTab.setSelected(false);
    cSocketMessage.GetRoomsArrayMessage request = new cSocketMessage.GetRoomsArrayMessage();
    request.gameCode = InternetScreen.getGameCode(gameType);
    request.running = true;
    // Without a network client no request is sent, and the running list stays empty.
    if (game.networkClient != null) {
      game.networkClient.sendMessage(request);
    }
    game.getCurrentStage().addActor(game.rombAnimation);
  }

  private void showWaiting() {
    removeRooms();
    waitingMode = true;
    visibleList = roomList;
    playingTab.setSelected(false);
    // The waiting rooms were kept while the other tab was shown, so they are re-added and
    // re-sorted here.
    addAllRooms();
  }

  private RoomListItem createRoom(cSocketMessage.AddServerRoomMessageAddition roomInfo, long startTime) {
    final LongBitmask bm = new LongBitmask(roomInfo.specialBits);
    // Bit 3 of specialBits marks a room that is in progress. insertRoom reads it again to decide
    // whether the room is shown.
    boolean running = bm.isBitSet(3);
    // A running room whose id is already held is ignored, and insertRoom then adds nothing.
    if (running && pendingActors.containsKey(roomInfo.id))
      return null;
    final RoomListItem roomActor = new RoomListItem(game, startTime, roomInfo, gameType, background.getWidth()) {
      @Override
      public void onJoin(AgreedRulesDialog rules) {
        selectedRoom = rules;
      }
    };
    roomActor.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // Rooms marked registration-only refuse unregistered players with a toast. Otherwise, room
        // details are requested by room number.
        if (roomActor.isRegOnly() && (!game.settings.internetServerGame)) {
          game.showToast(game.localize("registerOnlyStr"));
        } else
        if (game.networkClient != null) {
          cSocketMessage.cGetRoomInfo request = new cSocketMessage.cGetRoomInfo(roomActor.getRoomNumber());
          game.networkClient.sendMessage(request);
        }
      }
    });
    if (running) {
      pendingActors.put(roomInfo.id, roomActor);
      pendingList.add(roomActor);
    } else {
      roomActors.put(roomInfo.id, roomActor);
      roomList.add(roomActor);
    }
    return roomActor;
  }

  private boolean matchesGame(cSocketMessage.AddServerRoomMessageAddition roomInfo) {
    byte gameCode = GameMenu.agreementIds[gameType.ordinal()];
    // code 4 is shared by Hold'em and Omaha; the special code tells them apart
    if (gameCode == 4) {
      if (gameCode == roomInfo.gameCode) {
        int code = roomInfo.specialCode;
        // A leading 10000 is stripped first. For example, 11200 becomes 1200, which is above 999,
        // so the room is Omaha. 10500 becomes 500, so it is Hold'em.
        if (code > 9999) {
          code -= 10000;
        }
        if (code > 999) {
          return gameType == cSettings.GAME_TYPE.OMAHA;
        }else {
          return gameType == cSettings.GAME_TYPE.HOLDEM;
        }
      }
    }
    // Reached when gameCode is not 4, or when the room's code differs from 4, in which case the
    // result is false.
    return (gameCode == roomInfo.gameCode);
  }

  private void updateSize(){
    if (game.isWideScreen()) {
      this.setSize(baseWidth, baseHeight);
    }else {
      this.setSize(baseWidth, baseHeight * 1.5F);
    }
    this.setOrigin(Align.center);
  }

  @Override
  protected void beforeLayout() {
    super.beforeLayout();
    // Re-applies the wide-screen or tall size before each layout pass.
    updateSize();
  }

  @Override
  protected void layout() {
    setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
  }

  public void addRoomsFromMap(ConcurrentHashMap roomsMap) {
    int i = 0;
    for (Object o : roomsMap.values()) {
      cSocketMessage.AddServerRoomMessageAddition roomInfo = (cSocketMessage.AddServerRoomMessageAddition) o;
      // Adding i gives each room in the batch its own start time. Sorting is deferred to one pass
      // after the loop.
      insertRoom(roomInfo, System.currentTimeMillis() + i++, false);
    }
    sortRooms();
  }

  public void addRoomsFromArray(cSocketMessage.AddServerRoomMessageAddition[] roomsList) {
    int i = 0;
    for (cSocketMessage.AddServerRoomMessageAddition roomInfo : roomsList) {
      insertRoom(roomInfo, System.currentTimeMillis() + i++, false);
    }
    sortRooms();
  }

  public void applyAgreed(cSocketMessage.agreedMessageNew message) {
    // Only the list on screen is searched, and every item with a matching room number receives the
    // agreement.
    for (Object room : visibleList) {
      final RoomListItem r = (RoomListItem) room;
      if (r.getRoomNumber() == message.roomID) {
        r.acceptAgreement(message);
      }
    }
  }

  public void addRoomDelayed(cSocketMessage.AddServerRoomMessageAddition roomInfo, long startTime) {
    insertRoom(roomInfo, startTime, true);
  }

  public void insertRoom(cSocketMessage.AddServerRoomMessageAddition roomInfo, long startTime, boolean sorted) {
    if (!matchesGame(roomInfo))
      return;
    RoomListItem roomActor = createRoom(roomInfo, startTime);
    if (roomActor == null)
      return;
    LongBitmask bm = new LongBitmask(roomInfo.specialBits);
    boolean running = bm.isBitSet(3);
    // A room goes on screen only if its kind matches the tab. For example, a waiting room (running
    // false) while waitingMode is true is shown, and a running room is not.
    if (waitingMode != running) {
      addRoomActor(roomActor);
      if (sorted) {
        sortRooms();
      }
    }
  }

  /**
   * Running rooms are not in roomActors, so removing one by id does nothing here.
   */
  public void removeRoomById(int id) {
    if (roomActors.containsKey(id))
      removeRoom(id);
  }

  @Override
  protected void setParent(Group newParent) {
    super.setParent(newParent);
    // Re-centres the dialog in the view whenever it is attached to a new parent.
    layout();
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    // The backdrop takes the height minus 160, and minus 70 more for card games to leave room for
    // the tabs. For a wide-screen card game this gives 800 - 160 - 70 = 570 high and 880 - 80 =
    // 800 wide, with the container at 810 by 570.
    float roomHeight = getHeight()-(20F+20F+60F+60F);
    if (GameRules.isCardGame(gameType))
      roomHeight -= 70F;
    // backdrop actor size sync
    background.setSize(getWidth() - 80.0F, roomHeight);
    background.setPosition(getWidth() * 0.5F, 50F, Align.bottom);
    // container size sync
    roomContainer.setSize(background.getWidth() + 10.0F, background.getHeight());
    //tabs position sync
    if (waitingTab != null) waitingTab.setPosition(
        background.getX(Align.left) + 160.0F, background.getY(Align.top) + 5.0F, Align.bottomLeft);
    if (playingTab != null) playingTab.setPosition(
        background.getX(Align.right) - 160.0F, background.getY(Align.top) + 5.0F, Align.bottomRight);
    if (rulesButton != null)
      rulesButton.setPosition(getWidth() - 125.0F, getHeight() - 31.0F, Align.topRight);
    if (infoButton != null)
      infoButton.setPosition(getWidth() - 195.0F, getHeight() - 31.0F, Align.topRight);
    if (boardButton != null)
      boardButton.setPosition(getWidth() - 275.0F, getHeight() - 33.0F, Align.topRight);
    if (createButton != null)
      createButton.setPosition(40.0F, getHeight() - 30.0F, Align.topLeft);
  }

  public void updateRoomById(cSocketMessage.UpdateRoomMessage message) {
    // Updates reach only waiting rooms. Running rooms are not looked up.
    if (roomActors.containsKey(message.roomID))
      updateRoom(message);
  }
}
