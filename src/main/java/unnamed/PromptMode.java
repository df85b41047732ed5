/*
 * Prompt modes: `SLIENT`, `DIALOG` and `NONE`.
 */
package unnamed;

public enum PromptMode {
    SLIENT,
    DIALOG,
    NONE
}
