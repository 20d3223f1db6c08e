/*
 * Holds one shared instance of each menu render as a public static field. Elements return these
 * from getRenderSystem, as SwitchUiElement does, and renders call each other's helpers such as
 * renderShadow, renderRoundShape, renderRoundBorder and renderConvex. Because these are static
 * initializers, all renders are built in the written order when the class is first loaded.
 * updateRenderSystems walks renderSystems and passes the view to each entry's update.
 */
package yio.tro.meow.menu.menu_renders;

import java.util.ArrayList;

import yio.tro.meow.menu.MenuViewYio;
import yio.tro.meow.menu.menu_renders.render_custom_list.*;

/**
 * The one instance of every render. Each render adds itself to renderSystems when it is made;
 * MenuViewYio calls updateRenderSystems once, which hands every render the shared batch, shape
 * renderer and black pixel and lets it load its textures.
 */
public class MenuRenders {

    /**
     * Declared before every render field because Java runs static initializers in textual order,
     * so the list already exists when the renders below are built; any render constructor that
     * adds to it would otherwise meet null.
     */
    public static ArrayList<RenderInterfaceElement> renderSystems = new ArrayList<>();

    /**
     * The helper renders: RenderButton, RenderAnnounceViewElement and RenderCustomizableList call
     * these directly for shadow, plate, border and convex shading, and RenderConvex itself draws
     * through renderRoundShape.drawRoundRect.
     */
    public static RenderRoundShape renderRoundShape = new RenderRoundShape();
    public static RenderShadow renderShadow = new RenderShadow();
    public static RenderRoundBorder renderRoundBorder = new RenderRoundBorder();
    /**
     * Its render(element) draws nothing; it is only used through renderConvex(position), and its
     * strength is the batch alpha that the caller sets first.
     */
    public static RenderConvex renderConvex = new RenderConvex();
    public static RenderAppIconBackgroundElement renderAppIconBackgroundElement = new RenderAppIconBackgroundElement();
    /**
     * Draws BankruptcyViewElement only while that element is active.
     */
    public static RenderBankruptcyViewElement renderBankruptcyViewElement = new RenderBankruptcyViewElement();
    public static RenderCalendarViewElement renderCalendarViewElement = new RenderCalendarViewElement();
    public static RenderChatElement renderChatElement = new RenderChatElement();
    public static RenderChooseMineralTypeElement renderChooseMineralTypeElement = new RenderChooseMineralTypeElement();
    public static RenderConstructionMenu renderConstructionMenu = new RenderConstructionMenu();
    public static RenderCursor renderCursor = new RenderCursor();
    public static RenderDarkenElement renderDarkenElement = new RenderDarkenElement();
    public static RenderDebugLodElement renderDebugLodElement = new RenderDebugLodElement();
    public static RenderEconomicsMenu renderEconomicsMenu = new RenderEconomicsMenu();
    public static RenderEdgeScrollingElement renderEdgeScrollingElement = new RenderEdgeScrollingElement();
    public static RenderEnterCodeElement renderEnterCodeElement = new RenderEnterCodeElement();
    public static RenderExtractorUiElement renderExtractorUiElement = new RenderExtractorUiElement();
    public static RenderFactoryUiElement renderFactoryUiElement = new RenderFactoryUiElement();
    public static RenderFocusModeElement renderFocusModeElement = new RenderFocusModeElement();
    public static RenderGoalAlertsElement renderGoalAlertsElement = new RenderGoalAlertsElement();
    public static RenderHintViewElement renderHintViewElement = new RenderHintViewElement();
    public static RenderHover renderHover = new RenderHover();
    public static RenderInventoryUiElement renderInventoryUiElement = new RenderInventoryUiElement();
    public static RenderLoadingViewElement renderLoadingViewElement = new RenderLoadingViewElement();
    public static RenderMiniGameElement renderMiniGameElement = new RenderMiniGameElement();
    public static RenderMoneyViewElement renderMoneyViewElement = new RenderMoneyViewElement();
    public static RenderNewspaperButton renderNewspaperButton = new RenderNewspaperButton();
    public static RenderNewspaperElement renderNewspaperElement = new RenderNewspaperElement();
    public static RenderNotification renderNotification = new RenderNotification();
    public static RenderPageContracts renderPageContracts = new RenderPageContracts();
    public static RenderPageLaws renderPageLaws = new RenderPageLaws();
    public static RenderPageStatistics renderPageStatistics = new RenderPageStatistics();
    public static RenderPageStock renderPageStock = new RenderPageStock();
    public static RenderProgressCodeElement renderProgressCodeElement = new RenderProgressCodeElement();
    public static RenderRoadsPriceViewElement renderRoadsPriceViewElement = new RenderRoadsPriceViewElement();
    public static RenderScrollableArea renderScrollableArea = new RenderScrollableArea();
    public static RenderSeparatorUiElement renderSeparatorUiElement = new RenderSeparatorUiElement();
    public static RenderSimpleTdTriggerElement renderSimpleTdTriggerElement = new RenderSimpleTdTriggerElement();
    public static RenderSpecialtyChoiceElement renderSpecialtyChoiceElement = new RenderSpecialtyChoiceElement();
    public static RenderSpeedControlsElement renderSpeedControlsElement = new RenderSpeedControlsElement();
    public static RenderStatisticsButtonElement renderStatisticsButtonElement = new RenderStatisticsButtonElement();
    public static RenderSteamHotkeyViewElement renderSteamHotkeyViewElement = new RenderSteamHotkeyViewElement();
    public static RenderStockReportElement renderStockReportElement = new RenderStockReportElement();
    public static RenderSurpriseViewElement renderSurpriseViewElement = new RenderSurpriseViewElement();
    /**
     * Returned by SwitchUiElement.getRenderSystem for every switch row.
     */
    public static RenderSwitchUiElement renderSwitchUiElement = new RenderSwitchUiElement();
    public static RenderTestComboTextLineElement renderTestComboTextLineElement = new RenderTestComboTextLineElement();
    public static RenderTmButtonsElement renderTmButtonsElement = new RenderTmButtonsElement();
    public static RenderBigTextItem renderBigTextItem = new RenderBigTextItem();
    public static RenderDifficultyViewItem renderDifficultyViewItem = new RenderDifficultyViewItem();
    public static RenderFreeCcItem renderFreeCcItem = new RenderFreeCcItem();
    public static RenderGoalViewItem renderGoalViewItem = new RenderGoalViewItem();
    public static RenderHorSampleItem renderHorSampleItem = new RenderHorSampleItem();
    public static RenderLawCancelPreviousLawItem renderLawCancelPreviousLawItem = new RenderLawCancelPreviousLawItem();
    public static RenderLawDeclareResourceBadItem renderLawDeclareResourceBadItem = new RenderLawDeclareResourceBadItem();
    public static RenderLawListItem renderLawListItem = new RenderLawListItem();
    public static RenderLawRenameCityItem renderLawRenameCityItem = new RenderLawRenameCityItem();
    public static RenderMineralListItem renderMineralListItem = new RenderMineralListItem();
    public static RenderNoGoalsItem renderNoGoalsItem = new RenderNoGoalsItem();
    public static RenderSectionStartListItem renderSectionStartListItem = new RenderSectionStartListItem();
    public static RenderTitleListItem renderTitleListItem = new RenderTitleListItem();
    public static RenderWantMoreItem renderWantMoreItem = new RenderWantMoreItem();
    // other helpers' renders: begin
    public static RenderAnnounceViewElement renderAnnounceViewElement = new RenderAnnounceViewElement();
    /**
     * Draws ButtonYio elements, either from a custom texture or in the layered standard look.
     */
    public static RenderButton renderButton = new RenderButton();
    /**
     * Draws CheckButtonYio rows: title, box, fill and selection.
     */
    public static RenderCheckButton renderCheckButton = new RenderCheckButton();
    /**
     * Draws CircleButtonYio with circle-fitted textures.
     */
    public static RenderCircleButton renderCircleButton = new RenderCircleButton();
    /**
     * Draws CustomKeyboardElement: panel, typed text or hint, and keys.
     */
    public static RenderCustomKeyboardElement renderCustomKeyboardElement = new RenderCustomKeyboardElement();
    /**
     * Draws CustomizableListYio, clipping items to the list shape; each item is drawn by the
     * render that its getRender returns.
     */
    public static RenderCustomizableList renderCustomizableList = new RenderCustomizableList();
    public static RenderExceptionViewElement renderExceptionViewElement = new RenderExceptionViewElement();
    public static RenderLabelElement renderLabelElement = new RenderLabelElement();
    public static RenderPlotViewElement renderPlotViewElement = new RenderPlotViewElement();
    public static RenderScrollHelperElement renderScrollHelperElement = new RenderScrollHelperElement();
    public static RenderSliderElement renderSliderElement = new RenderSliderElement();
    public static RenderToastElement renderToastElement = new RenderToastElement();
    public static RenderTopCoverElement renderTopCoverElement = new RenderTopCoverElement();
    public static RenderViewTouchModeElement renderViewTouchModeElement = new RenderViewTouchModeElement();
    public static RenderCampaignCustomItem renderCampaignCustomItem = new RenderCampaignCustomItem();
    public static RenderDtCustomItem renderDtCustomItem = new RenderDtCustomItem();
    public static RenderScrollListItem renderScrollListItem = new RenderScrollListItem();
    // other helpers' renders: end


    public static void updateRenderSystems(MenuViewYio menuViewYio) {
        // Only renders present in renderSystems when this runs are updated, visited in list order.
        for (RenderInterfaceElement renderSystem : renderSystems) {
            renderSystem.update(menuViewYio);
        }
    }

}
