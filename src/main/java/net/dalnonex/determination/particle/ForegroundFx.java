/*
 * Names the particle effects drawn in front of the board, each tied to a Particles entry. It also
 * offers a helper that fetches every one through Assets into a map.
 */
package net.dalnonex.determination.particle;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.HashMap;

import net.dalnonex.determination.asset.Assets;

public enum ForegroundFx {
	
	CRY(Particles.CRY),
	DRIP(Particles.DRIP),
	FLAMES(Particles.FLAMES),
	JUICE(Particles.JUICE),
	PORTAL(Particles.PORTAL),
	RELEASE(Particles.RELEASE),
	SHATTER(Particles.SHATTER),
	SWIRL_IN(Particles.SWIRL_IN),
	REFORM(Particles.REFORM),
	RETURN(Particles.RETURN),
	REAPPEAR(Particles.REAPPEAR),
	SPLASH(Particles.SPLASH);
	
	private final Particles effect;
	
	private ForegroundFx(Particles effect) {
		this.effect = effect;
	}
	
	public Particles getEffect() {
		return effect;
	}
	
	/**
	 * Builds a fresh map with one entry per constant, twelve in all, each holding whatever Assets
	 * returns for that constant's path.
	 */
	public static HashMap<ForegroundFx, ParticleEffect> loadAllForegroundEffects() {
		HashMap<ForegroundFx, ParticleEffect> map = new HashMap<>();
		for (ForegroundFx fx : ForegroundFx.values())
			map.put(fx, Assets.getParticleEffect(fx.getEffect()));
		return map;
	}
	
}
