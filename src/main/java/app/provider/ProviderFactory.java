/*
 * Builds a PathPoint from the given options and a data flag.
 */
package app.provider;

import app.options.Options;

public interface ProviderFactory {
    PathPoint create(Options options, boolean data);
}
