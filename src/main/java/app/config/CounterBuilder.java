package app.config;

/**
 * Builder with a counter.
 */
public interface CounterBuilder {
    CounterBuilder withCounter(Integer counter);
}
