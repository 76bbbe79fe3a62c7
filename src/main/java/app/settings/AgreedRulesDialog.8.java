package app.settings;

import app.screens.OptionButton;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScrollList;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the rows of the agreed-rules dialog for Deberc. In editable mode each row writes into
 * game.settings.debercAgreed; otherwise it only displays the values held in agreed.
 */
public class AgreedRulesDialog {

    /**
     * Callback pair for a two-choice row. enable() applies the first label's value ("Yes", "100",
     * "3", "20") and disable() applies the second. Every caller passes an initial state that is
     * true exactly when the first value is in effect.
     */
    public static abstract class Toggle {
        public abstract void enable();

        public abstract void disable();
    }

    private ModalDialog host;
    private ScrollList content;
    BaseAgreed agreed;
    private Map cache = new HashMap<>();
    boolean editable;
    CardGame game;
    OptionButton[] buttons;
    float offsetX;

    /**
     * Adds one row per Deberc rule. The editable branch and the read-only branch list the rules in
     * the same order and with the same parent links. A new rule must be added to both branches at
     * the same position, or the two views will differ.
     */
    void buildOptions2() {
        OptionButton header = buttons[2];
        // Each label array holds three translations indexed by game.settings.language. That index
        // must be 0, 1 or 2, or every lookup below throws ArrayIndexOutOfBoundsException.
        String[] yes = new String[]{"Да","Да", "Yes"};
        String[] no = new String[]{"Нет","Нi", "No"};
        String[] b01 = new String[]{"Ход играющего","Хiд виграв торги", "Win bet move"};
        String[] b02 = new String[]{"Размер штрафа за байт","Розмір штрафу за байт", "Penalty size for byte"};
        String[] b03 = new String[]{"Байтов до штрафа","Байтів до штрафу", "Bytes to penalty"};
        String[] b04 = new String[]{"Штраф все байты после 3","Штраф все байти після 3", "Penalty all bytes after 3"};
        String[] b05 = new String[]{"\"Обяз\"","\"Обяз\"z", "Dealer must play"};
        String[] b06 = new String[]{"Вынужденный обяз","Вимушений обяз", "Compelled dealer must play"};
        String[] b07 = new String[]{"Сдает выигравший","Здае виграв", "Deal winner"};
        String[] b08 = new String[]{"Замена 7 при 2 игроках","Замiна 7 при 2 гравцях", "Replace 7 with 2 players"};
        String[] b09 = new String[]{"Замена 7 при 4 игроках","Замiна 7 при 4 гравцях", "Replace 7 with 4 players"};
        String[] b10 = new String[]{"Бэлла. Зачет со взяткой","Белла. Залiк iз взяткою", "Bella. Score with a trick"};
        String[] b11 = new String[]{"Штраф за ноль со взяткой","Штраф за нуль iз взяткою", "Penalty for zero with a trick"};
        String[] b12 = new String[]{"Штраф за игру без взяток","Штраф за гру без взяток", "Penalty, game without tricks"};
        String[] b13 = new String[]{"Размер штрафа","Розмір штрафу", "Penalty size"};
        String[] b14 = new String[]{"Играющий может штрафоваться","Граючий може штрафувати", "Bet winner may be penalized"};
        String[] b15 = new String[]{"Комбинация \"Сотня\"","Комбинація \"Сотня\"", "Combination \"Hundred\""};
        String[] b16 = new String[]{"Комбинация \"Деберц\"","Комбінація \"Деберц\"", "Combination \"Deber\u0441\""};
        String[] b17 = new String[]{"Показывать фрезу","Показувати фрезу", "Show cutter"};
        String[] b18 = new String[]{"Игра в 10 карт","Гра в 10 карт", "10 cards in game"};
        String[] b19 = new String[]{"Замена 7 только ДО прикупа","Заміна 7 тільки ДО прикупа", "Replac 7 only BEFORE add cards"};
        String[] b20 = new String[]{"Перебивать козырь","Перебивати козир", "Interrupt a trump card"};
        String[] b21 = new String[]{"Бэллу второй картой","Беллу другий картою", "Bella second card"};
        String[] b22 = new String[]{"Прикуп раздает играющий","Прикуп роздае грае", "Bet winner deal add cards"};
        String[] b23 = new String[]{"Пересдача при менее 13 очков","Перездача при менше 13 очок", "Redeal at under 13 points"};
        String[] b24 = new String[]{"Равные комбинации по последу","Рівні комбінації по останнiй взятцi", "Equal combinations by last take"};
        String[] b25 = new String[]{"Козырная комбинация старше","Козирна комбінація старше", "The trump combination winner"};
        String[] b26 = new String[]{"Четыре 7 пересдача","Четыре 7 перездача", "Four seven - redeal"};
        String[] b27 = new String[]{"     До прикупа","     До прикупки", "     Before add cards"};
        String[] b28 = new String[]{"Возможность доезда","Можливість доїзду", "Availability stop game"};
        String[] b29 = new String[]{"Подсчет очков в раунде","Підрахунок очок в раунді", "Round scoring"};

        int lang = game.settings.language;
        // editable takes precedence over agreed. If editable is false and agreed is null, neither
        // branch runs and no rule rows are added.
        if (editable) {
            // Editable mode: each toggle writes straight into the current game's rules.

            addButton(b01[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercFirstMoveWin = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercFirstMoveWin = false;
                }
            }, game.settings.debercAgreed.gameDebercFirstMoveWin);

            // Only 100 counts as the first choice. Any other stored penalty, not just 50, shows as
            // "50", and toggling can store only 100 or 50.
            addButton(b02[lang], "100", "50", new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercByteShtraf = 100;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercByteShtraf = 50;
                }
            }, game.settings.debercAgreed.gameDebercByteShtraf == 100);

            // Only 3 shows as the first choice. Any other count shows as "1". The row is kept so
            // the after-3 penalty row can be attached under it.
            OptionRow byteButton = addButton(b03[lang], "3", "1", new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercByteNumGames = 3;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercByteNumGames = 1;
                }
            }, game.settings.debercAgreed.gameDebercByteNumGames == 3);

            addButtonWithParent(b04[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercShtrafByteAfter3 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercShtrafByteAfter3 = false;
                }
            }, game.settings.debercAgreed.gameDebercShtrafByteAfter3, byteButton);

            OptionRow obyazButton = addButton(b05[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercObyaz = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercObyaz = false;
                }
            }, game.settings.debercAgreed.gameDebercObyaz);

            // Unlike the other child rows, this one goes through addButtonWithChildren, with null
            // in the slot before obyazButton.
            addButtonWithChildren(b06[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercCompelledObyas = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercCompelledObyas = false;
                }
            }, game.settings.debercAgreed.gameDebercCompelledObyas, null, obyazButton);

            addButton(b07[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercDealWinner = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercDealWinner = false;
                }
            }, game.settings.debercAgreed.gameDebercDealWinner);

            addButton(b10[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercBellaScore = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercBellaScore = false;
                }
            }, game.settings.debercAgreed.gameDebercBellaScore );

            addButton(b21[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercSayBella2 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercSayBella2 = false;
                }
            }, game.settings.debercAgreed.gameDebercSayBella2);

            addButton(b08[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercChangeSever2p = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercChangeSever2p = false;
                }
            }, game.settings.debercAgreed.gameDebercChangeSever2p);

            addButton(b09[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercChangeSever4p = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercChangeSever4p = false;
                }
            }, game.settings.debercAgreed.gameDebercChangeSever4p);
            addButton(b19[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercZamena7Befor = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercZamena7Befor = false;
                }
            }, game.settings.debercAgreed.gameDebercZamena7Befor);

            // gameDeberclizha holds the penalty amount itself, not a flag. A value above 0 means
            // on and 0 means off. Enabling copies the current maximum size. If
            // gameDeberclizhaMaxSize is 0, enabling leaves the amount at 0 and the row still reads
            // as off.
            OptionRow lizhaButton = addButton(b12[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberclizha = game.settings.debercAgreed.gameDeberclizhaMaxSize;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberclizha = 0;
                }
            }, game.settings.debercAgreed.gameDeberclizha > 0);

            // The size row always updates the maximum. It also rewrites the active amount, but
            // only while the penalty is on, so an off penalty stays at 0. Example: amount 50, max
            // 50, choose 100, giving max 100 and amount 100. Example: amount 0, choose 100, giving
            // max 100 and amount 0; turning the penalty on later sets the amount to 100.
            addButtonWithParent(b13[lang], "100", "50", new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberclizhaMaxSize = 100;
                    if (game.settings.debercAgreed.gameDeberclizha > 0)
                        game.settings.debercAgreed.gameDeberclizha = 100;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberclizhaMaxSize = 50;
                    if (game.settings.debercAgreed.gameDeberclizha > 0)
                        game.settings.debercAgreed.gameDeberclizha = 50;
                }
            }, game.settings.debercAgreed.gameDeberclizhaMaxSize == 100, lizhaButton);
            // Attached under the no-tricks penalty row through lizhaButton, like the size row
            // above.
            addButtonWithParent(b14[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercLizhaByte = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercLizhaByte = false;
                }
            }, game.settings.debercAgreed.gameDebercLizhaByte, lizhaButton);
            // Stores 20 or 0. Only exactly 20 shows as "20"; any other value shows as "No".
            addButton(b11[lang], "20", no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberclizhaVzatka = 20;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberclizhaVzatka = 0;
                }
            }, game.settings.debercAgreed.gameDeberclizhaVzatka == 20);

            addButton(b20[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercKillTrump = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercKillTrump = false;
                }
            }, game.settings.debercAgreed.gameDebercKillTrump);

            addButton(b22[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercLastCardsForPlayer = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercLastCardsForPlayer = false;
                }
            }, game.settings.debercAgreed.gameDebercLastCardsForPlayer);

            addButton(b15[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercComb100 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercComb100 = false;
                }
            }, game.settings.debercAgreed.gameDebercComb100);

            addButton(b16[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercCombDeberc = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercCombDeberc = false;
                }
            }, game.settings.debercAgreed.gameDebercCombDeberc);

            addButton(b17[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercFreza = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercFreza = false;
                }
            }, game.settings.debercAgreed.gameDebercFreza);

            addButton(b18[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercOneOnOne10 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercOneOnOne10 = false;
                }
            }, game.settings.debercAgreed.gameDebercOneOnOne10);

            addButton(b24[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercEquallCombsPosled = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercEquallCombsPosled = false;
                }
            }, game.settings.debercAgreed.gameDebercEquallCombsPosled);

            addButton(b25[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercTrumpCombWinner = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercTrumpCombWinner = false;
                }
            }, game.settings.debercAgreed.gameDebercTrumpCombWinner);

            // redealButton is reused. It first refers to the under-13 redeal row and is later
            // reassigned to the four-sevens row. Each "Before add cards" child must be added right
            // after its own parent and before the reassignment, or it will attach to the wrong
            // row.
            OptionRow redealButton = addButton(b23[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercredeal13 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercredeal13 = false;
                }
            }, game.settings.debercAgreed.gameDebercredeal13);

            // Same label as the child at 394. Only the parent row above tells the two apart: this
            // one sets gameDeberc13redealBefore.
            addButtonWithParent(b27[lang],  yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberc13redealBefore = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberc13redealBefore = false;
                }
            }, game.settings.debercAgreed.gameDeberc13redealBefore, redealButton);

            // From here on redealButton refers to the four-sevens row.
            redealButton = addButton(b26[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberc7redeal = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberc7redeal = false;
                }
            }, game.settings.debercAgreed.gameDeberc7redeal);

            // Child of the four-sevens row; it sets gameDeberc7redealBefore, not the under-13
            // flag.
            addButtonWithParent(b27[lang],  yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberc7redealBefore = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberc7redealBefore = false;
                }
            }, game.settings.debercAgreed.gameDeberc7redealBefore, redealButton);

            addButton(b28[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercDoezd = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercDoezd = false;
                }
            }, game.settings.debercAgreed.gameDebercDoezd);

            addButton(b29[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercShowPoints = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercShowPoints = false;
                }
            }, game.settings.debercAgreed.gameDebercShowPoints);
        } else if (agreed != null) {
            // Read-only mode: shows the given rules without toggles.
            DebercAgreed debercAgreed = (DebercAgreed) agreed;
            // Rows in this branch get no Toggle, only the initial state taken from debercAgreed.
            addButton(b01[lang], yes[lang], no[lang], null, debercAgreed.gameDebercFirstMoveWin);
            addButton(b02[lang], "100", "50", null, debercAgreed.gameDebercByteShtraf == 100);
            // Kept as the parent of the after-3 penalty row, mirroring the editable branch.
            OptionRow byteButton = addButton(b03[lang], "3", "1", null, debercAgreed.gameDebercByteNumGames == 3);
            addButtonWithParent(b04[lang], yes[lang], no[lang], null, debercAgreed.gameDebercShtrafByteAfter3, byteButton);

            // Kept as the parent argument for the compelled row below, mirroring the editable
            // branch.
            OptionRow obyazButton = addButton(b05[lang], yes[lang], no[lang], null, debercAgreed.gameDebercObyaz);
            addButtonWithChildren(b06[lang], yes[lang], no[lang], null, debercAgreed.gameDebercCompelledObyas, null, obyazButton);

            addButton(b07[lang], yes[lang], no[lang], null, debercAgreed.gameDebercDealWinner);
            addButton(b10[lang], yes[lang], no[lang], null, debercAgreed.gameDebercBellaScore);
            addButton(b21[lang], yes[lang], no[lang], null, debercAgreed.gameDebercSayBella2);
            addButton(b08[lang], yes[lang], no[lang], null, debercAgreed.gameDebercChangeSever2p);
            addButton(b09[lang], yes[lang], no[lang], null, debercAgreed.gameDebercChangeSever4p);
            addButton(b19[lang], yes[lang], no[lang], null, debercAgreed.gameDebercZamena7Befor);

            // Same rule as in editable mode: on means an amount above 0.
            OptionRow lizhaButton = addButton(b12[lang], yes[lang], no[lang], null, debercAgreed.gameDeberclizha > 0);
            addButtonWithParent(b13[lang], "100", "50", null, debercAgreed.gameDeberclizha == 100, lizhaButton);
            addButtonWithParent(b14[lang], yes[lang], no[lang], null, debercAgreed.gameDebercLizhaByte, lizhaButton);
            addButton(b11[lang], "20", no[lang], null, debercAgreed.gameDeberclizhaVzatka == 20);

            addButton(b20[lang], yes[lang], no[lang], null, debercAgreed.gameDebercKillTrump);
            addButton(b22[lang], yes[lang], no[lang], null, debercAgreed.gameDebercLastCardsForPlayer);
            addButton(b15[lang], yes[lang], no[lang], null, debercAgreed.gameDebercComb100);
            addButton(b16[lang], yes[lang], no[lang], null, debercAgreed.gameDebercCombDeberc);
            addButton(b17[lang], yes[lang], no[lang], null, debercAgreed.gameDebercFreza);
            addButton(b18[lang], yes[lang], no[lang], null, debercAgreed.gameDebercOneOnOne10);
            addButton(b24[lang], yes[lang], no[lang], null, debercAgreed.gameDebercEquallCombsPosled);
            addButton(b25[lang], yes[lang], no[lang], null, debercAgreed.gameDebercTrumpCombWinner);
            // As in the editable branch, redealButton is reassigned at 462. Each "Before add
            // cards" row must come directly after its parent.
            OptionRow redealButton = addButton(b23[lang], yes[lang], no[lang], null, debercAgreed.gameDebercredeal13);
            addButtonWithParent(b27[lang],  yes[lang], no[lang], null, debercAgreed.gameDeberc13redealBefore, redealButton);
            redealButton = addButton(b26[lang], yes[lang], no[lang], null, debercAgreed.gameDeberc7redeal);
            addButtonWithParent(b27[lang],  yes[lang], no[lang], null, debercAgreed.gameDeberc7redealBefore,redealButton);
            addButton(b28[lang], yes[lang], no[lang], null, debercAgreed.gameDebercDoezd);
            addButton(b29[lang], yes[lang], no[lang], null, debercAgreed.gameDebercShowPoints);
        }
    }

}
