package app.util;

import java.util.regex.Pattern;

import app.common.CommonUtils;
import checks.Failures;
import errors.ErrorLog;
import strings.Concat;

/**
 * Utility to perform validations on component values.
 */
public abstract class ComponentValidator {
    /**
     * Maximum length allowed for a single component.
     */
    private static final int MAX_COMPONENT_LENGTH = 63;

    /**
     * Pattern that a component value must match.
     */
    public static final Pattern pattern = Pattern.compile("");

    /**
     * Validates a component value against specific criteria for presence, non-emptiness,
     * non-blankness, length and pattern compliance.
     *
     * <p>A missing, empty or blank value is reported through {@link ErrorLog}; a value that is too long
     * or does not match the pattern is reported through {@link Failures}.</p>
     *
     * @param value the value to validate.
     * @param component the name of the component being validated, used in error messages.
     * @param targetName the name of the target or entity being validated, used in error messages.
     */
    public static void validate(String value, String component, String targetName) {

        if (value == null) {
            ErrorLog.report(
                Concat.concat("The provided ", targetName, " is not valid: the required '", component,
                    "' component is missing."));
            return;
        }

        if (CommonUtils.isEmpty(value)) {
            ErrorLog.report(
                Concat.concat("The provided ", targetName, " is not valid: the '", component,
                    "' component is empty."));
            return;
        }

        if (CommonUtils.isBlank(value)) {
            ErrorLog.report(
                Concat.concat("The provided ", targetName, " is not valid: the '", component,
                    "' component is blank."));
            return;
        }

        if (value.length() > MAX_COMPONENT_LENGTH) {
            Failures.fail(
                    "The provided %s is not valid: the '%s' component exceeds the maximum length of %d characters.",
                    new Object[]{targetName, component, MAX_COMPONENT_LENGTH});
            return;
        }

        if (!pattern.matcher(value).matches()) {
            Failures.failWithPattern(
                    Concat.concatToBuilder("The provided ", targetName, " is not valid: the '", component,
                        "' component must match the pattern \""),
                    pattern, "\".");
            return;
        }

        return;
    }
}
