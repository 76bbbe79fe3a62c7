package app.settings;

import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScrollList;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the rows of the agreed-rules dialog for the game of 1000, either as switches that edit
 * the current options or as a read-only view of a set of agreed rules.
 */
public class AgreedRulesDialog {

    private ModalDialog host;
    private ScrollList  content;
    private Map         cache = new HashMap();

    /**
     * Read only when editable is false, and then cast to Game1000Agreed, so any other BaseAgreed
     * subtype throws ClassCastException there.
     */
    BaseAgreed          agreed;
    /**
     * Supplies the display language and, in edit mode, the g1000Agreed object that every toggle
     * writes into.
     */
    CardGame            game;
    boolean             editable;

    // Callback invoked when an option row is switched on or off.
    public abstract static class Toggle {
        /**
         * Each anonymous toggle reads game.options.g1000Agreed when it is called, not when the row
         * is built, so a replaced options object receives the later writes.
         */
        public abstract void enable();

        public abstract void disable();
    }

    /**
     * Both branches add the same rows in the same order, so the edit view and the read-only view
     * line up. Only the edit branch links child rows to a parent row.
     */
    void buildOptions() {
        // Every label array is indexed by language in the order Russian, Ukrainian, English, so a
        // new array must keep that order and have three entries.
        String[] yes = {"Да", "Да", "Yes"};
        String[] no = {"Нет", "Нi", "No"};
        // Any value outside 0..2 makes the first array lookup throw
        // ArrayIndexOutOfBoundsException.
        int language = this.game.options.language;
        String[] bigGame = {"Более 1000", "Бiльше 1000", "Over 1000"};
        String[] aceMarriage = {"Тузовый марьяж", "Тузовий мар'яж", "Aces marriage"};
        String[] onePlayerBarrel = {"Один на бочке", "Один на бочцi", "One on the barrel"};
        String[] refuseBarrel = {"Роспись на бочке", "Розпис на бочцi", "Refuse on the barrel"};
        String[] samosval = {"Самосвал 555", "Самоскид 555", "Reset 555"};
        String[] refuse60 = {"Роспись по 60", "Розпис по 60", "Refuse on 60"};
        String[] showPrikup100 = {"Показывать прикуп на 100", "Показувати прикуп на 100", "Show add cards on 100"};
        String[] boltPenalty = {"Штраф за 3 болта", "Штраф за 3 болта", "3-bolt penalty"};
        String[] boltsOnBarrel = {"Болты у игрока на бочке", "Болти у гравця на бочці", "Player Bolts on Barrel"};
        String[] goldenRound = {"Золотой кон", "Золотий кiн", "Golden round"};
        String[] goldenReset = {"  Сброс очков без игры", "  Скидання очок без гри", "  No play - reset points"};
        String[] doubleMarriage = {"  Удвоение марьяжей", "  Подвоення мар'яж", "  Doubling mariage"};
        String[] doubleBolts = {"  Удвоение болтов", "  Подвоення болтов", "  Doubling bolts"};
        String[] darkGame = {"Возможность игры в темную", "Можливiсть гри в темну", "Ability to play in dark"};
        String[] prikupLast1x1 = {"1x1 прикуп к последней взятке", "1x1 прикуп до останньоi хабарі", "1x1 to the last take"};
        String[] refuseLimit = {"Ограничение росписей", "Обмеження розписів", "Restriction of refuses"};
        String[] enemyTrumpMove = {"Запрет хода с чужого козыря", "Заборона ходу з чужого козиря", "Cant move enemy trump"};
        String[] allRefuseFree = {"Все росписи не штрафуются", "Усе розписи не штрафуються", "All refuse not penalized"};
        String[] oneRefuseFree = {"ОДНА роспись не штрафуется", "ОДНА розпись не штрафуеться", "ONE refuse not penalized"};
        String[] thirdRefusePenalty = {"ТРЕТЬЯ роспись штрафуется", "ТРЕТЯ розпис штрафується", "Three step refuse cards penalized"};
        String[] minForHidden = {"  Минимум очков для темной", "Мінімум очок для темної", "Min pts for hidden game"};
        String[] bidLimit = {"Ограничение на ставку", "Обмеження на ставку", "Restriction on bid"};
        String[] minForBid = {"Минимум очков для ставки", "Мінімум очок для ставки", "Min pts for bet"};
        String[] hiddenDoubleOnlyPlayer = {"  Удвоение только у играющего", "Подвоєння тільки у що грає", "Doubling bet win player only"};
        String[] marriageFirstMove = {"Марьяж первым ходом", "Мар'яж першим ходом", "Mariage with the first turn"};
        String[] allHiddenDrop = {"Сброс всегда в темную", "Скидання завжди в темну", "Drop cards is always in hidden"};
        // In edit mode the initial state of each row comes from the live options, and toggles
        // write back into those same options. The agreed field is not used here.
        if (this.editable) {
            addButton(bigGame[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.options.g1000Agreed.g1000bigGame = true; } public void disable() { game.options.g1000Agreed.g1000bigGame = false; } },
                game.options.g1000Agreed.g1000bigGame);
            addButton(aceMarriage[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.options.g1000Agreed.g1000AceMariage = true; } public void disable() { game.options.g1000Agreed.g1000AceMariage = false; } },
                game.options.g1000Agreed.g1000AceMariage);
            addButton(onePlayerBarrel[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.options.g1000Agreed.g1000bochkaOnePlayer = true; } public void disable() { game.options.g1000Agreed.g1000bochkaOnePlayer = false; } },
                game.options.g1000Agreed.g1000bochkaOnePlayer);
            addButton(samosval[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.options.g1000Agreed.g1000Samosval = true; } public void disable() { game.options.g1000Agreed.g1000Samosval = false; } },
                game.options.g1000Agreed.g1000Samosval);
            addButton(refuse60[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.options.g1000Agreed.g1000rospis60 = true; } public void disable() { game.options.g1000Agreed.g1000rospis60 = false; } },
                game.options.g1000Agreed.g1000rospis60);
            // Off is stored as 10000 rather than as a flag. The row shows on only for exactly 3,
            // so any other stored value shows as off.
            addButton(refuseLimit[language],"3",no[language],
                new Toggle(){ public void enable() { game.options.g1000Agreed.g1000rospisNum = 3; } public void disable() { game.options.g1000Agreed.g1000rospisNum = 10000; } },
                game.options.g1000Agreed.g1000rospisNum == 3);
            addButton(refuseBarrel[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.options.g1000Agreed.g1000rospisBarrel = true; } public void disable() { game.options.g1000Agreed.g1000rospisBarrel = false; } },
                game.options.g1000Agreed.g1000rospisBarrel);
            // The row is kept so the next two rows can be passed to it.
            OptionRow allWriteRefuseRow = addButton(allRefuseFree[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000AllwriteNotShtraf = true; } public void disable(){ game.options.g1000Agreed.g1000AllwriteNotShtraf = false; } },
                game.options.g1000Agreed.g1000AllwriteNotShtraf);
            addButtonWithChildren(oneRefuseFree[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000OneWriteNotShtraf = true; } public void disable(){ game.options.g1000Agreed.g1000OneWriteNotShtraf = false; } },
                game.options.g1000Agreed.g1000OneWriteNotShtraf, null, allWriteRefuseRow);
            // This is a count, not a flag: on stores 3 and off stores 1. Any other value shows as
            // off.
            addButtonWithChildren(thirdRefusePenalty[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000writeShtrafNum = 3; } public void disable(){ game.options.g1000Agreed.g1000writeShtrafNum = 1; } },
                game.options.g1000Agreed.g1000writeShtrafNum == 3, null, allWriteRefuseRow);
            // The labels are the amounts themselves. 100 shows as on, and every other value, not
            // just 120, shows as off.
            addButton(boltPenalty[language],"100","120",
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000boltShraf = 100; } public void disable(){ game.options.g1000Agreed.g1000boltShraf = 120; } },
                game.options.g1000Agreed.g1000boltShraf == 100);
            addButton(showPrikup100[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000ShowPrikup100 = true; } public void disable(){ game.options.g1000Agreed.g1000ShowPrikup100 = false; } },
                game.options.g1000Agreed.g1000ShowPrikup100);
            // The three indented rows that follow are passed this row as their parent. Their
            // leading spaces in the labels mark them as sub-options.
            OptionRow goldenRoundRow = addButton(goldenRound[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000GoldenRound = true; } public void disable(){ game.options.g1000Agreed.g1000GoldenRound = false; } },
                game.options.g1000Agreed.g1000GoldenRound);
            addButtonWithParent(goldenReset[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000GoldenReset = true; } public void disable(){ game.options.g1000Agreed.g1000GoldenReset = false; } },
                game.options.g1000Agreed.g1000GoldenReset, goldenRoundRow);
            addButtonWithParent(doubleMarriage[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000GoldenDblMarriage = true; } public void disable(){ game.options.g1000Agreed.g1000GoldenDblMarriage = false; } },
                game.options.g1000Agreed.g1000GoldenDblMarriage, goldenRoundRow);
            addButtonWithParent(doubleBolts[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000GoldenDblBolts = true; } public void disable(){ game.options.g1000Agreed.g1000GoldenDblBolts = false; } },
                game.options.g1000Agreed.g1000GoldenDblBolts, goldenRoundRow);
            // The four rows that follow hang under this row. The doubling labels are reused from
            // the golden round rows but write the separate Dark fields.
            OptionRow darkRow = addButton(darkGame[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000Dark = true; } public void disable(){ game.options.g1000Agreed.g1000Dark = false; } },
                game.options.g1000Agreed.g1000Dark);
            // On stores 240 and off stores 1, so the row shows on only when the minimum is exactly
            // 240.
            addButtonWithParent(minForHidden[language],"240","1",
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000minForHidden = 240; } public void disable(){ game.options.g1000Agreed.g1000minForHidden = 1; } },
                game.options.g1000Agreed.g1000minForHidden == 240, darkRow);
            addButtonWithParent(hiddenDoubleOnlyPlayer[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000HiddenDoubleOnlyPlayer = true; } public void disable(){ game.options.g1000Agreed.g1000HiddenDoubleOnlyPlayer = false; } },
                game.options.g1000Agreed.g1000HiddenDoubleOnlyPlayer, darkRow);
            addButtonWithParent(doubleMarriage[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000DarkDblMarriage = true; } public void disable(){ game.options.g1000Agreed.g1000DarkDblMarriage = false; } },
                game.options.g1000Agreed.g1000DarkDblMarriage, darkRow);
            addButtonWithParent(doubleBolts[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000DarkDblBolts = true; } public void disable(){ game.options.g1000Agreed.g1000DarkDblBolts = false; } },
                game.options.g1000Agreed.g1000DarkDblBolts, darkRow);
            addButton(prikupLast1x1[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000prikupPosled1x1 = true; } public void disable(){ game.options.g1000Agreed.g1000prikupPosled1x1 = false; } },
                game.options.g1000Agreed.g1000prikupPosled1x1);
            addButton(enemyTrumpMove[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000trumpMoveCreator = true; } public void disable(){ game.options.g1000Agreed.g1000trumpMoveCreator = false; } },
                game.options.g1000Agreed.g1000trumpMoveCreator);
            // The bid limit is switched off by scaling the minimum by 100 and back on by undoing it.
            OptionRow bidLimitRow = addButton(bidLimit[language],yes[language],no[language],
                new Toggle(){ public void enable(){ if (game.options.g1000Agreed.g1000CantSayMin < -240) game.options.g1000Agreed.g1000CantSayMin /= 100; } public void disable(){ if (game.options.g1000Agreed.g1000CantSayMin >= -240) game.options.g1000Agreed.g1000CantSayMin *= 100; } },
                game.options.g1000Agreed.g1000CantSayMin >= -240);
            // The parent row disables the limit by multiplying g1000CantSayMin by 100 and enables
            // it by dividing by 100. For example, -240 becomes -24000 and -120 becomes -12000. The
            // >= -240 and < -240 guards stop a repeated switch from scaling twice. For this reason
            // the -240 choice must also be recognised in its scaled form -24000, or it would show
            // as -120 while the limit is off. This row itself writes the unscaled value outright.
            addButtonWithParent(minForBid[language],"-240","-120",
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000CantSayMin = -240; } public void disable(){ game.options.g1000Agreed.g1000CantSayMin = -120; } },
                game.options.g1000Agreed.g1000CantSayMin == -240 || game.options.g1000Agreed.g1000CantSayMin == -24000, bidLimitRow);
            addButton(allHiddenDrop[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000AllHiddenDrop = true; } public void disable(){ game.options.g1000Agreed.g1000AllHiddenDrop = false; } },
                game.options.g1000Agreed.g1000AllHiddenDrop);
            addButton(marriageFirstMove[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000MariageFirstMove = true; } public void disable(){ game.options.g1000Agreed.g1000MariageFirstMove = false; } },
                game.options.g1000Agreed.g1000MariageFirstMove);
            addButton(boltsOnBarrel[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.options.g1000Agreed.g1000BoltOnBochka = true; } public void disable(){ game.options.g1000Agreed.g1000BoltOnBochka = false; } },
                game.options.g1000Agreed.g1000BoltOnBochka);
        } else {
            // The read-only branch shows the rules carried by agreed, not the local options. Rows
            // get null toggles, so they only display state.
            Game1000Agreed agreed1000 = (Game1000Agreed)agreed;
            addButton(bigGame[language],yes[language],no[language],null,agreed1000.g1000bigGame);
            addButton(aceMarriage[language],yes[language],no[language],null,agreed1000.g1000AceMariage);
            addButton(onePlayerBarrel[language],yes[language],no[language],null,agreed1000.g1000bochkaOnePlayer);
            addButton(samosval[language],yes[language],no[language],null,agreed1000.g1000Samosval);
            addButton(refuse60[language],yes[language],no[language],null,agreed1000.g1000rospis60);
            // The same derivations as the edit branch are used here: exactly 3 means on.
            addButton(refuseLimit[language],"3",no[language],null,agreed1000.g1000rospisNum == 3);
            addButton(refuseBarrel[language],yes[language],no[language],null,agreed1000.g1000rospisBarrel);
            // The row is still passed to the two following rows, as in the edit branch.
            OptionRow allWriteRefuseRow = addButton(allRefuseFree[language],yes[language],no[language],null,agreed1000.g1000AllwriteNotShtraf);
            addButtonWithChildren(oneRefuseFree[language],yes[language],no[language],null,agreed1000.g1000OneWriteNotShtraf,null,allWriteRefuseRow);
            addButtonWithChildren(thirdRefusePenalty[language],yes[language],no[language],null,agreed1000.g1000writeShtrafNum == 3,null,allWriteRefuseRow);
            addButton(boltPenalty[language],"100","120",null,agreed1000.g1000boltShraf == 100);
            addButton(showPrikup100[language],yes[language],no[language],null,agreed1000.g1000ShowPrikup100);
            // No parent row is captured here, so the golden round and dark game sub-options are
            // added as plain rows.
            addButton(goldenRound[language],yes[language],no[language],null,agreed1000.g1000GoldenRound);
            addButton(goldenReset[language],yes[language],no[language],null,agreed1000.g1000GoldenReset);
            addButton(doubleMarriage[language],yes[language],no[language],null,agreed1000.g1000GoldenDblMarriage);
            addButton(doubleBolts[language],yes[language],no[language],null,agreed1000.g1000GoldenDblBolts);
            addButton(darkGame[language],yes[language],no[language],null,agreed1000.g1000Dark);
            // This row shows 240 only for an exact match; any other minimum shows as 1.
            addButton(minForHidden[language],"240","1",null,agreed1000.g1000minForHidden == 240);
            addButton(hiddenDoubleOnlyPlayer[language],yes[language],no[language],null,agreed1000.g1000HiddenDoubleOnlyPlayer);
            addButton(doubleMarriage[language],yes[language],no[language],null,agreed1000.g1000DarkDblMarriage);
            addButton(doubleBolts[language],yes[language],no[language],null,agreed1000.g1000DarkDblBolts);
            addButton(prikupLast1x1[language],yes[language],no[language],null,agreed1000.g1000prikupPosled1x1);
            addButton(enemyTrumpMove[language],yes[language],no[language],null,agreed1000.g1000trumpMoveCreator);
            // The limit shows as on unless g1000CantSayMin has been scaled below -240 by the
            // disable path.
            addButton(bidLimit[language],yes[language],no[language],null,agreed1000.g1000CantSayMin >= -240);
            // -24000 is the scaled form of -240, so the chosen minimum stays visible while the
            // limit is off.
            addButton(minForBid[language],"-240","-120",null,agreed1000.g1000CantSayMin == -240 || agreed1000.g1000CantSayMin == -24000);
            addButton(allHiddenDrop[language],yes[language],no[language],null,agreed1000.g1000AllHiddenDrop);
            addButton(marriageFirstMove[language],yes[language],no[language],null,agreed1000.g1000MariageFirstMove);
            addButton(boltsOnBarrel[language],yes[language],no[language],null,agreed1000.g1000BoltOnBochka);
        }
    }
}
