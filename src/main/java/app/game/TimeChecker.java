/*
 * Contract for testing a long time value and formatting it as start or end text.
 */
package app.game;

public interface TimeChecker
{
	boolean isWithin(long time);

	boolean isBefore(long time);

	String formatStart(long time);

	String formatEnd(long time);
}
