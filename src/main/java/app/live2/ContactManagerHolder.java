package app.live2;

/**
 * Provides the shared ContactManager instance.
 */
public abstract class ContactManagerHolder {

    public static ContactManager getContactManager() {
        // Delegates to ContactManager.instanceDelegate, so all callers share whatever instance it
        // holds.
        return (ContactManager) ContactManager.instanceDelegate.getValue();
    }
}
