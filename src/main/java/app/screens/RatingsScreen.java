/*
 * Shows server rating tables on top of a list screen. The constructor sends a rating request, and
 * each render frame takes one pending result from the game. That result becomes a rating view or a
 * gold and diamond update, and it is also passed on to the internet screen. Each new view goes on
 * the stage and into the list, then a full resize places every view at one shared scale. Gold and
 * diamond buy buttons appear only after a reload while server games are enabled.
 */
package app.screens;

import app.bonus.CoinBuyButton;
import app.bonus.DiamondBuyButton;

import ratingviews.DiamondRatingView;
import ratingviews.GameRatingItem;
import ratingviews.GamesRatingView;
import ratingviews.GoldRatingView;
import ratingviews.RatingActor;
import ratingviews.ReputationRatingView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage.DiamondRatingMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.GetRatingMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.GoldRatingMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.NumGoldMessageNew;
import com.raldavik.mkenin.netmsg.cSocketMessage.RatingMessageNew;
import com.raldavik.mkenin.netmsg.cSocketMessage.ReputationRatingMessage;

public class RatingsScreen extends NetworkScreen
{
	private final InternetScreen	screen;
	private Array<RatingActor>		ratingActors	= new Array<RatingActor>();
	private GamesRatingView			gamesRating;
	private DiamondBuyButton		diamondPanel;
	private CoinBuyButton			goldPanel;
	private float					listY;
	private float					ratingWidth		= 900;
	private float					ratingPadding	= 50;
	/**
	 * Evaluates to 630 (50 × 1.05 × 12); fields initialise in order, so ratingPadding must be
	 * declared above this line.
	 */
	private float					ratingHeight	= ratingPadding * 1.05f * 12;
	
