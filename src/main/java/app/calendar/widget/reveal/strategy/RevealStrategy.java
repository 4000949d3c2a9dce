package app.calendar.widget.reveal.strategy;

/**
 * How a circular reveal is carried out; CalendarCardRenderer.createRevealStrategy picks one.
 */
public interface RevealStrategy {
}
