package suffixlist;

import java.util.Collections;
import java.util.List;

import publicsuffix.PublicSuffixSection;

/**
 * The sections of a parsed public suffix list.
 */
public final class PublicSuffixList {
    public final List<PublicSuffixSection> sections;

    public PublicSuffixList(List<PublicSuffixSection> sections) {
        this.sections = Collections.unmodifiableList(sections);
    }
}
