package chat;

/**
 * Points at a chat message by its author's player id and its time; msg is the quoted text
 * (empty when only the reference is kept).
 */
public class AnswerLink {
    public int playerId;
    public long time;
    public String msg;

    public AnswerLink(int playerId, long time, String msg) {
        this.playerId = playerId;
        this.time = time;
        this.msg = msg;
    }
}
