/*
 * An AwsRequest.Builder base that keeps the override configuration in a. A builder made from a
 * request starts with that request's configuration, or null if it has none.
 */
package app.model;

import java.util.function.Consumer;

import software.amazon.awssdk.awscore.AwsRequest;
import software.amazon.awssdk.awscore.AwsRequestOverrideConfiguration;

/**
 * Request builder base: a holds the request's override configuration.
 */
public abstract class l0_2 implements AwsRequest.Builder {

    public AwsRequestOverrideConfiguration a;

    public l0_2() {
    }

    public l0_2(AwsRequest parent) {
        this.a = parent.overrideConfiguration().orElse(null);
    }

    @Override
    public AwsRequestOverrideConfiguration overrideConfiguration() {
        return a;
    }

    @Override
    public AwsRequest.Builder overrideConfiguration(Consumer<AwsRequestOverrideConfiguration.Builder> mutator) {
        // Builds a new configuration from the mutator alone and passes it to the one-argument
        // setter.
        return overrideConfiguration(AwsRequestOverrideConfiguration.builder().applyMutation(mutator).build());
    }
}
