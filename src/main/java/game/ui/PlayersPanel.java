package game.ui;

public class PlayersPanel {
}
