package reflection;

/**
 * Class loading through the loaders of given classes.
 */
public final class ClassLoading {
    private ClassLoading() {
    }

    public static ClassLoader classLoaderOf(Class cls) {
        ClassLoader loader = cls.getClassLoader();
        return loader != null ? loader : ClassLoader.getSystemClassLoader();
    }

    // Tries the loader of each class in turn, then the thread context loader.
    public static Class loadClass(String name, Class... classes) throws ClassNotFoundException {
        for (Class cls : classes) {
            try {
                return Class.forName(name, true, classLoaderOf(cls));
            } catch (ClassNotFoundException e) {
                // next loader
            }
        }
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
    }
}
