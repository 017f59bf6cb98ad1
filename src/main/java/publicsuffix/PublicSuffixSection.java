package publicsuffix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rules and exceptions from one section of a public suffix list.
 */
public final class PublicSuffixSection {

    /**
     * Type of this public suffix section.
     */
    public final PublicSuffixType type;

    /**
     * Rules from this list. (immutable)
     */
    public final List<String> rules;

    /**
     * Exceptions to the rules from this list. Empty if there are no exceptions. (immutable)
     */
    public final List<String> exceptions;

    /**
     * The rules list must not be null. It is wrapped rather than copied, so later changes to the
     * passed list show through. A null exceptions list becomes an empty list.
     */
    public PublicSuffixSection(PublicSuffixType type, ArrayList<String> rules, ArrayList<String> exceptions) {
        this.type = type;
        this.rules = Collections.unmodifiableList(rules);
        this.exceptions = Collections.unmodifiableList((exceptions == null) ? Collections.emptyList() : exceptions);
    }
}
