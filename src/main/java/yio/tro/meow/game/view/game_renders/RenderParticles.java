/*
 * Draws the particles of the objects layer's particles manager. A smooth texture named
 * particle_<type>.png is loaded for each PaType. Each frame, every visible particle is drawn as a
 * circle at its position, grey-tinted and faded through the movable batch's color.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.particles.PaType;
import yio.tro.meow.game.general.particles.Particle;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * One texture per particle type, tinted by the particle's brightness and faded by its alpha.
 */
public class RenderParticles extends GameRender {

    HashMap<PaType, TextureRegion> mapTextures;


    @Override
    protected void loadTextures() {
        mapTextures = new HashMap<>();
        // Every PaType gets an entry, so the lookup in render finds a texture for any particle
        // type.
        for (PaType paType : PaType.values()) {
            mapTextures.put(paType, loadSmoothTexture("particle_" + paType + ".png"));
        }
    }


    @Override
    public void render() {
        for (Particle particle : getObjectsLayer().particlesManager.particles) {
            if (!particle.isCurrentlyVisible()) continue;
            float brightness = particle.getBrightness();
            // Brightness scales all three channels, e.g. 0.5 gives mid grey.
            batchMovable.setColor(brightness, brightness, brightness, particle.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, mapTextures.get(particle.type), particle.position);
        }
        // The color is reset so that later renders on the same batch are not tinted.
        batchMovable.setColor(Color.WHITE);
    }


    @Override
    protected void disposeTextures() {

    }
}
