/*
 * Holds the shared color tokens and texture locations for the tactical screens, plus helpers that
 * map a company key to a background and a crest. Colors are packed ARGB ints with alpha in the top
 * byte; for example, SURFACE_ALPHA is SURFACE's RGB with alpha 0xE2 instead of 0xFF. There is a
 * dark set, a light-mode set, and textures under this mod's namespace, while crests come from a
 * separate namespace. The background and crest resolvers use the same key normalization and the
 * same four keys, and isMegacorp is built on the crest lookup, so the three always agree.
 */
package cn.evtaro.longnightui;

import net.minecraft.resources.ResourceLocation;

public final class TacticalPalette {
    /**
     * Only static members are used, so the private constructor blocks instantiation.
     */
    private TacticalPalette() {}

    // BASE DARK TOKENS
    public static final int BG = 0xFF0A0C10;
    public static final int BG_DEEP = 0xFF06080B;
    public static final int SURFACE = 0xFF10131A;
    public static final int SURFACE_ALPHA = 0xE210131A;
    public static final int CARD_BG = 0xC811151E;
    public static final int CARD_INNER = 0xCC0B0E14;
    public static final int SECONDARY = 0xFF161B24;
    public static final int RAISED = 0xFF1E2533;
    public static final int BORDER = 0xFF232B38;
    public static final int BORDER_STRONG = 0xFF394558;
    /**
     * White RGB with a low alpha byte (0x26), so it draws as a faint light line over any dark
     * surface.
     */
    public static final int HAIRLINE = 0x26FFFFFF;
    public static final int SHEEN = 0xFF2D3747;

    public static final int TEXT = 0xFFF2EFE9;
    public static final int MUTED = 0xFF8A93A2;
    public static final int DISABLED = 0xFF5D6777;
    public static final int WHITE = 0xFFFFFFFF;
    /**
     * Same value as BG but a separate constant, so changing BG does not change DARK_INK.
     */
    public static final int DARK_INK = 0xFF0A0C10;

    // 金色点缀
    public static final int ACCENT = 0xFFD6B77C;
    public static final int PRIMARY = 0xFFCBA96C;
    public static final int PRIMARY_HOVER = 0xFFE2C58E;
    public static final int PRIMARY_PRESSED = 0xFFA5854B;
    /**
     * Same value as PRIMARY_HOVER. Editing one does not update the other.
     */
    public static final int GOLD = 0xFFE2C58E;
    public static final int CYAN = 0xFF6EA8C4;

    public static final int SUCCESS = 0xFF52B892;
    public static final int BUY_BG = 0xFF3DA37D;
    public static final int BUY_HOVER = 0xFF52BE96;
    public static final int WARNING = 0xFFE0A44B;
    public static final int DANGER = 0xFFC85A5A;
    public static final int SELL_BG = 0xFFB84949;
    public static final int SELL_HOVER = 0xFFD15B5B;
    public static final int DANGER_BG = 0xFF2B1518;
    public static final int DANGER_HOVER_BG = 0xFF3D1D22;

    // 选中态、悬停态
    public static final int SELECTED = 0xFF1A202C;
    public static final int HOVER = 0xFF181E2A;
    public static final int PRESSED = 0xFF0D1016;
    /**
     * The alpha byte is below 0xFF, so the scrim darkens what lies beneath it instead of hiding it
     * completely.
     */
    public static final int SCRIM = 0xCC05070A;
    // 外阴影：半透明黑
    public static final int SHADOW = 0x88000000;

    // 机箱外框
    public static final int CHASSIS_RIM = 0xFF2E3849;
    public static final int CHASSIS_BODY = 0xFF11151D;
    public static final int CHASSIS_INNER = 0xFF07090D;

    // ===== 输入框、气泡等 =====
    public static final int INPUT_BG = 0xFF080A0F;
    public static final int OWN_MSG = 0xFF1B2330;

    // ===== 任务栏、Dock =====
    public static final int TASKBAR_BG = 0xF50B0E14;
    public static final int DOCK_DARK_BG = 0xD40C131C;
    public static final int DOCK_LIGHT_BG = 0xD8E4E0D7;

    // ===== Light mode =====
    public static final int LIGHT_BG = 0xFFECE9E2;
    public static final int LIGHT_SURFACE = 0xFFF6F4EF;
    public static final int LIGHT_RAISED = 0xFFE2DDD4;
    public static final int LIGHT_BORDER = 0xFFC4BEB3;
    public static final int LIGHT_TEXT = 0xFF14161A;
    public static final int LIGHT_MUTED = 0xFF666C76;
    public static final int LIGHT_ACCENT = 0xFFD45832;
    public static final int LIGHT_CYAN = 0xFF2A6F97;
    public static final int LIGHT_GOLD = 0xFFB06D22;
    public static final int LIGHT_GREEN = 0xFF287D5E;
    public static final int LIGHT_RED = 0xFFC43B3B;
    public static final int LIGHT_SELECTED = 0xFFDCD8D0;
    public static final int LIGHT_OWN_MSG = 0xFFDCE3EC;

