/*
 * Value object copied from a BeanAccessorNamer, where getPrefix, isPrefix, useStdBeanNaming,
 * allowIsGetters and fieldPrefix become dnsSuffix, dualStackDnsSuffix, supportsFips,
 * supportsDualStack and implicitGlobalRegion. equals and hashCode cover all five fields with
 * null-safe string comparison, so outputs built from namers holding the same values compare equal.
 */
package endpoints;

public final class Outputs {
    public final String dnsSuffix;
    public final String dualStackDnsSuffix;
    public final boolean supportsFips;
    public final boolean supportsDualStack;
    public final String implicitGlobalRegion;

    public Outputs(BeanAccessorNamer beanAccessorNamer) {
        this.dnsSuffix = beanAccessorNamer.getPrefix;
        this.dualStackDnsSuffix = beanAccessorNamer.isPrefix;
        this.supportsFips = beanAccessorNamer.useStdBeanNaming;
        this.supportsDualStack = beanAccessorNamer.allowIsGetters;
        // Throws ClassCastException unless the namer's fieldPrefix is a String or null, so a kind
        // 4 namer holding a ClassDiscriminatorMode cannot be copied.
        this.implicitGlobalRegion = (String) beanAccessorNamer.fieldPrefix;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && Outputs.class == obj.getClass()) {
            Outputs outputs = (Outputs) obj;
            String otherRegion = outputs.implicitGlobalRegion;
            String otherDnsSuffix = outputs.dnsSuffix;
            // The flags are compared first, then dnsSuffix, implicitGlobalRegion and
            // dualStackDnsSuffix, each counting as equal when both are null or both are equal().
            if (this.supportsFips != outputs.supportsFips || this.supportsDualStack != outputs.supportsDualStack) {
                return false;
            }
            String ownDnsSuffix = this.dnsSuffix;
            if ((ownDnsSuffix == null || ownDnsSuffix.equals(otherDnsSuffix)) && (ownDnsSuffix != null || otherDnsSuffix == null)) {
                String ownRegion = this.implicitGlobalRegion;
                if ((ownRegion == null || ownRegion.equals(otherRegion)) && (ownRegion != null || otherRegion == null)) {
                    String otherDualStack = outputs.dualStackDnsSuffix;
                    String ownDualStack = this.dualStackDnsSuffix;
                    return ownDualStack != null ? ownDualStack.equals(otherDualStack) : otherDualStack == null;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        String ownDnsSuffix = this.dnsSuffix;
        int i = 0;
        // Folds the fields with multiplier 31 in declaration order, counting null and false as 0;
        // e.g. all null with only supportsFips=true gives (1*31)*31 = 961.
        int hash = (ownDnsSuffix != null ? ownDnsSuffix.hashCode() : 0) * 31;
        String ownDualStack = this.dualStackDnsSuffix;
        int combined = (((((hash + (ownDualStack != null ? ownDualStack.hashCode() : 0)) * 31) + (this.supportsFips ? 1 : 0)) * 31) + (this.supportsDualStack ? 1 : 0)) * 31;
        String ownRegion = this.implicitGlobalRegion;
        if (ownRegion != null) {
            i = ownRegion.hashCode();
        }
        return combined + i;
    }

    public final String toString() {
        text.ToStringBuilder builder = new text.ToStringBuilder("Outputs");
        builder.add("dnsSuffix", this.dnsSuffix);
        builder.add("dualStackDnsSuffix", this.dualStackDnsSuffix);
        builder.add("supportsFips", this.supportsFips);
        builder.add("supportsDualStack", this.supportsDualStack);
        builder.add("implicitGlobalRegion", this.implicitGlobalRegion);
        return builder.build();
    }
}
