package rb.exit.myexitviewlibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class anim {
        public static final int exit_slide_in_left = 2130771997;
        public static final int exit_slide_in_right = 2130771998;
        public static final int exit_slide_out_left = 2130771999;
        public static final int exit_slide_out_right = 2130772000;

        private anim() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099703;
        public static final int colorPrimary = 2131099706;
        public static final int colorPrimaryDark = 2131099707;
        public static final int exit_background_color = 2131099778;
        public static final int exit_black = 2131099779;
        public static final int exit_dialog_bg_color = 2131099783;
        public static final int exit_dialog_button_normal_color = 2131099784;
        public static final int exit_dialog_button_press_color = 2131099785;
        public static final int exit_dialog_button_text_color = 2131099786;
        public static final int exit_dialog_button_text_select_color = 2131099787;
        public static final int exit_dialog_header_color = 2131099788;
        public static final int exit_dialog_message_color = 2131099789;
        public static final int exit_gray = 2131099790;
        public static final int exit_header_text_color = 2131099791;
        /**
         * 黑色主题
         */
        public static final int exit_home_static_app_bg_black = 2131099792;
        /**
         * 白色主题
         */
        public static final int exit_home_static_app_bg_white = 2131099793;
        public static final int exit_home_static_app_select_color = 2131099794;
        public static final int exit_no_text_color = 2131099798;
        public static final int exit_no_text_select_color = 2131099799;
        public static final int exit_text_color = 2131099800;
        public static final int exit_text_select_color = 2131099801;
        public static final int exit_transparent = 2131099802;
        public static final int exit_white = 2131099803;
        public static final int exit_yes_text_color = 2131099804;
        public static final int exit_yes_text_select_color = 2131099805;

        private color() {
        }
    }

    public static final class dimen {
        public static final int exit_home_static_app_icon_height = 2131165993;
        public static final int exit_home_static_app_icon_width = 2131165994;
        public static final int exit_home_static_item_height = 2131165995;
        public static final int exit_static_app_icon_height = 2131165996;
        public static final int exit_static_app_icon_width = 2131165997;
        public static final int exit_static_item_height = 2131165998;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int exit_ad_info = 2131230897;
        public static final int exit_ad_info_exit = 2131230898;
        public static final int exit_app_no_text_selector = 2131230899;
        public static final int exit_app_text_selector = 2131230900;
        public static final int exit_bg = 2131230901;
        public static final int exit_border = 2131230902;
        public static final int exit_border_shadow = 2131230903;
        public static final int exit_dialog_background = 2131230907;
        public static final int exit_dialog_button_normal = 2131230908;
        public static final int exit_dialog_button_press = 2131230909;
        public static final int exit_dialog_button_selector = 2131230910;
        public static final int exit_dialog_button_text_selector = 2131230911;
        public static final int exit_home_static_app_bg_normal = 2131230912;
        public static final int exit_home_static_app_bg_press = 2131230913;
        public static final int exit_home_static_app_bg_selector = 2131230914;
        public static final int exit_sample_loading = 2131230918;
        public static final int exit_text_selector = 2131230919;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_exit_app_layout_1 = 2131361873;
        public static final int app_exit_app_layout_2 = 2131361874;
        public static final int app_exit_app_layout_3 = 2131361875;
        public static final int app_exit_app_layout_4 = 2131361876;
        public static final int app_exit_img_icon_1 = 2131361879;
        public static final int app_exit_img_icon_2 = 2131361880;
        public static final int app_exit_img_icon_3 = 2131361881;
        public static final int app_exit_img_icon_4 = 2131361882;
        public static final int app_exit_layout = 2131361883;
        public static final int app_exit_lbl_footer = 2131361884;
        public static final int app_exit_lbl_header = 2131361885;
        public static final int app_exit_lbl_header_exit = 2131361886;
        public static final int app_exit_list_layout = 2131361889;
        public static final int app_exit_middle_layout = 2131361890;
        public static final int app_exit_txt_app_name_1 = 2131361892;
        public static final int app_exit_txt_app_name_2 = 2131361893;
        public static final int app_exit_txt_app_name_3 = 2131361894;
        public static final int app_exit_txt_app_name_4 = 2131361895;
        public static final int dialog_conform_btn_no = 2131361952;
        public static final int dialog_conform_btn_yes = 2131361953;
        public static final int dialog_conform_button_layout = 2131361954;
        public static final int dialog_conform_header_layout = 2131361955;
        public static final int dialog_conform_main_layout = 2131361956;
        public static final int dialog_conform_message_layout = 2131361957;
        public static final int dialog_conform_txt_header = 2131361958;
        public static final int dialog_conform_txt_message = 2131361959;

        /**
         * 退出广告页面的标头
         */
        public static final int exit_static_ad_lbl = 2131361987;
        public static final int home_static_layout = 2131362009;
        public static final int homestatic_app_layout_1 = 2131362010;
        public static final int homestatic_app_layout_2 = 2131362011;
        public static final int homestatic_app_layout_3 = 2131362012;
        public static final int homestatic_app_layout_4 = 2131362013;
        public static final int homestatic_footer_layout = 2131362014;
        public static final int homestatic_header_layout = 2131362015;
        public static final int homestatic_img_footer = 2131362016;
        public static final int homestatic_img_icon_1 = 2131362017;
        public static final int homestatic_img_icon_2 = 2131362018;
        public static final int homestatic_img_icon_3 = 2131362019;
        public static final int homestatic_img_icon_4 = 2131362020;
        public static final int homestatic_lbl_footer = 2131362021;
        public static final int homestatic_lbl_header = 2131362022;
        public static final int homestatic_main_layout = 2131362023;
        public static final int homestatic_middle_layout = 2131362024;
        public static final int homestatic_txt_app_name_1 = 2131362025;
        public static final int homestatic_txt_app_name_2 = 2131362026;
        public static final int homestatic_txt_app_name_3 = 2131362027;
        public static final int homestatic_txt_app_name_4 = 2131362028;

        private id() {
        }
    }

    public static final class layout {
        public static final int exit_applink_layout = 2131558460;
        public static final int exit_dialog_rate = 2131558461;
        public static final int exit_layout = 2131558462;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755041;
        public static final int exit_ads_footer = 2131755072;
        public static final int exit_ads_heder = 2131755073;
        public static final int exit_tips_quit = 2131755074;

        private string() {
        }
    }

    public static final class style {
        public static final int TransparentBackground_Exit = 2131820937;

        private style() {
        }
    }
}
