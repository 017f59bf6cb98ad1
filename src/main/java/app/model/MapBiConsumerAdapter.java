package app.model;

import java.time.Instant;

/**
 * Model builder: the fields FieldSetter indexes 19 to 22 write.
 */
public class MapBiConsumerAdapter {
    public String firstText;
    public String secondText;
    public String thirdText;
    public Instant timestamp;
}
