package om.syderia.mylibrary;

/**
 * Attribute ID; it is the single entry of R$styleable.fontText.
 */
public final class R$attr {
  public static final int fontType = 0x7f040174;
}
