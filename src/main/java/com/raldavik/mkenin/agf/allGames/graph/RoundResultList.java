/*
 * Draws a round-results table as a scene2d Group. The table has a language-specific background
 * sized for two to five columns and an eggs badge with a multiplier. Each column has a points
 * label, a red addition label, an olive hint label and a dash image that is shown instead of a
 * zero. addPlayers must run after construction to create the columns; in 2x2 mode there are two
 * team columns, each listing two players. The array form of setPoints rotates the values so that
 * column 0 shows the current player or team. The move methods shift the child actors to slide the
 * table up or left and later restore it, and _deltaY and _deltaX record the offsets currently
 * applied.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.TextActor;

public class RoundResultList extends Group {
  private TextureRegion _lineTR;
  private TextureRegion _eggsTR;

  private final GdxGame _gdxGame;
  private final int _numPlayers;

  protected final boolean _g2x2;

  private Image roundResultBase;
  protected TextActor[] _roundResultPoints;
  protected Image[] _roundResultLines;
  private TextActor[] _roundResultPointsHint;
  protected TextActor[] _roundResultPointsAddition;

  private TextActor _eggGroupMultiplerText;
  private Group _eggGroup;

  private Vector2 _listPos;

  /**
   * _deltaX and _deltaY hold the offsets currently applied by the move methods; zero means the
   * table is at rest.
   */
  float _deltaX;
  float _deltaY;
  private final Color textColor = new Color(0.18f, 0.37f, 0.8f, 1);

  public RoundResultList(GdxGame gdxGame, int numPlayers, boolean is2x2){
    _g2x2 = is2x2;
    _gdxGame = gdxGame;
    _numPlayers = numPlayers;

    CreateBaseList(numPlayers);
  }

  private void CreateBaseList(int numPlayers) {
    // With more than five players this returns before anything is built, leaving _listPos, the
    // texture regions and the egg group null.
    if(numPlayers > 5)
      return;
    if(_g2x2)
      numPlayers = 2;

    // Width grows by 210 per player beyond two: 410 for 2, 620 for 3 and 1040 for 5. The same
    // value sets the texture region width, and minus half of it, for example -310 for three
    // players, is the leftward slide.
    int listWidth = 410 + (numPlayers - 2) * 210;
    String file = "universal/roundResult" + numPlayers;

    String name;
    // Language 0 picks the plain file, 1 picks the Ukr variant, and any other value picks the Eng
    // variant.
    if(_gdxGame.settings.language == 0){
      name = file + ".png";
    }else {
      if(_gdxGame.settings.language == 1){
        name = file + "Ukr.png";
      }else {
        name = file + "Eng.png";
      }
    }

    _listPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT - 70);

    Texture baseTexture = _gdxGame.assets.LoadTexture(name);
    _maxMoveLeft = -listWidth * 0.5f;

    TextureRegion region1 = new TextureRegion(baseTexture, 15, 9, listWidth, 354);
    roundResultBase = new Image(region1);
    roundResultBase.setSize(listWidth, 354);
    roundResultBase.setPosition(_listPos.x, _listPos.y, Align.center);
    roundResultBase.setTouchable(Touchable.disabled);
    addActor(roundResultBase);

    // The dash drawn for zero scores is cut from the same sheet, below the table region.
    _lineTR = new TextureRegion(baseTexture, 30, 410, 80, 17);

    Texture eggsTexture = _gdxGame.assets.LoadTexture("universal/eggs.png");
    _eggsTR = new TextureRegion(eggsTexture, 0, 0, 256, 167);

    IntiEggsImage();
  }

  /**
   * The badge stays hidden until showEggMuliply is called. Its text sits 25 units right of the
   * eggs image's centre, with their bottoms aligned.
   */
  private void IntiEggsImage() {
    _eggGroup = new Group();

    Image eggsImage = new Image(_eggsTR);
    eggsImage.setSize(90, 57);
    eggsImage.setPosition(_listPos.x - 20, _listPos.y - 30, Align.center);
    _eggGroup.addActor(eggsImage);

    _eggGroupMultiplerText = new TextActor(_gdxGame.segoeFontBold, " ");
    _eggGroupMultiplerText.setScale(0.75f);
    _eggGroupMultiplerText.setColor(textColor);
    _eggGroupMultiplerText.setPosition(eggsImage.getX(Align.center) + 25, eggsImage.getY(Align.bottom), Align.bottomLeft);
    _eggGroup.addActor(_eggGroupMultiplerText);

    _eggGroup.setVisible(false);
    addActor(_eggGroup);
  }

  public void addPlayers(String[] names) {
    if(_g2x2){
      // In 2x2 mode with fewer than four names, no column arrays are created.
      if(names.length >= 4) {
        AddPlayersNames2x2(names);
      }
    }else {
      _roundResultPoints = new TextActor[_numPlayers];
      _roundResultLines = new Image[_numPlayers];
      _roundResultPointsHint = new TextActor[_numPlayers];
      _roundResultPointsAddition = new TextActor[_numPlayers];

      // Columns are 190 apart, starting from a base moved 110 further left for each player beyond
      // two. With three players, the columns land at centre -204, centre -14 and, after the +28
      // nudge, centre +204.
      float baseX = _listPos.x - 94;

      switch (_numPlayers){
        case 3:
          baseX -= 110;
          break;
        case 4:
          baseX -= 220;
          break;
        case 5:
          baseX -= 330;
          break;
        default:
          break;
      }

      for (int i = 0; i < _numPlayers; i++) {
        float currentX = baseX + (i * 190);
        Vector2 startPoint = new Vector2( currentX, _listPos.y - 85);

        if(_numPlayers == 3 && i == 2){
          startPoint.x += 28;
        }

        if(_numPlayers == 4 && i == 2){
          startPoint.x += 20;
        }

        if(_numPlayers == 4 && i == 3){
          startPoint.x += 40;
        }

        String name = names[i];

        // Null names become player, and names are cut to ten characters.
        if(name == null)
          name = "player";
        if(name.length() > 10)
          name = name.substring(0, 10);

        // Each column stacks, from the top: the name (+140), the hint (+100), the red addition
        // (+40), and then the points label and the hidden dash sharing the base point.
        TextActor nameText = new TextActor(_gdxGame.segoeFontBold, name);
        nameText.setScale(0.5f);
        nameText.setColor(Color.BLACK);
        nameText.setPosition(startPoint.x, startPoint.y + 140, Align.center);
        addActor(nameText);

        _roundResultPointsHint[i] = new TextActor(_gdxGame.segoeFontBold, "0");
        _roundResultPointsHint[i].setScale(0.45f);
        _roundResultPointsHint[i].setColor(Color.OLIVE);
        _roundResultPointsHint[i].setPosition(startPoint.x, startPoint.y + 100, Align.center);
        addActor(_roundResultPointsHint[i]);

        _roundResultPoints[i] = new TextActor(_gdxGame.segoeFontBold, "0");
        _roundResultPoints[i].setScale(0.7f);
        _roundResultPoints[i].setColor(textColor);
        _roundResultPoints[i].setPosition(startPoint.x, startPoint.y, Align.center);
        addActor(_roundResultPoints[i]);

        _roundResultPointsAddition[i] = new TextActor(_gdxGame.segoeFontBold, " ");
        _roundResultPointsAddition[i].setScale(0.7f);
        _roundResultPointsAddition[i].setColor(Color.RED);
        _roundResultPointsAddition[i].setPosition(startPoint.x, startPoint.y + 40, Align.center);
        addActor(_roundResultPointsAddition[i]);

        _roundResultLines[i] = new Image(_lineTR);
        _roundResultLines[i].setSize(80, 17);
        _roundResultLines[i].setPosition(startPoint.x, startPoint.y, Align.center);
        _roundResultLines[i].setVisible(false);
        addActor(_roundResultLines[i]);
      }
    }
  }

  /**
   * Column i lists players i and i+2, so column 0 is the team of players 0 and 2 and column 1 is
   * the team of players 1 and 3. The two names sit at +145 and +110, which pushes the hint down to
   * +70.
   */
  private void AddPlayersNames2x2(String[] names) {
    _roundResultPoints = new TextActor[2];
    _roundResultLines = new Image[2];
    _roundResultPointsHint = new TextActor[2];
    _roundResultPointsAddition = new TextActor[2];

    float baseX = _listPos.x - 94;

    for (int i = 0; i < 2; i++) {
      float currentX = baseX + (i * 190);

      Vector2 startPoint = new Vector2( currentX, _listPos.y - 85);

      String name1 = names[i];
      String name2 = names[i + 2];

      if(name1 == null)
        name1 = "player";
      if(name2 == null)
        name2 = "player";

      if(name1.length() > 10)
        name1 = name1.substring(0, 10);

      if(name2.length() > 10)
        name2 = name2.substring(0, 10);

      TextActor nameText1 = new TextActor(_gdxGame.segoeFontBold, name1);
      nameText1.setScale(0.5f);
      nameText1.setColor(Color.BLACK);
      nameText1.setPosition(startPoint.x, startPoint.y + 145, Align.center);
      addActor(nameText1);

      TextActor nameText2 = new TextActor(_gdxGame.segoeFontBold, name2);
      nameText2.setScale(0.5f);
      nameText2.setColor(Color.BLACK);
      nameText2.setPosition(startPoint.x, startPoint.y + 110, Align.center);
      addActor(nameText2);

      _roundResultPointsHint[i] = new TextActor(_gdxGame.segoeFontBold, "0");
      _roundResultPointsHint[i].setScale(0.45f);
      _roundResultPointsHint[i].setColor(Color.OLIVE);
      _roundResultPointsHint[i].setPosition(startPoint.x, startPoint.y + 70, Align.center);
      addActor(_roundResultPointsHint[i]);

      _roundResultPoints[i] = new TextActor(_gdxGame.segoeFontBold, "0");
      _roundResultPoints[i].setScale(0.7f);
      _roundResultPoints[i].setColor(textColor);
      _roundResultPoints[i].setPosition(startPoint.x, startPoint.y, Align.center);
      addActor(_roundResultPoints[i]);

      _roundResultPointsAddition[i] = new TextActor(_gdxGame.segoeFontBold, " ");
      _roundResultPointsAddition[i].setScale(0.7f);
      _roundResultPointsAddition[i].setColor(Color.RED);
      _roundResultPointsAddition[i].setPosition(startPoint.x, startPoint.y + 40, Align.center);
      addActor(_roundResultPointsAddition[i]);

      _roundResultLines[i] = new Image(_lineTR);
      _roundResultLines[i].setSize(80, 17);
      _roundResultLines[i].setPosition(startPoint.x, startPoint.y, Align.center);
      _roundResultLines[i].setVisible(false);
      addActor(_roundResultLines[i]);
    }
  }

  /**
   * playerID is a column index. A zero shows the dash instead of a number, and any other value,
   * including a negative one, is printed.
   */
  public void setPoints(int playerID, int points) {
    if(playerID < 0 || playerID >= _roundResultPoints.length){
      return;
    }

    if(points == 0){
      _roundResultLines[playerID].setVisible(true);
      _roundResultPoints[playerID].setVisible(false);
    }else {
      _roundResultPoints[playerID].setText(points + "");
      _roundResultLines[playerID].setVisible(false);
      _roundResultPoints[playerID].setVisible(true);
    }
  }

  public void setPoints(int[] points, int currentPlayerID) {
    setPoints(points, null, currentPlayerID);
  }

  /**
   * Column i shows points[(start + i) mod size], where start is the current player or, in 2x2
   * mode, that player's team (0 for players 0 and 2, otherwise 1). With three players and current
   * 1, the columns get points[1], points[2] and points[0]. Hints are not rotated: column i shows
   * hint[i], and in 2x2 mode hint[2] or hint[3] is added, so hint then needs four entries.
   */
  public void setPoints(int[] points, int[] hint, int currentPlayerID) {
    int roundResultsListSize;
    int temp;

    if(_g2x2){
      roundResultsListSize = 2;

      if(currentPlayerID == 0 || currentPlayerID == 2){
        temp = 0;
      }else {
        temp = 1;
      }

    } else {
      roundResultsListSize = _numPlayers;
      temp = currentPlayerID;
    }

    _eggGroup.setVisible(false);

    for(int i = 0; i < roundResultsListSize; ++i) {
      // This calls the overridable setPoints, so a subclass receives column indexes here, not
      // player IDs.
      setPoints(i, points[temp]);

      if (hint != null) {
        int a = hint[i];
        if (_g2x2)
          a += i == 0 ? hint[2] : hint[3];
        _roundResultPointsHint[i].setText("" + a);
        _roundResultPointsHint[i].setVisible(true);
      } else {
        _roundResultPointsHint[i].setVisible(false);
      }

      ++temp;
      if (temp >= roundResultsListSize)
        temp = 0;
    }
  }

  /**
   * playerID is a raw column index, with no rotation and no range check.
   */
  public void setPointsHint(int playerID, String points) {
    _roundResultPointsHint[playerID].setText(points);
    _roundResultPointsHint[playerID].setVisible(true);
  }

  public void showEggMuliply(int viewersMul) {
    _eggGroupMultiplerText.setText("x" + viewersMul);
    _eggGroup.setVisible(true);
  }

  /**
   * Repeating the last delta does nothing, so the same shift is not applied twice. _deltaY keeps
   * only the latest value, and that value is what moveDown subtracts.
   */
  public void moveUp(float delta) {
    if(_deltaY == delta)
      return;
    _deltaY  = delta;
    moveUp(getChildren(), delta);
  }

  /**
   * Recurses into nested Groups such as the eggs badge and moves their leaf actors, not the group
   * itself. begin and end bracket the loop so that changes made during it go to a copy. n is read
   * from size because the returned array can be longer than the live child count.
   */
  public void moveUp(SnapshotArray<Actor> actors, float delta){
    Actor[] actorsArray = actors.begin();

    for(int i = 0, n = actors.size; i < n; i++) {
      Actor actor = actorsArray[i];
      if (actor instanceof Group)
        moveUp(((Group) actor).getChildren(), delta);
      else
        actor.moveBy(0, delta);
    }
    actors.end();
  }

  /**
   * Set in CreateBaseList to minus half the table width; it stays 0 when nothing was built.
   */
  private float _maxMoveLeft;

  /**
   * Moves only the direct children, so the eggs group moves as a whole. The shift is recorded, so
   * a second call does nothing until moveRight runs.
   */
  public void moveLeft() {
    if(_deltaX == _maxMoveLeft)
      return;

    _deltaX = _maxMoveLeft;

    SnapshotArray<Actor> actors = this.getChildren();
    Actor[] actorsArray = actors.begin();

    for (int i = 0, n = actors.size; i < n; i++) {
      Actor actor = actorsArray[i];
      actor.moveBy(_maxMoveLeft , 0);
    }
    actors.end();
  }

  /**
   * Undoes moveLeft by shifting back by the recorded _deltaX, then clears it.
   */
  public void moveRight() {
    if(_deltaX == 0)
      return;

    SnapshotArray<Actor> actors = this.getChildren();
    Actor[] actorsArray = actors.begin();

    for (int i = 0, n = actors.size; i < n; i++) {
      Actor actor = actorsArray[i];
      actor.moveBy(-_deltaX , 0);
    }
    actors.end();
    _deltaX = 0;
  }

  /**
   * Undoes moveUp by the stored _deltaY through the same recursive walk. _deltaY is cleared only
   * afterwards because the walk reads it.
   */
  public void moveDown() {
    if(_deltaY == 0)
      return;
    moveDown(getChildren());
    _deltaY = 0;
  }

  public void moveDown(SnapshotArray<Actor> actors){
    Actor[] actorsArray = actors.begin();

    for(int i = 0, n = actors.size; i < n; i++) {
      Actor actor = actorsArray[i];
      if (actor instanceof Group)
        moveDown(((Group) actor).getChildren());
      else
        actor.moveBy(0, -_deltaY);
    }
    actors.end();
  }

}
