/*
 * Lists the particle effects available as backgrounds, giving each a Particles entry and three
 * tuning floats read back through getters. The list is a subset of the background entries in
 * Particles. Nearly every constant has zero delay and offset; BLIZZARD and MORPH have nonzero
 * delay, and PULSAR, PULSING and SHOCKWAVES have nonzero offset.
 */
package net.dalnonex.determination.particle;

public enum BackgroundFx {
	
	BLACKHOLE(Particles.BLACKHOLE, 1.0f, 0.0f, 0.0f),
	GLIMMER(Particles.GLIMMER, 0.9f, 0.0f, 0.0f),
	FIREFLIES(Particles.FIREFLIES, 0.9f, 0.0f, 0.0f),
	TWILIGHT(Particles.TWILIGHT, 1.0f, 0.0f, 0.0f),
	RISING(Particles.RISING, 0.8f, 0.0f, 0.0f),
	OUTWARDS(Particles.OUTWARDS, 1.0f, 0.0f, 0.0f),
	PULSAR(Particles.PULSAR, 0.8f, 0.0f, 2.0f),
	EMBERS(Particles.EMBERS, 0.9f, 0.0f, 0.0f),
	BLIZZARD(Particles.BLIZZARD, 0.7f, 0.7f, 0.0f),
	DIAL(Particles.DIAL, 1.05f, 0.0f, 0.0f),
	VACUUM(Particles.VACUUM, 0.65f, 0.0f, 0.0f),
	LIFESTREAM(Particles.LIFESTREAM, 0.6f, 0.0f, 0.0f),
	FAIRIES(Particles.FAIRIES, 1.0f, 0.0f, 0.0f),
	PULSING(Particles.PULSING, 0.9f, 0.0f, 1.0f),
	FOUNTAIN(Particles.FOUNTAIN, 0.9f, 0.0f, 0.0f),
	PHASING(Particles.PHASING, 1.0f, 0.0f, 0.0f),
	PINGPONG(Particles.PINGPONG, 1.0f, 0.0f, 0.0f),
	MORPH(Particles.MORPH, 0.8f, 1.0f, 0.0f),
	COLLAPSE(Particles.COLLAPSE, 0.9f, 0.0f, 0.0f),
	SHOCKWAVES(Particles.SHOCKWAVES, 0.9f, 0.0f, 1.0f),
	STARFIELD(Particles.STARFIELD, 0.7f, 0.0f, 0.0f),
	FLURRY(Particles.FLURRY, 0.8f, 0.0f, 0.0f);
	
	/**
	 * Each Particles value appears in at most one constant here, but several constants may scale
	 * alike, such as every 1.0f entry.
	 */
	private final Particles effect;
	private final float baseScale;
	/**
	 * Delay and offset are stored and returned as given, with no range checks.
	 */
	private final float delay;
	private final float offset;
	
	private BackgroundFx(Particles effect, float baseScale, float delay, float offset) {
		this.effect = effect;
		this.baseScale = baseScale;
		this.delay = delay;
		this.offset = offset;
	}
	
	public Particles getEffect() {
		return effect;
	}
	
	public float getBaseScale() {
		return baseScale;
	}
	
	public float getDelay() {
		return delay;
	}
	
	public float getOffset() {
		return offset;
	}
	
}
