/*
 * Reads an environment variable, giving an empty Optional instead of null when it is unset.
 */
package environment;

import java.util.Optional;

public final class EnvironmentVariables {
    public static Optional read(String name) {
        return Optional.ofNullable(System.getenv(name));
    }
}
