/*
 * Modal chat-settings panel. One button sends a CanWriteToChatMessage when a network client
 * exists, then marks the chat disabled and closes the dialog. Each option row from index 1 upward
 * pairs a name label with a toggle button whose text flips between the enable and disable word.
 * The input processor captured at construction is restored by close(), which both that button and
 * the header close listener call. The localized arrays hold three entries indexed by
 * game.getLanguage(), so it must return 0 to 2.
 */
package game.ui;

import app.cards.ShadowLabel;

import app.ui.button.FlatBlueButton;
import app.ui.button.NinePatchButton;

import app.ui.dialog.ModalDialog;

import app.ui.theme.ThemeManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Диалог настройки чата: закрыть чат целиком или опции по типам сообщений.
 */
public class ChatDialog extends ModalDialog {

	private boolean chatDisabled = false;
	private String[] titles = { "Отключение чата", "відключення чату", "Disable chat" };
	private String[] scopes = { "полностью", "повністю", "completely" };
	private String[] disableWords = { "отключить", "відключити", "disable" };
	private String[] enableWords = { "включить", "увімкнути", "enable" };
	private final String[] optionNames;
	private final int optionCount;
	/**
	 * Per-option flags, all false at first, so each row's button starts with the disable word;
	 * index 0 never gets a row.
	 */
	private boolean[] optionOn;
	private FlatBlueButton[] optionButtons;
	private final Vector2 panelSize;
	private final InputProcessor savedInput;

	public ChatDialog(CardGame game, String[] optionNames, int optionCount) {
		super(game);
		this.optionNames = optionNames;
		this.optionCount = optionCount;
		this.optionOn = new boolean[optionCount];
		this.optionButtons = new FlatBlueButton[optionCount];

		// The panel is 99% of the view height with a 0.71 width ratio; a 1000-unit view gives 990
		// by about 702.9.
		float height = game.getViewHeight() * 0.99f;
		float width = height * 0.71f;
		panelSize = new Vector2(width, height);

		// Stored so close() can put back the processor that was active when the dialog was built.
		savedInput = Gdx.input.getInputProcessor();

		buildLayout();
		addBackdropClickListener();
	}

	/** Добавить кнопку с текстом (шрифт 0.7); параметр scale не используется. */
	private FlatBlueButton addButton(String text, float x, float y, float w, float h, int align, float scale,
			Runnable action) {
		FlatBlueButton b = new FlatBlueButton(game, text, 0.7f);
		b.setSize(w, h);
		b.setPosition(x, y, align);
		b.setClickAction(action);
		addActor(b);
		return b;
	}

	private void close() {
		remove();
		Gdx.input.setInputProcessor(savedInput);
	}

	private void buildLayout() {
		// Must run first: it sets the dialog size, and the centre coordinates below are read from
		// getWidth and getHeight.
		buildHeader();
		final ChatDialog self = this;
		String scope = scopes[game.getLanguage()];
		float cx = getWidth() * 0.50f;
		float cy = getHeight() * 0.50f;

		// Кнопка "закрыть чат полностью"
		addButton(scope, cx, cy + panelSize.y / 3f, panelSize.x / 2f, panelSize.x / 6f, Align.top, 0.55f, () -> {
			if (self.game.networkClient != null) {
				self.game.networkClient.sendMessage(new cSocketMessage.CanWriteToChatMessage());
			}
			// This is the only place chatDisabled becomes true.
			self.chatDisabled = true;
			self.close();
		});

		// Строки опций, начиная с индекса 1
		for (int i = 1; i < optionCount; i++) {
			addOptionRow(i);
		}
	}

	private void buildHeader() {
		setSize(panelSize.x + 40, panelSize.y);
		final ChatDialog self = this;
		setCloseListener(() -> self.close());
		setTitleScaled(titles[game.getLanguage()], 0.75f);
	}

	/**
	 * Добавить строку опции.
	 * @param i     индекс опции
	 */
	void addOptionRow(int i) {
		// A row with a missing or empty name gets neither label nor button, so optionButtons[i]
		// stays null, which the toggle below checks. optionNames needs at least optionCount
		// entries.
		if (optionNames == null) return;
		String name = optionNames[i];
		if (name == null || name.isEmpty()) return;

		float leftX = getWidth() * 0.50f - panelSize.x / 2.15f;
		// Rows step down 110 units from a quarter of the panel height above centre; with a 990
		// panel, row 1 sits 137.5 above centre and row 2 sits 27.5 above it.
		float labelY = getHeight() * 0.50f + panelSize.y / 4f - i * 110;

		ShadowLabel label = new ShadowLabel(game.boldFont, optionNames[i]);
		label.setFontScale(0.8f);
		label.setPosition(leftX, labelY, Align.left);
		label.setColor(ThemeManager.backgroundColor);
		label.setTouchable(Touchable.disabled);
		addActor(label);

		String buttonLabel = optionOn[i] ? enableWords[game.getLanguage()] : disableWords[game.getLanguage()];
		final ChatDialog self = this;
		optionButtons[i] = addButton(buttonLabel,
				getWidth() * 0.50f + panelSize.x / 2.1f,
				labelY,
				panelSize.x / 2.8f, panelSize.x / 7f,
				Align.right, 0.45f, () -> {
					// i is the captured row index, so each button flips only its own flag and
					// relabels itself in the current language.
					self.optionOn[i] = !self.optionOn[i];
					String newLabel = self.optionOn[i] ? self.enableWords[self.game.getLanguage()]
							: self.disableWords[self.game.getLanguage()];
					NinePatchButton btn = self.optionButtons[i];
					if (btn != null) btn.setLabelText(newLabel, 0.7f);
				});
	}

	public boolean isOptionOn(int i) { return optionOn[i]; }
	public boolean isChatDisabled() { return chatDisabled; }

	@Override
	protected void layout() {
		setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
	}
}
