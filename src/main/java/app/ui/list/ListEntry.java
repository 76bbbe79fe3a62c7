package app.ui.list;

/**
 * AgreedRulesDialog declares a field of this type (an array of list entries) and calls none of its members, so it
 * has none.
 */
public class ListEntry {
}
