/*
 * Shows cross-promotion windows and remembers which promos the user has clicked, so they are not
 * offered again. Construction loads the close-button texture, registers one image and store link
 * per promo for the running platform, then reads saved click flags from preferences. showPromo
 * picks a random unclicked promo, logs the show, and adds a window. That window's click handler
 * marks the promo clicked, saves the flags, logs the click and opens the promo's link.
 */
package com.raldavik.mkenin.agf.gamedev;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.cCrosspromoWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class cCrosspromoManager
{
    private GdxGame _game;

    /**
     * Must equal the number of AddPromo calls, because a promo index addresses fileNames and
     * promoClicked in parallel. It is declared before promoClicked so that array is sized from it.
     */
    private int _numPromo = 2;
    private int _lastShowPromo = -1;
    private boolean[] promoClicked = new boolean[_numPromo]; //не показывать повторно

    /**
     * Maps the chosen image file name to its store link. On iOS both promos use the same file
     * name, so they share one entry.
     */
    private HashMap<String, String> _promoMap = new HashMap<String, String>();
    private ArrayList<String> fileNames = new ArrayList<String>();

    public cCrosspromoManager(GdxGame game)
    {
        _game = game;
        Load();
    }

    private void Load()
    {
        LoadPromoResources();
        ReadPromoSettings();
    }

    private void LoadPromoResources(){
        _game.assets.LoadTexture("crosspromo/promoCloseButton.png");

        if(Gdx.app.getType() == Application.ApplicationType.iOS){
            AddPromo("crosspromo/PuzzlePromoRusIos.jpg", "crosspromo/PuzzlePromoEngIos.jpg", "https://apps.example/app/id0000000001");
            AddPromo("crosspromo/PuzzlePromoRusIos.jpg", "crosspromo/PuzzlePromoEngIos.jpg", "https://apps.example/app/id0000000001");
        }else{
            AddPromo("crosspromo/PuzzlePromoRus.jpg", "crosspromo/PuzzlePromoEng.jpg", "https://store.example/apps/details?id=example.app1");
            AddPromo("crosspromo/promoRus.png", "crosspromo/promoEng.png", "https://store.example/apps/details?id=example.app2");
        }
    }

    private void AddPromo(String ruFileName, String engFileName, String url){
        String resultFileName = ruFileName;

        // Language values 0 and 1 select the first file name; any other value selects the second.
        if(_game.settings.language == 0 || _game.settings.language == 1){
            resultFileName = ruFileName;
        }else {
            resultFileName = engFileName;
        }
        _promoMap.put(resultFileName, url);
        fileNames.add(resultFileName);
    }

    private void ReadPromoSettings(){
        Preferences pref = Gdx.app.getPreferences("promoPref");
        // The defaults of -1 and false apply when nothing was saved yet, so on first run every
        // promo is active.
        _lastShowPromo = pref.getInteger("_lastShowPromo", -1);

        for(int i = 0; i < _numPromo; ++i){
            promoClicked[i] = pref.getBoolean("promoClicked" + i, false);
        }
    }

    private void SavePromoSettings(){
        Preferences pref = Gdx.app.getPreferences("promoPref");
        pref.putInteger("_lastShowPromo", _lastShowPromo);

        for(int i = 0; i < _numPromo; ++i){
            pref.putBoolean("promoClicked" + i, promoClicked[i]);
        }
        // flush writes the values to storage; without it the clicked flags could be lost when the
        // app closes.
        pref.flush();
    }

    public boolean showPromo(Stage mainStage){
        final int promoNum = GetRandomPromoActiveNum();
        // Returns false when every promo has been clicked, so no window is shown.
        if(promoNum < 0)
            return false;

        final String promoName = "promoImage" + promoNum;
        _game.FirebaseLog("runnerball2", "show_promo", "show_promo");
        _game.FirebaseLog("runnerball2", "show_promo_" + promoName, "show_promo_" + promoName);

        String fileName = fileNames.get(promoNum);

        cCrosspromoWindow promoWindow = new cCrosspromoWindow(_game, fileName, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                _game.ShowBannerBottom();

                // Marking and saving before opening the link keeps this promo out of later random
                // picks, even across restarts.
                promoClicked[promoNum] = true;
                SavePromoSettings();

                _game.FirebaseLog("runnerball2", "show_promo_click", "show_promo_click");
                _game.FirebaseLog("runnerball2", "show_promo_click_" + promoName, "show_promo_click_" + promoName);

                Gdx.net.openURI(_promoMap.get(fileNames.get(promoNum)));
            }
        });
        mainStage.addActor(promoWindow);
        promoWindow.toFront();
        return true;
    }

    // picks a random promo among those not clicked yet
    private int GetRandomPromoActiveNum(){
        int numActive = GetNumActivePromo();
        if(numActive > 0) {
            Random rand = new Random();

            // curr counts down over unclicked slots only. For example, with flags [true, false],
            // numActive is 1 and curr is 0; slot 0 is skipped, and slot 1 drops curr to -1 and is
            // returned.
            int curr = rand.nextInt(numActive);
            for(int i = 0; i < _numPromo; ++i){
                if(!promoClicked[i]){
                    --curr;
                    if(curr < 0)
                        return i;
                }
            }
        }
        return -1;
    }

    private int GetNumActivePromo(){
        int res = 0;
        for(int i = 0; i < _numPromo; ++i){
            if(!promoClicked[i])
                ++res;
        }
        return res;
    }
}
