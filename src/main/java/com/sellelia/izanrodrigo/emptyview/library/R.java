package com.sellelia.izanrodrigo.emptyview.library;

/**
 * Resources ids
 */
public final class R {
    private R() {
    }

    ;

    public static final class attr {
        public static final int emptyLayout = 0x7f0100f9;
        public static final int emptyText = 0x7f0100ec;
        public static final int errorLayout = 0x7f0100fa;
        public static final int errorText = 0x7f0100ed;
        public static final int fadeAnimation = 0x7f0100e9;
        public static final int loadingLayout = 0x7f0100fb;
        public static final int textPadding = 0x7f0100ea;
        public static final int textSizeSP = 0x7f0100eb;

        private attr() {
        }

    }

    public static final class drawable {
        public static final int weixx_button_bg = 0x7f02031a;
        public static final int weixx_button_bg_f = 0x7f02031b;
        public static final int weixx_button_selector = 0x7f02031c;

        private drawable() {
        }

    }

    public static final class id {
        public static final int emptyView_errorText = 0x7f10019f;
        public static final int emptyView_retryButton = 0x7f1001a0;

        private id() {
        }

    }

    public static final class layout {
        public static final int default_error = 0x7f04005d;
        public static final int default_loading = 0x7f04005e;
        public static final int default_text = 0x7f04005f;

        private layout() {
        }

        ;
    }

    public static final class string {
        public static final int empty = 0x7f090134;
        public static final int error = 0x7f090135;
        public static final int retry = 0x7f090136;

        private string() {
        }

        ;
    }

    public static final class styleable {
        public static final int BaseEmptyView_fadeAnimation = 0;
        public static final int BasicEmptyView_emptyText = 2;
        public static final int BasicEmptyView_errorText = 3;
        public static final int BasicEmptyView_textPadding = 0;
        public static final int BasicEmptyView_textSizeSP = 1;
        public static final int CustomEmptyView_emptyLayout = 0;
        public static final int CustomEmptyView_errorLayout = 1;
        public static final int CustomEmptyView_loadingLayout = 2;
        public static final int[] BaseEmptyView = {0x7f0100e9};
        public static final int[] BasicEmptyView = {0x7f0100ea, 0x7f0100eb, 0x7f0100ec, 0x7f0100ed};
        public static final int[] CustomEmptyView = {0x7f0100f9, 0x7f0100fa, 0x7f0100fb};

        private styleable() {
        }

    }
}
