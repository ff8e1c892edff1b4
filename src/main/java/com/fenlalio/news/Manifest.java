package com.fenlalio.news;

/* Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission that senders must hold to reach MainActivity's broadcast receiver.
         */
        public static final String news = "getui.permission.GetuiService.com.fenlalio.news";
    }
}
