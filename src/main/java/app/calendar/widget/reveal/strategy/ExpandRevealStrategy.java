package app.calendar.widget.reveal.strategy;

// SKELETON: to be written
public class ExpandRevealStrategy {
}
