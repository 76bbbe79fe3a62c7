package app.settings;

import ui.GameSettings;
import ui.LocaleStrings;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the rows of the preferans agreed-rules dialog. When editable, each row writes into
 * game.options.preferanseAgreed through a Toggle. Otherwise it shows the values held in agreed and
 * writes nothing.
 */
public class AgreedRulesDialog {

    private GameSettings host;
    private LocaleStrings content;
    private Map cache = new HashMap<>();

    Array items = new Array<>();
    boolean editable;
    BaseAgreed agreed;
    CardGame game;
    Group root;

    /**
     * Adds one row per rule to the dialog. Both branches list the same rules in the same order and
     * use the same labels, so a rule added, removed or moved in one branch must be changed in the
     * other as well. Otherwise the editable and read-only views stop matching.
     */
    void buildRules() {
        // Every label array here holds one entry per language, and the entries must stay in the
        // same order in all of them, because one index picks from every array at once. The third
        // entry is the English text.
        String[] yes = {"\u0414\u0430", "\u0414\u0430", "Yes"};
        String[] no = {"\u041d\u0435\u0442", "\u041di", "No"};
        String[] stalingrad = {"6 \u043f\u0438\u043a - \u0441\u0442\u0430\u043b\u0438\u043d\u0433\u0440\u0430\u0434",
                "6 \u043f\u0456\u043a - \u0421\u0442\u0430\u043b\u0456\u043d\u0433\u0440\u0430\u0434",
                "6 peak - stalingrad"};

        String[] canJumpFirstBet = {"\u041f\u0440\u044b\u0436\u043a\u0438 \u0432 \u0442\u043e\u0440\u0433\u0430\u0445",
                "\u0421\u0442\u0440\u0438\u0431\u043a\u0438 \u0432 \u0442\u043e\u0440\u0433\u0430\u0445",
                "Jumping Bidding"};
        String[] bez3 = {"\u0421\u0434\u0430\u0442\u044c\u0441\u044f \u0431\u0435\u0437 \u0442\u0440\u0435\u0445",
                "\u0417\u0434\u0430\u0442\u0438\u0441\u044f \u0431\u0435\u0437 \u0442\u0440\u044c\u043e\u0445",
                "Surrender without 3"};
        String[] vistResponsible = {"\u0412\u0438\u0441\u0442 \u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0439",
                "\u0412\u0456\u0441\u0442 \u0432\u0456\u0434\u043f\u043e\u0432\u0456\u0434\u0430\u043b\u044c\u043d\u0438\u0439",
                "Vist responsible"};
        String[] jlobskiyVist = {"\u0412\u0438\u0441\u0442 \u0436\u043b\u043e\u0431\u0441\u043a\u0438\u0439",
                "\u0412\u0456\u0441\u0442 \u0436\u043b\u043e\u0431\u0441\u044c\u043a\u0430", "Swindler vist"};
        String[] vistDouble = {"\u0412\u0438\u0441\u0442\u044b \u0432 \u0440\u043e\u0437\u044b\u0433\u0440\u044b\u0448\u0435 \u0432\u0434\u0432\u043e\u0439\u043d\u0435",
                "\u0412\u0456\u0441\u0442\u0438 \u0432 \u0440\u043e\u0437\u0456\u0433\u0440\u0430\u0448\u0456 \u043f\u043e\u0434\u0432\u0456\u0439\u043d\u043e",
                "Double vists in game round"};
        String[] hillDouble = {"\u041f\u043e\u0434\u0441\u0430\u0434 \u0438\u0433\u0440\u043e\u043a\u0430 \u0432\u0434\u0432\u043e\u0439\u043d\u0435",
                "\u041f\u043e\u0434\u0441\u0430\u0434 \u0433\u0440\u0430\u0432\u0446\u044f \u043f\u043e\u0434\u0432\u0456\u0439\u043d\u043e",
                "Player double penalty"};
        String[] passKonsolation = {"\u041a\u043e\u043d\u0441\u043e\u043b\u044f\u0446\u0438\u044f \u043f\u0430\u0441\u0443\u044e\u0449\u0435\u043c\u0443",
                "\u041a\u043e\u043d\u0441\u043e\u043b\u044f\u0446\u0456\u044f \u043f\u0430\u0441\u0443\u044e\u0449\u0435\u043c\u0443",
                "Consolation for pass player"};
        String[] konsolationConstSize = {"\u041f\u043e\u0441\u0442\u043e\u044f\u043d\u043d\u044b\u0439 \u0440\u0430\u0437\u043c\u0435\u0440 \u043a\u043e\u043d\u0441\u043e\u043b\u044f\u0446\u0438\u0438",
                "\u041f\u043e\u0441\u0442\u0456\u0439\u043d\u0438\u0439 \u0440\u043e\u0437\u043c\u0456\u0440 \u043a\u043e\u043d\u0441\u043e\u043b\u044f\u0446\u0456\u0457",
                "Consolation constant"};
        String[] vistPassHalfVist = {"\u0412\u0438\u0441\u0442-\u043f\u0430\u0441-\u043f\u043e\u043b\u0432\u0438\u0441\u0442\u0430",
                "\u0412\u0456\u0441\u0442-\u043f\u0430\u0441-\u043f\u043e\u043b\u0432\u0456\u0441\u0442\u0430",
                "Vist-pass-halfVist"};
        String[] raspasShowPrikup = {"\u0420\u0430\u0441\u043f\u0430\u0441\u044b, \u043f\u043e\u043a\u0430\u0437 \u043f\u0440\u0438\u043a\u0443\u043f\u0430",
                "\u0420\u0430\u0441\u043f\u0430\u0441\u0430\u0445, \u043f\u043e\u043a\u0430\u0437 \u043f\u0440\u0438\u043a\u0443\u043f\u043a\u0438",
                "Passes, showing the buyout"};
        String[] raspasToVists = {"\u0420\u0430\u0441\u043f\u0430\u0441\u044b \u0432 \u0432\u0438\u0441\u0442\u044b",
                "\u0420\u0430\u0441\u043f\u0430\u0441\u044b \u0432 \u0432i\u0441\u0442\u044b", "Passes to vists"};
        String[] raspasBaseHill = {"\u0420\u0430\u0441\u043f\u0430\u0441\u044b, \u0432 \u0433\u043e\u0440\u0443 \u0437\u0430 \u0432\u0437\u044f\u0442\u043a\u0443",
                "\u0420\u0430\u0441\u043f\u0430\u0441\u044b, \u0432 \u0433\u043e\u0440\u0443 \u0437\u0430 \u0432\u0437\u044f\u0442\u043a\u0443",
                "Passes, uphill for a trick"};
        String[] raspasProgress = {"\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441\u0438\u0440\u0443\u044e\u0449\u0438\u0435 \u0440\u0430\u0441\u043f\u0430\u0441\u044b",
                "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0443\u044e\u0447\u0456 \u0440\u0430\u0441\u043f\u0430\u0441\u0430\u0445",
                "Passes progress"};
        // The five leading spaces are part of the label in every language. They mark this as a
        // sub-option of the row before it, which matches raspasProgressRow being passed to it
        // below. Keep the spaces when editing any of the translations.
        String[] raspasProgressGeometry = {"     \u0433\u0435\u043e\u043c\u0435\u0442\u0440\u0438\u0447\u0435\u0441\u043a\u0438\u0435",
                "     \u0433\u0435\u043e\u043c\u0435\u0442\u0440\u0438\u0447\u043d\u0456", "     geometry"};
        String[] raspasExitProgress = {"\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u0432\u044b\u0445\u043e\u0434\u0430 \u0438\u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432",
                "\u041f\u0440\u043e\u0433\u0440\u0435\u0441 \u0432\u0438\u0445\u043e\u0434\u0443 \u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432",
                "Passes quit progress"};
        // Same leading-space convention as raspasProgressGeometry. This row belongs under the row
        // built from raspasExitProgress.
        String[] raspasExitProgressHard = {"     \u0436\u0435\u0441\u0442\u043a\u0438\u0439 (6,7,8)",
                "     \u0436\u043e\u0440\u0441\u0442\u043a\u0438\u0439 (6,7,8)", "     hard (6,7,8)"};
        String[] autoEndRaspas = {"\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u043f\u043e\u0441\u043b\u0435 3",
                "\u0412\u0438\u0445\u0456\u0434 \u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u043f\u0456\u0441\u043b\u044f 3",
                "Passes quit after 3 games"};
        String[] raspasQuitRemiz = {"\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u043f\u043e\u0434\u0441\u0430\u0434\u043e\u043c",
                "\u0412\u0438\u0445\u0456\u0434 \u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u043f\u0456\u0434\u0441\u0430\u0434\u043e\u043c",
                "Passes quit after lost"};
        String[] raspasExitNoVists = {"\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u0438\u0433\u0440\u0430 \u0431\u0435\u0437 \u0432\u0438\u0441\u0442\u043e\u0432",
                "\u0412\u0438\u0445\u0456\u0434 \u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u0433\u0440\u0430 \u0431\u0435\u0437 \u0432\u0456\u0441\u0442\u0456\u0432",
                "Passes quit after all passes"};
        String[] proverka10 = {"\u0414\u0435\u0441\u044f\u0442\u0435\u0440\u043d\u0430\u044f \u043f\u0440\u043e\u0432\u0435\u0440\u044f\u0435\u0442\u0441\u044f",
                "\u0414\u0435\u0441\u044f\u0442\u0435\u0440\u043d\u043e\u0439 \u043f\u0435\u0440\u0435\u0432\u0456\u0440\u044f\u0454\u0442\u044c\u0441\u044f",
                "The tenth is checked"};
        String[] noGameShowCards = {"\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u043a\u0430\u0440\u0442\u044b, \u0438\u0433\u0440\u0430 \u0431\u0435\u0437 \u0432\u0438\u0441\u0442\u043e\u0432",
                "\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u0438 \u043a\u0430\u0440\u0442\u0438, \u0433\u0440\u0430 \u0431\u0435\u0437 \u0432\u0456\u0441\u0442\u0456\u0432",
                "Show cards, after all passes"};

        // The language is used directly as an index into every three-entry array above. Any value
        // outside 0..2 throws ArrayIndexOutOfBoundsException on the first label lookup. Supporting
        // another language means adding an entry to every one of these arrays.
        int language = game.options.language;


        // The editable branch gives each row a Toggle that assigns one field. The read-only branch
        // passes null instead and only displays values read from agreed.
        if (editable) {
            createButton(
                    stalingrad[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            // Toggle bodies read game.options.preferanseAgreed at the moment they
                            // fire, not when the row is built. If that object is replaced while
                            // the dialog is open, later toggles write into the new one.
                            game.options.preferanseAgreed.Stalingrad = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.Stalingrad = false;
                        }
                    }, game.options.preferanseAgreed.Stalingrad, null, null, "stalingrad");

            addButtonWithChildren(canJumpFirstBet[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.canJumpFirstBet = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.canJumpFirstBet = false;
                        }
                    }, game.options.preferanseAgreed.canJumpFirstBet, null, null);

