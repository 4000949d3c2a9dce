package app.calendar.widget.reveal.strategy;

/**
 * The reveal strategy used for every type other than 1.
 */
public class DefaultRevealStrategy implements RevealStrategy {
}
