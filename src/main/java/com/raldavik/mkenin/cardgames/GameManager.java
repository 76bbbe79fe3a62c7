/*
 * Keeps the player's progress in the libGDX preferences store named "settings": one stats handler
 * per game type, experience points, and the daily-visit reward state. The constructor builds the
 * handlers and then calls reloadSettings, which loads each handler, the XP value and the seven
 * day-reward flags. checkDailyReward must be given a TimeChecker; it compares the stored
 * last-visit time with it and, when that time falls outside the checked period, restores five
 * rewards and updates the run of consecutive days. takeDayReward marks one day's reward as taken
 * and persists all seven flags at once.
 */
package com.raldavik.mkenin.cardgames;

import app.game.TimeChecker;

import app.stats.BlackJackStats;
import app.stats.BuraStats;
import app.stats.MinelorStats;
import app.stats.CheckersStats;
import app.stats.ChessStats;
import app.stats.ClassicFoolStats;
import app.stats.DebercStats;
import app.stats.DominoStats;
import app.stats.DotsStats;
import app.stats.FreeCellStats;
import app.stats.FurtStats;
import app.stats.G101Stats;
import app.stats.G1000Stats;
import app.stats.G21Stats;
import app.stats.GameStats;
import app.stats.GomokuStats;
import app.stats.HeartsStats;
import app.stats.HoldemStats;
import app.stats.HrapStats;
import app.stats.KingStats;
import app.stats.KlondikeStats;
import app.stats.KozelStats;
import app.stats.MushkaStats;
import app.stats.TalvotixStats;
import app.stats.NineStats;
import app.stats.OdessaStats;
import app.stats.OmahaStats;
import app.stats.ParchisStats;
import app.stats.PiramidStats;
import app.stats.PreferanseStats;
import app.stats.RamsStats;
import app.stats.ReversiStats;
import app.stats.RummyStats;
import app.stats.RusPokerStats;
import app.stats.ScorpioStats;
import app.stats.SeaStats;
import app.stats.SpiderStats;
import app.stats.StalactitesStats;
import app.stats.TercStats;
import app.stats.UnoStats;
import app.stats.YukonStats;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.settings.cSettings;

public class GameManager {

    /**
     * Holds System.currentTimeMillis() as a decimal string once checkDailyReward has run. Until
     * then it is empty, and that method reads it back with "0" as the default.
     */
    public String lastDateConnect = "";
    /**
     * Оставшееся число наград
     */
    public int rewardRemaining;
    /**
     * Число дней подряд получения ежедн. бонусов
     */
    public int numDaysSequence;
    /**
     * Количество очков опыта
     */
    public int xpPoints;
    public Array rewards;
    public Array bonuses;
    public Array history;
    /**
     * Index i is stored under the key "dayRewardTaked" + i. In this class a flag only goes from
     * false to true, in takeDayReward, or is replaced by the stored value on reload.
     */
    public boolean[] dayRewardTaken = new boolean[7]; //Взято или нет вознаграждение каждый день
    /**
     * Indexed by GAME_TYPE ordinal and sized to the number of enum values, so any type with no
     * assignment below stays null.
     */
    GameStats[] handlers;
    public GameManager() {
        createHandlers();
    }
    /**
     * Must run before reloadSettings, because that method walks this array and would fail on a
     * null array.
     */
    private void createHandlers() {
        handlers = new GameStats[cSettings.GAME_TYPE.values().length];

        // Slot 0 gets the plain GameStats. reloadSettings starts at index 1, so this handler is
        // never loaded there.
        handlers[0] = new GameStats();
        handlers[cSettings.GAME_TYPE.FOOL.ordinal()] = new ClassicFoolStats();
        handlers[cSettings.GAME_TYPE.RUS_POCKER.ordinal()] = new RusPokerStats();
        handlers[cSettings.GAME_TYPE.G1000.ordinal()] = new G1000Stats();
        handlers[cSettings.GAME_TYPE.DEBERC.ordinal()] = new DebercStats();
        handlers[cSettings.GAME_TYPE.BLACKJACK.ordinal()] = new BlackJackStats();
        handlers[cSettings.GAME_TYPE.KLONDIKE.ordinal()] = new KlondikeStats();
        handlers[cSettings.GAME_TYPE.SPIDER.ordinal()] = new SpiderStats();
        handlers[cSettings.GAME_TYPE.FREE_CELL.ordinal()] = new FreeCellStats();
        handlers[cSettings.GAME_TYPE.STALACTITES.ordinal()] = new StalactitesStats();
        handlers[cSettings.GAME_TYPE.NINE.ordinal()] = new NineStats();
        handlers[cSettings.GAME_TYPE.HOLDEM.ordinal()] = new HoldemStats();
        handlers[cSettings.GAME_TYPE.OMAHA.ordinal()] = new OmahaStats();
        handlers[cSettings.GAME_TYPE.MINELOR.ordinal()] = new MinelorStats();
        handlers[cSettings.GAME_TYPE.G101.ordinal()] = new G101Stats();
        handlers[cSettings.GAME_TYPE.ODESSA.ordinal()] = new OdessaStats();
        handlers[cSettings.GAME_TYPE.TALVOTIX.ordinal()] = new TalvotixStats();
        handlers[cSettings.GAME_TYPE.CHEKERS.ordinal()] = new CheckersStats();
        handlers[cSettings.GAME_TYPE.DOMINO.ordinal()] = new DominoStats();
        handlers[cSettings.GAME_TYPE.CHESS.ordinal()] = new ChessStats();
        handlers[cSettings.GAME_TYPE.HEARTS.ordinal()] = new HeartsStats();
        handlers[cSettings.GAME_TYPE.KING.ordinal()] = new KingStats();
        handlers[cSettings.GAME_TYPE.KOZEL.ordinal()] = new KozelStats();
        handlers[cSettings.GAME_TYPE.TERC.ordinal()] = new TercStats();
        handlers[cSettings.GAME_TYPE.DOTS.ordinal()] = new DotsStats();
        handlers[cSettings.GAME_TYPE.PIRAMID.ordinal()] = new PiramidStats();
        handlers[cSettings.GAME_TYPE.SCORPIO.ordinal()] = new ScorpioStats();
        handlers[cSettings.GAME_TYPE.YUKON.ordinal()] = new YukonStats();
        handlers[cSettings.GAME_TYPE.GOMOKU.ordinal()] = new GomokuStats();
        handlers[cSettings.GAME_TYPE.REVERSI.ordinal()] = new ReversiStats();
        handlers[cSettings.GAME_TYPE.SEABATTLE.ordinal()] = new SeaStats();
        handlers[cSettings.GAME_TYPE.UNO.ordinal()] = new UnoStats();
        handlers[cSettings.GAME_TYPE.PARCHIS.ordinal()] = new ParchisStats();
        handlers[cSettings.GAME_TYPE.HRAP.ordinal()] = new HrapStats();
        handlers[cSettings.GAME_TYPE.PREFERANSE.ordinal()] = new PreferanseStats();
        handlers[cSettings.GAME_TYPE.BURA.ordinal()] = new BuraStats();
        handlers[cSettings.GAME_TYPE.g21.ordinal()] = new G21Stats();
        handlers[cSettings.GAME_TYPE.MUSHKA.ordinal()] = new MushkaStats();
        handlers[cSettings.GAME_TYPE.RAMS.ordinal()] = new RamsStats();
        handlers[cSettings.GAME_TYPE.FURT.ordinal()] = new FurtStats();
        handlers[cSettings.GAME_TYPE.RUMMY.ordinal()] = new RummyStats();

        // Runs only after every slot is filled, so each assigned handler exists before its load
        // call.
        reloadSettings();
    }

