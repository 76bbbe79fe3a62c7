/*
 * Abstract base for text prompt builders; adds no members of its own.
 */
package app.prompt;

public abstract class DialogBuilder implements TextPromptBuilder {
}
