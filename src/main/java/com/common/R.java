package com.common;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0f002d;
    }

    public static final class attr {
        private attr() {
        }

        public static final int activeColor = 0x7f040022;
        public static final int activeType = 0x7f040023;
        public static final int centered = 0x7f040054;
        public static final int clipPadding = 0x7f040058;
        public static final int customTypeface = 0x7f040080;
        public static final int fadeOut = 0x7f0400a2;
        public static final int footerColor = 0x7f0400b2;
        public static final int footerLineHeight = 0x7f0400b3;
        public static final int footerTriangleHeight = 0x7f0400b4;
        public static final int inactiveColor = 0x7f0400cc;
        public static final int inactiveType = 0x7f0400cd;
        public static final int radius = 0x7f040175;
        public static final int selectedBold = 0x7f040193;
        public static final int selectedColor = 0x7f040194;
        public static final int selectedSize = 0x7f040195;
        public static final int sidebuffer = 0x7f04019b;
        public static final int snap = 0x7f04019d;
        public static final int spacing = 0x7f04019e;
        public static final int textColor = 0x7f0401d0;
        public static final int textSize = 0x7f0401d5;
        public static final int titlePadding = 0x7f0401e8;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CircleFlowIndicator = {0x7f040022, 0x7f040023, 0x7f040054, 0x7f0400a2, 0x7f0400cc, 0x7f0400cd, 0x7f040175, 0x7f04019d, 0x7f04019e
        };

        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 1;
        public static final int CircleFlowIndicator_centered = 2;
        public static final int CircleFlowIndicator_fadeOut = 3;
        public static final int CircleFlowIndicator_inactiveColor = 4;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_radius = 6;
        public static final int CircleFlowIndicator_snap = 7;
        public static final int CircleFlowIndicator_spacing = 8;

        public static final int[] TitleFlowIndicator = {0x7f040058, 0x7f040080, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f040193, 0x7f040194, 0x7f040195, 0x7f0401d0, 0x7f0401d5, 0x7f0401e8
        };

        public static final int TitleFlowIndicator_clipPadding = 0;
        public static final int TitleFlowIndicator_customTypeface = 1;
        public static final int TitleFlowIndicator_footerColor = 2;
        public static final int TitleFlowIndicator_footerLineHeight = 3;
        public static final int TitleFlowIndicator_footerTriangleHeight = 4;
        public static final int TitleFlowIndicator_selectedBold = 5;
        public static final int TitleFlowIndicator_selectedColor = 6;
        public static final int TitleFlowIndicator_selectedSize = 7;
        public static final int TitleFlowIndicator_textColor = 8;
        public static final int TitleFlowIndicator_textSize = 9;
        public static final int TitleFlowIndicator_titlePadding = 10;

        public static final int[] ViewFlow = {0x7f04019b
        };

        public static final int ViewFlow_sidebuffer = 0;
    }
}