    /**
     * Загрузить информацию о том, получил или нет пользователь в этот день вознаграждение за вход в приложение
     */
    private void loadDayRewards(){
        // Missing keys read as false, so on first run all seven flags are false.
        Preferences prefs = Gdx.app.getPreferences("settings");
        for	(int i = 0; i < dayRewardTaken.length; i++){
            dayRewardTaken[i] = prefs.getBoolean("dayRewardTaked" + i,false);
        }
    }

    /**
     * Сохранить информацию о том, получил или нет пользователь в этот день вознаграждение за вход в приложение
     */
    private void saveDayRewards(){
        Preferences prefs = Gdx.app.getPreferences("settings");
        for	(int i = 0; i < dayRewardTaken.length; i++){
            prefs.putBoolean("dayRewardTaked" + i,dayRewardTaken[i]);
        }
        // Without the flush the puts are not guaranteed to reach storage and could be lost when
        // the app closes.
        prefs.flush();
    }

    public void reloadSettings() {
        // Starts at 1, past the generic slot 0, and skips the null slots of game types that have
        // no handler.
        for (int i = 1; i < handlers.length; i++) {
            if (handlers[i] != null)
                handlers[i].load();
        }

        Preferences prefs = Gdx.app.getPreferences("settings");

        // XP is only read here, defaulting to 0 when the key has never been written.
        xpPoints = prefs.getInteger("xpPoints", 0);

        loadDayRewards();
    }

    public void checkDailyReward(TimeChecker timeChecker) {
        Preferences prefs = Gdx.app.getPreferences("settings");
        // Each default applies only when its key is absent, so a first run sees "0", 5 rewards and
        // a run of 0 days.
        lastDateConnect = prefs.getString("lastDateConnect", "0");
        rewardRemaining = prefs.getInteger("rewardRemaining", 5); //Оставшееся число наград
        numDaysSequence = prefs.getInteger("numDaysSequence", 0);//Число дней подряд сколько пользователь сюда заходил

        // The default "0" parses to 0. A stored string that is not a plain number makes parseLong
        // throw NumberFormatException.
        long prevMs = Long.parseLong(lastDateConnect);
        // When isWithin returns true, nothing is written and the values just loaded stay in the
        // fields.
        if (!timeChecker.isWithin(prevMs)) { //Если предыдущая сохранённая дата была не сегодня
            rewardRemaining = 5; //Обновляем количество наград до 5
            // The current time becomes the reference that the next call compares against.
            lastDateConnect = String.valueOf(System.currentTimeMillis());
            prefs.putInteger("rewardRemaining", rewardRemaining);
            prefs.putString("lastDateConnect", lastDateConnect);
            // Example: a stored run of 3 becomes 4 when isBefore returns true, or drops to 0 when
            // it returns false. Either way it is saved below.
            if (timeChecker.isBefore(prevMs)) { //Если предыдущая сохранённая дата была вчерашним числом
                numDaysSequence++;//Увеличиваем число дней на один
            } else
                numDaysSequence = 0;
            prefs.putInteger("numDaysSequence", numDaysSequence);

            // A single flush commits the reward count, the timestamp and the run length together.
            prefs.flush();
        }
    }

    /**
     * Вызывается после того как пользователь взял вознаграждение каждый день
     */
    public void takeDayReward(int indexReward) {
        // Example: takeDayReward(2) on a fresh state sets flag 2 and saves. A second
        // takeDayReward(2), or takeDayReward(7) or -1, changes nothing and writes nothing.
        if (indexReward >= 0 && indexReward < dayRewardTaken.length && dayRewardTaken[indexReward] == false) {
            dayRewardTaken[indexReward] = true;
            saveDayRewards();
        }
    }

}
