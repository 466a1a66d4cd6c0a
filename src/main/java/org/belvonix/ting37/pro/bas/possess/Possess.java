/*
 * One shared holder of the game's id, key and server address. init sets them and the rest of the
 * SDK reads them.
 */
package org.belvonix.ting37.pro.bas.possess;

/**
 * The game's id and key, and the server's address, as the game gave them to the SDK's init.
 */
public class Possess {

    private static final Possess INSTANCE = new Possess();

    private String gameId;
    private String gameKey;
    /**
     * Starts empty rather than null, so URL building works before init. gameId and gameKey stay
     * null until init runs.
     */
    private String serverUrl = "";

    public static Possess getInstance() {
        return INSTANCE;
    }

    public void init(String gameId, String gameKey, String serverUrl) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.serverUrl = serverUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
