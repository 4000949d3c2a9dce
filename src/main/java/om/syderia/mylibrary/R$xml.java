package om.syderia.mylibrary;

/**
 * XML resource ID; it must match the packaged resource table.
 */
public final class R$xml {
  public static final int network_config = 0x7f130001;
}
