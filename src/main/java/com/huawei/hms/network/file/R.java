package com.huawei.hms.network.file;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int huawei_module_network_services = 0x7f030000;

        private array() {
        }
    }

    public static final class string {
        public static final int networkkit_httpdns_domain = 0x7f12017b;

        public static final int spec_ip_0 = 0x7f120208;

        public static final int spec_ip_1 = 0x7f120209;

        public static final int spec_ip_2 = 0x7f12020a;

        private string() {
        }
    }
}
