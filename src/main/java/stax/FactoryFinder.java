/*
 * Loads a provider class by name and makes an instance through its no-argument constructor,
 * wrapping each reflective failure in FactoryConfigurationException. debugPrintln writes to
 * standard error only when the xml.stream.debug system property was set as the class loaded.
 */
package stax;

/**
 * Finds and makes an XML input factory; debug turns on its messages.
 */
public final class FactoryFinder {
    public static Class cachedClass;
    /**
     * Read once when the class loads, so setting the property later changes nothing unless this
     * field is assigned.
     */
    public static boolean debug = System.getProperty("xml.stream.debug") != null;

    private FactoryFinder() {
    }

    public static void debugPrintln(String message) {
        if (debug) {
            System.err.println("STREAM: " + message);
        }
    }

    public static Object newInstance(ClassLoader classLoader, String className) {
        try {
            Class cls = classLoader == null ? Class.forName(className) : classLoader.loadClass(className);
            return cls.newInstance();
        } catch (ClassNotFoundException e) {
            // Caught first because ClassNotFoundException is a subclass of
            // ReflectiveOperationException; the broader catch below takes instantiation and access
            // failures.
            throw new FactoryConfigurationException("Provider " + className + " not found", e);
        } catch (ReflectiveOperationException e) {
            throw new FactoryConfigurationException("Provider " + className + " could not be instantiated: " + e, e);
        }
    }
}
