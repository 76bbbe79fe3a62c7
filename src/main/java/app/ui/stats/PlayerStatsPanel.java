/*
 * Builds the statistics tab of a profile dialog as soon as the panel is constructed: a game
 * statistics table in the bottom right corner and a column of labels at x 50. Every label is
 * placed at a fixed offset below the dialog's tab bar top, which buildLayout stores in top before
 * anything else reads it. Reputation, reliability and trust come first, then the friend and
 * blacklist counts. Gold and diamond balances with icons follow, but only in internet server
 * games.
 */
package app.ui.stats;

import app.cards.ShadowLabel;

import app.profile.PresentUtils;

import app.screens.InternetScreen;

import app.ui.profile.ProfileDialog;

import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;

public class PlayerStatsPanel extends Group {

  private final CardGame game;
  private final ProfileDialog screenData;
  private final cSocketMessage.cPlayerAccountDataAdditionNew account;
  private float top;

  public PlayerStatsPanel(CardGame game, ProfileDialog screenData) {
    this.game = game;
    this.screenData = screenData;
    account = screenData.getAccountData();
    setSize(screenData.getWidth(), screenData.getHeight());
    // childrenOnly lets touches reach the table and its rows while the panel's own empty area
    // ignores them.
    setTouchable(Touchable.childrenOnly);

    buildLayout();
  }

  private void addCounts() {
    // Only the sizes of these lists are used, shown as counts of friends and blacklisted accounts.
    ArrayList friends = PresentUtils.toList(account.friends);
    ArrayList enemies = PresentUtils.toList(account.enemies);

    addLabel(game.localize("friendsStr")
      + ": "
      + friends.size(),
      50f, top-280f
    );
    addLabel(game.localize("blackStr")
      + " "
      + game.localize("listStr")
      + ": "
      + enemies.size(),
      50f, top-320f
    );
  }

  private void addResources() {
    cSettings settings = game.settings;

    // Each balance is shown when the server id belongs to a moderator or the balance is below 100;
    // a non-moderator with 100 gold or more sees no gold line.
    if(settings.internetServerGame) {
      if (InternetScreen.isModerator(settings.internetServerID) || account.gold < 100) {
        Image gold = new Image(game.skin.getRegion("coinIcon"));
        gold.setSize(49.5f, 50f);
        // Icons are centred at x 80, with their labels starting at x 140 on the icon's vertical
        // centre: gold 470 units below top, diamond 550.
        gold.setPosition(80f, top-470f, Align.center);
        addActor(gold);
        addLabel("" + account.gold, 140f, gold.getY(Align.center));
      }
      if (InternetScreen.isModerator(game.settings.internetServerID) || account.diamond < 100) {
        Image diamond = new Image(game.skin.getRegion("diamondIcon"));
        diamond.setSize(61.05f, 55f);
        diamond.setPosition(80f, top-550f, Align.center);
        addActor(diamond);
        addLabel("" + account.diamond, 140f, diamond.getY(Align.center));
      }
    }
  }

  private void addLabel(String text, float x, float y) {
    ShadowLabel label = new ShadowLabel(game.boldFont, text);
    label.setFontScale(0.7f);
    // Align.left anchors the label's left edge and vertical centre at (x, y), which is why callers
    // pass an icon's centre y.
    label.setPosition(x, y, Align.left);
    label.setColor(ThemeManager.backgroundColor);
    addActor(label);
  }

  private void buildLayout() {
    // top must be set first, because addStats, addCounts and addResources all measure their
    // positions from it.
    top = screenData.getTabBarTop();
    GameStatsTable table = new GameStatsTable(game, screenData);
    table.build();
    // The table was built just above, so its size is known and bottomRight puts its corner 50
    // units in from the panel's right and bottom edges.
    table.setPosition(getWidth()-50f, 50f, Align.bottomRight);
    addActor(table);
    addStats();
    addCounts();
    addResources();
  }

  private void addStats() {
    // Stays 100 while no game has been started. Otherwise finished / started * 100, truncated: 7 of 9
    // gives 77.
    int reliability = 100;
    int finished = account.finishGames;
    int started = account.startGames;
    if(started > 0) {
      // Nothing caps the result at 100: if finished is larger than started, say 12 of 10, this
      // gives 120.
      reliability = (int) (((float) finished / (float) started)*100);
    }
    addLabel(game.localize("reputationStr")
      + ": "
      + account.accountData.reputation,
      50f, top-60f
    );
    addLabel(game.localize("reliabilityStr")
      + " "
      + reliability,
      50f, top-100f
    );
    addLabel(game.localize("trustStr")
      + " "
      + account.trustRate,
      50f, top-140f
    );
  }

}
