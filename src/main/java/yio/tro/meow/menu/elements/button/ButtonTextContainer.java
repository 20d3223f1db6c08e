package yio.tro.meow.menu.elements.button;

import java.util.ArrayList;

import yio.tro.meow.stuff.RenderableTextYio;

/**
 * One block of text lines inside a button, drawn from the top of the button downwards.
 */
public class ButtonTextContainer {

    public ArrayList<RenderableTextYio> textList;
    boolean centered;


    public ButtonTextContainer() {
        textList = new ArrayList<>();
        centered = true;
    }

}
