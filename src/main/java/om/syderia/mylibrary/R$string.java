package om.syderia.mylibrary;

/**
 * String resource IDs; they must match the packaged resource table.
 */
public final class R$string {
  public static final int yy1 = 0x7f10009b;
  public static final int yy2 = 0x7f10009c;
}
