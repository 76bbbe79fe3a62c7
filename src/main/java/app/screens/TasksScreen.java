/*
 * Lists day, week, month and special task panels built from one TasksMessage, with gold and
 * diamond badges in the header. On each frame, render polls one pending network result. A new
 * TasksMessage replaces the whole screen with a fresh TasksScreen that keeps the same list
 * selection. A balance update refreshes the badges and settings and is still forwarded to the
 * shared InternetScreen model. initUi sets rowHeight before building the panels, then builds the
 * badges and calls resize, which scales every panel to fit the view.
 */
package app.screens;

import app.ui.dialog.OptionList;

import app.bonus.AbstractBadge;
import app.bonus.CoinBuyButton;
import app.bonus.DiamondBuyButton;

import app.tasks.TaskPanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Iterator;

public class TasksScreen extends app.screens.NetworkScreen {

    private CoinBuyButton goldLabel;
    private DiamondBuyButton diamondLabel;

    /**
     * Derived from the header width minus 30 in initUi and resize; the panels are sized from it.
     */
    private float rowHeight;
    /**
     * Every TaskPanel created, kept so resize can rescale and reposition each one.
     */
    private Array panels = new Array();
    /**
     * Design width of a panel; resize divides the usable view width by it to get the scale.
     */
    private float rowWidth = 1000.0f;
    /**
     * Task data shared by all four panels.
     */
    private final cSocketMessage.TasksMessage message;

    private final InternetScreen model;

    public TasksScreen(CardGame game, cSocketMessage.TasksMessage json, InternetScreen parentScreen) {
        super(game, "tasksLines");
        this.message = json;
        this.model = parentScreen;
    }

    private void deliverMessage() {
        if (game.networkClient != null) {
            Object socketMessage = this.game.getPendingResult();
            if (socketMessage != null && !handleMessage(socketMessage)) {
                model.handleMessage(socketMessage);
            }
        }
    }

    /**
     * The panel is added both to the stage and as a list item. It needs rowHeight to be set
     * already.
     */
    private void addTaskPanel(String key, final TaskPanel.TaskPeriod period) {
        final TaskPanel taskPanel = new TaskPanel(this.game, this.message);
        taskPanel.setSize(this.rowWidth, this.rowHeight);
        taskPanel.init(period, this.list.getItemWidth(), rowHeight);
        this.stage.addActor(taskPanel);
        this.addListItem(key, taskPanel);
        this.panels.add(taskPanel);
    }


    /**
     * Returns true only for TasksMessage, so the model never gets that one; balance updates return
     * false and also reach the model.
     */
    private boolean handleMessage(Object socketMessage) {
        if (socketMessage != null) {
            if (socketMessage.getClass() == cSocketMessage.TasksMessage.class) {
                // The selection is captured before the screen is switched so the new screen can
                // reselect it.
                int i = list.getSelectedIndex();
                game.rombAnimation.remove();
                TasksScreen newCasuals = new TasksScreen(game, (cSocketMessage.TasksMessage) socketMessage, model);
                game.setScreen(newCasuals);
                newCasuals.restoreScroll(i);
                return true;
            } else if (socketMessage.getClass() == cSocketMessage.NumGoldMessageNew.class) {
                InternetScreen internetScreen = this.model;
                cSocketMessage.NumGoldMessageNew numGoldMessNewug = (cSocketMessage.NumGoldMessageNew) socketMessage;
                int coins = internetScreen.internetGold = numGoldMessNewug.gold;
                internetScreen.internetDiamond = numGoldMessNewug.diamond;
                this.goldLabel.setValue(coins);
                this.diamondLabel.setValue(this.model.internetDiamond);
                cSettings settings = this.game.settings;
                InternetScreen internetScreen2 = this.model;
                settings.internetGold = internetScreen2.internetGold;
                settings.internetDiamond = internetScreen2.internetDiamond;
            }
        }


        return false;
    }

    /**
     * The null check covers resize calls made before rebuildLabels has created the badge.
     */
    private void positionGoldLabel() {
        AbstractBadge badge = this.goldLabel;
        if (badge != null) {
            badge.setScale(this.game.clampScale(1.5f));
            this.goldLabel.setPosition(this.game.getViewWidth() - 40.0f, getHeaderPadding(), Align.right);
        }
    }

