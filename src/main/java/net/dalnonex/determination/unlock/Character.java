/*
 * Lists the playable characters, each pairing a display name with an Animatable that builds its
 * animation map from one texture, sets up the player, supplies colors and adjusts the sprite on
 * update. Unlock state comes from the Unlockable constant of the same name, except SOUL, which is
 * always available. getPrimaryColor takes the first entry of the Animatable's color list, and
 * dispose unloads that same texture from Assets.
 */
package net.dalnonex.determination.unlock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.player.Player;
import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.utils.DRegion;

public enum Character implements Reward, Disposable {
    SOUL("SOUL", new Animatable() {

        @Override
        public HashMap<Player.AnimationState, DRegion> loadAnimationMap() {
            // Unqualified getTexture() resolves to this Animatable's own method, so this is the
            // same Textures entry that dispose later unloads by url.
            Texture texture = Assets.getTexture(getTexture());
            HashMap<Player.AnimationState, DRegion> animationMap = new HashMap<>();
            // Only the right-facing idle state is mapped for SOUL.
            animationMap.put(Player.AnimationState.IDLE_RIGHT, new DRegion(texture, 0, 0));

            return animationMap;
        }

        @Override
        public Textures getTexture() {
            return Textures.HEART;
        }

        @Override
        public void initialize(Player player, GameMode gameMode) {
            // Tints the sprite with the soul color saved for this game mode; getColors returns
            // that same color, so getPrimaryColor matches the tint.
            player.getPlayerSprite().setColor(DPreferences.getSoulColor(gameMode));
        }

        @Override
        public List<Color> getColors(GameMode gameMode) {
            return Arrays.asList(DPreferences.getSoulColor(gameMode));
        }

        @Override
        public void update(Player player){}
    }),

    SNAIL("CHAMP", new Animatable() {

        @Override
        public HashMap<Player.AnimationState, DRegion> loadAnimationMap() {
            Texture texture = Assets.getTexture(getTexture());
            HashMap<Player.AnimationState, DRegion> animationMap = new HashMap<>();
            int counter = 0;
            // Trace of counter: IDLE_RIGHT takes 0 and WALK_RIGHT takes 1, leaving counter at 2;
            // the skip below raises it to 3, IDLE_LEFT takes 3 and drops it to 2, and WALK_LEFT
            // takes 2.
            animationMap.put(Player.AnimationState.IDLE_RIGHT, new DRegion(texture, counter++, 0));
            animationMap.put(Player.AnimationState.WALK_RIGHT, new DRegion(texture, counter++, 0));
            counter++;  // Left-facing frames are stored in reverse order
            animationMap.put(Player.AnimationState.IDLE_LEFT, new DRegion(texture, counter--, 0));
            animationMap.put(Player.AnimationState.WALK_LEFT, new DRegion(texture, counter, 0));

            return animationMap;
        }

        @Override
        public Textures getTexture() {
            return Textures.SNAIL;
        }

        @Override
        public List<Color> getColors(GameMode gameMode) {
            // Two fixed opaque colors; the first one is SNAIL's primary color.
            return Arrays.asList(new Color(.6745098f, .19607843f, .19607843f, 1), new Color(.74509805f, .7411765f, .49803922f, 1));
        }

        @Override
        public void initialize(Player player, GameMode gameMode){
            // Nothing needed
        }

        @Override
        public void update(Player player){
            // Nothing needed
        }

    }),

