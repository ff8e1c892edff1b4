package com.fenlalio.lib_generatepicture;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f080103;

        private drawable() {
        }
    }

    public static final class id {
        public static final int webView = 0x7f090599;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_webiew = 0x7f0b015a;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f100026;

        private string() {
        }
    }
}
