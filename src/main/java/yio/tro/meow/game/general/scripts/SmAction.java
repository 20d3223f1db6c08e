/*
 * A one-shot step: ScriptsManager calls apply when the step reaches the head of the queue, then
 * removes it.
 */
package yio.tro.meow.game.general.scripts;

public abstract class SmAction extends SmStep {

    public abstract void apply();
}