            createButton(
                    bez3[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.canBez3 = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.canBez3 = false;
                        }
                    }, game.options.preferanseAgreed.canBez3, null, null, "bez3");

            createButton(
                    vistResponsible[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.vistOtvetstvenniy = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.vistOtvetstvenniy = false;
                        }
                    }, game.options.preferanseAgreed.vistOtvetstvenniy, null, null, "otvetstvenniy");

            // The returned row is kept because the passKonsolation row takes it as an argument.
            // The read-only branch passes the matching row to addButtonWithParent, so this row
            // acts as the parent there.
            OptionRow jlobskiyRow = createButton(
                    jlobskiyVist[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.JlobskiyVist = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.JlobskiyVist = false;
                        }
                    }, game.options.preferanseAgreed.JlobskiyVist, null, null, "jlobskiy");

            createButton(
                    passKonsolation[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.passPlayerKonsolation = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.passPlayerKonsolation = false;
                        }
                    }, game.options.preferanseAgreed.passPlayerKonsolation, jlobskiyRow, null, "passKonsolation");

            // The on-label here is the literal "10" rather than yes[language], in every language.
            // The read-only branch uses the same literal, so a change to it has to be made in both
            // places.
            createButton(
                    konsolationConstSize[language], "10", no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.konsolationConstSize = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.konsolationConstSize = false;
                        }
                    }, game.options.preferanseAgreed.konsolationConstSize, null, null, "konsolationConstSize");

            createButton(
                    vistDouble[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.vsatkaNaVisteVdvoyne = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.vsatkaNaVisteVdvoyne = false;
                        }
                    }, game.options.preferanseAgreed.vsatkaNaVisteVdvoyne, null, null, "vistDouble");

            createButton(
                    hillDouble[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.remizIgrokaVdvoine = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.remizIgrokaVdvoine = false;
                        }
                    }, game.options.preferanseAgreed.remizIgrokaVdvoine, null, null, "hillDouble");

            // This rule and the last two editable rules use addButton with a Toggle but take no
            // trailing string argument, unlike the createButton rows around them.
            addButton(vistPassHalfVist[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.vistPassPolvista = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.vistPassPolvista = false;
                        }
                    }, game.options.preferanseAgreed.vistPassPolvista);

            createButton(
                    raspasShowPrikup[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.raspasShowPrikup = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.raspasShowPrikup = false;
                        }
                    }, game.options.preferanseAgreed.raspasShowPrikup, null, null, "raspasShowPrikup");


            // This row is kept because three later rows pass it as their last argument:
            // raspasBaseHill, raspasProgress and raspasProgressGeometry. The read-only branch
            // passes it in the same position.
            OptionRow raspasToVistsRow = createButton(
                    raspasToVists[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.raspasToVists = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.raspasToVists = false;
                        }
                    }, game.options.preferanseAgreed.raspasToVists, null, null, "raspasToVists");

            // startRaspasHill is an int shown as a two-state row: enable stores 2 and disable
            // stores 1, and the labels "2" and "1" mirror those values. The row shows as on only
            // when the stored value is exactly 2. Any other value (0, 3 and so on) shows as off,
            // and toggling then writes 1 or 2, so the original value is lost.
            createButton(
                    raspasBaseHill[language], "2", "1",
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.startRaspasHill = 2;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.startRaspasHill = 1;
                        }
                    }, game.options.preferanseAgreed.startRaspasHill == 2, null, raspasToVistsRow, "raspasBaseHill");

            // This row is kept because the geometry sub-option passes it as its fifth argument.
            OptionRow raspasProgressRow = createButton(
                    raspasProgress[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.raspasProgress = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.raspasProgress = false;
                        }
                    }, game.options.preferanseAgreed.raspasProgress, null, raspasToVistsRow, "raspasProgress");

            createButton(
                    raspasProgressGeometry[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.raspasGeometryProgress = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.raspasGeometryProgress = false;
                        }
                    }, game.options.preferanseAgreed.raspasGeometryProgress, raspasProgressRow, raspasToVistsRow, "raspasProgressGeometry");

            // This row is kept because the hard-exit sub-option passes it as its fifth argument,
            // in the same way the passKonsolation row uses jlobskiyRow.
            OptionRow raspasExitRow = createButton(
                    raspasExitProgress[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.raspasExitProgress = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.raspasExitProgress = false;
                        }
                    }, game.options.preferanseAgreed.raspasExitProgress, null, null, "raspasExitProgress");

            createButton(
                    raspasExitProgressHard[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.raspasHardExitProgress = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.raspasHardExitProgress = false;
                        }
                    }, game.options.preferanseAgreed.raspasHardExitProgress, raspasExitRow, null, "raspasExitProgressHard");

            createButton(
                    autoEndRaspas[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.autoEndRaspas = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.autoEndRaspas = false;
                        }
                    }, game.options.preferanseAgreed.autoEndRaspas, null, null, "autoEndRaspas");

            createButton(
                    raspasQuitRemiz[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.raspasQuitRemiz = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.raspasQuitRemiz = false;
                        }
                    }, game.options.preferanseAgreed.raspasQuitRemiz, null, null, "raspasQuitRemiz");

            createButton(
                    raspasExitNoVists[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.raspasExitNoVists = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.raspasExitNoVists = false;
                        }
                    }, game.options.preferanseAgreed.raspasExitNoVists, null, null, "raspasExitNoVists");

            addButton(
                    proverka10[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.proverka10 = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.proverka10 = false;
                        }
                    }, game.options.preferanseAgreed.proverka10);

            addButton(
                    noGameShowCards[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.options.preferanseAgreed.noGameShowCards = true;
                        }

                        @Override
                        public void disable() {
                            game.options.preferanseAgreed.noGameShowCards = false;
                        }
                    }, game.options.preferanseAgreed.noGameShowCards);

            // Only the editable branch calls hideBanner. The read-only branch leaves it as it is.
            hideBanner();
        } else {
            // read-only view of the rules agreed for this game
            PreferanseAgreed prefAgreed = (PreferanseAgreed)agreed;

            // agreed must be a PreferanseAgreed. Any other BaseAgreed subtype makes the cast above
            // throw ClassCastException. A null agreed passes the cast but throws
            // NullPointerException at this first field read.
            addButton(
                    stalingrad[language], yes[language], no[language], null, prefAgreed.Stalingrad);

            // Here canJumpFirstBet uses plain addButton, while the editable branch builds the same
            // rule with addButtonWithChildren.
            addButton(
                    canJumpFirstBet[language], yes[language], no[language], null, prefAgreed.canJumpFirstBet);
            addButton(
                    bez3[language], yes[language], no[language], null, prefAgreed.canBez3);

            addButton(
                    vistResponsible[language], yes[language], no[language], null, prefAgreed.vistOtvetstvenniy);

            OptionRow jlobskiyRow = addButton(
                    jlobskiyVist[language], yes[language], no[language], null, prefAgreed.JlobskiyVist);
            addButtonWithParent(
                    passKonsolation[language], yes[language], no[language], null, prefAgreed.passPlayerKonsolation, jlobskiyRow);
            // Same literal "10" on-label as in the editable branch.
            addButton(
                    konsolationConstSize[language], "10", no[language], null, prefAgreed.konsolationConstSize);

            addButton(
                    vistDouble[language], yes[language], no[language], null, prefAgreed.vsatkaNaVisteVdvoyne);

            addButton(
                    hillDouble[language], yes[language], no[language], null, prefAgreed.remizIgrokaVdvoine);

            addButton(
                    vistPassHalfVist[language], yes[language], no[language], null, prefAgreed.vistPassPolvista);

            addButton(
                    raspasShowPrikup[language], yes[language], no[language], null, prefAgreed.raspasShowPrikup);

            OptionRow raspasToVistsRow = addButton(
                    raspasToVists[language], yes[language], no[language], null, prefAgreed.raspasToVists);

            // The same comparison as the editable row is applied: only a stored 2 shows as on, and
            // every other value shows as off.
            addButtonWithChildren(
                    raspasBaseHill[language], "2", "1", null, prefAgreed.startRaspasHill == 2, null, raspasToVistsRow);

            OptionRow raspasProgressRow = addButtonWithChildren(
                    raspasProgress[language], yes[language], no[language], null, prefAgreed.raspasProgress, null, raspasToVistsRow);

            // The arguments match the editable geometry row: the progress row is the fifth and the
            // raspasToVists row is the seventh, after the null Toggle and the value.
            addButtonWithChildren(
                    raspasProgressGeometry[language], yes[language], no[language], null, prefAgreed.raspasGeometryProgress, raspasProgressRow, raspasToVistsRow);

            OptionRow raspasExitRow = addButton(
                    raspasExitProgress[language], yes[language], no[language], null, prefAgreed.raspasExitProgress);

            addButtonWithParent(
                    raspasExitProgressHard[language], yes[language], no[language], null, prefAgreed.raspasHardExitProgress, raspasExitRow);

            addButton(
                    autoEndRaspas[language], yes[language], no[language], null, prefAgreed.autoEndRaspas);

            addButton(
                    raspasQuitRemiz[language], yes[language], no[language], null, prefAgreed.raspasQuitRemiz);

            addButton(
                    raspasExitNoVists[language], yes[language], no[language], null, prefAgreed.raspasExitNoVists);

            addButton(
                    proverka10[language], yes[language], no[language], null, prefAgreed.proverka10);

            addButton(
                    noGameShowCards[language], yes[language], no[language], null, prefAgreed.noGameShowCards);
        }
    }

    /**
     * Two callbacks for a two-state row: enable runs for the on choice and disable for the off
     * choice. Every implementation in this file only assigns one field of
     * game.options.preferanseAgreed and has no other side effect. Code that runs a Toggle can rely
     * on that pattern.
     */
    abstract public static class Toggle {
        public abstract void enable();
        public abstract void disable();
    }
}
