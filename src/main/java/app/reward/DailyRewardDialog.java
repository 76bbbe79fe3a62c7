/*
 * Modal dialog for the seven-day reward. layoutCards builds six day cards in a two-by-three grid
 * plus a tall seventh card, marks the ones already taken and selects the first claimable one.
 * Selecting a card highlights it and adds a plain claim button and a doubled claim button that
 * needs a rewarded ad. Either button leads to claimReward, which records the reward in the game
 * state, grants experience, swaps the buttons for an active-days label and runs onClaim. The
 * constructor builds only the frame, so layoutCards must be called afterwards.
 */
package app.reward;

import app.cards.ShadowLabel;
import app.ui.button.FlatBlueButton;
import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class DailyRewardDialog extends ModalDialog {
    private FlatBlueButton doubleClaimButton;
    private FlatBlueButton claimButton;
    private final Runnable onClaim;
    private DayCard	pendingCard;

    public DailyRewardDialog(CardGame game, boolean autoClose, Runnable onClaim) {
        super(game, true, autoClose);
        this.onClaim = onClaim;
        setSize(1000f, 800f);
        addCloseButton();
        setTitle(game.localize("dailyRewardStr"));
    }

    private void addActiveDaysLabel() {
        StringBuilder sb = new StringBuilder();
        // Shows numDaysSequence plus one, so a sequence count of 2 displays 3.
        sb.append(game.localize("activeDaysStr")).append(" ").append(game.gameState2.numDaysSequence + 1);
        ShadowLabel label = new ShadowLabel(game.boldFont, sb.toString());
        label.setFontScale(0.8f);
        label.setColor(ThemeManager.backgroundColor);
        label.setPosition(getWidth() * 0.5f, 90f, Align.bottom);
        addActor(label);
    }

    private void addClaimButtons() {
        claimButton = new FlatBlueButton(game);
        claimButton.setLabelText(game.localize("claimStr"), 0.8f);
        claimButton.setSize(320f, 110f);
        claimButton.setPosition(100f, 45f, Align.bottomLeft);
        claimButton.setClickAction(() -> claimReward(false));
        addActor(claimButton);
        doubleClaimButton = new FlatBlueButton(game);
        doubleClaimButton.setLabelText(game.localize("claimx2Str"), 0.8f);
        doubleClaimButton.setSize(320f, 110f);
        doubleClaimButton.setPosition(getWidth() - 100f, 45f, Align.bottomRight);
        doubleClaimButton.setIconByName("videoIcon");
        doubleClaimButton.getIconImage().setScale(0.8f, 0.8f);
        doubleClaimButton.getIconImage().moveBy(0, doubleClaimButton.getHeight() * 0.035f);
        doubleClaimButton.getLabelCell().padRight(20);
        // The claim runs only from the ad callback; when no ad is loaded a toast is shown and
        // nothing is claimed.
        doubleClaimButton.setClickAction(() -> {
                           if (game.isAdLoaded())
                               	game.showRewardAd(() -> claimReward(true));
                           else game.showToast(game.localize("noVideoStr"));
        });
        addActor(doubleClaimButton);
    }

    private void claimReward(boolean withAd) {
        if (withAd) game.logEvent("cardgames", "claim_day_reward_x2", "claim_day_reward_x2");
        else        game.logEvent("cardgames", "claim_day_reward", "claim_day_reward");
        game.logEvent("cardgames", "claim_day_reward_" + pendingCard.getDay(), "claim_day_reward_" + pendingCard.getDay());
        claimButton.remove();
        doubleClaimButton.remove();
        pendingCard.markClaimed();
        pendingCard.setHighlighted(false);
        // The game state indexes days from zero, so day 3 is stored at index 2.
        game.gameState2.takeDayReward(pendingCard.getDay() - 1);
        game.playSound(game.assets2.actionSound);
        // Example: day 3 is worth 450, or 900 when claimed through the ad.
        game.addXp(withAd ? pendingCard.getReward() * 2 : pendingCard.getReward());
        addActiveDaysLabel();
        pendingCard = null;
        onClaim.run();
    }

    private void selectPendingCard(DayCard card) {
        pendingCard = card;
        card.setHighlighted(true);
        addClaimButtons();
    }

    public void layoutCards() {
        // With the 1000 by 800 size, a card is (1000 - 110) / 4 = 222.5 wide and (800 - 290) / 2 =
        // 255 tall; the four columns use 80 of outer margin and three gaps of 10.
        float regularCardWidth = (getWidth() - 80f - 30f) / 4f;
        float regularCardHeight = (getHeight() - 100f - 40f - 10f - 140f) / 2f;
        // A zero-based index: cards at or below it may be selected. For example, numDaysSequence 2
        // allows days 1 to 3, and any count above 6 is capped at the last day.
        int maxClaimableDay = Math.min(game.gameState2.numDaysSequence, 6);
        boolean highlighted = false;
        int dayNum = 1;
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 3; col++) {
                DayCard card = new DayCard(game, dayNum, dayNum * 150);
                // Size is set before markClaimed because DayCard builds its badge, which the check
                // mark is placed on, inside setSize.
                card.setSize(regularCardWidth, regularCardHeight);
                card.setPosition(40f + col * regularCardWidth + col * 10f,
                                 getHeight() - 100f - row * regularCardHeight - row * 10f, Align.topLeft);
                if (game.gameState2.dayRewardTaken[dayNum - 1]) card.markClaimed();
                if (!highlighted && dayNum - 1 <= maxClaimableDay && !game.gameState2.dayRewardTaken[dayNum - 1]) {
                    selectPendingCard(card);
                    highlighted = true;
                }
                addActor(card);
                dayNum++;
            }
        }
        // The seventh day spans both rows in the last column.
        DayCard lastCard = new DayCard(game, 7, 3000);
        // Spans two card heights plus the 10 gap, 520 in total, and starts at x = 737.5, ending 40
        // from the right edge.
        lastCard.setSize(regularCardWidth, regularCardHeight * 2f + 10f);
        lastCard.setPosition(40f + regularCardWidth * 3f + 30f,
                             getHeight() - 100f, Align.topLeft);
        // dayNum is 7 after the loops, so this reads index 6 like the check below.
        if (game.gameState2.dayRewardTaken[dayNum - 1]) lastCard.markClaimed();
        if (!highlighted && maxClaimableDay == 6 && !game.gameState2.dayRewardTaken[6])
            selectPendingCard(lastCard);
        addActor(lastCard);
        // No claimable card means no claim buttons, so the label is shown straight away.
        if (pendingCard == null) addActiveDaysLabel();
    }

    protected @Override void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }
}
