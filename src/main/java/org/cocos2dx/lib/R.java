package org.cocos2dx.lib;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int done = 2131624012;
        public static final int go = 2131624024;
        public static final int next = 2131624175;
        public static final int search = 2131624182;
        public static final int send = 2131624184;

        private string() {
        }
    }
}
