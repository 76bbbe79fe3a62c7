/*
 * Lets the player pick a card face pack and a card back for one table slot by clicking each
 * preview to step through the options, then confirm with OK. The constructor builds both previews
 * and, offline, the lock overlays, and picks the starting entries from the slot's stored choice,
 * then any trial pick, then the global setting. applySelection stores owned or free picks at once.
 * Otherwise it opens a prompt whose Watch button hands this dialog to WatchAdListener, which reads
 * and writes its slot, selection and settings fields. selectedFace and selectedBack are indices
 * into the settings' content lists, shared by the click handlers and applySelection.
 */
package app.cards;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cSettings;
import app.game2.TableScreen;
import game.ui.LabelPanel2;

public abstract class PackSelectDialog extends ButtonDialog {


    // Groups for card packs "selector" (images loaded from files)
    Group[] deckGroups, backGroups;
    /**
     * Lock overlays exist only offline and stay null online; every use is guarded by the same
     * internetGame check.
     */
    Group deckLockGroup, backLockGroup;

    // Shown face and back, and the ones shown when the dialog was opened
    int selectedFace, selectedBack, initialFace = -1, initialBack = -1;

    /**
     * Slot index taken from the session's specialDeck; it indexes specialFaceCards and
     * specialBackCards, and a negative value makes the builders ignore those arrays.
     */
    int slot;
    TableScreen session;
    /**
     * Same object as session.game.settings, so writes through either reference land in one place.
     */
    cSettings settings;

    /**
     * Ad prompt from the latest showAdDialog call, kept so that a repeated call can remove the old
     * one first.
     */
    LabelPanel2 confirmDialog;


    public PackSelectDialog(final TableScreen session) {
        // The title array is indexed by language, so getLanguage must return 0, 1 or 2.
        super(session, (new String[]{"Выбор колоды","Вибір колоди","Pack sellect"})[session.getLanguage()], 0.8f,15);
        slot=session.specialDeck;
        this.session = session;
        settings=session.game.settings;

        // Both previews are added before the lock overlays, so the overlays are drawn on top of
        // them.
        buildDeckCards();
        buildBackCards();

        if(!settings.internetGame) buildLockIcons();

        // Records the picks made by the builders, before any click changes them.
        initialFace = selectedFace;
        initialBack = selectedBack;

        // OK only applies the selection; this listener does not close the dialog.
        addCenterButton("OK", 1, 1, new ClickListener(){
            public void clicked(InputEvent e, float x, float y){
                host.game.playSound(host.game.assets2.clickSound);
                applySelection();
            }});
    }

    /**
     * Detaches the dialog and clears host.activeDialog so the host stops treating it as open.
     */
    @Override
    void onClosed() {
        remove();
        host.activeDialog = null;
    }

    /**
     * An owned or free pick becomes the global face or back and clears any trial. A locked pick
     * needs an ad unless it is already the trial pick: a locked back 3 with tryBackCards 3 passes
     * without one. needsAd is or-ed across both picks, so either locked pick triggers it.
     */
    protected void applySelection() {
        boolean needsAd = false;

        cSettings.GameContent deck = game.settings.deckOfCards.get(selectedFace);
        if (deck.active || deck.price == 0) {
            // Owned or free
            host.game.settings.faceCards = selectedFace;
            host.game.settings.tryFaceCards = -1;
        } else {
            // Locked: an ad is needed unless it is already on trial
            needsAd = (host.game.settings.tryFaceCards != selectedFace);
        }

        cSettings.GameContent backs = game.settings.cardBack.get(selectedBack);
        if (backs.active || backs.price == 0) {
            // Owned or free
            host.game.settings.backCards = selectedBack;
            host.game.settings.tryBackCards = -1;
        } else {
            // Locked: an ad is needed unless it is already on trial
            needsAd = (host.game.settings.tryBackCards != selectedBack) || needsAd;
        }

        // Global settings are saved even while an ad is still pending, so the owned half of a
        // mixed pick is kept.
        host.game.settings.save();

        // When an ad is needed and loaded, the prompt opens and WatchAdListener does the slot
        // writes. When one is needed but none is loaded, the slot keeps its old values.
        if (needsAd && game.isAdLoaded()) {
            showAdDialog();
        } else {
            // Both picks are usable, so the slot stores them directly.
            if (!needsAd) {
                settings.specialFaceCards[slot] = selectedFace;
                settings.specialBackCards[slot] = selectedBack;
                settings.saveSpecialCards();
            }
        }
    }

