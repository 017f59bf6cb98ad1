package ok;

/**
 * Cognito Identity configuration model: name, description and properties.
 */
public class Config {
    public String name;
    public java.util.Map properties;
    public String description;
}
