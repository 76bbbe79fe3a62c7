package app.game;

/**
 * Implementations supply the text each time getText is called.
 */
public interface TextSource
{
	/** Возвращает текст */
	String getText();
}
