package yio.tro.meow.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import yio.tro.meow.stuff.GraphicsYio;

/**
 * Wraps lines of text by words so that each line fits a given width. A single word wider than the
 * width keeps a line of its own.
 */
public class TextFitParser {

    private static TextFitParser instance;


    public static TextFitParser getInstance() {
        if (instance == null) {
            instance = new TextFitParser();
        }
        return instance;
    }


    /**
     * Lines that hold only spaces stand for blank lines and are kept as " " unless skipEmptyLines
     * is set.
     */
    public ArrayList<String> parseText(ArrayList<String> lines, BitmapFont font, float maxWidth, boolean skipEmptyLines) {
        ArrayList<String> result = new ArrayList<>();
        for (String line : lines) {
            if (line.trim().length() == 0) {
                if (!skipEmptyLines) {
                    result.add(" ");
                }
                continue;
            }
            fitLine(line, font, maxWidth, result);
        }
        return result;
    }


    /**
     * Leading spaces of the line stay in front of its first part, so indented lines keep their
     * indent.
     */
    private void fitLine(String line, BitmapFont font, float maxWidth, ArrayList<String> result) {
        int indent = 0;
        while (line.charAt(indent) == ' ') indent++;
        StringBuilder current = new StringBuilder(line.substring(0, indent));
        boolean empty = true;
        for (String word : line.substring(indent).split(" ")) {
            if (word.length() == 0) continue;
            if (empty) {
                current.append(word);
                empty = false;
                continue;
            }
            String candidate = current + " " + word;
            if (GraphicsYio.getTextWidth(font, candidate) > maxWidth) {
                result.add(current.toString());
                current.setLength(0);
                current.append(word);
                continue;
            }
            current.append(" ").append(word);
        }
        result.add(current.toString());
    }

}
