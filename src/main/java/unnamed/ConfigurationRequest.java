/*
 * A BaseRequest subclass that adds nothing and passes environment and value straight to the
 * superclass.
 */
package unnamed;

public final class ConfigurationRequest extends BaseRequest {
    public ConfigurationRequest(Environment environment, String value) {
        super(environment, value);
    }
}
