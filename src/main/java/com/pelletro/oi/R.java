package com.pelletro.oi;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int imgSrc = 0x7f0401fe;
        public static final int showEnter = 0x7f0403a7;
        public static final int showImg = 0x7f0403a8;
        public static final int showSwitch = 0x7f0403af;
        public static final int t_color = 0x7f0403fb;
        public static final int t_effect = 0x7f0403fc;
        public static final int t_end = 0x7f0403fd;
        public static final int t_invalidate = 0x7f0403fe;
        public static final int t_size = 0x7f0403ff;
        public static final int t_start = 0x7f040400;
        public static final int t_strie = 0x7f040401;
        public static final int t_under = 0x7f040402;
        public static final int textcolor_detail = 0x7f040454;
        public static final int textcolor_name = 0x7f040455;
        public static final int textsize_detail = 0x7f040456;
        public static final int textsize_name = 0x7f040457;
        public static final int tintColor = 0x7f040471;
        public static final int viewDetail = 0x7f0404ac;
        public static final int viewName = 0x7f0404ae;

        private attr() {
        }
    }

    public static final class color {
        public static final int bgColor_overlay = 0x7f06004a;
        public static final int bgColor_overlay_black = 0x7f06004b;
        public static final int bgColor_svprogressdefaultview = 0x7f06004c;
        public static final int transform = 0x7f060189;

        private color() {
        }
    }

    public static final class drawable {
        public static final int chu_bac_transform = 0x7f0800c4;
        public static final int chu_border01 = 0x7f0800c5;
        public static final int chu_delete = 0x7f0800c6;
        public static final int chu_hor_lines = 0x7f0800c7;
        public static final int chu_more_three = 0x7f0800c8;
        public static final int chu_reward = 0x7f0800c9;
        public static final int chu_ver_lines = 0x7f0800ca;
        public static final int set_feedback = 0x7f08019e;
        public static final int set_go = 0x7f08019f;
        public static final int set_proli = 0x7f0801a0;
        public static final int set_server = 0x7f0801a1;
        public static final int set_set = 0x7f0801a2;
        public static final int set_update = 0x7f0801a3;
        public static final int set_white = 0x7f0801a4;

        private drawable() {
        }
    }

    public static final class id {
        public static final int changeIO = 0x7f0900d3;
        public static final int chu_recyle01_check01 = 0x7f0900dd;
        public static final int chu_recyle01_img1 = 0x7f0900de;
        public static final int chu_recyle01_img2 = 0x7f0900df;
        public static final int chu_recyle01_lin1 = 0x7f0900e0;
        public static final int chu_recyle01_t1 = 0x7f0900e1;
        public static final int chu_recyle01_t2 = 0x7f0900e2;
        public static final int chu_tips_lin01 = 0x7f0900e3;
        public static final int chu_tips_view = 0x7f0900e4;
        public static final int id_detail = 0x7f09018b;
        public static final int id_enter = 0x7f09018e;
        public static final int id_img = 0x7f090191;
        public static final int id_name = 0x7f09019c;
        public static final int id_switch = 0x7f0901a3;
        public static final int main = 0x7f090240;
        public static final int open = 0x7f0902a3;
        public static final int recyle_dialog01_avatar = 0x7f0902d8;
        public static final int recyle_dialog01_check01 = 0x7f0902d9;
        public static final int recyle_dialog01_lin1 = 0x7f0902da;
        public static final int recyle_dialog01_name = 0x7f0902db;
        public static final int rollcall = 0x7f0902f1;
        public static final int showpop_center_cancle = 0x7f09033a;
        public static final int showpop_center_input = 0x7f09033b;
        public static final int showpop_center_ok = 0x7f09033c;
        public static final int showpop_center_title = 0x7f09033d;
        public static final int tips_cancel = 0x7f090396;
        public static final int tips_content = 0x7f090397;
        public static final int tips_sure = 0x7f090399;
        public static final int tips_title = 0x7f09039a;
        public static final int workfinish = 0x7f090461;
        public static final int workstart = 0x7f090462;

        private id() {
        }
    }

    public static final class layout {
        public static final int chu_recyle01 = 0x7f0c0071;
        public static final int chu_showpop_center = 0x7f0c0072;
        public static final int chu_tips = 0x7f0c0073;
        public static final int recyle_dialog01 = 0x7f0c00f3;
        public static final int switchview = 0x7f0c00fa;

        private layout() {
        }
    }

    public static final class menu {
        public static final int samplelist = 0x7f0d0003;
        public static final int samplelist02 = 0x7f0d0004;

        private menu() {
        }
    }

    public static final class styleable {
        public static final int[] MySwitchView = {
                0x7f0401fe, 0x7f0403a7, 0x7f0403a8, 0x7f0403af, 0x7f040454, 0x7f040455, 0x7f040456, 0x7f040457, 0x7f040471, 0x7f0404ac, 0x7f0404ae
        };
        public static final int MySwitchView_imgSrc = 0;
        public static final int MySwitchView_showEnter = 1;
        public static final int MySwitchView_showImg = 2;
        public static final int MySwitchView_showSwitch = 3;
        public static final int MySwitchView_textcolor_detail = 4;
        public static final int MySwitchView_textcolor_name = 5;
        public static final int MySwitchView_textsize_detail = 6;
        public static final int MySwitchView_textsize_name = 7;
        public static final int MySwitchView_tintColor = 8;
        public static final int MySwitchView_viewDetail = 9;
        public static final int MySwitchView_viewName = 10;
        public static final int[] MyTextview01 = {
                0x7f0403fb, 0x7f0403fc, 0x7f0403fd, 0x7f0403fe, 0x7f0403ff, 0x7f040400, 0x7f040401, 0x7f040402
        };
        public static final int MyTextview01_t_color = 0;
        public static final int MyTextview01_t_effect = 1;
        public static final int MyTextview01_t_end = 2;
        public static final int MyTextview01_t_invalidate = 3;
        public static final int MyTextview01_t_size = 4;
        public static final int MyTextview01_t_start = 5;
        public static final int MyTextview01_t_strie = 6;
        public static final int MyTextview01_t_under = 7;

        private styleable() {
        }
    }
}
