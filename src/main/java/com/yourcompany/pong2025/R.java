package com.yourcompany.pong2025;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int ball_color = 2131034145;
        public static int black = 2131034146;
        public static int glow_effect = 2131034207;
        public static int ic_launcher_background = 2131034210;
        public static int player1_color = 2131034867;
        public static int player2_color = 2131034868;
        public static int pong_background = 2131034869;
        public static int pong_net = 2131034870;
        public static int purple_200 = 2131034879;
        public static int purple_500 = 2131034880;
        public static int purple_700 = 2131034881;
        public static int teal_200 = 2131034894;
        public static int teal_700 = 2131034895;
        public static int text_color = 2131034896;
        public static int white = 2131034899;

    }
    public static final class dimen {
        private dimen() {}

        public static int navigation_bar_height = 2131100428;
        public static int safe_area_bottom = 2131100444;
        public static int safe_area_top = 2131100445;
        public static int status_bar_height = 2131100446;

    }
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 2131165329;
        public static int ic_launcher_foreground = 2131165330;

    }
    public static final class id {
        private id() {}
        public static int bottomBoundary = 2131230817;
        public static int gameContainer = 2131230924;
        public static int gameOverText = 2131230925;
        public static int player1Score = 2131231078;
        public static int player2Score = 2131231079;
        public static int scoreArea = 2131231100;
        public static int startMessageText = 2131231149;
        public static int timeText = 2131231190;

    }
    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }
    public static final class string {
        private string() {}

        public static int app_name = 2131689500;
        public static int game_over = 2131689524;
        public static int player1_score = 2131689633;
        public static int player1_wins = 2131689634;
        public static int player2_score = 2131689635;
        public static int player2_wins = 2131689636;
        public static int tap_to_play = 2131689644;
        public static int time_remaining = 2131689645;

    }
    public static final class style {
        private style() {}

        public static int Theme_Pong2025 = 2131755636;

    }
    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

    }
}
