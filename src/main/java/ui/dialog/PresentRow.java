/*
 * Present dialog with a sender label that, for a positive account id, requests that account's data
 * when clicked. showPresent cuts the present's picture out of a 256-pixel-cell sprite sheet.
 */
package ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public abstract class PresentRow extends BaseDialog {

	public PresentRow(CardGame game, String info, final int accountId) {
		super(game);
		setTitle(game.localize("presentStr"));
		Actor infoLabel = addLabel(game.localize("fromStr") + " " + info);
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

	public void showPresent(int presentType) {
		String presentTexturePath;
		// Types below 15 index the first sheet; others are shifted down by 16 onto the second
		// sheet.
		if (presentType < 15) {
			presentTexturePath = "internetRes/presents.png";
		} else {
			presentTexturePath = "internetRes/presents2.png";
			presentType -= 16;
		}
		// cell index on the sheet, four cells per row
		presentType++;
		// find present region
		TextureRegion imageRegion = new TextureRegion(game.getTexture3(presentTexturePath),
				256 * (presentType % 4), 256 * (presentType / 4), 256, 256);
		// The cell's column is cell % 4 and its row is cell / 4. For example, type 5 becomes cell
		// 6, giving x 512 and y 256, while type 17 becomes 1 and then cell 2, giving x 512 and y
		// 0.
		addIcon(imageRegion, 0.85f);
	}
}
