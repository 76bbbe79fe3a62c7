package app.ui.list;

/**
 * AgreedRulesDialog declares a field of this type (a list panel) and calls none of its members, so it
 * has none.
 */
public class ListPanel {
}
