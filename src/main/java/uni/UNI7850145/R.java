package uni.UNI7850145;

/**
 *  自动生成的资源文件（R.java），包含所有资源的引用。
 */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int icon = 2131165435;

        public static int splash = 2131165488;

        public static int splash_for_android11 = 2131165489;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131689786;
    }

    public static final class style {
        private style() {}

        public static int DCloudActivityTheme = 2131755174;

        public static int DCloudActivityWithSPlashTheme = 2131755175;

        public static int DCloudSplashTheme = 2131755176;

        public static int DCloudTranslucentTheme = 2131755179;
    }
}
