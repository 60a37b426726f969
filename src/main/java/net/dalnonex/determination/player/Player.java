/*
 * Draws the on-screen player and moves it a tile at a time. Moves are queued by move and taken one
 * at a time inside draw, only once the drawn position has settled on its target. Each accepted
 * step may push a return or repeat move back onto the queue. The logical coordinate jumps at once
 * while the drawn position eases toward it. Orange and crying states add particle effects drawn
 * each frame after the sprite.
 */
package net.dalnonex.determination.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.particle.Particles;
import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.puzzle.Puzzle;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.PatienceColors;
import net.dalnonex.determination.tiles.PurpleTile;
import net.dalnonex.determination.tiles.Tile;
import net.dalnonex.determination.unlock.Character;
import net.dalnonex.determination.utils.ColorUtils;
import net.dalnonex.determination.utils.DRegion;
import net.dalnonex.determination.utils.Effector;

public class Player extends BasePlayer implements Disposable {

	public static enum AnimationState {
		IDLE_RIGHT, WALK_RIGHT, IDLE_LEFT, WALK_LEFT;
	}

	/**
	 * Gap, in tiles, below which the sprite turns idle; from one tile away, 0.55^9 ≈ 0.0046 hits
	 * it on the ninth frame.
	 */
	private static final float ANIMATION_CUTOFF = 0.005f;
	/**
	 * Tighter gap at which the move counts as finished: 0.55^13 ≈ 0.00042, so four frames after
	 * going idle.
	 */
	private static final float EPSILON = 0.0005f;
	/**
	 * Each frame closes 45% of the remaining gap, so the gap shrinks to 0.55^n.
	 */
	private static float MOVE_LERP_ALPHA = 0.45f;

	private Direction facingDirection;
	private AnimationState state;
	/**
	 * Seconds between idle and walk frame swaps while jogging.
	 */
	private float jogFrequency = 0.28f;
	private Character character;
	private HashMap<AnimationState, DRegion> regions;
	private Sprite playerSprite;
	private ParticleEffect cryEffect;
	private ParticleEffect dripEffect;
	private ParticleEffect juiceEffect;
	private ParticleEffect splashEffect;
	private ParticleEffectPool juicePool;
	private ParticleEffectPool splashPool;
	/**
	 * Splash and juice bursts still playing; draw frees each back to its pool once it completes.
	 */
	private Array<PooledEffect> currentPooledEffects;
	private Vector2 playerPosition;
	private Vector2 nextPosition;
	/**
	 * Directions waiting to be stepped; draw takes only one each time the player comes to rest.
	 */
	private Queue<Direction> moveQueue;
	private Effector effector;
	private boolean isMoving;
	private boolean shouldCry;
	private boolean shouldJog;
	private GameMode mode;
	private float elapsed;
	private ColorSets colorSet;
	private Color orangeColor;
	private Color originalColor;

	public Player(Character character, ColorSets colorSet, GameMode mode) {
		this.character = character;
		this.regions = this.character.getAnimatable().loadAnimationMap();
		this.playerSprite = new Sprite(this.regions.get(AnimationState.IDLE_RIGHT));
		// Each effect is copied from the Assets one, so this player's emitter tints and positions
		// stay its own.
		this.cryEffect = new ParticleEffect(Assets.getParticleEffect(Particles.CRY));
		this.dripEffect = new ParticleEffect(Assets.getParticleEffect(Particles.DRIP));
		this.juiceEffect = new ParticleEffect(Assets.getParticleEffect(Particles.JUICE));
		this.splashEffect = new ParticleEffect(Assets.getParticleEffect(Particles.SPLASH));
		// Each pool starts with 3 copies and keeps at most 5 freed ones.
		this.juicePool = new ParticleEffectPool(juiceEffect, 3, 5);
		this.splashPool = new ParticleEffectPool(splashEffect, 3, 5);
		this.currentPooledEffects = new Array<ParticleEffectPool.PooledEffect>();
		this.currentCoord = new Coordinate();
		this.playerPosition = new Vector2();
		this.nextPosition = new Vector2();
		this.moveQueue = new LinkedList<Direction>();
		this.effector = new Effector();
		this.isMoving = false;
		this.shouldCry = false;
		this.shouldJog = false;
		this.mode = mode;
		// Runs before colorSet, orangeColor and originalColor are assigned below.
		this.character.getAnimatable().initialize(this, this.mode);
		this.elapsed = 0.0f;
		this.colorSet = colorSet;
		this.orangeColor = this.colorSet.getColorMap().get(PatienceColors.ORANGE);
		// Copied before any tint is applied, so clearing orange can restore the sprite's first
		// color.
		this.originalColor = new Color(this.playerSprite.getColor());
		// Comes last because it needs regions, the sprite and the orange colors; state is still
		// null, so IDLE_RIGHT is always applied.
		resetState();
	}

	/**
	 * Leaves position and running bursts alone; it only clears orange, faces right and drops
	 * pending moves.
	 */
	public void resetState() {
		setIsOrangey(false);
		setAnimationState(AnimationState.IDLE_RIGHT);
		facingDirection = Direction.RIGHT;
		moveQueue.clear();
	}

