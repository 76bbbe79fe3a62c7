/*
 * Builds a tilted scoreboard sheet as a scene2d Group. The constructor draws the background, the
 * title and the hidden viewer and hint labels. addPlayers then adds one name label per player,
 * plus either one points label per player or, in 2x2 mode, one per team. addPlayers must run
 * before the points, name-colour and getPoints methods, because their arrays are created there.
 * Player IDs are rotated by GetLocalPlayerID so that the current player's (or team's) score sits
 * in slot 0, and _pointsNum mirrors the labels slot by slot.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.TextActor;

public class PointsList extends Group{
 private final int _numPlayers;

 private final boolean _g2x2;

 private TextActor[] _nameStr;
 private TextActor[] _pointsStr;
 private TextActor _numViewers;
 private TextActor _hintText;

 /**
  * Numeric copy of each points label, indexed by display slot after rotation rather than by player
  * ID.
  */
 private int[] _pointsNum;

 private final GdxGame _gdxGame;

 private String[] _viewersText = new String[] {"зрители: ", "глядачі: ", "audience: "};


 public PointsList(String title, GdxGame gdxGame, int numPlayers, boolean is2x2){
   _gdxGame = gdxGame;

   _g2x2 = is2x2;
   _numPlayers = numPlayers;

   CreateBaseList(title);
  }

 private void CreateBaseList(String title) {
   Texture baseTexture = _gdxGame.assets.LoadTexture("universal/list.png");
   TextureRegion region1 = new TextureRegion(baseTexture, 0, 0, 256, 340);
   Image listBase = new Image(region1);
   listBase.setSize(250, 290);
   listBase.setRotation(30);
   listBase.setPosition(220, 723, Align.center);
   addActor(listBase);

   TextActor text = new TextActor(_gdxGame.segoeFontBold, title);
   text.setColor(Color.BLACK);
   text.setScale(0.6f);
   text.setRotation(30);
   text.setPosition(90, 818, Align.center);
   addActor(text);

   _numViewers = new TextActor(_gdxGame.segoeFontBold, " ");
   _numViewers.setColor(Color.OLIVE);
   _numViewers.setScale(0.5f);
   _numViewers.setRotation(30);
   _numViewers.setPosition(190, 658, Align.center);
   _numViewers.setVisible(false);
   addActor(_numViewers);

   _hintText = new TextActor(_gdxGame.segoeFontBold, " ");
   _hintText.setColor(Color.FIREBRICK);
   _hintText.setScale(0.7f);
   _hintText.setRotation(30);
   _hintText.setPosition(180, 678, Align.center);
   _hintText.setVisible(false);
   addActor(_hintText);
 }

 /**
  * Zero or negative hides the label; otherwise the prefix is taken from _viewersText at the
  * GetLang() index.
  */
 public void setViewers(int numViewers) {
   if(numViewers <= 0){
     _numViewers.setVisible(false);
   }else {
     _numViewers.setText(_viewersText[_gdxGame.GetLang()] + numViewers);
     _numViewers.setVisible(true);
   }
 }

 public void addPlayers(String[] names) {
   if(_g2x2){
     _nameStr = new TextActor[_numPlayers];
     _pointsStr = new TextActor[2];
     _pointsNum = new int[2];

     int realPlayerNumber;
     for (int i = 0; i < _numPlayers; i++) {
       // Swaps players 1 and 2 so that partners sit on adjacent rows: rows 0 to 3 show names[0],
       // names[2], names[1] and names[3].
       realPlayerNumber = i == 1 ? 2 : i;
       realPlayerNumber = i == 2 ? 1 : realPlayerNumber;

       String name = names[realPlayerNumber];

       // Missing names become player_ plus the row index, and longer names are cut to nine
       // characters.
       if(name == null)
         name = "player_" + i;
       if(name.length() > 9)
         name = name.substring(0, 9);

       float num = i;
       // Rows 2 and 3 get an extra 0.3 step, which leaves a gap between the teams: row 2 lands at
       // x 20+2.3*14=52.2 and y 738-2.3*24=682.8.
       if(i > 1)
         num += 0.3f;

       TextActor textNick = new TextActor(_gdxGame.segoeFontBold, name);
       textNick.setColor(Color.BLACK);
       textNick.setScale(0.5f);
       textNick.setRotation(30);
       textNick.setPosition(20 + (num * 14), 738 - (num * 24) );
       addActor(textNick);
       _nameStr[i] = textNick;
     }

     for (int i = 0; i < 2; i++) {
       _pointsStr[i] = new TextActor(_gdxGame.segoeFontBold, "0");
       _pointsStr[i].setColor(Color.BLACK);
       _pointsStr[i].setScale(0.5f);
       _pointsStr[i].setRotation(30);
       _pointsStr[i].setPosition(232 + i * 31, 833 - (i * 55), Align.right);
       addActor(_pointsStr[i]);
     }
   }else {
     _nameStr = new TextActor[_numPlayers];
     _pointsStr = new TextActor[_numPlayers];
     _pointsNum = new int[_numPlayers];

     for (int i = 0; i < _numPlayers; i++) {
       String name = names[i];

       if(name == null)
         name = "player_" + i;
       if(name.length() > 9)
         name = name.substring(0, 9);

       TextActor textNick = new TextActor(_gdxGame.segoeFontBold, name);
       textNick.setColor(Color.BLACK);
       textNick.setScale(0.5f);
       textNick.setRotation(30);
       textNick.setPosition(20 + i * 14, 737 - i * 25);
       addActor(textNick);
       _nameStr[i] = textNick;

       _pointsStr[i] = new TextActor(_gdxGame.segoeFontBold, "0");
       _pointsStr[i].setColor(Color.BLACK);
       _pointsStr[i].setScale(0.5f);
       _pointsStr[i].setRotation(30);
       _pointsStr[i].setPosition(225 + i * 14, 843 - (i * 25), Align.right);
       addActor(_pointsStr[i]);
     }
   }
 }

 public int getNumPlayers() {
   return _numPlayers;
 }

 public boolean isGame2x2() {
   return _g2x2;
 }

 /**
  * playerID is a display slot here, and it is read back without rotation.
  */
 public int getPoints(int playerID){
   return _pointsNum[playerID];
 }

 /**
  * id is the row index, which in 2x2 mode follows the swapped order built in addPlayers.
  */
 public void setNameColor(int id, Color color) {
   _nameStr[id].setColor(color);
 }


 /**
  * The range check compares the unrotated ID with the slot count, which is 2 in 2x2 mode and
  * _numPlayers otherwise; the value is then stored in the rotated slot.
  */
 public void setPoints(int playerID, int points, int currentPlayerID) {
   if(playerID < 0 || playerID >= _pointsStr.length){
     return;
   }

   playerID = GetLocalPlayerID(playerID, currentPlayerID);

   _pointsStr[playerID].setText(points + "");
   _pointsNum[playerID] = points;
 }

 /**
  * points needs at least one entry per slot, and entry i is treated as player or team i.
  */
 public void setPoints(int[] points, int currentPlayerID) {
   for (int i = 0; i < _pointsStr.length; i++) {
     setPoints(i, points[i], currentPlayerID);
   }

 }

 /**
  * Writes the same value to every slot, so rotation does not change the result.
  */
 public void setPoints(int points, int currentPlayerID) {
   for (int i = 0; i < _pointsStr.length; i++) {
     setPoints(i, points, currentPlayerID);
   }
 }

 /**
  * Maps a player ID to a slot counted from the current player, wrapping once. In 2x2 mode, players
  * 0 and 2 fold to team 0 and players 1 and 3 fold to team 1. With four players, current 3 and
  * player 1: 1-3=-2, and adding 4 gives slot 2.
  */
 int GetLocalPlayerID(int playerID, int currentPlayer){
   int roundResultsListSize = getNumPlayers();

   if(_g2x2){
     roundResultsListSize = 2;

     if(currentPlayer == 0 || currentPlayer == 2){
       currentPlayer = 0;
     }else {
       currentPlayer = 1;
     }
   }

   playerID = playerID - currentPlayer;
   if(playerID < 0){
     playerID += roundResultsListSize;
   }
   return playerID;
 }

 /**
  * Nothing in this class hides the hint once it has been shown.
  */
 public void SetHint(String hint) {
   _hintText.setText(hint);
   _hintText.setVisible(true);
 }
}
