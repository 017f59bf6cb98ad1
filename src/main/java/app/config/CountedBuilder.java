package app.config;

/**
 * Builder with a count.
 */
public interface CountedBuilder {
    CountedBuilder withCount(Integer count);
}
