/*
 * A Reaction whose apply step deliberately performs no action at all.
 */
package yio.tro.meow.menu.reactions;

public class RbNothing extends Reaction{

    @Override
    public void apply() {
        // do nothing
    }
}
