package om.syderia.mylibrary;

/**
 * Style IDs. my_web_load also exists as a drawable with a different ID.
 */
public final class R$style {
  public static final int my_web_load = 0x7f1102ee;
  public static final int mydialog = 0x7f1102ef;
  public static final int mydialog1 = 0x7f1102f0;
  public static final int mydialog2 = 0x7f1102f1;
}
