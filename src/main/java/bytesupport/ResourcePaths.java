package bytesupport;

import bytestring.ByteSequence;
import bytestring.FilePath;

/**
 * The root of resource paths.
 */
public final class ResourcePaths {
    public static final FilePath ROOT = new FilePath(PathSeparators.SLASH);

    private ResourcePaths() {
    }
}
