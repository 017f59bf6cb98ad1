package ok;

import software.amazon.awssdk.awscore.AwsRequest;

/**
 * Only forwards the parent to AwsRequest and declares no state or behaviour of its own.
 */
public abstract class AbstractRecord extends AwsRequest {

    public AbstractRecord(AwsRequest.Builder parent) {
        super(parent);
    }

}
