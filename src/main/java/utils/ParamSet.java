package utils;

import java.util.HashMap;

/**
 * Endpoint parameters by name.
 */
public final class ParamSet extends HashMap {
}
