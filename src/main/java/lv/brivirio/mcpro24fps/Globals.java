package lv.brivirio.mcpro24fps;

/**
 * Values shared by the app's background tasks.
 */
public final class Globals {
    // Tag under which background tasks log the errors they only report
    public static final String Diagnostics = "mcpro24fps";
}
