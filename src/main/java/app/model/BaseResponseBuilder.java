/*
 * Holds fifteen text fields, a flag and a number for a response builder to fill; build() returns
 * what the subclass's buildResponse() makes.
 */
package app.model;

/**
 * Base of response builders: the fields FieldSetter writes; build() builds the response.
 */
public abstract class BaseResponseBuilder {
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;
    public String sixthText;
    public String seventhText;
    public String eighthText;
    public String ninthText;
    public String tenthText;
    public String eleventhText;
    public String twelfthText;
    public String thirteenthText;
    public String fourteenthText;
    public String fifteenthText;
    public Boolean flag;
    public Long number;

    protected BaseResponseBuilder(int unused) {
    }

    /**
     * This constructor does not read its argument, so every field starts null.
     */
    protected BaseResponseBuilder(BaseResponse base) {
    }

    public abstract base.Response buildResponse();

    public abstract base.Response buildResult();

    public Object build() {
        return buildResponse();
    }
}
