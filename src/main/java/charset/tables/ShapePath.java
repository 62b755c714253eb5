package charset.tables;

/**
 * Abstract and package-private: it cannot be instantiated, and only this package reaches init.
 */
abstract class ShapePath {

    /**
     * Called last by KeyTables.init. Like Reserved.init it only loads the class; nothing of what
     * it may once have set up is in the tree.
     */
    static void init() {
    }

}
