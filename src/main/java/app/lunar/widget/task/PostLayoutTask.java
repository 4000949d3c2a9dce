package app.lunar.widget.task;

// SKELETON: to be written
public class PostLayoutTask {
}
