/*
 * Scene2d group for one day of the reward grid. Only the tinted background exists after
 * construction. setSize sizes it and then builds the icon, title bar, done badge, reward amount
 * and day label, all placed from the new size. setSize must therefore run before markClaimed,
 * which positions its check mark on the badge. setHighlighted drives a looping color pulse on the
 * background that the dialog starts and stops.
 */
package app.reward;

import app.cards.ShadowLabel;
import effects.ActorEffects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class DayCard extends Group {
    private Image doneBadge;
    private Image titleBar;
    private final int rewardAmount;
    private final int dayNumber;
    final CardGame game;
    private Image background;

    public DayCard(CardGame game, int day, int reward) {
        this.game = game;
        this.dayNumber = day;
        this.rewardAmount = reward;
        buildBackground();
    }

    private void buildBackground() {
        background = new Image(game.skin.getPatch("rectLightBlue9"));
        addActor(background);
    }

    private void buildTitleBar() {
        titleBar = new Image(game.skin.getPatch("smallGrayRect9"));
        // Width leaves room on the right for the 30-wide badge: on a 222.5 card the bar runs from
        // 15 to 167.5 and the badge from 177.5 to 207.5.
        titleBar.setSize(getWidth() - 70f, 30f);
        titleBar.setPosition(15f, getHeight() - 10f, Align.topLeft);
        titleBar.setTouchable(Touchable.disabled);
        addActor(titleBar);
    }

    private void buildDayLabel() {
        StringBuilder sb = new StringBuilder();
        sb.append(game.localize("dayStr")).append(" ").append(dayNumber);
        ShadowLabel dayLabel = new ShadowLabel(game.boldFont, sb.toString());
        dayLabel.setFontScale(0.5f);
        // Centred on the title bar, so buildTitleBar has to run first.
        dayLabel.setPosition(titleBar.getX(Align.center), titleBar.getY(Align.center), Align.center);
        dayLabel.setTouchable(Touchable.disabled);
        addActor(dayLabel);
    }

    private void buildContent() {
        // Children draw in the order added, so the badge and labels added later sit above the icon
        // and title bar.
        buildIcon();
        buildTitleBar();
        buildBadge();
        buildRewardLabel();
        buildDayLabel();
    }

    private void buildIcon() {
        Actor actor = createRewardIcon();
        actor.setTouchable(Touchable.disabled);
        actor.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        addActor(actor);
    }

    private Group createRewardIcon() {
        Group iconGroup = new Group();
        // A square of 60% of the card width holding a fixed 100 by 100 fish image at its centre.
        iconGroup.setSize(getWidth() * 0.6f, getWidth() * 0.6f);
        Image reward = new Image(game.assets2.getFishRegion());
        reward.setSize(100f, 100f);
        reward.setPosition(iconGroup.getWidth() * 0.5f, iconGroup.getHeight() * 0.5f, Align.center);
        iconGroup.addActor(reward);
        return iconGroup;
    }

    private void buildBadge() {
        doneBadge = new Image(game.skin.getPatch("smallGrayRect9"));
        doneBadge.setSize(30f, 30f);
        doneBadge.setPosition(getWidth() - 15f, getHeight() - 10f, Align.topRight);
        doneBadge.setTouchable(Touchable.disabled);
        addActor(doneBadge);
    }

    private void buildRewardLabel() {
        ShadowLabel rewardLabel = new ShadowLabel(game.boldFont, "" + rewardAmount);
        rewardLabel.setFontScale(1f);
        rewardLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.2f, Align.center);
        rewardLabel.setTouchable(Touchable.disabled);
        addActor(rewardLabel);
    }

    public void markClaimed() {
        Actor checkIcon = new Image(game.skin.getRegion("mark"));
        checkIcon.setTouchable(Touchable.disabled);
        // With the 30-high badge the mark is 36 high and about 42.3 wide, standing on the badge's
        // bottom edge and centred on it.
        float checkSize = doneBadge.getHeight() * 1.2f;
        checkIcon.setSize(checkSize * 1.176f, checkSize);
        // A centre origin makes scene2d scaling and rotation pivot on the mark's middle.
        checkIcon.setOrigin(Align.center);
        checkIcon.setPosition(doneBadge.getX(Align.center), doneBadge.getY(), Align.bottom);
        addActor(checkIcon);
        ActorEffects.playEffect(checkIcon);
    }

    public int  getDay() { return dayNumber; }
    public int  getReward() { return rewardAmount; }

    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            // One cycle tints toward green over 0.6 s and back to white over 0.6 s, repeated until
            // cleared.
            SequenceAction seq = new SequenceAction(
                Actions.color(new Color(0.2f, 1f, 0.2f, 1f), 0.6f),
                Actions.color(Color.WHITE, 0.6f));
            background.addAction(Actions.forever(seq));
        } else {
            // Clearing first stops the endless pulse, then the tint eases back to white.
            background.clearActions();
            background.addAction(Actions.color(Color.WHITE, 0.6f));
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        background.setSize(width, height);
        buildContent();
    }
}
