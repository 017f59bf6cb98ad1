/*
 * Section kinds of the suffix list; UNKNOWN marks parsing outside any BEGIN/END section.
 */
package publicsuffix;

public enum PublicSuffixType {

    UNKNOWN,
    ICANN,
    PRIVATE,
}
