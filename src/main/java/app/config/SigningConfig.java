/*
 * Registers named execution attributes under one root attribute when the class loads. Each is
 * created with a name and the root, given a ValueFactory in quaternary and a ConfigValueMapper in
 * tertiary, then turned into a store. Only three stores are kept in static fields for later
 * lookup; the rest are created and their results dropped.
 */
package app.config;

import app.request.AttributeKeys;
import app.request.BaseAttributes;
import app.request.ExecutionAttribute;

import app.resources.ResourceHolder;
import app.resources.ValueFactory;

public abstract class SigningConfig extends BaseAttributes {
    public static final ExecutionAttribute credentialsProperty;
    public static final ExecutionAttribute serviceSigningNameProperty;
    public static final ExecutionAttribute signingRegionProperty;

    static {
        ExecutionAttribute executionAttribute = AttributeKeys.ROOT;
        // The mapper kind decides how an incoming value lands in the request meta. Kind 4 replaces
        // the future with the credentials identity, while kinds 0, 1, 2, 3, 5 and 6 each update
        // one config key.
        ResourceHolder createAttribute = ExecutionAttribute.createAttribute("AwsCredentials", executionAttribute);
        createAttribute.quaternary = new ValueFactory(8);
        createAttribute.tertiary = new ConfigValueMapper(4);
        // Every entry here assigns quaternary and tertiary before calling createStore; new
        // attributes should follow the same order.
        credentialsProperty = createAttribute.createStore();
        ResourceHolder createAttribute2 = ExecutionAttribute.createAttribute("SigningRegion", executionAttribute);
        createAttribute2.quaternary = new ValueFactory(13);
        createAttribute2.tertiary = new ConfigValueMapper(5);
        signingRegionProperty = createAttribute2.createStore();
        ResourceHolder createAttribute3 = ExecutionAttribute.createAttribute("SigningRegionScope", executionAttribute);
        createAttribute3.quaternary = new ValueFactory(14);
        createAttribute3.tertiary = new ConfigValueMapper(6);
        // The store for this attribute is created but not kept; the same holds for the
        // double-encode, normalize-path and clock attributes below.
        createAttribute3.createStore();
        ResourceHolder createAttribute4 = ExecutionAttribute.createAttribute("ServiceSigningName", executionAttribute);
        createAttribute4.quaternary = new ValueFactory(9);
        createAttribute4.tertiary = new ConfigValueMapper(0);
        serviceSigningNameProperty = createAttribute4.createStore();
        ResourceHolder createAttribute5 = ExecutionAttribute.createAttribute("DoubleUrlEncode", executionAttribute);
        createAttribute5.quaternary = new ValueFactory(10);
        createAttribute5.tertiary = new ConfigValueMapper(1);
        createAttribute5.createStore();
        ResourceHolder createAttribute6 = ExecutionAttribute.createAttribute("NormalizePath", executionAttribute);
        createAttribute6.quaternary = new ValueFactory(11);
        createAttribute6.tertiary = new ConfigValueMapper(2);
        createAttribute6.createStore();
        ResourceHolder createAttribute7 = ExecutionAttribute.createAttribute("Clock", executionAttribute);
        createAttribute7.quaternary = new ValueFactory(12);
        createAttribute7.tertiary = new ConfigValueMapper(3);
        createAttribute7.createStore();
        // Created with a null parent and no factory or mapper, and the instance is not kept.
        new ExecutionAttribute("PresignerExpiration", null);
    }
}
