package unnamed;

/**
 * Checks the spelling of a text and replies the suggestions, as the engine's caller provides it.
 */
public interface SpellCheckHandler {
    void initiateSpellCheck(String locale, String text, MethodResult result);
}
