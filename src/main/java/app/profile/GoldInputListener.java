/*
 * Handles the amount typed into the send-gold dialog. The shop panel is removed on input or
 * cancel. The amount is capped at settings.internetGold and passed to ProfileWidget.sendGold only
 * when it is above 10.
 */
package app.profile;

import app.bonus.ShopPanel;

import input.TextInputCallback;

class GoldInputListener implements TextInputCallback {
        final ProfileWidget owner;
        final ShopPanel panel;

        GoldInputListener(ProfileWidget owner, ShopPanel panel) {
            this.owner = owner;
            this.panel = panel;
        }

        public void onInput(String finalText) {
            panel.remove();
            try {
                int sum = Integer.valueOf(finalText);
                if (sum > owner.game.settings.internetGold) sum = owner.game.settings.internetGold;
                // Amounts of 10 or less, including 10 itself, are dropped without any message.
                if (sum > 10) {
                    owner.sendGold(owner.playerData.id, sum);
                }
            } catch (Exception e) {}
        }

        public void cancel() {
            panel.remove();
        }
    }
