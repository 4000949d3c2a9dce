package location.prefs;

/**
 * Common base of the location tasks; the tasks declare their own life-cycle methods.
 */
public abstract class LocationTaskBase {
}
