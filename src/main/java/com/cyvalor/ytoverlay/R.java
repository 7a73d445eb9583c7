package com.cyvalor.ytoverlay;

public final class R {
  private R() {}

}
