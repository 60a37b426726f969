package net.dalnonex.determination.screen;

/**
 * Phases of a puzzle session, including the load and unload transitions around play.
 */
public enum GameState {
    PLAYING,    // normal gameplay
    PRELOAD,
    LOADING,
    VICTORY,    // the player won
    LOSS,       // the player lost
    PAUSED,     // the game is paused
    UNLOADING
}
