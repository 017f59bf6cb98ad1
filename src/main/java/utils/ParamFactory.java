/*
 * Makes a new, empty ParamSet on each call; no instance is shared.
 */
package utils;

public final class ParamFactory {
    public static ParamSet create() {
        return new ParamSet();
    }
}
