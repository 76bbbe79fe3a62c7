package app.shop;

import app.ui.button.IconTextButton;
import app.ui.dialog.MessageDialog;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.List;

/**
 * A dialog shown when the user selects to view a video ad as reward for unlocking
 */
public class VideoRewardDialog extends MessageDialog {

    /**
     * Creates the <code>VideoRewardDialog</code>
     *
     * @param game             The main {@link com.raldavik.mkenin.cardgames.CardGame} instance
     * @param videoCompletedEvent The runnable to be invoked when the video finishes
     */
    public VideoRewardDialog(CardGame game, Runnable videoCompletedEvent) {
        super(game);
        addCloseButton();
        setTitle(game.localize("notAvailable"));
        populate(videoCompletedEvent);
    }

    /**
     * Populates the dialog
     *
     * @param videoCompletedEvent The runnable to be invoked when the video finishes
     */
    private void populate(Runnable videoCompletedEvent) {
        List<String> contentDescription = game.getStrings("tryViewVideoForContent");
        for (int i = 0; i < contentDescription.size(); i++) {
            // Every line but the last gets 0.75 as its third argument, and the last gets 1. An
            // empty list adds no labels.
            addLabel(contentDescription.get(i), 0.75F, i == contentDescription.size() - 1 ? 1F : 0.75F);
        }
        VideoRewardDialog dialog = this;
        final IconTextButton buttonBuyVideo = addCenterButton(game.localize("tryStr"), 0.7F, () -> {
            // The dialog is removed only when an ad is ready. Otherwise a message is shown and the
            // dialog stays open.
            if (game.isAdLoaded()) {
                dialog.remove();
                game.showRewardAd(videoCompletedEvent);
            } else {
                game.showToast(game.localize("noVideoStr"));
            }
        });
        buttonBuyVideo.getLabelCell().padRight(10);
        buttonBuyVideo.setIconByName("videoIcon");
        buttonBuyVideo.getIconImage().setScale(0.8F, 0.8F);
        // Raises the icon by 3.5% of the button height, e.g. 3.5 units for a 100-high button.
        buttonBuyVideo.getIconImage().moveBy(0, buttonBuyVideo.getHeight() * 0.035F);
    }

    @Override
    protected void setDefaultSize() {
        setSize(750, 450);
    }
}
