package om.syderia.mylibrary;

/**
 * fontText_fontType is the index of fontType within the fontText array.
 */
public final class R$styleable {
  public static final int[] fontText = { 0x7f040174 };
  public static final int fontText_fontType = 0;
}
