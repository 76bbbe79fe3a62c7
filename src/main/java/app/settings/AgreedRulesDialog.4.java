package app.settings;

import app.ui.dialog.ScrollList;
import app.ui.dialog.ModalDialog;

import app.ui.button.PressFeedbackImageButton;

import app.cards.ShadowLabel;

import app.screens.BaseScreen;
import app.screens.InternetScreen;
import app.screens.ScreenWidget;

import app.ui.theme.ThemeManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.HashMap;
import java.util.Map;

public class AgreedRulesDialog
{
    BaseScreen screen;
    CardGame game;
    Group root, root2;
    private ScrollList content;
    private cSettings.GAME_TYPE gameType;
    BaseAgreed agreed;
    boolean active, editable;
    PressFeedbackImageButton checkOn, checkOff;
    int selectedIndex=-1, currentTab=-1, dialogIndex;
    Vector2 designSize, buttonSize, cellSize, bottomPos, anchor;
    float offsetX, buttonWidth, baseY, bottomY;
    Array items = new Array<>();
    ScreenWidget[] widgets;
    private ModalDialog host;

    Image[] chipImages = new Image[3];
    ShadowLabel[] chipButtons = new ShadowLabel[3];
    OptionButton[] buttons;
    private Map<String, OptionRow> cache = new HashMap<>();
    Vector2[] leftPositions = new Vector2[50], endPoints = new Vector2[50];

    abstract static class OptionButton {}

    abstract public static class Toggle {
        public abstract void enable();

        public abstract void disable();
    }

    void buildTabs()
    {
        // game.settings.language indexes a three-entry array, so it must be 0, 1 or 2. The click
        // marks this tab active, colours its label with the theme background, and switches rules
        // through the cache.
        chipImages[0]=createTab(0, new String[]{"Сочи", "Сочи", "Sochi"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                chipImages[0].setDrawable(game.skin.getDrawable("activeTabV"));
                chipImages[1].setDrawable(game.skin.getDrawable("inactiveTabV"));
                chipImages[2].setDrawable(game.skin.getDrawable("inactiveTabV"));

                chipButtons[0].setColor(ThemeManager.backgroundColor);
                chipButtons[1].setColor(Color.WHITE);
                chipButtons[2].setColor(Color.WHITE);

                enableButton("stalingrad");
                enableButton("jlobskiy");

                disableButton("raspasToVists");
                disableButton("raspasProgress");
                disableButton("raspasExitProgress");

                enableButton("otvetstvenniy");
                enableButton("raspasShowPrikup");
                enableButton("autoEndRaspas");
                enableButton("bez3");

                disableButton("vistDouble");
                disableButton("hillDouble");
                disableButton("raspasBaseHill");
                disableButton("raspasProgressGeometry");
                disableButton("raspasExitProgressHard");
                disableButton("passKonsolation");
                disableButton("konsolationConstSize");
            }
        });

