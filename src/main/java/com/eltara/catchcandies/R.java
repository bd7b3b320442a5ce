package com.eltara.catchcandies;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f040002;
        public static final int padding_medium=0x7f040001;
        public static final int padding_small=0x7f040000;
    }
    public static final class drawable {
        public static final int bamboo_bend=0x7f020000;
        public static final int bamboo_straight=0x7f020001;
        public static final int big_a=0x7f020002;
        public static final int big_b1=0x7f020003;
        public static final int big_b2=0x7f020004;
        public static final int big_c=0x7f020005;
        public static final int blackhole=0x7f020006;
        public static final int blackhole_exit=0x7f020007;
        public static final int blueberry=0x7f020008;
        public static final int cactus_awake=0x7f020009;
        public static final int cactus_awake_to_sleep=0x7f02000a;
        public static final int cactus_fire=0x7f02000b;
        public static final int cactus_sleep_to_awake=0x7f02000c;
        public static final int candy_contact=0x7f02000d;
        public static final int cannon_completed=0x7f02000e;
        public static final int cannon_fill=0x7f02000f;
        public static final int cannon_shoot=0x7f020010;
        public static final int channel=0x7f020011;
        public static final int channelwithone=0x7f020012;
        public static final int chestnut1=0x7f020013;
        public static final int chestnut2=0x7f020014;
        public static final int chestnut3=0x7f020015;
        public static final int chilli1_a=0x7f020016;
        public static final int chilli1_b=0x7f020017;
        public static final int chilli2_a=0x7f020018;
        public static final int chilli2_b=0x7f020019;
        public static final int chilli3_a=0x7f02001a;
        public static final int chilli3_b=0x7f02001b;
        public static final int coin_a=0x7f02001c;
        public static final int coin_b1=0x7f02001d;
        public static final int coin_b2=0x7f02001e;
        public static final int coin_c=0x7f02001f;
        public static final int coin_destroy=0x7f020020;
        public static final int coin_normal=0x7f020021;
        public static final int coming_soon=0x7f020022;
        public static final int contact=0x7f020023;
        public static final int corn1_a=0x7f020024;
        public static final int corn1_b=0x7f020025;
        public static final int corn2_a=0x7f020026;
        public static final int corn2_b=0x7f020027;
        public static final int dm_arrows=0x7f020028;
        public static final int dm_featured_game=0x7f020029;
        public static final int dm_featureview_layout_admob_arraw=0x7f02002a;
        public static final int dm_featureview_layout_admob_bg=0x7f02002b;
        public static final int double_a=0x7f02002c;
        public static final int double_b1=0x7f02002d;
        public static final int double_b2=0x7f02002e;
        public static final int double_c=0x7f02002f;
        public static final int faild_monster=0x7f020030;
        public static final int fire_monster1=0x7f020031;
        public static final int fire_monster10=0x7f020032;
        public static final int fire_monster11=0x7f020033;
        public static final int fire_monster2=0x7f020034;
        public static final int fire_monster3=0x7f020035;
        public static final int fire_monster4=0x7f020036;
        public static final int fire_monster5=0x7f020037;
        public static final int fire_monster6=0x7f020038;
        public static final int fire_monster7=0x7f020039;
        public static final int fire_monster8=0x7f02003a;
        public static final int fire_monster9=0x7f02003b;
        public static final int game_end_star=0x7f02003c;
        public static final int grey_cloud=0x7f02003d;
        public static final int ic_action_search=0x7f02003e;
        public static final int ic_launcher=0x7f02003f;
        public static final int icon=0x7f020040;
        public static final int launch_icon=0x7f020041;
        public static final int level_cell_star=0x7f020042;
        public static final int level_unlock=0x7f020043;
        public static final int monster1=0x7f020044;
        public static final int monster1_eat1=0x7f020045;
        public static final int monster1_eat2=0x7f020046;
        public static final int monster1_sleep=0x7f020047;
        public static final int monster1_wakeup=0x7f020048;
        public static final int monster2=0x7f020049;
        public static final int monster2_eat1=0x7f02004a;
        public static final int monster2_eat2=0x7f02004b;
        public static final int monster2_sleep=0x7f02004c;
        public static final int monster2_wakeup=0x7f02004d;
        public static final int monster3=0x7f02004e;
        public static final int monster3_eat1=0x7f02004f;
        public static final int monster3_eat2=0x7f020050;
        public static final int monster3_sleep=0x7f020051;
        public static final int monster3_wakeup=0x7f020052;
        public static final int monster4=0x7f020053;
        public static final int monster4_eat1=0x7f020054;
        public static final int monster4_eat2=0x7f020055;
        public static final int monster4_sleep=0x7f020056;
        public static final int monster4_wakeup=0x7f020057;
        public static final int monster5=0x7f020058;
        public static final int monster5_eat1=0x7f020059;
        public static final int monster5_eat2=0x7f02005a;
        public static final int monster5_sleep=0x7f02005b;
        public static final int monster5_wakeup=0x7f02005c;
        public static final int monster6=0x7f02005d;
        public static final int nut=0x7f02005e;
        public static final int play_monster=0x7f02005f;
        public static final int prop_unlock_monster=0x7f020060;
        public static final int radish_bend=0x7f020061;
        public static final int radish_bottom=0x7f020062;
        public static final int radish_middle=0x7f020063;
        public static final int radish_top=0x7f020064;
        public static final int score_a=0x7f020065;
        public static final int score_b1=0x7f020066;
        public static final int score_b2=0x7f020067;
        public static final int score_c=0x7f020068;
        public static final int scorebar_star=0x7f020069;
        public static final int speed_a=0x7f02006a;
        public static final int speed_b1=0x7f02006b;
        public static final int speed_b2=0x7f02006c;
        public static final int speed_c=0x7f02006d;
        public static final int strawberry=0x7f02006e;
        public static final int target_destroy_item=0x7f02006f;
        public static final int target_fruit=0x7f020070;
        public static final int target_leadin_bear=0x7f020071;
        public static final int target_leadin_cat=0x7f020072;
        public static final int target_leadin_deer=0x7f020073;
        public static final int target_leadin_giraffe=0x7f020074;
        public static final int target_leadin_rabbit=0x7f020075;
        public static final int target_lightup=0x7f020076;
        public static final int target_score=0x7f020077;
        public static final int teach_cannon_fire=0x7f020078;
        public static final int victory_monster=0x7f020079;
    }
    public static final class id {
        public static final int ad_view_start=0x7f080000;
        public static final int dm_moregames_linelayout=0x7f080008;
        public static final int dm_moregames_title=0x7f08000a;
        public static final int dm_moregames_webview=0x7f08000b;
        public static final int download_image=0x7f080005;
        public static final int feature_companyname=0x7f080004;
        public static final int feature_gamename=0x7f080003;
        public static final int feature_image=0x7f080002;
        public static final int feature_pic=0x7f080006;
        public static final int featurebar=0x7f080001;
        public static final int featureview=0x7f080013;
        public static final int featureview1=0x7f08000d;
        public static final int featureview2=0x7f08000e;
        public static final int featureview_horizontal=0x7f08000c;
        public static final int location=0x7f080007;
        public static final int menu_settings=0x7f080014;
        public static final int moregames=0x7f08000f;
        public static final int moregames_layout=0x7f080011;
        public static final int show_all=0x7f080010;
        public static final int show_next=0x7f080012;
        public static final int title=0x7f080009;
    }
    public static final class layout {
        public static final int activity_peggle=0x7f030000;
        public static final int dm_admob_layout=0x7f030001;
        public static final int dm_featureview_layout=0x7f030002;
        public static final int dm_featureview_layout_admob=0x7f030003;
        public static final int dm_featureview_layout_icon=0x7f030004;
        public static final int dm_moregames_layout=0x7f030005;
        public static final int example_dialog=0x7f030006;
        public static final int gamecenter_main=0x7f030007;
        public static final int my_featureview_layout=0x7f030008;
    }
    public static final class menu {
        public static final int activity_peggle=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int filter_title_viewplatform=0x7f050006;
        public static final int game_id=0x7f050005;
        public static final int game_name=0x7f050004;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_peggle=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
