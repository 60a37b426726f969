/*
 * Holds one lazily created libGDX AssetManager behind static helpers that load a texture, font or
 * particle effect and return it. Each getter queues the asset and blocks on finishLoading before
 * fetching it, so callers such as the enum region loaders get a ready object in the same call.
 * Every caller shares the manager through manager(), and unload releases an asset by its URL.
 */
package net.dalnonex.determination.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import net.dalnonex.determination.particle.Particles;
import net.dalnonex.determination.style.Fonts;

public class Assets implements Disposable, AssetErrorListener {

    private static final String TAG = "Assets";
    public AssetManager manager = new AssetManager();
    private static Assets instance;

    private Assets() {

    }

    /**
     * Creates the single instance on the first call and returns that instance's manager on every
     * call.
     */
    public static AssetManager manager() {
        if(instance == null) {
            instance = new Assets();
        }

        return instance.manager;
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "shutting down");
        manager.dispose();
    }

    @Override
    public void error(AssetDescriptor descriptor, Throwable e) {
        Gdx.app.log(TAG, "error loading " + descriptor.fileName + " message: " + e.getMessage());

    }

    public static Texture getTexture(Textures texture) {
        manager().load(texture.getUrl(), Texture.class);
        manager().finishLoading();
        Texture retTexture  = manager().get(texture.getUrl());
        // Nearest filtering keeps pixel art sharp when it is scaled, instead of blurring it.
        retTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return retTexture;
    }

    public static BitmapFont getFont(Fonts font) {
        manager().load(font.getUrl(), BitmapFont.class);
        manager().finishLoading();
        return manager().get(font.getUrl());
    }

    public static ParticleEffect getParticleEffect(Particles particle) {
        // Unlike the texture and font getters, a particle effect is queued only when it is not
        // already loaded.
        if (!manager().isLoaded(particle.getUrl())) {
            manager().load(particle.getUrl(), ParticleEffect.class);
            manager().finishLoading();
        }
        return manager().get(particle.getUrl());
    }

    //Make this thread-safe by synchronizing it
    public static synchronized void unload(String url) {
        // The isLoaded check skips URLs that are not loaded, and an unload failure is logged
        // rather than thrown.
        try {
            //Only unload assets that are currently loaded
            if (manager().isLoaded(url)) {
                manager().unload(url);
            }
        } catch (GdxRuntimeException e) {
            Gdx.app.error(TAG, "Can't unload - " + e.getMessage());
        }
    }
}
