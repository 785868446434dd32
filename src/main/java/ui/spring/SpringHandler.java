package ui.spring;

import miuix.spring.view.SpringHelper;

public abstract class SpringHandler {
    public final int axis;
    public final SpringHelper springHelper;
    /**
     * offset is the visible overscroll; velocity is the raw distance that dampens to it, kept
     * paired through dampenOffset and restoreOffset.
     */
    public float offset;
    public float velocity;

    /**
     * Constructs a handler for the given SpringHelper and scroll axis.
     */
    public SpringHandler(SpringHelper helper, int axis) {
        springHelper = helper;
        this.axis = axis;
    }

    /**
     * Consumes scroll deltas when the view is over-scrolled beyond its boundary.
     * Applies a damped spring effect and optionally commits the consumed distance.
     */
    public final boolean consumeScroll(int[] dxyRemaining, int[] consumed, boolean stopped) {
        int remaining = dxyRemaining[axis];
        if (remaining == 0) {
            return false;
        }

        // Every SpringHandler must be an OrientedSpringHandler, or this cast throws.
        OrientedSpringHandler self = (OrientedSpringHandler) this;
        SpringHelper helper2 = self.springHelper2;
        int orient = self.orientation;
        boolean atBoundary = (orient == 0) ? helper2.canSpringHorizontally() : helper2.canSpringVertically();
        if (!atBoundary || offset == 0) {
            return false;
        }

        // If trying to scroll in the same direction as the overscroll, do not consume
        if (Integer.signum((int) offset) * remaining > 0) {
            return false;
        }

        float originalOffset = offset;
        float originalVelocity = velocity;
        float originSign = Math.signum(originalOffset);
        velocity += remaining;
        int delta = remaining;
        if (stopped) {
            float offsetSign = Math.signum(velocity);
            offset = offsetSign * dampenOffset(Math.abs(velocity));
            consumed[axis] += delta - remaining;
        }
        float newOffset = offset + (velocity - originalVelocity);
        int shift = (int) newOffset;
        // If the shifted offset keeps its original sign or reaches zero, the whole delta is
        // consumed. If it would cross zero, the overscroll is cleared instead.
        if (originSign * shift >= 0) {
            if (!stopped)
                offset = shift;
            consumed[axis] = remaining;
        } else {
            offset = 0;
            consumed[axis] = (int) (consumed[axis] - originalOffset);
        }

        // A cleared overscroll also clears velocity, so the next one starts from rest.
        if (offset == 0) {
            velocity = 0;
        }

        if (!stopped) {
            float velocitySign = Math.signum(this.offset);
            velocity = restoreOffset(Math.abs(this.offset)) * velocitySign;
        }

        // The caller gets back the part of the delta that was not consumed.
        dxyRemaining[axis] = remaining - consumed[axis];
        return true;
    }

    /**
     * Adds the given delta to the overscroll along the configured axis
     * and records it as consumed.
     */
    public final boolean consumeNestedFling(int velocityXY, int type, int[] consumed) {
        if (!springHelper.springsBackOnFling()) {
            return false;
        }
        // Only type 0 takes the damped path; other types add the delta to offset directly.
        boolean stopped = type == 0;
        if (velocityXY == 0) {
            return false;
        }

        OrientedSpringHandler self = (OrientedSpringHandler) this;
        SpringHelper helper2 = self.springHelper2;
        int orient = self.orientation;

        boolean atBoundary = (orient == 0) ? helper2.canSpringHorizontally() : helper2.canSpringVertically();
        if (!atBoundary) {
            return false;
        }

        velocity += velocityXY;

        if (stopped) {
            float signed = Math.signum(velocity);
            offset = signed * dampenOffset(Math.abs(velocity));
        } else {
            // Vibrates only on the step that leaves zero offset.
            if (offset == 0) {
                if (orient == 0) {
                    helper2.vibrate();
                } else {
                    helper2.vibrate();
                }
            }
            float signed = Math.signum(offset += velocityXY);
            velocity = signed * restoreOffset(Math.abs(offset));
        }

        // Past the boundary check, the whole delta is always reported as consumed.
        consumed[axis] += velocityXY;
        return true;
    }

    // Maps a raw scroll distance to a damped overscroll offset.
    public final float dampenOffset(float value) {
        OrientedSpringHandler self = (OrientedSpringHandler) this;
        int length = (self.orientation == 0)
                ? self.springHelper2.getSpringWidth()
                : self.springHelper2.getSpringHeight();

        float normalized;
        float multiplier;

        if (length == 0) {
            normalized = Math.abs(value);
            multiplier = 0.5F;
        } else {
            multiplier = length;
            float ratio = Math.min(Math.abs(value) / multiplier, 1.0F);
            // A cubic with slope 1 at zero and 0 at full length, capped at length/3. For example,
            // length 300 and value 150 give 87.5.
            normalized = (float) (Math.pow(ratio, 3.0D) / 3.0D - Math.pow(ratio, 2.0D) + ratio);
        }

        return normalized * multiplier;
    }

    // Inverse of dampenOffset within its range: maps an overscroll offset back to a raw scroll distance.
    public final float restoreOffset(float value) {
        OrientedSpringHandler self = (OrientedSpringHandler) this;
        int length = (self.orientation == 0)
                ? self.springHelper2.getSpringWidth()
                : self.springHelper2.getSpringHeight();

        if (length == 0) {
            return Math.abs(value) * 2.0F;
        }

        float ratio = Math.abs(value) / length;
        // Inverts the cubic for offsets up to length/3. For example, 87.5 with length 300 gives
        // back 150.
        if (ratio <= 0.33333334F) {
            double lenWeighted = Math.pow(length, 0.6666666865348816D);
            return (float) ((double) length
                    - Math.pow((double) (length - Math.abs(value) * 3.0F), 0.3333333432674408D) * lenWeighted);
        }

        // Beyond length/3 the mapping is linear; near length/3 both branches give about length.
        return 3.0F * value;
    }

}
