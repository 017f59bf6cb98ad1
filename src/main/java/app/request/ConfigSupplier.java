/*
 * Produces one of many values from a single get method, and the kind fixed at construction picks
 * the branch. Kinds 0 to 12 return shared constants, log message strings, partition objects or an
 * end-of-file marker. Kind 13 finds and configures an XML input factory, and higher kinds and the
 * default return new model builders. Kind 10 builds partition metadata by passing further
 * ConfigSupplier instances (kinds 8 and 9) as arguments, and kind 11 reads the partition cache.
 * Several branches read a static field of another class before returning, which makes sure that
 * class is initialized first.
 */
package app.request;

import core.SystemSetting;

import app.model.VariantEleven;
import app.model.TypedRecord;
import app.model.RecordModel;
import app.model.StandaloneModelBuilder;
import app.model.VariantTwelve;
import app.model.SimpleModelBuilder;
import app.model.SimpleModel;
import app.model.VariantFive;
import app.model.VariantSeven;
import app.model.VariantEight;
import app.model.VariantNine;
import app.model.VariantTen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;

import parser.ParserState;

public final class ConfigSupplier implements Supplier {
    /**
     * Set once by a constructor and never changed, so one instance always takes the same branch of
     * get.
     */
    public final int kind;

    /**
     * The parser state is not stored; a supplier made this way always has kind 12 and yields the
     * end-of-file marker.
     */
    public ConfigSupplier(ParserState state) {
		this.kind = 12;
	}

