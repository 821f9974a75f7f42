package com.oblafen.change.voice;

public final class R$plurals {
  /**
   * Resolve with getQuantityString, not getString, so that the count selects the plural form.
   */
  public static final int mtrl_badge_content_description = 0x7f0d0000;

  private R$plurals() {
  }
}
