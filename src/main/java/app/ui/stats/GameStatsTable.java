/*
 * Draws a table of per-game statistics for the account shown in a profile dialog: a dark
 * background, four column headers and a scrolling list with one row per game. build has to run its
 * steps in a fixed order. computeSizes sets the sizes that createBackground uses, the headers are
 * placed against the background's top right corner, and addRows puts each cell under its header's
 * x position. Rating, wins and losses come from the account's stats array, and each entry's index
 * also picks the game type for its title.
 */
package app.ui.stats;

import app.cards.ShadowLabel;

import app.game.ui.GameTitles;

import app.screens.InternetScreen;

import app.ui.dialog.ScrollList;

import app.ui.profile.ProfileDialog;

import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class GameStatsTable extends Group {

  final CardGame game;
  private final ProfileDialog screenData;
  private final cSocketMessage.cPlayerAccountDataAdditionNew account;
  private float availableHeight;
  private int rowHeight;
  private ShadowLabel[] headers;
  private float tableWidth;
  private Image background;
  /**
   * It gets the background's height minus one row, which leaves room for the header labels above
   * the list.
   */
  private ScrollList rows = new ScrollList(0f);

  public GameStatsTable(CardGame game, ProfileDialog screenData) {
    this.game = game;
    this.screenData = screenData;
    account = screenData.getAccountData();
  }

  private ShadowLabel addHeader(String key, float x, int align) {
    ShadowLabel header = new ShadowLabel(game.boldFont, game.localize(key));
    header.setFontScale(0.55f);
    header.setColor(ThemeManager.textColor);
    // x is an offset from the background's right edge and is normally negative; y sits 8 units
    // below the background's top.
    header.setPosition(background.getX(Align.right)+x, background.getY(Align.top)-8f, align);
    addActor(header);

    return header;
  }

  private void computeSizes() {
    // For a dialog 1400 wide: 1400 - 390 = 1010, 90% of that is 909, which the cap lowers to 900.
    float width = screenData.getWidth() - 40f - 350f;
    rowHeight = 50;
    availableHeight = screenData.getTabBarTop();
    tableWidth = width * 0.9f;
    tableWidth = Math.min(tableWidth, 900f);
  }

  private void createBackground() {
    background = new Image(game.skin.getPatch("darkRect9"));
    // The height subtracts 20 plus half of 120, so 80 in all: a tab bar top of 700 gives 620, and
    // the row list then gets 570.
    background.setSize(tableWidth+10f, availableHeight-20f-0.5f*120f);
    setSize(background.getWidth(), background.getHeight());
    rows.setSize(background.getWidth(), background.getHeight()-rowHeight);

    addActor(background);
    addActor(rows);
  }

  private void addRows() {

    int count = 0;
    Color altColor = new Color(0.85f, 0.85f, 0.85f, 1f);

    for (int i = 0; i < account.stats.length; i++) {
      cSocketMessage.cGameStat stat = account.stats[i];
      if (stat == null) {
        continue;
      }
      RatingRow row = new RatingRow(game, background.getWidth(), rowHeight);
      Color color = Color.WHITE;
      // count numbers only the rows actually added, so the stripes keep alternating when null
      // stats or untitled games are skipped. Even rows get a grey background with white text; odd
      // rows keep the default background and use grey text.
      if (count % 2 == 0) {
        row.setColor(altColor);
        color = Color.WHITE;
      } else {
        color = altColor;
      }

      // The game type comes from the stat's array index i, not from count, so each position in
      // stats stands for one game.
      String name = new GameTitles(game).getTitle(InternetScreen.getGameType(i));
      if (name == null) {
        // Skips only this entry; later games with a title are still shown.
        continue;
      }
      row.addCell(name, headers[0].getX(Align.left), Align.left, color);
      // Number cells take the header's centre x, and RatingRow shifts each label by half its width
      // so it sits centred under the header.
      row.addCell("" + account.stats[i].rating, headers[1].getX(Align.center), Align.center, color);
      row.addCell("" + account.stats[i].win, headers[2].getX(Align.center), Align.center, color);
      row.addCell("" + account.stats[i].lost, headers[3].getX(Align.center), Align.center, color);
      rows.addItem(row, 0f);
      count++;
    }
  }

  void createHeaders() {
    headers = new ShadowLabel[4];
    // The game column starts 20 units in from the background's left edge; the three number columns
    // end 310, 170 and 10 units in from its right edge.
    headers[0] = addHeader("gameStr", -(background.getWidth() - 20f), Align.topLeft);
    headers[1] = addHeader("ratingStr", -310f, Align.topRight);
    headers[2] = addHeader("winsStr", -170f, Align.topRight);
    headers[3] = addHeader("lostsStr", -10f, Align.topRight);
  }

  public void build() {
    computeSizes();
    createBackground();

    createHeaders();
    addRows();
  }

}