    // ===== WALLPAPERS =====
    public static final ResourceLocation PHONE_WALL_DARK = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/tactical_phone_wall_dark.png");
    public static final ResourceLocation PHONE_WALL_LIGHT = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/tactical_phone_wall_light.png");
    public static final ResourceLocation S1_LOGIN_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_login_bg.png");
    public static final ResourceLocation S1_LOGIN_HERO = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_login_hero.png");
    public static final ResourceLocation PC_WALLPAPER = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/tactical_pc_wallpaper.png");

    // ===== COMPANY-BASED APP BACKGROUNDS =====
    public static final ResourceLocation S1_BANK_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_bank_bg.png");
    public static final ResourceLocation S1_STOCK_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_stock_bg.png");
    public static final ResourceLocation S1_CORP_AGRO_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_corp_agro_bg.png");
    public static final ResourceLocation S1_CORP_MEDIC_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_corp_medic_bg.png");
    public static final ResourceLocation S1_CORP_SALVAGE_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_corp_salvage_bg.png");
    public static final ResourceLocation S1_CORP_SHELTER_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_corp_shelter_bg.png");
    public static final ResourceLocation S1_SECURITY_GOV_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_security_gov_bg.png");
    public static final ResourceLocation S1_CHASSIS_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_chassis_bg.png");
    public static final ResourceLocation S1_PHONE_APP_BG = new ResourceLocation(LongNightTacticalUiMod.MOD_ID, "textures/gui/s1_phone_app_bg.png");

    // ===== CORPORATE IDENTITY (CREST) =====
    public static final ResourceLocation CREST_AGRO = new ResourceLocation("deadworldeconomy", "textures/gui/corporate/agro_crest.png");
    public static final ResourceLocation CREST_MEDIC = new ResourceLocation("deadworldeconomy", "textures/gui/corporate/medic_crest.png");
    public static final ResourceLocation CREST_SALVAGE = new ResourceLocation("deadworldeconomy", "textures/gui/corporate/salvage_crest.png");
    public static final ResourceLocation CREST_SHELTER = new ResourceLocation("deadworldeconomy", "textures/gui/corporate/shelter_crest.png");

    /**
     * Never returns null. The key is trimmed and upper-cased first, so " medic " becomes "MEDIC"
     * and maps to the medic background. A null key or any key outside the four cases, such as
     * "GOV", falls back to S1_SECURITY_GOV_BG.
     */
    public static ResourceLocation resolveCompanyBg(String companyKey) {
        if (companyKey == null) return S1_SECURITY_GOV_BG;
        switch (companyKey.trim().toUpperCase()) {
            case "AGRO": return S1_CORP_AGRO_BG;
            case "MEDIC": return S1_CORP_MEDIC_BG;
            case "SALVAGE": return S1_CORP_SALVAGE_BG;
            case "SHELTER": return S1_CORP_SHELTER_BG;
            default: return S1_SECURITY_GOV_BG;
        }
    }

    /**
     * Uses the same normalization as resolveCompanyBg but returns null for a null or unknown key,
     * so callers must check for null before drawing a crest.
     */
    public static ResourceLocation resolveCompanyCrest(String companyKey) {
        if (companyKey == null) return null;
        switch (companyKey.trim().toUpperCase()) {
            case "AGRO": return CREST_AGRO;
            case "MEDIC": return CREST_MEDIC;
            case "SALVAGE": return CREST_SALVAGE;
            case "SHELTER": return CREST_SHELTER;
            default: return null;
        }
    }

    /**
     * True only for the four crest keys after trimming and case folding. For example, "agro" gives
     * true, while "GOV", "" and null give false.
     */
    public static boolean isMegacorp(String companyKey) {
        return resolveCompanyCrest(companyKey) != null;
    }

    // 用给定 alpha (0-255) 替换颜色的透明度通道
    public static int withAlpha(int baseRgb, int alpha) {
        // Masking alpha with 0xFF keeps only its low 8 bits, so 300 becomes 44, and the base
        // color's own alpha is discarded. For example, withAlpha(TEXT, 0x80) gives 0x80F2EFE9.
        return ((alpha & 0xFF) << 24) | (baseRgb & 0x00FFFFFF);
    }

    // 公司徽标的不透明度
    public static final float BODY_CREST_OPACITY = 0.075F;
}