    DOG("PUPPO", new Animatable() {

        @Override
        public HashMap<Player.AnimationState, DRegion> loadAnimationMap() {
            Texture texture = Assets.getTexture(getTexture());
            HashMap<Player.AnimationState, DRegion> animationMap = new HashMap<>();
            // Only right-facing idle and walk are mapped for DOG.
            animationMap.put(Player.AnimationState.IDLE_RIGHT, new DRegion(texture, 0, 0, 38, 32, 0, 0));
            animationMap.put(Player.AnimationState.WALK_RIGHT, new DRegion(texture, 1, 0, 38, 32, 0, 0));

            return animationMap;
        }

        @Override
        public Textures getTexture() {
            return Textures.DOG;
        }

        @Override
        public void update(Player player){
            // Shifts the sprite left by 5 units when facing right and by 1 when facing left, on
            // every update call; any other direction leaves the position unchanged.
            if (player.getFacingDirection() == Direction.RIGHT) {
                player.getPlayerSprite().setPosition(player.getPlayerSprite().getX() - 5f, player.getPlayerSprite().getY());
            } else if (player.getFacingDirection() == Direction.LEFT) {
                player.getPlayerSprite().setPosition(player.getPlayerSprite().getX() - 1f, player.getPlayerSprite().getY());
            }
        }

        @Override
        public void initialize(Player player, GameMode gameMode) {
            // Turns on jogging for the player; nothing else is set up for DOG.
            player.setShouldJog(true);
        }

        @Override
        public List<Color> getColors(GameMode gameMode) {
            // Fixed library colors; WHITE comes first and so is DOG's primary color.
            return Arrays.asList(Color.WHITE, Color.PINK, Color.GREEN, Color.BLUE, Color.PURPLE);
        }

    }),

    GHOST("DAPPER", new Animatable() {

        @Override
        public HashMap<Player.AnimationState, DRegion> loadAnimationMap() {
            Texture texture = Assets.getTexture(getTexture());
            HashMap<Player.AnimationState, DRegion> animationMap = new HashMap<>();
            // Only right-facing idle and walk are mapped for GHOST.
            animationMap.put(Player.AnimationState.IDLE_RIGHT, new DRegion(texture, 0, 0, 32, 48));
            animationMap.put(Player.AnimationState.WALK_RIGHT, new DRegion(texture, 1, 0, 32, 48));

            return animationMap;
        }

        @Override
        public Textures getTexture() {
            return Textures.GHOST;
        }

        @Override
        public void update(Player player){
            // The alpha is set again on every update call rather than once in initialize.
            player.getPlayerSprite().setAlpha(.85f);
        }

        /**
         * The ghost has a tendency to cry
         */
        @Override
        public void initialize(Player player, GameMode gameMode) {
            player.setShouldCry(true);
        }

        @Override
        public List<Color> getColors(GameMode gameMode) {
            // Fixed grayscale library colors; WHITE comes first and so is GHOST's primary color.
            return Arrays.asList(Color.WHITE, Color.BLACK, Color.GRAY, Color.LIGHT_GRAY, Color.DARK_GRAY);
        }

    });

    /**
     * Display name; Unlockable reuses it for the reward text of the matching goal, so changing it
     * changes both.
     */
    private String name;
    /**
     * Drawing and setup behavior, fixed per constant.
     */
    private Animatable animatable;

    Character(String name, Animatable animatable) {
        this.name = name;
        this.animatable = animatable;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasBeenUnlocked() {
        // SOUL is available from the start; the others defer to the Unlockable constant of the
        // same name, whose objective re-reads saved progress on each call. Reading Unlockable only
        // here at call time, not in the constructor, keeps the two enums from needing each other
        // while they initialize.
        switch (this) {
            case SOUL:
                return true;
            case SNAIL:
                return Unlockable.SNAIL.getObjective().hasBeenUnlocked();
            case DOG:
                return Unlockable.DOG.getObjective().hasBeenUnlocked();
            case GHOST:
                return Unlockable.GHOST.getObjective().hasBeenUnlocked();
        }

        // Not reached for the four current constants, but the compiler needs a return after this
        // switch statement; a new constant without a case lands here and stays locked.
        return false;
    }

    public Color getPrimaryColor(GameMode gameMode) {
        // Each constant's color list has at least one entry, so index 0 exists; for example DOG
        // gives WHITE and SOUL gives the saved soul color for the mode.
        return getAnimatable().getColors(gameMode).get(0);
    }

    public Animatable getAnimatable() {
        return animatable;
    }

    @Override
    public void dispose() {
        // Unloads by the url of the same Textures entry that loadAnimationMap fetched through
        // Assets.getTexture.
        Assets.unload(this.getAnimatable().getTexture().getUrl());
    }
}
