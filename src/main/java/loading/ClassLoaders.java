package loading;

/**
 * Loads a class through the loader of another class.
 */
public final class ClassLoaders {
    private ClassLoaders() {
    }

    public static Class loadClass(String name, Class owner) throws ClassNotFoundException {
        return reflection.ClassLoading.loadClass(name, owner);
    }
}
