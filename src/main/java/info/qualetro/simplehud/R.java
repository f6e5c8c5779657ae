package info.qualetro.simplehud;

public final class R {

    public static final class anim {
        public static final int progressbar=0x7f040006;
    }

    public static final class drawable {
        public static final int progressbar=0x7f02004d;
        public static final int simplehud_bg=0x7f02005f;
        public static final int simplehud_error=0x7f020060;
        public static final int simplehud_info=0x7f020061;
        public static final int simplehud_spinner=0x7f020062;
        public static final int simplehud_success=0x7f020063;
    }

    public static final class id {
        public static final int progress=0x7f0b009e;
        public static final int simplehud_image=0x7f0b00a4;
        public static final int simplehud_message=0x7f0b00a5;
    }

    public static final class layout {
        public static final int simplehud=0x7f03002b;
    }

    public static final class string {
        public static final int app_name=0x7f0d0013;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f0e00ed;

        public static final int SimpleHUD=0x7f0e0075;
    }
}
