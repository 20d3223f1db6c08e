/*
 * Turns an exception into a list of one-line texts, all in the micro font. setException clears the
 * list, then wraps the exception's own text and each stack frame prefixed with "at". onMove stacks
 * the lines from the top edge down, 1.3 font line heights apart, shifted up by scrollDelta. Drags
 * change scrollDelta within the bounds set by limitScrollDelta. The wrap width comes from position
 * when setException runs, so the element must be sized first.
 */
package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Shows an exception and its stack trace, one frame a line, from the top of the element down. A
 * vertical drag moves the lines, so a long trace can be read to its end.
 */
public class ExceptionViewElement extends InterfaceElement<ExceptionViewElement> {

    public ArrayList<RenderableTextYio> lines;
    float scrollDelta;
    boolean touchedCurrently;


    public ExceptionViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        lines = new ArrayList<>();
        scrollDelta = 0;
    }


    @Override
    protected ExceptionViewElement getThis() {
        return this;
    }


    public void setException(Exception exception) {
        lines.clear();
        scrollDelta = 0;
        addWrappedLine(exception.toString());
        for (StackTraceElement stackTraceElement : exception.getStackTrace()) {
            addWrappedLine("  at " + stackTraceElement.toString());
        }
    }


    /**
     * Stack frames hardly have spaces, so a line that is too wide is cut between characters.
     */
    private void addWrappedLine(String string) {
        float maxWidth = position.width - 2 * getOffset();
        int start = 0;
        while (start < string.length()) {
            int end = start + 1;
            while (end < string.length() && GraphicsYio.getTextWidth(Fonts.microFont, string.substring(start, end + 1)) <= maxWidth) {
                end++;
            }
            addLine(string.substring(start, end));
            start = end;
        }
    }


    private void addLine(String string) {
        RenderableTextYio renderableTextYio = new RenderableTextYio();
        renderableTextYio.setFont(Fonts.microFont);
        renderableTextYio.setString(string);
        renderableTextYio.updateMetrics();
        lines.add(renderableTextYio);
    }


    private float getOffset() {
        return 0.02f * GraphicsYio.width;
    }


    private float getLineHeight() {
        return 1.3f * Fonts.microFont.getLineHeight();
    }


    @Override
    public void onMove() {
        float lineHeight = getLineHeight();
        // The first line starts one offset below the top edge, and a larger scrollDelta pushes
        // every line upwards.
        float y = viewPosition.y + viewPosition.height - getOffset() + scrollDelta;
        for (RenderableTextYio line : lines) {
            line.position.x = viewPosition.x + getOffset();
            line.position.y = y;
            line.updateBounds();
            y -= lineHeight;
        }
    }


    private void limitScrollDelta() {
        // Thirty lines of 20 px with a 20 px offset make 640 px of content. In a 500 px view,
        // scrollDelta then stays between 0 and 140; content shorter than the view cannot scroll.
        float contentHeight = lines.size() * getLineHeight() + 2 * getOffset();
        float maxDelta = Math.max(0, contentHeight - viewPosition.height);
        scrollDelta = Math.max(0, Math.min(maxDelta, scrollDelta));
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean touchDown() {
        touchedCurrently = viewPosition.isPointInside(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // With y pointing up, an upward drag makes this positive and lifts the lines to show later
        // ones.
        scrollDelta += currentTouch.y - lastTouch.y;
        limitScrollDelta();
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderExceptionViewElement;
    }

}