    /**
     * Start order: the slot's stored back if the slot is non-negative and the entry is
     * non-negative, else the trial back, else the global back.
     */
    void buildBackCards() {
        selectedBack=(byte)settings.backCards;
        int special=-1;
        if(slot>=0){
            special=settings.specialBackCards[slot];
            if(special>=0) selectedBack=special;
        }
        if(special<0&&settings.tryBackCards>=0) selectedBack=(byte)settings.tryBackCards;

        // One group per back; all start hidden except the selected one.
        backGroups=new Group[settings.cardBack.size];

        Texture texture=host.getTexture2("cards/backs.png");
        for(int b=0;b<settings.cardBack.size;b++){
            // The sheet holds 203 by 283 pixel cells, five per row: back 7 is row 1, column 2, at
            // pixel 406, 283.
            int y=b/5;
            Image image=host.createImageFromTexture(texture,(b-y*5)*203,y*283,203,283);

            // Every back image shares one spot right of centre, so only the visible group is seen.
            image.setSize(136f,192f);
            image.setPosition(getWidth()*0.5f+160,getHeight()*0.5f+40,Align.center);
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Steps forward with wrap-around. Offline it stops on the very next back and
                    // shows the lock when that back is neither owned nor free. Online the loop
                    // runs past locked backs, and i reaching the size means a full lap found none,
                    // which ends the handler early.
                    backGroups[selectedBack].setVisible(false);
                    // Offline the next back is shown, locked or not; online locked backs are skipped
                    int i;
                    for(i=0;i<settings.cardBack.size;i++){
                        selectedBack++;
                        if(selectedBack>=settings.cardBack.size) selectedBack=0;
                        if(game.settings.cardBack.get(selectedBack).active||game.settings.cardBack.get(selectedBack).price<=0) {
                            if(!settings.internetGame) backLockGroup.setVisible(false);break;}
                        if(!settings.internetGame) {backLockGroup.setVisible(true);break;}
                    }
                    if(i>=settings.cardBack.size) return;
                    backGroups[selectedBack].setVisible(true);
                }
            });
            // Each image gets its own group so visibility can be toggled per back.
            backGroups[b]=new Group();
            backGroups[b].addActor(image);
            backGroups[b].setVisible(false);
            addActor(backGroups[b]);

        }
        backGroups[selectedBack].setVisible(true);
    }

    /**
     * Builds two dark 70-unit squares, each holding a lock icon 65% of the square's height (45.5
     * units) and 0.86 of that wide (about 39). The groups start hidden and ignore touch, so clicks
     * reach the preview below.
     */
    void buildLockIcons(){
        deckLockGroup=new Group();
        backLockGroup=new Group();
        Image deckLockRect=new Image(game.skin.getPatch("darkRect9"));
        deckLockRect.setSize(70,70);
        deckLockRect.setPosition(getWidth()*0.5f-125,getHeight()*0.5f-40,Align.center);
        Image backLockRect=new Image(game.skin.getPatch("darkRect9"));
        backLockRect.setSize(70,70);
        backLockRect.setPosition(basePos.x+160,basePos.y-40,Align.center);
        deckLockGroup.addActor(deckLockRect);
        backLockGroup.addActor(backLockRect);

        Image deckLock=new Image(game.skin.getRegion("lock"));
        deckLock.setSize(0.86f*(deckLockRect.getHeight()*0.65f),deckLockRect.getHeight()*0.65f);
        deckLock.setPosition(deckLockRect.getX(Align.center),deckLockRect.getY(Align.center),Align.center);
        deckLock.setTouchable(Touchable.disabled);
        deckLockGroup.addActor(deckLock);
        Image backLock=new Image(game.skin.getRegion("lock"));
        backLock.setSize(0.86f*(deckLockRect.getHeight()*0.65f),deckLockRect.getHeight()*0.65f);
        backLock.setPosition(backLockRect.getX(Align.center),backLockRect.getY(Align.center),Align.center);
        backLock.setTouchable(Touchable.disabled);
        backLockGroup.addActor(backLock);

        deckLockGroup.setVisible(false);backLockGroup.setVisible(false);
        deckLockGroup.setTouchable(Touchable.disabled);
        backLockGroup.setTouchable(Touchable.disabled);
        addActor(deckLockGroup);
        addActor(backLockGroup);
    }

    /**
     * Uses the same start rule as buildBackCards, applied to faces.
     */
    void buildDeckCards(){
        selectedFace=settings.faceCards;
        int special=-1;
        if(slot>=0){
            special=settings.specialFaceCards[slot];
            if(special>=0) selectedFace=special;
        }
        if(special<0&&settings.tryFaceCards>=0) selectedFace=(byte)settings.tryFaceCards;

        deckGroups=new Group[settings.deckOfCards.size];
        for(int b=0;b<settings.deckOfCards.size;b++){
            // Four 256-pixel cells per row in packsPresent.png: deck 5 is row 1, column 1, at
            // pixel 256, 256. Each deck is drawn at 230 units, left of centre.
            int y=b/4;
            Image image=host.createImageRegionFromPath("cards/packsPresent.png",(b-y*4)*256,y*256,256,256);
            image.setSize(230,230);
            image.setPosition(getWidth()*0.5f-120,getHeight()*0.5f+50,Align.center);
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Same stepping as the back handler, using the deck list and deckLockGroup.
                    deckGroups[selectedFace].setVisible(false);
                    // Offline the next deck is shown, locked or not; online locked decks are skipped
                    int i;
                    for(i=0;i<settings.deckOfCards.size;i++){
                        selectedFace++;
                        if(selectedFace>=settings.deckOfCards.size) selectedFace=0;
                        if(game.settings.deckOfCards.get(selectedFace).active||game.settings.deckOfCards.get(selectedFace).price<=0) {
                            if(!settings.internetGame) deckLockGroup.setVisible(false);break;}
                        if(!settings.internetGame) {deckLockGroup.setVisible(true);break;}
                    }
                    if(i>=settings.deckOfCards.size) return;
                    deckGroups[selectedFace].setVisible(true);
                }
            });
            deckGroups[b]=new Group();
            deckGroups[b].addActor(image);
            deckGroups[b].setVisible(false);
            addActor(deckGroups[b]);

        }

            // Every group starts hidden, so without this the dialog would open with no face
            // preview.
            deckGroups[selectedFace].setVisible(true);

    }

    /**
     * All three text lines and both button labels are picked by settings.language, which must be 0
     * to 2.
     */
    void showAdDialog() {
        String T[] = new String[]{"Колода или рубашка не доступна", "Колода чи сорочка не доступна", "Deck or shirt not available"};
        String L1 = T[session.game.settings.language];

        T = new String[]{"вы можете попробовать её", "ви можете спробувати її", "you can try it"};
        String L2 = T[session.game.settings.language];

        T = new String[]{"посмотрев короткую рекламу", "подивившись коротку рекламу", "by watching a short ad"};
        String L3 = T[session.game.settings.language];

        // Drops a prompt left from an earlier call so two are never stacked.
        if (confirmDialog != null) confirmDialog.remove();
        confirmDialog = new LabelPanel2(host.game, L1, L2, L3, 0.9f) {
            @Override
            public void onHidden() {
                // Returns input focus to the host once the prompt hides.
                host.focusInput();

            }
        };

        // [Смотреть] [Отмена]

        T = new String[]{"Смотреть", "Дивитись", "Watch"};
        String Look = T[session.game.settings.language];

        T = new String[]{"Отмена", "Скасувати", "Cancel"};
        String Cancel = T[session.game.settings.language];

            // Watch is bound to this dialog through WatchAdListener; Cancel is given no listener
            // of its own.
            confirmDialog.addListenedButton(Look, new WatchAdListener(this), 2f);

        confirmDialog.addListenedButton(Cancel, null, 1.4f);

        // The prompt is added to this dialog's parent rather than to the dialog, so the dialog
        // must have a parent here.
        getParent().addActor(confirmDialog);
    }

}
