/*
 * Pairs a reaction type with how many times it was added; a new entry starts at 1.
 */
package chat;

public class ReactionCount {
    int value;
    int count;
    public ReactionCount (int value) {
        this(value, 1);
    }

    public int getValue() {
        return value;
    }

    public ReactionCount (int value, int count) {
        this.value = value;
        this.count = count;
    }
}
