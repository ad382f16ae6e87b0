package evvilia;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/** @ingroup kit
 * The main class of the application.
 */
public class EvviLiaApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        // The framework calls this after launch has created the application instance.
        show(new EvviLiaView(this));
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * Windows shown in our application come fully initialized from the GUI
     * builder, so this additional configuration is not needed.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of EvviLiaApp
     */
    public static EvviLiaApp getApplication() {
        // Returns the instance that launch created, not a new one.
        return Application.getInstance(EvviLiaApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(EvviLiaApp.class, args);
    }
}
