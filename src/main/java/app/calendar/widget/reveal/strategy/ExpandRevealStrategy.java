package app.calendar.widget.reveal.strategy;

/**
 * The reveal strategy selected by type 1: the circle expands from its centre.
 */
public class ExpandRevealStrategy implements RevealStrategy {
}
