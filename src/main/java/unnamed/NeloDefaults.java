package unnamed;

/**
 * Log settings used until the app sets its own.
 */
class NeloDefaults {
    static final boolean DEBUG = false;
    static final boolean NELO_ENABLE = true;
    static final InitLogMode SEND_INIT_LOG = InitLogMode.OFF;
    static final SendMode SEND_MODE = SendMode.ALL;
    static final ExtraInfo EXTRA_INFO = new ExtraInfo();
    static final Boolean LOG_FLAG = Boolean.TRUE;
    static final PromptMode PROMPT_MODE = PromptMode.NONE;
}
