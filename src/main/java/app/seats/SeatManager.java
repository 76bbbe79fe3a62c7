package app.seats;

import app.outline2.BaseController;
import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;
import layout.SeatLayout;
import motion.BaseRenderer;

/**
 * The seats of a table (app.minelor.CardGameScreen2): the controller (app.outline2) gives each
 * seat its point and facing, the renderer (motion) turns them into the seat's places. The main
 * pack's area comes from the round-start layout, the table pile's from the table layout.
 */
public class SeatManager {
    private final CardGame game;
    private final int count;
    private final BaseRenderer renderer;
    private final CarState state;
    private final SeatLayout[] seats;
    private CarouselLayout tableLayout;
    private CarouselLayout roundStartLayout;

    public SeatManager(CardGame game, int count, BaseRenderer renderer, CarState state) {
        this.game = game;
        this.count = count;
        this.renderer = renderer;
        this.state = state;
        seats = new SeatLayout[count];
        for (int i = 0; i < count; i++) {
            seats[i] = new SeatLayout();
        }
    }

    public void setController(BaseController controller) {
        controller.fill(game, count, state);
        for (int i = 0; i < count; i++) {
            renderer.place(seats[i], controller.positions[i], controller.directions[i]);
        }
    }

    public SeatLayout getSeat(int i) {
        return seats[i];
    }

    public void setLayout(CarouselLayout layout) {
        tableLayout = layout;
    }

    public void setRoundStartLayout(CarouselLayout layout) {
        roundStartLayout = layout;
    }

    public Bounds getTableBounds() {
        return tableLayout.getBounds(0);
    }

    public Bounds getMainPackBounds() {
        return roundStartLayout.getBounds(0);
    }

    /** The upper pile of the round-start layout (index 1). */
    public Bounds topBounds() {
        return roundStartLayout.getBounds(1);
    }

    /** The lower pile of the round-start layout (index 0). */
    public Bounds bottomBounds() {
        return roundStartLayout.getBounds(0);
    }
}
