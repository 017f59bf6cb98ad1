package ok;

import app.model.j0_2;

import software.amazon.awssdk.awscore.exception.AwsServiceException;

/**
 * Kind 0 makes toBuilder() return a j0_2 built with 1. Every other kind, negative ones
 * included, uses 2. Subclasses replace it.
 */
public class TypedNode extends AwsServiceException {

    // Selects which builder variant toBuilder() creates
    public final int kind;

    public TypedNode(AwsServiceException.Builder parent, int kind) {
        super(parent);
        this.kind = kind;
    }

    @Override
    public AwsServiceException.Builder toBuilder() {
        switch (kind) {
            case 0:
                return createTypeOne();
            default:
                return createTypeTwo();
        }
    }

    public j0_2 createTypeOne() { return new j0_2(this, 1); }

    public j0_2 createTypeTwo() { return new j0_2(this, 2); }

    /**
     * Opens AwsServiceException's protected builder to j0_2, which extends it.
     */
    public static class BuilderBase extends AwsServiceException.BuilderImpl {
        protected BuilderBase() {
        }

        protected BuilderBase(AwsServiceException parent) {
            super(parent);
        }
    }

}
