/*
 * Handles the ad prompt's Watch button: it asks the game to show a reward ad and, in the reward
 * callback, writes the owner dialog's current pick into its slot. owner.settings and
 * owner.session.game.settings are one object, as the dialog's constructor assigns it.
 */
package app.cards;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.settings.cSettings;

// Starts a trial of the selected locked deck or back
class WatchAdListener extends ClickListener {
    final PackSelectDialog owner;

    WatchAdListener(PackSelectDialog owner) {
        this.owner = owner;
    }

    @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
        // The trial is recorded in showRewardAd's callback, not directly in the click.
        owner.session.game.showRewardAd(() -> {
            // The slot first takes both picks. Each locked pick is then moved to the trial field
            // and its slot entry set to -1, so on the next open the builders fall back to the
            // trial pick.
            owner.settings.specialFaceCards[owner.slot] = owner.selectedFace;
            owner.settings.specialBackCards[owner.slot] = owner.selectedBack;
            cSettings.GameContent deck = owner.settings.deckOfCards.get(owner.selectedFace);
            if (!deck.active && deck.price > 0) {
                owner.session.game.settings.tryFaceCards = owner.selectedFace;
                owner.settings.specialFaceCards[owner.slot] = -1;
            }

            cSettings.GameContent backs = owner.settings.cardBack.get(owner.selectedBack);
            if (!backs.active && backs.price > 0) {
                owner.session.game.settings.tryBackCards = owner.selectedBack;
                owner.settings.specialBackCards[owner.slot] = -1;
            }
            // The trial allowance is set to 4 whether one or both picks were locked.
            owner.session.game.settings.numTryGames = 4;
            owner.settings.saveSpecialCards();
            owner.session.game.logEventFlags("try_pack", false, false);
        });
    }
}
