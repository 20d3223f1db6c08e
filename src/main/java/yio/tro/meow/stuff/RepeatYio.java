/*
 * A countdown driven by move(). The counter reloads before performAction runs, so an action can
 * change frequency or countDown for the coming period.
 */
package yio.tro.meow.stuff;

/**
 * Calls performAction once every frequency moves. The first call comes after a full period.
 */
public abstract class RepeatYio<T> {

    protected T parent;
    int frequency;
    int countDown;


    public RepeatYio(T parent, int frequency) {
        this.parent = parent;
        this.frequency = frequency;
        resetCountDown();
    }


    public void move() {
        countDown--;
        // With frequency 3 the action fires on the 3rd, 6th, and later calls in steps of 3. A
        // frequency of 0 or 1 fires it on every call.
        if (countDown > 0) return;
        resetCountDown();
        performAction();
    }


    public abstract void performAction();


    public void resetCountDown() {
        countDown = frequency;
    }


    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }


    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
