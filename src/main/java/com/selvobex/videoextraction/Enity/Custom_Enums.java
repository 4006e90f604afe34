/*
 * Holds the fixed list of Set page rows, each pairing an icon resource with its label text.
 */
package com.selvobex.videoextraction.Enity;

import com.pelletro.oi.R;

public class Custom_Enums {

    /**
     * The rows of the Set page, in the order that its click cases 0 to 6 expect.
     */
    public enum Set_Enity {
        /**
         * Declaration order sets ordinal(): FEEDBACK is 0 and SET is 6, so inserting or moving a
         * constant changes which case a row triggers.
         */
        FEEDBACK(R.drawable.set_feedback, "意见反馈"),
        UPDATE(R.drawable.set_update, "检查更新"),
        PRIVACY(R.drawable.set_proli, "隐私政策"),
        SERVER(R.drawable.set_server, "服务协议"),
        SHARE_LIST(R.drawable.set_white, "个人信息收集清单"),
        SHARE_SDK(R.drawable.set_white, "第三方信息共享清单"),
        SET(R.drawable.set_set, "设置");

        private final int imgs;
        private final String t1;

        Set_Enity(int imgs, String t1) {
            this.imgs = imgs;
            this.t1 = t1;
        }

        public int getImgs() {
            return imgs;
        }

        public String getT1() {
            return t1;
        }
    }
}
