/*
 * Modal dialog offering five play-time rewards, each unlocked once total play time passes its
 * minute threshold. The constructor back-dates a start time from the server's playTime. populate
 * builds one gold or diamond button per threshold, marks the ones already taken from the
 * bonusActivate bitmask, and wires the rest to request their reward. While shown, act refreshes
 * the clock every half second and unlocks buttons whose threshold has since passed, so populate
 * must run before act.
 */
package app.bonus;

import app.cards.ShadowLabel;
import app.game.LongBitmask;
import app.game.TimeFormat;
import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class TimeBonusWindow extends ModalDialog {
    private final static int ITEM_WIDTH = 170;
    private final static int ITEM_HEIGHT = 200;
    private final static float REWARD_DELTA = ITEM_WIDTH * 1.1f;

    public static abstract class BonusCallback {
        public abstract void onBonusClaimed(int count);
    }


    enum BonusKind {
        GOLD,
        DIAMOND
    }

    /**
     * Unlock times in minutes, one per reward slot; message.bonus is read at the same indices, so
     * it needs at least this many entries.
     */
    private int[] thresholdMinutes = {5, 20, 45, 70, 100};

    private Array bonusItems = new Array<>();
    private ShadowLabel timeLabel;
    private BonusCallback callback;

    private long startTimeMillis;
    private long[] thresholdMillis;
    private cSocketMessage.TimeBonusMessage message;
    private long lastRefreshMillis;
    /**
     * Bit i set means reward i was already taken; it starts from the server bitmask and is set
     * locally on click.
     */
    private LongBitmask claimState;

    private float itemWidth;
    private float itemHeight;

    public TimeBonusWindow(CardGame game, cSocketMessage.TimeBonusMessage timebonus) {
        super(game, true, true);
        // Back-dating the start makes now minus startTimeMillis equal total play time: with
        // playTime 1,500,000 ms (25 minutes), the 5 and 20 minute rewards are already unlocked.
        startTimeMillis=System.currentTimeMillis()-timebonus.playTime;
        message=timebonus;
        thresholdMillis = new long[thresholdMinutes.length];
        for (int i=0;i<thresholdMinutes.length;i++) thresholdMillis[i]=thresholdMinutes[i]*60*1000;
        setSize(1000,460);
        layout();
        addCloseButton();
        setTitle(game.localize("timeInGameBonusStr"));
        setIcon("hourglassIconSmall", 63 * .5f, 90 * .5f);
    }

    private void addTimeLabel(long time) {
        long playTime = System.currentTimeMillis()-startTimeMillis;
        timeLabel = new ShadowLabel(game.boldFont, TimeFormat.formatDuration(playTime));
        timeLabel.setFontScale(.8f);
        timeLabel.setPosition(getWidth() * .5f, 87, Align.center);
        timeLabel.setColor(ThemeManager.backgroundColor);
        addActor(timeLabel);
    }

    private BonusButton createBonusItem(BonusKind kind, float x, float y) {
        BonusButton reward;
        if (kind == BonusKind.GOLD) reward = new CoinsOfferPanel(game);
        else reward = new DiamondIconPanel(game);
        reward.setSize(itemWidth, itemHeight);
        reward.setPosition(x, y, Align.center);
        return reward;
    }

    public void populate(BonusCallback callback) {
        this.callback = callback;
        itemWidth = ITEM_WIDTH;
        itemHeight = ITEM_HEIGHT;
        float delta = REWARD_DELTA;
        // Five items spaced 187 apart and centred on the middle one: in a 1000-wide dialog their
        // centres fall at 126, 313, 500, 687 and 874.
        float startX = getWidth() * .5f - delta * 2;
        float y = getHeight() * .5f;
        claimState = new LongBitmask(message.bonusActivate);

        addTimeLabel(startTimeMillis);
        long playTime = System.currentTimeMillis() - startTimeMillis;
        int notActive=0;

        for (int i = 0; i < thresholdMinutes.length; i++) {
            float x = startX + i * delta;
            BonusButton item = createBonusItem(message.bonus[i].type==0 ?BonusKind.GOLD :BonusKind.DIAMOND,x, y);
            item.setMinutes(thresholdMinutes[i]);
            item.setAmount(message.bonus[i].num);
            if (playTime >= thresholdMillis[i]) {
                item.setEnabled(true);
                if (claimState.isBitSet(i)) item.markUsed();
                else {
                    notActive++;
                    // The loop counter keeps changing, so each listener captures this per-slot
                    // copy; a click sets that bit locally and asks the server for the reward.
                    int index=i;
                    item.addClickAction(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            claimState.setBit(index);
                            game.networkClient.sendMessage(new cSocketMessage.TakeBonusMessage(index));
                        }
                    });
                }
            }
            addActor(item);
            bonusItems.add(item);
        }
        // The callback gets the count of unlocked but unclaimed rewards, and only when that count
        // is positive.
        if (notActive>0 && callback!=null) callback.onBonusClaimed(notActive);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long currentTime = System.currentTimeMillis();
        // lastRefreshMillis starts at zero, so the first act refreshes at once; after that,
        // refreshes come at most every 500 ms.
        if (currentTime - lastRefreshMillis > 500) {
            lastRefreshMillis = currentTime;
            long playTime = currentTime - startTimeMillis;
            timeLabel.setText(TimeFormat.formatDuration(playTime));
            int notActive = 0;
            for (int i = 0; i < thresholdMillis.length; i++) {
                if (playTime >= thresholdMillis[i]) {
                    BonusButton item = (BonusButton) bonusItems.get(i);
                    // Buttons already enabled, by populate or an earlier pass, are skipped, so
                    // each slot is wired and counted once.
                    if (!item.isEnabled()) {
                        notActive++;
                        item.setEnabled(true);
                        int index=i;
                        item.addClickAction(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                claimState.setBit(index);
                                game.networkClient.sendMessage(new cSocketMessage.TakeBonusMessage(index));
                            }
                        });
                    }
                }
            }
            if (notActive > 0 && callback != null) callback.onBonusClaimed(notActive);
        }
    }

    @Override
    public void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight()-50, Align.center);
    }
}
