/*
 * Builds text like "Point(x=1, y=2)": the constructor writes the name and an opening parenthesis,
 * each add appends one field, and build closes it.
 */
package strings;

/**
 * Builds "Name(field=value, field=value)".
 */
public final class ToStringHelper {
    private final StringBuilder sb;
    /**
     * True until the first add, so ", " goes only between fields.
     */
    private boolean first = true;

    public ToStringHelper(String name) {
        this.sb = new StringBuilder(name).append('(');
    }

    public ToStringHelper add(String field, Object value) {
        if (!first) {
            sb.append(", ");
        }
        first = false;
        sb.append(field).append('=').append(value);
        return this;
    }

    public String build() {
        return sb.append(')').toString();
    }
}
