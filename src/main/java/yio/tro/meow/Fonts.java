/*
 * Builds the game's six shared bitmap fonts from one FreeType generator. Each font's size is a
 * fixed fraction of a base size tied to screen height. The font file and the glyph set both depend
 * on the current language: some languages load their own .ttf, and some gather every character
 * used in their strings, while the others add a prepared character list to a fixed base set.
 * Platform and language also set a quality factor that shrinks the rendered glyphs, and every font
 * is then scaled back up by its inverse. init must run before any font field is read.
 */
package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.ArrayList;

import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.LocaleWorker;
import yio.tro.meow.stuff.XmlDiagnostics;

public class Fonts {

    /**
     * Base glyph set included in every font; collectAllCharactersFromLanguage skips any character
     * already listed here.
     */
    public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<^>∞₴";
    /**
     * Base pixel size computed by init from screen height and font quality; it stays zero until
     * init runs.
     */
    public static int FONT_SIZE;
    /**
     * Each font field stays null until init assigns it; all six come out black and scaled by the
     * inverse of init's quality factor.
     */
    public static BitmapFont microFont;
    public static BitmapFont shoutFont;
    public static BitmapFont newsFont;
    public static BitmapFont gameFont;
    public static BitmapFont buttonFont;
    public static BitmapFont miniFont;


    /**
     * Generates every font in one pass. Example at 1080 px height on pc: quality 1 gives FONT_SIZE
     * (int) 44.28 = 44 and buttonFont size (int) 35.2 = 35. On android with a custom font, quality
     * 0.45 gives FONT_SIZE (int) 19.93 = 19 and buttonFont 15, drawn at scale 1 / 0.45 ≈ 2.22.
     */
    public static void init() {
        // Runs before loadFontFile, getAllCharacters and checkToAlterLineHeights, all of which
        // read the current language from LanguagesManager.
        LocaleWorker.loadLanguage();

        FreeTypeFontGenerator generator;
        FileHandle handle = loadFontFile();

        generator = new FreeTypeFontGenerator(handle);
        // One parameter object is reused: characters and flip are set once and stay for all six
        // fonts, while size is overwritten before each generateFont call.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        double fontQuality = getFontQuality();
        if (XmlDiagnostics.getInstance().isActivated(2)) {
            // A diagnostics flag lowers quality by 5%, which both shrinks FONT_SIZE and raises the
            // 1 / fontQuality scale applied below.
            fontQuality *= 0.95;
        }
        FONT_SIZE = (int) (0.041 * fontQuality * Gdx.graphics.getHeight());
        parameter.size = (int) (0.8f * FONT_SIZE);
        parameter.characters = getAllCharacters();
        parameter.flip = false;
        buttonFont = generator.generateFont(parameter);
        buttonFont.setColor(Color.BLACK);
        // Scaling by the inverse quality keeps the drawn size roughly the same across qualities: a
        // lower factor means fewer pixels per glyph, not smaller text.
        buttonFont.getData().setScale((float) (1 / fontQuality));

        parameter.size = (int) (0.75f * FONT_SIZE);
        gameFont = generator.generateFont(parameter);
        gameFont.setColor(Color.BLACK);
        gameFont.getData().setScale((float) (1 / fontQuality));


        parameter.size = (int) (0.65 * FONT_SIZE);
        miniFont = generator.generateFont(parameter);
        miniFont.setColor(Color.BLACK);
        miniFont.getData().setScale((float) (1 / fontQuality));


        parameter.size = (int) (0.48 * FONT_SIZE);
        microFont = generator.generateFont(parameter);
        microFont.setColor(Color.BLACK);
        microFont.getData().setScale((float) (1 / fontQuality));

        // Shout
        parameter.size = (int) (0.36 * FONT_SIZE);
        shoutFont = generator.generateFont(parameter);
        shoutFont.setColor(Color.BLACK);
        shoutFont.getData().setScale((float) (1 / fontQuality));

        // News font
        parameter.size = (int) (0.22 * FONT_SIZE);
        newsFont = generator.generateFont(parameter);
        newsFont.setColor(Color.BLACK);
        newsFont.getData().setScale((float) (1 / fontQuality));

        // Must come after the fonts are generated, because it edits miniFont's line height.
        checkToAlterLineHeights();

        // The generator is only needed to produce the fonts; the generated BitmapFonts stay in the
        // static fields.
        generator.dispose();
    }


