/*
 * Abstract base for prompt builders; declares no members of its own.
 */
package app.prompt;

public abstract class BaseDialogBuilder implements PromptBuilder {
}
