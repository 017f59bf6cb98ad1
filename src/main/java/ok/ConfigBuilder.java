/*
 * Mutable builder for Config: callers set the public name, description and properties fields, then
 * build() copies them into a new Config. Field metadata is not held here, since sdkFields() and
 * sdkFieldNameToField() hand back Config's shared static tables, so the builder and the built
 * object describe the same fields.
 */
package ok;

import app.model.l0_2;

import software.amazon.awssdk.awscore.AwsRequest;
import software.amazon.awssdk.awscore.AwsRequestOverrideConfiguration;
import software.amazon.awssdk.core.SdkPojo;
import software.amazon.awssdk.utils.builder.CopyableBuilder;

import java.util.List;
import java.util.Map;

public final class ConfigBuilder extends l0_2 implements SdkPojo, CopyableBuilder<ConfigBuilder, Config> {

    public String name;
    public String description;
    public Map properties;


    public ConfigBuilder() {
    }

    public ConfigBuilder(AwsRequest parent) {
        super(parent);
    }

    @Override
    public final List sdkFields() {
        return Config.entries;
    }

    /**
     * Each call creates a new Config from the current fields.
     */
    @Override
    public final Config build() {
        return new Config(this);
    }

    @Override
    public final AwsRequest.Builder overrideConfiguration(final AwsRequestOverrideConfiguration info) {
        // Stores the override in the inherited field a and returns this, so further builder calls
        // can be chained.
        this.a = info;
        return this;
    }

    @Override
    public final Map sdkFieldNameToField() {
        return Config.entriesByName;
    }

}
