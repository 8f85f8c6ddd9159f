package com.cynonex.lib_common;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int fade_in = 2130771996;
        public static final int fade_out = 2130771997;
        public static final int slide_in_from_bottom = 2130772004;
        public static final int slide_in_from_bottom300 = 2130772005;
        public static final int slide_in_from_left = 2130772006;
        public static final int slide_in_from_right = 2130772007;
        public static final int slide_out_to_bottom = 2130772008;
        public static final int slide_out_to_bottom300 = 2130772009;
        public static final int slide_out_to_left = 2130772010;
        public static final int slide_out_to_right = 2130772011;

        private anim() {
        }

    }

    public static final class array {
        public static final int dark_colors = 2130903040;
        public static final int hl_colors = 2130903041;
        public static final int waveSideBarLetters = 2130903042;

        private array() {
        }

    }

    public static final class attr {
        public static final int backColor = 2130968636;
        public static final int backColorPress = 2130968637;
        public static final int backGroundImage = 2130968638;
        public static final int backGroundImagePress = 2130968639;
        public static final int clockColor = 2130968742;
        public static final int cornerRadius = 2130968814;
        public static final int defaultScaleColor = 2130968844;
        public static final int fillet = 2130968922;
        public static final int hourPointerColor = 2130968981;
        public static final int minutePointerColor = 2130969168;
        public static final int particularlyScaleColor = 2130969226;
        public static final int radius = 2130969258;
        public static final int scv_BackgroundNormalColor = 2130969276;
        public static final int scv_BackgroundSelectedColor = 2130969277;
        public static final int scv_FrameColor = 2130969278;
        public static final int scv_FrameCornerRadius = 2130969279;
        public static final int scv_FrameWidth = 2130969280;
        public static final int scv_Gradient = 2130969281;
        public static final int scv_SegmentPaddingHorizontal = 2130969282;
        public static final int scv_SegmentPaddingVertical = 2130969283;
        public static final int scv_SelectedIndex = 2130969284;
        public static final int scv_TextArray = 2130969285;
        public static final int scv_TextNormalColor = 2130969286;
        public static final int scv_TextSelectedColor = 2130969287;
        public static final int scv_TextSize = 2130969288;
        public static final int secondPointerColor = 2130969292;
        public static final int shape = 2130969298;
        public static final int sidebarBackgroundColor = 2130969313;
        public static final int sidebarBallRadius = 2130969314;
        public static final int sidebarChooseTextColor = 2130969315;
        public static final int sidebarLargeTextSize = 2130969316;
        public static final int sidebarRadius = 2130969317;
        public static final int sidebarTextColor = 2130969318;
        public static final int sidebarTextSize = 2130969319;
        public static final int textColor = 2130969421;
        public static final int textColorPress = 2130969423;

        private attr() {
        }

    }

    public static final class color {
        public static final int action_sheet_blue = 2131099675;
        public static final int background_tab_pressed = 2131099682;
        public static final int bar_chart = 2131099683;
        public static final int bg_content_common = 2131099684;

        public static final int bg_dialog = 2131099685;

        public static final int black = 2131099686;

        public static final int black1 = 2131099687;
        public static final int black10 = 2131099688;
        public static final int black2 = 2131099689;
        public static final int black3 = 2131099690;
        public static final int black4 = 2131099691;

        public static final int black5 = 2131099692;
        public static final int black6 = 2131099693;

        public static final int black7 = 2131099694;

        public static final int black8 = 2131099695;
        public static final int black9 = 2131099696;

        public static final int black_5000 = 2131099697;


        public static final int blue = 2131099698;
        public static final int blue10 = 2131099699;
        public static final int blue11 = 2131099700;
        public static final int blue12 = 2131099701;
        public static final int blue13 = 2131099702;
        public static final int blue14 = 2131099703;
        public static final int blue15 = 2131099704;
        public static final int blue16 = 2131099705;
        public static final int blue2 = 2131099706;
        public static final int blue3 = 2131099707;
        public static final int blue4 = 2131099708;
        public static final int blue5 = 2131099709;
        public static final int blue6 = 2131099710;
        public static final int blue7 = 2131099711;
        public static final int blue8 = 2131099712;
        public static final int blue9 = 2131099713;

        public static final int blue_ios = 2131099714;
        public static final int border_color = 2131099715;

        public static final int bottom_lib_dialog_cancel_text_color = 2131099716;

        public static final int bottom_lib_dialog_item_text_color = 2131099717;

        public static final int bottom_lib_dialog_title_text_color = 2131099718;

        public static final int bottom_lib_transport = 2131099719;
        public static final int close = 2131099733;
        public static final int colorAccent = 2131099734;
        public static final int colorPrimary = 2131099737;
        public static final int colorPrimaryDark = 2131099738;

        public static final int common_colorButtonDisable = 2131099744;

        public static final int common_colorButtonNormal = 2131099745;

        public static final int common_colorButtonPressed = 2131099746;

        public static final int common_item_filter_hl = 2131099747;
        public static final int common_item_filter_nor = 2131099748;
        public static final int dark_o = 2131099749;
        public static final int dark_orange = 2131099750;
        public static final int dark_z = 2131099751;
        public static final int dashline_color = 2131099752;
        public static final int filter_nor = 2131099797;

        public static final int first = 2131099798;

        public static final int gray = 2131099801;
        public static final int gray_555 = 2131099802;
        public static final int gray_5555 = 2131099803;
        public static final int gray_ddd = 2131099804;
        public static final int gray_title = 2131099805;
        public static final int green1 = 2131099806;
        public static final int green2 = 2131099807;
        public static final int grey = 2131099808;
        public static final int grey1 = 2131099809;
        public static final int grey10 = 2131099810;
        public static final int grey11 = 2131099811;
        public static final int grey12 = 2131099812;
        public static final int grey13 = 2131099813;
        public static final int grey14 = 2131099814;
        public static final int grey2 = 2131099815;
        public static final int grey3 = 2131099816;
        public static final int grey4 = 2131099817;
        public static final int grey5 = 2131099818;
        public static final int grey6 = 2131099819;
        public static final int grey7 = 2131099820;
        public static final int grey8 = 2131099821;
        public static final int grey9 = 2131099822;
        public static final int hint = 2131099825;
        public static final int hint_gray = 2131099826;

        public static final int item_pressed = 2131099827;

        public static final int light_gray = 2131099828;

        public static final int light_orange = 2131099829;
        public static final int line_default_color = 2131099830;

        public static final int list_view_item_org = 2131099831;
        public static final int list_view_item_white = 2131099832;
        public static final int ll_graybg = 2131099833;
        public static final int open = 2131099922;
        public static final int orange = 2131099923;
        public static final int orange1 = 2131099924;
        public static final int orange2 = 2131099925;
        public static final int orange3 = 2131099926;
        public static final int orange4 = 2131099927;
        public static final int orange5 = 2131099928;
        public static final int orange6 = 2131099929;
        public static final int orange7 = 2131099930;
        public static final int orange_color = 2131099931;
        public static final int pink = 2131099941;
        public static final int pink1 = 2131099942;
        public static final int pink2 = 2131099943;

        public static final int province_line_border = 2131099952;
        public static final int purple = 2131099953;
        public static final int red = 2131099958;
        public static final int red1 = 2131099959;
        public static final int red2 = 2131099960;
        public static final int red3 = 2131099961;
        public static final int red_ios = 2131099962;
        public static final int remark = 2131099963;
        public static final int right_title = 2131099964;
        public static final int royalBlue = 2131099967;

        public static final int splint_line_color = 2131099972;
        public static final int subtitle = 2131099973;

        public static final int table_head = 2131099980;
        public static final int text_content_color = 2131099985;

        public static final int text_subtitle = 2131099986;
        public static final int text_title = 2131099987;
        public static final int title = 2131099988;
        public static final int tougminglightgray = 2131099991;
        public static final int transparent = 2131099992;
        public static final int transparent_5555 = 2131099993;

        public static final int transparent_55black = 2131099994;
        public static final int transparent_black = 2131099995;
        public static final int transparent_gray = 2131099996;

        public static final int unsubscribed = 2131099997;

        public static final int white = 2131099998;
        public static final int white1 = 2131099999;
        public static final int white2 = 2131100000;
        public static final int work_title = 2131100003;
        public static final int yellow = 2131100004;
        public static final int zon_color = 2131100005;

        private color() {
        }

    }

    public static final class dimen {
        public static final int ball_radius_sidebar = 2131165267;
        public static final int common_button_height = 2131165272;

        public static final int dialog_radius = 2131165328;

        public static final int dp_12 = 2131165331;
        public static final int dp_13 = 2131165332;
        public static final int dp_14 = 2131165333;

        public static final int height_sticky_decoration_rv = 2131165337;
        public static final int large_textSize_sidebar = 2131165348;

        public static final int margin_12dp = 2131165349;
        public static final int margin_16dp = 2131165350;
        public static final int margin_8dp = 2131165351;
        public static final int margin_left = 2131165352;
        public static final int margin_left_12 = 2131165353;
        public static final int margin_left_8 = 2131165354;
        public static final int margin_right = 2131165355;
        public static final int margin_right_12 = 2131165356;
        public static final int margin_right_8 = 2131165357;

        public static final int nodata_hint_text_size = 2131165588;

        public static final int padding_12dp = 2131165604;
        public static final int padding_16dp = 2131165605;
        public static final int padding_6dp = 2131165606;
        public static final int padding_8dp = 2131165607;
        public static final int padding_left = 2131165608;
        public static final int padding_left_12 = 2131165609;
        public static final int padding_left_8 = 2131165610;
        public static final int padding_right = 2131165611;
        public static final int padding_right_12 = 2131165612;
        public static final int padding_right_8 = 2131165613;

        public static final int qb_px_0 = 2131165619;
        public static final int qb_px_1 = 2131165620;
        public static final int qb_px_10 = 2131165621;
        public static final int qb_px_100 = 2131165622;
        public static final int qb_px_101 = 2131165623;
        public static final int qb_px_102 = 2131165624;
        public static final int qb_px_103 = 2131165625;
        public static final int qb_px_104 = 2131165626;
        public static final int qb_px_105 = 2131165627;
        public static final int qb_px_106 = 2131165628;
        public static final int qb_px_107 = 2131165629;
        public static final int qb_px_108 = 2131165630;
        public static final int qb_px_109 = 2131165631;
        public static final int qb_px_11 = 2131165632;
        public static final int qb_px_110 = 2131165633;
        public static final int qb_px_111 = 2131165634;
        public static final int qb_px_112 = 2131165635;

        public static final int qb_px_113 = 2131165636;
        public static final int qb_px_114 = 2131165637;

        public static final int qb_px_115 = 2131165638;
        public static final int qb_px_116 = 2131165639;

        public static final int qb_px_117 = 2131165640;
        public static final int qb_px_118 = 2131165641;
        public static final int qb_px_119 = 2131165642;
        public static final int qb_px_12 = 2131165643;
        public static final int qb_px_120 = 2131165644;
        public static final int qb_px_121 = 2131165645;

        public static final int qb_px_122 = 2131165646;
        public static final int qb_px_123 = 2131165647;
        public static final int qb_px_124 = 2131165648;
        public static final int qb_px_125 = 2131165649;
        public static final int qb_px_126 = 2131165650;

        public static final int qb_px_127 = 2131165651;
        public static final int qb_px_128 = 2131165652;
        public static final int qb_px_129 = 2131165653;
        public static final int qb_px_13 = 2131165654;
        public static final int qb_px_130 = 2131165655;
        public static final int qb_px_131 = 2131165656;
        public static final int qb_px_132 = 2131165657;
        public static final int qb_px_133 = 2131165658;
        public static final int qb_px_134 = 2131165659;
        public static final int qb_px_135 = 2131165660;
        public static final int qb_px_136 = 2131165661;

        public static final int qb_px_137 = 2131165662;

        public static final int qb_px_138 = 2131165663;
        public static final int qb_px_139 = 2131165664;
        public static final int qb_px_14 = 2131165665;
        public static final int qb_px_140 = 2131165666;
        public static final int qb_px_141 = 2131165667;
        public static final int qb_px_142 = 2131165668;
        public static final int qb_px_143 = 2131165669;
        public static final int qb_px_144 = 2131165670;
        public static final int qb_px_145 = 2131165671;
        public static final int qb_px_146 = 2131165672;
        public static final int qb_px_147 = 2131165673;
        public static final int qb_px_148 = 2131165674;
        public static final int qb_px_149 = 2131165675;
        public static final int qb_px_15 = 2131165676;
        public static final int qb_px_150 = 2131165677;
        public static final int qb_px_151 = 2131165678;
        public static final int qb_px_152 = 2131165679;
        public static final int qb_px_153 = 2131165680;

        public static final int qb_px_154 = 2131165681;
        public static final int qb_px_155 = 2131165682;

        public static final int qb_px_156 = 2131165683;
        public static final int qb_px_157 = 2131165684;
        public static final int qb_px_158 = 2131165685;
        public static final int qb_px_159 = 2131165686;
        public static final int qb_px_16 = 2131165687;
        public static final int qb_px_160 = 2131165688;
        public static final int qb_px_161 = 2131165689;

        public static final int qb_px_162 = 2131165690;
        public static final int qb_px_163 = 2131165691;
        public static final int qb_px_164 = 2131165692;
        public static final int qb_px_165 = 2131165693;
        public static final int qb_px_166 = 2131165694;
        public static final int qb_px_167 = 2131165695;
        public static final int qb_px_168 = 2131165696;
        public static final int qb_px_169 = 2131165697;
        public static final int qb_px_17 = 2131165698;
        public static final int qb_px_170 = 2131165699;
        public static final int qb_px_171 = 2131165700;

        public static final int qb_px_172 = 2131165701;
        public static final int qb_px_173 = 2131165702;

        public static final int qb_px_174 = 2131165703;
        public static final int qb_px_175 = 2131165704;
        public static final int qb_px_176 = 2131165705;
        public static final int qb_px_177 = 2131165706;
        public static final int qb_px_178 = 2131165707;
        public static final int qb_px_179 = 2131165708;
        public static final int qb_px_18 = 2131165709;
        public static final int qb_px_180 = 2131165710;
        public static final int qb_px_181 = 2131165711;

        public static final int qb_px_182 = 2131165712;
        public static final int qb_px_183 = 2131165713;

        public static final int qb_px_184 = 2131165714;
        public static final int qb_px_185 = 2131165715;
        public static final int qb_px_186 = 2131165716;
        public static final int qb_px_187 = 2131165717;
        public static final int qb_px_188 = 2131165718;
        public static final int qb_px_189 = 2131165719;
        public static final int qb_px_19 = 2131165720;
        public static final int qb_px_190 = 2131165721;
        public static final int qb_px_191 = 2131165722;

        public static final int qb_px_192 = 2131165723;
        public static final int qb_px_193 = 2131165724;

        public static final int qb_px_194 = 2131165725;
        public static final int qb_px_195 = 2131165726;
        public static final int qb_px_196 = 2131165727;
        public static final int qb_px_197 = 2131165728;
        public static final int qb_px_198 = 2131165729;
        public static final int qb_px_199 = 2131165730;
        public static final int qb_px_2 = 2131165731;
        public static final int qb_px_20 = 2131165732;
        public static final int qb_px_200 = 2131165733;
        public static final int qb_px_201 = 2131165734;
        public static final int qb_px_202 = 2131165735;

        public static final int qb_px_203 = 2131165736;
        public static final int qb_px_204 = 2131165737;

        public static final int qb_px_205 = 2131165738;
        public static final int qb_px_206 = 2131165739;
        public static final int qb_px_207 = 2131165740;
        public static final int qb_px_208 = 2131165741;
        public static final int qb_px_209 = 2131165742;
        public static final int qb_px_21 = 2131165743;
        public static final int qb_px_210 = 2131165744;
        public static final int qb_px_211 = 2131165745;
        public static final int qb_px_212 = 2131165746;
        public static final int qb_px_213 = 2131165747;

        public static final int qb_px_214 = 2131165748;
        public static final int qb_px_215 = 2131165749;

        public static final int qb_px_216 = 2131165750;
        public static final int qb_px_217 = 2131165751;
        public static final int qb_px_218 = 2131165752;
        public static final int qb_px_219 = 2131165753;
        public static final int qb_px_22 = 2131165754;
        public static final int qb_px_220 = 2131165755;
        public static final int qb_px_221 = 2131165756;
        public static final int qb_px_222 = 2131165757;
        public static final int qb_px_223 = 2131165758;

        public static final int qb_px_224 = 2131165759;

        public static final int qb_px_225 = 2131165760;
        public static final int qb_px_226 = 2131165761;
        public static final int qb_px_227 = 2131165762;
        public static final int qb_px_228 = 2131165763;
        public static final int qb_px_229 = 2131165764;
        public static final int qb_px_23 = 2131165765;
        public static final int qb_px_230 = 2131165766;
        public static final int qb_px_231 = 2131165767;

        public static final int qb_px_232 = 2131165768;
        public static final int qb_px_233 = 2131165769;
        public static final int qb_px_234 = 2131165770;
        public static final int qb_px_235 = 2131165771;
        public static final int qb_px_236 = 2131165772;
        public static final int qb_px_237 = 2131165773;

        public static final int qb_px_238 = 2131165774;
        public static final int qb_px_239 = 2131165775;
        public static final int qb_px_24 = 2131165776;
        public static final int qb_px_240 = 2131165777;
        public static final int qb_px_241 = 2131165778;
        public static final int qb_px_242 = 2131165779;
        public static final int qb_px_243 = 2131165780;
        public static final int qb_px_244 = 2131165781;
        public static final int qb_px_245 = 2131165782;

        public static final int qb_px_246 = 2131165783;
        public static final int qb_px_247 = 2131165784;

        public static final int qb_px_248 = 2131165785;
        public static final int qb_px_249 = 2131165786;
        public static final int qb_px_25 = 2131165787;
        public static final int qb_px_250 = 2131165788;
        public static final int qb_px_251 = 2131165789;
        public static final int qb_px_252 = 2131165790;
        public static final int qb_px_253 = 2131165791;

        public static final int qb_px_254 = 2131165792;
        public static final int qb_px_255 = 2131165793;

        public static final int qb_px_256 = 2131165794;
        public static final int qb_px_257 = 2131165795;
        public static final int qb_px_258 = 2131165796;
        public static final int qb_px_259 = 2131165797;
        public static final int qb_px_26 = 2131165798;
        public static final int qb_px_260 = 2131165799;
        public static final int qb_px_261 = 2131165800;

        public static final int qb_px_262 = 2131165801;
        public static final int qb_px_263 = 2131165802;

        public static final int qb_px_264 = 2131165803;
        public static final int qb_px_265 = 2131165804;

        public static final int qb_px_266 = 2131165805;
        public static final int qb_px_267 = 2131165806;
        public static final int qb_px_268 = 2131165807;
        public static final int qb_px_269 = 2131165808;
        public static final int qb_px_27 = 2131165809;
        public static final int qb_px_270 = 2131165810;
        public static final int qb_px_271 = 2131165811;

        public static final int qb_px_272 = 2131165812;
        public static final int qb_px_273 = 2131165813;
        public static final int qb_px_274 = 2131165814;
        public static final int qb_px_275 = 2131165815;
        public static final int qb_px_276 = 2131165816;
        public static final int qb_px_277 = 2131165817;

        public static final int qb_px_278 = 2131165818;

        public static final int qb_px_279 = 2131165819;

        public static final int qb_px_28 = 2131165820;

        public static final int qb_px_280 = 2131165821;
        public static final int qb_px_281 = 2131165822;
        public static final int qb_px_282 = 2131165823;
        public static final int qb_px_283 = 2131165824;
        public static final int qb_px_284 = 2131165825;
        public static final int qb_px_285 = 2131165826;
        public static final int qb_px_286 = 2131165827;
        public static final int qb_px_287 = 2131165828;
        public static final int qb_px_288 = 2131165829;
        public static final int qb_px_289 = 2131165830;
        public static final int qb_px_29 = 2131165831;
        public static final int qb_px_290 = 2131165832;

        public static final int qb_px_291 = 2131165833;
        public static final int qb_px_292 = 2131165834;
        public static final int qb_px_293 = 2131165835;
        public static final int qb_px_294 = 2131165836;
        public static final int qb_px_295 = 2131165837;
        public static final int qb_px_296 = 2131165838;
        public static final int qb_px_297 = 2131165839;
        public static final int qb_px_298 = 2131165840;
        public static final int qb_px_299 = 2131165841;
        public static final int qb_px_3 = 2131165842;
        public static final int qb_px_30 = 2131165843;

        public static final int qb_px_300 = 2131165844;

        public static final int qb_px_301 = 2131165845;
        public static final int qb_px_302 = 2131165846;
        public static final int qb_px_303 = 2131165847;
        public static final int qb_px_304 = 2131165848;
        public static final int qb_px_305 = 2131165849;
        public static final int qb_px_306 = 2131165850;

        public static final int qb_px_307 = 2131165851;
        public static final int qb_px_308 = 2131165852;
        public static final int qb_px_309 = 2131165853;
        public static final int qb_px_31 = 2131165854;
        public static final int qb_px_310 = 2131165855;
        public static final int qb_px_311 = 2131165856;
        public static final int qb_px_312 = 2131165857;
        public static final int qb_px_313 = 2131165858;
        public static final int qb_px_314 = 2131165859;

        public static final int qb_px_315 = 2131165860;
        public static final int qb_px_316 = 2131165861;

        public static final int qb_px_317 = 2131165862;
        public static final int qb_px_318 = 2131165863;
        public static final int qb_px_319 = 2131165864;
        public static final int qb_px_32 = 2131165865;
        public static final int qb_px_320 = 2131165866;
        public static final int qb_px_321 = 2131165867;
        public static final int qb_px_322 = 2131165868;
        public static final int qb_px_323 = 2131165869;
        public static final int qb_px_324 = 2131165870;
        public static final int qb_px_325 = 2131165871;

        public static final int qb_px_326 = 2131165872;
        public static final int qb_px_327 = 2131165873;

        public static final int qb_px_328 = 2131165874;
        public static final int qb_px_329 = 2131165875;
        public static final int qb_px_33 = 2131165876;
        public static final int qb_px_330 = 2131165877;
        public static final int qb_px_331 = 2131165878;
        public static final int qb_px_332 = 2131165879;
        public static final int qb_px_333 = 2131165880;
        public static final int qb_px_334 = 2131165881;
        public static final int qb_px_335 = 2131165882;
        public static final int qb_px_336 = 2131165883;
        public static final int qb_px_337 = 2131165884;
        public static final int qb_px_338 = 2131165885;
        public static final int qb_px_339 = 2131165886;
        public static final int qb_px_34 = 2131165887;
        public static final int qb_px_340 = 2131165888;
        public static final int qb_px_341 = 2131165889;

        public static final int qb_px_342 = 2131165890;
        public static final int qb_px_343 = 2131165891;

        public static final int qb_px_344 = 2131165892;
        public static final int qb_px_345 = 2131165893;
        public static final int qb_px_346 = 2131165894;
        public static final int qb_px_347 = 2131165895;
        public static final int qb_px_348 = 2131165896;
        public static final int qb_px_349 = 2131165897;
        public static final int qb_px_35 = 2131165898;
        public static final int qb_px_350 = 2131165899;
        public static final int qb_px_351 = 2131165900;
        public static final int qb_px_352 = 2131165901;
        public static final int qb_px_353 = 2131165902;
        public static final int qb_px_354 = 2131165903;
        public static final int qb_px_355 = 2131165904;
        public static final int qb_px_356 = 2131165905;
        public static final int qb_px_357 = 2131165906;
        public static final int qb_px_358 = 2131165907;
        public static final int qb_px_359 = 2131165908;
        public static final int qb_px_36 = 2131165909;
        public static final int qb_px_360 = 2131165910;

        public static final int qb_px_361 = 2131165911;
        public static final int qb_px_362 = 2131165912;

        public static final int qb_px_363 = 2131165913;

        public static final int qb_px_364 = 2131165914;
        public static final int qb_px_365 = 2131165915;
        public static final int qb_px_366 = 2131165916;
        public static final int qb_px_367 = 2131165917;
        public static final int qb_px_368 = 2131165918;
        public static final int qb_px_369 = 2131165919;
        public static final int qb_px_37 = 2131165920;
        public static final int qb_px_370 = 2131165921;
        public static final int qb_px_371 = 2131165922;
        public static final int qb_px_372 = 2131165923;

        public static final int qb_px_373 = 2131165924;

        public static final int qb_px_374 = 2131165925;
        public static final int qb_px_375 = 2131165926;
        public static final int qb_px_376 = 2131165927;
        public static final int qb_px_377 = 2131165928;
        public static final int qb_px_378 = 2131165929;

        public static final int qb_px_379 = 2131165930;

        public static final int qb_px_38 = 2131165931;
        public static final int qb_px_380 = 2131165932;
        public static final int qb_px_381 = 2131165933;
        public static final int qb_px_382 = 2131165934;

        public static final int qb_px_383 = 2131165935;
        public static final int qb_px_384 = 2131165936;
        public static final int qb_px_385 = 2131165937;
        public static final int qb_px_386 = 2131165938;
        public static final int qb_px_387 = 2131165939;
        public static final int qb_px_388 = 2131165940;
        public static final int qb_px_389 = 2131165941;
        public static final int qb_px_39 = 2131165942;
        public static final int qb_px_390 = 2131165943;

        public static final int qb_px_391 = 2131165944;
        public static final int qb_px_392 = 2131165945;
        public static final int qb_px_393 = 2131165946;
        public static final int qb_px_394 = 2131165947;
        public static final int qb_px_395 = 2131165948;
        public static final int qb_px_396 = 2131165949;

        public static final int qb_px_397 = 2131165950;

        public static final int qb_px_398 = 2131165951;
        public static final int qb_px_399 = 2131165952;
        public static final int qb_px_4 = 2131165953;
        public static final int qb_px_40 = 2131165954;
        public static final int qb_px_400 = 2131165955;
        public static final int qb_px_401 = 2131165956;
        public static final int qb_px_402 = 2131165957;
        public static final int qb_px_403 = 2131165958;
        public static final int qb_px_404 = 2131165959;

        public static final int qb_px_405 = 2131165960;
        public static final int qb_px_406 = 2131165961;

        public static final int qb_px_407 = 2131165962;
        public static final int qb_px_408 = 2131165963;
        public static final int qb_px_409 = 2131165964;
        public static final int qb_px_41 = 2131165965;
        public static final int qb_px_410 = 2131165966;
        public static final int qb_px_411 = 2131165967;

        public static final int qb_px_412 = 2131165968;
        public static final int qb_px_413 = 2131165969;
        public static final int qb_px_414 = 2131165970;

        public static final int qb_px_415 = 2131165971;
        public static final int qb_px_416 = 2131165972;
        public static final int qb_px_417 = 2131165973;
        public static final int qb_px_418 = 2131165974;
        public static final int qb_px_419 = 2131165975;

        public static final int qb_px_42 = 2131165976;

        public static final int qb_px_420 = 2131165977;

        public static final int qb_px_421 = 2131165978;
        public static final int qb_px_422 = 2131165979;
        public static final int qb_px_423 = 2131165980;
        public static final int qb_px_424 = 2131165981;
        public static final int qb_px_425 = 2131165982;

        public static final int qb_px_426 = 2131165983;
        public static final int qb_px_427 = 2131165984;

        public static final int qb_px_428 = 2131165985;
        public static final int qb_px_429 = 2131165986;

        public static final int qb_px_43 = 2131165987;
        public static final int qb_px_430 = 2131165988;
        public static final int qb_px_431 = 2131165989;

        public static final int qb_px_432 = 2131165990;
        public static final int qb_px_433 = 2131165991;
        public static final int qb_px_434 = 2131165992;
        public static final int qb_px_435 = 2131165993;
        public static final int qb_px_436 = 2131165994;
        public static final int qb_px_437 = 2131165995;
        public static final int qb_px_438 = 2131165996;
        public static final int qb_px_439 = 2131165997;
        public static final int qb_px_44 = 2131165998;
        public static final int qb_px_440 = 2131165999;

        public static final int qb_px_441 = 2131166000;
        public static final int qb_px_442 = 2131166001;

        public static final int qb_px_443 = 2131166002;
        public static final int qb_px_444 = 2131166003;
        public static final int qb_px_445 = 2131166004;
        public static final int qb_px_446 = 2131166005;
        public static final int qb_px_447 = 2131166006;
        public static final int qb_px_448 = 2131166007;
        public static final int qb_px_449 = 2131166008;
        public static final int qb_px_45 = 2131166009;

        public static final int qb_px_450 = 2131166010;

        public static final int qb_px_451 = 2131166011;
        public static final int qb_px_452 = 2131166012;
        public static final int qb_px_453 = 2131166013;
        public static final int qb_px_454 = 2131166014;
        public static final int qb_px_455 = 2131166015;
        public static final int qb_px_456 = 2131166016;
        public static final int qb_px_457 = 2131166017;

        public static final int qb_px_458 = 2131166018;
        public static final int qb_px_459 = 2131166019;

        public static final int qb_px_46 = 2131166020;
        public static final int qb_px_460 = 2131166021;
        public static final int qb_px_461 = 2131166022;
        public static final int qb_px_462 = 2131166023;
        public static final int qb_px_463 = 2131166024;

        public static final int qb_px_464 = 2131166025;
        public static final int qb_px_465 = 2131166026;
        public static final int qb_px_466 = 2131166027;

        public static final int qb_px_467 = 2131166028;
        public static final int qb_px_468 = 2131166029;
        public static final int qb_px_469 = 2131166030;

        public static final int qb_px_47 = 2131166031;
        public static final int qb_px_470 = 2131166032;
        public static final int qb_px_471 = 2131166033;
        public static final int qb_px_472 = 2131166034;

        public static final int qb_px_473 = 2131166035;
        public static final int qb_px_474 = 2131166036;
        public static final int qb_px_475 = 2131166037;
        public static final int qb_px_476 = 2131166038;

        public static final int qb_px_477 = 2131166039;
        public static final int qb_px_478 = 2131166040;
        public static final int qb_px_479 = 2131166041;
        public static final int qb_px_48 = 2131166042;
        public static final int qb_px_480 = 2131166043;
        public static final int qb_px_481 = 2131166044;
        public static final int qb_px_482 = 2131166045;
        public static final int qb_px_483 = 2131166046;
        public static final int qb_px_484 = 2131166047;

        public static final int qb_px_485 = 2131166048;

        public static final int qb_px_486 = 2131166049;

        public static final int qb_px_487 = 2131166050;
        public static final int qb_px_488 = 2131166051;

        public static final int qb_px_489 = 2131166052;
        public static final int qb_px_49 = 2131166053;
        public static final int qb_px_490 = 2131166054;
        public static final int qb_px_491 = 2131166055;

        public static final int qb_px_492 = 2131166056;

        public static final int qb_px_493 = 2131166057;
        public static final int qb_px_494 = 2131166058;
        public static final int qb_px_495 = 2131166059;
        public static final int qb_px_496 = 2131166060;

        public static final int qb_px_497 = 2131166061;
        public static final int qb_px_498 = 2131166062;

        public static final int qb_px_499 = 2131166063;

        public static final int qb_px_5 = 2131166064;

        public static final int qb_px_50 = 2131166065;

        public static final int qb_px_500 = 2131166066;
        public static final int qb_px_501 = 2131166067;
        public static final int qb_px_502 = 2131166068;
        public static final int qb_px_503 = 2131166069;

        public static final int qb_px_504 = 2131166070;
        public static final int qb_px_505 = 2131166071;
        public static final int qb_px_506 = 2131166072;

        public static final int qb_px_507 = 2131166073;
        public static final int qb_px_508 = 2131166074;
        public static final int qb_px_509 = 2131166075;
        public static final int qb_px_51 = 2131166076;
        public static final int qb_px_510 = 2131166077;
        public static final int qb_px_511 = 2131166078;
        public static final int qb_px_512 = 2131166079;

        public static final int qb_px_513 = 2131166080;
        public static final int qb_px_514 = 2131166081;

        public static final int qb_px_515 = 2131166082;

        public static final int qb_px_516 = 2131166083;
        public static final int qb_px_517 = 2131166084;
        public static final int qb_px_518 = 2131166085;
        public static final int qb_px_519 = 2131166086;
        public static final int qb_px_52 = 2131166087;
        public static final int qb_px_520 = 2131166088;
        public static final int qb_px_521 = 2131166089;

        public static final int qb_px_522 = 2131166090;
        public static final int qb_px_523 = 2131166091;
        public static final int qb_px_524 = 2131166092;
        public static final int qb_px_525 = 2131166093;

        public static final int qb_px_526 = 2131166094;
        public static final int qb_px_527 = 2131166095;
        public static final int qb_px_528 = 2131166096;

        public static final int qb_px_529 = 2131166097;
        public static final int qb_px_53 = 2131166098;
        public static final int qb_px_530 = 2131166099;
        public static final int qb_px_531 = 2131166100;

        public static final int qb_px_532 = 2131166101;
        public static final int qb_px_533 = 2131166102;

        public static final int qb_px_534 = 2131166103;

        public static final int qb_px_535 = 2131166104;
        public static final int qb_px_536 = 2131166105;
        public static final int qb_px_537 = 2131166106;
        public static final int qb_px_538 = 2131166107;
        public static final int qb_px_539 = 2131166108;

        public static final int qb_px_54 = 2131166109;

        public static final int qb_px_540 = 2131166110;

        public static final int qb_px_541 = 2131166111;
        public static final int qb_px_542 = 2131166112;
        public static final int qb_px_543 = 2131166113;
        public static final int qb_px_544 = 2131166114;
        public static final int qb_px_545 = 2131166115;
        public static final int qb_px_546 = 2131166116;
        public static final int qb_px_547 = 2131166117;

        public static final int qb_px_548 = 2131166118;

        public static final int qb_px_549 = 2131166119;
        public static final int qb_px_55 = 2131166120;
        public static final int qb_px_550 = 2131166121;
        public static final int qb_px_551 = 2131166122;

        public static final int qb_px_552 = 2131166123;
        public static final int qb_px_553 = 2131166124;
        public static final int qb_px_554 = 2131166125;

        public static final int qb_px_555 = 2131166126;
        public static final int qb_px_556 = 2131166127;

        public static final int qb_px_557 = 2131166128;
        public static final int qb_px_558 = 2131166129;
        public static final int qb_px_559 = 2131166130;

        public static final int qb_px_56 = 2131166131;
        public static final int qb_px_560 = 2131166132;

        public static final int qb_px_561 = 2131166133;
        public static final int qb_px_562 = 2131166134;
        public static final int qb_px_563 = 2131166135;
        public static final int qb_px_564 = 2131166136;

        public static final int qb_px_565 = 2131166137;

        public static final int qb_px_566 = 2131166138;

        public static final int qb_px_567 = 2131166139;
        public static final int qb_px_568 = 2131166140;

        public static final int qb_px_569 = 2131166141;
        public static final int qb_px_57 = 2131166142;
        public static final int qb_px_570 = 2131166143;
        public static final int qb_px_571 = 2131166144;
        public static final int qb_px_572 = 2131166145;
        public static final int qb_px_573 = 2131166146;

        public static final int qb_px_574 = 2131166147;

        public static final int qb_px_575 = 2131166148;
        public static final int qb_px_576 = 2131166149;
        public static final int qb_px_577 = 2131166150;
        public static final int qb_px_578 = 2131166151;
        public static final int qb_px_579 = 2131166152;
        public static final int qb_px_58 = 2131166153;
        public static final int qb_px_580 = 2131166154;
        public static final int qb_px_581 = 2131166155;
        public static final int qb_px_582 = 2131166156;
        public static final int qb_px_583 = 2131166157;
        public static final int qb_px_584 = 2131166158;
        public static final int qb_px_585 = 2131166159;

        public static final int qb_px_586 = 2131166160;
        public static final int qb_px_587 = 2131166161;
        public static final int qb_px_588 = 2131166162;
        public static final int qb_px_589 = 2131166163;
        public static final int qb_px_59 = 2131166164;
        public static final int qb_px_590 = 2131166165;
        public static final int qb_px_591 = 2131166166;

        public static final int qb_px_592 = 2131166167;
        public static final int qb_px_593 = 2131166168;

        public static final int qb_px_594 = 2131166169;

        public static final int qb_px_595 = 2131166170;
        public static final int qb_px_596 = 2131166171;
        public static final int qb_px_597 = 2131166172;
        public static final int qb_px_598 = 2131166173;
        public static final int qb_px_599 = 2131166174;
        public static final int qb_px_6 = 2131166175;
        public static final int qb_px_60 = 2131166176;
        public static final int qb_px_600 = 2131166177;
        public static final int qb_px_601 = 2131166178;
        public static final int qb_px_602 = 2131166179;

        public static final int qb_px_603 = 2131166180;
        public static final int qb_px_604 = 2131166181;

        public static final int qb_px_605 = 2131166182;

        public static final int qb_px_606 = 2131166183;

        public static final int qb_px_607 = 2131166184;
        public static final int qb_px_608 = 2131166185;
        public static final int qb_px_609 = 2131166186;

        public static final int qb_px_61 = 2131166187;

        public static final int qb_px_610 = 2131166188;

        public static final int qb_px_611 = 2131166189;
        public static final int qb_px_612 = 2131166190;
        public static final int qb_px_613 = 2131166191;
        public static final int qb_px_614 = 2131166192;
        public static final int qb_px_615 = 2131166193;
        public static final int qb_px_616 = 2131166194;

        public static final int qb_px_617 = 2131166195;
        public static final int qb_px_618 = 2131166196;
        public static final int qb_px_619 = 2131166197;
        public static final int qb_px_62 = 2131166198;
        public static final int qb_px_620 = 2131166199;
        public static final int qb_px_621 = 2131166200;

        public static final int qb_px_622 = 2131166201;
        public static final int qb_px_623 = 2131166202;

        public static final int qb_px_624 = 2131166203;
        public static final int qb_px_625 = 2131166204;
        public static final int qb_px_626 = 2131166205;
        public static final int qb_px_627 = 2131166206;
        public static final int qb_px_628 = 2131166207;
        public static final int qb_px_629 = 2131166208;
        public static final int qb_px_63 = 2131166209;
        public static final int qb_px_630 = 2131166210;

        public static final int qb_px_631 = 2131166211;
        public static final int qb_px_632 = 2131166212;

        public static final int qb_px_633 = 2131166213;
        public static final int qb_px_634 = 2131166214;
        public static final int qb_px_635 = 2131166215;
        public static final int qb_px_636 = 2131166216;
        public static final int qb_px_637 = 2131166217;
        public static final int qb_px_638 = 2131166218;
        public static final int qb_px_639 = 2131166219;
        public static final int qb_px_64 = 2131166220;
        public static final int qb_px_640 = 2131166221;

        public static final int qb_px_641 = 2131166222;
        public static final int qb_px_642 = 2131166223;

        public static final int qb_px_643 = 2131166224;
        public static final int qb_px_644 = 2131166225;
        public static final int qb_px_645 = 2131166226;
        public static final int qb_px_646 = 2131166227;
        public static final int qb_px_647 = 2131166228;
        public static final int qb_px_648 = 2131166229;

        public static final int qb_px_649 = 2131166230;
        public static final int qb_px_65 = 2131166231;
        public static final int qb_px_650 = 2131166232;
        public static final int qb_px_651 = 2131166233;
        public static final int qb_px_652 = 2131166234;
        public static final int qb_px_653 = 2131166235;
        public static final int qb_px_654 = 2131166236;
        public static final int qb_px_655 = 2131166237;
        public static final int qb_px_656 = 2131166238;
        public static final int qb_px_657 = 2131166239;
        public static final int qb_px_658 = 2131166240;

        public static final int qb_px_659 = 2131166241;
        public static final int qb_px_66 = 2131166242;
        public static final int qb_px_660 = 2131166243;

        public static final int qb_px_661 = 2131166244;
        public static final int qb_px_662 = 2131166245;
        public static final int qb_px_663 = 2131166246;
        public static final int qb_px_664 = 2131166247;
        public static final int qb_px_665 = 2131166248;
        public static final int qb_px_666 = 2131166249;
        public static final int qb_px_667 = 2131166250;
        public static final int qb_px_668 = 2131166251;
        public static final int qb_px_669 = 2131166252;
        public static final int qb_px_67 = 2131166253;
        public static final int qb_px_670 = 2131166254;
        public static final int qb_px_671 = 2131166255;
        public static final int qb_px_672 = 2131166256;

        public static final int qb_px_673 = 2131166257;
        public static final int qb_px_674 = 2131166258;
        public static final int qb_px_675 = 2131166259;

        public static final int qb_px_676 = 2131166260;

        public static final int qb_px_677 = 2131166261;

        public static final int qb_px_678 = 2131166262;

        public static final int qb_px_679 = 2131166263;
        public static final int qb_px_68 = 2131166264;

        public static final int qb_px_680 = 2131166265;

        public static final int qb_px_681 = 2131166266;
        public static final int qb_px_682 = 2131166267;
        public static final int qb_px_683 = 2131166268;
        public static final int qb_px_684 = 2131166269;

        public static final int qb_px_685 = 2131166270;

        public static final int qb_px_686 = 2131166271;

        public static final int qb_px_687 = 2131166272;
        public static final int qb_px_688 = 2131166273;

        public static final int qb_px_689 = 2131166274;
        public static final int qb_px_69 = 2131166275;
        public static final int qb_px_690 = 2131166276;
        public static final int qb_px_691 = 2131166277;
        public static final int qb_px_692 = 2131166278;
        public static final int qb_px_693 = 2131166279;

        public static final int qb_px_694 = 2131166280;

        public static final int qb_px_695 = 2131166281;
        public static final int qb_px_696 = 2131166282;
        public static final int qb_px_697 = 2131166283;
        public static final int qb_px_698 = 2131166284;
        public static final int qb_px_699 = 2131166285;
        public static final int qb_px_7 = 2131166286;
        public static final int qb_px_70 = 2131166287;
        public static final int qb_px_700 = 2131166288;
        public static final int qb_px_701 = 2131166289;

        public static final int qb_px_702 = 2131166290;

        public static final int qb_px_703 = 2131166291;
        public static final int qb_px_704 = 2131166292;
        public static final int qb_px_705 = 2131166293;
        public static final int qb_px_706 = 2131166294;
        public static final int qb_px_707 = 2131166295;
        public static final int qb_px_708 = 2131166296;
        public static final int qb_px_709 = 2131166297;
        public static final int qb_px_71 = 2131166298;
        public static final int qb_px_710 = 2131166299;

        public static final int qb_px_711 = 2131166300;

        public static final int qb_px_712 = 2131166301;
        public static final int qb_px_713 = 2131166302;
        public static final int qb_px_714 = 2131166303;
        public static final int qb_px_715 = 2131166304;

        public static final int qb_px_716 = 2131166305;
        public static final int qb_px_717 = 2131166306;
        public static final int qb_px_718 = 2131166307;
        public static final int qb_px_719 = 2131166308;

        public static final int qb_px_72 = 2131166309;
        public static final int qb_px_720 = 2131166310;

        public static final int qb_px_73 = 2131166311;
        public static final int qb_px_74 = 2131166312;

        public static final int qb_px_75 = 2131166313;

        public static final int qb_px_76 = 2131166314;
        public static final int qb_px_77 = 2131166315;
        public static final int qb_px_78 = 2131166316;
        public static final int qb_px_79 = 2131166317;
        public static final int qb_px_8 = 2131166318;
        public static final int qb_px_80 = 2131166319;
        public static final int qb_px_81 = 2131166320;

        public static final int qb_px_82 = 2131166321;

        public static final int qb_px_83 = 2131166322;
        public static final int qb_px_84 = 2131166323;

        public static final int qb_px_85 = 2131166324;
        public static final int qb_px_86 = 2131166325;

        public static final int qb_px_87 = 2131166326;
        public static final int qb_px_88 = 2131166327;
        public static final int qb_px_89 = 2131166328;
        public static final int qb_px_9 = 2131166329;
        public static final int qb_px_90 = 2131166330;

        public static final int qb_px_91 = 2131166331;
        public static final int qb_px_92 = 2131166332;

        public static final int qb_px_93 = 2131166333;
        public static final int qb_px_94 = 2131166334;

        public static final int qb_px_95 = 2131166335;
        public static final int qb_px_96 = 2131166336;
        public static final int qb_px_97 = 2131166337;
        public static final int qb_px_98 = 2131166338;
        public static final int qb_px_99 = 2131166339;
        public static final int radius_sidebar = 2131166340;

        public static final int sp_12 = 2131166341;

        public static final int sp_13 = 2131166342;
        public static final int sp_14 = 2131166343;

        public static final int sp_15 = 2131166344;
        public static final int sp_16 = 2131166345;

        public static final int sp_17 = 2131166346;
        public static final int sp_18 = 2131166347;
        public static final int sp_19 = 2131166348;

        public static final int sp_20 = 2131166349;
        public static final int sp_21 = 2131166350;
        public static final int sp_22 = 2131166351;
        public static final int sp_23 = 2131166352;
        public static final int sp_24 = 2131166353;
        public static final int tab_button_height = 2131166358;

        public static final int textSize_sidebar = 2131166371;
        public static final int textSize_sidebar_choose = 2131166372;

        public static final int textSize_sidebar_padding = 2131166373;

        public static final int text_13dp = 2131166374;
        public static final int text_15dp = 2131166375;
        public static final int text_content_common_size = 2131166376;

        public static final int text_content_common_title_size = 2131166377;
        public static final int text_size_14sp = 2131166378;

        public static final int text_size_17 = 2131166379;
        public static final int text_subtitle_size = 2131166380;

        public static final int text_title_size = 2131166381;

        private dimen() {
        }

    }

    public static final class drawable {
        public static final int alert_btn = 2131230806;

        public static final int alert_btn_left = 2131230807;
        public static final int alert_btn_left_sel = 2131230808;
        public static final int alert_btn_right = 2131230809;
        public static final int alert_btn_right_sel = 2131230810;
        public static final int alert_btn_sel = 2131230811;
        public static final int alert_dialog_left_selector = 2131230812;
        public static final int alert_dialog_right_selector = 2131230813;
        public static final int alert_dialog_selector = 2131230814;
        public static final int bg_splash = 2131230826;
        public static final int bg_splash_temp = 2131230827;

        public static final int black_color = 2131230832;
        public static final int btn_click_bg = 2131230837;

        public static final int btn_click_bg_white_gray = 2131230838;
        public static final int btn_click_gray = 2131230839;
        public static final int btn_click_white = 2131230840;
        public static final int btn_golden_bg = 2131230841;
        public static final int btn_orange_bg = 2131230842;
        public static final int dark_orange_color = 2131230850;

        public static final int dialog_bg = 2131230856;
        public static final int dialog_btn_bg = 2131230857;
        public static final int gray55_color = 2131230859;
        public static final int gray_color = 2131230860;
        public static final int home_shape_normal = 2131230861;
        public static final int home_shape_selected = 2131230862;
        public static final int ic_back = 2131230863;
        public static final int ic_prompt_alert_warn = 2131230874;
        public static final int ic_prompt_close = 2131230875;
        public static final int ic_prompt_error = 2131230876;
        public static final int ic_prompt_info = 2131230877;
        public static final int ic_prompt_loading = 2131230878;
        public static final int ic_prompt_success = 2131230879;
        public static final int ic_prompt_warn = 2131230880;
        public static final int light_orange_color = 2131230882;
        public static final int orange_color = 2131230917;
        public static final int progressbar_uploading = 2131230918;
        public static final int rounded_corner_gray55_color = 2131230992;
        public static final int selector_bottom_lib_bg = 2131230994;
        public static final int selector_btn_font_gray = 2131230995;
        public static final int selector_item = 2131230996;
        public static final int seletcor_bottom_lib_button = 2131230997;
        public static final int seletcor_bottom_lib_item = 2131230998;
        public static final int shape_bottom_lib_bg_n = 2131231001;
        public static final int shape_bottom_lib_bg_p = 2131231002;
        public static final int shape_bottom_lib_button_n = 2131231003;
        public static final int shape_bottom_lib_button_p = 2131231004;
        public static final int shape_bottom_lib_item_n = 2131231005;
        public static final int shape_bottom_lib_item_p = 2131231006;
        public static final int shape_bottom_lib_title_n = 2131231007;
        public static final int shape_corner5_white = 2131231008;
        public static final int shape_corner_loading = 2131231009;
        public static final int shape_cursor = 2131231010;
        public static final int shape_list_ppw = 2131231011;
        public static final int shape_net_bg = 2131231012;
        public static final int shape_rectangle_white = 2131231013;
        public static final int state_abnormal = 2131231014;
        public static final int state_erro = 2131231015;
        public static final int state_ok = 2131231016;
        public static final int state_warn = 2131231017;
        public static final int toast_show_shape = 2131231019;
        public static final int transparent_black = 2131231022;
        public static final int wheel_bg = 2131231025;
        public static final int wheel_val = 2131231026;

        private drawable() {
        }

    }

    public static final class id {
        public static final int btn_cancel = 2131296350;

        public static final int btn_neg = 2131296357;
        public static final int btn_pos = 2131296362;
        public static final int et_staff_id = 2131296496;
        public static final int et_staff_psw = 2131296497;

        public static final int hint_content_tv_nodata_hint = 2131296527;

        public static final int icon_iv_nodata_hint = 2131296534;
        public static final int img_line = 2131296539;

        public static final int img_line_horizontal = 2131296540;

        public static final int iv_divider = 2131296552;
        public static final int iv_loading = 2131296562;
        public static final int lLayout_bg = 2131296582;
        public static final int layout_edit = 2131296585;
        public static final int line = 2131296588;
        public static final int list_view = 2131296594;
        public static final int ll_btn = 2131296602;
        public static final int lv = 2131296648;
        public static final int lv_list = 2131296649;
        public static final int lv_menu = 2131296650;
        public static final int oval = 2131296724;
        public static final int parent_ll_nodata_hint = 2131296730;
        public static final int pb_loading = 2131296735;
        public static final int rectangle = 2131296747;
        public static final int ring = 2131296756;
        public static final int root_view = 2131296758;
        public static final int single_iv = 2131296815;
        public static final int single_tv = 2131296816;
        public static final int titleLayout = 2131296887;
        public static final int tv_baidu = 2131296920;
        public static final int tv_cancel = 2131296924;
        public static final int tv_gaode = 2131296971;
        public static final int tv_loading = 2131297002;
        public static final int tv_title = 2131297087;
        public static final int tv_toast_tip = 2131297088;

        public static final int txt_msg = 2131297102;
        public static final int txt_title = 2131297103;

        private id() {
        }

    }

    public static final class layout {
        public static final int bottom_menu_view = 2131492916;
        public static final int dialog_loading = 2131492944;
        public static final int layout_bottom = 2131492981;
        public static final int layout_default_popup = 2131492982;
        public static final int layout_state_empty = 2131492983;
        public static final int layout_state_loading = 2131492984;
        public static final int layout_toast = 2131492985;
        public static final int nodata_hint_view = 2131493029;
        public static final int popup_selected_top_view = 2131493045;
        public static final int room_summary_item_view = 2131493051;
        public static final int single_imageview = 2131493055;
        public static final int single_tv_view = 2131493056;
        public static final int view_alert_dialog = 2131493073;
        public static final int view_alert_listview_dialog = 2131493075;
        public static final int view_alert_view = 2131493076;

        private layout() {
        }

    }

    public static final class string {
        public static final int account_notnull = 2131755035;
        public static final int app_name = 2131755036;

        public static final int authorization = 2131755038;
        public static final int base_dpi = 2131755039;

        public static final int confirm = 2131755090;
        public static final int date_select_error_hint = 2131755091;

        public static final int hint_text = 2131755157;
        public static final int home_no_telephone = 2131755158;

        public static final int info_hint_text = 2131755160;
        public static final int install_success_restart = 2131755161;
        public static final int load = 2131755163;
        public static final int load_package = 2131755164;
        public static final int loading = 2131755165;
        public static final int login_logon = 2131755196;
        public static final int net_error_retry = 2131755289;

        public static final int no_authority = 2131755291;

        public static final int no_data = 2131755293;

        public static final int nodata_hint = 2131755295;

        public static final int permission_denied = 2131755458;
        public static final int psw_notnull = 2131755510;

        public static final int tip = 2131755524;
        public static final int unavailable = 2131755525;

        private string() {
        }

    }

    public static final class style {
        public static final int AlertDialogStyle = 2131820546;
        public static final int AnimBottom = 2131820548;

        public static final int AppFullScreenDialogStyle = 2131820555;
        public static final int BottomMenuAnimo = 2131820777;
        public static final int Fade = 2131820782;

        public static final int HorizontalSlide = 2131820783;
        public static final int MyAppTheme = 2131820794;
        public static final int loginWelcomeTheme = 2131821283;

        private style() {
        }

    }

    public static final class styleable {
        public static final int[] ClockView = {
                2130968742, 2130968844, 2130968981, 2130969168, 2130969226, 2130969292};
        public static final int ClockView_clockColor = 0;
        public static final int ClockView_defaultScaleColor = 1;
        public static final int ClockView_hourPointerColor = 2;
        public static final int ClockView_minutePointerColor = 3;
        public static final int ClockView_particularlyScaleColor = 4;
        public static final int ClockView_secondPointerColor = 5;
        public static final int[] SegmentControl = {
                2130968814, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288};
        public static final int SegmentControl_cornerRadius = 0;
        public static final int SegmentControl_scv_BackgroundNormalColor = 1;
        public static final int SegmentControl_scv_BackgroundSelectedColor = 2;
        public static final int SegmentControl_scv_FrameColor = 3;
        public static final int SegmentControl_scv_FrameCornerRadius = 4;
        public static final int SegmentControl_scv_FrameWidth = 5;
        public static final int SegmentControl_scv_Gradient = 6;
        public static final int SegmentControl_scv_SegmentPaddingHorizontal = 7;
        public static final int SegmentControl_scv_SegmentPaddingVertical = 8;
        public static final int SegmentControl_scv_SelectedIndex = 9;
        public static final int SegmentControl_scv_TextArray = 10;
        public static final int SegmentControl_scv_TextNormalColor = 11;
        public static final int SegmentControl_scv_TextSelectedColor = 12;
        public static final int SegmentControl_scv_TextSize = 13;
        public static final int[] StyleButtom = {
                2130968636, 2130968637, 2130968638, 2130968639, 2130968922, 2130969258, 2130969298, 2130969421, 2130969423};
        public static final int StyleButtom_backColor = 0;
        public static final int StyleButtom_backColorPress = 1;
        public static final int StyleButtom_backGroundImage = 2;
        public static final int StyleButtom_backGroundImagePress = 3;
        public static final int StyleButtom_fillet = 4;
        public static final int StyleButtom_radius = 5;
        public static final int StyleButtom_shape = 6;
        public static final int StyleButtom_textColor = 7;
        public static final int StyleButtom_textColorPress = 8;
        public static final int[] WaveSideBarView = {
                2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319};


        public static final int WaveSideBarView_sidebarBackgroundColor = 0;

        public static final int WaveSideBarView_sidebarBallRadius = 1;

        public static final int WaveSideBarView_sidebarChooseTextColor = 2;
        public static final int WaveSideBarView_sidebarLargeTextSize = 3;
        public static final int WaveSideBarView_sidebarRadius = 4;
        public static final int WaveSideBarView_sidebarTextColor = 5;
        public static final int WaveSideBarView_sidebarTextSize = 6;

        private styleable() {
        }

    }

    public static final class xml {
        public static final int network_security_config = 2131951616;

        public static final int work_file_paths = 2131951622;

        private xml() {
        }

    }

}
