/*
 * Modal scene holding a notification strip across the top of the screen, drawn over the game view.
 * show() creates the scene, sets the message and by default turns on auto-hide, while onAppear
 * keeps the strip above other elements.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.NotificationElement;

public class SceneNotification extends ModalSceneYio{

    public NotificationElement notificationElement;


    @Override
    public void initialize() {
        notificationElement = uiFactory.getNotificationElement()
                .setPosition(0, 0.95, 1, 0.05)
                .setOnTopOfGameView(true);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        forceElementToTop(notificationElement);
    }


    public void show(String message) {
        show(message, true);
    }


    public void show(String message, boolean autoHide) {
        // create() runs first so the element exists before the message is set on it.
        create();
        notificationElement.setMessage(message);
        if (autoHide) notificationElement.enableAutoHide();
    }

}
