/*
 * Stand-in for the maker's Retrofit extension (retrofit2.ext, not served by any registry):
 * a transfer object that turns itself into the app's model.
 */
package retrofit2.ext;

public interface d<T> {
    T transform();
}
