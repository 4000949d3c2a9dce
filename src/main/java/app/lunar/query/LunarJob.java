package app.lunar.query;

/**
 * One almanac query, run either at once or after the database has been extracted.
 */
public interface LunarJob {
    void execute();
}
