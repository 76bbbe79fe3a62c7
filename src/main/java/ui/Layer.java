package ui;

/**
 * AgreedRulesDialog declares a field of this type (a layer) and calls none of its members, so it
 * has none.
 */
public class Layer {
}
