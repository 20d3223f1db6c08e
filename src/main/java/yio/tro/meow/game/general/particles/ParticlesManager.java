/*
 * Owns the live particle list and a pool that recycles Particle objects for it. On each logic
 * tick, moveActually moves every particle and then advances the pool over that list. The spawn
 * methods take a fresh particle from the pool, fill in its shape, motion and fade settings, and
 * finish with onSpawned. All spawn methods first call checkToSkip, which thins spawning once the
 * list reaches a soft cap chosen by the graphics quality setting. Sizes and speeds are multiples
 * of a scale tied to the UI frame width.
 */
package yio.tro.meow.game.general.particles;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ParticlesManager extends AbstractGameplayManager {

    public ArrayList<Particle> particles;
    PointYio tempPoint;
    PointYio tempImpulse;
    ObjectPoolYio<Particle> poolParticles;
    /**
     * Source of particle ids. The constructor's increment makes the first id 1, and each id mod 3
     * picks the particle's detail group.
     */
    int idCounter;
    int softLimit;
    /**
     * Counts spawn attempts made while at or above the soft limit; it is never reset.
     */
    int skipCounter;
    /**
     * Base radius and speed unit, 0.7% of the UI frame width; e.g. a frame 1000 wide gives 7.
     */
    float scale;


    public ParticlesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        particles = new ArrayList<>();
        tempPoint = new PointYio();
        tempImpulse = new PointYio();
        idCounter++;
        skipCounter = 0;
        scale = Yio.uiFrame.width * 0.007f;
        initSoftLimit();
        initPools();
    }


    private void initSoftLimit() {
        // Quality 0 allows 750 particles, 1 allows 1250 and any other value 2000 before spawning
        // is thinned.
        switch (SettingsManager.getInstance().graphicsQuality) {
            case 0:
                softLimit = 750;
                break;
            case 1:
                softLimit = 1250;
                break;
            default:
                softLimit = 2000;
                break;
        }
    }


    private void initPools() {
        // The pool is bound to particles, so the objects it hands out are tracked in the list that
        // moveParticles walks and dispose clears.
        poolParticles = new ObjectPoolYio<Particle>(particles) {
            @Override
            public Particle createObject() {
                return new Particle(ParticlesManager.this);
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onEndCreation() {

    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void moveActually() {
        // Particles are advanced before the pool's own pass over the same list.
        moveParticles();
        poolParticles.move();
    }


    @Override
    public void dispose() {
        // Empties the shared list first, then the pool itself.
        poolParticles.clearExternalList();
        poolParticles.reset();
    }


    private boolean checkToSkip() {
        // above the soft limit only every 33rd particle is spawned
        if (particles.size() < softLimit) return false;

        // With the list at the limit, attempts 33, 66 and so on go through, and the other 32 of
        // every 33 are dropped. The list can still grow past the limit through the ones that go
        // through.
        skipCounter++;
        return skipCounter % 33 != 0;
    }


    /**
     * Spawns a red dot of radius scale that shrinks to nothing and fades from full alpha. It is
     * launched at the given angle with the given per-tick speed, which the refresh-rate multiplier
     * scales.
     */
    public void spawnManualParticle(PointYio point, double angle, double speed) {
        if (checkToSkip()) return;

        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.circle_red;
        particle.position.center.setBy(point);
        particle.startRadius = scale;
        particle.targetRadius = 0;
        particle.speed.relocateRadial(speed, angle);
        particle.radiusFactor.appear(MovementType.lighty, 0.7);
        particle.alphaFactor.setValue(1);
        particle.alphaFactor.destroy(MovementType.lighty, 0.8);
        particle.brightnessFactor.appear(MovementType.approach, 1);
        particle.frictionFactor.appear(MovementType.lighty, 1);
        particle.setFriction(0.04);
        particle.onSpawned();
    }


    /**
     * Places particles on the outline of a square around the building: one coordinate sits at plus
     * or minus delta, the other within 80% of delta. Each particle flies outward from the centre
     * at up to half a scale of speed, turned by up to half a radian.
     */
    public void spawnBuildingCelebration(Building building, int amount, float externalFactor) {
        CircleYio position = building.position;

        for (int i = 0; i < amount; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = PaType.stroke_black;
            particle.position.center.setBy(position.center);
            // E.g. radius 40 and externalFactor 1 give delta 30, so points lie on a square 60
            // wide.
            float delta = 0.75f * externalFactor * position.radius;
            if (getRandom().nextBoolean()) {
                particle.position.center.x += getRTSV() * 0.8f * delta;
                particle.position.center.y += getOneOrMinusOne() * delta;
            } else {
                particle.position.center.x += getOneOrMinusOne() * delta;
                particle.position.center.y += getRTSV() * 0.8f * delta;
            }
            particle.startRadius = (1 + 0.25f * getRTSV()) * scale;
            particle.targetRadius = scale;
            double v1 = 0.5 * getRandom().nextDouble();
            particle.speed.relocateRadial(v1 * scale, position.center.angleTo(particle.position.center) + 0.5 * getRTSV());
            particle.radiusFactor.appear(MovementType.lighty, 1.8 + 0.4 * getRTSV());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.5 + 0.8 * getRTSV());
            // The square root skews the random value toward 1, pushing the factor speed toward its
            // upper end of 1.8.
            particle.frictionFactor.appear(MovementType.lighty, 1 + 0.8 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.09);
            // About 70% become black circles shrunk to between 33% and 53% of the stroke size.
            if (getRandom().nextDouble() < 0.7) {
                particle.type = PaType.circle_black;
                float k = 0.33f + 0.2f * getRandom().nextFloat();
                particle.startRadius *= k;
                particle.targetRadius *= k;
            }
            particle.onSpawned();
        }
    }


    /**
     * Same recipe as the building version, but every particle starts at one point and flies in any
     * direction at up to speedMultiplier times scale.
     */
    public void spawnCelebration(PointYio originPoint, int amount, double speedMultiplier) {
        for (int i = 0; i < amount; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = PaType.stroke_black;
            particle.position.center.setBy(originPoint);
            particle.startRadius = (1 + 0.25f * getRTSV()) * scale;
            particle.targetRadius = scale;
            double angle = Yio.getRandomAngle();
            particle.speed.relocateRadial(getRandom().nextDouble() * speedMultiplier * scale, angle);
            particle.radiusFactor.appear(MovementType.lighty, 1.8 + 0.4 * getRTSV());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.5 + 0.8 * getRTSV());
            particle.frictionFactor.appear(MovementType.lighty, 1 + 0.8 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.09);
            if (getRandom().nextDouble() < 0.7) {
                particle.type = PaType.circle_black;
                float k = 0.33f + 0.2f * getRandom().nextFloat();
                particle.startRadius *= k;
                particle.targetRadius *= k;
            }
            particle.onSpawned();
        }
    }


    private float getRTSV() {
        return getRandom().nextFloat() * 2 - 1;
    }


    private float getOneOrMinusOne() {
        return getRandom().nextBoolean() ? 1 : -1;
    }


    int getIdForNewParticle() {
        // Post-increment, so the id handed out is the value before the increment.
        return idCounter++;
    }


    private void moveParticles() {
        for (Particle particle : particles) {
            particle.move();
        }
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }

}
