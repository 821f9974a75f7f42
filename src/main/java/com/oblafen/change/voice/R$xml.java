package com.oblafen.change.voice;

public final class R$xml {
  /**
   * Read with Resources.getXml, which returns an XmlResourceParser that the caller must close when
   * done.
   */
  public static final int network_security_config = 0x7f110000;

  public static final int provider_paths = 0x7f110001;

  public static final int standalone_badge = 0x7f110002;

  public static final int standalone_badge_gravity_bottom_end = 0x7f110003;

  public static final int standalone_badge_gravity_bottom_start = 0x7f110004;

  public static final int standalone_badge_gravity_top_start = 0x7f110005;

  private R$xml() {
  }
}
