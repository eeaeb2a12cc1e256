package com.norririx.MoveStation_Android;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
