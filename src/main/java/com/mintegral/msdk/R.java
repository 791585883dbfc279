package com.mintegral.msdk;

public final class R {
  public static final class drawable {
    public static final int mintegral_cm_backward = 2131231382;
    public static final int mintegral_cm_backward_disabled = 2131231383;
    public static final int mintegral_cm_backward_nor = 2131231384;
    public static final int mintegral_cm_backward_selected = 2131231385;
    public static final int mintegral_cm_end_animation = 2131231386;
    public static final int mintegral_cm_exits = 2131231387;
    public static final int mintegral_cm_exits_nor = 2131231388;
    public static final int mintegral_cm_exits_selected = 2131231389;
    public static final int mintegral_cm_forward = 2131231390;
    public static final int mintegral_cm_forward_disabled = 2131231391;
    public static final int mintegral_cm_forward_nor = 2131231392;
    public static final int mintegral_cm_forward_selected = 2131231393;
    public static final int mintegral_cm_head = 2131231394;
    public static final int mintegral_cm_highlight = 2131231395;
    public static final int mintegral_cm_progress = 2131231396;
    public static final int mintegral_cm_refresh = 2131231397;
    public static final int mintegral_cm_refresh_nor = 2131231398;
    public static final int mintegral_cm_refresh_selected = 2131231399;
    public static final int mintegral_cm_tail = 2131231400;
  }
}
