package app.resource;

public class AppConfig
{
    /**
     * Turns on the player's and the middleware's logs.
     */
    public static final boolean DEBUG = false;
}
