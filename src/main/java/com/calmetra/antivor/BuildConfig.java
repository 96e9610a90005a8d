package com.calmetra.antivor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
