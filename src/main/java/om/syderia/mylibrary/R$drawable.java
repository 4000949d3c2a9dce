package om.syderia.mylibrary;

/**
 * Drawable resource IDs. These must match the packaged table, so rename resources rather than
 * editing the numbers.
 */
public final class R$drawable {
  public static final int back_arrow = 0x7f08005e;
  public static final int img_error = 0x7f080072;
  public static final int lock = 0x7f080073;
  public static final int my_web_load = 0x7f080088;
  public static final int permission_shape2 = 0x7f080096;
  public static final int permission_shape3 = 0x7f080097;
  public static final int tran = 0x7f0800a3;
  public static final int update_shape2 = 0x7f0800b6;
  public static final int weberror = 0x7f0800b7;
  public static final int white_bg = 0x7f0800b8;
  public static final int white_bg5 = 0x7f0800b9;
}
