/*
 * Scaled panel in the view's top-left corner that lists player names with score columns, plus an
 * optional subtitle, suit icon and audience count. setTitle must run first: show creates the
 * background that setSize resizes and sets the height the name rows use. setPlayerNames then
 * creates the labels and score arrays that every score call needs. Scores arrive by absolute seat
 * and are stored in a slot rotated by seatIndex relative to a given player; team mode has two
 * score slots.
 */
package game.ui;

import app.cards.ShadowLabel;

import app.ui.dialog.ScaledGroup;

import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class ScoreBoard extends ScaledGroup {
	private ShadowLabel subtitleLabel;
	private String[] prefixes = new String[] { "зрители: ", "глядачі: ", "audience: " };

	private ShadowLabel[] nameLabels;
	private ShadowLabel[] scoreLabels;
	private int[] scores;
	private Image background;
	private Rectangle bounds;
	private SuitIcon suitIcon;
	private ShadowLabel statusLabel;
	private final boolean teamMode;
	private final int playerCount;

	public ScoreBoard(CardGame game, int playerCount, boolean teamMode) {
		super(game);
		this.teamMode = teamMode;
		this.playerCount = playerCount;
	}

	public void show(String title, float height) {
		addActor(background = new Image(game.skin.getPatch("simpleBlueRect9")));
		this.bounds = new Rectangle(background.getX(), background.getY(), background.getWidth(), background.getHeight());
		ShadowLabel titleLabel = new ShadowLabel(game.boldFont, title);
		titleLabel.setFontScale(0.7f);
		titleLabel.setColor(ThemeManager.backgroundColor);
		addActor(titleLabel);

		// The size is set only after the background exists, because the setSize override resizes
		// it. The top-left origin keeps that corner fixed when the scale factor is applied.
		setSize(250, height);
		setOrigin(Align.topLeft);
		titleLabel.setPosition(getWidth() * 0.5f, getHeight(), Align.top);
		setScale(game.getScaleFactor());
		layout();
	}
	@Override
	protected void layout() {
		setPosition(5, game.getViewHeight() - 5f, Align.topLeft);
	}
	int seatIndex(int seat, int offset) {
		int n = getPlayerCount();
		if (teamMode) {
			n = 2;
			if (offset == 0 || offset == 2) {
				offset = 0;
			} else {
				offset = 1;
			}
		}
		// Rotates the seat by offset and wraps once: with four players, seat 1 and offset 3 give
		// 2. In team mode, offsets 0 and 2 become 0 and the others become 1, over two slots.
		int ms = seat - offset;
		if (ms < 0) {
			ms += n;
		}
		return ms;
	}
	public void setPlayerNames(String[] names) {

		int i;
		int seat;
		if (teamMode) {
            nameLabels = new ShadowLabel[playerCount];
            scoreLabels = new ShadowLabel[2];
            scores = new int[2];
			for (i = 0; i < playerCount; i++) {
				seat = i;
				// The first four rows show names from seats 0, 2, 1 and 3, so each team's pair is
				// listed together; the fallback name uses the row number i.
				if (i == 1) {
					seat = 2;
				}
				if (i == 2) {
					seat = 1;
				}
				String name = names[seat];
				if (name == null) {
					name = "player_" + i;
				}
				if (name.length() > 11) {
					name = name.substring(0, 11);
				}
				float row = i;
				// Rows after the second move down by 0.3 of a row to separate the teams; row 2
				// sits at height minus 54 minus 64.4.
				if (i > 1) {
					row += 0.3f;
				}
				ShadowLabel l = new ShadowLabel(game.boldFont, name, ThemeManager.backgroundColor);
				l.setFontScale(0.55f);
				l.setPosition(10.0f, (getHeight() - 54.0f) - (28.0f * row), Align.left);
				addActor(l);
				nameLabels[i] = l;
			}
			for (i = 0; i < 2; i++) {
				scoreLabels[i] = new ShadowLabel(game.boldFont, "0", ThemeManager.backgroundColor);
				scoreLabels[i].setFontScale(0.55f);
				// Each team score sits 14 below the centre of the team's first name, half the
				// 28-unit row step, so it falls between the team's two names. nameLabels needs at
				// least three entries.
				scoreLabels[i].setPosition(getWidth() - 10.0f, nameLabels[i * 2].getY(Align.center) - 14.0f, Align.right);
				addActor(scoreLabels[i]);
			}
			return;
		}
        nameLabels = new ShadowLabel[playerCount];
        scoreLabels = new ShadowLabel[playerCount];
        scores = new int[playerCount];
		for (seat = 0; seat < playerCount; seat++) {
			String name = names[seat];
			if (name == null) {
				name = "player_" + seat;
			}
			if (name.length() > 11) {
				name = name.substring(0, 11);
			}
			ShadowLabel l = new ShadowLabel(game.boldFont, name, ThemeManager.backgroundColor);
			l.setFontScale(0.55f);
			l.setPosition(10.0f, (getHeight() - 54.0f) - (seat * 28.0f), Align.left);
			addActor(l);
			nameLabels[seat] = l;
			scoreLabels[seat] = new ShadowLabel(game.boldFont, "0", ThemeManager.backgroundColor);
			scoreLabels[seat].setFontScale(0.55f);
			scoreLabels[seat].setPosition(getWidth() - 10.0f, nameLabels[seat].getY(Align.center), Align.right);
			addActor(scoreLabels[seat]);
		}
	}
	public void setTitle(String title) {
		float height = 255.0f;
		if (playerCount < 6 && !teamMode) {
			// Short tables lose 15 units per missing player below six: four players give 255 - 30
			// = 225.
			height = 255.0f - ((6 - playerCount) * 15);
		}
		show(title, height);
	}
	public Rectangle getBounds() {
		this.bounds = new Rectangle(getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
		return this.bounds;
	}
	public int getPlayerCount() {
		return playerCount;
	}
	public int getScore(int playerIndex) {
		return scores[playerIndex];
	}
	public void clearSuit() {
		if (suitIcon != null) {
			suitIcon.remove();
		}
	}
	public boolean isTeamMode() {
		return teamMode;
	}
	public void setSubtitle(String subtitle) {
		if (subtitleLabel != null) {
			subtitleLabel.remove();
		}
		subtitleLabel = new ShadowLabel(game.boldFont, subtitle, Color.FOREST);
		subtitleLabel.setFontScale(0.8f);
		subtitleLabel.setPosition(getWidth() * 0.5f, 25.0f, Align.bottom);
		addActor(subtitleLabel);
	}
	public void setNameColor(int index, Color color) {
		nameLabels[index].setColor(color);
	}
	public void setAllScores(int score, int playerIndex) {
		for (int i = 0; i < scoreLabels.length; i++) {
			setScore(i, score, playerIndex);
		}
	}
	public void setScore(int sc, int score, int playerIndex) {
		// The range check uses the unrotated seat. The rotated slot then gets the text, a fresh
		// right alignment because the text width changed, and the stored score.
		if (sc >= 0 && sc < scoreLabels.length) {
			sc = seatIndex(sc, playerIndex);
			scoreLabels[sc].setText(score + "");
			scoreLabels[sc].setX(getWidth() - 10.0f, Align.right);
			scores[sc] = score;
		}
	}

	/**
	 * scor needs as many entries as there are score labels; entry i is the score for absolute seat
	 * i.
	 */
	public void setScores(int[] scor, int playerIndex) {
		for (int i = 0; i < scoreLabels.length; i++) {
			setScore(i, scor[i], playerIndex);
		}
	}
	@Override
	public void setSize(float maxWidth, float maxHeight) {
		super.setSize(maxWidth, maxHeight);
		this.background.setSize(maxWidth, maxHeight);
	}
	public void setScoreColor(int index, Color color) {
		scoreLabels[index].setColor(color);
	}

	public void showSuit(int suit) {
		suitIcon = new SuitIcon(game);
		suitIcon.setSize(60, 60);
		// A negative suit leaves the round panel without an image. The icon is sized before
		// setRegion, so the image gets 70% of 60, which is 42 units.
		if (suit >= 0) {
			suitIcon.setRegion(game.skin.getRegion("suitBig" + suit));
		}
		suitIcon.setPosition(getWidth() * 0.5f, 10f, Align.bottom);
		addActor(suitIcon);
	}
	public void setStatus(int status) {
		if (statusLabel != null) {
			statusLabel.remove();
			statusLabel = null;
		}
		// Only a positive count shows a label; zero or less just removes any old one.
		if (status > 0) {
			ShadowLabel label = new ShadowLabel(game.boldFont, prefixes[game.getLanguage()] + status, Color.OLIVE);
			statusLabel = label;
			label.setFontScale(0.5f);
			statusLabel.setPosition(getWidth() * 0.5f, 0.0f, Align.bottom);
			addActor(statusLabel);
		}
	}
}
