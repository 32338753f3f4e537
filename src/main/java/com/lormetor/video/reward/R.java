package com.lormetor.video.reward;

public final class R
{

    public static final class attr
    {

        public static final int adSize = 2130772053;
        public static final int adSizes = 2130772054;
        public static final int adUnitId = 2130772055;
        public static final int buttonSize = 2130772532;
        public static final int circleCrop = 2130772357;
        public static final int colorScheme = 2130772533;
        public static final int imageAspectRatio = 2130772356;
        public static final int imageAspectRatioAdjust = 2130772355;
        public static final int scopeUris = 2130772534;
    }

    public static final class color
    {

        public static final int common_google_signin_btn_text_dark = 2131624098;
        public static final int common_google_signin_btn_text_dark_default = 2131623991;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623992;
        public static final int common_google_signin_btn_text_dark_focused = 2131623993;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623994;
        public static final int common_google_signin_btn_text_light = 2131624099;
        public static final int common_google_signin_btn_text_light_default = 2131623995;
        public static final int common_google_signin_btn_text_light_disabled = 2131623996;
        public static final int common_google_signin_btn_text_light_focused = 2131623997;
        public static final int common_google_signin_btn_text_light_pressed = 2131623998;
    }

    public static final class drawable
    {

        public static final int common_full_open_on_phone = 2130837698;
        public static final int common_google_signin_btn_icon_dark = 2130837699;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837700;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837701;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837702;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837703;
        public static final int common_google_signin_btn_icon_light = 2130837704;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837705;
        public static final int common_google_signin_btn_icon_light_focused = 2130837706;
        public static final int common_google_signin_btn_icon_light_normal = 2130837707;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837708;
        public static final int common_google_signin_btn_text_dark = 2130837709;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837710;
        public static final int common_google_signin_btn_text_dark_focused = 2130837711;
        public static final int common_google_signin_btn_text_dark_normal = 2130837712;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837713;
        public static final int common_google_signin_btn_text_light = 2130837714;
        public static final int common_google_signin_btn_text_light_disabled = 2130837715;
        public static final int common_google_signin_btn_text_light_focused = 2130837716;
        public static final int common_google_signin_btn_text_light_normal = 2130837717;
        public static final int common_google_signin_btn_text_light_pressed = 2130837718;
        public static final int common_ic_googleplayservices = 2130837719;
    }

    public static final class id
    {

        public static final int adjust_height = 2131689577;
        public static final int adjust_width = 2131689578;
        public static final int auto = 2131689534;
        public static final int dark = 2131689604;
        public static final int icon_only = 2131689601;
        public static final int light = 2131689605;
        public static final int none = 2131689508;
        public static final int standard = 2131689602;
        public static final int wide = 2131689603;
    }

    public static final class integer
    {

        public static final int google_play_services_version = 2131558408;
    }

    public static final class string
    {

        public static final int accept = 2131296888;
        public static final int common_google_play_services_enable_button = 2131296334;
        public static final int common_google_play_services_enable_text = 2131296335;
        public static final int common_google_play_services_enable_title = 2131296336;
        public static final int common_google_play_services_install_button = 2131296337;
        public static final int common_google_play_services_install_text_phone = 2131296338;
        public static final int common_google_play_services_install_text_tablet = 2131296339;
        public static final int common_google_play_services_install_title = 2131296340;
        public static final int common_google_play_services_notification_ticker = 2131296341;
        public static final int common_google_play_services_unknown_issue = 2131296342;
        public static final int common_google_play_services_unsupported_text = 2131296343;
        public static final int common_google_play_services_unsupported_title = 2131296344;
        public static final int common_google_play_services_update_button = 2131296345;
        public static final int common_google_play_services_update_text = 2131296346;
        public static final int common_google_play_services_update_title = 2131296347;
        public static final int common_google_play_services_updating_text = 2131296348;
        public static final int common_google_play_services_updating_title = 2131296349;
        public static final int common_google_play_services_wear_update_text = 2131296350;
        public static final int common_open_on_phone = 2131296351;
        public static final int common_signin_button_text = 2131296352;
        public static final int common_signin_button_text_long = 2131296353;
        public static final int create_calendar_message = 2131296896;
        public static final int create_calendar_title = 2131296897;
        public static final int debug_menu_ad_information = 2131296910;
        public static final int debug_menu_creative_preview = 2131296911;
        public static final int debug_menu_title = 2131296912;
        public static final int debug_menu_troubleshooting = 2131296913;
        public static final int decline = 2131296914;
        public static final int store_picture_message = 2131296944;
        public static final int store_picture_title = 2131296945;
    }

    public static final class styleable
    {

        public static final int AdsAttrs[] = {
            2130772053, 2130772054, 2130772055
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView[] = {
            2130772355, 2130772356, 2130772357
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton[] = {
            2130772532, 2130772533, 2130772534
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style
    {

        public static final int Theme_IAPTheme = 2131427717;
    }

}
