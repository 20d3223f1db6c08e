/*
 * Draws a translucent highlight over the interface element under the mouse pointer, and only on
 * the steam platform. render asks getCurrentlyHoveredElement for the topmost eligible element
 * under the controller's hover position, then hands it to a per-type method. The type checks are
 * independent ifs, so an element that matches several types gets each matching highlight. Most
 * highlights set the batch alpha to a fraction of localAlpha and fill a rectangle, circle or round
 * shape in black, reusing tempRectangle and tempCircle as scratch. The economics menu path briefly
 * swaps the batch for the shape renderer to build a clipping mask.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.PlatformType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.elements.StatisticsButtonElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;
import yio.tro.meow.menu.elements.calendar.CveDayButton;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.meow.menu.elements.customizable_list.CciInnerItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.elements.gameplay.CmButton;
import yio.tro.meow.menu.elements.gameplay.CmtIcon;
import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.menu.elements.gameplay.NewspaperButton;
import yio.tro.meow.menu.elements.gameplay.SceButton;
import yio.tro.meow.menu.elements.gameplay.SpeedControlsElement;
import yio.tro.meow.menu.elements.gameplay.TbeInnerButton;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListPage;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EciButton;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.economics.EmCheckBoxItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmCompanyItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmContractsItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmPcSlot;
import yio.tro.meow.menu.elements.gameplay.economics.EmSellMineralsButtonItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmTabIcon;
import yio.tro.meow.menu.elements.gameplay.economics.EmVotingItem;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbButton;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewspaperElement;
import yio.tro.meow.menu.elements.progress_sync.EceButton;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderHover extends RenderInterfaceElement{


    /**
     * Circular glow texture, drawn only around circle buttons.
     */
    private TextureRegion selectEffectTexture;
    /**
     * Scratch shapes shared by every highlight method: each one overwrites them with setBy before
     * resizing, so no value carries over between calls.
     */
    RectangleYio tempRectangle;
    CircleYio tempCircle;
    private TextureRegion dialHoverTexture;
    private TextureRegion whitePixel;
    /**
     * Base opacity for hover overlays; each method multiplies it by its own factor, e.g. 0.5 *
     * 0.12 = 0.06 for the economics highlights.
     */
    double localAlpha;


    public RenderHover() {
        tempRectangle = new RectangleYio();
        tempCircle = new CircleYio();
        localAlpha = 0.5;
    }


    @Override
    public void loadTextures() {
        selectEffectTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        dialHoverTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/big_black_circle.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    /**
     * The element argument is not used; the highlight target always comes from the current hover
     * position.
     */
    @Override
    public void render(InterfaceElement element) {
        if (YioGdxGame.platformType != PlatformType.steam) return;

        InterfaceElement currentlyHoveredElement = getCurrentlyHoveredElement();
        if (currentlyHoveredElement == null) return;
        // Skips elements still animating in, so a highlight never flickers over a half-shown
        // element; a factor progress of 0.85 draws nothing, 0.9 or more draws.
        if (currentlyHoveredElement.getFactor().getProgress() < 0.9) return;

        if (currentlyHoveredElement instanceof ButtonYio) {
            renderButtonHover((ButtonYio) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof CircleButtonYio) {
            renderCircleButtonHover((CircleButtonYio) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof CheckButtonYio) {
            renderCheckButtonHover((CheckButtonYio) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof SwitchUiElement) {
            renderSwitchHover((SwitchUiElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof SliderElement) {
            renderSliderHover((SliderElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof CustomizableListYio) {
            renderCustomizableList((CustomizableListYio) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof CalendarViewElement) {
            renderCalendarHover((CalendarViewElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof EnterCodeElement) {
            renderEnterCodeHover((EnterCodeElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof ConstructionMenuElement) {
            renderConstructionMenuHover((ConstructionMenuElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof TmButtonsElement) {
            renderTmButtonsHover((TmButtonsElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof StatisticsButtonElement) {
            renderStatisticsButtonHover((StatisticsButtonElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof NewspaperButton) {
            renderNewspaperButtonHover((NewspaperButton) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof NewspaperElement) {
            renderNewspaperElementHover((NewspaperElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof ChooseMineralTypeElement) {
            renderChooseMineralTypeElementHover((ChooseMineralTypeElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof SpeedControlsElement) {
            renderSpeedControlsElementHover((SpeedControlsElement) currentlyHoveredElement);
        }

        if (currentlyHoveredElement instanceof EconomicsMenuElement) {
            renderEconomicsMenuElementHover((EconomicsMenuElement) currentlyHoveredElement);
        }
    }


    /**
     * Expects the batch to be drawing, since it calls batch.end() first. The element's rounded
     * rectangle is drawn into the mask with the shape renderer, then the batch restarts and
     * Masking.continueAfterBatchBegin makes later batch drawing clip to that shape.
     * Masking.end(batch) must follow the internals, or the mask would stay active for everything
     * drawn afterwards.
     */
    void renderEconomicsMenuElementHover(EconomicsMenuElement element) {
        batch.end();
        Masking.begin();
        prepareShapeRenderer();

        drawRoundRectShape(element.getViewPosition(), GraphicsYio.defCornerRadius);

        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderEconomicsInternalsHover(element);

        Masking.end(batch);
    }


    /**
     * A hovered tab icon wins and returns early, so list items under the same point get no second
     * highlight. Only pages that are AbstractEmListPage have items to check.
     */
    private void renderEconomicsInternalsHover(EconomicsMenuElement element) {
        EmTabIcon tabIconTouchedBy = element.getTabIconTouchedBy(getHoverPosition());
        if (tabIconTouchedBy != null) {
            GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
            GraphicsYio.drawByRectangle(batch, blackPixel, tabIconTouchedBy.touchArea);
            return;
        }

        AbstractEmPage currentPage = element.getCurrentPage();
        if (currentPage == null) return;
        if (!(currentPage instanceof AbstractEmListPage)) return;
        AbstractEmListItem touchedItem = ((AbstractEmListPage) currentPage).emListView.getTouchedItem(getHoverPosition());
        if (touchedItem == null) return;

        // Each item type gets its own highlight shape: a slot's touch area for contracts, the
        // whole row for check boxes, and round shapes for voting cards, company buttons and the
        // sell button.
        if (touchedItem instanceof EmContractsItem) {
            EmPcSlot slotTouchedBy = ((EmContractsItem) touchedItem).getSlotTouchedBy(getHoverPosition());
            if (slotTouchedBy != null) {
                GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
                GraphicsYio.drawByRectangle(batch, blackPixel, slotTouchedBy.touchArea);
            }
        }

        if (touchedItem instanceof EmCheckBoxItem) {
            GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
            GraphicsYio.drawByRectangle(batch, blackPixel, touchedItem.position);
        }

        if (touchedItem instanceof EmVotingItem) {
            GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
            MenuRenders.renderRoundShape.renderRoundShape(
                    ((EmVotingItem) touchedItem).cardPosition,
                    BackgroundYio.black,
                    GraphicsYio.defCornerRadius * 0.6f
            );
        }

        if (touchedItem instanceof EmCompanyItem) {
            EciButton buttonTouchedBy = ((EmCompanyItem) touchedItem).getButtonTouchedBy(getHoverPosition());
            if (buttonTouchedBy != null) {
                GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
                MenuRenders.renderRoundShape.renderRoundShape(
                        buttonTouchedBy.incBounds,
                        BackgroundYio.black,
                        GraphicsYio.defCornerRadius * 0.6f
                );
            }
        }

        if (touchedItem instanceof EmSellMineralsButtonItem) {
            GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
            MenuRenders.renderRoundShape.renderRoundShape(
                    ((EmSellMineralsButtonItem) touchedItem).incBounds,
                    BackgroundYio.black,
                    GraphicsYio.defCornerRadius * 0.6f
            );
        }
    }


    /**
     * Shrinks the button's touch area by 0.02 of the UI frame height (negative increase) so the
     * rounded highlight sits inside the button bounds.
     */
    void renderSpeedControlsElementHover(SpeedControlsElement element) {
        SceButton buttonTouchedBy = element.getButtonTouchedBy(getHoverPosition());
        if (buttonTouchedBy == null) return;
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
        tempRectangle.setBy(buttonTouchedBy.touchArea);
        tempRectangle.increase(-0.02f * Yio.uiFrame.height);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius);
    }


    /**
     * Copies the icon's touch area into tempRectangle before drawing, leaving the icon's own
     * rectangle unmodified.
     */
    void renderChooseMineralTypeElementHover(ChooseMineralTypeElement element) {
        CmtIcon iconTouchedBy = element.getIconTouchedBy(getHoverPosition());
        if (iconTouchedBy == null) return;
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
        tempRectangle.setBy(iconTouchedBy.touchArea);
        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
    }


    /**
     * Draws nothing while the chooseMineralType scene is visible, even if a newspaper button lies
     * under the pointer.
     */
    void renderNewspaperElementHover(NewspaperElement element) {
        if (Scenes.chooseMineralType.isCurrentlyVisible()) return;
        NbButton buttonTouchedBy = element.getButtonTouchedBy(getHoverPosition());
        if (buttonTouchedBy == null) return;
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
        GraphicsYio.drawByRectangle(batch, blackPixel, buttonTouchedBy.touchArea);
    }


    /**
     * Uses a stronger factor (0.15) than the inner-button highlights and grows the view rectangle
     * by 1% of screen height so the shadow extends past the button edge.
     */
    void renderNewspaperButtonHover(NewspaperButton button) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.15);
        tempRectangle.setBy(button.getViewPosition());
        tempRectangle.increase(0.01f * GraphicsYio.height);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius);
    }


    /**
     * Same enlargement as the newspaper button, but with a corner radius 1.2 times the default.
     */
    void renderStatisticsButtonHover(StatisticsButtonElement element) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.15);
        tempRectangle.setBy(element.getViewPosition());
        tempRectangle.increase(0.01f * GraphicsYio.height);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.2f);
    }


    void renderTmButtonsHover(TmButtonsElement element) {
        TbeInnerButton buttonTouchedBy = element.getButtonTouchedBy(getHoverPosition());
        if (buttonTouchedBy == null) return;
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
        tempRectangle.setBy(buttonTouchedBy.incBounds);
        tempRectangle.increase(0.01f * GraphicsYio.height);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.5f);
    }


    /**
     * Draws the slightly shrunken round highlight first and the tooltip second, so the tooltip is
     * painted on top.
     */
    void renderConstructionMenuHover(ConstructionMenuElement element) {
        CmButton buttonTouchedBy = element.getButtonTouchedBy(getHoverPosition());
        if (buttonTouchedBy == null) return;
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.10);
        tempRectangle.setBy(buttonTouchedBy.viewPosition);
        tempRectangle.increase(-0.0025f * GraphicsYio.height);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.35f);
        renderTooltip(buttonTouchedBy);
    }


    /**
     * Places the tooltip centred above the button's circle. For example, center (100, 200), radius
     * 30, tooltip width 60, height 20 and border thickness 2 give position x = 100 - 30 = 70 and y
     * = 200 + 30 + 4 + 20 = 254. updateBounds must run after positioning, because the dark
     * backdrop is sized from tooltip.bounds plus 1% of the UI frame width. The backdrop and text
     * use the inherited alpha, not localAlpha.
     */
    private void renderTooltip(CmButton button) {
        if (YioGdxGame.platformType != PlatformType.steam) return;

        RenderableTextYio tooltip = button.tooltip;
        CircleYio viewPosition = button.viewPosition;
        tooltip.position.x = viewPosition.center.x - tooltip.width / 2;
        tooltip.position.y = viewPosition.center.y + viewPosition.radius + GraphicsYio.borderThickness * 2 + tooltip.height;
        tooltip.updateBounds();
        tempRectangle.setBy(tooltip.bounds);
        tempRectangle.increase(0.01f * Yio.uiFrame.width);
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
        renderWhiteText(tooltip, whitePixel, alpha);
    }


    /**
     * Code buttons take priority and return early. Otherwise the dial lights up when the pointer
     * is within 1.2 radii of its centre: for a radius of 100, any point closer than 120 counts,
     * even just outside the dial.
     */
    void renderEnterCodeHover(EnterCodeElement element) {
        EceButton buttonTouchedBy = element.getButtonTouchedBy(getHoverPosition());
        if (buttonTouchedBy != null) {
            GraphicsYio.setBatchAlpha(batch, localAlpha * 0.10);
            tempRectangle.setBy(buttonTouchedBy.incBounds);
            tempRectangle.increase(0.015f * GraphicsYio.height);
            MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.5f);
            return;
        }

        if (element.targetDial.center.distanceTo(getHoverPosition()) < 1.2 * element.targetDial.radius) {
            GraphicsYio.setBatchAlpha(batch, localAlpha * 0.05);
            tempCircle.setBy(element.targetDial);
            // The glow circle is larger than the dial by 6.6% of screen height and drawn at a very
            // low opacity (0.05 * 0.5 = 0.025), giving a faint halo.
            tempCircle.radius += GraphicsYio.height * 0.066f;
            GraphicsYio.drawByCircle(batch, dialHoverTexture, tempCircle);
        }
    }


    /**
     * Fills the hovered day button's circle with blackPixel; nothing is drawn when no day lies
     * under the pointer.
     */
    void renderCalendarHover(CalendarViewElement element) {
        CveDayButton buttonTouchedBy = element.getButtonTouchedBy(getHoverPosition());
        if (buttonTouchedBy == null) return;
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.10);
        GraphicsYio.drawByCircle(batch, blackPixel, buttonTouchedBy.position);
    }


    /**
     * Big text items never get a highlight. Campaign items highlight only the inner item under the
     * pointer, using its selectionPosition, and return so the whole row is not also shaded. Every
     * other item shades its full view rectangle.
     */
    void renderCustomizableList(CustomizableListYio list) {
        AbstractCustomListItem hoveredItem = getHoveredItem(list);
        if (hoveredItem == null) return;
        if (hoveredItem instanceof BigTextItem) return;

        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.10);

        if (hoveredItem instanceof CampaignCustomItem) {
            CciInnerItem item = ((CampaignCustomItem) hoveredItem).findTouchedItem(getHoverPosition());
            if (item != null) {
                GraphicsYio.drawByRectangle(batch, blackPixel, item.selectionPosition);
            }
            return;
        }

        GraphicsYio.drawByRectangle(batch, blackPixel, hoveredItem.viewPosition);
    }


    /**
     * Returns the first item in list order that the hover position touches, skipping titles and
     * section starts; returns null when no item matches, including for an empty list.
     */
    AbstractCustomListItem getHoveredItem(CustomizableListYio list) {
        for (AbstractCustomListItem item : list.items) {
            if (item instanceof TitleListItem) continue;
            if (item instanceof SectionStartListItem) continue;
            if (!item.isTouchedBy(getHoverPosition())) continue;
            return item;
        }

        return null;
    }


    /**
     * Keeps the slider's own y and height but stretches the highlight to the parent's x and width,
     * so the whole row across the parent is shaded.
     */
    void renderSliderHover(SliderElement element) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.10);
        tempRectangle.setBy(element.getViewPosition());
        tempRectangle.width = element.getParent().getViewPosition().width;
        tempRectangle.x = element.getParent().getViewPosition().x;
        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
    }


    /**
     * Uses the same row-wide stretch as sliders: the switch's vertical extent with the parent's
     * horizontal span.
     */
    void renderSwitchHover(SwitchUiElement element) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.10);
        tempRectangle.setBy(element.getViewPosition());
        tempRectangle.width = element.getParent().getViewPosition().width;
        tempRectangle.x = element.getParent().getViewPosition().x;
        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
    }


    /**
     * Check buttons get a plain rectangle over their view position, with no enlargement.
     */
    void renderCheckButtonHover(CheckButtonYio button) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.10);
        GraphicsYio.drawByRectangle(batch, blackPixel, button.getViewPosition());
    }


    /**
     * Draws the glow texture at 0.4 * 0.5 = 0.2 opacity on a circle 0.5% of screen height larger
     * than the button's render circle.
     */
    void renderCircleButtonHover(CircleButtonYio button) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.40);
        tempCircle.setBy(button.renderPosition);
        tempCircle.radius += GraphicsYio.height * 0.005f;
        GraphicsYio.drawByCircle(batch, selectEffectTexture, tempCircle);
    }


    /**
     * Hidden, silent and secret buttons get no highlight. The corner radius adds six border
     * thicknesses to the button's own radius, so the shadow, enlarged by 1% of screen height,
     * keeps rounded corners that follow the button's outline.
     */
    void renderButtonHover(ButtonYio button) {
        if (button.isHidden()) return;
        if (button.silent) return;
        if (button.secret) return;

        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.15);
        tempRectangle.setBy(button.getViewPosition());
        tempRectangle.increase(0.01f * GraphicsYio.height);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, button.cornerRadius + GraphicsYio.borderThickness * 6);
    }


    /**
     * Returns null while the on-screen keyboard scene is visible, which turns all hover highlights
     * off. Otherwise an element qualifies only if it is touchable, in its appear state, under the
     * hover position, not hover-ignored and active; the first such element found wins.
     */
    InterfaceElement getCurrentlyHoveredElement() {
        if (Scenes.keyboard.isCurrentlyVisible()) return null;

        MenuControllerYio menuControllerYio = menuViewYio.yioGdxGame.menuControllerYio;
        ArrayList<InterfaceElement> visibleElements = menuControllerYio.visibleElements;

        // topmost elements come last, so search from the end
        for (int i = visibleElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = visibleElements.get(i);

            if (!element.isTouchable()) continue;
            if (!element.getFactor().isInAppearState()) continue;
            if (!element.isTouchedBy(menuControllerYio.hoverPosition)) continue;
            if (element.isHoverIgnored()) continue;
            if (!element.isActive()) continue;

            return element;
        }

        return null;
    }


    /**
     * Reads the controller's hover point on each call, so every per-element check in a frame tests
     * the same position as the element search.
     */
    private PointYio getHoverPosition() {
        return menuViewYio.yioGdxGame.menuControllerYio.hoverPosition;
    }
}
