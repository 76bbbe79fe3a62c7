package app.pattern;

/**
 * Who plays against the engine on a board (MoveFinder.addSession).
 */
public enum Player {
    HUMAN
}
