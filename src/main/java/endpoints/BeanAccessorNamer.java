/*
 * Turns accessor and field names into property names by stripping a configured prefix and
 * lower-casing leading capitals, using the acronym-keeping rule when USE_STD_BEAN_NAMING is on and
 * the all-leading-caps rule when it is off. The no-arg constructor fills the same five public
 * fields with unrelated values, which toString prints as a configuration summary. Outputs copies
 * these fields one by one, and kind tells which reading applies.
 */
package endpoints;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class BeanAccessorNamer {
    /**
     * Set to 1 by the mapper-config constructor and 4 by the no-arg one; only kind 4 gets the
     * custom toString.
     */
    public final int kind;
    public boolean useStdBeanNaming;
    public String getPrefix;
    public String isPrefix;
    public boolean allowIsGetters;
    /**
     * Holds either a String field prefix or, in kind 4, a ClassDiscriminatorMode; findNameForField
     * and Outputs cast it to String, so they need the String or null form.
     */
    public Object fieldPrefix;

    /**
     * Both naming features are read from the config once here, so later changes to the config are
     * not seen.
     */
    public BeanAccessorNamer(com.fasterxml.jackson.databind.cfg.MapperConfig mapperConfig, String prefix) {
        this.kind = 1;
        this.useStdBeanNaming = mapperConfig.isEnabled(com.fasterxml.jackson.databind.MapperFeature.USE_STD_BEAN_NAMING);
        this.allowIsGetters = mapperConfig.isEnabled(com.fasterxml.jackson.databind.MapperFeature.ALLOW_IS_GETTERS_FOR_NON_BOOLEAN);
        this.fieldPrefix = prefix;
        this.getPrefix = "get";
        this.isPrefix = "is";
    }

    // Lower-cases every leading upper-case character after the prefix.
    public static String lowerLeadingCaps(int i, String name) {
        // Returns null when nothing follows the prefix and the tail unchanged when it starts
        // lower-case; e.g. with i=3, "getURLValue" lowers U, R, L and V, stops at 'a' and yields
        // "urlvalue".
        int length = name.length();
        if (length == i) {
            return null;
        }
        char charAt = name.charAt(i);
        char lowerCase = Character.toLowerCase(charAt);
        if (charAt == lowerCase) {
            return name.substring(i);
        }
        StringBuilder sb = new StringBuilder(length - i);
        sb.append(lowerCase);
        while (true) {
            i++;
            if (i >= length) {
                break;
            }
            char current = name.charAt(i);
            char lowerCurrent = Character.toLowerCase(current);
            if (current != lowerCurrent) {
                sb.append(lowerCurrent);
            } else {
                sb.append(name, i, length);
                break;
            }
        }
        return sb.toString();
    }

    // Lower-cases only the first character, unless the second one is upper-case too.
    public static String lowerLeadingCapsKeepAcronyms(int i, String name) {
        // Follows the same null and lower-case rules as lowerLeadingCaps; e.g. with i=3, "getURL"
        // stays "URL" because R is upper-case, while "getValue" becomes "value".
        int length = name.length();
        if (length == i) {
            return null;
        }
        char charAt = name.charAt(i);
        char lowerCase = Character.toLowerCase(charAt);
        if (charAt == lowerCase) {
            return name.substring(i);
        }
        int next = i + 1;
        if (next < length && Character.isUpperCase(name.charAt(next))) {
            return name.substring(i);
        }
        return new StringBuilder(length - i).append(lowerCase).append(name, next, length).toString();
    }

    /**
     * Sets only kind, so the prefixes stay null and every find method returns null on such an
     * instance.
     */
    public BeanAccessorNamer(int i) {
        this.kind = i;
    }

    /**
     * When ALLOW_IS_GETTERS_FOR_NON_BOOLEAN is off, only boolean, Boolean or AtomicBoolean
     * qualify, and a reference type is checked through what it refers to; e.g. "isActive" gives
     * "active" on a boolean and null on a String.
     */
    public String findNameForIsGetter(com.fasterxml.jackson.databind.introspect.AnnotatedMethod annotatedMethod, String name) {
        String prefix = this.isPrefix;
        if (prefix == null) {
            return null;
        }
        if (!this.allowIsGetters) {
            com.fasterxml.jackson.databind.JavaType valueType = annotatedMethod.getType();
            if (valueType.isReferenceType()) {
                valueType = valueType.getReferencedType();
            }
            if (!valueType.hasRawClass(Boolean.TYPE) && !valueType.hasRawClass(Boolean.class) && !valueType.hasRawClass(AtomicBoolean.class)) {
                return null;
            }
        }
        if (name.startsWith(prefix)) {
            return this.useStdBeanNaming ? lowerLeadingCapsKeepAcronyms(prefix.length(), name) : lowerLeadingCaps(prefix.length(), name);
        }
        return null;
    }

    public String findNameForField(String name) {
        String prefix = (String) this.fieldPrefix;
        return (prefix == null || !name.startsWith(prefix)) ? null : this.useStdBeanNaming ? lowerLeadingCapsKeepAcronyms(prefix.length(), name) : lowerLeadingCaps(prefix.length(), name);
    }

    public String findNameForRegularGetter(com.fasterxml.jackson.databind.introspect.AnnotatedMethod annotatedMethod, String name) {
        Method method = annotatedMethod.getAnnotated();
        String prefix = this.getPrefix;
        if (prefix == null || !name.startsWith(prefix)) {
            return null;
        }
        // Skip accessors added by CGLIB proxies and Groovy classes.
        if ("getCallbacks".equals(name)) {
            Class<?> returnType = method.getReturnType();
            if (returnType.isArray()) {
                String typeName = returnType.getComponentType().getName();
                if (typeName.contains(".cglib") && (typeName.startsWith("net.sf.cglib") || typeName.startsWith("org.hibernate.repackage.cglib") || typeName.startsWith("org.springframework.cglib"))) {
                    return null;
                }
            }
        } else if ("getMetaClass".equals(name) && method.getReturnType().getName().startsWith("groovy.lang")) {
            return null;
        }
        return this.useStdBeanNaming ? lowerLeadingCapsKeepAcronyms(prefix.length(), name) : lowerLeadingCaps(prefix.length(), name);
    }

    public String toString() {
        // Kind 4 relabels the fields: useStdBeanNaming becomes explicitNulls, getPrefix
        // prettyPrintIndent, isPrefix classDiscriminator, allowIsGetters useAlternativeNames and
        // fieldPrefix classDiscriminatorMode; other kinds fall back to Object.toString.
        switch (this.kind) {
            case 4:
                StringBuilder sb = new StringBuilder("JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=");
                sb.append(this.useStdBeanNaming);
                sb.append(", prettyPrintIndent='");
                sb.append(this.getPrefix);
                sb.append("', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator='");
                sb.append(this.isPrefix);
                sb.append("', allowSpecialFloatingPointValues=false, useAlternativeNames=");
                sb.append(this.allowIsGetters);
                sb.append(", namingStrategy=null, decodeEnumsCaseInsensitive=false, allowTrailingComma=false, allowComments=false, classDiscriminatorMode=");
                sb.append((kotlinx.serialization.json.ClassDiscriminatorMode) this.fieldPrefix);
                sb.append(")");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * These defaults print as explicitNulls=true, a four-space indent, discriminator 'type',
     * useAlternativeNames=true and POLYMORPHIC mode.
     */
    public BeanAccessorNamer() {
        this.kind = 4;
        kotlinx.serialization.json.ClassDiscriminatorMode mode = kotlinx.serialization.json.ClassDiscriminatorMode.POLYMORPHIC;
        this.useStdBeanNaming = true;
        this.getPrefix = "    ";
        this.isPrefix = "type";
        this.allowIsGetters = true;
        this.fieldPrefix = mode;
    }
}
