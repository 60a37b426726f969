/*
 * Shakes a scene2d actor around the corner position it held when startRumble was called, adding
 * each Effector offset to that stored point on every tick. startRumble must run before the first
 * tick, because tick reads the stored actor and start point.
 */
package net.dalnonex.determination.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorRumbler {
    private Actor widget;
    private Vector2 initialPosition;
    private Effector effector = new Effector();

    public ActorRumbler() {
    }

    public void startRumble(float power, float time, Actor actor) {
        this.widget = actor;
        // The start point is the actor's corner, the point that setPosition sets.
        this.initialPosition = new Vector2(widget.getX(), widget.getY());

        effector.startRumble(power, time);
    }

    public void tick(float delta) {
        Effector.Tick offset = effector.tick(delta);
        // After the rumble ends, the offset is zero, so this puts the actor back exactly where it
        // started.
        widget.setPosition(initialPosition.x + offset.x, initialPosition.y + offset.y);
    }

    public boolean isRumbling() {
        return effector.isTicking();
    }

    public float getTime() {
        return effector.getTime();
    }
}
