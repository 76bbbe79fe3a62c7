/*
 * Shows cross-promotion images on a libGDX stage and remembers which ones the player has clicked.
 * The constructor builds the promo list for the current platform and language, then loads a
 * clicked flag per promo from preferences; on WebGL neither happens. showRandom picks a random
 * promo whose flag is still false, puts it in a PromoPanel, and on click sets the flag, saves,
 * logs and opens the stored address. Once every promo has been clicked, showRandom shows nothing
 * and returns false.
 */
package app.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;
import app.cards.PromoPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PromoManager {
    /**
     * One flag per entry of imagePaths at the same index; true once that promo was clicked, which
     * removes it from random picks. Stays null on WebGL, where init is skipped.
     */
    private boolean shown[];
    private  int lastShownIndex = -1;
    /**
     * Maps the chosen image path to its store address; imagePaths holds the same path, so each
     * entry can look its address up.
     */
    private HashMap urlByImage = new HashMap();
    private ArrayList imagePaths = new ArrayList();
    private CardGame game;
    private PromoPanel currentPromo;

    public PromoManager(CardGame game) {
        this.game = game;
        if (!game.isWebGl()) init();
    }

    private void addPromo(String pathRus, String pathEng, String url) {
        // языки 0 и 1 используют русские картинки
        boolean isRussian = game.settings.language == 0 || game.settings.language == 1;
        // Only one of the two paths is kept, so the list holds one image per promo for the current
        // language.
        pathRus = isRussian ? pathRus : pathEng;
        urlByImage.put(pathRus, url);
        imagePaths.add(pathRus);
    }

    private void init() {
        // buildPromos must run first because it allocates shown, which loadPrefs fills.
        buildPromos();
        loadPrefs();
    }

    private int countAvailable() {
        int cnt = 0;
        for (int i = 0; i < shown.length; i++)
            if (!shown[i]) cnt++;
        return cnt;
    }

    private  int pickRandomIndex() {
        int availablePoolSize = countAvailable();
        if (availablePoolSize > 0) {
            Random random = new Random();
            // Picks a rank among unclicked promos, then walks to it: with shown
            // [true,false,false,true], two are available, and rank 1 passes index 1 and returns
            // index 2.
            int targetPosition = random.nextInt(availablePoolSize);

            for (int i = 0; i < shown.length; i++) {
                if (shown[i]) continue;
                if (--targetPosition < 0) return i ;
            }

        }
        return -1;
    }

    private void buildPromos(){
        game.assets2.assets.load("crosspromo/promoCloseButton.png", Texture.class);
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            addPromo("crosspromo/PuzzlePromoRusIos.jpg", "crosspromo/PuzzlePromoEngIos.jpg", "https://apps.apple.com/app/id0000000001");
            addPromo("crosspromo/ParkingPromoRusIos.jpg", "crosspromo/ParkingPromoEngIos.jpg", "https://apps.apple.com/app/id0000000002");
        } else {
            addPromo("crosspromo/PuzzlePromoRus.jpg", "crosspromo/PuzzlePromoEng.jpg", "https://play.google.com/store/apps/details?id=com.example.puzzle");
            addPromo("crosspromo/ParkingPromoRus.jpg", "crosspromo/ParkingPromoEng.jpg", "https://play.google.com/store/apps/details?id=com.example.parking");
            addPromo("crosspromo/CrossPromoRus.jpg", "crosspromo/CrossPromoEng.jpg", "https://play.google.com/store/apps/details?id=com.example.crosswords");
            addPromo("crosspromo/SearchPromoRus.jpg", "crosspromo/SearchPromoEng.jpg", "https://play.google.com/store/apps/details?id=com.example.wordsearch");
        }
        // Sized after every addPromo so each index of imagePaths has a flag; iOS gets two promos,
        // other platforms four.
        shown = new boolean[imagePaths.size()];
    }

    private void loadPrefs(){
        Preferences prefs = Gdx.app.getPreferences("promoPref2");
        // Flags are keyed by list index, so inserting or reordering promos changes which promo a
        // saved flag belongs to.
        lastShownIndex = prefs.getInteger("_lastShowPromo", -1);
        for (int i = 0; i < imagePaths.size(); i++)
            shown[i] = prefs.getBoolean("promoClicked" + i, false);
    }

    private void savePrefs(){
        Preferences prefs = Gdx.app.getPreferences("promoPref2");
        prefs.putInteger("_lastShowPromo", lastShownIndex);
        for (int i = 0; i < imagePaths.size(); i++)
            prefs.putBoolean("promoClicked" + i, shown[i]);
        // flush writes the values to storage; without it the puts may be lost.
        prefs.flush();
    }

    public boolean showRandom(Stage stage, Runnable close) {
        if (!game.isWebGl()) {
            int index = pickRandomIndex();
            if (index >= 0) {
                String promoKey = "promoImage" + index;
                game.logEvent("runnerball2", "show_promo", "show_promo");
                game.logEvent("runnerball2", "show_promo_" + promoKey, "show_promo_" + promoKey);
                // Removing an earlier panel runs its remove override, so the close callback given
                // with that panel runs here.
                if(currentPromo != null) currentPromo.remove();
                stage.addActor(currentPromo = new PromoPanel(game, (String)imagePaths.get(index), new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);
                        // index and promoKey are captured by the listener, so the click marks and
                        // reports the promo this panel shows.
                        shown[index] = true;
                        savePrefs();
                        game.logEvent("runnerball2", "show_promo_click", "show_promo_click");
                        game.logEvent("runnerball2", "show_promo_click_" + promoKey, "show_promo_click_" + promoKey);
                        Gdx.net.openURI((String)urlByImage.get(imagePaths.get(index)));
                    }
                }) {
                    @Override
                    public boolean remove() {
                        // Every removal of the panel, by the player or by a later showRandom, runs
                        // close and reports true.
                        super.remove();
                        if (close != null) close.run();
                        return true;
                    }
                });
                currentPromo.toFront();
                return true;
            }
        }
        // When nothing is shown, close runs at once, so callers get their continuation either way.
        if (close != null) close.run();
        return false;
    }

    public void hideCurrent(){
        if(currentPromo != null){
            // Only lays out the current panel again; it stays on the stage and currentPromo still
            // points to it.
            currentPromo.layoutChildren();
        }
    }
}
