/*
 * Declares an empty listener interface in the model package, with no methods.
 */
package app.lunar.model;

public interface ModelListener {
}
