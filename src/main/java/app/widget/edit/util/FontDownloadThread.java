package app.widget.edit.util;

// SKELETON: to be written
public class FontDownloadThread {
}
