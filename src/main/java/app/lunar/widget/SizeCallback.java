package app.lunar.widget;

// SKELETON: to be written
public interface SizeCallback {
}
