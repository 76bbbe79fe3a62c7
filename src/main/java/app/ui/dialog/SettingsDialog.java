/*
 * Modal dialog that shows selectors for one game type's settings and writes them back on close.
 * The constructor captures the current input processor and the game-type settings, then build
 * sizes, positions and fills the dialog through addOptions, which subclasses extend. Closing runs
 * applySelections, saves that game type's settings and restores the captured input processor.
 * Selectors stack downward 90 units apart, starting 150 below the top.
 */
package app.ui.dialog;

import app.shop.LabeledSelector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;

public class SettingsDialog extends ModalDialog {
    /**
     * Each stays null when its count field in the game settings is zero. applySelections skips
     * null selectors.
     */
    private LabeledSelector difficultySelector, moveSelector, dropSelector;
    /**
     * Used only for its size, which sets each new selector's vertical slot.
     */
    private final Array selectors=new Array();
    private final InputProcessor previousInputProcessor;
    /**
     * True when the cardsPlain argument is true. In that case the difficulty selector is not
     * added.
     */
    private final boolean singlePlayer;
    private final cGameSettings gameSettings;

    public SettingsDialog(CardGame g, cSettings.GAME_TYPE gameType, boolean cardsPlain) {
        super(g,true,true);
        previousInputProcessor= Gdx.input.getInputProcessor();
        singlePlayer=cardsPlain;
        gameSettings=game.settings.getGameSettings(gameType);
        // build runs inside the constructor, so subclass overrides of addOptions run before the
        // subclass's own field initializers.
        build();
        addBackdropClickListener();
    }

    private void addDropSelector() {
        if (gameSettings.numDrop>0) {
            String[] opt={game. localize("dropByTimerStr"), game. localize("dropByTapStr")};
            // Option 1 means drop by tap, option 0 means drop by timer.
            int index=gameSettings.dropTap?1:0;
            dropSelector =new LabeledSelector(game,opt,index);
            dropSelector.setText3(game. localize("dropCardsTypeStr"),true);
            addSelector(dropSelector);
        }
    }


    private void addMoveSelector() {
        if (gameSettings.numMove>0) {
            String[] opt={game. localize("doubleTapStr"),game. localize("dragAndDropStr"),game. localize("singleTapStr")};
            String[] opt2={opt[0],opt[2]};
            String[] opt3;
            // Above 3, only double tap and single tap are offered. Otherwise the first numMove of
            // the three options are kept. For example, numMove 2 gives double tap and drag and
            // drop.
            if (gameSettings.numMove>3) opt3=opt2;
            else {
                opt3=new String[gameSettings.numMove];
                System.arraycopy(opt,0,opt3,0,gameSettings.numMove);
            }
            int selected;
            // The stored flags map to the option list above: in the two-option form single tap is
            // index 1; otherwise drag is 1 and single tap is 2.
            if (gameSettings.numMove>3)
                selected=gameSettings.singleTapMove?1:0;
            else {
                selected=0;
                if (gameSettings.dragMove) selected=1;
                else if (gameSettings.singleTapMove) selected=2;
            }
            moveSelector =new LabeledSelector(game,opt3,selected);
            moveSelector.setText3(game. localize("moveTypeStr"),true);
            addSelector(moveSelector);
        }
    }

    private void saveSettings() {
        // Selections are copied into gameSettings before that game type is saved.
        applySelections();
        game.settings.saveGameSettings(gameSettings.gameType);
    }

    void addSelector(LabeledSelector selector) {
        // The first selector is at height-150, and each later one is 90 lower. For example, the
        // third is at height-330, left-aligned at getSelectorX.
        float y=getHeight()-150;
        selector.setSize(getSelectorWidth(),70);
        selector.setPosition(getSelectorX(),y-selectors.size*90,Align.left);
        selector.setCaptionScale(0.9f);
        addActor(selector);
        selectors.add(selector);
    }


    void addDifficultySelector() {
        if (gameSettings.numDif>0) {
            String[] opt={game. localize("easyStr"), game. localize("normalStr"), game. localize("hardStr"), game. localize("maximumStr")};
            String[] opt2=new String[gameSettings.numDif];
            // Difficulty names are cut to numDif entries, and compLevel is used as the selected
            // index.
            System.arraycopy(opt,0,opt2,0,gameSettings.numDif);
            difficultySelector =new LabeledSelector(game,opt2,gameSettings.compLevel);
            difficultySelector.setText3(game. localize("difficultyStr"),true);
            addSelector(difficultySelector);
        }
    }

    void addOptions() {
        if (!singlePlayer) addDifficultySelector();
        addMoveSelector();
        addDropSelector();
    }

    /**
     * Default size. Subclasses override it.
     */
    Vector2 getDialogSize() {
        return new Vector2(805,700);
    }


    void build() {
        Vector2 v2=getDialogSize();
        // Size is set first, because layout and every selector position read the dialog's width
        // and height.
        setSize(v2.x,v2.y);
        layout();
        setCloseListener(()->{
            saveSettings();
            restoreInputProcessor();
        });
        setTitleAt(game.localize("settingsStr"),30,0);
        setIcon("settingsIconSmall",45,45);
        addOptions();
    }

    public void restoreInputProcessor() {
        Gdx.input.setInputProcessor(previousInputProcessor);
    }
    void applySelections() {
        if (difficultySelector!=null) gameSettings.compLevel=difficultySelector.getIndex();
        if (moveSelector!=null) {
            int moveVal=moveSelector.getIndex();
            // Mirrors the mapping in addMoveSelector. In the two-option form drag is always turned
            // off.
            if (gameSettings.numMove>3) {
                gameSettings.dragMove=false;
                gameSettings.singleTapMove=(moveVal==1);
            }
            else {
                gameSettings.dragMove=(moveVal==1);
                gameSettings.singleTapMove=(moveVal==2);
            }
        }
        if (dropSelector!=null) {
            int dropVal=dropSelector.getIndex();
            gameSettings.dropTap=(dropVal==1);
        }
    }
    float getSelectorX() {
        // The selector column starts at 40% of the width. For example, 322 for the default 805.
        return getWidth()*0.5f-getWidth()*0.1f;
    }
    float getSelectorWidth() {
        return getWidth()*0.5f;
    }

    @Override
    protected void layout() {
        // Centers the dialog when it is shorter than the stage height minus 240. Otherwise it pins
        // its top 120 below the top of the view.
        if (getHeight()<game.getCurrentStage().getHeight()-240) setPosition(game.getHalfViewWidth(),game.getHalfViewHeight(),Align.center);
        else setPosition(game.getHalfViewWidth(),game.getViewHeight()-120,Align.top);
    }

}
