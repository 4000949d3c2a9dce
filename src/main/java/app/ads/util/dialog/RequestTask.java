package app.ads.util.dialog;

// SKELETON: to be written
public class RequestTask {
}
