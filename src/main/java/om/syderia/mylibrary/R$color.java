package om.syderia.mylibrary;

/**
 * Color resource ID; it must match the packaged resource table.
 */
public final class R$color {
  public static final int colorPrimary = 0x7f060030;
}
