package app.screens;

/**
 * AgreedRulesDialog declares a field of this type (an array of screen widgets) and calls none of its members, so it
 * has none.
 */
public class ScreenWidget {
}
