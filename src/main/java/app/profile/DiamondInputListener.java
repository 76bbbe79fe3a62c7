/*
 * Handles the amount typed into the send-diamonds dialog. The shop panel is removed on both input
 * and cancel. The amount is capped at settings.internetDiamond and passed to
 * ProfileWidget.sendDiamonds only when positive.
 */
package app.profile;

import app.bonus.ShopPanel;

import input.TextInputCallback;

class DiamondInputListener implements TextInputCallback {
        final ProfileWidget owner;
        final ShopPanel panel;

        DiamondInputListener(ProfileWidget owner, ShopPanel panel) {
            this.owner = owner;
            this.panel = panel;
        }

        public void onInput(String finalText) {
            panel.remove();
            try {
                // Text that is not a number throws here and is ignored by the empty catch, so
                // nothing is sent.
                int num = Integer.valueOf(finalText);
                if (num > owner.game.settings.internetDiamond) num = owner.game.settings.internetDiamond;
                if (num > 0) {
                    owner.sendDiamonds(owner.playerData.id, num);
                }
            } catch (Exception e) {}
        }

        public void cancel() {
            panel.remove();
        }
    }
