package com.lib.fenlalio_updateapp;

  public final class R
  {
    private R()
    {
    }
  }
