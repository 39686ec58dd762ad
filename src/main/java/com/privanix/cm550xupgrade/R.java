package com.privanix.cm550xupgrade;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int Get_data=0x7f08000d;
        public static final int Print=0x7f080005;
        public static final int action_settings=0x7f080015;
        public static final int bt_Backspace=0x7f080013;
        public static final int bt_auto=0x7f08000b;
        public static final int bt_chazhi_max=0x7f080012;
        public static final int bt_cls=0x7f08000c;
        public static final int bt_hotmode=0x7f080008;
        public static final int bt_psamsend=0x7f08000a;
        public static final int bt_setheight=0x7f08000f;
        public static final int bt_setheightmode=0x7f080010;
        public static final int bt_stm=0x7f080006;
        public static final int bt_ver=0x7f080009;
        public static final int editSetText=0x7f080014;
        public static final int editText1=0x7f080001;
        public static final int linearLayout1=0x7f080000;
        public static final int linearLayout2=0x7f080002;
        public static final int linearLayout3=0x7f080003;
        public static final int linearLayout4=0x7f08000e;
        public static final int linearLayout5=0x7f080011;
        public static final int linearLayout6=0x7f080007;
        public static final int textView1=0x7f080004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
        public static final int stm32_dialog_up_msg=0x7f050004;
        public static final int stm32_dialog_up_title=0x7f050003;
        public static final int stm32_dialog_ver_msg=0x7f050006;
        public static final int stm32_dialog_ver_title=0x7f050005;
        public static final int stm32_result_ok=0x7f05000a;
        public static final int stm32_title=0x7f050007;
        public static final int stm32_upprgade=0x7f050008;
        public static final int stm32_version=0x7f050009;
        public static final int stm3d_result_failed=0x7f05000b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
