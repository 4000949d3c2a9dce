package app.calendar.widget.render;

// SKELETON: to be written
public class Animations {
}
