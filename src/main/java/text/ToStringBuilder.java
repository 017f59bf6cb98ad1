/*
 * Builds text like "Name(a=1, b=2)"; fields counts the adds so far.
 */
package text;

/**
 * Renders "Name(field=value, ...)".
 */
public final class ToStringBuilder {
    public final StringBuilder text;
    public int fields;

    public ToStringBuilder(String name) {
        this.text = new StringBuilder(name).append('(');
    }

    public ToStringBuilder add(String name, Object value) {
        // Post-increment: the first add sees 0 and skips the comma, and each later add sees 1 or
        // more.
        if (this.fields++ > 0) {
            this.text.append(", ");
        }
        this.text.append(name).append('=').append(value);
        return this;
    }

    /**
     * Appends ")" to a copy, so text stays open and further adds still work after build.
     */
    public String build() {
        return this.text.toString() + ")";
    }
}
