/*
 * A Supplier whose get() loads the default profile file on every call, whatever kind it was built
 * with.
 */
package app.resources;

import profiles.ProfileFile;

import java.util.function.Supplier;

/**
 * Kind 26 loads the default profile file.
 */
public final class ErrorInfo implements Supplier {
    public final int kind;

    public ErrorInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return ProfileFile.defaultProfileFile();
    }
}
