package yio.tro.meow.menu.elements.progress_sync;

import java.util.ArrayList;

import yio.tro.meow.game.general.campaign.CampaignTransferWorker;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;

/**
 * Shows the code of the campaign progress as a row of symbols, centered on the element. The
 * symbols are as high as the element and may reach beyond its width.
 */
public class ProgressCodeElement extends InterfaceElement<ProgressCodeElement> {

    public ArrayList<PceIcon> icons;


    public ProgressCodeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        icons = new ArrayList<>();
    }


    @Override
    public void onAppear() {
        // read again each time, since progress may have changed
        icons.clear();
        for (PceType type : CampaignTransferWorker.getInstance().encrypt()) {
            icons.add(new PceIcon(type));
        }
    }


    @Override
    public void onMove() {
        float radius = viewPosition.height / 2;
        float step = 2.4f * radius;
        float x = viewPosition.x + viewPosition.width / 2 - step * (icons.size() - 1) / 2;
        for (PceIcon icon : icons) {
            icon.viewPosition.radius = radius;
            icon.viewPosition.center.set(x, viewPosition.y + radius);
            x += step;
        }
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
        return MenuRenders.renderProgressCodeElement;
    }


    @Override
    protected ProgressCodeElement getThis() {
        return this;
    }
}
