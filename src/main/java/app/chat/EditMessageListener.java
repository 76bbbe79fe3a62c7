/*
 * Turns text entered in the edit dialog into an "@editmsg(style)time:text" command for the menu's
 * message, sends it, then removes the menu and notifies its CloseListener; cancelling does
 * nothing, so the menu stays open.
 */
package app.chat;

import input.TextInputCallback;

class EditMessageListener implements TextInputCallback {
    final MessageActionMenu menu;

    EditMessageListener(MessageActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onInput(String text) {
        String msg = "@editmsg(" + this.menu.message.getStyle() + ")" + this.menu.message.getTime() + ":" + text;
        this.menu.sendMessage(msg);
        this.menu.remove();
        if (this.menu.closeListener != null) {
            this.menu.closeListener.onClose();
        }

    }

    @Override
    public void cancel() {
    }
}
