package app.ui;

/**
 * Marks the classes that make up the application's feature modules.
 */
public interface AppModule {
}
