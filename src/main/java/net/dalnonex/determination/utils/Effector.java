/*
 * Produces a decaying random shake. startRumble sets the strength and length, and each tick adds
 * delta to the elapsed time and returns an offset whose reach falls linearly from full power to
 * zero. The same Tick object is overwritten on every call, so read it before the next tick.
 */
package net.dalnonex.determination.utils;

import java.util.Random;

public class Effector {
    private Random random = new Random();

    private Tick tick = new Tick();

    private float duration = 0;
    private float currentTime = 0;
    private float power = 0;
    private float currentPower = 0;

    public void startRumble(float pow, float time) {
        this.power = pow;
        this.duration = time;
        currentTime = 0f;
    }

    public Tick tick(float delta) {
        currentTime += delta;

        if (currentTime <= duration) {
            // With power 20 and duration 1, the reach at 0.25 s is 15, so each axis gets a value
            // in [-15, 15) from the shifted random float.
            currentPower = power * ((duration - currentTime) / duration);
            tick.x = (random.nextFloat() - 0.5F) * 2 * currentPower;
            tick.y = (random.nextFloat() - 0.5F) * 2 * currentPower;
        } else {
            tick.x = 0;
            tick.y = 0;

            // Zeroing duration ends the rumble, so isTicking reports false afterwards.
            duration = 0;
        }

        return tick;
    }

    public boolean isTicking() {
        return duration > 0;
    }

    public float getTime() {
        // This is the set length, not the elapsed time, and it reads 0 once the rumble has ended.
        return duration;
    }

    public class Tick {
        public float x = 0f;
        public float y = 0f;
    }

}
