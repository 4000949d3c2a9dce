package app.ads;

// SKELETON: to be written
public interface RequestCallback {
}
