/*
 * A link inside chat text: a label to show and an action to run when it is opened.
 */
package app.chat;

public interface TextLink {

    public String getText();
    public void open();
}
