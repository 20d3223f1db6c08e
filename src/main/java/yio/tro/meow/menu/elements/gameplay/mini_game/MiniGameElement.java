/*
 * A tap-driven survival mini game that runs inside a menu element: a protagonist jumps between
 * balls spawned above the view, and the score is the time survived. onAppear sets readyToLightUp,
 * and the next onMove calls checkToInit. Once the appear animation has finished, it lights the
 * element up and calls init, which resets the round and pre-simulates the balls. After that, each
 * onMove moves bubbles, balls, the protagonist and NPCs, checks for a loss, refreshes the score
 * text and raises the speed. Losing stores a new best time in libGDX Preferences. A tap after a
 * finished round re-arms the start.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class MiniGameElement extends InterfaceElement<MiniGameElement> {

    /**
     * Base number of frames between ball spawns at default speed; spawnBall divides it by
     * speed/defSpeed, so at 1.5× speed it becomes 30 / 1.5 = 20.
     */
    public static final int SPAWN_FREQUENCY = 30;
    public RenderableTextYio scoreText;
    public FactorYio lightUpFactor;
    public ArrayList<MgBall> balls;
    public MgProtagonist protagonist;
    public RectangleYio scoreBounds;
    public MgBubble[] bubbles;
    public MgResultView resultView;
    public ArrayList<MgProtagonist> npcs;
    /**
     * Set by onAppear or by a tap after a finished round, and cleared by checkToInit when the
     * round starts.
     */
    boolean readyToLightUp;
    /**
     * Per-frame speed, starting at defSpeed and raised every frame by speedUp up to maxSpeed.
     */
    float speed;
    RepeatYio<MiniGameElement> repeatSpawnBalls;
    RepeatYio<MiniGameElement> repeatUpdateScore;
    ObjectPoolYio<MgBall> poolBalls;
    CircleYio tempCircle;
    float defSpeed;
    /**
     * Score reference point: the score is the milliseconds elapsed since this value.
     */
    long startTime;
    RectangleYio tempRectangle;
    /**
     * Limits the explosion sound to once per round; init clears it.
     */
    boolean explosionSoundPlayed;
    MgPredictor predictor;
    ObjectPoolYio<MgProtagonist> poolNpcs;
    RepeatYio<MiniGameElement> repeatSpawnNpcs;
    float maxSpeed;


    /**
     * The balls and npcs lists must exist before initPools, because the pools are built around
     * them.
     */
    public MiniGameElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        lightUpFactor = new FactorYio();
        balls = new ArrayList<>();
        tempCircle = new CircleYio();
        protagonist = new MgProtagonist(this);
        scoreBounds = new RectangleYio();
        resultView = new MgResultView(this);
        tempRectangle = new RectangleYio();
        predictor = new MgPredictor(this);
        npcs = new ArrayList<>();
        initScoreText();
        initRepeats();
        initPools();
        initBubbles();
    }


    private void initScoreText() {
        scoreText = new RenderableTextYio();
        scoreText.setFont(Fonts.miniFont);
        scoreText.setString("-");
        scoreText.updateMetrics();
    }


    private void initRepeats() {
        // Each repeat advances only when its move() is called from onMove, and its action runs on
        // the parent element.
        repeatSpawnBalls = new RepeatYio<MiniGameElement>(this, SPAWN_FREQUENCY) {
            @Override
            public void performAction() {
                parent.spawnBall();
            }
        };
        repeatUpdateScore = new RepeatYio<MiniGameElement>(this, 3) {
            @Override
            public void performAction() {
                parent.updateScore();
            }
        };
        repeatSpawnNpcs = new RepeatYio<MiniGameElement>(this, 300) {
            @Override
            public void performAction() {
                parent.spawnNpc();
            }
        };
    }


    private void initPools() {
        poolBalls = new ObjectPoolYio<MgBall>(balls) {
            @Override
            public MgBall createObject() {
                return new MgBall(MiniGameElement.this);
            }
        };
        poolNpcs = new ObjectPoolYio<MgProtagonist>(npcs) {
            @Override
            public MgProtagonist createObject() {
                return new MgProtagonist(MiniGameElement.this);
            }
        };
    }


    private void initBubbles() {
        // A fixed set of 200 background bubbles is allocated once, and each round respawns them in
        // init.
        bubbles = new MgBubble[200];
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i] = new MgBubble(this);
        }
    }


    @Override
    public void onMove() {
        // The order matters: checkToInit runs before anything moves, so a round that starts this
        // frame is already reset. checkToLose runs after the protagonist and NPCs have moved.
        // speedUp runs last, so the new speed takes effect next frame.
        lightUpFactor.move();
        checkToInit();
        moveBubbles();
        moveBalls();
        poolBalls.move();
        repeatSpawnBalls.move();
        protagonist.move();
        repeatSpawnNpcs.move();
        moveNpcs();
        checkToLose();
        repeatUpdateScore.move();
        updateScorePosition();
        resultView.move();
        speedUp();
    }


    void spawnNpc() {
        // At most two NPCs at a time, and none during the first 5000 ms of a round.
        if (npcs.size() >= 2) return;
        if (getTimeSinceStart() < 5000) return;
        MgProtagonist npc = poolNpcs.getFreshObject();
        npc.spawn();
        npc.npc = true;
        // NPCs use a wider second argument (0.4π) for decideJumpAngle than the player's first jump
        // (0.25π).
        npc.jump(npc.decideJumpAngle(0.5 * Math.PI, 0.4 * Math.PI));
        npc.onStart = false;
    }


    private void moveNpcs() {
        poolNpcs.move();
        for (MgProtagonist npc : npcs) {
            npc.move();
            // An NPC is killed once it leaves the area or while it rides a ball flagged as a saw.
            if (isOutOfBounds(npc)) {
                npc.kill();
            }
            if (npc.ball != null && npc.ball.saw) {
                npc.kill();
            }
        }
    }


    private void speedUp() {
        // The increment scales with screen height and refresh multiplier. At height 1000 and
        // multiplier 1 it adds 0.002 per frame; defSpeed is 3 and maxSpeed 6, so the cap is
        // reached after 1500 frames.
        speed += 0.000002f * Yio.uiFrame.height * RefreshRateDetector.getInstance().multiplier;
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
    }


    void updateScore() {
        // The score text only changes while a round is lit, so it freezes at the final time after
        // a loss.
        if (!lightUpFactor.isInAppearState()) return;
        scoreText.setString(generateScoreString());
        scoreText.updateMetrics();
    }


    String generateScoreString() {
        long score = getTimeSinceStart();
        return convertTimeToString(score);
    }


    String convertTimeToString(long value) {
        // Milliseconds become seconds before rounding: 12345 becomes 12.345, is rounded to one
        // decimal by Yio.roundUp, and then gets an "s" suffix.
        return Yio.roundUp(value / 1000.0, 1) + "s";
    }


    long getTimeSinceStart() {
        return System.currentTimeMillis() - startTime;
    }


    private void updateScorePosition() {
        // Pins the text to the top-right corner, inset by 3% of the UI width. scoreBounds is the
        // text bounds grown by a further 1.5% of the width.
        float padding = 0.03f * Yio.uiFrame.width;
        scoreText.position.x = viewPosition.x + viewPosition.width - padding - scoreText.width;
        scoreText.position.y = viewPosition.y + viewPosition.height - padding;
        scoreText.updateBounds();
        scoreBounds.setBy(scoreText.bounds);
        scoreBounds.increase(0.015f * Yio.uiFrame.width);
    }


    double getCurrentRotationAcceleration() {
        // A speed ratio of 2 (the cap) gives about 1.26, so rotation grows more slowly than speed.
        return Math.pow(speed / defSpeed, 1.0f / 3.0f); // cube root
    }


    private void checkToLose() {
        if (!lightUpFactor.isInAppearState()) return;
        // A loss is either a free protagonist leaving the area or the ball it rides leaving it.
        // Both checks can fire in the same frame, and the destroy-state guard in lose keeps the
        // second call from repeating the save.
        if (protagonist.ball == null && isOutOfBounds(protagonist)) {
            SoundManager.playSoundDirectly(SoundType.alert3);
            lose();
        }
        if (protagonist.ball != null && isOutOfBounds(protagonist.ball)) {
            SoundManager.playSoundDirectly(SoundType.alert3);
            lose();
        }
    }


    boolean isOutOfBounds(MgBall ball) {
        // The element rectangle is stretched up and down by the ball radius. A ball is therefore
        // out only when its center passes that margin vertically; horizontally, the plain element
        // edges apply.
        tempRectangle.setBy(position);
        tempRectangle.increase(ball.position.radius, Direction.down);
        tempRectangle.increase(ball.position.radius, Direction.up);
        return !tempRectangle.isPointInside(ball.position.center, 0);
    }


    boolean isOutOfBounds(MgProtagonist thisProtagonist) {
        tempRectangle.setBy(position);
        tempRectangle.increase(thisProtagonist.position.radius, Direction.down);
        tempRectangle.increase(thisProtagonist.position.radius, Direction.up);
        // Same stretched rectangle as the ball version, but the point test gets the negative
        // radius as its offset instead of 0.
        return !tempRectangle.isPointInside(thisProtagonist.position.center, -thisProtagonist.position.radius);
    }


    void lose() {
        // Guards against running the loss sequence twice while the element is already fading out.
        if (lightUpFactor.isInDestroyState()) return;
        lightUpFactor.destroy(MovementType.lighty, 1.1);
        resultView.onLost();
        saveResults();
        protagonist.kill();
        applyBubbleShiftOnDeath();
    }


    void playExplosionSound() {
        if (explosionSoundPlayed) return;
        SoundManager.playSoundDirectly(SoundType.explosion2);
        explosionSoundPlayed = true;
    }


    private void saveResults() {
        long score = getTimeSinceStart();
        // Only a strictly greater time is stored. It is kept in milliseconds and cast to int.
        if (score <= getHighScore()) return;
        Preferences preferences = getPreferences();
        preferences.putInteger("score", (int) score);
        preferences.flush();
    }


    int getHighScore() {
        Preferences preferences = getPreferences();
        return preferences.getInteger("score", 0);
    }


    void applyBubbleShiftOnDeath() {
        // Bubbles within 60% of the UI width of the protagonist are pushed straight away from it.
        // At width 1000, a bubble 300 away gives ratio 0.5 and a push of 0.08 × 1000 × 0.5 = 40.
        // Bubbles beyond 600 keep their shift.
        float maxDistanceToInfluence = 0.6f * Yio.uiFrame.width;
        for (MgBubble bubble : bubbles) {
            float distance = bubble.position.center.distanceTo(protagonist.position.center);
            float ratio = distance / maxDistanceToInfluence;
            if (ratio > 1) continue;
            double angle = protagonist.position.center.angleTo(bubble.position.center);
            bubble.shift.reset();
            float r = 0.08f * Yio.uiFrame.width * (1 - ratio);
            bubble.shift.relocateRadial(r, angle);
        }
    }


    void spawnBall() {
        float randomRate = YioGdxGame.random.nextFloat();
        // Radius is 5% of the width, scaled up to 1.3×. Squaring the random value favours small
        // balls: 0.5 gives a factor of 1.075.
        tempCircle.radius = 0.05f * Yio.uiFrame.width * (1 + 0.3f * randomRate * randomRate);
        tempCircle.angle = Yio.getRandomAngle();
        float padding = 0.05f * Yio.uiFrame.width;
        // Range for the center's x, chosen so the whole ball stays at least the padding away from
        // both sides of the UI frame.
        float fullCenterAccess = Yio.uiFrame.width - 2 * padding - 2 * tempCircle.radius;
        tempCircle.center.x = Yio.uiFrame.x + padding + tempCircle.radius + YioGdxGame.random.nextFloat() * fullCenterAccess;
        // Spawns well above the visible screen, at 1.5× the graphics height plus a term based on
        // the radius.
        tempCircle.center.y = GraphicsYio.height * 1.5f + Yio.getRTSV() * 0.5f * tempCircle.radius;
        // A position too close to an existing ball spawns nothing and leaves the spawn frequency
        // unchanged.
        if (!canBallBeSpawnedHere(tempCircle)) return;
        MgBall ball = poolBalls.getFreshObject();
        ball.spawn(tempCircle);
        repeatSpawnBalls.setFrequency((int) (SPAWN_FREQUENCY * (defSpeed / speed)));
        repeatSpawnBalls.resetCountDown();
    }


    boolean canBallBeSpawnedHere(CircleYio circle) {
        MgBall closestBall = findClosestBall(circle.center);
        if (closestBall == null) return true;
        float distance = closestBall.position.center.distanceTo(circle.center);
        float minDistance = closestBall.position.radius + circle.radius;
        // Requires a gap of 10% of the UI width beyond the two circles merely touching.
        minDistance += 0.1f * Yio.uiFrame.width;
        return distance > minDistance;
    }


    /**
     * Candidates must not be saws, must have a center at or above 30% of the UI height, and must
     * lie within 30% of the width horizontally of the protagonist. The nearest candidate wins, or
     * null if there is none.
     */
    MgBall findBestBallForFirstJump() {
        MgBall result = null;
        float minDistance = 0;
        for (MgBall ball : balls) {
            if (ball.saw) continue;
            if (ball.position.center.y < 0.3f * Yio.uiFrame.height) continue;
            if (Math.abs(protagonist.position.center.x - ball.position.center.x) > 0.3f * Yio.uiFrame.width) continue;
            float distance = ball.position.center.distanceTo(protagonist.position.center);
            if (result == null || distance < minDistance) {
                result = ball;
                minDistance = distance;
            }
        }
        return result;
    }


    /**
     * Linear scan that returns null when no balls exist, which canBallBeSpawnedHere treats as free
     * space.
     */
    MgBall findClosestBall(PointYio point) {
        MgBall result = null;
        float minDistance = 0;
        for (MgBall ball : balls) {
            float distance = ball.position.center.distanceTo(point);
            if (result == null || distance < minDistance) {
                result = ball;
                minDistance = distance;
            }
        }
        return result;
    }


    private void moveBalls() {
        for (MgBall ball : balls) {
            ball.move();
        }
    }


    private void moveBubbles() {
        for (MgBubble bubble : bubbles) {
            bubble.move();
        }
    }


    private void checkToInit() {
        // A round starts only when armed, not already lit, and after the element's appear
        // animation has fully finished.
        if (!readyToLightUp) return;

        if (lightUpFactor.isInAppearState()) return;
        if (appearFactor.getProgress() < 1) return;

        readyToLightUp = false;
        lightUpFactor.appear(MovementType.approach, 0.6);
        resultView.init();
        init();
    }


    private void init() {
        startTime = System.currentTimeMillis();
        explosionSoundPlayed = false;
        // Scaled by the refresh multiplier so per-frame movement adapts to the display rate.
        defSpeed = 0.003f * Yio.uiFrame.height * RefreshRateDetector.getInstance().multiplier;
        maxSpeed = defSpeed * 2f;
        speed = defSpeed;
        // Active balls and NPCs from the previous round are emptied out of their pools' lists.
        poolBalls.clearExternalList();
        for (MgBubble bubble : bubbles) {
            bubble.spawn();
        }
        poolNpcs.clearExternalList();
        protagonist.spawn();
        performInitialSimulation();
    }


    private void performInitialSimulation() {
        // Runs four refresh rates' worth of frames of ball movement and spawning; at 60 Hz that is
        // 240 frames, so balls are already spread out when play begins.
        int n = RefreshRateDetector.getInstance().refreshRate * 4;
        for (int i = 0; i < n; i++) {
            moveBalls();
            repeatSpawnBalls.move();
        }
    }


    @Override
    public void onDestroy() {
        lightUpFactor.reset();
        menuControllerYio.yioGdxGame.uiBackgroundManager.particlesManager.relaunchGlobalAlpha(0.3);
    }


    @Override
    public void onAppear() {
        // Gives getTimeSinceStart a valid base before init, which resets it again when the round
        // actually starts.
        startTime = System.currentTimeMillis();
        readyToLightUp = true;
        resultView.onAppear();
        showHighScore();
    }


    private void showHighScore() {
        int highScore = getHighScore();
        // A stored 0 (the default) means no score has been saved yet, so no notification is shown.
        if (highScore == 0) return;
        String message = LanguagesManager.getInstance().getString("high_score");
        message += ": " + convertTimeToString(highScore);
        Scenes.notification.show(message);
    }


    int countSaws() {
        int counter = 0;
        for (MgBall ball : balls) {
            if (!ball.saw) continue;
            counter++;
        }
        return counter;
    }


    @Override
    public boolean touchDown() {
        onTap();
        return true;
    }


    private void onTap() {
        // Re-arms the start only when no round is lit, the previous fade-out has reached 0 and the
        // element has fully appeared; checkToInit then starts the round on the next move.
        if (!lightUpFactor.isInAppearState() && lightUpFactor.getValue() == 0 && appearFactor.getProgress() == 1) {
            readyToLightUp = true;
        }

        // The first tap of a round launches from the start position with a chosen angle; later
        // taps use the protagonist's normal jump.
        if (protagonist.onStart) {
            startWithJump();
            return;
        }

        protagonist.jump();
    }


    @Override
    public void pressArtificially(int finger) {
        onTap();
    }


    private void startWithJump() {
        protagonist.jump(protagonist.decideJumpAngle(0.5 * Math.PI, 0.25 * Math.PI));
        protagonist.onStart = false;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderMiniGameElement;
    }


    Preferences getPreferences() {
        return Gdx.app.getPreferences("yio.tro.meow.mini_game");
    }


    @Override
    protected MiniGameElement getThis() {
        return this;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }

}
