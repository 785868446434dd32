/*
 * Derives spring constants from a response time: response 0.5 gives omegaSquared about 157.9 and
 * damping about 25.1, exactly twice omega, the critical damping value.
 */
package animation.spring;

public final class SpringConfig {
    public final double omegaSquared;

    public final double damping;

    public SpringConfig(float response) {
        this.omegaSquared = Math.pow(6.283185307179586 / response, 2.0);
        this.damping = (1.0f * 12.566370614359172) / response;
    }
}