	@Override
    public final Object get() {
        switch (this.kind) {
            // Kinds 0 to 2 return AttributeConstants fields directly instead of building new
            // objects.
            case 0:
                return AttributeConstants.DEFAULT_VALUE;
            case 1:
                return AttributeConstants.SHARED_VALUE;
            case 2:
                return AttributeConstants.GLOBAL_VALUE;
            // Kinds 3 to 5 return fixed message strings; the XmlResponseParser logger is only read
            // here, not called.
            case 3:
                {
                    logging.ClassLogger logger = response.XmlResponseParser.LOG;
                    return "Error closing HTTP content.";
                }
            case 4:
                {
                    logging.ClassLogger logger = response.XmlResponseParser.LOG;
                    return "Parsing service response XML.";
                }
            case 5:
                {
                    logging.ClassLogger logger = response.XmlResponseParser.LOG;
                    return "Done parsing service response.";
                }
            case 6:
                return protocol.ProtocolDefaults.DEFAULT;
            // Returns a new PartitionBuilder on every call, after reading the registry entries.
            case 7:
                {
                    List entries = partitions.PartitionRegistry.ENTRIES;
                    return new endpoints.PartitionBuilder();
                }
            case 8:
                return Optional.of(regions.DefaultPartitions.VALUE);
            // The exception is returned, not thrown, so a kind 9 supplier can be handed to
            // orElseThrow in kind 10, which throws it.
            case 9:
                return new IllegalStateException("Unable to find partition metadata.");
            // Each call parses the partition data again and builds a new metadata set; nothing is
            // cached in this branch.
            case 10:
                {
                    regions.PartitionsParser partitionsParser = new regions.PartitionsParser();
                    // The partitions-file setting is resolved and mapped through three
                    // PartitionMappers, the last of which shares the parser. That Optional, a
                    // PartitionReader over the same parser and a kind 8 supplier go to
                    // Optionals.flatMapOr. If the result is empty, orElseThrow throws the
                    // IllegalStateException supplied by kind 9.
                    endpoints.Partitions document = (endpoints.Partitions) optional.Optionals.flatMapOr(config.SettingResolver.resolve(SystemSetting.AWS_PARTITIONS_FILE)
                            .map(new partitions.PartitionMapper(13)).map(new partitions.PartitionMapper(14))
                            .map(new partitions.PartitionMapper(partitionsParser, 15)), new regions.PartitionReader(partitionsParser, 0), new ConfigSupplier(8))
                            .orElseThrow((java.util.function.Supplier<IllegalStateException>) new ConfigSupplier(9));
                    regions.PartitionMetadataSet metadata = new regions.PartitionMetadataSet();
                    // Each parsed partition is passed to a ResourceConsumer that holds the new
                    // metadata set, and that set is then returned.
                    document.partitions.forEach(new app.resources.ResourceConsumer(metadata, 18));
                    return metadata;
                }
            // Takes the metadata set from PartitionCache and returns its first entry that
            // IndexedPredicate(19) accepts, or null when none does.
            case 11:
                return (endpoints.Partition) ((regions.PartitionMetadataSet) regions.PartitionCache.INSTANCE.get()).entries.stream()
                        .filter(new failures.IndexedPredicate(19)).findFirst().orElse(null);
            case 12:
                return core.Markers.create("<eof/>");
            case 13:
                {
                    // Locates an XML input factory: system property, jaxp.properties, service file, then the fallback class.
                    Class finderClass = stax.FactoryFinder.class;
                    boolean debugFlag = stax.FactoryFinder.debug;
                    Object factory;
                    ClassLoader classLoader;
                    // The labeled blocks serve as jump targets. A LinkageError continues after
                    // linkageFailed and a ClassNotFoundException continues after finderNotFound,
                    // and both paths then resolve the class loader the same way. Any other
                    // Exception from this probe is wrapped in FactoryConfigurationException.
                    loaderResolved: {
                        linkageFailed: {
                            finderNotFound: {
                                try {
                                    try {
                                        StringBuffer buffer = new StringBuffer();
                                        Class cached = stax.FactoryFinder.cachedClass;
                                        if (cached == null) {
                                            stax.FactoryFinder.cachedClass = stax.FactoryFinder.class;
                                            cached = stax.FactoryFinder.class;
                                        }
                                        // The probe class name is the cached finder's name plus
                                        // the nested-class suffix.
                                        if (Class.forName(buffer.append(cached.getName())
                                                .append("$ClassLoaderFinderConcrete").toString()).newInstance() != null) {
                                            throw new ClassCastException();
                                        }
                                    } catch (LinkageError e) {
                                        break linkageFailed;
                                    } catch (ClassNotFoundException e) {
                                        break finderNotFound;
                                    }
                                    throw null;
                                } catch (Exception e) {
                                    throw new stax.FactoryConfigurationException(e.toString(), e);
                                }
                            }
                            // If no finder class is cached yet, FactoryFinder.class is cached and
                            // its loader is used; otherwise the cached class supplies the loader.
                            Class cached = stax.FactoryFinder.cachedClass;
                            if (cached == null) {
                                stax.FactoryFinder.cachedClass = stax.FactoryFinder.class;
                            } else {
                                finderClass = cached;
                            }
                            classLoader = finderClass.getClassLoader();
                            // factory holds the loader for now so that the services lookup below
                            // can tell a null loader, as returned for bootstrap classes, apart
                            // from a real one.
                            factory = classLoader;
                            break loaderResolved;
                        }
                        Class cached = stax.FactoryFinder.cachedClass;
                        if (cached == null) {
                            stax.FactoryFinder.cachedClass = stax.FactoryFinder.class;
                        } else {
                            finderClass = cached;
                        }
                        classLoader = finderClass.getClassLoader();
                        factory = classLoader;
                    }
                    // Caught errors from the file and services steps are printed only when the
                    // finder's debug flag is set; otherwise they are dropped.
                    boolean printErrors = stax.FactoryFinder.debug;
                    located: {
                        try {
                            // First source: the system property. A SecurityException while reading
                            // it is ignored, and so is one thrown by newInstance, because both
                            // calls sit inside this try.
                            String property = System.getProperty("javax.xml.stream.XMLInputFactory");
                            if (property != null) {
                                stax.FactoryFinder.debugPrintln("found system property".concat(property));
                                factory = stax.FactoryFinder.newInstance(classLoader, property);
                                break located;
                            }
                        } catch (SecurityException e) {}
                        try {
                            // Second source: java.home/lib/jaxp.properties. For example, a
                            // java.home of /opt/jdk gives /opt/jdk/lib/jaxp.properties. An empty
                            // value is skipped, and any failure falls through to the next source.
                            String property = System.getProperty("java.home");
                            StringBuffer buffer = new StringBuffer().append(property);
                            String separator = File.separator;
                            String path = buffer.append(separator).append("lib").append(separator)
                                    .append("jaxp.properties").toString();
                            File file = new File(path);
                            if (file.exists()) {
                                Properties properties = new Properties();
                                try (FileInputStream in = new FileInputStream(file)) {
                                    properties.load(in);
                                }
                                String configured = properties.getProperty("javax.xml.stream.XMLInputFactory");
                                if (configured != null && configured.length() > 0) {
                                    stax.FactoryFinder.debugPrintln("found java.home property ".concat(configured));
                                    factory = stax.FactoryFinder.newInstance(classLoader, configured);
                                    break located;
                                }
                            }
                        } catch (Exception e) {
                            if (printErrors) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            InputStream systemResourceAsStream;
                            // With a null loader the system class loader is asked for the services
                            // file; otherwise the finder's loader is.
                            if (factory == null) {
                                systemResourceAsStream = ClassLoader.getSystemResourceAsStream("META-INF/services/javax.xml.stream.XMLInputFactory");
                            } else {
                                systemResourceAsStream = classLoader.getResourceAsStream("META-INF/services/javax.xml.stream.XMLInputFactory");
                            }
                            if (systemResourceAsStream != null) {
                                stax.FactoryFinder.debugPrintln("found META-INF/services/javax.xml.stream.XMLInputFactory");
                                BufferedReader reader = new BufferedReader(new InputStreamReader(systemResourceAsStream,
                                        "UTF-8"));
                                // Only the first line is used, and the reader is closed before the
                                // class is instantiated; a missing or empty first line moves on to
                                // the fallback.
                                String line = reader.readLine();
                                reader.close();
                                if (line != null && !"".equals(line)) {
                                    stax.FactoryFinder.debugPrintln("loaded from services: ".concat(line));
                                    factory = stax.FactoryFinder.newInstance(classLoader, line);
                                    break located;
                                }
                            }
                        } catch (Exception e) {
                            if (printErrors) {
                                e.printStackTrace();
                            }
                        }
                        // Last source, reached only when no earlier step broke out of located: it
                        // instantiates the hard-coded fallback class name.
                        stax.FactoryFinder.debugPrintln("loaded from fallback value: ".concat("com.bea.xml.stream.MXParserFactory"));
                        factory = stax.FactoryFinder.newInstance(classLoader, "com.bea.xml.stream.MXParserFactory");
                    }
                    // A factory of any other type fails this cast with ClassCastException.
                    // configure is then called with the DTD-support and external-entities property
                    // names before the factory is returned.
                    xml.InputFactory inputFactory = (xml.InputFactory) factory;
                    inputFactory.configure("javax.xml.stream.supportDTD");
                    inputFactory.configure("javax.xml.stream.isSupportingExternalEntities");
                    return inputFactory;
                }
            case 14:
                {
                    // Kinds 14-28 each read a model's FIELDS and return a new builder. Kind
                    // numbers differ from variant numbers: kind 15 gives VariantNode(8) and kind
                    // 24 gives VariantNode(0).
                    List fields = app.model.VariantThree.FIELDS;
                    return new app.model.VariantNode(3);
                }
            case 15:
                {
                    List fields = VariantEight.FIELDS;
                    return new app.model.VariantNode(8);
                }
            case 16:
                {
                    List fields = VariantFive.FIELDS;
                    return new app.model.VariantNode(5);
                }
            case 17:
                {
                    List fields = VariantTen.FIELDS;
                    return new app.model.VariantNode(10);
                }
            case 18:
                {
                    List fields = app.model.VariantFour.FIELDS;
                    return new app.model.VariantNode(4);
                }
            case 19:
                {
                    List fields = app.model.VariantOne.EMPTY_LIST;
                    return new app.model.VariantNode(1);
                }
            case 20:
                {
                    List fields = RecordModel.FIELDS;
                    // Kind 20 returns a TypedRecord rather than a VariantNode after reading
                    // RecordModel.FIELDS; kinds 21 and 23 likewise return their own builders.
                    return new TypedRecord(0);
                }
            case 21:
                {
                    List fields = app.model.ListedModel.FIELDS;
                    return new app.model.ListedModelBuilder(0);
                }
            case 22:
                {
                    List fields = VariantSeven.FIELDS;
                    return new app.model.VariantNode(7);
                }
            case 23:
                {
                    List fields = app.model.IndexedModel.FIELDS;
                    return new app.model.IndexedModelBuilder(0);
                }
            case 24:
                {
                    List fields = app.model.VariantZero.EMPTY_LIST;
                    return new app.model.VariantNode(0);
                }
            case 25:
                {
                    List fields = VariantTwelve.FIELDS;
                    return new app.model.VariantNode(12);
                }
            case 26:
                {
                    List fields = VariantEleven.EMPTY_LIST;
                    return new app.model.VariantNode(11);
                }
            // Kind 27 is the only model branch that reads no field list before building.
            case 27:
                return new StandaloneModelBuilder(0);
            case 28:
                {
                    List fields = VariantNine.FIELDS;
                    return new app.model.VariantNode(9);
                }
            // Kinds of 29 and above, and every negative kind, end up here and get a new
            // SimpleModelBuilder.
            default:
                {
                    List fields = SimpleModel.FIELDS;
                    return new SimpleModelBuilder(0);
                }
        }
    }

    /**
     * Accepts any int without a check; the other branches use it to build nested suppliers, such
     * as new ConfigSupplier(9) in kind 10.
     */
    public ConfigSupplier(int kind) {
        this.kind = kind;
    }
}
