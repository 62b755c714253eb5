package charset.tables;

/**
 * Abstract, so it cannot be instantiated; package-private, so only this package calls init.
 */
abstract class Resources2 {

    /**
     * Called first by EditController.create. Like Reserved.init it only loads the class; nothing
     * of what it may once have set up is in the tree.
     */
    static void init() {
    }

}
