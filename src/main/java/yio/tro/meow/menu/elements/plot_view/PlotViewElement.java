package yio.tro.meow.menu.elements.plot_view;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Draws sequences of values as lines in one frame, each in its own color, with a legend. All plots
 * share one scale: one step per value from the left edge, the longest plot reaching the right
 * edge, and the lowest and highest values of all plots touching the bottom and top of the frame.
 */
public class PlotViewElement extends InterfaceElement<PlotViewElement> {

    public ArrayList<PveLine> lines;
    public RectangleYio frame;


    public PlotViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        lines = new ArrayList<>();
        frame = new RectangleYio();
    }


    /**
     * The values are drawn as given, so a plot of falling values hangs from the top.
     */
    public void addPlot(String name, String description, ArrayList<Float> values, boolean upwards) {
        PlotData plotData = new PlotData();
        plotData.name = name;
        plotData.description = description;
        plotData.values.addAll(values);
        plotData.upwards = upwards;
        PlotColor[] colors = PlotColor.values();
        lines.add(new PveLine(plotData, colors[lines.size() % colors.length]));
    }


    public void clearPlots() {
        lines.clear();
    }


    @Override
    public void onMove() {
        frame.setBy(viewPosition);
        frame.increase(-0.05f * viewPosition.width);
        float min = 0;
        float max = 0;
        boolean first = true;
        int maxSize = 0;
        for (PveLine line : lines) {
            maxSize = Math.max(maxSize, line.points.size());
            for (Float value : line.plotData.values) {
                if (first || value < min) min = value;
                if (first || value > max) max = value;
                first = false;
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).move(min, max, maxSize, i);
        }
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderPlotViewElement;
    }


    @Override
    protected PlotViewElement getThis() {
        return this;
    }


    /**
     * One plot as drawn: its points in screen coordinates and its legend line.
     */
    public class PveLine {

        PlotData plotData;
        public PlotColor color;
        public ArrayList<PointYio> points;
        public RenderableTextYio legend;


        PveLine(PlotData plotData, PlotColor color) {
            this.plotData = plotData;
            this.color = color;
            points = new ArrayList<>();
            for (int i = 0; i < plotData.values.size(); i++) {
                points.add(new PointYio());
            }
            legend = new RenderableTextYio();
            legend.setFont(Fonts.microFont);
            legend.setString(plotData.name + ": " + plotData.description);
            legend.updateMetrics();
        }


        void move(float min, float max, int maxSize, int index) {
            int n = points.size();
            float range = max - min;
            for (int i = 0; i < n; i++) {
                float value = plotData.values.get(i);
                float share = range == 0 ? 0 : (value - min) / range;
                float x = frame.x + (maxSize < 2 ? 0 : frame.width * i / (maxSize - 1));
                points.get(i).set(x, frame.y + share * frame.height);
            }
            legend.position.x = frame.x;
            legend.position.y = frame.y + frame.height - index * 1.6f * legend.height;
            legend.updateBounds();
        }
    }
}
