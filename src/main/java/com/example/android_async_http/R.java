package com.example.android_async_http;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 2131230979;
    }

    public static final class string {
        private string() {}

        public static final int action_settings = 2131755039;
        public static final int app_name = 2131755046;
        public static final int hello_world = 2131755075;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131820553;
        public static final int AppTheme = 2131820554;
    }

    public static final class id {
        private id() {}

        public static final int action_settings = 2131296310;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131427409;
    }

    public static final class menu {
        private menu() {}

        public static final int main = 2131492864;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131165258;
        public static final int activity_vertical_margin = 2131165259;
    }
}
