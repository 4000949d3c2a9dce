package app.base.text.util;

// SKELETON: to be written
public class TextBuilder {
}
