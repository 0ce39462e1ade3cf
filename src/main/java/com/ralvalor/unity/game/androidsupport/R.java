package com.ralvalor.unity.game.androidsupport;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2131492892;

    private string() {}
  }

  public static final class layout {
    public static final int testactivity = 2131361887;

    private layout() {}
  }

  public static final class id {
    public static final int ShowAD = 2131165190;
    public static final int textView2 = 2131165441;

    private id() {}
  }
}
