package com.shockwave.pdfium;

public final class R {

  private R() {
  }

  public static final class attr {
    public static final int font = 2130968825;
    public static final int fontProviderAuthority = 2130968827;
    public static final int fontProviderCerts = 2130968828;
    public static final int fontProviderFetchStrategy = 2130968829;
    public static final int fontProviderFetchTimeout = 2130968830;
    public static final int fontProviderPackage = 2130968831;
    public static final int fontProviderQuery = 2130968832;
    public static final int fontStyle = 2130968833;
    public static final int fontWeight = 2130968835;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131099813;
    public static final int notification_icon_bg_color = 2131099814;
    public static final int notification_material_background_media_default_color = 2131099815;
    public static final int primary_text_default_material_dark = 2131099860;
    public static final int ripple_material_light = 2131099865;
    public static final int secondary_text_default_material_dark = 2131099876;
    public static final int secondary_text_default_material_light = 2131099877;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165280;
    public static final int compat_button_inset_vertical_material = 2131165281;
    public static final int compat_button_padding_horizontal_material = 2131165282;
    public static final int compat_button_padding_vertical_material = 2131165283;
    public static final int compat_control_corner_material = 2131165284;
    public static final int notification_action_icon_size = 2131165464;
    public static final int notification_action_text_size = 2131165465;
    public static final int notification_big_circle_margin = 2131165466;
    public static final int notification_content_margin_start = 2131165467;
    public static final int notification_large_icon_height = 2131165468;
    public static final int notification_large_icon_width = 2131165469;
    public static final int notification_main_column_padding_top = 2131165470;
    public static final int notification_media_narrow_margin = 2131165471;
    public static final int notification_right_icon_size = 2131165472;
    public static final int notification_right_side_padding_top = 2131165473;
    public static final int notification_small_icon_background_padding = 2131165474;
    public static final int notification_small_icon_size_as_large = 2131165475;
    public static final int notification_subtext_size = 2131165476;
    public static final int notification_top_pad = 2131165477;
    public static final int notification_top_pad_large_text = 2131165478;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 2131230957;
    public static final int notification_bg = 2131230958;
    public static final int notification_bg_low = 2131230959;
    public static final int notification_bg_low_normal = 2131230960;
    public static final int notification_bg_low_pressed = 2131230961;
    public static final int notification_bg_normal = 2131230962;
    public static final int notification_bg_normal_pressed = 2131230963;
    public static final int notification_icon_background = 2131230964;
    public static final int notification_template_icon_bg = 2131230965;
    public static final int notification_template_icon_low_bg = 2131230966;
    public static final int notification_tile_bg = 2131230967;
    public static final int notify_panel_notification_icon_bg = 2131230968;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action0 = 2131296324;
    public static final int action_container = 2131296332;
    public static final int action_divider = 2131296334;
    public static final int action_image = 2131296335;
    public static final int action_text = 2131296341;
    public static final int actions = 2131296342;
    public static final int async = 2131296359;
    public static final int blocking = 2131296373;
    public static final int cancel_action = 2131296436;
    public static final int chronometer = 2131296516;
    public static final int end_padder = 2131296653;
    public static final int forever = 2131296704;
    public static final int icon = 2131296823;
    public static final int icon_group = 2131296824;
    public static final int info = 2131296863;
    public static final int italic = 2131296880;
    public static final int line1 = 2131296964;
    public static final int line3 = 2131296965;
    public static final int media_actions = 2131297020;
    public static final int normal = 2131297112;
    public static final int notification_background = 2131297113;
    public static final int notification_main_column = 2131297114;
    public static final int notification_main_column_container = 2131297115;
    public static final int right_icon = 2131297193;
    public static final int right_side = 2131297194;
    public static final int status_bar_latest_event_content = 2131297331;
    public static final int text = 2131297403;
    public static final int text2 = 2131297404;
    public static final int time = 2131297423;
    public static final int title = 2131297425;

    private id() {
    }
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 2131361796;
    public static final int status_bar_notification_info_maxnum = 2131361806;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 2131493102;
    public static final int notification_action_tombstone = 2131493103;
    public static final int notification_media_action = 2131493104;
    public static final int notification_media_cancel_action = 2131493105;
    public static final int notification_template_big_media = 2131493106;
    public static final int notification_template_big_media_custom = 2131493107;
    public static final int notification_template_big_media_narrow = 2131493108;
    public static final int notification_template_big_media_narrow_custom = 2131493109;
    public static final int notification_template_custom_big = 2131493110;
    public static final int notification_template_icon_group = 2131493111;
    public static final int notification_template_lines_media = 2131493112;
    public static final int notification_template_media = 2131493113;
    public static final int notification_template_media_custom = 2131493114;
    public static final int notification_template_part_chronometer = 2131493115;
    public static final int notification_template_part_time = 2131493116;

    private layout() {
    }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131755298;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131820851;
    public static final int TextAppearance_Compat_Notification_Info = 2131820852;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131820853;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820854;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820855;
    public static final int TextAppearance_Compat_Notification_Media = 2131820856;
    public static final int TextAppearance_Compat_Notification_Time = 2131820857;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131820858;
    public static final int TextAppearance_Compat_Notification_Title = 2131820859;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131820860;
    public static final int Widget_Compat_NotificationActionContainer = 2131821032;
    public static final int Widget_Compat_NotificationActionText = 2131821033;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FontFamily = { 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832 };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968825, 2130968833, 2130968834, 2130968835, 2130969305 };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    private styleable() {
    }
  }
}
