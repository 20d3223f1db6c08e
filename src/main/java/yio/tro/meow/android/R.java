package yio.tro.meow.android;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_background_color = 0x7f020004;
    }

    public static final class drawable {
        private drawable() {}

        public static int background = 0x7f040000;
        public static int free = 0x7f040003;
        public static int icon_free = 0x7f04000a;
        public static int icon_pro = 0x7f04000b;
        public static int pro = 0x7f040019;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f080001;
    }

    public static final class style {
        private style() {}

        public static int GdxTheme = 0x7f090000;
    }
}
