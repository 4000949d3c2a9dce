package app.ads;

// SKELETON: to be written
public class HttpPostTask {
}
