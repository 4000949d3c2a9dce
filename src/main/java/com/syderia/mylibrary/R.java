package com.syderia.mylibrary;

/**
 * The library's resource ids, kept at the numbers the packaged resource table gives them
 * (res/values/public.xml pins each one).
 */
public final class R {
  /**
   * Attribute ID; it is the single entry of R.styleable.fontText.
   */
  public static final class attr {
    public static final int fontType = 0x7f040174;
  }

  /**
   * Color resource ID; it must match the packaged resource table.
   */
  public static final class color {
    public static final int colorPrimary = 0x7f060030;
  }

  /**
   * Drawable resource IDs. These must match the packaged table, so rename resources rather than
   * editing the numbers.
   */
  public static final class drawable {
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

  /**
   * View IDs used by layouts. The names, including spellings like btn_cancle and txt_comfirn, must
   * match the layout files exactly. All share type byte 0x09.
   */
  public static final class id {
    public static final int agree = 0x7f090046;
    public static final int btn_cancle = 0x7f090062;
    public static final int btn_update = 0x7f090063;
    public static final int disagree = 0x7f0900bb;
    public static final int image_back = 0x7f090103;
    public static final int image_error = 0x7f090114;
    public static final int image_logo = 0x7f09011a;
    public static final int layout_error = 0x7f090144;
    public static final int layout_top = 0x7f09014b;
    public static final int progress = 0x7f0901be;
    public static final int progressbar = 0x7f0901c1;
    public static final int root = 0x7f0901cb;
    public static final int txt = 0x7f090257;
    public static final int txt1 = 0x7f090258;
    public static final int txt_cancle = 0x7f09025b;
    public static final int txt_comfirn = 0x7f09025f;
    public static final int txt_conent = 0x7f090260;
    public static final int txt_desc = 0x7f090263;
    public static final int txt_error = 0x7f090268;
    public static final int txt_right = 0x7f09026b;
    public static final int txt_title = 0x7f09026e;
    public static final int update_foot = 0x7f090274;
    public static final int update_head = 0x7f090275;
    public static final int updatelog = 0x7f090276;
    public static final int updateprogressBar = 0x7f090277;
    public static final int versionname = 0x7f09027c;
    public static final int webview = 0x7f090282;
  }

  /**
   * Layout resource IDs; they must match the packaged resource table.
   */
  public static final class layout {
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

  /**
   * String resource IDs; they must match the packaged resource table.
   */
  public static final class string {
    public static final int yy1 = 0x7f10009b;
    public static final int yy2 = 0x7f10009c;
  }

  /**
   * Style IDs. my_web_load also exists as a drawable with a different ID.
   */
  public static final class style {
    public static final int my_web_load = 0x7f1102ee;
    public static final int mydialog = 0x7f1102ef;
    public static final int mydialog1 = 0x7f1102f0;
    public static final int mydialog2 = 0x7f1102f1;
  }

  /**
   * fontText_fontType is the index of fontType within the fontText array.
   */
  public static final class styleable {
    public static final int[] fontText = { 0x7f040174 };
    public static final int fontText_fontType = 0;
  }

  /**
   * XML resource ID; it must match the packaged resource table.
   */
  public static final class xml {
    public static final int network_config = 0x7f130001;
  }
}