	public RatingsScreen(CardGame game, InternetScreen screen)
	{
		super(game, "ratingsStr");
		this.screen = screen;
		// The request is stamped with the current time; with no network client nothing is sent,
		// and send failures are only printed.
		GetRatingMessage msg = new GetRatingMessage();
		msg.lastTime = System.currentTimeMillis();
		try
		{
			if(game.networkClient != null)
			{
				game.networkClient.sendMessage(msg);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void deliverMessage()
	{
		Object result = game.getPendingResult();
		if(result == null)
			return;
		// Messages not consumed here are passed on to the internet screen
		if(!handleServerMessage(result))
		{
			screen.handleMessage(result);
		}
	}
	
	private void addRatingActor(String caption, RatingActor actor)
	{
		// The view is laid out at once by resizing with the current screen size, so a view that
		// arrives after the first layout is still scaled and placed.
		stage.addActor(actor);
		actor.setTouchable(Touchable.childrenOnly);
		addListItem(caption, actor);
		ratingActors.add(actor);
		resize(stage.getViewport().getScreenWidth(), stage.getViewport().getScreenHeight());
	}
	
	/**
	 * Always returns false, so every result, including those handled here, is also forwarded to
	 * the internet screen by deliverMessage.
	 */
	private boolean handleServerMessage(Object result)
	{
		if(result != null)
		{
			if(result.getClass() == NumGoldMessageNew.class)
			{
				int gold = ((NumGoldMessageNew) result).gold;
				screen.internetGold = gold;
				
				int diamond = ((NumGoldMessageNew) result).diamond;
				screen.internetDiamond = diamond;
				
				cSettings settings = game.settings;
				settings.internetGold = gold;
				settings.internetDiamond = diamond;
				
				// diamondPanel is created together with goldPanel in addServerPanels, so checking
				// goldPanel covers both.
				if(goldPanel != null)
				{
					goldPanel.setValue(gold);
					diamondPanel.setValue(screen.internetDiamond);
				}
			}
			else if(result.getClass() == GoldRatingMessage.class)
			{
				GoldRatingView rating = new GoldRatingView(game, (GoldRatingMessage) result);
				rating.setSize(ratingWidth, ratingHeight);
				rating.build();
				addRatingActor("goldStr", rating);
			}
			else if(result.getClass() == DiamondRatingMessage.class)
			{
				DiamondRatingView rating = new DiamondRatingView(game, (DiamondRatingMessage) result);
				rating.setSize(ratingWidth, ratingHeight);
				rating.build();
				addRatingActor("diamondStr", rating);
			}
			else if(result.getClass() == ReputationRatingMessage.class)
			{
				ReputationRatingView rating = new ReputationRatingView(game, (ReputationRatingMessage) result);
				rating.setSize(ratingWidth, ratingHeight);
				rating.build();
				addRatingActor("reputationStr", rating);
			}
			else if(result.getClass() == RatingMessageNew.class)
			{
				RatingMessageNew rm = (RatingMessageNew) result;
				
				int code = rm.code;
				// When the code equals the order array's length minus four, the rombAnimation
				// actor is removed.
				if(code == InternetScreen.gameTypeOrder.length - 4)
				{
					game.rombAnimation.remove();
				}
				
				// The games view is created once, on the first game rating; later messages only
				// append items to it.
				if(gamesRating == null)
				{
					gamesRating = new GamesRatingView(game);
					gamesRating.setSize(ratingWidth, ratingHeight);
					gamesRating.build();
					addRatingActor("gamesStr", gamesRating);
				}
				// code indexes gameTypeOrder directly, so it must lie within the array's bounds.
				GameRatingItem item = new GameRatingItem(game, rm, InternetScreen.gameTypeOrder[code]);
				gamesRating.addItem(item);
			}
			// Runs for any non-null result, which keeps the animation drawn above views added this
			// frame.
			game.rombAnimation.toFront();
		}
		return false;
	}
	
	private void positionGoldPanel()
	{
		if(goldPanel != null)
		{
			goldPanel.setScale(game.clampScale(1.4f));
			goldPanel.setPosition(game.getViewWidth() - 40, getHeaderPadding(), Align.right);
		}
	}
	
	@Override
	void onBack()
	{
		game.hideBanner();
		game.popScreen(false);
	}
	
	@Override
	protected void onReloaded()
	{
		super.onReloaded();
		if(game.settings.internetServerGame)
			addServerPanels();
	}
	
	@Override
	protected boolean hasFooter()
	{
		return true;
	}
	
	public void addServerPanels()
	{
		goldPanel = new CoinBuyButton(game, null);
		goldPanel.setSize(310, 65);
		positionGoldPanel();
		goldPanel.setValue(screen.internetGold);
		stage.addActor(goldPanel);
		diamondPanel = new DiamondBuyButton(game, null);
		diamondPanel.setSize(270, 65);
		// The diamond button's right edge sits 20 units left of the gold button's left edge, so
		// the gold button must be positioned first.
		diamondPanel.setPosition(goldPanel.getX(Align.left) - 20, getHeaderPadding(), Align.right);
		diamondPanel.setValue(screen.internetDiamond);
		stage.addActor(diamondPanel);
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
	}
	
	public void restoreInput()
	{
		game.hideKeyboard();
		Gdx.input.setInputProcessor(stage);
	}
	
	@Override
	public void pause()
	{
		super.pause();
		game.hideBanner();
	}
	
	@Override
	public void render(float delta)
	{
		super.render(delta);
		deliverMessage();
	}
	
	@Override
	public void resize(int width, int height)
	{
		// Until the header exists, the whole layout is skipped, including the super call.
		if(header != null)
		{
			super.resize(width, height);
			listY = getHeaderWidth() - 80;
			
			positionGoldPanel();
			
			// Example: a view width of 1000 gives 950 / 900 ≈ 1.056; with a scale factor of 1.0
			// the views use 1.0, so they never exceed the game's own scale.
			float scale = game.getViewWidth() * .95f / ratingWidth;
			float optimalScale = Math.min(game.getScaleFactor(), scale);
			for(RatingActor ratingActor : ratingActors)
			{
				ratingActor.setOrigin(Align.top);
				ratingActor.setScale(optimalScale);
				
				if(game.isWideScreen())
				{
					// Example: a stage width of 1600 and an item width of 600 give 500; when
					// rightHand is false this becomes 1100.
					float xCenter = (stage.getWidth() - list.getItemWidth()) * .5f;
					if(!game.rightHand)
						xCenter += list.getItemWidth();
					
					ratingActor.setPosition(xCenter, listY, Align.top);
				}
				else
				{
					float top = list.getBottomY();
					// This local shadows the field, so each view is placed 180 units below the
					// list's bottom without changing the stored listY.
					float listY = top - 180;
					ratingActor.setPosition(stage.getWidth() * .5f, listY, Align.top);
				}
			}
		}
	}
	
	@Override
	public void initUi()
	{
		super.initUi();
		game.hideKeyboard();
		listY = getMaxWidth() - getHeaderHeight() - 30;
		// The shared animation actor is put on this screen's stage; handleServerMessage later
		// brings it to the front or removes it.
		stage.addActor(game.rombAnimation);
	}
}
