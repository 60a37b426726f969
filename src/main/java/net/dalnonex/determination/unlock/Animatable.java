/*
 * Contract for drawing a player character: the texture and animation-state regions it uses, a
 * setup hook given the player and game mode, its colors per mode, and a per-update hook.
 */
package net.dalnonex.determination.unlock;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;
import java.util.List;

import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.player.Player;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.utils.DRegion;

public interface Animatable {
    HashMap<Player.AnimationState, DRegion> loadAnimationMap();

    Textures getTexture();

    void initialize(Player player, GameMode gameMode);

    List<Color> getColors(GameMode gameMode);

    void update(Player player);
}
