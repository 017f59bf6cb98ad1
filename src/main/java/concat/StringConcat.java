/*
 * Joins the parts with no separator; a null part becomes "null".
 */
package concat;

public final class StringConcat {
    public static String of(String... parts) {
        return String.join("", parts);
    }
}