    /**
     * Only ar_EG changes anything: miniFont's line height is multiplied by the platform ratio,
     * e.g. a 40 px line on android becomes 40 × 0.27 = 10.8.
     */
    private static void checkToAlterLineHeights() {
        switch (LanguagesManager.getInstance().getLanguage()) {
            default:
                break;
            case "ar_EG":
                miniFont.getData().setLineHeight((float) (getAlterLineHeightRatio() * miniFont.getLineHeight()));
                break;
        }
    }


    /**
     * steam has no case here and falls to the final 0.66, the same as pc.
     */
    private static double getAlterLineHeightRatio() {
        switch (YioGdxGame.platformType) {
            case pc:
                return 0.66;
            case android:
                return 0.27;
            case ios:
                return 0.50;
        }
        return 0.66;
    }


    /**
     * Gives the factor by which glyphs are rendered smaller than their display size: 1 on pc and
     * on steam (which reaches the final return), 0.45 on android only for custom-font languages,
     * and on ios 1 with the high-quality setting or 0.75 otherwise.
     */
    public static double getFontQuality() {
        switch (YioGdxGame.platformType) {
            case pc:
                return 1;
            case android:
                if (isCustomFontFileRequired()) {
                    return 0.45;
                } else {
                    return 1;
                }
            case ios:
                if (SettingsManager.getInstance().highQualityFont) return 1;
                return 0.75;
        }
        return 1;
    }


    /**
     * Custom-font languages load an internal file named after the language code, such as
     * ja_JP.ttf; all others share font.ttf.
     */
    private static FileHandle loadFontFile() {
        if (isCustomFontFileRequired()) {
            return Gdx.files.internal(LanguagesManager.getInstance().getLanguage() + ".ttf");
        }
        return Gdx.files.internal("font.ttf");
    }


    /**
     * Appends language-specific glyphs to FONT_CHARACTERS: either every character gathered from
     * the language's strings or the single lang_characters string. The lang_characters lookup
     * happens even when collection is chosen.
     */
    public static String getAllCharacters() {
        String oneWordMethod = LanguagesManager.getInstance().getString("lang_characters");
        return FONT_CHARACTERS + (shouldCharactersBeCollected() ? collectAllCharactersFromLanguage() : oneWordMethod);
    }


    /**
     * si_SI, lo_LO and ve_VE always collect, and iw_IL never does; any other language collects
     * exactly when it needs a custom font file.
     */
    private static boolean shouldCharactersBeCollected() {
        switch (LanguagesManager.getInstance().getLanguage()) {
            default:
                if (isCustomFontFileRequired()) return true;
                break;
            case "si_SI":
            case "lo_LO":
            case "ve_VE":
                return true;
            case "iw_IL":
                return false;
        }

        return false;
    }


    /**
     * True only for zh_CN, ko_KR, th_TH, ar_EG and ja_JP; a null language returns false before the
     * switch.
     */
    public static boolean isCustomFontFileRequired() {
        String lang = LanguagesManager.getInstance().getLanguage();
        if (lang == null) return false;
        switch (lang) {
            default:
                return false;
            case "zh_CN":
            case "ko_KR":
            case "th_TH":
            case "ar_EG":
            case "ja_JP":
                return true;
        }
    }


    /**
     * Walks every string of the language and keeps each character that is not in FONT_CHARACTERS,
     * once and in first-seen order. Example: the values "добро" and "дом" give д, о, б, р, then
     * only м from the second word, so the result is "добрм".
     */
    static String collectAllCharactersFromLanguage() {
        ArrayList<String> processedCharacters = new ArrayList<String>();
        String currentCharacter;
        LanguagesManager manager = LanguagesManager.getInstance();
        for (String s : manager.getAllValues()) {
            for (int i = 0; i < s.length(); i++) {
                // Takes one char at a time as a one-character string, so both contains checks
                // compare strings.
                currentCharacter = s.substring(i, i + 1);
                if (FONT_CHARACTERS.contains(currentCharacter)) continue;
                if (processedCharacters.contains(currentCharacter)) continue;

                processedCharacters.add(currentCharacter);
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String str : processedCharacters) {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

}
