/*
 * Runs a Pyramid solitaire board in which cards are cleared by pairing two exposed cards whose
 * values sum to 13, or by taking a 13-valued card alone. createHomeStacks deals a seven-row
 * triangle into cards[row][col] and puts one spare card on mainOpenPack. Clicks go to
 * onCardClicked, which moves matched cards to freeCellStacks[0], records the move in lastMove for
 * a one-step undo, and rebuilds listeners so only free cards respond. The draw pile (mainPack)
 * feeds mainOpenPack, and it can be recycled turnsRemaining times. Clearing the apex starts
 * autoStep, which sweeps the remaining stock and ends the game.
 */
package game.board;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import geometry.Bounds;
import app.stats.PiramidStats;

import app.ui.board.ScaleData;
import app.ui.board.SlotData;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Pyramid / Piramida solitaire: remove pairs summing to 13 until the pyramid clears.
 */
public class PyramidScreen extends BaseGame2
{
	/**
	 * Record table for this game type; record[0] holds the open mode and record[1] the hidden
	 * mode.
	 */
	PiramidStats stats;
	int rowCount;
	int cardPoolIndex;
	/**
	 * Triangular grid in which row r uses columns 0..r; a null entry is a cell whose card has been
	 * removed.
	 */
	CardImage[][] cards;
	/**
	 * Centre points for each grid cell, filled by computePositions with the same triangular shape
	 * as cards.
	 */
	Vector2[][] positions;
	/**
	 * First card of a pending pair, or null when nothing is selected.
	 */
	CardImage selectedCard;
	/**
	 * Face-up waste pile fed from mainPack; only its top card gets a click listener.
	 */
	private CardSelectionHand mainOpenPack;
	/**
	 * Undo record for the single most recent move; null when there is nothing to undo.
	 */
	LastMove lastMove;

	// pip value per card power; kings count 13
	int[] cardValues = {1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2};

	/**
	 * Number of times the emptied draw pile may still be refilled from mainOpenPack; resetGame
	 * loads it from settings.
	 */
	int turnsRemaining = 2;
	int selectionCount = 0;
	boolean autoPlaying = false;
	boolean hiddenGame = false;
	/**
	 * Countdown in seconds to the next card autoStep moves.
	 */
	float lastCardAuto = 0.0f;
	boolean autoWork = false;
	/**
	 * Current interval between autoStep moves. It shrinks by lastAutoTimeDT on each step, so
	 * starting from 0.3 it reaches zero after about 52 steps (0.3 / 0.005769 ≈ 52).
	 */
	float lastAutoTime = 0.3f;
	float lastAutoTimeDT = 5.769231E-3f;
	public PyramidScreen(final CardGame app)
	{
		super(app);
		this.gameId = "piramide";
		this.stats = (PiramidStats) game.getGameRules(cSettings.GAME_TYPE.PIRAMID);
		this.showCardFaces = true;
		startPoints = 100.0f;
		columnSpacing = 0.95f;
		freeCellSpacing = 0.95f;
	}

	@Override
	protected void createBoard()
	{
		(mainOpenPack = new CardSelectionHand()).setPosition(cardSize.width * 0.9f / 2, 0);
		super.createBoard();
		updateOpenPackView();
	}

	@Override
	void resetGame()
	{
		super.resetGame();
		this.mainOpenPack.clear();
		this.lastMove = null;
		// Recycle count and hidden mode are read from settings on every reset, so a settings
		// change applies from the next deal.
		this.turnsRemaining = this.game.settings.piramideRounds;
		this.hiddenGame = this.game.settings.piramidaHidden;
		this.autoPlaying = false;

		// record[0] belongs to the open game and record[1] to the hidden game.
		// onNewGame and saveStats use the same index.
		if (!this.hiddenGame)
		{
			this.maxPoints = this.stats.record[0];
		} else
		{
			this.maxPoints = this.stats.record[1];
		}
	}

	@Override
	public void buildUi()
	{
		super.buildUi();
		// rowCount must be set before computePositions, because both the positions array and the
		// loops are sized by it.
		rowCount = 7;
		computePositions();
	}

	@Override
	protected void updateHintAnimation(float delta)
	{
		// Each time the 0.75 s timer runs out, the next hint in hintMoves is shown by spinning its
		// one or two cards. Once hintIndex passes hintCount, the animation stops.
		stepDelay -= delta;
		if (stepDelay <= 0)
		{
			if (hintIndex >= hintCount)
			{
				stopHintAnimation();
				return;
			}
			HintMove h = hintMoves[hintIndex];
			if (h.card != null)
			{
				spinCard(h.card, 0.75f);
			}
			if (h.targetCard != null)
			{
				spinCard(h.targetCard, 0.75f);
			}
			stepDelay = 0.75f;
			hintIndex++;
		}
	}

