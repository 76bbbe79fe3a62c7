/*
 * Dialog for a sent or received message, with the title and the From or To prefix chosen by the
 * received flag. For a positive account id, the info label becomes clickable and requests that
 * account's data over the network. showReward then adds a reward icon and its count.
 */
package ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class MessageRow extends BaseDialog {

	public MessageRow(CardGame game, String info, boolean received, final int accountId) {
		super(game);
		setTitle(game.localize(received ? "receivedStr" : "sentStr"));
		Actor infoLabel = addLabel(game.localize(received ? "fromStr" : "toStr") + " " + info);
		if (accountId > 0) {
			infoLabel.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					game.networkClient.sendMessage(new cSocketMessage.cGetAccountData(accountId));
				}
			});
		}
	}

	public void showReward(RewardType rewardType, int count) {
		// Diamonds use the diamond icon at full scale; any other type, GOLD here, uses the coin
		// icon at 0.85.
		if (rewardType == RewardType.DIAMOND) {
			addIcon(game.globalSkin.getRegion("diamondIcon"), 1f);
		} else {
			addIcon(game.globalSkin.getRegion("coinIcon"), 0.85f);
		}
		showCount(count);
	}

	public enum RewardType {GOLD, DIAMOND}
}
