package app.model;

import ok.TypedNode;

import software.amazon.awssdk.awscore.exception.AwsServiceException;

/**
 * Builder of ok.TypedNode, the service error: variant 1 builds the kind-0 node (Cognito Identity),
 * variant 2 the kind-1 node (SES), so that toBuilder().build() gives the same kind back.
 */
public class j0_2 extends TypedNode.BuilderBase {

    public final int variant;

    public j0_2(int variant) {
        this.variant = variant;
    }

    public j0_2(AwsServiceException parent, int variant) {
        super(parent);
        this.variant = variant;
    }

    @Override
    public AwsServiceException build() {
        return new TypedNode(this, variant == 1 ? 0 : 1);
    }
}