	@Override
	protected void attachCardListeners(final CardImage card, final CardSelectionHand ps)
	{
		card.setTouchable(Touchable.enabled);
		card.clearListeners();
		card.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				onCardClicked(card);
			}
		});
	}

	@Override
	protected void clearFreeCellListeners()
	{

	}

	@Override
	protected void beforeRefresh()
	{
		// Cards still in the draw pile cannot be touched; the pile reacts only through the single
		// listener on mainPackImage.
		for (int i = 0; i < mainPack.size(); i++)
		{
			mainPack.get(i).setTouchable(Touchable.disabled);
		}
		mainPackImage.clearListeners();
		mainPackImage.addListener(new ClickListener()
		{
			private long lastClickMillis;

			public void clicked(final InputEvent event, final float x, final float y)
			{
				if (!PyramidScreen.this.gameOver)
				{
					// The selection is dropped on every tap, including taps that the 600 ms
					// debounce then ignores.
					PyramidScreen.this.clearSelection();

					long now = System.currentTimeMillis();
					if (now - this.lastClickMillis < 600L)
					{
						// ignore taps within 600 ms of the previous one
					} else
					{
						this.lastClickMillis = now;
						if (PyramidScreen.this.mainPack.size() > 0)
						{
							++PyramidScreen.this.numTurns;
							PyramidScreen.this.showUndoButton();
							// turnCells is set to null, which lets undoMove recognise this
							// single-card deal. Pair and recycle moves keep the non-null array
							// that the constructor allocates.
							PyramidScreen.this.lastMove = new LastMove();
							PyramidScreen.this.lastMove.turnCells = null;
							final CardImage c = PyramidScreen.this.mainPack.pop();
							if (c != null)
							{
								PyramidScreen.this.mainOpenPack.push(c);
								c.setFaceUp(false);
								PyramidScreen.this.game.playSound(PyramidScreen.this.game.assets2.moveCardSound);
							}
							// Each deal costs 5 points. undoMove gives 5 back, but then takes its
							// own 20-point undo charge.
							PyramidScreen.this.addScore(-5.0f);
							// All open cards are disabled first, then enableOpenPack makes only
							// the new top card clickable.
							PyramidScreen.this.lockOpenPack();
							PyramidScreen.this.enableOpenPack();
						} else
						{
							// With the draw pile empty, a tap refills it from mainOpenPack, but
							// only while turnsRemaining is above zero. When no recycles are left,
							// the tap does nothing.
							if (PyramidScreen.this.turnsRemaining > 0)
							{
								--PyramidScreen.this.turnsRemaining;
								if (PyramidScreen.this.mainOpenPack.size() > 0)
								{
									PyramidScreen.this.lastMove = new LastMove();
									PyramidScreen.this.showUndoButton();
									++PyramidScreen.this.numTurns;
									// Popping the open pack and pushing onto mainPack reverses the
									// order, so the card dealt first is on top again.
									for (int iSize = PyramidScreen.this.mainOpenPack.size(), i = 0; i < iSize; ++i)
									{
										final CardImage card = PyramidScreen.this.mainOpenPack.pop();
										card.faceUp = true;
										PyramidScreen.this.mainPack.push(card);
									}
									PyramidScreen.this.addScore(-20.0f);
									// A recycle that drops the score to zero or below ends the
									// game at once. Otherwise beforeRefresh runs again to
									// re-attach the pack listener.
									if (PyramidScreen.this.getPoints() <= 0.0f)
									{
										PyramidScreen.this.gameOver = true;
										PyramidScreen.this.gameWon = true;
										PyramidScreen.this.endGame();
									} else
									{
										PyramidScreen.this.beforeRefresh();
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Disables every card in mainOpenPack; enableOpenPack later re-enables only the top one.
	 */
	private void lockOpenPack()
	{
		for (int i = 0; i < mainOpenPack.size(); i++)
		{
			mainOpenPack.get(i).setTouchable(Touchable.disabled);
		}
	}

	private void enableOpenPack()
	{
		if (mainOpenPack.size() > 0)
		{
			attachCardListeners(mainOpenPack.peek(), mainOpenPack);
		}
	}

	@Override
	public void updateGame(float delta)
	{
		if (!paused)
		{
			// The autoWork flag keeps autoStep from running again while a step is still in
			// progress. The automatic play is also paused together with the game.
			if (autoPlaying && !autoWork)
			{
				autoWork = true;
				autoStep(delta);
				autoWork = false;
			}
			super.updateGame(delta);
		}
	}

	/**
	 * Moves one card per interval to freeCellStacks[0]. The open pack is drained first at 5 points
	 * a card, then the draw pile at 10 points a card. When both are empty, it stops auto play,
	 * marks the game over and calls onGameWon.
	 */
	void autoStep(float delta)
	{
		lastCardAuto -= delta;
		if (lastCardAuto <= 0.0f)
		{
			lastCardAuto = lastAutoTime;
			lastAutoTime -= lastAutoTimeDT;
			if (mainOpenPack.size() > 0)
			{
				CardImage c = mainOpenPack.pop();
				c.faceUp = false;
				freeCellStacks[0].push(c);
				addScore(5);
			} else if (mainPack.size() > 0)
			{
				CardImage c = mainPack.pop();
				c.faceUp = false;
				freeCellStacks[0].push(c);
				addScore(10);
			} else
			{
				autoPlaying = false;
				gameOver = true;
				if (hintLabel != null)
				{
					hintLabel.setText(pointsText);
				}
				onGameWon();
			}
		}
	}

	@Override
	void createHomeStacks()
	{
		// Deals 1+2+…+7 = 28 cards row by row from the top of mainPack. The spare taken afterwards
		// makes 29 cards drawn in all.
		cards = new CardImage[rowCount][rowCount];
		for (int row = 0; row < rowCount; row++)
		{
			for (int col = 0; col <= row; col++)
			{
				CardImage c = mainPack.pop();
				// Only in hidden mode do rows other than the bottom start with faceUp true. In
				// open mode every card is dealt with faceUp false.
				c.faceUp = row != rowCount - 1 && hiddenGame;
				cards[row][col] = c;
				c.setSize(cardSize.width, cardSize.height);
				c.setOrigin(Align.center);
				c.setScale(getCardScale());
				Vector2 p = positions[row][col];
				// Cards slide to their cell over 0.2 s instead of being placed. toFront keeps
				// lower rows drawn over the rows above them.
				c.addAction(Actions.moveToAligned(p.x, p.y, Align.center, 0.2f));
				c.toFront();
			}
		}
		// spare card for opening
		CardImage spare = mainPack.pop();
		spare.faceUp = false;
		mainOpenPack.push(spare);
	}

	/**
	 * Handles a click on a free pyramid card or the open-pack top. With no selection, a card
	 * valued 13 is removed alone for 50 points; any other card becomes selected. With a selection,
	 * clicking the same card deselects it, and a partner summing to 13 removes both for 100
	 * points. A non-matching second click changes nothing except the refresh.
	 */
	void onCardClicked(final CardImage c)
	{
		if(selectedCard != null)
		{
			if(c == selectedCard)
			{
				game.playSound(game.assets2.clickSound);
				clearSelection();
				return;
			} else if (this.cardValues[this.selectedCard.getPower()] + this.cardValues[c.getPower()] == 13)
			{
				this.lastMove = new LastMove();
				this.showUndoButton();
				// A card from the open pack is stored as (-1, -1), which undoMove reads as "return
				// to mainOpenPack". Pyramid cards store their grid cell through removeCard.
				if (c == this.mainOpenPack.peek())
				{
					this.mainOpenPack.pop();
					this.lastMove.firstCell = new GridPoint2(-1, -1);
				} else
				{
					this.lastMove.firstCell = this.removeCard(c);
				}

				if (this.selectedCard == this.mainOpenPack.peek())
				{
					this.mainOpenPack.pop();
					this.lastMove.secondCell = new GridPoint2(-1, -1);
				} else
				{
					this.lastMove.secondCell = this.removeCard(this.selectedCard);
				}

				// c is pushed before selectedCard, so undoMove finds c one below the top
				// (firstCell) and selectedCard on top (secondCell).
				this.freeCellStacks[0].push(c);
				this.game.playSound(this.game.assets2.moveCardSound);
				this.freeCellStacks[0].push(this.selectedCard);
				c.clearListeners();
				this.selectedCard.clearListeners();
				this.addScore(100.0f);
				this.clearSelection();
				++this.numTurns;
			}
		} else
		{
			this.selectCard(c);
			if (this.cardValues[this.selectedCard.getPower()] == 13)
			{
				this.lastMove = new LastMove();
				this.showUndoButton();
				if (c == this.mainOpenPack.peek())
				{
					this.lastMove.firstCell = new GridPoint2(-1, -1);
					this.mainOpenPack.pop();
				} else
				{
					this.lastMove.firstCell = this.removeCard(c);
				}

				this.freeCellStacks[0].push(c);
				this.game.playSound(this.game.assets2.moveCardSound);
				c.clearListeners();
				this.addScore(50.0f);
				this.clearSelection();
				++this.numTurns;
			} else
			{
				this.game.playSound(this.game.assets2.clickSound);
			}
		}
		this.refreshBoard();
	}

	private void clearSelection()
	{
		selectedCard = null;
		tintCards(Color.WHITE);
	}

	private void selectCard(CardImage c)
	{
		selectedCard = c;
		// 0xCFCFCFFF is an RGBA8888 value: light grey at full alpha, used to dim the cards that
		// are not selected.
		tintCards(new Color(0xCFCFCFFF));
	}

	/**
	 * Applies the colour to every card in allStacks and in the pyramid that is neither selected
	 * nor faceUp. Cards with faceUp set keep their current colour.
	 */
	private void tintCards(Color color)
	{
		for (CardSelectionHand pile : allStacks)
		{
			for (int i = 0; i < pile.size(); i++)
			{
				CardImage ci = pile.get(i);
				if (ci != selectedCard && !ci.faceUp)
				{
					ci.setColor(color);
				}
			}
		}
		for (int row = rowCount - 1; row >= 0; row--)
		{
			for (int col = 0; col <= row; col++)
			{
				CardImage ci = cards[row][col];
				if (ci != null && ci != selectedCard && !ci.faceUp)
				{
					ci.setColor(color);
				}
			}
		}
	}

	/**
	 * A card is free when both cards resting on it are gone. For example, (5,2) is covered by
	 * (6,2) and (6,3). Every card in the bottom row is always free. For row < rowCount - 1, the
	 * col + 1 index stays inside the array because row + 1 has col + 1 ≤ row + 1 slots.
	 */
	boolean isFree(int row, int col)
	{
		if (row == rowCount - 1)
		{
			return true;
		}
		return cards[row + 1][col] == null && cards[row + 1][col + 1] == null;
	}


	/**
	 * Finds c by identity, clears its cell and returns that cell as (row, col), or null if c is
	 * not in the grid. markRemovable runs right after the clear so that newly freed hidden cards
	 * are turned. Removing the apex (0,0) switches on autoPlaying.
	 */
	GridPoint2 removeCard(CardImage c)
	{
		GridPoint2 left = new GridPoint2();
		for (int row = 0; row < this.rowCount; ++row)
		{
			for (int j = 0; j <= row; ++j)
			{
				if (this.cards[row][j] == c)
				{
					this.cards[row][j] = null;
					left.x = row;
					left.y = j;
					this.markRemovable();
					if (row == 0 && j == 0)
					{
						this.autoPlaying = true;
					}

					return left;
				}
			}
		}

		return null;
	}

	void markRemovable()
	{
		// Only acts in hidden mode. Every covered card that has just become free is turned, earns
		// 20 points and is logged in lastMove.turnCells, so undoMove can cover it again and take
		// the points back.
		if (this.hiddenGame)
		{
			for (int r = 0; r < this.rowCount; ++r)
			{
				for (int c = 0; c <= r; ++c)
				{
					if (this.cards[r][c] != null)
					{
						CardImage card = this.cards[r][c];
						// faceUp works inverted here: true means the card is shown covered.
						// createHomeStacks sets it for hidden rows, and cards in mainOpenPack get false.
						if (card.faceUp && this.isFree(r, c))
						{
							this.lastMove.turnCells[this.lastMove.turnCount] = new GridPoint2(r, c);
							++this.lastMove.turnCount;
							this.cards[r][c].setFaceUp(false);
							this.addScore(20.0f);
						}
					}
				}
			}
		}

	}

	@Override
	protected void refreshBoard()
	{
		// Returns early because the base refresh and the listener rebuild both need the dealt
		// grid.
		if (cards == null)
		{
			return;
		}
		super.refreshBoard();
		enableOpenPack();
		refreshListeners();
	}

	protected void updateOpenPackView()
	{
		if (mainPack == null)
		{
			return;
		}

		CardSelectionHand b = mainPack;
		// Places the open pack one card width plus 10% to the right of the draw pile, at the same
		// scale and anchor.
		mainOpenPack.setBounds(b.getMinX() + cardSize.width * 1.1f * getCardScale(), b.getMinY(), b.getMaxX() + cardSize.width * 1.1f * getCardScale(), b.getMaxY());
		mainOpenPack.setAnchor(mainPack.getAnchor());
		mainOpenPack.setScale(getCardScale());
		mainOpenPack.setVisible(true);
	}

	private void addCardListener(final CardImage c)
	{
		c.addListener(new ClickListener()
		{
			public void clicked(final InputEvent event, final float x, final float y)
			{
				onCardClicked(c);
			}
		});
	}

	/**
	 * Runs in two passes: first it strips the listeners from every pyramid card, then it adds
	 * click listeners only to free cards. Without the first pass, cards would keep listeners from
	 * earlier refreshes.
	 */
	private void refreshListeners()
	{
		for (int row = 0; row < rowCount; row++)
		{
			for (int col = 0; col <= row; col++)
			{
				Actor card = cards[row][col];
				if (card != null)
				{
					card.clearListeners();
				}
			}
		}
		for (int row = rowCount - 1; row >= 0; row--)
		{
			for (int col = 0; col <= row; col++)
			{
				CardImage card = cards[row][col];
				if (card != null)
				{
					if (row == rowCount - 1)
					{
						addCardListener(card);
					} else if (isFree(row, col))
					{
						addCardListener(card);
					}
				}
			}
		}
	}

	/**
	 * Row r starts at centerX - spacing*r/2, which centres each row. For example, row 6 spans
	 * centerX - 3·spacing to centerX + 3·spacing. Rows step down by verticalSpacing from topY, and
	 * that spacing and topY change when the screen is not wide.
	 */
	private void computePositions()
	{
		positions = new Vector2[rowCount][rowCount];
		float horizontalSpacing = cardSize.width * getCardScale();
		float verticalSpacing = getMaxWidth() / 9;
		float centerX = getViewHeight();
		float topY = game.getViewHeight() - cardSize.height / 2;
		if (!game.isWideScreen())
		{
			verticalSpacing = cardSize.height * 0.6f * getCardScale();
			topY = getViewWidth() + verticalSpacing * 3;
		}
		for (int row = 0; row < rowCount; row++)
		{
			float startX = centerX - horizontalSpacing * row / 2.0f;
			for (int col = 0; col <= row; col++)
			{
				positions[row][col] = new Vector2(startX + col * horizontalSpacing, topY - row * verticalSpacing);
			}
		}
	}

	/**
	 * Recomputes the positions for the current size and snaps each remaining card to its cell
	 * without animation. relayout and restoreState use it.
	 */
	private void layoutCards()
	{
		if (cards == null)
		{
			return;
		}
		computePositions();
		for (int row = 0; row < rowCount; row++)
		{
			for (int col = 0; col <= row; col++)
			{
				Actor card = cards[row][col];
				if (card != null)
				{
					card.setScale(getCardScale());
					Vector2 p = positions[row][col];
					card.setPosition(p.x, p.y, Align.center);
					card.toFront();
				}
			}
		}
	}

	/**
	 * Rotates the card a full turn over the given duration and then resets its rotation to 0.
	 * Actions.after queues the spin behind any actions the card is already running.
	 */
	private void spinCard(final CardImage card, float duration)
	{
		ParallelAction spin = new SequenceAction();
		spin.addAction(Actions.rotateBy(360.0f, duration));
		spin.addAction(Actions.run(new Runnable()
		{
			public void run()
			{
				card.setRotation(0);
			}
		}));
		card.addAction(Actions.after(spin));
	}

	@Override
	protected void saveBoard(final Preferences prefs)
	{
		// Saves the three piles under fixed keys. The pyramid grid is saved separately in
		// saveState.
		this.savePack("mainPack", this.mainPack, prefs);
		this.savePack("mainOpenPack", this.mainOpenPack, prefs);
		this.savePack("freeCellPack", this.freeCellStacks[0], prefs);
	}

	@Override
	protected void buildAllStackArray()
	{
		// Holds one slot for mainPack, one for mainOpenPack and one per free-cell stack. Each
		// pile's setIndex matches its position in the array.
		this.allStacks = new CardSelectionHand[1 + this.freeCellStacks.length + 1];
		this.allStacks[0] = this.mainPack;
		this.mainPack.setIndex(0);
		this.allStacks[1] = this.mainOpenPack;
		this.mainOpenPack.setIndex(1);

		for (int i = 0; i < this.freeCellStacks.length; ++i)
		{
			this.allStacks[i + 2] = this.freeCellStacks[i];
			this.freeCellStacks[i].setIndex(i + 2);
		}

	}

	@Override
	protected boolean isHomeEnabled()
	{
		return false;
	}

	@Override
	protected boolean hasHomeStacks()
	{
		return false;
	}

	@Override
	protected boolean canStackRun(CardImage card, CardImage target, int selectionCount)
	{
		return false;
	}

	@Override
	protected boolean usesColumns()
	{
		return false;
	}

	@Override
	void onNewGame()
	{
		// Stores the score as the new record for the current mode when it beats the old one,
		// truncated to int. It then records stats under the same mode index: 0 for open, 1 for
		// hidden.
		if (!this.hiddenGame)
		{
			float points = this.getPoints();
			int[] scores = this.stats.record;
			if (points > scores[0])
			{
				scores[0] = (int) this.getPoints();
			}
		} else
		{
			float points = this.getPoints();
			int[] scores = this.stats.record;
			if (points > scores[1])
			{
				scores[1] = (int) this.getPoints();
			}
		}
		int mode = this.hiddenGame ? 1 : 0;
		this.recordStats(this.stats, mode);
	}

	@Override
	protected Image createTableImage()
	{
		return this.createInfoButton("Piramid");
	}

	@Override
	protected void undoMove()
	{
		if (this.lastMove != null)
		{
			this.clearSelection();
			this.game.playSound(this.game.assets2.clickSound);

			// All three fields null marks a single deal from mainPack: the card goes back and its
			// 5 points are refunded.
			if (this.lastMove.firstCell == null && this.lastMove.secondCell == null && this.lastMove.turnCells == null)
			{
				CardImage cu = this.mainOpenPack.pop();
				if (cu != null)
				{
					this.mainPack.push(cu);
					cu.toFront();
					cu.setFaceUp(true);
					this.addScore(5.0f);
					--this.numTurns;
					this.game.playSound(this.game.assets2.moveCardSound);
				}
			} else
			{
				int i;
				CardImage c;
				if (this.lastMove.firstCell != null || this.lastMove.secondCell != null)
				{
					// Picks the card that firstCell describes: the top card for a lone 13, or the
					// one below the top for a pair, since the pair's first card was pushed first.
					i = this.freeCellStacks[0].size();
					int index = i - 1;
					if (this.lastMove.secondCell != null)
					{
						index = i - 2;
					}

					c = this.freeCellStacks[0].removeAt(index);
					int row;
					// x < 0 is the (-1, -1) marker for a card taken from mainOpenPack.
					if (this.lastMove.firstCell.x < 0)
					{
						this.mainOpenPack.push(c);
					} else
					{
						this.cards[this.lastMove.firstCell.x][this.lastMove.firstCell.y] = c;
						c.setScale(this.getCardScale());
						row = this.lastMove.firstCell.x;
						int col = this.lastMove.firstCell.y;
						Vector2 p = this.positions[row][col];
						c.addAction(Actions.moveToAligned(p.x, p.y, Align.center, 0.5f));
					}

					c.toFront();
					if (this.lastMove.secondCell != null)
					{
						CardImage c1 = this.freeCellStacks[0].pop();
						if (this.lastMove.secondCell.x < 0)
						{
							this.mainOpenPack.push(c1);
						} else
						{
							c1.setScale(this.getCardScale());
							this.cards[this.lastMove.secondCell.x][this.lastMove.secondCell.y] = c1;
							row = this.lastMove.secondCell.x;
							int col = this.lastMove.secondCell.y;
							Vector2 p = this.positions[row][col];
							c1.addAction(Actions.moveToAligned(p.x, p.y, Align.center, 0.5f));
						}

						c1.toFront();
					}

					// Covers again each card that the move turned and takes back the 20 points
					// each one earned.
					for (int k = 0; k < this.lastMove.turnCount; ++k)
					{
						this.cards[this.lastMove.turnCells[k].x][this.lastMove.turnCells[k].y].setFaceUp(true);
						this.addScore(-20.0f);
					}

					// Reverses the 100 points of a pair or the 50 points of a lone 13.
					this.addScore(this.lastMove.secondCell != null ? -100.0f : -50.0f);
					--this.numTurns;
				} else if (this.mainPack.size() > 0)
				{
					i = this.mainPack.size();

					for (int i1 = 0; i1 < i; ++i1)
					{
						c = this.mainPack.pop();
						if (c != null)
						{
							c.faceUp = false;
							this.mainOpenPack.push(c);
							c.toFront();
						}
					}

					this.game.playSound(this.game.assets2.moveCardSound);
					this.addScore(20.0f);
					--this.numTurns;
					++this.turnsRemaining;
				}
			}

			this.clearSelection();
			// Every undo costs 20 points on top of the reversal, and only one move can be undone
			// because lastMove is cleared.
			this.addScore(-20.0f);
			this.lastMove = null;
			++this.numUndo;
			this.hideUndoButton();
		}
		this.refreshBoard();
	}

	@Override
	void saveState(final Preferences preferences)
	{
		super.saveState(preferences);
		preferences.putInteger("numMainPackTurn", this.turnsRemaining);
		preferences.putBoolean("hiddenGame", this.hiddenGame);
		preferences.putBoolean("autoWork", this.autoWork);
		preferences.putFloat("lastAutoTime", this.lastAutoTime);
		preferences.putFloat("lastAutoTimeDT", this.lastAutoTimeDT);
		preferences.putFloat("lastCardAuto", this.lastCardAuto);

		// Each cell is saved under keys with a row_col suffix. Occupied cells store suit, power
		// and faceUp, and empty cells store only a false "card" flag.
		for (int i = 0; i < rowCount; ++i)
		{
			for (int j = 0; j <= i; ++j)
			{
				if (this.cards[i][j] != null)
				{
					preferences.putBoolean("card" + i + "_" + j, true);
					preferences.putInteger("suit" + i + "_" + j, this.cards[i][j].getSuit());
					preferences.putInteger("power" + i + "_" + j, this.cards[i][j].getPower());
					preferences.putBoolean("turned" + i + "_" + j, this.cards[i][j].faceUp);
				} else
				{
					preferences.putBoolean("card" + i + "_" + j, false);
				}
			}
		}

		if (this.lastMove != null)
		{
			preferences.putBoolean("lastMove", true);
			if (this.lastMove.firstCell != null)
			{
				preferences.putBoolean("lastMoveFirst", true);
				preferences.putInteger("lastMoveFirst_x", this.lastMove.firstCell.x);
				preferences.putInteger("lastMoveFirst_y", this.lastMove.firstCell.y);
			} else
			{
				preferences.putBoolean("lastMoveFirst", false);
			}

			if (this.lastMove.secondCell != null)
			{
				preferences.putBoolean("lastMoveSecond", true);
				preferences.putInteger("lastMoveSecond_x", this.lastMove.secondCell.x);
				preferences.putInteger("lastMoveSecond_y", this.lastMove.secondCell.y);
			} else
			{
				preferences.putBoolean("lastMoveSecond", false);
			}

			if (this.lastMove.turnCells != null)
			{
				preferences.putBoolean("lastMoveTurnPos", false);
				preferences.putInteger("lastMoveNumTurn", this.lastMove.turnCount);

				for (int k = 0; k < this.lastMove.turnCount; ++k)
				{
					// The turned cells use keys made of "lastMoveSecond" plus an index, which stay
					// separate from the second-cell keys because the index comes before the _x and
					// _y suffixes.
					preferences.putInteger("lastMoveSecond" + k + "_x", this.lastMove.turnCells[k].x);
					preferences.putInteger("lastMoveSecond" + k + "_y", this.lastMove.turnCells[k].y);
				}
			} else
			{
				preferences.putBoolean("lastMoveTurnPos", false);
				// Removing the count key lets restoreState leave turnCells null, which keeps a
				// saved deal move recognisable to undoMove.
				preferences.remove("lastMoveNumTurn");
			}
		} else
		{
			preferences.putBoolean("lastMove", false);
		}

		this.selectedCard = null;
	}

	@Override
	boolean restoreState(final Preferences prefs)
	{
		if (!super.restoreState(prefs))
		{
			return false;
		} else
		{
			try
			{
				this.turnsRemaining = prefs.getInteger("numMainPackTurn", 0);
				this.hiddenGame = prefs.getBoolean("hiddenGame", false);
				this.autoWork = prefs.getBoolean("autoWork", false);
				this.lastAutoTime = prefs.getFloat("lastAutoTime", 0.0f);
				this.lastAutoTimeDT = prefs.getFloat("lastAutoTimeDT", 0.0f);
				this.lastCardAuto = prefs.getFloat("lastCardAuto", 0.0f);
				// The grid is rebuilt from saved suit and power values, taking CardImage objects
				// from handCards starting at cardPoolIndex. rowCount must already be set here,
				// because it sizes the array and the loops.
				this.cards = new CardImage[this.rowCount][this.rowCount];

				int i1;
				for (int row = 0; row < this.rowCount; ++row)
				{
					for (i1 = 0; i1 <= row; ++i1)
					{
						if (prefs.getBoolean("card" + row + "_" + i1, false))
						{
							int suit = prefs.getInteger("suit" + row + "_" + i1, 0);
							int power = prefs.getInteger("power" + row + "_" + i1, 0);
							boolean turned = prefs.getBoolean("turned" + row + "_" + i1, false);
							CardImage c = this.handCards[this.cardPoolIndex++];
							c.setFace(cardRegions[suit][power], suit, power);
							c.faceUp = turned;
							this.cards[row][i1] = c;
						} else
						{
							this.cards[row][i1] = null;
						}
					}
				}

				if (prefs.getBoolean("lastMove", false))
				{
					this.lastMove = new LastMove();
					this.lastMove.turnCells = null;
					if (prefs.getBoolean("lastMoveFirst", false))
					{
						i1 = prefs.getInteger("lastMoveFirst_x", 0);
						int y = prefs.getInteger("lastMoveFirst_y", 0);
						this.lastMove.firstCell = new GridPoint2(i1, y);
					}

					int i22;
					if (prefs.getBoolean("lastMoveSecond", false))
					{
						i1 = prefs.getInteger("lastMoveSecond_x", 0);
						i22 = prefs.getInteger("lastMoveSecond_y", 0);
						this.lastMove.secondCell = new GridPoint2(i1, i22);
					}

					// turnCells is rebuilt only when the count key exists, with an array sized
					// exactly to that count.
					if (prefs.contains("lastMoveNumTurn"))
					{
						this.lastMove.turnCount = prefs.getInteger("lastMoveNumTurn", 0);
						this.lastMove.turnCells = new GridPoint2[this.lastMove.turnCount];

						for (i22 = 0; i22 < this.lastMove.turnCount; ++i22)
						{
							i1 = prefs.getInteger("lastMoveSecond" + i22 + "_x", 0);
							int y = prefs.getInteger("lastMoveSecond" + i22 + "_y", 0);
							this.lastMove.turnCells[i22] = new GridPoint2(i1, y);
						}
					}
				} else
				{
					this.lastMove = null;
				}

				this.selectedCard = null;
				if (this.lastMove != null)
				{
					this.showUndoButton();
				}

				// Positions the open pack, snaps the cards to their cells, then refreshes so only
				// free cards get listeners. Any exception while reading makes the restore fail
				// with false after logging.
				this.updateOpenPackView();
				this.layoutCards();
				this.refreshBoard();
				return true;
			} catch (Exception e)
			{
				game.logError(e);
				return false;
			}
		}
	}

	@Override
	protected SlotData getColumnLayout()
	{
		return new SlotData();
	}

	@Override
	protected ScaleData getFreeCellLayout()
	{
		// A single free cell, placed by values that depend on whether the screen is wide.
		ScaleData lp = new ScaleData();
		lp.count = 1;
		if (game.isWideScreen())
		{
			lp.loop = false;
			lp.delay = getMaxHeight() - cardSize.width * getCardScale() * 0.45f;
			lp.duration = game.getViewHeight() - cardSize.height * getCardScale() * 1.1f;
		} else
		{
			lp.loop = true;
			lp.delay = getViewHeight() + cardSize.width * 2.0f;
			lp.duration = mainPack.getMaxY();
		}
		return lp;
	}

	@Override
	protected ScaleData getHomeLayout()
	{
		return new ScaleData();
	}

	@Override
	protected float getCardScale()
	{
		return game.clampScale(1.2f);
	}

	@Override
	protected Vector2 getLampPosition()
	{
		if (mainPack != null)
		{
			return new Vector2(80.0f, mainPack.getMaxY() - cardSize.height * game.clampScale(1.6f) * 1.5f - (game.isWideScreen() ? 0 : cardSize.height * 0.5f));
		}
		// Positions here are fixed offsets below the top of the draw pile. Before mainPack exists,
		// the base class positions are used.
		return super.bottomAnchor();
	}

	@Override
	protected Vector2 getUndoPosition()
	{
		if (mainPack != null)
		{
			return new Vector2(20.0f, mainPack.getMaxY() - cardSize.height * game.clampScale(1.6f) * 0.7f);
		}
		return super.bottomAnchor();
	}

	@Override
	protected Vector2 getAutoButtonPosition()
	{
		if (mainPack != null)
		{
			return new Vector2(80.0f, mainPack.getMaxY() - cardSize.height * game.clampScale(1.6f) * 1.1f - (game.isWideScreen() ? 0 : cardSize.height * 0.2f));
		}
		return super.getAutoButtonPosition();
	}

	/**
	 * Builds hintMoves in three groups. First comes the open-pack top, either alone if it is worth
	 * 13 or paired with each free pyramid card that completes 13. Next come free pyramid cards
	 * worth 13, then free pyramid pairs. Each entry's index is the open pack's top position.
	 */
	@Override
	void computeHints()
	{
		this.hintCount = 0;
		int m;
		if (this.mainOpenPack.size() > 0)
		{
			CardImage c2 = this.mainOpenPack.peek();
			if (this.cardValues[c2.getPower()] == 13)
			{
				HintMove res = new HintMove();
				res.target = null;
				res.source = null;
				res.card = c2;
				res.targetCard = null;
				res.index = this.mainOpenPack.size() - 1;
				this.hintMoves[this.hintCount] = res;
				++this.hintCount;
			} else
			{
				for (m = 0; m < this.rowCount; ++m)
				{
					for (int n = 0; n <= m; ++n)
					{
						CardImage c1 = this.cards[m][n];
						if (c1 != null && this.isFree(m, n) && this.cardValues[c1.getPower()] + this.cardValues[c2.getPower()] == 13)
						{
							HintMove res = new HintMove();
							res.target = null;
							res.source = null;
							res.card = c2;
							res.targetCard = c1;
							res.index = this.mainOpenPack.size() - 1;
							this.hintMoves[this.hintCount] = res;
							++this.hintCount;
						}
					}
				}
			}
		}

		for (m = 0; m < this.rowCount; ++m)
		{
			for (int n = 0; n <= m; ++n)
			{
				CardImage c2 = this.cards[m][n];
				if (c2 != null && this.isFree(m, n))
				{
					if (this.cardValues[c2.getPower()] == 13)
					{
						HintMove res = new HintMove();
						res.target = null;
						res.source = null;
						res.card = c2;
						res.targetCard = null;
						res.index = this.mainOpenPack.size() - 1;
						this.hintMoves[this.hintCount] = res;
						++this.hintCount;
					} else
					{
						for (int i = 0; i < this.rowCount; ++i)
						{
							for (int j = 0; j <= i; ++j)
							{
								CardImage c1 = this.cards[i][j];
								if (c1 != null && c2 != c1 && this.isFree(i, j) && this.cardValues[c1.getPower()] + this.cardValues[c2.getPower()] == 13)
								{
									boolean res2 = false;

									// Each pyramid pair is met twice, once from each card. A pair
									// is skipped when the same two cards are already stored in
									// reverse order, so it is listed only once.
									for (int k = 0; k < this.hintCount; ++k)
									{
										HintMove m1 = this.hintMoves[k];
										if (m1.card == c1 && m1.targetCard == c2)
										{
											res2 = true;
											break;
										}
									}

									if (!res2)
									{
										HintMove res = new HintMove();
										res.target = null;
										res.source = null;
										res.card = c2;
										res.targetCard = c1;
										res.index = this.mainOpenPack.size() - 1;
										this.hintMoves[this.hintCount] = res;
										++this.hintCount;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void relayout()
	{
		super.relayout();
		updateOpenPackView();
		layoutCards();
	}

	/**
	 * Loads the open pack, then the free cell, then the draw pile, and stops with false at the
	 * first pile that fails to load.
	 */
	@Override
	protected boolean loadBoard(final Preferences prefs)
	{
		if (!this.loadPack("mainOpenPack", this.mainOpenPack, prefs, false))
		{
			return false;
		} else if (!this.loadPack("freeCellPack", this.freeCellStacks[0], prefs, false))
		{
			return false;
		} else
		{
			return this.loadPack("mainPack", this.mainPack, prefs, false);
		}
	}

	/**
	 * Undo record for one move. firstCell and secondCell are grid cells, or (-1, -1) for the open
	 * pack. turnCells and turnCount list the cards that markRemovable turned, with room for four.
	 */
	static class LastMove
	{
		GridPoint2 firstCell;
		GridPoint2 secondCell;
		GridPoint2[] turnCells;
		int turnCount;

		LastMove()
		{
			this.turnCount = 0;
			this.turnCells = new GridPoint2[4];
			this.turnCount = 0;
		}
	}
}