        chipImages[1]=createTab(1, new String[]{"Ростов", "Ростов", "Rostov"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                chipImages[1].setDrawable(game.skin.getDrawable("activeTabV"));
                chipImages[0].setDrawable(game.skin.getDrawable("inactiveTabV"));
                chipImages[2].setDrawable(game.skin.getDrawable("inactiveTabV"));

                chipButtons[1].setColor(ThemeManager.backgroundColor);
                chipButtons[2].setColor(Color.WHITE);
                chipButtons[0].setColor(Color.WHITE);

                disableButton("stalingrad");
                enableButton("jlobskiy");

                enableButton("raspasToVists");
                disableButton("raspasProgress");
                disableButton("raspasExitProgress");

                enableButton("passKonsolation");
                enableButton("konsolationConstSize");

                disableButton("otvetstvenniy");
                disableButton("raspasShowPrikup");
                disableButton("bez3");

                disableButton("vistDouble");
                disableButton("hillDouble");
                disableButton("raspasBaseHill");
                disableButton("raspasProgressGeometry");
                disableButton("raspasExitProgressHard");
                disableButton("autoEndRaspas");
            }
        });

        chipImages[2]=createTab(2, new String[]{"Питер", "Питер", "Piter"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                chipImages[2].setDrawable(game.skin.getDrawable("activeTabV"));
                chipImages[1].setDrawable(game.skin.getDrawable("inactiveTabV"));
                chipImages[0].setDrawable(game.skin.getDrawable("inactiveTabV"));

                chipButtons[2].setColor(ThemeManager.backgroundColor);
                chipButtons[1].setColor(Color.WHITE);
                chipButtons[0].setColor(Color.WHITE);

                disableButton("stalingrad");
                disableButton("raspasToVists");
                enableButton("raspasProgress");
                enableButton("raspasExitProgress");
                disableButton("jlobskiy");

                enableButton("otvetstvenniy");
                enableButton("raspasShowPrikup");
                enableButton("autoEndRaspas");
                enableButton("bez3");

                enableButton("vistDouble");
                enableButton("hillDouble");
                enableButton("raspasBaseHill");
                disableButton("raspasProgressGeometry");
                disableButton("raspasExitProgressHard");

                disableButton("passKonsolation");
                disableButton("konsolationConstSize");
                // Only this tab touches these two keys, so after switching to another tab they
                // keep whatever state they had.
                disableButton("raspasQuitRemiz");
                disableButton("raspasExitNoVists");
            }
        });
    }

    public void resetTab()
    {
        currentTab=-1;
    }

    public void show(BaseAgreed agreed, int index)
    {
        // Showing through this entry always calls prepareDialog first.
        boolean nextScreen=true;
        showAgreement(agreed, index, nextScreen);
    }

    public void showAgreement(BaseAgreed agreed, int index, boolean calcHeight)
    {
        if(calcHeight)
        {
            game.prepareDialog();
        }

        active=false;
        this.agreed=agreed;
        selectedIndex=index;
        rebuild();
        // Without an outer root, root2 goes straight onto the screen stage. Otherwise rebuild has
        // already attached it to root.
        if(root==null)
        {
            screen.stage.addActor(root2);
            root2.toFront();
        }
    }

    public void onBack()
    {
    }

    public void reload()
    {
        initSizes();
    }

    OptionRow addButton(String key, String label, String icon, Toggle disable, boolean enable)
    {
        return createButton(key, label, icon, disable, enable, null, null, "");
    }

    OptionRow addButtonWithParent(String key, String label, String icon, Toggle disable, boolean enable, OptionRow item)
    {
        return createButton(key, label, icon, disable, enable, item, null, "");
    }

    OptionRow addButtonWithChildren(String key, String label, String icon, Toggle disable, boolean enable, OptionRow item, OptionRow child)
    {
        return createButton(key, label, icon, disable, enable, item, child, "");
    }

    OptionRow createButton(String key, String label, String icon,
                           Toggle toggle, boolean active, OptionRow item, OptionRow child, String key2)
    {
        OptionRow aRow = new OptionRow(game, content.getWidth());
        aRow.setTexts(key, label, icon);
        aRow.setChecked(active);
        // Without a toggle, checking the row triggers no callbacks.
        if(toggle!=null)
        {
            aRow.setOnEnable(() -> toggle.enable());
            aRow.setOnDisable(() -> toggle.disable());
        }
        aRow.setRelated(item, child);
        if(!editable)
        {
            aRow.setTouchable(Touchable.disabled);
        }
        content.addItem(aRow, 10);
        if(key2!=null && !key2.isEmpty())
        {
            cache.put(key2, aRow);
        }

        return aRow;
    }

    Image createTab(int index, String label, ClickListener listener)
    {
        float tabSpacing = 1.1f;
        float tabY = 30;
        Image tab=new Image(game.skin.getRegion("inactiveTabV"));
        tab.setSize(228, 57);
        // Tabs are spaced 1.1 widths apart, so each step is 250.8. Align 2 centres x, so in an
        // 800-wide dialog the centres are 149.2, 400 and 650.8, and tab 1 sits in the middle.
        tab.setPosition(host.getWidth() * 0.5f-tab.getWidth()*tabSpacing+index*(tab.getWidth()*tabSpacing),
                host.getHeight()-tabY-70,2);
        if(listener!=null)
        {
            tab.addListener(listener);
        }
        host.addActor(tab);

        ShadowLabel tabText=new ShadowLabel(game.smallFont, label);
        tabText.setFontScale(0.8f);
        tabText.setPosition(tab.getX(1), tab.getY(1), 1);
        tabText.setTouchable(Touchable.disabled);
        host.addActor(tabText);
        // Tab labels are tracked in items so that the next rebuild removes them.
        items.add(tabText);
        chipButtons[index]=tabText;

        return tab;
    }

    void disableButton(String key)
    {
        setButtonEnabled(key, false);
    }

    void setButtonEnabled(String key, boolean active)
    {
        // Keys missing from the cache are silently ignored. Only rows created with a non-empty
        // key2 are stored there, and the addButton helpers never supply one.
        OptionRow aRow = cache.get(key);
        if(aRow != null)
        {
            aRow.setChecked(active);
        }
    }

    void enableButton(String key)
    {
        setButtonEnabled(key, true);
    }

    void rebuild()
    {
        // With no game selected, nothing is rebuilt and no resize listener is added.
        if(selectedIndex<0)
        {
            return;
        }
        game.addResizeListener(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
        // This is cleared before new rows are made, so tab clicks cannot reach rows of a
        // previously shown game.
        cache.clear();

        // The screen stage takes input only when there is no outer root.
        if(root==null)
        {
            Gdx.input.setInputProcessor(screen.stage);
        }
        // Options can be edited only when no agreement object is given. Otherwise every row is
        // made untouchable.
        boolean isEditable = (agreed==null);

        // Every index except 23 recomputes the list top from anchor and designSize. For example,
        // anchor.y 400 and designSize.y 600 give leftPositions[0].y = 555 and baseY = 590. Index
        // 23 reuses the previous baseY, so it restores the same 555 instead. leftPositions starts
        // with null entries, so leftPositions[0] must be assigned before this runs.
        if(selectedIndex!=23)
        {
            baseY = (leftPositions[0].y = anchor.y + designSize.y * 0.5f - 145) + 35;
        } else
        {
            leftPositions[0].y = baseY - 35;
        }
        this.editable=isEditable;

        // On reuse, the tracked tab labels, the arrow buttons and the old list are detached before
        // root2 is emptied. Tab images need no removal, since they belong to the old host.
        if(root2!=null)
        {
            root2.remove();
            for(int i = 0; i< items.size; i++)
            {
                ((Actor)(items.get(i))).remove();
            }
            items.clear();

            if(checkOn!=null)
            {
                checkOn.remove();
            }
            if(checkOff!=null)
            {
                checkOff.remove();
            }

            root2.clear();
            content.remove();
        } else
        {
            root2=new Group();
        }

        // The list must exist before the dialog below is constructed, because the dialog's
        // initializer calls resizeWindow, which sizes content. Rows created later take content's
        // width, so this order cannot be swapped.
        content=new ScrollList(0);
        host=new ModalDialog(game, true, true)
        {
            {
                // This runs inside the anonymous subclass's construction, before the statements
                // after it. designSize, content and chipImages must already be set here.
                resizeWindow();
                placeWindow();
            }

            @Override
            protected void beforeLayout()
            {
                super.beforeLayout();
                resizeWindow();
            }

            @Override
            protected void placeWindow()
            {
                setPosition(game.getHalfViewWidth(), AgreedRulesDialog.this.game.getHalfViewHeight() * 0.9f, 1);
            }

            void resizeWindow()
            {
                // taller window when not in landscape
                if(game.isLandscape())
                {
                    setSize(designSize.x, designSize.y);
                } else
                {
                    // In portrait, the window is 2.5 times the design height.
                    setSize(designSize.x, designSize.y*2.5f);
                }
                setOrigin(1);
                if(selectedIndex!=23)
                {
                    // For a landscape 800x600 window, the list is 700x450. Index 23 subtracts 95*2
                    // instead of 60*2, giving 700x380.
                    content.setSize(getWidth()-(100), getHeight()-30-(60*2));
                } else
                {
                    content.setSize(getWidth()-(100), getHeight()-30-(95*2));
                }

                if(chipImages!=null)
                {
                    for(int i = 0; i<chipImages.length; i++)
                    {
                        Image image=chipImages[i];
                        if(image!=null)
                        {
                            // Align 2 puts the tab's top edge 100 units below the window top. The
                            // label is re-centred on the tab so it stays on it after a resize.
                            image.setY(getHeight() - 30 - 70, 2);
                            chipButtons[i].setY(chipImages[i].getY(1), 1);
                        }
                    }
                }
            }
        };

        content.setPosition(25, 30);
        host.setTitleAt(game.localize("agreementsStr"), 30, 0);
        host.setIcon("agreementsIconSmall", 50.85f, 45);
        host.setCloseListener(new ModalDialog.CloseListener(){
            @Override
            public void onClose()
            {
                close();
            }
        });
        game.getCurrentStage().addActor(host);
        host.addActor(content);

        // Both are reset on every rebuild, before the option rows are added.
        buttons = new OptionButton[50];
        dialogIndex=0;

        // fill the list with the options of the selected game
        if(selectedIndex==0)
        {
            buildFoolOptions();
        } else
        if(selectedIndex==1)
        {
            buildRuleItems();
        } else
        if(selectedIndex==2)
        {
            buildOptions2();
        } else
        if(selectedIndex==4)
        {
            addPokerOptions();
        } else
        if(selectedIndex==5)
        {
            buildMinelorRules();
        } else
        if(selectedIndex==6)
        {
            buildMoreRuleItems();
        } else
        if(selectedIndex==7)
        {
            addRuleOptions();
        } else
        if(selectedIndex==9)
        {
            addTalvotixRules();
        } else
        if(selectedIndex==10)
        {
            addDominoRules();
        } else
        if(selectedIndex==12)
        {
            buildJackOptions();
        } else
        if(selectedIndex==13)
        {
            addKingRules();
        } else
        if(selectedIndex==14)
        {
            buildOptions();
        } else
        if(selectedIndex==15)
        {
            buildTercOptions();
        } else
        if(selectedIndex==16)
        {
            addDotsRules();
        } else
        if(selectedIndex==20)
        {
            buildUnoOptions();
        } else
        if(selectedIndex==21)
        {
            addParchisOptions();
        } else
        if(selectedIndex==22)
        {
            buildHrapOptions();
        } else
        if(selectedIndex==23)
        {
            buildRules();
        } else
        if(selectedIndex==24)
        {
            buildBuraRules();
        } else
        if(selectedIndex==25)
        {
            buildTwentyOneRules();
        } else
        if(selectedIndex==27)
        {
            addExtraRules();
        } else
        if(selectedIndex==cSettings.GAME_CODE.FURT.ordinal())
        {
            buildFurtOptions();
        }

        // gameType is updated only after the rows are built.
        gameType=InternetScreen.codeToGameType(selectedIndex);
        // The scroll arrows are created only when dialogIndex reaches 9 or more while the rows are
        // built. Below that, checkOn and checkOff stay from earlier builds and are not re-added.
        if(dialogIndex>=9)
        {
            checkOn=new PressFeedbackImageButton(game, game.skin.getRegion("doubleArrow"));
            checkOn.setTransform(true);
            checkOn.setSize(150, 150);
            checkOn.setPosition(host.getWidth()+designSize.x/2+40, host.getHeight() * 0.25f, 1);
            checkOn.setOrigin(1);
            checkOn.setRotation(-90);
            checkOn.setTouchable(Touchable.enabled);
            host.addActor(checkOn);

            checkOff=new PressFeedbackImageButton(game, game.skin.getRegion("doubleArrow"));
            checkOff.setTransform(true);
            checkOff.setSize(150, 150);
            checkOff.setPosition(anchor.x+designSize.x/2+50, anchor.y + designSize.y * 0.25f, 1);
            checkOff.setOrigin(1);
            checkOff.setRotation(90);
            checkOff.setTouchable(Touchable.enabled);
            host.addActor(checkOff);

            content.bindButtons(checkOff, checkOn,5);
        }
        editable=isEditable;
        // currentTab records the built game. resetTab sets it back to -1.
        currentTab=selectedIndex;

        root2.setVisible(true);
        if(root!=null)
        {
            root.addActor(root2);
            root2.toFront();
        }
    }
}