	/**
	 * Only queues the step; nothing moves until draw sees the player at rest.
	 */
	public void move(Puzzle puzzle, Direction direction) {
		moveQueue.add(direction);
	}

	/**
	 * Skips the queue and retargets at once; the sprite glides there from wherever it is drawn.
	 */
	public void moveTo(Puzzle puzzle, Coordinate coordinate) {
		setNextPosition(coordinate);
	}

	private void doMove(Puzzle puzzle, Direction direction) {
		Coordinate nextCoord = puzzle.getNextCoordinateFromDirection(direction, getCoordinate());
		// A null coordinate means no step, but facing and walk animation below still change.
		if (nextCoord != null) {
			setNextPosition(nextCoord);
			Tile nextTile = puzzle.getTile(nextCoord);
			// Called for the target tile before canStep is asked.
			puzzle.onStep(this, nextTile.getCoordinate());
			// A refused step still sets the blocked tile as the target, so the player slides into
			// it and the queued opposite move carries it back.
			if (!puzzle.canStep(this, nextCoord)) {
				SfxPlayer.playSfx(Sfx.DENY);
				PatienceColors color = nextTile.getParticleColor(puzzle);
				startNewEffect(splashPool, colorSet.getColorMap().get(color));
				lilRumble();
				move(puzzle, Direction.getOppositeDirection(direction));
			}
			else if (nextTile instanceof PurpleTile) {
				SfxPlayer.playSfx(Sfx.SPLASH);
				// Queuing the same direction again keeps the player sliding across purple until
				// another tile ends it.
				move(puzzle, direction);
			}
		}
		if (direction == Direction.RIGHT) {
			facingDirection = Direction.RIGHT;
			setAnimationState(AnimationState.WALK_RIGHT);
		}
		else if (direction == Direction.LEFT) {
			facingDirection = Direction.LEFT;
			setAnimationState(AnimationState.WALK_LEFT);
		}
		else if (facingDirection == Direction.LEFT) {
			setAnimationState(AnimationState.WALK_LEFT);
		}
		else if (facingDirection == Direction.RIGHT) {
			setAnimationState(AnimationState.WALK_RIGHT);
		}
	}

	public void draw(SpriteBatch spriteBatch, Puzzle puzzle, float deltaTime) {
		elapsed += deltaTime;
		// Jogging swaps between idle and walk frames in place; elapsed is reset only here, so
		// after jogging starts the first swap can come on the next frame.
		if (shouldJog) {
			if (elapsed > jogFrequency) {
				setAnimationState(getOppositeAnimationState(state));
				elapsed = 0.0f;
			}
		}
		else if (playerPosition.epsilonEquals(nextPosition, ANIMATION_CUTOFF)) {
			if (facingDirection == Direction.RIGHT) {
				setAnimationState(AnimationState.IDLE_RIGHT);
			}
			else {
				setAnimationState(AnimationState.IDLE_LEFT);
			}
		}
		if (playerPosition.epsilonEquals(nextPosition, EPSILON)) {
			isMoving = false;
			// One queued move is issued in the same frame the player arrives, and its easing
			// starts next frame.
			if (!moveQueue.isEmpty()) {
				Direction direction = moveQueue.poll();
				doMove(puzzle, direction);
			}
		}
		else {
			isMoving = true;
			// Moves 45% of the way to the target, e.g. 1.0 to 0.45 to about 0.70.
			playerPosition.lerp(nextPosition, MOVE_LERP_ALPHA);
		}
		float drawX = playerPosition.x * Tile.SIZE;
		float drawY = playerPosition.y * Tile.SIZE;
		// Rumble offsets only the drawn spot, never the coordinate.
		if (effector.isTicking()) {
			Effector.Tick tick = effector.tick(deltaTime);
			drawX += tick.x;
			drawY += tick.y;
		}
		playerSprite.setPosition(drawX, drawY);
		character.getAnimatable().update(this);
		playerSprite.draw(spriteBatch);

		for (int i = 0; i < currentPooledEffects.size; i++) {
			PooledEffect effect = currentPooledEffects.get(i);
			ParticleEmitter emitter = effect.getEmitters().first();
			// Bursts are centred on the logical tile, not the eased spot, so a refused step
			// splashes on the blocked tile.
			emitter.setPosition(currentCoord.x * Tile.SIZE + Tile.SIZE / 2, currentCoord.y * Tile.SIZE + Tile.SIZE / 2);
			effect.draw(spriteBatch, deltaTime);
			if (effect.isComplete()) {
				effect.free();
				// Stepping the index back keeps the next effect from being skipped after the
				// removal.
				currentPooledEffects.removeIndex(i--);
			}
		}
		
		// Drip and tears follow the drawn spot, rumble included.
		if (isOrangey()) {
			ParticleEmitter emitter = dripEffect.getEmitters().first();
			emitter.setPosition(drawX + Tile.SIZE / 2, drawY + Tile.SIZE / 2);
			dripEffect.draw(spriteBatch, deltaTime);
		}
		if (shouldCry) {
			ParticleEmitter emitter = cryEffect.getEmitters().first();
			emitter.setPosition(drawX + Tile.SIZE / 2, drawY + Tile.SIZE / 2);
			cryEffect.draw(spriteBatch, deltaTime);
		}

	}

