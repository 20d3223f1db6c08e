/*
 * Builds menu interface elements for one scene and registers each new element in two places before
 * returning it. The constructor ties the factory to a scene and copies that scene's menu
 * controller. Every public getter then follows the same three steps: it builds a fresh element
 * around that controller, passes it through the private helper at the bottom, and returns it with
 * its concrete type. Nothing is cached, so each getter creates a new element on every call rather
 * than looking one up.
 */
package yio.tro.meow.menu;

import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.AppIconBackgroundElement;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.DarkenElement;
import yio.tro.meow.menu.elements.ExceptionViewElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.menu.elements.LoadingViewElement;
import yio.tro.meow.menu.elements.NotificationElement;
import yio.tro.meow.menu.elements.ScrollHelperElement;
import yio.tro.meow.menu.elements.ScrollableAreaYio;
import yio.tro.meow.menu.elements.SeparatorUiElement;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.elements.StatisticsButtonElement;
import yio.tro.meow.menu.elements.SurpriseViewElement;
import yio.tro.meow.menu.elements.TestComboTextLineElement;
import yio.tro.meow.menu.elements.ToastElement;
import yio.tro.meow.menu.elements.TopCoverElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.gameplay.BankruptcyViewElement;
import yio.tro.meow.menu.elements.gameplay.ChatElement;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.menu.elements.gameplay.DebugLodElement;
import yio.tro.meow.menu.elements.gameplay.EdgeScrollingElement;
import yio.tro.meow.menu.elements.gameplay.ExtractorUiElement;
import yio.tro.meow.menu.elements.gameplay.FactoryUiElement;
import yio.tro.meow.menu.elements.gameplay.FocusModeElement;
import yio.tro.meow.menu.elements.gameplay.HintViewElement;
import yio.tro.meow.menu.elements.gameplay.InventoryUiElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.menu.elements.gameplay.NewspaperButton;
import yio.tro.meow.menu.elements.gameplay.RoadsPriceViewElement;
import yio.tro.meow.menu.elements.gameplay.SimpleTdTriggerElement;
import yio.tro.meow.menu.elements.gameplay.SpecialtyChoiceElement;
import yio.tro.meow.menu.elements.gameplay.SpeedControlsElement;
import yio.tro.meow.menu.elements.gameplay.SteamHotkeyViewElement;
import yio.tro.meow.menu.elements.gameplay.StockReportElement;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.meow.menu.elements.gameplay.mini_game.MiniGameElement;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewspaperElement;
import yio.tro.meow.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.meow.menu.elements.plot_view.PlotViewElement;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.progress_sync.ProgressCodeElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.scenes.SceneYio;

public class UiFactory {

    /**
     * Scene that owns the elements made here; the helper hands each new element to this scene's
     * addLocalElement before the controller receives it.
     */
    SceneYio sceneYio;
    /**
     * Copied from the scene once in the constructor and passed to every element constructor, so
     * all elements from one factory share this controller even if the scene's own field is
     * reassigned later.
     */
    MenuControllerYio menuControllerYio;


    /**
     * The scene's menuControllerYio is read only here, at construction time, so the scene must
     * already have its controller assigned; a factory built before that would keep whatever value
     * the field held then.
     */
    public UiFactory(SceneYio sceneYio) {
        this.sceneYio = sceneYio;
        menuControllerYio = sceneYio.menuControllerYio;
    }


    /**
     * Each call makes a new ButtonYio and registers it, so calling twice gives two distinct
     * buttons, both registered, rather than returning the first one again.
     */
    public ButtonYio getButton() {
        ButtonYio buttonYio = new ButtonYio(menuControllerYio);
        // The helper's return value is ignored because it is typed as InterfaceElement; returning
        // the local variable keeps the ButtonYio type for the caller without a cast.
        addElementToScene(buttonYio);
        return buttonYio;
    }


