package uk.co.senab.photoview;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230734;
        public static final int activity_vertical_margin = 2131230743;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837779;
    }

    public static final class string {
        public static final int app_name = 2131099676;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296258;
        public static final int AppTheme = 2131296325;
    }
}
