/*
 * Abstract factory whose subclasses each create and return a Provider2.
 */
package unnamed;

public abstract class ProviderFactory {
    public abstract Provider2 createProvider();
}