    @Override
    void onBack() {
        this.game.popScreenDefault();
        this.game.hideBanner();
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // The badges are rebuilt after a reload so they show the model's current balances.
        this.rebuildLabels();
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    public void rebuildLabels() {
        // Old badges are removed from the stage first, so repeated rebuilds do not stack actors.
        Actor oldGold = this.goldLabel;
        if (oldGold != null) {
            oldGold.remove();
        }
        Actor oldDiamond = this.diamondLabel;
        if (oldDiamond != null) {
            oldDiamond.remove();
        }
        this.goldLabel = new CoinBuyButton(this.game, null);
        this.goldLabel.setSize(310.0f, 65.0f);
        this.goldLabel.setOrigin(Align.right);
        // The gold badge is positioned first because the diamond badge is placed relative to its
        // left edge.
        this.positionGoldLabel();
        this.goldLabel.setValue(this.model.internetGold);
        this.stage.addActor(this.goldLabel);
        this.diamondLabel = new DiamondBuyButton(this.game, null);
        this.diamondLabel.setSize(200.0f, 65.0f);
        this.diamondLabel.setOrigin(Align.right);
        // 16 is Align.right, so the diamond badge's right edge sits 20 units left of the gold
        // badge's left edge.
        this.diamondLabel.setPosition(this.goldLabel.getX(Align.left) - 20.0f,
                getHeaderPadding(), 16);
        this.diamondLabel.setValue(this.model.internetDiamond);
        this.stage.addActor(this.diamondLabel);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void restoreScroll(int nItem) {
        OptionList item = this.list;
        // Does nothing if the list has not been built yet.
        if (item != null) {
            item.select(nItem);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        this.deliverMessage();
    }

    @Override
    public void resize(int width, int height) {
        // Skipped until the header exists, because rowHeight is taken from the header width.
        if (header != null) {
            super.resize(width, height);

            this.rowHeight = getHeaderWidth() - 30.0f;
            positionGoldLabel();
            Iterator it = this.panels.iterator();
            // Worked case: a view 800 wide gives 800 × 0.9 / 1000 = 0.72, so with a game scale
            // factor of 1 each panel is drawn at 0.72.
            float vw = game.getViewWidth() * 0.9f / rowWidth;
            float scl = Math.min(game.getScaleFactor(), vw);
            while (it.hasNext()) {
                final TaskPanel each = (TaskPanel) it.next();
                // The height is divided by the scale so that, once scaled, each panel appears
                // exactly rowHeight tall.
                each.setHeight(rowHeight / scl);
                each.setOrigin(Align.top);
                each.setScale(scl);

                if (game.isWideScreen()) {
                    // Wide layout: x is half the space left beside the list, moved one list width
                    // right when rightHand is false. For example, a stage 1920 wide with a list
                    // 400 wide gives 760, or 1160.
                    float w = (this.stage.getWidth() - this.list.getItemWidth()) * 0.5f;
                    if (!this.game.rightHand)
                        w += list.getItemWidth();
                    each.setPosition(w, rowHeight, Align.top);
                } else {
                    // Narrow layout: the panels are centred horizontally, 80 units below the
                    // list's bottom.
                    float tempY = this.list.getBottomY() - 80.0f;
                    each.setPosition(this.stage.getWidth() * 0.5f, tempY, Align.top);
                }
            }
        }
    }

    @Override
    public void initUi() {
        super.initUi();
        // rowHeight must be set before any addTaskPanel call sizes a panel from it.
        this.rowHeight = getHeaderWidth() - 30.0f;
        this.addTaskPanel("dayStr", TaskPanel.TaskPeriod.DAY);
        this.addTaskPanel("weekStr", TaskPanel.TaskPeriod.WEEK);
        this.addTaskPanel("monthStr", TaskPanel.TaskPeriod.MONTH);
        this.addTaskPanel("specialStr", TaskPanel.TaskPeriod.SPECIAL);
        this.rebuildLabels();
        // Runs the full layout once, now that the panels and badges exist.
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
}
