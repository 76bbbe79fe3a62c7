package app.outline2;

/**
 * Seat places of the tables that keep team scores (KozelTable, KingGame, valsavik's
 * DebercTableScreen): those BaseController takes for the seat count.
 */
public class ScoreLabel extends BaseController {
}
