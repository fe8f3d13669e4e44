/*
 * Keeps the application and calls initManager from its constructor, before any subclass field
 * initializers run.
 */
package UMeng;

import ea.EAApplication;

public abstract class UMengBaseManager {

    protected EAApplication mApp;

    public UMengBaseManager(EAApplication app) {
        mApp = app;
        initManager();
    }

    protected abstract void initManager();

}
