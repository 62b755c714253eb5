/*
 * Offers one shared factory whose create ignores both arguments and always returns the single
 * ProviderHolder instance, which is itself the PathPoint.
 */
package app.provider;

import app.options.Options;

public class ProviderHolder implements PathPoint {
    static final ProviderHolder INSTANCE = new ProviderHolder();
    private static final ProviderFactory factory = new DefaultProviderFactory();

    public static ProviderFactory getFactory() {
        return factory;
    }

    public static class DefaultProviderFactory implements ProviderFactory {
        @Override
        public PathPoint create(Options options, boolean data) {
            return INSTANCE;
        }
    }
}
