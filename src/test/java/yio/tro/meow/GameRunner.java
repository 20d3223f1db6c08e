package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import yio.tro.meow.desktop.DesktopLauncher;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Starts the game once per test run through its desktop start, in a window on the display that the
 * tests run with (Xvfb in CI), and runs test code on the game's thread. Preferences go to
 * target/home instead of the user's home.
 */
public class GameRunner {

    private static YioGdxGame game;


    public static synchronized YioGdxGame start() {
        if (game != null) return game;
        String userHome = System.getProperty("user.home");
        File home = new File("target/home");
        deleteRecursively(home);
        home.mkdirs();
        System.setProperty("user.home", home.getAbsolutePath());
        Thread thread = new Thread(() -> DesktopLauncher.main(new String[]{"pc"}), "game");
        thread.setDaemon(true);
        thread.start();
        long deadline = System.currentTimeMillis() + 60000;
        while (findCreatedGame() == null) {
            if (System.currentTimeMillis() > deadline) throw new IllegalStateException("the game didn't start");
            sleep(50);
        }
        game = findCreatedGame();
        frames(2);
        System.setProperty("user.home", userHome);
        return game;
    }


    public static void run(Runnable runnable) {
        get(() -> {
            runnable.run();
            return null;
        });
    }


    public static <T> T get(Callable<T> callable) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result.set(callable.call());
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                latch.countDown();
            }
        });
        try {
            if (!latch.await(120, TimeUnit.SECONDS)) throw new IllegalStateException("the game's thread didn't answer");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure.get() instanceof RuntimeException) throw (RuntimeException) failure.get();
        if (failure.get() instanceof Error) throw (Error) failure.get();
        if (failure.get() != null) throw new IllegalStateException(failure.get());
        return result.get();
    }


    /**
     * Waits until the game has moved and drawn the given number of frames.
     */
    public static void frames(int quantity) {
        for (int i = 0; i < quantity; i++) {
            run(() -> {});
        }
    }


    /**
     * Lets frames pass until the condition, checked on the game's thread, holds.
     */
    public static void waitFor(Callable<Boolean> condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (get(condition)) return;
        }
        throw new AssertionError("the game didn't reach the expected state in " + maxFrames + " frames");
    }


    /**
     * Taps the middle of the element the way a finger or the mouse does: through the game's input
     * processor, in screen coordinates, then lets the frames pass in which the element reacts.
     */
    public static void tap(InterfaceElement element) {
        tap(element.getViewPosition());
    }


    /**
     * Taps the middle of a place on the screen in the game's coordinates, e.g. a row of a list.
     */
    public static void tap(RectangleYio position) {
        run(() -> {
            int x = (int) (position.x + position.width / 2);
            int y = (int) (game.h - position.y - position.height / 2);
            game.touchDown(x, y, 0, 0);
            game.touchUp(x, y, 0, 0);
        });
        frames(3);
    }


    /**
     * Drags one finger from one point to another in the game's coordinates (y up), one move a
     * frame, through the game's input processor.
     */
    public static void drag(float x1, float y1, float x2, float y2, int steps) {
        run(() -> game.touchDown((int) x1, (int) (game.h - y1), 0, 0));
        for (int i = 1; i <= steps; i++) {
            float x = x1 + (x2 - x1) * i / steps;
            float y = y1 + (y2 - y1) * i / steps;
            run(() -> game.touchDragged((int) x, (int) (game.h - y), 0));
        }
        run(() -> game.touchUp((int) x2, (int) (game.h - y2), 0, 0));
        frames(3);
    }


    /**
     * Starts a sandbox match with the setup screen's stored choices through its start button and
     * waits until the new match runs.
     */
    public static void startSandbox() {
        Object previousLayer = get(() -> game.gameController.objectsLayer);
        run(() -> yio.tro.meow.menu.scenes.Scenes.setupSkirmish.create());
        frames(30);
        tap(yio.tro.meow.menu.scenes.Scenes.setupSkirmish.startButton);
        waitFor(() -> game.gameController.objectsLayer != null
                && game.gameController.objectsLayer != previousLayer
                && !game.loadingManager.working
                && !game.gamePaused, 900);
        frames(30);
    }


    public static void press(int keycode) {
        run(() -> {
            game.keyDown(keycode);
            game.keyUp(keycode);
        });
        frames(3);
    }


    /**
     * The visible button of the scene that shows the given text (a text key or plain text).
     */
    public static ButtonYio button(SceneYio scene, String key) {
        String text = LanguagesManager.getInstance().getString(key);
        for (InterfaceElement element : scene.getLocalElementsList()) {
            if (!(element instanceof ButtonYio) || !element.isVisible()) continue;
            ButtonYio button = (ButtonYio) element;
            if (button.textContainers.size() == 0 || button.textContainers.get(0).textList.size() == 0) continue;
            if (button.textContainers.get(0).textList.get(0).string.equals(text)) return button;
        }
        throw new AssertionError("no button " + key + " in " + scene);
    }


    /**
     * The titles of the scene's list rows, top to bottom.
     */
    public static ArrayList<String> rows(SceneYio scene) {
        ArrayList<String> titles = new ArrayList<>();
        for (AbstractCustomListItem item : list(scene).items) {
            if (item instanceof ScrollListItem) titles.add(((ScrollListItem) item).title.string);
        }
        return titles;
    }


    public static void tapRow(SceneYio scene, String title) {
        tap(get(() -> {
            for (AbstractCustomListItem item : list(scene).items) {
                if (item instanceof ScrollListItem && ((ScrollListItem) item).title.string.equals(title)) return item.viewPosition;
            }
            throw new AssertionError("no row " + title);
        }));
    }


    /**
     * Types a text on the on-screen keyboard with the PC keys, after clearing its value, and
     * presses Enter.
     */
    public static void typeOnKeyboard(String text) {
        waitFor(() -> yio.tro.meow.menu.scenes.Scenes.keyboard.customKeyboardElement.getFactor().getValue() == 1, 60);
        run(() -> {
            for (int i = 0; i < 16; i++) game.keyDown(Input.Keys.DEL);
            for (char c : text.toCharArray()) game.keyDown(Input.Keys.valueOf(("" + c).toUpperCase()));
        });
        press(Input.Keys.ENTER);
    }


    public static void waitUntilShown(SceneYio scene) {
        waitFor(() -> scene.isCurrentlyVisible(), 60);
        frames(8);
    }


    private static CustomizableListYio list(SceneYio scene) {
        for (InterfaceElement element : scene.getLocalElementsList()) {
            if (element instanceof CustomizableListYio) return (CustomizableListYio) element;
        }
        throw new AssertionError("no list in " + scene);
    }


    private static YioGdxGame findCreatedGame() {
        // Gdx.app and Gdx.graphics are set before the window and its listener exist
        if (Gdx.app == null || Gdx.graphics == null || Gdx.graphics.getFrameId() < 1) return null;
        YioGdxGame createdGame = (YioGdxGame) Gdx.app.getApplicationListener();
        if (createdGame.menuViewYio == null) return null;
        return createdGame;
    }


    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }


    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        file.delete();
    }
}
