package app.calendar.widget.reveal;

// SKELETON: to be written
public class CircularRevealWidget {
    public static class RevealInfo {
    }
    public static class RevealInfoEvaluator {
    }
    public static class RevealInfoProperty {
    }
}
