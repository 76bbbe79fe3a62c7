package app.tasks;

import app.cards.ShadowLabel;
import app.ui.button.IconTextButton;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * One page of the tasks screen: the server's tasks of one period, one line each with its name and
 * progress, and a claim button once progress reaches the goal (as program A's cInternetTasks
 * does).
 */
public class TaskPanel extends Group {

    /** Task periods in the order of TaskElement.type (0 day, 1 week, 2 month, 3 special). */
    public enum TaskPeriod {
        DAY, WEEK, MONTH, SPECIAL
    }

    private final CardGame game;
    private final cSocketMessage.TasksMessage message;

    public TaskPanel(CardGame game, cSocketMessage.TasksMessage message) {
        this.game = game;
        this.message = message;
    }

    /** Lays out the tasks of period from the top down, one rowHeight / 4 apart. */
    public void init(TaskPeriod period, float listWidth, float rowHeight) {
        clearChildren();
        if (message == null || message.task == null) return;
        float lineHeight = rowHeight / 4;
        float y = getHeight() - lineHeight * 0.5f;
        for (final cSocketMessage.TaskElement task : message.task) {
            if (task == null || task.type != period.ordinal()) continue;
            String name = task.name != null && task.name.length > game.settings.language ? task.name[game.settings.language] : "";
            ShadowLabel label = new ShadowLabel(game.boldFont, name + "  " + task.have + "/" + task.num);
            label.setFontScale(0.7f);
            label.setPosition(20, y, Align.left);
            addActor(label);
            if (task.have >= task.num) {
                IconTextButton claim = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
                claim.setSize(lineHeight * 1.5f, lineHeight * 0.7f);
                claim.setLabelText(task.bonus != null ? "x" + task.bonus.num : "OK", 0.7f);
                claim.setPosition(getWidth() - 20, y, Align.right);
                claim.setClickAction(() -> {
                    game.getCurrentStage().addActor(game.rombAnimation);
                    if (game.networkClient != null)
                        game.networkClient.sendMessage(new cSocketMessage.TakeTaskBonusMessage(task.type, task.id));
                });
                addActor(claim);
            }
            y -= lineHeight;
        }
    }
}
