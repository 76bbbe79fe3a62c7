/*
 * Builds a modal settings panel as a scene2d group. It holds a full-screen backdrop that closes
 * the panel when clicked, a background sheet, and up to four stacked rows. Each row is a
 * nine-patch button with a caption and a value that cycles on each tap. The constructors pick
 * value strings for the current language, compute panel and row geometry from the screen size,
 * load the backdrop and sheet, and call the onCreateSettings hook. Callers then add rows with
 * SetCurrentValues for difficulty, move and drop, or with AddValues for custom lists, and
 * AddButton places each row at the next slot. Listeners are told after every value change, and
 * closing saves game settings and calls onCloseSettings.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class GameSettingsCreator extends Group {
	/**
	 * Captions are indexed directly by settings.language, so that value must be 0, 1 or 2.
	 */
	static String difStr[] = {"\u0421\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c", "C\u043a\u043b\u0430\u0434\u043d\u0456\u0441\u0442\u044c", "Difficulty"};
	static String moveStr[] = {"\u041c\u0435\u0442\u043e\u0434 \u0445\u043e\u0434\u0430", "\u041c\u0435\u0442\u043e\u0434 \u0445\u043e\u0434\u0430", "Move type"};
	static String dropStr[] = {"\u0421\u0431\u0440\u043e\u0441 \u043a\u0430\u0440\u0442", "\u0421\u043a\u0438\u0434\u0430\u043d\u043d\u044f \u043a\u0430\u0440\u0442", "Drop cards"};
	/**
	 * Value labels for each row, shared by all instances. They are rebuilt only while still null
	 * or when the language differs from lastLanguage.
	 */
	static String[] difVarStr, moveVarStr, dropVarStr;

	/**
	 * Index of the next free row slot in butPos; AddButton advances it.
	 */
	int numBut;
	Vector2[] butPos;

	/**
	 * numX is how many options a row offers: 0 hides the row, and 1 shows it greyed and fixed.
	 * curX is the selected index into the matching value array.
	 */
	int numDif, numMove, numDrop;
	int curDif, curMove, curDrop;

	/**
	 * Panel centre and size, row button size and per-setting row centres, all in screen
	 * coordinates.
	 */
	Vector2 settingsPos, settingsSize, setButSize, setDifPos, setMovePos, setDropPos;
	cBaseScreen screen;

	/**
	 * Centres the panel on screen with compLevelInactive false. numDif, numMove and numDrop stay
	 * zero, so SetCurrentValues adds no rows unless those counts are set first.
	 */
	public GameSettingsCreator(cBaseScreen screen) {
		compLevelInactive = false;
		this.screen = screen;

		// For language 0 the first if sets the array, and for 1 or 2 the following if/else-if
		// does. Any other language leaves the previous array in place.
		if(difVarStr == null || lastLanguage!=this.screen.gdxGame.settings.language) {
			if(this.screen.gdxGame.settings.language == 0)
				difVarStr = new String[]{"\u041f\u0440\u043e\u0441\u0442\u043e", "\u041d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u043e", "\u0421\u043b\u043e\u0436\u043d\u043e", "\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e"};
			if(this.screen.gdxGame.settings.language == 1)
				difVarStr = new String[]{"\u041f\u0440\u043e\u0441\u0442\u043e", "\u041d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u043e", "C\u043a\u043b\u0430\u0434\u043d\u043e", "\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e"};
			else if(this.screen.gdxGame.settings.language == 2)
				difVarStr = new String[]{"Easy", "Normal", "Hard", "Maximum"};
		}
		if(moveVarStr == null || lastLanguage!=this.screen.gdxGame.settings.language) {
			if(this.screen.gdxGame.settings.language == 0)
				moveVarStr = new String[]{"\u0414\u0432\u043e\u0439\u043d\u043e\u0439 \u0442\u0430\u043f", "\u041f\u0435\u0440\u0435\u0442\u044f\u0433\u0438\u0432\u0430\u043d\u0438\u0435", "\u041e\u0434\u0438\u043d\u043e\u0447\u043d\u044b\u0439 \u0442\u0430\u043f"};
			if(this.screen.gdxGame.settings.language == 1)
				moveVarStr = new String[]{"\u041f\u043e\u0434\u0432i\u0439\u043d\u0438\u0439 \u0442\u0430\u043f", "\u041f\u0435\u0440\u0435\u0442\u044f\u0433\u0443\u0432\u0430\u043d\u043d\u044f", "\u041e\u0434\u0438\u043d\u043e\u0447\u043d\u0438\u0439 \u0442\u0430\u043f"};
			else if(this.screen.gdxGame.settings.language == 2)
				moveVarStr = new String[]{"Double tap", "Drag and Drop", "Single tap"};
		}
		if(dropVarStr == null || lastLanguage!=this.screen.gdxGame.settings.language) {
			if(this.screen.gdxGame.settings.language == 0)
				dropVarStr = new String[]{"\u041f\u043e \u0442\u0430\u043f\u0443", "\u041f\u043e \u0442\u0430\u0439\u043c\u0435\u0440\u0443"};
			if(this.screen.gdxGame.settings.language == 1)
				dropVarStr = new String[]{"\u041f\u043e \u0442\u0430\u043f\u0443", "\u041f\u043e \u0442\u0430\u0439\u043c\u0435\u0440\u0443"};
			else if(this.screen.gdxGame.settings.language == 2)
				dropVarStr = new String[]{"By tap", "By timer"};
		}
		// Recorded only after all three arrays are checked, so each of the three tests above sees
		// the old language.
		lastLanguage = this.screen.gdxGame.settings.language;

		// The panel height leaves a 150-pixel margin and its width is three quarters of that
		// height. Buttons are the width minus 100, and their height is a fifth of that. For
		// example, a 1000-pixel-high screen gives an 850 x 637.5 panel and 537.5 x 107.5 buttons.
		float height = this.screen.GetScreenHeight() - 150;
		settingsPos = new Vector2(this.screen.GetScreenWidth()/2, this.screen.GetScreenHeight()/2);
		settingsSize = new Vector2(height*0.75f, height);

		setButSize = new Vector2(settingsSize.x - 100, (settingsSize.x - 100)/5.0f);
		setDifPos = new Vector2(settingsPos.x, settingsPos.y + settingsSize.y/2 - setButSize.y/2 - 60);
		setMovePos = new Vector2(settingsPos.x, settingsPos.y + settingsSize.y/2 - setButSize.y/2 - 120 - setButSize.y);
		setDropPos = new Vector2(settingsPos.x, settingsPos.y + settingsSize.y/2 - setButSize.y/2 - 180 - setButSize.y*2);

		butPos = new Vector2[4];
		for(int i = 0; i<butPos.length; i++) {
			// Slots step down by 80 plus one button height, starting 70 below the panel top. With
			// the numbers above, slot i sits 301.25 - 187.5*i from the panel centre: +301.25,
			// +113.75, -73.75 and -261.25.
			butPos[i] = new Vector2(settingsPos.x, settingsPos.y + settingsSize.y/2 - setButSize.y/2 - 70 - i*80 - setButSize.y*i);
		}
		numBut = 0;
		LoadSettingsResources();
	}

	/**
	 * Takes the initial option count for each row and whether the difficulty row is suppressed.
	 * The panel centre is placed height*0.52 below the screen top instead of at mid-screen; for
	 * example, 1000 - 850*0.52 = 558.
	 */
	public GameSettingsCreator(cBaseScreen screen, int initDif, int initMove,
										int initDrop, boolean compLevelInactive) {
		this.screen = screen;
		this.compLevelInactive = compLevelInactive;
		numDif = initDif;
		numMove = initMove;
		numDrop = initDrop;

		if(difVarStr == null || lastLanguage!=screen.gdxGame.settings.language) {
			if(this.screen.gdxGame.settings.language == 0)
				difVarStr = new String[]{"\u041f\u0440\u043e\u0441\u0442\u043e", "\u041d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u043e", "\u0421\u043b\u043e\u0436\u043d\u043e", "\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e"};
			if(this.screen.gdxGame.settings.language == 1)
				difVarStr = new String[]{"\u041f\u0440\u043e\u0441\u0442\u043e", "\u041d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u043e", "C\u043a\u043b\u0430\u0434\u043d\u043e", "\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e"};
			else if(this.screen.gdxGame.settings.language == 2)
				difVarStr = new String[]{"Easy", "Normal", "Hard", "Maximum"};
		}
		if(moveVarStr == null || lastLanguage!=this.screen.gdxGame.settings.language) {
			if(this.screen.gdxGame.settings.language == 0)
				moveVarStr = new String[]{"\u0414\u0432\u043e\u0439\u043d\u043e\u0439 \u0442\u0430\u043f", "\u041f\u0435\u0440\u0435\u0442\u044f\u0433\u0438\u0432\u0430\u043d\u0438\u0435", "\u041e\u0434\u0438\u043d\u043e\u0447\u043d\u044b\u0439 \u0442\u0430\u043f"};
			if(this.screen.gdxGame.settings.language == 1)
				moveVarStr = new String[]{"\u041f\u043e\u0434\u0432i\u0439\u043d\u0438\u0439 \u0442\u0430\u043f", "\u041f\u0435\u0440\u0435\u0442\u044f\u0433\u0443\u0432\u0430\u043d\u043d\u044f", "\u041e\u0434\u0438\u043d\u043e\u0447\u043d\u0438\u0439 \u0442\u0430\u043f"};
			else if(this.screen.gdxGame.settings.language == 2)
				moveVarStr = new String[]{"Double tap", "Drag and Drop", "Single tap"};
		}
		if(dropVarStr == null || lastLanguage!=this.screen.gdxGame.settings.language) {
			if(this.screen.gdxGame.settings.language == 0)
				dropVarStr = new String[]{"\u041f\u043e \u0442\u0430\u043f\u0443", "\u041f\u043e \u0442\u0430\u0439\u043c\u0435\u0440\u0443"};
			if(this.screen.gdxGame.settings.language == 1)
				dropVarStr = new String[]{"\u041f\u043e \u0442\u0430\u043f\u0443", "\u041f\u043e \u0442\u0430\u0439\u043c\u0435\u0440\u0443"};
			else if(this.screen.gdxGame.settings.language == 2)
				dropVarStr = new String[]{"By tap", "By timer"};
		}

		lastLanguage = this.screen.gdxGame.settings.language;

		float height = this.screen.GetScreenHeight() - 150;
		settingsSize = new Vector2(height*0.75f, height);
		settingsPos = new Vector2(this.screen.GetScreenWidth()/2, this.screen.GetScreenHeight() - height*0.52f);

		setButSize = new Vector2(settingsSize.x - 100, (settingsSize.x - 100)/5.0f);
		setDifPos = new Vector2(settingsPos.x, settingsPos.y + settingsSize.y/2 - setButSize.y/2 - 60);
		setMovePos = new Vector2(settingsPos.x, settingsPos.y + settingsSize.y/2 - setButSize.y/2 - 120 - setButSize.y);
		setDropPos = new Vector2(settingsPos.x, settingsPos.y + settingsSize.y/2 - setButSize.y/2 - 180 - setButSize.y*2);

		butPos = new Vector2[4];
		for(int i = 0; i<butPos.length; i++) {
			butPos[i] = new Vector2(settingsPos.x, settingsPos.y + settingsSize.y/2 - setButSize.y/2 - 70 - i*80 - setButSize.y*i);
		}
		numBut = 0;
		LoadSettingsResources();
	}

	/**
	 * Adds the backdrop first so it lies beneath the sheet and rows and only takes taps outside
	 * them. Then it adds the sheet and the button texture, and last calls onCreateSettings, which
	 * therefore runs while the constructor is still executing.
	 */
	void LoadSettingsResources() {
		Image fadeImage = screen.CreateImage("universal/dialogFadeBack.png");
		fadeImage.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
		Group group = this;
		fadeImage.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				// Detaches and empties the group first, then saves settings and hands input back
				// to the screen, and finally notifies the subclass hook.
				group.remove();
				group.clear();
				screen.gdxGame.settings.saveGameSettings();
				screen.FindInputProcessor();
				onCloseSettings();
			}
		});
		addActor(fadeImage);

		// Cuts a fixed sub-rectangle from the sheet texture and stretches it to the panel size,
		// centred on settingsPos.
		TextureRegion settingsTR = new TextureRegion(screen.LoadTexture("universal/settingsList.png"), 134, 26, 780, 996);
		Image settBack = new Image(settingsTR);
		settBack.setSize(settingsSize.x, settingsSize.y);
		settBack.setPosition(settingsPos.x, settingsPos.y, Align.center);
		addActor(settBack);

		butTR = new TextureRegion(screen.LoadTexture("universal/button.png"), 0, 0, 512, 256);
		onCreateSettings();
	}

	TextureRegion butTR;

	/**
	 * Selected index of the most recently clicked AddValues row, for the listener to read in
	 * OnClick.
	 */
	public int curAddValue;
	TextActor addText;
	/**
	 * Adds a row that cycles through values, and curAddValue must be a valid index into them. The
	 * one-element arrays give each row its own counter and text reference inside its listener, so
	 * several AddValues rows cycle independently. For example, with three values a row at index 2
	 * wraps to 0 on the next tap.
	 */
	public void AddValues(String name, final String[] values, int curAddValue, final SettingsValueListener listener) {
		this.curAddValue = curAddValue;
		final int[] rowValue = {curAddValue};
		final TextActor[] rowText = new TextActor[1];
		rowText[0] = addText = AddButton(name, values[curAddValue], new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				if(values.length>1) {
					rowValue[0]++;
					if (rowValue[0] >= values.length)
						rowValue[0] = 0;
					GameSettingsCreator.this.curAddValue = rowValue[0];
					rowText[0].setText(values[rowValue[0]]);
					listener.OnClick();
				}
			}
		});
			// A row with a single value cannot change, so its value is shown at half alpha.
			if(values.length==1)
				addText.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 0.5f);
	}

	/**
	 * Adds the difficulty, move and drop rows in that order, each only when its count is positive,
	 * and each takes the next slot. initDif indexes difVarStr directly, while the move and drop
	 * indexes are derived from the flags.
	 */
	public void SetCurrentValues(int initDif, boolean initDragDrop, boolean initSingleTap, boolean initDropByTap,
										  final SettingsListener listener) {
		// When compLevelInactive is true the difficulty row is left out entirely, so move and drop
		// take the first slots.
		if(numDif>0 && !compLevelInactive) {
			curDif = initDif;
			difText = AddButton(difStr[screen.gdxGame.settings.language], difVarStr[curDif], new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (numDif > 1) {
						curDif++;
						if (curDif >= numDif)
							curDif = 0;
						difText.setText(difVarStr[curDif]);
						listener.OnClickDif();
					}
				}
			});
			if(numDif==1)
				difText.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 0.5f);
		}
		if(numMove>0) {
			// Drag-and-drop wins when both flags are set; with neither flag set the index stays 0.
			curMove = 0;
			if (initDragDrop)
				curMove = 1;
			else if (initSingleTap)
				curMove = 2;

			moveText = AddButton(moveStr[screen.gdxGame.settings.language], moveVarStr[curMove], new ClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					if(numMove>1) {
						// With a count of 4 the row toggles only between indexes 0 and 2, skipping
						// 1. Otherwise it steps and wraps; for example, with a count of 3, index 2
						// goes to 0.
						if(numMove==4) {
							if(curMove==0)
								curMove = 2;
							else curMove = 0;
						}else{
							curMove++;
							if (curMove >= numMove)
								curMove = 0;
						}
						moveText.setText(moveVarStr[curMove]);

						listener.OnClickMove();
					}
				}
			});
			if(numMove==1)
				moveText.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 0.5f);
		}
		if(numDrop>0) {
			// Drop defaults to index 1 and becomes 0 only when initDropByTap is true.
			curDrop = 1;
			if (initDropByTap)
				curDrop = 0;
			dropText = AddButton(dropStr[screen.gdxGame.settings.language], dropVarStr[curDrop], new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (numDrop > 1) {
						curDrop++;
						if (curDrop >= numDrop)
							curDrop = 0;
						dropText.setText(dropVarStr[curDrop]);

						listener.OnClickDrop();
					}
				}
			});
			if(numDrop==1)
				dropText.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 0.5f);
		}
	}

	/**
	 * Each call fills the next of the four slots in butPos, so one instance holds at most four
	 * rows. Only the button image takes touches; both labels are made untouchable so taps reach
	 * the button. Returns the value label so the caller can update its text.
	 */
	TextActor AddButton(String name, String value, ClickListener listener) {
		NinePatch but = new NinePatch(screen.LoadTexture("universal/9partBut.png"), 5, 5, 5, 5);
		Image butImg = new Image(but);
		butImg.setSize(setButSize.x, setButSize.y);
		butImg.setPosition(butPos[numBut].x, butPos[numBut].y, Align.center);
		butImg.addListener(listener);
		addActor(butImg);

		TextActor butName = new TextActor(screen.gdxGame.segoeFont, name);
		butName.setScale(0.64f);
		butName.setColor(Color.BLACK);
		// The caption sits 0.8 button heights above the row centre, and the value is drawn at the
		// centre.
		butName.setPosition(butPos[numBut].x, butPos[numBut].y + setButSize.y*0.8f, Align.center);
		butName.setTouchable(Touchable.disabled);
		addActor(butName);

		TextActor butValue = new TextActor(screen.gdxGame.segoeFont, value);
		butValue.setScale(0.60f);
		butValue.setColor(screen.textColor);
		butValue.setPosition(butPos[numBut].x, butPos[numBut].y, Align.center);
		butValue.setTouchable(Touchable.disabled);
		addActor(butValue);

		numBut++;
		return butValue;
	}

	TextActor difText, moveText, dropText;
	/**
	 * Shared across instances, so a language change since the last panel forces the static arrays
	 * to be rebuilt.
	 */
	static int lastLanguage = -1;
	boolean compLevelInactive;

	/**
	 * Per-row callbacks with empty defaults. They are package-private, so only classes in this
	 * package can override them.
	 */
	public static class SettingsListener {
		void OnClickDif() {}
		void OnClickMove() {}
		void OnClickDrop() {}
	}

	/**
	 * Called after an AddValues row changes; read curAddValue for the new index.
	 */
	public static abstract class SettingsValueListener {
		public abstract void OnClick();
	}

	public static class SettingsCloseListener {
		public void OnClose() {}
	}

	/**
	 * Subclass hooks: the first runs at the end of construction, and the second runs after the
	 * panel is closed and settings are saved.
	 */
	public void onCreateSettings() {}
	public void onCloseSettings() {}
}
