/*
 * Checks at runtime whether a class from an optional module can be loaded, and reports rather than
 * throws when loading fails with an exception.
 */
package app.util;

import com.dallazo.samedayphoto.activities.ActivityUtils;
import errors.ErrorLog;
import logging.ClassLogger;
import messages.ClassLoadFailure;
import naming.ClassNames;
import reflection.ClassLoading;

public abstract class ClassDependencies {
    public static final ClassLogger LOG = new ClassLogger(ClassNames.forClass(ClassDependencies.class), 4);

    // Reports a missing optional module when the named class cannot be loaded.
    public static void requireClass(String className, String moduleName, String featureName) {
        try {
            ClassLoading.loadClass(className);
        } catch (ClassNotFoundException e) {
            // A missing class goes to both LOG and ErrorLog.report, the report naming the module
            // and feature to add; execution then continues normally.
            LOG.warn(new ClassLoadFailure(className, 1), e);
            ErrorLog.report(ActivityUtils.appendThree(new StringBuilder("Could not load class. You must add a dependency on the '").append(moduleName), "' module to enable the ", featureName, " feature: "), e);
        } catch (Exception e) {
            ErrorLog.report(ActivityUtils.concatThree("Could not load class (", className, "): "), e);
        }
    }
}