	@Override
	public void setPosition(Coordinate coordinate) {
		currentCoord = coordinate;
		playerPosition.x = coordinate.x;
		playerPosition.y = coordinate.y;
		nextPosition.x = coordinate.x;
		nextPosition.y = coordinate.y;
	}

	public void setNextPosition(Coordinate coordinate) {
		currentCoord = coordinate;
		nextPosition.x = coordinate.x;
		nextPosition.y = coordinate.y;
	}

	private void startNewEffect(ParticleEffectPool particleEffectPool, Color color) {
		PooledEffect effect = particleEffectPool.obtain();
		ParticleEmitter emitter = effect.getEmitters().first();
		// Only red, green and blue are passed, so the color's alpha is ignored.
		emitter.getTint().setColors(new float[] { color.r, color.g, color.b });
		currentPooledEffects.add(effect);
		effect.start();
	}

	public void setIsOrangey(boolean value) {
		// Effects fire only on a change; setting the same value again just stores it.
		if (!isOrangey && value) {
			// The tint is the average of orange and the first color.
			playerSprite.setColor(ColorUtils.averageColors(orangeColor, originalColor));
			ParticleEmitter emitter = dripEffect.getEmitters().first();
			emitter.getTint().setColors(new float[] { orangeColor.r, orangeColor.g, orangeColor.b });
			dripEffect.start();
			startNewEffect(juicePool, orangeColor);
			SfxPlayer.playSfx(Sfx.ORANGE);
		}
		else if (isOrangey && !value) {
			dripEffect.allowCompletion();
			// Advancing ten seconds clears drip particles that would otherwise linger.
			dripEffect.update(10.0f);
			playerSprite.setColor(originalColor);
		}
		super.setIsOrangey(value);
	}

	public boolean isMoving() {
		return isMoving;
	}

	public boolean isQueueEmpty() {
		return moveQueue.isEmpty();
	}

	public void megaRumble() {
		effector.startRumble(15.0f, 0.75f);
	}

	public void lilRumble() {
		effector.startRumble(6.0f, 0.5f);
	}

	@Override
	public void dispose() {
		// Of the copied effects, only the drip and juice paths are unloaded here.
		character.dispose();
		Assets.unload(Particles.DRIP.getUrl());
		Assets.unload(Particles.JUICE.getUrl());
	}

	public Character getCharacter() {
		return character;
	}

	/**
	 * Does nothing when the state is unchanged. Without a region for it, left states mirror the
	 * right frame and walking right shows the idle frame; e.g. with only IDLE_RIGHT, WALK_LEFT
	 * recurses to the unflipped idle frame, flips it, then records WALK_LEFT.
	 */
	private void setAnimationState(AnimationState animationState) {
		if (this.state != animationState) {
			if (regions.containsKey(animationState)) {
				playerSprite.setRegion(regions.get(animationState));
			}
			else {
				switch (animationState) {
				case IDLE_LEFT:
					playerSprite.setRegion(regions.get(AnimationState.IDLE_RIGHT));
					playerSprite.setFlip(true, false);
					break;
				case IDLE_RIGHT:
					playerSprite.setRegion(regions.get(AnimationState.IDLE_RIGHT));
					playerSprite.setFlip(false, false);
					break;
				case WALK_LEFT:
					setAnimationState(AnimationState.WALK_RIGHT);
					playerSprite.setFlip(true, false);
					break;
				case WALK_RIGHT:
					playerSprite.setRegion(regions.get(AnimationState.IDLE_RIGHT));
					playerSprite.setFlip(false, false);
					break;
				default:
					break;
				}
			}
			this.state = animationState;
		}
	}

	/**
	 * Pairs idle and walk on the same side; gives null while the state field is still null.
	 */
	private AnimationState getOppositeAnimationState(AnimationState animationState) {
		if (state != null) {
			switch (animationState) {
			case IDLE_LEFT:
				return AnimationState.WALK_LEFT;
			case IDLE_RIGHT:
				return AnimationState.WALK_RIGHT;
			case WALK_LEFT:
				return AnimationState.IDLE_LEFT;
			case WALK_RIGHT:
				return AnimationState.IDLE_RIGHT;
			default:
				break;
			}
		}
		return null;
	}

	public Sprite getPlayerSprite() {
		return playerSprite;
	}

	public Direction getFacingDirection() {
		return facingDirection;
	}

	public void setShouldCry(boolean shouldCry) {
		this.shouldCry = shouldCry;
	}

	public void setShouldJog(boolean shouldJog) {
		this.shouldJog = shouldJog;
	}

	public void setJogFrequency(float jogFrequency) {
		this.jogFrequency = jogFrequency;
	}

}