    /**
     * Same construct, register, return pattern as getButton, applied to a CheckButtonYio.
     */
    public CheckButtonYio getCheckButton() {
        CheckButtonYio checkButtonYio = new CheckButtonYio(menuControllerYio);
        addElementToScene(checkButtonYio);
        return checkButtonYio;
    }


    /**
     * Follows the same pattern; the circle button is already registered with both the scene and
     * the controller when the caller receives it.
     */
    public CircleButtonYio getCircleButton() {
        CircleButtonYio circleButtonYio = new CircleButtonYio(menuControllerYio);
        addElementToScene(circleButtonYio);
        return circleButtonYio;
    }


    /**
     * The getter takes no arguments, so any size, position or content for the area must be set by
     * the caller after the element is already registered.
     */
    public ScrollableAreaYio getScrollableAreaYio() {
        ScrollableAreaYio item = new ScrollableAreaYio(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * A second call creates a second NotificationElement in the same scene; callers that need only
     * one should keep the returned reference.
     */
    public NotificationElement getNotificationElement() {
        NotificationElement item = new NotificationElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public ViewTouchModeElement getViewTouchModeElement() {
        ViewTouchModeElement item = new ViewTouchModeElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public CustomizableListYio getCustomizableListYio() {
        CustomizableListYio item = new CustomizableListYio(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public LabelElement getLabelElement() {
        LabelElement item = new LabelElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public ToastElement getToastElement() {
        ToastElement item = new ToastElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public ExceptionViewElement getExceptionViewElement() {
        ExceptionViewElement item = new ExceptionViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public AnnounceViewElement getAnnounceViewElement() {
        AnnounceViewElement item = new AnnounceViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public ScrollHelperElement getScrollHelperElement() {
        ScrollHelperElement item = new ScrollHelperElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * The method is named getSlider although it returns a SliderElement; the body works the same
     * way as the other getters.
     */
    public SliderElement getSlider() {
        SliderElement item = new SliderElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public TopCoverElement getTopCoverElement() {
        TopCoverElement item = new TopCoverElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public CustomKeyboardElement getCustomKeyboardElement() {
        CustomKeyboardElement item = new CustomKeyboardElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * The factory itself does no ordering between elements, so elements reach the scene and
     * controller in the same order the caller invokes these getters.
     */
    public DarkenElement getDarkenElement() {
        DarkenElement item = new DarkenElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public PlotViewElement getPlotViewElement() {
        PlotViewElement item = new PlotViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public LoadingViewElement getLoadingViewElement() {
        LoadingViewElement item = new LoadingViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public SwitchUiElement getSwitchUiElement() {
        SwitchUiElement item = new SwitchUiElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public SeparatorUiElement getSeparatorUiElement() {
        SeparatorUiElement item = new SeparatorUiElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public StatisticsButtonElement getStatisticsButtonElement() {
        StatisticsButtonElement item = new StatisticsButtonElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public CalendarViewElement getCalendarViewElement() {
        CalendarViewElement item = new CalendarViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public HintViewElement getHintViewElement() {
        HintViewElement item = new HintViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * Uses a descriptively named local instead of item, but the steps are the same three as in
     * every other getter.
     */
    public ProgressCodeElement getProgressCodeElement() {
        ProgressCodeElement progressCodeElement = new ProgressCodeElement(menuControllerYio);
        addElementToScene(progressCodeElement);
        return progressCodeElement;
    }


    /**
     * Same steps as getProgressCodeElement just above; the two elements are created independently
     * and share nothing except the scene and controller.
     */
    public EnterCodeElement getEnterCodeElement() {
        EnterCodeElement enterCodeElement = new EnterCodeElement(menuControllerYio);
        addElementToScene(enterCodeElement);
        return enterCodeElement;
    }


    public TestComboTextLineElement getTestComboTextLineElement() {
        TestComboTextLineElement item = new TestComboTextLineElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * Like every getter, this passes only the shared controller to the element's constructor; no
     * scene reference is handed to the element here.
     */
    public ConstructionMenuElement getConstructionMenuElement() {
        ConstructionMenuElement item = new ConstructionMenuElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public TmButtonsElement getTmButtonsElement() {
        TmButtonsElement item = new TmButtonsElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public DebugLodElement getDebugLodElement() {
        DebugLodElement item = new DebugLodElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public SpeedControlsElement getSpeedControlsElement() {
        SpeedControlsElement item = new SpeedControlsElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public FocusModeElement getFocusModeElement() {
        FocusModeElement item = new FocusModeElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * Built and registered in the same way as the other gameplay elements; the factory keeps no
     * list of what it has created.
     */
    public InventoryUiElement getInventoryUiElement() {
        InventoryUiElement item = new InventoryUiElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public ExtractorUiElement getExtractorUiElement() {
        ExtractorUiElement item = new ExtractorUiElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public SpecialtyChoiceElement getSpecialtyChoiceElement() {
        SpecialtyChoiceElement item = new SpecialtyChoiceElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public FactoryUiElement getFactoryUiElement() {
        FactoryUiElement item = new FactoryUiElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public MoneyViewElement getMoneyViewElement() {
        MoneyViewElement item = new MoneyViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public RoadsPriceViewElement getRoadsPriceViewElement() {
        RoadsPriceViewElement item = new RoadsPriceViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * The returned EconomicsMenuElement is the same object that was registered, so later changes
     * the caller makes to it are made to the registered instance.
     */
    public EconomicsMenuElement getEconomicsMenuElement() {
        EconomicsMenuElement item = new EconomicsMenuElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public ChatElement getChatElement() {
        ChatElement item = new ChatElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public BankruptcyViewElement getBankruptcyViewElement() {
        BankruptcyViewElement item = new BankruptcyViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public SurpriseViewElement getSurpriseViewElement() {
        SurpriseViewElement item = new SurpriseViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public AppIconBackgroundElement getAppIconBackgroundElement() {
        AppIconBackgroundElement item = new AppIconBackgroundElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public StockReportElement getStockReportElement() {
        StockReportElement item = new StockReportElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public NewspaperElement getNewspaperElement() {
        NewspaperElement item = new NewspaperElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * NewspaperButton is created the same way as the other elements despite its name not ending in
     * Element or Yio.
     */
    public NewspaperButton getNewspaperButton() {
        NewspaperButton item = new NewspaperButton(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public ChooseMineralTypeElement getChooseMineralTypeElement() {
        ChooseMineralTypeElement item = new ChooseMineralTypeElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public GoalAlertsElement getGoalAlertsElement() {
        GoalAlertsElement item = new GoalAlertsElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public SimpleTdTriggerElement getSimpleTdTriggerElement() {
        SimpleTdTriggerElement item = new SimpleTdTriggerElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * Same pattern; a new MiniGameElement is added to the scene and controller on every call.
     */
    public MiniGameElement getMiniGameElement() {
        MiniGameElement item = new MiniGameElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    public SteamHotkeyViewElement getSteamHotkeyViewElement() {
        SteamHotkeyViewElement item = new SteamHotkeyViewElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * Last public getter; adding another element type means writing a method in this same shape so
     * the new element also goes through addElementToScene.
     */
    public EdgeScrollingElement getEdgeScrollingElement() {
        EdgeScrollingElement item = new EdgeScrollingElement(menuControllerYio);
        addElementToScene(item);
        return item;
    }


    /**
     * Every public getter funnels through this helper, so a new getter that skipped it would
     * produce an element that neither the scene nor the controller had received. The element is
     * returned unchanged, but as the base InterfaceElement type.
     */
    private InterfaceElement addElementToScene(InterfaceElement element) {
        // The scene receives the element first, before the controller.
        sceneYio.addLocalElement(element);
        // Then the controller receives the same instance, so both hold one shared object rather
        // than separate copies.
        menuControllerYio.addElement(element);
        return element;
    }

}
