package yio.tro.meow.stuff;

/**
 * Numbered diagnostics that change how fonts, sounds and the results screen behave. None of them
 * is active in a normal install.
 */
public class XmlDiagnostics {

    private static XmlDiagnostics instance;


    public static XmlDiagnostics getInstance() {
        if (instance == null) {
            instance = new XmlDiagnostics();
        }
        return instance;
    }


    public boolean isActivated(int index) {
        return false;
    }

}
