/*
 * Holds two process-wide static references that stay null until some caller assigns them.
 */
package app.device.info;

public abstract class ComponentHolder {

	public static ComponentRegistry primaryRegistry = null;

	public static EventLog secondaryRegistry = null;
}
