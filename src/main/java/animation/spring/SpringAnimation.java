/*
 * Advances a spring one frame per update() call, moving position toward startValue, or in mode 2
 * altPosition toward targetB, with the constants of the shared SpringConfig. A nonzero
 * pendingVelocity is applied first as a direct jump. Arrival, checked by reachedTarget, snaps to
 * the target one call before finished is set. update() returns false only when config is null or
 * the animation has finished.
 */
package animation.spring;

import timing.TimeSource;

public final class SpringAnimation {
    public int mode;

    public SpringConfig config;

    public double startPosition;

    public double position;

    public double startValue;

    public double velocity;

    public long lastTime;

    public boolean atTarget;

    public boolean finished;

    public long currentTime;

    public int pendingVelocity;

    public double altPosition;

    public double targetA;

    public double altVelocity;

    public double targetB;

    public double startVelocity;

    public double lowerBound;

    public final boolean update() {
        if (this.config == null || this.finished) {
            return false;
        }
        // The pending value overwrites the position outright and uses up this whole call without a
        // time step.
        if (this.pendingVelocity != 0) {
            if (this.mode != 2) {
                this.startPosition = this.position = (double) this.pendingVelocity;
            } else {
                this.altPosition = (double) this.pendingVelocity;
                this.altVelocity = this.altPosition;
            }
            this.pendingVelocity = 0;
            return true;
        }
        // Snapping happened on the previous call; this one only flips finished.
        if (this.atTarget) {
            this.finished = true;
            return true;
        }
        this.currentTime = TimeSource.nanoTime();
        long now = this.currentTime;
        // Seconds since the last call, capped near 0.016: a 5 ms gap steps 0.005, a 40 ms gap only
        // 0.016, and a zero gap also falls back to 0.016.
        double timeDiff = Math.min((double) (now - this.lastTime) / 1.0E9d, 0.016f);
        if (timeDiff == 0.0) {
            timeDiff = 0.016f;
        }
        this.lastTime = now;
        // One integration step of a damped spring towards the target.
        if (this.mode == 2) {
            SpringConfig springConfig = this.config;
            double v = this.velocity;
            // Velocity is scaled by (1 - damping*dt) and pushed by omegaSquared times the distance
            // to targetB; altVelocity holds the current value here.
            double value = (1.0 - (springConfig.damping * timeDiff)) * v +
                    (float) (((this.targetB - this.altVelocity) * springConfig.omegaSquared) * timeDiff);
            this.altPosition = (value * timeDiff) + this.altVelocity;
            this.velocity = value;
            if (reachedTarget(this.altPosition, this.lowerBound, this.targetB)) {
                this.atTarget = true;
                this.altPosition = this.targetB;
            } else {
                this.altVelocity = this.altPosition;
            }
        } else {
            SpringConfig springConfig2 = this.config;
            double v2 = this.velocity;
            double finalValue = (1.0 - (springConfig2.damping * timeDiff)) * v2 +
                    (float) (((this.startValue - this.startPosition) * springConfig2.omegaSquared) * timeDiff);
            this.position = (finalValue * timeDiff) + this.startPosition;
            this.velocity = finalValue;
            if (reachedTarget(this.position, this.targetA, this.startValue)) {
                this.atTarget = true;
                this.position = this.startValue;
            } else {
                this.startPosition = this.position;
            }
        }
        return true;
    }

    /**
     * Bound marks the side the value starts from: with bound 0 and target 100, a value of 100.5
     * has crossed and counts as arrived. Equal bound and target fall back to a sign flip against
     * startVelocity, and anything within 1.0 of the target also counts.
     */
    public final boolean reachedTarget(double value, double bound, double target) {
        if (bound < target && value > target) {
            return true;
        }
        if (bound > target && value < target) {
            return true;
        }
        if (bound == target && Math.signum(this.startVelocity) != Math.signum(value)) {
            return true;
        }
        return Math.abs(value - target) < 1.0;
    }
}
