package fallbacks;

import config.SdkSetting;

import java.util.function.Supplier;

/**
 * Kind 1: whether request compression is enabled (not disabled by aws.disableRequestCompression);
 * kind 2: its minimum size (aws.requestMinCompressionSizeBytes).
 */
public final class FallbackFunction implements Supplier {
    public final int kind;

    public FallbackFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 1) {
            return SdkSetting.AWS_DISABLE_REQUEST_COMPRESSION.booleanValue().map(disabled -> !((Boolean) disabled));
        }
        return SdkSetting.AWS_REQUEST_MIN_COMPRESSION_SIZE_BYTES.stringValue().map(v -> Integer.valueOf(((String) v).trim()));
    }
}
