/*
 * Holds an empty class whose only member is a no-argument constructor.
 */
package app.lunar.model;

public class ModelStub {
    public ModelStub() {
    }
}
