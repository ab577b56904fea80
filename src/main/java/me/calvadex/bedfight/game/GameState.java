/*
 * Phases of a match, held in GameManager.state.
 */
package me.calvadex.bedfight.game;

public enum GameState {
    LOBBY,
    STARTING,
    INGAME,
    END
}
