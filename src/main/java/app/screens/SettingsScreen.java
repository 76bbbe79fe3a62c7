/*
 * Builds a tabbed settings screen: initUi works out the column geometry, builds five panels
 * (general, graphics, decks, card backs, opponents), registers each as a list tab and stage actor,
 * then adds the shop and XP reward buttons and calls resize to place everything. Edited values
 * stay in the widgets until saveSettings copies them into game.settings and game fields and
 * persists them; onBack calls it. The right-hand and dark-scheme toggles, and buying a deck or
 * back with XP, save at once and replace this screen with a fresh SettingsScreen, so the layout is
 * rebuilt from the stored values. resize puts panels beside the list on wide screens, on the side
 * chosen by rightHand, or under it otherwise.
 */
package app.screens;

import app.bonus.ClaimButton;
import input.TextInputCallback;
import app.shop.CardBackGrid;
import app.shop.LabeledSelector;
import app.shop.LabelWidget;
import app.shop.LanguageSelector;
import app.shop.LayoutGroup;
import app.shop.PackGrid;
import app.shop.PurchaseScreen;
import app.shop.ToggleButton;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.WatchVideoPopup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.PlatformBridge;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingsScreen extends NetworkScreen{
	 /**
	  * Read by saveSettings to commit the chosen face deck; set when buildDecksPanel runs.
	  */
	 private PackGrid deckSelector;
	 /**
	  * Read by saveSettings to commit the chosen card back; set when buildBacksPanel runs.
	  */
	 private app.shop.CardBackGrid backSelector;
	    
	    /**
	     * Language row; on a choice it stores the typed player name, switches language and
	     * rebuilds the screen so every localized label is recreated.
	     */
	    private LanguageSelector createLanguageButton(String text, float x, float y, float w) {
	        LanguageSelector language = new LanguageSelector(game, new LanguageSelector.ChoiceListener() {
	            public void onChoice(int selected) {
	                String name = playerNameField.getText();
	                if (!name.isEmpty()) {
	                    // changeLanguage has not run yet, so getLanguage() still gives the old
	                    // language and the name is filed under it; an empty field leaves the
	                    // stored name as it was.
	                    game.settings.playerName[getLanguage()] = name;
	                }
	                game.changeLanguage(selected);
	                // The same host is passed on so the rebuilt screen keeps it.
	                game.setScreen(new SettingsScreen(game, host));
	            }
	        });
	        language.setText3(text, true);
	        language.setSize(w, rowHeight);
	        language.setPosition(x, y, Align.topLeft);
	        return language;
	    }
	    
	    /**
	     * Toggle rows are square, rowHeight by rowHeight, anchored by their top-left corner like
	     * every other row.
	     */
	    private ToggleButton createToggle(String text, boolean active, float x, float y) {
	        ToggleButton b = new ToggleButton(game, active);
	        b.setText3(text, true);
	        b.setSize(rowHeight, rowHeight);
	        b.setPosition(x, y, Align.topLeft);
	        return b;
	    }
	    
	    /**
	     * Clicking the field opens a text dialog prefilled with its current text; accepted
	     * non-empty input only changes the widget, and the value reaches settings later in
	     * saveSettings.
	     */
	    private LabelWidget createNameField(final String text, String value, float x, float y, float w) {
	        final LabelWidget field = new LabelWidget(game, value, 0.8f);
	        field.setText3(text, true);
	        field.setSize(w, rowHeight);
	        field.setPosition(x, y, Align.topLeft);
	        field.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	                game.showDialog(null, null, field.getText(), 10, new TextInputCallback(){
	                    public void onInput(String value) {
	                        // Empty input is ignored so a name can't be cleared; cancel leaves the
	                        // text as it was.
	                        if (!value.isEmpty()) {
	                            field.setText(value);
	                        }
	                    }
	                    public void cancel(){

	                    }
	                });
	            }
	        });
	        return field;
	    }

	    /**
	     * Picks the index of the first option equal to the setting string; with no match idx stays
	     * 0. Example: setting "1.1" in {"0.9","1.0","1.1","1.2"} gives 2, while "1.15" gives 0 and
	     * shows "0.9".
	     */
	    private LabeledSelector createOptionSelector(String text, String options[], String setting, float x, float y, float w) {
	        int idx = 0;
	        for (int i = 0; i < options.length; i++) {
	            if (options[i].equals(setting)) {
	                idx = i;
	                break;
	            }
	        }
	        LabeledSelector selector = new LabeledSelector(game, options, idx);
	        selector.setText3(text, true);
	        selector.setSize(w, rowHeight);
	        selector.setPosition(x, y, Align.topLeft);
	        return selector;
	    }
	    
	    /**
	     * Panels in tab order; resize walks this list to place each one.
	     */
	    private List<LayoutGroup> panels = new ArrayList<LayoutGroup>();
	    
	    /**
	     * Tab indices follow the order of addPanel calls, so the activeSettingsTab value saved by
	     * onItemSelected depends on that order.
	     */
	    private void addPanel(String name, LayoutGroup panel) {
	        // childrenOnly lets the rows inside take touches while the panel itself does not.
	        panel.setTouchable(Touchable.childrenOnly);
	        // A panel with zero width gets the free width beside the list; the centered position
	        // set below is only a start, as resize moves it.
	        if (panel.getWidth() == 0) {
	            panel.setWidth(panelWidth);
	        }
	        panel.setOrigin(Align.center);
	        panel.setPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.5f, Align.center);
	        panel.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
				}
	        });
	        stage.addActor(panel);
	        // The name is a localization key used as the tab label.
	        addListItem(name, panel);
	        panels.add(panel);
	    }
	 /**
	  * Calls saveSettings first so other unsaved edits survive the rebuild; the new screen is
	  * needed because resize picks the panel side from rightHand.
	  */
	 private void onRightHandChanged(boolean value) {
	        game.rightHand = value;
	        game.saveSettingBool("rightHand", value);
	        saveSettings();
	        game.setScreen(new SettingsScreen(game, host));
	    }

	    private void onDarkSchemeChanged(boolean value) {
	        game.darkScheme = value;
	        game.saveSettingBool("darkScheme", value);
	        // The theme is set up again before the rebuild so the new screen is drawn with the new
	        // scheme.
	        game.themeManager.initialize();
	        saveSettings();
	        game.setScreen(new SettingsScreen(game, host));
	    }

	    /**
	     * Card-back grid: a pick with enough XP deducts the price, marks the item active, saves
	     * and rebuilds the screen, e.g. XP 150 and price 100 leave 50; otherwise a PurchaseScreen
	     * overlay opens.
	     */
	    private CardBackGrid buildBacksPanel() {
	        backSelector = new CardBackGrid(game, new CardBackGrid.SelectListener(){
	            public void onSelect(int index) {
	                cSettings.GameContent item = game.settings.cardBack.get(index);
	                if (game.getXp() >= item.price) {
	                	game.addXp(-item.price);
	                	item.active = true;
	                	game.settings.save();
	                	game.setScreen(new SettingsScreen(game, host));
	                	game.logEvent("cardgames", "buy_back_XP", "buy_back_XP");
	                	// One event counts all XP back purchases, the second counts them per
	                	// index.
	                	game.logEvent("cardgames", "buy_back_XP_" + index, "buy_back_XP_" + index);
	                } else {
	                	PurchaseScreen pd = new PurchaseScreen(game) {
	                        @Override
	                        public void onExit() {
	                        	// The screen is rebuilt on exit only once allPacksBuy is set, so
	                        	// newly unlocked items show.
	                        	if (game.settings.allPacksBuy)
	                        		game.setScreen(new SettingsScreen(game, host));
	                        }
	                    };
	                    stage.addActor(pd);
	                }
	            }
	        });
	        // contentTop must already be set here, which initUi does before building panels.
	        backSelector.layout3(list.getItemWidth() + 50.0f, contentTop + 40.0f);
	        return backSelector;
	    }

	    /**
	     * Origin at bottom-right keeps the scaled button pinned 40 units from the right and bottom
	     * edges; resize reapplies scale and position.
	     */
	    private void addShopButton() {
	        shopButton = new PressFeedbackImageButton(game, game.skin.getRegion("shop"));
	        shopButton.setSize(70, 78.61f);
	        shopButton.setOrigin(Align.bottomRight);
	        shopButton.setScale(game.getScaleFactor());
	        shopButton.setPosition(game.getViewWidth() - 40, 40, Align.right | Align.bottom);
	        shopButton.setOnClick(() -> showPurchaseDialog());
	        stage.addActor(shopButton);
	    }
    

    /**
     * Same buy-or-purchase flow as buildBacksPanel, applied to deckOfCards with its own event
     * names and a 40-unit offset.
     */
    private PackGrid buildDecksPanel() {
        deckSelector = new PackGrid(game, new PackGrid.SelectionListener() {
            public void onSelect(int index) {
                cSettings.GameContent item = game.settings.deckOfCards.get(index);
                if (game.getXp() >= item.price) {
                	game.addXp(-item.price);
                	item.active = true;
                	game.settings.save();
                	game.setScreen(new SettingsScreen(game, host));
                	game.logEvent("cardgames", "buy_cardPack_XP", "buy_cardPack_XP");
                	game.logEvent("cardgames", "buy_cardPack_XP_" + index, "buy_cardPack_XP_" + index);
                } else {
                	PurchaseScreen pd = new PurchaseScreen(game) {
                        @Override
                        public void onExit() {
                        	if(game.settings.allPacksBuy) {
                        		game.setScreen(new SettingsScreen(game, host));
                        	}  
                        }
                    };
                    stage.addActor(pd);
                }
            }
        });
        deckSelector.updateLayout(list.getItemWidth() + 40.0f, contentTop);
        return deckSelector;
    }


    /**
     * The overridden layout ignores the sizes it gets and only sets scale: 1 on wide screens, 2
     * otherwise.
     */
    private LayoutGroup buildGlobalPanel() {
        LayoutGroup panel = new LayoutGroup() {
            @Override
            public void layout(float availableWidth, float availableHeight) {
                if (game.isWideScreen()) {
                    setScale(1.0f);
                } else {
                    setScale(2.0f);
                }
            }
        };
        // Shifts the column left by 30% of rowWidth, e.g. -120 for a width of 400.
        float dx = -rowWidth * 0.3f;
        // Rows go top-down at height minus rowSpacing times i; with rowSpacing 87.5 the height is
        // 437.5 and rows sit at 437.5, 350, 262.5, 175 and 87.5.
        panel.setHeight(rowSpacing * 5);
        
        String pnameStr = game.localize("nameStr");
        playerNameField = createNameField(pnameStr, game.settings.playerName[game.getLanguage()], columnX + dx, panel.getHeight(), rowWidth);
        panel.addActor(playerNameField);
        String langStr = game.localize("languageStr"); 
       
        LanguageSelector lang = createLanguageButton(langStr, columnX + dx, panel.getHeight() - rowSpacing, rowWidth * 0.5f);
        lang.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	super.clicked(event, x, y);
            }
        });
        panel.addActor(lang);
        hintsToggle = createToggle(game.localize("hintsStr"), game.settings.visualCardHint, columnX + dx, panel.getHeight() - rowSpacing * 2);
        hintsToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	super.clicked(event, x, y);
            }
        });
        panel.addActor(hintsToggle);
        // Sound has no listener; its value is read only in saveSettings.
        soundToggle = createToggle(game.localize("soundStr"), game.settings.soundEnabled, columnX + dx, panel.getHeight() - rowSpacing * 3);
        panel.addActor(soundToggle);
        musicToggle = createToggle(game.localize("musicStr"), game.settings.musicEnabled, columnX + dx, panel.getHeight() - rowSpacing * 4);
        // Music takes effect at once, starting or stopping playback; saveSettings sets the same
        // flag again from the toggle index.
        musicToggle.setListener(value -> {
                game.settings.musicEnabled = value;
                if (value) {
                    game.playMusic();
                } else {
                    game.stopSounds();
                }
        });
        panel.addActor(musicToggle);
        return panel;
    }

    private LayoutGroup buildGraphicsPanel() {
        LayoutGroup panel = new LayoutGroup() {
            @Override
            public void layout(float availableWidth, float availableHeight) {
                if (game.isWideScreen()) {
                    setScale(1.0f);
                } else {
                    setScale(2.0f);
                }
            }
        };
        panel.setHeight(rowSpacing * 5);
        // Rows 5 and 6 (orientation) fall at y 0 and -rowSpacing, below the nominal five-row
        // height.
        float dx = -rowWidth * 0.1f;
        ToggleButton colorsToggle = createToggle(game.localize("darkSchemeStr"), game.darkScheme, columnX + dx, panel.getHeight());
        // Dark scheme is saved and the screen rebuilt at once rather than waiting for onBack.
        colorsToggle.setListener(value -> onDarkSchemeChanged(value));
        panel.addActor(colorsToggle);
        avatarToggle = createToggle(game.localize("avatarInGameStr"), game.avatarInGame, columnX + dx, panel.getHeight() - rowSpacing);
        avatarToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	super.clicked(event, x, y);
            }
        });
        panel.addActor(avatarToggle);
        // The multiplier is turned into a string to match an option, e.g. 1.2f gives "1.2" and
        // index 3; an unlisted value shows the first option.
        sizeSelector = createOptionSelector(game.localize("sizeStr"), new String[]{"0.9", "1.0", "1.1", "1.2"}, game.settings.globalCardMultipler == 1.0f ? "1.0" : ""+game.settings.globalCardMultipler, columnX + dx, panel.getHeight() - rowSpacing * 2, rowWidth * 0.5f);
        sizeSelector.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	super.clicked(event, x, y);
            }
        });
        panel.addActor(sizeSelector);
        animationSelector = createOptionSelector(game.localize("animationStr"), new String[]{"0.6", "0.8", "1.0", "1.2"}, game.settings.globalAnimationMultipler != 1.0f ? ""+game.settings.globalAnimationMultipler : "1.0", columnX + dx, panel.getHeight() - rowSpacing * 3, rowWidth * 0.5f);
        animationSelector.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	super.clicked(event, x, y);
            }
        });
        panel.addActor(animationSelector);
        ToggleButton rightHandToggle = createToggle(game.localize("rightHandStr"), game.rightHand, columnX + dx, panel.getHeight() - rowSpacing * 4);
        rightHandToggle.setListener(value -> onRightHandChanged(value));
        panel.addActor(rightHandToggle);
        // Orientation rows exist only off WebGL; saveSettings checks the same condition because
        // these fields stay null otherwise.
        if (!game.isWebGl()) {
            // The selector index is the Orientation ordinal, so orientationOptions must list
            // labels in enum order.
            menuOrientationSelector = createIndexSelector(game.localize("orientationMenuStr"), orientationOptions(), game.menuOrientation.ordinal(),
                    columnX + dx, panel.getHeight() - rowSpacing * 5, rowWidth * 1.1f);
            panel.addActor(menuOrientationSelector);
            gamesOrientationSelector = createIndexSelector(game.localize("orientationGamesStr"), orientationOptions(), game.gamesOrientation.ordinal(),
                    columnX + dx, panel.getHeight() - rowSpacing * 6, rowWidth * 1.1f);
            panel.addActor(gamesOrientationSelector);
        }
        return panel;
    }

    /**
     * Five opponent fields; the name array is chosen by language (0, 1, else the third), slot 0
     * holds the player and the fields show slots 1 to 5, so each array needs at least six entries.
     */
    private LayoutGroup buildOpponentsPanel() {
        LayoutGroup panel = new LayoutGroup() {
            @Override
            public void layout(float availableWidth, float availableHeight) {
                if (game.isWideScreen()) {
                    setScale(1.0f);
                } else {
                    setScale(2.0f);
                }
            }
        };
        panel.setHeight(rowSpacing * 5);
        opponentNameFields = new LabelWidget[5];
        String opponentNames[];
        cSettings settings = game.settings;
        if (settings.language == 0) {
            opponentNames = settings.playersNamesRus;
        } else if (settings.language == 1) {
            opponentNames = settings.playersNamesUkr;
        } else {
            opponentNames = settings.playersNamesEng;
        }
        for (int i = 0; i < opponentNameFields.length; i++) {
            // Labels are the numbers 1 to 5, placed one rowSpacing apart going down.
            opponentNameFields[i] = createNameField("" + (i + 1), opponentNames[i + 1], columnX - rowWidth * 0.4f,
                    panel.getHeight() - rowSpacing * i, rowWidth);
            panel.addActor(opponentNameFields[i]);
        }
        return panel;
    }
	    /**
	     * The super call passes the title key; host is kept to hand to every replacement screen.
	     */
	    public SettingsScreen(CardGame game, BaseScreen host) {
	        super(game, "settingsStr");
	        this.host = host;
	    }
	    /**
	     * Copies widget state into settings and storage; it reads fields set in initUi, so it can
	     * only run after the UI is built.
	     */
	    private void saveSettings(){
			 String pname = playerNameField.getText();
		     if (!pname.isEmpty()) {
		    	 game.settings.playerName[getLanguage()] = pname;
		     }
		     String opponentNames[];
		     cSettings settings = game.settings;
		     if (settings.language == 0) {
		    	 opponentNames = settings.playersNamesRus;
		     } else if (settings.language == 1) {
		    	 opponentNames = settings.playersNamesUkr;
		     } else {
		    	 opponentNames = settings.playersNamesEng;
		     }
		     // The player always fills slot 0 of the opponent list for the current language.
		     opponentNames[0] = settings.playerName[getLanguage()];

		     for (int i = 0; i < opponentNameFields.length; i++) {
		            String name = opponentNameFields[i].getText();
		            // Empty fields keep the stored opponent name.
		            if (!name.isEmpty()) {
		                opponentNames[i + 1] = name;
		            }
		     }
		     // Parses the chosen option, e.g. "0.8" becomes 0.8f.
		     game.settings.globalAnimationMultipler = Float.valueOf(animationSelector.getCurrentOption());
		     game.settings.globalCardMultipler = Float.valueOf(sizeSelector.getCurrentOption());
		     // A toggle index above 0 means on.
		     game.settings.soundEnabled = soundToggle.getIndex() > 0;
		     game.settings.musicEnabled = musicToggle.getIndex() > 0;
		     game.avatarInGame = avatarToggle.getIndex() > 0;
		     game.saveSettingBool("avatarInGame", game.avatarInGame);
		     if (!game.isWebGl()) {
		    	 // The index maps back through Orientation.values(), the inverse of the ordinal
		    	 // used to build the selector.
		    	 game.menuOrientation = PlatformBridge.Orientation.values()[menuOrientationSelector.getIndex()];
		    	 game.gamesOrientation = PlatformBridge.Orientation.values()[gamesOrientationSelector.getIndex()];
		    	 game.saveSettingInt("menuOrientation", game.menuOrientation.ordinal());
		    	 game.saveSettingInt("gamesOrientation", game.gamesOrientation.ordinal());
		     }
		     if (game.settings.musicEnabled) {
		    	 game.playMusic();
		     } else {
		    	 game.stopSounds();
		     }
		     game.settings.visualCardHint = hintsToggle.getIndex() > 0;
		     // If the grid selection differs from the tryFaceCards value, the try marker is
		     // cleared to -1 and the selection is committed to faceCards; an equal value leaves
		     // faceCards unchanged.
		     if (deckSelector.getSelected() != game.settings.tryFaceCards) {
		    	 game.settings.tryFaceCards = -1;
		    	 game.settings.faceCards = deckSelector.getSelected();
		     }
		     if (backSelector.getSelected() != game.settings.tryBackCards) {
		    	 game.settings.tryBackCards = -1;
		    	 game.settings.backCards = backSelector.getSelected();
		     }
		     game.settings.save();
		     game.settings.savePlayersNames();
		     // The menu orientation is applied since the app stays in menus after leaving
		     // settings.
		     game.applyOrientation(game.menuOrientation);
	 }
	  private app.shop.LabelWidget playerNameField;
	    private LabelWidget opponentNameFields[];
	    private ToggleButton musicToggle;
	    private ToggleButton soundToggle;
	    private ToggleButton hintsToggle;
	    private ToggleButton avatarToggle;
	    private ClaimButton rewardButton;
	    private LabeledSelector sizeSelector;
	    private LabeledSelector animationSelector;
	    private LabeledSelector menuOrientationSelector;
	    private LabeledSelector gamesOrientationSelector;
	    
	 
	 private BaseScreen host;
	 /**
	  * The dialog is kept in purchaseDialog so reload can check whether it is still on this stage.
	  */
	 private void showPurchaseDialog() {
	        this.purchaseDialog = new PurchaseScreen(game) {
	            @Override
	            public void onExit() {
	            	if(game.settings.allPacksBuy) {
                		game.setScreen(new SettingsScreen(game, host));
                	}     
	            }
	        };
	        this.stage.addActor(purchaseDialog);
	 }
	 private PurchaseScreen purchaseDialog;
	 private float panelWidth;
	    private float columnX;
	    private float rowSpacing;
	    private float rowWidth;
	    private float rowHeight;
	 private float contentTop;
	 private PressFeedbackImageButton shopButton;
	  @Override
	    public void dispose() {
	        super.dispose();
	    }

	    @Override
	    public void resize(int width, int height) {
	    	// Returns before the header exists, since the layout below needs the list and header.
	    	if(header == null) return;
	        super.resize(width, height);
	        // The top is recomputed here from getHeaderWidth(), replacing the initUi value used
	        // while building.
	        contentTop = getHeaderWidth() - 30.0f;
	        for (LayoutGroup panel: panels) {
	        	 if (game.isWideScreen()) {
	        		 panel.layout(list.getItemWidth(), contentTop);
	                 // Wide screens center the panel between the list and the edge; e.g. stage
	                 // 1920 and item width 600 give px 660, or 1260 when rightHand is false. The
	                 // panel is aligned by its top center.
	                 float px = (stage.getWidth() - list.getItemWidth()) * 0.5f;
	                 if (!game.rightHand) {
	                     px += list.getItemWidth();
	                 }
	                 panel.setPosition(px, contentTop, Align.top);
	        	 } else {
	                 // Narrow screens put the panel 60 units below the list, centered, with a top
	                 // origin so the 2x scale grows downward.
	                 float h = list.getBottomY() - 60.0f;
	                 panel.layout(0, h);
	                 panel.setOrigin(Align.top);
	                 panel.setPosition(stage.getWidth() * 0.5f, h, Align.top);
	        	 }
	        }
	        if (shopButton != null) {
	        	 shopButton.setScale(game.getScaleFactor());
                 shopButton.setPosition(game.getViewWidth() - 40, 40, Align.right | Align.bottom);
	        }
	        if (rewardButton != null) {
		            rewardButton.setScale(game.clampScale(1.4f));
		            // Right-aligned at x getMaxHeight() minus 30 scaled units, at the header
		            // padding height.
		            rewardButton.setPosition(getMaxHeight() - 30.0f * game.getScaleFactor(), getHeaderPadding(), Align.right);
	        }
	    }

	    /**
	     * Order matters: super.initUi creates the list and stage, then geometry is set because
	     * every panel builder reads columnX, rowWidth, rowHeight, rowSpacing and contentTop.
	     */
	    @Override
	    public void initUi() {
	    	super.initUi();
	    	String noAdsPrice = game.getLocalPrice(CardGame.noAdsProductId);
	    	contentTop = getMaxWidth() - getHeaderHeight() - 90.0f;
	    	// Example: stage 1920 and item width 600 give panelWidth 1320 and columnX 660;
	    	// rowSpacing becomes 87.5.
	    	panelWidth = stage.getWidth() - list.getItemWidth();
	        columnX = panelWidth * 0.5f;
	        rowWidth = 400;
	        rowHeight = 70;
	        rowSpacing = 1.25f * rowHeight;
	        // If half the free width is narrower than a row, e.g. panelWidth 700 giving 350, the
	        // column moves to 700 - 400 = 300 so a row still fits.
	        if (rowWidth > columnX) {
	            columnX = panelWidth - rowWidth;
	        }
	          addPanel("globalStr", buildGlobalPanel());
	          addPanel("graphicsStr", buildGraphicsPanel());
	          addPanel("decksStr", buildDecksPanel());
	          addPanel("backsStr", buildBacksPanel());
	          addPanel("opponentsStr", buildOpponentsPanel());
	          // Restores the tab last saved by onItemSelected.
	          list.select(game.getIntSetting("activeSettingsTab"));
	          // The shop appears only when a local price exists for the no-ads product and either
	          // ads are on or not every pack is bought.
	          if (noAdsPrice != null && (game.adsEnabled || !game.settings.allPacksBuy)) {
	        	  addShopButton();
	          }
	          if (this.rewardButton != null) {
		            this.rewardButton.remove();
	          }
	          // Clicking opens a video popup; on completion the player gets 100 XP, the shown
	          // total updates, one reward is used, and the plus button goes away once none remain.
	          this.rewardButton = new ClaimButton(game, () -> {
		            WatchVideoPopup popup = new WatchVideoPopup(game, () -> {
		                game.addXp(100);
		                this.rewardButton.setValue(game.getXp());
		                game.logEvent("cardgames", "show_reward_XP","show_reward_XP");
		                game.useReward();
		                if(game.getRewardRemaining() == 0) {
		                	rewardButton.removePlusButton();
		                }
		                
		            });
		            game.getCurrentStage().addActor(popup);
		      });
	          rewardButton.setSize(260, 65);
	          rewardButton.setOrigin(Align.right);
	          rewardButton.setValue(game.getXp());
	          stage.addActor(rewardButton);
	          // Places everything built above by running resize with the current viewport size.
	          resize(stage.getViewport().getScreenWidth(), stage.getViewport().getScreenHeight());
	    }
	    
	    /**
	     * Like createOptionSelector, but the caller gives the selected index directly.
	     */
	    private LabeledSelector createIndexSelector(String text, String options[], int  idx, float x, float y, float w) {
	        LabeledSelector selector = new LabeledSelector(game, options, idx);
	        selector.setText3(text, true);
	        selector.setSize(w, rowHeight);
	        selector.setPosition(x, y, Align.topLeft);
	        return selector;
	    }
	    // Language 0 is Russian, 1 is Ukrainian, anything else English
	    private String[] orientationOptions() {

	        // Labels are in Orientation order (auto, landscape, portrait), since the selector
	        // index doubles as the ordinal.
	        String options[];
	        if (game.getLanguage() == 0) {
	            options = new String[]{"автоматически", "альбомная", "портретная"};
	        } else if (game.getLanguage() == 1) {
	            options = new String[]{"автоматично", "альбомна", "портретна"};
	        } else {
	            options = new String[]{"auto", "landscape", "portrait"};
	        }
	        return options;
	    }
		@Override
		void onBack() {
			saveSettings();
			game.assets2.assets.finishLoading();
			game.popScreenDefault();
		}
		@Override
	    void reload() {
	        if (this.purchaseDialog == null || purchaseDialog.getStage() != stage) {
	            game.setScreen( new SettingsScreen(game, host));
	        }
	      
	        if (this.purchaseDialog != null) {
	            purchaseDialog.remove();
	        }
	    }

		@Override
		protected boolean hasFooter() {
			return true;
		}
		@Override
		void onItemSelected(int index) {
			game.saveSettingInt("activeSettingsTab", index);
		}
}
