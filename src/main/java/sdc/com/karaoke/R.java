package sdc.com.karaoke;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int actionbar_textcolor = 2131034116;
        public static final int blue = 2131034112;
        public static final int color_main = 2131034115;
        public static final int holo_blue_dark = 2131034114;
        public static final int holo_blue_light = 2131034113;
    }

    public static final class dimen {
        public static final int button_48 = 2131099661;
        public static final int button_width = 2131099648;
        public static final int button_width_2button = 2131099656;
        public static final int expand_date_width = 2131099654;
        public static final int font_size_normal = 2131099658;
        public static final int font_size_of_button = 2131099652;
        public static final int font_size_of_first_col = 2131099651;
        public static final int font_size_of_title = 2131099650;
        public static final int font_size_viewdata = 2131099659;
        public static final int input_layout_height = 2131099662;
        public static final int item_dog_breed = 2131099663;
        public static final int min_width_first_text_col = 2131099653;
        public static final int padding_child_item = 2131099655;
        public static final int tabhostcontentpadding = 2131099649;
        public static final int title_height = 2131099657;
        public static final int txt_paddingLeft = 2131099660;
    }

    public static final class drawable {
        public static final int actionbar_background = 2130837504;
        public static final int bg_line_holizontal = 2130837506;
        public static final int bg_line_holizontal_repeat = 2130837507;
        public static final int bg_line_vertical = 2130837508;
        public static final int bg_line_vertical_repeat = 2130837509;
        public static final int checkbox_selector = 2130837505;
        public static final int drawer_shadow = 2130837510;
        public static final int ic_action_important = 2130837511;
        public static final int ic_action_not_important = 2130837512;
        public static final int ic_drawer = 2130837513;
        public static final int ic_launcher = 2130837514;
        public static final int ic_music_note = 2130837515;
        public static final int ic_search = 2130837516;
        public static final int ic_star_on = 2130837517;
        public static final int list_background = 2130837518;
        public static final int pressed_action = 2130837519;
        public static final int pressed_holo_dark = 2130837520;
        public static final int splash_ast = 2130837521;
        public static final int splash_se = 2130837522;
    }

    public static final class id {
        public static final int cb_favourite = 2131296265;
        public static final int container = 2131296295;
        public static final int drawer_layout = 2131296294;
        public static final int edt_search = 2131296286;
        public static final int empty_view = 2131296298;
        public static final int en_ru_item = 2131296303;
        public static final int group_btn = 2131296281;
        public static final int imageView = 2131296297;
        public static final int img_byauthor = 2131296274;
        public static final int img_byname = 2131296271;
        public static final int imv_close_search = 2131296283;
        public static final int imv_nav = 2131296258;
        public static final int imv_search = 2131296282;
        public static final int kr_item = 2131296304;
        public static final int kz_item = 2131296305;
        public static final int ln_all_tracks = 2131296266;
        public static final int ln_byauthor = 2131296273;
        public static final int ln_byname = 2131296270;
        public static final int ln_code = 2131296260;
        public static final int ln_favorites = 2131296269;
        public static final int ln_foreign = 2131296268;
        public static final int ln_russian = 2131296267;
        public static final int lvListSong = 2131296257;
        public static final int menu_item_locales = 2131296302;
        public static final int menu_item_search = 2131296299;
        public static final int menu_item_sort_by_author = 2131296301;
        public static final int menu_item_sort_by_name = 2131296300;
        public static final int music_note = 2131296293;
        public static final int navigation_drawer = 2131296296;
        public static final int negative_button = 2131296289;
        public static final int positive_button = 2131296288;
        public static final int progressBar = 2131296284;
        public static final int share_button = 2131296290;
        public static final int sliding = 2131296256;
        public static final int textView = 2131296287;
        public static final int text_search = 2131296292;
        public static final int three_line = 2131296280;
        public static final int tv_byauthor = 2131296275;
        public static final int tv_byname = 2131296272;
        public static final int tv_dt_author = 2131296278;
        public static final int tv_dt_song_code = 2131296276;
        public static final int tv_dt_song_lyric = 2131296279;
        public static final int tv_dt_song_name = 2131296277;
        public static final int tv_nav = 2131296259;
        public static final int tv_title_bar = 2131296285;
        public static final int tv_track_author = 2131296264;
        public static final int tv_track_code = 2131296261;
        public static final int tv_track_favorite = 2131296291;
        public static final int tv_track_mp3code = 2131296262;
        public static final int tv_track_name = 2131296263;
    }

    public static final class layout {
        public static final int activity_splash = 2130903041;
        public static final int feedback_dialog = 2130903040;
        public static final int fragment_navigation_drawer = 2130903042;
        public static final int item_track = 2130903043;
        public static final int main = 2130903044;
        public static final int nav_drawer_item = 2130903045;
        public static final int navigation_drawer_footer = 2130903046;
        public static final int songs_list_fragment = 2130903047;
    }

    public static final class menu {
        public static final int list_menu = 2131361792;
        public static final int main_menu = 2131361793;
    }

    public static final class raw {
        public static final int one = 2130968576;
        public static final int post_form = 2130968577;
        public static final int two = 2130968578;
    }

    public static final class string {
        public static final int Tips = 2131165202;
        public static final int all_tracks = 2131165187;
        public static final int app_name = 2131165184;
        public static final int default_languages = 2131165185;
        public static final int default_locales = 2131165186;
        public static final int en_ru = 2131165199;
        public static final int favorites = 2131165188;
        public static final int find_song_text = 2131165203;
        public static final int kazakhstan = 2131165201;
        public static final int kr = 2131165200;
        public static final int navigation_drawer_close = 2131165190;
        public static final int navigation_drawer_open = 2131165189;
        public static final int onback_message = 2131165204;
        public static final int rate = 2131165205;
        public static final int rate_message = 2131165206;
        public static final int rate_negative = 2131165208;
        public static final int rate_positive = 2131165207;
        public static final int rate_share = 2131165209;
        public static final int search_hint = 2131165191;
        public static final int share_subject = 2131165212;
        public static final int share_text = 2131165213;
        public static final int shareit_subject = 2131165210;
        public static final int shareit_text = 2131165211;
        public static final int sort_by_author_desc_hint = 2131165195;
        public static final int sort_by_author_hint = 2131165193;
        public static final int sort_by_name_desc_hint = 2131165194;
        public static final int sort_by_name_hint = 2131165192;
        public static final int loading = 2131165196;
        public static final int nodata = 2131165197;
        public static final int languages = 2131165198;
        public static final int limit_alert_message = 2131165215;
        public static final int limit_alert_positive_btn = 2131165216;
        public static final int limit_alert_title = 2131165214;
    }

    public static final class style {
        public static final int Fill_Fill = 2131230724;
        public static final int Fill_Wrap = 2131230723;
        public static final int MyTheme = 2131230731;
        public static final int MyTheme_ActionBar = 2131230732;
        public static final int MyTheme_ActionBar_TitleTextStyle = 2131230733;
        public static final int Wrap_Fill = 2131230722;
        public static final int Wrap_Wrap = 2131230720;
        public static final int bottom_line = 2131230730;
        public static final int button32 = 2131230726;
        public static final int button48 = 2131230725;
        public static final int full_screen_theme = 2131230721;
        public static final int left_line = 2131230727;
        public static final int right_line = 2131230728;
        public static final int top_line = 2131230729;
    }
}
