/*
 * Applies config-derived settings to a ConfigurationUpdater passed in as the consumed object, and
 * type chooses the step. Type 0 writes two fixed flags, the endpoint prefix, the signing region
 * and the partition name. Any other type prepares the query option. A missing query is set lazily
 * from the config. An existing StandardQuery that opts into client defaults is rebuilt with extra
 * conditions, and marker strings record which default groups were already added.
 */
package awssdk.defaults;

import app.query.Query;
import app.query.QueryBuilder;
import app.resources.BuilderConsumer;

import client.ClientOption;
import client.ConfigurationUpdater;
import client.InternalOption;

import conditions.BuiltInCondition;

import options.AwsOption;
import options.ServiceOption;

import predicates.BuiltInPredicate;

import querydefaults.DefaultConditions;
import querydefaults.LegacyQueryBuilder;

import standard.StandardQuery;
import standard.StandardQueryBuilder;

import suppliers.DeferredValue;

import java.util.function.Consumer;

public final class ConfigApplier implements Consumer {

    public final int type;
    public final FipsRegionBase config;

    public ConfigApplier(FipsRegionBase config, int type) {
        this.type = type;
        this.config = config;
    }

    @Override
    public void accept(Object obj) {
        switch (type) {
            case 0:
                // The consumed object must be a ConfigurationUpdater, or the cast throws.
                ConfigurationUpdater ctx0 = (ConfigurationUpdater) obj;
                ctx0.attributes.put(ServiceOption.ENABLED_FLAG, Boolean.TRUE);
                ctx0.attributes.put(InternalOption.DISABLED_FLAG, Boolean.FALSE);
                ctx0.attributes.put(AwsOption.ENDPOINT_PREFIX, config.getEndpointPrefix());
                ctx0.attributes.put(ClientOption.SIGNING_REGION, config.getSigningRegion());
                ctx0.set(AwsOption.PARTITION_NAME, config.getPartitionName());
                break;
            default:
                ConfigurationUpdater ctx1 = (ConfigurationUpdater) obj;
                ClientOption queryKey = ClientOption.QUERY;
                Query query = (Query) ctx1.attributes.get(queryKey);
                // A missing query is not built now; a DeferredValue over the config is registered
                // to produce it later.
                if (query == null)
                    ctx1.setLazily(queryKey, new DeferredValue(config, 26));
                else if (query.usesClientDefaults() && query instanceof StandardQuery) {
                    // Only a StandardQuery that uses client defaults reaches this point; any other
                    // existing query is left as it was set.
                    StandardQuery q = (StandardQuery) query;
                    // The "aws" and "sdk" defaults are each applied only once
                    if (q.useClientDefaults && !q.appliedDefaults.contains("aws")) {
                        QueryBuilder builder = q.toBuilder();
                        // A LegacyQueryBuilder skips the extra predicate. The "aws" marker is
                        // recorded only when the builder is a StandardQueryBuilder, so only then
                        // does a later call see this step as done.
                        if (!(builder instanceof LegacyQueryBuilder))
                            builder.addCondition(new BuiltInPredicate(6));
                        if (builder instanceof StandardQueryBuilder)
                            ((StandardQueryBuilder) builder).appliedDefaults.add("aws");
                        q = (StandardQuery) builder.build();
                    }

                    if (q.useClientDefaults && !q.appliedDefaults.contains("sdk")) {
                        QueryBuilder builder = q.toBuilder();
                        // Four built-in conditions are added, then one condition for each entry of
                        // DefaultConditions.VALUES through a BuilderConsumer, then a throttling
                        // condition.
                        builder.addCondition(new BuiltInCondition(2)).addCondition(new BuiltInCondition(3)).addCondition(new BuiltInCondition(4)).addCondition(new BuiltInCondition(5));
                        DefaultConditions.VALUES.forEach(new BuilderConsumer(builder, 8));
                        builder.addThrottlingCondition(new BuiltInCondition(6));
                        if (builder instanceof StandardQueryBuilder)
                            ((StandardQueryBuilder) builder).appliedDefaults.add("sdk");
                        q = (StandardQuery) builder.build();
                    }

                    // The query is rebuilt through its builder and stored even when both steps had
                    // already been done on an earlier call.
                    ctx1.set(queryKey, q.toBuilder().build());
                }
                break;
        }
    }
}
