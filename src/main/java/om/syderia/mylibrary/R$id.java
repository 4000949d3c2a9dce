package om.syderia.mylibrary;

/**
 * View IDs used by layouts. The names, including spellings like btn_cancle and txt_comfirn, must
 * match the layout files exactly. All share type byte 0x09.
 */
public final class R$id {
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
