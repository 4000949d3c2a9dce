package om.syderia.mylibrary;

/**
 * Layout resource IDs; they must match the packaged resource table.
 */
public final class R$layout {
  public static final int activity_cadg = 0x7f0c001d;
  public static final int activity_web = 0x7f0c0025;
  public static final int dialog_permission = 0x7f0c0048;
  public static final int layout_title = 0x7f0c0051;
  public static final int permission_layout_dialog = 0x7f0c008c;
  public static final int permission_layout_dialog1 = 0x7f0c008d;
  public static final int permission_layout_dialog3 = 0x7f0c008e;
  public static final int pop_mask = 0x7f0c008f;
  public static final int update_dialog = 0x7f0c00aa;
}
