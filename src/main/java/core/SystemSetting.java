package core;

/**
 * A setting read from a Java system property, else from an environment variable.
 */
public enum SystemSetting {
    AWS_PARTITIONS_FILE("aws.partitionsFile", "AWS_PARTITIONS_FILE");

    public final String property;
    public final String environmentVariable;

    SystemSetting(String property, String environmentVariable) {
        this.property = property;
        this.environmentVariable = environmentVariable;
    }
}
